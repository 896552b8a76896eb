/*
 * Shows the coupons the user can pick, page by page, and returns the tapped one to the starting
 * activity. Create reads the optional coupon and store ids from the intent and asks the presenter
 * for the first page. The presenter pulls its request parameters from getCouponIndexParams and
 * pushes each result back through SetCouponIndexArray, which builds or extends the adapter.
 * Load-more and pull-to-refresh both change the shared pager field before they request again.
 * Tapping a row sets result code 77 with that coupon's value and cid, then finishes.
 */
package com.velnemex.activity.mall.View.CouponIndex;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.github.library.listener.OnRecyclerItemClickListener;
import com.github.library.listener.RequestLoadMoreListener;
import com.github.library.view.LoadType;
import com.velnemex.activity.mall.Presenter.MallShopPresenter;
import com.velnemex.activity.mall.View.CallView.MallShopCallView;
import com.velnemex.all.BaseActivity;
import com.velnemex.tools.ToolsDialog;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.info.InfoCouponIndex;
import com.velnemex.micromall.R;
import com.velnemex.base.tools.ToolsToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 平台使用优惠劵
 */

public class CouponIndexActivity extends BaseActivity implements MallShopCallView.CouponIndexView {

    private Context context;
    private String coupon_id; //优惠劵ID(如果没传，不作为请求参数)
    private String store_id; //商家ID

    private RecyclerView CouponArray; //优惠券列表的RecyclerView
    private AdapterCouponArray adapterCouponArray; //优惠券列表的适配器
    private ImageView couponNull; //优惠券数据为空时的图片遮罩
    private MallShopPresenter.CouponIndex couponIndexP;

    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Pages start at 1, grow on load-more and go back to 1 on pull-to-refresh.
     */
    private int pager = 1;//先初始化页数为第一页
    private boolean Refresh = true;//先判断是不是刷新事件

