/*
 * Shows the active reader's swipe on a single TextView: an amount prompt first, then each listener
 * event replaces the text. SwiperFactory supplies the reader name, the amount and the swipe call.
 * When a payment is submitted, the factory's execute listener, if one is set, is told that the Pay
 * step is complete. Cancelling closes the screen.
 */
package com.galsara.sdk.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.galsara.sdk.blueswipe.base.SwiperFactory;
import com.galsara.sdk.blueswipe.base.SwiperListener;
import com.galsara.sdk.excute.TAG;
import com.galsara.sdk.utils.MoneyEncoder;

/**
 * The SDK's swipe screen: starts the swipe on the active reader and shows its progress.
 */
public class SwipeCardActivity extends AbsSwipeCardActivity {
    private TextView statusView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        statusView = new TextView(this);
        setContentView(statusView);
        SwiperFactory factory = SwiperFactory.getInstance(this);
        setTitle(factory.getSwiperName());
        statusView.setText("请刷卡或插卡，金额：" + MoneyEncoder.decodeFormat(factory.getPayMoney()) + "元");
        factory.swipe(new SwiperListener() {
            @Override
            public void onError(String msg) {
                statusView.setText(msg);
            }

            @Override
            public void onSuccess(String cardNo, String cardTrack2) {
                // The imPOS and K205 readers report their errors here too, as a code and a message.
                statusView.setText(cardNo != null && cardNo.length() > 6 ? "卡号：" + maskCardNo(cardNo) : cardNo + " " + cardTrack2);
            }

            @Override
            public void onCardRead(String cardNo, String cardTrack2, String PAN_SEQ, boolean isicCard) {
                // Only the masked card number is shown; the track data is not displayed.
                statusView.setText("卡号：" + maskCardNo(cardNo));
            }

            @Override
            public void onPayResult(String payMethod, String payOrder, String buessserial) {
                statusView.setText("交易已提交");
                // With no execute listener set, the result only updates the text.
                if (SwiperFactory.getInstance(SwipeCardActivity.this).getExcuteListener() != null)
                    SwiperFactory.getInstance(SwipeCardActivity.this).getExcuteListener().onComplete(TAG.Pay);
            }

            @Override
            public void onCancel() {
                // Closing is left to the reader's cancel event; no other event finishes this
                // screen.
                finish();
            }
        });
    }

    /**
     * Keeps only the last four digits: "6222020200112233" becomes "****2233". Null, or four
     * characters or fewer, gives just "****", so substring never gets a negative start.
     */
    private static String maskCardNo(String cardNo) {
        if (cardNo == null || cardNo.length() <= 4) return "****";
        return "****" + cardNo.substring(cardNo.length() - 4);
    }
}
