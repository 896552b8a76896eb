/*
 * Discount query request that is sent with the current user's mobile number and customer id, empty
 * product and merchant ids, and optional paging values set by the caller. Validation accepts
 * everything. The only precondition, a non-empty mobile number, is checked in the before hook.
 */
package com.galsara.sdk.excute;

import android.content.Context;
import android.text.TextUtils;

import com.galsara.sdk.PaySDK;
import com.galsara.sdk.excute.respose.KeyDiscountQuery;

public class SdkDiscountQuery extends Excute<KeyDiscountQuery> {

    @Override
    public TAG getTag() {
        return TAG.DiscountQuery;
    }


    @Override
    protected boolean onBefore(Context context, ExcuteListener listener) {
        if(TextUtils.isEmpty(PaySDK.getInstance().getUser().getMobileNo())){
            // With no mobile number the listener gets code -0001, and none of the user fields are
            // added to the request.
            listener.onError(TAG.DiscountQuery,"ERROR:获取的手机号为空", "-0001");
        }else{
            mRequest.put("mobileNo", PaySDK.getInstance().getUser().getMobileNo());
            mRequest.put("productId", "");
            mRequest.put("merchantId", "");
            mRequest.put("customerId",PaySDK.getInstance().getUser().getCustomerId());
        }
        return super.onBefore(context, listener);
    }

    /**
     * 查询页码
     */
    public SdkDiscountQuery page(int page) {
        // Stored as a decimal string, e.g. page(2) puts "2".
        mRequest.put("page", String.valueOf(page));
        return this;
    }

    /**
     * 每页显示的条数
     */
    public SdkDiscountQuery pageSize(int page) {
        mRequest.put("pageSize", String.valueOf(page));
        return this;
    }


    @Override
    protected boolean onRespose(Context context, ExcuteListener listener, String respose) {
        return super.onRespose(context, listener, respose);
    }

    @Override
    protected boolean checkParams(ExcuteListener listener) {
        return true;
    }

}
