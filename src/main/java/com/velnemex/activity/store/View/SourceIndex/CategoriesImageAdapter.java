/*
 * Binds each category to a row by writing its title and loading its url as the row's image; the
 * adapter has no click handling of its own.
 */
package com.velnemex.activity.store.View.SourceIndex;

import android.content.Context;
import android.widget.ImageView;

import com.github.library.BaseRecyclerAdapter;
import com.github.library.BaseViewHolder;
import com.velnemex.info.InfoSourceIndex;
import com.velnemex.micromall.R;
import com.velnemex.utils.ToolsImage;

import java.util.List;

/**
 * 货源-分类-背景图片
 */
public class CategoriesImageAdapter extends BaseRecyclerAdapter<InfoSourceIndex.CategoriesBean> {
    public CategoriesImageAdapter(Context context, List<InfoSourceIndex.CategoriesBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    protected void convert(BaseViewHolder holder, final InfoSourceIndex.CategoriesBean messageBean) {

        holder.setText(R.id.text_categories_image_title, messageBean.getTitle());

        ImageView imageView = holder.getView(R.id.image_categories_image_url);
        // The url is handed to ToolsImage as it is; this adapter does no checking of it.
        ToolsImage.setImage(messageBean.getUrl(), imageView);
    }
}
