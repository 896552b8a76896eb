/*
 * Asks the payment SDK for its bank list, turns the JSON text it returns into InfoBank objects and
 * shows their names; a tap sends the bank back and closes the screen. initView must run before
 * initData because the SDK callback writes into mAdapterBank.
 */
package com.velnemex.fulinm;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galsara.sdk.PaySDK;
import com.galsara.sdk.excute.SdkQueryBank;
import com.galsara.sdk.excute.TAG;
import com.galsara.sdk.excute.respose.KeyQueryBank;
import com.velnemex.activity.BaseActivity;
import com.velnemex.fulinm.info.InfoBank;
import com.velnemex.fulinm.listener.IExcuteListener;
import com.velnemex.micromall.R;
import com.velnemex.order_jf.adapter.AdapterTextClick;
import com.velnemex.tools.SkipResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the banks that the payment SDK knows; the tapped bank goes back to the caller as the
 * "wannooData" extra with result 523.
 */
public class FlmBankListActivity extends BaseActivity {

    /**
     * Created in initView and filled once by the SDK callback.
     */
    private AdapterTextClick<InfoBank> mAdapterBank;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flm_branch_list);
        setTitleText("选择开户银行");
        initView();
        initData();
    }

    private void initData() {
        PaySDK.net(SdkQueryBank.class)
                .excute(this, new IExcuteListener<KeyQueryBank>() {
                    @Override
                    public void onNext(TAG tag, KeyQueryBank entity) {
                        try {
                            // entity.list() is JSON array text; each element must carry bankId and
                            // bankName.
                            JSONArray entityList = new JSONArray(entity.list());
                            List<InfoBank> banks = new ArrayList<>();
                            for (int i = 0; i < entityList.length(); i++) {
                                JSONObject jsonObject = entityList.getJSONObject(i);
                                InfoBank bank = new InfoBank();
                                // getString throws when a key is missing, and the catch then drops
                                // the whole list: the adapter keeps its old data and only a stack
                                // trace is printed.
                                bank.setBankId(jsonObject.getString("bankId"));
                                bank.setBankName(jsonObject.getString("bankName"));
                                banks.add(bank);
                            }
                            // Hands the complete list over at once, after every element parsed.
                            mAdapterBank.setData(banks);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void initView() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapterBank = new AdapterTextClick<>(new AdapterTextClick.OnTextItemListener<InfoBank>() {
            @Override
            public void setText(TextView textView, InfoBank bank) {
                textView.setText(bank.getBankName());
            }

            @Override
            public void click(View v, int position, InfoBank bank) {
                // The caller reads the result code and the wannooData extra; putting InfoBank
                // there requires it to be a type an Intent extra can carry.
                setResult(SkipResult.SUCCESS, new Intent().putExtra("wannooData", bank));
                // Closes at once, so a single tap ends the choice.
                finish();
            }
        });
        recyclerView.setAdapter(mAdapterBank);
    }
}
