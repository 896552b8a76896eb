/*
 * Shows a source-mall home page: a header with a category icon, title, description and up to six
 * category images, a row of sort-order tabs, and a paged goods list that switches between list and
 * grid layout. The SourceIndex presenter is started from Create, and results come back through the
 * view methods implemented here (SetCategories, SetOrders, SetGoods, SetMoreGoods). The fields
 * page and order are shared state read by getMoreGoodsParams, so they are set before each
 * PostSourceMoreGoods call. Adding a goods item is gated by user group and store id, and only then
 * posts through the Distributor presenter with the chosen goods id.
 */
package com.velnemex.activity.mall.View.ShopMallSource;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.scrollablelayout.ScrollableLayout;
import com.velnemex.activity.BaseFragment;
import com.velnemex.micromall.ShopCreationActivity;
import com.velnemex.activity.mall.MallSearchGoodsActivity;
import com.velnemex.activity.mall.Presenter.MallShopPresenter;
import com.velnemex.activity.mall.View.CallView.MallShopCallView;
import com.velnemex.all.wannoo.DialogWannoo;
import com.velnemex.tools.ToolsDialog;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.index.IndexRechargeActivity;
import com.velnemex.info.MyInfoSourceIndexCates;
import com.velnemex.info.MyInfoSourceIndexGoods;
import com.velnemex.info.MyinfoSourceIndexOrders;
import com.velnemex.micromall.R;
import com.velnemex.utils.ToolsImage;
import com.velnemex.base.tools.ToolsToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SourceNewIndexFragment extends BaseFragment implements MallShopCallView.SourceIndexView , MallShopCallView.DistributorView {

    private View inflate;
    private Context context;
    private ImageView showicon;
    private ListView showgoods;
    private TextView showtitle,showdesc;
    private ArrayList<ImageView> imgs;
    private TabLayout orderstab;
    private ScrollableLayout scrollableLayout;
    private MallShopPresenter.Distributor distributorP;
    private MallShopPresenter.SourceIndex sourceIndexP;
    private GoodsAdapter goodsAdapter;
    /**
     * page is the 1-based page number sent to the server; order is the selected tab position plus
     * one.
     */
    private int page =1  ,order = 1;
    private boolean isgrid = false;
    private ProgressDialog progressDialog;
    private String goodsid;
    private ImageView showgridimg;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The view is inflated and wired only once and then reused, so Create and its initial
        // request run once for the fragment's lifetime.
        if (inflate == null){
            inflate = inflater.inflate(R.layout.fragment_newindex_source,null);
            context = getActivity();
            Create();
            CreateView();
        }
        return inflate;
    }

    private void Create() {
        sourceIndexP = new MallShopPresenter.SourceIndex(this);
        distributorP = new MallShopPresenter.Distributor(this);
        goodsAdapter = new GoodsAdapter(context);
        sourceIndexP.PostSourceIndex();
    }

    private void CreateView() {
        imgs = new ArrayList<>();
        scrollableLayout = inflate.findViewById(R.id.sl_root);
        showgoods = inflate.findViewById(R.id.list_sourcehome_showgoods);
        showicon = inflate.findViewById(R.id.img_sourcehome_icon);
        showtitle = inflate.findViewById(R.id.text_sourcehome_title);
        showdesc = inflate.findViewById(R.id.text_sourcehome_desc);
        // The images are added in reverse, so cates index 0 binds to img_sourcehome_cates5 and
        // index 5 to img_sourcehome_cates0.
        imgs.add((ImageView)inflate.findViewById(R.id.img_sourcehome_cates5));
        imgs.add((ImageView)inflate.findViewById(R.id.img_sourcehome_cates4));
        imgs.add((ImageView)inflate.findViewById(R.id.img_sourcehome_cates3));
        imgs.add((ImageView)inflate.findViewById(R.id.img_sourcehome_cates2));
        imgs.add((ImageView)inflate.findViewById(R.id.img_sourcehome_cates1));
        imgs.add((ImageView)inflate.findViewById(R.id.img_sourcehome_cates0));
        orderstab = inflate.findViewById(R.id.tabLayout_sourcehomehead_orderstab);
        showgridimg = inflate.findViewById(R.id.img_headsource_grid);
        showgridimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon is chosen from the old value before flipping, so leaving list mode
                // shows icon_goods_grid, matching the new grid mode.
                showgridimg.setImageDrawable(isgrid? getResources().getDrawable(R.drawable.icon_goods_list) : getResources().getDrawable(R.drawable.icon_goods_grid));
                isgrid = !isgrid;
                goodsAdapter.setListModel(isgrid);
            }
        });
        // Registers the list as the inner scroller so the ScrollableLayout can coordinate
        // collapsing the header with the list's own scrolling.
        scrollableLayout.getHelper().setCurrentScrollableContainer(showgoods);
        showgoods.setAdapter(goodsAdapter);
        orderstabSelectedListener();
        setListOnScrollListener();
    }

    @Override
    public void SetCategories(String cateName, String cateDesc, String cateImgUrl, ArrayList<MyInfoSourceIndexCates> cates) {
        ToolsImage.setImage(cateImgUrl,showicon);
        showdesc.setText("/" + cateDesc);
        showtitle.setText(cateName);
        // Only six image views exist in imgs, so cates must hold at most six entries for
        // imgs.get(i) to succeed.
        for (int i =0 ;i < cates.size();i++){
            ToolsImage.setImage(cates.get(i).getUrl(),imgs.get(i));
            // The loop index is copied into a final local so each anonymous listener keeps its own
            // category position.
            final int finalI = i;
            imgs.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    // A ctype of "big" opens the search with searchMode 3, any other ctype uses
                    // mode 4; both pass the category cid as storeId and an empty search name.
                    if (cates.get(finalI).getCtype().equals("big")){
                        intent.putExtra("searchName","");
                        intent.putExtra("searchMode",3);
                        intent.putExtra("storeId",cates.get(finalI).getCid());
                    }else {
                        intent.putExtra("searchName","");
                        intent.putExtra("searchMode",4);
                        intent.putExtra("storeId",cates.get(finalI).getCid());
                    }
                    intent.setClass(context,MallSearchGoodsActivity.class);
                    startActivity(intent);
                }
            });
        }
    }

    @Override
    public void SetOrders(ArrayList<MyinfoSourceIndexOrders> orders) {
        for (MyinfoSourceIndexOrders item : orders){
            // Tabs are appended in server order, so the item at position i later maps to order i +
            // 1 in the tab listener.
            orderstab.addTab(orderstab.newTab().setText(item.getTitle()));
        }
    }

    private void orderstabSelectedListener() {
        orderstab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Changing sort restarts paging at page 1 and scrolls to the top; for example the
                // third tab gives order 3, and SetMoreGoods then replaces rather than appends.
                // When the first tab is added to an empty TabLayout it becomes selected, which
                // fires this method if the listener is already attached.
                page = 1;
                showgoods.setSelection(0);
                order = tab.getPosition() + 1;
                sourceIndexP.PostSourceMoreGoods();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    @Override
    public void SetGoods(ArrayList<MyInfoSourceIndexGoods> list) {
        goodsAdapter.setGoodsData(list);
        // The add listener is reattached on every SetGoods call; it receives the id of the tapped
        // goods.
        goodsAdapter.setListadd(new GoodsAdapter.ListAddClickListener() {
            @Override
            public void addData(String id) {
                // Users with group below 2 get the upgrade prompt, users with an empty store id
                // get the create-store prompt, and only the rest store the id and post it, because
                // getDistributorParams reads goodsid.
                if (ToolsUser.getUserGroup() < 2){
                    showHintDialog();
                }else if (ToolsUser.getStoreId().equals("")){
                    showCreateStoreDialog();
                }else {
                    goodsid = id;
                    distributorP.PostDistributor();
                }
            }
        });


    }

    /**升级为金牌店长提示*/
    private void showHintDialog() {
        final DialogWannoo.Builder builder = new DialogWannoo.Builder(context);
        builder.setMessage("您还不是金牌店长，无法使用此功能，请前往升级成为金牌店长，享受更多特权！");
        builder.setBtn1ClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, IndexRechargeActivity.class);
                intent.putExtra("type", 2);
                // Opens the recharge screen with type 2 under request code 12, then closes the
                // prompt.
                startActivityForResult(intent, 12);
                builder.cancelDialog();
            }
        });
        builder.show();
    }

    /**申请店铺*/
    private void showCreateStoreDialog() {
        final DialogWannoo.Builder builder = new DialogWannoo.Builder(context);
        builder.setMessage("您还未创建自己的店铺！请点击申请");
        builder.setBtn1ClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens store creation under request code 77, then closes the prompt.
                startActivityForResult(new Intent(context, ShopCreationActivity.class), 77);
                builder.cancelDialog();
            }
        });
        builder.show();
    }


    /**
     * 监听列表滚动
     */
    private void setListOnScrollListener() {
        showgoods.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Called on every scroll callback; AddPagerData decides by exact equality whether
                // a new page is due.
                AddPagerData();
            }
        });
    }


    private void AddPagerData() {
        if (isgrid){
            // Grid rows hold two items: with page 1, reaching the last visible row at position 9
            // gives 9 * 2 + 2 = 20 = 1 * 20, so page becomes 2 and the next request fires.
            // Incrementing page makes the equality fail on later scroll callbacks, so each page is
            // requested once.
            if (page * 20 == showgoods.getLastVisiblePosition() * 2 + 2){
                page++;
                sourceIndexP.PostSourceMoreGoods();
            }
        }else {
            // In list mode one row is one item, so the last visible position 19 gives 20 and
            // triggers page 2.
            if (page * 20 == showgoods.getLastVisiblePosition() *1 + 1){
                page++;
                sourceIndexP.PostSourceMoreGoods();
            }
        }
    }

    @Override
    public void SetMoreGoods(ArrayList<MyInfoSourceIndexGoods> list) {
        // order is set to at least 1 throughout this class, so this reduces to page == 1: the
        // first page replaces the list, later pages append.
        if (order > 0 && page == 1 ){
            goodsAdapter.setnewGoodsData(list);
        }else {
            goodsAdapter.addMoreGoodsData(list);
        }
    }

    @Override
    public Map<String, String> getSourceIndexParams() {
        Map<String, String> params = new HashMap<>();
        params.put("token", ToolsUser.getUserToken());
        return params;
    }

    @Override
    public Map<String, String> getMoreGoodsParams() {
        Map<String, String> params = new HashMap<>();
        params.put("token", ToolsUser.getUserToken());
        params.put("page", page + "");
        params.put("order",order + "");
        return params;
    }


    @Override
    public void showLoading(String message) {
        // Keeps the latest dialog so DisMiss can close it; DisMiss needs showLoading to have run
        // first.
        progressDialog = ProgressDialog.show(context, "", message);
    }

    @Override
    public void showCordError(String message, int ErrorCode) {
        // The server message is shown as is; the error code is not used here.
        ToolsToast.showLongToast(message);
    }

    @Override
    public void showCatchError(String message) {
        // Shows a fixed parse-error notice; the passed message is not shown.
        ToolsToast.showJsonError(context);
    }

    @Override
    public void showNetError(String message) {
        // Shows a fixed network-error notice regardless of message.
        ToolsToast.showNetError(context);
    }

    @Override
    public void showLoseDialog(String message) {
        ToolsDialog.showLoseDialog(context, message);
    }

    @Override
    public void DisMiss() {
        progressDialog.dismiss();
    }

    @Override
    public Map<String, String> getDistributorParams() {
        Map<String, String> params = new HashMap<>();
        params.put("token",ToolsUser.getUserToken());
        params.put("goods",goodsid);
        return params;
    }
}
