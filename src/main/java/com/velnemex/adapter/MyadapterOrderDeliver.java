/*
 * Feeds a list view with a shipment-tracking screen. Row 0 is a header built from the status code,
 * tracking number and carrier passed to the constructor, and rows 1 onward each show one message
 * from listMsg, offset by one. The header strings are fixed at construction, so notifyDataChanged
 * can only swap the message list. getView picks the layout through getItemViewType and relies on
 * getViewTypeCount returning 2, so a recycled view always carries the ViewHolder fields that match
 * its type.
 */
package com.velnemex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velnemex.info.MyinfoOrderDeliver;
import com.velnemex.micromall.R;
import com.velnemex.utils.Tools;

import java.util.ArrayList;

public class MyadapterOrderDeliver extends BaseAdapter
{

    private static final int TYPE_HEAD = 0;
    private static final int TYPE_BODY = 1;

    private ArrayList<MyinfoOrderDeliver> listMsg;

    private Context context;
    private LayoutInflater inflater;

    private String strStatus;
    private String strOrder;
    private String strName;

    public MyadapterOrderDeliver(
            Context context,
            int status,
            String order,
            String name,
            ArrayList<MyinfoOrderDeliver> listMsg)
    {
        this.context  = context;
        this.inflater = LayoutInflater.from(context);
        this.listMsg  = listMsg;

        // Codes 2 through 7 each get their own label; any other value, including 0, 1 or a
        // negative code, falls through to the no-record label.
        strStatus = status == 7 ? "退回" :
                status == 6 ? "疑难件" :
                        status == 5 ? "拒收" :
                                status == 4 ? "已签收" :
                                        status == 3 ? "派送中" :
                                                status == 2 ? "在途中" : "暂无记录";
        // Both inputs pass through Tools.getText and get a fixed label prefix; the long-click
        // handler in getView depends on strName starting with exactly this tracking-number label.
        strName  = "运单编号: " + Tools.getText(order);
        strOrder = "物流公司: " + Tools.getText(name);
    }

    /**
     * Replaces the list reference, which is not copied, and redraws; the header texts stay as they
     * were set in the constructor.
     */
    public void notifyDataChanged(ArrayList<MyinfoOrderDeliver> listMsg)
    {
        this.listMsg = listMsg;
        notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        // One extra row for the header, so an empty list still gives a count of 1 and the header
        // can show its empty notice; 3 messages give 4 rows.
        return listMsg.size() + 1;
    }

    @Override
    public Object getItem(int position)
    {
        // No item objects or ids are exposed; getView reads listMsg directly.
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    @Override
    public int getViewTypeCount()
    {
        return 2;
    }

    @Override
    public int getItemViewType(int position)
    {
        // Only position 0 is the header; every other position is a message row.
        return position == 0 ? TYPE_HEAD : TYPE_BODY;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;

        int type = getItemViewType(position);

        if (convertView == null)
        {
            holder = new ViewHolder();

            // A type of 0 is TYPE_HEAD, so this branch inflates the header layout.
            if (type == 0)
            {
                convertView = inflater.inflate(R.layout.list_order_deliver_head, null);
                holder.textStatus   = convertView.findViewById(R.id.list_order_deliver_status);
                holder.textOrder    = convertView.findViewById(R.id.list_order_deliver_order);
                holder.textName     = convertView.findViewById(R.id.list_order_deliver_name);
                holder.textNone     = convertView.findViewById(R.id.list_order_deliver_none);
            } else
            {
                convertView = inflater.inflate(R.layout.list_order_deliver, null);
                holder.line0           = convertView.findViewById(R.id.list_order_deliver_line0);
                holder.line1           = convertView.findViewById(R.id.list_order_deliver_line1);
                holder.textMsg         = convertView.findViewById(R.id.list_order_deliver_msg);
                holder.textTime        = convertView.findViewById(R.id.list_order_deliver_time);
                holder.line            = convertView.findViewById(R.id.list_order_deliver_line);
            }
            convertView.setTag(holder);
        } else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        if (type == 0)
        {
            // The empty notice shows only when there are no messages, that is, when the header is
            // the only row.
            holder.textNone.setVisibility(listMsg.isEmpty()? View.VISIBLE:View.GONE);
            holder.textStatus.setText(strStatus);
            holder.textOrder.setText(strOrder);
            holder.textName.setText(strName);

            // A new listener is set on every bind, which replaces the earlier one; it copies
            // the tracking number held in strName, without its label.
            holder.textOrder.setOnLongClickListener(new View.OnLongClickListener()
            {
                @Override
                public boolean onLongClick(View view)
                {
                    Tools.copy(context, strName.substring("运单编号: ".length()), "物流单号已复制到剪切板");
                    return false;
                }
            });

        } else
        {
            // Position 1 is the first message: its upper connector is hidden, the other marker is
            // shown, and both texts get the accent colour, while later rows use grey. Each value
            // is set on every bind, so a recycled row never keeps another row's look.
            holder.line0.setVisibility(1 == position? View.GONE: View.VISIBLE);
            holder.line1.setVisibility(1 == position? View.VISIBLE: View.GONE);

            holder.textMsg.setTextColor(1 == position? 0xFFFF7854: 0xFF696969);
            holder.textTime.setTextColor(1 == position? 0xFFFF7854: 0xFF696969);

            // Because of the header offset, the last message sits at position listMsg.size() (3
            // messages: positions 1 to 3), so its trailing line is hidden; INVISIBLE keeps its
            // space in the layout.
            holder.line.setVisibility(listMsg.size() == position? View.INVISIBLE: View.VISIBLE);

            // Shifts back by one to skip the header row.
            int pos = position - 1;
            MyinfoOrderDeliver info = listMsg.get(pos);
            holder.textMsg.setText(info.getContent());
            holder.textTime.setText(info.getTime());
        }
        return convertView;
    }

    /**
     * Holds the views of either layout; depending on which layout was inflated, only the header
     * fields or only the body fields are set.
     */
    private class ViewHolder
    {
        TextView textStatus; // 状态
        TextView textOrder; // 物流公司
        TextView textName;
        TextView textMsg; // 消息
        TextView textTime; // 时间

        View textNone;

        View line;
        View line0;
        View line1;
    }

}
