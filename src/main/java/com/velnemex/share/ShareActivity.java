/*
 * Shows a goods share card (banner, title, prices and a QR code of the share URL) and sends its
 * content to WeChat, QQ or Alipay, copies the URL, or saves the card as an image. onCreate reads a
 * ShareExtra from the intent, then initView either shows a menu of targets (DEF mode) or starts
 * the share at once behind a loading view. Results arrive through the QQ listener,
 * onActivityResult, failed SDK sends or a "shareAction" broadcast, and each path ends in
 * showResult, which decides whether to finish. isClosed and mShareType are shared by the lifecycle
 * callbacks so that coming back from an external share app closes the page, except after a picture
 * share. Saving needs the storage permission; when it is missing, the save resumes in
 * onRequestPermissionsResult.
 */
package com.velnemex.share;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.share.sdk.openapi.APAPIFactory;
import com.alipay.share.sdk.openapi.APImageObject;
import com.alipay.share.sdk.openapi.APMediaMessage;
import com.alipay.share.sdk.openapi.APWebPageObject;
import com.alipay.share.sdk.openapi.IAPApi;
import com.alipay.share.sdk.openapi.SendMessageToZFB;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.socks.library.KLog;
import com.tencent.connect.common.Constants;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.velnemex.adapter.AdapterShare;
import com.velnemex.adapter.iface.OnItemListener;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.all.wannoo.WeChatUtil;
import com.velnemex.tools.ToolsDialog;
import com.velnemex.activity.BaseActivity;
import com.velnemex.tools.ToolsImage;
import com.velnemex.tools.ToolsQrcode;
import com.velnemex.user.share.InfoShare;
import com.velnemex.user.share.WannooShareExtra;
import com.velnemex.user.share.WannooShareHelper;
import com.velnemex.user.share.WannooShareMode;
import com.velnemex.user.share.WannooShareResult;
import com.velnemex.utils.ToolsPermissionManagement;
import com.velnemex.base.tools.ToolsToast;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;

public class ShareActivity extends BaseActivity {

    /**
     * Marker put in mShareType when the picture entry of the menu is tapped; while it is set,
     * onPause and onResume no longer close the page.
     */
    private static final String PIC = "pic";
    /**
     * Request code sent by isGetPermission and matched in onRequestPermissionsResult; other codes
     * are ignored there.
     */
    private static final int SAVE_IMAGE_PERMISSION = 123;

    /**
     * Set on the first pause, unless a picture share is in progress. The next onResume then
     * finishes, so the page closes once the user returns from the app it opened.
     */
    private boolean isClosed;
    /**
     * Stays null until the picture entry is tapped, and nothing resets it afterwards.
     */
    private String mShareType;

    /**
     * The first onResume after onCreate never finishes, because isClosed only becomes true in
     * onPause.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!TextUtils.equals(PIC, mShareType)) {
            if (isClosed) {
                finish();
            }
        }

        Tools.uMengOnResume(context);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (!TextUtils.equals(PIC, mShareType)) {
            isClosed = true;
        }

        Tools.uMengOnPause(this);
    }

    /**
     * Read once from the "wannooData" extra in onCreate; every share and view method reads it and
     * assumes it is non-null.
     */
    private ShareExtra shareExtra;

    /**
     * Ids read from string resources; an empty id makes the matching share method report FAILED
     * instead of calling its SDK.
     */
    private String appIdAlipay;
    private String appIdQQ;
    private String appIdWechat;

