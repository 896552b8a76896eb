/*
 * Binds each InfoMallAddress to a row showing the name, a partly hidden phone number, the full
 * address text and a default-address marker.
 */
package com.velnemex.activity.mall.View.AddressIndex;

import android.content.Context;
import android.view.View;

import com.github.library.BaseRecyclerAdapter;
import com.github.library.BaseViewHolder;
import com.velnemex.info.InfoMallAddress;
import com.velnemex.micromall.R;

import java.util.List;

public class AddressArraysAdapter extends BaseRecyclerAdapter<InfoMallAddress> {

    public AddressArraysAdapter(Context context,
                                List<InfoMallAddress> listDatas,
                                int layoutId) {
        super(context, listDatas, layoutId);
    }

    @Override
    protected void convert(BaseViewHolder holder, InfoMallAddress addressArrays) {
        holder.setText(R.id.text_address_username, addressArrays.getUsad_username());

        String phone = addressArrays.getUsad_phone();
        // Numbers with 11 or more characters keep their first 3 and everything from index 7 on, so
        // "13812345678" becomes "138****5678"; shorter numbers are shown unchanged.
        if (phone.length() >= 11) {
            String hint = phone.substring(0, 3) + "****" + phone.substring(7,
                    phone.length());
            holder.setText(R.id.text_address_phone, hint);
        } else {
            holder.setText(R.id.text_address_phone, phone);
        }

        holder.setText(R.id.text_address_address, addressArrays.getUsad_word());
        View view = holder.getView(R.id.text_address_default);
        if (addressArrays.getUsad_default()) {
            view.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the marker's space, so rows line up whether or not
            // they are the default.
            view.setVisibility(View.INVISIBLE);
        }
    }
}
