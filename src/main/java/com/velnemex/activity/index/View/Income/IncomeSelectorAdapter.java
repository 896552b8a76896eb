/*
 * Binds income entries to picker rows showing the name, the withdraw text followed by its amount,
 * and an image loaded through ToolsImage.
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

public class IncomeSelectorAdapter extends BaseRecyclerAdapter<IncomeIndexBean.IncomeListBean> {

    public IncomeSelectorAdapter(Context context, List<IncomeIndexBean.IncomeListBean> data, int layoutId) {
        super(context, data, layoutId);
    }

    @Override
    protected void convert(BaseViewHolder holder, IncomeIndexBean.IncomeListBean item) {
        holder.setText(R.id.text_selector_name, item.getName());
        // The two values are joined with no separator, so a space or unit must come from the data
        // itself.
        holder.setText(R.id.text_selector_withdraw, item.getTxt_withdraw() + item.getWithdraw());

        ImageView mImageView = (ImageView) holder.getView(R.id.image_selector_img);
        ToolsImage.setImage(item.getImg(), mImageView);
    }
}
