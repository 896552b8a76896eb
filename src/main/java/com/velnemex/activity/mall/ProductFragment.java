/*
 * Shows the goods summary on the first pager page. The goods can arrive before or after the view
 * exists, so bind runs from both sides and whichever comes later fills the view.
 */
package com.velnemex.activity.mall;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.velnemex.info.MyinfoMallCommodityGoods;
import com.velnemex.micromall.R;
import com.velnemex.utils.ToolsImage;

/**
 * The goods page's first page: its picture, name, price, stock, sales, where it ships from and
 * the freight; buttons to its reviews and its details.
 */
public class ProductFragment extends Fragment {

    private View view;
    private MyinfoMallCommodityGoods goods;
    private String freight;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in a field so that a later show call can fill it.
        view = inflater.inflate(R.layout.fragment_mall_product, container, false);
        bind();
        return view;
    }

    void show(MyinfoMallCommodityGoods goods, String freight) {
        this.goods = goods;
        this.freight = freight;
        bind();
    }

    private void bind() {
        // Does nothing until both the view and the goods are present. For example, show before
        // onCreateView only stores the goods.
        if (view == null || goods == null) {
            return;
        }
        // The price gets a ¥ prefix. The place line is the province followed by the freight text,
        // which is empty when freight is null.
        ToolsImage.setImage(goods.getDbgd_tbimage(), (ImageView) view.findViewById(R.id.product_image));
        ((TextView) view.findViewById(R.id.product_name)).setText(goods.getDbgd_name());
        ((TextView) view.findViewById(R.id.product_price)).setText("￥" + goods.getDbgd_price());
        ((TextView) view.findViewById(R.id.product_stock)).setText("库存 " + goods.getDbgd_num() + "  " + goods.getSold_num());
        ((TextView) view.findViewById(R.id.product_place)).setText(goods.getProvince() + "  " + (freight == null ? "" : freight));
    }
}
