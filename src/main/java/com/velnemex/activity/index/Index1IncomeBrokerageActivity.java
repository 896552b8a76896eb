/*
 * Shows an income summary for online, offline or profit-share income, chosen by the flag extra.
 * initData requests income_detail with type 1 and the flag. Its callback fills four sections
 * (sell, once, second, partner), each with a formatted total and rows built by addView. Flag 1
 * also shows the surplus balance; any other flag fills an extra profit section with its own rows.
 * initView must run before initData because the callback writes into the views it binds. btn maps
 * a clicked view to a level from 1 to 5 and opens Index1IncomeDetailActivity with that level and
 * the flag.
 */
package com.velnemex.activity.index;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnemex.activity.BaseActivity;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.tools.ToolsImage;
import com.velnemex.base.tools.ToolsText;
import com.velnemex.info.InfoIncomeOfflineProfit;
import com.velnemex.info.MyinfoIndexIncomeDetailList;
import com.velnemex.micromall.R;
import com.velnemex.utils.MyDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

@SuppressWarnings("all")
public class Index1IncomeBrokerageActivity extends BaseActivity {
    private Context context;
    //标题
    private TextView title;
    //1线上，2线下，3分润
    private int flag;
    //金额
    private TextView text0;
    /**
     * text0–text3 hold the totals of the sell, once, second and partner sections, in that order.
     */
    private TextView text1;
    private TextView text2;
    private TextView text3;
    /**
     * lay0–lay3 hold the rows of the same four sections, in the same order.
     */
    private LinearLayout lay0;
    private LinearLayout lay1;
    private LinearLayout lay2;
    private LinearLayout lay3;
    //账户
    private TextView text4;
    /**
     * Bound only when flag is not 1. With flag 1 they stay null, and only the surplus branch of
     * the callback runs, so they are never read.
     */
    private LinearLayout item0Layout;
    private TextView item0Text;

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
        setContentView(R.layout.activity_index1_income_brokerage);
        super.setStatusColor(0xffe1e1e1);

