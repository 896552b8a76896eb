/*
 * Shows a scrollable set of regional sections and opens the tapped one in a web view. onCreateView
 * inflates the layout only once and keeps the root view, so later calls return the same hierarchy
 * without binding it again. CreateView gives all ten entries one shared click listener. That
 * listener switches on the view id to choose the title and page address it passes to
 * Tools.toWebview.
 */
package com.velnemex.activity.mall.View.ShopMallCity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.velnemex.activity.BaseFragment;
import com.velnemex.micromall.R;
import com.velnemex.utils.Tools;

/**
 * 商城特色地方馆页面
 */

public class MallShopCityFragment extends BaseFragment {

    /**
     * Cached for the fragment's lifetime; while it is non-null, onCreateView skips inflating and
     * binding.
     */
    private View rootView;
    private Context context;
    private ScrollView showimg;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // context and the click bindings are set up only on this first pass, so a second
        // onCreateView call leaves them as they were.
        if (rootView == null){
            rootView = inflater.inflate(R.layout.fragment_mall_city, container, false);
            context = getActivity();
            CreateView();
        }

        return rootView;
    }

    private void CreateView() {

        showimg = (ScrollView) rootView.findViewById(R.id.scroll_mallcity_showimg);
        // Click is a field initializer, so it is already assigned when the fragment is
        // constructed, before CreateView runs; every entry shares that one listener instance.
        rootView.findViewById(R.id.text_mallcity_fujian).setOnClickListener(Click);
        rootView.findViewById(R.id.text_mallcity_yunnan).setOnClickListener(Click);
        rootView.findViewById(R.id.text_mallcity_xinjiang).setOnClickListener(Click);
        rootView.findViewById(R.id.text_mallcity_hainan).setOnClickListener(Click);
        rootView.findViewById(R.id.text_mallcity_guangdong).setOnClickListener(Click);
        rootView.findViewById(R.id.text_mallcity_haixian).setOnClickListener(Click);
        rootView.findViewById(R.id.text_mallcity_rihan).setOnClickListener(Click);
        rootView.findViewById(R.id.text_mallcity_aozhou).setOnClickListener(Click);
        rootView.findViewById(R.id.text_mallcity_dny).setOnClickListener(Click);
        // Adding an entry needs both a binding line here and a matching case in the Click switch;
        // an entry with only one of the two does nothing when tapped.
        rootView.findViewById(R.id.text_mallcity_taiguo).setOnClickListener(Click);
    }

    /**
     * Each case passes the context saved in onCreateView, the title shown in the web view, that
     * section's page address and 1 as the last argument; only the title and address differ between
     * cases.
     */
    private View.OnClickListener Click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Switching on R.id values requires them to be compile-time constants, which holds in
            // an application module. Ids without a case match no branch and are ignored.
            switch (v.getId()){
                case R.id.text_mallcity_fujian: {
                    Tools.toWebview(
                            context
                            , "福建馆"
                            , "http://mall.example/v2/index.php/app/goods/area_goods/area_id/1"
                            , 1);
                    break;
                }
                case R.id.text_mallcity_yunnan: {
                    Tools.toWebview(
                            context
                            , "云南馆"
                            , "http://mall.example/v2/index.php/app/goods/area_goods/area_id/2"
                            , 1);
                    break;
                }
                case R.id.text_mallcity_xinjiang: {
                    Tools.toWebview(
                            context
                            , "新疆馆"
                            , "http://mall.example/v2/index.php/app/goods/area_goods/area_id/3"
                            , 1);
                    break;
                }
                case R.id.text_mallcity_hainan: {
                    Tools.toWebview(
                            context
                            , "海南馆"
                            , "http://mall.example/v2/index.php/app/goods/area_goods/area_id/8"
                            , 1);
                    break;
                }
                case R.id.text_mallcity_guangdong: {
                    Tools.toWebview(
                            context
                            , "广东馆"
                            , "http://mall.example/v2/index.php/app/goods/area_goods/area_id/5"
                            , 1);
                    break;
                }
                case R.id.text_mallcity_haixian: {
                    Tools.toWebview(
                            context
                            , "全球海鲜馆"
                            , "http://mall.example/v2/index.php/app/goods/area_goods/area_id/9"
                            , 1);
                    break;
                }
                case R.id.text_mallcity_rihan: {
                    Tools.toWebview(
                            context
                            , "日韩馆"
                            , "http://mall.example/v2/index.php/app/goods/area_goods/area_id/10"
                            , 1);
                    break;
                }
                case R.id.text_mallcity_dny: {
                    Tools.toWebview(
                            context
                            , "东南亚馆"
                            , "http://mall.example/v2/index.php/app/goods/area_goods/area_id/12"
                            , 1);
                    break;
                }
                // The aozhou and dny entries are bound in a different order in CreateView than
                // their cases appear here; the order of cases in the switch has no effect on which
                // page opens.
                case R.id.text_mallcity_aozhou: {
                    Tools.toWebview(
                            context
                            , "澳洲馆"
                            , "http://mall.example/v2/index.php/app/goods/area_goods/area_id/11"
                            , 1);
                    break;
                }
                // Each case ends with break, so no tap can fall through into the next entry's
                // page.
                case R.id.text_mallcity_taiguo: {
                    Tools.toWebview(
                            context
                            , "泰国馆"
                            , "http://mall.example/v2/index.php/app/goods/area_goods/area_id/13"
                            , 1);
                    break;
                }
            }
        }
    };
}
