/*
 * Shows a store's QR code page: onCreate binds the views, then fills them with the stored store
 * name, the logo and a QR bitmap encoded from the saved share URL, and keeps the share title and
 * description. btnShare takes a clicked view and either opens the share screen with the URL, title
 * and description or saves the code layout as an image. Analytics session tracking is paired in
 * onResume and onPause.
 */
package com.velnemex.activity.index;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.velnemex.activity.BaseActivity;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.micromall.R;
import com.velnemex.utils.ToolsImage;
import com.velnemex.utils.ToolsSp;
import com.velnemex.base.tools.ToolsToast;
import com.umeng.analytics.MobclickAgent;
import com.wsm.view.EncodingHandler;

/**
 * 店铺二维码
 */
public class IndexShopCodeActivity extends BaseActivity {

    private Context context;

    private View layoutCode;
    private View btnClosed;
    private TextView textName;
    private ImageView imageCode;
    private ImageView imageLogo;
    /**
     * The three share fields are filled in initData and read by btnShare.
     */
    private String shareUrl;// share
    private String shareTitle;
    private String shareStr;

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index_shop_code);

        context = this;

        // initView must run first, because initData writes into textName, imageLogo and imageCode,
        // which stay null until then.
        initView();

        initData();
    }

    private void initData() {
        ToolsSp toolsSp = ToolsSp.getToolsSp(context);

        String storeName = ToolsUser.getStoreName();
        // A null or empty name leaves the layout's own text in place.
        if (!TextUtils.isEmpty(storeName)) {
            textName.setText(storeName);
        }

        String storeLogo = ToolsUser.getStoreLogo();
        if (!TextUtils.isEmpty(storeLogo)) {
            ToolsImage.setImage(storeLogo, imageLogo);//头像
        }

        // Kept in a field so btnShare can pass the same URL to the share screen.
        shareUrl = toolsSp.getStoreShareUrl();
        try {
            // Encodes the URL into an 800-pixel bitmap; on WriterException the image stays unset
            // and a toast is shown, but the title and description are still read below.
            Bitmap bitmap = EncodingHandler.createQRCodeNoPading(
                    shareUrl, 800);
            imageCode.setImageBitmap(bitmap);
        } catch (WriterException e) {
            e.printStackTrace();
            ToolsToast.showLongToast("抱歉!二维码出错啦");
        }

        shareTitle = toolsSp.getStoreShareTitle();
        shareStr = toolsSp.getStoreShareDes();
    }

    private void initView() {
        ((TextView) findViewById(R.id.from)).setText(
                "来自 " + getString(com.galsara.sdk.R.string.app_name));

        layoutCode = findViewById(R.id.index_shop_code_layout);
        btnClosed = findViewById(R.id.index_shop_code_closed);
        textName = (TextView) findViewById(R.id.index_shop_code_name);
        imageCode = (ImageView) findViewById(R.id.index_shop_code_code);
        imageLogo = (ImageView) findViewById(R.id.index_shop_code_logo);
    }

    public void btnShare(View view) {
        // Both share cases differ only in the third argument, 0 or 1; any other view id does
        // nothing.
        switch (view.getId()) {
            case R.id.index_shop_code_share1:
                Tools.toShareActivity(shareUrl, context,
                        0, shareTitle, shareStr, "");
                break;
            case R.id.index_shop_code_share2:
                Tools.toShareActivity(shareUrl, context,
                        1, shareTitle, shareStr, "");
                break;
            case R.id.index_shop_code_share0://保存本地
                capture();
                break;
        }
    }

    private void capture() {
        // The close button is hidden so the saved snapshot of layoutCode leaves it out, then shown
        // again once saveView returns.
        btnClosed.setVisibility(View.GONE);
        ProgressDialog progressDialog = ProgressDialog.show(context, "", "二维码处理中…");

        ToolsImage.saveView(context, layoutCode);

        btnClosed.setVisibility(View.VISIBLE);
        progressDialog.dismiss();
    }

}
