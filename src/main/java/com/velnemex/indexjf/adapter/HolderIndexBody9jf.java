/*
 * Binds a home-page block made of a title, a subtitle and five product cells, each with an image,
 * a name, a price and a marked-price view. The constructor gives each cell's layout a click slot
 * from 0 to 4 and the more view clickMore, all reported through the base listener. setInfo passes
 * content items 0 to 4 to setInfoContent, one per cell. A cell with no matching item is hidden by
 * the base class rather than failing the bind.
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
 * 首页 类型9 区块
 */
class HolderIndexBody9jf extends HolderIndexBodyBasejf {

    final TextView title;
    final TextView subtitle;

    /**
     * Cells 10, 11, 20, 21 and 22 map, in that order, to content index and click slot 0 to 4, so
     * the content list needs five items to fill every cell.
     */
    final ImageView image10, image11, image20, image21, image22;
    final TextView name10, name11, name20, name21, name22;
    final TextView money10, money11, money20, money21, money22;
    final TextView money10_m, money11_m, money20_m, money21_m, money22_m;

    public HolderIndexBody9jf(View view, OnIndexJfHolderClickListener listener) {
        super(view, listener);

        title = view.findViewById(R.id.wannoo_list_index_body9_title);
        subtitle = view.findViewById(R.id.wannoo_list_index_body9_subtitle);

        setOnClickListener(view, R.id.wannoo_list_index_body9_layout10, 0);
        image10 = view.findViewById(R.id.wannoo_list_index_body9_image10);
        name10 = view.findViewById(R.id.wannoo_list_index_body9_name10);
        money10 = view.findViewById(R.id.wannoo_list_index_body9_money10);
        money10_m = view.findViewById(R.id.wannoo_list_index_body9_money10_m);

        setOnClickListener(view, R.id.wannoo_list_index_body9_layout11, 1);
        image11 = view.findViewById(R.id.wannoo_list_index_body9_image11);
        name11 = view.findViewById(R.id.wannoo_list_index_body9_name11);
        money11 = view.findViewById(R.id.wannoo_list_index_body9_money11);
        money11_m = view.findViewById(R.id.wannoo_list_index_body9_money11_m);

        setOnClickListener(view, R.id.wannoo_list_index_body9_layout20, 2);
        image20 = view.findViewById(R.id.wannoo_list_index_body9_image20);
        name20 = view.findViewById(R.id.wannoo_list_index_body9_name20);
        money20 = view.findViewById(R.id.wannoo_list_index_body9_money20);
        money20_m = view.findViewById(R.id.wannoo_list_index_body9_money20_m);

        setOnClickListener(view, R.id.wannoo_list_index_body9_layout21, 3);
        image21 = view.findViewById(R.id.wannoo_list_index_body9_image21);
        name21 = view.findViewById(R.id.wannoo_list_index_body9_name21);
        money21 = view.findViewById(R.id.wannoo_list_index_body9_money21);
        money21_m = view.findViewById(R.id.wannoo_list_index_body9_money21_m);

        // The fifth cell takes slot 4, the last of the cell slots; clickMore (995) stays clear of
        // all of them.
        setOnClickListener(view, R.id.wannoo_list_index_body9_layout22, 4);
        image22 = view.findViewById(R.id.wannoo_list_index_body9_image22);
        name22 = view.findViewById(R.id.wannoo_list_index_body9_name22);
        money22 = view.findViewById(R.id.wannoo_list_index_body9_money22);
        money22_m = view.findViewById(R.id.wannoo_list_index_body9_money22_m);

        // A tap here reaches onBodyClick with 995 as the slot, not a content index.
        setOnClickListener(view, R.id.wannoo_list_index_body9_more, clickMore);
    }

    public void setInfo(InfoIndexBody info) {
        title.setText(info.getBlock_name());
        subtitle.setText(info.getBlock_subname());

        Context context = itemView.getContext();
        ArrayList<InfoIndexBodyContent> contents = info.getContent();
        // When false, the money views go in as null and setInfoContent skips price binding
        // entirely, so those views keep their state from any earlier bind of this holder.
        boolean isIndex = info.isShowPrice();

        // Content index and cell must stay in step: reordering these calls would show item k in
        // another cell while its tap still reports the layout's slot.
        setInfoContent(context, contents, 0, image10, name10, isIndex ? money10 : null, isIndex ? money10_m : null);
        setInfoContent(context, contents, 1, image11, name11, isIndex ? money11 : null, isIndex ? money11_m : null);
        setInfoContent(context, contents, 2, image20, name20, isIndex ? money20 : null, isIndex ? money20_m : null);
        setInfoContent(context, contents, 3, image21, name21, isIndex ? money21 : null, isIndex ? money21_m : null);
        // With four content items, get(4) throws inside the base class, so cell 22's image and
        // name become INVISIBLE and its price views GONE.
        setInfoContent(context, contents, 4, image22, name22, isIndex ? money22 : null, isIndex ? money22_m : null);
    }
}
