/*
 * Shows a two-column grid of goods for the category or activity passed in the Intent, with a sort
 * bar, a horizontal strip of sub-categories and a dropdown that holds the same list. Every change
 * of sort or category resets page to 1 and calls initData. The response to initData rebuilds the
 * grid adapter and, when it carries a category list, refills the strip. Scrolling to the end calls
 * initLoadMore, which asks for page + 1 with the same field, sort, cate and activity_id and
 * appends the result. field, sort, page, cateId and mSelectPos are shared by all these handlers,
 * so each request reflects the latest taps.
 */
package com.velnemex.goods;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.socks.library.KLog;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.repayment.http.ToolsHttpCallback;
import com.velnemex.all.wannoo.sputil.SPUtil;
import com.velnemex.activity.BaseActivity;
import com.velnemex.goods.adapter.AdapterThirdCateRecy;
import com.velnemex.goods.adapter.RrgAdapterGoodsMores;
import com.velnemex.goods.dialog.TabFlowPop;
import com.velnemex.info.indexjf.CategoryInfo;
import com.velnemex.info.indexjf.InfoSearch;
import com.velnemex.info.indexjf.InfoSearchOut;
import com.velnemex.micromall.R;
import com.velnemex.tools.ToolsSkip;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RrgGoodMoreActivity extends BaseActivity {
    private String cateId;
    private String activityId;
    private RecyclerView goodsMoreRecycler;
    private RrgAdapterGoodsMores rrgAdapterGoodsMores;
    /**
     * Last page loaded into the grid; set back to 1 by every reset.
     */
    private int page = 1;
    /**
     * Sort key sent as field: 1 for the first button, 2 and 3 for the other two.
     */
    private int field = 1;
    /**
     * Direction sent with field, 1 or 2; the second and third buttons flip it from whatever value
     * it holds.
     */
    private int sort = 1;
    private String title;
    /**
     * Only the value "ad" is checked, in onBackPressed.
     */
    private String flag;
    private Banner mGoodMoreBanner;
    private LinearLayout mLnTan;
    private LinearLayout mLnTanParent;
    private RecyclerView mThirdCateRecycler;
    private TabFlowPop mThirdCatePop;

    private boolean isThirdShow = true;//分类弹窗下次点击时是否显示
    /**
     * Index into mCategoryInfos of the selected sub-category, shared by the strip and the
     * dropdown.
     */
    private int mSelectPos = 0;
    /**
     * Filled by initCateData; both tab listeners index it by position, so it must match what the
     * adapter and popup show.
     */
    private List<CategoryInfo> mCategoryInfos = new ArrayList<>();
    private AdapterThirdCateRecy mAdapterThirdCateRecy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rrg_activity_good_more);
        initView();
    }

    private void initView() {
        Intent intent = getIntent();
        // cate and activity_id may be absent; initData then leaves them out of the request.
        cateId = intent.getStringExtra("cate");
        activityId = intent.getStringExtra("activity_id");
        title = intent.getStringExtra("title");
        flag = intent.getStringExtra("flag");
        TextView titleText = (TextView) findViewById(R.id.title_text);
        titleText.setText(title);
        // Creates the strip adapter that initCateData fills when a response arrives, so it runs
        // before the first initData.
        initCateView();

        TextView rrg_btn_1 = (TextView) findViewById(R.id.rrg_btn1);
        TextView rrg_btn_2 = (TextView) findViewById(R.id.rrg_text_btn2);
        TextView rrg_btn_3 = (TextView) findViewById(R.id.rrg_text_btn3);

        final ImageView rrg_btn_2_top = (ImageView) findViewById(R.id.rrg_btn2_top);
        final ImageView rrg_btn_2_bottom = (ImageView) findViewById(R.id.rrg_btn2_bottom);
        final ImageView rrg_btn_3_top = (ImageView) findViewById(R.id.rrg_btn3_top);
        final ImageView rrg_btn_3_bottom = (ImageView) findViewById(R.id.rrg_btn3_bottom);
        mGoodMoreBanner = (Banner) findViewById(R.id.good_more_banner);

        // The banner is kept hidden but is still set up and started below.
        mGoodMoreBanner.setVisibility(View.GONE);
        initGoodMoreBanner(mGoodMoreBanner);

        final int blackColor = Color.parseColor("#333333");
        final int selColor = Color.parseColor("#DD4F4D");
        // The first button starts highlighted to match the defaults field = 1 and sort = 1.
        rrg_btn_1.setTextColor(selColor);

        rrg_btn_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Restores the default order and both other buttons' arrow icons; with sort back
                // at 1, a following tap on either of them flips sort to 2.
                page = 1;
                sort = 1;
                field = 1;
                rrg_btn_2_top.setImageResource(R.drawable.rrg_top);
                rrg_btn_3_top.setImageResource(R.drawable.rrg_top);
                rrg_btn_2_bottom.setImageResource(R.drawable.rrg_bottom);
                rrg_btn_3_bottom.setImageResource(R.drawable.rrg_bottom);
                rrg_btn_1.setTextColor(selColor);
                rrg_btn_2.setTextColor(blackColor);
                rrg_btn_3.setTextColor(blackColor);

                initData();
            }
        });

        findViewById(R.id.rrg_btn2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                page = 1;
                field = 2;
                // Worked example: sort is 1 by default, so the first tap sends sort 2 and lights
                // the down arrow, and a second tap sends 1 and lights the up arrow. sort is shared
                // with the third button, so switching between the two keeps flipping the same
                // value.
                sort = sort == 1 ? 2 : 1;
                if (sort == 1) {
                    rrg_btn_2_top.setImageResource(R.drawable.rrg_top_sel);
                    rrg_btn_2_bottom.setImageResource(R.drawable.rrg_bottom);
                } else {
                    rrg_btn_2_top.setImageResource(R.drawable.rrg_top);
                    rrg_btn_2_bottom.setImageResource(R.drawable.rrg_bottom_sel);
                }
                rrg_btn_1.setTextColor(blackColor);
                rrg_btn_2.setTextColor(selColor);
                rrg_btn_3.setTextColor(blackColor);

                initData();
            }
        });

        findViewById(R.id.rrg_btn3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                page = 1;
                field = 3;
                // Same toggle as the second button, sent with field 3.
                sort = sort == 1 ? 2 : 1;
                if (sort == 1) {
                    rrg_btn_3_top.setImageResource(R.drawable.rrg_top_sel);
                    rrg_btn_3_bottom.setImageResource(R.drawable.rrg_bottom);
                } else {
                    rrg_btn_3_top.setImageResource(R.drawable.rrg_top);
                    rrg_btn_3_bottom.setImageResource(R.drawable.rrg_bottom_sel);
                }
                rrg_btn_1.setTextColor(blackColor);
                rrg_btn_2.setTextColor(blackColor);
                rrg_btn_3.setTextColor(selColor);

                initData();
            }
        });
        // First load, with the values from the Intent and the default sort.
        initData();
    }

    /**
     * 初始化分类栏
     */
    private void initCateView() {
        mLnTan = (LinearLayout) findViewById(R.id.ln_tab_grid);
        mLnTanParent = (LinearLayout) findViewById(R.id.ln_tab_parent);
        mThirdCateRecycler = (RecyclerView) findViewById(R.id.third_cate_recy);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mThirdCateRecycler.setLayoutManager(linearLayoutManager);
        mAdapterThirdCateRecy = new AdapterThirdCateRecy(this);
        mAdapterThirdCateRecy.setListener(new AdapterThirdCateRecy.ItTabListner() {
            @Override
            public void setTabPosition(int position) {
                // A tap in the strip changes the category, redraws the highlight and reloads from
                // page 1.
                cateId = mCategoryInfos.get(position).getId();
                mSelectPos = position;
                mAdapterThirdCateRecy.setData(mCategoryInfos, mSelectPos);
                page = 1;
                initData();
            }
        });
        mThirdCateRecycler.setAdapter(mAdapterThirdCateRecy);

        mLnTan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showThirdCatePop();
            }
        });
    }


    private void showThirdCatePop() {
        if (!isThirdShow && mThirdCatePop != null) {
            isThirdShow = true;
            mThirdCatePop.dismiss();
            return;
        }
        // A new popup is built on every opening tap, so it always shows the current list and selection.
        mThirdCatePop = new TabFlowPop(this, mCategoryInfos, mSelectPos);
        mThirdCatePop.setListener(new TabFlowPop.ItTabPop() {
            @Override
            public void setTabPosition(int position) {
                // A pick in the dropdown keeps the strip in step: it scrolls to and marks the same
                // position before reloading from page 1.
                mThirdCateRecycler.smoothScrollToPosition(position);
                mSelectPos = position;
                mThirdCatePop.dismiss();
                cateId = mCategoryInfos.get(position).getId();
                mAdapterThirdCateRecy.setPosition(position);
                page = 1;
                initData();
            }
        });
        // Either shows the new popup or flips the flag back. A tap while a popup is on screen
        // dismisses that instance above.
        if (isThirdShow) {
            isThirdShow = false;
            mThirdCatePop.showAsDropDown(mLnTanParent);
        } else {
            isThirdShow = true;
            mThirdCatePop.dismiss();
        }

        // Sets the flag back whenever this popup is dismissed, so the next tap on the bar opens a
        // popup again.
        mThirdCatePop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                isThirdShow = true;
            }
        });
    }

    private void initGoodMoreBanner(Banner banner) {
        ArrayList<Integer> list = new ArrayList<>();
        list.add(R.drawable.rrg_good_more_bg);
        banner.isAutoPlay(true);
        // One local drawable, auto-played with a 5000 ms delay and loaded through Glide.
        banner.setDelayTime(5000);
        banner.setImages(list);
        banner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                Glide.with(context)
                        .load(path)
                        .into(imageView);
            }
        });
        banner.start();
    }

    /**
     * Same setup as above, but Glide loads the images from a list of paths that the caller
     * supplies.
     */
    private void initGoodMoreBanner(Banner banner, ArrayList<String> list) {
        banner.isAutoPlay(true);
        banner.setDelayTime(5000);
        banner.setImages(list);
        banner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                Glide.with(context)
                        .load(path)
                        .into(imageView);
            }
        });
        banner.start();
    }

    /**
     * Sets up three local drawables with the same 5000 ms auto-play and Glide loader.
     */
    private void initLuqijiuBanner(Banner banner) {
        ArrayList<Integer> list = new ArrayList<>();
        list.add(R.drawable.icon_good_banenr_1);
        list.add(R.drawable.icon_good_banenr_2);
        list.add(R.drawable.icon_good_banenr_3);
        banner.isAutoPlay(true);
        banner.setDelayTime(5000);
        banner.setImages(list);
        banner.setBannerStyle(0);
        banner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                Glide.with(context)
                        .load(path)
                        .into(imageView);
            }
        });
        banner.start();
    }


    /**
     * Builds the first-page request from the shared field, sort and page. It adds cate and
     * activity_id only when they are non-empty and sends the token stored in SPUtil under jftoken.
     */
    private void initData() {
        Map<String, String> map = new HashMap<>();
        map.put("token", (String) SPUtil.get("jftoken", ""));
        map.put("field", field + "");
        map.put("sort", sort + "");
        map.put("page", page + "");
        if (!TextUtils.isEmpty(cateId)) {
            map.put("cate", cateId + "");
        }
        if (!TextUtils.isEmpty(activityId)) {
            map.put("activity_id", activityId + "");
        }
        // 日志中不输出token
        Map<String, String> logMap = new HashMap<>(map);
        logMap.remove("token");
        KLog.e("initData" + logMap);

        new ToolsHttp(context, "https://shop.example/Api/goods/more_new")
                .setMap(map)
                .setIsToken(false)
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String jsonData, String urlReturnData) {
                        super.onJsonData(jsonData, urlReturnData);
                        Gson gson = new Gson();
                        InfoSearchOut infoSearchOut = gson.fromJson(jsonData, InfoSearchOut.class);
                        // The grid is rebuilt from this list, so the response replaces what was
                        // shown before rather than adding to it.
                        ArrayList<InfoSearch> glist = infoSearchOut.getGlist();
                        initRecycler(glist);
                        ArrayList<CategoryInfo> clist = infoSearchOut.getClist();
                        // A missing category list leaves the strip and its selection as they were;
                        // an empty one hides the bar in initCateData.
                        if (clist != null) {
                            initCateData(clist);
                        }
                    }
                });
    }

    private void initCateData(ArrayList<CategoryInfo> clist) {

        // Only an empty list hides the bar; the caller has already ruled out null.
        if (clist != null && clist.size() == 0) {
            mLnTanParent.setVisibility(View.GONE);
        } else {
            mLnTanParent.setVisibility(View.VISIBLE);
        }
        mCategoryInfos.clear();
        mCategoryInfos.addAll(clist);
        // The last item with active == 1 wins. If no item is active, mSelectPos keeps its previous
        // value, such as the tab the user picked.
        for (int i = 0; i < mCategoryInfos.size(); i++) {
            if (mCategoryInfos.get(i).getActive() == 1) {
                mSelectPos = i;
            }
        }
        mAdapterThirdCateRecy.setData(clist, mSelectPos);
        KLog.e("initPop" + clist);
        KLog.e("initPop" + mSelectPos);
        // Brings the selected tab into view in the strip.
        mThirdCateRecycler.scrollToPosition(mSelectPos);
    }

    private void initRecycler(ArrayList<InfoSearch> glist) {
        // Runs on every initData response and builds a new adapter, which drops the rows appended
        // by earlier load-more calls.
        goodsMoreRecycler = (RecyclerView) findViewById(R.id.rrg_goods_more);
        GridLayoutManager manager = new GridLayoutManager(RrgGoodMoreActivity.this, 2);
        goodsMoreRecycler.setLayoutManager(manager);
        rrgAdapterGoodsMores = new RrgAdapterGoodsMores(R.layout.item_goods_more_item, glist);
        goodsMoreRecycler.setAdapter(rrgAdapterGoodsMores);

        // The load-more hook belongs to this adapter, so it is set again on each rebuild.
        rrgAdapterGoodsMores.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                initLoadMore();
            }
        }, goodsMoreRecycler);

        rrgAdapterGoodsMores.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads from the adapter's own data, which includes appended pages, so position
                // maps to the tapped item.
                InfoSearch infoSearch = (InfoSearch) adapter.getData().get(position);
                ToolsSkip.toGoodsDetails(context, infoSearch.getDbgd_id(), infoSearch.getDbgd_type());
            }
        });
    }

    private void initLoadMore() {
        // Asks for the next page; page moves on to it only when it arrives, so a failed request
        // is asked again rather than skipped.
        Map<String, String> map = new HashMap<>();
        map.put("token", (String) SPUtil.get("jftoken", ""));
        map.put("field", field + "");
        map.put("sort", sort + "");
        // Example: after the first page, page is 1, so this asks for page 2.
        map.put("page", (page + 1) + "");

        if (!TextUtils.isEmpty(cateId)) {
            map.put("cate", cateId + "");
        }
        if (!TextUtils.isEmpty(activityId)) {
            map.put("activity_id", activityId + "");
        }

        new ToolsHttp(context, "https://shop.example/Api/goods/more_new")
                .setIsToken(false)
                .setMap(map).
                start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String jsonData, String infoMessage) {
                        super.onJsonData(jsonData, infoMessage);
                        // Advanced before the checks, so page holds the number of the page just
                        // received.
                        page += 1;
                        Gson gson = new Gson();
                        InfoSearchOut infoSearchOut = gson.fromJson(jsonData, InfoSearchOut.class);
                        ArrayList<InfoSearch> glist = infoSearchOut.getGlist();
                        if (RrgGoodMoreActivity.this.page == 1 && glist.size() != 10) {
                            rrgAdapterGoodsMores.addData(glist);
                            rrgAdapterGoodsMores.loadMoreEnd();
                        } else if (glist.size() == 10) {
                            rrgAdapterGoodsMores.addData(glist);
                            rrgAdapterGoodsMores.loadMoreComplete();
                        } else if (glist.size() > 0 && glist.size() < 10) {
                            rrgAdapterGoodsMores.addData(glist);
                            rrgAdapterGoodsMores.loadMoreEnd();
                        } else {
                            rrgAdapterGoodsMores.loadMoreEnd();
                        }
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // When opened with flag "ad", back starts the class from Tools.getMainClass and closes
        // this screen instead of doing the default back.
        if (TextUtils.equals("ad", flag)) {
            Intent intent = new Intent(context, Tools.getMainClass());
            startActivity(intent);
            finish();
        } else {
            super.onBackPressed();
        }

    }
}
