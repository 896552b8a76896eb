/*
 * Builds a menu screen from a server response and routes each tap either to a URL or through a
 * user-status check. initData fetches the index payload and stores page1 in mIndexPage1. It then
 * calls initToast, which may show a one-time hint dialog tracked in SharedPreferences, and
 * initViewData, which inflates one row per menu entry. Rows whose jump code is an apply or bind
 * code go through gotoAuthRealBindTerminal, which queries the user's authentication flag via the
 * payment SDK and opens the matching screen or the entry's URL. Any activity result reloads
 * everything through initData.
 */
package com.velnemex.fulinm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.socks.library.KLog;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.repayment.http.ToolsHttpCallback;
import com.velnemex.tools.ToolsImage;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.activity.BaseActivity;
import com.velnemex.tools.ToolsDialog;
import com.velnemex.fulinm.info.InfoPosIndex;
import com.velnemex.micromall.R;
import com.velnemex.tools.ToolsSkip;
import com.velnemex.base.tools.ToolsToast;
import com.galsara.sdk.PaySDK;
import com.galsara.sdk.excute.ExcuteListener;
import com.galsara.sdk.excute.SdkUserQuery;
import com.galsara.sdk.excute.TAG;
import com.galsara.sdk.excute.respose.KeyUserQuery;

