/*
 * A RecyclerView adapter shows plain strings as numbered rows and colours white the part of each
 * message that sits between <b> and </b>, while displaying the text without those tags. The list
 * comes in through CrateData, and the context saved while creating holders is reused during
 * binding to resolve the colour.
 */
package com.velnemex.activity.mine.View.Activity.View;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velnemex.utils.ToolsColor;
import com.velnemex.base.tools.ToolsText;
import com.velnemex.micromall.R;

import java.util.ArrayList;

public class QrCodeMsgAdapter extends RecyclerView.Adapter {
    private ArrayList<String> listData;
    private Context mContext;

    /**
     * The given list itself is stored and every row is redrawn; getItemCount reads listData, so
     * this must run before the RecyclerView asks for items.
     */
    public void CrateData(ArrayList<String> listdata){
        listData = listdata;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_qrcode_msg, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final MyHolder myHolder = (MyHolder)holder;
        String msg = listData.get(position);
        SubWhiteMsg(myHolder.msg, msg);
        // Numbering starts at one: position 0 shows "1".
        myHolder.num.setText((position + 1) + "");
    }

    // 标记位置取自带<b>标签的原文
    private void SubWhiteMsg(TextView mView,String msg){
        String text = msg.replace("<b>","")
                .replace("</b>","");

        // Both bounds are measured in the tagged text, so the start needs no shift, since nothing
        // before <b> is removed, while the end subtracts the three characters of <b>; for
        // "ab<b>cd</b>e" the shown text is "abcde" and the bounds are 2 and 4, around "cd".
        ToolsText.setTextTwoColor(mView,text,
                msg.indexOf("<b>")
                ,msg.indexOf("</b>") - 3
                , ToolsColor.getColor(mContext , com.galsara.sdk.R.color.white));
    }

    @Override
    public int getItemCount() {
        return listData.size();
    }

    class MyHolder extends RecyclerView.ViewHolder{
        private TextView msg;
        private TextView num;

        public MyHolder(View itemView) {
            super(itemView);
            CreateView(itemView);
        }

        private void CreateView(View itemView) {
            msg = itemView.findViewById(R.id.text_qrcode_item_msg);
            num = itemView.findViewById(R.id.text_qrcode_item_num);
        }
    }
}
