/*
 * Binds a list of categories to RecyclerView text rows and styles the checked one as selected.
 * setData copies the items into the adapter's own list. A tap reports the row position and
 * category id to the registered ITListener, moves the check flag to the tapped item, and redraws
 * every row so the old highlight is cleared. The check state lives on the item objects themselves,
 * so it is shared with whoever supplied the list.
 */
package com.velnemex.indexjf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velnemex.info.indexjf.InfoIndexCate;
import com.velnemex.micromall.R;

import java.util.ArrayList;
import java.util.List;

public class AdapterIndexCate extends RecyclerView.Adapter<AdapterIndexCate.ViewHolder> {
    private ITListener mListener;

    /**
     * Called on a tap with the adapter position and that item's category id, before the check flag
     * moves.
     */
    public interface ITListener {
        void onItemCateListener(int pos, String id);
    }

    private List<InfoIndexCate> mListCate = new ArrayList<>();
    private Context mContext;

    public AdapterIndexCate(Context mContext) {
        this.mContext = mContext;

    }

    /**
     * Replaces the whole contents and redraws; an empty list leaves no rows.
     */
    public void setData(List<InfoIndexCate> infoIndexCates) {
        mListCate.clear();
        mListCate.addAll(infoIndexCates);
        notifyDataSetChanged();
    }

    public void setListener(ITListener listener) {
        this.mListener = listener;
    }

    private int mSelectPos;

    public void setSelectPos(int pos) {
        this.mSelectPos = pos;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.cate_item, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.mTvCate.setText(mListCate.get(position).getCategory_name());
        holder.mTvCate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener must be set before any row is tapped. Clearing every flag and then
                // setting one keeps exactly one item checked: tapping row 2 of 4 leaves items 0, 1
                // and 3 false and item 2 true.
                mListener.onItemCateListener(position, mListCate.get(position).getCategory_id());
                for (int i = 0; i < mListCate.size(); i++) {
                    mListCate.get(i).setCheck(false);
                }
                mListCate.get(position).setCheck(true);
                notifyDataSetChanged();
            }
        });
        // Both branches set the text colour and the background, so a recycled holder never keeps
        // the previous row's style.
        if (mListCate.get(position).isCheck()) {
            holder.mTvCate.setTextColor(mContext.getResources().getColor(R.color.wannoo_white));
            holder.mTvCate.setBackgroundResource(R.drawable.tab_flow_item_cate_check);
        } else {
            holder.mTvCate.setTextColor(mContext.getResources().getColor(R.color.grey_66));
            holder.mTvCate.setBackgroundResource(R.drawable.tab_flow_item_cate_uncheck);
        }

    }

    @Override
    public int getItemCount() {
        return mListCate.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView mTvCate;

        public ViewHolder(View itemView) {
            super(itemView);
            mTvCate = (TextView) itemView.findViewById(R.id.tv_cate);
        }
    }

}
