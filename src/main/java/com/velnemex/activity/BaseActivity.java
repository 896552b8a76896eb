/*
 * Base activity that, on create, sets a base layout, caches the context and logger, reads the user
 * token, and builds a FinalHttp client from the stored session id when there is one. Subclasses
 * then use its helpers for the translucent status and navigation bars, title bar text, swipe
 * refresh colours, equal-width tabs, loading view wiring, snackbars and the soft keyboard.
 * startActivity, startActivityForResult and finish are overridden so every screen change plays a
 * horizontal slide. The static listActivities list is shared by all instances, and finishActivity
 * finishes every activity held in it and then empties it.
 */
package com.velnemex.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;

import com.velnemex.all.wannoo.Loge;
import com.velnemex.all.wannoo.ToolsSize;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.base.tools.ToolsText;
import com.velnemex.message.MessageActivity;
import com.velnemex.micromall.R;
import com.velnemex.tools.ToolsDialog;
import com.velnemex.utils.ToolsHttp;
import com.velnemex.utils.ToolsLoading;

import java.util.ArrayList;

import net.tsz.afinal.FinalHttp;

/**
 * Activity基类
 *
 */

public class BaseActivity extends AppCompatActivity {

    /**
     * Static, so one list is shared by every BaseActivity instance and lives as long as the class,
     * not as long as any single screen.
     */
    public static ArrayList<AppCompatActivity> listActivities;
    protected String token;
    protected FinalHttp http;
    /**
     * Fetched lazily by whichever keyboard helper runs first, then reused by the others.
     */
    private InputMethodManager manager;
    public Loge loge;
    protected Context context;

    static {
        listActivities = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses that call their own setContentView after super.onCreate replace this base
        // layout.
        setContentView(R.layout.activity_base);

        context = this;
        loge = Loge.getLoge();

        token = ToolsUser.getUserToken();
        String phpsessid = ToolsUser.getPhpsessid();
        // TextUtils.isEmpty treats null and "" alike, so either value falls back to the
        // no-argument client.
        if (!TextUtils.isEmpty(phpsessid)) {
            http = ToolsHttp.getHttp(phpsessid);
        } else {
            http = ToolsHttp.getHttp();
        }

    }

    /**
     * 设置状态栏为透明色
     */
    protected void setTranStatus() {
        // FLAG_TRANSLUCENT_STATUS exists only from KITKAT (API 19), so on older devices this
        // method does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * 设置底部虚拟按键的颜色为透明色
     */
    protected void setTranNavigation() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

    }

    /**
     * 设置透明状态栏
     *
     * @param color 状态栏颜色（未使用）
     */
    protected void setStatusColor(int color) {
        // Passing -1 as the root id means no view is set to fit system windows.
        setStatusColor(-1, color);
    }

    protected void setStatusColor() {
        setStatusColor(-1, -34732);
    }

    protected void setStatusColor2() {
        setStatusColor(-1, -1973791);
    }

    protected void setStatusResult(int res) {
        setStatusResource(-1, res);
    }


    /**
     * 设置透明状态栏，并让根布局适配系统窗口
     *
     * @param rootViewId 根布局控件ID
     * @param color      状态栏颜色（未使用）
     */
    protected void setStatusColor(int rootViewId, int color) {
        // -1 is the "no root view" sentinel; any other id must be in the current layout, or
        // findViewById returns null and the next call throws.
        setTranStatus();
        if (rootViewId != -1)
            findViewById(rootViewId).setFitsSystemWindows(true);
    }

    /**
     * Goes through the same two steps as setStatusColor(int, int).
     */
    protected void setStatusResource(int rootViewId, int res) {
        setTranStatus();
        if (rootViewId != -1)
            findViewById(rootViewId).setFitsSystemWindows(true);
    }

