/*
 * Shows goods in a two-column grid that the user can re-sort by sales, by price or by a default
 * order, and narrow by category or keyword through a search screen. Every request is built from
 * shared fields: order, pager, keyword, and Type with cid. The tabs and the search screen's return
 * change these fields and then post the mall search again. Results arrive in SetMallSearchData or
 * SetGoodsArray. Each one rebuilds the adapter when IsClick is set and appends the page otherwise,
 * and turns on load-more so that reaching the end raises the page and posts again. An item's
 * button stores its goods id in dbgd_id and then posts the distributor request, whose parameters
 * read that field.
 */
package com.velnemex.activity.store.View.SourceIndex;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.library.listener.OnRecyclerItemClickListener;
import com.github.library.listener.RequestLoadMoreListener;
import com.scrollablelayout.ScrollableLayout;
import com.velnemex.activity.mall.Presenter.MallShopPresenter;
import com.velnemex.activity.mall.View.CallView.MallShopCallView;
import com.velnemex.activity.store.Presenter.StoreBasePresenter;
import com.velnemex.activity.store.View.CallView.StoreBaseView;
import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.tools.ToolsDialog;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.base.R;
import com.velnemex.info.InfoMallSearch;
import com.velnemex.info.MyInfoSourceIndexGoods;
import com.velnemex.base.tools.ToolsToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商源 更多  商品界面
 */
