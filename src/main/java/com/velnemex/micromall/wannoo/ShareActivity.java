/*
 * Shares a title, summary, link and optional image URL to WeChat, QQ, Qzone, SMS, the clipboard or
 * Alipay, from a bottom-docked button menu or, when the launching intent gives a shareMode, right
 * away. onCreate reads the extras, falling back first to AuthHelper defaults and then to the field
 * values. It creates the QQ and WeChat handles, registers a broadcast receiver and, for a preset
 * mode, dispatches before the views are looked up. Clicks map a view id to a channel index by
 * binary search and go through dispatchShare. shareMode also decides whether finishAfterShare
 * closes the activity: with -1 (menu) it stays open.
 */
package com.velnemex.micromall.wannoo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.alipay.share.sdk.openapi.APAPIFactory;
import com.alipay.share.sdk.openapi.APMediaMessage;
import com.alipay.share.sdk.openapi.APWebPageObject;
import com.alipay.share.sdk.openapi.IAPApi;
import com.alipay.share.sdk.openapi.SendMessageToZFB;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.velnemex.activity.BaseActivity;
import com.velnemex.micromall.R;
import com.velnemex.micromall.config.AppConstants;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * 分享Activity. shareMode为-1时,显示分享菜单;
 * 否则直接跳转对应的分享途径.
 * <p>
 * 支持微信朋友圈(0)，好友(1)；腾讯QQ(2)，空间(3)；短信(4)，复制链接(5)；支付宝好友(6)，朋友圈(7)；
 */
public class ShareActivity extends BaseActivity {

    private Context context;

    /**
     * The menu shows when shareMode is -1 and the content panel otherwise; dispatchShare's default
     * case switches back to the menu.
     */
    private View shareMenu;
    private View shareContent;
    /**
     * 分享内容
     */
    private String shareTitle = "标题:示例商店";
    private String shareSummary = "内容:很好用";
    private String shareUrl = "http://app.example/share";
    /**
     * Null or non-empty after readIntentExtras; null makes each channel use the bundled launcher
     * icon instead of a remote image.
     */
    private String shareImage;
    /**
     * File that saveShareImage writes the bundled icon to, so that the QQ and Qzone shares can
     * point at a local image.
     */
    private final String localImagePath = AppConstants.IMAGE_DIR
            + "icon.png";

    private Tencent tencentApi;

    private IWXAPI wxApi;

    /**
     * -1 means menu mode; any other value is the channel index taken from the intent and passed to
     * dispatchShare.
     */
    int shareMode = -1;

    /**
     * 分享按钮控件ID (需排序为二分法Arrays.binarySearch所需)
     * <p>
     * 微信朋友圈(0)，好友(1)； 腾讯QQ(2)，空间(3)；短信(4)，复制链接(5)；支付宝好友(6)，朋友圈(7)；
     */
    private int[] shareButtonIds = new int[]{R.id.btn_WX_Circle,
            R.id.btn_WX_Friend, R.id.btn_QQ_QQ, R.id.btn_QQ_Zone,
            R.id.btn_SMS, R.id.btn_Copy, R.id.btn_ZFB_Friend,
            R.id.btn_ZFB_Circle};

    /**
     * One listener is shared by both QQ share calls and by onActivityResult, which hands QQ
     * results back to it.
     */
    private IUiListener qqListener = new QqShareListener(this);

    /**
     * Set only once the receiver is registered, so onDestroy does not unregister it after onCreate
     * has finished early on a restored instance.
     */
    private boolean receiverRegistered;

