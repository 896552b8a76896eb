/*
 * Builds a promotion page with a header of three tiles and a paged list below them. The first
 * page's response fills both the list and the header texts and images; later pages only append to
 * the list as the user scrolls. The page field is shared by the scroll listener, swipe refresh,
 * footer retry and the request callbacks. Each callback reads page when the response arrives to
 * choose between first-page handling (base-class error handling, spinner) and later-page handling
 * (adapter footer modes). The root view is inflated once and cached, so when the view is
 * re-created the existing widgets and adapter are reused and no request is repeated.
 */
package com.velnemex.activity.mine;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnemex.activity.BaseFragment;
import com.velnemex.adapter.AdapterMineExpand;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.repayment.http.ToolsHttpCallback;
import com.velnemex.tools.ToolsImage;
import com.velnemex.index.InviteCode2Activity;
import com.velnemex.info.InfoMineExpand;
import com.velnemex.micromall.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONObject;

public class MineExpandFragment extends BaseFragment {

    private Context context;
    /**
     * Cached root view. While it is non-null, onCreateView returns it without inflating again or
     * reloading data.
     */
    private View inflate;

    private ImageView item0Image;
    private TextView item0Name;
    /**
     * Set from mode_url in each first-page response. Until that response arrives it is null, and
     * the item0 tap passes that value on.
     */
    private String item0Url;//分享活动地址

    private ImageView item1Image;
    private TextView item1Name;
    private TextView item1Desc;

    private ImageView item2Image;
    private TextView item2Name;
    private TextView item2Desc;

    private SwipeRefreshLayout mSwipe;

    /**
     * 1-based page number. The value 1 means a first load or a refresh, and several callbacks
     * branch on it.
     */
    private int page = 1;
    private AdapterMineExpand mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        context = getActivity();

        if (inflate == null) {
            inflate = inflater.inflate(R.layout.fragment_mine_expand, container, false);

            // initView must come first, because initData and its callbacks use mAdapter and
            // mSwipe.
            initView();
            initData();
        }

