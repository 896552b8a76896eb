/*
 * Drives the cart list with two row types: shop rows, each hosting a nested
 * MyadapterMallSpcartCommodity for its goods, then rows for invalid items. Lists and the selection
 * map arrive through the notify methods. getView reads them to draw the shop check icon, the edit
 * label and the nested list, and builds a new goods adapter on every bind. User actions on shops,
 * goods and invalid items go to the OnShopListener, which receives the shop's row position.
 * shopCheck and shopEdit also restyle the visible goods views directly.
 */
package com.velnemex.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnemex.activity.mall.MallSpcartActivity;
import com.velnemex.activity.mall.View.MallShopActivity2;
import com.velnemex.info.MyinfoMallSpcart;
import com.velnemex.info.MyinfoMallSpcartCommodity;
import com.velnemex.info.MyinfoMallSpcartLose;
import com.velnemex.micromall.R;
import com.velnemex.utils.ToolsImage;
import com.velnemex.base.tools.ToolsToast;
import com.wsm.view.MyListView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Cart list. Rows 0 to list.size()-1 are shops, each showing its own nested goods list. The rows
 * after them are invalid items from listLose. mapCheck holds, per shop id, the goods currently
 * selected.
 */
public class MyadapterMallSpcart extends BaseAdapter {

    /**
     * getViewTypeCount returns 2, so ListView only recycles a row into a row of the same type.
     * This lets one holder class carry either layout's views.
     */
    private static final int TYPE = 0;
    private static final int TYPE_LOSE = 1;

    /**
     * The constructor casts its Context to this activity, so any other Context throws
     * ClassCastException.
     */
    private MallSpcartActivity context;
    private LayoutInflater inflater;

    private ArrayList<MyinfoMallSpcart> list;                       // 购物车首页数据
    private ArrayList<MyinfoMallSpcartLose> listLose;                  // 失效数据
    private HashMap<String, HashMap<String, Double>> mapCheck;      // 商品是否被选中 key:shopId

    /**
     * shopCheck and shopEdit skip their work while this is null, but the goods callbacks and the
     * long-press delete call it without a check.
     */
    private OnShopListener onShopListener;

    public MyadapterMallSpcart(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = (MallSpcartActivity) context;
        list = new ArrayList<MyinfoMallSpcart>();
        listLose = new ArrayList<MyinfoMallSpcartLose>();
        mapCheck = new HashMap<String, HashMap<String, Double>>();
    }

