/*
 * Collects a POS device application. On start it loads the application page data into
 * mInfoPosApply: the banner, a prefilled name and phone, the button label, confirmation tips and
 * payment methods. Tapping the address row opens WannooRegionActivity (request 9939) and stores
 * the names and ids that come back. Confirm first shows the server tips in a dialog, then
 * validates the form and opens FlmPayDialog (request 0x133). When that returns 0x20B, this screen
 * passes the same code to its own caller and closes.
 */
package com.velnemex.fulinm;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.socks.library.KLog;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.repayment.http.ToolsHttpCallback;
import com.velnemex.tools.ToolsImage;
import com.velnemex.activity.BaseActivity;
import com.velnemex.fulinm.info.InfoPosApply;
import com.velnemex.info.extra.ExtraRegion;
import com.velnemex.micromall.R;
import com.velnemex.tools.ToolsDialog;
import com.velnemex.base.tools.ToolsToast;
import com.velnemex.order_jf.address.WannooRegionActivity;
import com.velnemex.tools.SkipResult;

import java.io.Serializable;

public class FlmPosApplyActivity extends BaseActivity {

    private EditText mEditName;
    private EditText mEditPhone;
    private TextView mTvAddress;
    private EditText mEditAddressDetail;
    private Button mBtnConfirm;

    private String provinceId;
    /**
     * Besides being stored, cityId is what confirm() checks to tell whether a region has been
     * picked.
     */
    private String cityId;
    private String areaId;
    /**
     * Lets the anonymous listeners pass this activity as the context for dialogs and intents.
     */
    private FlmPosApplyActivity mActivity;
    private InfoPosApply mInfoPosApply;
    private String mProvinceName;
    private String mCityName;
    /**
     * The region display names; these, not the ids, are sent to FlmPayDialog.
     */
    private String mAreaName;
    private ImageView mImgBg;
    private LinearLayout mLn_success;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flm_pos_apply);
        mActivity = this;
        setTitleText("POS申领");
        initView();
        initData();
    }

    private void initData() {
        new ToolsHttp(context, "http://app.mall.example/index.php/rrg/flm/applymach")
                .startFlm(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String jsonData, String originData) {
                        super.onJsonData(jsonData, originData);
                        Gson gson = new Gson();
                        mInfoPosApply = gson.fromJson(jsonData, InfoPosApply.class);
                        // setViewData ignores a null parse result, but mInfoPosApply is still
                        // replaced, so the confirm button then does nothing.
                        setViewData(mInfoPosApply);
                    }
                });
    }

    private void setViewData(InfoPosApply infoPosApply) {
        if (infoPosApply == null) {
            return;
        }

        // Fields the server provides overwrite the form, so the user edits from the prefilled name
        // and phone.
        ToolsImage.loader(context, infoPosApply.getBanner(), mImgBg);

        mEditName.setText(infoPosApply.getUsername());
        mEditPhone.setText(infoPosApply.getUserphone());
        mBtnConfirm.setText(infoPosApply.getBtnword());

    }

    private void initView() {
        mImgBg = findViewById(R.id.img_bg);
        mEditName = findViewById(R.id.edit_name);
        mEditPhone = findViewById(R.id.edit_phone);
        mTvAddress = findViewById(R.id.tv_address);
        mEditAddressDetail = findViewById(R.id.edit_address_detail);
        mBtnConfirm = findViewById(R.id.btn_confirm);

        mLn_success = findViewById(R.id.ln_success);
        // Stays hidden until a successful payment returns.
        mLn_success.setVisibility(View.GONE);

        mBtnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button does nothing until the page data has loaded with non-empty tips,
                // because that text is the confirmation message.
                if (mInfoPosApply == null || TextUtils.isEmpty(mInfoPosApply.getTips())) {
                    return;
                }
                DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        confirm();

                    }
                };
                // Form validation runs only after the user accepts this dialog, so even an
                // incomplete form shows the tips first.
                ToolsDialog.showSureDialogCancelableTrue(mActivity, mInfoPosApply.getTips(), onClickListener);
            }
        });

        mTvAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(mActivity, WannooRegionActivity.class), 9939);
            }
        });
    }

    private void confirm() {
        String name = mEditName.getText().toString().trim();
        String phone = mEditPhone.getText().toString().trim();
        String addressDetail = mEditAddressDetail.getText().toString().trim();

        // Checks run in order and stop at the first gap: name, phone, region, then detail address.
        // The region check uses cityId, which only a successful region pick sets.
        if (TextUtils.isEmpty(name)) {
            ToolsToast.showToast("请填写收货人姓名");
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            ToolsToast.showToast("请填写收货人手机号码");
            return;
        }
        if (TextUtils.isEmpty(cityId)) {
            ToolsToast.showToast("请选择银行所属城市");
            return;
        }
        if (TextUtils.isEmpty(addressDetail)) {
            ToolsToast.showToast("请填写详细地址");
            return;
        }

        Intent intent = new Intent(FlmPosApplyActivity.this, FlmPayDialog.class);
        // The server's payment list is passed as a Serializable; FlmPayDialog reads it back with
        // getSerializableExtra.
        intent.putExtra("pay_way", (Serializable) mInfoPosApply.getPay_way());
        intent.putExtra("name", name);
        intent.putExtra("phone", phone);
        intent.putExtra("province", mProvinceName);
        intent.putExtra("city", mCityName);
        intent.putExtra("prefecture", mAreaName);
        intent.putExtra("addressDetail", addressDetail);
        // The result comes back on 0x133 and is handled in onActivityResult.
        startActivityForResult(intent, 0x133);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        KLog.e("requestCode==" + requestCode + "000resultCode==" + resultCode);

        // A region pick needs both the request code and SkipResult.SUCCESS; the intent's
        // "wannooData" extra then carries an ExtraRegion. Example: province, city and area names
        // are joined with no separator to make the label.
        if (9939 == requestCode && SkipResult.SUCCESS == resultCode) {
            ExtraRegion extraRegion = data.getParcelableExtra("wannooData");
            mTvAddress.setText(extraRegion.getProvinceName() + extraRegion.getCityName() + extraRegion.getAreaName());
            mProvinceName = extraRegion.getProvinceName();
            mCityName = extraRegion.getCityName();
            mAreaName = extraRegion.getAreaName();

            provinceId = extraRegion.getProvinceId();
            cityId = extraRegion.getCityId();
            areaId = extraRegion.getAreaId();
        } else if (0x133 == requestCode && 0x20B == resultCode) {
            // The success panel is made visible, then 0x20B is passed up so this screen's caller
            // also learns the payment finished.
            mLn_success.setVisibility(View.VISIBLE);
            setResult(0x20B);
            finish();
        }

    }
}
