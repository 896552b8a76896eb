/*
 * Shows a member's level privileges as cells with an icon, a title, a subtitle and a lock mark
 * when the privilege cannot be used. setData replaces the adapter's own copy and refreshes
 * everything, and binding reads that copy by position. Divider lines and their padding are chosen
 * as if cells sit three to a row. Tapping a cell either opens a web page or shows a centred dialog
 * with the privilege's message, depending on its type.
 */
package com.velnemex.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.velnemex.all.wannoo.Tools;
import com.velnemex.utils.ToolsColor;
import com.velnemex.tools.ToolsImage;
import com.velnemex.info.InfoBusinessBanner;
import com.velnemex.info.InfoIndexRate3PrivilegeList;
import com.velnemex.micromall.R;
import com.velnemex.all.wannoo.ToolsSize;

import java.util.ArrayList;
import java.util.List;

/**
 * 会员等级特权
 */
public class AdapterIndexRate3Privilege extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private OnItemClickListener mListener;
    /**
     * Own list. setData copies entries in, so the caller's list can change afterwards without
     * changing what is shown.
     */
    private final ArrayList<InfoIndexRate3PrivilegeList> mList = new ArrayList<>();

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    public void setData(List<InfoIndexRate3PrivilegeList> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.list_index_rate3_privilege, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Context context = holder.itemView.getContext();
        InfoIndexRate3PrivilegeList list = mList.get(position);
        Holder h = (Holder) holder;
        ToolsImage.loader(context, list.getImg(), h.image);
        h.name.setText(list.getDesc());
        h.desc.setText(list.getDescsub());
        boolean usecan = list.getUsecan();
        // The lock is shown only for unusable privileges. INVISIBLE keeps its space, so cells do
        // not shift between the two states.
        h.imageLock.setVisibility(usecan ? View.INVISIBLE : View.VISIBLE);
        ToolsImage.loader(context, list.getImglock(), h.imageLock);
        // Unusable privileges get a grey title and a subtitle at 80% alpha.
        h.name.setTextColor(ToolsColor.getColor(context,
                usecan ? R.color.text_black : R.color.text_grey));
        h.desc.setAlpha(usecan ? 1f : 0.8f);
        // The column is position % 3, and the first row is positions 0–2. Example: position 4 is
        // column 1 of the second row, so both lines are shown.
        h.lineVertical.setVisibility(position % 3 == 0 ? View.INVISIBLE : View.VISIBLE);
        h.lineHorizontal.setVisibility(position < 3 ? View.INVISIBLE : View.VISIBLE);
        int size = ToolsSize.getSize(13);
        // The horizontal line is padded on the left in the first column and on the right in the
        // third, so it stops short at the outer edges. Middle cells get no padding.
        h.lineHorizontal.setPadding(position % 3 == 0 ? size : 0, 0, position % 3 == 2 ? size : 0, 0);
        // The vertical line is padded at the top for the first three positions and at the bottom
        // for the last three. Example: with 7 items, getItemCount() - 3 is 4, so positions 4, 5
        // and 6 get bottom padding.
        h.lineVertical.setPadding(0, position < 3 ? size : 0, 0, position < getItemCount() - 3 ? 0 : size);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int index, ArrayList<InfoBusinessBanner> lists);
    }

    private class Holder extends RecyclerView.ViewHolder {

        final ImageView image;
        final TextView name;
        final TextView desc;
        final ImageView imageLock;
        final View lineVertical;
        final View lineHorizontal;

        public Holder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.image);
            name = (TextView) itemView.findViewById(R.id.name);
            desc = (TextView) itemView.findViewById(R.id.desc);
            imageLock = (ImageView) itemView.findViewById(R.id.image_lock);
            lineHorizontal = itemView.findViewById(R.id.line_horizontal);
            lineVertical = itemView.findViewById(R.id.line_vertical);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at click time, so the entry matches the row's current
                    // place.
                    int index = getAdapterPosition();
                    InfoIndexRate3PrivilegeList info = mList.get(index);
                    // Type 1 treats alertmsg as a page to open in the web activity. Every other
                    // type shows it as text in the dialog.
                    if (1 == info.getType()) {
                        Tools.toWebActivity(itemView.getContext(), info.getAlertmsg());
                    } else {
                        final AlertDialog dialog = new AlertDialog.Builder(itemView.getContext()).create();
                        // The window is set up after show(), so the layout set here replaces the
                        // content the dialog puts in place when it is first shown. The transparent
                        // background is applied before it.
                        dialog.show();
                        Window window = dialog.getWindow();
                        window.setWindowAnimations(R.style.AnimScale);
                        //设置背景透明
                        window.setBackgroundDrawableResource(R.color.transparent);//先透明
                        window.setContentView(R.layout.dialog_index_rate3_privilege);//再设置布局
                        window.setGravity(Gravity.CENTER);
                        TextView message = (TextView) window.findViewById(R.id.message);
                        message.setText(info.getAlertmsg());
                        // The dialog's only button cancels it and does nothing else.
                        window.findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.cancel();
                            }
                        });
                    }
                }
            });
        }
    }
}
