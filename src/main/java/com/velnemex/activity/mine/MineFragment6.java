/*
 * Builds the personal profile page and keeps its inflated view so the setup runs only once. The
 * avatar, the name and the real-name label come straight from ToolsUser; a request for the
 * account's auth details then fills in the grade, the optional agent label, the bank screen intent
 * and approveString. A swipe refresh repeats both steps. Click handlers open the other screens,
 * and two of them are blocked until the cached real-name state is 1. The detail and bank screens
 * are started with request code 18, and their results trigger a partial refresh of the header.
 */
package com.velnemex.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.velnemex.activity.BaseFragment;
import com.velnemex.activity.index.IndexRateActivity3;
import com.velnemex.activity.index.IndexTeamActivity;
import com.velnemex.goods.MineServiceActivity;
import com.velnemex.activity.mine.View.ApproveManage;
import com.velnemex.all.wannoo.DialogApprove;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.repayment.http.ToolsHttpCallback;
import com.velnemex.base.tools.ToolsText;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.approve.ApproveAccountActivity;
import com.velnemex.credit.CreditActivity;
import com.velnemex.index.InviteCodeActivity;
import com.velnemex.micromall.R;
import com.velnemex.utils.ToolsImage;

import okhttp3.Request;

import org.json.JSONObject;

