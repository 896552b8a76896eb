/*
 * Shows the refund status of one order and the actions available on it. onCreate colours the
 * status bar, finds the views, and then requests the detail for the order id from the intent. The
 * reply is parsed with Gson and fills the detail list, the action buttons, the status texts and
 * the last replier's avatar. Tapping a button dispatches on its link string. "cancel" posts a
 * cancel request and then opens the refund index screen, "express" opens the express screen with
 * the order id, and "apply" and "viewexp" only show a toast.
 */
package com.velnemex.mallcenter;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.library.flowlayout.FlowLayoutManager;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.repayment.http.ToolsHttpCallback;
import com.velnemex.all.wannoo.ToolsMap;
import com.velnemex.all.wannoo.sputil.SPUtil;
import com.velnemex.activity.BaseActivity;
import com.velnemex.mallcenter.adapter.Buy9580RefundBtnAdapter;
import com.velnemex.mallcenter.adapter.Buy9580RefundDetailAdapter;
import com.velnemex.mallcenter.info.Buy9580InfoRefundDetail;
import com.velnemex.micromall.R;
import com.velnemex.tools.StatusbarColorUtils;
import com.velnemex.tools.ToolsImage;
import com.velnemex.base.tools.ToolsToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 退款明细
 */
public class Buy9580RefundDetailActivity extends BaseActivity {

    /**
     * Set from the intent when the detail is requested, and reused by the cancel request and the
     * express screen.
     */
    private String order_id;

    private TextView buy9580StatusTitle;//状态标题
    private TextView buy9580StatusBody;//状态详情
    private ImageView buy9580HeadImage;//最后一次回复者的图像
    private TextView buy9580LastRepler;//最后一次回复者
    private RecyclerView buy9580RefundDetail;//退款明细
    /**
     * These are link values that button taps are compared against.
     */
    private static final String CANCEL = "cancel";
    private static final String EXPRESS = "express";
    private static final String APPLY = "apply";
    private static final String VIEW_EXP = "viewexp";

    @Override
    protected void onResume() {
        super.onResume();
        Tools.uMengOnResume(context);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Tools.uMengOnPause(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.buy9580_activity_refund_detail);

        initView();
        initRefundDetail();
    }

    private void initView() {
        // The status bar colour is set only on API 23 and later, where this block runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getWindow();
            window.setStatusBarColor(Color.parseColor("#DD4F4B"));
            StatusbarColorUtils.setBarDark(this, false);
        }
        buy9580RefundDetail = (RecyclerView) findViewById(R.id.buy9580_refund_details);
        buy9580RefundDetail.setLayoutManager(new LinearLayoutManager(this));

