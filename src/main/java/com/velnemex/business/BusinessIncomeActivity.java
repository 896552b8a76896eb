/*
 * Shows the merchant's income figures and leads on to withdrawal. Views are bound once in
 * onCreate, but the figures are fetched on every onResume, so coming back from the deposit screen
 * reloads them. Each load also stores the withdrawable amount that gates the button, and sets
 * result 23 with the fact figure as total.
 */
package com.velnemex.business;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.repayment.http.ToolsHttpCallback;
import com.velnemex.base.tools.ToolsText;
import com.velnemex.micromall.R;
import com.velnemex.base.tools.ToolsToast;

import org.json.JSONObject;

public class BusinessIncomeActivity extends BaseActivity {

    private Context context;
    private TextView text;
    private TextView text00;
    private TextView text01;
    private TextView text10;
    private TextView text11;

    /**
     * Withdrawable amount from the last load. It stays 0 until a load sets it, so until then the
     * button only shows the low-balance toast.
     */
    private float money;

    @Override
	protected void onResume() {
		super.onResume();
        initData();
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
		setContentView(R.layout.activity_business_income);

        context = this;
		initView();
	}

    private void initData() {
        new ToolsHttp(context, "https://app.mall.example/index.php/rrg/customer/income")
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String data, String msg) {
                        try {
                            JSONObject object = new JSONObject(data);
                            // Each figure goes through getMoneyNoSymbol before display. withdraw
                            // is parsed from that formatted text, and any exception here, parse
                            // failures included, goes to onJsonError.
                            String total = ToolsText.getMoneyNoSymbol(object.optString("total"));
                            text.setText(total);
                            String withdraw = ToolsText
                                    .getMoneyNoSymbol(object.optString("withdraw"));
                            money = Float.valueOf(withdraw);
                            text00.setText(withdraw);
                            text01.setText(ToolsText
                                    .getMoneyNoSymbol(object.optString("in")));
                            text10.setText(ToolsText
                                    .getMoneyNoSymbol(object.optString("cashing")));
                            String fact = ToolsText.getMoneyNoSymbol(object.optString("fact"));
                            // The result is set again on every load, so whenever this screen
                            // closes the caller gets the latest fact figure under total.
                            setResult(23, new Intent().putExtra("total", fact));
                            text11.setText(fact);
                        } catch (Exception e) {
                            onJsonError(e);
                        }
                    }
                });
    }

    private void initView() {
        // The total view's id comes from the com.galsara.sdk R class, unlike the other views.
        text = findViewById(com.galsara.sdk.R.id.text);
        text00 = findViewById(R.id.text00);
        text01 = findViewById(R.id.text01);
        text10 = findViewById(R.id.text10);
        text11 = findViewById(R.id.text11);
        findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, withdraw "0.00" gives money 0 and only the toast; any positive
                // amount opens the deposit screen.
                if (money <= 0) {
                    ToolsToast.showToast("可提现余额不足！");
                } else {
                    startActivity(new Intent(context, BusinessDepositActivity.class));
                }
            }
        });
    }
}
