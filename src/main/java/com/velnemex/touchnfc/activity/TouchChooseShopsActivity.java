/*
 * Shows the shops registered under the merchant number passed in as "merchant_no", lets the user
 * tick one, and forwards its shop code with the list's remark to TouchUIDApplyActivity. The list
 * is fetched on start, on pull-to-refresh and whenever TouchAddShopsActivity returns, and each
 * response replaces the adapter data and re-binds the tap listener. mShopCode is the only
 * selection state: the adapter callback sets it, refresh clears it, and next() checks it. mRemark
 * from the same response feeds both the next screen and the help dialog.
 */
package com.velnemex.touchnfc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.all.wannoo.ToolsHttpCallbackTouch;
import com.velnemex.activity.BaseActivity;
import com.velnemex.micromall.R;
import com.velnemex.touchnfc.adapter.sign.AdapterShopListSign;
import com.velnemex.touchnfc.dialog.TouchHelpDialog;
import com.velnemex.touchnfc.info.sign.InfoShopListSign;
import com.velnemex.base.tools.ToolsToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择商铺
 */

public class TouchChooseShopsActivity extends BaseActivity {
    private XRecyclerView mXRecyclerView;
    private AdapterShopListSign mAdapterShopList;
    /**
     * Starts empty, so next() shows the "请选择商铺" toast until a row's itemCheck callback stores its
     * code.
     */
    private String mShopCode = "";
    private TextView mTvAddShop;
    private TextView mTvNext;
    private TextView mTvEmpty;
    private String mMno;
    /**
     * Null until the first shop-list response arrives; the value held when the help dialog is
     * first built or when next() runs is what gets used.
     */
    private String mRemark;
    private TouchHelpDialog mTouchHelpDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_touch_choose_shops);
        // Read once here and passed to every request and screen this activity opens.
        mMno = getIntent().getStringExtra("merchant_no");
        setTitleText("选择商铺");
        initView();
        // initData only starts an asynchronous request, so the list stays empty until its callback
        // fills the adapter.
        initData();
        setListener();
    }

    private void setListener() {
        mXRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // The request is asynchronous: the selection below is cleared and the spinner
                // stopped at once, before the new list arrives.
                initData();
                mShopCode = "";
                mXRecyclerView.refreshComplete();
            }

            @Override
            public void onLoadMore() {
                // The shop list is not paged, so a load-more gesture is just ended without
                // fetching anything.
                mXRecyclerView.refreshComplete();

            }
        });
        mTvAddShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //添加商铺
                Intent intent = new Intent(TouchChooseShopsActivity.this, TouchAddShopsActivity.class);
                // The adapter's current row count goes out as a decimal string, e.g. three shops
                // listed gives "3".
                intent.putExtra("num", "" + mAdapterShopList.getItemCount());
                intent.putExtra("merchant_no", mMno);
                // Request code 999 is what onActivityResult matches to reload the list.
                startActivityForResult(intent, 999);
            }
        });
        mTvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                next();
            }
        });
        findViewById(R.id.tv_jieda).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHelpDialog();
            }
        });
        setTitleRight("换绑", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the merchant number is passed to the rebinding screen, and its result is
                // not awaited.
                startActivity(new Intent(TouchChooseShopsActivity.this, TouchChangeBindCardActivity.class)
                        .putExtra("merchant_no", mMno));
            }
        });
    }

    private void initData() {
        //商户下商铺列表
        HashMap<String, String> map = new HashMap<>();
        map.put("merchant_no", mMno);

        new ToolsHttp(context, "http://api.example:8080/api/Shop/ShopList")
                .setMap(map)//参数
                .startTouch(new ToolsHttpCallbackTouch() {
                    @Override
                    public void onJsonData(String jsonStr, String hintStr) {
                        super.onJsonData(jsonStr, hintStr);
                        try {
                            JSONObject jsonObject = new JSONObject(jsonStr);
                            // optString yields an empty string when "list" is absent, and Gson
                            // returns null for empty input, which the step below turns into an
                            // empty list.
                            String list = jsonObject.optString("list");
                            String remark = jsonObject.optString("remark");
                            // Stored before the list is parsed, so the remark is kept even when no
                            // shops come back.
                            mRemark = remark;
                            List<InfoShopListSign> parsedList = new Gson().fromJson(list, new TypeToken<ArrayList<InfoShopListSign>>() {
                            }.getType());
                            final List<InfoShopListSign> shopLists = parsedList != null ? parsedList : new ArrayList<InfoShopListSign>();
                            // An empty list shows the placeholder text and disables the next
                            // button with a grey background; a non-empty one reverses both.
                            if (shopLists.size() > 0) {
                                mTvEmpty.setVisibility(View.GONE);
                                //设置‘下一步’按钮颜色
                                mTvNext.setBackgroundResource(R.drawable.red_corner_60_2);
                                mTvNext.setEnabled(true);
                            } else {
                                mTvEmpty.setVisibility(View.VISIBLE);
                                //设置‘下一步’按钮颜色
                                mTvNext.setEnabled(false);
                                mTvNext.setBackgroundResource(R.drawable.grey_corner_60_2);
                            }
                            // The listener closes over this response's final list, so pos always
                            // indexes the rows just handed to the adapter.
                            mAdapterShopList.setData(shopLists, new AdapterShopListSign.ITListener() {
                                @Override
                                public void itemCheck(int pos) {
                                    mShopCode = shopLists.get(pos).getShopCode();
                                }
                            });
                        } catch (JSONException e) {
                            // A malformed body is only logged; the adapter and the button keep the
                            // state from the previous response.
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void next() {
        // The null check covers a tapped row whose getShopCode() returned null.
        if (mShopCode != null && !TextUtils.isEmpty(mShopCode)) {
            //下一步
            Intent intent = new Intent(TouchChooseShopsActivity.this, TouchUIDApplyActivity.class);
            intent.putExtra("code", mShopCode);
            intent.putExtra("remark", mRemark);
            intent.putExtra("merchant_no", mMno);
            startActivity(intent);
        } else {
            ToolsToast.showToast(TouchChooseShopsActivity.this, "请选择商铺");
        }
    }

    private void initView() {
        mXRecyclerView = (XRecyclerView) findViewById(R.id.recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mXRecyclerView.setLayoutManager(layoutManager);
        mAdapterShopList = new AdapterShopListSign(this);
        mXRecyclerView.setAdapter(mAdapterShopList);
        mXRecyclerView.setRefreshProgressStyle(22);//设置下拉刷新Progress的样式
        mXRecyclerView.setLoadingMoreProgressStyle(7);//设置上拉加载Progress的样式
        mXRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);//设置上下拉的箭头
        mXRecyclerView.getDefaultFootView().setLoadingHint("数据加载中...");//设置底部加载中的提示
        mXRecyclerView.getDefaultFootView().setNoMoreHint("数据加载完毕");//设置底部加载完毕的提示
        mTvAddShop = (TextView) findViewById(R.id.tv_add_shop);
        mTvNext = (TextView) findViewById(R.id.tv_next);
        mTvEmpty = (TextView) findViewById(R.id.tv_empty);
    }

    private void showHelpDialog() {
        // Built on the first tap and reused afterwards, so it keeps the remark current at that
        // first tap, which is null if the list had not loaded yet.
        if (null == mTouchHelpDialog) {
            mTouchHelpDialog = new TouchHelpDialog(this, mRemark);
        }
        mTouchHelpDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code reloads, including a cancelled add; mShopCode is left as it was.
        if (requestCode == 999) {
            //刷新数据
            initData();
        }
    }

}
