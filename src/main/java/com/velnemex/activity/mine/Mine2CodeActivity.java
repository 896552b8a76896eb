/*
 * Shows the user's QR code screen. onCreate inflates the layout, tints the status bar and binds
 * the title back button, hint text and two image views. It then immediately posts the stored token
 * through the inherited http client, and QrCodeLoadCallback handles the reply. initViews runs
 * before loadQrCode, so the view fields are already set when the callback receives this activity.
 * Analytics page timing is paired in onPause and onResume.
 */
package com.velnemex.activity.mine;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnemex.R;
import com.velnemex.activity.BaseActivity;
import com.umeng.analytics.MobclickAgent;

import net.tsz.afinal.http.AjaxParams;

/**
 * 二维码
 *
 */
public class Mine2CodeActivity extends BaseActivity {

    String png;
    String title;
    String url;

    /**
     * Set to this activity in onCreate before loadQrCode runs; ProgressDialog.show needs it
     * non-null.
     */
    Context context;

    ImageView qrImage;
    ImageView logoImage;
    TextView hintText;

    final void loadQrCode() {
        final ProgressDialog dialog = ProgressDialog.show(context, "", "玩命加载中…");
        // Tapping outside closes the dialog; otherwise it is handed to the callback, and nothing
        // in this class dismisses it.
        dialog.setCanceledOnTouchOutside(true);
        AjaxParams params = new AjaxParams();
        params.put("token", token);
        http.post("http://app.mall.example/index.php/rrg/user/qr", params, new QrCodeLoadCallback(this, dialog));
    }

    private void initViews() {

        findViewById(R.id.mine_code__btn_title_left).setOnClickListener(new QrCodeTitleLeftListener(this));

        hintText = (TextView) findViewById(R.id.mine_code__text);
        qrImage = (ImageView) findViewById(R.id.mine_code__image_qr);
        logoImage = (ImageView) findViewById(R.id.mine_code__image_logo);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine2_code);
        context = this;

        setStatusColor(0xFFe1e1e1);

        initViews();

        loadQrCode();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
