/*
 * Shows the merchant dashboard: today's date, an animated total income and buttons for the
 * merchant pages. initData first checks the user's bank certification, then loads the merchant
 * summary and sets businessMode, which every click reads. Mode 9 means the data loaded, and a
 * click opens the tapped page. Modes 0 to 4 make any click reload the data or show the matching
 * dialog. A successful load keeps the store URL and the share JSON and tells the listener the load
 * time. Child screens that return result code 23 cause a reload, except the income screen, which
 * only updates the shown total.
 */
package com.velnemex.business;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.velnemex.activity.BaseFragment;
import com.velnemex.activity.index.View.Index3View.RiseNumberTextView;
import com.velnemex.activity.mine.MineDetailActivity2;
import com.velnemex.all.wannoo.DialogApprove;
import com.velnemex.all.wannoo.DialogWannoo;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.tools.ToolsDialog;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.repayment.http.ToolsHttpCallback;
import com.velnemex.base.tools.ToolsText;
import com.velnemex.all.wannoo.ToolsTime;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.gathering.GatheringActivity2;
import com.velnemex.micromall.R;
import com.velnemex.store.listener.OnDataChangeListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 联盟商家
 */
public class BusinessFragment extends BaseFragment implements View.OnClickListener {
    private Context context;
    private SwipeRefreshLayout mSwipe;
    /**
     * Animates from its current value to the loaded income whenever setupViews runs.
     */
    private RiseNumberTextView textIncome;
    /**
     * Cached root view, so the layout and its listeners are built only once even if onCreateView
     * is called again.
     */
    private View inflate;

    /**
     * 0 until something sets it: 1 means certification is incomplete, 2 not joined, 3 merchant
     * login needed, 4 an audit or state record is held in businessHint, 9 data loaded.
     */
    private int businessMode;
    /**
     * In mode 3 it holds the server message; in mode 4 it holds the info JSON as a string, which
     * showMessageDialog parses.
     */
    private String businessHint = "数据错误！请下拉重新加载";
    private OnDataChangeListener mListener;
    /**
     * Must be set before the view is created to take effect, because it is only read in the first
     * onCreateView.
     */
    private boolean isFirst;

    public void setFirst(boolean isFirst) {
        this.isFirst = isFirst;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        context = getActivity();
        if (inflate == null) {
            inflate = inflater.inflate(R.layout.fragment_business, container, false);
            initView();
            Log.e("联盟商家", "onCreateView()__");
            // Simulates a click on the root view; businessMode is still 0 here, so onClick ends up
            // in initData.
            if (isFirst) onClick(inflate);
        }
        return inflate;
    }

    public void refreshData() {
        initData();
    }


