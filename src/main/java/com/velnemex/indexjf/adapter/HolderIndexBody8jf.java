/*
 * Binds a home-page block made of a title, a subtitle and four product cells, each with an image,
 * a name, a price and a marked-price view. The constructor wires each cell's layout to the base
 * click listener with a slot number. It wires the more view with clickMore. setInfo then hands
 * content items 0 to 3 to the base class's setInfoContent, which fills each cell or hides it when
 * the item is missing.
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

/**
 * 首页 类型8 区块
 */
class HolderIndexBody8jf extends HolderIndexBodyBasejf {

    final TextView title;
    final TextView subtitle;

    /**
     * Cells 10, 11, 20 and 21 map, in that order, to content index and click slot 0, 1, 2 and 3.
     */
    final ImageView image10, image11, image20, image21;
    final TextView name10, name11, name20, name21;
    final TextView money10, money11, money20, money21;
    /**
     * The _m views get the marked-price text built from goods_price in the base class.
     */
    final TextView money10_m, money11_m, money20_m, money21_m;

    public HolderIndexBody8jf(View view, OnIndexJfHolderClickListener listener) {
        super(view, listener);

        title = view.findViewById(R.id.wannoo_list_index_body8_title);
        subtitle = view.findViewById(R.id.wannoo_list_index_body8_subtitle);

        // The slot passed here comes back as the last argument of onBodyClick, next to the adapter
        // position, so the listener can tell which cell was tapped.
        setOnClickListener(view, R.id.wannoo_list_index_body8_layout10, 0);
        image10 = view.findViewById(R.id.wannoo_list_index_body8_image10);
        name10 = view.findViewById(R.id.wannoo_list_index_body8_name10);
        money10 = view.findViewById(R.id.wannoo_list_index_body8_money10);
        money10_m = view.findViewById(R.id.wannoo_list_index_body8_money10_m);

        setOnClickListener(view, R.id.wannoo_list_index_body8_layout11, 1);
        image11 = view.findViewById(R.id.wannoo_list_index_body8_image11);
        name11 = view.findViewById(R.id.wannoo_list_index_body8_name11);
        money11 = view.findViewById(R.id.wannoo_list_index_body8_money11);
        money11_m = view.findViewById(R.id.wannoo_list_index_body8_money11_m);

        setOnClickListener(view, R.id.wannoo_list_index_body8_layout20, 2);
        image20 = view.findViewById(R.id.wannoo_list_index_body8_image20);
        name20 = view.findViewById(R.id.wannoo_list_index_body8_name20);
        money20 = view.findViewById(R.id.wannoo_list_index_body8_money20);
        money20_m = view.findViewById(R.id.wannoo_list_index_body8_money20_m);

        setOnClickListener(view, R.id.wannoo_list_index_body8_layout21, 3);
        image21 = view.findViewById(R.id.wannoo_list_index_body8_image21);
        name21 = view.findViewById(R.id.wannoo_list_index_body8_name21);
        money21 = view.findViewById(R.id.wannoo_list_index_body8_money21);
        money21_m = view.findViewById(R.id.wannoo_list_index_body8_money21_m);

        // clickMore is 995, outside the cell slots 0 to 3, so a tap on the more view is never
        // mistaken for a cell.
        setOnClickListener(view, R.id.wannoo_list_index_body8_more, clickMore);
    }

    public void setInfo(InfoIndexBody info) {
        title.setText(info.getBlock_name());
        subtitle.setText(info.getBlock_subname());

        Context context = itemView.getContext();
        ArrayList<InfoIndexBodyContent> contents = info.getContent();
        // When false, both price views of every cell are passed as null and left untouched, so a
        // recycled holder keeps whatever price text and visibility it had before.
        boolean isIndex = info.isShowPrice();

        // Each cell reads contents.get(index). With only three items, get(3) throws inside the
        // base class, so the last cell's image and name turn INVISIBLE and its price turns GONE.
        setInfoContent(context, contents, 0, image10, name10, isIndex ? money10 : null, isIndex ? money10_m : null);
        setInfoContent(context, contents, 1, image11, name11, isIndex ? money11 : null, isIndex ? money11_m : null);
        setInfoContent(context, contents, 2, image20, name20, isIndex ? money20 : null, isIndex ? money20_m : null);
        setInfoContent(context, contents, 3, image21, name21, isIndex ? money21 : null, isIndex ? money21_m : null);
    }
}
