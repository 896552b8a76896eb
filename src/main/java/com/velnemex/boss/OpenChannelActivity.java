/*
 * Lists the items a channel needs before it can be opened and routes each one to its own screen.
 * The server's item list fills the adapter. Tapping an item maps its key to a screen started for
 * result with the channel id, and any return reloads the list so it shows current state. One key
 * instead launches a mini program through the WeChat open SDK. The authorization code comes back
 * as an EventBus MessageEvent and is committed as item "wx_auth". Commit requires the agreement
 * checkbox and finishes with result 999.
 */
package com.velnemex.boss;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.repayment.http.ToolsHttpCallback;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.activity.BaseActivity;
import com.velnemex.base.tools.ToolsToast;
import com.velnemex.boss.adapter.AdapterOpenChannel;
import com.velnemex.boss.info.InfoOpenChannel;
import com.velnemex.boss.info.MessageEvent;
import com.velnemex.micromall.R;
import com.velnemex.tools.ToolsSkip;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OpenChannelActivity extends BaseActivity {

    private OpenChannelActivity mActivity;
    private AdapterOpenChannel mAdapterOpenChannel;
    private CheckBox mCheckBox;
    /**
     * Read from the "channel_id" extra and passed to every sub-screen and request.
     */
    private String mChannelID;
    private String appIdWechat;
    private String url_invalid = "https://api.weixin.qq.com/sns/auth";
    private String url_refreshtoken = "https://api.weixin.qq.com/sns/oauth2/refresh_token";
    private String url_acctoken = "https://api.weixin.qq.com/sns/oauth2/access_token";
    private String url_userInfo = "https://api.weixin.qq.com/sns/userinfo";
    private String mOpenid;
    private String mAccess_token;
    private String mRefresh_token;
    private int mExpires_in;
    private int errcode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_channel);
        mActivity = this;
        appIdWechat = getString(com.velnemex.base.R.string.scheme_wepay);
        mChannelID = getIntent().getStringExtra("channel_id");
        // Registration lets Event receive MessageEvent posts. It is undone in onDestroy.
        EventBus.getDefault().register(this);
        setTitleText("开通通道");
        // initView must precede initData and setListener, because it creates the adapter that both
        // of them use.
        initView();
        initData();
        setListener();
    }

    private void setListener() {
        mAdapterOpenChannel.setListener(new AdapterOpenChannel.ITListener() {
            @Override
            public void itemClick(String key) {
                // Keys come from the server item list, and keys not listed here are ignored. Each
                // screen has its own request code, though onActivityResult does not distinguish
                // them.
                switch (key) {
                    case "yyzz":
                        startActivityForResult(new Intent(mActivity, BusinessLicenseActivity.class).putExtra("channel_id", mChannelID), 111);//111营业执照
                        break;
                    case "khxkz":
                        startActivityForResult(new Intent(mActivity, AddOpeningPermitActivity.class).putExtra("channel_id", mChannelID), 222);//222开户许可证
                        break;
                    case "doorpic":
                        startActivityForResult(new Intent(mActivity, AddShopPictureActivity.class).putExtra("channel_id", mChannelID), 333);//333门店相关
                        break;
                    case "store":
                        startActivityForResult(new Intent(mActivity, BusinessInformationActivity.class).putExtra("channel_id", mChannelID), 555);//555--APP门店相关
                        break;
                    case "wechat":
                        startActivityForResult(new Intent(mActivity, WeiXinActivity.class).putExtra("channel_id", mChannelID), 444);//444--微信支付
                        break;
                    case "wx_auth":
                        wxauto();
                        break;
                }
            }
        });
    }

    private void wxauto() {
        IWXAPI api = WXAPIFactory.createWXAPI(context, "WECHAT_APP_ID");
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "MINI_PROGRAM_ORIGINAL_ID"; // 填小程序原始id
        String domain = "https://h5.mall.example/stauth";
        String phone_id = ToolsUser.getUserPhoneId();
        // The link carries the phone id and channel id. It is URL-encoded as a whole so its "?"
        // and "&" stay inside the link parameter instead of splitting the mini program path's own
        // query.
        String str = domain + "?phone_id=" + phone_id + "&chn_id=" + mChannelID;
        req.path = "pages/web-view/index?link=" + URLEncoder.encode(str);
        // The released build of the mini program is launched.
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        api.sendReq(req);
    }

    private void initData() {
        Map<String, String> map = new HashMap<>();
        map.put("chn_id", mChannelID);
        new ToolsHttp(context, "http://app.mall.example/index.php/rrg/channelItem/item_list").setMap(map)
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String jsonData, String jsonInfo) {
                        super.onJsonData(jsonData, jsonInfo);
                        Gson gson = new Gson();
                        final InfoOpenChannel data = gson.fromJson(jsonData, InfoOpenChannel.class);
                        // Replaces the adapter contents on every load, including each reload after
                        // a sub-screen returns.
                        mAdapterOpenChannel.setData(data.getItem_list());
                        // The agreement listener is reset on every load, so it always opens the
                        // latest agreement_url.
                        findViewById(R.id.tv_xieyi).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ToolsSkip.toActivityByUrl(mActivity, data.getAgreement_url());
                            }
                        });
                    }
                });
    }


    private void initView() {
        mCheckBox = findViewById(com.galsara.sdk.R.id.checkbox);
        RecyclerView recyclerview = findViewById(R.id.recyclerview);
        recyclerview.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerview.setAdapter(mAdapterOpenChannel = new AdapterOpenChannel(this));
        findViewById(R.id.tv_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commit();
            }
        });
    }

    /**
     * 提交同意协议，确认开通通道
     */
    private void commit() {
        // Nothing is sent until the agreement box is ticked.
        if (!mCheckBox.isChecked()) {
            ToolsToast.showToast(this, "同意协议后才能提交");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("chn_id", mChannelID + "");
        new ToolsHttp(context, "http://app.mall.example/index.php/rrg/channeljhpay/before").setMap(map)
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String jsonData, String jsonInfo) {
                        super.onJsonData(jsonData, jsonInfo);
                        // Result 999 is returned only after the server has answered.
                        setResult(999);
                        finish();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads regardless of request or result code, so cancelled sub-screens also trigger a
        // refresh.
        initData();
    }

    /**
     * Delivered on the main thread, which lets it show a toast and start a request directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEvent event) {
        String code = event.getCode();
        ToolsToast.showToast(this, event.getMessage());
        getAcctoken2(code);
    }

    private void getAcctoken2(String code) {
        Map<String, String> map = new HashMap<>();
        // The authorization code is wrapped as JSON under "content" and committed as item
        // "wx_auth" to the same endpoint the other item screens use.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("code", code);
        map.put("content", jsonObject.toString());
        map.put("code", "wx_auth");
        map.put("chn_id", "" + mChannelID);
        new ToolsHttp(context, "http://app.mall.example/index.php/rrg/channelItem/item_commit").setMap(map)
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String jsonData, String jsonInfo) {
                        super.onJsonData(jsonData, jsonInfo);
                        JSONObject jsonObject = new JSONObject();
                        ToolsToast.showToast(OpenChannelActivity.this, jsonObject.toString());
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The isRegistered check keeps unregister from being called when registration did not
        // happen.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

}
