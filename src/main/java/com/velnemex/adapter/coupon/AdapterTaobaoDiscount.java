/*
 * Shows discounted goods, one card per entry, with an image, title, struck-through old price,
 * sales count, post-coupon price, coupon amount and an optional reward line. setData copies the
 * entries into the adapter's own list before redrawing. Tapping a card opens
 * TaobaoDiscountGoodsDetailActivity with the entry's id under the extra key goodsId. All text is
 * rebuilt on every bind, so a recycled card shows only the current entry.
 */
package com.velnemex.adapter.coupon;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velnemex.tools.ToolsImage;
import com.velnemex.coupon.TaobaoDiscountGoodsDetailActivity;
import com.velnemex.info.coupon.InfoIndexGoodsList;
import com.velnemex.micromall.R;

import java.util.ArrayList;
import java.util.List;

public class AdapterTaobaoDiscount extends RecyclerView.Adapter<AdapterTaobaoDiscount.Viewholder> {
    private Context mContext;
    private List<InfoIndexGoodsList.GlistBean> mGoodsLists = new ArrayList<>();

    public AdapterTaobaoDiscount(Context context) {
        mContext = context;
    }

    /**
     * Entries are copied, so the caller may reuse its list afterwards; an empty list clears the
     * display.
     */
    public void setData(List<InfoIndexGoodsList.GlistBean> list) {
        mGoodsLists.clear();
        mGoodsLists.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public Viewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent with attach set to false, so the card gets the
        // RecyclerView's layout parameters and RecyclerView attaches it itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_discount_item, parent,false);
        return new Viewholder(view);
    }

    @Override
    public void onBindViewHolder(Viewholder holder, int position) {
        final InfoIndexGoodsList.GlistBean item = mGoodsLists.get(position);
        ToolsImage.loader(mContext, item.getPict_url(), holder.mImgGoods);
        //设置中划线
        holder.mTvGoodsPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        holder.mTvGoodsName.setText(item.getTitle());
        holder.mTvGoodsPrice.setText("现价:" + '\u00a5' + item.getOld_price());
        holder.mTvGoodsSales.setText("已售" + item.getVolume() + "件");
        holder.mTvCouponPrice.setText("券后价:" + '\u00a5' + item.getFinal_price());
        // The last three characters of the coupon value are cut off before the unit is added, so
        // for example "10.00" becomes "10". The value must be at least three characters long, or
        // substring throws.
        holder.mTvCouponAmount.setText(item.getCoupon_value().substring(0, item.getCoupon_value().length() - 3) + "元");
        // The reward line is only hidden, not removed, and its text is still set below in either
        // case.
        if (item.isRate_price_show()) {
            holder.mTvServiceFee.setVisibility(View.VISIBLE);
        } else {
            holder.mTvServiceFee.setVisibility(View.GONE);

        }
        holder.mTvServiceFee.setText("预估奖励" + item.getRate_price() + "元");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity is started directly from mContext without extra intent flags, so
                // the adapter should be given an Activity context.
                mContext.startActivity(new Intent(mContext, TaobaoDiscountGoodsDetailActivity.class).putExtra("goodsId", item.getId()));
            }
        });
    }

    @Override
    public int getItemCount() {
        return mGoodsLists.size();
    }

    /**
     * Looks up all seven child views once per created card, so binding only has to set values.
     */
    class Viewholder extends RecyclerView.ViewHolder {

        private final TextView mTvGoodsName;
        private final TextView mTvGoodsPrice;
        private final TextView mTvCouponPrice;
        private final TextView mTvGoodsSales;
        private final TextView mTvCouponAmount;
        private final TextView mTvServiceFee;
        private final ImageView mImgGoods;

        public Viewholder(View view) {
            super(view);
            mTvGoodsName = (TextView) view.findViewById(R.id.tv_goods_name);
            mTvGoodsPrice = (TextView) view.findViewById(R.id.tv_goods_price);
            mTvCouponPrice = (TextView) view.findViewById(R.id.tv_coupon_price);
            mTvGoodsSales = (TextView) view.findViewById(R.id.tv_goods_sales);
            mTvCouponAmount = (TextView) view.findViewById(R.id.tv_coupon_amount);
            mTvServiceFee = (TextView) view.findViewById(R.id.tv_service_fee);
            mImgGoods = (ImageView) view.findViewById(R.id.img_goods);

        }
    }
}
