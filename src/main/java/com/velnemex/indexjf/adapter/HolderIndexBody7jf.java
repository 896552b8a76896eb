/*
 * Binds a block with a title, a subtitle and three product cells, each showing an image, a name
 * and two price texts. Cells use content entries and click indexes 0 to 2, and their clicks are
 * registered on the whole cell layout found by id. A "more" view is registered with 995. setInfo
 * fills the two headings from the block name and subname, then binds each cell, dropping the price
 * views when the block's isShowPrice is false.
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

class HolderIndexBody7jf extends HolderIndexBodyBasejf {

    final TextView title;
    final TextView subtitle;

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

    public HolderIndexBody7jf(final View itemView, OnIndexJfHolderClickListener listener) {
        super(itemView, listener);

        title = (TextView) itemView.findViewById(R.id.wannoo_list_index_body7_title);
        subtitle = (TextView) itemView.findViewById(R.id.wannoo_list_index_body7_subtitle);

        // Although its views are named 10, 11 and 12, the first cell takes index 0, since this
        // block has no top image before it.
        setOnClickListener(itemView, R.id.wannoo_list_index_body7_layout10, 0);
        image10 = (ImageView) itemView.findViewById(R.id.wannoo_list_index_body7_image10);
        name10 = (TextView) itemView.findViewById(R.id.wannoo_list_index_body7_name10);
        money10 = (TextView) itemView.findViewById(R.id.wannoo_list_index_body7_money10);
        money10_m = (TextView) itemView.findViewById(R.id.wannoo_list_index_body7_money10_m);

        setOnClickListener(itemView, R.id.wannoo_list_index_body7_layout11, 1);
        image11 = (ImageView) itemView.findViewById(R.id.wannoo_list_index_body7_image11);
        name11 = (TextView) itemView.findViewById(R.id.wannoo_list_index_body7_name11);
        money11 = (TextView) itemView.findViewById(R.id.wannoo_list_index_body7_money11);
        money11_m = (TextView) itemView.findViewById(R.id.wannoo_list_index_body7_money11_m);

        setOnClickListener(itemView, R.id.wannoo_list_index_body7_layout12, 2);
        image12 = (ImageView) itemView.findViewById(R.id.wannoo_list_index_body7_image12);
        name12 = (TextView) itemView.findViewById(R.id.wannoo_list_index_body7_name12);
        money12 = (TextView) itemView.findViewById(R.id.wannoo_list_index_body7_money12);
        money12_m = (TextView) itemView.findViewById(R.id.wannoo_list_index_body7_money12_m);

        // 995 lies outside the cell indexes 0 to 2 and marks the more view.
        setOnClickListener(itemView, R.id.wannoo_list_index_body7_more, 995);
    }

    @Override
    public void setInfo(final InfoIndexBody body) {
        title.setText(body.getBlock_name());
        // Unlike the title, the subtitle is filled from the block subname on each bind.
        subtitle.setText(body.getBlock_subname());

        final Context context = itemView.getContext();
        final ArrayList<InfoIndexBodyContent> bodyContent = body.getContent();

        // Read once per bind; when false, null replaces both price views of every cell, so only
        // image and name are passed on.
        final boolean isShowPrice = body.isShowPrice();

        // Content entry 0 goes to the views named 10, matching the click index given to layout10
        // in the constructor.
        setInfoContent(context, bodyContent, 0, image10, name10,
                isShowPrice ? money10 : null,
                isShowPrice ? money10_m : null);
        setInfoContent(context, bodyContent, 1, image11, name11,
                isShowPrice ? money11 : null,
                isShowPrice ? money11_m : null);
        setInfoContent(context, bodyContent, 2, image12, name12,
                isShowPrice ? money12 : null,
                isShowPrice ? money12_m : null);
    }

}