    /**
     * response of 'click'; index is the position of id in 'shareButtonIds';
     * <p>
     * 微信朋友圈(0)，好友(1)； 腾讯QQ(2)，空间(3)；短信(4)，复制链接(5)；支付宝好友(6)，朋友圈(7)；
     */
    private void dispatchShare(int index) {
        // Index 0 to 7 follows the order of shareButtonIds, so a new button needs its id in that
        // array and a case here at the same position.
        switch (index) {
            case 0: // 微信朋友圈
                shareToWeChat(0);
                break;
            case 1: // 微信好友
                shareToWeChat(1);
                break;
            case 2: // 腾讯QQ
                shareToQQ();
                break;
            case 3: // QQ空间
                shareToQzone();
                break;
            case 4: // 短信
                shareBySms();
                break;
            case 5: // 复制链接 (不关闭Activity)
                copyShareLink();
                break;
            case 6: // 支付宝好友
                shareToAlipay(0);
                break;
            case 7: // 支付宝朋友圈
                shareToAlipay(1);
                break;
            // Arrays.binarySearch returns a negative value for an id not in the array, so an
            // unknown button lands here and shows the menu again.
            case -1:
            default:
                shareMode = -1;
                shareMenu.setVisibility(View.VISIBLE);
                shareContent.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 发送消息到微信客户端
     *
     * @param friend 0为朋友圈,其他为好友
     */
    final void sendWeChatMessage(int friend, WXMediaMessage msg, byte[] thumb) {
        // Package-visible and final; shareToWeChat calls it directly when there is no remote
        // image, passing the icon's thumbnail bytes.
        msg.thumbData = thumb;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = msg;
        // friend 0 posts to the timeline (moments); any other value sends to a chat session.
        req.scene = friend == 0 ? SendMessageToWX.Req.WXSceneTimeline
                : SendMessageToWX.Req.WXSceneSession;
        wxApi.sendReq(req);
    }

    /**
     * 分享内容至微信好友或朋友圈,0为朋友圈,1为好友
     */
    private void shareToWeChat(final int friend) {
        // When WeChat is missing, finishAfterShare closes the activity only for a preset mode; in
        // menu mode the user can pick another channel.
        if (!ActivityLauncher.isAppInstalled(context, "com.tencent.mm")) {
            MessageUtils.showToast("抱歉！您还未安装微信");
            finishAfterShare();
            return;
        }
        MessageUtils.showToast("正在调起微信分享,请稍等…");
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        // For the timeline (friend 0) the summary also serves as the title; for a chat the real
        // title is used.
        msg.title = friend == 0 ? shareSummary : shareTitle;
        msg.description = shareSummary;

        // Without a remote image the launcher icon is turned into thumbnail bytes and sent at
        // once; otherwise sending waits for the download.
        if (TextUtils.isEmpty(shareImage)) {
            Bitmap bmp = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.ic_launcher);
            sendWeChatMessage(friend, msg, ThumbUtils.bitmapToThumb(bmp, true));
        } else {
            // 下载网络图片作为缩略图
            OkHttpClient okHttpClient = new OkHttpClient();
            okHttpClient.newBuilder()
                    .connectTimeout(1000, TimeUnit.MILLISECONDS).build();
            Request request = new Request.Builder().url(shareImage).build();
            // The call runs asynchronously; ImageDownloadCallback gets this activity, the scene
            // flag and the prepared message to finish the send.
            okHttpClient.newCall(request).enqueue(
                    new ImageDownloadCallback(this, friend, msg));
        }
    }

    /**
     * 分享内容至支付宝好友或朋友圈,0为朋友,1为朋友圈
     */
    private void shareToAlipay(int friend) {
        // A new Alipay API handle is created on every call rather than kept in a field like the
        // WeChat and QQ ones.
        IAPApi iapApi = APAPIFactory.createZFBApi(getApplicationContext(),
                "YOUR_ALIPAY_APP_ID", false);
        if (!iapApi.isZFBAppInstalled()) {
            MessageUtils.showToast("抱歉！您还未安装手机支付宝");
            finishAfterShare();
            return;
        }
        // Friends (0) need isZFBSupportAPI to be true; the circle (1) needs an Alipay version code
        // of at least 84. Either failure shows the same upgrade toast.
        if ((friend == 0 && !iapApi.isZFBSupportAPI())
                || (1 == friend && iapApi.getZFBVersionCode() < 84)) {
            MessageUtils.showToast("抱歉！您的支付宝版本过低，请先升级");
            finishAfterShare();
            return;
        }
        MessageUtils.showToast("正调起支付宝分享，请稍后…");
        APWebPageObject webPageObj = new APWebPageObject();
        webPageObj.webpageUrl = shareUrl;
        APMediaMessage msg = new APMediaMessage();
        msg.mediaObject = webPageObj;
        msg.title = shareTitle;
        msg.description = shareSummary;

        // Alipay is given either the icon bitmap or just the image URL, so no download happens
        // here, unlike the WeChat path.
        if (TextUtils.isEmpty(shareImage)) {
            msg.setThumbImage(BitmapFactory.decodeResource(getResources(),
                    R.mipmap.ic_launcher));
        } else {
            msg.thumbUrl = shareImage;
        }

        SendMessageToZFB.Req req = new SendMessageToZFB.Req();
        req.message = msg;
        // The current time in milliseconds makes each request's transaction string differ from the
        // last.
        req.transaction = "WebShare" + String.valueOf(System.currentTimeMillis());
        // 0不设置默认为 发送给好友;1表示分享给朋友圈;
        if (1 == friend) {
            req.scene = 1;
        } else {
            req.scene = 0;
        }

        iapApi.sendReq(req);
    }

    /**
     * Handles broadcasts with the "share" action once registerShareReceiver has run; it is built
     * with a reference to this activity.
     */
    private BroadcastReceiver shareReceiver = new ShareReceiver(this);

    private void registerShareReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("share");
        registerReceiver(shareReceiver, filter);
        receiverRegistered = true;
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        // A missing extra yields -1, the menu mode.
        shareMode = intent.getIntExtra("shareMode", -1);
        String title = intent.getStringExtra("shareTitle");
        // Each text follows the same order: a non-empty extra wins, then a non-empty AuthHelper
        // default (0 title, 1 summary, 2 URL), else the field's initial value. For example, with
        // no "shareTitle" extra and an empty default, shareTitle keeps its initial text.
        if (TextUtils.isEmpty(title)) {
            title = AuthHelper.getDefaultText(0);
            if (!TextUtils.isEmpty(title)) {
                shareTitle = title;
            }
        } else {
            shareTitle = title;
        }
        String summary = intent.getStringExtra("shareStr");
        if (TextUtils.isEmpty(summary)) {
            summary = AuthHelper.getDefaultText(1);
            if (!TextUtils.isEmpty(summary)) {
                shareSummary = summary;
            }
        } else {
            shareSummary = summary;
        }
        String url = intent.getStringExtra("shareUrl");
        if (TextUtils.isEmpty(url)) {
            url = AuthHelper.getDefaultText(2);
            if (!TextUtils.isEmpty(url)) {
                shareUrl = url;
            }
        } else {
            shareUrl = url;
        }
        // An empty string is turned into null, so later checks only meet null or a real URL.
        shareImage = intent.getStringExtra("shareImage");
        if (TextUtils.isEmpty(shareImage)) {
            shareImage = null;
        }

        // The QQ and WeChat handles must exist before dispatchShare, which can run on the next
        // lines for a preset mode.
        tencentApi = Tencent.createInstance("YOUR_QQ_APP_ID", this);
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        registerShareReceiver();
        // A preset mode shares straight away, before initViews has looked up the menu views.
        if (-1 != shareMode) {
            dispatchShare(shareMode);
        }
    }