    /**
     * These setters replace references and refresh without copying or null checks, and getCount
     * reads both lists.
     */
    public void notifyDataChanged(ArrayList<MyinfoMallSpcart> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void notifyLoseChanged(ArrayList<MyinfoMallSpcartLose> listLose) {
        this.listLose = listLose;
        notifyDataSetChanged();
    }

    public void notifyDataChanged(ArrayList<MyinfoMallSpcart> list, ArrayList<MyinfoMallSpcartLose> listLose) {
        this.list = list;
        this.listLose = listLose;
        notifyDataSetChanged();
    }

    /**
     * getView reads this map on the next bind to choose each shop's icon and to give each nested
     * adapter its shop's inner map.
     */
    public void notifyCheck(HashMap<String, HashMap<String, Double>> mapCheck) {
        this.mapCheck = mapCheck;
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int pos, View convertView, ViewGroup parent) {
        // The type is taken from the position before inflating, so a new row gets its type's
        // layout. A recycled convertView already has the matching layout and holder.
        int type = getItemViewType(pos);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();

            // 加载布局
            if (type == TYPE) {
                convertView = inflater.inflate(R.layout.list_mall_spcart, null);
                holder.btnShop = convertView.findViewById(R.id.list_mall_spcart_shop);
                holder.imageCheck = (ImageView) convertView.findViewById(R.id.list_mall_spcart_check);
                holder.textShopname = (TextView) convertView.findViewById(R.id.list_mall_spcart_shopname);
                holder.textEdit = (TextView) convertView.findViewById(R.id.list_mall_spcart_edit);
                holder.listview = (MyListView) convertView.findViewById(R.id.list_mall_spcart_listview);
            } else {
                convertView = inflater.inflate(R.layout.list_mall_spcart_lose, null);
                // This id comes from the com.galsara.sdk R class, not the app's R. The lose layout
                // must contain a view with that same id.
                holder.image = (ImageView) convertView.findViewById(com.galsara.sdk.R.id.image);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.spec = (TextView) convertView.findViewById(R.id.spec);
            }

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (type == TYPE) {
            // pos is also the index into list because shop rows come before all invalid rows.
            MyinfoMallSpcart spcart = list.get(pos);
            final String shopId = spcart.getStore_id();
            holder.textShopname.setText(spcart.getStore_name());

            // The holder, shopId, mode and goods list are final so the listeners below act on this
            // bind's shop. The listeners are set again on every bind because the row may be
            // recycled for another shop.
            final ViewHolder vh = holder;
            // 模块编辑状态
            final int mode = spcart.getMode();

            // 商品数据
            final ArrayList<MyinfoMallSpcartCommodity> listCommodity = spcart.getGood();
            // A shop counts as fully selected when its inner map has as many entries as the shop
            // has goods. With 3 goods, 3 entries show icon_shopping_check_no and 2 entries show
            // icon_shopping_check_off. A shop missing from mapCheck shows icon_shopping_check_off,
            // and its goods adapter gets a new empty map that is not added to mapCheck.
            MyadapterMallSpcartCommodity adapterCommodity;

            // 判断选中
            if (mapCheck.containsKey(shopId)) {
                HashMap<String, Double> mapCommodity = mapCheck.get(shopId);
                if (mapCommodity.size() == listCommodity.size()) {
                    holder.imageCheck.setImageResource(R.drawable.icon_shopping_check_no);
                } else {
                    holder.imageCheck.setImageResource(R.drawable.icon_shopping_check_off);
                }
                adapterCommodity = new MyadapterMallSpcartCommodity(context, mode, listCommodity, mapCommodity);
            } else {
                holder.imageCheck.setImageResource(R.drawable.icon_shopping_check_off);
                adapterCommodity = new MyadapterMallSpcartCommodity(context, mode, listCommodity, new HashMap<String, Double>());
            }

            // 店铺是否选中
            holder.imageCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shopCheck(vh, shopId, listCommodity, pos);
                }
            });

