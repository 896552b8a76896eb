/*
 * Hosts two child fragments, a mall page and a regional page, in one container and switches
 * between them with a tab bar. Both children are added once and then shown or hidden, so each
 * keeps its state across tab changes. The tab listener is registered before the tabs are added;
 * when the tabs are added with default selection, the first tab is selected on insertion and that
 * fires showFragment(0). The top bar's search and category icons share one click listener that
 * opens the search or category screens.
 */
package com.velnemex.activity.mall.View;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.tabs.TabLayout;
import com.velnemex.activity.BaseFragment;
import com.velnemex.activity.mall.View.ShopMallCity.MallShopCityFragment;
import com.velnemex.activity.mall.View.ShopMallHome.MallShopFragment;
import com.velnemex.activity.mall.View.ShopMallHome.MallShopShoppingActivity;
import com.velnemex.all.MainActivity;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.micromall.R;
import com.velnemex.user.SearchActivity;

public class Mall2Fragment extends BaseFragment {
    private View inflate;
    private Context context;
    private TabLayout shopgoods;
    private MallShopFragment ShopFragment;//商城
    private MallShopCityFragment ShopCityFragment;//地区馆
    private boolean main;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The inflated view is kept in a field, so a view recreated on this same fragment instance
        // returns the existing hierarchy and does not run setup again.
        if (inflate == null) {
            inflate = inflater.inflate(R.layout.fragment_mall2, container, false);
            context = getActivity();
            CreateView();
        }
        return inflate;
    }

    private void CreateView() {
        // Looking the children up by tag first lets a restored child manager reuse its existing
        // fragments instead of adding duplicates to the container.
        ShopFragment = (MallShopFragment) getChildFragmentManager().findFragmentByTag("mall2_shop");
        ShopCityFragment = (MallShopCityFragment) getChildFragmentManager().findFragmentByTag("mall2_shop_city");

        // Both children are added up front (or reused if restored), with the second one hidden.
        // Switching tabs then keeps each child's state instead of recreating it.
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        if (ShopFragment == null) {
            ShopFragment = new MallShopFragment();
            fragmentTransaction.add(R.id.frame_mall2_showfragment, ShopFragment, "mall2_shop");
        }
        if (ShopCityFragment == null) {
            ShopCityFragment = new MallShopCityFragment();
            fragmentTransaction.add(R.id.frame_mall2_showfragment, ShopCityFragment, "mall2_shop_city");
        }
        fragmentTransaction.hide(ShopCityFragment);
        fragmentTransaction.show(ShopFragment);
        fragmentTransaction.commit();

        inflate.findViewById(R.id.image_mall2_classify).setOnClickListener(Click);
        shopgoods = inflate.findViewById(R.id.tablayout_mall_shopgoods);
        inflate.findViewById(R.id.image_mall2_search).setOnClickListener(Click);

        // The listener has to be attached before addTab in the non-main branch, because that
        // addTab selects the first tab at insertion and the selection event is what shows the mall
        // page.
        OnTabSelectedListener();

        //添加标签时是否同时选中
        main = ((MainActivity) getActivity()).getMain();
        if (main) {
            shopgoods.addTab(shopgoods.newTab().setText("商城"), false);
            shopgoods.addTab(shopgoods.newTab().setText("地区馆"), false);
        } else {
            shopgoods.addTab(shopgoods.newTab().setText("商城"));
            shopgoods.addTab(shopgoods.newTab().setText("地区馆"));
        }
    }

    private void OnTabSelectedListener() {
        shopgoods.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            //选中状态
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showFragment(tab.getPosition());
            }

            //未选中的Tab标签
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            //再次选中
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Only positions 0 and 1 commit a transaction; any other position leaves the shown child
     * unchanged.
     */
    private void showFragment(int position) {
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        if (position == 0) {
            fragmentTransaction.show(ShopFragment);
            fragmentTransaction.hide(ShopCityFragment);
            fragmentTransaction.commit();
        }
        if (position == 1) {
            fragmentTransaction.show(ShopCityFragment);
            fragmentTransaction.hide(ShopFragment);
            fragmentTransaction.commit();
        }
    }

    private View.OnClickListener Click = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.image_mall2_search://搜索
                    toSearch();
                    break;
                case R.id.image_mall2_classify://分类
                    Tools.toActicity(context, MallShopShoppingActivity.class);
                    break;
            }
        }
    };


    /**
     * The "searchHint" extra is passed as the string "1". Overriding the transition with 0, 0
     * opens the search screen without an animation.
     */
    private void toSearch() {
        Intent intent = new Intent(getActivity(), SearchActivity.class);
        intent.putExtra("searchHint", "1");
        startActivity(intent);
        getActivity().overridePendingTransition(0, 0);
    }
}