    private void initViews() {
        shareMenu = findViewById(R.id.v_share_menu);
        shareContent = findViewById(R.id.ll_share_content);
        // Exactly one of the two views is shown, depending on shareMode.
        shareMenu.setVisibility(-1 == shareMode ? View.VISIBLE : View.GONE);
        shareContent.setVisibility(-1 != shareMode ? View.VISIBLE : View.GONE);
    }

    private void shareToQQ() {
        if (!ActivityLauncher.isAppInstalled(context, "com.tencent.mobileqq")) {
            MessageUtils.showToast("抱歉！您还未安装手机QQ");
            finishAfterShare();
            return;
        }
        MessageUtils.showToast("正调起QQ分享，请稍后…");
        final Bundle params = new Bundle();
        params.putString("title", shareTitle);
        params.putString("summary", shareSummary);
        params.putString("targetUrl", shareUrl);
        // Without a remote image the bundled icon is written to local storage first; if that
        // fails, the share goes out with no image.
        if (TextUtils.isEmpty(shareImage)) {
            if (saveShareImage()) {
                params.putString("imageLocalUrl",
                        localImagePath);
            }
        } else {
            params.putString("imageUrl", shareImage);
        }
        tencentApi.shareToQQ(this, params, qqListener);
    }

    private void shareToQzone() {
        if (!ActivityLauncher.isAppInstalled(context, "com.tencent.mobileqq")) {
            MessageUtils.showToast("抱歉！您还未安装手机QQ");
            if (-1 == shareMode) {
                this.finish();
            }
            return;
        }
        MessageUtils.showToast("正调起QQ分享，请稍后…");
        final Bundle params = new Bundle();
        // Bundle type 1 is the request type passed to shareToQzone alongside the list of image
        // URLs.
        params.putInt("req_type", 1);
        params.putString("title", shareTitle);
        params.putString("summary", shareSummary);
        params.putString("targetUrl", shareUrl);
        // The list may stay empty when there is no remote image and saving the icon fails.
        ArrayList<String> imageUrls = new ArrayList<String>();
        if (TextUtils.isEmpty(shareImage)) {
            if (saveShareImage()) {
                imageUrls.add(localImagePath);
            }
        } else {
            imageUrls.add(shareImage);
        }
        params.putStringArrayList("imageUrl", imageUrls);
        tencentApi.shareToQzone(this, params, qqListener);
    }

