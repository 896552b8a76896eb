/*
 * Shows a swipeable set of invitation images, each paired with the user's QR code, and lets the
 * user save the visible page or share it to WeChat, Moments, Weibo or QQ. onCreate builds the
 * share app ids, a result receiver, the pager and the share buttons, then requests an InfoQrcode
 * whose images become one fragment per page. The pager adapter records the visible fragment, and
 * save and share draw that fragment's percentframe into a bitmap before handing it to a platform
 * SDK. QQ results come back through onActivityResult, while other results arrive as "shareAction"
 * broadcasts, and every outcome is shown as a toast.
 */
package com.velnemex.qrcode;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.percentlayout.widget.PercentFrameLayout;
import androidx.viewpager.widget.ViewPager;

import com.alipay.share.sdk.openapi.APAPIFactory;
import com.alipay.share.sdk.openapi.APImageObject;
import com.alipay.share.sdk.openapi.APMediaMessage;
import com.alipay.share.sdk.openapi.IAPApi;
import com.alipay.share.sdk.openapi.SendMessageToZFB;
import com.google.gson.Gson;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.repayment.http.ToolsHttpCallback;
import com.velnemex.activity.BaseActivity;
import com.velnemex.tools.ToolsDialog;
import com.velnemex.base.tools.ToolsToast;
import com.velnemex.info.qrcode.InfoQrcode;
import com.velnemex.micromall.R;
import com.velnemex.repayment.customview.CreditIndexIndicator;
import com.velnemex.share.ShareExtra;
import com.velnemex.user.share.WannooShareResult;
import com.velnemex.all.wannoo.WeChatUtil;
import com.velnemex.user.share.InfoShare;
import com.velnemex.user.share.WannooShareHelper;
import com.velnemex.user.share.WannooShareMode;
import com.velnemex.utils.ToolsPermissionManagement;

import java.util.ArrayList;
import java.util.List;

public class MineGeneralizeQrcodeActivity extends BaseActivity implements OnFragmentListener {

    /**
     * One fragment per image in the loaded InfoQrcode; the pager adapter reads this list directly,
     * so it must be rebuilt before notifyDataSetChanged is called.
     */
    private List<MineGeneralizeQrcodeFragment> mListFragment = new ArrayList<MineGeneralizeQrcodeFragment>();
    private CreditIndexIndicator mIndicator;
    private ViewPager mPager;
    private MyPageFragment mFragmentAdapter;
    /**
     * Updated by onPageSelected to the index of the page the user last swiped to.
     */
    private int mPagePosition;
    private InfoQrcode mInfoQrcode;
    private List<String> mImgs;

    private View mDecorView;    // 这个界面的最底层View，可以用来设置显示隐藏SystemUI
    private View mBottomBar;   // 底部View

    //分享图标列表
    ArrayList<InfoShare> mList = new ArrayList<>();

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with Tools.uMengOnPause in onPause so each resume is matched by a pause.
        Tools.uMengOnResume(context);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Tools.uMengOnPause(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Existing system UI flags are read and the hide-navigation bit is ORed in, so flags
        // already set on the decor view are kept.
        int uiRoot = getWindow().getDecorView().getSystemUiVisibility();
        uiRoot |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        getWindow().getDecorView().setSystemUiVisibility(uiRoot);
        setContentView(R.layout.activity_mine_generalize_qrcode);
        // Must be set before the init calls below, because the visibility listener, the HTTP
        // request and the toasts all use context.
        context = this;


        //隐藏还原ui的设置
        initDecorView();
        // initView must run before initData, because setData writes to mIndicator and
        // mFragmentAdapter, and initShareIconData must fill mList before initViewParent builds
        // buttons from it.
        try {
            //分享功能的初始化
            initAppId();
            registerBroadcast();
            //1、初始化布局
            initView();
            //2、初始化分享图标列表数据
            initShareIconData();
            //3、请求数据
            initData();
            //4、初始化分享View列表
            initViewParent();
        } catch (Exception e) {
            // Any failure during setup logs, toasts and closes the screen rather than leaving a
            // half-built page.
            Log.e("分享", "页面有问题", e);
            ToolsToast.showToast(this, "抱歉！这个功能出了点问题,用不了。");
            finish();
        }

    }

