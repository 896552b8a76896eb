package com.newland.mtype.module.common.printer;

/** Stand-in for the Newland card-reader SDK: how a print job ended. */
public enum PrinterResult {
    SUCCESS, FAILED
}
