package com.idcard;

import android.content.Context;

import java.io.Serializable;

/**
 * Stand-in for the card-recognition engine: the engine and its time key are not here, so start-up
 * always refuses (TR_FAIL), no key is made, and no setting is taken.
 */
public class TRECAPIImpl implements Serializable {
    public String TR_GetEngineTimeKey() {
        return null;
    }

    public TStatus TR_StartUP(Context context, String timeKey) {
        return TStatus.TR_FAIL;
    }

    public TStatus TR_ClearUP() {
        return TStatus.TR_OK;
    }

    public TStatus TR_SetParamString(TParam param, String value) {
        return TStatus.TR_FAIL;
    }
}