    /**
     * Passed to setResult as the result code, not as a request code, when a coupon is picked.
     */
    private final static int COUPON = 77;//优惠券信息回传标志
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_index);
        // Create fires the first request before CreateView looks up the list and refresh views,
        // which the response handlers use; those views must be set before any response is
        // delivered.
        Create();
        CreateView();
    }

    /**
     * 初始化参数
     */
    private void Create() {

        context = this;
        Intent intent = getIntent();
        // Either extra may be absent; getCouponIndexParams leaves a null id out of the request.
        coupon_id = intent.getStringExtra("coupon_id"); //优惠券默认值
        store_id = intent.getStringExtra("store_id");

        couponIndexP = new MallShopPresenter.CouponIndex(this);
        couponIndexP.PostCouponIndex();
    }

    /**
     * 初始化控件
     */
    private void CreateView() {
        couponNull = (ImageView) findViewById(R.id.image_coupon_null);
        CouponArray = (RecyclerView) findViewById(R.id.recycler_coupon_array);//优惠券列表的RecyclerView
        CouponArray.setLayoutManager(new LinearLayoutManager(this));

        //初始化下拉刷新的控件以及刷新事件的监听
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe);
        //设置刷新的颜色
        swipeRefreshLayout.setColorSchemeResources(com.velnemex.base.R.color.roseo2);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh goes back to the first page and rebuilds the list from it.
                Refresh = false;
                pager = 1;
                // A null adapter makes the next response take a creation branch in
                // CreateRecyclerData, so old rows are not appended to.
                adapterCouponArray = null;
                couponIndexP.PostCouponIndex();
            }
        });
    }

    @Override
    public void showLoading(String Loading) {
        progressShow();
    }

    @Override
    public void showCordError(String msg, int ErrorCode) {
        ToolsToast.showLongToast(context,msg);
    }

    @Override
    public void showCatchError(String msg) {
        ToolsToast.showLongToast(msg);
    }

    @Override
    public void showNetError(String msg) {
        // The retry button reissues the request with the current pager value, so the same page is
        // fetched again.
        ToolsDialog.showNetWorkDialog(context, msg, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                couponIndexP.PostCouponIndex();
            }
        });
    }

    @Override
    public void showLoseDialog(String msg) {
        ToolsDialog.showLoseDialog(context, msg);
    }

    @Override
    public void DisMiss() {
        progressCancel();
        // Called when a request ends, so the refresh spinner stops after ordinary loads as well as
        // after pull-to-refresh.
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public Map<String, String> getCouponIndexParams() {
        // With store_id "5", no coupon_id and pager 2, this yields token, supplier_id=5 and
        // page=2; the store id is sent under the key supplier_id.
        Map<String, String> params = new HashMap<>();
        params.put("token", ToolsUser.getUserToken());
        if (coupon_id != null){
            params.put("coupon_id",coupon_id);
        }
        if (store_id != null){
            params.put("supplier_id" , store_id);
        }
        params.put("page", pager + "");
        return params;
    }

    @Override
    public void SetCouponIndexArray(final ArrayList<InfoCouponIndex> CouponIndexArray) {
        CreateRecyclerData(CouponIndexArray);
    }

    /**
     * 初始化优惠券列表
     */
    private void CreateRecyclerData(final ArrayList<InfoCouponIndex> CouponIndexArray) {
        // The branch depends on whether an adapter exists and whether this page is empty. A first
        // non-empty page creates and attaches the adapter and enables load-more. A later non-empty
        // page is appended. An empty later page ends loading and adds the no-more footer. An empty
        // first page creates an adapter without attaching it, so the list stays blank.
        if (adapterCouponArray == null && CouponIndexArray.size() == 0){
            adapterCouponArray = new AdapterCouponArray(
                    CouponIndexActivity.this,
                    CouponIndexArray,
                    R.layout.item_coupon_list);
        }
        else if (adapterCouponArray == null && CouponIndexArray.size() != 0) {
            adapterCouponArray = new AdapterCouponArray(
                    CouponIndexActivity.this,
                    CouponIndexArray,
                    R.layout.item_coupon_list);
            CouponArray.setAdapter(adapterCouponArray);
            CreatePagerData(adapterCouponArray);
        }
        else if ( adapterCouponArray != null &&  CouponIndexArray.size() != 0) {
            adapterCouponArray.notifyDataChangeAfterLoadMore(CouponIndexArray,true);
            CreatePagerData(adapterCouponArray);
        }
        else if (adapterCouponArray != null && CouponIndexArray.size() == 0) {
            adapterCouponArray.notifyDataChangeAfterLoadMore(false);
            adapterCouponArray.addNoMoreView();
        }
        // Runs after every page, so the animation and click listener are set again each time; the
        // listener reads the adapter field only when a row is tapped.
        adapterCouponArray.openLoadAnimation();
        adapterCouponArray.setOnRecyclerItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The adapter's data holds every page loaded so far, so the position matches it.
                String value = adapterCouponArray.getData().get(position).getValue();
                String cid = adapterCouponArray.getData().get(position).getCid();
                Intent intent = new Intent();
                intent.putExtra("Value" ,value );
                intent.putExtra("Cid",cid);
                setResult(COUPON,intent);
                finish();
            }
        });
    }

    /**
     * 每次增加新数据是调用
     */
    private void CreatePagerData(AdapterCouponArray adapterCouponArray){
        // Load-more is turned on again after each non-empty page; the response arrives later
        // through SetCouponIndexArray.
        adapterCouponArray.openLoadingMore(true);
        adapterCouponArray.setLoadMoreType(LoadType.EAT_BEANS);
        adapterCouponArray.setOnLoadMoreListener(new RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // pager is increased before the request because getCouponIndexParams reads it for
                // the page parameter; after page 1, reaching the end of the list asks for page 2.
                pager += 1;
                couponIndexP.PostCouponIndex();
            }
        });
    }
}
