/*
 * Collects and submits one channel's business licence record: company name, registration number,
 * legal person, validity dates, business range and a photo id. On creation it reads the channel
 * id, builds the views, asks the server for any saved record to prefill the form, and then wires
 * the click handlers. Tapping the photo frame starts an upload flow whose result comes back
 * through onActivityResult. A returned image id is stored and sent for recognition, and the
 * recognition reply overwrites most text fields. Confirm validates every field, posts them as one
 * JSON string, and returns result code 111 to the caller. mImage_id is the state that links the
 * loaded record, the upload and the submission.
 */
package com.velnemex.boss;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.TimePickerView;
import com.google.gson.Gson;
import com.socks.library.KLog;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.repayment.http.ToolsHttpCallback;
import com.velnemex.activity.BaseActivity;
import com.velnemex.boss.dialog.RangePop;
import com.velnemex.boss.info.Bean;
import com.velnemex.boss.info.InfoBusiness;
import com.velnemex.boss.info.InfoOCR;
import com.velnemex.micromall.R;
import com.velnemex.tools.ToolsImage;
import com.velnemex.user.upload.InfoUpload;
import com.velnemex.user.upload.WannooUploadHelper;
import com.velnemex.base.tools.ToolsToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BusinessLicenseActivity extends BaseActivity {
    /**
     * Holds this activity so the anonymous listeners and callbacks can pass it as a context.
     */
    private BusinessLicenseActivity mActivity;
    private ImageView mImgYYZZ, mImgYYZZPhoto;
    private FrameLayout mFlyyzz;
    private TextView mTvStartTime, mTvEndTime;
    private EditText mCompanyName;
    private EditText mNum;
    private EditText mPerson;
    private EditText mEditRange;
    private LinearLayout mLinearParent;
    private RangePop mRangePop;
    private List<Bean> mBeanList1 = new ArrayList<>();
    private TextView mTvConfirm;
    /**
     * Id of the licence photo. It stays null until the saved record or an upload supplies one, and
     * confirmNext refuses to submit while it is empty.
     */
    private String mImage_id;
    /**
     * Taken from the "channel_id" extra and sent as chn_id with the load and commit requests. It
     * is null if the launcher omitted the extra.
     */
    private String mChannelID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_license);
        mActivity = this;
        // Must be read before getBusinessData, whose request includes the channel id.
        mChannelID = getIntent().getStringExtra("channel_id");
        setTitleText("营业执照");
        // initView has to run first, because the load callback and setListener both dereference
        // the view fields it assigns.
        initView();
        getBusinessData();
        setListener();
    }

    /**
     * 已提交的营业执照数据填充
     */
    private void getBusinessData() {
        Map<String, String> map = new HashMap<>();
        // The item is identified by code "yyzz" plus the channel, the same pair confirmNext
        // commits under.
        map.put("code", "yyzz");
        map.put("chn_id", mChannelID);
        new ToolsHttp(context, "http://app.mall.example/index.php/rrg/channelItem/user_item_data").setMap(map)
                .start(new ToolsHttpCallback() {

                    @Override
                    public void onJsonData(String jsonData, String jsonInfo) {
                        super.onJsonData(jsonData, jsonInfo);
                        Gson gson = new Gson();
                        // Gson yields null for an empty or "null" body, which is taken to mean
                        // nothing has been submitted yet.
                        InfoBusiness infoBusiness = gson.fromJson(jsonData, InfoBusiness.class);
                        if (infoBusiness == null) {
                            mImgYYZZ.setImageResource(R.drawable.certify);
                            mImgYYZZPhoto.setImageResource(R.drawable.take_photo_certify);
                            return;
                        }
                        // Expects the record to carry license_photo. Appending "" turns the id
                        // into a String whatever its declared type.
                        mImage_id = infoBusiness.getLicense_photo().getImg_id() + "";
                        // Once a photo exists, the button shows the re-upload image, as it does
                        // after a fresh upload.
                        mImgYYZZPhoto.setImageResource(R.drawable.re_upload);
                        ToolsImage.loader(mActivity, infoBusiness.getLicense_photo().getImg_url(), mImgYYZZ);
                        mNum.setText(infoBusiness.getXydmz());
                        mTvStartTime.setText(infoBusiness.getLicense_start());
                        mTvEndTime.setText(infoBusiness.getLicense_end());
                        mPerson.setText(infoBusiness.getCorporation());
                        mCompanyName.setText(infoBusiness.getCompany_name());
                        mEditRange.setText(infoBusiness.getCategory());
                    }
                });
    }


    private void setListener() {
        mFlyyzz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the upload flow. Its outcome arrives later in onActivityResult, not here.
                WannooUploadHelper.toUpload(mActivity);
            }
        });
        mTvStartTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showStartTime();
            }
        });
        mTvEndTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showEndTime();
            }
        });
        mTvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmNext();
            }
        });
    }

    /**
     * 确认并下一步
     */
    private void confirmNext() {
        // Every value is trimmed, so an entry of only spaces counts as empty below.
        String startTime = mTvStartTime.getText().toString().trim();
        String endTime = mTvEndTime.getText().toString().trim();
        String companyName = mCompanyName.getText().toString().trim();
        String num = mNum.getText().toString().trim();
        String person = mPerson.getText().toString().trim();
        String range = mEditRange.getText().toString().trim();
        // Checks run in form order and stop at the first failure, so only one toast ever shows.
        if (TextUtils.isEmpty(mImage_id)) {
            ToolsToast.showToast("请上传营业执照");
            return;
        }
        if (TextUtils.isEmpty(startTime)) {
            ToolsToast.showToast("请选择营业注册时间");
            return;
        }
        if (TextUtils.isEmpty(endTime)) {
            ToolsToast.showToast("请选择结束时间");
            return;
        }
        if (TextUtils.isEmpty(companyName)) {
            ToolsToast.showToast("请填写公司名称");
            return;
        }
        if (TextUtils.isEmpty(num)) {
            ToolsToast.showToast("请填写注册号");
            return;
        }
        if (TextUtils.isEmpty(person)) {
            ToolsToast.showToast("请填写法人");
            return;
        }
        if (TextUtils.isEmpty(range)) {
            ToolsToast.showToast("请输入经营范围");
            return;
        }

        Map<String, String> map = new HashMap<>();
        map.put("code", "yyzz");
        // All fields travel as a single JSON string under "content", and the photo is referenced
        // by its id rather than sent again.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("company_name", companyName);
        jsonObject.put("xydmz", num);
        jsonObject.put("corporation", person);
        jsonObject.put("license_start", startTime);
        jsonObject.put("license_end", endTime);
        jsonObject.put("category", range);
        jsonObject.put("license_photo", mImage_id);
        KLog.e("yyzz" + jsonObject.toString());
        map.put("content", jsonObject.toString());
        map.put("chn_id", mChannelID);
        // The commit goes to the same item endpoint with code "yyzz", so it replaces the record
        // that getBusinessData loads.
        new ToolsHttp(context, "http://app.mall.example/index.php/rrg/channelItem/item_commit").setMap(map)
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String jsonData, String jsonInfo) {
                        super.onJsonData(jsonData, jsonInfo);
                        // The screen finishes only when onJsonData fires. Result code 111 is what
                        // the opening screen uses as its request code for this screen.
                        setResult(111);
                        finish();
                    }
                });
    }

    /**
     * Opens a year-month-day picker preset to today. The chosen date is formatted by getTime into
     * the end field.
     */
    private void showEndTime() {
        Calendar calendar = Calendar.getInstance();
        TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                Toast.makeText(mActivity, getTime(date), Toast.LENGTH_SHORT).show();
                KLog.e("pvTimeonTimeSelect");
                mTvEndTime.setText(getTime(date));
            }
        })
                .setType(TimePickerView.Type.YEAR_MONTH_DAY)
                .setLabel("年", "月", "日", "", "", "")
                .isCenterLabel(false)
                .setDividerColor(com.galsara.sdk.R.color.white)
                .setLineSpacingMultiplier(1.0f)
                .setContentSize(20)
                .build();
        // The picker starts at the current date, not at the date already shown in the field.
        pvTime.setDate(calendar);
        pvTime.show();
    }

    /**
     * Same picker as showEndTime; only the target view differs.
     */
    private void showStartTime() {
        Calendar calendar = Calendar.getInstance();
        TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                Toast.makeText(mActivity, getTime(date), Toast.LENGTH_SHORT).show();
                KLog.e("pvTimeonTimeSelect");
                mTvStartTime.setText(getTime(date));
            }
        })
                .setType(TimePickerView.Type.YEAR_MONTH_DAY)
                .setLabel("年", "月", "日", "", "", "")
                .isCenterLabel(false)
                .setDividerColor(com.galsara.sdk.R.color.white)
                .setLineSpacingMultiplier(1.0f)
                .setContentSize(20)
                .build();
        pvTime.setDate(calendar);
        pvTime.show();
    }

    /**
     * Builds an unpadded date and shifts the month, since Calendar months start at 0. A month of 0
     * is written as 1 and a day of 5 as 5, with no leading zeros.
     */
    private String getTimeStr(int year, int month, int day) {
        String timeStr = year + "-";
        timeStr += (month + 1) + "-";
        timeStr += (day);
        return timeStr;
    }

    /**
     * Formats as yyyy-MM-dd with zero padding, so a third month's seventh day becomes "-03-07". A
     * new formatter is created per call.
     */
    public String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    private void initView() {
        mImgYYZZ = findViewById(R.id.img_yyzz);
        mImgYYZZPhoto = findViewById(R.id.img_yyzz_take_photo);
        // Placeholders show until the load answers, or permanently when no record exists.
        mImgYYZZ.setImageResource(R.drawable.certify);
        mImgYYZZPhoto.setImageResource(R.drawable.take_photo_certify);
        mFlyyzz = findViewById(R.id.fl_yyzz);
        mTvStartTime = findViewById(R.id.tv_start_time);
        mTvEndTime = findViewById(R.id.tv_end_time);
        mCompanyName = findViewById(R.id.edit_company_name);
        mNum = findViewById(R.id.edit_num);
        mPerson = findViewById(R.id.edit_person);
        mEditRange = findViewById(R.id.edit_range);
        mLinearParent = findViewById(R.id.linear_parent);
        mTvConfirm = findViewById(R.id.tv_confirm);
    }


    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result means no usable upload, for example a cancelled flow or another request.
        // In that case the button reverts, but any earlier mImage_id is kept.
        final InfoUpload uploadData = WannooUploadHelper.getUploadData(requestCode, resultCode, data);
        if (uploadData == null) {
            mImgYYZZPhoto.setImageResource(R.drawable.take_photo_certify);
            return;
        } else {
            mImage_id = uploadData.getImage_id();
            mImgYYZZPhoto.setImageResource(R.drawable.re_upload);
            ToolsImage.loader(mActivity, uploadData.getImage_url(), mImgYYZZ);
        }
        // Recognition runs only when the upload reports an id.
        if (uploadData.getImage_id() != null) {
            toPermit(uploadData.getImage_id());
        }

    }

    private void toPermit(String img_id) {
        Map<String, String> map = new HashMap<>();
        map.put("img_id", img_id + "");
        new ToolsHttp(context, "http://app.mall.example/index.php/rrg/channelItem/yyzz_ocr").setMap(map)
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String jsonData, String jsonInfo) {
                        super.onJsonData(jsonData, jsonInfo);
                        Gson gson = new Gson();
                        // The reply is parsed and the server message is shown before the fields
                        // are filled.
                        InfoOCR infoOCR = gson.fromJson(jsonData, InfoOCR.class);
                        ToolsToast.showToast(jsonInfo);
                        setPermitViewData(infoOCR);
                    }
                });
    }

    /**
     * Overwrites company name, number, legal person and both dates, but not the business range.
     * Running after every upload, it replaces anything typed into those fields earlier.
     */
    private void setPermitViewData(InfoOCR infoOCR) {
        mCompanyName.setText(infoOCR.getName());
        mNum.setText(infoOCR.getCode());
        mPerson.setText(infoOCR.getPers());
        mTvStartTime.setText(infoOCR.getDate());//注册日期－－－起始时间
        mTvEndTime.setText(infoOCR.getTime());//注册有效期限－－结束时间
    }
}
