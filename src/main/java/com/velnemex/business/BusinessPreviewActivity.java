/*
 * Shows four preview images of goods-list styles in a two-column grid. Tapping an image sends its
 * style number to the server. On success the screen shows a toast and closes. The image order sets
 * the numbering, so the first image is style 1 and the fourth is style 4.
 */
package com.velnemex.business;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.library.listener.OnRecyclerItemClickListener;
import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.repayment.http.ToolsHttpCallback;
import com.velnemex.business.view.PreviewAdapter;
import com.velnemex.micromall.R;
import com.velnemex.base.tools.ToolsToast;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 商家页面预览
 */
public class BusinessPreviewActivity extends BaseActivity {
    private RecyclerView preview;
    private Context context;
    private ArrayList<Integer> imgArray;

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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_preview);
        // CreateToolsModel must run first, because SetRecycler hands imgArray to the adapter.
        CreateToolsModel();
        CreateView();
    }

    private void CreateToolsModel() {
        context = this;
        // The order of these entries sets each style number. The second image, mall_shop_both, is
        // style 2.
        imgArray = new ArrayList<>();
        imgArray.add(R.mipmap.mall_shop_single);
        imgArray.add(R.mipmap.mall_shop_both);
        imgArray.add(R.mipmap.mall_shop_single2);
        imgArray.add(R.mipmap.mall_shop_waterfall);
    }

    private void CreateView() {
        preview = (RecyclerView) findViewById(R.id.recycler_preview);
        SetRecycler();

    }

    private void initdata(int goods_style) {
        final HashMap<String, String> map = new HashMap<>();
        map.put("goods_style", "" + goods_style);
        new ToolsHttp(context, "https://app.mall.example/index.php/rrg/customer/save_goods_style")
                .setMap(map)
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String data, String msg) {
                        // The toast and finish happen only on the data callback, so the screen
                        // stays open when the request fails.
                        super.onJsonData(data, msg);
                        ToolsToast.showLongToast("修改成功...");
                        BusinessPreviewActivity.this.finish();
                    }
                });
    }

    private void SetRecycler() {
        preview.setLayoutManager(new GridLayoutManager(this, 2));
        PreviewAdapter adapter = new PreviewAdapter(this, imgArray, R.layout.item_business_preview);
        adapter.openLoadAnimation();
        adapter.setOnRecyclerItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position is zero-based, so adding 1 turns the four items into styles 1 to 4.
                initdata(position + 1);
            }
        });
        preview.setAdapter(adapter);
    }
}
