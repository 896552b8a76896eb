/*
 * Keeps two static handles for code that has no activity of its own: the application context, set
 * in onCreate, and the activity most recently resumed, tracked through a lifecycle callback. Both
 * are empty until the application's onCreate has run.
 */
package com.velnemex.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Base of the app's Application: keeps the application context, and the screen in front, for
 * code outside activities.
 */
public class BaseApplication extends Application {

    public static Context applicationContext;
    /**
     * Held weakly so a finished activity can still be collected. getCurrentActivity may therefore
     * return null. Nothing clears this field on pause or destroy, so it may also return an
     * activity that is paused or finishing.
     */
    private static WeakReference<Activity> current = new WeakReference<>(null);

    public static Activity getCurrentActivity() {
        return current.get();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        applicationContext = getApplicationContext();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            public void onActivityResumed(Activity activity) {
                current = new WeakReference<>(activity);
            }

            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            public void onActivityStarted(Activity activity) {
            }

            public void onActivityPaused(Activity activity) {
            }

            public void onActivityStopped(Activity activity) {
            }

            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
