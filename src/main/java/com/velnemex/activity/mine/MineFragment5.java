/*
 * Shows the user's "mine" page: avatar and name from the local user store, a bank-certification
 * badge, and a menu of entries. The badge is first drawn from the locally stored status. A server
 * request then fills the member grade and the business badge, and builds approveBankIntent and
 * approveString. onClick routes each entry to its screen; the bank and business entries are gated
 * by isNoApprove. Screens started with request code 18 report back through onActivityResult, which
 * refreshes the avatar or the bank badge. Pull-to-refresh repeats the whole load.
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
import com.velnemex.activity.index.IndexTeamActivity;
import com.velnemex.goods.MineServiceActivity;
import com.velnemex.activity.index.View.IndexRate.IndexRateActivity2;
import com.velnemex.activity.mine.View.ApproveManage;
import com.velnemex.all.user.AboutActivity;
import com.velnemex.all.wannoo.DialogApprove;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.repayment.http.ToolsHttpCallback;
import com.velnemex.base.tools.ToolsText;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.approve.ApproveAccountActivity;
import com.velnemex.credit.CreditActivity;
import com.velnemex.index.InviteCode2Activity;
import com.velnemex.index.InviteCodeActivity;
import com.velnemex.micromall.R;
import com.velnemex.utils.ToolsImage;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * 新我的
 */

public class MineFragment5 extends BaseFragment implements View.OnClickListener {

    private Context context;
    private View inflate;

    private SwipeRefreshLayout mSwipe;
    private ImageView userImage;
    private TextView userName;
    private TextView userGrade;
    private TextView userState0;
    private TextView userState2;
    /**
     * Built only when the fetched snapshot of bank status is 1. While it is null, an item1 tap
     * that passes isNoApprove opens ApproveAccountActivity instead.
     */
    private Intent approveBankIntent;
    /**
     * Status digits joined as text. Bank 1 with business 3 gives "13"; with the business entry
     * hidden, only the bank digit is kept ("1"). It is null until the first successful response
     * and is passed to MineDetailActivity2.
     */
    private String approveString;

    /**
     * Evaluated once per fragment instance; it controls both the hidden business badge and the
     * shape of approveString.
     */
    private boolean isHideBusiness = Tools.isPackageRrg();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        context = getActivity();

        if (inflate == null) {
            inflate = inflater.inflate(R.layout.fragment_mine5, container, false);

            initView(inflate);
            initData();
        }