    // 空实现
    protected void TranslucentStatus(boolean isOpen, AppCompatActivity context) {
    }
    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Called right after starting, so the new screen slides in from the right while this one
        // slides out to the left; finish plays the mirror pair.
        overridePendingTransition(com.example.kotilnbase.R.anim.in_from_right,
                com.example.kotilnbase.R.anim.out_to_left);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(com.example.kotilnbase.R.anim.in_from_right,
                com.example.kotilnbase.R.anim.out_to_left);
    }

    @Override
    public void finish() {
        super.finish();
        // The reverse of the start animations, so going back slides to the right.
        overridePendingTransition(com.example.kotilnbase.R.anim.in_from_left,
                com.example.kotilnbase.R.anim.out_to_right);
    }

    /**
     * 点击关闭
     *
     * @param view
     */
    public void btnFinish(View view) {
        finish();
        // keyboardHide acts only while some view still has focus, and does nothing otherwise.
        keyboardHide();
    }

    /**
     * 点击 消息
     *
     * @param view
     */
    public void btnMessage(View view) {
        startActivity(new Intent(this, MessageActivity.class));
    }

    /**
     * 设置菜单名称
     *
     * @param titleStr
     */
    public void titleText(String titleStr) {
        ((TextView) findViewById(R.id.item_title_text)).setText(titleStr);
    }

    /**
     * 设置菜单名称
     *
     * @param title
     */
    public void titleText(int title) {
        ((TextView) findViewById(R.id.item_title_text)).setText(title);
    }

    /**
     * Writes to title_title, not to titleText's item_title_text, so it works only with layouts
     * that contain that view.
     */
    protected void setTitleText(String title) {
        ((TextView) findViewById(R.id.title_title)).setText(title);
    }

    /**
     * The title bar's right-hand text button.
     */
    protected void setTitleRight(String text, View.OnClickListener listener) {
        TextView right = (TextView) findViewById(R.id.title_right_text);
        right.setText(text);
        right.setVisibility(View.VISIBLE);
        right.setOnClickListener(listener);
    }

    protected SwipeRefreshLayout initSwipe(@IdRes int id) {
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) findViewById(id);
        // Returns the view so the caller can attach its own refresh listener.
        swipe.setColorSchemeResources(com.velnemex.base.R.color.wannoo_theme);
        return swipe;
    }

    protected String getEditString(EditText et, String error) {
        return ToolsText.getEditString(et, error);
    }

    /**
     * The screen cannot go on without its data: says so, then closes.
     */
    protected void showDataErrorMustFinish() {
        // The dialog's button finishes the activity, so the screen closes only after the user
        // acknowledges the message.
        ToolsDialog.showHintDialog(context, "数据有误，请返回重试", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
    }

    /**
     * Tabs share the width equally, with a margin on each side of their indicator.
     */
    protected void setIndicator(TabLayout tabs) {
        // The cast assumes the TabLayout's first child is the LinearLayout strip that holds the
        // tab views; any other child type throws.
        LinearLayout strip = (LinearLayout) tabs.getChildAt(0);
        int margin = ToolsSize.getSize(10);
        for (int i = 0; i < strip.getChildCount(); i++) {
            View child = strip.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            // Width 0 with weight 1 gives every tab an equal share; with three tabs, each gets a
            // third of the strip minus the ToolsSize.getSize(10) margin on both sides.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = margin;
            params.rightMargin = margin;
            child.setLayoutParams(params);
        }
    }

    protected void showSnackbar(View view, String str) {
        Snackbar.make(view, str, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * 初始化加载 Loading
     *
     * @param context
     * @param layout_id
     * @return 返回需要加载的布局
     */
    public View initLoading(Context context, int layout_id) {
        View layout = findViewById(layout_id);

        // loading_prog and loading_text are looked up in this activity's current layout, so that
        // layout must contain them for ToolsLoading to receive real views.
        View loadingView = findViewById(R.id.loading_prog);
        TextView textLoading = (TextView) findViewById(com.galsara.sdk.R.id.loading_text);
        ToolsLoading.getLoading().init(context, layout, loadingView, textLoading);
        return layout;

    }

    /**
     * 关闭所有活动
     */
    public void finishActivity() {
        int size = listActivities.size();
        // finish only asks each activity to close, and the list is cleared afterwards so a later
        // call cannot finish the same activities again.
        for (int i = 0; i < size; i++) {
            listActivities.get(i).finish();
        }
        listActivities.clear();
    }

    protected void keyboardShow(View view) {
        if (manager == null) {
            manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        manager.showSoftInput(view, 0);
    }

    protected void hideInputKey() {
        keyboardHide();
    }

    protected void showInputKey(EditText edit) {
        edit.requestFocus();
        keyboardShow(edit);
    }

    protected boolean isShowInputKey(EditText edit) {
        if (manager == null) {
            manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        // True when the given view is the input method's current target.
        return manager.isActive(edit);
    }

    protected void keyboardHide() {
        if (manager == null) {
            manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        // getCurrentFocus is null when no view has focus, and then there is nothing to hide.
        // HIDE_NOT_ALWAYS leaves a keyboard open if it was shown with SHOW_FORCED.
        if (getCurrentFocus() != null)
            manager.hideSoftInputFromWindow(getCurrentFocus()
                    .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
