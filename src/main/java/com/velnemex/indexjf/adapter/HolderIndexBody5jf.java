/*
 * Binds a titled block with one top image and three product cells, each cell having an image, a
 * name and two price texts. The top image uses content entry 0 and click index 0, and the cells
 * use entries and indexes 1 to 3. A separate "more" view gets index 995. The block's isShowPrice
 * flag decides whether the price views are handed to setInfoContent at all.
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

class HolderIndexBody5jf extends HolderIndexBodyBasejf {

    final TextView title;

    final ImageView image00;

    final ImageView image10;
    final TextView name10;
    final TextView money10;
    final TextView money10_m;
    final ImageView image11;
    final TextView name11;
    final TextView money11;
    final TextView money11_m;
    final ImageView image12;
    final TextView name12;
    final TextView money12;
    final TextView money12_m;

    public HolderIndexBody5jf(final View itemView, OnIndexJfHolderClickListener listener) {
        super(itemView, listener);

        title = (TextView) itemView.findViewById(R.id.wannoo_list_index_body5_title);

        image00 = (ImageView) itemView.findViewById(R.id.wannoo_list_index_body5_image00);
        setOnClickListener(image00, 0);

        // Each product cell's click is registered on its whole layout, found by id inside
        // itemView, rather than on its image. This first cell gets index 1 because index 0 belongs
        // to the top image.
        setOnClickListener(itemView, R.id.wannoo_list_index_body5_layout10, 1);
        image10 = (ImageView) itemView.findViewById(R.id.wannoo_list_index_body5_image10);
        name10 = (TextView) itemView.findViewById(R.id.wannoo_list_index_body5_name10);
        money10 = (TextView) itemView.findViewById(R.id.wannoo_list_index_body5_money10);
        money10_m = (TextView) itemView.findViewById(R.id.wannoo_list_index_body5_money10_m);

        setOnClickListener(itemView, R.id.wannoo_list_index_body5_layout11, 2);
        image11 = (ImageView) itemView.findViewById(R.id.wannoo_list_index_body5_image11);
        name11 = (TextView) itemView.findViewById(R.id.wannoo_list_index_body5_name11);
        money11 = (TextView) itemView.findViewById(R.id.wannoo_list_index_body5_money11);
        money11_m = (TextView) itemView.findViewById(R.id.wannoo_list_index_body5_money11_m);

        setOnClickListener(itemView, R.id.wannoo_list_index_body5_layout12, 3);
        image12 = (ImageView) itemView.findViewById(R.id.wannoo_list_index_body5_image12);
        name12 = (TextView) itemView.findViewById(R.id.wannoo_list_index_body5_name12);
        money12 = (TextView) itemView.findViewById(R.id.wannoo_list_index_body5_money12);
        money12_m = (TextView) itemView.findViewById(R.id.wannoo_list_index_body5_money12_m);

        // The more view gets 995, a value set apart from the content indexes 0 to 3 used above.
        setOnClickListener(itemView, R.id.wannoo_list_index_body5_more, 995);
    }

    @Override
    public void setInfo(final InfoIndexBody body) {
        title.setText(body.getBlock_name());

        final Context context = itemView.getContext();
        final ArrayList<InfoIndexBodyContent> bodyContent = body.getContent();

        setInfoContent(context, bodyContent, 0, image00);

        // Read once per bind. When false, null is passed in place of both price views of every
        // cell, so only image and name reach setInfoContent.
        final boolean isShowPrice = body.isShowPrice();

        // Content entry 1 goes to the first cell; a block with four entries fills the top image
        // and all three cells.
        setInfoContent(context, bodyContent, 1, image10, name10,
                isShowPrice ? money10 : null,
                isShowPrice ? money10_m : null);
        setInfoContent(context, bodyContent, 2, image11, name11,
                isShowPrice ? money11 : null,
                isShowPrice ? money11_m : null);
        setInfoContent(context, bodyContent, 3, image12, name12,
                isShowPrice ? money12 : null,
                isShowPrice ? money12_m : null);
    }

}
