/*
 * Shows the delivery tracking for one order, whose ID comes from the "orderID" intent extra.
 * onCreate binds the views and then calls initData, which posts the token and order ID. A reply
 * with code 0 fills the list through MyadapterOrderDeliver. Other codes, parse errors and network
 * failures put a message in textError. Pull-to-refresh and a click on the error text both run
 * initData again, and every reply path turns the spinner off.
 */
package com.velnemex.activity.mine;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnemex.activity.BaseActivity;
import com.velnemex.adapter.MyadapterOrderDeliver;
import com.velnemex.info.MyinfoOrderDeliver;
import com.velnemex.micromall.R;
import com.velnemex.utils.Tools;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

public class MineOrderDeliverActivity extends BaseActivity {

    private Context context;
    /**
     * Read once in onCreate and reused by every reload from pull-to-refresh or the error text.
     */
    private String orderID;
    private SwipeRefreshLayout mSwipe;
    private ListView mList;
    private TextView textError;

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the call in onPause so the analytics library sees when this screen starts
        // and ends.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_order_deliver);
        setStatusColor2();
        context = this;
        orderID = getIntent().getStringExtra("orderID");
        // initView must run before initData, because initData uses mSwipe at once and its
        // callbacks write to mList and textError.
        initView();
        initData();
    }

    private void initData() {
        // The spinner is turned off in the finally block after any success reply, or in onFailure,
        // so every request path clears it.
        mSwipe.setRefreshing(true);
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("token", token);
        ajaxParams.put("order_id", orderID);
        http.post("https://app.mall.example/index.php/rrg/order/view_express", ajaxParams, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                loge.e(orderID + "__查看物流__" + t);
                try {
                    JSONObject jsonObject = new JSONObject(t);
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.getString("msg");
                    // With code 0 the useful fields sit one level down under "data": status,
                    // order, name, and a nested "data" array of tracking entries.
                    if (code == 0) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        int status = data.getInt("status");
                        String order = data.getString("order");
                        String name = data.getString("name");

                        Gson gson = new Gson();
                        Type type = new TypeToken<ArrayList<MyinfoOrderDeliver>>() {
                        }.getType();
                        // Gson needs the TypeToken to read the nested array as an ArrayList of
                        // MyinfoOrderDeliver, because a plain class literal cannot carry the
                        // element type.
                        ArrayList<MyinfoOrderDeliver> arrayList = gson.fromJson(data.getJSONArray("data").toString(), type);
                        MyadapterOrderDeliver deliverAdapter = new MyadapterOrderDeliver(context, status, name, order, arrayList);
                        mList.setAdapter(deliverAdapter);
                        // Hiding the error text clears any message left by an earlier failed load.
                        textError.setVisibility(View.GONE);
                    } else if (400003 == code) {
                        Tools.error404Dialog(context, msg);
                    } else {
                        textError.setVisibility(View.VISIBLE);
                        textError.setText(msg);
                    }
                } catch (Exception e) {
                    loge.er(e);
                    textError.setVisibility(View.VISIBLE);
                    textError.setText("JSON解析异常");
                } finally {
                    mSwipe.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                textError.setVisibility(View.VISIBLE);
                textError.setText("数据加载异常\n请点击重试");
                mSwipe.setRefreshing(false);
            }
        });
    }

    private void initView() {
        mSwipe = (SwipeRefreshLayout) findViewById(R.id.order_deliver_swipe);
        mSwipe.setColorSchemeResources(com.velnemex.base.R.color.title_bg);
        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        });
        mList = (ListView) findViewById(R.id.order_deliver_list);
        textError = (TextView) findViewById(R.id.order_deliver_error);
        // 异常信息点击重新加载数据
        textError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A click reloads only when the error text is not the loading string, so no new
                // request starts while that text is showing.
                if (!"数据加载中…".equals(textError.getText())) {
                    initData();
                }
            }
        });
    }
}
