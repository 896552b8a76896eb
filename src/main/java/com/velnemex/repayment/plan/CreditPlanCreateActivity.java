/*
 * Collects a repayment plan for the card passed in the intent extra "data", sends it to the
 * server, and opens CreditPlanStartActivity with the reply. onCreate runs initView first, which
 * looks up views and attaches listeners. initData then fills the card header and computes the
 * window timeStart..timeEnd that the date picker enforces. The amount field drives the principal
 * field, which is set to one tenth of the amount, and both fields are cut to two decimals. btnSure
 * checks the amounts, the picked date and the counts for the fourth option before posting. When
 * the started activity returns, this screen finishes.
 */
package com.velnemex.repayment.plan;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.velnemex.activity.BaseActivity;
import com.velnemex.tools.ToolsDialog;
import com.velnemex.base.tools.ToolsToast;
import com.velnemex.repayment.R;
import com.velnemex.repayment.ToolsImage;
import com.velnemex.repayment.dialog.DialogCreditPlanType3;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.repayment.http.ToolsHttpCallback;
import com.velnemex.repayment.info.InfoCreditIndexList;
import com.velnemex.repayment.info.InfoCreditPlan;
import com.zhy.http.okhttp.utils.L;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 信用卡——首页——设置计划
 */
public class CreditPlanCreateActivity extends BaseActivity {
    /**
     * Card shown and submitted; it stays null when the extra is missing, and initData then stops
     * after showing the hint dialog.
     */
    private InfoCreditIndexList infoCredit;
    // 头部设置
    private ImageView cardImage;
    private TextView cardName;
    private TextView cardCard;
    private TextView number00;
    private TextView number01;
    // 计算信息
    private EditText mEditMoney0;
    private EditText mEditMoney1;
    private RadioGroup mRadio;
    /**
     * Minimum and maximum consumption counts for the fourth radio option, filled from
     * DialogCreditPlanType3; 0 means not set yet, and both selecting and submitting that option
     * check for it.
     */
    private int mType3Num0;
    private int mType3Num1;

