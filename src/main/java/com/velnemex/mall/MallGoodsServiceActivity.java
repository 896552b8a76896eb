/*
 * Lists the goods' service notes. It reads a parcelable list from the intent and adds one TextView
 * per entry to a LinearLayout, with the title above the remark.
 */
package com.velnemex.mall;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnemex.activity.BaseActivity;
import com.velnemex.info.InfoMallGoodsService;
import com.velnemex.micromall.R;

import java.util.ArrayList;

/**
 * 商品服务说明：extra "service"
 */
public class MallGoodsServiceActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mall_goods_service);
        LinearLayout list = findViewById(R.id.mall_goods_service_list);
        // The loop below needs this list to be present, so every starter must put it under this
        // exact key.
        ArrayList<InfoMallGoodsService> services = getIntent().getParcelableArrayListExtra("service");
        for (InfoMallGoodsService service : services) {
            TextView text = new TextView(this);
            // The newline puts the remark on its own line under the title, inside a single
            // TextView.
            text.setText(service.getTitle() + "\n" + service.getRemark());
            list.addView(text);
        }
    }
}
