/*
 * Shows, in a RecyclerView, only the BtnsBean entries whose display value is 1, each as an icon
 * loaded through ToolsImage and a text label, and passes row clicks to an ITAdapterItemListener.
 * setData stores the module type and the listener, rebuilds the filtered list and refreshes the
 * view. onCreateViewHolder later reads that stored type to pick one of three row layouts, so
 * setData has to run before any rows are created.
 */
package com.velnemex.diymine.adapter;

import android.content.Context;
import android.text.TextUtils;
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
 * 账户项，按模块类型 1/2/3 选择不同布局
 */
public class AdapterMineDiyAccount extends RecyclerView.Adapter<AdapterMineDiyAccount.ViewHolder> {
    /**
     * Filtered list owned by the adapter. It is cleared and refilled on each setData, and the
     * caller's list object itself is not stored.
     */
    private List<BtnsBean> mAccountList = new ArrayList<>();
    private Context mContext;
    private ITAdapterItemListener mListener;
    /**
     * Module type: "1", "2" or "3" picks the row layout, and any other value, null included, picks
     * none.
     */
    private String mModule_type;

    public AdapterMineDiyAccount(Context context) {
        this.mContext = context;
    }

    /**
     * Example: entries with display 1, 0, 1 give two rows, the first and the third, in their
     * original order. A null list throws at list.size().
     */
    public void setData(List<BtnsBean> list, String type, ITAdapterItemListener listener) {
        this.mModule_type = type;
        this.mListener = listener;
        mAccountList.clear();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getDisplay() == 1) {
                mAccountList.add(list.get(i));
            }
        }
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView mImgAccountIcon;
        private final TextView mTvAccountState;

        public ViewHolder(View itemView) {
            super(itemView);
            mTvAccountState = (TextView) itemView.findViewById(R.id.tv_text);
            mImgAccountIcon = (ImageView) itemView.findViewById(R.id.img_icon);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a type other than "1", "2" or "3", view stays null, and RecyclerView's ViewHolder
        // constructor rejects a null item view.
        View view = null;
        if (TextUtils.equals("1", mModule_type)) {
            // With a null parent, the layout root's layout_ attributes are not turned into layout
            // params at inflation, so RecyclerView gives the row its own default params.
            view = LayoutInflater.from(mContext).inflate(R.layout.diy_mine_account_view_item, null);
        } else if (TextUtils.equals("2", mModule_type)) {
            view  = LayoutInflater.from(mContext).inflate(R.layout.diy_mine_account_view_item2, null);
        } else if (TextUtils.equals("3", mModule_type)) {
            view = LayoutInflater.from(mContext).inflate(R.layout.diy_mine_account_view_item3, null);
        }
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        ToolsImage.loader(mContext, mAccountList.get(position).getImg(), holder.mImgAccountIcon);
        holder.mTvAccountState.setText(mAccountList.get(position).getText());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured when the row was bound, so the bean sent is the one
                // shown at bind time. The listener is whichever one the latest setData passed in.
                mListener.onAdapterItemListener(v, mAccountList.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return mAccountList.size();
    }
}
