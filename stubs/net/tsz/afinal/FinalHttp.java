package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Replacement for afinal's FinalHttp (not served): real HTTP over okhttp3 on its background
 * threads, with the JVM's proxy settings and trust store; callbacks run on the main thread.
 */
public class FinalHttp {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final Map<String, String> headers = new LinkedHashMap<>();

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    public void get(String url, AjaxParams params, AjaxCallBack<String> callBack) {
        String query = params == null ? "" : params.getParamString();
        if (!query.isEmpty()) url += (url.contains("?") ? "&" : "?") + query;
        send(url, null, callBack);
    }

    public void post(String url, AjaxParams params, AjaxCallBack<String> callBack) {
        send(url, body(params == null ? new AjaxParams() : params), callBack);
    }

    private static RequestBody body(AjaxParams params) {
        Map<String, String> fields = params.urlParams;
        Map<String, File> files = params.fileParams;
        if (files.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : fields.entrySet()) form.add(e.getKey(), e.getValue());
            return form.build();
        }
        MultipartBody.Builder multi = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> e : fields.entrySet()) multi.addFormDataPart(e.getKey(), e.getValue());
        for (Map.Entry<String, File> e : files.entrySet()) {
            multi.addFormDataPart(e.getKey(), e.getValue().getName(),
                    RequestBody.create(MediaType.parse("application/octet-stream"), e.getValue()));
        }
        return multi.build();
    }

    private void send(String url, RequestBody body, final AjaxCallBack<String> cb) {
        final Request request;
        try {
            Request.Builder builder = new Request.Builder().url(url);
            if (body != null) builder.post(body);
            for (Map.Entry<String, String> e : headers.entrySet()) builder.header(e.getKey(), e.getValue());
            request = builder.build();
        } catch (RuntimeException e) {
            MAIN.post(() -> cb.onFailure(e, 0, String.valueOf(e.getMessage())));
            return;
        }
        cb.onStart();
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MAIN.post(() -> cb.onFailure(e, 0, String.valueOf(e.getMessage())));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    final String text = response.body().string();
                    final int code = response.code();
                    if (response.isSuccessful()) {
                        MAIN.post(() -> cb.onSuccess(text));
                    } else {
                        final IOException e = new IOException(code + " " + response.message());
                        MAIN.post(() -> cb.onFailure(e, code, response.message()));
                    }
                } catch (IOException e) {
                    onFailure(call, e);
                } finally {
                    response.close();
                }
            }
        });
    }
}
