/*
 * Binds a block of three images, each filled from the content entry at the same position and
 * registered for clicks with that position. The constructor pairs image00, image01 and image11
 * with indexes 0, 1 and 2, and setInfo loads entries 0 to 2 into them in that order.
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

class HolderIndexBody1jf extends HolderIndexBodyBasejf {

    final TextView title;

    final ImageView image00;
    final ImageView image01;
    final ImageView image11;

    public HolderIndexBody1jf(final View itemView, OnIndexJfHolderClickListener listener) {
        super(itemView, listener);

        title = (TextView) itemView
                .findViewById(R.id.wannoo_list_index_body1_title);
        // The title is hidden here and nothing in this class makes it visible again, so the
        // setText in setInfo only updates a view that stays gone.
        title.setVisibility(View.GONE);

        image00 = (ImageView) itemView
                .findViewById(R.id.wannoo_list_index_body1_image00);
        image01 = (ImageView) itemView
                .findViewById(R.id.wannoo_list_index_body1_image01);
        image11 = (ImageView) itemView
                .findViewById(R.id.wannoo_list_index_body1_image11);

        // These click indexes must match the indexes given to setInfoContent below; image11 is the
        // third view and takes index 2.
        setOnClickListener(image00, 0);
        setOnClickListener(image01, 1);
        setOnClickListener(image11, 2);
    }

    @Override
    public void setInfo(final InfoIndexBody body) {
        title.setText(body.getBlock_name());

        final Context context = itemView.getContext();
        final ArrayList<InfoIndexBodyContent> bodyContent = body.getContent();

        setInfoContent(context, bodyContent, 0, image00);
        setInfoContent(context, bodyContent, 1, image01);
        setInfoContent(context, bodyContent, 2, image11);
    }

}
