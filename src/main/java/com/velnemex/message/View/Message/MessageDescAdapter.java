/*
 * Binds MyinfoMineMsgOrder items to rows for MessageDescActivity. The type set by the activity
 * decides whether the icon is shown, each item's parm strings form the description text, and an
 * inflated placeholder can be installed for an empty first page.
 */
package com.velnemex.message.View.Message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.github.library.BaseRecyclerAdapter;
import com.github.library.BaseViewHolder;
import com.velnemex.info.MyinfoMineMsgOrder;
import com.velnemex.micromall.R;
import com.velnemex.utils.ToolsImage;

import java.util.ArrayList;
import java.util.List;

public class MessageDescAdapter extends BaseRecyclerAdapter<MyinfoMineMsgOrder> {

    private static final int SYATEM_MSG = 1;//系统通知
    private static final int ORDER_MSG = 2;
    private static final int WEALTH_MSG = 3;
    private static final int LOGISTICS_MSG = 4;
    private static final int REMIND_MSG = 5;//提醒
    private static final int IM_MSG = 9;//im消息
    private static final int INDUSTRY_MSG = 10;//营销助手信息
    private int type;

    public MessageDescAdapter(Context context, List<MyinfoMineMsgOrder> list, int layoutId) {
        super(context, list, layoutId);
    }

    /**
     * All rows are rebound after the type changes, because convert reads type to decide whether
     * the icon is visible.
     */
    public void SetType(int type){
        this.type = type;
        notifyDataSetChanged();
    }

    public void openEmptyView() {
        View emptyView = LayoutInflater.from(mContext).inflate(R.layout.item_message_null_data, null);
        // Inflating with a null parent leaves the view without layout params, so MATCH_PARENT is
        // set here to make it fill the list area.
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addEmptyView(emptyView);
    }

    @Override
    protected void convert(BaseViewHolder holder, MyinfoMineMsgOrder item) {
        ImageView image = (ImageView) holder.getView(R.id.image_item_msg_desc_icon);
        // Only type 4 (LOGISTICS_MSG) hides the icon, but the image is still passed to ToolsImage
        // either way.
        if (LOGISTICS_MSG != type) {
            image.setVisibility(View.VISIBLE);
        } else {
            image.setVisibility(View.GONE);
        }
        String icon = item.getIcon();
        ToolsImage.setImage(icon, image);

        ArrayList<String> parm = item.getParm();
        // Each parm entry is followed by two newlines, so two entries give both texts with a blank
        // line after each; an empty list sets empty text so a reused row shows no stale
        // description.
        if(parm.size() != 0){
            StringBuffer stringBuffer = new StringBuffer();
            for (String string : parm) {
                stringBuffer.append(string + "\n\n");
            }
            holder.setText(R.id.text_item_msg_desc_desc,stringBuffer.toString());
        } else {
            holder.setText(R.id.text_item_msg_desc_desc,"");
        }

        // The send time fills two views, text_item_msg_desc_time and text_item_msg_time.
        holder.setText(R.id.text_item_msg_desc_time,item.getMsg_send_time());
        holder.setText(R.id.text_item_msg_desc_title,item.getMsg_content());
        holder.setText(R.id.text_item_msg_time,item.getMsg_send_time());


    }
}
