/*
 * Shows the shopping cart as a paged list with a bottom bar for checkout or deletion, keeps a
 * running total for the checked rows, and sends each change to the cart endpoints. init wires the
 * views and buttons, then initData fetches page 1, and initShoppingCartArray builds two adapters
 * over the same rows: one for normal mode, which also pages, and one for edit mode. Checkbox and
 * plus/minus taps go through onItemChildClickListener to singleSel and clickNum, which update num,
 * checkPrice, checkCredit and cartIDs. Checkout and delete join the cartIDs values into a comma
 * list, and every delete reloads from page 1. When cart paging ends, a footer with a two-column
 * grid of fav_goods items is added, paged by footPage through its own button.
 */
package com.velnemex.cart;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.socks.library.KLog;
import com.velnemex.tools.ToolsDialog;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.repayment.http.ToolsHttpCallback;
import com.velnemex.all.wannoo.sputil.SPUtil;
import com.velnemex.repayment.BaseFragment;
import com.velnemex.cart.adapter.RrgAdapterShoppingCart;
import com.velnemex.cart.adapter.RrgAdapterShoppingFoot;
import com.velnemex.cart.info.RrgInfoCardEdit;
import com.velnemex.cart.info.RrgInfoCartFoot;
import com.velnemex.cart.info.RrgInfoShoppingCart;
import com.velnemex.micromall.R;
import com.velnemex.order_jf.OrderConfirmActivity;
import com.velnemex.tools.ToolsActivity;
import com.velnemex.tools.ToolsCalculate;
import com.velnemex.tools.ToolsNum;
import com.velnemex.tools.ToolsSkip;
import com.velnemex.base.tools.ToolsToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购物车
 */

public class RrgShoppingCartFragment extends BaseFragment {
    /**
     * Read only in init to reveal rrg_cart_black, so setShowBlack has an effect only if it is
     * called before init runs.
     */
    private boolean showBlack;
    private SwipeRefreshLayout rrgSwipe;
    /**
     * Both adapters are rebuilt on every load over the same row list. Adapter 1 is shown in normal
     * mode and owns load-more, and adapter 2 is shown in edit mode. Checked state is written to
     * both, so switching modes keeps the selection.
     */
    private RrgAdapterShoppingCart rrgAdapterShoppingCart1, rrgAdapterShoppingCart2;
    private ImageView selImg;
    private TextView selText;
    private TextView allPrice;
    private TextView rrgEdit;
    private TextView mOrderConfirm;
    private TextView mGoodsDelete;
    /**
     * True while edit mode is on, that is, while adapter 2 and the delete button are shown.
     */
    private boolean isEdit;
    private LinearLayout rrgSelBar;
    private boolean isNotify = true;
    /**
     * Raised or lowered by one on each checkbox tap in singleSel, and set back to 0 on each load.
     */
    private int num; //已选数量
    /**
     * Running sum of price × quantity over the checked rows, kept as a string for ToolsCalculate.
     * A plus or minus tap on a checked row moves it by one unit price.
     */
    private String checkPrice = "0"; //选中的价钱
    /**
     * Same rule as checkPrice, but for credit × quantity.
     */
    private String checkCredit = "0"; //选中的积分
    /**
     * Cart page last requested. initData sends it as it stands, initLoadMore raises it first, and
     * refresh and delete set it back to 1.
     */
    private int page = 1;
    /**
     * Footer page last requested. initFooterLoadMore raises it before sending, so after a refresh
     * sets it to 0 the next footer request asks for page 1.
     */
    private int footPage;
    private RecyclerView shoppingArray;
    /**
     * Holds the cart_list payload of the latest quantity edit, and is emptied on each load.
     */
    private JSONArray cartJsonArray = new JSONArray();
    /**
     * Scratch buffer for the comma-joined cart ids. Checkout and delete fill it from cartIDs and
     * empty it after use, so the next tap starts clean.
     */
    private StringBuffer cartID = new StringBuffer();
    /**
     * Checked rows, keyed by list position with their cart_id as the value. The position key is
     * what lets an uncheck remove the right entry.
     */
    private HashMap<Integer, String> cartIDs = new HashMap<>();

