package com.obteRo.swiperlibrary;

/**
 * The EMV parameter and flag entries loaded into a reader whose key version is still 0. This
 * build ships none, so syncKeys only marks the reader as loaded.
 */
class PresetEntries {

    static String[] paramEntries() {
        return new String[0];
    }

    static String[] flagEntries() {
        return new String[0];
    }
}
