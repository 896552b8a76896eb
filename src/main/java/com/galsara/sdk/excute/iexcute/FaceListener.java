/*
 * Callback for face results: implementers supply onSuccess, while onFaild by default shows the
 * message as a toast and ignores code.
 */
package com.galsara.sdk.excute.iexcute;

import com.galsara.sdk.ShowUtils;

public interface FaceListener {

    void onSuccess(boolean is,String message);

    default void onFaild(String code, String message) {
        ShowUtils.showToast(message);
    }
}