        return inflate;
    }

    /***********************************************************/
    /********************* 请求服务器 ***************************/
    /***********************************************************/
    private void initData() {

        // For follow-up pages the adapter footer is set to mode 1 before the request. The footer
        // modes 1 to 4 are interpreted by AdapterMineExpand.
        if (1 != page) {
            mAdapter.setFootMode(1, "");
        }

        HashMap<String, String> map = new HashMap<>();
        map.put("page", "" + page);
        // The progress dialog appears only for page 1, via setIsProgress(1 == page); later pages
        // rely on the list footer instead.
        new ToolsHttp(context, "https://app.mall.example/index.php/rrg/user/promotion")
                .setMap(map).setIsProgress(1 == page)
                .start(new ToolsHttpCallback() {
                    public void onJsonData(String response, String info) {
                        super.onJsonData(response, info);

                        try {
                            JSONObject json = new JSONObject(response);
                            Gson gson = new Gson();
                            //循环数据
                            Type type = new TypeToken<ArrayList<InfoMineExpand>>() {}.getType();
                            // If "list" is absent, optJSONArray returns null and toString throws.
                            // The catch below turns that into onJsonError.
                            ArrayList<InfoMineExpand> item4List = gson.fromJson(json.optJSONArray("list").toString(), type);

                            if (1 == page) {//第一页
                                // An empty first page passes a placeholder message for the adapter
                                // to show; a non-empty page passes an empty string.
                                mAdapter.setData(item4List, item4List.isEmpty() ? "当前分类还没有数据" : "");

                                item0Name.setText(json.optString("title"));//分享活动
                                ToolsImage.loader(context, json.optString("mode_img"), item0Image);
                                item0Url = json.optString("mode_url");

                                // getJSONObject throws when the key is missing, unlike the opt
                                // calls. By then the list and item0 are already filled, so the
                                // qrcode and activity tiles stay unchanged and onJsonError runs.
                                JSONObject qrcode = json.getJSONObject("qrcode");
                                ToolsImage.loaderUser(context, qrcode.optString("icon"), item1Image);
                                item1Name.setText(qrcode.optString("title"));
                                item1Desc.setText(qrcode.optString("desc"));

                                JSONObject activity = json.getJSONObject("activity");
                                ToolsImage.loaderUser(context, activity.optString("icon"), item2Image);
                                item2Name.setText(activity.optString("title"));
                                item2Desc.setText(activity.optString("desc"));

                            } else {//后续页
                                // Appends the items. An empty page passes footer mode 2 and a
                                // non-empty one passes 0.
                                mAdapter.addData(item4List, item4List.isEmpty() ? 2 : 0);
                            }

                        } catch (Exception ex) {
                            onJsonError(ex);
                        }
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);

                        // Swipe refresh always resets page to 1, so only a first-page request can
                        // have a refresh spinner to stop.
                        if (1 == page) {
                            mSwipe.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {

                        // A first-page failure uses the base callback's handling. A later page
                        // shows footer mode 4 instead, and tapping the footer retries that page.
                        if (1 == page) {
                            super.onError(call, e, id);

                        } else {
                            mAdapter.setFootMode(4, "");
                        }
                    }

                    @Override
                    public void onJsonOtherCode(int code, String info) {

                        if (1 == page) {
                            super.onJsonOtherCode(code, info);

                        } else {
                            // The server's info text is shown in the footer, not through the base
                            // handling.
                            mAdapter.setFootMode(3, info);
                        }
                    }

                    @Override
                    public void onJsonError(Exception ex) {

                        if (1 == page) {
                            super.onJsonError(ex);

                        } else {
                            // Later-page parse errors, including the thrown exceptions caught in
                            // onJsonData, end up here with a fixed message in the footer.
                            mAdapter.setFootMode(3, "数据解析异常");
                        }
                    }
                });
    }

    /***********************************************************/
    /********************** 界面布局 ****************************/
    /***********************************************************/
    private void initView() {

        //如果是独立页面
        if (getActivity() instanceof MineExpandActivity) {
            // Inside MineExpandActivity the fragment hides its embedded title and shows the
            // activity-style title bar with its own text.
            inflate.findViewById(R.id.title_fragment).setVisibility(View.GONE);
            View title = inflate.findViewById(R.id.title_activity);
            title.setVisibility(View.VISIBLE);

            TextView activity = (TextView) title.findViewById(R.id.title_title);
            activity.setText("推广赚钱");
        }

        //顶部按钮
        item0Name = (TextView) inflate.findViewById(R.id.item0_name);
        item0Image = (ImageView) inflate.findViewById(R.id.item0);
        // Opens the address stored by the latest first-page response.
        item0Image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tools.toWebActivity(context, item0Url);
            }
        });
        inflate.findViewById(R.id.item1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tools.toActicity(context, InviteCode2Activity.class);
            }
        });
        item1Image = (ImageView) inflate.findViewById(R.id.item1_image);
        item1Name = (TextView) inflate.findViewById(R.id.item1_name);
        item1Desc = (TextView) inflate.findViewById(R.id.item1_desc);
        inflate.findViewById(R.id.item2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tools.toActicity(context, MineExpandActiveActivity.class);
            }
        });
        item2Image = (ImageView) inflate.findViewById(R.id.item2_image);
        item2Name = (TextView) inflate.findViewById(R.id.item2_name);
        item2Desc = (TextView) inflate.findViewById(R.id.item2_desc);

        //下拉刷新
        mSwipe = (SwipeRefreshLayout) inflate.findViewById(R.id.swipe);
        mSwipe.setColorSchemeResources(com.velnemex.base.R.color.theme);
        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts paging from the first page, which also reloads the header.
                page = 1;
                initData();
            }
        });

        //循环
        final RecyclerView mRecycler = (RecyclerView) inflate.findViewById(R.id.recycler);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        mRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Loading triggers only when the last visible position equals page*20-1. On page
                // 1, reaching position 19 moves to page 2 and requests it; the next trigger is
                // position 39. If a page holds fewer than 20 items, the threshold is never reached
                // and no further pages load.
                int position = layoutManager.findLastVisibleItemPosition();
                if (position + 1 == page * 20) {//分页上拉加载
                    page++;
                    initData();
                }
            }
        });
        mRecycler.setLayoutManager(layoutManager);

        mAdapter = new AdapterMineExpand();
        mAdapter.setOnItemClickListener(new AdapterMineExpand.OnItemClickListener() {
            @Override
            public void onFootClick() {//列表底部 重新加载

                // Retries with the current page value, which was already incremented when that
                // page was first requested.
                initData();
            }
        });
        mRecycler.setAdapter(mAdapter);

        //双击回到顶部
        inflate.findViewById(R.id.recycler_title).setOnClickListener(new View.OnClickListener() {

            // Tap counter for the double-tap check; it is reset by the delayed runnable or by a
            // successful double tap.
            private int k;

            @Override
            public void onClick(View v) {

                // Trace: the first tap sees k=0, posts a reset for 300 ms later and leaves k=1. A
                // second tap inside that window sees k>0, scrolls to the top and leaves k=1 again,
                // until the pending reset sets it to 0.
                if (k > 0) {
                    mRecycler.scrollToPosition(0);
                    k = 0;

                } else {
                    mRecycler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            k = 0;
                        }
                    }, 300);
                }

                k++;
            }
        });
    }
}
