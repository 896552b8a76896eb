/*
 * Collects the details needed to open a merchant account, submits them to the merchant-settlement
 * endpoint, and on success hands the returned merchant number to TouchUploadPhotoActivity and
 * closes. Region, bank and branch are picked on separate screens started for a result.
 * onActivityResult stores their codes in fields. The branch screen may only open once both a bank
 * and a city are set, since it needs both ids. next() checks the fields in a fixed order, stops at
 * the first gap with a toast, and only then builds the request map from the text fields and the
 * stored codes.
 */
package com.velnemex.touchnfc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.socks.library.KLog;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.all.wannoo.ToolsHttpCallbackTouch;
import com.velnemex.activity.BaseActivity;
import com.velnemex.info.extra.ExtraRegion;
import com.velnemex.micromall.R;
import com.velnemex.base.tools.ToolsToast;
import com.velnemex.tools.SkipResult;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商户开通
 */
public class TouchMerchantsOpenActivity extends BaseActivity {

    /**
     * Alias of this, used as the Context inside the anonymous listeners and the HTTP callback.
     */
    private TouchMerchantsOpenActivity mActivity;
    private LinearLayout mLnCity;
    private TextView mTvCity;
    private LinearLayout mLnBank;
    private LinearLayout mLnBranch;
    private TextView mTvBranch;
    private TextView mTvBankName;
    private Button mBtnNext;
    private String provinceId;//省行政编号
    private String areaId;//区行政编号
    /**
     * All three are filled together from one region result; only provinceId and cityId are
     * submitted, and cityId also gates the branch screen.
     */
    private String cityId;//市行政编号
    /**
     * Null until the bank picker returns, which TextUtils.isEmpty treats as missing; it is sent as
     * bank_code and passed to the branch screen.
     */
    private String mBankId;//银行id
    /**
     * Null until a branch is picked; next() refuses to submit without it, and it is sent as
     * union_pay_no.
     */
    private String mBranchId;//支行id
    private String mBranchName;//支行名称
    private String mProvinceName;
    private String mCityName;
    private EditText mEditRealName;
    private EditText mEditIdentity;
    private EditText mEditBankNum;
    private EditText mEditBankPhone;
    private EditText mEditMerchantName;
    private EditText mEditSimpleName;
    private String mUser_id;
    private String mUserID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_touch_merchants_open);
        mActivity = this;
        // Sent as out_merchant_no; a missing "SdkTagID" extra leaves it null, and nothing here
        // checks it.
        mUserID = getIntent().getStringExtra("SdkTagID");
        setTitleText("商户开通");
        initView();
    }

    private void initView() {
        mEditRealName = (EditText) findViewById(R.id.edit_real_name);
        mEditIdentity = (EditText) findViewById(R.id.edit_identity);
        mEditBankNum = (EditText) findViewById(R.id.edit_bank_num);
        mEditBankPhone = (EditText) findViewById(R.id.edit_bank_phone);
        mTvBankName = (TextView) findViewById(R.id.tv_bank_name);
        mLnBank = (LinearLayout) findViewById(R.id.ln_bank);
        mLnBranch = (LinearLayout) findViewById(R.id.ln_branch);
        mTvBranch = (TextView) findViewById(R.id.tv_branch);
        mEditMerchantName = (EditText) findViewById(R.id.edit_merchant_name);
        mEditSimpleName = (EditText) findViewById(R.id.edit_simple_name);
        mLnCity = (LinearLayout) findViewById(R.id.ln_city);
        mTvCity = (TextView) findViewById(R.id.tv_city);
        mBtnNext = (Button) findViewById(R.id.btn_next);

        mLnCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 9939, 111 and 222 are the request codes onActivityResult uses to tell the
                // region, bank and branch results apart.
                startActivityForResult(new Intent(mActivity, TouchRegionActivity.class), 9939);
            }
        });
        mLnBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(mActivity, TouchBankListActivity.class), 111);
            }
        });
        mLnBranch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The branch list is looked up by bank id and city id, so both pickers must have
                // returned first; the bank is checked before the region.
                if (TextUtils.isEmpty(mBankId)) {
                    ToolsToast.showToast(mActivity, "请先选择银行");
                    return;
                }
                if (TextUtils.isEmpty(cityId)) {
                    ToolsToast.showToast(mActivity, "请先选择地区");
                    return;
                }
                Intent intent = new Intent(mActivity, TouchBranchListActivity.class);
                intent.putExtra("dataBankID", mBankId);//银行id
                intent.putExtra("cityid", cityId);//城市id
                startActivityForResult(intent, 222);
            }
        });
        mBtnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                next();
            }
        });
    }

    private void next() {
        //下一步
        String merchantName = mEditMerchantName.getText().toString().trim();
        String shortName = mEditSimpleName.getText().toString().trim();
        String realName = mEditRealName.getText().toString().trim();
        String idCard = mEditIdentity.getText().toString().trim();
        String bankNum = mEditBankNum.getText().toString().trim();
        String bankPhone = mEditBankPhone.getText().toString().trim();
        // Checks run in this order and return on the first failure, so only one toast shows at a
        // time; e.g. with both the merchant name and the card number blank, only the merchant-name
        // toast appears.
        if (TextUtils.isEmpty(merchantName)) {
            ToolsToast.showToast(mActivity, "请输入商户名称");
            return;
        }
        if (TextUtils.isEmpty(shortName)) {
            ToolsToast.showToast(mActivity, "请输入商户简称");
            return;
        }
        if (TextUtils.isEmpty(realName)) {
            ToolsToast.showToast(mActivity, "请输入真实姓名");
            return;
        }
        if (TextUtils.isEmpty(bankNum)) {
            ToolsToast.showToast(mActivity, "请输入银行卡号");
            return;
        }
        if (TextUtils.isEmpty(mBankId)) {
            ToolsToast.showToast(mActivity, "请选择银行名称");
            return;
        }
        if (TextUtils.isEmpty(cityId)) {
            ToolsToast.showToast(mActivity, "请选择银行所属城市");
            return;
        }
        if (TextUtils.isEmpty(mBranchId)) {
            ToolsToast.showToast(mActivity, "请选择支行");
            return;
        }
        if (TextUtils.isEmpty(bankPhone)) {
            ToolsToast.showToast(mActivity, "请输入银行卡预留手机号");
            return;
        }
        //提交商户开通
        Map<String, String> map = new HashMap<>();
        map.put("out_merchant_no", mUserID);
        map.put("account_name", realName);
        map.put("merchant_name", merchantName);
        map.put("short_name", shortName);
        map.put("idcard_no", idCard);
        map.put("bankcard_no", bankNum);
        map.put("mobile", bankPhone);
        // The branch id and name go out exactly as the branch picker returned them.
        map.put("union_pay_no", mBranchId);
        map.put("subbranch", mBranchName);
        map.put("bank_code", mBankId);
        map.put("province", provinceId);
        map.put("city", cityId);

        // The callback runs only when the response arrives; next() itself returns right after
        // starting the request.
        new ToolsHttp(context, "http://api.example:8080/api/Merchant/Settled")
                .setMap(map)//参数
                .startTouch(new ToolsHttpCallbackTouch() {
                    @Override
                    public void onJsonData(String jsonStr, String hintStr) {
                        super.onJsonData(jsonStr, hintStr);
                        KLog.e("hintStr" + hintStr);
                        try {
                            JSONObject jsonObject = new JSONObject(jsonStr);
                            // optString gives an empty string if the response has no merchant_no,
                            // and that value is still passed on to the photo screen.
                            String merchant_no = jsonObject.optString("merchant_no");
                            ToolsToast.showToast(mActivity, hintStr);
                            //跳转图片上传
                            startActivity(new Intent(mActivity, TouchUploadPhotoActivity.class)
                                    .putExtra("merchant_no", merchant_no));
                            // Finishing removes the form from the back stack, so pressing back on
                            // the photo screen does not return here.
                            finish();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch requires SkipResult.SUCCESS, so a cancelled picker leaves earlier choices
        // and labels untouched.
        if (9939 == requestCode && SkipResult.SUCCESS == resultCode) {
            ExtraRegion mRegion = (ExtraRegion) data.getParcelableExtra("wannooData");
            // The label joins the province, city and area names with no separator, e.g. "A", "B"
            // and "C" show as "ABC".
            mTvCity.setText(mRegion.getProvinceName() + mRegion.getCityName() + mRegion.getAreaName());

            mProvinceName = mRegion.getProvinceName();
            mCityName = mRegion.getCityName() + mRegion.getAreaName();
            provinceId = mRegion.getProvinceId();
            areaId = mRegion.getAreaId();
            cityId = mRegion.getCityId();
        }
        if (111 == requestCode && SkipResult.SUCCESS == resultCode) {
            // Choosing another bank replaces only the bank id and label; a branch picked earlier
            // stays in mBranchId and mTvBranch.
            mBankId = data.getStringExtra("dataBankID");
            String mBank = data.getStringExtra("dataBank");
            mTvBankName.setText(mBank);
        }
        if (222 == requestCode && SkipResult.SUCCESS == resultCode) {
            mBranchName = data.getStringExtra("branchName");
            // dataBranch holds the branch id that next() later submits; branchName is shown here
            // and sent as subbranch.
            mBranchId = data.getStringExtra("dataBranch");
            mTvBranch.setText(mBranchName);
        }
    }


}
