/*
 * Shows the cities of one province and returns the tapped one. The province code arrives as the
 * "pcode" extra and is posted as the only request parameter. The JSON answer is parsed with Gson
 * into InfoFlmCity, and its list is handed to the adapter. A tap puts the chosen ListBean under
 * "wannooData" with SkipResult.SUCCESS and closes the screen.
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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FlmCityListActivity extends BaseActivity {

    private AdapterTextClick<InfoFlmCity.ListBean> mAdapterCity;
    /**
     * Read once in onCreate and put into the request map as it is, null included when the caller
     * sets no extra.
     */
    private String mPcode;//省份 的目录

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flm_city_list);
        mPcode = getIntent().getStringExtra("pcode");
        initView();
        // initView runs first so mAdapterCity exists when the response arrives.
        initData();
    }

    private void initData() {

        Map<String, String> map = new HashMap<>();
        map.put("pcode", mPcode);

        new ToolsHttp(context, "https://app.mall.example/index.php/rrg/flm/get_city_list")
                .setMap(map)
                .startFlm(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String json, String msg) {
                        super.onJsonData(json, msg);
                        Gson gson = new Gson();
                        // The whole json string from the callback is parsed, and setData receives
                        // getList() directly.
                        InfoFlmCity infoFlmCity = gson.fromJson(json, InfoFlmCity.class);
                        List<InfoFlmCity.ListBean> list = infoFlmCity.getList();
                        mAdapterCity.setData(list);
                    }
                });
    }

    private void initView() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapterCity = new AdapterTextClick<>(new AdapterTextClick.OnTextItemListener<InfoFlmCity.ListBean>() {
            @Override
            public void setText(TextView tv, InfoFlmCity.ListBean bean) {
                tv.setText(bean.getName());
            }

            @Override
            public void click(View v, int position, InfoFlmCity.ListBean bean) {
                Intent intent = new Intent();
                // The caller reads this back with getSerializableExtra under the same key.
                intent.putExtra("wannooData", bean);
                setResult(SkipResult.SUCCESS, intent);
                finish();
            }
        });
        recyclerView.setAdapter(mAdapterCity);
    }

}