public class SourceMoreGoodsActivity extends BaseActivity
        implements StoreBaseView.SourceMoreGoodsView, MallShopCallView.DistributorView, StoreBaseView.MallSearchView {
    
    /**
     * The activity itself, kept so inner listeners can start screens with it.
     */
    private Context context;
    private RecyclerView recyclerMoreData;
    private SoldNumAdapter soldNumAdapter;
    private MallSearchAdapter mallSearchAdapter;
    /**
     * All three presenters are built with this activity as their view.
     */
    private StoreBasePresenter.SourceMoreGoodsPresenter sourceMoreGoodsP;
    private StoreBasePresenter.MallSearchPresenter mallSearchP;
    private MallShopPresenter.Distributor distributorP;
    /**
     * Sort code sent as "order"; it starts from the launching Intent and is changed by the tabs.
     * The constants below give its values.
     */
    private String order;
    private String title;
    private String cid;
    /**
     * Picks how cid is sent: "big" sends it as big_cate, "small" as small_cate, and any other
     * value sends neither.
     */
    private String Type;
    private TextView Title;
    private ScrollableLayout scrollableLayout;
    /**
     * Sort codes. The sales and price tabs each flip between their own descending and ascending
     * pair.
     */
    private static final String COMMISSION      = "2";//佣金
    private static final String NEW_PRODUCT     = "3";//新品
    private static final String PRICE_DESCENDING= "4";//价格由高到低
    private static final String PRICE_ASCENDING = "5";//价格由低到高
    private static final String SALES_DESCENDING= "6";//销售量高到低
    private static final String SALES_ASCENDING = "7";//销售量低到高
    private static final String BIG = "big";//一级列表
    private static final String SMALL = "small";//二级列表
    /**
     * The search screen is started with 12. Its result 24 means a category choice and 48 means a
     * keyword; any other result leaves the list unchanged.
     */
    private static final int REQUEST_SEARCH_CODE = 12;
    private static final int RESULT_SEARCH_CODE = 24;
    private static final int RESULT_KEY_WORD_CODE = 48;
    /**
     * One-based page shared by both list requests. It is reset to 1 on a new order or filter and
     * raised by one on each load-more.
     */
    private int pager = 1;
    private String keyword;
    /**
     * Passed to the search screen on launch, and replaced by the arrays it returns with a category
     * choice.
     */
    private ArrayList<String> categoriesArray;
    private ArrayList<String> TypeArray;
    private ArrayList<String> CidArray;
    /**
     * Set when the order or filter changes, so the next result replaces the adapter instead of
     * appending to it. SetMallSearchData clears it only when that result has goods.
     */
    private boolean IsClick = false;
    private TextView integrated,price,sales;
    /**
     * Goods id of the last item button tapped, read by getDistributorParams.
     */
    private String dbgd_id;
    /**
     * True when the screen was opened with order "3". The default tab then goes back to "3",
     * otherwise to "2".
     */
    private boolean SearchModel = true;
    @Override
    protected void onResume() {
        super.onResume();
        Tools.uMengOnResume(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        Tools.uMengOnPause(this);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(com.velnemex.micromall.R.layout.activity_source_more_goods);
        // Runs before CreateView so title and keyword are already read from the Intent when the
        // title text is set.
        CreateToolsModel();
        CreateView();
    }
    private void CreateToolsModel() {
        context = SourceMoreGoodsActivity.this;
        Intent intent = getIntent();
        title = intent.getStringExtra("Title");
        order = intent.getStringExtra("Order");
        keyword = intent.getStringExtra("keyword");
        Type = intent.getStringExtra("type");
        cid = intent.getStringExtra("cid");
        // Taken once from the launching order, before any tab can change it.
        SearchModel = NEW_PRODUCT.equals(order);
        categoriesArray = intent.getStringArrayListExtra("categoriesArray");
        TypeArray = intent.getStringArrayListExtra("TypeArray");
        CidArray = intent.getStringArrayListExtra("CidArray");
        sourceMoreGoodsP = new StoreBasePresenter.SourceMoreGoodsPresenter(this);
        mallSearchP = new StoreBasePresenter.MallSearchPresenter(this);
        distributorP = new MallShopPresenter.Distributor(this);
        // The first search is posted with page 1 and IsClick false, so its result goes through the
        // branch that creates the adapter when none exists.
        mallSearchP.PostMallSearch();
    }
    private void CreateView() {
        Title = (TextView) findViewById(com.velnemex.micromall.R.id.text_source_more_title);
        // A non-empty keyword wins over the passed title: keyword "tea" shows "tea" whatever the
        // title extra holds.
        Title.setText(TextUtils.isEmpty(keyword) ? title : keyword);
        recyclerMoreData = (RecyclerView) findViewById(com.velnemex.micromall.R.id.recycler_source_more_data);
        scrollableLayout = (ScrollableLayout) findViewById(com.velnemex.micromall.R.id.sl_root);
        integrated = (TextView) findViewById(com.velnemex.micromall.R.id.text_source_more_integrated);
        findViewById(com.velnemex.micromall.R.id.image_source_more_search).setOnClickListener(Click);
        findViewById(com.velnemex.micromall.R.id.layout_source_more_sales).setOnClickListener(Click);
        findViewById(com.velnemex.micromall.R.id.layout_source_more_price).setOnClickListener(Click);
        sales = (TextView) findViewById(com.velnemex.micromall.R.id.text_source_more_sales);
        price = (TextView) findViewById(com.velnemex.micromall.R.id.text_source_more_price);
        integrated.setOnClickListener(Click);
        recyclerMoreData.setLayoutManager(new GridLayoutManager(this, 2));
        scrollableLayout.getHelper().setCurrentScrollableContainer(recyclerMoreData);
    }
    private View.OnClickListener Click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Red marks the selected tab and black the other two.
            int blackColor = getResources().getColor(R.color.text_black);
            int redColor = getResources().getColor(R.color.roseo2);
            // Every tab tap restarts at page 1 and asks the next result to rebuild the list, so old
            // pages are never mixed with a new order or filter. The search screen does so on its
            // return, and only when it returns a choice.
            if (v.getId() != com.velnemex.micromall.R.id.image_source_more_search) {
                IsClick = true;
                pager = 1;
            }
            switch (v.getId()) {
                case com.velnemex.micromall.R.id.image_source_more_search:
                    //搜索
                    Intent intent = new Intent(context, SourceSearchActivity.class);
                    intent.putStringArrayListExtra("categoriesArray",categoriesArray);
                    intent.putStringArrayListExtra("TypeArray",TypeArray);
                    intent.putStringArrayListExtra("CidArray",CidArray);
                    // The list is not reset here; onActivityResult resets it only if the search
                    // screen returns a choice.
                    startActivityForResult(intent, REQUEST_SEARCH_CODE);
                    break;
                case com.velnemex.micromall.R.id.layout_source_more_sales:
                    //销量
                    if (order.equals(NEW_PRODUCT) || order.equals(PRICE_DESCENDING) || order.equals(PRICE_ASCENDING) || order.equals(COMMISSION)) {
                        order = SALES_DESCENDING;
                    } else if (order.equals(SALES_DESCENDING)) {
                        order = SALES_ASCENDING;
                    } else if (order.equals(SALES_ASCENDING)) {
                        order = SALES_DESCENDING;
                    }
                    integrated.setTextColor(blackColor);
                    sales.setTextColor(redColor);
                    price.setTextColor(blackColor);
                    mallSearchP.PostMallSearch();
                    break;
                case com.velnemex.micromall.R.id.layout_source_more_price:
                    //价格
                    if (order.equals(NEW_PRODUCT) || order.equals(SALES_DESCENDING) || order.equals(SALES_ASCENDING) || order.equals(COMMISSION)) {
                        order = PRICE_DESCENDING;
                    } else if (order.equals(PRICE_DESCENDING)) {
                        order = PRICE_ASCENDING;
                    } else if (order.equals(PRICE_ASCENDING)) {
                        order = PRICE_DESCENDING;
                    }
                    integrated.setTextColor(blackColor);
                    sales.setTextColor(blackColor);
                    price.setTextColor(redColor);
                    mallSearchP.PostMallSearch();
                    break;
                case com.velnemex.micromall.R.id.text_source_more_integrated:
                    // Restores the starting sort: "3" when the screen opened on new products, "2"
                    // in every other case.
                    order = SearchModel ? NEW_PRODUCT : COMMISSION;
                    integrated.setTextColor(redColor);
                    sales.setTextColor(blackColor);
                    price.setTextColor(blackColor);
                    mallSearchP.PostMallSearch();
                    //综合
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Page reset and the rebuild flag are set only when the search screen returns a choice,
        // because only then is a new request sent.
        if (requestCode == REQUEST_SEARCH_CODE
                && (resultCode == RESULT_SEARCH_CODE || resultCode == RESULT_KEY_WORD_CODE)) {
            IsClick = true;
            pager = 1;
        }
        if (requestCode == REQUEST_SEARCH_CODE && resultCode == RESULT_SEARCH_CODE) {
            // Clearing the keyword makes getMallSearchParams send the chosen category, since a
            // keyword would cause the category to be left out.
            keyword = "";
            categoriesArray = data.getStringArrayListExtra("categoriesArray");
            TypeArray = data.getStringArrayListExtra("TypeArray");
            CidArray = data.getStringArrayListExtra("CidArray");
            Title.setText(data.getStringExtra("title"));
            Type = data.getStringExtra("type");
            cid = data.getStringExtra("cid");
            mallSearchP.PostMallSearch();
        } else if(requestCode == REQUEST_SEARCH_CODE && resultCode == RESULT_KEY_WORD_CODE){
            // The category fields keep their old values but are not sent while this keyword is
            // non-empty.
            keyword = data.getStringExtra("keyword");
            Title.setText(keyword);
            mallSearchP.PostMallSearch();
        }
    }

    @Override
    public void showLoading(String text) {
        progressShow(text);
    }
    @Override
    public void showCordError(String msg, int code) {
        // Only the message is shown; the code is not used.
        ToolsToast.showLongToast(msg);
    }
    @Override
    public void showCatchError(String msg) {
        ToolsToast.showLongToast(msg);
    }
    @Override
    public void showNetError(String msg) {
        // The retry button posts the mall search again with the current order, page and filter.
        ToolsDialog.showNetWorkDialog(SourceMoreGoodsActivity.this, msg, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface Dialog, int which) {
                mallSearchP.PostMallSearch();
            }
        });
    }
    @Override
    public void showLoseDialog(String token) {
        ToolsDialog.showLoseDialog(SourceMoreGoodsActivity.this, token);
    }
    @Override
    public void DisMiss() {
        progressCancel();
    }
    @Override
    public Map<String, String> getSourceMoreGoodsParams() {
        // Sends the same order and page as the mall search but no category or keyword. It is
        // posted from the load-more set up in openLoadingMore.
        Map<String,String> map = new HashMap<>();
        map.put("token",ToolsUser.getUserToken());
        map.put("order",""+order);
        map.put("page",""+pager);
        return map;
    }
    @Override
    public void SetGoodsArray(ArrayList<MyInfoSourceIndexGoods> datalist) {
        // A rebuild replaces the adapter with this page and clears the flag; the checks below then
        // run against the new adapter.
        if(IsClick){
            soldNumAdapter = new SoldNumAdapter(this,datalist,com.velnemex.micromall.R.layout.item_news_data);
            recyclerMoreData.setAdapter(soldNumAdapter);
            openLoadingMore();
            IsClick = false;
        }
        // Without a rebuild, there are three cases. No adapter yet with items creates one, an
        // empty page stops loading and shows the end marker, and items with an adapter are
        // appended.
        if (soldNumAdapter == null && datalist.size() != 0) {
            soldNumAdapter = new SoldNumAdapter(this,datalist,com.velnemex.micromall.R.layout.item_news_data);
            recyclerMoreData.setAdapter(soldNumAdapter);
            openLoadingMore();
        } else if(datalist.size() == 0){
            soldNumAdapter.notifyDataChangeAfterLoadMore(false);
            soldNumAdapter.addNoMoreView();
        } else if(soldNumAdapter != null && datalist.size() != 0) {
            soldNumAdapter.notifyDataChangeAfterLoadMore(datalist, true);
        }
        // The listeners are set again on every page so they point at the current adapter. The item
        // click reads the adapter's data when tapped and passes the goods id with mode 2.
        soldNumAdapter.setOnRecyclerItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                List<MyInfoSourceIndexGoods> dataList = soldNumAdapter.getData();
                com.velnemex.utils.Tools.toCommodity(context, dataList.get(position).getDbgd_id(), 2);
            }
        });soldNumAdapter.addClickListener(new SoldNumAdapter.OnClickListener() {
            @Override
            public void ClickListener(String dbgd_id) {
                // The id is stored before posting because getDistributorParams reads it from this
                // field.
                SourceMoreGoodsActivity.this.dbgd_id = dbgd_id;
                distributorP.PostDistributor();
            }
        });
    }
    private void openLoadingMore() {
        // Each load-more asks for the next page: after page 1, the first scroll to the end sends
        // page 2 with the same order.
        soldNumAdapter.openLoadingMore(true);
        soldNumAdapter.setOnLoadMoreListener(new RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                pager++;
                sourceMoreGoodsP.PostSourceMoreGoods();
            }
        });
    }
    @Override
    public Map<String, String> getDistributorParams() {
        Map<String,String> map = new HashMap<>();
        map.put("token",ToolsUser.getUserToken());
        // Null until an item button has been tapped, since the field is never initialised.
        map.put("goods",dbgd_id);
        return map;
    }
    @Override
    public Map<String, String> getMallSearchParams() {
        Map<String,String> map = new HashMap<>();
        map.put("token",ToolsUser.getUserToken());
        // With a keyword, no category is sent. Both paths page by "page", which load more
        // increments.
        if(TextUtils.isEmpty(keyword)){
            // For example, Type "big" with cid "12" adds big_cate=12; an empty keyword with any
            // other Type sends only token, order and page.
            if(BIG.equals(Type)){
                map.put("big_cate",cid);
            }else if(SMALL.equals(Type)){
                map.put("small_cate",cid);
            }
            map.put("order",""+order);
            map.put("page",""+pager);
        }else{
            map.put("keyword",""+keyword);
            map.put("order",""+order);
            map.put("page",""+pager);
        }
        return map;
    }

    @Override
    public void SetMallSearchData(List<InfoMallSearch.GoodsBean> goods) {
        if(IsClick){
            // An empty rebuild shows an empty list with load-more off and the end marker. IsClick
            // stays set, so the next result also rebuilds.
            if(goods.size() == 0){
                mallSearchAdapter = new MallSearchAdapter(this,goods,com.velnemex.micromall.R.layout.item_news_data);
                recyclerMoreData.setAdapter(mallSearchAdapter);
                mallSearchAdapter.openLoadingMore(false);
                mallSearchAdapter.addNoMoreView();
            }else{
                mallSearchAdapter = new MallSearchAdapter(this,goods,com.velnemex.micromall.R.layout.item_news_data);
                recyclerMoreData.setAdapter(mallSearchAdapter);
                openMallSearchMore();
                // Cleared only after a non-empty rebuild, so later pages are appended rather than
                // replacing the list.
                IsClick = false;
            }
        // Without a rebuild, three cases: no adapter yet with goods creates one; an empty page
        // marks the end of the list; a later page with goods is appended.
        } else if (mallSearchAdapter == null && goods.size() != 0) {
            mallSearchAdapter = new MallSearchAdapter(this,goods,com.velnemex.micromall.R.layout.item_news_data);
            recyclerMoreData.setAdapter(mallSearchAdapter);
            openMallSearchMore();
        } else if(goods.size() == 0){
            // An empty first page still needs an adapter before the end marker can be shown.
            if (mallSearchAdapter == null) {
                mallSearchAdapter = new MallSearchAdapter(this,goods,com.velnemex.micromall.R.layout.item_news_data);
                recyclerMoreData.setAdapter(mallSearchAdapter);
            }
            // Stops further load-more calls, so pager is not raised past the last page.
            mallSearchAdapter.notifyDataChangeAfterLoadMore(false);
            mallSearchAdapter.addNoMoreView();
        } else if(mallSearchAdapter != null && goods.size() != 0) {
            mallSearchAdapter.notifyDataChangeAfterLoadMore(goods, true);
        }
        // Rebound on each result so clicks use the adapter currently shown; positions index its
        // data at tap time.
        mallSearchAdapter.setOnRecyclerItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                List<InfoMallSearch.GoodsBean> dataList = mallSearchAdapter.getData();
                com.velnemex.utils.Tools.toCommodity(context, dataList.get(position).getDbgd_id(), 2);
            }
        });mallSearchAdapter.addClickListener(new SoldNumAdapter.OnClickListener() {
            @Override
            public void ClickListener(String dbgd_id) {
                // As in SetGoodsArray, the id must be stored before the post because the
                // distributor parameters read it.
                SourceMoreGoodsActivity.this.dbgd_id = dbgd_id;
                distributorP.PostDistributor();
            }
        });
    }

    private void openMallSearchMore() {
        // Load-more here goes back through the mall search rather than the source-goods presenter.
        mallSearchAdapter.openLoadingMore(true);
        mallSearchAdapter.setOnLoadMoreListener(new RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Raises pager and then posts. getMallSearchParams sends the raised page with the
                // current keyword or category and order, and the result is appended because
                // IsClick is false.
                pager++;
                mallSearchP.PostMallSearch();
            }
        });
    }
}
