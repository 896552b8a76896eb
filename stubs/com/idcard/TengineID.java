package com.idcard;

/** Stand-in for the card-recognition engine: what kind of card to read. */
public enum TengineID {
    TIDCARD2, TIDBANK
}
