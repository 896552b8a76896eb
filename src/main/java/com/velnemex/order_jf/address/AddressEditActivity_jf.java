/*
 * A form that creates or edits a shipping address. When launched with an "addressListBean"
 * parcelable, it prefills the fields and region IDs, and saving posts to the edit endpoint with
 * that address's ID. Otherwise saving posts to the add endpoint. The region comes from
 * WannooRegionActivity, whose result fills the city text and the three region IDs. Saving runs
 * isNext to validate, asks for confirmation when the ID card is empty, then calls isAddressAdd. On
 * success the activity returns SkipResult.SUCCESS, which tells the list screen to reload.
 */
package com.velnemex.order_jf.address;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.velnemex.all.wannoo.Tools;
import com.velnemex.tools.ToolsDialog;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.repayment.http.ToolsHttpCallback;
import com.velnemex.all.wannoo.sputil.SPUtil;
import com.velnemex.activity.BaseActivity;
import com.velnemex.info.extra.ExtraRegion;
import com.velnemex.micromall.R;
import com.velnemex.order_jf.info.InfoMallAddress;
import com.velnemex.base.tools.ToolsToast;
import com.velnemex.tools.SkipResult;

import java.util.HashMap;
import java.util.Map;

/**
 * 编辑地址
 */
public class AddressEditActivity_jf extends BaseActivity {

    private TextView textTitle;
    private EditText editName;
    private EditText editPhone;
    private EditText editAddress;
    private EditText editIDCard; //身份证
    private TextView textCity;
    private View layoutDefault;
    private TextView textSave;
    private RadioButton radioDefault;
    /**
     * Null means add mode. This one value decides the title, whether fields are prefilled, and
     * which endpoint isAddressAdd calls.
     */
    private InfoMallAddress.AddressListBean addressListBean;

    /**
     * These three IDs are taken from the bean in edit mode or from the region picker result. In
     * add mode they stay null until a region is picked.
     */
    private String provinceId;
    private String cityId;
    private String areaId;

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
        setContentView(R.layout.activity_address_edit_jf);

