/*
 * Shows banner images and works in one of two modes chosen by checkNum. With checkNum at zero,
 * each row shows a delete button that reports the image key to the listener. With checkNum above
 * zero, each row shows a check button instead, and taps pick or clear that row up to checkNum
 * picks. Picks live in mListCheck, keyed by row position, and getCheckStr joins their keys for the
 * caller.
 */
package com.velnemex.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.collection.SparseArrayCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.velnemex.tools.ToolsImage;
import com.velnemex.info.InfoBusinessBanner;
import com.velnemex.micromall.R;
import com.velnemex.base.tools.ToolsToast;

import java.util.ArrayList;

public class AdapterBusinessBanner extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<InfoBusinessBanner> mList = new ArrayList<>();
    /**
     * Maps row position to the banner's getBgimg value for each picked row; an unpicked row has no
     * entry.
     */
    private SparseArrayCompat<String> mListCheck = new SparseArrayCompat<>();//选中的集合
    private OnItemClickListener mListener;
    /**
     * Zero means delete mode; a positive value is the pick limit, which only setCheckList sets.
     */
    private int checkNum;//可以选多少张

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }


    public void setData(ArrayList<InfoBusinessBanner> list) {
        mList.clear();
        mList.addAll(list);
        mListCheck.clear();
        // Resetting the limit to zero switches every row back to delete mode.
        checkNum = 0;//可选0张
        notifyDataSetChanged();
    }

    public void setCheckList(ArrayList<InfoBusinessBanner> list) {
        // The limit is computed from the list shown before it is replaced: with 3 banners shown, 5
        // - 3 gives 2 picks from the new list.
        checkNum = 5 - mList.size();//可以选多少张
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Joins the picked keys with '|' in ascending position order, since SparseArrayCompat keeps
     * its keys sorted. Picks 'a' at 0 and 'b' at 2 build '|a|b', and dropping the first character
     * gives 'a|b'. With no picks it returns an empty string.
     */
    public String getCheckStr() {
        if (mListCheck.size() == 0) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        int size = mListCheck.size();
        for (int i = 0; i < size; i++) {
            builder.append("|" + mListCheck.valueAt(i));
        }
        return builder.substring(1);//干掉第一个
    }

    public int getCheckNum() {
        return mListCheck.size();
    }

    public void addData(InfoBusinessBanner data) {
        mList.add(data);
        notifyItemInserted(mList.size() - 1);
    }

    /**
     * Rows after the removed one are rebound because their click handlers hold the position they
     * were bound at. Removing index 1 of 4 leaves 3 rows and rebinds positions 1 and 2.
     */
    public void removeData(int index) {
        mList.remove(index);
        notifyItemRemoved(index);
        //判断删除的是不是最后一条数据，如果是，就不必做下移的操作
        if (index != mList.size()) {
            notifyItemRangeChanged(index, mList.size() - index);//下移一位
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.list_business_banner, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final Context context = holder.itemView.getContext();
        final InfoBusinessBanner data = mList.get(position);

        Holder myHolder = (Holder) holder;

        ToolsImage.loader(context, data.getBgimg_url(), myHolder.image);

        myHolder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null)
                    mListener.onItemClick(v, position, mList);
            }
        });

        // Exactly one of the two buttons is visible, chosen by the mode.
        myHolder.btnDel.setVisibility(checkNum > 0 ? View.GONE : View.VISIBLE);
        myHolder.btnCheck.setVisibility(checkNum > 0 ? View.VISIBLE : View.GONE);

        myHolder.btnDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onDelClick(position, data.getBgimg());
                }
            }
        });

        myHolder.btnCheck.setImageResource(TextUtils.isEmpty(mListCheck.get(position)) ?
                R.drawable.business_banner_off :
                R.drawable.business_banner_on);

        myHolder.btnCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An unpicked row is picked only while fewer than checkNum rows are picked. With a
                // limit of 2 and two picks, a third tap shows the toast and changes nothing.
                if (TextUtils.isEmpty(mListCheck.get(position))) {
                    if (checkNum == mListCheck.size()) {
                        ToolsToast.showToast("抱歉，最多可选" + checkNum + "张！");
                        return;
                    }
                    mListCheck.put(position, data.getBgimg());
                    myHolder.btnCheck.setImageResource(R.drawable.business_banner_on);
                } else {
                    mListCheck.remove(position);
                    myHolder.btnCheck.setImageResource(R.drawable.business_banner_off);
                }
                // Reports the new pick count after every add or remove, but not when the limit
                // blocks a pick.
                mListener.onCheckClick(mListCheck.size());

            }
        });

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    private class Holder extends RecyclerView.ViewHolder {

        final ImageView image;
        final View btnDel;
        final ImageView btnCheck;

        public Holder(View view) {
            super(view);

            image = (ImageView) view.findViewById(R.id.image);

            btnDel = view.findViewById(R.id.btn);

            btnCheck = (ImageView) view.findViewById(R.id.btn0);

        }
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int index, ArrayList<InfoBusinessBanner> list);

        void onDelClick(int index, String url);

        void onCheckClick(int num);//选择的名额

    }

}
