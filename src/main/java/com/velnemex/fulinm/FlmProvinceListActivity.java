/*
 * Lets the user pick a province. It fetches the province list, shows each entry's name through
 * AdapterTextClick, and on a tap returns that entry under "wannooData" with SkipResult.SUCCESS and
 * closes. initView must create the adapter before initData starts the request, because the network
 * callback writes straight into it.
 */
package com.velnemex.fulinm;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.repayment.http.ToolsHttpCallback;
import com.velnemex.activity.BaseActivity;
import com.velnemex.fulinm.info.InfoFlmCity;
import com.velnemex.micromall.R;
import com.velnemex.order_jf.adapter.AdapterTextClick;
import com.velnemex.tools.SkipResult;

import java.util.List;

public class FlmProvinceListActivity extends BaseActivity {

    /**
     * Shared between initView, which creates it, and the network callback, which fills it.
     */
    private AdapterTextClick<InfoFlmCity.ListBean> mAdapterProvince;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flm_province_list);
        setTitleText("省份选择");

        initView();
        initData();
    }

    private void initData() {
        new ToolsHttp(context, "http://app.mall.example/index.php/rrg/flm/get_province_list")
                .startFlm(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String jsonData, String originData) {
                        super.onJsonData(jsonData, originData);
                        InfoFlmCity infoFlmCity = new Gson().fromJson(jsonData, InfoFlmCity.class);
                        // The whole server list replaces the adapter's data, in the order
                        // received.
                        List<InfoFlmCity.ListBean> list = infoFlmCity.getList();
                        mAdapterProvince.setData(list);
                    }
                });
    }

    private void initView() {
        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapterProvince = new AdapterTextClick<>(new AdapterTextClick.OnTextItemListener<InfoFlmCity.ListBean>() {
            @Override
            public void setText(TextView tv, InfoFlmCity.ListBean ListBean) {
                // Each row shows only the entry's name.
                tv.setText(ListBean.getName());
            }

            @Override
            public void click(View v, int position, InfoFlmCity.ListBean listBean) {
                Intent intent = new Intent();
                // Uses the "wannooData" key, the same key FlmPosApplyActivity reads from its
                // region picker result.
                intent.putExtra("wannooData", listBean);
                // Callers test for SkipResult.SUCCESS; backing out without a tap leaves the
                // default cancelled result.
                setResult(SkipResult.SUCCESS, intent);
                finish();
            }
        });
        recyclerView.setAdapter(mAdapterProvince);
    }

}
