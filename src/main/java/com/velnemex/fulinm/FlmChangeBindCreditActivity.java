/*
 * Form for switching the settlement card: the user types a card number and reserved phone, and
 * picks province, city, bank and branch on separate screens started for a result. onActivityResult
 * routes each returned "wannooData" object by request code (190 bank, 191 branch, 192 province,
 * 193 city) into a setter. The setters clear whatever depends on the changed choice: a new
 * province clears the city, and a new city or bank clears the branch. onCommit checks every field
 * and posts them to the card-change endpoint. In the response callback it shows the message, sets
 * SkipResult.SUCCESS and closes.
 */
package com.velnemex.fulinm;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velnemex.all.wannoo.Tools;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.repayment.http.ToolsHttpCallback;
import com.velnemex.activity.BaseActivity;
import com.velnemex.base.tools.ToolsText;
import com.velnemex.fulinm.info.InfoBank;
import com.velnemex.fulinm.info.InfoBranch;
import com.velnemex.micromall.R;
import com.velnemex.user.WannooLoginHelper;
import com.velnemex.base.tools.ToolsToast;
import com.velnemex.tools.SkipResult;
import com.galsara.sdk.bean.City;
import com.galsara.sdk.bean.Province;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class FlmChangeBindCreditActivity extends BaseActivity {

    /**
     * Alias for this, used as the Context for intents and the request so the anonymous callback
     * needs no qualified this.
     */
    private FlmChangeBindCreditActivity thisActivity = this;

    private EditText mEditCard;
    private TextView mTextBank;
    private TextView mTextCity;
    private TextView mTextProvince;
    private TextView mTextBranch;
    private TextView mBtn;
    private EditText mEditPhone;

    private InfoBank infoBank;// 选择的 开户银行
    private InfoBranch infoBranch;// 选择的 开户支行
    private Province mProvince;//准备提交的 卡所在的省份
    private City mCity;//准备提交的 卡所在的城市

    @Override
    protected void onResume() {
        super.onResume();
        Tools.uMengOnResume(context);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Tools.uMengOnPause(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flm_bind_credit);

        setTitleText("换绑结算卡");
        initView();
    }


    /**
     * Branch lookup needs province, city and bank ids, so each is checked in that order and the
     * first missing one is reported. The ids go into the extras that FlmBranchListActivity reads.
     */
    public void onBranchList(View view) {
        if (mProvince == null) {
            ToolsToast.showToast("请先选择省份");
            return;
        }
        if (mCity == null) {
            ToolsToast.showToast("请先选择城市");
            return;
        }
        if (infoBank == null) {
            ToolsToast.showToast("请先选择开户银行");
            return;
        }
        Intent intent = new Intent(thisActivity, FlmBranchListActivity.class);
        intent.putExtra("cityid", mCity.getId());
        intent.putExtra("provinceid", mProvince.getId());
        intent.putExtra("dataBankID", infoBank.getBankId());

        // 191 is the code onActivityResult maps back to setBranch.
        startActivityForResult(intent, 191);
    }

    public void onBankList(View view) {
        Intent intent = new Intent(thisActivity, FlmBankListActivity.class);

        // 190 routes the returned object to setBank.
        startActivityForResult(intent, 190);
    }

    /**
     * City choices depend on the province, whose id is passed as "pcode"; the result comes back
     * under 193.
     */
    public void onCityList(View view) {
        if (mProvince == null) {
            ToolsToast.showToast("请先选择省份");
            return;
        }
        Intent intent = new Intent(thisActivity, FlmSDKCityActivity.class);// 绑定
        intent.putExtra("pcode", mProvince.getId());
        startActivityForResult(intent, 193);
    }

    public void onProvinceList(View view) {
        Intent intent = new Intent(thisActivity, FlmSDKProvinceActivity.class);// 绑定
        // 192 routes the returned object to setProvince.
        startActivityForResult(intent, 192);
    }


    //点击提交
    public void onCommit(View view) {
        // Card number and phone are checked before the picked values, so a blank field is reported
        // before any missing selection.
        String cardNum = ToolsText.getEditString(mEditCard, "请正确填写银行卡号");
        if (TextUtils.isEmpty(cardNum)) {
            return;
        }
        String phone = ToolsText.getEditString(mEditPhone, "请添加预留手机号");
        if (TextUtils.isEmpty(phone)) {
            return;
        }
        if (isCant2Bind()) {//判断是否 全部 选择完毕了
            return;
        }

        // The branch supplies two values, its name as "branch" and its id as "bank_number", while
        // "bank_id" comes from the separately picked bank.
        Map<String, String> map = new HashMap<>();
        map.put("acc_no", cardNum);//银行卡号
        map.put("bank_id", infoBank.getBankId());//开户银行编号
        map.put("branch", infoBranch.getBankName());   //开户支行名称
        map.put("bank_number", infoBranch.getBankId());//开户支行编号
        map.put("province_id", mProvince.getId());//省份编号
        map.put("city_id", mCity.getId());//城市编号
        map.put("bank_phone", phone);//预留手机

        new ToolsHttp(thisActivity, "https://app.mall.example/index.php/rrg/flm/cardchange")
                .setMap(map)
                .startFlm(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String json, String msg) {
                        // The server's message is shown, then SUCCESS is returned to the caller
                        // before this screen closes.
                        super.onJsonData(json, msg);
                        ToolsToast.showToast(msg);
                        setResult(SkipResult.SUCCESS);
                        finish();
                    }
                });
    }

    /**
     * 初始化 UI
     */
    private void initView() {
        mEditCard = (EditText) findViewById(R.id.wannoo_mine_account_card);
        mTextBank = (TextView) findViewById(R.id.wannoo_mine_account_bank);
        mTextCity = (TextView) findViewById(R.id.wannoo_mine_account_city);
        mTextProvince = (TextView) findViewById(R.id.wannoo_mine_account_provinces);
        mTextBranch = (TextView) findViewById(R.id.wannoo_mine_account_branch);
        mBtn = (TextView) findViewById(R.id.wannoo_mine_account_btn);
        mBtn.setText("提交");

        mEditPhone = (EditText) findViewById(R.id.wannoo_mine_account_phone);
        // The phone row is made visible here, so the shared layout shows the reserved-phone field
        // on this screen.
        View lnPhone = findViewById(R.id.ln_phone);
        lnPhone.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A login result is matched first and does nothing more. Only a SUCCESS result with data
        // is parsed, so a cancelled picker leaves the current choice unchanged.
        if (WannooLoginHelper.isLoginSuccess(requestCode, resultCode)) {

        } else if (SkipResult.isSuccess(resultCode) && null != data) {

            if (190 == requestCode) {// 选择开户银行
                Serializable serializable = data.getSerializableExtra("wannooData");
                // Each cast assumes the picker put the type matching its request code under
                // "wannooData".
                InfoBank bank = (InfoBank) serializable;
                setBank(bank);
            } else if (191 == requestCode) {//开户 支行列表 传递过来的参数
                Serializable serializable = data.getSerializableExtra("wannooData");
                InfoBranch ibranch = (InfoBranch) serializable;
                setBranch(ibranch);

            } else if (192 == requestCode) {//开户 省份列表 传递过来的参数
                Serializable serializable = data.getSerializableExtra("wannooData");
                Province branch = (Province) serializable;
                setProvince(branch);
            } else if (193 == requestCode) {//开户 城市列表 传递过来的参数
                Serializable serializable = data.getSerializableExtra("wannooData");
                City branch = (City) serializable;
                setCity(branch);
            }

        }
    }

    /**
     * Accepts null, in which case the text becomes empty. Either way the branch is cleared,
     * because branches are looked up per city.
     */
    private void setCity(City branch) {
        mCity = branch;
        String string = mCity != null ? mCity.getName() : "";
        mTextCity.setText(string);
        setBranch(null);
    }

    /**
     * Changing province clears the city, and through setCity the branch too. For example, picking
     * a new province after a full selection leaves only the bank set.
     */
    private void setProvince(Province branch) {
        mProvince = branch;
        mTextProvince.setText(branch.getName());
        setCity(null);
    }

    /**
     * A new bank also clears the branch, since the branch list is queried per bank.
     */
    private void setBank(InfoBank branch) {
        infoBank = branch;
        String string = infoBank != null ? infoBank.getBankName() : "";
        mTextBank.setText(string);
        setBranch(null);
    }

    private void setBranch(InfoBranch ibranch) {
        infoBranch = ibranch;
        String string = infoBranch != null ? infoBranch.getBankName() : "";
        mTextBranch.setText(string);
    }

    /**
     * 是否不可以做绑定操作
     *
     * @return true 不可以绑定
     */
    private boolean isCant2Bind() {
        // Checked in the order bank, branch, province, city; the first null shows its toast and
        // blocks the commit.
        if (infoBank == null) {
            ToolsToast.showToast("请选择开户银行");
            return true;
        }
        if (infoBranch == null) {
            ToolsToast.showToast("请选择开户支行");
            return true;
        }
        if (mProvince == null) {
            ToolsToast.showToast("请选择开户省份");
            return true;
        }
        if (mCity == null) {
            ToolsToast.showToast("请选择开户城市");
            return true;
        }
        return false;
    }
}