    private boolean saveShareImage() {
        File imageFile = new File(localImagePath);
        // An existing regular file is reused, so the icon is written at most once while the file
        // is kept.
        if (imageFile.exists() && imageFile.isFile()) {
            return true;
        }
        Bitmap iconBmp = BitmapFactory.decodeResource(getResources(),
                R.drawable.ic_launcher_512);
        FileOutputStream stream = null;
        try {
            // If something other than a regular file exists at the path, mkdirs is skipped and
            // opening the stream throws FileNotFoundException, which ends in false.
            if (!imageFile.exists()) {
                imageFile.getParentFile().mkdirs();
            }
            stream = new FileOutputStream(localImagePath);
            // PNG ignores the quality argument; the icon is written at full resolution.
            iconBmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
            stream.flush();
            // The media scan broadcast lets the system index the new file.
            context.sendBroadcast(new Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://"
                    + imageFile)));
            // Reached only after a successful write; on an exception the decoded bitmap is left
            // unrecycled.
            if (iconBmp != null && !iconBmp.isRecycled()) {
                iconBmp.recycle();
                System.gc();
            }
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached only through one of the catch blocks, after the stream is closed in finally.
        return false;
    }

    /**
     * Package-visible so that helpers holding this activity can end it too; in menu mode it does
     * nothing.
     */
    final void finishAfterShare() {
        if (-1 == shareMode) {
            return;
        }
        this.finish();
    }

    private void shareBySms() {
        Uri smsUri = Uri.parse("smsto:");
        Intent intent = new Intent(Intent.ACTION_VIEW, smsUri);
        // The body is the summary and the link joined by one space; the activity then closes
        // whatever the mode.
        intent.putExtra("sms_body", shareSummary + " " + shareUrl);
        intent.setType("vnd.android-dir/mms-sms");
        startActivity(intent);
        this.finish();
    }

    private void copyShareLink() {
        ClipboardUtils.copyToClipboard(context, shareUrl,
                "分享链接已成功复制到剪切板！");
    }

    /**
     * 分享按钮点击
     */
    public void btnShare(View v) {
        // Needs shareButtonIds sorted by value; an id not found gives a negative index, handled by
        // dispatchShare's default case.
        dispatchShare(Arrays.binarySearch(shareButtonIds, v.getId()));
    }

    @Override
    public void finish() {
        // Every finish, including the early one in onCreate, plays this bottom exit animation.
        super.finish();
        overridePendingTransition(0, R.anim.activity_bottom_out); // 退出动画
    }

    /**
     * QQ分享的回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.log("onActivityResult");
        // Only this request code goes to the Tencent SDK with qqListener; any other result goes to
        // the superclass and then may close the activity.
        if (requestCode == 10103) { // QQ分享请求码
            Tencent.onActivityResultData(requestCode, resultCode, data,
                    qqListener);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
            finishAfterShare();
        }
    }

    @Override
    public void onBackPressed() {
        // In menu mode the back key is swallowed, so the menu is left only through a share or some
        // other call to finish.
        if (-1 != shareMode) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        LogUtils.log("ShareActivity__onCreate" + String.valueOf(null != savedInstanceState));
        // A recreated instance finds the flag stored by onSaveInstanceState and closes before
        // reading extras or registering anything, so no share runs twice.
        if (null != savedInstanceState
                && savedInstanceState.getBoolean("isSave")) {
            finish();
            return;
        }
        context = this;
        // Width fills the screen, height wraps the content and the window sits at the bottom,
        // giving a bottom-sheet look.
        Window window = getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        this.readIntentExtras();
        this.initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.log("ShareActivity__onDestroy");
        // The early-finish path in onCreate never registers the receiver, and unregistering one
        // that was never registered would throw.
        if (receiverRegistered) {
            unregisterReceiver(shareReceiver);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtils.log("ShareActivity__onNewIntent");
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreate to close any instance the system recreates from saved state.
        outState.putBoolean("isSave", true);
    }
}
