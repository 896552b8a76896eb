/*
 * Handles one page of branch details through AnswerCallback's hooks. When activity.loadingMore is
 * false, onOk clears the list and sets the three totals; otherwise it only appends rows. Errors
 * show the activity's error dialog.
 */
package com.velnemex.micromall;

import android.app.ProgressDialog;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnemex.activity.AnswerCallback;
import com.velnemex.info.Myinfo;
import com.velnemex.info.MyinfoMineSubbranchDetail;
import com.velnemex.info.MyinfoMineSubbranchDetailList;

import java.util.ArrayList;

/* 分店详细: the first page replaces the list and the totals, a later page is appended */
class SubbranchDetailCallBack extends AnswerCallback<MineSubbranchDetailActivity, Myinfo> {

    SubbranchDetailCallBack(MineSubbranchDetailActivity activity, ProgressDialog pd) {
        super(activity, Myinfo.class, "分店详细:", "网络异常,请检查后重试", pd);
    }

    @Override
    protected void release() {
        // Keeps the base class's release and also hides the load-more footer.
        super.release();
        activity.addMoreView.setVisibility(View.GONE);
    }

    @Override
    protected void onOk(Myinfo myinfo) {
        Gson gson = new Gson();
        MyinfoMineSubbranchDetail detail = gson.fromJson(myinfo.getData(), MyinfoMineSubbranchDetail.class);
        ArrayList<MyinfoMineSubbranchDetailList> list = gson.fromJson(detail.getList(),
                new TypeToken<ArrayList<MyinfoMineSubbranchDetailList>>(){}.getType());
        // For example, a first page of 10 rows leaves 10. A later page of 10 with loadingMore true
        // leaves 20 and keeps the totals unchanged.
        if (!activity.loadingMore) {
            activity.subbranchList.clear();
            activity.bottomText0.setText(detail.getStores());
            activity.bottomText1.setText(detail.getSales());
            activity.bottomText2.setText(detail.getOrders());
        }
        activity.subbranchList.addAll(list);
        activity.adapter.notifyDataChanged(activity.subbranchList);
    }

    @Override
    protected void failed(String msg) {
        activity.showErrorDialog(msg);
    }

    @Override
    protected void unreadable(Exception e) {
        activity.loge.er(e);
        // Logs the exception, then shows a fixed message in the same error dialog as a server
        // message.
        failed("数据解析异常");
    }

    @Override
    protected void after() {
        // Resets the flag, so the next reply replaces the list unless loadingMore is set again
        // first.
        activity.loadingMore = false;
    }
}
