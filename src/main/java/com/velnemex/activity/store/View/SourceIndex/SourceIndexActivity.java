/*
 * Shows a goods-source index screen. On creation it posts an index request and a first goods-list
 * request, and the presenters answer through the view callbacks below. The index result fills the
 * banner, the category row and three goods sections. It also stores each category's title, ctype
 * and cid in three parallel lists that the search screen and every "more" screen receive as
 * extras. The goods result fills a paged list whose footer asks for the next page, and item
 * buttons in all four goods lists store the tapped dbgd_id and then post the distributor request,
 * whose parameters read that stored id.
 */
package com.velnemex.activity.store.View.SourceIndex;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.github.library.listener.OnRecyclerItemClickListener;
import com.velnemex.activity.mall.Presenter.MallShopPresenter;
import com.velnemex.activity.mall.View.CallView.MallShopCallView;
import com.velnemex.activity.store.Presenter.StoreBasePresenter;
import com.velnemex.activity.store.View.CallView.StoreBaseView;
import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.tools.ToolsDialog;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.info.InfoSourceIndex;
import com.velnemex.info.MyInfoSourceIndexGoods;
import com.velnemex.micromall.R;
import com.velnemex.utils.ToolsImage;
import com.velnemex.base.tools.ToolsToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SourceIndexActivity extends BaseActivity implements
        StoreBaseView.SourceIndexView,
        StoreBaseView.SourceMoreGoodsView,
        MallShopCallView.DistributorView {

    /**
     * Set to this activity in CreateToolsModel so the anonymous listeners below can start
     * activities and inflate views with it.
     */
    private Context context;

    /**
     * Order codes passed as the "Order" extra to SourceMoreGoodsActivity; ORDER is an int, so it
     * is turned into the string "4" both for that extra and for this screen's own goods request.
     */
    private static final String COMMISSION = "2";               // 高佣
    private static final String NEW_PRODUCT = "3";              // 新品
    private static final int ORDER = 4;                         // 热卖

    /**Model*/
    private StoreBasePresenter.SourceIndexPresenter sourceIndexP;
    private StoreBasePresenter.SourceMoreGoodsPresenter sourceMoreGoodsP;

    /**Tools*/
    private SwipeRefreshLayout mSwipe;
    private ConvenientBanner Banner;
    private RecyclerView sections;
    private RecyclerView categories;
    private RecyclerView News;
    private RecyclerView brokerages;
    private RecyclerView SoldNums;
    private SoldNumAdapter soldNumAdapter;

    /**Data*/
    private ArrayList<String> categoriesArray;                  // 二级分类名
    /**
     * Filled together in SetCategories, so index i of categoriesArray, TypeArray and CidArray
     * describes the same category; they stay null until the index result arrives, so a tap on
     * search or a "more" header before then sends null extras.
     */
    private ArrayList<String> TypeArray;                        // 二级分类ctype
    private ArrayList<String> CidArray;                         // 二级分类cid
    private String order;
    private String order1;
    private String order2;
    private String order3;
    /**
     * Page number sent with the goods request: starts at 1, rises by one on each footer click and
     * is set back to 1 by pull-to-refresh.
     */
    private int pager = 1;
    /**
     * True while a goods-list request has been sent and no goods have come back for it yet.
     */
    private boolean goodsPending;

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the matching call in onPause.
        Tools.uMengOnResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Tools.uMengOnPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_source_index);

        // Builds the presenters and posts both first requests; CreateView and CreateLayoutManager
        // then find and set up the lists that the result callbacks fill.
        CreateToolsModel();

        CreateView();

        CreateLayoutManager();
    }

    private void CreateToolsModel() {

        context = this;

        // distributorP is declared near the end of the class with dbgd_id, the id its request
        // parameters carry.
        distributorP = new MallShopPresenter.Distributor(this);

        sourceIndexP = new StoreBasePresenter.SourceIndexPresenter(this);
        sourceMoreGoodsP = new StoreBasePresenter.SourceMoreGoodsPresenter(this);

        sourceIndexP.PostSourceIndex();
        // Page 1 is requested here because pager starts at 1.
        sourceMoreGoodsP.PostSourceMoreGoods();
    }

    private View footerView;

    private void CreateView() {

        // Inflated once with no parent and added to every SectionsAdapter that SetSellersCount
        // builds, including the ones rebuilt after a refresh.
        footerView = LayoutInflater.from(this).inflate(R.layout.item_sections_footer_view, null);

        Banner = findViewById(R.id.convenientBanner_source_index_banner);
        mSwipe = findViewById(R.id.swipe);
        mSwipe.setColorSchemeResources(com.velnemex.base.R.color.blue_press);
        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh reloads the index sections and the goods list from page 1.
                sourceIndexP.PostSourceIndex();
                // Resetting pager and the adapter rebuilds the goods list from page 1, so the next
                // footer click asks for page 2 of a fresh list.
                pager = 1;
                soldNumAdapter = null;
                sourceMoreGoodsP.PostSourceMoreGoods();
            }
        });
        sections = findViewById(R.id.recycler_source_index_sections);
        categories = findViewById(R.id.recycler_source_index_categories);
        News = findViewById(R.id.recycler_source_index_new);
        brokerages = findViewById(R.id.recycler_source_index_brokerage);
        SoldNums = findViewById(R.id.recycler_source_index_sold_num);
        // 搜索
        findViewById(R.id.image_source_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search screen gets the three category lists and is_categories set to true.
                Intent intent = new Intent(context, SourceSearchActivity.class);
                intent.putStringArrayListExtra("categoriesArray", categoriesArray);
                intent.putStringArrayListExtra("TypeArray", TypeArray);
                intent.putStringArrayListExtra("CidArray", CidArray);
                intent.putExtra("is_categories", true);
                startActivity(intent);
            }
        });
        // 新品首发，更多
        findViewById(R.id.layout_source_new).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SourceMoreGoodsActivity.class);
                intent.putStringArrayListExtra("categoriesArray", categoriesArray);
                intent.putStringArrayListExtra("TypeArray", TypeArray);
                intent.putStringArrayListExtra("CidArray", CidArray);
                intent.putExtra("Title", "新品首发");
                intent.putExtra("Order", NEW_PRODUCT);
                startActivity(intent);
            }
        });
        // 高佣金，更多
        findViewById(R.id.layout_source_brokerage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SourceMoreGoodsActivity.class);
                intent.putStringArrayListExtra("categoriesArray", categoriesArray);
                intent.putStringArrayListExtra("TypeArray", TypeArray);
                intent.putStringArrayListExtra("CidArray", CidArray);
                intent.putExtra("Title", "高佣金商品");
                intent.putExtra("Order", COMMISSION);
                startActivity(intent);
            }
        });
    }

    private void CreateLayoutManager() {

        // With horizontal orientation the span count is the number of rows, so sections lays its
        // items out in three rows and scrolls sideways.
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        manager.setOrientation(GridLayoutManager.HORIZONTAL);       // 设置横向模式
        sections.setLayoutManager(manager);

        LinearLayoutManager LOManager = new LinearLayoutManager(this);
        LOManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // brokerages, SoldNums and News get layout managers with vertical scrolling switched off;
        // brokerages is one vertical column, and the other two are two-column grids.
        brokerages.setLayoutManager(new LinearLayoutManager(this){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        SoldNums.setLayoutManager(new GridLayoutManager(this, 2){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        News.setLayoutManager(new GridLayoutManager(this, 2){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        // A one-span horizontal grid puts the categories in a single sideways row.
        GridLayoutManager CategoriesManager = new GridLayoutManager(this, 1);
        CategoriesManager.setOrientation(GridLayoutManager.HORIZONTAL);       // 设置横向模式
        categories.setLayoutManager(CategoriesManager);
    }

    @Override
    public void showLoading(String result) {
        // The progress shown here is closed again in DisMiss.
        progressShow(result);
    }

    @Override
    public void showCordError(String res, int code) {
        ToolsToast.showLongToast(res);
    }

    @Override
    public void showCatchError(String error) {
        ToolsToast.showJsonError(this);
    }

    @Override
    public void showNetError(String error) {
        // Retry re-posts the index request, and the goods page still awaiting its result.
        ToolsDialog.showNetWorkDialog(this, error, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                sourceIndexP.PostSourceIndex();
                // goodsPending is true only between building goods parameters and receiving goods,
                // so a failed goods page is sent again with the same pager value, while a failure
                // of the index request alone adds no second goods request.
                if (goodsPending) {
                    sourceMoreGoodsP.PostSourceMoreGoods();
                }
            }
        });
    }

    @Override
    public void showLoseDialog(String result) {
        ToolsDialog.showLoseDialog(this, result);
    }

    @Override
    public void DisMiss() {
        // Stops both the pull-to-refresh spinner and the progress dialog, so it ends a load
        // however it was started.
        mSwipe.setRefreshing(false);
        progressCancel();
    }

    @Override
    public Map<String, String> getSourceIndexParams() {

        Map<String, String> map = new HashMap<>();
        // The index request carries only the user token.
        map.put("token", ToolsUser.getUserToken());
        return map;
    }

    @Override
    public void SetBanners(final List<InfoSourceIndex.BannersBean> banners) {

        // imageUrls keeps the order of banners, so a banner page position indexes straight back
        // into banners to find its link.
        ArrayList<String> imageUrls = new ArrayList<>();
        for (InfoSourceIndex.BannersBean banners1 : banners) {

            imageUrls.add(banners1.getUrl());
        }
        // startTurning takes milliseconds, so the pages advance every five seconds.
        Banner.startTurning(5000);
        Banner.setPages(new CBViewHolderCreator<LocalImageHolderView>() {

            @Override
            public LocalImageHolderView createHolder() {
                return new LocalImageHolderView();
            }
        }, imageUrls).setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
        // 设置点击监听
        Banner.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(int position) {

                String Link = banners.get(position).getLink();

                // A null or empty link is ignored, so that banner only shows its image.
                if (!TextUtils.isEmpty(Link)) {

                    Tools.toWebActivity(context, "", Link);
                }
            }
        });
    }

    @Override
    public void SetCategories(final List<InfoSourceIndex.CategoriesBean> categories) {

        // New lists are built on every index result, so a refresh replaces the category data
        // instead of appending to it.
        categoriesArray = new ArrayList<>();
        TypeArray = new ArrayList<>();
        CidArray = new ArrayList<>();
        for (InfoSourceIndex.CategoriesBean category1 : categories) {

            categoriesArray.add(category1.getTitle());
            TypeArray.add(category1.getCtype());
            CidArray.add(category1.getCid());
        }
        CategoriesImageAdapter adapter = new CategoriesImageAdapter(this, categories,
                R.layout.item_image_categories_data);
        this.categories.setAdapter(adapter);
        adapter.setOnRecyclerItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // A category tap adds that category's own ctype, title and cid to the three lists,
                // with ORDER as its order.
                InfoSourceIndex.CategoriesBean categoriesBean = categories.get(position);
                Intent intent = new Intent(SourceIndexActivity.this, SourceMoreGoodsActivity.class);
                intent.putStringArrayListExtra("categoriesArray", categoriesArray);
                intent.putStringArrayListExtra("TypeArray", TypeArray);
                intent.putStringArrayListExtra("CidArray", CidArray);
                intent.putExtra("type", categoriesBean.getCtype());
                intent.putExtra("Title", categoriesBean.getTitle());
                intent.putExtra("cid", categoriesBean.getCid());
                intent.putExtra("Order", ORDER + "");
                startActivity(intent);
            }
        });
    }

    @Override
    public void SetSellersCount(final List<InfoSourceIndex.GoodsSectionsBean.SellersCountBean.GoodsBean> goods) {

        SectionsAdapter adapter = new SectionsAdapter(this, goods, R.layout.item_sections_data);
        // The single footerView inflated in CreateView is reused here.
        adapter.addFooterView(footerView);
        sections.setAdapter(adapter);
        adapter.setOnRecyclerItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                InfoSourceIndex.GoodsSectionsBean.SellersCountBean.GoodsBean bean = goods.get(position);
                com.velnemex.utils.Tools.toCommodity(context, bean.getDbgd_id(), 2);
            }
        });
        adapter.addClickListener(new SectionsAdapter.OnClickListener() {
            @Override
            public void ClickListener(String dbgd_id0) {
                // The id must be stored before the post because getDistributorParams reads this
                // field rather than taking an argument; the same pattern repeats in SetNew,
                // SetBrokerage and SetGoodsArray.
                dbgd_id = dbgd_id0;
                distributorP.PostDistributor();
            }
        });
    }

    @Override
    public void SetNew(final List<InfoSourceIndex.GoodsSectionsBean.NewBean.GoodsBeanX> goods) {

        NewsAdapter adapter = new NewsAdapter(this, goods, R.layout.item_news_data);
        News.setAdapter(adapter);
        adapter.setOnRecyclerItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                InfoSourceIndex.GoodsSectionsBean.NewBean.GoodsBeanX bean = goods.get(position);
                com.velnemex.utils.Tools.toCommodity(context, bean.getDbgd_id(), 2);
            }
        });
        adapter.addClickListener(new NewsAdapter.OnClickListener() {
            @Override
            public void ClickListener(String dbgd_id0) {
                dbgd_id = dbgd_id0;
                distributorP.PostDistributor();
            }
        });
    }

    @Override
    public void SetOrder(String order, String order1, String order2, String order3) {

        this.order = order;
        this.order1 = order1;
        this.order2 = order2;
        this.order3 = order3;
    }

    @Override
    public void SetBrokerage(final List<InfoSourceIndex.GoodsSectionsBean.BrokerageBean.GoodsBeanXX> goods) {

        // Same wiring as SetNew: a row tap opens the goods page, and a button tap stores the id
        // and posts the distributor request.
        BrokeragesAdapter adapter = new BrokeragesAdapter(this, goods, R.layout.item_brokerage_data);
        brokerages.setAdapter(adapter);
        adapter.setOnRecyclerItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                InfoSourceIndex.GoodsSectionsBean.BrokerageBean.GoodsBeanXX bean = goods.get(position);
                com.velnemex.utils.Tools.toCommodity(context, bean.getDbgd_id(), 2);
            }
        });
        adapter.addClickListener(new BrokeragesAdapter.OnClickListener() {
            @Override
            public void ClickListener(String dbgd_id0) {
                dbgd_id = dbgd_id0;
                distributorP.PostDistributor();
            }
        });
    }

    @Override
    public Map<String, String> getSourceMoreGoodsParams() {

        Map<String, String> map = new HashMap<>();
        map.put("token", ToolsUser.getUserToken());
        // Every goods page is asked for with ORDER as the order, sent as "4", and page is the
        // current pager value, e.g. "2" after one footer click.
        map.put("order", ORDER + "");
        map.put("page", "" + pager);
        // Building these parameters marks a goods request as in flight for the retry in
        // showNetError.
        goodsPending = true;
        return map;
    }

    @Override
    public void SetGoodsArray(ArrayList<MyInfoSourceIndexGoods> goodsArray) {

        goodsPending = false;
        // A fresh footer view is inflated on each call; it is only used when the list is built or
        // goods are appended.
        View view = LayoutInflater.from(context).inflate(R.layout.item_footer_view_add, null);
        // There are four cases. With no adapter and some goods, the list is built with a footer.
        // With no adapter and no goods, the method leaves before any listener is set. With an
        // adapter and no goods, the adapter is told loading finished and shows its no-more view.
        // With an adapter and goods, they are appended and a footer is added. For example, 10
        // items on page 1 build the adapter, and 10 from page 2 are appended after them.
        if (soldNumAdapter == null && goodsArray.size() != 0) {

            soldNumAdapter = new SoldNumAdapter(this, goodsArray, R.layout.item_news_data);
            soldNumAdapter.addFooterView(view);
            SoldNums.setAdapter(soldNumAdapter);
        } else if (soldNumAdapter == null) {
            // 首次加载即无数据，尚无列表可更新
            return;
        } else if (goodsArray.size() == 0) {
            soldNumAdapter.notifyDataChangeAfterLoadMore(false);
            soldNumAdapter.addNoMoreView();
        } else if(soldNumAdapter != null && goodsArray.size() != 0){
            soldNumAdapter.notifyDataChangeAfterLoadMore(goodsArray,false);
            soldNumAdapter.addFooterView(view);
        }
        // Listeners are set again on each call that gets here; the item listener reads
        // soldNumAdapter.getData() at click time, so position indexes the whole list built up so
        // far, not just this page.
        soldNumAdapter.setOnRecyclerItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {

                List<MyInfoSourceIndexGoods> data = soldNumAdapter.getData();
                MyInfoSourceIndexGoods bean = data.get(position);
                com.velnemex.utils.Tools.toCommodity(context, bean.getDbgd_id(), 2);
            }
        });
        soldNumAdapter.addClickListener(new SoldNumAdapter.OnClickListener() {
            @Override
            public void ClickListener(String dbgd_id0) {
                dbgd_id = dbgd_id0;
                distributorP.PostDistributor();
            }
        });
        soldNumAdapter.getFooterView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // pager rises before the post so that getSourceMoreGoodsParams sends the next
                // page, e.g. going from 1 to 2.
                pager++;
                sourceMoreGoodsP.PostSourceMoreGoods();
            }
        });
    }

    /**
     * Builds one ImageView per banner page for ConvenientBanner and loads the page's URL into it.
     */
    private class LocalImageHolderView implements Holder<String> {

        private ImageView imageView;

        @Override
        public View createView(Context context) {

            //你可以通过layout文件来创建，也可以像我一样用代码创建，不一定是Image，任何控件都可以进行翻页
            imageView = new ImageView(context);
            // FIT_XY stretches the image to fill the banner in both directions.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, String data) {

            // data is one entry of the imageUrls list built in SetBanners.
            ToolsImage.setImage(data, imageView);
        }
    }

    // //////////////////////////////////「分销」Model///////////////////////////////////////////
    // Model
    private MallShopPresenter.Distributor distributorP;
    /**
     * Id of the goods item whose button was tapped last; it is null until the first tap.
     */
    private String dbgd_id;
    @Override
    public Map<String, String> getDistributorParams() {
        Map<String, String> map = new HashMap<>();
        map.put("token", ToolsUser.getUserToken());
        // goods carries the id stored by the last tapped item button.
        map.put("goods", dbgd_id);
        return map;
    }
}