    /**
     * The listener keeps the bottom bar in step with the system bars: when the fullscreen bit is
     * clear the bar slides in, otherwise it slides out.
     */
    private void initDecorView() {
        mBottomBar = findViewById(R.id.ln_bottom_bar);
        mDecorView = this.getWindow().getDecorView();
        mDecorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                    // 系统栏可见，显示底部栏
                    mBottomBar.setVisibility(View.VISIBLE);

                    Animation inFromBottomAnimation = AnimationUtils.loadAnimation(context, com.velnemex.base.R.anim.in_from_bottom);
                    mBottomBar.setAnimation(inFromBottomAnimation);
                } else {
                    // 系统栏隐藏，隐藏底部栏
                    mBottomBar.setVisibility(View.INVISIBLE);

                    Animation outToBottomAnimation = AnimationUtils.loadAnimation(context, com.velnemex.base.R.anim.out_to_bottom);
                    mBottomBar.setAnimation(outToBottomAnimation);
                }
            }
        });
    }

    /**
     * Builds one tappable button per mList entry, in list order; with the four entries added in
     * initShareIconData this gives four buttons.
     */
    private void initViewParent() {
        LinearLayout lnParent = (LinearLayout) findViewById(R.id.ln_share_parent);
        lnParent.removeAllViews();
        for (int ii = 0; ii < mList.size(); ii++) {
            // The grandparent is passed only so layout params are resolved; attachToRoot is false
            // and the view is added to lnParent below.
            View shareView = LayoutInflater.from(this).inflate(R.layout.wannoo_list_share, (ViewGroup) lnParent.getParent(), false);
            ImageView image = (ImageView) shareView.findViewById(R.id.wannoo_list_share_image);
            TextView text = (TextView) shareView.findViewById(R.id.wannoo_list_share_name);

            image.setImageResource(mList.get(ii).getImageIds());
            text.setText(mList.get(ii).getShareName());
            // A final copy of the index is captured so each click handler shares the mode of its
            // own entry.
            final int finalI = ii;
            shareView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toShareImage(mList.get(finalI).getShareMode());
                }
            });
            lnParent.addView(shareView);
        }
    }

    //初始化信息
    private void initAppId() {
        //支付宝
        appIdAlipay = getString(com.velnemex.base.R.string.share_alipay);
        //QQ
        appIdQQ = getString(com.velnemex.base.R.string.share_qq);
        //微信
        appIdWechat = getString(com.velnemex.base.R.string.scheme_wepay);
        //微博
        appIdWeb = "";
    }

    //3、获取数据
    private void initData() {
        String url = "http://api.example/index.php/rrg/user/qrcode";
        // The JSON body is parsed into InfoQrcode; a null result leaves the pager empty, and parse
        // or setData failures go to onJsonError.
        new ToolsHttp(context, url).start(new ToolsHttpCallback() {
            @Override
            public void onJsonData(String jsonData, String strMessage) {
                super.onJsonData(jsonData, strMessage);
                try {
                    Gson gson = new Gson();
                    //将返回的json数据转化为InfoQrcode对象
                    mInfoQrcode = gson.fromJson(jsonData, InfoQrcode.class);
                    if (mInfoQrcode == null) {
                        return;
                    }
                    mImgs = mInfoQrcode.getImgs();
                    setData(mInfoQrcode);


                } catch (Exception e) {
                    onJsonError(e);
                }
            }
        });

    }

    /**
     * Rebuilds the pager pages from info: for three images this creates fragments at positions 0,
     * 1 and 2, each told the total 3, with the indicator sum also set to 3.
     */
    private void setData(InfoQrcode info) {
        mIndicator.setSum(info.getImgs().size());
        mListFragment.clear();
        // With an empty image list the old fragments are cleared but the adapter is not notified.
        if (info != null && !info.getImgs().isEmpty()) {
            for (int ii = 0; ii < info.getImgs().size(); ii++) {
                MineGeneralizeQrcodeFragment fragment = new MineGeneralizeQrcodeFragment();
                fragment.setInfo(info.getImgs().get(ii), info.getQrcode());
                fragment.setPosition(ii, info.getImgs().size());
                // Registering this activity routes taps on a page to onFragmentClick, which
                // toggles the bottom bar.
                fragment.setOnFragmentListener(this);
                mListFragment.add(fragment);
            }
            mFragmentAdapter.notifyDataSetChanged();
        }
    }

    //2、适配数据
    private void initShareIconData() {
        // Only these four modes get buttons; the other cases handled in share are reachable only
        // if entries for them are added here.
        mList.add(new InfoShare(R.drawable.share_weixin, "微信好友", WannooShareMode.WECHAT));
        mList.add(new InfoShare(R.drawable.share_pyq, "朋友圈", WannooShareMode.WECHAT_MOMENTS));
        mList.add(new InfoShare(R.drawable.share_web, "微博", WannooShareMode.WEIBO));
        mList.add(new InfoShare(R.drawable.share_qq, "QQ", WannooShareMode.QQ));
    }

    /**
     * 初始化布局View
     */
    private void initView() {
        // 设置标题文字
        TextView mTvTitle = (TextView) findViewById(com.example.kotilnbase.R.id.wannoo_title_text);
        mTvTitle.setText("二维码邀请");
        // 初始化图片指示器和ViewPager页面
        initViewPger();
        // 保存图片到手机
        setTitleRight("保存图片", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When permission is missing a request is started and this tap ends; after a
                // grant, onRequestPermissionsResult saves the whole pager instead of the
                // percentframe.
                if (!isGetPermission()) return;
                // This relies on currentFragment and its view already existing. Before the QR data
                // has loaded and a page is shown, the tap does nothing.
                if (mFragmentAdapter.currentFragment == null || mFragmentAdapter.currentFragment.getView() == null) return;
                PercentFrameLayout percentframe = (PercentFrameLayout) mFragmentAdapter.currentFragment.getView().findViewById(R.id.percentframe);
                WannooShareHelper.saveView(context, percentframe);
            }
        });
    }

    /**
     * 图片指示器和ViewPager页面
     */
    private void initViewPger() {
        // The indicator is driven by the pager: setSum is called from setData, and setIndex from
        // onPageSelected below.
        mIndicator = (CreditIndexIndicator) findViewById(R.id.wannoo_pager_indicator);
        mPager = (ViewPager) findViewById(R.id.wannoo_mine_generalize_qrcode_pager);

        mFragmentAdapter = new MyPageFragment(getSupportFragmentManager());
        mPager = (ViewPager) findViewById(R.id.wannoo_mine_generalize_qrcode_pager);

        // Only onPageSelected acts; the scroll callbacks are left empty.
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mPagePosition = position;
                mIndicator.setIndex(position);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

        // The adapter is attached while mListFragment is still empty, so the pager shows nothing
        // until setData fills the list and notifies.
        mPager.setAdapter(mFragmentAdapter);
    }

    /**
     * 点击设置隐藏与显示底部栏
     *
     * @param view
     */
    @Override
    public void onFragmentClick(View view) {
        // Bottom bar visibility is the toggle state: a tap hides it when shown and shows it when
        // hidden.
        if (mBottomBar.getVisibility() == View.VISIBLE) {
            hideSystemUI();
        } else {
            showSystemUI();
        }
    }

    @Override
    public void onFragmentLongClick(View view) {
    }


    /**
     * 获取当前fragment，将其View封装为一个bitmap
     * @param mode
     */
    private void toShareImage(WannooShareMode mode) {
        // Sharing also needs the storage permission because QQ sharing first writes the image to a
        // file.
        if (!isGetPermission()) return;
        if (mFragmentAdapter.currentFragment == null || mFragmentAdapter.currentFragment.getView() == null) return;
        PercentFrameLayout percentframe = (PercentFrameLayout) mFragmentAdapter.currentFragment.getView().findViewById(R.id.percentframe);
        // The frame must already be laid out with non-zero size, since Bitmap.createBitmap rejects
        // zero width or height.
        int width = percentframe.getWidth();
        int height = percentframe.getHeight();
        Bitmap bitmapView = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas mCanvas = new Canvas(bitmapView);
        percentframe.draw(mCanvas);
        share(mode, bitmapView);
    }

    /**
     *  各平台的分享
     * @param mode
     * @param bitmapView
     */
    private void share(WannooShareMode mode, Bitmap bitmapView) {
        // WeChat and QQ receive the captured bitmap; the Alipay and Weibo branches build their
        // images another way, and any mode without a case does nothing.
        switch (mode) {
            case WECHAT:
            case WECHAT_MOMENTS: {
                shareWechat(mode, bitmapView);
                break;
            }
            case QQ:
            case QQ_QZONE: {
                shareQQ(mode,bitmapView);
                break;
            }
            case ALIPAY:
            case ALIPAY_TIMELINE: {
                shareAlipay(mode);
                break;
            }
            case WEIBO:{
                shareWeibo(mode);
                break;

            }
        }
    }

    //------------------------------------------------------------
    //微博分享
    private void shareWeibo(WannooShareMode mode) {
        // 创建微博 SDK 接口实例
        IWeiboShareAPI mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, getString(com.velnemex.base.R.string.web_key));

        // 初始化微博的分享消息
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        //捕获View的截图
        int width = mPager.getWidth();
        // Weibo draws the whole ViewPager at its current size rather than the bitmap passed to
        // share.
        int height = mPager.getHeight();
        Bitmap bitmapView = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas mCanvas = new Canvas(bitmapView);
        mPager.draw(mCanvas);
        weiboMessage.imageObject = getImageObj(bitmapView);//分享图片
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // The current time in milliseconds serves as the transaction id for this request.
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMessage;
        // 发送请求消息到微博，唤起微博分享界面
        mWeiboShareAPI.sendRequest(this, request);

    }

    /**
     * 创建文本消息对象。
     *
     * @return 文本消息对象。
     */
    private TextObject getTextObj() {
        // Builds a text object with a fixed promotional message for a Weibo message.
        TextObject textObject = new TextObject();
        textObject.text = "我在萌趣里发现了的一个不错的商品，赶快来看看把。";//分享文字信息
        return textObject;
    }

    /**
     * 创建图片消息对象。
     *
     * @return 图片消息对象。
     */

    private ImageObject getImageObj(Bitmap bitmapView) {
        // Wraps the bitmap in a Weibo ImageObject; the bitmap is handed to the SDK through
        // setImageObject.
        ImageObject imageObject = new ImageObject();
        imageObject.setImageObject(bitmapView);//设置源Bitmap
        return imageObject;
    }
    //微信分享----------------------------------------
    private void shareWechat(WannooShareMode mode, Bitmap bitmapView) {
        // An empty app id means WeChat sharing is not configured, so the user gets a FAILED toast
        // and no SDK call is made.
        if (TextUtils.isEmpty(appIdWechat)) {
            showResult(WannooShareResult.FAILED, "当前应用不支持微信分享");
            return;
        }
        IWXAPI api = WXAPIFactory.createWXAPI(getApplicationContext(), appIdWechat);
        // Chat with a friend is the default scene; only WECHAT_MOMENTS switches to the timeline
        // scene.
        int scene = SendMessageToWX.Req.WXSceneSession;
        WXMediaMessage msg = new WXMediaMessage();
        Bitmap bmp = bitmapView;
        if (mode == WannooShareMode.WECHAT_MOMENTS) {
            scene = SendMessageToWX.Req.WXSceneTimeline;
        }
        WXImageObject mediaObject = new WXImageObject(bmp);
        msg.mediaObject = mediaObject;
        // The 150 by 150 thumbnail is scaled before the source bitmap is recycled on the next
        // line, since a recycled bitmap cannot be read.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
        bmp.recycle();
        msg.thumbData = WeChatUtil.bmpToByteArray(thumbBmp, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = msg;
        req.scene = scene;
        // sendReq returning false is reported as an ERROR toast; a true return only means the
        // request was handed to WeChat.
        boolean isSuccess = api.sendReq(req);
        if (!isSuccess) {
            showResult(WannooShareResult.ERROR, "微信分享调用失败");
        }
    }

    //QQ和QQ空间---------------------------------------------------------
    private IUiListener qqShareListener = new IUiListener() {
        // Receives the QQ outcome once onActivityResult passes the QQ request result to
        // Tencent.onActivityResultData, and turns each case into a toast.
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
     * QQ分享分享图片
     *
     */
    private void shareQQ(WannooShareMode mode,Bitmap bmp) {
        // An empty QQ app id ends the share with a FAILED toast before any file is written.
        if (TextUtils.isEmpty(appIdQQ)) {
            showResult(WannooShareResult.FAILED, "当前应用不支持QQ分享");
            return;
        }
        // QQ takes a local file path, so the bitmap is first saved through WannooShareHelper and
        // the returned path is sent as the image URL.
        String imageUrl = WannooShareHelper.saveBitmap(context, "", bmp, WannooShareMode.OTHER);
        Tencent tencent = Tencent.createInstance(appIdQQ, getApplicationContext());
        Bundle params = new Bundle();
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_IMAGE); //类型
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, imageUrl); //本地图片路径
        params.putString(QQShare.SHARE_TO_QQ_APP_NAME, getString(com.velnemex.base.R.string.wannoo_app_name)); //应用名称
        // For QQ_QZONE an extra flag asks QQ to open the Qzone share dialog automatically; plain
        // QQ sends no extra.
        if (mode == WannooShareMode.QQ_QZONE) {
            params.putInt(QQShare.SHARE_TO_QQ_EXT_INT, QQShare.SHARE_TO_QQ_FLAG_QZONE_AUTO_OPEN); // 自动打开QQ空间
        }
        tencent.shareToQQ(this, params, qqShareListener);

    }

    //-------------------------------------------------------------
    //支付宝
    private void shareAlipay(WannooShareMode mode) {
        // Each check returns early with a FAILED toast, in order: app id, Alipay installed, API
        // supported, then the timeline version check.
        if (TextUtils.isEmpty(appIdAlipay)) {
            showResult(WannooShareResult.FAILED, "当前应用不支持支付宝分享");
            return;
        }
        // The third argument is passed as false to createZFBApi.
        IAPApi api = APAPIFactory.createZFBApi(getApplicationContext(), appIdAlipay, false);
        if (!api.isZFBAppInstalled()) {
            showResult(WannooShareResult.FAILED, "您的设备上未找到支付宝");
            return;
        }
        if (!api.isZFBSupportAPI()) {
            showResult(WannooShareResult.FAILED, "当前支付宝版本不支持分享");
            return;
        }
        if (mode == WannooShareMode.ALIPAY_TIMELINE) {
            // Sharing to the timeline also needs an Alipay version code of at least 0x54; plain
            // ALIPAY skips this check.
            if (api.getZFBVersionCode() < 0x54) {
                showResult(WannooShareResult.FAILED, "当前支付宝版本不支持分享到生活圈");
                return;
            }
        }
        APMediaMessage mediaMessage = new APMediaMessage();
        APImageObject mediaObject = new APImageObject();
        mediaObject.setImagePath(shareExtra.getShareImagePath());
        mediaMessage.mediaObject = mediaObject;
        SendMessageToZFB.Req req = new SendMessageToZFB.Req();
        req.message = mediaMessage;
        // Only the timeline mode sets a scene; other modes keep the request's default scene.
        if (mode == WannooShareMode.ALIPAY_TIMELINE) {
            req.scene = SendMessageToZFB.Req.ZFBSceneTimeLine;
        }
        boolean isSuccess = api.sendReq(req);
        if (!isSuccess) {
            showResult(WannooShareResult.ERROR, "支付宝分享调用失败");
        }
    }

    //----------------------------------------------------------------
    private ShareExtra shareExtra;

    /**
     * 不需要回调结果的分享关闭界面
     */
    private void noMenuResultClosed() {
        // Closes the screen only when a share extra exists and its mode is not DEF.
        if (shareExtra != null && WannooShareMode.DEF != shareExtra.getShareMode()) {
            finish();
        }
    }

    /**
     * 结果显示
     */
    private void showResult(WannooShareResult shareResult, String message) {
        // Every outcome is reported the same way, as a toast of the message.
        ToolsToast.showToast(context, message);
    }

    //------------------------------------------------------------------
    //分享完成后的返回
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The QQ share request code goes to the QQ SDK; any other returning activity result calls
        // noMenuResultClosed.
        if (requestCode == com.tencent.connect.common.Constants.REQUEST_QQ_SHARE) {
            //QQ分享结果交给qqShareListener处理
            Tencent.onActivityResultData(requestCode, resultCode, data, qqShareListener);
        } else {//其他分享
            noMenuResultClosed();
        }
    }

    //----------------------------------------------------------------------
    //分享回调返回
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Converts the broadcast's integer code into a WannooShareResult by its ordinal
            // position in values().
            WannooShareResult[] results = WannooShareResult.values();
            // A missing "resultCode" extra becomes 3. Values outside the WannooShareResult range are
            // dropped before indexing, so an unknown code never throws.
            int resultCode = intent.getIntExtra("resultCode", 3);
            // Indices below 0 or at or above the number of WannooShareResult values are ignored.
            if (resultCode < 0 || resultCode >= results.length) {
                return;
            }
            WannooShareResult shareResult = results[resultCode];
            String resultMessage = intent.getStringExtra("resultMessage");
            showResult(shareResult, resultMessage);
        }
    };

    //--------------------------------------------------------------------

    private String appIdWeb;
    private String appIdQQ;
    private String appIdWechat;
    private String appIdAlipay;

    /**
     * 注册广播
     */
    private void registerBroadcast() {
        // Registration failure is only logged, so the screen still works without broadcast share
        // results.
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction("shareAction");
            registerReceiver(receiver, filter);
        } catch (Exception e) {
            Log.e("分享", "广播注册失败", e);
        }
    }

    /**
     * 注销广播
     */
    private void unregisterBroadcast() {
        // Wrapped in try because unregisterReceiver throws when the receiver was never registered,
        // for example when onCreate failed before registerBroadcast ran.
        try {
            unregisterReceiver(receiver);
        } catch (Exception e) {
            Log.e("分享", "广播注销失败", e);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerBroadcast in onCreate so the receiver does not outlive the activity.
        unregisterBroadcast();
    }

    //========================================================================
    //保存图片，获取写的权限
    private boolean isGetPermission() {
        // Below Android M storage permission is granted at install time, so the method returns
        // true without checking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
            int checkCallPhonePermission = ContextCompat.checkSelfPermission(context, permission);
            if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
                ToolsToast.showToast(context, "保存图片，需要授权应用使用设备的存储空间，请点击允许");
                //弹出对话框给用户选择
                ActivityCompat.requestPermissions(this, new String[]{permission}, 123);
                //权限申请中,返回false
                return false;
            }
        }
        //有权限,返回true
        return true;
    }

    //权限申请后回调
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 123 matches the request code passed to requestPermissions in isGetPermission.
        if (123 == requestCode) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // On a grant the whole pager is saved in DEF mode, whichever button started the
                // permission request.
                WannooShareHelper.saveView(context,mPager, WannooShareMode.DEF);
            } else {
                // 权限拒绝
                ToolsDialog.showSureDialogCancelableTrue(context, "您未授权应用使用设置的存储空间，无法正常保存分享图片。"
                        + "\n是否跳转应用权限设置界面？", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ToolsPermissionManagement.toSetting(context);
                    }
                });
            }
        }
    }

    /**
     * 隐藏底部栏
     */
    private void hideSystemUI() {
        // Only the bottom bar is hidden, with a slide-out animation; the system bars are not
        // touched here.
        mBottomBar.setVisibility(View.INVISIBLE);
        Animation outToBottomAnimation = AnimationUtils.loadAnimation(context, com.velnemex.base.R.anim.out_to_bottom);
        mBottomBar.setAnimation(outToBottomAnimation);
    }

    /**
     * 显示底部栏
     */
    private void showSystemUI() {
        mBottomBar.setVisibility(View.VISIBLE);
        Animation inFromBottomAnimation = AnimationUtils.loadAnimation(context, com.velnemex.base.R.anim.in_from_bottom);
        mBottomBar.setAnimation(inFromBottomAnimation);
    }

    //########################################ViewPager适配器########################################
    public class MyPageFragment extends FragmentStatePagerAdapter {

        /**
         * Set in setPrimaryItem to the page on screen; null until the pager has shown a page,
         * which is why save and share check it.
         */
        public MineGeneralizeQrcodeFragment currentFragment;

        /**
         * The cast holds because getItem only returns fragments from mListFragment.
         */
        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            //记录当前显示的页面
            currentFragment = (MineGeneralizeQrcodeFragment) object;
            super.setPrimaryItem(container, position, object);
        }

        public MyPageFragment(FragmentManager fm) {
            super(fm);
        }

        /**
         * Returns the prebuilt fragment for the index instead of creating one, so the fragments in
         * mListFragment are the ones the pager shows.
         */
        @Override
        public Fragment getItem(int index) {
            return mListFragment.get(index);
        }

        @Override
        public int getCount() {
            return mListFragment.size();
        }
    }
}
