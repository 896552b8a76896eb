package com.zalrinor.sdk.nfc;

import android.nfc.NfcAdapter;
import android.nfc.NfcEvent;

/**
 * NFCReader's NDEF push callback; the reader pushes nothing, so a completed push needs no action.
 */
final class PushCompleteCallback implements NfcAdapter.OnNdefPushCompleteCallback {
    private final NFCReader reader;

    PushCompleteCallback(NFCReader reader) {
        this.reader = reader;
    }

    @Override
    public void onNdefPushComplete(NfcEvent event) {
    }
}
