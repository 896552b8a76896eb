/*
 * Drives a review form made of one goods row per order item and a single shop-rating row after
 * them. setData builds one submission entry per goods item, carrying its goods and SKU ids, at the
 * same index as the item. The goods holder writes the grade and comment into that entry, the
 * caller adds images through setImage, and getAppraise hands all entries back. Both holder kinds
 * report clicks and ratings to the one listener given at construction.
 */
package com.velnemex.order_jf.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velnemex.enu.EnumListMore;
import com.velnemex.micromall.R;
import com.velnemex.order_jf.info.InfoOrderGoods;
import com.velnemex.order_jf.info.PutOrderAppraiseGoods;
import com.velnemex.user.upload.InfoUpload;

import java.util.ArrayList;
import java.util.List;

public class AdapterOrderAppraise extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_BODY = 0;
    private static final int TYPE_FOOT = 1;

    /**
     * Kept parallel to mPut: index i here is the goods shown in row i, and index i of mPut is its
     * submission entry.
     */
    private final ArrayList<InfoOrderGoods> mList;
    private final ArrayList<PutOrderAppraiseGoods> mPut;
    private OnOrderAppraiseClickListener mListener;

    //分页模式
    private EnumListMore moreMode = EnumListMore.HIDE;

    public AdapterOrderAppraise(OnOrderAppraiseClickListener listener) {
        mListener = listener;
        mList = new ArrayList<>();
        mPut = new ArrayList<>();
    }

    /**
     * mPut is cleared together with mList, so a second call rebuilds the entries and the indexes
     * keep matching mList.
     */
    public void setData(List<InfoOrderGoods> list) {
        mList.clear();
        mPut.clear();
        if (list != null) {
            //有传数据
            for (InfoOrderGoods infoOrderGoods : list) {
                // Only the goods id and SKU id are copied here; grade, comment and images are
                // filled in later by the row holder and setImage.
                PutOrderAppraiseGoods put = new PutOrderAppraiseGoods();
                put.setGood_id(infoOrderGoods.getGoods_id());
                put.setSku_id(infoOrderGoods.getSku_id());
                mPut.add(put);
            }
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * putIndex is both the adapter position of the goods row and the entry index, because goods
     * rows come first; redrawing that row rebuilds its nine-grid from the entry's images.
     */
    public void setImage(int putIndex, InfoUpload info) {
        //设置图片

        mPut.get(putIndex).getImage().add(info);
        notifyItemChanged(putIndex);

    }

    public void removeImage(int putIndex, int index) {
        //删除图片

        mPut.get(putIndex).getImage().remove(index);

    }

    public ArrayList<PutOrderAppraiseGoods> getAppraise() {
        //获取提交数据
        return mPut;
    }

    public void setMoreMode(EnumListMore more) {
        moreMode = more;
        // The shop row is always the last position, and getItemCount is at least one, so this
        // index is never negative.
        notifyItemChanged(getItemCount() - 1);
    }

    public EnumListMore getMoreMode() {
        return moreMode;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater from = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_FOOT) {
            //店铺评分
            View shop = from.inflate(R.layout.wannoo_list_order_appraise_shop, parent, false);
            return new HolderOrderAppraiseShop(shop, mListener);
        } else {
            //评价商品
            View goods = from.inflate(R.layout.wannoo_list_order_appraise_goods, parent, false);
            return new HolderOrderAppraiseGoods(goods, mListener);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == TYPE_FOOT) {

            HolderOrderAppraiseShop shop = (HolderOrderAppraiseShop) holder;

        } else {

            HolderOrderAppraiseGoods hold = (HolderOrderAppraiseGoods)holder;
            // Only positions below mList.size() reach this branch, so position is valid for both
            // lists.
            hold.setInfo(mList.get(position), mPut.get(position));

        }
    }

    @Override
    public int getItemCount() {
        // One extra for the shop row, so an empty or null list still yields one row, the shop row,
        // at position 0.
        return mList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 goods, positions 0 to 2 are goods rows and position 3 is the shop row.
        if (position == mList.size()) return TYPE_FOOT;
        return TYPE_BODY;
    }

}
