package com.newland.mtype.module.common.printer;

/** Stand-in for the Newland card-reader SDK: the state of the reader's printer. */
public enum PrinterStatus {
    NORMAL, OUT_OF_PAPER, BUSY, ERROR
}
