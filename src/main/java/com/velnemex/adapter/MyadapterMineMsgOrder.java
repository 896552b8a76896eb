/*
 * Lists order messages, each with a send time, its content and an optional set of extra text lines
 * built at bind time from the message's parameter list. The isDetail flag given at construction
 * decides whether each row shows a detail area, whose button opens the order detail screen for
 * that message's order. The data is replaced all at once through notifyDataChanged.
 */
package com.velnemex.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnemex.activity.mine.MineOrderDetailActivity;
import com.velnemex.info.MyinfoMineMsgOrder;
import com.velnemex.micromall.R;
import com.velnemex.all.wannoo.ToolsSize;

import java.util.ArrayList;

public class MyadapterMineMsgOrder extends BaseAdapter {

    private Context context;
    private ArrayList<MyinfoMineMsgOrder> list;
    /**
     * Applies to every row. When false the detail area is hidden, but its button listener is still
     * set.
     */
    private boolean isDetail;
    /**
     * Twelve size units converted once through ToolsSize and reused as the bottom padding under
     * each extra line.
     */
    private int dp12;

    public MyadapterMineMsgOrder(Context context, boolean isDetail) {
        this.context = context;
        this.isDetail = isDetail;
        // Starts empty, so getCount returns 0 until the first notifyDataChanged.
        list = new ArrayList<>();

        dp12 = ToolsSize.getSize(12);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * 列表数据重新赋值
     *
     * @param list ArrayList
     */
    public void notifyDataChanged(ArrayList<MyinfoMineMsgOrder> list) {
        // Keeps the passed list by reference and redraws.
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        // A holder is built and tagged only for a newly inflated row; recycled rows reuse the tag.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.list_mine_msg_order, null);
            holder = initView(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        final MyinfoMineMsgOrder info = list.get(position);

        holder.textTime.setText(info.getMsg_send_time());
        holder.textTitle.setText(info.getMsg_content());

        ArrayList<String> parms = info.getParm();
        // getParm must not return null here. An empty list only hides the container, so any old
        // child lines stay but are not visible.
        if (parms.isEmpty()) {
            holder.more.setVisibility(View.GONE);
        } else {
            // Children are cleared before adding, because a recycled row would otherwise keep the
            // previous message's lines and append the new ones to them. For example, 2 old lines
            // plus 3 new ones would show 5.
            holder.more.removeAllViews();
            for (String string : parms) {
                TextView textView = new TextView(context);
                textView.setLineSpacing(0, 1.1f);
                textView.setTextColor(Color.BLACK);
                textView.setTextSize(14f);
                textView.setPadding(0, 0, 0, dp12);
                // Mask 15 turns on all four Linkify types (web, email, phone, map); it is set before
                // the text, so links in the message text become tappable.
                textView.setAutoLinkMask(15);
                textView.setText(string);
                holder.more.addView(textView);
            }
            holder.more.setVisibility(View.VISIBLE);
        }

        holder.detail.setVisibility(isDetail ? View.VISIBLE : View.GONE);
        // The listener captures this row's info and is replaced on every bind, so a recycled row
        // opens the right order.
        holder.detailBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MineOrderDetailActivity.class);
                // The order id is passed under the key "orderID" for the detail screen to read.
                intent.putExtra("orderID", info.getOrderId());
                context.startActivity(intent);
            }
        });
        return view;
    }

    /**
     * 查找控件ID
     *
     * @param view View
     * @return 持有者
     */
    private ViewHolder initView(View view) {
        ViewHolder holder = new ViewHolder();

        holder.textTime = view.findViewById(R.id.list_mine_msg_order_time);
        holder.textTitle = view.findViewById(R.id.list_mine_msg_order_title);
        holder.more = view.findViewById(R.id.list_mine_msg_order_more);

        holder.detail = view.findViewById(R.id.list_mine_msg_order_detail);
        holder.detailBtn = view.findViewById(R.id.list_mine_msg_order_detail_btn);

        return holder;
    }

    private class ViewHolder {
        TextView textTime;
        TextView textTitle;
        LinearLayout more;
        View detail;
        View detailBtn;
    }
}
