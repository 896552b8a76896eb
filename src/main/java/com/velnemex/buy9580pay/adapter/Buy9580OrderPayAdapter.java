/*
 * Binds each row of a payment-method list, choosing the row's icon and title from the item's
 * numeric id.
 */
package com.velnemex.buy9580pay.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velnemex.info.indexjf.InfoPayway;
import com.velnemex.micromall.R;

import java.util.List;

//支付
public class Buy9580OrderPayAdapter extends BaseQuickAdapter<InfoPayway, BaseViewHolder> {
    public Buy9580OrderPayAdapter(int res, List<InfoPayway> list) {
        super(res, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, InfoPayway item) {
        // Only ids 1 and 2 are handled. Any other id sets nothing, so a recycled row keeps the
        // image and title it showed before.
        switch (item.getId()) {
            case 1:
                helper.setImageResource(R.id.buy9580_pay_image, R.drawable.buy9580_pay_wepay)
                        .setText(R.id.buy9580_pay_title, "微信");
                break;
            case 2:
                helper.setImageResource(R.id.buy9580_pay_image, R.drawable.buy9580_pay_alipay)
                        .setText(R.id.buy9580_pay_title, "支付宝");
                break;
        }
    }
}
