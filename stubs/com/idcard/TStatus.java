package com.idcard;

/** Stand-in for the card-recognition engine: the engine's answers. */
public enum TStatus {
    TR_OK, TR_FAIL, TR_TIME_OUT, TR_BUILD_ERR, TR_NO_SUPPOR
}
