package com.whty.impay.device;

/**
 * Stand-in for the WHTY card-reader SDK: the listener of a reader's events. No reader is here, so
 * no event ever comes.
 */
public interface CWhtySwiperStateChangedListener {
}
