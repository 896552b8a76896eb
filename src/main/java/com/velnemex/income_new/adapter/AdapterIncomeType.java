/*
 * Renders the income type filters in a RecyclerView and tracks which one is selected. The caller
 * supplies the types and the starting selection through setData and registers an ITListener. A tap
 * stores the new position, reports it to the listener, moves the check flag on the beans to that
 * type and redraws. After the redraw, only the selected row's text is marked as selected.
 */
package com.velnemex.income_new.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velnemex.info.income.InfoIncomeBill;
import com.velnemex.micromall.R;

import java.util.ArrayList;
import java.util.List;

public class AdapterIncomeType extends RecyclerView.Adapter<AdapterIncomeType.ViewHolder> {

    private Context mContext;
    /**
     * Index of the highlighted type, compared with each row's position during binding.
     */
    private int mSelectPos;
    private List<InfoIncomeBill.TypesBean> mTypesBeans = new ArrayList<>();
    private ITListener mItListener;

    public AdapterIncomeType(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * selectPos is stored before the redraw so the first bind already highlights it, and a value
     * outside the list highlights nothing.
     */
    public void setData(List<InfoIncomeBill.TypesBean> typesList, int selectPos) {
        mSelectPos = selectPos;
        mTypesBeans.clear();
        mTypesBeans.addAll(typesList);
        notifyDataSetChanged();
    }

    /**
     * The click handler calls this listener directly, so set it before any row can be tapped.
     */
    public void setListener(ITListener iTListener) {
        mItListener = iTListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_income_type, (ViewGroup) parent.getParent(),
                false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.mTvType.setText(mTypesBeans.get(position).getName());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is told about the new position before the beans' check flags change
                // and before the redraw.
                mSelectPos = position;
                mItListener.itemListener(position);

                // Clears every flag first so that exactly one type ends up checked.
                for (InfoIncomeBill.TypesBean typesBean : mTypesBeans) {
                    typesBean.setCheck(false);
                }

                mTypesBeans.get(position).setCheck(true);
                notifyDataSetChanged();
            }
        });

        // Every row is set explicitly because a recycled row may still carry the selected state
        // from another position.
        if (mSelectPos ==  position) {
            holder.mTvType.setSelected(true);
        } else {
            holder.mTvType.setSelected(false);
        }
    }

    @Override
    public int getItemCount() {
        return mTypesBeans.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{

        private final TextView mTvType;

        public ViewHolder(View itemView) {
            super(itemView);

            mTvType = itemView.findViewById(R.id.tv_type);
        }
    }
}
