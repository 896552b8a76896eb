/*
 * Shows a grid of selectable templates, each with a preview image, title, radio-style check box
 * and a preview button. At most one template is meant to be checked. A check tap does not change
 * state itself: it only reports the template's tpl_index to the listener, and setCheckChange then
 * moves the check flag and rebinds the two affected rows. Horizontal padding alternates with the
 * item position.
 */
package com.velnemex.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velnemex.all.wannoo.Tools;
import com.velnemex.tools.ToolsImage;
import com.velnemex.info.InfoBusinessTemplate;
import com.velnemex.micromall.R;

import java.util.ArrayList;

public class AdapterBusinessTemplate extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<InfoBusinessTemplate> mList = new ArrayList<>();

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public void setData(ArrayList<InfoBusinessTemplate> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Unchecks the first other item found checked, then checks position; the break relies on at
     * most one item being checked. Example: if item 1 is checked and position is 3, item 1 is
     * cleared and rebound, then item 3 is set and rebound.
     */
    public void setCheckChange(int position) {
        int size = mList.size();
        for (int i = 0; i < size; i++) {
            if (i != position) {
                InfoBusinessTemplate up = mList.get(i);
                if (up.isCheck()) {
                    up.setCheck(false);
                    notifyItemChanged(i);
                    break;
                }
            }
        }
        mList.get(position).setCheck(true);
        notifyItemChanged(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.list_business_template, parent, false);
        return new Holder(view);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder1, final int position) {
        Context context = holder1.itemView.getContext();

        final InfoBusinessTemplate data = mList.get(position);

        final Holder holder = (Holder) holder1;
        ToolsImage.loader(context, data.getPreview(), holder.image);
        holder.name.setText(data.getTitle());
        holder.check.setChecked(data.isCheck());

        // The dimension values are converted to whole pixels for the padding calls below.
        int d18 = (int) context.getResources().getDimension(com.velnemex.base.R.dimen.d18);
        int d36 = (int) context.getResources().getDimension(com.velnemex.base.R.dimen.d36);
        boolean odd = Tools.isOddNumber(position);

        // For a position that Tools.isOddNumber reports as odd, the outer layout gets d18 on the
        // left and d36 on the right. Otherwise the sides swap to d36 and d18, so neighbouring
        // cells mirror each other. name and layout0 take the matching inner offset on one side
        // only.
        holder.layout.setPadding(odd ? d18 : d36, 0, !odd ? d18 : d36, 0);
        holder.name.setPadding(odd ? 0 : d18, 0, odd ? d18 : 0, 0);
        holder.layout0.setPadding(odd ? 0 : d18, 0, !odd ? 0 : d18, 0);

        holder.btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onItemPreview(view, position, data);
                }
            }
        });

        // An already checked box is disabled, so it cannot be tapped off.
        holder.check.setEnabled(!data.isCheck());
        holder.check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The box is pushed back to unchecked right away, so what it shows changes only
                // after the data flag is set and the row is rebound, for example through
                // setCheckChange.
                holder.check.setChecked(false);
                if (mListener != null && !data.isCheck()) {
                    // Reports the template's tpl_index rather than its position as the selection
                    // key.
                    mListener.onItemCheck(view, position, data.getTpl_index());
                }
            }
        });

    }



    @Override
    public int getItemCount() {
        return mList.size();
    }

    private class Holder extends RecyclerView.ViewHolder {

        final View layout;
        final ImageView image;
        final TextView name;
        final CheckBox check;
        final View layout0;
        final View btn;

        public Holder(@NonNull View view) {
            super(view);

            layout = view.findViewById(com.example.kotilnbase.R.id.layout);
            image = view.findViewById(com.galsara.sdk.R.id.image);
            name = view.findViewById(R.id.name);
            check = view.findViewById(com.galsara.sdk.R.id.radio);
            layout0 = view.findViewById(R.id.layout0);
            btn = view.findViewById(R.id.btn);

        }

    }


    public interface OnItemClickListener {
        void onItemPreview(View view, int position, InfoBusinessTemplate item);//预览
        void onItemCheck(View view, int position, String index);//选中
    }

    /**
     * The listener stays null until setOnItemClickListener is called; both callbacks check for
     * null first.
     */
    private OnItemClickListener mListener;

}
