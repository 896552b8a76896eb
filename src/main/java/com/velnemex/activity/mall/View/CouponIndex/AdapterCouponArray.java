/*
 * Binds one coupon record to a list row, filling in its name, face value, minimum-spend condition
 * and validity range as text.
 */
package com.velnemex.activity.mall.View.CouponIndex;

import android.content.Context;

import com.github.library.BaseRecyclerAdapter;
import com.github.library.BaseViewHolder;
import com.velnemex.info.InfoCouponIndex;
import com.velnemex.micromall.R;
import com.velnemex.utils.ToolsDate;

import java.util.List;

/**
 * 系统用户的优惠劵的适配器
 */

public class AdapterCouponArray extends BaseRecyclerAdapter<InfoCouponIndex> {

    public AdapterCouponArray(Context context, List<InfoCouponIndex> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    protected void convert(BaseViewHolder helper, InfoCouponIndex item) {

        helper.setText(R.id.text_coupon_name ,item.getName());//优惠劵名称
        helper.setText(R.id.text_coupon_value , item.getValue());//优惠劵面值
        helper.setText(R.id.text_coupon_need ,"满" + item.getNeed() + "可使用");//使用条件
        // Start and end times are multiplied by 1000 before formatting, so 1600000000 becomes
        // 1600000000000; a non-numeric string makes Long.valueOf throw NumberFormatException.
        long stime = Long.valueOf(item.getStime()) * 1000;
        long etime = Long.valueOf(item.getEtime()) * 1000;
        helper.setText(R.id.text_coupon_start_end_time ,
                ToolsDate.stampToDate(stime) + "至" + ToolsDate.stampToDate(etime));//使用期限
    }

}
