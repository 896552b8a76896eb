/*
 * Builds a scrolling column of four parts in fixed order: title, slip lines, signature image and
 * an action row. Setters fill them and may be called in any order. setSlip rebuilds the slip lines
 * from a SalesSlipModel, setSlipSpacing restyles them, and addActions shares the row width evenly
 * between buttons.
 */
package com.ralrifen.pay.act.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrifen.pay.SalesSlipModel;
import com.ralrifen.pay.act.wid.UIScrollLayout;

/**
 * The page after a payment: its title, the sales slip line by line with the payer's signature, and
 * a row of action buttons.
 */
public class SuccessView extends UIScrollLayout {
    private final TextView title;
    private final LinearLayout slipLines;
    private final ImageView sign;
    private final LinearLayout actions;
    /**
     * Top padding in px for slip lines. It is 0 until setSlipSpacing is called and is reused by
     * later setSlip calls.
     */
    private int spacing;

    public SuccessView(Context context) {
        super(context);
        title = new TextView(context);
        title.setTextSize(20);
        title.setGravity(Gravity.CENTER);
        title.setPadding(0, 32, 0, 32);
        addView(title);
        slipLines = new LinearLayout(context);
        slipLines.setOrientation(LinearLayout.VERTICAL);
        addView(slipLines);
        sign = new ImageView(context);
        addView(sign);
        actions = new LinearLayout(context);
        addView(actions);
    }

    public void setTitle(String text) {
        // Null or empty text falls back to 支付成功.
        title.setText(TextUtils.isEmpty(text) ? "支付成功" : text);
    }

    public void setSlip(SalesSlipModel slip, byte[] userSign) {
        // Old lines are removed first, so repeated calls replace the lines rather than add to
        // them. A null slip leaves the list empty.
        slipLines.removeAllViews();
        if (slip != null) {
            String[][] lines = {{"商户名称", slip.getMerchantName()}, {"商户编号", slip.getMerchantNo()},
                    {"终端编号", slip.getTerminalId()}, {"发卡行", slip.getIssuingBank()}, {"收单行", slip.getAcquiringBank()},
                    {"卡号", slip.getCardNo()}, {"卡组织", slip.getBankcardAssociatton()}, {"有效期", slip.getExpiry()},
                    {"交易类型", slip.getTransacttonType()}, {"批次号", slip.getBatchNo()}, {"凭证号", slip.getSelectNo()},
                    {"参考号", slip.getSerialNo()}, {"授权码", slip.getAuthorizationNo()}, {"日期时间", slip.getDateTime()},
                    {"金额", slip.getAmount()}};
            for (String[] line : lines) {
                // Empty or null fields are skipped, so a slip with only the amount set shows a
                // single line such as 金额：12.00.
                if (!TextUtils.isEmpty(line[1])) {
                    TextView view = new TextView(getContext());
                    view.setText(line[0] + "：" + line[1]);
                    view.setPadding(32, spacing, 32, 0);
                    slipLines.addView(view);
                }
            }
        }
        // A null signature keeps whatever image was set before. Bytes that BitmapFactory cannot
        // decode give a null bitmap, which clears the image.
        if (userSign != null) {
            sign.setImageBitmap(BitmapFactory.decodeByteArray(userSign, 0, userSign.length));
        }
    }

    /** The space above each slip line, in px. */
    public void setSlipSpacing(int spacing) {
        this.spacing = spacing;
        // Lines that already exist are updated too, so spacing can be set before or after setSlip.
        for (int i = 0; i < slipLines.getChildCount(); i++) {
            slipLines.getChildAt(i).setPadding(32, spacing, 32, 0);
        }
    }

    public void setButtonVisible(boolean visible) {
        actions.setVisibility(visible ? VISIBLE : GONE);
    }

    public void addActions(View[] buttons) {
        for (View button : buttons) {
            // Width 0 with weight 1 gives each button an equal share of the row; with three
            // buttons, each gets a third.
            actions.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
