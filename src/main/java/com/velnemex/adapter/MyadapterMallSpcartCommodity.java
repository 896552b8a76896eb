/*
 * Binds shopping-cart rows from a caller-owned list of cart items and reports what the user does
 * through OnCommodityListener instead of changing the data itself. The mode given at construction
 * picks between a browse layout and an edit layout, and in edit mode whether the delete button is
 * shown. Check state is read from a map shared with the caller and keyed by cart id, where a
 * present key means checked. The adapter only reads that map, so after a refresh the icon shows
 * whatever the listener's owner has stored there. Quantity, delete and spec taps are sent out as
 * codes through onCommodityChange and onComobineChange.
 */
package com.velnemex.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnemex.info.MyinfoMallSpcartCommodity;
import com.velnemex.micromall.R;
import com.velnemex.utils.Tools;
import com.velnemex.utils.ToolsImage;

import java.util.ArrayList;
import java.util.HashMap;

public class MyadapterMallSpcartCommodity extends BaseAdapter {

    /**
     * Kept so that a row tap in browse mode can open the product page.
     */
    private Context context;
    private LayoutInflater inflater;
    /**
     * Held by reference, so changes the caller makes to this list show up after
     * notifyDataSetChanged; getCount and getView both read it by position.
     */
    private ArrayList<MyinfoMallSpcartCommodity> listGoods;
    /**
     * Keyed by cart id; only whether a key is present is read here, and the Double values are
     * never used.
     */
    private HashMap<String, Double> mapCheck;
    private int mode;// 0浏览 1编辑(可删除) 其他编辑(不可删除)

