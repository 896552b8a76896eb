/*
 * Shows the delivery tracking for one points-mall order. The order id comes from the launching
 * intent and is posted with the stored "jftoken" to the express endpoint. The parsed reply fills
 * the tracking number, the carrier name, the signed-for status and the trace list. The same
 * request runs once on create and again on each pull-to-refresh, and its callback is what stops
 * the refresh spinner.
 */
package com.velnemex.order_jf;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.repayment.http.ToolsHttpCallback;
import com.velnemex.all.wannoo.sputil.SPUtil;
import com.velnemex.activity.BaseActivity;
import com.velnemex.micromall.R;
import com.velnemex.order_jf.adapter.OrderExpressAdapter;
import com.velnemex.order_jf.adapter.OrderExpressJfAdapter;
import com.velnemex.order_jf.info.InfoOrderExpressJf;
import com.velnemex.base.tools.ToolsToast;

import java.util.HashMap;
import java.util.Map;

/**
 * 物流
 */
public class OrderExpressActivity extends BaseActivity {
    private TextView textNu;//物流号
    private TextView textIsCheck;//是否签收
    private SwipeRefreshLayout swipeRefreshLayout;//下拉刷新
    private RecyclerView recyclerOrderExpress;//列表
    private OrderExpressAdapter orderExpressAdapter;//列表
    /**
     * Only this adapter is attached to the list, and each response replaces its rows with the
     * returned traces.
     */
    private OrderExpressJfAdapter mAdapter2;//列表
    private OrderExpressJfAdapter mOrderExpressJfAdapter;
    /**
     * Read from the "OrderId" extra and sent as the order_id parameter of every tracking request.
     */
    private String order_id;//订单ID;
    private TextView textExpressName;//物流公司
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
        setContentView(R.layout.activity_order_express);
        CreateView();
    }

    private void CreateView() {
        order_id = getIntent().getStringExtra("OrderId");
        // A null or empty extra shows a toast and calls finish() so the screen does not stay open
        // without an order.
        if (TextUtils.isEmpty(order_id)) {
            ToolsToast.showLongToast("订单ID不存在");
            finish();
        }
        textNu = (TextView) findViewById(R.id.text_nu);
        textIsCheck = (TextView) findViewById(R.id.text_ischeck);
        textExpressName = (TextView) findViewById(R.id.text_express_name);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe);

        recyclerOrderExpress = (RecyclerView) findViewById(R.id.recycler_order_express);
        recyclerOrderExpress.setLayoutManager(new LinearLayoutManager(this));
        mAdapter2 = new OrderExpressJfAdapter(this);
        recyclerOrderExpress.setAdapter(mAdapter2);
       swipeRefreshLayout.setColorSchemeColors(getResources().getColor(com.example.kotilnbase.R.color.wannoo_theme));
        // Pull-to-refresh re-runs the same request; the spinner is only turned off inside the
        // response callback.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initOrderExpressJf();
            }
        });
        initOrderExpressJf();
    }

    private void initOrderExpressJf() {
        Map<String, String> map = new HashMap<>();
        // The token is read from SPUtil under "jftoken", with an empty string as the default, and
        // is put into the parameter map by hand.
        map.put("token", (String) SPUtil.get("jftoken", ""));
        map.put("order_id", order_id);
        new ToolsHttp(this, "https://mall.shop.example/Api/order/express")
                .setMap(map).setIsToken(false)
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String jsonData, String msg) {
                        super.onJsonData(jsonData, msg);
                        final InfoOrderExpressJf infoOrderExpressJf = new Gson().fromJson(jsonData, InfoOrderExpressJf.class);
                        textNu.setText(infoOrderExpressJf.getLogisticCode());
                        swipeRefreshLayout.setRefreshing(false);
                        textExpressName.setText(infoOrderExpressJf.getExpress_name());
                        // State "3" shows signed, "2" shows in transit and "0" shows no
                        // information; any other state shows the delivery-exception text. For
                        // example, state "1" falls through to 此快件投放异常.
                        textIsCheck.setText(infoOrderExpressJf.getState().equals("3") ? "已签收" : infoOrderExpressJf.getState().equals("2") ? "运送中" : infoOrderExpressJf.getState().equals("0") ? "无信息" : "此快件投放异常");
                        // Green is used only for state "3"; every other state, including "2" in
                        // transit, is shown in red.
                        if ("3".equals(infoOrderExpressJf.getState())) {
                            textIsCheck.setTextColor(getResources().getColor(com.velnemex.base.R.color.wannoo_green));
                        } else {
                            textIsCheck.setTextColor(getResources().getColor(com.velnemex.base.R.color.wannoo_red));
                        }
                        mAdapter2.setData(infoOrderExpressJf.getTraces());
                    }
                });
    }
}
