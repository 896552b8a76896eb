/*
 * Builds the customizable "mine" page. init reads the stored phone id and binds the custom views,
 * then initData fetches the page template as JSON. That JSON is parsed with Gson and fed into the
 * views: user info, a fixed five-entry order row, navigation buttons, function buttons and an
 * optional service section. The fetch runs again on pull-to-refresh, and also on becoming visible
 * or returning from the detail screen, but only if the logged-in phone id has changed. userLid
 * from the response gates item clicks: if the user's level is above an item's mlid, the item's
 * error message is shown instead of its link.
 */
package com.velnemex.diymine;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.socks.library.KLog;
import com.velnemex.activity.mine.MineDetailActivity2;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.tools.ToolsDialog;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.repayment.http.ToolsHttpCallback;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.repayment.BaseFragment;
import com.velnemex.diymine.adapter.EnumMineIndex2ItemMode;
import com.velnemex.diymine.adapter.OnMineDiyItemClickListener;
import com.velnemex.diymine.info.InfoModel;
import com.velnemex.diymine.itemview.DiyMineBtnView;
import com.velnemex.diymine.itemview.DiyMineInfoView2;
import com.velnemex.diymine.itemview.DiyMineModelView;
import com.velnemex.diymine.itemview.DiyMineModelView2;
import com.velnemex.diymine.itemview.DiyMineServiceView2;
import com.velnemex.diymine.newInfo.FuncsBean;
import com.velnemex.diymine.newInfo.InfoMineNew2;
import com.velnemex.diymine.newInfo.MemberBean;
import com.velnemex.diymine.newInfo.MenusBean;
import com.velnemex.diymine.newInfo.ServicesBean;
import com.velnemex.diymine.newInfo.UcenterBean;
import com.velnemex.info.indexjf.BtnsBean;
import com.velnemex.micromall.R;
import com.velnemex.tools.ToolsSkip;
import com.velnemex.user.WannooLoginHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义的“我的”页面
 */

