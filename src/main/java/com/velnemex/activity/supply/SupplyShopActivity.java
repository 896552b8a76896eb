/*
 * Shows one supplier's storefront: a header with name, logo, fan count, a favourite toggle and
 * link buttons, above a paged grid of goods. onCreate reads the shop id, builds the views, then
 * calls initData. initData fetches page 1 (header data plus the first goods) or, when the scroll
 * listener sets isadd, the next page, which is appended to list. The sort bar changes type and
 * refetches from page 1. page, isadd, type and list are shared by the listeners and the network
 * callbacks, so a callback reads page as it stands when the response arrives, not when the request
 * was sent.
 */
package com.velnemex.activity.supply;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnemex.activity.BaseActivity;
import com.velnemex.adapter.MyAdapterSupplyShop0;
import com.velnemex.tools.ToolsImage;
import com.velnemex.info.Myinfo;
import com.velnemex.info.MyinfoList;
import com.velnemex.info.MyinfoNodata;
import com.velnemex.info.MyinfoResult;
import com.velnemex.info.MyinfoSupplyShop;
import com.velnemex.info.MyinfoSupplyShopList;
import com.velnemex.micromall.R;
import com.velnemex.utils.MyBanner;
import com.velnemex.utils.Sort;
import com.velnemex.utils.Tools;
import com.velnemex.base.tools.ToolsToast;
import com.umeng.analytics.MobclickAgent;
import com.wsm.view.GridViewWithHeaderAndFooter;

