/*
 * Lists team members with one extra foot row after them that reports loading state. Data arrives
 * by replacing, through setData with or without a foot hint, or by appending, through addData.
 * footMode then decides what the foot says and whether it can be tapped. Each member row shows
 * avatar, name, role and certification images, contribution earnings and a wake-up button whose
 * background follows the member's wake flag. Row, wake-up and retry clicks all go to the
 * OnItemClickListener.
 */
package com.velnemex.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velnemex.tools.ToolsImage;
import com.velnemex.base.tools.ToolsText;
import com.velnemex.info.InfoIndexTeam;
import com.velnemex.micromall.R;

import java.util.ArrayList;

public class AdapterIndexTeam extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_BODY = 0;
    private static final int TYPE_FOOT = 1;
    private OnItemClickListener mListener;
    private final ArrayList<InfoIndexTeam> mList = new ArrayList<>();
    //脚布局显示模式
    //0:隐藏;1:提示玩命加载中;2:提示当前分类只有这么多数据;3:提示文案;4:加载失败点击重试
    private int footMode;
    /**
     * Read only when footMode is 3. Other modes leave it unchanged.
     */
    private String footHint;//模式3的文案

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Replaces the members but keeps the current footMode and footHint.
     */
    public void setData(ArrayList<InfoIndexTeam> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Appends one member. The insert is announced at the old foot position, so the foot moves down
     * one place.
     */
    public void addData(InfoIndexTeam mInfo) {
        mList.add(mInfo);
        this.notifyItemInserted(mList.size() - 1);

    }

    /**
     * An empty or null hint hides the foot (mode 0) and leaves the old footHint in place. A
     * non-empty hint switches to mode 3 to show it.
     */
    public void setData(ArrayList<InfoIndexTeam> list, String hint) {
        mList.clear();
        mList.addAll(list);
        if (TextUtils.isEmpty(hint)) {
            footMode = 0;
        } else {
            footMode = 3;//当文案不为空的时候脚布局显示文案
            footHint = hint;
        }
        notifyDataSetChanged();
    }

    /**
     * Appends a page and sets the foot mode in the same step, for example 1 while loading
     * continues or 2 when nothing is left.
     */
    public void addData(ArrayList<InfoIndexTeam> list, int mode) {
        mList.addAll(list);
        footMode = mode;
        notifyDataSetChanged();
    }

    /**
     * The foot is always at index mList.size(), so only that row is refreshed.
     */
    public void setFootMode(int mode, String hint) {
        footMode = mode;
        footHint = hint;
        notifyItemChanged(mList.size());
    }

    /**
     * The foot comes right after the members: with 5 members, positions 0–4 are members and 5 is
     * the foot.
     */
    @Override
    public int getItemViewType(int position) {
        //列表之后的一项是脚部布局
        return position == mList.size() ? TYPE_FOOT : TYPE_BODY;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_FOOT) {
            View view = inflater.inflate(R.layout.list_business_order_foot, parent, false);
            return new FootHolder(view);
        }
        View view = inflater.inflate(R.layout.list_index_team, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        if (getItemViewType(position) == TYPE_FOOT) {
            FootHolder holder = (FootHolder) viewHolder;
            // Mode 0 removes the foot button with GONE. Only mode 4 enables it, and mode values
            // outside 0–4 show the fallback text.
            holder.btn.setVisibility(footMode == 0 ? View.GONE : View.VISIBLE);
            holder.btn.setEnabled(4 == footMode);
            holder.btn.setText(1 == footMode ? "玩命加载中…" :
                    2 == footMode ? "当前分类只有这么多数据" :
                            3 == footMode ? ToolsText.getText(footHint) :
                                    4 == footMode ? "数据加载失败!请检查网络后点击重试" : "数据异常");
            // The click reads footMode when it happens, so only a tap in mode 4 reaches
            // onFootClick.
            holder.btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (4 == footMode) {
                        mListener.onFootClick();
                    }
                }
            });
        } else {
            final Context context = viewHolder.itemView.getContext();
            Holder t = (Holder) viewHolder;
            final InfoIndexTeam data = mList.get(position);
            ToolsImage.loaderUser(context, data.getImg(), t.image);
            t.textName.setText(data.getName());
            t.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the position captured at bind time and the member's id.
                    mListener.onItemClick(position, data.getId());
                }
            });
            ToolsImage.loader(context, data.getRole(), t.mGrade);//角色
            ToolsImage.loader(context, data.getAuth(), t.mCertify);//认证情况
            t.mDevote.setText("贡献收益:" + data.getDevote());
            //下面是唤醒部分
            final int wake = data.getWake();
            // A wake value of 0 gives the grey background and any other value gives red. The same
            // value is passed to wakeUp, so the listener knows which state was tapped.
            if (wake == 0) {
                t.mTvWakeup.setBackgroundResource(R.drawable.team_wakeup_grey);//灰色
            } else {
                t.mTvWakeup.setBackgroundResource(R.drawable.team_wakeup_red);//红色
            }
            t.mTvWakeup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.wakeUp(data.getId(), wake);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // One more than the members for the foot row. It is counted even with no members or in
        // mode 0, where the foot is hidden.
        return mList.size() + 1;
    }

    public interface OnItemClickListener {
        void onItemClick(int index, String id);
        void wakeUp(String id, int type);
        void onFootClick();

    }

    private final static int checkOn = R.drawable.business_commodity_check_on;
    private final static int checkOff = R.drawable.business_commodity_check_off;

    private class Holder extends RecyclerView.ViewHolder {
        final View layout;
        final ImageView image;
        final TextView textName;

        private final ImageView mCertify;//认证情况
        private final ImageView mGrade;//角色
        private final TextView mDevote;//贡献收益
        private final TextView mTvWakeup;//唤醒

        public Holder(View view) {
            super(view);
            layout = view.findViewById(R.id.layout);
            image = (ImageView) view.findViewById(R.id.image);
            textName = (TextView) view.findViewById(R.id.name);
            mCertify = (ImageView) view.findViewById(R.id.certify);
            mGrade = (ImageView) view.findViewById(R.id.grade);
            mDevote = (TextView) view.findViewById(R.id.devote);
            mTvWakeup = (TextView) view.findViewById(R.id.tv_wakeup);
        }
    }

    private class FootHolder extends RecyclerView.ViewHolder {
        private final TextView btn;

        public FootHolder(View view) {
            super(view);
            btn = (TextView) view.findViewById(R.id.btn);
        }
    }
}
