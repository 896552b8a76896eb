/*
 * Base of the payment activities. onCreate builds a root FrameLayout holding a content
 * FrameLayout, which is inset from the top unless useFullScreen is true. It then calls the
 * subclass's initView, detects NFC support and applies a black bar style. PayPanel views are added
 * to the content layout and slid in horizontally. A loading overlay on the root layout controls
 * whether the back key cancels. Every result goes out through finishWithSlip. Because initView
 * runs before the NFC check, nfcSupported is still false while initView executes.
 */
package com.ralrifen.pay.act.base;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.ralrifen.pay.RalriFen;
import com.ralrifen.pay.SalesSlipModel;
import com.ralrifen.pay.act.bar.BarStyle;
import com.ralrifen.pay.act.loading.LoadingView;
import com.ralrifen.pay.util.TaskScheduler;
import com.zalrinor.ext.NFCPay;

/**
 * 支付核心基础类
 */

public abstract class BaseActViewActivity extends Activity {

    //共享上下文
    public Context context;
    //根布局
    private FrameLayout rootLayout;
    //内容布局 非全屏时空出顶部 2/7 的区域
    private FrameLayout contentLayout;
    /**
     * NFC功能支持判定
     */
    public boolean nfcSupported = false;
    //页面切换动画时长
    private final long animDuration = 500;
    //动画集
    private AnimatorSet animatorSet = new AnimatorSet();
    //计划任务调度者
    TaskScheduler taskScheduler = new TaskScheduler();
    //当前外层容器
    PayPanel panel = null;
    //屏幕高度
    protected int screenHeight = 0;
    //屏幕宽度
    protected int screenWidth = 0;
    //退回控制
    private boolean backEnabled = true;
    //加载界面
    private LoadingView loadingView;

    /**
     * UI 消息队列
     */
    Handler uiHandler = new UiHandler(this, Looper.myLooper());

    /**
     * 控制内容布局距离
     */
    protected void setContentTopMargin(int marginTop) {
        // New params are created on every call, so the content layout always fills its parent
        // apart from the given top margin.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.topMargin = marginTop;
        contentLayout.setLayoutParams(params);
    }

    /**
     * 生成结果通知
     */
    public void finishWithResult(int result, String msg) {
        // A plain result carries a null slip and a null signature.
        finishWithSlip(result, msg, null, null);
    }

    /**
     * 带交易凭证返回结果并关闭页面
     */
    public void finishWithSlip(int result, String msg, SalesSlipModel slipModel, byte[] userSign) {
        // The extras keys are RalriFenResult, salesSlip and signBitmap, and they are written even
        // when their values are null.
        Intent intent = new Intent();
        intent.putExtra("RalriFenResult", msg);
        intent.putExtra("salesSlip", slipModel);
        intent.putExtra("signBitmap", userSign);
        setResult(result, intent);
        finish();
    }

    /**
     * 初始化视图
     */
    protected abstract void initView(Bundle savedInstanceState);

    /**
     * 显示页面
     */
    public void showPanel(PayPanel newPanel) {
        if (newPanel != null) {
            // Detaches newPanel if it is already a child, so that addView below does not receive a
            // view that already has this parent.
            if (contentLayout.getChildCount() > 0) {
                contentLayout.removeView(newPanel);
            }
            newPanel.setBackEnabled(backEnabled);
            contentLayout.addView(newPanel);
            switchPanel(panel, newPanel);
        }
    }

    /**
     * 切换页面
     */
    public void switchPanel(PayPanel currentPanel, PayPanel newPanel) {
        // A null argument, or one equal to the current panel field, is replaced by that field. A
        // different non-null panel is used as given.
        if (currentPanel == null || currentPanel.equals(panel)) {
            currentPanel = panel;
        }
        // First panel: only the new panel slides in, from its own width to 0 over 500 ms, using
        // the existing animatorSet.
        if (currentPanel == null && newPanel != null) {
            ObjectAnimator anim = ObjectAnimator.ofFloat(newPanel, "translationX", newPanel.panelWidth, 0).setDuration(animDuration);
            anim.addListener(new PanelAnimListener(this, newPanel));
            animatorSet.playTogether(anim);
            animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
            animatorSet.start();
        } else if (currentPanel != null && newPanel != null) {
            // Switch: the current panel slides out to minus its width while the new one slides in
            // from plus its width. Both play together for 500 ms.
            ObjectAnimator anim = ObjectAnimator.ofFloat(newPanel, "translationX", newPanel.panelWidth, 0).setDuration(animDuration);
            anim.addListener(new PanelSwitchListener(this, newPanel));
            // A fresh AnimatorSet is used, so only these animators play.
            animatorSet = new AnimatorSet();
            animatorSet.playTogether(
                    ObjectAnimator.ofFloat(currentPanel, "translationX", 0, -currentPanel.panelWidth).setDuration(animDuration),
                    anim
            );
            animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
            animatorSet.start();
        }
    }