import java.lang.reflect.Type;
import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class SupplyShopActivity extends BaseActivity implements View.OnClickListener {

    private Context context;

    private GridViewWithHeaderAndFooter mGridview;
    private MyAdapterSupplyShop0 mAdapter;
    private TextView titleName;
    private View headCollect;// 收藏
    private TextView headCollectText; // 收藏
    private MyBanner mBanner;
    private View addmore;//加载更多
    /**
     * Replaced on a page-1 response and grown in place on later pages; item clicks and addGoods
     * index into it, and it stays null until the first successful page-1 response.
     */
    private ArrayList<MyinfoSupplyShopList> list;/*商品列表*/

    //列表页头数据
    private ImageView headLogo;
    private TextView headName;
    private TextView headFans;
    /**
     * Link targets for the header buttons, filled from the page-1 response; headBtnShop ignores
     * the first two while they are empty.
     */
    private String head0Story;
    private String head1Company;
    private String head2Share;

    /**
     * Seller id from the launching intent, 0 if absent, and sent as-is in both the store request
     * and the favourite request.
     */
    private int shopId = 0;
    private String shopName;//供应商店铺名称
    /**
     * The scroll listener increments it before a next-page request, and the callbacks decrement it
     * if that request fails, so after a failed append it points back at the last loaded page.
     */
    private int page = 1;//页码
    private boolean isTotop;//双击实现回顶部
    /**
     * True only while a next-page request is pending; it makes initData keep page and skip the
     * dialog, and the callbacks clear it.
     */
    private boolean isadd;

    /**
     * Favourite state taken from the store response and flipped by btnCollect on success; it
     * drives the button's selected state and its label.
     */
    private boolean isCollected;
    private String goodsUrl;
    /**
     * Sent to the server only when non-zero, so 0 lists all goods by leaving the parameter out.
     */
    private int type;//0:所有商品，1:最新上架，2:精选商品，3:特惠商品

    private View btnCreatshop;


    /**
     * Reports this screen's resume to Umeng analytics; it must stay paired with the call in
     * onPause.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supply_shop);
        setStatusColor2();

        this.context = this;
        shopId = getIntent().getIntExtra("shopId", 0);

        // initView must run first, because initData's callbacks write into the header views and
        // the adapter that it creates.
        initView();
        initData();
    }

    private void initData() {
        ToolsToast.toastCancel();
        final ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage("数据加载中…");
        dialog.setCanceledOnTouchOutside(true);
        // A fresh load (first open or a sort change) resets to page 1 and shows the dialog; an
        // append keeps the incremented page and shows the addmore footer instead.
        if (!isadd) {
            page = 1;
            dialog.show();
        }

        AjaxParams params = new AjaxParams();
        params.put("token", token);
        params.put("seller_id", "" + shopId);
        params.put("page", "" + page);
        if (type != 0) {
            params.put("type", "" + type);
        }
        http.get("https://app.mall.example/index.php/rrg/supply/supplier_store", params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String str) {
                super.onSuccess(str);
                loge.e(params.toString() + "__供应商店铺__" + str);

                try {
                    Gson gson = new Gson();
                    // A page-1 reply carries a shop object that wraps the goods array, while later
                    // pages carry the bare array, so the two branches parse different envelopes.
                    if (page == 1) {
                        Myinfo data = gson.fromJson(str, Myinfo.class);
                        int code = data.getCode();
                        String msg = data.getMsg();
                        if (code == 0) {
                            MyinfoSupplyShop supplyShop = gson.fromJson(data.getData(), MyinfoSupplyShop.class);
                            shopName = supplyShop.getName();
                            // When the name is empty the title keeps its layout text, but the
                            // header name is set either way.
                            if (!TextUtils.isEmpty(shopName)) {
                                titleName.setText(shopName);
                            }
                            headName.setText(shopName);
                            headFans.setText(supplyShop.getFans());
                            isCollected = supplyShop.getCollected();
                            headCollect.setSelected(isCollected);
                            headCollectText.setText(isCollected ? "已收藏" : "收藏");
                            goodsUrl = supplyShop.getGoodsurl();
                            ToolsImage.loader(context, supplyShop.getImage(), headLogo);
                            head0Story = supplyShop.getStory();
                            head1Company = supplyShop.getCompany();
                            head2Share = supplyShop.getShare();

                            Type listType = new TypeToken<ArrayList<MyinfoSupplyShopList>>() {
                            }.getType();
                            list = gson.fromJson(supplyShop.getGoods(), listType);
                            // An empty first page, such as a sort category with no goods, still
                            // clears the grid through notifyDataChanged after the toast.
                            if (list.size() == 0) {
                                ToolsToast.showLongToast(context, "抱歉!该分类没有商品");
                            }
                            mAdapter.notifyDataChanged(list);
                        } else if (400003 == code) {
                            Tools.error404Dialog(context, msg);
                        } else {
                            ToolsToast.showLongToast(context, msg);
                        }

                    } else {
                        MyinfoList data = gson.fromJson(str, MyinfoList.class);
                        int code = data.getCode();
                        String msg = data.getMsg();
                        if (code == 0) {

                            Type listType = new TypeToken<ArrayList<MyinfoSupplyShopList>>() {
                            }.getType();
                            ArrayList<MyinfoSupplyShopList> addData = gson.fromJson(data.getData(), listType);
                            // Grows the same list object that the page-1 response created, rather
                            // than replacing it.
                            list.addAll(addData);

                            // Clearing isadd here is what stops the finally block from rolling
                            // page back after a good append.
                            isadd = false;
                            addmore.setVisibility(View.GONE);

                            mAdapter.notifyDataChanged(list);
                        } else if (400003 == code) {
                            Tools.error404Dialog(context, msg);
                        } else {
                            ToolsToast.showLongToast(context, msg);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    loge.er(e);
                    ToolsToast.showJsonError(context);
                } finally {
                    // The dialog was shown only for fresh loads, so only page 1 dismisses it.
                    if (page == 1) dialog.dismiss();
                    // isadd is still set here only when an append failed (an error code or a parse
                    // exception). page then drops back, for example from 3 to 2, so the next
                    // scroll retries that page.
                    if (isadd) {
                        page--;
                        isadd = false;
                        addmore.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                ToolsToast.showNetError(context);
                // Same rollback as the finally block above, for network failures.
                if (page == 1) dialog.dismiss();
                if (isadd) {
                    page--;
                    isadd = false;
                    addmore.setVisibility(View.GONE);
                }
            }
        });
    }

    private void initView() {
        titleName = (TextView) findViewById(R.id.supply_shop_title);
        titleName.setOnClickListener(this);
        addmore = findViewById(R.id.supply_shop_addmore);

        // Inflated without a parent and then added as the grid's header view, so the header sits
        // above the goods cells.
        View head = getLayoutInflater().inflate(R.layout.item_supply_shop_head, null);
        initHead(head);

        mGridview = (GridViewWithHeaderAndFooter) findViewById(R.id.supply_shop_gridview);
        mGridview.addHeaderView(head);

        mAdapter = new MyAdapterSupplyShop0(context);
        // Each cell's add button calls addGoods with its adapter position.
        mAdapter.setOnAddListener(new MyAdapterSupplyShop0.OnAddListener() {
            @Override
            public void addPosition(int position) {
                addGoods(position);
            }
        });
        mGridview.setAdapter(mAdapter);
        mGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Looks up the goods id by the click position in list and opens that goods page
                // through Tools.toCommodity.
                int goodsId = list.get(position).getId();
                Tools.toCommodity(context, "" + goodsId, 2);
            }
        });
        mGridview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                //滑动到当前页最后一条时自动加载下一页
                int lastPosition = mGridview.getLastVisiblePosition();

                // Fires when the last visible position equals page*20+1. For example, on page 1
                // that is position 21 (1*20+2 == 21+1); page then becomes 2, so the next trigger
                // is position 41.
                if (page * 20 + 2 == lastPosition + 1) {
                    addmore.setVisibility(View.VISIBLE);
                    page++;
                    isadd = true;
                    initData();
                }
            }
        });
    }

    private void initHead(View head) {
        headLogo = (ImageView) head.findViewById(R.id.supply_shop_head_logo);
        headName = (TextView) head.findViewById(R.id.supply_shop_head_name);
        headFans = (TextView) head.findViewById(R.id.supply_shop_head_fans);
        ImageView headGrade = (ImageView) head.findViewById(R.id.supply_shop_head_grade);
        headCollect = head.findViewById(R.id.supply_shop_head_collect);
        headCollectText = (TextView) head.findViewById(R.id.supply_shop_head_collect_text);
        headCollect.setOnClickListener(this);
        head.findViewById(R.id.supply_shop_shop0).setOnClickListener(this);
        head.findViewById(R.id.supply_shop_shop1).setOnClickListener(this);
        btnCreatshop = head.findViewById(R.id.supply_shop_shop2);
        btnCreatshop.setOnClickListener(this);

        mBanner = (MyBanner) head.findViewById(R.id.supply_shop_banner);
        //排序
        Sort mSort = (Sort) head.findViewById(R.id.supply_shop_banner_sort);
        // The four labels map by position to type values 0 to 3 in OnSort.
        mSort.setSortItem("所有商品", "最新上架", "精选商品", "特惠商品");
        mSort.setSortSingle(0);
        mSort.setSortSingle(1);
        mSort.setSortSingle(2);
        mSort.setSortSingle(3);
        mSort.SetOnSortListener(new Sort.OnSortListener() {
            @Override
            public void OnSort(int position, int order) {
                // Position 0 reloads every time it is tapped, while other positions reload only
                // when they differ from the current type. Both paths reach initData with isadd
                // normally false, so the list restarts at page 1.
                if (position == 0) {
                    type = position;
                    initData();
                } else if (type != position) {
                    type = position;
                    initData();
                }
            }
        });
    }

    /**
     * 双击实现回顶部
     */
    private void toTop() {
        // Two taps within 500 ms: the first arms isTotop and schedules its reset, and a second tap
        // while it is armed scrolls the grid to the top.
        if (isTotop) {
            if (mGridview != null) mGridview.smoothScrollToPosition(0);
        } else {
            isTotop = true;
            new android.os.Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    isTotop = false;
                }
            }, 500);
        }
    }

    /**
     * 进货
     *
     * @param position 商品在列表中的位置
     */
    private void addGoods(int position) {
        // Only the goods id is sent; success is reported by a toast, and the grid is not
        // refreshed.
        int id = list.get(position).getId();
        AjaxParams params = new AjaxParams();
        params.put("token", token);
        params.put("goods", "" + id);
        http.get("https://app.mall.example/index.php/rrg/distributor/goods_distributor", params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String str) {
                super.onSuccess(str);
                loge.e(str);

                try {
                    Gson gson = new Gson();
                    MyinfoNodata data = gson.fromJson(str, MyinfoNodata.class);
                    int code = data.getCode();
                    String msg = data.getMsg();
                    if (code == 0) {

                        ToolsToast.showLongToast(context, "恭喜!进货成功");


                    } else if (400003 == code) {
                        Tools.error404Dialog(context, msg);
                    } else {
                        ToolsToast.showLongToast(context, msg);
                    }
                } catch (Exception e) {
                    ToolsToast.showJsonError(context);
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                ToolsToast.showNetError(context);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.supply_shop_title://双击回顶部
                toTop();
                break;

            case R.id.supply_shop_head_collect://收藏
                btnCollect();
                break;
            case R.id.supply_shop_shop0://品牌故事
                headBtnShop("品牌故事", head0Story);
                break;
            case R.id.supply_shop_shop1://公司信息
                headBtnShop("公司信息", head1Company);
                break;
            case R.id.supply_shop_shop2://推广分享
                // Unlike the other two header buttons, sharing is not skipped when head2Share is
                // empty.
                com.velnemex.all.wannoo.Tools.toShareActivity(head2Share, context, shopName, shopName, "");
                break;
        }
    }

    private void headBtnShop(String tille, String url) {
        // Empty or null links, whether the shop data has not arrived yet or the server sent none,
        // make the button do nothing.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        com.velnemex.all.wannoo.Tools.toWebActivity(context, tille, url);
    }

    private void btnCollect() {
        AjaxParams params = new AjaxParams();
        params.put("token", token);
        params.put("seller_id", "" + shopId);
        // The button stays disabled until the request finishes, so repeated taps cannot send
        // overlapping toggles; every path, including failure, enables it again.
        headCollect.setEnabled(false);
        http.get("https://app.mall.example/index.php/rrg/supply/collect_store", params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String str) {
                super.onSuccess(str);
                headCollect.setEnabled(true);

                try {
                    Gson gson = new Gson();
                    Myinfo data = gson.fromJson(str, Myinfo.class);
                    int code = data.getCode();
                    String msg = data.getMsg();
                    if (code == 0) {
                        // The request carries no wanted state. On result 1 the local flag is
                        // flipped from its previous value, and any other result shows a plain
                        // toast.
                        MyinfoResult result = gson.fromJson(data.getData(), MyinfoResult.class);
                        if (result.getResult() == 1) {
                            if (isCollected) {
                                ToolsToast.showLongToast(context, "取消收藏成功");
                                isCollected = false;
                                headCollect.setSelected(false);
                                headCollectText.setText("收藏");
                            } else {
                                ToolsToast.showLongToast(context, "恭喜,收藏成功");
                                isCollected = true;
                                headCollect.setSelected(true);
                                headCollectText.setText("已收藏");
                            }
                        } else {
                            ToolsToast.showLongToast(context, "result!=1");
                        }
                    } else if (400003 == code) {
                        Tools.error404Dialog(context, msg);
                    } else {
                        ToolsToast.showLongToast(context, msg);
                    }
                } catch (Exception e) {
                    ToolsToast.showJsonError(context);
                } finally {
                    headCollect.setEnabled(true);
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                ToolsToast.showNetError(context);
                headCollect.setEnabled(true);
            }
        });
    }

}
