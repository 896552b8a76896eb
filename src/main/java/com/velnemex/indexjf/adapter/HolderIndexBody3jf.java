/*
 * Binds a block holding a single image, filled from content entry 0 and registered for clicks with
 * index 0. It has no title; only the first content entry is used, whatever the list's length.
 */
package com.velnemex.indexjf.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.velnemex.info.indexjf.InfoIndexBody;
import com.velnemex.info.indexjf.InfoIndexBodyContent;
import com.velnemex.micromall.R;

import java.util.ArrayList;

class HolderIndexBody3jf extends HolderIndexBodyBasejf {

    final ImageView image00;

    public HolderIndexBody3jf(final View itemView, OnIndexJfHolderClickListener listener) {
        super(itemView, listener);

        image00 = (ImageView) itemView
                .findViewById(R.id.wannoo_list_index_body3_image00);

        // Index 0 here pairs with entry 0 loaded in setInfo.
        setOnClickListener(image00, 0);
    }

    @Override
    public void setInfo(final InfoIndexBody body) {
        final Context context = itemView.getContext();
        final ArrayList<InfoIndexBodyContent> bodyContent = body.getContent();

        setInfoContent(context, bodyContent, 0, image00);
    }

}