    public void setShowBlack(boolean showBlack) {
        this.showBlack = showBlack;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.rrg_fragment_shopping_cart;
    }

    @Override
    protected void init() {
        if (showBlack) {
            inflate.findViewById(R.id.rrg_cart_black).setVisibility(View.VISIBLE);
        }
        rrgSwipe = (SwipeRefreshLayout) inflate.findViewById(R.id.rrg_swipe);
        selImg = (ImageView) inflate.findViewById(R.id.rrg_sel_img);
        selText = (TextView) inflate.findViewById(R.id.rrg_sel_text);
        rrgSelBar = (LinearLayout) inflate.findViewById(R.id.rrg_sel_bar);
        allPrice = (TextView) inflate.findViewById(R.id.rrg_all_price);
        shoppingArray = (RecyclerView) inflate.findViewById(R.id.rrg_shopping_array);
        mGoodsDelete = (TextView) inflate.findViewById(R.id.kagj_goods_delete);
        mOrderConfirm = (TextView) inflate.findViewById(R.id.kagj_order_confirm);
        //编辑或保存
        rrgEdit = (TextView) inflate.findViewById(R.id.rrg_edit);
        // The label names the action the next tap will take. It reads "编辑" in normal mode and "保存"
        // while editing, and it is set from the old isEdit value before the flip below.
        rrgEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEdit) {
                    //由保存变为编辑
                    rrgEdit.setText("编辑");
                } else {
                    //由编辑变为保存
                    rrgEdit.setText("保存");

                }
                // Assigns the flipped flag and branches on its new value. Edit mode swaps in
                // adapter 2, shows delete and hides checkout. INVISIBLE on the total keeps its
                // space, so the bar doesn't shift.
                if (isEdit = !isEdit) {
                    //编辑状态为true，保存状态为false
                    //适配器设为第二个
                    shoppingArray.setAdapter(rrgAdapterShoppingCart2);
                    mGoodsDelete.setVisibility(View.VISIBLE);
                    mOrderConfirm.setVisibility(View.GONE);
                    allPrice.setVisibility(View.INVISIBLE);
                } else {
                    //适配器设为第一个
                    shoppingArray.setAdapter(rrgAdapterShoppingCart1);
                    mGoodsDelete.setVisibility(View.GONE);
                    mOrderConfirm.setVisibility(View.VISIBLE);
                    allPrice.setVisibility(View.VISIBLE);
                }
            }
        });

        //点击结算
        mOrderConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                KLog.e("mOrderConfirm" +cartIDs);

                // Ids are joined in HashMap iteration order, which need not match row order. With
                // rows 0 and 2 checked and holding "48" and "41", the buffer becomes "48,41," or
                // "41,48,".
                for (Map.Entry<Integer, String> entry : cartIDs.entrySet()) {

                    cartID.append(entry.getValue() + ",");
                }
                // With nothing checked the buffer stays empty, so only the toast is shown and
                // nothing needs clearing.
                if(TextUtils.isEmpty(cartID)){
                    ToolsToast.showToast("请选择商品");
                }else {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), OrderConfirmActivity.class);
                    // The substring drops the trailing comma, so "48,41," is sent as "48,41".
                    intent.putExtra("cart_ids", cartID.substring(0, cartID.toString().length() - 1));
                    intent.putExtra("flag", "cart");
                    startActivity(intent);
                    // Emptied after launching, so the next checkout doesn't append to this list.
                    cartID.delete(0, cartID.length());
                }

            }
        });
        rrgSwipe.setColorSchemeResources(com.example.kotilnbase.R.color.wannoo_theme);
        rrgSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //footer onRefresh需要
                footPage = 0;
                // Both pagers are reset, and footPage 0 makes the next footer request ask for page
                // 1.
                page = 1;
                initData();
            }
        });

        //删除
        mGoodsDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToolsDialog.showSureDialog(context, "确定删除这些商品吗？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Uses the same checked set as checkout, so rows chosen before entering
                        // edit mode are deleted too.
                        for (Map.Entry<Integer, String> entry : cartIDs.entrySet()) {
                            cartID.append(entry.getValue() + ",");
                        }
                        if (TextUtils.isEmpty(cartID)) {
                            ToolsToast.showToast("请选择商品");
                            return;
                        }
                        // The trailing comma is cut and the buffer emptied before the request
                        // starts, so a later tap begins with an empty buffer.
                        String cartId = cartID.substring(0, cartID.length() - 1).toString();
                        cartID.delete(0, cartID.length());
                        cartDelete(cartId);
                    }
                });
            }
        });
        // First load, page 1.
        initData();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        Map<String, String> map = new HashMap<>();
        map.put("token", (String) SPUtil.get("jftoken", ""));
        map.put("page", page + "");
        new ToolsHttp(context, "https://mall.example/Api/cart/index")
                .setMap(map)
                .setIsToken(false)
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String json, String msg) {
                        super.onJsonData(json, msg);
                        // Gson maps the JSON array to cart rows. A null result is stopped by the
                        // check at the top of initShoppingCartArray.
                        ArrayList<RrgInfoShoppingCart> infoShoppingCartList = new Gson().fromJson(json, new TypeToken<ArrayList<RrgInfoShoppingCart>>() {
                        }.getType());
                        initShoppingCartArray(infoShoppingCartList);
                    }
                });
        rrgSwipe.setRefreshing(false);

    }

    /**
     * 初始化购物车物品列表
     */
    private void initShoppingCartArray(ArrayList<RrgInfoShoppingCart> infoShoppingCartList) {
        // On a null reply the existing adapters, rows and selection are kept as they are.
        if (null == infoShoppingCartList) return;
        //如果ArrayList大小是0说明没有商品，隐藏编辑按钮
        if (infoShoppingCartList.size() == 0) {
            rrgEdit.setVisibility(View.INVISIBLE);
        }
        //如果ArrayList大小是0说明没有商品，隐藏目录
        if (infoShoppingCartList.size() == 0) {
            rrgSelBar.setVisibility(View.GONE);
        }
        // Each load builds new adapters from the first page, so earlier load-more pages are
        // replaced, not merged, and nothing is checked: the selection, its totals and the
        // last edit start over too.
        num = 0;
        checkPrice = "0";
        checkCredit = "0";
        cartIDs.clear();
        cartJsonArray = new JSONArray();
        selText.setText(R.string.p09_select_all);
        allPrice.setText("");
        shoppingArray.setLayoutManager(new LinearLayoutManager(context));
        rrgAdapterShoppingCart1 = new RrgAdapterShoppingCart(R.layout.rrg_shopping_cart_1, infoShoppingCartList);
        rrgAdapterShoppingCart2 = new RrgAdapterShoppingCart(R.layout.rrg_shopping_cart_2, infoShoppingCartList);
        // Only adapter 1 asks for more pages, so reaching the end of the list in edit mode fetches
        // nothing.
        rrgAdapterShoppingCart1.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                initLoadMore();
            }
        }, shoppingArray);
        // Both adapters share the same three listeners, and each listener reads rows from the
        // adapter that fired, so taps behave alike in either mode.
        rrgAdapterShoppingCart1.setOnItemClickListener(onItemClickListener);
        rrgAdapterShoppingCart2.setOnItemClickListener(onItemClickListener);
        rrgAdapterShoppingCart1.setOnItemLongClickListener(onItemLongClickListener);
        rrgAdapterShoppingCart2.setOnItemLongClickListener(onItemLongClickListener);
        rrgAdapterShoppingCart1.setOnItemChildClickListener(onItemChildClickListener);
        rrgAdapterShoppingCart2.setOnItemChildClickListener(onItemChildClickListener);
        //设置购物车空布局
        rrgAdapterShoppingCart1.setEmptyView(R.layout.rrg_layout_empty);
        // The normal-mode adapter is put on screen after every load.
        shoppingArray.setAdapter(rrgAdapterShoppingCart1);

    }

    /**
     * 单选控制
     *
     * @param adapter adapter
     * @param position position
     */
    private void singleSel(BaseQuickAdapter adapter, int position) {
        List<RrgInfoShoppingCart> shoppingCartList = adapter.getData();
        // The state is read from adapter 1 and the flipped value written to both adapters, so the
        // two modes stay in step.
        boolean check = rrgAdapterShoppingCart1.getItemChecked(position);
        //调用适配器设置 checkbox isSelect false or true
        rrgAdapterShoppingCart1.setItemChecked(position, !check);
        rrgAdapterShoppingCart2.setItemChecked(position, !check);
        if (!check) { //之前未选中，现在被选中，执行加值的方法，否则执行减值方法
            //被选中
            num = num + 1;
        } else {
            num = num - 1;
        }
        selText.setText("已选" + num);

        RrgInfoShoppingCart infoShoppingCart = shoppingCartList.get(position);
        //数量
        String quantity = infoShoppingCart.getQuantity();
        //价格
        String oneSum = infoShoppingCart.getPrice();
        //积分
        String qtyNumSum = infoShoppingCart.getCredit();
        if (!check) { //这里的单选的具体逻辑处理
            //点击后勾选，进行文字添加
            String price = String.valueOf(ToolsCalculate.mul(oneSum, quantity));
            String credit = String.valueOf(ToolsCalculate.mul(qtyNumSum, quantity));
            checkPrice = String.valueOf(ToolsCalculate.add(checkPrice, price));
            checkCredit = String.valueOf(ToolsCalculate.add(checkCredit, credit));
            //cartIDArr 添加cartid
            cartIDs.put(position,  infoShoppingCart.getCart_id());
        } else { //这里的单选的具体逻辑处理
            //进行文字减去
            String price = String.valueOf(ToolsCalculate.mul(oneSum, quantity));
            String credit = String.valueOf(ToolsCalculate.mul(qtyNumSum, quantity));
            checkPrice = String.valueOf(ToolsCalculate.sub(checkPrice, price));
            checkCredit = String.valueOf(ToolsCalculate.sub(checkCredit, credit));
            //cartIDArr 减去cartid
            cartIDs.remove(position);
        }
        // ToolsNum.toWan formats the price total for display. The credit total is shown as it
        // stands.
        String sell_price = ToolsNum.toWan(checkPrice);
        // Whether the credit part is shown depends on the running credit total of the selection.
        if (TextUtils.isEmpty(checkCredit) || TextUtils.equals("0", checkCredit)) {
            // With a credit total of "0" or empty, only the price is shown. Otherwise a plus sign,
            // the credit total and 积分 follow.
            allPrice.setText("¥" + sell_price);
        } else {
            allPrice.setText("¥" + sell_price + "+" + checkCredit + "积分");
        }
    }

    /**
     * 删除cart数据
     *
     * @param cartId cartId
     */
    private void cartDelete(String cartId) {
        Map<String, String> map = new HashMap<>();
        map.put("token", (String) SPUtil.get("jftoken", ""));
        // One id for a long-press delete, or a comma list for a bulk delete.
        map.put("cart_id", cartId);  //"48,41,49"
        new ToolsHttp(context, "https://mall.example/Api/cart/delete")
                .setMap(map)
                .setIsToken(false)
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String json, String msg) {
                        super.onJsonData(json, msg);
                        // Reloading from page 1 rebuilds the adapters and clears cartIDs, so
                        // deleted ids can't linger in the selection.
                        page = 1;
                        initData();

                        ToolsToast.showLongToast("删除成功");
                    }
                });
    }

    /**
     * 编辑购物车
     */

    private void cartSaveCartEdit(RrgInfoShoppingCart infoShoppingCart, int position) {
        //编辑后提交给服务器设为参数 购物车数量
        RrgInfoCardEdit infoCardEdit = new RrgInfoCardEdit();
        infoCardEdit.setSku_id(infoShoppingCart.getSku_id());
        infoCardEdit.setCart_id(infoShoppingCart.getCart_id());
        infoCardEdit.setQuantity(infoShoppingCart.getQuantity());

        // The quantity is the row's current string, which clickNum has already changed by one.
        JSONObject object = new JSONObject();
        try {
            object.put("sku_id", infoShoppingCart.getSku_id());
            object.put("cart_id", infoShoppingCart.getCart_id());
            object.put("quantity", infoShoppingCart.getQuantity());
            // Each request sends only this edit, as a list of one line.
            cartJsonArray = new JSONArray().put(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, String> map = new HashMap<>();
        map.put("token", (String) SPUtil.get("jftoken", ""));
        // The whole list goes as JSON text in one form field. The reply is passed only to the base
        // callback.
        map.put("cart_list", cartJsonArray.toString());
        new ToolsHttp(context, "https://mall.example/Api/cart/save_cart_edit")
                .setMap(map)
                .setIsToken(false)
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String json, String msg) {
                        super.onJsonData(json, msg);
                    }
                });
    }

    /**
     * 点击item
     */
    private BaseQuickAdapter.OnItemClickListener onItemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // The row comes from the adapter that fired. The detail screen is opened by class
            // name, with the good id under "wannooData".
            RrgInfoShoppingCart infoShoppingCart = (RrgInfoShoppingCart) adapter.getData().get(position);
            Intent intent = new Intent();
            intent.putExtra("wannooData", infoShoppingCart.getGood_id());
            ToolsActivity.startActivity(context, intent, "com.velnemex.goods.GoodsDetailActivity");
        }
    };

    /**
     * 执行加载 加载更多
     */
    private void initLoadMore() {
        // Raised before the request, so the first load-more after initData asks for page 2.
        page++;
        Map<String, String> map = new HashMap<>();
        map.put("token", (String) SPUtil.get("jftoken", ""));
        map.put("page", page + "");
        new ToolsHttp(context, "https://mall.example/Api/cart/index")
                .setIsToken(false)
                .setMap(map)
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String json, String msg) {
                        super.onJsonData(json, msg);
                        ArrayList<RrgInfoShoppingCart> infoShoppingCartList = new Gson().fromJson(json, new TypeToken<ArrayList<RrgInfoShoppingCart>>() {
                        }.getType());
                        // Gson returns null for an empty or null body: no more rows.
                        if (null == infoShoppingCartList) infoShoppingCartList = new ArrayList<>();
                        //底部的加载更多view
                        int pageSize = infoShoppingCartList.size();
                        //如果是第一页并且集合大小不等于10
                        if (page == 1 && pageSize != 10) {
                            rrgAdapterShoppingCart1.addData(infoShoppingCartList);
                            rrgAdapterShoppingCart1.loadMoreEnd(true);
                            // loadMoreEnd(true) ends paging with the end view hidden, and the
                            // recommendation footer is added below the rows.
                            rrgAdapterShoppingCart1.addFooterView(initFooterView());
                            //如果大小为10，数据更多
                        } else if (infoShoppingCartList.size() == 10) {
                            rrgAdapterShoppingCart1.addData(infoShoppingCartList);
                            rrgAdapterShoppingCart1.loadMoreComplete();
                            //如果大小小于10大于0
                        } else if (infoShoppingCartList.size() > 0 && infoShoppingCartList.size() < 10) {
                            rrgAdapterShoppingCart1.addData(infoShoppingCartList);
                            rrgAdapterShoppingCart1.loadMoreEnd(true);
                            rrgAdapterShoppingCart1.addFooterView(initFooterView());
                            //没有数据
                        } else {
                            rrgAdapterShoppingCart1.loadMoreEnd(true);
                            rrgAdapterShoppingCart1.addFooterView(initFooterView());
                        }
                    }
                });


    }

    /**
     * 加载更多 显示data 的footview
     *
     * @return View
     */
    private View initFooterView() {
        // Inflated with no parent because the view is handed to addFooterView.
        View footerView = getActivity().getLayoutInflater().inflate(R.layout.rrg_shopping_footer_view, null);
        RecyclerView rrgFooterRecycler = (RecyclerView) footerView.findViewById(R.id.rrg_footer_recycler);
        // A two-column grid that doesn't scroll itself, so the outer cart list does all the
        // scrolling.
        rrgFooterRecycler.setLayoutManager(new GridLayoutManager(context, 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // Passing null creates a new adapter and requests the next footer page. Its rows appear
        // when the reply arrives.
        RrgAdapterShoppingFoot rrgAdapterShoppingFoot = initFooterLoadMore(null, null);
        rrgFooterRecycler.setAdapter(rrgAdapterShoppingFoot);
        rrgAdapterShoppingFoot.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                RrgInfoCartFoot infoCartFoot = (RrgInfoCartFoot) adapter.getData().get(position);
                int dbgdType = infoCartFoot.getDbgd_type();
                // Opens the goods detail screen with the item's goods id and its dbgd_type.
                ToolsSkip.toGoodsDetails(context, infoCartFoot.getGoods_id(), dbgdType);
            }
        });
        final TextView loadMore = (TextView) footerView.findViewById(R.id.load_more);
        loadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap adds the next footer page to the grid's adapter. Once it has arrived,
                // the row count is compared with the count before the tap to decide the label.
                final int size = rrgAdapterShoppingFoot.getData().size();
                initFooterLoadMore(rrgAdapterShoppingFoot, new Runnable() {
                    @Override
                    public void run() {
                        int footSize = rrgAdapterShoppingFoot.getData().size();
                        // Example: 10 rows before the tap and an empty reply leave 10 after it.
                        // The label becomes "没有更多数据" and the listener is removed, so no further
                        // footer pages are requested. Going from 10 to 20 rows keeps the button.
                        if (size == footSize) {
                            loadMore.setText("没有更多数据");
                            loadMore.setOnClickListener(null);
                        } else {
                            loadMore.setText("点击加载更多");
                        }
                    }
                });
            }
        });
        return footerView;
    }

    /**
     * 支持加载更多
     */
    private RrgAdapterShoppingFoot initFooterLoadMore(RrgAdapterShoppingFoot adapter, final Runnable onLoaded) {
        // Raised before the request, so the first call after a refresh asks for page 1 and each
        // later call asks for the next page.
        footPage++;
        final Map<String, String> map = new HashMap<>();
        map.put("token", (String) SPUtil.get("jftoken", ""));
        map.put("page", footPage + "");
        // The given adapter, or a new empty one, is returned at once; rows arrive later through
        // addData in the callback, which then runs onLoaded if one is given.
        final RrgAdapterShoppingFoot rrgAdapterShoppingFoot = adapter != null ? adapter : new RrgAdapterShoppingFoot(R.layout.rrg_item_shopping_foot, null);
        new ToolsHttp(context, "https://mall.example/Api/cart/fav_goods")
                .setMap(map)
                .setIsToken(false)
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String json, String msg) {
                        super.onJsonData(json, msg);
                        ArrayList<RrgInfoCartFoot> infoCartFoot = new Gson().fromJson(json, new TypeToken<ArrayList<RrgInfoCartFoot>>() {
                        }.getType());
                        // Gson returns null for an empty or null body: no more rows.
                        if (null == infoCartFoot) infoCartFoot = new ArrayList<>();
                        // Even an empty list is appended, and onLoaded still runs, which is how
                        // the footer button detects the end.
                        rrgAdapterShoppingFoot.addData(infoCartFoot);
                        if (onLoaded != null) {
                            onLoaded.run();
                        }
                    }
                });
        return rrgAdapterShoppingFoot;
    }

    /**
     * 列表的Item类型的Item的长按事件
     * 进行删除dialog
     */
    private BaseQuickAdapter.OnItemLongClickListener onItemLongClickListener = new BaseQuickAdapter.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(BaseQuickAdapter adapter, View view, final int position) {
            // The list and position are captured at long-press time, and the confirmed delete uses
            // that row's cart_id.
            final List<RrgInfoShoppingCart> shoppingCartList = adapter.getData();
            ToolsDialog.showSureDialog(context, "确定删除当前商品吗？", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    cartDelete(shoppingCartList.get(position).getCart_id());
                }
            });
            // Returning true consumes the long press, so it isn't also handled as a plain click.
            return true;
        }
    };

    /**
     * 列表的Item类型的Item的点击事件
     * 点击单选 添加，减少 和增值事件
     */
    private BaseQuickAdapter.OnItemChildClickListener onItemChildClickListener = new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

            // The checkbox goes to singleSel, and every other child goes to clickNum. A minus at
            // quantity 1 makes clickNum return false, which stops here with no total change and no
            // save.
            if (view.getId() == R.id.rrg_is_sel) {
                singleSel(adapter, position);
            } else if (!clickNum(adapter, view, position)) {
                return;
            }
            //参数 付钱 在外面计算总价钱 并显示
            boolean check = rrgAdapterShoppingCart1.getItemChecked(position);
            //加减逻辑改变后重新拿数据进行计算
            List<RrgInfoShoppingCart> shoppingCartList = adapter.getData();
            RrgInfoShoppingCart infoShoppingCart = shoppingCartList.get(position);
            //数量
            String quantity = infoShoppingCart.getQuantity();
            //一元价格
            String oneSum = infoShoppingCart.getPrice();
            //积分
            String qty_num_sum = infoShoppingCart.getCredit();

            // Unchecked rows change quantity and save it to the server without touching the running
            // totals.
            if (!check) {
                // For the checkbox, singleSel has already updated and drawn the total, so only
                // quantity taps are saved here.
                if (view.getId() != R.id.rrg_is_sel) {
                    cartSaveCartEdit(infoShoppingCart, position);
                }
                return;
            }
            // The quantity changed by exactly one, so a checked row's totals move by one unit
            // price and one unit credit. Example: price 12.5 and quantity 2 going to 3 raises
            // checkPrice from 25 to 37.5, and a minus tap brings it back to 25.
            if (view.getId() == R.id.rrg_sub) {
                String price = String.valueOf(ToolsCalculate.sub(checkPrice, oneSum));
                String credit = String.valueOf(ToolsCalculate.sub(checkCredit, qty_num_sum));
                checkPrice = price;
                checkCredit = credit;
                cartSaveCartEdit(infoShoppingCart, position);

            } else if (view.getId() == R.id.rrg_add) {
                String price = String.valueOf(ToolsCalculate.add(checkPrice, oneSum));
                String credit = String.valueOf(ToolsCalculate.add(checkCredit, qty_num_sum));
                checkPrice = price;
                checkCredit = credit;
                //编辑后提交给服务器设为参数 购物车数量
                cartSaveCartEdit(infoShoppingCart, position);
            }
            // For a checkbox tap on a checked row, this redraws the same total that singleSel
            // showed.
            String sell_price = ToolsNum.toWan(checkPrice);
            if (TextUtils.isEmpty(checkCredit) || TextUtils.equals("0", checkCredit)) {
                allPrice.setText("¥" + sell_price);
            } else {
                allPrice.setText("¥" + sell_price + "+" + checkCredit + "积分");
            }
        }
    };


    /**
     * 点击加减按钮数字变化
     *
     * @return false when minus at 1 leaves the quantity as it is
     */

    private boolean clickNum(BaseQuickAdapter adapter, View view, int position) {
        List<RrgInfoShoppingCart> shoppingCartList = adapter.getData();//获取当前的item集合
        RrgInfoShoppingCart infoShoppingCart = shoppingCartList.get(position);
        String qty = infoShoppingCart.getQuantity();//获取item的购物车数量
        // Integer.valueOf throws NumberFormatException for a quantity that isn't a whole number,
        // such as "".
        Integer qtyInt = Integer.valueOf(qty); //强转成Integer 类型
        if (view.getId() == R.id.rrg_sub) {
            // At 1 or below, minus returns false and leaves the quantity as it is, so no row goes
            // below 1.
            if (qtyInt <= 1) {
                return false;
            }
            qtyInt = qtyInt - 1;
            infoShoppingCart.setQuantity(qtyInt + "");
        } else if (view.getId() == R.id.rrg_add) {
            qtyInt = qtyInt + 1;
            infoShoppingCart.setQuantity(qtyInt + "");

        }
        // Redraws the rows so the new quantity shows.
        adapter.replaceData(shoppingCartList);
        adapter.notifyDataSetChanged();
        return true;
    }
}
