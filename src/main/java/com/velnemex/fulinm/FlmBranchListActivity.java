/*
 * Lists the bank branches for a given province, city and bank, and returns the one the user taps.
 * onCreate reads the three ids from the extras "provinceid", "cityid" and "dataBankID" and builds
 * the list and adapter. It then asks the payment SDK for branches. The adapter must exist before
 * the query, because the response callback hands the parsed list to it. Tapping a row puts the
 * chosen InfoBranch into the result under "wannooData" and closes the screen.
 */
package com.velnemex.fulinm;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velnemex.activity.BaseActivity;
import com.velnemex.fulinm.info.InfoBranch;
import com.velnemex.fulinm.listener.IExcuteListener;
import com.velnemex.micromall.R;
import com.velnemex.order_jf.adapter.AdapterTextClick;
import com.velnemex.tools.SkipResult;
import com.galsara.sdk.PaySDK;
import com.galsara.sdk.ShowUtils;
import com.galsara.sdk.excute.SdkQueryBranch;
import com.galsara.sdk.excute.TAG;
import com.galsara.sdk.excute.respose.KeyQueryBranch;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FlmBranchListActivity extends BaseActivity {

    /**
     * Built in initView and filled only from the branch query callback.
     */
    private AdapterTextClick<InfoBranch> mAdapterBranch;

    private String provinceId;
    private String cityId;
    private String bankId;
    /**
     * Reused across responses: each response clears it before adding, so a repeated response
     * replaces the rows rather than appending to them.
     */
    private List<InfoBranch> branchs = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flm_branch_list);
        provinceId = getIntent().getStringExtra("provinceid");
        cityId = getIntent().getStringExtra("cityid");
        bankId = getIntent().getStringExtra("dataBankID");
        setTitleText("选择支行");
        initView();
        // Runs after initView so mAdapterBranch is non-null by the time the callback uses it.
        initDataBrand();
    }

    private void initDataBrand() {
        // Each missing id stops the query with a toast and leaves the list empty. The checks run
        // province, city, bank, so only the first missing one is reported.
        if (TextUtils.isEmpty(provinceId)) {
            ShowUtils.showToast("请先选择银行省份！");
            return;
        }
        if (TextUtils.isEmpty(cityId)) {
            ShowUtils.showToast("请先选择银行城市！");
            return;
        }
        if (TextUtils.isEmpty(bankId)) {
            ShowUtils.showToast("请先选择开户银行！");
            return;
        }
        PaySDK.net(SdkQueryBranch.class)
                .province(provinceId)
                .city(cityId)
                .bankId(bankId)
                .excute(this, new IExcuteListener<KeyQueryBranch>() {


                    @Override
                    public void onNext(TAG tag, KeyQueryBranch entity) {
                        try {
                            branchs.clear();
                            String string = entity.list();
                            // entity.list() must be a JSON array string. Each element needs bankId
                            // and bankName, or getString throws and the catch ends parsing; the
                            // adapter is then not updated, even though branchs may already hold
                            // the rows read so far.
                            JSONArray entityList = new JSONArray(string);
                            int length = entityList.length();
                            for (int i = 0; i < length; i++) {
                                JSONObject jsonObject = entityList.getJSONObject(i);
                                InfoBranch infoBranch = new InfoBranch();
                                infoBranch.setBankId(jsonObject.getString("bankId"));
                                infoBranch.setBankName(jsonObject.getString("bankName"));
                                // bankIcon is optional; when it is absent, setBankIcon is simply
                                // not called for that row.
                                if (jsonObject.has("bankIcon")) {
                                    infoBranch.setBankIcon(jsonObject.getString("bankIcon"));
                                }
                                branchs.add(infoBranch);
                            }
                            mAdapterBranch.setData(branchs);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                });
    }

    private void initView() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapterBranch = new AdapterTextClick<>(new AdapterTextClick.OnTextItemListener<InfoBranch>() {
            @Override
            public void setText(TextView textView, InfoBranch branch) {
                textView.setText(branch.getBankName());
            }

            @Override
            public void click(View v, int position, InfoBranch entity) {
                Intent intent = new Intent();
                // The InfoBranch travels as an intent extra, and the caller reads it back with
                // getSerializableExtra under the same key.
                intent.putExtra("wannooData", entity);
                // The callers test this result code through SkipResult.isSuccess before
                // reading "wannooData".
                setResult(SkipResult.SUCCESS, intent);
                finish();
            }
        });
        recyclerView.setAdapter(mAdapterBranch);
    }


}
