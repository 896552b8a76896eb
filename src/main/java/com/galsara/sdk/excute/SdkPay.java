/*
 * Builds a payment order, sends it, and on the response hands the order to the Bluetooth card
 * reader. Callers set amount, order number, pay type and optional coupon data. The before hook
 * adds fixed tool and SDK fields and chooses orderDesc. checkParams validates location, card
 * binding, coupon, amount, order number, pay type and orderDesc in that order. The response is
 * parsed into a PayBean whose product, merchant, order and real amount configure the shared swiper
 * instance, together with the pay type and a new transaction number.
 */
package com.galsara.sdk.excute;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;

import com.galsara.sdk.AppService;
import com.galsara.sdk.PaySDK;
import com.galsara.sdk.bean.PayBean;
import com.galsara.sdk.bean.PayMode;
import com.galsara.sdk.bean.PayType;
import com.galsara.sdk.bean.SwiperMethod;
import com.galsara.sdk.blueswipe.base.SwiperFactory;
import com.galsara.sdk.excute.respose.KeyPay;
import com.galsara.sdk.utils.BluetoothManager;
import com.galsara.sdk.utils.CryptoUtils;
import com.galsara.sdk.utils.MoneyEncoder;
import com.galsara.sdk.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkPay extends Excute<KeyPay>{
    /**
     * Kept apart from the request map so onBefore can copy it into orderDesc for the special
     * product and merchant pair.
     */
    private String orderNo;
    /**
     * Enables coupon use: DiscountID stores an id only while this is true, and checkParams then
     * requires that id.
     */
    private boolean isTO;

    /**
     * Passed to the swiper in startSwiper; it stays null unless payType received a non-null value.
     */
    private PayType payType;

    @Override
    public TAG getTag() {
        return TAG.Pay;
    }

    @Override
    protected boolean onBefore(Context context, ExcuteListener listener) {
        mRequest.put("payTool", "01");
        mRequest.put("sdkType", "SDK");

        String productId = mRequest.get("productId");
        String merchantId = mRequest.get("merchantId");

        // productId and merchantId may be null when payType was not set; checkParams reports
        // that. The "0000000000"/"0004000402" pair sends the order number as orderDesc; every
        // other type sends the user's phone.
        if("0000000000".equals(productId) && "0004000402".equals(merchantId)){
            mRequest.put("orderDesc",orderNo);
        }else{
            String mTel = PaySDK.getInstance().getUserPhone();
            mRequest.put("orderDesc",mTel);
        }

        return super.onBefore(context, listener);
    }

    /**
     * 金额
     * @param orderAmt 金额 单位元
     */
    public SdkPay money(String orderAmt) {
        // Empty input stores null, so checkParams reports that the amount is missing.
        if (TextUtils.isEmpty(orderAmt)) {
            mRequest.put("orderAmt", null);
            return this;
        }
        // The amount is converted to fen (e.g. "12.50" yuan is 1250 fen) and then encoded for
        // posting. checkParams reverses this with transferToYuan for its range check.
        orderAmt = MoneyEncoder.yuan2Fen(orderAmt);
        orderAmt = MoneyEncoder.encodeToPost(orderAmt);
        mRequest.put("orderAmt", orderAmt);
        return this;
    }

    /**
     * 订单号
     *
     * @param orderRemark 订单号
     */
    public SdkPay orderNo(String orderRemark) {
        mRequest.put("orderRemark", orderRemark);
        this.orderNo = orderRemark;
        return this;
    }

    /**
     * 是否使用优惠券
     */
    public SdkPay isTO(boolean isTO) {
        this.isTO = isTO;
        return this;
    }

    /**
     * 优惠券id
     */
    public SdkPay DiscountID(String Did) {
        // isTO(true) must be called before this, otherwise the id is silently dropped.
        if(isTO)
            mRequest.put("couponsid", Did);
        return this;
    }

    /**
     * 商品分类
     * @param productId 包含商品编号与商户编号的交易类型
     */
    public SdkPay payType(PayType productId) {
        // A null type leaves productId and merchantId unset, so checkParams later fails with the
        // pay type message.
        if(productId != null){
            mRequest.put("productId", productId.getPayValue());
            mRequest.put("merchantId", productId.getTypeValue());
            mRequest.put("jxshFlag",productId.getTag());
            payType  = productId;
            PayMode mode = PayMode.SdkServicePay;
        }
        return this;
    }

    public SdkPay extraInfo(String MTID) {
        // Wraps the value as a JSON object with a single MTID field, e.g. {"MTID":"abc"}.
        JSONObject json = new JSONObject();
        try {
            json.put("MTID",MTID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mRequest.put("extraInfo", json.toString());
        return this;
    }

    @Override
    protected boolean checkParams(ExcuteListener listener) {

        // Location is checked first, so a missing GPS fix is reported ahead of every other
        // problem.
        String latitude = PaySDK.getInstance().getLatitude();
        String longitude = PaySDK.getInstance().getLongitude();

        boolean isStringBel = StringUtils.checkNotEmpty(getTag(), listener, "ERROR:GPS定位失败",
                new String[]{latitude,longitude});

        if (!isStringBel) return false;

        String orderAmt = mRequest.get("orderAmt");
        String orderDesc = mRequest.get("orderDesc");
        String orderRemark = mRequest.get("orderRemark");
        String productId = mRequest.get("productId");
        String merchantId = mRequest.get("merchantId");
        String money =MoneyEncoder.transferToYuan(orderAmt);

        boolean isBindCard = PaySDK.getInstance().isBindCard();

        // A requested coupon without an id fails with code 4003, the same code used when no card
        // is bound.
        if(isTO && mRequest.get("couponsid") == null) {
            listener.onError(getTag(), "ERROR:优惠券id为空！", "4003");
            return false;
        }

        if (!isBindCard) {
            listener.onError(getTag(), "ERROR:交易前先绑卡!", "4003");
            return false;
        }

        isStringBel = StringUtils.checkNotEmpty(getTag(), listener, "ERROR:金额不可为空!",
                new String[]{orderAmt});
        if (!isStringBel) return false;

        isStringBel = StringUtils.checkNotEmpty(getTag(), listener, "ERROR:订单号不可为空!",
                new String[]{orderRemark});
        if (!isStringBel) return false;

        isStringBel = StringUtils.checkNotEmpty(getTag(), listener, "ERROR:交易类型不可为空!",
                new String[]{productId,merchantId});
        if (!isStringBel) return false;

        // Both ids passed the non-empty check above, so equals is called on them directly.
        if(productId.equals("0000000000") && merchantId.equals("0004000402")){

            isStringBel = StringUtils.checkNotEmpty(getTag(), listener, "ERROR:第三方订单号不能为空!",
                    new String[]{orderDesc});
            if (!isStringBel) return false;
            // Bounds are in yuan and inclusive: 5 and 50000 pass, while 4.99 and 50000.01 fail
            // with code -0002.
            if(Double.parseDouble(money) > 50000 || Double.parseDouble(money) < 5) {
                listener.onError(getTag(), "ERROR:金额范围在5-50000元", "-0002");
                return false;
            }
        }else{
            isStringBel = StringUtils.checkNotEmpty(getTag(), listener, "ERROR:手机号获取为空!",
                    new String[]{orderDesc});
            if (!isStringBel) return false;
        }
        return true;
    }


    @Override
    protected boolean onRespose(Context context, ExcuteListener listener, String respose) {
        PayBean payBean = AppService.getGson().fromJson(respose,PayBean.class);

        // When Bluetooth is on, the reader starts at once. Otherwise enabling is tried, and if
        // that also fails the system Bluetooth settings open and no swiper starts.
        if (BluetoothManager.isSupported() && BluetoothManager.isEnabled()) {
            startSwiper(context,payBean);

        } else if (BluetoothManager.enable()) {
            startSwiper(context,payBean);
        } else {
            Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
            context.startActivity(intent);
        }

        // The inherited response handling runs in every branch, including when the settings screen
        // is shown.
        return super.onRespose(context, listener, respose);
    }


    @Override
    public void excute(Context context, ExcuteListener listener, boolean isShow) {

        super.excute(context,listener,isShow);
        // The listener is handed to the swiper after the inherited flow starts, so the reader
        // reports to the same listener as the request.
        SwiperFactory.getInstance(this).setExcuteListener(listener);
    }

    private void startSwiper(Context context,PayBean bean){
        SwiperFactory.getInstance(this).setPayType(payType);
        SwiperFactory.getInstance(this).setMethod(SwiperMethod.Pay);
        SwiperFactory.getInstance(this).setPayProductId(bean.getProductId());
        SwiperFactory.getInstance(this).setPayMerchantId(bean.getMerchantId());
        SwiperFactory.getInstance(this).setPayOrder(bean.getOrderId());
        SwiperFactory.getInstance(this).setPayMoney(bean.getRealAmt());
        // A new transaction number is generated for each response handled.
        SwiperFactory.getInstance(this).setPayTransNo(CryptoUtils.getInstance().generateTransNo());

        // Opened only after every payment field has been set on the shared instance.
        SwiperFactory.getInstance(this).openSwiper(context);
    }

}
