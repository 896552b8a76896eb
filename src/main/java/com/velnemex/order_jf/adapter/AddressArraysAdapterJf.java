/*
 * Binds delivery-address rows through BaseQuickAdapter: name, a partly masked phone number, the
 * address text and a default-address marker. Edit, delete and set-default taps are registered as
 * child clicks, so they reach the adapter's child-click listener with the row position rather than
 * being handled here.
 */
package com.velnemex.order_jf.adapter;

import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velnemex.micromall.R;
import com.velnemex.order_jf.info.InfoMallAddress;

import java.util.List;

public class AddressArraysAdapterJf extends BaseQuickAdapter<InfoMallAddress.AddressListBean, BaseViewHolder> {

    private int defaultPosition = -1;

    public AddressArraysAdapterJf(int layoutResId, @Nullable List<InfoMallAddress.AddressListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder viewHolder, InfoMallAddress.AddressListBean addressItem) {

        viewHolder.setText(R.id.text_address_username, addressItem.getName());

        String tel = addressItem.getMobile();

        // Numbers of 11 or more characters keep the first three and everything from index 7
        // onward, with characters 3 to 6 replaced by four asterisks: 12345678901 becomes
        // 123****8901. Shorter numbers are shown unchanged.
        if (tel.length() >= 11) {
            String telPhone = tel.substring(0, 3) + "****" + tel.substring(7, tel.length());
            viewHolder.setText(R.id.text_address_phone, telPhone);
        } else {
            viewHolder.setText(R.id.text_address_phone, tel);
        }

        viewHolder.setText(R.id.text_address_address, addressItem.getAddress());

        RadioButton radioButtonSetDefault = viewHolder.getView(R.id.radio_set_default);
        TextView textView = viewHolder.getView(R.id.text_set_default);

        viewHolder.addOnClickListener(R.id.text_address_edit);
        viewHolder.addOnClickListener(R.id.text_address_delete);
        viewHolder.addOnClickListener(R.id.layout_set_default);
        // Only the exact string "1" marks the default; any other value, null included, shows the
        // unselected state. Both branches set the check, text and color, so a recycled row never
        // keeps the previous row's look.
        if ("1".equals(addressItem.getIs_default_address())) {
            radioButtonSetDefault.setChecked(true);
            textView.setText("默认地址");
            textView.setTextColor(mContext.getResources().getColor(com.velnemex.base.R.color.wannoo_blue));
        } else {
            radioButtonSetDefault.setChecked(false);
            textView.setText("设为默认");
            textView.setTextColor(mContext.getResources().getColor(com.velnemex.base.R.color.wannoo_grey_text));
        }
    }

    /**
     * Stores the position and redraws every row.
     */
    public void setDefault(int position) {
        defaultPosition = position;
        notifyDataSetChanged();
    }

}
