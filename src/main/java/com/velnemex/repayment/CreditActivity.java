/*
 * Runs the credit-card repayment screen: it loads index data from the server, fills a banner and a
 * ViewPager of up to two pages (card details and an edit page), and turns taps into screens for
 * adding a card, creating, starting or viewing a plan, viewing history, or cancelling a plan.
 * initData is the one reload path; it runs on create, after some activity results, after a cancel
 * and from the edit page's refresh callback. Each reload sets infoCredit and pageCount and then
 * notifies the adapter, so the edit page exists only when the server returned a card. cardStatus
 * comes from the index page's onStatus callback and decides the add button's label and which plan
 * screen opens.
 */
package com.velnemex.repayment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.velnemex.activity.BaseActivity;
import com.velnemex.tools.ToolsDialog;
import com.velnemex.base.tools.ToolsToast;
import com.velnemex.repayment.customview.CreditIndexIndicator;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.repayment.http.ToolsHttpCallback;
import com.velnemex.repayment.info.InfoCreditIndex;
import com.velnemex.repayment.info.InfoCreditIndexList;
import com.velnemex.repayment.plan.CreditPlanCreateActivity;
import com.velnemex.repayment.plan.CreditPlanLookActivity;
import com.velnemex.repayment.plan.CreditPlanStartActivity;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;

import java.util.HashMap;

public class CreditActivity extends BaseActivity implements View.OnClickListener{

    private Banner mBanner;
    private CreditIndexIndicator mIndicator;

    //Fragment展示
    private int pageCount = 1;
    private FragmentPagerAdapter mAdapter;
    private CreditIndexFragment indexFragment;
    private CreditEditFragment editFragment;

    //本页的按钮
    private TextView viewCreditAddBtn;

