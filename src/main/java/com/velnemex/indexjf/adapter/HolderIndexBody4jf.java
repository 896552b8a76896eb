/*
 * Binds an untitled block of three images in one row, filled from content entries 0, 1 and 2 and
 * registered for clicks with the same indexes. The constructor and setInfo walk the views in the
 * same order, so the click index of each image equals the position of the entry it shows.
 */
package com.velnemex.indexjf.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.velnemex.info.indexjf.InfoIndexBody;
import com.velnemex.info.indexjf.InfoIndexBodyContent;
import com.velnemex.micromall.R;

import java.util.ArrayList;

class HolderIndexBody4jf extends HolderIndexBodyBasejf {

    final ImageView image00;
    final ImageView image01;
    final ImageView image02;

    public HolderIndexBody4jf(final View itemView, OnIndexJfHolderClickListener listener) {
        super(itemView, listener);

        image00 = (ImageView) itemView
                .findViewById(R.id.wannoo_list_index_body4_image00);
        image01 = (ImageView) itemView
                .findViewById(R.id.wannoo_list_index_body4_image01);
        image02 = (ImageView) itemView
                .findViewById(R.id.wannoo_list_index_body4_image02);

        // Keep these indexes in step with the setInfoContent calls below; image02 takes both index
        // 2 and entry 2.
        setOnClickListener(image00, 0);
        setOnClickListener(image01, 1);
        setOnClickListener(image02, 2);
    }

    @Override
    public void setInfo(final InfoIndexBody body) {
        final Context context = itemView.getContext();
        final ArrayList<InfoIndexBodyContent> bodyContent = body.getContent();

        setInfoContent(context, bodyContent, 0, image00);
        setInfoContent(context, bodyContent, 1, image01);
        setInfoContent(context, bodyContent, 2, image02);
    }

}
