/*
 * Binds a titled block of three product cells, each with an image, a name, a price and a second
 * price text held in the old field. Cells use content entries and click indexes 0, 1 and 2, and
 * their clicks are registered on the whole cell layout. A "more" view is registered with 995. The
 * block's isShowPrice flag controls whether both price views of each cell are passed to
 * setInfoContent.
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

class HolderIndexBody6jf extends HolderIndexBodyBasejf {

    final TextView title;

    final ImageView image00;
    final TextView name00;
    final TextView money00;
    final TextView old00;
    final ImageView image10;
    final TextView name10;
    final TextView money10;
    final TextView old10;
    final ImageView image20;
    final TextView name20;
    final TextView money20;
    final TextView old20;

    public HolderIndexBody6jf(final View itemView, OnIndexJfHolderClickListener listener) {
        super(itemView, listener);

        title = (TextView) itemView.findViewById(R.id.wannoo_list_index_body6_title);

        // The click goes on the cell's layout, found by id inside itemView, so a tap anywhere in
        // the cell reports index 0. The same pattern gives 1 and 2 to the next cells.
        setOnClickListener(itemView, R.id.wannoo_list_index_body6_layout00, 0);
        image00 = (ImageView) itemView.findViewById(R.id.wannoo_list_index_body6_image00);
        name00 = (TextView) itemView.findViewById(R.id.wannoo_list_index_body6_name00);
        money00 = (TextView) itemView.findViewById(R.id.wannoo_list_index_body6_money00);
        old00 = (TextView) itemView.findViewById(R.id.wannoo_list_index_body6_old00);

        setOnClickListener(itemView, R.id.wannoo_list_index_body6_layout10, 1);
        image10 = (ImageView) itemView.findViewById(R.id.wannoo_list_index_body6_image10);
        name10 = (TextView) itemView.findViewById(R.id.wannoo_list_index_body6_name10);
        money10 = (TextView) itemView.findViewById(R.id.wannoo_list_index_body6_money10);
        old10 = (TextView) itemView.findViewById(R.id.wannoo_list_index_body6_old10);

        setOnClickListener(itemView, R.id.wannoo_list_index_body6_layout20, 2);
        image20 = (ImageView) itemView.findViewById(R.id.wannoo_list_index_body6_image20);
        name20 = (TextView) itemView.findViewById(R.id.wannoo_list_index_body6_name20);
        money20 = (TextView) itemView.findViewById(R.id.wannoo_list_index_body6_money20);
        old20 = (TextView) itemView.findViewById(R.id.wannoo_list_index_body6_old20);

        // 995 keeps the more view apart from the cell indexes 0 to 2.
        setOnClickListener(itemView, R.id.wannoo_list_index_body6_more, 995);
    }

    @Override
    public void setInfo(final InfoIndexBody body) {
        title.setText(body.getBlock_name());

        final Context context = itemView.getContext();
        final ArrayList<InfoIndexBodyContent> bodyContent = body.getContent();

        // When this is false, money and old views are replaced by null for all three cells,
        // leaving only image and name to be bound.
        final boolean isShowPrice = body.isShowPrice();

        // Entry 0 fills the first cell, matching the click index set on layout00 in the
        // constructor.
        setInfoContent(context, bodyContent, 0, image00, name00,
                isShowPrice ? money00 : null,
                isShowPrice ? old00 : null);
        setInfoContent(context, bodyContent, 1, image10, name10,
                isShowPrice ? money10 : null,
                isShowPrice ? old10 : null);
        setInfoContent(context, bodyContent, 2, image20, name20,
                isShowPrice ? money20 : null,
                isShowPrice ? old20 : null);
    }

}
