/*
 * Static helpers for recharge-promotion actions. A click dispatcher maps four view ids to either
 * an in-app web preview or a share sheet, and each of those picks one of two charge-page URLs by
 * type. toDetails opens the upgrade screen with the type as an intent extra.
 */
package com.velnemex.index.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.baidu.ocr.ui.R;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.index.UpgradeNewActivity;

public final class ToolsRecharge {

    /**
     * The private constructor keeps this a static-only holder; nothing in the class creates an
     * instance.
     */
    private ToolsRecharge() {}

    /**
     * Only type 2 selects the type=2 page. Any other value, including 0 or a negative number,
     * shares the type=1 page with the same title, text and image.
     */
    public static void toShare(Context context, int type) {
        if (2 == type) {
            Tools.toShareActivity("http://wap.shop.example/pay/wxpay_charge.php?type=2",
                    context,
                    "重磅福利来袭，你敢来，我敢送",
                    "活动期间充值368成为金牌店长，尽享九大特权再送MPOS一台，再送10张88元的boss卡",
                    "http://cdn.shop.example/recharge_share.jpg");
        } else {
            Tools.toShareActivity("http://wap.shop.example/pay/wxpay_charge.php?type=1",
                    context,
                    "重磅福利来袭，你敢来，我敢送",
                    "活动期间充值368成为金牌店长，尽享九大特权再送MPOS一台，再送10张88元的boss卡",
                    "http://cdn.shop.example/recharge_share.jpg");
        }
    }

    public static void toDetails(Context context, int type) {
        final Intent intent = new Intent(context, UpgradeNewActivity.class);

        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    public static void toPreview(Context context, int type) {
        // This is the same two-way choice as toShare, so type 5 previews the type=1 page; the type
        // is also passed on as a string.
        final String url = 2 == type ? "http://wap.shop.example/pay/wxpay_charge.php?type=2" : "http://wap.shop.example/pay/wxpay_charge.php?type=1";
        Tools.toWebActivity(context, "" + type, url);
    }

    public static void toClick(Context context, View view) {
        final int id = view.getId();
        // Ids not listed here fall through to default and do nothing.
        switch (id) {
            case R.id.btn0:
                toPreview(context, 1);
                break;
            case R.id.btn1:
                toPreview(context, 2);
                break;

            case com.velnemex.micromall.R.id.share0:
                toShare(context, 1);
                break;
            case com.velnemex.micromall.R.id.share1:
                toShare(context, 2);
                break;

            default:
                break;
        }
    }

}
