package com.zalrinor.ext;

import android.app.Activity;
import android.content.Context;
import android.nfc.NfcAdapter;
import android.nfc.Tag;

import com.zalrinor.sdk.nfc.NFCReader;

/**
 * The NFC payment entry of the pay screens: checks for NFC, switches foreground dispatch on and
 * off, and reads a tapped card for a trade or a balance query through NFCReader.
 */
public class NFCPay {
    private static NFCPay instance;

    public enum PayType {
        BALANCE, TRADE
    }

    /** Result of NfcTrade. */
    public interface TradeCallback {
        void onSuccess(Card card);

        void onFailure(String msg);
    }

    public static synchronized NFCPay getInstance() {
        if (instance == null) {
            instance = new NFCPay();
        }
        return instance;
    }

    public boolean isSupportNfc(Context context) {
        return NfcAdapter.getDefaultAdapter(context) != null;
    }

    /** Sends tapped cards to the activity; 0 when on, 1 when NFC is switched off, -1 without NFC. */
    public int enableNFC(Context context) {
        return NFCReader.getInstance().init(context, true);
    }

    public void disableNFC(Context context) {
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(context);
        if (adapter != null) {
            adapter.disableForegroundDispatch((Activity) context);
        }
    }

    public void NfcTrade(Tag tag, String key, String amount, PayType type, TradeCallback callback) {
        Card card = NFCReader.getInstance().readCard(tag, amount, key, type);
        if (card == null) {
            callback.onFailure("NFC读卡失败");
        } else {
            callback.onSuccess(card);
        }
    }
}