    /**
     * Steps run in a fixed order. App ids must be loaded before initView, because initData and
     * share read them. The receiver is registered before initView, which may start a share at once
     * in direct mode. Any exception during setup shows a toast and finishes the page.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.velnemex.micromall.R.layout.activity_share_goods);
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        try {
            initAppId();
            shareExtra = getIntent().getParcelableExtra("wannooData");
            KLog.e("ShareActivity" + shareExtra);
            registerBroadcast();
            initView();
        } catch (Exception e) {
            Log.e("分享", "页面有问题", e);
            ToolsToast.showToast("抱歉！这个功能出了点问题,用不了。");
            finish();
        }
    }

    private void initAppId() {
        appIdAlipay = getString(com.velnemex.base.R.string.share_alipay);
        appIdQQ = getString(com.velnemex.base.R.string.share_qq);
        appIdWechat = getString(com.velnemex.base.R.string.scheme_wepay);
    }

    /**
     * Only calls super; the new intent is not read, so shareExtra keeps the value from the first
     * launch.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

    }

    /**
     * Unregistering is wrapped in try/catch because registration may have failed; the platform
     * throws when an unregistered receiver is removed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterBroadcast();
    }

    /**
     * Builds the menu only when a WeChat id exists, otherwise the adapter gets an empty list. Both
     * entries carry WECHAT mode; the click listener in initView tells them apart by position, with
     * index 1 being the picture entry.
     */
    private void initData(AdapterShare adapterShare) {
        final ArrayList<InfoShare> list = new ArrayList<>();
        list.clear();
        if (!TextUtils.isEmpty(appIdWechat)) {
            list.add(new InfoShare(com.velnemex.micromall.R.drawable.share_wx, "微信好友", WannooShareMode.WECHAT));
            list.add(new InfoShare(com.velnemex.micromall.R.drawable.share_picture, "分享图片", WannooShareMode.WECHAT));
        }
        adapterShare.setData(list);
    }

