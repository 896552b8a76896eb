package net.tsz.afinal.http;

/** Replacement for afinal's AjaxCallBack (not served): FinalHttp calls these on the main thread. */
public abstract class AjaxCallBack<T> {
    public void onStart() {
    }

    public void onSuccess(T t) {
    }

    public void onFailure(Throwable t, int errorNo, String strMsg) {
        onFailure(t, strMsg);
    }

    public void onFailure(Throwable t, String strMsg) {
    }
}