        return inflate;
    }

    /*****************************************************/
    /******************* 请求服务器 **********************/
    /*****************************************************/
    private void initData() {
        // Local user data is shown first; only initDataApprove goes to the network.
        initDataUser();
        initDataApprove();
    }

    private void initDataUser() {
        //用户头像昵称
        ToolsImage.setImageUserRound(ToolsUser.getUserImage(), userImage);
        userName.setText(ToolsUser.getUserName());
    }

    private void initDataApprove() {
        //认证信息
        final int userCertBank = ToolsUser.getUserCertBank();
        // Draws the badge immediately from local data; the server response does not redraw it.
        setApprove0(userState0, userCertBank);

        //请求服务器 检查状态
        new ToolsHttp(context, "https://app.mall.example/index.php/rrg/user/auth_manage")
                .setIsProgress(false)
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onBefore(Request request, int id) {
                        // Shows the spinner for every load, including the first one started from
                        // onCreateView and not only pull-to-refresh.
                        mSwipe.setRefreshing(true);
                    }

                    @Override
                    public void onAfter(int id) {
                        mSwipe.setRefreshing(false);
                    }

                    @Override
                    public void onJsonData(String response, String info) {
                        super.onJsonData(response, info);

                        try {
                            JSONObject json = new JSONObject(response);

                            if (1 == userCertBank) {
                                approveBankIntent = ApproveManage.getApproveBankIntent(context,
                                        userCertBank, json.optString("bank_bgimg"),
                                        json.optString("bank_no"), "");
                            }

                            //会员等级
                            userGrade.setText(json.optString("user_role"));

                            //银行卡实名状态
                            if (isHideBusiness) {
                                approveString = "" + userCertBank;

                            } else {
                                //商家开通状态
                                int userCertLand = ToolsText.getInt(json.optString("user_cert_land"));
                                setBusiness(userState2, userCertLand);
                                approveString = "" + userCertBank + userCertLand;
                            }

                        } catch (Exception ex) {
                            onJsonError(ex);
                        }
                    }

                    //设置商家开通状态颜色
                    private void setBusiness(TextView view, int status) {
                        // Status 2 hides the badge. Otherwise 1 gives orange "商家", 3 gives grey
                        // "审核" and 4 gives red "失败". Any other value, for example 0, stays visible
                        // with empty text on the red background.
                        view.setVisibility((2 == status) ? View.GONE : View.VISIBLE);

                        view.setText((1 == status) ? "商家" : ((3 == status) ? "审核" : ((4 == status) ? "失败" : "")));
                        view.setBackgroundResource((1 == status) ? com.velnemex.base.R.drawable.rectangle_orange_mine5 : ((3 == status) ? com.velnemex.base.R.drawable.rectangle_grey_dark : com.velnemex.base.R.drawable.rectangle_red));
                    }
                });
    }

    //设置颜色
    private void setApprove0(TextView view, int status) {
        //认证状态
        view.setText((1 == status) ? "已实名" : ((3 == status) ? "审核中" : ((4 == status) ? "实名失败" : "未实名")));
        // Mapping: 1 gives green "已实名" and 3 gives grey "审核中". Every other status gets a red
        // background; 4 reads "实名失败" and all others, including 0 and 2, read "未实名".
        setDrawableApprove(view, status);
    }

    //设置认证图标颜色
    private void setDrawableApprove(TextView view, int status) {

        view.setBackgroundResource((1 == status) ? com.velnemex.base.R.drawable.oval_green_mine5 : ((3 == status) ? com.velnemex.base.R.drawable.oval_grey_dark : com.velnemex.base.R.drawable.oval_red));
    }

    /*****************************************************/
    /******************* 界面布局 ************************/
    /*****************************************************/
    private void initView(View view) {

        //下拉刷新
        mSwipe = (SwipeRefreshLayout) view.findViewById(R.id.swipe);
        mSwipe.setColorSchemeResources(com.velnemex.base.R.color.theme);
        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        });

        //头像 昵称
        userImage = (ImageView) view.findViewById(R.id.mine_image);
        userName = (TextView) view.findViewById(R.id.mine_name);
        //状态
        userState0 = (TextView) view.findViewById(R.id.mine_state0);
        userState2 = (TextView) view.findViewById(R.id.mine_state2);
        //如果品牌隐藏了商家认证 隐藏商家状态
        if (isHideBusiness) {
            // The view is also unused by the response handler in this case, because setBusiness is
            // skipped when isHideBusiness is set.
            userState2.setVisibility(View.GONE);
        }
        userGrade = (TextView) view.findViewById(R.id.item0_grade);

        view.findViewById(R.id.btn_right).setOnClickListener(this);

        //个人资料
        view.findViewById(R.id.mine_btn).setOnClickListener(this);

        //推广中心 会员等级
        view.findViewById(R.id.item0).setOnClickListener(this);
        //银行卡实名
        view.findViewById(R.id.item1).setOnClickListener(this);
        //商家开通
        view.findViewById(R.id.item2).setOnClickListener(this);
        //我的团队
        view.findViewById(R.id.item3).setOnClickListener(this);

        //我的名片
        view.findViewById(R.id.item4).setOnClickListener(this);
        //推荐有礼
        view.findViewById(R.id.item5).setOnClickListener(this);
        //新手指南
        view.findViewById(R.id.item6).setOnClickListener(this);
        //联系客服
        view.findViewById(R.id.item7).setOnClickListener(this);

    }

    /*****************************************************/
    /******************* 页面跳转 回调 *******************/
    /*****************************************************/
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // All three startActivityForResult calls use request code 18, so the result code tells the
        // cases apart. Other result codes are ignored.
        if (18 == requestCode) {

            if (22 == resultCode) {//更换头像
                initDataUser();

            } else if (23 == resultCode) {//银行卡验证
                // Only the badge is redrawn, from the local store. approveBankIntent and
                // approveString keep their values from the last server response until the next
                // refresh.
                setApprove0(userState0, ToolsUser.getUserCertBank());
            }
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;

        switch (v.getId()) {
            case R.id.btn_right: {//设置
                Tools.toActicity(context, AboutActivity.class);
            }
            break;

            case R.id.mine_btn: {//个人资料
                // Passes the last fetched status string, which may still be null if no response
                // has arrived yet.
                intent = new Intent(context, MineDetailActivity2.class)
                        .putExtra("approveString", approveString);
                startActivityForResult(intent, 18);
            }
            break;

            case R.id.item0: {//推广中心
                Tools.toActicity(context, IndexRateActivity2.class);
            }
            break;

            case R.id.item1: {//银行卡实名

                //如果未认证 则请求认证信息
                if (isNoApprove()) {
                    return;
                }

                if (null == approveBankIntent) {//请求认证信息
                    intent = new Intent(context, ApproveAccountActivity.class)
                            .putExtra("state", 1);
                    startActivityForResult(intent, 18);

                } else {//跳转到银行卡页面
                    startActivityForResult(approveBankIntent, 18);
                }
            }
            break;

            case R.id.item2: {//商家开通

                //如果未认证 则请求认证信息
                if (isNoApprove()) {
                    return;
                }

                Tools.toActicity(context, CreditActivity.class);
            }
            break;

            case R.id.item3: {//我的团队

                Tools.toActicity(context, IndexTeamActivity.class);
            }
            break;

            case R.id.item4: {//我的名片

                Tools.toWebActivity(context, "我的名片", "-2");
            }
            break;

            case R.id.item5: {//推荐有礼

                // This app variant gets the older invite screen; all other variants open
                // InviteCode2Activity.
                if (Tools.isPackageHuas()) {
                    Tools.toActicity(context, InviteCodeActivity.class);

                } else {
                    Tools.toActicity(context, InviteCode2Activity.class);
                }
            }
            break;

            case R.id.item6: {//新手指南

                Tools.toWebActivity(context, "新手指南", "https://h.mall.example/guide/guide.html");
            }
            break;

            case R.id.item7: {//联系客服

                Tools.toActicity(context, MineServiceActivity.class);
            }
            break;
        }
    }

    //是否需要验证
    private boolean isNoApprove() {
        //如果未认证 则请求认证信息
        if (1 != ToolsUser.getUserCertBank()) {
            // The stored status is read again on each tap, so a change saved by another screen
            // takes effect without a refresh.
            new DialogApprove.Builder(context).show();
            return true;
        }
        return false;
    }
}
