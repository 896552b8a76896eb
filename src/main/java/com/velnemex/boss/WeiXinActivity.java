/*
 * Edits the WeChat ID tied to the channel passed in as "channel_id". On start it requests the
 * stored value under code "wechat" and fills the input with it. Confirm checks that the trimmed
 * input is not empty, sends it as a JSON object under "content", and finishes with result code 444
 * after the response's JSON callback runs.
 */
package com.velnemex.boss;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.velnemex.activity.BaseActivity;
import com.velnemex.boss.info.InfoWeixin;
import com.velnemex.micromall.R;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.repayment.http.ToolsHttpCallback;
import com.velnemex.base.tools.ToolsToast;

import java.util.HashMap;

public class WeiXinActivity extends BaseActivity {

    private TextView mTvConfirm;
    private String mChannelID;
    private EditText mEditWX;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wei_xin);
        // Read once and reused by both requests; if the extra is absent, the string concatenation
        // used later sends the text "null" as chn_id.
        mChannelID = getIntent().getStringExtra("channel_id");
        setTitleText("微信信息");
        mEditWX = findViewById(R.id.edit_weixin);
        mTvConfirm = findViewById(R.id.tv_confirm);
        getWeixinData();
        mTvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
    }

    private void getWeixinData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("code", "wechat");
        map.put("chn_id", mChannelID + "");
        new ToolsHttp(context, "https://app.example/index.php/rrg/channelItem/user_item_data")
                .setMap(map).start(new ToolsHttpCallback() {
            @Override
            public void onJsonData(String jsonData, String msg) {
                super.onJsonData(jsonData, msg);
                InfoWeixin infoWeixin = new Gson().fromJson(jsonData, InfoWeixin.class);
                // The server value is written over the input, so anything typed before the
                // response arrives is replaced.
                mEditWX.setText(infoWeixin.getWechat_id());
            }
        });
    }

    private void confirm() {
        // Trimming first means input made only of spaces counts as empty and is rejected with a
        // toast instead of being sent.
        String wx = mEditWX.getText().toString().trim();
        if (TextUtils.isEmpty(wx)) {
            ToolsToast.showToast("请输入微信号");
            return;
        }
        HashMap<String,String> map = new HashMap<>();
        map.put("code","wechat");
        // The ID goes inside a JSON object keyed "wechat_id", serialized to a string, rather than
        // as a plain parameter.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("wechat_id",wx);
        map.put("content",jsonObject.toString());
        map.put("chn_id",""+mChannelID);
        new ToolsHttp(context, "https://app.example/index.php/rrg/channelItem/item_commit")
                .setMap(map).start(new ToolsHttpCallback() {
            @Override
            public void onJsonData(String jsonData, String msg) {
                super.onJsonData(jsonData, msg);
                setResult(444);
                finish();
            }
        });
    }
}
