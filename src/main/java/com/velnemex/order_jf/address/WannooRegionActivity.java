/*
 * Lets the user pick a region level by level from a server-supplied tree and returns the choice to
 * the caller. The ExtraRegion passed in under "wannooData" sets how many levels to pick and
 * receives each chosen id and name. mListShow holds one list per level fetched so far, so its size
 * is the current depth. Each tap either fetches the children of the tapped entry or, at the last
 * level, stores it and finishes with the filled-in region; back steps up one level.
 */
package com.velnemex.order_jf.address;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.repayment.http.ToolsHttpCallback;
import com.velnemex.all.wannoo.sputil.SPUtil;
import com.velnemex.activity.BaseActivity;
import com.velnemex.info.extra.ExtraRegion;
import com.velnemex.micromall.R;
import com.velnemex.order_jf.adapter.AdapterTextClick;
import com.velnemex.order_jf.info.InfoRegion;
import com.velnemex.tools.SkipResult;
import com.velnemex.user.WannooLoginHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WannooRegionActivity extends BaseActivity {
    private AdapterTextClick<InfoRegion> mAdapter;
    /**
     * Stack of the lists fetched so far, one per level; its size is read as the depth both when
     * recording a pick and when deciding whether a tap is the last one.
     */
    private ArrayList<List<InfoRegion>> mListShow = new ArrayList<>(3);
    private ExtraRegion region;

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

        setContentView(R.layout.wannoo_activity_region);

        // A missing extra falls back to an empty ExtraRegion, whose getSum then decides how many
        // levels are picked.
        region = getIntent().getParcelableExtra("wannooData");
        if (null == region)
            region = new ExtraRegion();
        // Only sets the initial capacity; the list starts empty and grows by one per successful
        // fetch.
        mListShow = new ArrayList<>(region.getSum());

        initView();
        initData(null);
    }

    /**
     * Fetches the children of parent, or the top level when parent is null, and shows them. The
     * pick of parent is recorded only once the response arrives, before the new list is pushed, so
     * addExtraRegion sees the depth at which parent was shown: picking a province from the first
     * list runs at size 1 and calls setProvince, and then the size becomes 2.
     */
    private void initData(final InfoRegion parent) {
        Map<String, String> map = new HashMap<>();
        String token = (String) SPUtil.get("jftoken", "");
        // The token is sent only when one is stored.
        if (!TextUtils.isEmpty(token))
            map.put("token", token);
        if (parent != null)
            map.put("id", parent.getRegion_id());
        new ToolsHttp(context, "https://jmall.shop.example/Api/region/index")
                .setMap(map).setIsToken(false)
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String data, String info) {
                        super.onJsonData(data, info);
                        List<InfoRegion> list = new Gson()
                                .fromJson(data,
                                        new TypeToken<ArrayList<InfoRegion>>() {
                                        }.getType());
                        // An empty or null response is replaced by a single placeholder entry with
                        // id "-1", carrying the parent's id when there is one, so a level is still
                        // pushed and the screen never shows an empty list.
                        if (null == list || list.isEmpty()) {
                            list = new ArrayList<>();
                            InfoRegion region = new InfoRegion();
                            region.setRegion_name("全部地区");
                            region.setRegion_id("-1");
                            if (parent != null) {
                                region.setRegion_parent_id(parent.getRegion_id());
                            }
                            list.add(region);
                        }
                        mAdapter.setData(list);
                        if (null != parent)
                            addExtraRegion(parent);
                        mListShow.add(list);
                    }
                });
    }

    private void initView() {
        setTitleText("地区选择");
        RecyclerView recycler = findViewById(R.id.wannoo_region_recycler);
        recycler.setLayoutManager(new LinearLayoutManager(context));
        recycler.setAdapter(mAdapter = new AdapterTextClick<>(new AdapterTextClick.OnTextItemListener<InfoRegion>() {
            @Override
            public void setText(TextView textView, InfoRegion t) {
                textView.setText(t.getRegion_name());
            }

            @Override
            public void click(View v, int position, InfoRegion t) {
                // With getSum 3, the tap on the third list happens at size 3: the tapped area is
                // stored directly, since no further fetch will run, and the filled region is
                // returned with SkipResult.SUCCESS. Earlier taps only start the next fetch.
                if (mListShow.size() == region.getSum()) {
                    addExtraRegion(t);
                    Intent intent = new Intent();
                    intent.putExtra("wannooData", region);
                    setResult(SkipResult.SUCCESS, intent);
                    finish();
                    return;
                }
                initData(t);
            }
        }));
    }

    /**
     * Maps the current depth to the field being set: 1 to province, 2 to city, 3 to area; any
     * other size records nothing.
     */
    private void addExtraRegion(InfoRegion t) {
        int size = mListShow.size();
        String id = t.getRegion_id();
        String name = t.getRegion_name();
        if (1 == size) region.setProvince(id, name);
        else if (2 == size) region.setCity(id, name);
        else if (3 == size) region.setArea(id, name);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a login returns, the tree restarts from the top level and mListShow is
        // cleared, so earlier levels no longer count toward the depth.
        if (WannooLoginHelper.isLoginSuccess(resultCode)) {
            mListShow.clear();
            initData(null);
        }
    }

    @Override
    public void onBackPressed() {
        // Steps back one level: from size 3 the top list is popped and the list at index 1 is
        // shown again. With fewer than two levels the activity closes as usual. Picks already
        // written into region stay as they are.
        int size = mListShow.size();
        if (size < 2) {
            super.onBackPressed();
            return;
        }
        mListShow.remove(size - 1);
        List<InfoRegion> list = mListShow.get(size - 2);
        mAdapter.setData(list);
    }
}
