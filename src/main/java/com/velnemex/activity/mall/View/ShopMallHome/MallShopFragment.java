/*
 * Hosts the mall screen: a tab strip built from server data above one container that holds a home
 * fragment and a web fragment, only one of them visible at a time. On first creation it builds
 * both children, asks the IndexGoods presenter for the index data, and adds both children to the
 * container with the web one hidden. When the presenter delivers tabs through setTabs, the strip
 * is filled and a listener swaps the visible child, loading the selected tab's link into the web
 * fragment. Of the presenter callbacks, only setTabs, getIndexGoodsParams and showLoseDialog act
 * in this fragment.
 */
package com.velnemex.activity.mall.View.ShopMallHome;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.tabs.TabLayout;
import com.velnemex.activity.BaseFragment;
import com.velnemex.activity.mall.Presenter.MallShopPresenter;
import com.velnemex.activity.mall.View.CallView.MallShopCallView;
import com.velnemex.tools.ToolsDialog;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.info.MyinfoMallIndex;
import com.velnemex.micromall.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MallShopFragment extends BaseFragment implements MallShopCallView.IndexGoodsView {

    private Context context;
    private View inflate;
    private TabLayout showtab;
    private MallShopHomeFragment homeFragment;
    private MallShopWebFragment webFragment;
    private MallShopPresenter.IndexGoods indexGoodsP;
    private ArrayList<MyinfoMallIndex.TabsBean> tabs;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The view is built once and cached in inflate, so a later onCreateView returns the same
        // view without repeating the request or the fragment transaction.
        if (inflate == null) {
            inflate = inflater.inflate(R.layout.fragment_mall_shop, container, false);
            context = getActivity();
            Create();
            CreateView();
        }
        return inflate;
    }

    private void Create() {
        homeFragment = new MallShopHomeFragment();
        webFragment = new MallShopWebFragment();
        indexGoodsP = new MallShopPresenter.IndexGoods(this);
        indexGoodsP.PostIndexGoods();
    }

    private void CreateView() {
        showtab = inflate.findViewById(R.id.tab_itemheadmall2_showtab);
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.framelayout_mallshop_showweb,homeFragment);
        fragmentTransaction.add(R.id.framelayout_mallshop_showweb,webFragment);

        // Both children stay attached and only switch visibility, so the home fragment keeps its
        // list and the web fragment keeps its page across tab changes.
        fragmentTransaction.show(homeFragment).hide(webFragment);
        fragmentTransaction.commit();
    }

    private void OnTabSelectedListener() {
        showtab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Position 0 always means the home page. Any other position is looked up in tabs,
                // whose order matches the tab order because setTabs added the tabs in list order.
                if (tab.getPosition() == 0) {
                    showHomeFragment();
                } else {
                    String link = tabs.get(tab.getPosition()).getTab_link();
                    webFragment.setloadUrl(link);
                    showWebFragment();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void showWebFragment() {
        getFragmentManager().beginTransaction().show(webFragment).hide(homeFragment).commit();
    }

    private void showHomeFragment() {
        getFragmentManager().beginTransaction().show(homeFragment).hide(webFragment).commit();
    }

    @Override
    public void setBanners(ArrayList<MyinfoMallIndex.BannersBean> banners) {

    }

    @Override
    public void setTabs(ArrayList<MyinfoMallIndex.TabsBean> tabs) {
        this.tabs = tabs;
        for (MyinfoMallIndex.TabsBean tabsBean : tabs) {
            showtab.addTab(showtab.newTab().setText(tabsBean.getTab_text()));
        }
        // The listener is registered only after all tabs are added, so the automatic selection of
        // the first added tab fires no callback and the home fragment stays shown.
        OnTabSelectedListener();
    }

    @Override
    public void setMoreData(String more_text, String linke, int is_more) {

    }

    @Override
    public void setRecommendationTitle(String ressomme_title) {

    }

    @Override
    public Map<String, String> getIndexGoodsParams() {
        // The presenter reads this map for its request, and its only parameter is the user's
        // token.
        Map<String, String> Params = new HashMap<>();
        Params.put("token",ToolsUser.getUserToken());
        return Params;
    }

    @Override
    public void setMenus(ArrayList<MyinfoMallIndex.MenuBean> Menu) {

    }

    @Override
    public void setLists(ArrayList<MyinfoMallIndex.ListBean> list) {

    }

    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void showCordError(String msg, int code) {

    }

    @Override
    public void showCatchError(String msg) {

    }

    @Override
    public void showNetError(String msg) {

    }

    @Override
    public void showLoseDialog(String msg) {
        ToolsDialog.showLoseDialog(context,msg);
    }

    @Override
    public void DisMiss() {

    }
}
