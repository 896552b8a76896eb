/*
 * Renders shopping-cart rows and tracks which rows are selected in a position-keyed map kept apart
 * from the item data. convert picks the selected or unselected image from that map, then fills
 * quantity, price with an optional credit part, name, spec and image. It registers the minus, plus
 * and select views for child clicks, so the host reacts to those taps and calls setItemChecked to
 * change selection.
 */
package com.velnemex.cart.adapter;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velnemex.cart.info.RrgInfoShoppingCart;
import com.velnemex.micromall.R;
import com.velnemex.tools.ToolsImage;
import com.velnemex.tools.ToolsNum;

import java.util.HashMap;
import java.util.List;

public class RrgAdapterShoppingCart extends BaseQuickAdapter<RrgInfoShoppingCart, BaseViewHolder> {
    /**
     * Keys are adapter positions, not items. Inserting or removing items therefore leaves
     * selections on the old positions. A missing key counts as unselected.
     */
    private HashMap<Integer, Boolean> selectedPositions = new HashMap<>();

    /**
     * Each call redraws every row, so the selection image updates at once.
     */
    public void setItemChecked(int pos, boolean isChecked) {
        selectedPositions.put(pos, isChecked);
        notifyDataSetChanged();

    }

    /**
     * The null check stops a missing key from being unboxed. For example, a position that was
     * never set returns false.
     */
    public boolean getItemChecked(int pos) {
        if (selectedPositions.get(pos) == null) {
            return false;
        }
        return selectedPositions.get(pos);
    }

    public RrgAdapterShoppingCart(int layoutResId, List<RrgInfoShoppingCart> data) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(final BaseViewHolder helper, final RrgInfoShoppingCart item) {
        // The selection is looked up by the holder's layout position, so callers of setItemChecked
        // must use the same position values. A missing entry and false both show the unselected
        // image.
        if (selectedPositions.get(helper.getLayoutPosition()) == null) {
            helper.setImageResource(R.id.rrg_is_sel, R.drawable.mine_code_item);
        } else {
            if (selectedPositions.get(helper.getLayoutPosition())) {
                helper.setImageResource(R.id.rrg_is_sel, R.drawable.mine_code_item_true);
            } else {
                helper.setImageResource(R.id.rrg_is_sel, R.drawable.mine_code_item);
            }
        }
        TextView tvAll = helper.getView(R.id.rrg_quantity_num);
        TextView tv_num = helper.getView(R.id.rrg_quantity);

        tv_num.setText("X" + item.getQuantity());
        // The quantity appears twice: for a quantity of 3, one view shows "X3" and the other shows
        // "3".
        tvAll.setText(item.getQuantity() + "");
        // For credit "5" the price reads "¥<price>+5积分". An empty credit, or exactly "0", "0.0" or
        // "0.00", shows the price alone; any other text, such as "0.000", still gets the suffix.
        if (!TextUtils.isEmpty(item.getCredit()) && !TextUtils.equals("0", item.getCredit())
                && !TextUtils.equals("0.0", item.getCredit()) && !TextUtils.equals("0.00", item.getCredit())) {
            helper.setText(R.id.rrg_price, "¥" + ToolsNum.toWan(item.getPrice()) + "+" + item.getCredit() + "积分");
        } else {
            helper.setText(R.id.rrg_price, "¥" + ToolsNum.toWan(item.getPrice()));
        }
        helper.setText(R.id.rrg_good_name, item.getGood_name());
        // Concatenating with "" turns a null spec into the text "null" instead of throwing.
        helper.setText(R.id.rrg_spec, item.getSpec() + "");

        // These child views report their taps to the item-child click listener the host sets on
        // this adapter.
        helper.addOnClickListener(R.id.rrg_sub);
        helper.addOnClickListener(R.id.rrg_add);
        helper.addOnClickListener(R.id.rrg_is_sel);
        ImageView imageView = helper.getView(R.id.rrg_tbimage);
        ToolsImage.loader(item.getTbimage(), imageView);
    }
}
