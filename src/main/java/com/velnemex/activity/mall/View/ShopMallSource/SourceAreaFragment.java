/*
 * Shows goods grouped by region: region names become tabs, and the selected region's goods fill a
 * list that can switch between list and grid layouts and requests further pages as the user
 * scrolls. The fragment is the view for two presenters built in Create. Region requests are sent
 * with token, area_id and page from getAreasParams, and regions and goods come back through
 * SetAreas and SetAreasGoods. A good's add action checks the user's group and store before posting
 * through the distributor presenter with the goodsid stored in the fragment.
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

import com.google.android.material.tabs.TabLayout;
import com.scrollablelayout.ScrollableLayout;
import com.velnemex.activity.BaseFragment;
import com.velnemex.micromall.ShopCreationActivity;
import com.velnemex.activity.mall.Presenter.MallShopPresenter;
import com.velnemex.activity.mall.View.CallView.MallShopCallView;
import com.velnemex.all.wannoo.DialogWannoo;
import com.velnemex.tools.ToolsDialog;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.index.IndexRechargeActivity;
import com.velnemex.info.MyInfoSourceIndexGoods;
import com.velnemex.info.MyinfoSourceAreaarea;
import com.velnemex.micromall.R;
import com.velnemex.base.tools.ToolsToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SourceAreaFragment extends BaseFragment implements
        MallShopCallView.AreaGoodsView,
        MallShopCallView.DistributorView {
    private Context context;
    private View inflate;
    private ScrollableLayout scrollableLayout;
    private ListView showgoods;
    private TabLayout showorderstab;
    private ImageView showgridimg;

    /**
     * False shows one good per row; true is grid mode, which AddPagerData counts as two goods per
     * row.
     */
    private boolean isgrid = false;

    /**
     * Stays false until the first tab selection, so that selection skips a request because Create
     * has already sent one.
     */
    private boolean isone = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The inflated view is kept, so later calls return it without building presenters or
        // sending the first request again.
        if (inflate == null) {
            inflate = inflater.inflate(R.layout.fragment_area_source, null);
            context = getActivity();

            // Create must run first, because CreateView hands goodsAdapter to the list and a null
            // adapter would be set otherwise.
            Create();
            CreateView();
        }
        return inflate;
    }

    private void CreateView() {
        scrollableLayout = inflate.findViewById(R.id.sl_root);
        showgoods = inflate.findViewById(R.id.list_sourcehome_showgoods);
        showorderstab = inflate.findViewById(R.id.tabLayout_sourcehomehead_orderstab);
        showgridimg = inflate.findViewById(R.id.img_headsource_grid);

        showgridimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The icon is chosen from the mode before the toggle, and the adapter then gets
                // the new mode.
                showgridimg.setImageDrawable(isgrid ? getResources().getDrawable(R.drawable.icon_goods_list) : getResources().getDrawable(R.drawable.icon_goods_grid));
                isgrid = !isgrid;
                goodsAdapter.setListModel(isgrid);
            }
        });

        scrollableLayout.getHelper().setCurrentScrollableContainer(showgoods);
        showgoods.setAdapter(goodsAdapter);

        orderstabSelectedListener();

        setListOnScrollListener();
    }

    private void setListOnScrollListener() {
        showgoods.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                // onScroll fires many times while scrolling, and the page increment in
                // AddPagerData keeps a position from triggering the same request twice.
                AddPagerData();
            }
        });
    }

    /**
     * Loads the next page when the last visible item is the final item of the pages loaded so far,
     * counting 20 goods per page. In list mode on page 1 with last visible position 19, 1 * 20 ==
     * 19 + 1, so page becomes 2 and a request is sent.
     */
    private void AddPagerData() {
        if (isgrid){
            int position = showgoods.getLastVisiblePosition() * 2;
            // In grid mode each row holds two goods, so on page 1 the last visible row 9 gives
            // position 18, and 18 + 2 == 20 matches.
            if (page * 20 == (position + 2)) {
                page++;
                areaGoodsP.PostAreaGoods();
            }
        }else {
            int position = showgoods.getLastVisiblePosition();
            if (page * 20 == (position + 1)) {
                page++;
                areaGoodsP.PostAreaGoods();
            }
        }

    }

    //      入驻
    private MallShopPresenter.Distributor distributorP;

    private MallShopPresenter.AreaGoods areaGoodsP;

    private GoodsAdapter goodsAdapter;

    private void Create() {
        goodsAdapter = new GoodsAdapter(context);

        distributorP = new MallShopPresenter.Distributor(this);

//        加载地区数据
        areaGoodsP = new MallShopPresenter.AreaGoods(this);
        // This first request uses the default area_id "1" and page 1 before any region tab exists.
        areaGoodsP.PostAreaGoods();

    }

    //    地区
    private String area_id = "1";
    /**
     * Pages count from 1, and a tab selection sets page back to 1.
     */
    private int page = 1;

    //    地区数据
    @Override
    public Map<String, String> getAreasParams() {
        Map<String, String> map = new HashMap();
        map.put("token", ToolsUser.getUserToken());
        map.put("area_id", area_id);
        // Sent as text, so page 2 becomes "2".
        map.put("page", page + "");
        return map;
    }

    //    显示地区
    private boolean isadd = true;

    //    点击商品数据
    private String goodsid;

    //    加载数据
    private ArrayList<MyinfoSourceAreaarea> areas;

    //    加载地区
    @Override
    public void SetAreas(ArrayList<MyinfoSourceAreaarea> areas) {
        this.areas = areas;
        // Tabs are built only from the first region list. Later lists replace areas but add no
        // tabs, so tab positions index into the newest list.
        if (isadd) {
            for (MyinfoSourceAreaarea area : areas) {
                showorderstab.addTab(showorderstab.newTab().setText(area.getName()));
            }
            isadd = false;
        }
    }

    private void orderstabSelectedListener() {
        showorderstab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Resets paging and scrolls to the top so the new region starts from its first
                // page.
                page = 1;
                showgoods.setSelection(0);
                goodsAdapter.ClearAarray(goods);
                // Tab position is used as an index into areas, which relies on tabs having been
                // added in the same order as that list.
                area_id = areas.get(tab.getPosition()).getArea_id();
                if (isone) {
                    areaGoodsP.PostAreaGoods();
                }
                isone = true;
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    //    加载商品
    private ArrayList<MyInfoSourceIndexGoods> goods;

    @Override
    public void SetAreasGoods(ArrayList<MyInfoSourceIndexGoods> goods) {
        this.goods = goods;
        goodsAdapter.setAreaGoodsData(goods);
//        加入商品
        goodsAdapter.setListadd(new GoodsAdapter.ListAddClickListener() {
            @Override
            public void addData(String goodsid) {
                // Users with a group below 2 get the upgrade dialog, and users with an empty store
                // id get the create-store dialog. Only the remaining users reach the post.
                if (ToolsUser.getUserGroup() < 2) {
                    showHintDialog();
                    return;
                }
                if (ToolsUser.getStoreId().equals("")) {
                    showCreateStoreDialog();
                    return;
                }
                // Must be set before PostDistributor, because getDistributorParams reads this
                // field for the goods parameter.
                SourceAreaFragment.this.goodsid = goodsid;
                distributorP.PostDistributor();
            }
        });
    }

//    提示信息 金牌以上才能进入

    private void showHintDialog() {
        DialogWannoo.Builder builder = new DialogWannoo.Builder(context);
        builder.setMessage("您还不是金牌店长，无法使用此功能，" +
                "请前往升级成为金牌店长，享受更多特权！");
        builder.setBtn1ClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, IndexRechargeActivity.class);
                // Opens the recharge screen with type 2.
                intent.putExtra("type", 2);
                startActivity(intent);
                builder.cancelDialog();
            }
        });
        builder.show();
    }

    //    提示信息 创建店铺
    private void showCreateStoreDialog() {
        DialogWannoo.Builder builder = new DialogWannoo.Builder(context);
        builder.setMessage("您还未创建自己的店铺！请点击申请");
        builder.setBtn1ClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(context, ShopCreationActivity.class));
                builder.cancelDialog();
            }
        });
        builder.show();
    }

    //    加载
    private ProgressDialog show;

    //    加载
    @Override
    public void showLoading(String desc) {
        // Keeps only the latest dialog, which DisMiss later closes.
        show = ProgressDialog.show(context, "", desc);

    }

    //    正常错误
    @Override
    public void showCordError(String desc, int code) {
        ToolsToast.showLongToast(desc);
    }

    //    异常错误
    @Override
    public void showCatchError(String desc) {
        ToolsToast.showLongToast(desc);
    }

    //    网络错误
    @Override
    public void showNetError(String str) {
        // Shows the shared network error toast and ignores the passed text.
        ToolsToast.showNetError(context);
    }

    //    登录失效
    @Override
    public void showLoseDialog(String desc) {
        ToolsDialog.showLoseDialog(context, desc);
    }

    //    关闭加载
    @Override
    public void DisMiss() {
        // Relies on showLoading having run first, since show is only assigned there.
        show.dismiss();
    }

    //    接收点入驻参数
    @Override
    public Map<String, String> getDistributorParams() {
        Map<String, String> map = new HashMap<>();
        map.put("token", ToolsUser.getUserToken());
        map.put("goods", goodsid);
        return map;
    }
}
