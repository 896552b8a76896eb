/*
 * Lists store goods with price, brokerage, sales, favourites and stock, plus badges for the home,
 * recommended and taken-down flags. setEdit switches an edit mode that shows a checkbox per row;
 * the check state lives on each item, so it survives view recycling, and changes go to the OnCheck
 * callback with the row position and goods id. Outside edit mode a row tap asks the callback to
 * manage the item, while an image tap opens the price-change screen for a result.
 */
package com.velnemex.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnemex.activity.index.View.IndexStore.StoreGoodsPriceChangeActivity;
import com.velnemex.info.MyinfoIndexCommodity;
import com.velnemex.micromall.R;
import com.velnemex.utils.ToolsImage;
import com.velnemex.base.tools.ToolsToast;

import java.util.ArrayList;

public class MyadapterIndexCommodity extends BaseAdapter {

    private Context context;
    private ArrayList<MyinfoIndexCommodity> list;
    private LayoutInflater inflater;

    public MyadapterIndexCommodity(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        list = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    /**
     * Swaps in the caller's list and redraws.
     */
    public void notifyDataChanged(ArrayList<MyinfoIndexCommodity> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Swaps the list without redrawing; getCount reports the new size at once but rows stay stale
     * until notifyDataSetChanged runs.
     */
    public void notifyData(ArrayList<MyinfoIndexCommodity> list) {
        this.list = list;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * Shared by every row: decides checkbox visibility and what a row tap does.
     */
    private boolean isEdit;

    /**
     * Leaving edit mode clears the check on every item, so the next session starts with none
     * ticked; entering keeps the stored states.
     */
    public void setEdit(boolean isEdit) {
        this.isEdit = isEdit;
        if (!this.isEdit) {
            //结束编辑后就取消全部已选择的
            for (int pos = 0, size = list.size(); pos < size; ++pos) {
                list.get(pos).setCheck(false);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int pos, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.list_index_store_commodity, null);
            holder.lay = view.findViewById(R.id.list_index_store_com_lay);
            holder.chk = (CheckBox) view.findViewById(R.id.list_index_store_com_check);
            holder.img = (ImageView) view.findViewById(R.id.list_index_store_com_image);
            holder.nam = (TextView) view.findViewById(R.id.list_index_store_com_name);
            holder.pri = (TextView) view.findViewById(R.id.list_index_store_com_pri);
            holder.bro = (TextView) view.findViewById(R.id.list_index_store_com_bro);
            holder.sal = (TextView) view.findViewById(R.id.list_index_store_com_sal);
            holder.col = (TextView) view.findViewById(R.id.list_index_store_com_col);
            holder.stock = (TextView) view.findViewById(R.id.list_index_store_com_stock);
            holder.in_index = view.findViewById(R.id.image_shop_in_index);
            holder.recommand = view.findViewById(R.id.image_shop_recommand);
            holder.down = view.findViewById(R.id.text_shop_showdown);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        final MyinfoIndexCommodity info = list.get(pos);

        ToolsImage.setImage(info.getDbgd_tbimage(), holder.img);
        holder.nam.setText(info.getDbgd_name());
        holder.pri.setText("售价:" + info.getDbgd_price());
        holder.bro.setText("佣金:" + info.getDbgd_total_brokerage());
        holder.sal.setText("销量:" + info.getDbgd_sold_num());
        holder.col.setText("收藏:" + info.getDbgd_collect_count());
        holder.stock.setText("剩余:" + info.getStock());

        if (isEdit) {
            holder.chk.setVisibility(View.VISIBLE);
        } else {
            holder.chk.setVisibility(View.GONE);
        }

        // A badge shows only for the exact string "1"; null or any other value hides it.
        holder.in_index.setVisibility("1".equals(info.getIn_index()) ? View.VISIBLE : View.GONE);
        holder.recommand.setVisibility("1".equals(info.getRecommand()) ? View.VISIBLE : View.GONE);
        holder.down.setVisibility("1".equals(info.getDown()) ? View.VISIBLE : View.GONE);

        holder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taken-down goods stop here with a toast instead of opening the screen.
                if ("1".equals(info.getDown())) {
                    ToolsToast.showLongToast(context, "该商品不存在,或已下架");
                    return;
                }
                // The result returns to the hosting Activity under request code 66; context must
                // be an Activity or the cast throws ClassCastException.
                Intent intent = new Intent();
                intent.putExtra("ID", info.getGoods_id());
                intent.setClass(context, StoreGoodsPriceChangeActivity.class);
                ((Activity) context).startActivityForResult(intent, 66);
                ((Activity) context).overridePendingTransition(
                        com.example.kotilnbase.R.anim.in_from_left, com.example.kotilnbase.R.anim.out_to_right);
            }
        });

        // 复用的视图上旧的监听器不能收到这次的勾选状态
        holder.chk.setOnCheckedChangeListener(null);
        // Restores this item's own state on the recycled checkbox before the new listener is
        // attached.
        holder.chk.setChecked(info.isCheck());
        holder.chk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                // With no callback set, a user tick changes the checkbox but not the item's stored
                // state, so it is lost when the row is redrawn.
                if (onCheck != null) {
                    info.setCheck(checked);
                    onCheck.onCheck(pos, info.getGoods_id(), checked);
                }
            }
        });

        // In edit mode a row tap flips the item's state and mirrors it on the checkbox; otherwise
        // it hands the goods id and image to onManage.
        holder.lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isEdit) {
                    info.setCheck(!info.isCheck());
                    holder.chk.setChecked(info.isCheck());
                    if (onCheck != null) {
                        onCheck.onCheck(pos, info.getGoods_id(), info.isCheck());
                    }
                } else {
                    if (onCheck != null) {
                        onCheck.onManage(pos, info.getGoods_id(), info.getDbgd_tbimage());
                    }
                }
            }
        });

        return view;
    }

    private class ViewHolder {
        View lay;
        CheckBox chk;
        ImageView img;
        TextView nam, pri, bro, sal, col, stock;
        View in_index, //推荐首页
                recommand, //热销
                down; // 已下架
    }

    /**
     * Read at event time, so it can be set after rows are drawn.
     */
    private OnCheck onCheck;

    public interface OnCheck {
        void onCheck(int position, String id, boolean isCheck);

        void onManage(int position, String goodsId, String bgd_tbimage);
    }

    public void setOnCheckListener(OnCheck onCheck) {
        this.onCheck = onCheck;
    }
}
