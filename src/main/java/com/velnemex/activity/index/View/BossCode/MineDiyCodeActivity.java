/*
 * Lets the user enter a title and a URL for a custom Boss card and posts them, with the user
 * token, to the card-add endpoint. Both fields must be non-empty before the request is sent, and a
 * progress dialog stays up until the call succeeds or fails. Success finishes the screen with
 * result code 222, while the on-screen back button and the hardware back key finish it with 444,
 * so the caller can tell a saved card from a cancel.
 */
package com.velnemex.activity.index.View.BossCode;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.micromall.R;
import com.velnemex.utils.ToolsHttp;
import com.velnemex.base.tools.ToolsToast;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

//自定义Boss卡
public class MineDiyCodeActivity extends BaseActivity {

    protected static final String CheckBox = null;

    private EditText mInputTitle;
    private EditText mInputNet;
    private String titleData;
    private String netData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_diy_code);
        initView();
    }

    private void initView() {
        mInputTitle = (EditText) findViewById(R.id.InputTitle);
        mInputNet = (EditText) findViewById(R.id.InputNet);

        findViewById(R.id.cardadd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field becomes null, so the single null check below covers both missing
                // fields; text made only of spaces still counts as filled.
                titleData = mInputTitle.getText().toString().equals("") ? null : mInputTitle.getText().toString();
                netData = mInputNet.getText().toString().equals("") ? null : mInputNet.getText().toString();
                if (titleData == null || netData == null) {
                    ToolsToast.showLongToast("请完善数据之后在保存");
                    return;
                }
                cardadd();
            }
        });
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(444);
                finish();
            }
        });
    }

    private void cardadd() {
        final ProgressDialog show = ProgressDialog.show(this, "", "玩命加载中…");
        AjaxParams params = new AjaxParams();
        params.put("token", ToolsUser.getUserToken());
        params.put("title", titleData);
        params.put("url", netData);
        ToolsHttp.getHttp().post("https://app.shop.example/index.php/rrg/card/add", params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                // Any successful HTTP response closes the screen with 222; the response body is
                // only logged and never checked.
                super.onSuccess(s);
                loge.e("BOSS自定义添加__" + s);
                show.dismiss();
                setResult(222);
                finish();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String errorMsg) {
                super.onFailure(t, errorNo, errorMsg);
                // On failure the screen stays open with the entered text, so the user can try
                // again.
                ToolsToast.showLongToast("加载失败，请稍后重试。。。");
                show.dismiss();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            setResult(444);
            finish();
            // The back key finishes the screen here with result 444 instead of going through
            // super.onKeyDown.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
