package com.velnemex.micromall;

import android.app.ProgressDialog;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnemex.info.Myinfo;
import com.velnemex.info.MyinfoMineSubbranchDetail;
import com.velnemex.info.MyinfoMineSubbranchDetailList;
import com.velnemex.utils.Tools;

import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;

/* 分店详细: the first page replaces the list and the totals, a later page is appended */
class SubbranchDetailCallBack extends AjaxCallBack<String> {
    private final MineSubbranchDetailActivity activity;
    private final ProgressDialog pd;

    SubbranchDetailCallBack(MineSubbranchDetailActivity activity, ProgressDialog pd) {
        this.activity = activity;
        this.pd = pd;
    }

    @Override
    public void onSuccess(String json) {
        super.onSuccess(json);
        activity.loge.e("分店详细:" + json);
        done();
        try {
            Gson gson = new Gson();
            Myinfo myinfo = gson.fromJson(json, Myinfo.class);
            if (0 == myinfo.getCode()) {
                MyinfoMineSubbranchDetail detail = gson.fromJson(myinfo.getData(), MyinfoMineSubbranchDetail.class);
                ArrayList<MyinfoMineSubbranchDetailList> list = gson.fromJson(detail.getList(),
                        new TypeToken<ArrayList<MyinfoMineSubbranchDetailList>>(){}.getType());
                if (!activity.loadingMore) {
                    activity.subbranchList.clear();
                    activity.bottomText0.setText(detail.getStores());
                    activity.bottomText1.setText(detail.getSales());
                    activity.bottomText2.setText(detail.getOrders());
                }
                activity.subbranchList.addAll(list);
                activity.adapter.notifyDataChanged(activity.subbranchList);
            } else if (400003 == myinfo.getCode()) {
                Tools.error404Dialog(activity, myinfo.getMsg());
            } else {
                activity.showErrorDialog(myinfo.getMsg());
            }
        } catch (Exception e) {
            activity.loge.er(e);
            activity.showErrorDialog("数据解析异常");
        }
        activity.loadingMore = false;
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        super.onFailure(t, errorNo, strMsg);
        done();
        activity.showErrorDialog("网络异常,请检查后重试");
        activity.loadingMore = false;
    }

    private void done() {
        pd.dismiss();
        activity.addMoreView.setVisibility(View.GONE);
    }
}
