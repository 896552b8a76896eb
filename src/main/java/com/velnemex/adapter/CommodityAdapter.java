/*
 * Binds shop goods rows in two modes. In edit mode each row shows a checkbox that adds or removes
 * its position in selected, and the listener gets the whole map with a null action. Otherwise each
 * row's shelf and delete buttons send a one-entry map with an action string.
 */
package com.velnemex.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnemex.info.MyinfoShopCommodity;
import com.velnemex.micromall.R;
import com.velnemex.utils.ToolsImage;

import java.util.HashMap;

/**
 * 店铺商品列表：编辑模式下每行可勾选（位置 → 商品id），否则每行的上架/下架、删除直接对这件商品执行
 */
public class CommodityAdapter extends RowAdapter<MyinfoShopCommodity> {

    /** Told of the selected goods (position to id) and, outside editing, of the action on them. */
    public interface SelectionListener {
        void onSelectionChanged(HashMap<Integer, String> map, String action);
    }

    /**
     * Keyed by row position, not goods id, so it refers to places in the current list.
     */
    private HashMap<Integer, String> selected = new HashMap<>();
    private boolean editMode;
    private SelectionListener listener;

    public CommodityAdapter(Context context) {
        super(context, R.layout.list_shop_commodity);
    }

    public void setOnSelectionListener(SelectionListener listener) {
        this.listener = listener;
    }

    public void setSelectedMap(HashMap<Integer, String> map) {
        // The given map is stored itself, not copied, so the caller and the adapter share one map.
        selected = map;
        notifyDataSetChanged();
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        // Entering or leaving edit mode starts a new, empty selection.
        selected = new HashMap<>();
        notifyDataSetChanged();
    }

    @Override
    protected void bind(View convertView, final MyinfoShopCommodity goods, final int position) {
        ToolsImage.setImage(goods.getImage(), (ImageView) convertView.findViewById(R.id.list_shop_commodity_image));
        ((TextView) convertView.findViewById(R.id.list_shop_commodity_name)).setText(goods.getName());
        ((TextView) convertView.findViewById(R.id.list_shop_commodity_price)).setText("￥" + goods.getPrice() + "  佣金￥" + goods.getBroke());
        ((TextView) convertView.findViewById(R.id.list_shop_commodity_num)).setText(
                "库存" + goods.getNum() + "  销量" + goods.getNumSold() + "  收藏" + goods.getCollect());

        CheckBox check = (CheckBox) convertView.findViewById(R.id.list_shop_commodity_check);
        check.setVisibility(editMode ? View.VISIBLE : View.GONE);
        // Removing the listener before setChecked keeps the restored state from firing the
        // previous bind's listener and changing selected.
        check.setOnCheckedChangeListener(null);
        check.setChecked(selected.containsKey(position));
        check.setOnCheckedChangeListener((button, checked) -> {
            if (checked) {
                selected.put(position, goods.getId());
            } else {
                selected.remove(position);
            }
            if (listener != null) {
                // The listener gets the live map; the null action marks a selection change rather
                // than a command.
                listener.onSelectionChanged(selected, null);
            }
        });

        TextView shelf = (TextView) convertView.findViewById(R.id.list_shop_commodity_shelf);
        // islow 1 shows 上架 and sends up; any other value shows 下架 and sends low.
        shelf.setText(goods.getIslow() == 1 ? "上架" : "下架");
        shelf.setOnClickListener(v -> act(position, goods, goods.getIslow() == 1 ? "up" : "low"));
        convertView.findViewById(R.id.list_shop_commodity_delete).setOnClickListener(v -> act(position, goods, "del"));
        convertView.findViewById(R.id.list_shop_commodity_actions).setVisibility(editMode ? View.GONE : View.VISIBLE);
    }

    private void act(int position, MyinfoShopCommodity goods, String action) {
        // Uses a separate map, so a single-row action never touches the edit selection.
        HashMap<Integer, String> one = new HashMap<>();
        one.put(position, goods.getId());
        if (listener != null) {
            listener.onSelectionChanged(one, action);
        }
    }
}
