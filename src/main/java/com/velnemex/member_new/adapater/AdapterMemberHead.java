/*
 * Binds a header card for each HeadBean. Three images (left icon, right icon and background) are
 * loaded from the item's image sources, and three text views get the text and color given for each
 * title.
 */
package com.velnemex.member_new.adapater;

import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velnemex.member_new.info.MemberNewInfo;
import com.velnemex.micromall.R;
import com.velnemex.tools.ToolsImage;

import java.util.List;

public class AdapterMemberHead extends BaseQuickAdapter<MemberNewInfo.HeadBean, BaseViewHolder> {

    private int position;

    public AdapterMemberHead(int layoutResId, List<MemberNewInfo.HeadBean> data) {
        super(layoutResId, data);
    }

    /**
     * notifyDataSetChanged asks the list to rebind all visible rows through convert.
     */
    public void setView(int position) {
        this.position = position;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, MemberNewInfo.HeadBean item) {
        ImageView icon_l = helper.getView(R.id.icon_l);
        ImageView icon_r = helper.getView(R.id.icon_r);
        ImageView icon_bg = helper.getView(R.id.item_bg);
        TextView title = helper.getView(R.id.title);
        TextView title_d = helper.getView(R.id.title_d);
        TextView title_r = helper.getView(R.id.title_r);

        ToolsImage.loader(item.getImg().getIcon_l(), icon_l);
        ToolsImage.loader(item.getImg().getIcon_r(), icon_r);
        ToolsImage.loader(item.getImg().getBg(), icon_bg);

        // Each color string goes through Color.parseColor, which accepts forms like "#RRGGBB" or
        // "#AARRGGBB" and throws IllegalArgumentException for anything else. That exception
        // propagates out of convert.
        title.setText(item.getDesc().getTitle().getText());
        title.setTextColor(Color.parseColor(item.getDesc().getTitle().getColor()));

        title_d.setText(item.getDesc().getTitle_d().getText());
        title_d.setTextColor(Color.parseColor(item.getDesc().getTitle_d().getColor()));

        title_r.setText(item.getDesc().getTitle_r().getText());
        title_r.setTextColor(Color.parseColor(item.getDesc().getTitle_r().getColor()));
    }
}