        context = this;
        // Defaults to 1, which shows the surplus balance rather than the profit section.
        flag = getIntent().getIntExtra("flag", 1);
        initView();
        initData();
    }

    private void initData() {
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("token", token);
        // type is always "1" and no page is sent, so this screen makes one request per load.
        ajaxParams.put("type", "1");
        ajaxParams.put("flag", flag + "");

        // Shown for every request, including retries; it is dismissed in the finally block or in
        // onFailure.
        final ProgressDialog pd = ProgressDialog.show(context, "", "玩命加载中");

        String url = "https://app.mall.example/index.php/rrg/income/income_detail";
        loge.e(url + "[__佣金__]" + ajaxParams.toString());
        http.get(url, ajaxParams, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                loge.e("t:" + t);
                try {
                    JSONObject jo = new JSONObject(t);
                    int code = jo.getInt("code");
                    String msg = jo.getString("msg");
                    if (0 == code) {
                        JSONObject data = jo.getJSONObject("data");
                        Gson gson = new Gson();
                        // One token type is reused to parse all four section lists.
                        Type type = new TypeToken<ArrayList<MyinfoIndexIncomeDetailList>>() {
                        }.getType();
                        JSONObject sell = data.getJSONObject("sell");
                        text0.setText(com.velnemex.utils.Tools.getMoney(sell.getString("total")));
                        // Any missing key throws a JSONException, which is caught below and shows
                        // the parse-error dialog; sections filled before the failure keep their
                        // new content.
                        addView((ArrayList<MyinfoIndexIncomeDetailList>) gson.fromJson(sell.getJSONArray("list").toString(), type), lay0, ToolsText.getText(sell.getString("img")));

                        JSONObject once = data.getJSONObject("once");
                        text1.setText(com.velnemex.utils.Tools.getMoney(once.getString("total")));
                        addView((ArrayList<MyinfoIndexIncomeDetailList>) gson.fromJson(once.getJSONArray("list").toString(), type), lay1, ToolsText.getText(once.getString("img")));

                        JSONObject second = data.getJSONObject("second");
                        text2.setText(com.velnemex.utils.Tools.getMoney(second.getString("total")));
                        addView((ArrayList<MyinfoIndexIncomeDetailList>) gson.fromJson(second.getJSONArray("list").toString(), type), lay2, ToolsText.getText(second.getString("img")));

                        JSONObject partner = data.getJSONObject("partner");
                        text3.setText(com.velnemex.utils.Tools.getMoney(partner.getString("total")));
                        addView((ArrayList<MyinfoIndexIncomeDetailList>) gson.fromJson(partner.getJSONArray("list").toString(), type), lay3, ToolsText.getText(partner.getString("img")));

                        // Uses the same flag test as initView, so the branch always matches the
                        // views bound there.
                        if (1 == flag) {
                            text4.setText(com.velnemex.utils.Tools.getMoney(data.getString("surplus")));
                        } else {
                            JSONObject profit = data.getJSONObject("profit");
                            item0Text.setText(com.velnemex.utils.Tools.getMoney(profit.getString("total")));

                            Type type_ = new TypeToken<ArrayList<InfoIncomeOfflineProfit>>() {
                            }.getType();
                            ArrayList<InfoIncomeOfflineProfit> listAll = (ArrayList<InfoIncomeOfflineProfit>) gson.fromJson(profit.getJSONArray("list").toString(), type_);
                            // Cleared before rebuilding so that a retry does not stack duplicate
                            // rows.
                            item0Layout.removeAllViews();
                            // An empty list gets the same placeholder row that addView uses.
                            if (listAll.isEmpty()) {
                                View view = getLayoutInflater().inflate(R.layout.list_index_income_null, null);
                                item0Layout.addView(view);
                            } else {
                                for (InfoIncomeOfflineProfit item : listAll) {
                                    View view = getLayoutInflater().inflate(R.layout.list_index_income, null);
                                    TextView textView = (TextView) view.findViewById(R.id.type);
                                    textView.setText(item.getProfit_type());
                                    textView.setVisibility(View.VISIBLE);
                                    ImageView imageView = (ImageView) view.findViewById(R.id.list_index_income_image);
                                    // Every row uses the single img of the profit object, not a
                                    // per-item image.
                                    ToolsImage.loaderUser(context, ToolsText.getText(profit.getString("img")), imageView);

                                    ((TextView) view.findViewById(R.id.list_index_income_text_name)).setText(item.getPhsbl_order_trade_no());
                                    ((TextView) view.findViewById(R.id.list_index_income_text_time)).setText(item.getPhsbl_action_time());
                                    ((TextView) view.findViewById(R.id.list_index_income_text_money)).setText("￥" + item.getPhsbl_money());

                                    item0Layout.addView(view);
                                }
                            }
                        }
                    } else if (400003 == code) {
                        com.velnemex.utils.Tools.error404Dialog(context, msg);
                    } else {
                        showDialog(msg, 0);
                    }
                } catch (Exception e) {
                    loge.er(e);
                    showDialog("JSON解析异常", 0);
                } finally {
                    pd.dismiss();
                }
            }

            // Clears the section, then adds either one placeholder row for an empty list or one
            // inflated row per item, showing the section image, order number, time and money.
            // Clearing first keeps repeated loads from stacking rows.
            private void addView(ArrayList<MyinfoIndexIncomeDetailList> list, LinearLayout lay, String img) {
                lay.removeAllViews();
                if (list.isEmpty()) {
                    View view = getLayoutInflater().inflate(R.layout.list_index_income_null, null);
                    lay.addView(view);
                } else {
                    for (MyinfoIndexIncomeDetailList item : list) {
                        View view = getLayoutInflater().inflate(R.layout.list_index_income, null);
                        ImageView imageView = (ImageView) view.findViewById(R.id.list_index_income_image);
                        ToolsImage.loaderUser(context, img, imageView);

                        ((TextView) view.findViewById(R.id.list_index_income_text_name)).setText(item.getOrderNum());
                        ((TextView) view.findViewById(R.id.list_index_income_text_time)).setText(item.getTime());
                        ((TextView) view.findViewById(R.id.list_index_income_text_money)).setText(item.getMoney());

                        lay.addView(view);
                    }
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // A network failure always offers retry; the dialog is dismissed here because
                // onSuccess and its finally block do not run.
                showDialog("加载失败，请检查网络后重试", 1);
                pd.dismiss();
            }

            // Type 1 adds a negative button that closes the screen and makes the positive button
            // retry; any other type makes the positive button ("got it") close the screen.
            private void showDialog(String msg, final int type) {
                final MyDialog myDialog = new MyDialog(context);
                myDialog.setMsg(msg);
                String positiveText;
                if (1 == type) {
                    myDialog.setOnNegateListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                            myDialog.dismiss();
                        }
                    });
                    positiveText = "重试";
                } else {
                    positiveText = "知道了";
                }
                myDialog.setOnPositiveListener(positiveText, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (1 == type) {
                            // Calling initData again shows a fresh progress dialog and rebuilds
                            // every section.
                            initData();
                        } else {
                            finish();
                        }
                        myDialog.dismiss();
                    }
                });
                myDialog.show();
            }
        });
    }

    private void initView() {
        title = (TextView) findViewById(R.id.index1_income_online_title);
        // Flag 2 shows "offline income", 3 shows "profit-share income", and any other value,
        // including the default 1, shows "online income".
        title.setText(2 == flag ? "线下收益" : 3 == flag ? "分润收益" : "线上收益");

        text0 = (TextView) findViewById(R.id.index1_income_online_text0);
        text1 = (TextView) findViewById(R.id.index1_income_online_text1);
        text2 = (TextView) findViewById(R.id.index1_income_online_text2);
        text3 = (TextView) findViewById(R.id.index1_income_online_text3);

        lay0 = (LinearLayout) findViewById(R.id.index1_income_online_lay0);
        lay1 = (LinearLayout) findViewById(R.id.index1_income_online_lay1);
        lay2 = (LinearLayout) findViewById(R.id.index1_income_online_lay2);
        lay3 = (LinearLayout) findViewById(R.id.index1_income_online_lay3);

        View btn4 = findViewById(R.id.index1_income_online_btn4);
        text4 = (TextView) findViewById(R.id.index1_income_online_text4);
        // Flag 1 reveals btn4 and its balance text; other flags reveal the item0 section and bind
        // its views instead.
        if (1 == flag) {
            btn4.setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.item0).setVisibility(View.VISIBLE);
            item0Text = (TextView) findViewById(R.id.item0_text);
            item0Layout = (LinearLayout) findViewById(R.id.item0_layout);
        }
    }

    /**
     * btn0–btn3 map to levels 1–4, matching the four section order, and item0 maps to 5; any other
     * id does nothing.
     */
    public void btn(View v) {
        switch (v.getId()) {
            case R.id.index1_income_online_btn0:
                toDetail(1);
                break;
            case R.id.index1_income_online_btn1:
                toDetail(2);
                break;
            case R.id.index1_income_online_btn2:
                toDetail(3);
                break;
            case R.id.index1_income_online_btn3:
                toDetail(4);
                break;

            case R.id.item0:
                toDetail(5);
                break;
        }
    }

    private void toDetail(int level) {
        Intent intent = new Intent(context, Index1IncomeDetailActivity.class);
        // The detail screen receives the same flag, so it queries the same income kind as this
        // summary.
        intent.putExtra("flag", flag);
        intent.putExtra("level", level);
        startActivity(intent);
    }
}
