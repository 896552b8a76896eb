/*
 * Lets a merchant create a new coupon or edit an existing one, depending on the boolean "isEdit"
 * extra, and submits it to the coupon add/edit endpoint. initView binds the form, prefills it from
 * the parcelable "data" extra when editing, and wires the submit button to toSure with the coupon
 * id or an empty string. The two date views are filled only through showDataPickerDialog, which
 * writes the chosen date back as text. toSure reads that text, converts it with ToolsTime and
 * sends every field as a form map. When onJsonData is reached, the activity sets result code 23
 * and finishes.
 */
package com.velnemex.business;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.repayment.http.ToolsHttpCallback;
import com.velnemex.all.wannoo.ToolsTime;
import com.velnemex.info.InfoBusinessCoupon;
import com.velnemex.micromall.R;
import com.velnemex.base.tools.ToolsToast;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * 发布/编辑抵用券
 */
public class BusinessCouponEditActivity extends BaseActivity {

    /**
     * Set in onCreate before initView runs, because the listeners, the picker dialog and the HTTP
     * call all use it.
     */
    private Context context;

    /**
     * money0 holds the coupon value and money1 the spending condition; both are sent as trimmed
     * strings with only an emptiness check.
     */
    private EditText editMoney0;
    private EditText editMoney1;
    private EditText editNumber;
    private EditText editName;
    /**
     * Start and end dates shown as year-month-day text, which toSure later converts for the
     * request.
     */
    private TextView textTime0;
    private TextView textTime1;

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the call in onPause so the helper sees matching resume and pause events.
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
        setContentView(R.layout.activity_business_coupon_edit);

        context = this;

        initView();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        Intent intent = getIntent();

        // A missing extra defaults to create mode.
        final boolean isEdit = intent.getBooleanExtra("isEdit", false);

        setTitleText(isEdit ? "编辑抵用券" : "发布抵用券");

        editMoney0 = (EditText) findViewById(R.id.money0);
        editMoney1 = (EditText) findViewById(R.id.money1);
        editNumber = (EditText) findViewById(R.id.number);
        editName = (EditText) findViewById(R.id.name);
        textTime0 = (TextView) findViewById(R.id.time0);
        textTime0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDataPickerDialog(0);
            }
        });
        textTime1 = (TextView) findViewById(R.id.time1);
        textTime1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDataPickerDialog(1);
            }
        });

        TextView textBtn = (TextView) findViewById(R.id.btn);

        if (isEdit) {
            textBtn.setText("确认编辑");

            // Edit mode requires the caller to put an InfoBusinessCoupon under "data"; it is final
            // so the button listener can read its id later.
            final InfoBusinessCoupon data = intent.getParcelableExtra("data");

            editMoney0.setText(data.getValue());
            editMoney1.setText(data.getNeed());
            editNumber.setText(data.getNum());
            editName.setText(data.getName());
            // Dates are shown as received; showDataPickerDialog parses them as year-month-day and
            // falls back to today if that fails.
            textTime0.setText(data.getStime());
            textTime1.setText(data.getEtime());

            textBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toSure(data.getId());
                }
            });
        } else {
            textBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty id makes toSure leave the "id" key out of the map, which is what
                    // separates a create request from an edit.
                    toSure("");
                }
            });
        }
    }

    /**
     * 显示时间选择器
     */
    private void showDataPickerDialog(final int index) {
        // Index 0 targets the start date view and any other value targets the end date view; the
        // toast names which date is being picked.
        String hint = index == 0 ? "请选择开始时间" : "请选择过期时间";
        ToolsToast.showToast(hint);

        String time = index == 0 ? textTime0.getText().toString().trim() : textTime1.getText().toString().trim();

        int year;
        int month;
        int day;

        // The picker is seeded from the current text: empty text uses today, otherwise the text is
        // split on hyphens.
        if (TextUtils.isEmpty(time)) {
            Calendar calendar = Calendar.getInstance();
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DATE);
        } else {
            try {
                String[] times = time.split("-");
                year = Integer.valueOf(times[0]);
                // The text stores 1-based months while DatePickerDialog uses 0-based months, so
                // text with month 3 opens the picker at month index 2.
                month = Integer.valueOf(times[1]) - 1;
                day = Integer.valueOf(times[2]);
            } catch (Exception e) {
                Calendar calendar = Calendar.getInstance();
                year = calendar.get(Calendar.YEAR);
                month = calendar.get(Calendar.MONTH);
                day = calendar.get(Calendar.DATE);
            }
        }

        DatePickerDialog datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // Adds 1 back to the 0-based month and writes no zero padding, so picker month 0
                // and day 5 become year-1-5, the shape the parse above expects.
                String timeStr = year + "-" + (month + 1) + "-" + dayOfMonth;

                if (index == 0) {
                    textTime0.setText(timeStr);
                } else {
                    textTime1.setText(timeStr);
                }
            }
        }, year, month, day);
        datePickerDialog.show();
    }

    /**
     * 确定
     */
    private void toSure(final String id) {
        // Checks run in form order and stop at the first empty field, which gets an error and
        // focus; fields that pass have their error cleared.
        String money0 = editMoney0.getText().toString().trim();
        if (TextUtils.isEmpty(money0)) {
            editMoney0.setError("必须设置抵用金额");
            editMoney0.requestFocus();
            return;
        } else {
            editMoney0.setError(null);
        }

        String money1 = editMoney1.getText().toString().trim();
        if (TextUtils.isEmpty(money1)) {
            editMoney1.setError("必须设置使用条件");
            editMoney1.requestFocus();
            return;
        } else {
            editMoney1.setError(null);
        }

        String number = editNumber.getText().toString().trim();
        if (TextUtils.isEmpty(number)) {
            editNumber.setError("必须设置数量");
            editNumber.requestFocus();
            return;
        } else {
            editNumber.setError(null);
        }

        // A missing date opens its picker instead of showing an error, and the user must tap the
        // button again to submit.
        String time0 = textTime0.getText().toString().trim();
        if (TextUtils.isEmpty(time0)) {
            showDataPickerDialog(0);
            return;
        }

        String time1 = textTime1.getText().toString().trim();
        if (TextUtils.isEmpty(time1)) {
            showDataPickerDialog(1);
            return;
        }

        Map<String, String> map = new HashMap<>();
        // Only edits carry an id; in create mode toSure receives an empty string, so the key is
        // left out.
        if (!TextUtils.isEmpty(id)) {
            map.put("id", id);
        }
        map.put("pst", "1");
        String name = editName.getText().toString().trim();
        // The name is optional; a blank one is replaced with a default label before sending.
        if (TextUtils.isEmpty(name)) {
            name = "全店通用";
        }
        map.put("name", name);
        map.put("value", money0);
        map.put("need", money1);
        map.put("num", number);
        // Each date goes from year-month-day text to a long through timeString2Long, then to the
        // server format through setTime2Php.
        map.put("stime", ToolsTime.setTime2Php(ToolsTime.timeString2Long(time0)));
        map.put("etime", ToolsTime.setTime2Php(ToolsTime.timeString2Long(time1)));

        new ToolsHttp(context, "https://api.mall.example/index.php/rrg/customer/coupon_adedt")//
                .setMap(map)//
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String jsonData, String msg) {
                        super.onJsonData(jsonData, msg);

                        if (!TextUtils.isEmpty(id)) {
                            new InfoBusinessCoupon();
                        }

                        // Result code 23 tells the calling screen that the save went through.
                        setResult(23);
                        finish();
                    }
                });
    }
}
