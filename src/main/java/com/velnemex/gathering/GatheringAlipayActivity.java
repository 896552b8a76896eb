/*
 * Shows a payment QR code for one order. onCreate reads the order id from the intent, then either
 * asks the server for the payment link through requestQrCode or, when restoring, reloads the link,
 * title, description and amount from the saved bundle. showQrCode turns shareUrl into a bitmap the
 * width of the screen. The three buttons either save the layout as an image or pass the link,
 * title and description to ActivityLauncher.share. onSaveInstanceState writes back the same keys
 * that onCreate reads, so initViews has to run before the restore branch touches moneyView.
 */
package com.velnemex.gathering;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.velnemex.activity.BaseActivity;
import com.velnemex.micromall.R;
import com.velnemex.micromall.wannoo.ActivityLauncher;
import com.velnemex.tools.ToolsDialog;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.user.share.WannooShareHelper;
import com.velnemex.utils.DisplayUtil;
import com.umeng.analytics.MobclickAgent;
import com.wsm.view.QrCodeUtil;

import java.util.HashMap;

public class GatheringAlipayActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set to the activity itself in onCreate before any request or dialog uses it.
     */
    private Context context;

    private String orderId;

    private View shareView;
    private View captureArea;
    /**
     * Package-visible, unlike the other views, as are the three share strings, so other classes in
     * this package can assign them.
     */
    TextView moneyView;
    private ImageView qrImage;

    /**
     * showQrCode encodes shareUrl, and both share buttons send all three strings.
     */
    String shareUrl;
    String shareTitle;
    String shareDesc;

    /**
     * Posts orderId under the key "orderid" and hands the reply to AlipayQrCallback, which holds
     * this activity; a missing intent extra is sent as a null value, which HashMap accepts.
     */
    private void requestQrCode() {
        HashMap<String, String> map = new HashMap<>();
        map.put("orderid", orderId);
        new ToolsHttp(context, "https://app.mall.example/index.php/rrg/cashier/smzf_qrcode")
                .setMap(map)
                .start(new AlipayQrCallback(this));
    }

    /**
     * line_pick is made visible only after the bitmap is set. If encoding throws WriterException,
     * the dialog is shown instead and line_pick keeps its previous visibility.
     */
    final void showQrCode() {
        try {
            int size = DisplayUtil.getScreenWidth();
            Bitmap bitmap = QrCodeUtil.createQrCode(shareUrl, size);
            qrImage.setImageBitmap(bitmap);
            findViewById(R.id.line_pick).setVisibility(View.VISIBLE);
        } catch (WriterException e1) {
            ToolsDialog.showJsonDialog(context);
        }
    }

    private void initViews() {
        qrImage = (ImageView) findViewById(R.id.gathering_img);
        moneyView = (TextView) findViewById(R.id.gathering_price);
        shareView = findViewById(R.id.gathering_layout);
        captureArea = findViewById(R.id.gathering_capture);
        findViewById(R.id.gathering_btn_save).setOnClickListener(this);
        findViewById(R.id.gathering_btn_wechat).setOnClickListener(this);
        findViewById(R.id.gathering_btn_friend).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.gathering_btn_save:
                // The capture area is visible only while saveView runs. It is then set back to
                // INVISIBLE, which still reserves its space in the layout.
                captureArea.setVisibility(View.VISIBLE);
                WannooShareHelper.saveView(context, shareView);
                captureArea.setVisibility(View.INVISIBLE);
                break;
            case R.id.gathering_btn_wechat:
                // The two share buttons differ only in the int passed to share: 6 here and 7
                // below.
                ActivityLauncher.share(shareUrl, context, 6, shareTitle, shareDesc, "");
                break;
            case R.id.gathering_btn_friend:
                ActivityLauncher.share(shareUrl, context, 7, shareTitle, shareDesc, "");
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_gathering_alipay);
        context = this;

        // Must come before the restore branch below, which writes into moneyView.
        initViews();

        // A fresh start asks the server for the link; a restore rebuilds the QR from saved state
        // and asks again only if the link had not arrived yet.
        orderId = getIntent().getStringExtra("orderid");
        if (savedInstanceState == null) {
            requestQrCode();        //向后端请求生成支付链接
        } else {
            // Keys that were empty at save time come back as null here; a missing link is
            // requested again.
            moneyView.setText(savedInstanceState.getString("money"));
            shareUrl = savedInstanceState.getString("shareUrl");
            shareTitle = savedInstanceState.getString("shareTitle");
            shareDesc = savedInstanceState.getString("shareDesc");
            if (TextUtils.isEmpty(shareUrl)) {
                requestQrCode();
            } else {
                showQrCode();
            }
        }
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

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Empty values are skipped, so on restore their keys read back as null. The amount is
        // trimmed first, so " 12.00 " is saved as "12.00" and blank text saves nothing.
        if (!TextUtils.isEmpty(shareUrl)) {
            outState.putString("shareUrl", shareUrl);
        }
        if (!TextUtils.isEmpty(shareTitle)) {
            outState.putString("shareTitle", shareTitle);
        }
        if (!TextUtils.isEmpty(shareDesc)) {
            outState.putString("shareDesc", shareDesc);
        }
        String money = moneyView.getText().toString().trim();
        if (!TextUtils.isEmpty(money)) {
            outState.putString("money", money);
        }
    }
}
