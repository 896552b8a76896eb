/*
 * Shows the entries of one message category with a footer row after them, and can append further
 * pages. setData replaces the whole list and redraws everything, while addData reports only the
 * inserted range, so rows already shown stay bound. setMoreMode then refreshes the footer, which
 * stays at index mList.size(). Tapping a row sends its position and item to the listener; tapping
 * a footer in ERROR mode sends -1 with a null item.
 */
package com.velnemex.message_jf.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velnemex.adapter.iface.OnItemListener;
import com.velnemex.enu.EnumListMore;
import com.velnemex.indexjf.adapter.HolderListMore;
import com.velnemex.indexjf.adapter.OnListMoreListener;
import com.velnemex.message_jf.info.InfoMessageList;
import com.velnemex.micromall.R;

import java.util.ArrayList;
import java.util.List;

public class AdapterMessageList extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_BODY = 0;
    private static final int TYPE_FOOT = 1;

    /**
     * Starts in LOADING mode, and the footer is bound with that mode until setMoreMode is first
     * called.
     */
    private EnumListMore moreMode = EnumListMore.LOADING;

    private OnItemListener mListener;

    private ArrayList<InfoMessageList> mList;

    public AdapterMessageList(OnItemListener listener) {
        mList = new ArrayList<>();
        this.mListener = listener;
    }

    public void setData(List<InfoMessageList> list) {
        mList.clear();
        // A null list just clears the entries, leaving only the footer.
        if (list != null) mList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Appends a page; the inserted range begins where the old footer stood. For 5 old and 3 new
     * items, the count becomes 9 and the range starts at 5, with size 3.
     */
    public void addData(List<InfoMessageList> list) {
        if (list != null) {
            int start = mList.size();
            mList.addAll(list);
            notifyItemRangeInserted(start, list.size());
        }
    }

    public void setMoreMode(EnumListMore more) {
        moreMode = more;
        // The footer is the last index; with 9 entries the count is 10 and index 9 is refreshed.
        notifyItemChanged(getItemCount() - 1);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_FOOT) {
            final View view = inflater.inflate(R.layout.wannoo_list_more, parent, false);
            return new HolderListMore(view, new OnListMoreListener() {
                @Override
                public void onClick(TextView clickView, EnumListMore click) {
                    // Only ERROR is passed on, as position -1; an OTHER footer sends nothing.
                    if (click == EnumListMore.ERROR) {
                        mListener.click(clickView, -1, null);
                    }
                }
            });
        }
        final View view = inflater.inflate(R.layout.wannoo_list_message_list, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == TYPE_FOOT) {
            final HolderListMore footer = (HolderListMore) holder;
            // OTHER shows a fixed text saying this category has no messages, and disables the
            // footer.
            if (moreMode == EnumListMore.OTHER) {
                footer.setMode(moreMode);
                footer.setString("当前分类暂无消息");
                footer.setVisibility(View.VISIBLE);
                footer.setEnabled(false);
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
        // The index equal to the list size is the footer, matching the extra item counted in
        // getItemCount.
        return position == mList.size() ? TYPE_FOOT : TYPE_BODY;
    }

    private class Holder extends RecyclerView.ViewHolder {

        private final TextView time;
        private final TextView text0;
        private final TextView text1;
        private final TextView text2;

        Holder(View view) {
            super(view);
            time = view.findViewById(R.id.wannoo_list_message_list_time);
            text0 = view.findViewById(R.id.wannoo_list_message_list_text0);
            text1 = view.findViewById(R.id.wannoo_list_message_list_text1);
            text2 = view.findViewById(R.id.wannoo_list_message_list_text2);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();
                    // The position may be -1 while the layout is pending, and then the click is
                    // ignored.
                    if (position == RecyclerView.NO_POSITION) return;
                    mListener.click(view, position, mList.get(position));
                }
            });
        }

        void setInfo(InfoMessageList info) {
            time.setText(info.getTime0());
            text0.setText(info.getContent());
            text1.setText(info.getTime1());
            // Holders are reused, so the text is cleared first; otherwise appended links would
            // follow those of a previously bound entry. Each link ends with a newline, so ["a",
            // "b"] gives "a\nb\n".
            text2.setText("");
            for (String link : info.getLink()) {
                text2.append(link + "\n");
            }
        }

    }

}