    /**
     * 支付数据响应
     */
    public abstract void handlePayResult(String payData);

    /**
     * 提示消息
     */
    public void showMessage(String message, boolean cancelPay) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        // When cancelPay is true, the toast is followed by a cancel result and the activity
        // closes.
        if (cancelPay) {
            finishWithResult(RalriFen.RALRIFEN_RESULT_CANCEL_CODE, "支付取消");
        }
    }

    /**
     * 加载控制
     */
    public void toggleLoading(boolean canBack) {
        // Removes any earlier overlay first, so only one LoadingView is ever attached. Then
        // backEnabled is overridden with canBack. The overlay is sized to a quarter of the screen
        // width, for example 1080 / 4 = 270.
        hideLoading();
        backEnabled = canBack;
        if (null != panel) {
            panel.setBackEnabled(backEnabled);
        }
        loadingView = new LoadingView(context, screenWidth / 4);
        loadingView.start();
        rootLayout.addView(loadingView);
    }

    /**
     * 安排页面切换任务
     */
    public void scheduleSwitch(int flag) {
        // Scheduled with delay 0; the flag is passed through to ScheduledSwitch via the scheduler.
        taskScheduler.schedule(new ScheduledSwitch(this), 0, flag);
    }

    /**
     * 显示Toast消息
     */
    public void showToast(String message) {
        showMessage(message, false);
    }

    /**
     * 返回全屏状态
     *
     * @return 默认2/7
     */
    public boolean useFullScreen() {
        return false;
    }


    /**
     * 显示加载页面
     */
    public void showLoading() {
        toggleLoading(true);
    }

    /**
     * 隐藏加载页面
     */
    public void hideLoading() {
        // Hiding the overlay always re-enables back, both here and on the current panel.
        backEnabled = true;
        if (null != panel) {
            panel.setBackEnabled(backEnabled);
        }
        if (null != loadingView) {
            loadingView.stop();
            rootLayout.removeView(loadingView);
        }
    }

    /**
     * 释放安排任务
     */
    protected void releaseTasks() {
        if (null != taskScheduler)
            taskScheduler.cancelAll();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context is assigned first because the layouts, the NFC check and the loading view all
        // use it.
        context = this;
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenHeight = dm.heightPixels;
        screenWidth = dm.widthPixels;
        rootLayout = new FrameLayout(context);
        contentLayout = new FrameLayout(context);
        // Non-full-screen inset is 2 * (screenHeight / 7) in integer math, for example 1920 / 7 =
        // 274, then 274 * 2 = 548 px.
        setContentTopMargin(useFullScreen() ? 0 : 2 * (screenHeight / 7));
        rootLayout.addView(contentLayout);
        super.setContentView(rootLayout);
        // initView runs after the layouts exist, so subclasses can show panels, but before
        // nfcSupported is set.
        initView(savedInstanceState);
        //检测NFC支持
        nfcSupported = NFCPay.getInstance().isSupportNfc(context);
        // Applies a bar of height 200 in opaque black to this activity.
        BarStyle.getInstance().setHeight(200).setColor(Color.parseColor("#FF000000")).apply(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending tasks are cancelled so scheduled switches cannot touch a destroyed activity. The
        // loading view is stopped but not removed from the layout.
        releaseTasks();
        if (null != loadingView) {
            loadingView.stop();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While a non-back-enabled loading overlay is up, back does nothing. Otherwise it ends the
        // payment with the cancel code.
        if (keyCode == KeyEvent.KEYCODE_BACK && backEnabled) {
            finishWithResult(RalriFen.RALRIFEN_RESULT_CANCEL_CODE, "支付取消");
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // NFC is disabled through NFCPay on every resume, but only on devices detected as
        // NFC-capable.
        if (nfcSupported) {
            // 关闭NFC
            NFCPay.getInstance().disableNFC(context);
        }
    }
}
