/*
 * Lists payment methods, each with an icon, a label and a recommended badge, and keeps exactly one
 * usable method selected. A tap on an unusable item sends sentinel values to the listener. A tap
 * on an already selected item does nothing. Any other tap moves the selection to this item,
 * updates its icon state at once and reports the method's pay type, label and icon.
 */
package com.velnemex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velnemex.tools.ToolsImage;
import com.velnemex.info.InfoGathering2Item;
import com.velnemex.micromall.R;

import java.util.ArrayList;

public class AdapterGathering2Item extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<InfoGathering2Item> mList = new ArrayList<>();

    public void setData(ArrayList<InfoGathering2Item> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.list_gathering2_item, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder1, final int position) {
        Context context = holder1.itemView.getContext();

        final Holder holder = (Holder) holder1;
        final InfoGathering2Item data = mList.get(position);

        final int payType = data.getPayType();

        ToolsImage.loader(context, data.getImg(), holder.image);
        // The icon's selected state mirrors the item's flag, so its drawable can show the current
        // choice.
        holder.image.setSelected(data.isSelected());
        holder.name.setText(data.getWord());
        // Usable items get a more opaque label colour than unusable ones.
        holder.name.setTextColor(data.isUsable() ? 0xDDFFFFFF : 0xAAFFFFFF);
        holder.recommend.setVisibility(data.isRecom() ? View.VISIBLE : View.INVISIBLE);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener == null) {
                    return;
                }

                if (!data.isUsable()) {
                    // The -1 values mark a tap on an unusable method, so the caller can react
                    // without treating it as a real choice.
                    mListener.onItemClick(-1, "-1", "-1");
                    return;
                }

                // Selection cannot be cleared by tapping the selected item again, so one item
                // stays chosen.
                if (data.isSelected()) {//不可取消
                    return;
                }

                // Clears the first other selected item and rebinds it; the break assumes at most
                // one item was selected.
                int size = mList.size();
                for (int i = 0; i < size; i++) {
                    if (i != position) {
                        InfoGathering2Item up = mList.get(i);
                        if (up.isSelected()) {
                            up.setSelected(false);
                            notifyItemChanged(i);
                            break;
                        }
                    }
                }
                //设上当前节点
                data.setSelected(true);
                // This row is updated directly instead of through notifyItemChanged, because its
                // data flag and icon are already set here.
                holder.image.setSelected(true);
                mListener.onItemClick(payType, data.getWord(),data.getIcon());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    private class Holder extends RecyclerView.ViewHolder {

        final ImageView image;
        final View recommend;
        final TextView name;

        public Holder(@NonNull View view) {
            super(view);

            image = view.findViewById(R.id.list_gathering2_image);
            recommend = view.findViewById(R.id.list_gathering2_recommend);
            name = view.findViewById(R.id.list_gathering2_name);

        }

    }


    public interface OnItemClickListener {
        void onItemClick(int payType, String word,String icon);

    }

    private OnItemClickListener mListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

}