public class MineFragment6 extends BaseFragment implements View.OnClickListener {
    private Context context;
    private View inflate;
    private SwipeRefreshLayout mSwipe;
    private ImageView userImage; //用户头像
    private TextView userName; //用户名
    private TextView userState0; //实名认证状态
    private TextView userState2; //代理状态
    private TextView userGrade; //用户等级
    /**
     * Set only when an auth response arrives while the cached bank cert is 1, and reused for every
     * later bank item click; while it is null the click opens the account screen with state 1
     * instead.
     */
    private Intent approveBankIntent; //实名认证银行卡
    /**
     * Read once when the fragment is constructed; when true, the agent state is neither parsed nor
     * shown and approveString carries only the bank digit.
     */
    private boolean isHideBusiness = Tools.isPackageRrg();
    /**
     * Null until the first auth response is parsed. It holds the status digits joined as text, for
     * example bank 1 and land 3 give "13", and is passed to the detail screen.
     */
    private String approveString; //认证状态拼接

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Reassigned on every call, so the context tracks the activity currently hosting the
        // fragment even when the cached view is reused.
        context = getActivity();
        // The view is created and filled only on the first call; later calls return the same tree
        // with the data it already shows.
        if (inflate == null) {
            inflate = inflater.inflate(R.layout.fragment_mine6, container, false);
            initView(inflate);
            initData();
        }
        return inflate;
    }

    private void initData() {
        initDataUser();
        initDataApprove();
    }

    private void initDataUser() {
        ToolsImage.setImageUserRound(ToolsUser.getUserImage(), userImage);
        userName.setText(ToolsUser.getUserName());
    }

    private void initDataApprove() {
        // Captured before the request and made final, so the response handler compares against the
        // value that was used for the label even if the cached value changes meanwhile.
        final int userCertBank = ToolsUser.getUserCertBank(); //实名认证
        // The real-name label is drawn from the local value right away, without waiting for the
        // network.
        setApprove0(userState0, userCertBank);
        new ToolsHttp(context, "https://app.mall.example/index.php/rrg/user/auth_manage")
                .setIsProgress(false).start(new ToolsHttpCallback() {
            @Override
            public void onBefore(Request request, int id) {
                mSwipe.setRefreshing(true);
            }

            @Override
            public void onAfter(int id) {
                mSwipe.setRefreshing(false);
            }

            @Override
            public void onJsonData(String data, String msg) {
                super.onJsonData(data, msg);
                try {
                    JSONObject object = new JSONObject(data);

                    // A bank intent is built from the returned image and card number only for
                    // verified users; for other states the existing value is left as it was.
                    if (1 == userCertBank) {
                        approveBankIntent = ApproveManage.getApproveBankIntent(context,
                                userCertBank,
                                object.optString("bank_bgimg"),
                                object.optString("bank_no"), "");
                    }

                    userGrade.setText(object.optString("user_role")); //获取用户等级

                    if (isHideBusiness) {
                        approveString = userCertBank + ""; //实名认证
                    }
                    //代理
                    else {
                        // Only in this branch is user_cert_land parsed, so the agent label is
                        // updated only when business items are not hidden.
                        int userCertLand = ToolsText.getInt(object.optString("user_cert_land"));
                        setBusiness(userState2, userCertLand);
                        // For example, bank 1 and land 2 produce "12", while the hidden branch
                        // would give just "1".
                        approveString = userCertBank + "" + userCertLand; //实名认证 + 代理
                    }

                } catch (Exception e) {
                    // On a parse failure the grade, the agent label and approveString keep their
                    // previous values.
                    onJsonError(e);
                }
            }

            //商家 1  审核 3  失败 4，为 2 时隐藏
            private void setBusiness(TextView textView, int userCertLand) {
                // Hidden only for 2; any value outside 1, 3 and 4, such as 0, still shows, with
                // empty text on a red background.
                textView.setVisibility(2 == userCertLand ? View.GONE : View.VISIBLE);
                String label;
                if (1 == userCertLand) {
                    label = "商家";
                } else if (3 == userCertLand) {
                    label = "审核";
                } else if (4 == userCertLand) {
                    label = "失败";
                } else {
                    label = "";
                }
                textView.setText(label);
                // 1 gets orange and 3 dark grey; 4 and every other value fall through to red.
                textView.setBackgroundResource(1 == userCertLand ? com.velnemex.base.R.drawable.rectangle_orange_mine5
                        : 3 == userCertLand ? com.velnemex.base.R.drawable.rectangle_grey_dark
                        : com.velnemex.base.R.drawable.rectangle_red);
            }
        });
    }

    //已实名 1  审核中 3  实名失败 4  其余未实名
    private void setApprove0(TextView textView, int userCertBank) {
        String label;
        // Used both on the first load and when the detail screen returns result 23.
        if (1 == userCertBank) {
            label = "已实名";
        } else if (3 == userCertBank) {
            label = "审核中";
        } else if (4 == userCertBank) {
            label = "实名失败";
        } else {
            label = "未实名";
        }
        textView.setText(label);
        setDrawableApprove(textView, userCertBank);
    }

    //设置实名认证图标
    private void setDrawableApprove(TextView textView, int userCertBank) {
        // Only 1 is green and 3 grey, so failed (4) and unverified states share the red oval.
        textView.setBackgroundResource(1 == userCertBank ? com.velnemex.base.R.drawable.oval_green_mine5
                : 3 == userCertBank ? com.velnemex.base.R.drawable.oval_grey_dark
                : com.velnemex.base.R.drawable.oval_red);
    }

    private void initView(View layout) {
        mSwipe = layout.findViewById(R.id.swipe);
        mSwipe.setColorSchemeResources(com.velnemex.base.R.color.theme);
        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Re-reads the local user data and sends a fresh auth request; approveBankIntent
                // is only replaced when the new response again has bank cert 1.
                initData();
            }
        });

        userImage = layout.findViewById(R.id.mine_image);
        userName = layout.findViewById(R.id.mine_name);
        userState0 = layout.findViewById(R.id.mine_state0);
        userState2 = layout.findViewById(R.id.mine_state2);
        userGrade = layout.findViewById(R.id.item0_grade);

        // Every clickable row routes to this fragment's onClick, which dispatches on the view id.
        layout.findViewById(R.id.mine_btn).setOnClickListener(this);
        layout.findViewById(R.id.mine6_item0).setOnClickListener(this);
        layout.findViewById(R.id.mine6_item1).setOnClickListener(this);
        layout.findViewById(R.id.mine6_item2).setOnClickListener(this);
        layout.findViewById(R.id.mine6_item3).setOnClickListener(this);
        layout.findViewById(R.id.mine6_item4).setOnClickListener(this);
        layout.findViewById(R.id.mine6_item5).setOnClickListener(this);
        layout.findViewById(R.id.mine6_item6).setOnClickListener(this);
        layout.findViewById(R.id.mine6_item7).setOnClickListener(this);
        layout.findViewById(R.id.mine6_item8).setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The detail and bank screens share request code 18. Result 22 reloads the avatar and
        // name, result 23 relabels the real-name state from the cache without a request, and any
        // other result changes nothing.
        if (18 == requestCode) {
            if (22 == resultCode) initDataUser();
            else if (23 == resultCode) setApprove0(userState0, ToolsUser.getUserCertBank());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mine_btn: //个人信息
                // approveString can still be null here if no auth response has been parsed yet.
                Intent intent = new Intent(context, MineDetailActivity2.class)
                        .putExtra("approveString", approveString);
                startActivityForResult(intent, 18);
                break;
            case R.id.mine6_item0:
                Tools.toActicity(context, IndexRateActivity3.class);
                break;
            case R.id.mine6_item1: //我的团队
                Tools.toActicity(context, IndexTeamActivity.class);
                break;
            case R.id.mine6_item2: //推广
                if (Tools.isPackageHuas())
                    Tools.toActicity(context, InviteCodeActivity.class);
                else
                    Tools.toActicity(context, MineExpandActivity.class);
                break;
            case R.id.mine6_item3: //信用卡
                // Checks the current cached state, not the value captured by the last request, and
                // shows the approval dialog instead of navigating.
                if (isNoApprove()) return;
                Tools.toActicity(context, CreditActivity.class);
                break;
            case R.id.mine6_item4: //银行卡认证
                if (isNoApprove()) return;
                // Without a verified-bank intent the account screen is opened in state 1, still
                // under request 18.
                if (approveBankIntent == null) {
                    Intent accountIntent = new Intent(context, ApproveAccountActivity.class);
                    accountIntent.putExtra("state", 1);
                    startActivityForResult(accountIntent, 18);
                } else {
                    startActivityForResult(approveBankIntent, 18);
                }
                break;
            case R.id.mine6_item5: //新手指南
                Tools.toWebActivity(context, "新手指南", "http://h.mall.example/guide/guide.html");
                break;
            case R.id.mine6_item6: //客服
                Tools.toActicity(context, MineServiceActivity.class);
                break;
            case R.id.mine6_item7:
                Tools.toWebActivity(context, "我的名片", "-2");
                break;
            case R.id.mine6_item8: //设置
                Tools.toActicity(context, MineSettingNewActivity.class);
                break;
        }
    }

    /**
     * Returns true and shows the dialog for any cached value other than 1, so callers must return
     * right away when it is true.
     */
    private boolean isNoApprove() {
        if (1 != ToolsUser.getUserCertBank()) {
            new DialogApprove.Builder(context).show();
            return true;
        }
        return false;
    }
}
