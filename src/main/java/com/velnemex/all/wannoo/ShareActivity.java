/*
 * Shows a bottom sheet of share targets, or, when the starting intent carries a shareMode, goes
 * straight to one target while a loading view is shown. initData reads the title, description,
 * link and image from intent extras and may prefetch a thumbnail on a worker thread. toShare then
 * hands off to the WeChat, QQ, Qzone, SMS, clipboard or Alipay routine. Results come back through
 * the return value of each SDK send call, the QQ listener fed by onActivityResult, and a broadcast
 * with action "share" carrying errCode. All of these read shareMode: failure and cancel close the
 * activity only in direct mode, and otherwise the menu stays open.
 */
package com.velnemex.all.wannoo;

import com.velnemex.base.tools.ToolsText;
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
import android.view.Gravity;
import android.view.View;
import android.view.Window;

import com.alipay.share.sdk.openapi.APAPIFactory;
import com.alipay.share.sdk.openapi.APMediaMessage;
import com.alipay.share.sdk.openapi.APWebPageObject;
import com.alipay.share.sdk.openapi.IAPApi;
import com.alipay.share.sdk.openapi.SendMessageToZFB;
import com.squareup.picasso.Picasso;
import com.tencent.connect.common.Constants;
import com.tencent.connect.share.QQShare;
import com.tencent.connect.share.QzoneShare;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.velnemex.all.BaseActivity;
import com.velnemex.info.Info;
import com.velnemex.micromall.R;
import com.velnemex.base.tools.ToolsToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

public class ShareActivity extends BaseActivity {

    private Context context;
    private Tencent mTencent;
    private IWXAPI api;
    /**
     * Default link, replaced in initData when the intent carries a non-empty shareUrl extra.
     */
    private String shareUrl = Tools.getDownloadPgy();
    private String shareTitle;
    private String shareDescribe;
    private String shareImage;
    /**
     * Thumbnail for WeChat web-page shares. It is written from worker threads in initData and
     * shareWechat and read by shareWechat2, and stays null until a download finishes or the icon
     * fallback is set.
     */
    private Bitmap shareImageBitmap;
    /**
     * Path the bundled icon is saved to by islocalUrl, so QQ and Qzone can get a local image when
     * no shareImage was supplied.
     */
    private final String localImageUrl = Info.PATH_SAVE + "icon.png";
    private View layoutShare;
    private View layoutLoading;
    /**
     * -1 means menu mode: the share grid is shown and failures leave the activity open. Any other
     * value is a target index passed to toShare at start, and failures then finish the activity.
     */
    private int shareMode = -1;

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
        setContentView(R.layout.activity_share);
        Log.e(ShareActivity.class.getSimpleName(), "onCreate" + (savedInstanceState != null));
        // onSaveInstanceState stores isSave, so a Bundle carrying it means the activity is being
        // recreated. Here it is closed rather than starting the share again.
        if (null != savedInstanceState && savedInstanceState.getBoolean("isSave")) {
            //被回收可能,重新走了一遍初始化,关闭即可
            finish();
            return;
        }
        context = this;

        //设置弹降动画
        Window window = getWindow();
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, giving a full-width, content-height window
        // pinned to the bottom as a sheet.
        window.setLayout(-1, -2);
        window.setGravity(Gravity.BOTTOM);

