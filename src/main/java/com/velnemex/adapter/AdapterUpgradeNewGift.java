/*
 * Lists upgrade gift packs with image, name, remark and optional quantity, and marks one row as
 * selected through checkPosition. setData resets the selection to the first row. getGiftId returns
 * the pack id of the selected row, while getGiftIdSingle always returns the first row's id.
 * Tapping a row does not change the selection; it opens MallGoodsActivity for that pack with type
 * "pack".
 */
package com.velnemex.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velnemex.tools.ToolsImage;
import com.velnemex.info.InfoUpgradeNewList;
import com.velnemex.mall.MallGoodsActivity;
import com.velnemex.micromall.R;

import java.util.ArrayList;
import java.util.List;

public class AdapterUpgradeNewGift extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final ArrayList<InfoUpgradeNewList> mList = new ArrayList<>();

    /**
     * Index of the selected row; reset to 0 whenever the data is replaced, so after setData on a
     * non-empty list the first row is selected.
     */
    private int checkPosition;

    public void setData(List<InfoUpgradeNewList> list) {

        mList.clear();

        if (null != list) {

            mList.addAll(list);
        }

        checkPosition = 0;

        notifyDataSetChanged();
    }

    /**
     * Refreshes only the previously and newly selected rows, so the old check icon turns off and
     * the new one on without rebinding the whole list.
     */
    private void setCheckPosition(int check) {
        if (checkPosition != check) {
            //Update, not selected.
            notifyItemChanged(checkPosition);
            //Update, selected.
            checkPosition = check;
            notifyItemChanged(checkPosition);
        }
    }

    public int getCheckPosition() {
        return checkPosition;
    }

    /**
     * With an empty list, or a selection past the end, the lookup throws, the selection is reset
     * to 0 and an empty string is returned, so "" means no gift was available.
     */
    public String getGiftId() {
        try {
            return mList.get(checkPosition).getPack_id();
        } catch (IndexOutOfBoundsException e) {
            checkPosition = 0;
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Ignores the selection and returns the first pack id, or "" when the list is empty.
     */
    public String getGiftIdSingle() {
        try {
            return mList.get(0).getPack_id();
        } catch (IndexOutOfBoundsException e) {
            checkPosition = 0;
        } catch (Exception e) {
        }
        return "";
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.wannoo_list_upgrade_new_gift, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((Holder) holder).setData(mList.get(position));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    private class Holder extends RecyclerView.ViewHolder {

        private final ImageView check;
        private final ImageView image;
        private final TextView textName;
        private final TextView textSpec;
        private final TextView textDesc;

        Holder(View view) {
            super(view);

            check = view.findViewById(R.id.wannoo_list_mine_grade_upgrade_gift_check);
            image = view.findViewById(R.id.wannoo_list_mine_grade_upgrade_gift_image);
            textName = view.findViewById(R.id.wannoo_list_mine_grade_upgrade_gift_name);
            textDesc = view.findViewById(R.id.wannoo_list_mine_grade_upgrade_gift_desc);
            textSpec = view.findViewById(R.id.wannoo_list_mine_grade_upgrade_gift_spec);
        }

        void setData(final InfoUpgradeNewList data) {
            // The image is fetched from data.getImg with the view's own context.
            ToolsImage.loader(image.getContext(), data.getImg(), image);

            textName.setText(data.getName());
            textDesc.setText(data.getRemark());

            String qty = data.getQty();
            textSpec.setText(qty);
            // TextUtils.isEmpty covers both null and "", so a pack without a quantity hides the
            // spec line instead of leaving a blank gap.
            textSpec.setVisibility(TextUtils.isEmpty(qty)?View.GONE:View.VISIBLE);

            // Every bind sets the icon one way or the other, because a recycled holder may still
            // show the previous row's state.
            check.setImageResource(
                    checkPosition == getAdapterPosition() ?
                            R.drawable.check_green_on : R.drawable.check_green_off
            );
            //不需要选择，点击查看详情。
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is reassigned on every bind and captures that bind's data, so a
                    // recycled holder always opens the pack it currently shows.
                    itemView.getContext().startActivity(
                            new Intent(itemView.getContext(), MallGoodsActivity.class)
                                    .putExtra("goodsId", data.getPack_id())
                                    .putExtra("type", "pack")
                    );
                }
            });
        }
    }
}