        buy9580StatusTitle = (TextView) findViewById(R.id.buy9580_status_title);
        buy9580StatusBody = (TextView) findViewById(R.id.buy9580_status_body);
        buy9580HeadImage = (ImageView) findViewById(R.id.buy9580_head_image);

    }

    // 退款明细
    private void initRefundDetail() {
        Intent intent = getIntent();
        order_id = intent.getStringExtra("order_id");
        Map<String, String> map = new HashMap<>();
        // The token is read from SPUtil under "jftoken" and sent with the order id.
        map.put("token", (String) SPUtil.get("jftoken", ""));
        map.put("order_id", order_id);
        new ToolsHttp(context, "https://shop.example/Api/refund/detail")
                .setIsToken(false)
                .setMap(map)
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String jsonData, String msg) {
                        super.onJsonData(jsonData, msg);

                        // The reply handlers below run in order; initStatusDetails adds its lines
                        // to the list from the reply.
                        Buy9580InfoRefundDetail bean = new Gson().fromJson(jsonData, Buy9580InfoRefundDetail.class);

                        initStatusDetails(bean);

                        initBtnArray(bean);

                        initText(bean);

                    }
                });
    }

    private void startRefundCancel() {
        // The cancel request sends the order id and confirm set to "1".
        ToolsMap map = new ToolsMap();
        map.put("order_id", order_id + "");
        map.put("confirm", "1");
        new ToolsHttp(context, "https://shop.example/Api/refund/cancel")
                .setMap(map)
                .setIsToken(false)
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String jsonData, String msg) {
                        super.onJsonData(jsonData, msg);
                        ToolsToast.showLongToast("退款成功，");
                        // The refund index screen is opened after the reply, and this screen is
                        // not finished.
                        startActivity(new Intent(context, Buy9580RefundIndexActivity.class));
                    }
                });

    }

    private void initBtnArray(Buy9580InfoRefundDetail bean) {
        final List<Buy9580InfoRefundDetail.BtnsBean> btnsBeanList = bean.getBtns();

        RecyclerView buy9580BtnArray = (RecyclerView) findViewById(R.id.buy9580_refund_btn_array);
        // The anonymous subclass turns off vertical scrolling, so the buttons wrap in the flow
        // layout and the row never scrolls on its own.
        buy9580BtnArray.setLayoutManager(new FlowLayoutManager() {

            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        Buy9580RefundBtnAdapter refundBtnAdapter = new Buy9580RefundBtnAdapter(R.layout.buy9580_item_refund_btn, btnsBeanList);
        refundBtnAdapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_RIGHT);
        refundBtnAdapter.isFirstOnly(false);

        buy9580BtnArray.setAdapter(refundBtnAdapter);

        refundBtnAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The list is taken from the adapter, which holds the bean's button list.
                List<Buy9580InfoRefundDetail.BtnsBean> btnsBeanList = adapter.getData();
                Intent intent = new Intent();
                // Any link string other than the four constants matches no case, so nothing
                // happens.
                switch (btnsBeanList.get(position).getBtnlink()) {
                    case CANCEL:
                        // The "cancel" link calls startRefundCancel.
                        startRefundCancel();
                        break;
                    case APPLY:
                        // "apply" and "viewexp" only show a toast and start nothing.
                        ToolsToast.showLongToast("重新提交");
                        break;
                    case EXPRESS:
                        // The "express" link opens the express screen.
                        intent.setClass(context, Buy9580RefundExpressActivity.class);
                        intent.putExtra("order_id", order_id);
                        startActivity(intent);
                        break;
                    case VIEW_EXP:
                        ToolsToast.showLongToast("查看物流");
                        break;

                }
            }
        });
    }

    /**
     * 设置textview  reply String
     */
    private void initText(Buy9580InfoRefundDetail bean) {
        buy9580StatusTitle.setText(bean.getStatus_title());
        buy9580StatusBody.setText(bean.getStatus_body());
        // The avatar is loaded into the head image with ToolsImage.loaderUser.
        ToolsImage.loaderUser(context, bean.getLast_replier_img(), buy9580HeadImage);

    }

    /**
     * 退款明细
     */
    private void initStatusDetails(Buy9580InfoRefundDetail bean) {
        List<String> strings = bean.getStatus_details();
        // Index 1 means the operator line goes after the first status line; with no items it
        // goes first.
        strings.add(Math.min(1, strings.size()), "当前操作者：" + bean.getLast_replier());
        // The merchant name and phone are appended at the end. For example, status lines A and B
        // become A, the operator line, B, the name line, then the phone line.
        strings.add("商家名称：" + bean.getSupplier_name());
        strings.add("商家电话：" + bean.getSupplier_phone());
        // The adapter is built over the bean's list after these additions, so they show as
        // ordinary rows.
        Buy9580RefundDetailAdapter refundDetailAdapter = new Buy9580RefundDetailAdapter(R.layout.buy9580_item_refund_detail, strings);
        refundDetailAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        refundDetailAdapter.isFirstOnly(false);
        buy9580RefundDetail.setAdapter(refundDetailAdapter);
    }
}
