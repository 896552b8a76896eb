/*
 * Shows the same two-level category browser, with the right side as a vertical list inside a
 * ServiceRightScrollView that reports slide gestures. currentPostion is the state shared by taps,
 * slides and the right-list builder. Taps and slides set it, and initCateGoryArray2 reads it to
 * pick the header image from mCateGoryList. mCateGoryList must therefore be stored before the
 * first build. A slide in one range of values advances to the next category, and a value above 800
 * steps back.
 */
package com.velnemex.category;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.repayment.http.ToolsHttpCallback;
import com.velnemex.all.wannoo.sputil.SPUtil;
import com.velnemex.repayment.BaseFragment;
import com.velnemex.category.adapter.AdapterCateGory1;
import com.velnemex.category.adapter.AdapterCateGoryJf2;
import com.velnemex.category.info.CateGoryInfo;
import com.velnemex.micromall.R;
import com.velnemex.tools.ToolsImage;
import com.zhy.autolayout.utils.L;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CateGoryIndexJfFragment extends BaseFragment implements ServiceRightScrollView.OnSlideListenerInterface {

    private int spanCount = 3;
    private RecyclerView cateGoryArray1;
    private RecyclerView cateGoryArray2;
    private RecyclerView cateGoryArray3;
    private AdapterCateGory1 mAdapterCateGory1;
    private ArrayList<CateGoryInfo> mCateGoryList;
    private ImageView mImg_finish;
    /**
     * Index into mCateGoryList of the category whose items the right list shows.
     */
    private int currentPostion=0;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_cate_gory_index;
    }

    @Override
    protected void init() {
        initView();
    }

    private void initView() {
        mImg_finish = (ImageView) findViewById(R.id.img_finish);
        ServiceRightScrollView sd = (ServiceRightScrollView) findViewById(R.id.nestedScrollView);
        // The fragment receives the scroll view's slide callbacks in OnSlideListener.
        sd.setOnSlideListener(this);
        cateGoryArray1 = (RecyclerView) findViewById(R.id.cate_recycler1);
        cateGoryArray2 = (RecyclerView) findViewById(R.id.cate_recycler2);
        findViewById(R.id.to_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClassName(Tools.getApplicationId(), "com.velnemex.buy9580pay.Buy9580SearchActivity");
                startActivity(intent);
            }
        });
        loadData();
    }

    private void loadData() {
        Map<String, String> mMap = new HashMap<>();
        mMap.put("token", (String) SPUtil.get("jftoken", ""));
        ToolsHttp toolsHttp = new ToolsHttp(context, "https://mall.example/Api/Mall/category");
        toolsHttp.setIsToken(false);
        toolsHttp.setMap(mMap);
        toolsHttp.start(new ToolsHttpCallback() {
            @Override
            public void onJsonData(String json, String data) {
                super.onJsonData(json, data);
                ArrayList<CateGoryInfo> cateGoryArray = new Gson().fromJson(json,
                        new TypeToken<ArrayList<CateGoryInfo>>() {
                        }.getType());
                // This must be set before initCateGoryArray1, because initCateGoryArray2 reads
                // mCateGoryList.get(currentPostion) for the header image.
                mCateGoryList = cateGoryArray;
                initCateGoryArray1(cateGoryArray);

            }
        });
    }


    private void initCateGoryArray1(final ArrayList<CateGoryInfo> cateGoryArray) {
        mAdapterCateGory1 = new AdapterCateGory1(R.layout.rrg_cate_gory_item1, cateGoryArray);
        cateGoryArray1.setLayoutManager(new LinearLayoutManager(context));
        cateGoryArray1.setAdapter(mAdapterCateGory1);
        if (cateGoryArray.size() == 0) {
            View view = getLayoutInflater().inflate(R.layout.recycler_empty_view, null);
            mAdapterCateGory1.setEmptyView(view);
            // Returning early leaves no click listener and no right list when there are no
            // categories.
            return;
        }
        initCateGoryArray2(cateGoryArray.get(0).getList());
        mAdapterCateGory1.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // currentPostion is updated before the rebuild, so the header image comes from the
                // tapped category.
                currentPostion = position;
                CateGoryInfo cateGoryInfo = cateGoryArray.get(position);
                initCateGoryArray2(cateGoryInfo.getList());
                mAdapterCateGory1.setView(position);
            }
        });
    }

    private void initCateGoryArray2(List<CateGoryInfo.ListBean> list) {
        final AdapterCateGoryJf2 adapterCateGory2 = new AdapterCateGoryJf2(R.layout.rrg_cate_gory_jf_item2, list);
        cateGoryArray2.setLayoutManager(new LinearLayoutManager(context));
        // The list does not take part in nested scrolling itself, so scroll gestures go to the
        // surrounding ServiceRightScrollView that reports slides.
        cateGoryArray2.setNestedScrollingEnabled(false);
        // The header image is loaded whatever the URL, but it is added to the list only when the
        // category has a non-empty pimg.
        ImageView img = (ImageView) LayoutInflater.from(getContext()).inflate(R.layout.headview, null);
        String pimg = mCateGoryList.get(currentPostion).getPimg();
        ToolsImage.loader(getContext(),pimg,img);
        if(!TextUtils.isEmpty(pimg)){
            adapterCateGory2.addHeaderView(img);
        }
        cateGoryArray2.setAdapter(adapterCateGory2);

        if (list.size() == 0) {
            View emptyView = getLayoutInflater().inflate(R.layout.recycler_empty_view, null);
            adapterCateGory2.setEmptyView(emptyView);
        }

    }

    @Override
    public void OnSlideListener(float y) {
        // Scrolling moves to the next category, a large value moves back to the previous one
        if (mCateGoryList == null) {
            return;
        }
        int cateSize = mCateGoryList.size();
        L.e("OnSlideListener" + y + "==" + currentPostion);
        // Values strictly between -50 and 400 advance, values above 800 go back, and anything else
        // does nothing. For example, with 3 categories at index 1, y=100 moves to 2; a second
        // y=100 hits the last index and returns.
        if ( y > -50 && y < 400 ) {
            // With a single category, index 0 fails both increment tests and returns at the third
            // branch.
            if(currentPostion == 0 && cateSize > 1){
                currentPostion++;
            }else if(currentPostion <cateSize-1){
                currentPostion++;
            }else if(currentPostion>=cateSize-1){
                return;
            }

            // The left list is told the new position and fully redrawn, and the right list is
            // rebuilt for the new category.
            mAdapterCateGory1.setView(currentPostion);
            mAdapterCateGory1.notifyDataSetChanged();
            initCateGoryArray2(mCateGoryList.get(currentPostion).getList());
        } else if (y > 800) {
            L.e("OnSlideListener" + y + "==" + currentPostion);
            // At the first category there is nothing to step back to; the second guard keeps the
            // index inside the list before decrementing.
            if(currentPostion == 0){return;}
            if(currentPostion>=cateSize){return;}
            currentPostion--;
            mAdapterCateGory1.setView(currentPostion);
            mAdapterCateGory1.notifyDataSetChanged();
            initCateGoryArray2(mCateGoryList.get(currentPostion).getList());
        }
    }
}