    /**
     * The title-bar save button saves the card view in DEF mode once permission is granted. In DEF
     * mode a horizontal one-row grid lists the targets. Any other mode hides the menu, shows the
     * loading view and shares straight away with that mode.
     */
    private void initView() {
        TextView titleText = findViewById(com.example.kotilnbase.R.id.wannoo_title_text);
        titleText.setText("创建分享");

        setTitleRight("保存图片", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isGetPermission()) {
                    return;
                }
                View goodsShareView = findViewById(com.velnemex.micromall.R.id.goods_share);
                WannooShareHelper.saveView(context, goodsShareView, WannooShareMode.DEF);
            }
        });
        initShareExtraText();
        initBanner();
        if (WannooShareMode.DEF == shareExtra.getShareMode()) {
            final RecyclerView shareRecycler = findViewById(com.velnemex.micromall.R.id.wannoo_share_recycler);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 1);
            gridLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
            shareRecycler.setLayoutManager(gridLayoutManager);
            AdapterShare adapterShare = new AdapterShare(new OnItemListener<InfoShare>() {
                @Override
                public void click(View view, int position, InfoShare data) {
                    // Position 1 is the second entry added by initData, the picture share. It
                    // saves the card to a file and hands the path to WannooShareHelper as an image
                    // share; any other position shares by the entry's mode.
                    if (position == 1) {
                        // Set before the permission check, so that onRequestPermissionsResult, and
                        // the pause caused by the permission dialog, treat this as a picture
                        // share.
                        mShareType = PIC;
                        if (!isGetPermission()) {
                            return;
                        }
                        View goodsShareView = findViewById(com.velnemex.micromall.R.id.goods_share);
                        String path = WannooShareHelper.saveView(context, goodsShareView, WannooShareMode.OTHER);
                        KLog.e("shareExtra" + path);
                        // This local WannooShareExtra shadows the field; the field shareExtra is
                        // left unchanged.
                        WannooShareExtra shareExtra = new WannooShareExtra();
                        shareExtra.setShareImage(true);
                        shareExtra.setShareImagePath(path);
                        WannooShareHelper.toShare(context, shareExtra);
                    } else {
                        share(data.getShareMode());
                    }
                }
            });
            shareRecycler.setAdapter(adapterShare);
            initData(adapterShare);
        } else {
            final View shareLayout = findViewById(com.velnemex.micromall.R.id.wannoo_share_layout);
            final View shareLoading = findViewById(com.velnemex.micromall.R.id.wannoo_share_layout_loading);
            shareLayout.setVisibility(View.GONE);
            shareLoading.setVisibility(View.VISIBLE);
            share(shareExtra.getShareMode());
        }
    }

    /**
     * Fills the card: QR code from the share URL, an optional struck-through old price, the title
     * and a combined price. For example, price "9.9" and credit "100" give "¥9.9+100积分". The
     * separate unit text is set but hidden.
     */
    private void initShareExtraText() {
        TextView priceUnitText = findViewById(com.velnemex.micromall.R.id.goods_unit);
        TextView titleText = findViewById(com.velnemex.micromall.R.id.goods_name);
        TextView priceText = findViewById(com.velnemex.micromall.R.id.goods_price);
        TextView priceOldText = findViewById(com.velnemex.micromall.R.id.goods_old_price);
        ImageView qRCodeImage = findViewById(com.velnemex.micromall.R.id.goods_qr_code);

        ToolsQrcode.imageViewSetQRCodeNoPading(qRCodeImage, shareExtra.getShareUrl());

        String oldPrice = shareExtra.getOldPrice();
        // With an empty old price the old-price view keeps its layout text and paint flags.
        if (!TextUtils.isEmpty(oldPrice)) {
            priceOldText.getPaint().setAntiAlias(true);//抗锯齿
            //原价设置中划线
            priceOldText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            priceOldText.setText("零售价:" + oldPrice);
        }
        titleText.setText(shareExtra.getShareTitle());
        priceUnitText.setText("¥");
        priceUnitText.setVisibility(View.GONE);
        priceText.setText("¥" + shareExtra.getPrice() + "+" + shareExtra.getDbgd_credit() + "积分");
    }

    /**
     * Autoplay is off, so the banner only changes when swiped. Each banner entry must be a String,
     * because GlideImageLoader casts the path to String.
     */
    private void initBanner() {
        Banner banner = findViewById(com.velnemex.micromall.R.id.goods_banner);
        banner.setBannerStyle(2);
        banner.setIndicatorGravity(7);
        banner.setImageLoader(new GlideImageLoader());
        banner.setImages(shareExtra.getBannerArray());
        banner.isAutoPlay(false);
        banner.start();
    }

    /**
     * Sends WeChat, QQ and Alipay modes, main and timeline variants alike, to their handlers. URL
     * copies the share URL; every other mode, DEF included, does nothing.
     */
    private void share(WannooShareMode shareMode) {
        switch (shareMode) {
            case WECHAT:
            case WECHAT_MOMENTS:
                shareWechat(shareMode);
                break;
            case QQ:
            case QQ_QZONE:
                shareQQ(shareMode);
                break;
            case ALIPAY:
            case ALIPAY_TIMELINE:
                shareAlipay(shareMode);
                break;
            case URL:
                ShareHelper.copyText(context, shareExtra.getShareUrl());
                break;
            default:
                break;
        }
    }

    /**
     * A webpage or mini-program share that has a thumbnail path first loads it with Glide as a
     * 150x150 bitmap. It continues asynchronously in the two-argument overload, with null if
     * loading fails, and returns so the message is not sent twice. Image shares, and shares with
     * no thumbnail path, go straight to the overload with null.
     */
    private void shareWechat(final WannooShareMode shareMode) {
        //分享到微信
        if (TextUtils.isEmpty(appIdWechat)) {
            showResult(WannooShareResult.FAILED, "当前应用不支持微信分享");
            return;
        }

        if (!shareExtra.isShareImage()) {
            String path = shareExtra.getShareThumbImage();
            if (!TextUtils.isEmpty(path)) {
                Glide.with(this)
                        .asBitmap()
                        .load(path)
                        .into(new SimpleTarget<Bitmap>(150, 150) {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                shareWechat(shareMode, resource);
                            }

                            @Override
                            public void onLoadFailed(Drawable errorDrawable) {
                                super.onLoadFailed(errorDrawable);
                                shareWechat(shareMode, null);
                            }
                        });
                return;
            }
        }

        shareWechat(shareMode, null);
    }


    /**
     * Builds one of three WeChat messages: an image from a local file, a mini program, or a
     * webpage. It sends the message to the chat scene, or to the timeline for WECHAT_MOMENTS. The
     * bitmap argument is used only in the webpage branch. When sendReq returns false, the result
     * is reported as ERROR.
     */
    private void shareWechat(WannooShareMode shareMode, Bitmap bitmap) {
        IWXAPI api = WXAPIFactory.createWXAPI(getApplicationContext(), appIdWechat);
        WXMediaMessage msg = new WXMediaMessage();
        String title, desc;
        int scene = SendMessageToWX.Req.WXSceneSession;

        if (shareMode == WannooShareMode.WECHAT_MOMENTS) {
            scene = SendMessageToWX.Req.WXSceneTimeline;
        }

        if (shareExtra.isShareImage()) {
            String path = shareExtra.getShareImagePath();

            BitmapFactory.Options options = new BitmapFactory.Options();
            // RGB_565 uses 2 bytes per pixel instead of 4, which halves the memory of the decoded
            // image.
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            Bitmap bmp = BitmapFactory.decodeFile(path, options);

            WXImageObject imageObject = new WXImageObject(bmp);
            msg.mediaObject = imageObject;

            // The thumbnail is scaled from the full image before the full image is recycled; the
            // image object is built from that same bitmap.
            Bitmap thumb = Bitmap.createScaledBitmap(bmp, 150, 150, true);

            bmp.recycle();

            msg.thumbData = WeChatUtil.bmpToByteArray(thumb, true);
        } else if (shareExtra.isShareMini()) {
            WXMiniProgramObject object = new WXMiniProgramObject();
            object.webpageUrl = "http://www.qq.com";
            object.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;
            object.userName = shareExtra.getMinapp().getOriginalId();
            object.path = shareExtra.getMinapp().getPath();
            msg.mediaObject = object;
            msg.title = shareExtra.getMinapp().getTitle();
            msg.description = shareExtra.getShareDesc();

            // The mini-program thumbnail is rebuilt from the HD image data and scaled to 200x200,
            // larger than the 150x150 used for the other thumbnails.
            Bitmap image = Tools.getImage(shareExtra.getMinapp().getHdImageData());
            Bitmap bmp = Bitmap.createScaledBitmap(image, 200, 200, true);
            image.recycle();
            msg.thumbData = WeChatUtil.bmpToByteArray(bmp, true);
        } else {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = shareExtra.getShareUrl();
            msg.mediaObject = webpage;
            title = shareExtra.getShareTitle();
            desc = shareExtra.getShareDesc();

            // Only the timeline chooses the title by content. If the description contains "http",
            // the title is used; otherwise the description becomes the title. For example, a
            // description "Great deal" gives a timeline title of "Great deal". Chats always use
            // the title.
            if (scene == SendMessageToWX.Req.WXSceneTimeline) {
                if (desc.contains("http")) {
                    msg.title = title;
                } else {
                    msg.title = desc;
                }
            } else {
                msg.title = title;
            }

            msg.description = desc;

            KLog.e("图片是否为空__" + (bitmap == null));
            if (bitmap != null) {
                msg.setThumbImage(bitmap);
            } else {
                // Without a loaded thumbnail, the app icon resource is used instead.
                Bitmap bmp = BitmapFactory.decodeResource(getResources(), com.velnemex.base.R.mipmap.icon);
                msg.setThumbImage(bmp);
            }
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = msg;
        req.scene = scene;

        boolean isSend = api.sendReq(req);
        if (!isSend) {
            showResult(WannooShareResult.ERROR, "微信分享调用失败");
        }
    }

    /**
     * Image shares pass only the local image path. Other shares pass title, summary and target
     * URL, plus a thumbnail. A remote thumbnail URL is used when one is given, else the saved icon
     * path from ShareHelper if that is non-empty. QQ_QZONE adds the flag that opens the QZone
     * dialog. The outcome reaches qqShareListener either directly or through onActivityResult.
     */
    private void shareQQ(WannooShareMode shareMode) {
        //分享到QQ
        if (TextUtils.isEmpty(appIdQQ)) {
            showResult(WannooShareResult.FAILED, "当前应用不支持QQ分享");
            return;
        }

        Tencent mTencent = Tencent.createInstance(appIdQQ, getApplicationContext());
        Bundle shareParams = new Bundle();
        int shareType;
        if (shareExtra.isShareImage()) {
            shareType = QQShare.SHARE_TO_QQ_TYPE_IMAGE;

            shareParams.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, shareType);
            shareParams.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, shareExtra.getShareImagePath());

        } else {
            shareType = QQShare.SHARE_TO_QQ_TYPE_DEFAULT;

            shareParams.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, shareType);
            shareParams.putString(QQShare.SHARE_TO_QQ_TITLE, shareExtra.getShareTitle());
            shareParams.putString(QQShare.SHARE_TO_QQ_SUMMARY, shareExtra.getShareDesc());
            shareParams.putString(QQShare.SHARE_TO_QQ_TARGET_URL, shareExtra.getShareUrl());

            String path = shareExtra.getShareThumbImage();
            if (TextUtils.isEmpty(path)) {
                path = ShareHelper.getIconSavePath(context);
                if (!TextUtils.isEmpty(path)) {
                    shareParams.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, path);
                }
            } else {
                shareParams.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, path);
            }
        }
        shareParams.putString(QQShare.SHARE_TO_QQ_APP_NAME, getString(com.velnemex.base.R.string.wannoo_app_name));

        if (shareMode == WannooShareMode.QQ_QZONE) {
            shareParams.putInt(QQShare.SHARE_TO_QQ_EXT_INT, QQShare.SHARE_TO_QQ_FLAG_QZONE_AUTO_OPEN);
        }

        mTencent.shareToQQ(this, shareParams, qqShareListener);
    }

    /**
     * The checks run in order, each reporting FAILED and stopping: app id, Alipay installed, API
     * supported, and for timeline shares a minimum app version code of 84. Image shares send a
     * local path. Page shares send URL, title and description with a thumbnail URL or the app
     * icon.
     */
    private void shareAlipay(WannooShareMode shareMode) {
        //分享到支付宝
        if (TextUtils.isEmpty(appIdAlipay)) {
            showResult(WannooShareResult.FAILED, "当前应用不支持支付宝分享");
            return;
        }

        IAPApi api = APAPIFactory.createZFBApi(getApplicationContext(), appIdAlipay, false);
        if (!api.isZFBAppInstalled()) {
            showResult(WannooShareResult.FAILED, "您的设备上未找到支付宝");
            return;
        }
        if (!api.isZFBSupportAPI()) {
            showResult(WannooShareResult.FAILED, "当前支付宝版本不支持分享");
            return;
        }
        if ((shareMode == WannooShareMode.ALIPAY_TIMELINE) && (api.getZFBVersionCode() < 84)) {
            showResult(WannooShareResult.FAILED, "当前支付宝版本不支持分享到生活圈");
            return;
        }

        APMediaMessage msg = new APMediaMessage();
        if (shareExtra.isShareImage()) {
            APImageObject imageObject = new APImageObject();
            imageObject.setImagePath(shareExtra.getShareImagePath());
            msg.mediaObject = imageObject;
        } else {
            APWebPageObject pageObject = new APWebPageObject();
            pageObject.webpageUrl = shareExtra.getShareUrl();
            msg.mediaObject = pageObject;
            msg.title = shareExtra.getShareTitle();
            msg.description = shareExtra.getShareDesc();

            String icon = shareExtra.getShareThumbImage();
            if (TextUtils.isEmpty(icon)) {
                // The icon bitmap is recycled right after setThumbImage, so that call must take
                // what it needs from the bitmap before returning.
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), com.velnemex.base.R.mipmap.icon);
                msg.setThumbImage(bitmap);
                bitmap.recycle();
            } else {
                msg.thumbUrl = icon;
            }
        }

        SendMessageToZFB.Req req = new SendMessageToZFB.Req();
        req.message = msg;

        // Only timeline shares set a scene; other shares keep the request's default scene.
        if (shareMode == WannooShareMode.ALIPAY_TIMELINE) {
            req.scene = SendMessageToZFB.Req.ZFBSceneTimeLine;
        }

        boolean isSend = api.sendReq(req);
        if (!isSend) {
            showResult(WannooShareResult.ERROR, "支付宝分享调用失败");
        }
    }

    /**
     * Turns each QQ callback into a result: cancel gives CANCEL, complete gives OK and closes the
     * page, and an error gives ERROR with the SDK message appended.
     */
    private IUiListener qqShareListener = new IUiListener() {
        @Override
        public void onCancel() {
            showResult(WannooShareResult.CANCEL, "您取消了QQ分享");
        }

        @Override
        public void onComplete(Object response) {
            showResult(WannooShareResult.OK, "QQ分享成功");
        }

        @Override
        public void onError(UiError e) {
            showResult(WannooShareResult.ERROR, "QQ分享异常\n" + e.errorMessage);
        }
    };

    /**
     * Closes only in direct-share mode, where there is no menu to return to; in DEF mode the menu
     * stays open so the user can pick again.
     */
    private void noMenuResultClosed() {
        if (WannooShareMode.DEF != shareExtra.getShareMode()) {
            finish();
        }
    }

    /**
     * Always shows the message. OK finishes the page in every mode; any other result closes it
     * only outside DEF mode.
     */
    private void showResult(WannooShareResult result, String message) {
        ToolsToast.showToast(message);
        if (WannooShareResult.OK == result) {
            finish();
        } else {
            noMenuResultClosed();
        }
    }

    /**
     * The QQ request code is handed to the Tencent SDK, which calls qqShareListener. Any other
     * returning activity counts as a finished share, and the page closes in direct-share mode.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Constants.REQUEST_QQ_SHARE) {
            Tencent.onActivityResultData(requestCode, resultCode, data, qqShareListener);
        } else {
            noMenuResultClosed();
        }
    }

    /**
     * Banner loader that passes each banner entry, cast to String, to ToolsImage.
     */
    class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            ToolsImage.loader((String) path, imageView);
        }
    }

    /**
     * Results arrive as a "shareAction" broadcast whose "resultCode" extra is an ordinal of
     * WannooShareResult. A missing extra defaults to 3, and any out-of-range code is dropped silently
     * rather than throwing, so a bad sender cannot crash the page or close it.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            WannooShareResult[] results = WannooShareResult.values();
            int resultCode = intent.getIntExtra("resultCode", 3);
            if (resultCode < 0 || resultCode >= results.length) {
                return;
            }
            WannooShareResult result = results[resultCode];
            String message = intent.getStringExtra("resultMessage");
            showResult(result, message);
        }
    };

    /**
     * Registration failures are logged and not rethrown, so the page still opens; it then gets no
     * broadcast results.
     */
    private void registerBroadcast() {
        try {
            IntentFilter filter = new IntentFilter();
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


    /**
     * 申请权限
     */
    private boolean isGetPermission() {
        // Returns true at once below API 23 or when storage write is already granted. Otherwise it
        // shows a hint, asks for the permission and returns false, so the caller stops and the
        // work resumes in onRequestPermissionsResult.
        boolean isGet = true;
        //保存图片加存储权限;SDK23动态化权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            isGet = false;
            ToolsToast.showToast("保存图片，需要授权应用使用设备的存储空间，"
                    + "请点击允许");
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, SAVE_IMAGE_PERMISSION);
        }

        return isGet;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (SAVE_IMAGE_PERMISSION == requestCode) {
            // The permission dialog paused the page without leaving it, so that pause must not close it.
            isClosed = false;
            // On grant it repeats the save in DEF mode. When the picture entry started the
            // request, it also shares the saved image. An empty or denied result instead offers a
            // dialog that opens the app's permission settings.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                View goodsShareView = findViewById(com.velnemex.micromall.R.id.goods_share);
                String path = WannooShareHelper.saveView(context, goodsShareView, WannooShareMode.DEF);
                if (TextUtils.equals(PIC, mShareType)) {
                    WannooShareExtra shareExtra = new WannooShareExtra();
                    shareExtra.setShareImage(true);
                    shareExtra.setShareImagePath(path);
                    WannooShareHelper.toShare(context, shareExtra);
                }
            } else {
                String content = "您未授权应用使用设置的存储空间，无法正常保存分享图片。\n是否跳转应用权限设置界面？";
                ToolsDialog.showSureDialogCancelableTrue(context, content, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ToolsPermissionManagement.toSetting(context);
                    }
                });
            }
        }
    }
}
