/*
 * Binds goods rows for a ListView. Each row shows an image, a name, the current price, a
 * struck-through old price, a highlighted profit line, and a button that opens the share screen
 * for that item. setGoodsdata appends to the adapter's own list rather than replacing it, so
 * successive pages accumulate in call order.
 */
package com.velnemex.activity.mall.View.ShopMallHome;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnemex.all.wannoo.Tools;
import com.velnemex.base.tools.ToolsText;
import com.velnemex.info.InfoMallShop;
import com.velnemex.micromall.R;
import com.velnemex.utils.ToolsImage;

import java.util.ArrayList;

public class MallShopGoodsAdapter extends BaseAdapter {

    private Context context;
    /**
     * The list is created empty, so getCount is 0 until the first setGoodsdata call.
     */
    private ArrayList<InfoMallShop.GoodsBean> goods;

    public MallShopGoodsAdapter(Context context) {
        this.context = context;
        goods = new ArrayList<>();
    }

    public void setGoodsdata(ArrayList<InfoMallShop.GoodsBean> goods) {
        this.goods.addAll(goods);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return goods.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHodel viewHodel;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_mallshop_goods, null);
            viewHodel = new ViewHodel(convertView);
            convertView.setTag(viewHodel);
        } else {
            viewHodel = (ViewHodel) convertView.getTag();
        }
        setViewData(viewHodel, position);
        return convertView;
    }

    private void setViewData(ViewHodel viewHodel, final int position) {
        final InfoMallShop.GoodsBean bean = goods.get(position);
        final String image = bean.getDbgd_index_image();
        final String name = bean.getDbgd_name();
        ToolsImage.setImage(image, viewHodel.dbgdimage);
        viewHodel.dbgdname.setText(name);
        viewHodel.dbgdprice.setText("¥" + bean.getDbgd_price());
        viewHodel.dbgdoldprice.setText("¥" + bean.getDbgd_old_price());
        // Passes 1 and length-1 as the bounds of the highlighted span, which lies between the
        // leading and trailing characters. For a profit of 2.5 the string is five characters long,
        // so the bounds are 1 and 4, the span of 2.5.
        String profit = "赚" + Float.valueOf(bean.getDbgd_profit()) + "元";
        ToolsText.setTextTwoColor(viewHodel.profit,profit,1,profit.length() - 1,0xffff3355);
        // setFlags replaces the paint's flags with strike-through plus anti-aliasing. It runs on
        // every bind, so reused views keep the effect.
        viewHodel.dbgdoldprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        // The listener is replaced on each bind, so a reused row shares the item it currently
        // shows, not one bound earlier.
        viewHodel.btn_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String text = "我发现了好东西,不说出来感觉对不起你!";
                Tools.toShareActivity(bean.getShare_url(), context, name, text, image);
            }
        });
    }

    class ViewHodel {

        private final ImageView dbgdimage;
        private final TextView dbgdname;
        private final TextView dbgdprice;
        private final TextView dbgdoldprice;
        private final TextView profit;
        private final View btn_buy;

        public ViewHodel(View inflate) {
            dbgdimage = inflate.findViewById(R.id.image_dbgd_index_image);
            dbgdname = inflate.findViewById(R.id.text_dbgd_name);
            dbgdprice = inflate.findViewById(R.id.tet_dbgd_price);
            dbgdoldprice = inflate.findViewById(R.id.text_dbgd_old_price);
            profit = inflate.findViewById(R.id.text_dbgd_profit);
            btn_buy = inflate.findViewById(R.id.btn_buy);
        }
    }
}