    /**
     * The checked-change listener finds the option index with Arrays.binarySearch, so these ids
     * must stay in ascending order; an id not in the array gives a negative index.
     */
    private final int[] radioIds = new int[]{
            R.id.wannoo_credit_plan_radio0,
            R.id.wannoo_credit_plan_radio1,
            R.id.wannoo_credit_plan_radio2,
            R.id.wannoo_credit_plan_radio3
    };
    /**
     * Zero-based index of the checked option, 0 until the group changes; it is sent as type + 1,
     * and index 3 adds the frequency fields.
     */
    private int type;  // 类型
    private TextView mTextDate; // 还款日期显示
    /**
     * Formats start_date with zero padding, unlike getTimeStr.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Start date picked in the dialog; null until an in-range date is chosen, and btnSure refuses
     * to submit while it is null.
     */
    private Date time; // 时间选择
    /**
     * Earliest selectable date, computed once in initData from the bill date and today, both
     * parsed at midnight.
     */
    private Date timeStart; // 记录时间  0点00 记录
    /**
     * Latest selectable date: the day before the next repay date on or after timeStart.
     */
    private Date timeEnd; // 记录时间  0点00 记录

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wannoo_activity_credit_plan_create);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // initView must run first, because initData writes into the views it looks up.
        initView();
        initData();
    }

    private void initData() {
        // 获取传递数据
        infoCredit = getIntent().getParcelableExtra("data");
        if (null == infoCredit) {
            // 提示返回上一页
            ToolsDialog.showHintDialog(context, "数据出错!", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });

            return;
        }

        ToolsImage.loaderUser(context, infoCredit.getCb_bank_logo(), cardImage);
        cardName.setText(infoCredit.getCb_bank() + "  " + infoCredit.getCb_name());

        // 设置显示卡号
        final String cardNum = infoCredit.getCb_number();
        // Shows only the last four characters, e.g. "6222001234" gives "*** *** *** 1234"; the
        // number needs at least four characters.
        cardCard.setText("*** *** *** " + cardNum.substring(cardNum.length() - 4));

        // 显示账单日期和还款日期
        final String billDate = infoCredit.getCb_bill_date();
        final String repayDate = infoCredit.getCb_repay_date();
        // number00 shows the repay date and number01 shows the bill date.
        number00.setText(repayDate);
        number01.setText(billDate);

        // 进行考虑时间分配问题
        try {
            L.e(billDate + "__时间_" + repayDate);
            Calendar calendar = Calendar.getInstance();
            // Today with the time of day dropped: the date fields are turned into a string and
            // parsed back, so the result is midnight.
            Date dateNow = getDate(getTimeStr(calendar.get(calendar.YEAR),
                    calendar.get(calendar.MONTH), calendar.get(calendar.DATE)));

            // Bill date in the current year; getDate2 prepends the year when the stored value has
            // fewer than three parts.
            timeStart = getDate2(billDate, false);

            // If this year's bill date has passed by more than 5334260000 ms, next year's bill
            // date is used; if it passed more recently, today is used. A bill date lying more than
            // 20000000000 ms ahead is also replaced by today.
            if (dateNow.getTime() > timeStart.getTime()) {
                if (dateNow.getTime() - timeStart.getTime() > 5334260000L) {
                    // 相差过大时取下一年的账单日
                    timeStart = getDate2(billDate, true);
                } else {
                    timeStart = dateNow;
                }
            } else {
                if (timeStart.getTime() - dateNow.getTime() > 20000000000L) {
                    // 账单日距今过远时从今天开始
                    timeStart = dateNow;
                }
            }

            // 起始日期顺延1天
            timeStart = new Date(timeStart.getTime() + 24l * 60l * 60l * 1000l);

            timeEnd = getDate2(repayDate, false);

            // A repay date already behind the start moves to next year; the later one-day
            // subtraction keeps the repay day itself out of range.
            if (timeEnd.getTime() < timeStart.getTime()) {
                // 还款日早于起始日时取下一年的还款日
                timeEnd = getDate2(repayDate, true);
            }
            timeEnd = new Date(timeEnd.getTime() - 24l * 60l * 60l * 1000l);

            L.e(timeStart.getTime() + "_时1间__" + timeEnd.getTime());
        } catch (Exception e) {
            L.e("时间有问题__" + e);
        }
    }

    private void initView() {
        cardImage = (ImageView) findViewById(R.id.wannoo_credit_index_card_image);
        cardName = (TextView) findViewById(R.id.wannoo_credit_index_card_name);
        cardCard = (TextView) findViewById(R.id.wannoo_credit_index_card_card);
        number00 = (TextView) findViewById(R.id.wannoo_credit_plan1_text00);
        number01 = (TextView) findViewById(R.id.wannoo_credit_plan1_text01);

        mEditMoney0 = (EditText) findViewById(R.id.wannoo_credit_plan_money0);
        mEditMoney1 = (EditText) findViewById(R.id.wannoo_credit_plan_money1);
        // The amount watcher clears the principal when the amount is emptied. Otherwise it trims
        // the amount to two decimals and writes amount ÷ 10 into the principal field.
        mEditMoney0.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    if (TextUtils.isEmpty(s)) {
                        mEditMoney1.setText("");
                        return;
                    }

                    String val = s.toString();
                    if (val.contains(".")) {
                        // Counts the digits after the point: "12.345" has 6 - 1 - 2 = 3, so it
                        // becomes "12.34". setText fires this watcher again with the trimmed text,
                        // and the outer pass then also continues with val.
                        if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                            // 只保留两位小数
                            val = s.subSequence(0,
                                    val.indexOf(".") + 3).toString();
                            mEditMoney0.setText(val);
                            mEditMoney0.setSelection(val.length());
                        }
                    }

                    // Text such as "." fails here; the exception is logged and the principal keeps
                    // its old value.
                    double money = Double.valueOf(val);

                    // The parsed double goes into BigDecimal through its decimal string, and the
                    // quotient is rounded half up to two decimals. For example, 1000 becomes
                    // "100.00".
                    BigDecimal bd = BigDecimal.valueOf(money);
                    BigDecimal bd2 = new BigDecimal(10);
                    String sf = bd.divide(bd2, 2, BigDecimal.ROUND_HALF_UP).toString(); // 取只有两位小数
                    mEditMoney1.setText(sf);
                } catch (Exception e) {
                    L.e("文字转换异常__" + e);
                }
            }
        });
        // The principal watcher only trims to two decimals and never writes back to the amount, so
        // the two watchers cannot loop into each other. It also fires when the amount watcher sets
        // this field.
        mEditMoney1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                try {
                    if (TextUtils.isEmpty(s)) {
                        return;
                    }

                    String val = s.toString();
                    if (val.contains(".")) {
                        if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                            // 只保留两位小数
                            val = s.subSequence(0,
                                    val.indexOf(".") + 3).toString();
                            mEditMoney1.setText(val);
                            mEditMoney1.setSelection(val.length());
                        }
                    }
                } catch (Exception e) {
                    L.e("文字转换异常__" + e);
                }
            }
        });

        mRadio = (RadioGroup) findViewById(R.id.wannoo_credit_plan_radio);

        final TextView mType3Number0 = (TextView) findViewById(R.id.wannoo_credit_plan_radio3_number0);
        final TextView mType3Number1 = (TextView) findViewById(R.id.wannoo_credit_plan_radio3_number1);
        final View mRadio3Hint = findViewById(R.id.wannoo_credit_plan_radio3_hint);

        View mDateBtn = findViewById(R.id.wannoo_credit_plan_date_btn);
        mTextDate = (TextView) findViewById(R.id.wannoo_credit_plan_date);

        // Opens the count dialog preset with the current counts; its callback stores the two
        // numbers and shows them.
        mRadio3Hint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DialogCreditPlanType3(context, new DialogCreditPlanType3.NumberBack() {
                    @Override
                    public void onNumber(int num0, int num1) {
                        mType3Num0 = num0;
                        mType3Num1 = num1;

                        mType3Number0.setText("" + num0);
                        mType3Number1.setText("" + num1);
                    }
                }).setNum(mType3Num0, mType3Num1);
            }
        });
        mRadio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Choosing the fourth option (index 3) with a count still at 0 shows a toast and
                // opens the count dialog. type is still set to 3, and btnSure checks the counts
                // again.
                final int position = Arrays.binarySearch(radioIds, checkedId);
                if (3 == position &&
                        (0 == mType3Num0 || 0 == mType3Num1)) {
                    ToolsToast.showToast(context, "请设置消费次数");
                    mRadio3Hint.performClick(); // 点击
                }
                type = position;
            }
        });
        findViewById(R.id.wannoo_credit_plan_hint_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToolsDialog.showHintDialogCancelableTrue(context,
                        "设置过程中需要注意：计划还款天数=计划还款金额÷本金，请合理安排还款天数，若计划逾期，系统将不会执行还款计划，必须满足条件，起始还款日期+计划还款天数<还款日期。",
                        null);
            }
        });
        mDateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is the only caller, so isFirst is always true here, and onDateSet stores
                // the date only on that branch.
                showDatePickerDialog(true);
            }
        });
        findViewById(R.id.wannoo_credit_plan_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnSure();
            }
        });
    }

    // 显示时间选择弹UI
    private void showDatePickerDialog(final boolean isFirst) {
        // The dialog opens on the previously picked date, or on today.
        final Calendar calendar = Calendar.getInstance();
        if (null != time) {
            calendar.setTime(time);
        }
        DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                final String str = getTimeStr(year, monthOfYear, dayOfMonth);
                final Date date = getDate(str);
                // Checks the range again because the picker limits are only applied when the
                // bounds are non-null. An out-of-range pick shows a toast and reopens the dialog
                // with the same flag.
                if (timeStart.getTime() > date.getTime() ||
                        timeEnd.getTime() < date.getTime()) {
                    ToolsToast.showToast(context, "请选择范围内时间");
                    showDatePickerDialog(isFirst);
                } else {
                    if (isFirst) {
                        time = date;
                        mTextDate.setText(str);
                    }
                }
            }
        }, calendar.get(calendar.YEAR),
                calendar.get(calendar.MONTH),
                calendar.get(calendar.DATE));

        DatePicker datePicker = dialog.getDatePicker();
        if (null != timeStart) {
            // Keeps the picker from scrolling outside the window computed in initData.
            datePicker.setMinDate(timeStart.getTime());
        }
        if (null != timeEnd) {
            datePicker.setMaxDate(timeEnd.getTime());
        }
        dialog.show();
    }

    /**
     * The month arrives zero-based from Calendar or DatePicker, so 1 is added; nothing is padded,
     * so month 8, day 5 gives "-9-5".
     */
    private String getTimeStr(int y, int m, int d) {
        return y + "-" + (m + 1) + "-" + d;
    }

    /**
     * The parser accepts the unpadded output of getTimeStr. Returns null when parsing fails.
     */
    private Date getDate(String dateStr) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            return format.parse(dateStr);
        } catch (Exception e) {
            L.e("获取时间问题__" + e);
        }
        return null;
    }

    private void btnSure() {
        // Stops when getEditString returns an empty string for either field.
        final String strMoney0 = getEditString(mEditMoney0, "请正确填写计划还款金额");
        if (TextUtils.isEmpty(strMoney0)) return;
        final String strMoney1 = getEditString(mEditMoney1, "请正确填写计划本金");
        if (TextUtils.isEmpty(strMoney1)) return;

        try {
            // The lower bound is 5% of the amount: amount ÷ 20, rounded up to the cent. For
            // example, 1005 → 50.25, so the principal must be between 50.25 and 1005 inclusive.
            BigDecimal bd = BigDecimal.valueOf(Double.valueOf(strMoney0));
            BigDecimal bd2 = new BigDecimal(20);
            // Rounding toward ceiling keeps the minimum from falling below 5%.
            String sf = bd.divide(bd2, 2, BigDecimal.ROUND_CEILING).toString(); // 取只有两位小数

            // The lower bound is checked first, then the upper bound. A number-format failure is
            // only logged, and the flow goes on to the date check.
            if (Double.valueOf(strMoney1) < Double.valueOf(sf)) {
                mEditMoney1.setError("计划本金不应低于还款金额的5%");
                mEditMoney1.requestFocus();
                return;
            } else if (Double.valueOf(strMoney0) < Double.valueOf(strMoney1)) {
                mEditMoney1.setError("计划本金不应高于还款金额");
                mEditMoney1.requestFocus();
                return;
            }
            // Clears any earlier error once both bounds pass.
            mEditMoney1.setError(null);

        } catch (Exception e) {
            L.e("文字转换异常__" + e);
        }

        if (null == time) {
            ToolsToast.showToast(context, "请选择还款日期");
            return;
        }

        Map<String, String> map = new HashMap<>();
        map.put("acc_no", infoCredit.getCb_number()); // 银行卡号
        map.put("plan_amount", strMoney0); // 计划还款金额
        map.put("principal", strMoney1); // 计划本金
        // The server type is 1-based: option index 0 is sent as "1".
        map.put("type", "" + (type + 1)); // 消费类型
        // The fourth option requires both counts, which are then sent as min_frequency and
        // max_frequency.
        if (3 == type) {
            if (0 == mType3Num0 || 0 == mType3Num1) {
                ToolsToast.showToast(context, "请正确填写消费次期");
                return;
            }
            map.put("min_frequency", "" + mType3Num0);
            map.put("max_frequency", "" + mType3Num1);
        }
        map.put("start_date", dateFormat.format(time));

        new ToolsHttp(context, "https://app.shop.example/index.php/rrg/repay/plan_create")
                .setMap(map).start(new ToolsHttpCallback() {
            @Override
            public void onJsonData(String json, String data) {
                try {
                    // Parses the whole reply into InfoCreditPlan and overwrites its plan amount
                    // with the entered string, before passing it on together with the card.
                    final InfoCreditPlan info = new Gson().fromJson(json,
                            InfoCreditPlan.class);
                    info.setPlan_amount(strMoney0);

                    Intent intent = new Intent(context, CreditPlanStartActivity.class);
                    intent.putExtra("data", infoCredit);
                    intent.putExtra("info", info);
                    // onActivityResult finishes this screen for request 1989, whatever result the
                    // started screen returns.
                    startActivityForResult(intent, 1989);

                    setResult(23);
                } catch (Exception e) {
                    onJsonError(e);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (1989 == requestCode) {
            finish();
        }
    }

    /**
     * A value with fewer than three "-" parts, such as "8-15", gets the current year prefixed, or
     * next year when isAdd is set. A full date is parsed as given, whatever isAdd is. Returns null
     * on any failure.
     */
    private Date getDate2(String billDate, boolean isAdd) {
        try {
            String[] values = billDate.split("-");
            L.e(billDate + "__时间获取__" + values.length);
            if (values.length < 3) {
                // 只有月份或者天数
                final Calendar calendar = Calendar.getInstance();
                if (isAdd) {
                    // +1
                    billDate = (calendar.get(calendar.YEAR) + 1) + "-" + billDate;
                } else {
                    // 拼接年份
                    billDate = calendar.get(calendar.YEAR) + "-" + billDate;
                }
            }
            return getDate(billDate);
        } catch (Exception e) {
            L.e("时间获取问题__" + e);
            return null;
        }
    }
}