public class FlmIndexActivity extends BaseActivity {
    /**
     * Reference to this activity for use inside anonymous listeners, where this means the
     * listener.
     */
    private FlmIndexActivity mActivity;
    /**
     * Page data from the latest response; initToast, initViewData and the click handlers all read
     * it, so none of them may run before the first response arrives.
     */
    private InfoPosIndex.Page1Bean mIndexPage1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flm_index);
        mActivity = this;
        setTitleText("POS申领");
        initData();
    }


    private void initData() {
        final String url = "https://app.shop.example/index.php/rrg/flm/idx";
        // page1 is stored before initToast and initViewData are called because both read
        // mIndexPage1.
        new ToolsHttp(context, url).startFlm(new ToolsHttpCallback() {
            @Override
            public void onJsonData(String data, String msg) {
                super.onJsonData(data, msg);
                InfoPosIndex infoPosIndex = new Gson().fromJson(
                        data, InfoPosIndex.class);
                mIndexPage1 = infoPosIndex.getPage1();
                initToast();
                initViewData();

            }
        });
    }

    // 首次进入时显示提示
    private void initToast() {
        Boolean showTip = mIndexPage1.getshow_tip();
        String load_tip = mIndexPage1.getload_tip();
        // isClick defaults to true, so the dialog appears the first time show_tip is true and the
        // flag is then stored as false; later loads skip the dialog even if show_tip stays true.
        SharedPreferences preferences = context.getSharedPreferences("1stClick2", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        if (showTip) {
            if (preferences.getBoolean("isClick", true)) {
                ToolsDialog.showHintDialog(context, load_tip);
                editor.putBoolean("isClick", false);
                editor.commit();//提交修改
            }
        }
    }

    //首页菜单
    private void initViewData() {
        LinearLayout flm_content = findViewById(R.id.ln_index);
        // Clearing first matters because initData runs again from onActivityResult; without it the
        // rebuilt rows would be appended after the old ones.
        flm_content.removeAllViews();
        for (int i = 0; i < mIndexPage1.getMenus().size(); i++) {

            View v = LayoutInflater.from(mActivity).inflate(
                    R.layout.flm_item_pos_index, (ViewGroup) flm_content.getParent(), false);
            ImageView img_icon = v.findViewById(R.id.img);
            Button btn = v.findViewById(R.id.btn);
            TextView tv_bottom = v.findViewById(R.id.tv_tag);
            // Only the last row hides its bottom tag view; with three menus, just index 2 loses
            // it.
            if (i == mIndexPage1.getMenus().size() - 1){
                tv_bottom.setVisibility(View.GONE);
            }
            // A hidden value of 1 hides the whole row, but it is still added; any other value
            // shows it.
            int hidden = (mIndexPage1.getMenus().get(i).getHidden());
            if (1 == hidden) {
                v.setVisibility(View.GONE);
            } else {

                v.setVisibility(View.VISIBLE);
            }
            // Copied into final locals so the click listener can capture them; finalI lets the
            // handler look the entry up again when tapped.
            final int disable = (mIndexPage1.getMenus().get(i).getDisable());
            final String tips = (mIndexPage1.getMenus().get(i).getTips());
            final int finalI = i;
            // When disable is 1, the button is greyed and a tap only shows the tips as a toast
            // (nothing when tips is empty); the jump code is never consulted.
            if (1 == disable) {
                btn.setBackgroundResource(R.drawable.flm_btn_commit_circle_grey);
            } else {
                btn.setBackgroundResource(R.drawable.flm_btn_commit_circle);
            }
            ToolsImage.loader(mActivity,
                    mIndexPage1.getMenus().get(i).getIcon(),
                    img_icon);
            btn.setText(mIndexPage1.getMenus().get(i).getBtnword());
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //前端交互提示信息 弹窗 toast
                    if (1 == disable) {
                        if (!TextUtils.isEmpty(tips)){
                            ToolsToast.showToast(tips);
                        }
                    } else {
                        String jump_code = mIndexPage1.getMenus().get(finalI).getJump_code();
                        // Only flmapply and flmbind go through the status check; any other code,
                        // null included, opens the entry's jump_url directly, since
                        // TextUtils.equals accepts null.
                        if (TextUtils.equals("flmapply", jump_code) ||
                                TextUtils.equals("flmbind", jump_code)) {
                            gotoAuthRealBindTerminal(finalI);
                        } else {
                            ToolsSkip.toActivityByUrl(mActivity,
                                    mIndexPage1.getMenus().get(finalI).getJump_url());
                        }
                    }
                }
            });
            flm_content.addView(v);
        }
    }

    private void gotoAuthRealBindTerminal(int finalI) {
        // Looks up the current user by phone; onNext branches on the returned authenFlag.
        PaySDK.net(SdkUserQuery.class).phone(ToolsUser.getUserPhone()).excute(this, new ExcuteListener<KeyUserQuery>() {
            @Override
            public void onNext(TAG tag, KeyUserQuery key) {
                boolean realName = PaySDK.getInstance().isRealName();
                boolean bindcard = PaySDK.getInstance().isBindCard();
                String authenFlag = key.authenFlag();
                KLog.e("用户信息查询成功，状态" + authenFlag);
                KLog.e("realName:" + realName + "==bindcard:" + bindcard);
                // 0 and 4 open FlmAuthActivity, 1 opens the second manual step with flag "auth",
                // and 2 opens the status screen. 3 opens credit-card binding when no card is
                // bound, otherwise the tapped entry's URL; any other value does nothing.
                switch (authenFlag) {
                    case "0":
                        startActivity(new Intent(mActivity, FlmAuthActivity.class));

                        break;
                    case "1":
                        startActivity(new Intent(mActivity, FlmManualRealAuthSecondActivity.class).putExtra("flag", "auth"));
                        break;
                    case "2":
                        startActivity(new Intent(mActivity, FlmAuthenFlagStatusActivity.class));

                        break;
                    case "3":
                        if (!bindcard) {
                            Intent intent = new Intent(mActivity, FlmChangeBindCreditActivity.class);
                            startActivity(intent);
                        } else {
                            ToolsSkip.toActivityByUrl(mActivity,
                                    mIndexPage1.getMenus().get(finalI).getJump_url());
                        }
                        break;
                    case "4":
                        startActivity(new Intent(mActivity, (FlmAuthActivity.class)));

                        break;
                }
            }

            @Override
            public void onError(TAG tag, String code, String msg) {
                // Only the SDK's error code is shown; the user stays on the menu and can tap
                // again.
                ToolsToast.showToast("用户信息查询失败，状态" + code);
            }
        }, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returning result, whatever its request or result code, refetches the page,
        // rebuilding the menu and re-running initToast.
        initData();
    }
}
