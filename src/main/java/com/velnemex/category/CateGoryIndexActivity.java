/*
 * Shows a two-level category browser. On creation it posts the stored token to the category
 * endpoint and parses the reply into a list of categories for the left list. The first category's
 * sub-items fill a three-column grid on the right. Tapping a left item rebuilds the grid from that
 * category's sub-items. Tapping a grid cell opens the goods screen with that sub-item's name and
 * id. The search button opens the search screen by class name.
 */
package com.velnemex.category;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.repayment.http.ToolsHttpCallback;
import com.velnemex.all.wannoo.sputil.SPUtil;
import com.velnemex.activity.BaseActivity;
import com.velnemex.category.adapter.AdapterCateGory1;
import com.velnemex.category.adapter.AdapterCateGory2;
import com.velnemex.category.info.CateGoryInfo;
import com.velnemex.micromall.R;
import com.velnemex.tools.ToolsStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CateGoryIndexActivity extends BaseActivity {
    /**
     * Column count of the right-hand grid.
     */
    private int spanCount = 3;
    private RecyclerView cateGoryArray1;
    private RecyclerView cateGoryArray2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cate_gory_index);
        ToolsStatus.setStatusTranslucent(this);
        initView();
    }

    private void initView() {
        cateGoryArray1 = (RecyclerView) findViewById(R.id.cate_recycler1);
        cateGoryArray2 = (RecyclerView) findViewById(R.id.cate_recycler2);
        findViewById(R.id.to_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The target is named by a string under the app's own package id, so the activity
                // must be declared under exactly this class name.
                intent.setClassName(Tools.getApplicationId(), "com.velnemex.buy9580pay.Buy9580SearchActivity");
                startActivity(intent);
            }
        });
        loadData();
    }

    private void loadData() {
        Map<String, String> mMap = new HashMap<>();
        // The token is read from stored preferences, with an empty string when none is stored.
        mMap.put("token", (String) SPUtil.get("jftoken", ""));
        ToolsHttp toolsHttp = new ToolsHttp(this, "https://mall.example/Api/Mall/category");
        toolsHttp.setIsToken(false);
        toolsHttp.setMap(mMap);
        toolsHttp.start(new ToolsHttpCallback() {
            @Override
            public void onJsonData(String json, String data) {
                super.onJsonData(json, data);
                // The `json` argument, not `data`, is parsed as an array of CateGoryInfo and
                // passed on to build the left list.
                ArrayList<CateGoryInfo> cateGoryArray = new Gson().fromJson(json,
                        new TypeToken<ArrayList<CateGoryInfo>>() {
                        }.getType());
                initCateGoryArray1(cateGoryArray);
            }
        });
    }

    private void initCateGoryArray1(final ArrayList<CateGoryInfo> cateGoryArray) {
        final AdapterCateGory1 adapterCateGory1 = new AdapterCateGory1(R.layout.rrg_cate_gory_item1, cateGoryArray);
        cateGoryArray1.setLayoutManager(new LinearLayoutManager(context));
        cateGoryArray1.setAdapter(adapterCateGory1);
        // When there are no categories, only the empty view is shown. No click listener is set and
        // the right grid is left untouched.
        if (cateGoryArray.size() == 0) {
            View view = getLayoutInflater().inflate(R.layout.recycler_empty_view, null);
            adapterCateGory1.setEmptyView(view);
        } else {
            // The first category is shown on the right before any tap.
            initCateGoryArray2(cateGoryArray.get(0).getList());
            adapterCateGory1.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // position indexes the same list the adapter was built from, so both stay
                    // aligned while that list is not changed.
                    CateGoryInfo cateGoryInfo = cateGoryArray.get(position);
                    initCateGoryArray2(cateGoryInfo.getList());
                    adapterCateGory1.setView(position);
                }
            });
        }
    }

    private void initCateGoryArray2(final List<CateGoryInfo.ListBean> list) {
        // Each call builds a fresh adapter and layout manager, so switching categories resets the
        // grid.
        final AdapterCateGory2 adapterCateGory2 = new AdapterCateGory2(R.layout.rrg_cate_gory_item2, list);
        cateGoryArray2.setLayoutManager(new GridLayoutManager(context, spanCount));
        cateGoryArray2.setAdapter(adapterCateGory2);

        adapterCateGory2.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent();
                intent.setClassName(Tools.getApplicationId(), "com.velnemex.goods.RrgGoodMoreActivity");
                // The sub-item's name is passed as "title" and its id as "cate".
                intent.putExtra("title", list.get(position).getName());
                intent.putExtra("cate", list.get(position).getId());
                startActivity(intent);
            }
        });
        // The empty view is attached after the adapter is set, and only when the sub-list has no
        // items.
        if (list.size() == 0) {
            View emptyView = getLayoutInflater().inflate(R.layout.recycler_empty_view, null);
            adapterCateGory2.setEmptyView(emptyView);
        }

    }
}
