/*
 * Binds search-result goods rows and routes taps. Each row shows a price with optional points, the
 * name, a struck-through original price and an image, and it exposes the add-to-cart button as a
 * child click. A tap on the row opens goods details only after the caller invokes the no-argument
 * setOnItemClickListener, which installs the private listener.
 */
package com.velnemex.buy9580pay.adapter;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velnemex.info.indexjf.InfoSearch;
import com.velnemex.micromall.R;
import com.velnemex.tools.ToolsImage;
import com.velnemex.tools.ToolsSkip;

import java.util.List;

public class Buy9580SearchAdapter extends BaseQuickAdapter<InfoSearch, BaseViewHolder> {

    public Buy9580SearchAdapter(int layoutResId, List<InfoSearch> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, InfoSearch item) {
        //价格
        String deb_credit = item.getDbgd_credit();
        String price = item.getPrice();
        // Points are appended only when the credit string is non-empty and is neither "0" nor
        // "0.00". With price "9.90" and credit "100" the row shows "¥9.90+100积分"; with credit "0"
        // it shows just "9.90", with no currency sign.
        if (!TextUtils.isEmpty(deb_credit) && !TextUtils.equals("0", deb_credit) && !TextUtils.equals("0.00", deb_credit)) {
            price = "¥" + price + "+" + deb_credit + "积分";
        }
        helper.setText(R.id.buy9580_dbgd_price, price);
        //标题
        helper.setText(R.id.buy9580_dbgd_name, item.getDbgd_name());
        //原价
        TextView textView = helper.getView(R.id.buy9580_dbgd_old_price);
        // setFlags replaces all paint flags rather than adding one, which clears anti-aliasing, so
        // the setAntiAlias call below turns it back on.
        textView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        //去除锯齿
        textView.setText(item.getDbgd_old_price());
        textView.getPaint().setAntiAlias(true);
        //图标
        ImageView imageView = helper.getView(R.id.buy9580_dbgd_tb_image);
        ToolsImage.loader(mContext, item.getDbgd_tbimage(), imageView);
        //加入购物车
        helper.addOnClickListener(R.id.rrg_add);
    }

    private OnItemClickListener onItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // The position indexes the adapter's current data list, so the item is read at tap
            // time rather than captured when the row was bound.
            InfoSearch item = (InfoSearch) adapter.getData().get(position);
            ToolsSkip.toGoodsDetails(view.getContext(), item.getDbgd_id(), item.getDbgd_type());
        }
    };

    public void setOnItemClickListener() {
        setOnItemClickListener(onItemClickListener);
    }
}
