/*
 * Binds a list of business records to rows of an item layout, pairing each record with an image
 * URL looked up by its numeric id. Callers supply the records and the id-to-URL map through the
 * two setters, and each setter refreshes the list. getView reuses rows through a ViewHolder kept
 * in the row's tag, and setViewData fills that holder from the record at the position. The index
 * accessors read single fields of a record for callers such as click handlers. setListData must be
 * called before the list is drawn, because getCount reads the list's size.
 */
package com.velnemex.gathering.View.Adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnemex.tools.ToolsImage;
import com.velnemex.info.InfoGatheringBusiness;
import com.velnemex.micromall.R;

import java.util.ArrayList;
import java.util.HashMap;

public class BusinessAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<InfoGatheringBusiness> itemList;
    /**
     * Keyed by the record id parsed as an integer; setViewData reads it only for records whose id
     * is not 998.
     */
    private HashMap<Integer, String> imgURL;

    public BusinessAdapter(Context context) {
        this.context = context;
    }

    public void setListImg(HashMap<Integer, String> imgURL) {
        this.imgURL = imgURL;
        notifyDataSetChanged();
    }

    public void setListData(ArrayList<InfoGatheringBusiness> data) {
        this.itemList = data;
        notifyDataSetChanged();
    }

    public int getaudit(int i) {
        return itemList.get(i).getAudit();
    }

    public int getID(int i) {
        // The record id is held as text and parsed here, so an id that is not numeric throws
        // NumberFormatException.
        return Integer.valueOf(itemList.get(i).getId());
    }

    public String getNAME(int i) {
        return itemList.get(i).getName();
    }

    public int getLtflag(int i){
        return itemList.get(i).getLt_flag();
    }

    @Override
    public int getCount() {
        return itemList.size();
    }

    @Override
    public Object getItem(int position) {
        // Records are not exposed through getItem or getItemId; callers use the index accessors
        // above instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int i, View v, ViewGroup parent) {

        ViewHolder holder;
        if (v == null) {
            v = LayoutInflater.from(context).inflate(R.layout.item_business, null);
            holder = new ViewHolder(v);
            v.setTag(holder);
        } else {
            // A recycled row already carries the holder set in its tag when it was first inflated,
            // so the child views are not looked up again.
            holder = (ViewHolder) v.getTag();
        }
        setViewData(holder, i);
        return v;
    }

    private void setViewData(ViewHolder holder, int position) {
        Integer pid = Integer.valueOf(itemList.get(position).getId());

        holder.audit_desc.setText(itemList.get(position).getAudit_desc());
        holder.name.setText(itemList.get(position).getName());
        // INVISIBLE still reserves the reason's space in the row, while VISIBLE also sets the
        // reason text.
        if (TextUtils.isEmpty(itemList.get(position).getFail_reason())) {
            holder.fail_reason.setVisibility(View.INVISIBLE);
        } else {
            holder.fail_reason.setVisibility(View.VISIBLE);
            holder.fail_reason.setText(itemList.get(position).getFail_reason());
        }
        // Id 998 shows a bundled drawable and rate lines without labels, while every other id
        // loads its image from imgURL, which must already be set. Both branches read only the
        // first entry of rate_list, so an empty list throws.
        if (998 == pid) {
            holder.img.setImageResource(R.drawable.gathering_business2_boss);

            holder.type.setText("* " + itemList.get(position).getRate_list().get(0).getType());
            holder.rate.setText("* " + itemList.get(position).getRate_list().get(0).getRate());
            holder.cashout.setText("* " + itemList.get(position).getRate_list().get(0).getCashout());

        } else {
            ToolsImage.loaderFit(context, imgURL.get(pid), holder.img);

            holder.type.setText("* " + itemList.get(position).getRate_list().get(0).getType());// 交易类型
            holder.rate.setText("* 收单：" + itemList.get(position).getRate_list().get(0).getRate());// 收单费率
            // For example, a cashout of 2 is shown as "* 提款(元)：2/笔".
            holder.cashout.setText("* 提款(元)：" + itemList.get(position).getRate_list().get(0).getCashout() + "/笔");// 提款费率

        }
    }

    /**
     * Caches the seven child views of one inflated row, so getView looks them up only when a row
     * is first created.
     */
    class ViewHolder {

        public ImageView img;
        public TextView audit_desc, name, fail_reason, type, rate, cashout;

        ViewHolder(View v) {
            img = v.findViewById(R.id.image_business_img);
            audit_desc = v.findViewById(R.id.button_business_audit_desc);
            name = v.findViewById(R.id.text_business_name);
            fail_reason = v.findViewById(R.id.text_business_fail_reason);
            type = v.findViewById(R.id.text_business_type);
            rate = v.findViewById(R.id.text_business_rate);
            cashout = v.findViewById(R.id.text_business_cashout);
        }
    }

}
