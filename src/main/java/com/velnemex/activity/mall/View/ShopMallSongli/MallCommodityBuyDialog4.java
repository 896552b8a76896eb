/*
 * Shows a centered share prompt that is only as tall as its content; its button passes the share
 * title, link, image and description extras from the launching intent to Tools.toShareActivity.
 */
package com.velnemex.activity.mall.View.ShopMallSongli;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;

import com.velnemex.activity.BaseActivity;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.micromall.R;

public class MallCommodityBuyDialog4 extends BaseActivity {


    private Context context;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_mall_commodity_buy4);
        CreateDialog();
        CreateView();
    }

    // 设置布局样式
    private void CreateDialog(){
        // Set before CreateView, whose click handler passes it on.
        context = this;
        Window window = this.getWindow();
        window.setLayout( LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
    }

    private void CreateView(){
        Intent intent = getIntent();

        // Read once when the view is built, so the click handler uses the values the screen was
        // opened with; a missing extra is passed on as null.
        final String share_title = intent.getStringExtra("share_title");
        final String share_url = intent.getStringExtra("share_url");
        final String share_img = intent.getStringExtra("share_img");
        final String share_desc = intent.getStringExtra("share_desc");
        findViewById(R.id.card_buy4_next).setOnClickListener(new OnClickListener() {
             @Override
            public void onClick(View v) {
                Tools.toShareActivity(share_url, context, share_title, share_desc, share_img);
            }
        });
    }
}
