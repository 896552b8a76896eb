/*
 * Builds a membership-level screen as one RecyclerView list with three kinds of rows: a head row
 * for the current user, one body row per entry of the level group, and a foot row with three
 * buttons. The InfoIndexRate3 given to the constructor is read on every call, so getItemCount,
 * getItemViewType and onBindViewHolder all take positions from the current size of its level
 * group. Body and foot clicks go out through the OnItemClickListener. The head's two buttons open
 * the rule and privilege screens directly.
 */
package com.velnemex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velnemex.activity.index.IndexRate3PrivilegeActivity;
import com.velnemex.activity.index.IndexRate3RuleActivity;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.tools.ToolsImage;
import com.velnemex.info.InfoIndexRate3;
import com.velnemex.info.InfoIndexRate3List;
import com.velnemex.micromall.R;

/**
 * 会员等级用到的界面
 */
public class AdapterIndexRate3 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type codes. With n level entries, position 0 is the head, positions 1..n are the body
     * rows and position n+1 is the foot.
     */
    private static final int TYPE_HEAD = 0;
    private static final int TYPE_BODY = 1;
    private static final int TYPE_FOOT = 2;

    /**
     * Source of every row. It is read live, so changing its level group without a notify call
     * leaves counts and positions out of step.
     */
    private InfoIndexRate3 mList;
    private OnItemClickListener mListener;
    private int index;
    private boolean isEdit;

    /**
     * The list must be non-null and hold a non-null level group, since every count reads it. The
     * listener is called without a check on body and foot clicks, so it must be non-null by then.
     */
    public AdapterIndexRate3(InfoIndexRate3 list, OnItemClickListener listener) {
        mList = list;
        mListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEAD;
        }
        // Example: with 3 entries, positions 1–3 are body rows and position 4 is the foot.
        if (position == mList.getLevel_group().size() + 1) {
            return TYPE_FOOT;
        }
        return TYPE_BODY;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_FOOT) {
            View view = inflater.inflate(R.layout.list_index_reta3_foot, parent, false);
            return new FootHolder(view);
        }
        if (viewType == TYPE_HEAD) {
            View view = inflater.inflate(R.layout.list_index_reta3_head, parent, false);
            return new HeadHolder(view);
        }
        View view = inflater.inflate(R.layout.list_index_reta3_body, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Context context = holder.itemView.getContext();
        if (getItemViewType(position) == TYPE_HEAD) {
            HeadHolder head = (HeadHolder) holder;
            ToolsImage.loaderBackground(context, mList.getLevel_banner(), head.itemView);
            ToolsImage.loaderUser(context, mList.getUser_tbimage(), head.image);
            head.name.setText(mList.getUser_nickname());
            ToolsImage.loader(context, mList.getLevel_logo(), head.gradeImage);
            head.gradeText.setText(mList.getLevel_desc());
            head.rate.setText("费率" + mList.getUser_rate());
            // Growth comes from the level alone, not from the data. Level 3 fills the bar
            // (10000/10000), level 2 gives 5000, level 1 gives 2000, and any other level leaves it
            // at 0.
            int level = mList.getUser_level();
            int growth = 0;//成长值
            if (3 == level) {
                growth = 10000;
            } else if (2 == level) {
                growth = 5000;
            } else if (1 == level) {
                growth = 2000;
            }
            // Setting the max on each bind keeps 10000 meaning a full bar, whatever the layout
            // declares.
            head.progress.setMax(10000);
            head.progress.setProgress(growth);
            head.growth.setText("成长值" + growth + "/" + "10000");
        } else if (getItemViewType(position) != TYPE_FOOT) {
            Holder body = (Holder) holder;
            // Minus one skips the head, so position 1 reads entry 0.
            InfoIndexRate3List list = mList.getLevel_group().get(position - 1);
            ToolsImage.loader(context, list.getImg(), body.image);
            body.text0.setText(list.getTitle());
            body.text1.setText(list.getDesc());
            body.text2.setText(list.getDescsub());
            int level = list.getLevelid();
            // Levelids 3 and 2 get their own labels. Every other value, including 1 and 0, falls
            // to the last label.
            body.btn.setText(3 == level
                    ? "开通合作商"
                    : 2 == level ? "开通金牌" : "开通银牌");
        }
    }

    @Override
    public int getItemCount() {
        // Two extra rows, head and foot, so an empty level group still shows both.
        return mList.getLevel_group().size() + 2;
    }

    public interface OnItemClickListener {
        /**
         * @param section 头部，列表，脚部 0、1、2
         * @param index   第几个
         */
        void onItemClick(int section, int index);

        /**
         * Receives the zero-based entry index and that entry from a body row.
         */
        void onBodyClick(int index, InfoIndexRate3List info);
    }

    /**
     * Head holder. Its rule and privilege buttons start activities with the row's own context and
     * never reach the listener.
     */
    private class HeadHolder extends RecyclerView.ViewHolder {
        final ImageView image; //头像
        final TextView name;   //昵称
        final ImageView gradeImage;  //等级
        final TextView gradeText; //等级描述
        final TextView rate; //费率
        final TextView growth; //成长值
        final ProgressBar progress;//进度

        public HeadHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.image);
            name = (TextView) itemView.findViewById(R.id.name);
            gradeImage = (ImageView) itemView.findViewById(R.id.grade_image);
            gradeText = (TextView) itemView.findViewById(R.id.grade_text);
            progress = (ProgressBar) itemView.findViewById(R.id.progress);
            rate = (TextView) itemView.findViewById(R.id.rate);
            growth = (TextView) itemView.findViewById(R.id.growth);
            itemView.findViewById(R.id.rule).setOnClickListener(new View.OnClickListener() {//等级规则
                @Override
                public void onClick(View v) {
                    Tools.toActivity(itemView.getContext(), IndexRate3RuleActivity.class);
                }
            });
            itemView.findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {//查看特权
                @Override
                public void onClick(View v) {
                    Tools.toActivity(itemView.getContext(), IndexRate3PrivilegeActivity.class);
                }
            });
        }
    }

    private class Holder extends RecyclerView.ViewHolder {

        final ImageView image;
        final TextView text0;
        final TextView text1;
        final TextView text2;
        final TextView btn;

        public Holder(View itemView) {
            super(itemView);
            // The whole layout and the button report the same body click. The position is read
            // when the click happens, so it follows the row's current place, and minus one removes
            // the head: a click on position 2 reports index 1.
            itemView.findViewById(R.id.layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int adapterPosition = getAdapterPosition() - 1;
                    InfoIndexRate3List lists = mList.getLevel_group().get(adapterPosition);
                    mListener.onBodyClick(adapterPosition, lists);
                }
            });
            image = (ImageView) itemView.findViewById(R.id.image);
            text0 = (TextView) itemView.findViewById(R.id.text0);
            text1 = (TextView) itemView.findViewById(R.id.text1);
            text2 = (TextView) itemView.findViewById(R.id.text2);
            btn = (TextView) itemView.findViewById(R.id.btn);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int adapterPosition = getAdapterPosition() - 1;
                    InfoIndexRate3List lists = mList.getLevel_group().get(adapterPosition);
                    mListener.onBodyClick(adapterPosition, lists);
                }
            });
        }
    }

    /**
     * Foot holder. Its three buttons report section 2 with index 0, 1 and 2; their labels come
     * from the layout.
     */
    private class FootHolder extends RecyclerView.ViewHolder {
        public FootHolder(View view) {
            super(view);
            view.findViewById(R.id.btn00).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onItemClick(2, 0);
                }
            });
            view.findViewById(R.id.btn01).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onItemClick(2, 1);
                }
            });
            view.findViewById(R.id.btn10).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onItemClick(2, 2);
                }
            });
        }
    }
}
