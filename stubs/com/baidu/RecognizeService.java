package com.baidu;

import android.content.Context;

/**
 * Stand-in for the Baidu OCR demo's recognition helper: the OCR cloud service can't be reached
 * here, so each bank-card request answers the service's error, as JSON.
 */
public class RecognizeService {
    public interface ServiceListener {
        void onResult(String result);
    }

    public static void recBankCard(Context context, String filePath, ServiceListener listener) {
        // Answers synchronously on the caller's thread, unlike the real helper, which answers
        // after its network request.
        listener.onResult("{\"error_code\":283506,\"error_msg\":\"the OCR service is not reachable\"}");
    }
}
