/*
 * Shows a payment QR code for the order passed in the "info" extra, and themes the screen by its
 * pay_type: 3, 2 and 7 pick WeChat, Alipay and QQ texts, colors and icons, and any other value
 * falls back to UnionPay QR wording. All setup runs once from onCreate through initView, which
 * also wires three buttons. share0 saves the code layout as a picture. share1 and share2 send the
 * code's URL to the share helper for Alipay and QQ, or render the layout to an image and open
 * ShareActivity for every other type. The app-name label is visible only while the layout is being
 * rendered, so it appears in the saved image but not on screen.
 */
package com.velnemex.gathering;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.zxing.WriterException;
import com.velnemex.all.BaseActivity;
import com.velnemex.info.Info;
import com.velnemex.all.wannoo.ShareActivity;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.tools.ToolsDialog;
import com.velnemex.tools.ToolsImage;
import com.velnemex.info.InfoGatheringCode;
import com.velnemex.micromall.R;
import com.velnemex.all.wannoo.ToolsSize;
import com.velnemex.base.tools.ToolsToast;
import com.wsm.view.EncodingHandler;

import java.io.File;

/**
 * 收款码
 */
public class GatheringCodeActivity extends BaseActivity {
    /**
     * Holds this activity so the anonymous listeners and the helper calls can use it as their
     * context.
     */
    private Context context;
    private TextView saveFrom;
    private View saveLayout;

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the pause call in onPause so each resume is matched by a pause.
        Tools.uMengOnResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Tools.uMengOnPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_gathering_code);

        this.context = this;

        this.initView();
    }

    private void initView() {
        // The price, URL, pay type and share texts all come from this Parcelable, so the caller
        // must put it under the "info" key.
        final InfoGatheringCode info =
                this.getIntent().getParcelableExtra("info");

        ((TextView) this.findViewById(R.id.money))
                .setText("￥" + info.getPrice() + "元");

        ImageView imageView = (ImageView) this.findViewById(R.id.code);

        try {
            // The screen width is passed as the size, so the QR code scales with the device
            // instead of using a fixed pixel size.
            int wh = ToolsSize.getScreenWidth();
            Bitmap bitmap = EncodingHandler.createQRCodeNoPading(info.getUrl(), wh);
            imageView.setImageBitmap(bitmap);
        } catch (WriterException e) {
            // If encoding fails, the image view keeps whatever the layout gives it and a dialog is
            // shown instead.
            ToolsDialog.showJsonDialog(this.context);
        }

        //自定义分享，保存
        this.saveLayout = this.findViewById(com.example.kotilnbase.R.id.layout);
        // Set to the app name here, but shown only around each image save below.
        this.saveFrom = (TextView) this.findViewById(R.id.from);
        this.saveFrom.setText(this.getString(com.galsara.sdk.R.string.app_name));

        // 微信
        final boolean isWepay = 3 == info.getPay_type();
        // 支付宝
        final boolean isAlipay = 2 == info.getPay_type();
        // QQ
        final boolean isQQpay = 7 == info.getPay_type();

        // For example, pay_type 7 makes isWepay and isAlipay false and isQQpay true, so the title
        // becomes "QQ支付".
        this.setTitleText(isWepay ?
                        "微信支付" :
                        isAlipay ?
                                "支付宝支付" :
                                isQQpay ?
                                        "QQ支付" :
                                        "银联二维码支付");

        TextView hint = (TextView) this.findViewById(R.id.hint);
        hint.setText("请使用 " + (isWepay ?
                "微信" :
                isAlipay ?
                        "支付宝" :
                        isQQpay ?
                                "手机QQ" :
                                "支持银联二维码支付的APP") + " 扫码付款");

        this.findViewById(R.id.code_layout)
                .setBackgroundResource(isWepay ?
                        com.velnemex.base.R.drawable.rectangle_wechat :
                        isAlipay ?
                                com.velnemex.base.R.drawable.rectangle_alipay :
                                isQQpay ?
                                        com.velnemex.base.R.drawable.rectangle_accent :
                                        com.velnemex.base.R.drawable.rectangle_theme);

        ((ImageView) this.findViewById(com.galsara.sdk.R.id.icon))
                .setImageResource(isWepay ?
                        R.drawable.pay_wepay :
                        isAlipay ?
                                R.drawable.pay_alipay :
                                isQQpay ?
                                        R.drawable.ic_share_qq :
                                        com.velnemex.base.R.mipmap.icon);
        // The share rows keep the images and names from the layout for WeChat and UnionPay; only
        // Alipay and QQ relabel them.
        if (isAlipay || isQQpay) {
            ImageView share1_image = (ImageView) this.findViewById(R.id.share1_image);
            TextView share1_name = (TextView) this.findViewById(R.id.share1_name);
            ImageView share2_image = (ImageView) this.findViewById(R.id.share2_image);
            TextView share2_name = (TextView) this.findViewById(R.id.share2_name);

            if (isAlipay) {
                share1_image.setImageResource(R.drawable.ic_share_alipay);
                share1_name.setText("分享给支付宝好友");
                share2_image.setImageResource(R.drawable.ic_share_timeline);
                share2_name.setText("分享到生活圈");
            } else {
                share1_image.setImageResource(R.drawable.ic_share_qq);
                share1_name.setText("分享给QQ好友");
                share2_image.setImageResource(R.drawable.ic_share_qzone);
                share2_name.setText("分享到QQ空间");
            }
        }

        // The save type uses its own numbering, not pay_type's: Alipay 2, WeChat 1, QQ 3, anything
        // else 0, so pay_type 3 saves with type 1.
        this.findViewById(R.id.share0)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The label is made visible just before the save and hidden right after,
                        // so it is drawn only into the picture.
                        saveFrom.setVisibility(View.VISIBLE);
                        ToolsImage.saveView(context,
                                saveLayout,
                                isAlipay ?
                                        2 :
                                        isWepay ?
                                                1 :
                                                isQQpay ?
                                                        3 :
                                                        0);
                        saveFrom.setVisibility(View.INVISIBLE);
                    }
                });
        // Alipay shares with type 6 and QQ with type 2; every other pay type, UnionPay included,
        // takes the WeChat image path with mode 1.
        this.findViewById(R.id.share1)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (isAlipay) {
                            toShare(6, info);
                        } else if (isQQpay) {
                            toShare(2, info);
                        } else {
                            shareImage2WeChat(1);
                        }
                    }
                });

        // Mirrors share1: type 7 for Alipay, 3 for QQ, otherwise the WeChat image path with mode
        // 0.
        this.findViewById(R.id.share2)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isAlipay) {
                            toShare(7, info);
                        } else if (isQQpay) {
                            toShare(3, info);
                        } else {
                            shareImage2WeChat(0);
                        }
                    }
                });
    }

    /**
     * 生成图片并分享到微信
     *
     * @param type 朋友圈 0 朋友 1
     */
    private void shareImage2WeChat(int type) {
        saveFrom.setVisibility(View.VISIBLE);
        // A failed save shows a toast and returns early, so ShareActivity is opened only after the
        // save has reported success.
        boolean isSuc = ToolsImage.saveView(context, saveLayout, "weixin", -1);
        saveFrom.setVisibility(View.INVISIBLE);

        if (!isSuc) {
            ToolsToast.showToast("图片保存失败！");
            return;
        }

        // ShareActivity gets this path, built from Info.PATH_SAVE and the name passed to saveView
        // plus ".png".
        String imagePath = Info.PATH_SAVE + "weixin.png";
        File image = new File(imagePath);
        if (!image.exists()) {
            image.getParentFile().mkdirs();
        }

        // shareMode carries the type argument unchanged: 0 for the timeline and 1 for a friend, as
        // in the method comment.
        Intent intent = new Intent(this.context, ShareActivity.class);
        intent.putExtra("shareTitle", "image");
        intent.putExtra("shareImage", imagePath);
        intent.putExtra("shareMode", type);
        this.context.startActivity(intent);
        ((AppCompatActivity) this.context).overridePendingTransition(com.velnemex.base.R.anim.in_from_bottom, 0);
    }

    /**
     * share_type picks the share target; the URL, title and description come from info, and the
     * last argument is always an empty string.
     */
    private void toShare(int share_type, InfoGatheringCode info) {
        Tools.toShareActivity(info.getUrl(),
                context,
                share_type,
                info.getShare_title(),
                info.getShare_desc(),
                "");
    }

}
