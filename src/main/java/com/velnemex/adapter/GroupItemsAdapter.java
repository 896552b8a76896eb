/*
 * Binds team posts, loading the poster image through ImageLoader, and reports a tapped praise by
 * the row's position. The adapter itself never changes a post's praise state.
 */
package com.velnemex.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.velnemex.info.MyinfoGroupItems;
import com.velnemex.micromall.R;
import com.velnemex.utils.ImageOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * The posts of the team community: poster, time, text and praises; a tap on the praises praises the post.
 */
public class GroupItemsAdapter extends RowAdapter<MyinfoGroupItems> {

    /** Told which post's praise was tapped. */
    public interface OnPraiseListener {
        void onPraise(int position);
    }

    private OnPraiseListener praiseListener;

    public GroupItemsAdapter(Context context) {
        super(context, R.layout.list_mine_group_items);
    }

    public void setPraiseListener(OnPraiseListener praiseListener) {
        this.praiseListener = praiseListener;
    }

    /**
     * Copies the given list, so the caller's later changes do not reach the rows.
     */
    public void setItems(List<MyinfoGroupItems> list) {
        setList(new ArrayList<MyinfoGroupItems>(list));
    }

    @Override
    protected void bind(View view, MyinfoGroupItems item, final int position) {
        ImageLoader.getInstance().displayImage(item.getImg(), (ImageView) view.findViewById(R.id.list_mine_group_items_image),
                ImageOptions.getDefaultOptions());
        ((TextView) view.findViewById(R.id.list_mine_group_items_name)).setText(item.getName());
        ((TextView) view.findViewById(R.id.list_mine_group_items_time)).setText(item.getTimes());
        ((TextView) view.findViewById(R.id.list_mine_group_items_content)).setText(item.getContent());
        TextView praise = (TextView) view.findViewById(R.id.list_mine_group_items_praise);
        // A praised post with 12 praises shows 已赞 12; an unpraised one shows 赞 12.
        praise.setText((item.getisPraise() ? "已赞 " : "赞 ") + item.getPraise());
        // position is fixed at bind time. The listener is read on click, so it can be set later,
        // and the caller must update the item and refresh to show a new count.
        praise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (praiseListener != null) {
                    praiseListener.onPraise(position);
                }
            }
        });
    }
}
