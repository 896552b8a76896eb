/*
 * Binds a titled block of four images laid out as two rows of two, each filled from the content
 * entry at its position and registered for clicks with that same position. The constructor assigns
 * indexes 0 to 3 in the order image00, image01, image10, image11, and setInfo loads content
 * entries 0 to 3 in the same order.
 */
package com.velnemex.indexjf.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnemex.info.indexjf.InfoIndexBody;
import com.velnemex.info.indexjf.InfoIndexBodyContent;
import com.velnemex.micromall.R;

import java.util.ArrayList;

class HolderIndexBody2jf extends HolderIndexBodyBasejf {

    final TextView title;

    final ImageView image00;
    final ImageView image01;
    final ImageView image10;
    final ImageView image11;

    public HolderIndexBody2jf(final View itemView, OnIndexJfHolderClickListener listener) {
        super(itemView, listener);

        title = (TextView) itemView
                .findViewById(R.id.wannoo_list_index_body2_title);

        image00 = (ImageView) itemView
                .findViewById(R.id.wannoo_list_index_body2_image00);
        image01 = (ImageView) itemView
                .findViewById(R.id.wannoo_list_index_body2_image01);
        image10 = (ImageView) itemView
                .findViewById(R.id.wannoo_list_index_body2_image10);
        image11 = (ImageView) itemView
                .findViewById(R.id.wannoo_list_index_body2_image11);

        // The order here is row by row: the second row starts at index 2, so reordering these
        // calls without changing setInfo would pair a click with the wrong entry.
        setOnClickListener(image00, 0);
        setOnClickListener(image01, 1);
        setOnClickListener(image10, 2);
        setOnClickListener(image11, 3);
    }

    @Override
    public void setInfo(final InfoIndexBody body) {
        // The title shows the block name and stays visible.
        title.setText(body.getBlock_name());

        final Context context = itemView.getContext();
        final ArrayList<InfoIndexBodyContent> bodyContent = body.getContent();

        setInfoContent(context, bodyContent, 0, image00);
        setInfoContent(context, bodyContent, 1, image01);
        setInfoContent(context, bodyContent, 2, image10);
        setInfoContent(context, bodyContent, 3, image11);
    }

}