    private void initData() {// 数据加载
        Log.e("联盟商家", "initData()___");
        // A certification value other than 1 sets mode 1 with no request, and stops the spinner in
        // case a pull-to-refresh started this call.
        if (ToolsUser.getUserCertBank() != 1) {// 未完成认证
            setBusinessMode(1);
            if (null != mSwipe) mSwipe.setRefreshing(false);
            return;
        }
        // The progress dialog is turned off; the swipe spinner is shown instead through onBefore
        // and onAfter.
        new ToolsHttp(context, "http://app.mall.example/index.php/rrg/customer/index")
                .setIsProgress(false)
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onBefore(Request request, int id) {
                        if (null != mSwipe) mSwipe.setRefreshing(true);
                    }

                    @Override
                    public void onAfter(int id) {
                        if (null != mSwipe) mSwipe.setRefreshing(false);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        loge.e("联盟商家:" + response);
                        try {
                            JSONObject json = new JSONObject(response);
                            int code = json.optInt("code");
                            String msg = json.optString("msg");
                            if (code == 0) {// 成功
                                // Mode 9 is set before the data is read, so clicks open merchant
                                // pages from here on.
                                businessMode = 9;
                                JSONObject data = json.optJSONObject("data");
                                setupViews(data.optString("store_income"));// 收益
                                storeUrl = data.optString("store_url");// 店铺地址
                                // Share details are packed into one JSON string, which the preview
                                // click later passes to the web screen together with storeUrl.
                                JSONObject shareJson = new JSONObject();
                                shareJson.put("shareUrl", data.optString("share"));// 分享地址
                                shareJson.put("shareTitle", data.optString("share_title"));// 标题
                                shareJson.put("shareDesc", data.optString("share_des"));// 文字说明
                                shareJson.put("shareImage", data.optString("store_logo_url"));// 小图标
                                shareMessgae = shareJson.toString();
                                // The listener receives the current time in milliseconds as the
                                // moment of a successful load.
                                if (null != mListener)
                                    mListener.onTimeChange(BusinessFragment.this, Calendar.getInstance().getTimeInMillis());
                            } else if (400003 == code) {// 登录超时，请重新登录
                                ToolsDialog.showLoseDialog(context, msg);
                            } else if (500001 == code) {// 未加入联盟商家
                                // Not joined: the mode is set and the join dialog is shown
                                // immediately.
                                setBusinessMode(2);
                                showEnterDialog();
                            } else if (500002 == code) {// 已加入联盟商家-未登录
                                // Mode 3 stores the server message; no dialog appears until the
                                // user taps something.
                                businessMode = 3;
                                businessHint = msg;
                            } else if (401011 == code || 401012 == code) {
                                setBusinessMode(1);
                            } else if (501000 == code) {
                                // Here data is an array. More than one entry gives mode 1, a
                                // single entry with code 501002 or 501003 also gives mode 1, and
                                // any other single entry gives mode 4 plus a dialog. An empty
                                // array changes nothing.
                                JSONArray array = json.optJSONArray("data");
                                int count = array.length();
                                if (count > 1) {
                                    setBusinessMode(1);
                                    return;
                                }
                                if (count > 0) {
                                    JSONObject stateJson = (JSONObject) array.get(0);
                                    int state = ToolsText.getInt(stateJson.optString("code"));
                                    if (501002 == state || 501003 == state) {
                                        setBusinessMode(1);
                                        return;
                                    }
                                    JSONObject infoJson = stateJson.optJSONObject("info");
                                    businessMode = 4;
                                    businessHint = infoJson.toString();
                                    showMessageDialog();
                                }
                            } else {
                                // Any other code only shows its message and leaves businessMode
                                // unchanged.
                                ToolsDialog.showHintDialog(context, msg);
                            }
                        } catch (JSONException e) {
                            onJsonError(e);
                        }
                    }
                });
    }

    private void setupViews(String income) {// 收益
        num = income;
        // An empty or null income shows 0; for example, "12.5" animates up to 12.5 over 400 ms.
        Float incomeValue = 0.00f;
        if (!TextUtils.isEmpty(income)) incomeValue = Float.valueOf(income);
        textIncome.withNumber(incomeValue);
        textIncome.setDuration(400);
        textIncome.start();
    }

    private String num;

    private void initView() {
        mSwipe = inflate.findViewById(R.id.swipe);
        mSwipe.setColorSchemeResources(com.velnemex.base.R.color.theme);
        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        });

        textIncome = inflate.findViewById(R.id.text_income);
        textIncome.setTextSize(48);
        textIncome.setTextColor(ColorStateList.valueOf(0xFFFF4076));
        textIncome.setOnClickListener(this);

        inflate.findViewById(R.id.look).setOnClickListener(this);
        inflate.findViewById(R.id.scan).setOnClickListener(this);

        inflate.findViewById(R.id.item00).setOnClickListener(this);
        inflate.findViewById(R.id.item01).setOnClickListener(this);
        inflate.findViewById(R.id.item02).setOnClickListener(this);

        inflate.findViewById(R.id.item10).setOnClickListener(this);
        inflate.findViewById(R.id.item11).setOnClickListener(this);
        inflate.findViewById(R.id.item12).setOnClickListener(this);

        inflate.findViewById(R.id.out).setOnClickListener(this);

        TextView time0 = inflate.findViewById(R.id.time0);
        TextView time1 = inflate.findViewById(R.id.time1);
        TextView time2 = inflate.findViewById(R.id.time2);
        Calendar calendar = Calendar.getInstance();
        // The "dd" pattern gives a two-digit day, "MM/yyyy" gives the month and year, and
        // ToolsTime supplies the weekday text.
        time0.setText(new SimpleDateFormat("dd").format(calendar.getTime()));
        time2.setText(new SimpleDateFormat("MM/yyyy").format(calendar.getTime()));
        time1.setText(ToolsTime.getWeek());
    }

    private void showSnack(String msg) {
        showSnackbar(mSwipe, msg);
    }

    private void showApproveDialog() {
        final DialogApprove.Builder build = new DialogApprove.Builder(context);
        build.setMessage("您还没有完成资料认证，请先认证后再进行联盟商家相关操作！");
        build.setBtn1ClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the certification screen with request code 1; a result of 23 reloads the
                // data.
                startActivityForResult(new Intent(context, MineDetailActivity2.class).putExtra("approveString", "-1"), 1);
                build.cancelDialog();
            }
        });
        build.show();
    }

    private String storeUrl, shareMessgae;

    private void setBusinessMode(int modeApprove) {
        this.businessMode = modeApprove;
    }

    private void showEnterDialog() {
        final DialogWannoo.Builder builder = new DialogWannoo.Builder(context);
        builder.setMessage("您还不是入驻商家！请点击申请入驻");
        builder.setBtn1ClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 2; a result of 23 from the join screen reloads the data.
                startActivityForResult(new Intent(context, BusinessEnterActivity.class), 2);
                builder.cancelDialog();
            }
        });
        builder.show();
    }

    private void showMessageDialog() {
        String text = businessHint;
        // In mode 4 the hint is JSON and only its msg is shown; if parsing fails, the raw hint
        // string is shown instead.
        if (4 == businessMode) {
            try {
                JSONObject json = new JSONObject(businessHint);
                text = ToolsText.getText(json.optString("msg"));
            } catch (Exception e) {
            }
        }
        final DialogWannoo.Builder builder = new DialogWannoo.Builder(context);
        builder.setMessage(text);
        builder.setBtn1ClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mode 4 opens the audit screen with the state and message from the stored JSON
                // (request 4), and mode 3 opens merchant login.
                if (4 == businessMode) {// 跳转商家状态页
                    try {
                        JSONObject json = new JSONObject(businessHint);
                        Intent intent = new Intent(context, BusinessEnterAuditActivity.class);
                        intent.putExtra("state", ToolsText.getInt(json.optString("state")));
                        intent.putExtra("msg", ToolsText.getText(json.optString("msg")));
                        startActivityForResult(intent, 4);
                    } catch (Exception e) {
                        showSnack("跳转审核界面出了点问题，请稍后重试。");
                    }
                } else if (3 == businessMode) {// 跳转商家登录页
                    toBusinessLoginActivity();
                }
                // The dialog is closed on every path, including when a snack reported a failure.
                builder.cancelDialog();
            }
        });
        builder.show();
    }

    private void toOut() {
        final DialogWannoo.Builder builder = new DialogWannoo.Builder(context);
        builder.setCancelable(true);
        builder.setCanceledOnTouchOutside(true);
        builder.setMessage("是否退出当前联盟商家账户？");
        builder.setBtn1ClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog closes before the request, so a slow logout leaves no dialog open.
                builder.cancelDialog();
                new ToolsHttp(context, "http://app.mall.example/index.php/rrg/customer/loginout").start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String msg, String data) {
                        // After a successful logout the fragment drops to mode 3, so later clicks
                        // ask for a new merchant login.
                        businessMode = 3;
                        businessHint = "联盟商家登录信息超时，请重新登录！";
                        toBusinessLoginActivity();
                    }
                });
            }
        });
        builder.show();
    }

    private void toBusinessLoginActivity() {
        // Mode 1 is passed to the login screen, with request code 3; a result of 23 reloads.
        startActivityForResult(new Intent(context, BusinessLoginActivity.class).putExtra("mode", 1), 3);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 23 acts. Request 17 comes from the income screen and just redraws its
        // "total" extra. If data is null, the caught exception falls back to a full reload.
        if (23 == resultCode) {
            if (17 != requestCode) initData();
            else {
                try {
                    setupViews(data.getStringExtra("total"));
                } catch (Exception e) {
                    initData();
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Once loaded, each registered id opens its page and returns, so the lower mode checks are
        // never reached in mode 9.
        if (9 == businessMode) {
            switch (view.getId()) {
                case R.id.item00:// 商品管理
                    startActivity(new Intent(context, BusinessCommodityActivity.class));
                    return;
                case R.id.item01:// 订单查询
                    startActivity(new Intent(context, BusinessOrderActivity.class));
                    return;
                case R.id.item10:// 返利管理
                    startActivity(new Intent(context, BusinessRebateActivity.class));
                    return;
                case R.id.item11:// 账户管理
                    startActivity(new Intent(context, BusinessAccountListActivity.class));
                    return;
                case R.id.item02:// 我的账户
                case R.id.title_btn0:// 我的账户
                    startActivity(new Intent(context, BusinessSettingActivity.class));
                    return;
                case R.id.item12:// 优惠劵
                    startActivity(new Intent(context, BusinessCouponActivity.class));
                    return;
                case R.id.out:// 退出
                    toOut();
                    return;
                case R.id.scan:// 二维码收款
                    startActivity(new Intent(context, GatheringActivity2.class)
                            .putExtra("channelId", "10"));
                    return;
                case R.id.look:// 预览店铺
                    // Both the store URL and the share JSON must have come from a successful load
                    // before the preview opens.
                    if (TextUtils.isEmpty(storeUrl)) {
                        showSnack("预览地址出错!请刷新重试");
                        return;
                    }
                    if (TextUtils.isEmpty(shareMessgae)) {
                        showSnack("分享信息出错!请刷新重试");
                        return;
                    }
                    Tools.toWebActivity(context, "-4" + shareMessgae, storeUrl);
                    return;
                case R.id.text_income:// 总收益
                    // Request code 17 lets onActivityResult redraw only the total without a new
                    // request.
                    startActivityForResult(new Intent(context, BusinessIncomeActivity.class), 17);
                    return;
                case R.id.title_btn1:
                    showSnack("升级中…");
                    return;
                default:
                    return;
            }
        }
        // While a load is running, clicks in modes other than 9 only show a wait message, so no
        // second request starts.
        if (mSwipe.isRefreshing()) {
            showSnack("数据加载中！请稍后");
            return;
        }
        // Any other mode value makes the click do nothing.
        if (businessMode == 0)// 重新加载
            initData();
        else if (businessMode == 1)// 未完成认证
            showApproveDialog();
        else if (businessMode == 2)// 申请入驻
            showEnterDialog();
        else if (businessMode == 3 || businessMode == 4)// 账号超时/被冻结
            showMessageDialog();
    }

    /**
     * The listener is called after every successful initData load with the current time.
     */
    public void setOnChangeListener(OnDataChangeListener mListener) {
        this.mListener = mListener;
    }
}
