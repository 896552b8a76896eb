/*
 * Shows the merchant dashboard and fills it from the customer index endpoint. onCreate builds the
 * views first, then sends the request only when ToolsUser.getUserCertBank() is 1; otherwise it
 * shows the approval dialog. The reply's code either fills the income text or swaps the page for a
 * dialog, the login screen or the audit screen. Menu taps open the related merchant screens; the
 * income and enter screens are started for a result with request codes 17 and 14, which
 * onActivityResult handles only when the result code is 23. Back presses and logout go through
 * back(), which slides the two panels down before closing.
 */
package com.velnemex.business;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.Snackbar;
import com.velnemex.activity.mine.View.ApproveManage;
import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.DialogApprove;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.tools.ToolsDialog;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.repayment.http.ToolsHttpCallback;
import com.velnemex.base.tools.ToolsText;
import com.velnemex.all.wannoo.ToolsTime;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.gathering.GatheringActivity2;
import com.velnemex.micromall.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BusinessActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds this activity; it is set in onCreate before initView, so every dialog, Intent and HTTP
     * call below can use it.
     */
    private Context context;
    /**
     * Filled either from data.store_income in onResponse or from the "total" extra returned by the
     * income screen.
     */
    private TextView textIncome;
     /**
      * item0 and item1 are the panels that back() animates; they are assigned in initView, so
      * back() relies on initView having run.
      */
     private View item0;
     private View item1;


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
        setContentView(R.layout.activity_business);
        context = this;

        // Runs before the certification check, so the views exist even when only the approval
        // dialog is shown.
        initView();
        // Only a value of exactly 1 loads data; any other value shows the dialog and sends no
        // request.
        if(ToolsUser.getUserCertBank() != 1){
            showApproveDialog();
        }else {
            initData();
        }
    }

    /**
     * Both buttons end this screen; btn1 first hands off to ApproveManage.toApprove, so after
     * either choice the page is never left open behind the dialog.
     */
    private void showApproveDialog(){
        DialogApprove.Builder builder = new DialogApprove.Builder(context);
        builder.setMessage("您还没有完成资料认证，请先认证后再进行联盟商家相关操作！");
        builder.setBtn0ClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

                builder.setBtn1ClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ApproveManage.toApprove(context);
                        finish();
                    }
                });
                builder.show();
    }
    /**
     * Called from onCreate, pull-to-refresh, the retry button and the default branch of
     * onActivityResult, so each call sends a fresh request to the same endpoint.
     */
    private void initData() {
        String url = "https://app.shop.example/index.php/rrg/customer/index";
        new ToolsHttp(context, url).start(new ToolsHttpCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                loge.e("onError接口失败__"+e.toString());

                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                // Not cancelable, so the user must choose: cancel closes the screen and retry
                // calls initData again, with no limit on attempts.
                builder.setCancelable(false);
                builder.setMessage("数据加载失败，请检查网络后重试！");
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
                builder.setPositiveButton("重试", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        initData();
                    }
                });
                builder.show();
            }

            @Override
            public void onJsonError(Exception e) {
                loge.e("联盟商家onJsonError:" + e.toString());
                ToolsDialog.showHintDialog(context, "数据有点问题，请稍后再试！", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
            }

            @Override
            public void onResponse(String response, int id) {

                loge.e("联盟商家:" + response);

                try {
                    JSONObject json = new JSONObject(response);

                    // getInt and getString throw JSONException when a key is missing; the catch at
                    // the end routes that to onJsonError, whose dialog closes the screen.
                    int code = json.getInt("code");
                    String msg = json.getString("msg");
                    // Code 0 is the only branch that fills the page; the income is formatted
                    // without a currency symbol. Each listed code maps to its own dialog or
                    // screen, and any code not listed falls to the last branch, which shows the
                    // server's msg.
                    if (code == 0) {
                        JSONObject jsonObject = json.getJSONObject("data");
                        textIncome.setText(ToolsText.getMoneyNoSymbol(jsonObject.getString("store_income")));

                    } else if (400003 == code) {
                        ToolsDialog.showLoseDialog(context, msg);

                    } else if (500001 == code) {
                        showHintDialog();

                    } else if (500002 == code) {
                        // Two-button dialog: the first listener only closes this screen, the
                        // second opens BusinessLoginActivity and then closes.
                        ToolsDialog.showDialog(context, msg, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                startActivity(new Intent(context, BusinessLoginActivity.class));
                                finish();
                            }
                        });
                    } else if (401011 == code || 401012 == code) {
                        showApproveDialog();

                    } else if (501000 == code) {
                        // For this code data is an array, not an object as in the code 0 branch.
                        JSONArray jsonArray = json.getJSONArray("data");
                        int length = jsonArray.length();
                        // More than one entry goes straight to the approval dialog, and an empty
                        // array changes nothing on the page. Exactly one entry is judged by its
                        // own code, e.g. "501002" parses to 501002 and also shows the approval
                        // dialog.
                        if (length > 1) {
                            showApproveDialog();

                        } else if (length > 0) {
                            JSONObject item = (JSONObject) jsonArray.get(0);
                            switch (ToolsText.getInt(item.getString("code"))) {
                                case 501002:
                                case 501003:
                                    showApproveDialog();
                                    break;

                                // Any other entry code reads info.state and info.msg and passes
                                // them to the audit screen, which replaces this page without a
                                // transition animation.
                                default:
                                    JSONObject jsonObject = item.getJSONObject("info");

                                    Intent intent = new Intent(context, BusinessEnterAuditActivity.class);
                                    intent.putExtra("state", ToolsText.getInt(jsonObject.getString("state")));
                                    intent.putExtra("msg", ToolsText.getText(jsonObject.getString("msg")));
                                    startActivity(intent);

                                    overridePendingTransition(0, 0);
                                    finish();
                                    break;
                            }
                        }
                    } else {
                        ToolsDialog.showHintDialog(context, msg);
                    }
                } catch (JSONException e) {
                    // Parse failures here reuse the same handler the HTTP layer calls for its own
                    // JSON errors.
                    onJsonError(e);
                }
            }
        });

    }


    /**
     * The dialog is shown first, and its window content is then replaced with the custom layout;
     * the buttons are looked up on that window. btn0 closes both the dialog and the screen, while
     * btn1 leaves the dialog open and starts the enter screen.
     */
    private void showHintDialog() {
        final AlertDialog dialog;

        dialog = new AlertDialog.Builder(context).create();
        dialog.show();

        Window window = dialog.getWindow();
        window.setWindowAnimations(com.velnemex.base.R.style.AnimScale);
        window.setBackgroundDrawableResource(com.velnemex.base.R.color.transparent);
        window.setContentView(R.layout.dialog_business_hint);
        window.setGravity(Gravity.CENTER);

        window.findViewById(R.id.btn0).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();
                finish();
            }
        });
        window.findViewById(R.id.btn1).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Request code 14: when the enter screen returns result 23, onActivityResult
                // closes this screen.
                startActivityForResult(new Intent(context, BusinessEnterActivity.class), 14);
            }
        });
    }

    private void initView() {
        item0 = findViewById(R.id.item0);
        item1 = findViewById(R.id.item1);
        // Declared final so the refresh listener can stop the spinner.
        final SwipeRefreshLayout mSwipe = (SwipeRefreshLayout) findViewById(R.id.swipe);
        mSwipe.setColorSchemeResources(com.velnemex.base.R.color.theme);
        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
                // The spinner is hidden as soon as the request is started, not when its reply
                // arrives.
                mSwipe.setRefreshing(false);
            }
        });

        textIncome = (TextView) findViewById(R.id.text_income);

        textIncome.setOnClickListener(this);
        findViewById(R.id.look).setOnClickListener(this);
        findViewById(R.id.scan).setOnClickListener(this);

        findViewById(R.id.item00).setOnClickListener(this);
        findViewById(R.id.item01).setOnClickListener(this);
        findViewById(R.id.item02).setOnClickListener(this);

        findViewById(R.id.item10).setOnClickListener(this);
        findViewById(R.id.item11).setOnClickListener(this);
        findViewById(R.id.item12).setOnClickListener(this);

        findViewById(R.id.out).setOnClickListener(this);
        TextView time0 = (TextView) findViewById(R.id.time0);
        TextView time1 = (TextView) findViewById(R.id.time1);
        TextView time2 = (TextView) findViewById(R.id.time2);
        // The header shows the day, the month/year and the weekday from ToolsTime, all taken once
        // when the views are built and not refreshed afterwards.
        Calendar mCalendar = Calendar.getInstance();
        SimpleDateFormat dayFormat = new SimpleDateFormat("dd");
        time0.setText(dayFormat.format(mCalendar.getTime()));
        SimpleDateFormat monFormat = new SimpleDateFormat("MM/yyyy");
        time2.setText(monFormat.format(mCalendar.getTime()));
        time1.setText(ToolsTime.getWeek());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only result code 23 is handled; any other result, including a cancelled child screen, is
        // ignored. With request 17 the income screen's "total" extra goes into textIncome as it
        // is, without the getMoneyNoSymbol formatting used for store_income. Any request other
        // than 14 or 17 reloads through initData.
        if (23 == resultCode) {
            switch (requestCode) {
                case 14:
                    finish();
                    break;
                case 17:
                    textIncome.setText(data.getStringExtra("total"));
                    break;

                default:
                    initData();
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {

        Intent intent;
        // Views that are not listed fall through to default and do nothing.
        switch (v.getId()) {
            case R.id.out:
                toOut();
                break;
            case R.id.item00:
                startActivity(new Intent(context, BusinessCommodityActivity.class));
                break;
            case R.id.item01:
                intent = new Intent(context, BusinessOrderActivity.class);
                startActivity(intent);
                break;
            case R.id.item02:
                intent = new Intent(context, BusinessSettingActivity.class);
                startActivity(intent);
                break;
            case R.id.item10:
                intent = new Intent(context, BusinessRebateActivity.class);
                startActivity(intent);
                break;
            case R.id.item11:
                intent = new Intent(context, BusinessAccountListActivity.class);
                startActivity(intent);
                break;
            case R.id.item12:
                intent = new Intent(context, BusinessCouponActivity.class);
                startActivity(intent);
                break;

            case R.id.text_income:
                // Started for a result so the income screen can send back a new total under
                // request code 17.
                startActivityForResult(
                        new Intent(context, BusinessIncomeActivity.class), 17);
                break;

            case R.id.look:
                Snackbar.make(findViewById(R.id.swipe), "升级中…", Snackbar.LENGTH_SHORT).show();
                break;

            case R.id.scan:
                Intent scanIntent = new Intent(context, GatheringActivity2.class);
                // The channel is passed as the string "10", not as an int extra.
                scanIntent.putExtra("channelId", "10");
                startActivity(scanIntent);
                break;

            default:
                break;
        }
    }

    /**
     * The logout request is sent only after the user confirms. Only onJsonData is overridden, so
     * the login screen opens and this page closes only when the callback delivers data.
     */
    private void toOut() {

        ToolsDialog.showSureDialogCancelableTrue(context, "是否退出当前联盟商家账户？",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        new ToolsHttp(context, "https://app.shop.example/index.php/rrg/customer/loginout")
                                .start(new ToolsHttpCallback() {

                                    @Override
                                    public void onJsonData(String data, String msg) {

                                        Intent intent = new Intent(context, BusinessLoginActivity.class);
                                        startActivity(intent);

                                        back();
                                    }
                                });
                    }
                });
    }

    @Override
    public void onBackPressed() {

        back();
    }

    @Override
    public void btnFinish(View v) {
        back();
    }

    /**
     * Both panels move 500 px down over 300 ms, and a Handler posts finish() 300 ms later so the
     * screen closes as the slide ends. The Handler is built without a Looper argument, so it posts
     * to the thread that calls back().
     */
    private void back() {

        ObjectAnimator animator0 = ObjectAnimator.ofFloat(item0, "translationY", 0, 500);
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(item1, "translationY", 0, 500);
        animator0.setDuration(300).start();
        animator1.setDuration(300).start();

        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {

                finish();
            }
        }, 300);
    }

    @Override
    public void finish() {

        super.finish();

        // Passing 0, 0 removes the close transition for every finish() in this class, including
        // those from dialog buttons, so the slide in back() is the only visible exit effect.
        overridePendingTransition(0, 0);
    }

}
