/*
 * Binds one body list row per item: it loads the item's image, sets its title, and joins its
 * description strings into one HTML text. Each entry is followed by a line break, and "color=" and
 * "/color" markers are rewritten to font tags before Html.fromHtml renders the result.
 */
package com.velnemex.member_new.adapater;

import android.text.Html;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velnemex.tools.ToolsImage;
import com.velnemex.member_new.info.MemberNewInfo;
import com.velnemex.micromall.R;

import java.util.List;

public class AdapterMemberBoby extends BaseQuickAdapter<MemberNewInfo.BodyBean.ItemsBean, BaseViewHolder> {

    private int position;

    public AdapterMemberBoby(int layoutResId, List<MemberNewInfo.BodyBean.ItemsBean> data) {
        super(layoutResId, data);
    }

    public void setView(int position) {
        this.position = position;
        // notifyDataSetChanged makes the RecyclerView rebind every visible row through convert.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, MemberNewInfo.BodyBean.ItemsBean item) {
        ImageView img = helper.getView(R.id.boby_item_img);
        TextView title = helper.getView(R.id.boby_item_title);
        TextView desc = helper.getView(R.id.boby_item_desc);

        ToolsImage.loader(mContext, item.getImg(), img);
        title.setText(item.getTitle());
        String descString = "";
        // An empty desc list leaves descString empty, so the description view shows nothing.
        for (int i = 0; i < item.getDesc().size(); i++) {
            descString += item.getDesc().get(i) + "<br />";
            descString = descString.replaceAll("color=", "font color=")
                                   .replaceAll("/color", "/font");
        }
        desc.setText(Html.fromHtml(descString));
    }
}