            // 点击店铺信息
            holder.btnShop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In mode 2 the shop cannot be opened and only a toast appears; any other mode
                    // starts MallShopActivity2 with the shop id.
                    if (2 == mode) {
                        ToolsToast.showLongToast("请点击右上角完成哦！");
                    } else {
                        Intent intent = new Intent(context, MallShopActivity2.class);
                        intent.putExtra("shopId", shopId);
                        context.startActivity(intent);
                    }
                }
            });

            // 模块状态
            if (2 == mode) {
                // 隐藏编辑按钮
                holder.textEdit.setVisibility(View.GONE);
            } else {
                // 显示编辑按钮
                holder.textEdit.setVisibility(View.VISIBLE);

                // 模块编辑状态
                if (1 == mode) {
                    // 编辑状态
                    holder.textEdit.setText("完成");
                } else {
                    // 普通状态
                    holder.textEdit.setText("编辑");
                }
            }

            // 模块编辑状态
            holder.textEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shopEdit(vh, mode, listCommodity, pos);
                }
            });

            // 监听商品
            adapterCommodity.setOnCommodityListener(new MyadapterMallSpcartCommodity.OnCommodityListener() {
                @Override
                public void onCommodityCheck(int posCommodity, String commodityId,
                        boolean add, double money) {
                    // Goods events are passed on with this shop's row position added, plus its
                    // shop id for selection changes.
                    onShopListener.onCommodityCheck(pos, shopId, posCommodity, commodityId,
                            add, money);
                }

                @Override
                public void onCommodityChange(int posCommodity, String commodityId,
                        int number) {
                    onShopListener.onCommodityChange(pos, posCommodity, commodityId,
                            number);
                }

                @Override
                public void onComobineChange(int posCommodity, String commodityId,
                        String combineId) {
                    onShopListener.onComobineChange(pos, posCommodity, commodityId,
                            combineId);

                }
            });

            // 列表集合
            if (holder.listview != null) {
                // A new adapter is set on every bind, so the nested list is rebuilt from this
                // bind's goods, mode and selection map.
                holder.listview.setAdapter(adapterCommodity);
            }
        } else {
            // 失效商品位置：位置 - 店铺数量
            final int index = pos - list.size();
            // 失效商品
            final MyinfoMallSpcartLose indexL = listLose.get(index);
            // index counts past the shop rows: with 2 shops, row 3 shows listLose item 1.
            ToolsImage.setImage(indexL.getTbimage(), holder.image);
            holder.name.setText(indexL.getGood_name());
            holder.spec.setText(indexL.getSpec());

            // A tap only shows a toast that invalid goods have no detail view; a long press asks
            // the listener to delete the item.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToolsToast.showToast("抱歉！失效商品无法查看详情");
                }
            });

            convertView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The index passed is into listLose, not the adapter position.
                    onShopListener.onLoseDel(index, indexL.getCart_id());
                    // Returning true consumes the long press, so no click follows it.
                    return true;
                }
            });
        }

        return convertView;
    }

    /**
     * 店铺选中
     *
     * @param holder    店铺视图
     * @param shopId    店铺
     * @param list      商品列表
     * @param pos       店铺位置
     */
    private void shopCheck(ViewHolder holder, String shopId,
            ArrayList<MyinfoMallSpcartCommodity> list, int pos) {
        Log.e("", "店铺勾选___" + mapCheck.containsKey(shopId));
        // With no listener, nothing happens. A shop in mapCheck with all goods selected is
        // reported as deselected and gets check_green_off. A partly selected shop is reported as
        // selected and gets check_green_on. A shop missing from mapCheck is reported as selected,
        // and each of its goods rows gets check_green_on at once, without waiting for a rebind.
        // These drawables last until the next getView, which sets the icon_shopping_check ones.
        if (onShopListener != null) {
            if (mapCheck.containsKey(shopId)) {
                // 所有商品是否全部选中
                HashMap<String, Double> mapCommodity = mapCheck.get(shopId);
                Log.e("", mapCommodity.size() + "___" + list.size());
                if (mapCommodity.size() == list.size()) {
                    // 全部选中：取消选中
                    holder.imageCheck.setImageResource(R.drawable.check_green_off);

                    onShopListener.onShopCheck(pos, shopId, false);
                } else {
                    // 未全部选中：选中
                    onShopListener.onShopCheck(pos, shopId, true);

                    holder.imageCheck.setImageResource(R.drawable.check_green_on);
                }
            } else {
                // 无：全部选中
                onShopListener.onShopCheck(pos, shopId, true);

                holder.imageCheck.setImageResource(R.drawable.check_green_on);

                // 全部选中
                for (int i = 0, len = list.size(); i < len; i++) {
                    // Relies on goods i being child i of the nested list.
                    View view = holder.listview.getChildAt(i);
                    ImageView imageCheck = (ImageView) view.findViewById(
                            R.id.list_mall_spcart_commodity_check);
                    imageCheck.setImageResource(R.drawable.check_green_on);
                }
            }
        }
    }

    /**
     * 模块编辑状态
     *
     * @param holder    店铺视图
     * @param mode      当前编辑状态
     * @param list      商品列表
     * @param pos       店铺位置
     */
    private void shopEdit(ViewHolder holder, int mode,
            ArrayList<MyinfoMallSpcartCommodity> list, final int pos) {
        // With no listener, nothing happens. mode is the value captured at the last bind and
        // decides the toggle direction. The new mode goes only to onShopChange, so the next click
        // goes the other way only after a rebind with the shop's updated mode. Goods views are
        // switched directly by child index, so the change shows before any rebind.
        if (onShopListener != null) {
            if (mode == 1) {
                // 切换到普通状态
                holder.textEdit.setText("编辑");
                onShopListener.onShopChange(pos, 0);

                // Back to normal mode: each goods row shows its see view, hides its edit view and
                // collapses text_spcart_view.
                for (int i = 0, len = list.size(); i < len; i++) {
                    View view = holder.listview.getChildAt(i);
                    View s = view.findViewById(R.id.list_mall_spcart_commodity_see);
                    View e = view.findViewById(R.id.list_mall_spcart_commodity_edit);
                    s.setVisibility(View.VISIBLE);
                    e.setVisibility(View.GONE);

                    View vt = view.findViewById(R.id.text_spcart_view);
                    vt.setVisibility(View.GONE);

                }
            } else {
                // 切换到编辑状态
                holder.textEdit.setText("完成");
                onShopListener.onShopChange(pos, 1);

                // Into edit mode: the edit and delete views appear. text_spcart_view becomes
                // INVISIBLE, keeping its space, where normal mode collapses it.
                for (int i = 0, len = list.size(); i < len; i++) {
                    View view = holder.listview.getChildAt(i);
                    View s = view.findViewById(R.id.list_mall_spcart_commodity_see);
                    View e = view.findViewById(R.id.list_mall_spcart_commodity_edit);
                    View d = view.findViewById(R.id.list_mall_spcart_commodity_edit_del);
                    s.setVisibility(View.GONE);
                    e.setVisibility(View.VISIBLE);
                    d.setVisibility(View.VISIBLE);

                    View vt = view.findViewById(R.id.text_spcart_view);
                    vt.setVisibility(View.INVISIBLE);
                }
            }
        }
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
    public int getCount() {
        return list.size() + listLose.size();
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions below the shop count are shops. With 2 shops and 3 invalid items, positions
        // 0–1 are TYPE and 2–4 are TYPE_LOSE.
        if (position < list.size()) {
            return TYPE;
        } else {
            return TYPE_LOSE;
        }
    }

    /**
     * Must be set before goods or long-press events fire, since those paths call the listener
     * without a null check.
     */
    public void setOnShopListener(OnShopListener onShopListener) {
        this.onShopListener = onShopListener;
    }

    /**
     * Callbacks to the adapter's owner. Shop positions are adapter row positions, which equal
     * indexes into the shop list. The adapter changes none of its own data before calling them, so
     * the owner pushes new state back through the notify methods.
     */
    public interface OnShopListener {
        /**
         * 店铺模块选中
         *
         * @param pos       店铺模块位置
         * @param shopId    店铺ID
         * @param add       是否选中
         */
        void onShopCheck(int pos, String shopId, boolean add);

        /**
         * 店铺模块编辑状态
         *
         * @param pos       店铺模块位置
         * @param mode      模块编辑状态 0:普通状态  1:编辑状态
         */
        void onShopChange(int pos, int mode);

        /**
         * 商品选中
         *
         * @param posShop       店铺位置
         * @param shopId         店铺ID
         * @param posCommodity  商品位置
         * @param commodityId    商品ID
         * @param checked        选中状态
         * @param money          商品金额
         */
        void onCommodityCheck(int posShop, String shopId, int posCommodity,
                String commodityId, boolean checked, double money);

        /**
         * 商品添加或减少
         *
         * @param posShop       店铺位置
         * @param posCommodity  商品位置
         * @param commodityId 商品ID
         * @param number        商品数量
         */
        void onCommodityChange(int posShop, int posCommodity, String commodityId,
                int number);

        /**
         * 套餐变更
         *
         * @param posShop       店铺位置
         * @param posCommodity  商品位置
         * @param commodityId 商品ID
         * @param combineId     套餐ID
         */
        void onComobineChange(int posShop, int posCommodity, String commodityId,
                String combineId);

        /**
         * 删除失效商品
         *
         * @param pos    失效商品位置
         * @param loseId 失效商品购物车ID
         */
        void onLoseDel(int pos, String loseId);
    }

    /**
     * One holder class serves both layouts; only the fields for the row's own type are set, and
     * the rest stay null.
     */
    private class ViewHolder {
        View view;

        // 失效商品
        ImageView image;
        TextView name;
        TextView spec;

        // 店铺信息
        TextView textEdit;                  // 编辑
        TextView textShopname;              // 店铺名
        ImageView imageCheck;               // 是否选中
        View btnShop;                       // 店铺信息
        MyListView listview;
    }

}
