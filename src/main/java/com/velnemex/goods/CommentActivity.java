/*
 * Lists the comments for one goods item, whose id comes from the intent extra "wannooData". On
 * creation it requests page 1 with type 0 and builds four filter tabs. Picking a tab stores its
 * position in type, resets page to 1 and requests again. Each JSON reply is parsed by Gson into
 * InfoGoodsComment objects and shown through a new adapter. The fields page and type are shared
 * state that initData reads to build each request.
 */
package com.velnemex.goods;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.repayment.http.ToolsHttpCallback;
import com.velnemex.activity.BaseActivity;
import com.velnemex.goods.adapter.CommentRecyclerAdapter;
import com.velnemex.goods.info.InfoGoodsComment;
import com.velnemex.micromall.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CommentActivity extends BaseActivity {

    /**
     * 页面参数
     **/
    private String goodsId;
    /**
     * Page number sent with each request; the code here only ever sets it to 1, so only the first
     * page is shown.
     */
    private int page = 1;
    /**
     * Filter sent as "type": the position of the selected tab, 0 to 3, in the order the tabs are
     * added in initView.
     */
    private int type = 0;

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
        setContentView(R.layout.activity_comment);
        // If the extra is absent this is null, and the request below then sends the text "null" as
        // goods_id.
        goodsId = getIntent().getStringExtra("wannooData");
        initData();
        initView();
    }

    private void initData() {
        Map<String, String> map = new HashMap<>();
        map.put("goods_id", goodsId + "");
        map.put("page", page + "");
        map.put("type", type + "");

        new ToolsHttp(context, "https://mall.shop.example/Api/goods/comment")
                .setMap(map)
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String json, String msg) {
                        super.onJsonData(json, msg);
                        ArrayList<InfoGoodsComment> beans = new Gson().fromJson(json, new TypeToken<ArrayList<InfoGoodsComment>>() {
                        }.getType());
                        initComment(beans);
                    }
                });

    }

    private void initView(){
        TabLayout tabLayout = (TabLayout) findViewById(R.id.layout_tab);
        tabLayout.addTab(tabLayout.newTab().setText("全部"));
        tabLayout.addTab(tabLayout.newTab().setText("好评"));
        tabLayout.addTab(tabLayout.newTab().setText("中评"));
        tabLayout.addTab(tabLayout.newTab().setText("差评"));

        // The listener is added after the tabs, so the automatic selection of the first added tab
        // does not trigger a second request on top of the one from onCreate.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // For example, tapping "差评", the fourth tab, sends type "3" with page "1".
                type = tab.getPosition();
                page = 1;
                initData();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Each reply creates a new layout manager and adapter, so the list is replaced rather than
     * appended to.
     */
    private void initComment(ArrayList<InfoGoodsComment> comments){
        RecyclerView recyclerView = (RecyclerView)findViewById(R.id.recycler_comment);
        recyclerView.setLayoutManager(new LinearLayoutManager(CommentActivity.this));
        recyclerView.setAdapter(new CommentRecyclerAdapter(R.layout.item_comment_recycler_list, comments));
    }

}
