/*
 * Binds one category per row. The title reports its position through Callback, and a row of up to
 * three goods cells is built by parsing the category's goods JSON and borrowing GoodsGridAdapter's
 * cell views.
 */
package com.velnemex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnemex.info.MyinfoSupplyClassify;
import com.velnemex.info.MyinfoSupplyClassifyGoods;
import com.velnemex.micromall.R;

import java.util.ArrayList;

/**
 * 货源"全部"列表：每个分类的名称和它的几件商品；点分类名称交给回调
 */
public class ClassifyGridListAdapter extends RowAdapter<MyinfoSupplyClassify> {

    /** Told of the place of the category whose title was tapped. */
    public interface Callback {
        void onCategory(int position);
    }

    /**
     * Read at tap time, so it may be set after binding; without one, title taps do nothing.
     */
    private Callback callback;

    public ClassifyGridListAdapter(Context context) {
        super(context, R.layout.list_supply_classify_grid);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    protected void bind(View convertView, MyinfoSupplyClassify category, final int position) {
        TextView title = (TextView) convertView.findViewById(R.id.list_supply_classify_grid_title);
        title.setText(category.getName());
        title.setOnClickListener(v -> {
            if (callback != null) {
                callback.onCategory(position);
            }
        });
        LinearLayout goodsRow = (LinearLayout) convertView.findViewById(R.id.list_supply_classify_grid_goods);
        // Clears the cells from an earlier bind of this view before adding new ones.
        goodsRow.removeAllViews();
        // goods holds a JSON array string that is parsed anew on every bind; null means no cells.
        ArrayList<MyinfoSupplyClassifyGoods> goods = category.getGoods() == null ? new ArrayList<MyinfoSupplyClassifyGoods>()
                : new Gson().<ArrayList<MyinfoSupplyClassifyGoods>>fromJson(category.getGoods(), new TypeToken<ArrayList<MyinfoSupplyClassifyGoods>>() {
                }.getType());
        // A fresh GoodsGridAdapter only renders the cells and is not attached to any list.
        GoodsGridAdapter cells = new GoodsGridAdapter(context);
        cells.notifyDataChanged(goods);
        // Five goods show the first three, each a third wide through weight 1; two goods give two
        // half-width cells.
        for (int i = 0; i < goods.size() && i < 3; i++) {
            goodsRow.addView(cells.getView(i, null, goodsRow), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
