package com.velnemex.activity;

import com.velnemex.info.MyinfoNodata;
import com.velnemex.utils.ToolsLoading;

/**
 * An AnswerCallback of a page that shows its loading in ToolsLoading's view: an answer that doesn't
 * read, or none, shows there.
 */
public abstract class LoadingAnswerCallback<A extends BaseActivity, I extends MyinfoNodata> extends AnswerCallback<A, I> {

    protected LoadingAnswerCallback(A activity, Class<I> type, String tag) {
        super(activity, type, tag, null);
    }

    @Override
    protected void unreadable(Exception e) {
        ToolsLoading.getLoading().jsonError(e);
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        release();
        ToolsLoading.getLoading().noNet(t, errorNo, strMsg);
        after();
    }
}
