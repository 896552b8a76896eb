/*
 * Binds proxy goods cells and keeps a list of the ids of checked goods. Every check change sends a
 * copy of that list to the listener.
 */
package com.velnemex.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.velnemex.info.MyInfoShopAddgoodsProxy;
import com.velnemex.micromall.R;
import com.velnemex.utils.ToolsImage;

import java.util.ArrayList;

/**
 * 代销商品格子：图片、名称、价格、佣金；勾选的商品id交给监听
 */
public class GoodsAdapter extends RowAdapter<MyInfoShopAddgoodsProxy> {

    /** Told of the ids of the checked goods whenever a check changes. */
    public interface CheckedIdsListener {
        void onSelectionChanged(ArrayList<Integer> ids);
    }

    /**
     * Keyed by goods id, so a check follows the goods rather than its row, and each id appears at
     * most once.
     */
    private final ArrayList<Integer> checkedIds = new ArrayList<>();
    private CheckedIdsListener listener;

    public GoodsAdapter(Context context) {
        super(context, R.layout.list_addgoods_proxy);
    }

    public void setCheckedIdsListener(CheckedIdsListener listener) {
        this.listener = listener;
    }

    @Override
    protected void bind(View view, final MyInfoShopAddgoodsProxy goods) {
        ToolsImage.setImage(goods.getImage(), (ImageView) view.findViewById(R.id.list_addgoods_proxy_image));
        text(view, R.id.list_addgoods_proxy_name, goods.getName());
        text(view, R.id.list_addgoods_proxy_price, goods.getPrice());
        text(view, R.id.list_addgoods_proxy_brokerage, goods.getBrokerage());
        CheckBox check = (CheckBox) view.findViewById(R.id.list_addgoods_proxy_check);
        // Clearing the listener first keeps setChecked from firing the previous bind's listener
        // while it restores the state.
        check.setOnCheckedChangeListener(null);
        check.setChecked(checkedIds.contains(goods.getId()));
        check.setOnCheckedChangeListener((button, checked) -> {
            // Boxing makes remove drop the id value instead of the element at that index. Removing
            // before adding keeps an id from appearing twice.
            checkedIds.remove(Integer.valueOf(goods.getId()));
            if (checked) {
                checkedIds.add(goods.getId());
            }
            if (listener != null) {
                // Sends a copy, so the listener cannot change checkedIds.
                listener.onSelectionChanged(new ArrayList<>(checkedIds));
            }
        });
    }
}
