/*
 * Shows product comments in a RecyclerView, followed by one footer row that reports the paging
 * state. Comment rows show the author's avatar and name, the text, the time joined with the spec
 * text, and up to five pictures. footMode drives the footer: 0 hides its button, 1, 2 and 4 show
 * fixed messages, 3 shows the hint passed in, and any other value shows a fallback text. setData
 * replaces the list and picks mode 0 or 3 from the hint, addData appends a page and sets the mode,
 * and setFootMode redraws only the footer. The footer is enabled, and its tap passed to the
 * listener, only in mode 4.
 */
package com.velnemex.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velnemex.tools.ToolsImage;
import com.velnemex.base.tools.ToolsText;
import com.velnemex.info.InfoMallGoodsComment;
import com.velnemex.micromall.R;

import java.util.ArrayList;

public class AdapterMallGoodsComment extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final static int TYPE_BODY = 0x0000;
    private final static int TYPE_FOOT = 0x0001;

    private ArrayList<InfoMallGoodsComment> mList = new ArrayList<>();

    private OnItemClickListener mListener;

    /* Foot 相关的配置 start --------------------------------------------- */
    private int footMode;
    /**
     * Text shown in mode 3. setData overwrites it only when a non-empty hint comes in, and addData
     * leaves it as it is.
     */
    private String footHint;

    public void setData(ArrayList<InfoMallGoodsComment> list, String hint) {
        mList.clear();
        mList.addAll(list);

        if (TextUtils.isEmpty(hint)) {
            footMode = 0x0000;
        } else {
            footMode = 0x0003;
            footHint = hint;
        }
        notifyDataSetChanged();
    }

    /**
     * Appends a further page without clearing the list. mode is one of the footer values read in
     * onBindViewHolder and takes effect with the full refresh below.
     */
    public void addData(ArrayList<InfoMallGoodsComment> list, int mode) {
        mList.addAll(list);
        footMode = mode;
        notifyDataSetChanged();
    }

    public int getListSize() {return mList.size();}

    public void setFootMode(int mode, String hint) {
        footMode = mode;
        footHint = hint;
        // The footer always sits at index mList.size(), one past the last comment, so this
        // refreshes just that row.
        notifyItemChanged(mList.size());
    }
    /* Foot 相关的配置 end ----------------------------------------------- */

    @Override
    public int getItemViewType(int position) {
        // The index equal to the list size is the extra footer row added by getItemCount. With 10
        // comments, positions 0 to 9 are comments and 10 is the footer.
        if (position == mList.size()) {
            return TYPE_FOOT;
        } else {
            return TYPE_BODY;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView;
        if (viewType == TYPE_FOOT) {
            itemView = inflater.inflate(R.layout.list_business_order_foot, parent, false);
            return new FootHolder(itemView);
        } else {
            itemView = inflater.inflate(R.layout.list_mall_goods_comment, parent, false);
            return new Holder(itemView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final int viewType = getItemViewType(position);
        if (viewType == TYPE_FOOT) {
            FootHolder h = (FootHolder) holder;

            h.btn.setVisibility(footMode == 0x00 ? View.GONE : View.VISIBLE);
            h.btn.setEnabled(0x04 == footMode);
            h.btn.setText(
                    /* 1 */footMode == 0x01 ? "玩命加载中…"
                            /* 2 */ : footMode == 0x02 ? "当前分类只有这么多评论"
                            /* 3 */ : footMode == 0x03 ? ToolsText.getText(footHint)
                            /* 4 */ : footMode == 0x04 ? "评论加载失败!请检查网络后点击重试"
                            /* X */ : "数据异常"
            );
            h.btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is called only in mode 4, and it must be set by then because
                    // there is no null check.
                    if (0x4 == footMode) mListener.onFootClick(v);
                }
            });
        } else {
            Holder h = (Holder) holder;
            final InfoMallGoodsComment info = mList.get(position);
            Context context = h.itemView.getContext();
            ToolsImage.loaderUser(context, info.getUser_headimgurl(), h.image);
            h.textName.setText(info.getUser_nickname());
            h.textMsg.setText(info.getGdc_contents());
            // Four spaces separate the creation time from the spec text within one view.
            h.textTime.setText(info.getGdc_create_time() + "    " + info.getGdc_spec_text());
            ArrayList<String> images = info.getGdc_images();
            if (images.isEmpty()) {
                h.imageAll.setVisibility(View.GONE);
            } else {
                h.imageAll.setVisibility(View.VISIBLE);
                ImageView image;
                int size = images.size();
                // The image layout is expected to hold five ImageView children, and pictures past
                // the fifth are not shown. Unused slots are made INVISIBLE, which keeps their
                // space. Example: with 2 images, slots 0 and 1 load and slots 2 to 4 are hidden.
                for (int i = 0; i < 5; i++) {
                    image = (ImageView) h.imageAll.getChildAt(i);
                    if (i < size) {
                        image.setVisibility(View.VISIBLE);
                        ToolsImage.loaderUser(context, images.get(i), image);
                    } else {
                        image.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // One more than the number of comments, for the footer. The footer row therefore exists
        // even with no comments: 0 comments gives a count of 1.
        return mList.size() + 1;
    }

    private class FootHolder extends RecyclerView.ViewHolder {
        final TextView btn;

        public FootHolder(View itemView) {
            super(itemView);
            btn = (TextView) itemView.findViewById(R.id.btn);
        }
    }

    private class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView textName;
        final TextView textMsg;
        final TextView textTime;
        final LinearLayout imageAll;

        public Holder(View itemView) {
            super(itemView);

            // These ids come from the com.galsara.sdk R class, so the layout must use matching ids.
            image = (ImageView) itemView.findViewById(com.galsara.sdk.R.id.image);
            textName = (TextView) itemView.findViewById(R.id.user);
            textMsg = (TextView) itemView.findViewById(com.galsara.sdk.R.id.message);
            imageAll = (LinearLayout) itemView.findViewById(R.id.image_layout);
            textTime = (TextView) itemView.findViewById(com.galsara.sdk.R.id.time);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public interface OnItemClickListener {
        void onFootClick(View v);
    }

}
