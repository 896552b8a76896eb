/*
 * Shows the finished state of real-name verification: on creation it asks
 * ApprovePresenter.UserUserBank to post a request built from getUserUserBankParams, and the
 * presenter then calls back into the ApproveView methods here to show and dismiss a loading
 * dialog, report code, exception or network errors, and finally fill in the name and a masked ID
 * number through SetidNo.
 */
package com.velnemex.approve;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.TextView;

import com.velnemex.activity.BaseActivity;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.tools.ToolsDialog;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.approve.Presenter.ApprovePresenter;
import com.velnemex.approve.View.ApproveView;
import com.velnemex.micromall.R;
import com.velnemex.utils.ToolsSp;
import com.velnemex.base.tools.ToolsToast;

import java.util.HashMap;
import java.util.Map;

/**
 * 实名认证
 * 认证已完成页
 */
public class ApproveIdcardOKActivity extends BaseActivity implements
        ApproveView.UserUserBankView {

    private ToolsSp sp;
    private TextView showname;
    private TextView showcode;
    private ProgressDialog progressDialog;

    private ApprovePresenter.UserUserBank userUserBankP;

    @Override
    protected void onResume() {
        super.onResume();
        Tools.uMengOnResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Tools.uMengOnPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approve_idcardok);
        sp = ToolsSp.getToolsSp(this);
        CreateView();
    }

    //创建视图
    private void CreateView() {
        setTitle("照片认证");
        showname = (TextView) findViewById(R.id.text_idcardok_showname);
        showcode = (TextView) findViewById(R.id.text_idcardok_showcode);

        // The presenter holds this activity as its view, and PostUserUserBank runs only after both
        // TextViews are looked up, because its callback SetidNo writes into them.
        userUserBankP = new ApprovePresenter.UserUserBank(this);
        userUserBankP.PostUserUserBank();
    }

    @Override
    public Map<String, String> getUserUserBankParams() {
        Map<String, String> param = new HashMap<>();
        // The stored user token goes with a fixed type of "1".
        param.put("token", ToolsUser.getUserToken());
        param.put("type", "1");
        return param;
    }

    @Override
    public void SetidNo(String idNo, String Name) {
        // Keeps only the first and last characters and swaps everything between them for a fixed
        // run of 16 asterisks, whatever the length: for 123456789012345678 the middle 16
        // characters are cut out and replaced, giving 1****************8.
        StringBuffer buffer = new StringBuffer(idNo);
        String hidden = buffer.substring(1, idNo.length() - 1);//获取要替换的字段
        String idno = idNo.replace(hidden, "****************");
        showcode.setText(idno);
        showname.setText(Name);
    }

    @Override
    public void showLoading(String msg) {
        // Each call creates a new dialog and overwrites the field, so DisMiss closes only the
        // latest one.
        progressDialog = ProgressDialog.show(this, "", msg);
    }

    @Override
    public void showCordError(String msg, int code) {
        ToolsToast.showLongToast(msg);
    }

    @Override
    public void showCatchError(String msg) {
        ToolsToast.showLongToast(msg);
    }

    @Override
    public void showNetError(String url) {
        ToolsToast.showJsonError(this);
    }

    @Override
    public void showLoseDialog(String msg) {
        ToolsDialog.showLoseDialog(this, msg);
    }

    @Override
    public void DisMiss() {
        progressDialog.dismiss();
    }
}
