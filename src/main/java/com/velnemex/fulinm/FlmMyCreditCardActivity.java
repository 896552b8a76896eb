/*
 * Shows the user's settlement card. On creation it fetches the card details from the server and
 * fills in a bank icon, a background image, the card number and the bank name. The change-bind
 * button opens FlmChangeBindCreditActivity for a result, and any return from that screen runs the
 * same fetch again, so the card shown follows the latest binding. initView must run before
 * getCardInfo, because the network callback writes into the view fields it assigns.
 */
package com.velnemex.fulinm;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.repayment.http.ToolsHttpCallback;
import com.velnemex.activity.BaseActivity;
import com.velnemex.fulinm.info.InfoCard;
import com.velnemex.micromall.R;
import com.velnemex.tools.ToolsImage;

public class FlmMyCreditCardActivity extends BaseActivity {

    private ImageView mImgBankIcon;
    private ImageView mImgBankBg;
    private TextView mTvBankNum;
    private TextView mTvBankName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flm_my_card);
        setTitleText("我的结算卡");

        initView();
        // The fetch runs after initView so that the callback finds the view fields already
        // assigned.
        getCardInfo();
    }

    private void initView() {
        mImgBankIcon = findViewById(R.id.img_bank_icon);
        mImgBankBg = findViewById(R.id.img_bank_bg);
        mTvBankNum = findViewById(R.id.tv_bank_num);
        mTvBankName = findViewById(R.id.tv_bank_name);

        findViewById(R.id.btn_changebind).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 123 is never checked when the screen returns; onActivityResult
                // refetches for every result.
                startActivityForResult(new Intent(FlmMyCreditCardActivity.this,
                        FlmChangeBindCreditActivity.class), 123);
            }
        });
    }

    private void getCardInfo() {
        new ToolsHttp(context, "http://app.mall.example/index.php/rrg/flm/cardinfo")
                .startFlm(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String jsonData, String originData) {
                        super.onJsonData(jsonData, originData);

                        // Parses the response into InfoCard. If parsing gives null, the method
                        // returns early and the views keep whatever they showed before.
                        InfoCard arrayObject = new Gson().fromJson(jsonData, InfoCard.class);
                        if (arrayObject == null) {
                            return;
                        }

                        ToolsImage.loader(FlmMyCreditCardActivity.this, arrayObject.getBank_icon(), mImgBankIcon);
                        ToolsImage.loader(FlmMyCreditCardActivity.this, arrayObject.getBank_bg(), mImgBankBg);

                        mTvBankNum.setText(arrayObject.getCard_number());
                        mTvBankName.setText(arrayObject.getBank_name());
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads on every return, whatever the request or result code, including a cancelled
        // change-bind screen.
        getCardInfo();
    }

}
