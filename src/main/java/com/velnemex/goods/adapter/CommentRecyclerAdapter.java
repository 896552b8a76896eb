/*
 * Binds product reviews to rows through BaseQuickAdapter. For each InfoGoodsComment, convert fills
 * in the avatar, nickname, text, date, spec and reply. When the review has pictures, it also sets
 * up a nested three-column grid inside the row, driven by the inner ImagesAdapter. The layout
 * resource and the initial data come from the caller, so the layout must contain all of the view
 * ids that convert looks up.
 */
package com.velnemex.goods.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velnemex.goods.info.InfoGoodsComment;
import com.velnemex.micromall.R;
import com.velnemex.tools.ToolsImage;

import java.util.List;

/**
 * mContext is the context field inherited from BaseQuickAdapter, and the nested adapters use it
 * too.
 */
public class CommentRecyclerAdapter extends BaseQuickAdapter<InfoGoodsComment, BaseViewHolder> {


    /**
     * layoutResId is the row layout, and it must contain every id that convert reads. The data
     * list may be null.
     */
    public CommentRecyclerAdapter(int layoutResId, @Nullable List<InfoGoodsComment> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, InfoGoodsComment item) {
        //用户头像
        ImageView image_head_image = (ImageView) helper.getView(R.id.image_head_image);
        // Avatars go through the Context overload of the circle-crop loader.
        ToolsImage.loaderCircle(mContext, item.getUser_headimgurl(), image_head_image);
        //用户昵称
        TextView text_nick_name = (TextView) helper.getView(R.id.text_nick_name);
        text_nick_name.setText(item.getUser_nickname());
        //点评内容
        TextView text_contents = (TextView) helper.getView(R.id.text_contents);
        text_contents.setText(item.getGdc_contents());
        //点评日期
        TextView text_create_date = (TextView) helper.getView(R.id.text_create_date);
        text_create_date.setText(item.getGdc_create_date());
        //点评规格
        TextView text_spec_str = (TextView) helper.getView(R.id.text_spec_str);
        text_spec_str.setText(item.getGdc_spec_str());
        //点评图片
        List<String> gdc_images = item.getGdc_images();
        //展示图片
        RecyclerView recycler_images = helper.getView(R.id.recycler_images);
        // getGdc_images must return a non-null list, because size() is called on it directly. A
        // review with no images hides the grid with GONE, so it takes no space.
        if (gdc_images.size() > 0) {
            recycler_images.setVisibility(View.VISIBLE);
            // Every bind builds a new GridLayoutManager and a new ImagesAdapter, so a recycled row
            // never shows the previous review's images.
            recycler_images.setLayoutManager(new GridLayoutManager(mContext, 3));
            recycler_images.setAdapter(new ImagesAdapter(R.layout.item_image_list, gdc_images));
        } else {
            recycler_images.setVisibility(View.GONE);
        }
        //点评回复
        String gdc_reply = item.getGdc_reply();
        TextView text_reply = (TextView) helper.getView(R.id.text_reply);
        // The reply is set whether or not it is present, so a recycled row shows this review's
        // reply value rather than an older one.
        text_reply.setText(gdc_reply);

    }

    /**
     * Binds plain reply strings to a text_reply view, one string per row.
     */
    class ReplyAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public ReplyAdapter(int layoutResId, @Nullable List<String> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, String item) {
            TextView text_reply = helper.getView(R.id.text_reply);
            text_reply.setText(item);

        }
    }

    /**
     * One row per image URL in the nested grid, created by convert with item_image_list.
     */
    class ImagesAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public ImagesAdapter(int layoutResId, @Nullable List<String> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, String item) {
            // The image id comes from com.galsara.sdk's R class, so item_image_list must use an id
            // with that name.
            ImageView image = helper.getView(com.galsara.sdk.R.id.image);
            // Loads each URL with the outer adapter's context, since the inner class can reach
            // mContext through BaseQuickAdapter.
            ToolsImage.loader(mContext, item, image);
        }
    }
}
