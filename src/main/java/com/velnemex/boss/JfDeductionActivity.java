/*
 * Edits one deduction rate. The value passed in the "deduct" extra is prefilled, and an HTML
 * explanation is fetched from the server for the instructions view. Save sends the trimmed input
 * to the server, and on success returns it to the caller in the "deduct" extra with result code
 * 444.
 */
package com.velnemex.boss;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.repayment.http.ToolsHttpCallback;
import com.velnemex.activity.BaseActivity;
import com.velnemex.micromall.R;
import com.velnemex.base.tools.ToolsToast;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JfDeductionActivity extends BaseActivity {
    private EditText mEditDeduction;
    private TextView mTvSave;
    /**
     * Set when save is pressed and read again in the success callback, so the returned value is
     * exactly the one that was sent.
     */
    private String mDeduction;
    /**
     * Initial rate from the launching intent. It may be null, which leaves the field blank.
     */
    private String mDeduct;
    private TextView mTvInstructions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jf_deduction);
        mDeduct = getIntent().getStringExtra("deduct");
        // mDeduct must be read and the views found before initData, because initView fills the
        // edit text and the callback writes to mTvInstructions.
        initView();
        initData();
        setListener();
    }

    private void initData() {
        new ToolsHttp(context, "http://app.mall.example/index.php/rrg/card/deduct_intr")
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String jsonData, String jsonInfo) {
                        super.onJsonData(jsonData, jsonInfo);
                        try {
                            JSONObject jsonObject = new JSONObject(jsonData);
                            // optString gives an empty string when "remark" is missing, which
                            // leaves the instructions blank.
                            String remark = jsonObject.optString("remark");
                            // The remark is rendered as HTML markup rather than shown as raw text.
                            mTvInstructions.setText(Html.fromHtml(remark));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void setListener() {
        mTvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveJF();
            }
        });
    }

    /**
     * 保存积分
     */
    private void saveJF() {
        mDeduction = mEditDeduction.getText().toString().trim();
        // Only emptiness is checked here. The text is sent exactly as typed.
        if (TextUtils.isEmpty(mDeduction)) {
            ToolsToast.showToast("请输入抵扣率");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("deduct", mDeduction);
        new ToolsHttp(context, "http://app.mall.example/index.php/rrg/card/set_deduct").setMap(map)
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String jsonData, String jsonInfo) {
                        super.onJsonData(jsonData, jsonInfo);
                        Intent intent = new Intent();
                        intent.putExtra("deduct", mDeduction);
                        // Result code 444 tells the caller to read the new rate from the "deduct"
                        // extra.
                        setResult(444, intent);
                        finish();
                    }
                });
    }

    private void initView() {
        setTitleText("积分抵扣");
        mEditDeduction = findViewById(R.id.edit_deduction);
        mEditDeduction.setText(mDeduct);
        mTvSave = findViewById(R.id.tv_save);
        mTvInstructions = findViewById(R.id.tv_instructions);
    }
}
