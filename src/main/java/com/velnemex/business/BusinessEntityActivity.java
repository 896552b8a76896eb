/*
 * Collects a company's name, address, license registration number, license validity dates and
 * license photo, and submits them for entity certification. The intent's state extra (default 2)
 * drives the screen. State 2 starts with an empty, editable form. Any other state first loads the
 * saved entity from the server, and setViewAudit shows a status label and, except in state 4,
 * locks all inputs and hides the submit button. Dates live as day strings in time0 and time1,
 * filled by that load or the date picker, and imageId comes from the load or the upload screen.
 * toEntity checks every field in order, then posts them and finishes with result code 23.
 */
package com.velnemex.business;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.tools.ToolsDialog;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.repayment.http.ToolsHttpCallback;
import com.velnemex.tools.ToolsImage;
import com.velnemex.base.tools.ToolsText;
import com.velnemex.all.wannoo.ToolsTime;
import com.velnemex.all.wannoo.UploadActivity;
import com.velnemex.micromall.R;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BusinessEntityActivity extends BaseActivity {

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

    private Context context;
    /**
     * Set once in onCreate before initView and initData, which both branch on it; nothing here
     * changes it afterward.
     */
    private int state;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_entity);
        context = this;
        state = getIntent().getIntExtra("state", 2);
        initView();
        initData();
    }

    private void initData() {
        // State 2 is a new form with nothing saved yet, so no request is made.
        if (2 == state) {
            return;
        }
        new ToolsHttp(context, "https://app.mall.example/index.php/rrg/customer/entity")
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String json, String msg) {
                        super.onJsonData(json, msg);
                        try {
                            // Any missing key makes getString throw, so fields after it stay
                            // unfilled and onJsonError receives the exception.
                            JSONObject j = new JSONObject(json);
                            editName.setText(ToolsText.getText(j.getString("company_name")));
                            editAddress.setText(ToolsText.getText(j.getString("company_address")));
                            editNumber.setText(ToolsText.getText(j.getString("bl_regno")));
                            editName.setText(ToolsText.getText(j.getString("company_name")));
                            editName.setText(ToolsText.getText(j.getString("company_name")));

                            // The server dates become day strings here; showDataPickerDialog later
                            // splits them on '-' to preset the picker and falls back to today if
                            // that does not parse.
                            time0 = ToolsTime.getTime2Day(j.getString("bl_start_validity"));
                            textTime0.setText(time0);
                            time1 = ToolsTime.getTime2Day(j.getString("bl_end_validity"));
                            textTime1.setText(time1);

                            // Keeping the server's image id lets a resubmission in state 4 pass
                            // toEntity's photo check without a new upload; the preview is shown
                            // only when that id is non-empty.
                            imageId = j.getString("bl_image");
                            if (!TextUtils.isEmpty(imageId)) {
                                String imageUrl = j.getString("bl_image_url");

                                image.setVisibility(View.VISIBLE);
                                ToolsImage.loader(context, imageUrl, image);
                            }
                        } catch (Exception e) {
                            onJsonError(e);
                        }
                    }
                });
    }

    private EditText editName;
    private EditText editAddress;
    private EditText editNumber;

    private TextView textTime0;
    private TextView textTime1;

    private ImageView image;//营业执照照片

    private void initView() {
        setTitleText("实体认证");
        editName = findViewById(R.id.name);
        editAddress = findViewById(R.id.address);
        editNumber = findViewById(R.id.number);

        textTime0 = findViewById(R.id.time0);
        textTime1 = findViewById(R.id.time1);

        textTime0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDataPickerDialog(0);
            }
        });
        textTime1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDataPickerDialog(1);
            }
        });

        // The tappable photo area uses an id from com.galsara.sdk's R class, while the image inside
        // uses this app's id.
        View imageLayout = findViewById(com.galsara.sdk.R.id.image);
        image = findViewById(R.id.image_image);
        imageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toUpload();
            }
        });

        View btn = findViewById(R.id.btn);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toEntity();
            }
        });
        // Runs after every view and listener exists, because it disables those same views when the
        // entity is not editable.
        setViewAudit(imageLayout, btn);
    }

    /**
     * Used both by the photo area and by toEntity when no photo id is set; request code 18 is
     * matched in onActivityResult.
     */
    private void toUpload() {
        Intent intent = new Intent(context, UploadActivity.class);
        intent.putExtra("isNew", true);
        startActivityForResult(intent, 18);
        overridePendingTransition(com.velnemex.base.R.anim.in_from_bottom, 0);
    }

    /**
     * Day strings in year-month-day form, without month padding when set by the picker; null until
     * loaded or picked.
     */
    private String time0, time1;

    /**
     * Checks fields in screen order and stops at the first gap. An empty text field gets an error
     * and focus, a missing date opens its picker, and a missing photo opens the upload screen.
     * Errors on fields already passed are cleared, so a corrected field stops showing one.
     */
    private void toEntity() {
        String name = editName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            editName.setError("请正确填写您的公司名称");
            editName.requestFocus();
            return;
        }
        editName.setError(null);
        String address = editAddress.getText().toString().trim();
        if (TextUtils.isEmpty(address)) {
            editAddress.setError("请正确填写您的公司地址");
            editAddress.requestFocus();
            return;
        }
        editAddress.setError(null);
        String number = editNumber.getText().toString().trim();
        if (TextUtils.isEmpty(number)) {
            editNumber.setError("请正确填写您的营业执照注册号");
            editNumber.requestFocus();
            return;
        }
        editNumber.setError(null);
        if (TextUtils.isEmpty(time0)) {
            showDataPickerDialog(0);
            return;
        }
        if (TextUtils.isEmpty(time1)) {
            showDataPickerDialog(1);
            return;
        }
        if (TextUtils.isEmpty(imageId)) {
            toUpload();
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("blcn", name);
        params.put("blca", address);
        params.put("blrn", number);
        // Each date is parsed to a long and reformatted through ToolsTime before posting, so the
        // display strings are not sent as they are.
        params.put("blsv", ToolsTime.setTime2Php(ToolsTime.timeString2Long(time0)));
        params.put("blev", ToolsTime.setTime2Php(ToolsTime.timeString2Long(time1)));
        params.put("blimg", imageId);
        new ToolsHttp(context, "https://app.mall.example/index.php/rrg/customer/entity_edit")
                .setMap(params)
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String json, String msg) {
                        super.onJsonData(json, msg);
                        // Result 23 tells the caller the certification data was sent; the screen
                        // closes only after the server's success callback.
                        setResult(23);
                        finish();
                    }
                });
    }

    /**
     * 设置信息为只读
     *
     * @param layoutImage 营业执照照片布局
     * @param btnEntity   确定按钮
     */
    private void setViewAudit(View layoutImage, View btnEntity) {
        // State 2 leaves everything as it is. State 4 shows the intent's stateHint and stays
        // editable so the user can correct and resubmit. State 3 shows the under-review label and
        // any other state the certified label, and both lock every input and hide the submit
        // button.
        if (2 != state) {
            TextView textState = findViewById(R.id.state);
            textState.setVisibility(View.VISIBLE);
            textState.setText(4 == state ? getIntent().getStringExtra("stateHint") : (3 == state ? "审核中" : "认证成功"));
            if (4 != state) {
                editName.setEnabled(false);
                editAddress.setEnabled(false);
                editNumber.setEnabled(false);

                textTime0.setEnabled(false);
                textTime1.setEnabled(false);

                // A disabled photo area no longer handles clicks, so no upload can start in a
                // locked state.
                layoutImage.setEnabled(false);
                btnEntity.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 选择日期
     *
     * @param index 开始/结束日期
     */
    private void showDataPickerDialog(final int index) {
        // Index 0 selects the start date (time0); any other index selects the end date (time1).
        String time = 0 == index ? this.time0 : this.time1;
        int year, monthOfYear, dayOfMonth;

        if (TextUtils.isEmpty(time)) {
            Calendar c = Calendar.getInstance();
            year = c.get(Calendar.YEAR);
            monthOfYear = c.get(Calendar.MONTH);
            dayOfMonth = c.get(Calendar.DAY_OF_MONTH);
        } else {
            // A stored string such as year-3-7 presets month index 2, because DatePickerDialog
            // counts months from 0 while the strings count from 1.
            try {
                String[] ss = time.split("-");
                year = Integer.valueOf(ss[0]);
                monthOfYear = Integer.valueOf(ss[1]) - 1;

                dayOfMonth = Integer.valueOf(ss[2]);
            } catch (Exception e) {
                Calendar c = Calendar.getInstance();
                year = c.get(Calendar.YEAR);
                monthOfYear = c.get(Calendar.MONTH);
                dayOfMonth = c.get(Calendar.DAY_OF_MONTH);
            }
        }

        DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                // The month goes back to counting from 1 without padding, so month index 2 and day
                // 7 store year-3-7, the same form the parser above reads.
                String time = year + "-" + (month + 1) + "-" + dayOfMonth;
                if (0 == index) {
                    time0 = time;
                    textTime0.setText(time0);
                } else {
                    time1 = time;
                    textTime1.setText(time1);
                }
            }
        };
        new DatePickerDialog(context, onDateSetListener, year, monthOfYear, dayOfMonth).show();
    }

    private String imageId;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the upload screen's success (23) for request 18 is used; its data carries the photo
        // id kept for submission and a url shown in the preview.
        if (resultCode == 23 && requestCode == 18) {
            imageId = data.getStringExtra("id");
            String imageUrl = data.getStringExtra("url");
            image.setVisibility(View.VISIBLE);
            ToolsImage.loader(context, imageUrl, image);
        }
    }

    @Override
    public void btnFinish(View v) {
        // While the form is editable (states 2 and 4) leaving asks for confirmation; read-only
        // states close at once.
        if (2 == state || 4 == state) {
            toBack();
        } else {
            super.btnFinish(v);
        }
    }

    @Override
    public void onBackPressed() {
        // Same rule for the system back key.
        if (2 == state || 4 == state) {
            toBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Closes only when the dialog is confirmed; dismissing it keeps the form and what was entered.
     */
    private void toBack() {
        ToolsDialog.showSureDialogCancelableTrue(context, "您还未完成实体认证,是否离开?", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                finish();
            }
        });
    }
}
