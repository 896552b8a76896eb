/*
 * Collects a merchant's new settlement card details and submits them to replace the bound card.
 * Region, bank and branch are picked in child activities started for results with codes 9939, 111
 * and 222. onActivityResult stores their ids and names in fields, and the branch picker opens only
 * once a bank id is known, receiving that bank id and the chosen city id. The confirm button runs
 * changeCard, which validates typed fields and picked ids in a fixed order. It then sends them
 * with the merchant number from the launching intent and maps the response's result_code to a
 * toast, closing the screen only on success.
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

import com.google.gson.Gson;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.all.wannoo.ToolsHttpCallbackTouch;
import com.velnemex.activity.BaseActivity;
import com.velnemex.info.extra.ExtraRegion;
import com.velnemex.micromall.R;
import com.velnemex.touchnfc.info.sign.InfoChangeBind;
import com.velnemex.base.tools.ToolsToast;
import com.velnemex.tools.SkipResult;

import java.util.HashMap;

public class TouchChangeBindCardActivity extends BaseActivity {
    private EditText mEditName;
    private EditText mEditIdentity;
    private EditText mEditBankNum;
    private EditText mEditBankPhone;
    private TextView mTvBankName;
    private LinearLayout mLnCity;
    private LinearLayout mLnBank;
    private TextView mTvCity;
    private LinearLayout mLnBranch;
    private TextView mTvBranch;
    private Button mBtnConfirm;
    /**
     * Holds this activity so the anonymous listeners can pass it as a Context without qualifying
     * this.
     */
    private TouchChangeBindCardActivity mActivity;
    /**
     * Merchant number from the "merchant_no" extra, sent with the update request without a check
     * of its own.
     */
    private String mMno;
    /**
     * Set only by the bank picker result, and it gates both opening the branch picker and
     * submitting.
     */
    private String mBankId;
    private String provinceId;
    private String areaId;
    /**
     * The branch request and the submit both use cityId, not areaId, as the city.
     */
    private String cityId;
    private String mProvinceName;
    private String mCityName;
    /**
     * Both are set together from the branch picker result. mBranchId is validated before submit,
     * while mBranchName is sent as it is.
     */
    private String mBranchId;
    private String mBranchName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_touch_change_bind_card);

        mActivity = this;
        mMno = getIntent().getStringExtra("merchant_no");

        setTitleText("换绑结算卡");

        initView();
        // setListener must follow initView because it attaches listeners to the views that
        // initView looks up.
        setListener();
    }

    private void setListener() {
        //选择地区
        mLnCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(mActivity, TouchRegionActivity.class), 9939);
            }
        });
        //选择银行名称
        mLnBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(mActivity, TouchBankListActivity.class), 111);
            }
        });
        //选择支行
        mLnBranch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Branch lookup needs a bank code, so the picker stays closed until a bank is
                // chosen. cityId is not checked here and may be passed as null.
                if (TextUtils.isEmpty(mBankId)) {
                    ToolsToast.showToast(mActivity, "请先选择银行");
                    return;
                }
                Intent intent = new Intent(mActivity, TouchBranchListActivity.class);
                intent.putExtra("dataBankID", mBankId);
                // These key names match the extras TouchBranchListActivity reads in onCreate.
                intent.putExtra("cityid", cityId);
                startActivityForResult(intent, 222);
            }
        });
        //确定按钮
        mBtnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeCard();
            }
        });
    }

    private void changeCard() {
        String name = mEditName.getText().toString().trim();
        String bankNum = mEditBankNum.getText().toString().trim();
        String phone = mEditBankPhone.getText().toString().trim();
        // Checks run in screen order and stop at the first gap, so each tap shows one toast. For
        // example, with a name and card number typed but no bank chosen, only the bank prompt
        // appears and nothing is sent.
        if (TextUtils.isEmpty(name)) {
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

        // The region check comes after the bank check, so cityId is verified here even though the
        // branch picker could open while it was empty.
        if (TextUtils.isEmpty(cityId)) {
            ToolsToast.showToast(mActivity, "请选择银行所属城市");
            return;
        }
        if (TextUtils.isEmpty(mBranchId)) {
            ToolsToast.showToast(mActivity, "请选择支行");
            return;
        }

        if (TextUtils.isEmpty(phone)) {
            ToolsToast.showToast(mActivity, "请输入银行卡预留手机号");
            return;
        }
        String url = "http://nfc-api.example:8080/api/Merchant/AccountUpdate";
        HashMap<String, String> map = new HashMap<>();
        // provinceId has no check of its own, but the region result sets it together with cityId,
        // so passing the city check means a region was picked.
        map.put("merchant_no", mMno);
        map.put("bankcard_no", bankNum);
        map.put("mobile", phone);
        // The branch code goes out as union_pay_no and its display name as subbranch.
        map.put("union_pay_no", mBranchId);
        map.put("subbranch", mBranchName);
        map.put("bank_code", mBankId);
        map.put("province", provinceId);
        map.put("city", cityId);


        new ToolsHttp(context, url).setMap(map).startTouch(new ToolsHttpCallbackTouch() {
            @Override
            public void onJsonData(String data, String msg) {
                super.onJsonData(data, msg);
                // The whole response body is parsed as InfoChangeBind, and only result_code
                // decides what happens next.
                InfoChangeBind infoChangeBind = new Gson().fromJson(data, InfoChangeBind.class);
                String result_code = infoChangeBind.getResult_code();
                infoChangeBind.getResult_message();


                // "00" shows a success toast and closes the screen, "01" says the new card number
                // matches the old one, and "02" reports failure. Any other code shows nothing and
                // leaves the form open.
                if (TextUtils.equals("00", result_code)) {
                    ToolsToast.showToast(mActivity, "换绑成功");
                    // finish is called without setResult, so a caller waiting for a result gets
                    // the default canceled result.
                    finish();

                } else if (TextUtils.equals("01", result_code)) {
                    ToolsToast.showToast(mActivity, "新卡号与原卡号一样");

                } else if (TextUtils.equals("02", result_code)) {
                    ToolsToast.showToast(mActivity, "失败");
                }
            }
        });
    }

    private void initView() {
        //真实姓名
        mEditName = (EditText) findViewById(R.id.edit_name);
        //身份证号
        mEditIdentity = (EditText) findViewById(R.id.edit_identity);
        //银行卡号
        mEditBankNum = (EditText) findViewById(R.id.edit_bank_num);
        //银行卡手机号
        mEditBankPhone = (EditText) findViewById(R.id.edit_bank_phone);
        //银行名称
        mTvBankName = (TextView) findViewById(R.id.tv_bank_name);

        mTvCity = (TextView) findViewById(R.id.tv_city);
        mLnCity = (LinearLayout) findViewById(R.id.ln_city);

        mLnBank = (LinearLayout) findViewById(R.id.ln_bank);

        mLnBranch = (LinearLayout) findViewById(R.id.ln_branch);

        mTvBranch = (TextView) findViewById(R.id.tv_branch);
        mBtnConfirm = (Button) findViewById(R.id.btn_confirm);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch checks both the request code and SkipResult.SUCCESS, so backing out of a
        // picker leaves earlier choices as they were.
        if (9939 == requestCode && SkipResult.SUCCESS == resultCode) {
            ExtraRegion region = data.getParcelableExtra("wannooData");
            // The label joins province, city and area names with no separator; for example, names
            // "P", "C" and "A" show as "PCA".
            mTvCity.setText(region.getProvinceName() + region.getCityName() + region.getAreaName());
            mProvinceName = region.getProvinceName();
            // mCityName keeps the city and area names together, while cityId holds only the city's
            // id.
            mCityName = region.getCityName() + region.getAreaName();
            provinceId = region.getProvinceId();
            areaId = region.getAreaId();
            cityId = region.getCityId();

        }
        // These keys match the extras TouchBankListActivity puts on its result.
        if (111 == requestCode && SkipResult.SUCCESS == resultCode) {
            mBankId = data.getStringExtra("dataBankID");
            String bankName = data.getStringExtra("dataBank");
            mTvBankName.setText(bankName);
        }
        if (222 == requestCode && SkipResult.SUCCESS == resultCode) {
            mBranchName = data.getStringExtra("branchName");
            mBranchId = data.getStringExtra("dataBranch");
            mTvBranch.setText(mBranchName);
        }
    }
}
