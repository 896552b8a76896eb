/*
 * Shows the cities of one province, taken from DataArray.getCityData with the "pcode" extra, as a
 * list of tappable names. The adapter listener both fills each row with the city's name and
 * handles taps. A tap sets the result and finishes at once, so one city comes back per visit.
 * Leaving with back sets no result.
 */
package com.velnemex.fulinm;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galsara.sdk.bean.City;
import com.galsara.sdk.config.DataArray;
import com.velnemex.activity.BaseActivity;
import com.velnemex.micromall.R;
import com.velnemex.order_jf.adapter.AdapterTextClick;
import com.velnemex.tools.SkipResult;

/**
 * Lists the cities of one province ("pcode") from the payment SDK's own list; the tapped city goes
 * back to the caller as the "wannooData" extra with result 523.
 */
public class FlmSDKCityActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flm_city_list);
        setTitleText("城市选择");
        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        AdapterTextClick<City> adapter = new AdapterTextClick<>(new AdapterTextClick.OnTextItemListener<City>() {
            @Override
            public void setText(TextView tv, City city) {
                tv.setText(city.getName());
            }

            @Override
            public void click(View v, int position, City city) {
                // putExtra compiles with an object argument only for Serializable or Parcelable
                // types, so City is one of them and reaches the caller's onActivityResult under
                // "wannooData".
                setResult(SkipResult.SUCCESS, new Intent().putExtra("wannooData", city));
                finish();
            }
        });
        recyclerView.setAdapter(adapter);
        // The list is loaded once, after the adapter is attached; nothing on this screen reloads
        // it.
        adapter.setData(DataArray.getCityData(this, getIntent().getStringExtra("pcode")));
    }
}
