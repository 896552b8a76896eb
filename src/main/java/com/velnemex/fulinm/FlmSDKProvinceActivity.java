/*
 * Shows every province from DataArray.getProvinceData as a list of tappable names; no extra is
 * read to build it. The same adapter listener fills each row with the province name and handles
 * the tap. A tap sets the success result with the chosen Province and finishes at once. Leaving
 * with back sets no result.
 */
package com.velnemex.fulinm;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galsara.sdk.bean.Province;
import com.galsara.sdk.config.DataArray;
import com.velnemex.activity.BaseActivity;
import com.velnemex.micromall.R;
import com.velnemex.order_jf.adapter.AdapterTextClick;
import com.velnemex.tools.SkipResult;

/**
 * Lists the provinces of the payment SDK's own list; the tapped province goes back to the caller
 * as the "wannooData" extra with result 523.
 */
public class FlmSDKProvinceActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flm_province_list);
        setTitleText("省份选择");
        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // A single listener serves both row binding and taps; it is set before any data arrives.
        AdapterTextClick<Province> adapter = new AdapterTextClick<>(new AdapterTextClick.OnTextItemListener<Province>() {
            @Override
            public void setText(TextView tv, Province province) {
                tv.setText(province.getName());
            }

            @Override
            public void click(View v, int position, Province province) {
                // Province goes through putExtra as an object, so it is Serializable or Parcelable
                // and reaches the caller whole under "wannooData".
                setResult(SkipResult.SUCCESS, new Intent().putExtra("wannooData", province));
                finish();
            }
        });
        recyclerView.setAdapter(adapter);
        adapter.setData(DataArray.getProvinceData(this));
    }
}
