/*
 * Backs a RecyclerView with a list of InfoMineExpand rows followed by one extra footer row at
 * position mList.size(), so the item count is always one more than the list size. setData replaces
 * the list and addData appends to it; the two-argument forms and setFootMode also set footMode,
 * which the footer bind turns into a hidden view, a status text, or (mode 4 only) a clickable
 * retry that calls the listener's onFootClick. Each body row shows logo, title, time and view
 * count. Tapping the row opens a web page for the item with its share data, and tapping its share
 * view opens a share screen.
 */
package com.velnemex.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velnemex.all.wannoo.Tools;
import com.velnemex.tools.ToolsImage;
import com.velnemex.base.tools.ToolsText;
import com.velnemex.info.InfoMineExpand;
import com.velnemex.info.InfoMineExpandShare;
import com.velnemex.micromall.R;

import java.util.ArrayList;

public class AdapterMineExpand extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Replaces every row and redraws the whole list; footMode and footHint keep their old values,
     * so a footer set earlier stays as it was.
     */
    public void setData(ArrayList<InfoMineExpand> datas) {
        mList.clear();
        mList.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * Appends after the current rows and reports only the new range, e.g. 10 rows plus 5 new gives
     * an insert at index 10 of 5 items; the footer moves down without being rebound.
     */
    public void addData(ArrayList<InfoMineExpand> datas) {
        int index = mList.size();
        mList.addAll(datas);
        notifyItemRangeInserted(index, mList.size() - index);
    }

    /**
     * An empty or null footHint sets mode 0, which hides the footer; otherwise mode 3 shows
     * footHint as the footer text.
     */
    public void setData(ArrayList<InfoMineExpand> datas, String footHint) {
        mList.clear();
        mList.addAll(datas);
        if (TextUtils.isEmpty(footHint)) {
            footMode = 0;
        } else {
            footMode = 3;
            this.footHint = footHint;
        }
        notifyDataSetChanged();
    }

    /**
     * The new mode is stored and the footer row is rebound, so its text follows the new mode.
     */
    public void addData(ArrayList<InfoMineExpand> datas, int footMode) {
        int index = mList.size();
        mList.addAll(datas);
        this.footMode = footMode;
        notifyItemRangeInserted(index, mList.size() - index);
        notifyItemChanged(mList.size());
    }

    /**
     * Only the footer is rebound, and it always sits at position mList.size() because it follows
     * the last body row.
     */
    public void setFootMode(int footMode, String message) {
        this.footMode = footMode;
        this.footHint = message;
        notifyItemChanged(mList.size());
    }

    private static final int TYPE_BODY = 0;
    private static final int TYPE_FOOT = 1;
    /**
     * Body rows in display order: adapter position i, for i below the size, maps to mList.get(i).
     */
    private ArrayList<InfoMineExpand> mList = new ArrayList<>();

    private int footMode;//底部显示模式 ：1、玩命加载中…   2、已加载全部数据   3、显示footHint提示   4、数据加载失败!请检查网络后点击重试
    private String footHint;//没有相关数据 时的提示

    @Override
    public int getItemViewType(int position) {
        // The single position past the last item is the footer; with an empty list, position 0 is
        // the footer.
        if (position == mList.size()) {
            return TYPE_FOOT;
        } else {
            return TYPE_BODY;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        if (viewType == TYPE_FOOT) {
            // The footer reuses the order list's footer layout, and each holder kind looks up its
            // views once when it is created.
            View itemView = inflater.inflate(R.layout.list_business_order_foot, parent, false);
            return new FootHolder(itemView);
        } else {
            View itemView = inflater.inflate(R.layout.list_mine_expand, parent, false);
            return new Holder(itemView);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (getItemViewType(position) == TYPE_FOOT) {
            final FootHolder mHolder = (FootHolder) holder;

            // Mode 0 hides the footer entirely, and the button accepts clicks only in mode 4, the
            // load-failed state.
            mHolder.btn.setVisibility(footMode == 0 ? View.GONE : View.VISIBLE);
            mHolder.btn.setEnabled(4 == footMode);

            // Maps modes 1 to 4 to fixed texts, or to footHint through ToolsText.getText in mode
            // 3; any other nonzero mode shows a generic data-error text.
            mHolder.btn.setText(
                    1 == footMode ? "玩命加载中…" :
                            2 == footMode ? "当前分类只有这么多数据" :
                                    3 == footMode ? ToolsText.getText(footHint) :
                                            4 == footMode ? "数据加载失败!请检查网络后点击重试" :
                                                    "数据异常");
            mHolder.btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // footMode is read at click time, not at bind time, so a mode change after
                    // binding still decides whether the tap reaches the listener.
                    if (4 == footMode) {
                        mListener.onFootClick();
                    }
                }
            });
        } else {
            Holder mHolder = (Holder) holder;
            InfoMineExpand data = mList.get(position);

            ToolsImage.loader(holder.itemView.getContext(), data.getLogo(), mHolder.image);

            mHolder.textName.setText(data.getTitle());
            mHolder.textTime.setText(data.getCreate_time());
            // The view count follows a fixed label and a space, so a count of 12 shows as that
            // label followed by 12.
            mHolder.textNumber.setText("阅读 " + data.getView());

        }
    }

    @Override
    public int getItemCount() {
        return mList.size() + 1;
    }

    private class FootHolder extends RecyclerView.ViewHolder {
        final TextView btn;

        public FootHolder(View itemView) {
            super(itemView);
            btn = itemView.findViewById(R.id.btn);
        }
    }


    private class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView textName;
        final TextView textNumber;
        final TextView textTime;

        public Holder(final View itemView) {
            super(itemView);

            image = itemView.findViewById(com.galsara.sdk.R.id.image);
            textName = itemView.findViewById(R.id.name);
            textTime = itemView.findViewById(com.galsara.sdk.R.id.time);
            textNumber = itemView.findViewById(R.id.number);

            // The listeners are attached once per holder and find their row through
            // getAdapterPosition at tap time, so a recycled holder acts on the row it currently
            // shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition() can be NO_POSITION (-1) during layout changes; such a
                    // tap is ignored.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    // The row's own url is the page opened, and the share object's title, url,
                    // description and logo are passed along with it.
                    InfoMineExpand data = mList.get(getAdapterPosition());
                    InfoMineExpandShare share = data.getShare();
                    Tools.toShareWebActivity(itemView.getContext(), data.getUrl(),
                            share.getTitle(), share.getUrl(), share.getDesc(), share.getLogo());
                }
            });

            itemView.findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same position guard as the row tap; this path opens the share screen using
                    // only the share object's fields.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    InfoMineExpandShare share = mList.get(getAdapterPosition()).getShare();
                    Tools.toShareActivity(share.getUrl(), itemView.getContext(),
                            share.getTitle(), share.getDesc(), share.getLogo());
                }
            });
        }
    }

    private OnItemClickListener mListener;

    /**
     * Must be set before a mode 4 footer is tapped, because the footer click calls the listener
     * directly.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public interface OnItemClickListener {
        void onFootClick();
    }

}
