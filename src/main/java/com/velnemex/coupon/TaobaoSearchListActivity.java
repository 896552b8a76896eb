/*
 * Lists goods matching a keyword passed in the launching intent, with pull-to-refresh and paged
 * load-more over the same goods endpoint the feed fragment uses. Three header buttons set the
 * ordering: a category popup (ChoosePop), a sales toggle and a price toggle. Each choice stores a
 * field/sort pair in mField and mSort and triggers a refresh from page 1. Later pulls and
 * load-more requests reuse that pair, so paging keeps the chosen order. Each toggle resets the
 * other buttons' highlight and toggle state, so only one ordering control appears active at a
 * time.
 */
package com.velnemex.coupon;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.velnemex.adapter.coupon.AdapterTaobaoDiscount;
import com.velnemex.all.BaseActivity;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.repayment.http.ToolsHttpCallback;
import com.velnemex.coupon.dialog.ChoosePop;
import com.velnemex.info.coupon.InfoIndexGoodsList;
import com.velnemex.micromall.R;
import com.velnemex.user.search.WannooSearchActivity2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TaobaoSearchListActivity extends BaseActivity implements View.OnClickListener {
    private TextView mTvSearch;
    private LinearLayout mRrgBtn1;
    private TextView mTvAllChoose;
    private ImageView mImgAllChoose;
    private LinearLayout mRrgBtn2;
    private TextView mRrgTextBtn2;
    private ImageView mRrgBtn2Top;
    private ImageView mRrgBtn2Bottom;
    private LinearLayout mRrgBtn3;
    private TextView mRrgTextBtn3;
    private ImageView mRrgBtn3Top;
    private ImageView mRrgBtn3Bottom;
    private LinearLayout mLnParent;
    private XRecyclerView mXrecyclerView;
    /**
     * Taken from the "SEARCH_KER" extra; it is sent unchanged as the keyword on every request.
     */
    private String mKeyWord;
    private AdapterTaobaoDiscount mAdapterTaobaoEvent;
    /**
     * Rebuilt each time the popup opens, and kept between clicks so the second click can dismiss
     * the same instance.
     */
    private ChoosePop mChoosePop;
    //分类
    private boolean isShow = true;
    //销量
    private boolean isSaleClick = true;
    //价格
    private boolean isPriceClick = true;
    /**
     * The last option chosen in the popup, passed to the next ChoosePop so that it can show the
     * current selection.
     */
    private int mPos = 0;
    /**
     * Current ordering, which onRefresh and onLoadMore resend so later pages stay in the same
     * order.
     */
    private String mField = "";
    private String mSort = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_taobao_search_list);
        mKeyWord = getIntent().getStringExtra("SEARCH_KER");
        initView();
        // The first load uses empty field and sort values, the same as mField and mSort start
        // with.
        initData2(1, "refresh", "","");

        setListener();
    }

    /**
     * Posts one page of the keyword search; "refresh" resets the page counter and replaces
     * mGoodsList, while any other type appends to it.
     */
    private void initData2(int page, String type, String field, String sort) {
        if (TextUtils.equals("refresh", type)) {
            // a refreshed list starts over at the first page
            this.page = 1;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("page", page+"");
        map.put("keyword", mKeyWord);
        map.put("field", field);
        map.put("sort", sort);
        map.put("actid", "");
        // The category is fixed to "0" here, unlike the fragment, which sends its own catid.
        map.put("cate",  "0");
        ToolsHttp toolsHttp = new ToolsHttp(context, "http://shop-api.example/index.php/rrg/tbk/more");
        toolsHttp.setMap(map).start(new ToolsHttpCallback() {
            @Override
            public void onJsonData(String result, String cash) {
                super.onJsonData(result, cash);
                Gson gson = new Gson();
                InfoIndexGoodsList goodsList = gson.fromJson(result, InfoIndexGoodsList.class);
                // Clearing first means a refresh after a sort change shows only the newly ordered
                // results.
                if (TextUtils.equals("refresh", type)) {
                    mGoodsList.clear();
                    mGoodsList.addAll(goodsList.getGlist());
                    mAdapterTaobaoEvent.setData(mGoodsList);
                    mXrecyclerView.refreshComplete();
                } else {
                    mGoodsList.addAll(goodsList.getGlist());
                    mAdapterTaobaoEvent.setData(mGoodsList);
                    mXrecyclerView.loadMoreComplete();
                }
            }
        });
    }

    private void initView() {
        mTvSearch = findViewById(R.id.wannoo_index_top_center_text);
        mLnParent = findViewById(R.id.ln_parent);
        mRrgBtn1 = findViewById(R.id.rrg_btn1);
        mTvAllChoose = findViewById(R.id.tv_all_choose);
        mImgAllChoose = findViewById(R.id.img_all_choose);
        mRrgBtn1.setOnClickListener(this);
        mRrgBtn2 = findViewById(R.id.rrg_btn2);
        mRrgTextBtn2 = findViewById(R.id.rrg_text_btn2);
        mRrgBtn2Top = findViewById(R.id.rrg_btn2_top);
        mRrgBtn2Bottom = findViewById(R.id.rrg_btn2_bottom);
        mRrgBtn2.setOnClickListener(this);
        mRrgBtn3 = findViewById(R.id.rrg_btn3);
        mRrgTextBtn3 = findViewById(R.id.rrg_text_btn3);
        mRrgBtn3Top = findViewById(R.id.rrg_btn3_top);
        mRrgBtn3Bottom = findViewById(R.id.rrg_btn3_bottom);
        mRrgBtn3.setOnClickListener(this);

        mXrecyclerView = findViewById(R.id.recyclerView);
        mXrecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mXrecyclerView.setRefreshProgressStyle(22);//刷新样式
        mXrecyclerView.setLoadingMoreProgressStyle(7);//加载样式
        mXrecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        mXrecyclerView.getDefaultFootView().setLoadingHint("数据加载中...");
        mXrecyclerView.getDefaultFootView().setNoMoreHint("数据加载完毕");
        mAdapterTaobaoEvent = new AdapterTaobaoDiscount(this);

        mXrecyclerView.setAdapter(mAdapterTaobaoEvent);
    }

    private List<InfoIndexGoodsList.GlistBean> mGoodsList = new ArrayList<>();
    /**
     * Starts at 0 and is set to 1 by the first refresh, so the first load-more requests page 2.
     */
    int page;
    private void setListener() {
        mXrecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Page 1 is passed explicitly, and the refresh branch in initData2 resets the
                // counter to match.
                initData2(1, "refresh",mField, mSort);
            }

            @Override
            public void onLoadMore() {
                // Incremented before the request; for example, after two load-mores the counter is
                // 3 and page 3 is fetched.
                page ++;
                initData2(page, "load", mField, mSort);
            }
        });

        mTvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(TaobaoSearchListActivity.this, WannooSearchActivity2.class).putExtra("AC_TYPE", "taobao");
                // 跳转
                startActivity(intent);
            }
        });
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Toggles the category popup and first clears both sort buttons to their neutral state, so
     * their next click starts again with sort "1".
     */
    private void showChoosePop() {
        isPriceClick = true;
        isSaleClick = true;
        mRrgTextBtn2.setSelected(false);
        mRrgTextBtn3.setSelected(false);
        mRrgBtn2Top.setImageResource(com.velnemex.base.R.drawable.top);
        mRrgBtn2Bottom.setImageResource(com.velnemex.base.R.drawable.bottom);
        mRrgBtn3Top.setImageResource(com.velnemex.base.R.drawable.top);
        mRrgBtn3Bottom.setImageResource(com.velnemex.base.R.drawable.bottom);
        // A new popup is built only when opening; the callback stores the chosen option and
        // ordering before refreshing, so paging continues with it.
        if (isShow) {
            mChoosePop = new ChoosePop(TaobaoSearchListActivity.this, mPos);
            mChoosePop.setListener(new ChoosePop.ITListener() {
                @Override
                public void onChooseData(int pos, String field, String sort) {
                    mPos = pos;
                    mField = field;
                    mSort = sort;
                    initData2(1, "refresh", field, sort);
                }
            });
        }
        // Opening marks the category button active. A second click dismisses the same popup and
        // restores the button's idle look.
        if (isShow) {
            isShow = false;
            mTvAllChoose.setSelected(true);
            mImgAllChoose.setImageResource(com.velnemex.base.R.drawable.red_up);
            mChoosePop.showAsDropDown(mLnParent);
        } else {
            mTvAllChoose.setSelected(false);
            mImgAllChoose.setImageResource(com.velnemex.base.R.drawable.grey_down);
            isShow = true;
            mChoosePop.dismiss();
        }
        // This also covers closes that come from outside the button, such as a tap outside the
        // popup, so isShow is true again for the next open.
        mChoosePop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                isShow = true;
                mTvAllChoose.setSelected(false);
                mImgAllChoose.setImageResource(com.velnemex.base.R.drawable.grey_down);
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.rrg_btn1) {
            //分类
            showChoosePop();
        } else if (id == R.id.rrg_btn2) {
            //销量
            btn2Click();
        } else if (id == R.id.rrg_btn3) {
            //价格
            btn3Click();
        }
    }

    /**
     * Price toggle with field "3": the first click sends sort "1" and highlights the up arrow, and
     * the next sends sort "2" with the down arrow. Setting isSaleClick to true makes a later sales
     * click start again at sort "1".
     */
    private void btn3Click() {
        isSaleClick = true;
        mRrgTextBtn2.setSelected(false);
        mTvAllChoose.setSelected(false);
        mRrgTextBtn3.setSelected(true);
        mImgAllChoose.setImageResource(com.velnemex.base.R.drawable.grey_down);
        mRrgBtn2Top.setImageResource(com.velnemex.base.R.drawable.top);
        mRrgBtn2Bottom.setImageResource(com.velnemex.base.R.drawable.bottom);
        if (isPriceClick) {
            isPriceClick = false;
            mRrgBtn3Top.setImageResource(com.velnemex.base.R.drawable.top_sel);
            mRrgBtn3Bottom.setImageResource(com.velnemex.base.R.drawable.bottom);
            mField = "3";
            mSort = "1";
            initData2(1, "refresh", "3","1");
        } else {
            isPriceClick = true;
            mRrgBtn3Top.setImageResource(com.velnemex.base.R.drawable.top);
            mRrgBtn3Bottom.setImageResource(com.velnemex.base.R.drawable.bottom_sel);
            mField = "3";
            mSort = "2";
            initData2(1, "refresh", "3","2");
        }
    }

    /**
     * Sales toggle with field "2", working the same way: it alternates sort "1" and "2" on each
     * click and resets isPriceClick so the price toggle starts again at "1".
     */
    private void btn2Click() {
        isPriceClick = true;
        mRrgTextBtn2.setSelected(true);
        mTvAllChoose.setSelected(false);
        mRrgTextBtn3.setSelected(false);
        mImgAllChoose.setImageResource(com.velnemex.base.R.drawable.grey_down);
        mRrgBtn3Top.setImageResource(com.velnemex.base.R.drawable.top);
        mRrgBtn3Bottom.setImageResource(com.velnemex.base.R.drawable.bottom);
        if (isSaleClick) {
            isSaleClick = false;
            mRrgBtn2Top.setImageResource(com.velnemex.base.R.drawable.top_sel);
            mRrgBtn2Bottom.setImageResource(com.velnemex.base.R.drawable.bottom);
            mField = "2";
            mSort = "1";
            initData2(1, "refresh", "2","1");
        } else {
            isSaleClick = true;
            mRrgBtn2Top.setImageResource(com.velnemex.base.R.drawable.top);
            mRrgBtn2Bottom.setImageResource(com.velnemex.base.R.drawable.bottom_sel);
            mField = "2";
            mSort = "2";
            initData2(1, "refresh", "2","2");
        }
    }
}