    //当前的信用卡
    private InfoCreditIndexList infoCredit;
    /**
     * Status reported by the index page; until a report arrives it is 0.
     */
    private int cardStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wannoo_activity_credit);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // The views and fragments must exist before initData, because its response handler writes
        // to the banner, both fragments, the indicator and the adapter.
        initView();
        initData();
    }

    private void initData() {
        new ToolsHttp(context, "https://app.vendor.example/index.php/rrg/repay/index")
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonOtherCode(int code, String mess) {
                        // Code 401001 with a message holding the given phrase shows a dialog whose
                        // button closes this screen; every other code goes to the default
                        // handling.
                        if (401001 == code && !TextUtils.isEmpty(mess) && mess.contains("银牌")) {
                            ToolsDialog.showHintDialog(context, mess, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            });
                        } else {
                            super.onJsonOtherCode(code, mess);
                        }
                    }

                    @Override
                    public void onJsonData(String json, String mess) {
                        try {
                            // Any exception here, from parsing or from updating views, is passed
                            // to onJsonError rather than thrown.
                            InfoCreditIndex info = new Gson().fromJson(json, InfoCreditIndex.class);

                            mBanner.setImages(info.getBanner());
                            mBanner.start();

                            InfoCreditIndexList data = info.getCredit_list();
                            // With no card, the screen shrinks to the index page and the edit page
                            // gets an empty number; with a card, the card number goes to the edit
                            // page and a second page is added.
                            if (null == data) {
                                indexFragment.setDetails(null);
                                editFragment.setCheckNumber("");
                                pageCount = 1;
                            } else {
                                indexFragment.setDetails(data);
                                editFragment.setCheckNumber(data.getCb_number());
                                pageCount = 2;
                            }

                            //此信用卡数据
                            infoCredit = data;

                            // The indicator and the adapter both follow pageCount;
                            // notifyDataSetChanged makes the pager read getCount again.
                            mIndicator.setSum(pageCount);
                            mAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            onJsonError(e);
                        }
                    }
                });
    }

    private void initView() {
        mBanner = findViewById(R.id.wannoo_credit_banner);
        //设置轮播样式（圆形指示器）
        mBanner.setBannerStyle(1);
        //设置轮播时间
        mBanner.setDelayTime(5000);
        //设置轮播的图片加载控制
        mBanner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                // Each banner item is cast to String, so getBanner has to supply image address
                // strings.
                ToolsImage.loaderFit(context, (String) path, imageView);
            }
        });
        //初始化ViewPager
        initViewPager();
        //点击事件
        findViewById(R.id.wannoo_credit_plan).setOnClickListener(this);
        findViewById(R.id.wannoo_credit_history).setOnClickListener(this);
        viewCreditAddBtn = findViewById(R.id.wannoo_credit_add);
        viewCreditAddBtn.setOnClickListener(this);
    }

    private void initViewPager() {
        mIndicator = findViewById(R.id.wannoo_credit_pager_indicator);
        ViewPager mPager = findViewById(R.id.wannoo_credit_pager);
        indexFragment = new CreditIndexFragment();
        indexFragment.setListener(new CreditIndexFragment.DataChangeListener() {
            @Override
            public void onStatus(int status) {
                cardStatus = status;
                viewCreditAddBtn.setText(2 == cardStatus ? "取消计划" : "创建还款计划");
                viewCreditAddBtn.setEnabled(1 != cardStatus);
            }

            @Override
            public void onClick(int index, int status) {
                // With no card, a tap starts adding a card (request 1990). Index -1 moves to the
                // edit page when two pages exist, otherwise it adds a card. Status 0 creates a
                // plan, 1 or 2 starts one, any other status views one.
                if(indexFragment.isEmpty()){
                    toAddCard(0);
                }else {
                    if (-1 == index) {
                        try {
                            if (2 == mAdapter.getCount()) {
                                mPager.setCurrentItem(1);
                            } else {
                                toAddCard(0);
                            }
                        } catch (Exception e) {
                            //异常不处理
                        }
                    } else if (status == 0) {
                        toAddPlan();
                    } else if (1 == status) {
                        toStartPlan();
                    } else if (2 == status) {
                        toStartPlan();
                    } else {
                        toLookPlan();
                    }
                }
            }
        });
        editFragment = new CreditEditFragment();
        editFragment.setListener(new CreditEditFragment.DataChangeListener() {
            @Override
            public void toAdd() {
                // from 1 gives request code 1991, so the result refreshes only the edit page's
                // list.
                toAddCard(1);
            }

            @Override
            public void changeCredit(InfoCreditIndexList item) {
                // The index page and infoCredit change together, so later plan actions use the
                // newly chosen card.
                indexFragment.setDetails(item);
                infoCredit = item;
            }

            @Override
            public void refreshActivity() {
                // The pager goes back to the index page and the edit page is reset before the
                // reload, which may remove the edit page.
                mPager.setCurrentItem(0);
                editFragment.setRestore();
                initData();
            }
        });
        // Both fragments are created once and reused: position 1 gives the edit page and any other
        // position the index page.
        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return pageCount;
            }

            @Override
            public Fragment getItem(int position) {
                return 1 == position ? editFragment : indexFragment;
            }
        };
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (1 == position) {
                    // The edit page loads its data only when it is selected, and the indicator
                    // follows every page change.
                    editFragment.setData();
                }
                mIndicator.setIndex(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        mPager.setAdapter(mAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 23 causes a refresh. Request 1991 (a card added from the edit page)
        // refreshes the edit list, and any other request (1990, 2017, 2018) reloads the whole
        // screen.
        if (23 == resultCode) {
            if (1991 == requestCode) {
                /**
                 * 从编辑进入的添加更新数据
                 */
                editFragment.refreshData();
            } else {
                /**
                 * 重新加载页面数据
                 */
                initData();
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        //计划
        if (id == R.id.wannoo_credit_plan) {
            // Status 2 opens the start screen, statuses above 2 open the view screen, and 0 or 1
            // only show a toast.
            if (2 == cardStatus) {
                toStartPlan();
            } else if (cardStatus > 1) {
                toLookPlan();
            } else {
                ToolsToast.showToast(context, "当前卡片没有还款计划");
            }
        //历史
        } else if (id == R.id.wannoo_credit_history) {
            toHistory();
        //添加
        } else if (id == R.id.wannoo_credit_add) {
            // With no card this adds one. Status 2 asks for confirmation and then cancels the
            // plan, and any other status creates a plan; status 1 does not get here, because
            // onStatus disables the button.
            if (indexFragment.isEmpty()) {
                toAddCard(0);
            } else {
                if (2 == cardStatus) {
                    ToolsDialog.showSureDialogCancelableTrue(context, "您确定要取消执行中的计划？", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            planCancel2();
                        }
                    });
                } else {
                    toAddPlan();
                }
            }
        }
    }

    /**
     * 新增
     */
    private void toAddCard(int from) {
        Intent intent = new Intent(context, CreditAddActivity.class);
        // from 0 gives request 1990 and any other value 1991, which onActivityResult uses to
        // choose between a full reload and an edit-page refresh.
        startActivityForResult(intent, 0 == from ? 1990 : 1991);
    }

    /**
     * 创建计划
     */
    private void toAddPlan() {
        if (null == infoCredit) {
            ToolsToast.showToast(context, "数据出错！请返回重试");
        } else {
            Intent it = new Intent(context, CreditPlanCreateActivity.class);
            // The whole card object goes under "data" with request code 2017, so a result of 23
            // reloads the screen.
            it.putExtra("data", infoCredit);
            startActivityForResult(it, 2017);
        }
    }

    /**
     * 计划开始
     */
    private void toStartPlan() {
        if (null == infoCredit) {
            ToolsToast.showToast(context, "数据出错！请返回重试");
        } else {
            Intent it = new Intent(context, CreditPlanStartActivity.class);
            // The same as creating a plan, but with request code 2018, which also leads to a full
            // reload on result 23.
            it.putExtra("data", infoCredit);
            startActivityForResult(it, 2018);
        }
    }

    /**
     * 计划查看
     */
    private void toLookPlan() {
        if (null == infoCredit) {
            ToolsToast.showToast(context, "数据出错！请返回重试");
        } else {
            Intent it = new Intent(context, CreditPlanLookActivity.class);
            // Only the card number is passed, and the screen starts without expecting a result, so
            // no reload follows.
            it.putExtra("data", infoCredit.getCb_number());
            startActivity(it);
        }
    }

    /**
     * 还款历史
     */
    private void toHistory() {
        startActivity(new Intent(context, CreditHistoryActivity.class));
    }

    /**
     * 取消计划
     */
    private void planCancel2() {
        String url = "https://app.vendor.example/index.php/rrg/repay/exec_cancel";
        HashMap<String, String> map = new HashMap<>();
        // The current card's number is sent as acc_no; after a successful reply a toast is shown
        // and initData refreshes the status and button label.
        map.put("acc_no", infoCredit.getCb_number());
        new ToolsHttp(context, url)
                .setMap(map)
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String json, String mess) {
                        try {
                            ToolsToast.showToast(context, "计划取消成功");
                            initData();
                        } catch (Exception e) {
                            onJsonError(e);
                        }
                    }
                });
    }

}
