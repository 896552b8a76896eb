/*
 * Lists payment or collection options, each with an icon, name, four fixed description lines,
 * three optional hints and a tag line. A tap is sent to one of two listener callbacks. The choice
 * depends on the item's auth_type and audit_status: most taps start collection through onItemClick
 * with trade type, id and pay type. Items that need authorisation and are in certain audit states
 * go to onToActivity instead.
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
import com.velnemex.info.InfoGathering2Choice;
import com.velnemex.micromall.R;

import java.util.ArrayList;

public class AdapterGathering2Choice extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<InfoGathering2Choice> mList = new ArrayList<>();

    public void setData(ArrayList<InfoGathering2Choice> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.list_gathering2_choice, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder1, int position) {
        Context context = holder1.itemView.getContext();

        final Holder holder = (Holder) holder1;
        final InfoGathering2Choice data = mList.get(position);

        ToolsImage.loader(context, data.getImg(), holder.image);
        holder.name.setText(data.getName());
        //副文本
        holder.hint00.setText(data.getDesc1());
        holder.hint01.setText(data.getDesc3());
        holder.hint10.setText(data.getDesc2());
        holder.hint11.setText(data.getDesc4());
        // Both values are read at bind time and captured by the click listener, so a later change
        // to the item only counts after a rebind.
        final int auth_type = mList.get(position).getAuth_type();
        final int audit_status = mList.get(position).getAudit_status();
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener == null) {
                    return;
                }
                // Only auth_type 2 checks the audit state: status 0, 2 or 3 goes to onToActivity,
                // and any other status collects. Example: auth_type 2 with audit_status 1 calls
                // toPay; auth_type 1 always calls toPay.
                if (auth_type == 2) {
                    if (audit_status != 0 && audit_status != 2 && audit_status != 3) {
                        toPay();
                    } else {
                        mListener.onToActivity(audit_status, data.getId());
                    }
                } else {
                    toPay();
                }

            }

            /**
             * 收款
             */
            private void toPay() {
                mListener.onItemClick(data.getTrade_type(), data.getId(),
                        data.getPay_type());
            }
        });

        setHint(holder.hint5, data.getDesc5());
        setHint(holder.hint6, data.getDesc6());
        setHint(holder.hint7, data.getDesc7());

        // Tags are joined with "•" and the trailing separator is cut off. Example: tags A and B
        // build "A•B•", which becomes "A•B". An empty tag list hides the view.
        StringBuffer choiceStr = new StringBuffer();
        if( data != null && data.getTags().size() > 0){
            holder.tvChoiceTag.setVisibility(View.VISIBLE);
            for(int i = 0; i < data.getTags().size(); i ++){
                choiceStr.append(data.getTags().get(i)+"•");
            }
            holder.tvChoiceTag.setText(choiceStr.substring(0,choiceStr.toString().length()-1));
        }else {
            holder.tvChoiceTag.setVisibility(View.GONE);
        }
    }

    /**
     * The text is set even when empty, and an empty or null hint hides the view so it takes no
     * space.
     */
    private void setHint(TextView textView, String hint) {
        textView.setText(hint);
        textView.setVisibility(TextUtils.isEmpty(hint) ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    private class Holder extends RecyclerView.ViewHolder {

        final ImageView image;
        final TextView name, hint00, hint01, hint10, hint11;
        final TextView hint5, hint6, hint7;
        final TextView tvChoiceTag;

        public Holder(@NonNull View view) {
            super(view);

            image = view.findViewById(com.galsara.sdk.R.id.image);
            name = view.findViewById(R.id.name);
            hint00 = view.findViewById(R.id.hint00);
            hint01 = view.findViewById(R.id.hint01);
            hint10 = view.findViewById(R.id.hint10);
            hint11 = view.findViewById(R.id.hint11);
            hint5 = view.findViewById(R.id.hint5);
            hint6 = view.findViewById(R.id.hint6);
            hint7 = view.findViewById(R.id.hint7);
            tvChoiceTag = view.findViewById(R.id.tv_choice_tag);
        }

    }


    public interface OnItemClickListener {
        void onItemClick(int tradeType, String id, int payType);

        void onToActivity(int auditStatus, String id);

    }

    private OnItemClickListener mListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

}