        CreateView();
    }

    /**
     * 点击保存按钮
     */
    private void isNext(){

        // Checks run in order and stop at the first failure, which shows a toast and puts an error
        // on the field. Trimming means a whitespace-only value fails the check, but the requests
        // send the untrimmed text.
        if (TextUtils.isEmpty(editName.getText().toString().trim())){
            ToolsToast.showLongToast("收货人姓名必须填写");
            editName.setError("收货人姓名必须填写");
            return;
        }
        if (TextUtils.isEmpty(editPhone.getText().toString().trim())){
            ToolsToast.showLongToast("收货人手机号必须填写");
            editPhone.setError("收货人手机号必须填写");
            return;
        }
        if (TextUtils.isEmpty(editAddress.getText().toString().trim())){
            ToolsToast.showLongToast("详细地址必须填写");
            editAddress.setError("详细地址必须填写");
            return;
        }

        // Fails only when all three region IDs are empty. For example, a province ID with empty
        // city and area IDs passes this check.
        if (TextUtils.isEmpty(provinceId) && TextUtils.isEmpty(cityId) && TextUtils.isEmpty(areaId)){
            ToolsToast.showLongToast("省市区填写不完整");
            return;
        }
        // The ID card is optional. When it is empty, saving goes ahead only if the user confirms
        // the dialog, and dismissing the dialog sends nothing.
        if (TextUtils.isEmpty(editIDCard.getText().toString().trim())){
            ToolsDialog.showDialog(this,"您并没有填写身份证信息，该地址不支持购买境外商品。确定继续？",null,new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    isAddressAdd();
                }
            });
        }else {
            isAddressAdd();
        }

    }

    private void isAddressAdd() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden through the name field's window token before the request starts.
        imm.hideSoftInputFromWindow(editName.getWindowToken(), 0);
        if (null == addressListBean) {
            addressAdd();
        } else {
            addressEdit();
        }
    }
    /**
     * 添加地址
     */
    private void addressAdd() {

        Map<String, String> map = new HashMap<>();
        map.put("token", (String)SPUtil.get("jftoken",""));
        map.put("username", editName.getText().toString());
        map.put("phone", editPhone.getText().toString());
        map.put("address", editAddress.getText().toString());
        map.put("idcard", editIDCard.getText().toString());
        // Concatenation turns a region ID that was never set into the string "null". Note that the
        // area ID is sent as "prefecture" and the city ID as "city".
        map.put("province", provinceId+"");
        map.put("prefecture", areaId+"");
        map.put("city", cityId+"");
        // Sends "1" when the default radio is checked and "2" otherwise.
        map.put("dft", radioDefault.isChecked() ? "1" : "2");
                String url = "https://shop-api.example/Api/address/add";
        new ToolsHttp(context, url)
                .setIsToken(false)
                .setMap(map)
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String data, String message) {
                        super.onJsonData(data, message);
                        ToolsToast.showLongToast("地址保存成功");
                        // SkipResult.SUCCESS is the result the list screen checks for request 9938
                        // before it reloads.
                        setResult(SkipResult.SUCCESS);
                        finish();
                    }
                });
    }
    /**
     * 修改地址
     */
    private void addressEdit() {

        Map<String, String> map = new HashMap<>();
        map.put("token", (String)SPUtil.get("jftoken",""));
        // Same fields as addressAdd, plus the existing address's ID under "usad_id".
        map.put("usad_id", addressListBean.getAddress_id());
        map.put("username", editName.getText().toString());
        map.put("phone", editPhone.getText().toString());
        map.put("address", editAddress.getText().toString());
        map.put("idcard", editIDCard.getText().toString());
        map.put("province", provinceId+"");
        map.put("prefecture", areaId+"");
        map.put("city", cityId+"");
        map.put("dft", radioDefault.isChecked() ? "1" : "2");
                String url ="https://shop-api.example/Api/address/edit";
        new ToolsHttp(context, url)
                .setIsToken(false)
                .setMap(map)
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String data, String message) {
                        super.onJsonData(data, message);

                        ToolsToast.showLongToast("地址保存成功");
                        setResult(SkipResult.SUCCESS);
                        finish();
                    }
                });
    }

    private void CreateView() {

        // Null when no extra was passed, which puts the form in add mode.
        addressListBean = getIntent().getParcelableExtra("addressListBean");

        textTitle = (TextView) findViewById(R.id.text_title);
        editName = (EditText) findViewById(R.id.edit_username);
        editPhone = (EditText) findViewById(R.id.edit_phone);
        editAddress = (EditText) findViewById(R.id.edit_address);
        editIDCard = (EditText) findViewById(R.id.edit_idcard);
        textCity = (TextView) findViewById(R.id.text_city);
        textSave = (TextView) findViewById(R.id.text_save);

        layoutDefault = findViewById(R.id.layout_set_default);
        radioDefault = (RadioButton) findViewById(R.id.radio_set_default);
        // Tapping anywhere on the row flips the radio button, so it acts as an on/off switch
        // rather than a one-way radio.
        layoutDefault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                radioDefault.setChecked(!radioDefault.isChecked());
            }
        });

        textCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 9939 is matched in onActivityResult, which stores the picked
                // region.
                startActivityForResult(new Intent(AddressEditActivity_jf.this,
                        WannooRegionActivity.class), 9939);
            }
        });

        textSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isNext();
            }
        });

        textTitle.setText(null == addressListBean ? "新增地址" : "编辑地址");

        if (null != addressListBean) {
            editName.setText(addressListBean.getName());
            editIDCard.setText(addressListBean.getZip());
            editPhone.setText(addressListBean.getMobile());
            editAddress.setText(addressListBean.getAddress());
            // The province, city, and area names are joined with no separator.
            textCity.setText(
                    addressListBean.getProvince() +
                            addressListBean.getCity() +
                            addressListBean.getArea()
            );

            // The existing IDs are kept, so saving without opening the picker sends the address's
            // current region.
            provinceId = addressListBean.getProvince_id();
            cityId     = addressListBean.getCity_id();
            areaId     = addressListBean.getArea_id();

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The intent data is read only on a SkipResult.SUCCESS result. Cancelling the picker keeps
        // the earlier region text and IDs.
        if (9939 == requestCode && SkipResult.SUCCESS == resultCode) { //地区
            ExtraRegion extra = data.getParcelableExtra("wannooData");
            textCity.setText(extra.getProvinceName() + extra.getCityName() + extra.getAreaName());
            provinceId = extra.getProvinceId();
            areaId = extra.getAreaId();
            cityId = extra.getCityId();
        }
    }
}
