/*
 * Shows each saved credit card as its bank picture and its card number, one row per card.
 */
package com.velnemex.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.velnemex.info.InfoCredit;
import com.velnemex.micromall.R;
import com.velnemex.utils.ToolsImage;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's credit cards on record: the bank's card picture and the card's number.
 */
public class CreditRecordAdapter extends RowAdapter<InfoCredit> {

    public CreditRecordAdapter(Context context) {
        super(context, R.layout.list_credit);
    }

    public void setData(List<InfoCredit> list) {
        // Wrapping the list in a new ArrayList means later changes to the caller's list do not
        // reach the rows.
        setList(new ArrayList<InfoCredit>(list));
    }

    @Override
    protected void bind(View view, InfoCredit item) {
        ToolsImage.setImage(item.getBank_bgimg(), (ImageView) view.findViewById(R.id.image));
        text(view, R.id.text, item.getCb_number());
    }
}
