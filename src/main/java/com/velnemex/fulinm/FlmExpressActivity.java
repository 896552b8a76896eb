/*
 * Fetches one shipment record from the server and shows it on screen. onCreate sets the layout,
 * then initView binds the text views and attaches an AdapterExpress to a vertically stacked
 * RecyclerView. initData then requests the record, parses it with Gson into InfoExpress, and fills
 * the views and the adapter's list. initView must run first because the callback writes into the
 * fields it sets.
 */
package com.velnemex.fulinm;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.repayment.http.ToolsHttpCallback;
import com.velnemex.activity.BaseActivity;
import com.velnemex.fulinm.adapter.AdapterExpress;
import com.velnemex.fulinm.info.InfoExpress;
import com.velnemex.micromall.R;

public class FlmExpressActivity extends BaseActivity {

    private TextView mTvStatus;
    private TextView mTvCompany;
    private TextView mTvNumber;
    private TextView mTvAddress;
    private TextView mTvTip;
    /**
     * Kept as a field so the response callback can hand it the message list after the list view
     * has been wired up.
     */
    private AdapterExpress mAdapterExpress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flm_express);
        setTitleText("POS申领");
        initView();
        initData();
    }

    private void initData() {
        String url = "https://app.shop.example/index.php/rrg/flm/express";
        // onJsonData gets the payload as a JSON string mapped onto InfoExpress; company and number
        // get fixed label prefixes, while address, status and tip are shown exactly as sent.
        new ToolsHttp(this, url).startFlm(new ToolsHttpCallback() {
            @Override
            public void onJsonData(String data, String msg) {
                InfoExpress info = new Gson().fromJson(
                        data, InfoExpress.class);
                mTvAddress.setText(info.getExp_address());
                mTvCompany.setText("承运来源:" + info.getExp_company());
                mTvNumber.setText("订单编号:" + info.getExp_number());
                mTvStatus.setText(info.getExp_statue());
                mTvTip.setText(info.getTips());
                mAdapterExpress.setList(info.getExp_messages());
            }
        });
    }

    private void initView() {
        mTvStatus = findViewById(R.id.tv_status);
        mTvCompany = findViewById(R.id.tv_company);
        mTvNumber = findViewById(R.id.tv_number);
        mTvAddress = findViewById(R.id.tv_address);
        mTvTip = findViewById(R.id.tv_tip);

        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapterExpress = new AdapterExpress(this);
        recyclerView.setAdapter(mAdapterExpress);
    }
}
