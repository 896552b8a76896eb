package com.idcard;

/** Stand-in for the card-recognition engine: the fields read from a card. */
public enum TFieldID {
    NAME, NUM, ADDRESS, PERIOD, ISSUE, TBANK_NUM, TBANK_NAME, TBANK_CLASS
}
