/*
 * Binds income sources to rows showing the name, the current balance after a fixed label, and an
 * image loaded through ToolsImage.
 */
package com.velnemex.activity.index.View.Income;

import android.content.Context;
import android.widget.ImageView;

import com.example.kotilnbase.JSONBean.Income.IncomeIndexBean;
import com.github.library.BaseRecyclerAdapter;
import com.github.library.BaseViewHolder;
import com.velnemex.micromall.R;
import com.velnemex.utils.ToolsImage;

import java.util.List;

public class IncomeSourceAdapter extends BaseRecyclerAdapter<IncomeIndexBean.IncomeListBean> {

    public IncomeSourceAdapter(Context context, List<IncomeIndexBean.IncomeListBean> data, int layoutId) {
        super(context, data, layoutId);
    }

    @Override
    protected void convert(BaseViewHolder holder, IncomeIndexBean.IncomeListBean item) {
        holder.setText(R.id.text_source_name, item.getName());
        // The balance is shown as given, after the label, with no formatting.
        holder.setText(R.id.text_source_withdraw, "当前余额(元)：" + item.getWithdraw());

        ImageView ImgeView = (ImageView) holder.getView(R.id.image_source_img);
        ToolsImage.setImage(item.getImg(), ImgeView);
    }
}
