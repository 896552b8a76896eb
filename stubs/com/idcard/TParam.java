package com.idcard;

/** Stand-in for the card-recognition engine: the engine's settings. */
public enum TParam {
    T_SET_PER_CALL_ACCOUNT, T_SET_PER_CALL_PASSWORD
}
