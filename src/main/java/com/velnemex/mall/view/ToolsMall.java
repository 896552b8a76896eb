package com.velnemex.mall.view;

import android.content.Context;
import android.content.Intent;

import com.velnemex.activity.mall.OrderPayDialog;

public final class ToolsMall {

    private ToolsMall() {
    }

    // 支付方式
    public static final String LAKALA_PAY = "lakalaPay"; // 拉卡拉支付

    /**
     * 获取支付Intent
     * 不带isOrder
     * @param context 上下文
     * @param no 订单号
     * @return intent
     */
    public static Intent PayIntent(final Context context, final String no) {
        // Same as the three-argument call with isOrder false.
        return PayIntent(context, no, false);
    }

    /**
     * 获取支付Intent
     * @param context 上下文
     * @param no 订单号
     * @param isOrder 是否从订单过来的
     * @return intent
     */
    public static Intent PayIntent(final Context context, final String no, final boolean isOrder) {
        // OrderPayDialog reads the "no" and "isOrder" extras.
        Intent intent = new Intent(context, OrderPayDialog.class);
        intent.putExtra("no", no);
        intent.putExtra("isOrder", isOrder);
        return intent;
    }

    // 收货地址
    public static final String ADDRESS_MANAGE = "管理收货地址"; // 地址管理
    public static final String ADDRESS_CHOICE = "选择收货地址";
    public static final String ADDRESS_ADD = "新增收货地址";
    public static final String ADDRESS_DEFAULT_SUCCEED = "设为默认收货地址成功";
    /**
     * The newline splits the prompt into two lines in the dialog.
     */
    public static final String ADDRESS_DEL_HINT = "是否删除该地址？\n注意：删除后不可恢复";
    public static final String ADDRESS_DEL_SUCCEED = "收货地址删除成功";

}
