/*
 * Lists the shop's coupons from the server and opens BusinessCouponEditActivity to add or edit
 * one, reloading the whole list when that screen answers 23. The adapter reports a tap with a
 * position: a negative position means a new coupon, and any other position picks that index of
 * mList to edit.
 */
package com.velnemex.business;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnemex.adapter.AdapterBusinessCoupon;
import com.velnemex.all.BaseActivity;
import com.velnemex.info.InfoBusinessCoupon;
import com.velnemex.micromall.R;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.repayment.http.ToolsHttpCallback;

import java.util.ArrayList;

/**
 * 抵用券: the shop's coupons; the foot button publishes one, a long press edits it
 * (BusinessCouponEditActivity, which answers 23 after a save).
 */
public class BusinessCouponActivity extends BaseActivity {

    /**
     * Set to this at the start of onCreate, before the adapter or the request uses it.
     */
    private Context context;
    private AdapterBusinessCoupon mAdapter;
    /**
     * The tap handler reads coupons from this list by position, so it must stay the same list the
     * adapter was given. Each load replaces it rather than clearing it.
     */
    private ArrayList<InfoBusinessCoupon> mList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_coupon);
        context = this;
        setTitleText("抵用券");

        RecyclerView recycler = (RecyclerView) findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(context));
        mAdapter = new AdapterBusinessCoupon();
        mAdapter.setOnItemClickListener(new AdapterBusinessCoupon.OnItemClickListener() {
            @Override
            public void onItemClick(View view, String id, int position) {
                Intent intent = new Intent(context, BusinessCouponEditActivity.class);
                // A negative position opens the edit screen with no extras, as a new coupon.
                // Otherwise the coupon object goes as the data extra, which requires
                // InfoBusinessCoupon to be Serializable or Parcelable.
                if (position >= 0) {
                    intent.putExtra("isEdit", true);
                    intent.putExtra("data", mList.get(position));
                }
                startActivityForResult(intent, 16);
            }
        });
        recycler.setAdapter(mAdapter);
        initData();
    }

    private void initData() {
        new ToolsHttp(context, "https://api.mall.example/index.php/rrg/customer/coupon")
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String data, String msg) {
                        try {
                            ArrayList<InfoBusinessCoupon> list = new Gson().fromJson(data,
                                    new TypeToken<ArrayList<InfoBusinessCoupon>>() {
                                    }.getType());
                            // A null parse result, for example from an empty body, becomes an
                            // empty list, so neither mList nor the adapter's data is ever null.
                            mList = null == list ? new ArrayList<InfoBusinessCoupon>() : list;
                            mAdapter.setData(mList);
                        } catch (Exception e) {
                            onJsonError(e);
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result of 23 reloads the list whatever the request code, so saves from both add and
        // edit show up.
        if (23 == resultCode) {
            initData();
        }
    }
}
