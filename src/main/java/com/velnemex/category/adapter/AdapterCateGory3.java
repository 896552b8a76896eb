/*
 * Binds child category cells, setting each cell's name and loading its image as a circle via
 * ToolsImage.loaderCircle. AdapterCateGoryJf2 builds one of these per section and shows it in a
 * three-column grid, attaching the click handling itself.
 */
package com.velnemex.category.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velnemex.category.info.CateGoryInfo;
import com.velnemex.micromall.R;
import com.velnemex.tools.ToolsImage;

import java.util.List;

public class AdapterCateGory3 extends BaseQuickAdapter<CateGoryInfo.ListBean, BaseViewHolder> {
    public AdapterCateGory3(int layoutResId, @Nullable List<CateGoryInfo.ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CateGoryInfo.ListBean item) {
        helper.setText(R.id.name, item.getName());
        ImageView imageView = helper.getView(R.id.img);
        ToolsImage.loaderCircle(item.getImg(), imageView);
    }
}
