/*
 * Shows message conversations in a RecyclerView, with one footer row after them that reports the
 * paging state. setData replaces the list, and setMoreMode changes the footer. The footer always
 * sits at index mList.size(), so the item count is one more than the number of messages. Row taps
 * and footer taps both go to the one OnItemListener: a row passes its position and item, and the
 * footer passes -1 or -2 with a null item.
 */
package com.velnemex.message_jf.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velnemex.adapter.iface.OnItemListener;
import com.velnemex.enu.EnumListMore;
import com.velnemex.indexjf.adapter.HolderListMore;
import com.velnemex.indexjf.adapter.OnListMoreListener;
import com.velnemex.message_jf.info.InfoMessage;
import com.velnemex.micromall.R;
import com.velnemex.tools.ToolsImage;

import java.util.ArrayList;
import java.util.List;

public class AdapterMessage extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_BODY = 0;
    private static final int TYPE_FOOT = 1;

    /**
     * Footer state; it starts as HIDE, and setMoreMode changes it and refreshes only the footer
     * row.
     */
    private EnumListMore moreMode = EnumListMore.HIDE;

    private OnItemListener mListener;

    private final ArrayList<InfoMessage> mList;

    public AdapterMessage(OnItemListener listener) {
        mListener = listener;
        mList = new ArrayList<>();
    }

    /**
     * Copies the given items into the adapter's own list, so later changes to the caller's list
     * don't show until setData is called again. A null list gives an empty adapter that still
     * shows the footer.
     */
    public void setData(List<InfoMessage> list) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setMoreMode(EnumListMore more) {
        moreMode = more;
        // The footer is always the last item; with 4 messages the count is 5 and index 4 is
        // refreshed.
        notifyItemChanged(getItemCount() - 1);
    }

    public EnumListMore getMoreMode() {
        return moreMode;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_FOOT) {
            final View view = inflater.inflate(R.layout.wannoo_list_more, parent, false);
            // Footer taps become position codes the listener can tell apart: ERROR sends -1 and
            // OTHER sends -2, always with a null item. Any other mode sends nothing.
            return new HolderListMore(view, new OnListMoreListener() {
                @Override
                public void onClick(TextView clickView, EnumListMore click) {
                    if (click == EnumListMore.ERROR) {
                        mListener.click(clickView, -1, null);
                    } else if (click == EnumListMore.OTHER) {
                        mListener.click(clickView, -2, null);
                    }
                }
            });
        }
        final View view = inflater.inflate(R.layout.wannoo_list_message, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == TYPE_FOOT) {
            HolderListMore footer = (HolderListMore) holder;
            // OTHER shows a login prompt in an enabled footer, so tapping it reaches the -2 branch
            // above. Every other mode is drawn by HolderListMore.setData.
            if (moreMode == EnumListMore.OTHER) {
                footer.setMode(moreMode);
                footer.setString("请先登录！");
                footer.setVisibility(View.VISIBLE);
                footer.setEnabled(true);
            } else {
                footer.setData(moreMode);
            }
        } else {
            ((Holder) holder).setInfo(mList.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return mList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The index equal to the list size is the footer; with 3 messages, positions 0 to 2 are
        // rows and 3 is the footer.
        return position == mList.size() ? TYPE_FOOT : TYPE_BODY;
    }

    private class Holder extends RecyclerView.ViewHolder {

        //头像
        private final ImageView image;
        //消息红点
        private final View hint;
        //名称
        private final TextView textName;
        //时间
        private final TextView textTime;
        //消息
        private final TextView textMessage;

        Holder(View view) {
            super(view);
            image = view.findViewById(R.id.wannoo_list_message_image);
            hint = view.findViewById(R.id.wannoo_list_message_hint);
            textName = view.findViewById(R.id.wannoo_list_message_name);
            textTime = view.findViewById(R.id.wannoo_list_message_time);
            textMessage = view.findViewById(R.id.wannoo_list_message_message);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The adapter position can be NO_POSITION (-1) while an update is pending, and
                    // then the click is ignored.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    mListener.click(view, position, mList.get(position));
                }
            });
        }

        void setInfo(InfoMessage info) {
            ToolsImage.loader(info.getMt_img(), image);
            // INVISIBLE rather than GONE keeps the dot's space, so rows with and without unread
            // messages keep the same layout.
            hint.setVisibility(info.getNum() > 0 ? View.VISIBLE : View.INVISIBLE);
            textName.setText(info.getMt_name());
            textTime.setText(info.getLast_time());
            textMessage.setText(info.getLast_content());
        }

    }

}
