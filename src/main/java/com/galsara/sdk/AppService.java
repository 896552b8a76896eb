/*
 * Holds the SDK's shared Gson, hands out the HTTP client and runs API calls, and tracks RxJava
 * disposables in groups keyed by an int. The keys are activity hash codes from PaySDK.bind/unbind,
 * plus one global key. init must run first: it creates the Gson and the group map and starts a
 * background thread that fetches the HttpClient. createService and subscribeApi build on that
 * client. subscribeApi moves each response through the client's response mapper, running the
 * request on an IO thread and delivering results on the main thread.
 */
package com.galsara.sdk;

import android.os.Handler;
import android.os.HandlerThread;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.galsara.sdk.http.ApiSubscriber;
import com.galsara.sdk.http.BaseResponse;
import com.galsara.sdk.http.HttpClient;
import com.galsara.sdk.utils.SPName;
import com.galsara.sdk.utils.SharedPreferenceManger;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import org.reactivestreams.Publisher;

/**
 * 服务分配
 */
public class AppService {

    /**
     * Static and null until init runs, so getGson returns null before then.
     */
    private static Gson gson;

    /**
     * The key under which ensureGroup and addGlobalDisposable keep the group that belongs to no
     * activity.
     */
    private static final int GLOBAL_KEY = -9999;

    /**
     * key为GLOBAL_KEY是全局操作
     */
    private Map<Integer, CompositeDisposable> disposables;
    private static HttpClient httpClient;
    /**
     * Bound to the IoThread looper; it is used only to post the one-time client lookup.
     */
    private Handler handler;

    private AppService() {
    }

    public static AppService getInstance() {
        return AppServiceHolder.INSTANCE;
    }

    /**
     * The JVM initialises this holder class on the first getInstance call, so the single instance
     * is created lazily and exactly once.
     */
    private static class AppServiceHolder {
        private static final AppService INSTANCE = new AppService();
    }

    /**
     * Must run before ensureGroup, addDisposable or addGlobalDisposable, since those read the map
     * created here without a null check.
     */
    public void init() {
        // Date fields are written and parsed in this 24-hour pattern.
        gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
        disposables = new HashMap<>();
        startIoThread();
    }

    /**
     * httpClient is created on a background looper; createService and subscribeApi called right
     * after init obtain it themselves if it is not set yet.
     */
    private void startIoThread() {
        HandlerThread thread = new HandlerThread("IoThread");
        thread.start();
        handler = new Handler(thread.getLooper());
        // The lookup runs on the background thread, so init returns without waiting for
        // HttpClient.getInstance.
        handler.post(new Runnable() {
            @Override
            public void run() {
                httpClient = HttpClient.getInstance();
            }
        });
    }

    /**
     * Existing groups are left as they are, so repeated bind calls for the same activity keep the
     * disposables already added. The global group is created here as well if it is absent.
     */
    public void ensureGroup(int key) {
        if (disposables.get(key) == null) {
            CompositeDisposable compositeDisposable = new CompositeDisposable();
            disposables.put(key, compositeDisposable);
        }
        if (disposables.get(GLOBAL_KEY) == null) {//全局同于一个Key,
            CompositeDisposable compositeDisposable = new CompositeDisposable();
            disposables.put(GLOBAL_KEY, compositeDisposable);
        }
    }

    /**
     * Disposes everything in the group, then removes the key, so a later add under the same key
     * starts a fresh group. An unknown key, or a map that init has not created yet, is a no-op.
     */
    public void disposeGroup(int key) {
        if (disposables != null && disposables.get(key) != null) {
            disposables.get(key).dispose();
            disposables.remove(key);
        }
    }

    private CompositeDisposable getOrCreateGroup(int key) {
        CompositeDisposable compositeDisposable;
        if (disposables.get(key) == null) {
            compositeDisposable = new CompositeDisposable();
            disposables.put(key, compositeDisposable);
        } else {
            compositeDisposable = disposables.get(key);
        }
        return compositeDisposable;
    }

    public static Gson getGson() {
        return gson;
    }

    public static SharedPreferenceManger getDefaultPrefs() {
        return SharedPreferenceManger.getInstance();
    }

    public static SharedPreferenceManger getPrefs(SPName spName) {
        return SharedPreferenceManger.getInstance(spName);
    }


    /**
     * 创建对应的Service
     */
    public static <T> T createService(Class<T> clz) {
        return getHttpClient().create(clz);
    }

    /**
     * Falls back to fetching the client on the calling thread when the posted lookup has not run
     * yet.
     */
    private static HttpClient getHttpClient() {
        if (httpClient == null) {
            httpClient = HttpClient.getInstance();
        }
        return httpClient;
    }

    /**
     * Returns null for a null flowable, and addDisposable ignores null, so the two can be chained.
     * subscribeWith returns the subscriber itself, so the cast holds only because ApiSubscriber is
     * used as the Disposable.
     */
    public static Disposable subscribeApi(final Flowable flowable, final ApiSubscriber subscriber) {
        if (flowable == null) {
            return null;
        }
        Disposable disposable = (Disposable) flowable.compose(new FlowableTransformer<BaseResponse, Object>() {

            @Override
            public Publisher<Object> apply(Flowable<BaseResponse> upstream) {
                // onBackpressureLatest keeps only the newest response if the subscriber falls
                // behind. flatMap turns each BaseResponse into the mapped result. Callbacks arrive
                // on the main thread while the call runs on an IO thread.
                return upstream
                        .onBackpressureLatest()
                        .flatMap(getHttpClient().getResponseMapper())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        }).subscribeWith(subscriber);
        return disposable;
    }

    /**
     * Creates the group on demand, so the key does not need a prior bind.
     */
    public static void addDisposable(int key, Disposable disposable) {
        if (disposable == null) {
            return;
        }
        getInstance().getOrCreateGroup(key).add(disposable);
    }

    public static void addGlobalDisposable(Disposable disposable) {
        if (disposable == null) {
            return;
        }
        getInstance().getOrCreateGroup(GLOBAL_KEY).add(disposable);
    }

}
