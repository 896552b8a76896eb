/*
 * Turns the data field of a discount query response, a JSON array of coupons, into a list of
 * DicountBean objects. Each coupon's value is formatted by MoneyEncoder.getPrice, with a trailing
 * .00 dropped. Start and end times are reformatted from yyyyMMddHHmmss to yyyy-MM-dd, and missing
 * text fields fall back to defaults. Only coupons whose canUse is "1" are kept, and any exception
 * during parsing makes the call return null instead of a partial list.
 */
package com.galsara.sdk.excute.respose;

import android.text.TextUtils;

import com.galsara.sdk.bean.DicountBean;
import com.galsara.sdk.excute.ApiRespose;
import com.galsara.sdk.utils.MoneyEncoder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class KeyDiscountQuery extends Key {
    private String data;
    private String total;

    /**
     * These are the input and output patterns for coupon times: a fourteen-digit timestamp becomes
     * a dashed year-month-day string, and the time of day is dropped.
     */
    private SimpleDateFormat formDate = new SimpleDateFormat("yyyyMMddHHmmss");
    private SimpleDateFormat toDate = new SimpleDateFormat("yyyy-MM-dd");

    public KeyDiscountQuery(ApiRespose respose) {
        super(respose);
    }

    public ArrayList<DicountBean> getDicountList() {

        ArrayList<DicountBean> arrayList = new ArrayList<>();
        try {
            JSONArray jsonArry = new JSONArray(respose.getParam("data"));

            for (int i = 0; i < jsonArry.length(); i++) {

                DicountBean ticket = new DicountBean();
                JSONObject jsonOBJ = jsonArry.getJSONObject(i);

                // A coupon without discountValue is treated as 0.00.
                String money = jsonOBJ.has("discountValue") ? jsonOBJ.getString("discountValue") : "0.00";
                money = MoneyEncoder.getPrice(money);
                // Drops a whole-number fraction, so "5.00" becomes "5" while "5.50" is kept. The >
                // 0 test also leaves alone strings with no dot or with a leading dot.
                if (money.indexOf(".") > 0 && ".00".equals(money.substring(money.indexOf(".")))) {
                    money = money.substring(0, money.indexOf("."));
                }

                String startDate = jsonOBJ.has("startTime") ? jsonOBJ.getString("startTime") : "";
                if (!TextUtils.isEmpty(startDate)) {
                    // A time that cannot be parsed throws ParseException, which is caught below,
                    // so the whole method returns null.
                    startDate = toDate.format(formDate.parse(startDate));
                }

                String endDate = jsonOBJ.has("endTime") ? jsonOBJ.getString("endTime") : "";
                if (!TextUtils.isEmpty(endDate)) {
                    endDate = toDate.format(formDate.parse(endDate));
                }

                ticket.setMoney(money);
                ticket.setStartDate(startDate);
                ticket.setEndDate(endDate);
                ticket.setName(jsonOBJ.has("couponsName") ? jsonOBJ.getString("couponsName") : "优惠劵");
                ticket.setId(jsonOBJ.has("couponSid") ? jsonOBJ.getString("couponSid") : "");
                ticket.setType(jsonOBJ.has("couponsType") ? jsonOBJ.getString("couponsType") : "");
                ticket.setDesc(jsonOBJ.has("couponsDesc") ? jsonOBJ.getString("couponsDesc") : "");
                ticket.setReason(jsonOBJ.has("reason") ? jsonOBJ.getString("reason") : "");
                ticket.setLimitDesc(jsonOBJ.has("limitDesc") ? jsonOBJ.getString("limitDesc") : "");
                // canUse must be exactly "1"; if it is absent or has any other value, the coupon
                // counts as unusable.
                ticket.setCanUse(jsonOBJ.has("canUse") ? "1".equals(jsonOBJ.getString("canUse")) : false);

                // Unusable coupons are skipped, so an array with none usable yields an empty list,
                // not null.
                if(ticket.getCanUse())  arrayList.add(ticket);
            }

            return arrayList;

        } catch (Exception e) {
            // Catches JSON and time-parsing errors alike, and both lead to the null return below.
            e.printStackTrace();
        }
        return null;
    }

}
