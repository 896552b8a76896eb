/*
 * Shows an invite page in a web view and lets the user share an invite link to WeChat chat, WeChat
 * Moments, Weibo or QQ, or open a QR-code screen. onCreate builds the share targets, registers a
 * result receiver, wires the web view and then requests the invite data. The response fills
 * shareExtra and the page address, and only then is the session cookie set and the page loaded.
 * Every share path except the QR screen reads shareExtra, so share() blocks those targets until
 * the response has arrived. All outcomes, whether from QQ callbacks, the broadcast receiver or
 * local checks, end in a toast via showResult.
 */
package com.velnemex.invite;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.sina.weibo.sdk.api.BaseMediaObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.utils.Utility;
import com.socks.library.KLog;
import com.tencent.connect.common.Constants;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.velnemex.adapter.AdapterShare;
import com.velnemex.adapter.iface.OnItemListener;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.repayment.http.ToolsHttpCallback;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.activity.BaseActivity;
import com.velnemex.base.tools.ToolsToast;
import com.velnemex.info.invite.InfoInvite;
import com.velnemex.micromall.R;
import com.velnemex.qrcode.MineGeneralizeQrcodeActivity;
import com.velnemex.share.ShareExtra;
import com.velnemex.user.share.WannooShareResult;
import com.velnemex.user.share.InfoShare;
import com.velnemex.user.share.WannooShareHelper;
import com.velnemex.user.share.WannooShareMode;
import com.velnemex.user.upload.WannooUploadHelper;
import com.velnemex.user.upload.WannooUploadMode;
import com.velnemex.web.WebViewWannoo;
import com.velnemex.web.WebViewWannooAbstract;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 邀请赚钱
 */
public class InviteActivity extends BaseActivity {

