/*
 * Binds a list of drawable resource ids to a RecyclerView: for each item, convert finds the
 * ImageView img_item_preview in the row layout given as itemPreview and sets the drawable for that
 * id from the context's resources.
 */
package com.velnemex.business.view;

import android.content.Context;
import android.widget.ImageView;

import com.github.library.BaseRecyclerAdapter;
import com.github.library.BaseViewHolder;
import com.velnemex.micromall.R;

import java.util.List;

public class PreviewAdapter extends BaseRecyclerAdapter<Integer> {

    private final Context context;

    public PreviewAdapter(Context context, List<Integer> previewResourceList, int itemPreview) {
        super(context, previewResourceList, itemPreview);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, Integer url) {
        ImageView img = (ImageView) holder.getView(R.id.img_item_preview);
        img.setImageDrawable(context.getResources().getDrawable(url));
    }

}
