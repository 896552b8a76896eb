/*
 * Shows the user's orders filtered by one of five status tabs, using a three-page ViewPager whose
 * middle page holds the single list fragment and whose outer pages are placeholders. Swiping to an
 * outer page moves the tab index by one, reloads from page 1 and snaps back to the middle page.
 * The fields index (selected tab) and page drive both the request in initData and the indicator
 * bar's left margin. initData posts the token, the tab as "schedule" and the page number, parses
 * the reply with Gson, and passes the list to the fragment while the MoreLoading footer shows the
 * loading state. The fragment asks for more pages through its listener, which sets page before
 * calling initData.
 */
package com.velnemex.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnemex.activity.BaseActivity;
import com.velnemex.info.MyinfoList;
import com.velnemex.info.MyinfoMineOrder;
import com.velnemex.micromall.R;
import com.velnemex.utils.MoreLoading;
import com.velnemex.utils.Tools;
import com.velnemex.all.wannoo.ToolsSize;
import com.velnemex.base.tools.ToolsToast;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class MineOrderActivity extends BaseActivity implements View.OnClickListener {

    private Context context;
    private Gson gson;
    private MineOrderFragment fragment;
    private MineOrderNullFragment fragmentnull0, fragmentnull1;
    private ViewPager mPager;
    /**
     * Selected tab, 0 to 4, taken at first from the "mode" extra; every getChildAt(index) on the
     * option row relies on it staying in that range.
     */
    private int index;
    /**
     * Set by a first tap on the title and cleared after 500 ms; a second tap inside that window
     * scrolls the list to the top.
     */
    private boolean isToTop;
    /**
     * btnOption finds a tab's position by binary search over this array, so the ids must be in
     * ascending order and match the child order of the option row.
     */
    private int[] optionsId = new int[]{
            R.id.mine_order_option0,
            R.id.mine_order_option1,
            R.id.mine_order_option2,
            R.id.mine_order_option3,
            R.id.mine_order_option4};
    /**
     * Each tab gets a fifth of the screen width; on a 1080 px screen that is 216 px, so tab 2 puts
     * the indicator at a margin of 432.
     */
    private int indWidth = ToolsSize.getScreenWidth() / 5;
    private View viewInd;
    private LinearLayout viewOptions;
    private MoreLoading addMore;

    /**
     * One-based page of the current tab's list; page 1 is a fresh load that also drives the
     * fragment's start and stop calls.
     */
    private int page = 1;

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // 延迟设置指示条的宽度和位置
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams lp =
                        (RelativeLayout.LayoutParams) viewInd.getLayoutParams();
                lp.width = indWidth;
                // Margin is tab index times tab width, so the indicator sits under the selected
                // tab after the layout settles.
                lp.leftMargin = indWidth * index;
                viewInd.setLayoutParams(lp);
            }
        }, 50);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_order);
        context = this;
        setStatusColor(0xffe1e1e1);
        gson = new Gson();
        // Defaults to tab 0; must be read before initView, which selects the child at this index.
        index = getIntent().getIntExtra("mode", 0);
        // initView must run first because initViewPager uses mPager and initData uses addMore and
        // the fragment that initViewPager creates.
        initView();
        initViewPager();
        initData();
    }

    private void initData() {
        // Only a fresh load resets the fragment and footer; later pages keep the list already
        // shown.
        if (page == 1) {
            fragment.setStart();
            addMore.setMoreLoading();
        }
        AjaxParams params = new AjaxParams();
        params.put("token", token);
        // Tab 0 sends no schedule filter, so only tabs 1 to 4 send their index.
        if (index != 0) {
            params.put("schedule", index + "");
        }
        params.put("page", page + "");
        http.post("https://app.mall.example/index.php/rrg/order/order_manage", params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String strJson) {
                super.onSuccess(strJson);
                loge.e("__我的订单__" + strJson);
                try {
                    MyinfoList myinfoList = gson.fromJson(strJson, MyinfoList.class);
                    int code = myinfoList.getCode();
                    String msg = myinfoList.getMsg();
                    if (0 == code) {
                        Type t = new TypeToken<ArrayList<MyinfoMineOrder>>() {
                        }.getType();
                        ArrayList<MyinfoMineOrder> listInfo = gson.fromJson(myinfoList.getData(), t);
                        // On page 1 the fragment is also told the tab; later pages set the footer
                        // by size, so 13 items calls setMoreOk and 20 or more calls setOk.
                        if (page == 1) {
                            addMore.setOk();
                            fragment.setIndex(index);
                            fragment.setList(page, listInfo);
                        } else {
                            fragment.setList(page, listInfo);
                            if (listInfo.size() < 20) {
                                addMore.setMoreOk();
                            } else {
                                addMore.setOk();
                            }
                        }
                    } else if (400003 == code) {
                        Tools.error404Dialog(context, msg);
                    } else {
                        ToolsToast.showLongToast(msg);
                        addMore.setMoreOther(msg);
                    }
                } catch (Exception e) {
                    ToolsToast.showLongToast("JSON解析异常");
                    loge.er(e);
                    addMore.setMoreJson();
                } finally {
                    // Runs after success, an error code or a parse exception alike, so a
                    // first-page load always calls setStop.
                    if (page == 1) {
                        fragment.setStop();
                    }
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                ToolsToast.showLongToast("网络异常!请检查后重试");
                addMore.setMoreError();
                if (page == 1) {
                    fragment.setStop();
                }
            }
        });
    }

    @Override
    public void onActivityReenter(int resultCode, Intent data) {
        super.onActivityReenter(resultCode, data);
    }

    private void initViewPager() {
        fragment = new MineOrderFragment();
        // The fragment supplies the page number, which is stored in the shared field before the
        // request so initData sends it.
        fragment.setOnFragmentListener(new MineOrderFragment.OnFragmentListener() {
            @Override
            public void onInitData(int newPage) {
                page = newPage;
                initData();
            }
        });
        fragmentnull0 = new MineOrderNullFragment();
        fragmentnull1 = new MineOrderNullFragment();
        FragmentManager fm = getSupportFragmentManager();
        // Three fixed pages: 0 and 2 are empty placeholders that only register a swipe, and 1 is
        // the list.
        FragmentPagerAdapter pAdapter = new FragmentPagerAdapter(fm) {
            @Override
            public Fragment getItem(int position) {
                if (0 == position) {
                    return fragmentnull0;
                } else if (1 == position) {
                    return fragment;
                } else {
                    return fragmentnull1;
                }
            }

            @Override
            public int getCount() {
                return 3;
            }
        };
        mPager.setAdapter(pAdapter);
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int page, float positionOffset,
                                       int positionOffsetPixels) {
                RelativeLayout.LayoutParams lp =
                        (RelativeLayout.LayoutParams) viewInd.getLayoutParams();
                // The parameter page shadows the field. Position 0 means dragging toward the left
                // page with the offset falling from 1 to 0; with index 2, width 216 and offset 0.5
                // the margin is 216 + 108 = 324, halfway back toward tab 1.
                if (page == 0) {
                    lp.leftMargin = (int) (indWidth * (index - 1) + positionOffset * indWidth);
                } else {
                    lp.leftMargin = (int) (indWidth * index + positionOffset * indWidth);
                }
                viewInd.setLayoutParams(lp);
            }

            @Override
            public void onPageSelected(int position) {
                // The snap back to page 1 at the end of this method selects page 1 again, and
                // returning here stops that from changing the tab a second time.
                if (1 == position) return;// 当selected到1位置时，不做处理
                viewOptions.getChildAt(index).setSelected(false);
                if (2 == position) {//选项后移
                    // At the last tab nothing is loaded and the tab is not reselected, but the
                    // pager still snaps back to the middle.
                    if (index < 4) {
                        index++;
                        viewOptions.getChildAt(index).setSelected(true);
                        page = 1;
                        initData();
                    }
                } else {//选项前移
                    if (0 < index) {
                        index--;
                        viewOptions.getChildAt(index).setSelected(true);
                        page = 1;
                        initData();
                    }
                }
                // Returns to the list page so the next swipe in either direction again reaches a
                // placeholder.
                mPager.setCurrentItem(1);
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        // Keeps both placeholders and the list alive, so the list fragment is not destroyed when a
        // placeholder is shown.
        mPager.setOffscreenPageLimit(2);
        mPager.setCurrentItem(1);
    }

    private void initView() {
        findViewById(R.id.mine_order_title).setOnClickListener(this);
        viewOptions = (LinearLayout) findViewById(R.id.mine_order_option);
        viewOptions.getChildAt(index).setSelected(true);
        viewInd = findViewById(R.id.mine_order_ind);

        mPager = (ViewPager) findViewById(R.id.mine_order_viewpager);

        addMore = (MoreLoading) findViewById(R.id.mine_order_addmore);
        // Retry from the footer reissues the request with the current page and tab.
        addMore.setOnErrorListener(new MoreLoading.OnErrorListener() {
            @Override
            public void onError() {
                initData();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mine_order_title:
                toTop();
                break;
        }
    }

    /**
     * A title tap only acts when it is the second tap within 500 ms of the first.
     */
    private void toTop() {
        if (isToTop) {//如果已经点过一个
            isToTop = false;
            fragment.setTop();
        } else {//如果是第一次点
            isToTop = true;
            // 防止多次 异步处理 by isToTop
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    isToTop = false;
                }
            }, 500);
        }
    }

    public void btnOption(View view) {
        viewOptions.getChildAt(index).setSelected(false);
        int mode = index;
        // mode keeps the previous tab so a tap on the already selected tab skips the request
        // below.
        index = Arrays.binarySearch(optionsId, view.getId());
        viewOptions.getChildAt(index).setSelected(true);
        page = 1;
        // page is reset to 1 even when the tab is unchanged, so the next load starts from the
        // first page.
        if (mode != index) {//如果点击条件没发生变化 则不做请求
            initData();
        }
        RelativeLayout.LayoutParams lp =
                (RelativeLayout.LayoutParams) viewInd.getLayoutParams();
        // A tap moves the indicator straight to the tab's position; only swipes move it gradually.
        lp.leftMargin = indWidth * index;
        viewInd.setLayoutParams(lp);
    }
}
