/*
 * Lists the BtnsBean entries whose display value is 1 as icon-and-text rows with one fixed layout.
 * A row click is passed, with its bean, to the listener given to setData. setData replaces the
 * list and the listener together and refreshes, so until it is called the adapter shows no rows.
 */
package com.velnemex.diymine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velnemex.info.indexjf.BtnsBean;
import com.velnemex.micromall.R;
import com.velnemex.tools.ToolsImage;

import java.util.ArrayList;
import java.util.List;

/**
 *会员
 */
public class AdapterMineMember extends RecyclerView.Adapter<AdapterMineMember.ViewHolder> {
    /**
     * Holds only entries whose display value is 1, and is rebuilt from scratch on every setData
     * call.
     */
    private List<BtnsBean> mMemberList = new ArrayList<>();
    private Context mContext;
    private ITAdapterItemListener mListener;

    public AdapterMineMember(Context context) {
        this.mContext = context;
    }

    /**
     * Any display value other than 1 drops the entry. Example: display values 1, 2, 1 give two
     * rows.
     */
    public void setData(List<BtnsBean> list, ITAdapterItemListener listener) {
        this.mListener = listener;
        mMemberList.clear();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getDisplay() == 1) {
                mMemberList.add(list.get(i));
            }
        }
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView mTvtText;
        private final ImageView mImgIcon;

        public ViewHolder(View itemView) {
            super(itemView);
            mTvtText = (TextView) itemView.findViewById(R.id.tv_text);
            mImgIcon = (ImageView) itemView.findViewById(R.id.img_icon);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Every row uses the same layout that AdapterMineDiyAccount uses for module type "1",
        // whatever the data.
        view = LayoutInflater.from(mContext).inflate(R.layout.diy_mine_account_view_item, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The image and text are read again from the list by position on each bind, so a recycled
        // holder shows the new row's content.
        ToolsImage.loader(mContext, mMemberList.get(position).getImg(), holder.mImgIcon);
        holder.mTvtText.setText(mMemberList.get(position).getText());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is the one captured at bind time, so the bean sent is the entry
                // that was at that index when the row was bound.
                mListener.onAdapterItemListener(v, mMemberList.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return mMemberList.size();
    }
}
