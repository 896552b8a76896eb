/*
 * Lists InfoGatheringUnionpayNew entries, each with a bank logo, description and phone, followed
 * by one footer row holding a button. The list always has one more position than mList holds.
 * getItemViewType marks the position equal to mList's size as the footer, and onCreateViewHolder
 * picks the layout from that type. A tap on a body row sends its entry to itemClick, and a tap on
 * the footer button calls footClick, both through the listener given to the constructor.
 */
package com.velnemex.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velnemex.tools.ToolsImage;
import com.velnemex.info.InfoGatheringUnionpayNew;
import com.velnemex.micromall.R;

import java.util.ArrayList;
import java.util.List;

public class AdapterGatheringUnionpayNew
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<InfoGatheringUnionpayNew> mList = new ArrayList<>();

    /**
     * A null list just empties the adapter, leaving only the footer.
     */
    public void setData(List<InfoGatheringUnionpayNew> list) {
        mList.clear();
        if (null != list) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public AdapterGatheringUnionpayNew(OnClickListener listener) {
        mListener = listener;
    }

    private static final int TYPE_BODY = 0;
    private static final int TYPE_FOOT = 1;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view;

        if (TYPE_FOOT == viewType) {

            view = inflater.inflate(
                    R.layout.wannoo_list_gathering_unionpay_foot,
                    parent, false);
            return new FootHolder(view);

        } else {

            view = inflater.inflate(
                    R.layout.wannoo_list_gathering_unionpay_new,
                    parent, false);
            return new Holder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder,
                                 int position) {

        // Footer rows have nothing to bind here; their button listener is set once in FootHolder.
        if (TYPE_FOOT != getItemViewType(position)) {

            ((Holder) holder).setInfo(mList.get(position));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With two entries, positions 0 and 1 are body rows and position 2, equal to the size, is
        // the footer.
        return position == mList.size() ? TYPE_FOOT : TYPE_BODY;
    }

    @Override
    public int getItemCount() {
        // The extra 1 is the footer, which shows even when mList is empty, at position 0.
        return 1 + mList.size();
    }

    private class Holder
            extends RecyclerView.ViewHolder {

        private final ImageView image;
        private final TextView name;
        private final TextView desc;

        public Holder(View v) {
            super(v);

            image = (ImageView) v.findViewById(R.id.wannoo_list_gathering_unionpay_new_image);
            name = (TextView) v.findViewById(R.id.wannoo_list_gathering_unionpay_new_name);
            desc = (TextView) v.findViewById(R.id.wannoo_list_gathering_unionpay_new_desc);


            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The position is looked up at tap time instead of being captured at bind, so
                    // the entry matches the row's current place. NO_POSITION is returned when the
                    // row has no current adapter position, for example between
                    // notifyDataSetChanged and the next layout, and such taps are ignored.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    mListener.itemClick(mList.get(position));
                }
            });
        }

        void setInfo(InfoGatheringUnionpayNew info) {

            ToolsImage.loader(image.getContext(), info.getBank_logo(), image);

            name.setText(info.getDesc());

            String phone = info.getPhone_no();
            // An empty or null phone hides the text view, and setText still runs, so a recycled
            // row never keeps an older number.
            desc.setVisibility(TextUtils.isEmpty(phone) ? View.GONE : View.VISIBLE);
            desc.setText(phone);
        }
    }

    private class FootHolder
            extends RecyclerView.ViewHolder {

        private final View btn;

        public FootHolder(View v) {
            super(v);

            btn = v.findViewById(R.id.wannoo_list_gathering_unionpay_foot_btn);

            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    mListener.footClick();
                }
            });
        }
    }

    private OnClickListener mListener;

    public interface OnClickListener {

        void itemClick(InfoGatheringUnionpayNew info);

        void footClick();
    }
}
