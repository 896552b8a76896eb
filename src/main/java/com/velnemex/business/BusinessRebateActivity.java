/*
 * Lets a merchant see and change the discount applied at checkout. On creation the two spinners
 * are set up, and then the current discount is fetched. That value is split at the decimal point:
 * the integer part picks an entry in text0, and the two-digit fraction picks one in text1. The
 * button joins the two selected labels back into a string such as "8.50", asks for confirmation,
 * posts it, and closes the screen after a success dialog.
 */
package com.velnemex.business;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.tools.ToolsDialog;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.repayment.http.ToolsHttpCallback;
import com.velnemex.base.tools.ToolsText;
import com.velnemex.micromall.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BusinessRebateActivity extends BaseActivity {

    private Context context;

    /**
     * Integer part of the discount. Its entries come from the layout; index 0 means no discount
     * and locks text1 to "00".
     */
    private Spinner text0;
    /**
     * Two-digit fraction of the discount, filled in initView so that index i (for i ≥ 1) shows 100
     * − i.
     */
    private Spinner text1;

    /**
     * Shows the fetched discount, but is made visible only when that value cannot be mapped onto
     * the spinners.
     */
    private TextView textHint;

    @Override
    protected void onResume() {
        super.onResume();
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
        setContentView(R.layout.activity_business_rebate);
        context = this;
        // initView must run first so the response callback finds the spinners, the adapter and the
        // hint already bound.
        initView();
        initData();
    }

    private void initData() {

        new ToolsHttp(context, "https://app.mall.example/index.php/rrg/customer/profit").start(new ToolsHttpCallback() {
            @Override
            public void onJsonData(String data, String mess) {
                try {

                    JSONObject json = new JSONObject(data);

                    final String point = ToolsText.getText(json.getString("profit_new"));
                    // The hint text is always set, whatever the parsing below decides about its
                    // visibility.
                    textHint.setText("*您当前折扣为" + point + "！");

                    try {

                        // For example, "8.50" splits into ["8", "50"], and "9" with no decimal
                        // point gives a one-element array.
                        String[] points = point.split("\\.");

                        // Maps integer part 0→index 0, 9→1, 8→2 and 7→3; any other integer part
                        // falls back to index 0 and reveals the hint.
                        switch (Integer.valueOf(points[0])) {
                            default:
                                textHint.setVisibility(View.VISIBLE);
                                text0.setSelection(0, true);
                                break;
                            case 0:
                                text0.setSelection(0, true);
                                break;
                            case 9:
                                text0.setSelection(1, true);
                                break;
                            case 8:
                                text0.setSelection(2, true);
                                break;
                            case 7:
                                text0.setSelection(3, true);
                                break;
                        }

                        int position = 0;

                        // A missing fraction or "00" keeps position 0, which is the "00" entry.
                        if (points.length > 1 && !TextUtils.equals("00", points[1])) {
                            position = Integer.valueOf(points[1]);
                            if (position > 99) {
                                textHint.setVisibility(View.VISIBLE);
                            } else {
                                // Inverts the value to match the list order: "50" gives 50 → index
                                // 50 (label "50"), and "05" gives 5 → index 95 (label "05").
                                position = 100 - position;
                            }
                        }

                        text1.setSelection(position, true);

                    } catch (Exception e) {
                        // A non-numeric part lands here, and both spinners are reset to the
                        // no-discount entries.
                        Log.e("折扣拆解异常", point, e);
                        textHint.setVisibility(View.VISIBLE);
                        text0.setSelection(0, true);
                        text1.setSelection(0, true);
                    }

                } catch (Exception e) {
                    // Reached for malformed JSON or a missing "profit_new" key.
                    onJsonError(e);
                }
            }
        });
    }

    private void initView() {

        setTitleText("会员折扣");

        text0 = findViewById(R.id.text0);
        text1 = findViewById(R.id.text1);

        ArrayList<String> data = new ArrayList<>();

        // Index 0, the "00" entry, is the only one meaning a zero fraction.
        data.add("00");

        // Indices 1 to 90 hold "99" down to "10".
        for (int i = 99; i > 9; i--) {
            data.add(i + "");
        }

        // Indices 91 to 99 hold "09" down to "01", zero-padded to two digits.
        for (int i = 9; i > 0; i--) {
            data.add("0" + i);
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context
                , android.R.layout.simple_spinner_dropdown_item, data);

        text1.setAdapter(adapter);

        text0.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Choosing the first integer entry forces the fraction back to "00" and disables
                // it, so no-discount always submits "x.00".
                if (position == 0) {
                    text1.setSelection(0, true);
                }
                text1.setEnabled(position != 0);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        textHint = findViewById(R.id.hint);

        findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toRebate();
            }
        });
    }

    private void toRebate() {
        // Joins the shown labels, for example "8" and "50" into "8.50", and this exact string is
        // submitted.
        final String value = text0.getSelectedItem() + "." + text1.getSelectedItem();
        String message = "是否设置折扣率为" + value + "折？";
        // Both first entries selected means no discount, so a different confirmation text is used.
        if (text0.getSelectedItemPosition() == 0 && text1.getSelectedItemPosition() == 0) {
            message = "是否设置为结算时不打折？";
        }
        ToolsDialog.showSureDialog(context, message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Map<String, String> map = new HashMap<>();
                // The posted key is "point_new", while the fetch reads "profit_new".
                map.put("point_new", value);
                new ToolsHttp(context, "https://app.mall.example/index.php/rrg/customer/profit")
                        .setMap(map).start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String data, String mess) {
                        ToolsDialog.showHintDialog(context, "恭喜！设置成功", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The screen closes only after the success dialog is acknowledged.
                                finish();
                            }
                        });
                    }
                });
            }
        });
    }

}