    public MyadapterMallSpcartCommodity(
            Context context,
            int mode,
            ArrayList<MyinfoMallSpcartCommodity> listGoods,
            HashMap<String, Double> mapCheck
    ) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.mode = mode;
        this.listGoods = listGoods;
        this.mapCheck = mapCheck;
    }

    @Override
    public int getCount() {
        return listGoods.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int pos, View view, ViewGroup parent) {

        final ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.list_mall_spcart_commodity, null);
            initView(view, holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        final MyinfoMallSpcartCommodity info = listGoods.get(pos);

        final String goods_id = info.getGood_id();
        final String cart_id = info.getCart_id();

        String image = info.getTbimage();
        ToolsImage.setImage(image, holder.image);

        // The shown count is the stored quantity plus the pending change; for example, quantity 2
        // with changeNum 1 shows "x3" and "3". The same value drives the check amount and the
        // limit on the minus button.
        final int strNum = info.getQuantity() + info.getChangeNum();
        holder.textNum.setText("x" + strNum);
        holder.editTextNum.setText("" + strNum);

        holder.textName.setText(info.getGood_name());

        double price = info.getPrice();
        Tools.setPrice(holder.textPrice, price);

        // A pending spec change takes priority: its id is used when non-empty, otherwise the
        // item's own sku id. In both branches sku_id ends up equal to spec_id.
        String spec_id = info.getChangeComobineId();
        String sku_id;
        if (TextUtils.isEmpty(spec_id)) {
            spec_id = info.getSku_id();
            sku_id = spec_id;
        } else sku_id = spec_id;

        // Same fallback for the label: the changed combination text if there is one, otherwise the
        // original spec text.
        String comobine = info.getChangeComobineStr();
        if (TextUtils.isEmpty(comobine)) comobine = info.getSpec();

        // Mode 0 shows only the browse layout. Any other mode shows the edit layout, and only mode
        // 1 shows the delete button.
        if (mode == 0) {
            holder.layoutSee.setVisibility(View.VISIBLE);
            holder.layoutEdit.setVisibility(View.GONE);
        } else {
            holder.layoutSee.setVisibility(View.GONE);
            holder.layoutEdit.setVisibility(View.VISIBLE);
            if (mode == 1) {
                holder.editbtnDel.setVisibility(View.VISIBLE);
            } else {
                holder.editbtnDel.setVisibility(View.GONE);
            }
        }

        // Presence in the map means checked. Both branches set an icon, so a recycled row never
        // keeps the previous item's check state.
        if (mapCheck.containsKey(cart_id)) {
            holder.imageCheck.setImageResource(R.drawable.icon_shopping_check_no);
        } else {
            holder.imageCheck.setImageResource(R.drawable.icon_shopping_check_off);
        }

        // The spec text and its edit button are hidden when either the sku id or the spec text is
        // empty. The button uses INVISIBLE so it keeps its space, while the text uses GONE.
        if (TextUtils.isEmpty(sku_id) || TextUtils.isEmpty(comobine)) {
            holder.editBtnComobine.setVisibility(View.INVISIBLE);
            holder.textComobine.setVisibility(View.GONE);
            holder.textComobine.setText("");
            holder.editTextComobine.setText("");
        } else {
            holder.textComobine.setVisibility(View.VISIBLE);
            holder.editBtnComobine.setVisibility(View.VISIBLE);
            holder.textComobine.setText(comobine);
            holder.editTextComobine.setText(comobine);
        }

        final ViewHolder checkHolder = holder;
        holder.imageCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a listener the tap does nothing at all, not even the icon change.
                if (onCommodityListener == null) return;

                // The reported amount is the shown count times the unit price; for example, 3 at
                // 9.5 gives 28.5. It is sent on both check and uncheck, so the receiver can add it
                // or subtract it.
                double discount = strNum * price;

                // The icon is flipped at once and the opposite of the map's current state is
                // reported; the map itself is not updated here.
                if (mapCheck.containsKey(cart_id)) {
                    checkHolder.imageCheck.setImageResource(R.drawable.check_green_off);
                    onCommodityListener.onCommodityCheck(
                            pos,
                            cart_id,
                            false,
                            discount
                    );
                } else {
                    checkHolder.imageCheck.setImageResource(R.drawable.check_green_on);
                    onCommodityListener.onCommodityCheck(
                            pos,
                            cart_id,
                            true,
                            discount
                    );
                }
            }
        });

        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only browse mode opens the product page; in the edit modes a tap on the row is
                // ignored.
                if (mode == 0) {
                    Tools.toCommodity(MyadapterMallSpcartCommodity.this.context, goods_id);
                }
            }
        });
        holder.layout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A long press in browse mode sends the same edit code 2 as the delete button.
                // A handled long press returns true so the click does not also fire.
                if (mode == 0 && null != onCommodityListener) {
                    onCommodityListener.onCommodityChange(pos, cart_id, 2);
                    return true;
                }
                return false;
            }
        });

        holder.editBtnSub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Minus is only sent while the shown count is above 1, so this button never asks
                // for a count below 1.
                if (null != onCommodityListener && strNum > 1) {
                    onCommodityListener.onCommodityChange(pos, cart_id, -1);
                }
            }
        });
        holder.editTextNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != onCommodityListener) {
                    // Code 0 is sent when the number itself is tapped. It is kept apart from -1
                    // for minus, 1 for plus and 2 for delete.
                    onCommodityListener.onCommodityChange(pos, cart_id, 0);
                }
            }
        });
        holder.editBtnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != onCommodityListener) {
                    onCommodityListener.onCommodityChange(pos, cart_id, 1);
                }
            }
        });
        // Copied into a final local so the anonymous listener can capture it, because sku_id is
        // assigned in two branches.
        final String sku = sku_id;
        holder.editBtnComobine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks the sku again at tap time, even though the button is already hidden above
                // when the sku is empty.
                if (TextUtils.isEmpty(sku)) return;
                if (null != onCommodityListener) {
                    onCommodityListener.onComobineChange(pos, goods_id, sku);
                }
            }
        });
        holder.editbtnDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != onCommodityListener) {
                    onCommodityListener.onCommodityChange(pos, cart_id, 2);
                }
            }
        });

        return view;
    }

    /**
     * 初始化控件
     *
     * @param view   View
     * @param holder ViewHolder
     */
    private void initView(View view, ViewHolder holder) {

        holder.layout = view.findViewById(R.id.list_mall_spcart_commodity_layout);
        holder.imageCheck = view.findViewById(R.id.list_mall_spcart_commodity_check);

        holder.image = view.findViewById(R.id.list_mall_spcart_commodity_image);

        holder.layoutSee = view.findViewById(R.id.list_mall_spcart_commodity_see);
        holder.textName = view.findViewById(R.id.list_mall_spcart_commodity_name);
        holder.textComobine = view.findViewById(R.id.list_mall_spcart_commodity_comobine);
        holder.textPrice = view.findViewById(R.id.list_mall_spcart_commodity_price);
        holder.textNum = view.findViewById(R.id.list_mall_spcart_commodity_num);

        holder.layoutEdit = view.findViewById(R.id.list_mall_spcart_commodity_edit);
        holder.editBtnSub = view.findViewById(R.id.list_mall_spcart_commodity_edit_sub);
        holder.editTextNum = view.findViewById(R.id.list_mall_spcart_commodity_edit_num);
        holder.editBtnAdd = view.findViewById(R.id.list_mall_spcart_commodity_edit_add);
        holder.editTextComobine = view.findViewById(R.id.list_mall_spcart_commodity_edit_comobine);
        holder.editBtnComobine = view.findViewById(R.id.list_mall_spcart_commodity_edit_comobine_layout);
        holder.editbtnDel = view.findViewById(
                R.id.list_mall_spcart_commodity_edit_del);
        view.setTag(holder);
    }

    /**
     * Caches a row's child views, so rebinding a recycled row does not repeat the findViewById
     * lookups.
     */
    private class ViewHolder {
        /**
         * 最外围布局
         */
        View layout;
        /**
         * 选择框
         */
        ImageView imageCheck;
        /**
         * 图片
         */
        ImageView image;
        /**
         * 浏览模式
         */
        View layoutSee;
        /**
         * 名称
         */
        TextView textName;
        /**
         * 组合
         */
        TextView textComobine;
        /**
         * 价格
         */
        TextView textPrice;
        /**
         * 数量浏览
         */
        TextView textNum;
        /**
         * 编辑模式(含组合、删除)
         */
        View layoutEdit;
        View editBtnSub;
        TextView editTextNum;
        View editBtnAdd;
        TextView editTextComobine;
        View editBtnComobine;
        View editbtnDel;
    }

    /* -------------- 接口回调：监听点击 -------------- */
    private OnCommodityListener onCommodityListener;

    /**
     * Can be set or replaced at any time. Each handler reads the field when it is tapped, and each
     * one that calls it checks for null first, so taps made before it is set are ignored.
     */
    public void setOnCommodityListener(OnCommodityListener onCommodityListener) {
        this.onCommodityListener = onCommodityListener;
    }

    /**
     * In onCommodityChange, edit is -1 for minus, 0 when the number is tapped, 1 for plus and 2
     * for delete (the delete button, or a long press in browse mode). The discount is the row's
     * shown count times its unit price.
     */
    public interface OnCommodityListener {
        /**
         * 编辑数量
         */
        void onCommodityChange(int pos, String cartId, int edit);

        /**
         * 选择商品
         */
        void onCommodityCheck(int pos, String cartId, boolean check, double discount);

        /**
         * 编辑组合
         */
        void onComobineChange(int pos, String goodsId, String spec);
    }
}