    private WebViewWannoo mWeb;
    /**
     * Filled from string resources in initAppId. An empty WeChat or QQ value makes that target
     * report itself unsupported instead of calling its SDK.
     */
    private String appIdWechat, appIdQQ, appIdAlipay, appIdWeb;
    /**
     * Share targets in display order. initShareIconData fills it and initViewParent turns each
     * entry into a tappable view.
     */
    private ArrayList<InfoShare> mList = new ArrayList<>();
    private LinearLayout mLnShareParent;
    /**
     * Page address taken from the invite response. webLoad loads it after the cookie has been
     * written.
     */
    private String mWeb_url;
    /**
     * Stays null until the invite request returns. The share methods read it without their own
     * null checks and rely on share() to stop them early.
     */
    private ShareExtra shareExtra;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite);

        initAppId();

        setTitleText("邀请赚钱");

        // initShareIconData and initWeb must both run before initViewParent, because the first
        // fills mList and the second looks up mLnShareParent, and initViewParent reads both.
        initShareIconData();
        registerBroadcast();
        initRecycler();
        initWeb();
        // The request is asynchronous, so shareExtra is still null for a while after onCreate
        // returns.
        initData();
        initViewParent();
    }

    private void initViewParent() {
        // Clearing first means a second call rebuilds the buttons instead of appending duplicates.
        mLnShareParent.removeAllViews();
        for (int i = 0; i < mList.size(); i++) {
            // Layout params are resolved against the bar's own parent without attaching the view
            // there. Each view is then added to mLnShareParent itself.
            View view = LayoutInflater.from(InviteActivity.this).inflate(R.layout.wannoo_list_share,
                    (ViewGroup) mLnShareParent.getParent(), false);
            ImageView mImageView = (ImageView) view.findViewById(R.id.wannoo_list_share_image);
            TextView mTextView = (TextView) view.findViewById(R.id.wannoo_list_share_name);
            mImageView.setImageResource(mList.get(i).getImageIds());
            mTextView.setText(mList.get(i).getShareName());
            // The anonymous listener can only capture a final local, so the loop index is copied
            // for each view.
            final int finalI = i;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    share(mList.get(finalI).getShareMode());
                }
            });
            mLnShareParent.addView(view);
        }
    }

    private void initAppId() {
        appIdAlipay = getString(com.velnemex.base.R.string.share_alipay);
        appIdQQ = getString(com.velnemex.base.R.string.share_qq);
        appIdWechat = getString(com.velnemex.base.R.string.scheme_wepay);
        appIdWeb = "";
    }

    private void initWeb() {
        mLnShareParent = (LinearLayout) findViewById(R.id.ln_share_parent);
        mWeb = (WebViewWannoo) findViewById(R.id.wannoo_web_web);
        mWeb.setOnWebListener(new WebViewWannooAbstract() {
            @Override
            public boolean shouldOverrideUrlLoading(WebViewWannoo webView, String url) {
                // The base class decides whether the load is overridden and that result is
                // returned unchanged. This override only toggles the share bar: it hides the bar
                // for any URL containing "upgrade" and shows it for every other URL.
                boolean overridden = super.shouldOverrideUrlLoading(webView, url);
                KLog.e(webView.getTitle() + "__title__网页链接__shouldOverrideUrlLoading(跳转)" +
                        "__url__\n" + url);
                if (url.contains("upgrade")) {
                    mLnShareParent.setVisibility(View.GONE);
                } else {
                    mLnShareParent.setVisibility(View.VISIBLE);
                }
                return overridden;
            }

            @Override
            public void onPageFinished(WebViewWannoo webView) {
                super.onPageFinished(webView);
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                super.openFileChooser(valueCallback, acceptType, capture);
                // Kept so onActivityResult can pass the chosen file back to the page. The upload
                // screen is then started in WEB mode.
                uriValueCallback = valueCallback;
                WannooUploadHelper.toUpload(InviteActivity.this, WannooUploadMode.WEB);
            }
        });
    }

    private void initRecycler() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.wannoo_share_recycler);
        // One span with horizontal orientation places the items in a single scrolling row.
        final GridLayoutManager layoutManager = new GridLayoutManager(context, 1);
        layoutManager.setOrientation(GridLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        AdapterShare adapter = new AdapterShare(new OnItemListener<InfoShare>() {
            @Override
            public void click(View view, int position, InfoShare data) {
                share(data.getShareMode());
            }
        });
        recyclerView.setAdapter(adapter);
    }

    private void initShareIconData() {
        mList.clear();
        mList.add(new InfoShare(R.drawable.share_weixin, "微信好友", WannooShareMode.WECHAT));
        mList.add(new InfoShare(R.drawable.share_pyq, "朋友圈", WannooShareMode.WECHAT_MOMENTS));
        mList.add(new InfoShare(R.drawable.share_web, "微博", WannooShareMode.WEIBO));
        mList.add(new InfoShare(R.drawable.share_qq, "QQ", WannooShareMode.QQ));
        mList.add(new InfoShare(R.drawable.share_qrcode, "二维码", WannooShareMode.OTHER));
    }

    private void share(WannooShareMode wannooShareMode) {
        // Only the QR target needs no share data, so it is the only one allowed while shareExtra
        // is null. For example, tapping WeChat before the invite response arrives shows the
        // loading toast and returns.
        if (shareExtra == null && wannooShareMode != WannooShareMode.OTHER) {
            showResult(WannooShareResult.FAILED, "分享数据加载中，请稍后再试");
            return;
        }
        switch (wannooShareMode) {
            case WECHAT:
            case WECHAT_MOMENTS:
                shareWechat(wannooShareMode);
                break;
            case QQ:
            case QQ_QZONE:
                shareQQ(wannooShareMode);
                break;
            case WEIBO:
                shareWeibo(wannooShareMode);
                break;
            case OTHER:
                startActivity(new Intent(this,
                        MineGeneralizeQrcodeActivity.class));
                break;
        }
    }

    private void shareWeibo(WannooShareMode wannooShareMode) {
        final Context context = InviteActivity.this;
        String webKey = getString(com.velnemex.base.R.string.web_key);
        // A new API instance is created and registered on every Weibo share. The request is
        // labelled with the current time in milliseconds as its transaction.
        IWeiboShareAPI mIWeiboShareAPI = WeiboShareSDK.createWeiboAPI(context, webKey);
        mIWeiboShareAPI.registerApp();
        WeiboMultiMessage mMultiMessage = new WeiboMultiMessage();
        mMultiMessage.mediaObject = getWebpageObj();
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = mMultiMessage;
        mIWeiboShareAPI.sendRequest(context, request);
    }

    private BaseMediaObject getWebpageObj() {
        WebpageObject mediaObject = new WebpageObject();
        // Each media object gets a fresh GUID. The thumbnail is always the bundled app icon, while
        // the title, description and link come from shareExtra.
        mediaObject.identify = Utility.generateGUID();
        mediaObject.title = shareExtra.getShareTitle();
        mediaObject.description = shareExtra.getShareDesc();
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), com.velnemex.base.R.mipmap.icon);
        mediaObject.setThumbImage(bitmap);
        String actionUrl = shareExtra.getShareUrl();
        mediaObject.actionUrl = actionUrl;
        return mediaObject;
    }

    private void shareWechat(WannooShareMode wannooShareMode) {
        if (TextUtils.isEmpty(appIdWechat)) {
            showResult(WannooShareResult.FAILED, "当前应用不支持微信分享");
            return;
        }

        // The thumbnail address is only logged. The overload below is always called with a null
        // bitmap, so it falls back to the bundled icon.
        String shareThumbImage = shareExtra.getShareThumbImage();
        KLog.e("开始下载__" + shareThumbImage);
        shareWechat(wannooShareMode, null);
    }

    private void shareWechat(final WannooShareMode wannooShareMode, Bitmap bm) {
        final IWXAPI api = WXAPIFactory.createWXAPI(getApplicationContext(), appIdWechat);
        WXMediaMessage msg = new WXMediaMessage();
        // 0发送到聊天界面；1发送到朋友圈；2作为favorite收藏
        int scene = 0;
        if (wannooShareMode == WannooShareMode.WECHAT_MOMENTS) {
            scene = 1;
        }
        WXWebpageObject wxWebpageObject = new WXWebpageObject();
        // The shared link is always shareExtra's share URL, whichever scene is chosen.
        wxWebpageObject.webpageUrl = shareExtra.getShareUrl();
        msg.mediaObject = wxWebpageObject;

        String shareTitle = shareExtra.getShareTitle();
        String shareDesc = shareExtra.getShareDesc();
        if (scene != 0) {
            // 朋友圈只显示标题，描述不含链接时用描述作标题
            msg.title = shareDesc.contains("http") ? shareTitle : shareDesc;
        } else {
            msg.title = shareTitle;
        }
        msg.description = shareDesc;
        KLog.e("图片是否为空__" + (bm == null));
        if (bm != null) {
            // A supplied bitmap takes priority. Otherwise the app icon is decoded from resources
            // for each share.
            msg.setThumbImage(bm);
        } else {
            Bitmap icon = BitmapFactory.decodeResource(getResources(), com.velnemex.base.R.mipmap.icon);
            msg.setThumbImage(icon);
        }
        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = msg;
        req.scene = scene;
        // 调用api接口，发送数据到微信
        if (!api.sendReq(req)) {
            showResult(WannooShareResult.ERROR, "微信分享调用失败");
        }
    }

    private void shareQQ(final WannooShareMode wannooShareMode) {
        if (TextUtils.isEmpty(appIdQQ)) {
            showResult(WannooShareResult.FAILED, "当前应用不支持QQ分享");
            return;
        }
        // A Tencent instance is created for each QQ share from the QQ app ID.
        Tencent mTencent = Tencent.createInstance(appIdQQ, getApplicationContext());
        final Bundle params = new Bundle();
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        params.putString(QQShare.SHARE_TO_QQ_TITLE, shareExtra.getShareTitle());
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY, shareExtra.getShareDesc());
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, shareExtra.getShareUrl());
        String shareThumbImage = shareExtra.getShareThumbImage();
        // A remote thumbnail address is preferred. Without one, the locally saved icon path from
        // WannooShareHelper is used, and if that path is also empty no image is set.
        if (TextUtils.isEmpty(shareThumbImage)) {
            String iconSavePath = WannooShareHelper.getIconSavePath(context);
            if (!TextUtils.isEmpty(iconSavePath)) {
                params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, iconSavePath);
            }
        } else {
            params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, shareThumbImage);
        }
        params.putString(QQShare.SHARE_TO_QQ_APP_NAME, getString(com.velnemex.base.R.string.wannoo_app_name));
        // Only QQ_QZONE adds the flag that asks QQ to open the Qzone dialog automatically. Plain
        // QQ sends the default share.
        if (wannooShareMode == WannooShareMode.QQ_QZONE) {
            params.putInt(QQShare.SHARE_TO_QQ_EXT_INT, QQShare.SHARE_TO_QQ_FLAG_QZONE_AUTO_OPEN);
        }
        // qqShareListener is called only after onActivityResult forwards the REQUEST_QQ_SHARE
        // result to the Tencent SDK.
        mTencent.shareToQQ(InviteActivity.this, params, qqShareListener);
    }

    private void initData() {
        // The request carries no parameters, so an empty map is sent.
        HashMap<String, String> map = new HashMap<>();
        new ToolsHttp(context, "http://app.mall.example/index.php/rrg/invite/index")
                .setMap(map).start(new ToolsHttpCallback() {
            @Override
            public void onJsonData(String jsonData, String msg) {
                super.onJsonData(jsonData, msg);
                KLog.e("onJsonData+jf" + jsonData);
                Gson gson = new Gson();
                // Gson maps the body onto InfoInvite. A new ShareExtra then replaces any earlier
                // one, and its thumbnail is left unset. webLoad is called only from here, so the
                // page loads only after this response.
                InfoInvite infoInviteNoob = gson.fromJson(jsonData, InfoInvite.class);
                shareExtra = new ShareExtra();
                shareExtra.setShareDesc(infoInviteNoob.getDesc());
                shareExtra.setShareUrl(infoInviteNoob.getShare_url());
                shareExtra.setShareTitle(infoInviteNoob.getTitle());
                mWeb_url = infoInviteNoob.getWeb_url();
                webLoad();
            }
        });

    }

    private void webLoad() {
        try {
            // A cookie failure is logged and the page still loads, just without the session
            // cookie.
            setCookie(mWeb_url);
        } catch (Exception e) {
            Log.e("wannoo", "cookie操作出错", e);
        }
        mWeb.loadUrl(mWeb_url);
    }

    private void setCookie(String url) {
        // The user's PHPSESSID from ToolsUser is sent as a cookie so the page runs in the
        // logged-in session.
        String cookieSessionId = "PHPSESSID=" + ToolsUser.getPhpsessid();

        if (!TextUtils.isEmpty(cookieSessionId)) {
            CookieSyncManager.createInstance(context);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            // All stored cookies are removed before this one is written, so the web view ends up
            // holding only this session cookie for url.
            cookieManager.removeAllCookie();
            cookieManager.setCookie(url, cookieSessionId);
            // Flushes the cookie change to storage before loadUrl runs.
            CookieSyncManager.getInstance().sync();
        }
    }

    //文件上传用
    private ValueCallback<Uri> uriValueCallback;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // QQ share results have to be handed to the Tencent SDK here, or qqShareListener never
        // fires.
        if (requestCode == Constants.REQUEST_QQ_SHARE) {
            Tencent.onActivityResultData(requestCode, resultCode, data, qqShareListener);
        }
        // Any result, not just upload ones, reaches the pending upload callback. Its Uri comes
        // from WannooUploadHelper based on the request and result codes.
        if (uriValueCallback == null) {
            return;
        }
        Uri webUploadData = WannooUploadHelper.getWebUploadData(requestCode, resultCode, data);
        uriValueCallback.onReceiveValue(webUploadData);
        // Cleared so the page's callback is answered only once.
        uriValueCallback = null;
    }

    @Override
    public void btnFinish(View view) {
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back steps through the web view's history first, and leaves the screen only when there
        // is no history left.
        if (mWeb.canGoBack()) {
            mWeb.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerBroadcast in onCreate. Failures in either step are logged rather than
        // thrown.
        unregisterBroadcast();
        try {
            // Loads an empty page before destroying the web view. Any exception from either call
            // is ignored.
            mWeb.loadUrl("");
            mWeb.destroy();
        } catch (Exception ignored) {
        }
    }

    /////////////////////////////////////////////
    //分享结果显示
    private void showResult(WannooShareResult shareResult, String msg) {
        // Every outcome, whatever its result value, is shown only as a toast carrying msg.
        ToolsToast.showToast(context, msg);
    }

    /////////////////////////////////////////////
    //QQ分享用
    private IUiListener qqShareListener = new IUiListener() {

        @Override
        public void onComplete(Object response) {
            showResult(WannooShareResult.OK, "QQ分享成功");
        }

        @Override
        public void onError(UiError e) {
            showResult(WannooShareResult.ERROR, "QQ分享异常\n" + e.errorMessage);
        }

        @Override
        public void onCancel() {
            showResult(WannooShareResult.CANCEL, "您取消了QQ分享");
        }
    };


    /////////////////////////////////////////////
    //动态注册广播
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // resultCode is used as an index into WannooShareResult's constants, with 3 used when
            // the extra is missing. A value outside the enum's range would throw.
            WannooShareResult shareResult = WannooShareResult.values()[intent.getIntExtra("resultCode", 3)];
            String resultMessage = intent.getStringExtra("resultMessage");
            KLog.e("onReceive" + resultMessage);
            showResult(shareResult, resultMessage);
        }
    };

    private void registerBroadcast() {
        try {
            IntentFilter filter = new IntentFilter();
            // Only broadcasts with the action "shareAction" arrive here. They are expected to
            // carry the resultCode and resultMessage extras read above.
            filter.addAction("shareAction");
            registerReceiver(receiver, filter);
        } catch (Exception e) {
            Log.e("分享", "广播注册失败", e);
        }
    }

    private void unregisterBroadcast() {
        try {
            unregisterReceiver(receiver);
        } catch (Exception e) {
            Log.e("分享", "广播注销失败", e);
        }
    }

}
