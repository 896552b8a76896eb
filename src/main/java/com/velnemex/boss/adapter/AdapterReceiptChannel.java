/*
 * Lists receipt channels in a RecyclerView, where each channel's numeric state decides how its row
 * behaves. State 2 shows only a status text. States 3 and -1 show a status text and report row
 * taps through itemListener. Any other state shows a check that selects the channel. Checks start
 * from the data, with state 1 checked, until one is tapped; mTapped then keeps the tapped choice
 * through redraws.
 */
package com.velnemex.boss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velnemex.boss.info.InfoChannel;
import com.velnemex.micromall.R;

import java.util.ArrayList;
import java.util.List;

public class AdapterReceiptChannel extends RecyclerView.Adapter<AdapterReceiptChannel.ViewHolder> {

    private List<InfoChannel.ChannelListBean> mChannelListBeanList = new ArrayList<>();
    private ITListener mListener;
    private Context    mContext;
    /** Set by a tap on a check, so that binds keep the tapped check until new data is set. */
    private boolean    mTapped;

    public AdapterReceiptChannel(Context context) {
        mContext = context;
    }

    /**
     * Clearing mTapped lets the new data's states decide the checks again.
     */
    public void setData(List<InfoChannel.ChannelListBean> statusListBeans) {
        mChannelListBeanList.clear();
        mChannelListBeanList.addAll(statusListBeans);
        mTapped = false;
        notifyDataSetChanged();
    }

    public void setListener(ITListener listener) {
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the RecyclerView's parent without attaching it, so that view only
        // supplies the layout parameters.
        View itemView = LayoutInflater.from(mContext)
                .inflate(R.layout.receipt_channel_item,
                        (ViewGroup) parent.getParent(), false);
        return new ViewHolder(itemView);

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        final InfoChannel.ChannelListBean channelListBean = mChannelListBeanList.get(position);
        // Holders are reused, so the status text visibility and the row click listener are reset
        // here before the branches set them.
        holder.mTvOpenState.setVisibility(View.VISIBLE);
        holder.itemView.setOnClickListener(null);
        // State 2 rows keep the row listener cleared above and hide the check.
        if (channelListBean.getState() == 2) {

            holder.mTvOpenState.setText("审核中");
            holder.mLnCheck.setVisibility(View.GONE);
        } else if (channelListBean.getState() == 3) {
            holder.mTvOpenState.setText("开通失败");
            // States 3 and -1 both make the whole row tappable and pass its position to
            // itemListener.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.itemListener(position);

                }
            });
            holder.mLnCheck.setVisibility(View.GONE);

        } else if (channelListBean.getState() == -1) {
            holder.mTvOpenState.setText("未开通");
            holder.mLnCheck.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.itemListener(position);

                }
            });

        } else {
            // Reached for every state other than 2, 3 and -1, such as 1 or 0.
            holder.mTvOpenState.setVisibility(View.GONE);
            holder.mLnCheck.setVisibility(View.VISIBLE);
            // Until a check is tapped, each bind takes the check from state; a tapped check then
            // holds when the rows are redrawn.
            if (!mTapped) {
                // Example: state 1 binds checked and state 0 binds unchecked; if several channels
                // have state 1, each shows checked until one is tapped.
                if (channelListBean.getState() == 1) {
                    channelListBean.setCheck(true);
                } else {
                    channelListBean.setCheck(false);
                }
            }
            holder.mLnCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Clears every channel, including those in other states, so only the tapped
                    // channel keeps its flag.
                    for (int i = 0; i < mChannelListBeanList.size(); i++) {
                        mChannelListBeanList.get(i).setCheck(false);
                    }

                    mChannelListBeanList.get(position).setCheck(true);
                    mTapped = true;
                    // The rows are redrawn before the listener is told, and because mTapped is
                    // set, the redraw keeps this check instead of recomputing it from state.
                    notifyDataSetChanged();
                    mListener.itemCheck(position);
                }
            });
        }

        // The image follows the bean's flag for every state; for states 2, 3 and -1 the flag is
        // not set during the bind and keeps whatever value it already had.
        if (mChannelListBeanList.get(position).isCheck()) {
            holder.mImgCheck.setImageResource(R.drawable.jf_check);
        } else {
            holder.mImgCheck.setImageResource(R.drawable.jf_uncheck);
        }

        holder.mTvOpenSubTitle.setText(channelListBean.getRemark());
        holder.mTvOpenTitle.setText(channelListBean.getName());

    }


    @Override
    public int getItemCount() {
        return mChannelListBeanList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView     mTvOpenTitle;
        private final TextView     mTvOpenSubTitle;
        private final TextView     mTvOpenState;
        private final LinearLayout mLnCheck;
        private final ImageView    mImgCheck;

        public ViewHolder(View itemView) {
            super(itemView);
            mTvOpenTitle = itemView.findViewById(R.id.tv_open_title);
            mTvOpenSubTitle = itemView.findViewById(R.id.tv_open_subtitle);
            mTvOpenState = itemView.findViewById(R.id.tv_open_state);
            mLnCheck = itemView.findViewById(R.id.ln_check);
            mImgCheck = itemView.findViewById(R.id.img_check);

        }
    }

    /**
     * itemListener receives taps on rows in state 3 or -1; itemCheck receives the position of a
     * newly checked channel.
     */
    public interface ITListener {
        void itemListener(int positon);

        void itemCheck(int postion);
    }


}
