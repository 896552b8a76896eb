package com.velnemex.message.View.Message;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.github.library.BaseRecyclerAdapter;
import com.github.library.BaseViewHolder;
import com.velnemex.info.InfoMessage;
import com.velnemex.micromall.R;
import com.velnemex.utils.ToolsImage;

import java.util.List;

public class MessageArrayAdapter extends
        BaseRecyclerAdapter<InfoMessage> {


    public MessageArrayAdapter(Context context, List<InfoMessage> list, int layoutId) {
        super(context, list, layoutId);
    }

    @Override
    protected void convert(BaseViewHolder holder, InfoMessage item) {
        holder.setText(R.id.text_manage_mt_name, item.getMt_name());
        holder.setText(R.id.text_manage_last_time, item.getLast_time());
        holder.setText(R.id.text_manage_last_content, item.getLast_content());
        ImageView image = (ImageView) holder.getView(R.id.image_manage_mt_img);
        ToolsImage.setImage(item.getMt_img(), image);

        if (item.getNum() > 0) {
            holder.getView(R.id.text_manage_num).setVisibility(View.VISIBLE);
        }

        if (getData().size() - 1 == holder.getLayoutPosition()) {
            holder.getView(R.id.text_manage_line).setVisibility(View.GONE);
        }

    }


}