public class MineFragment2 extends BaseFragment implements OnMineDiyItemClickListener{
    /**
     * Phone id the page was last loaded for. An empty value means no login, and comparing it with
     * ToolsUser's current value decides whether to reload.
     */
    private String userPhoneId = "";    // 用户手机号码
    private SwipeRefreshLayout mSwipeRefreshLayout;
    // 自定义的view
    private DiyMineInfoView2 mDiyMineInfoView;
    private DiyMineBtnView mDiyMineBtnView;
    private DiyMineModelView2 mDiyFunctionView;
    private DiyMineServiceView2 mDiyMineServiceView;
    private DiyMineModelView mDiyMineOrderView;
    /**
     * Level parsed from the last response's member lid, or 0 when the response parses to null. It
     * is compared with each item's mlid on click.
     */
    private int userLid; // 用户Lid

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_new_mine;
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // While hidden there is nothing to refresh; the check runs only when the fragment is shown
        // again.
        if (hidden) {
            return;
        }
        // 登录用户变化后刷新数据
        if (!TextUtils.equals(userPhoneId, ToolsUser.getUserPhoneId())) {
            userPhoneId = ToolsUser.getUserPhoneId();  // 用户手机号码
            initData();
        }
    }

    private void initData() {
        // The whole parse-and-bind chain runs inside this callback. Any exception, including a
        // non-numeric level field, is caught and logged, and the views keep their previous
        // content.
        new ToolsHttp(context, "https://app.shop.example/index.php/rrg/template/vcenter").start(new ToolsHttpCallback() {
            @Override
            public void onJsonData(String json, String msg) {
                super.onJsonData(json, msg);
                Gson gson = new Gson();
                try {
                    InfoMineNew2 infoMine = gson.fromJson(json, InfoMineNew2.class);
                    if (infoMine == null){
                        userPhoneId ="";
                    }
                    // Re-reads the phone id only when it was not cleared just above.
                    if (!TextUtils.isEmpty(userPhoneId)) {
                        userPhoneId = ToolsUser.getUserPhoneId();  // 用户手机号码
                    }
                    // For example, a member lid of "3" gives userLid 3. Integer.parseInt throws on
                    // text that is not a number, which lands in the catch below.
                    userLid = infoMine == null ? 0 : Integer.parseInt(infoMine.getMember().getLid());  // 用户真实等级，用于判断不同权限

                    // The member-level hint takes display, mlid and lid as strings, parses them
                    // here, and then runs the check in setDispalyInfo.
                    setDispalyInfo(Integer.parseInt(infoMine.getMember().getDisplay()),Integer.parseInt(infoMine.getMember().getMlid()),Integer.parseInt(infoMine.getMember().getLid()),infoMine.getMember().getErrMsg());

                    setDiyViewData(infoMine.getUcenter(),infoMine.getMember(),infoMine.getMenus(),infoMine.getFuncs(),infoMine.getServices());
                } catch (Exception e) {
                    KLog.e("捕获的异常" + e);
                }
            }
        });
    }

    // 数据初始化
    @Override
    protected void init() {
        userPhoneId = ToolsUser.getUserPhoneId();
        initView();
        initData();
    }

    /**
     * Fills each custom view in page order. menus and funcs are read directly for their buttons,
     * so both must be present in the response.
     */
    private void setDiyViewData(UcenterBean ucenter, MemberBean member, MenusBean menus, FuncsBean funcs, ServicesBean services) {
        //--------------用户信息--------------
        mDiyMineInfoView.setData(ucenter,member,this);

        //--------------全部订单--------------
        List<InfoModel> list = new ArrayList<>();
        list.clear();
        // The order entries are built locally with ids "0" to "4" and local drawables; none of
        // them come from the response.
        list.add(new InfoModel("0", R.drawable.mine_order0, "待付款"));
        list.add(new InfoModel("1", R.drawable.mine_order1, "待发货"));
        list.add(new InfoModel("2", R.drawable.mine_order2, "待收货"));
        list.add(new InfoModel("3", R.drawable.mine_order3, "待评价"));
        list.add(new InfoModel("4", R.drawable.mine_order4, "退货/售后"));
        mDiyMineOrderView.setData(true, "我的订单", list, this);

        //--------------分割导航--------------
        mDiyMineBtnView.setData(menus.getBtns(),this);

        //--------------实用功能--------------
        List<FuncsBean.BtnsBean> btns = funcs.getBtns();
        mDiyFunctionView.setData(false,"实用功能",btns,this);
        //--------------服务中心--------------
        if (services != null && Integer.parseInt(services.getDisplay()) == 1){
            mDiyMineServiceView.setVisibility(View.VISIBLE);
            mDiyMineServiceView.setServiceData(services,"2",this);
            setDispalyInfo(Integer.parseInt(services.getDisplay()),Integer.parseInt(services.getMlid()),Integer.parseInt(member.getLid()),services.getErrMsg());
        }else {
            mDiyMineServiceView.setVisibility(View.GONE);
        }

    }


    // 设置消息提示
    private void setDispalyInfo(int display, int mlid, int lid, String errMsg) {
        // display表示是否开启，1开启
        if (display == 1) {
            // 用户等级大于 mlid 时提示
            if (lid > mlid) {
                // Example: display 1, mlid 2 and lid 3 show errMsg in a cancelable dialog, while
                // lid 2 or display 0 shows nothing.
                ToolsDialog.showHintDialogCancelableTrue(context, errMsg, null);
            }
        }
    }


    private void initView() {
        mDiyMineInfoView = (DiyMineInfoView2) findViewById(R.id.diy_info_view);
        mDiyMineBtnView = (DiyMineBtnView) findViewById(R.id.diy_btn_view);
        mDiyFunctionView = (DiyMineModelView2) findViewById(R.id.diy_function_view);
        mDiyMineServiceView = (DiyMineServiceView2) findViewById(R.id.diy_service_view);
        mDiyMineOrderView = (DiyMineModelView) findViewById(R.id.diy_order_view);
        // 下拉刷新
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefresh);
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(com.velnemex.base.R.color.red_theme));
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
                // The spinner is turned off straight after the request is issued, not from the
                // response callback.
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }


    // 处理项目的点击事件
    @Override
    public void onItemClick(View v, EnumMineIndex2ItemMode type, BtnsBean info) {
        // Checks run in order. The user header always goes to the details or login flow, and a
        // button whose jump_code is "quit" asks to log out. Any other button needs display 1 and
        // an mlid at least userLid before its link opens.
        if (type == EnumMineIndex2ItemMode.USER) {
            toUserDetails();  // 用户信息界面
            // 如果是退出登录
        }else if (info != null && TextUtils.equals("quit",info.getJump_code())){

            btnExit();
        } else{
            if (info == null || info.getDisplay() != 1) {
                return;
            }
            // Example: an item with mlid 2 and userLid 3 shows the item's errMsg, while userLid 2
            // opens the link.
            if (userLid > info.getMlid()){
                ToolsDialog.showHintDialogCancelableTrue(context, info.getErrMsg(), null);
                return ;
            }
            KLog.e("onItemClick" + info.getLink());
            ToolsSkip.toActivityByUrl(getContext(), info.getLink());
        }

    }

    private void btnExit(){

        // Only the positive button logs out, and this method itself does not reload the page data.
        ToolsDialog.showSureDialogCancelableTrue(context, "是否退出当前账号?", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // 退出登录
                Tools.outUser(context);

            }
        });
    }

    /**
     * 进入用户详情界面
     */
    private void toUserDetails() {
        // An empty phone id means no logged-in user, so the login flow opens instead of the
        // details screen.
        if (TextUtils.isEmpty(userPhoneId)) {
            WannooLoginHelper.toLogin(getContext());
        } else {
            // onActivityResult never checks request code 299; it reacts to any activity that
            // returns.
            startActivityForResult(new Intent(getActivity(), MineDetailActivity2.class), 299);
        }
    }


    // 返回后若登录用户变化则刷新数据
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when the phone id changed while the other screen was open, for example
        // after logging in or out there.
        if (!TextUtils.equals(userPhoneId, ToolsUser.getUserPhoneId())) {
            userPhoneId = ToolsUser.getUserPhoneId();
            initData();
        }
    }
}