        // Both SDK clients must exist before initData, because in direct mode initData starts the
        // share at once.
        mTencent = Tencent.createInstance(getString(com.velnemex.base.R.string.share_qq), this);
        api = WXAPIFactory.createWXAPI(this, getString(com.velnemex.base.R.string.scheme_wepay));
        // The receiver is registered before any share starts, so a result broadcast cannot arrive
        // unheard.
        registerBroadcast();
        initData();
        initView();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);//被回收时可能出现
        Log.e(ShareActivity.class.getSimpleName(), "onNewIntent");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e(ShareActivity.class.getSimpleName(), "onDestroy");
        unregisterBroadcast();
    }

    /**
     * 广播注册
     */
    private void registerBroadcast() {
        if (receiver == null) {
            return;
        }
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("share");
            registerReceiver(receiver, intentFilter);
        } catch (Exception e) {
        }
        /** 注册接收消息广播 */
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("share");
        registerReceiver(receiver, intentFilter);
    }

    /**
     * 删除广播
     */
    private void unregisterBroadcast() {
        if (receiver == null) {
            return;
        }
        // unregisterReceiver throws IllegalArgumentException for a receiver that was never
        // registered, as after the early return in onCreate; swallowing it lets onDestroy
        // complete.
        try {
            unregisterReceiver(receiver);
        } catch (Exception e) {
        }
    }

    /**
     * 参数初始化数据获取
     */
    private void initData() {
        Intent intent = getIntent();
        // A missing extra keeps the -1 default, that is, menu mode.
        shareMode = intent.getIntExtra("shareMode", shareMode);
        String str = intent.getStringExtra("shareTitle");
        //设置分享标题
        if (TextUtils.isEmpty(str)) {
            shareTitle = getString(com.galsara.sdk.R.string.app_name);
        } else {
            shareTitle = str;
        }
        //设置分享描述
        str = intent.getStringExtra("shareStr");
        if (TextUtils.isEmpty(str)) {
            // An empty description falls back to the title, so the summary repeats the title
            // instead of being blank.
            shareDescribe = shareTitle;
        } else {
            shareDescribe = str;
        }
        //链接地址
        str = intent.getStringExtra("shareUrl");
        if (!TextUtils.isEmpty(str)) {
            shareUrl = str;
        }
        //获取图片地地址
        shareImage = intent.getStringExtra("shareImage");
        // In direct mode the share starts here, before initView has run. In menu mode the
        // thumbnail is prefetched so a later WeChat tap can use it without waiting. A title of
        // "image" marks a local image-file share, which needs no download.
        if (-1 != shareMode) {
            toShare(shareMode);
        } else if (!TextUtils.isEmpty(shareImage) && !TextUtils.equals("image", shareTitle)) {
            loge.e("分享的图片地址__" + shareImage);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Picasso's get() blocks and may not run on the main thread, hence the
                        // worker thread. An 80x80 RGB_565 bitmap keeps the thumbnail small; on
                        // failure the field stays null and shareWechat retries.
                        shareImageBitmap = Picasso.with(context)
                                .load(shareImage).config(Bitmap.Config.RGB_565)
                                .resize(80, 80).get();
                    } catch (IOException e) {
                        e.printStackTrace();
                        Log.e("图片分享", "图片下载失败啦__" + e.toString());
                    }
                }
            }).start();
        }
    }

    /**
     * 界面初始化
     */
    private void initView() {
        layoutShare = findViewById(com.example.kotilnbase.R.id.layout);
        layoutLoading = findViewById(R.id.layout1);
        // The two layouts are exclusive: the grid in menu mode, the loading view while a direct
        // share runs.
        layoutShare.setVisibility(-1 == shareMode ? View.VISIBLE : View.GONE);
        layoutLoading.setVisibility(-1 == shareMode ? View.GONE : View.VISIBLE);
    }

    /**
     * Arrays.binarySearch needs this array sorted ascending by id value, and the index found is
     * the share type, so the order also fixes which button maps to which target.
     */
    private int[] btnIds = new int[]{//需要排序好,2分查找
            R.id.share00, R.id.share01, R.id.share02, R.id.share03,
            R.id.share10, R.id.share11, R.id.share12, R.id.share13,
    };

    /**
     * 分享点击事件 0-1微信 2-3QQ 4短信 5复制链接 6-7支付宝
     */
    public void btnShare(View view) {
        // A view id not in btnIds gives a negative index, which falls into toShare's default
        // branch. Example: share10 sits at index 4, so it starts the SMS share.
        toShare(Arrays.binarySearch(btnIds, view.getId()));
    }

    /**
     * 具体分享0-7和其他
     *
     * @param shareType 分享类型
     */
    private void toShare(int shareType) {
        switch (shareType) {
            case 0:
                //点击微信朋友圈分享
                shareWechat(0);
                break;
            case 1:
                //点击微信好友分享
                shareWechat(1);
                break;
            case 2:
                //点击QQ好友分享
                shareQQ();
                break;
            case 3:
                //点击QQ空间分享
                shareQzone();
                break;
            case 4:
                //点击短信分享
                shareMessage();
                break;
            case 5:
                //点击复制链接
                shareCopy();
                break;
            case 6:
                //点击支付宝好友分享
                shareAlipay(0);
                break;
            case 7:
                //点击支付宝生活圈分享
                shareAlipay(1);
                break;
            // Any index outside 0-7, including a negative binary-search result, returns to menu
            // mode so the user can pick again.
            default:
                shareMode = -1;
                layoutShare.setVisibility(View.VISIBLE);
                layoutLoading.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 微信分享
     *
     * @param position 0朋友圈,1微信好友
     */
    private void shareWechat(final int position) {
        //校验手机是否安装了微信
        if (!Tools.isPkgInstalled(context, "com.tencent.mm")) {
            ToolsToast.showToast("抱歉！您还未安装微信");
            // Every early exit calls noMenuResultClosed, which closes only in direct mode; in menu
            // mode the sheet stays open for another choice.
            noMenuResultClosed();
            return;
        }

        ToolsToast.showToast("正在调起微信分享,请稍等…");

        // With the title "image", shareImage is a local file path, and the image itself is sent
        // rather than a web page.
        if (TextUtils.equals("image", shareTitle)) {
            shareWechatImage(position);
            return;
        }
        // If the prefetch from initData has not finished or has failed, the download is retried on
        // a worker thread, which then calls shareWechat2 itself. Without a shareImage URL the
        // bundled icon is used at once.
        if (null == shareImageBitmap) {
            if (!TextUtils.isEmpty(shareImage)) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        loge.e("图片下载正常啦__");
                        try {
                            shareImageBitmap = Picasso.with(context)
                                    .load(shareImage).config(Bitmap.Config.RGB_565)
                                    .resize(80, 80).get();
                        } catch (IOException e) {
                            loge.e("图片下载失败啦__" + e.toString());
                            e.printStackTrace();
                            // A failed download still shares, using the app icon as the thumbnail.
                            shareImageBitmap = BitmapFactory.decodeResource(getResources(), com.velnemex.base.R.mipmap.icon);
                        }
                        // Runs on the worker thread, after the bitmap field is set.
                        shareWechat2(position);

                    }
                }).start();
                loge.e("TextUtils.isEmpty(shareImage) || null == shareImageBitmap 重置图片对象");
                // Returning here stops a second shareWechat2 call from the main thread while the
                // download is pending.
                return;
            } else {
                shareImageBitmap = BitmapFactory.decodeResource(getResources(), com.velnemex.base.R.mipmap.icon);
            }
        }
        shareWechat2(position);

    }

    private void shareWechat2(int position){
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        if (0 == position) {
            // For the timeline the description becomes the title unless it contains "http".
            // Example: the description "Spring sale" gives the title "Spring sale", while a
            // description holding a link falls back to shareTitle.
            msg.title = shareDescribe.contains("http") ? shareTitle : shareDescribe;
        } else {
            msg.title = shareTitle;
        }
        msg.description = shareDescribe;

        msg.setThumbImage(shareImageBitmap);
        loge.e("设置图片完成,准备分享");
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The timestamp suffix gives each request its own transaction string.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        //0朋友圈,1微信好友
        req.scene = 0 == position ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        // True only means the request was handed over; the outcome is handled by receiver when a
        // share broadcast arrives.
        boolean sen = api.sendReq(req);
        if (!sen) {
            ToolsToast.showToast("微信分享出问题啦!请重试");
            if (-1 != shareMode) finish();
        }
    }

    /**
     * @param shareType 0朋友圈
     */
    private void shareWechatImage(int shareType) {
        WXImageObject imgObj = new WXImageObject();
        // WeChat gets the file path itself; the same path is decoded below only to build the
        // thumbnail.
        imgObj.setImagePath(shareImage);

        //初始化WXMediaObject，将imgObj作为mediaObject传入
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;

        //设置缩略图
        Bitmap thumbBmp = BitmapFactory.decodeFile(shareImage);
        // decodeFile returns null for an unreadable path; the share then ends with a hint, as
        // when WeChat is not reached.
        if (null == thumbBmp) {
            ToolsToast.showToast("微信分享出问题啦!请重试");
            noMenuResultClosed();
            return;
        }
        // The full-size decode is recycled as soon as the 150x150 copy exists.
        Bitmap bmp = Bitmap.createScaledBitmap(thumbBmp, 150, 150, true);
        thumbBmp.recycle();
        msg.thumbData = WeChatUtil.bmpToByteArray(bmp, true);
        //构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "img" + System.currentTimeMillis();
        req.message = msg;
        // Type 0 posts to the timeline, and any other value to a chat session.
        req.scene = shareType == 0 ? SendMessageToWX.Req.WXSceneTimeline
                : SendMessageToWX.Req.WXSceneSession;

        //调用api接口，发送数据到微信
        boolean result = api.sendReq(req);
        loge.e("分享最后一步...结果:" + String.valueOf(result));
        if (!result) {
            ToolsToast.showToast("微信分享出问题啦!请重试");
            if (-1 != shareMode) finish();
        }
    }

    /**
     * QQ好友分享
     */
    private void shareQQ() {
        //校验手机是否安装了QQ
        if (!Tools.isPkgInstalled(context, "com.tencent.mobileqq") &&
                !Tools.isPkgInstalled(context, "com.tencent.tim")) {
            // Reached only when neither the QQ nor the TIM package is installed; either one is
            // enough for the share to go ahead.
            ToolsToast.showToast("抱歉！您还未安装手机QQ");
            noMenuResultClosed();
            return;
        }

        ToolsToast.showToast("正调起QQ分享，请稍后…");

        final Bundle params = new Bundle();
        params.putString(QQShare.SHARE_TO_QQ_TITLE, shareTitle);
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY, shareDescribe);
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, shareUrl);
        // An explicit shareImage URL wins. Otherwise the bundled icon is offered as a local file,
        // and if saving it fails the share goes out without an image.
        if (TextUtils.isEmpty(shareImage)) {
            if (islocalUrl()) {
                params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, localImageUrl);
            }
        } else {
            params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, shareImage);
        }

        // The result returns through onActivityResult, which passes it to qqShareListener.
        mTencent.shareToQQ(this, params, qqShareListener);
    }

    /**
     * 空间分享
     */
    private void shareQzone() {
        //校验手机是否安装了QQ
        if (!Tools.isPkgInstalled(context, "com.tencent.mobileqq") &&
                !Tools.isPkgInstalled(context, "com.tencent.tim")) {
            ToolsToast.showToast("抱歉！您还未安装手机QQ");
            noMenuResultClosed();
            return;
        }

        ToolsToast.showToast("正调起QQ分享，请稍后…");

        final Bundle params = new Bundle();
        // Qzone takes a list of image URLs. Here it holds at most one entry, and it is empty when
        // there is no shareImage and the icon cannot be saved.
        params.putInt(QzoneShare.SHARE_TO_QZONE_KEY_TYPE, QzoneShare.SHARE_TO_QZONE_TYPE_IMAGE_TEXT);
        params.putString(QzoneShare.SHARE_TO_QQ_TITLE, shareTitle);
        params.putString(QzoneShare.SHARE_TO_QQ_SUMMARY, shareDescribe);
        params.putString(QzoneShare.SHARE_TO_QQ_TARGET_URL, shareUrl);
        ArrayList<String> imageUrls = new ArrayList<>();
        if (TextUtils.isEmpty(shareImage)) {
            if (islocalUrl()) {
                imageUrls.add(localImageUrl);
            }
        } else {
            imageUrls.add(shareImage);
        }
        params.putStringArrayList(QzoneShare.SHARE_TO_QQ_IMAGE_URL, imageUrls);
        mTencent.shareToQzone(this, params, qqShareListener);
    }

    /**
     * 本地图标是否可用,没有时先保存到本地
     * 已存在或保存成功 true
     * 保存失败 false
     *
     * @return 是否存在
     */
    private boolean islocalUrl() {
        // Stays false on any I/O failure, so callers leave the image out.
        boolean hasLocalUrl = false;
        File file = new File(localImageUrl);
        // An existing file is reused, so the icon is written only once.
        if (file.exists() && file.isFile()) {
            return true;
        }
        Bitmap icon = BitmapFactory.decodeResource(getResources(), com.velnemex.base.R.mipmap.icon);
        // 创建文件夹存放图片
        FileOutputStream stream = null;
        try {
            if (!file.exists()) {
                // Parent directories are created first; otherwise FileOutputStream throws
                // FileNotFoundException.
                File fileBaseDir = file.getParentFile();
                fileBaseDir.mkdirs();
            }
            stream = new FileOutputStream(localImageUrl);
            // The quality value is ignored for PNG, which is lossless.
            icon.compress(Bitmap.CompressFormat.PNG, 100, stream);
            stream.flush();
            // 发送一个广播到媒体库
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file)));
            if (icon != null && !icon.isRecycled()) {
                icon.recycle();
                System.gc();
            }
            hasLocalUrl = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The stream is closed on every path, including after a failed write.
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return hasLocalUrl;
    }

    /**
     * Shared by shareQQ and shareQzone: completion always finishes, while cancel and error close
     * only in direct mode.
     */
    private IUiListener qqShareListener = new IUiListener() {
        @Override
        public void onCancel() {
            noMenuResultClosed();
        }

        @Override
        public void onComplete(Object o) {
            ToolsToast.showToast("QQ分享成功");
            finish();
        }

        @Override
        public void onError(UiError uiError) {
            ToolsToast.showToast("QQ分享异常\n" + uiError.errorMessage);
            noMenuResultClosed();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        loge.e("onActivityResult");
        // QQ results must go through Tencent.onActivityResultData, or qqShareListener is never
        // called. Any other request is treated as having no share result.
        if (requestCode == Constants.REQUEST_QQ_SHARE) {
            Tencent.onActivityResultData(requestCode, resultCode, data, qqShareListener);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
            noMenuResultClosed();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Marker that onCreate reads to detect recreation.
        outState.putBoolean("isSave", true);
    }

    /**
     * 无分享结果或分享失败能关闭界面
     * 且 没有主动调用了分享
     */
    private void noMenuResultClosed() {
        // A no-op in menu mode, which leaves the sheet open for another choice.
        if (-1 != shareMode) finish();
    }

    /**
     * 调起短信分享
     */
    private void shareMessage() {
        try {
            // This local shadows the field: the body is the description, a space, then the link,
            // such as "Spring sale" followed by the URL.
            String shareUrl = shareDescribe + " " + this.shareUrl;
            Uri smsToUri = Uri.parse("smsto:");
            Intent intent = new Intent(Intent.ACTION_VIEW, smsToUri);
            intent.putExtra("sms_body", shareUrl);
            // The MIME type selects the messaging app, and sms_body prefills the text.
            intent.setType("vnd.android-dir/mms-sms");
            startActivity(intent);
            // startActivity returns no result, so the sheet closes as soon as the messaging app is
            // launched.
            finish();
        } catch (Exception e) {
            ToolsToast.showToast("抱歉！该设备不支持分享到短信");
            Tools.uMengError(context, "短信分享", e);
        }
    }

    /**
     * 分享连接复制到粘贴板上
     */
    private void shareCopy() {
        // The activity is not finished after copying, so in direct mode the loading view stays
        // until the user leaves.
        ToolsText.copy(context, shareUrl, "分享链接已成功复制到剪切板！");
    }

    //接收微信分享结果
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing errCode reads as -3, which counts as a failure and shows the failure hint.
            int errCode = intent.getIntExtra("errCode", -3);
            if (errCode == 0) {
                ToolsToast.showToast("分享成功！");
                finish();
            } else {
                //-2为取消,不提示
                if (-2 != errCode) {
                    ToolsToast.showToast("分享失败！");
                }
                noMenuResultClosed();
            }
        }
    };

    @Override
    public void finish() {
        super.finish();
        // Every finish, including those from the listener and the receiver, slides the sheet out
        // downward with no enter animation for the next screen.
        overridePendingTransition(0, com.velnemex.base.R.anim.out_to_bottom);
    }

    /**
     * 支付宝分享
     *
     * @param shareType 0好友 1生活圈
     */
    private void shareAlipay(int shareType) {
        // The Alipay client is created on each call, unlike the QQ and WeChat clients built in
        // onCreate.
        IAPApi api = APAPIFactory.createZFBApi(getApplicationContext(),
                getString(com.velnemex.base.R.string.share_alipay), false);

        // 判断是否安装支付宝
        if (!api.isZFBAppInstalled()) {
            ToolsToast.showToast("抱歉！您还未安装手机支付宝");
            noMenuResultClosed();
            return;
        }

        // Friend shares need isZFBSupportAPI, while life-circle shares need an Alipay version code
        // of at least 84.
        if ((0 == shareType && !api.isZFBSupportAPI()) || (1 == shareType && 84 > api.getZFBVersionCode())) {
            ToolsToast.showToast("抱歉！您的支付宝版本过低，请先升级");
            noMenuResultClosed();
            return;
        }

        ToolsToast.showToast("正调起支付宝分享，请稍后…");

        // 初始化一个APWebPageObject对象
        APWebPageObject webPageObject = new APWebPageObject();
        webPageObject.webpageUrl = shareUrl;


        // 构造一个APMediaMessage对象
        APMediaMessage mediaMessage = new APMediaMessage();
        mediaMessage.mediaObject = webPageObject;
        mediaMessage.title = shareTitle;
        mediaMessage.description = shareDescribe;
        if (TextUtils.isEmpty(shareImage)) {
            mediaMessage.setThumbImage(BitmapFactory.decodeResource(getResources(), com.velnemex.base.R.mipmap.icon));
        } else {
            // A remote image is passed by URL; only the bundled icon fallback is set as a bitmap.
            mediaMessage.thumbUrl = shareImage;
        }
        // 构造一个Req
        SendMessageToZFB.Req req = new SendMessageToZFB.Req();
        req.message = mediaMessage;
        req.transaction = "WebShare" + String.valueOf(System.currentTimeMillis());

        // 1生活圈,其他好友
        if (1 == shareType) {
            req.scene = 1;
        } else {
            req.scene = 0;
        }

        // 调用api接口发送数据到支付宝
        if (!api.sendReq(req)) {
            ToolsToast.showToast("支付宝无法正常打开,请稍后重试");
            noMenuResultClosed();
        }
    }

    @Override
    public void onBackPressed() {
        // In menu mode Back does nothing; only in direct mode does it close the activity.
        if (-1 != shareMode) super.onBackPressed();
    }
}
