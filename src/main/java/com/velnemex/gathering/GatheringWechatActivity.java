/*
 * Shows a payment QR code for one order, with the endpoint chosen by the intent's "type" extra.
 * onCreate reads payType and the order id before branching, because requestQrCode depends on both.
 * A fresh start requests the link, and a restore reloads the saved link, title, description and
 * amount, requesting again only if the link is empty. showQrCode draws shareUrl at the screen's
 * width. The buttons save the capture layout or share the link through ActivityLauncher.share.
 * onSaveInstanceState writes the keys onCreate restores.
 */
package com.velnemex.gathering;

import android.content.Context;
import android.content.Intent;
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

public class GatheringWechatActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set to the activity itself in onCreate, before any request or dialog uses it.
     */
    private Context context;

    private String orderId;

    private View shareView;
    private View captureArea;
    /**
     * Package-visible, as are the share strings, so other classes in this package can assign them.
     */
    TextView moneyView;
    private ImageView qrImage;

    /**
     * Defaults to 0 when the intent has no "type" extra. That default takes the non-1 branch of
     * requestQrCode.
     */
    private int payType;

    String shareUrl;
    String shareTitle;
    String shareDesc;

    /**
     * A payType of 1 posts the id under "order_id"; any other value uses the second endpoint and
     * the key "orderid". Both replies go to WechatQrCallback.
     */
    private void requestQrCode() {
        String url;
        HashMap<String, String> map = new HashMap<>();
        if (payType == 1) {
            url = "https://app.mall.example/index.php/rrg/cashier/kb_qrcode";
            map.put("order_id", orderId);
        } else {
            url = "https://app.mall.example/index.php/rrg/cashier/getorder";
            map.put("orderid", orderId);
        }
        new ToolsHttp(context, url)
                .setMap(map)
                .start(new WechatQrCallback(this));
    }

    /**
     * If encoding throws WriterException, a dialog is shown instead and line_pick stays as it was.
     */
    final void showQrCode() {
        try {
            int size = DisplayUtil.getScreenWidth();
            Bitmap bitmap = QrCodeUtil.createQrCode(shareUrl, size);
            qrImage.setImageBitmap(bitmap);
            findViewById(R.id.line_pick).setVisibility(View.VISIBLE);
        } catch (WriterException e) {
            ToolsDialog.showJsonDialog(context);
        }
    }

    private void initViews() {
        setTitleText("微信支付");
        qrImage = (ImageView) findViewById(R.id.gathering_img);
        moneyView = (TextView) findViewById(R.id.gathering_price);
        shareView = findViewById(R.id.gathering_layout);
        captureArea = findViewById(R.id.gathering_capture);
        findViewById(R.id.gathering_btn_save).setOnClickListener(this);
        findViewById(R.id.gathering_btn_wechat).setOnClickListener(this);
        findViewById(R.id.gathering_btn_friend).setOnClickListener(this);
    }

    /**
     * Makes the capture area visible only for the duration of saveView, then sets it back to
     * INVISIBLE, which keeps its layout space.
     */
    private void shareQrCode() {
        captureArea.setVisibility(View.VISIBLE);
        WannooShareHelper.saveView(context, shareView);
        captureArea.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.gathering_btn_save:
                shareQrCode();
                break;
            case R.id.gathering_btn_wechat:
                // The two share buttons differ only in the int passed to share: 1 here and 0
                // below.
                ActivityLauncher.share(shareUrl, context, 1, shareTitle, shareDesc, "");
                break;
            case R.id.gathering_btn_friend:
                ActivityLauncher.share(shareUrl, context, 0, shareTitle, shareDesc, "");
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_gathering_wechat);
        context = this;

        // Must run before the restore branch writes into moneyView.
        initViews();

        // A restore rebuilds the QR from saved state and asks again only if the link had not
        // arrived yet.
        Intent intent = getIntent();
        // Read before the branch because requestQrCode uses payType, including in the restore
        // path.
        payType = intent.getIntExtra("type", 0);
        orderId = intent.getStringExtra("orderid");
        if (savedInstanceState == null) {
            requestQrCode();        //向后端请求生成支付链接
        } else {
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
        // Empty values are skipped, so on restore they read back as null and an empty link
        // triggers a new request. The amount is trimmed before the check.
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
