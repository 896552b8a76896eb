/*
 * Lists the branches of one bank within one place and returns the chosen branch to the caller.
 * onCreate reads the bank code and city id from the "dataBankID" and "cityid" extras, and initData
 * then sends both with type "7". The response's "list" is parsed into InfoBasePlaceSign items, and
 * an empty list triggers a toast before the adapter is updated. Tapping a row returns the code as
 * "dataBranch" and the name as "branchName" with SkipResult.SUCCESS, then closes the screen.
 */
package com.velnemex.touchnfc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.all.wannoo.ToolsHttpCallbackTouch;
import com.velnemex.activity.BaseActivity;
import com.velnemex.micromall.R;
import com.velnemex.touchnfc.adapter.AdapterTextClick;
import com.velnemex.touchnfc.info.sign.InfoBasePlaceSign;
import com.velnemex.base.tools.ToolsToast;
import com.velnemex.tools.SkipResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TouchBranchListActivity extends BaseActivity {

    private AdapterTextClick<InfoBasePlaceSign> mListBeanAdapter;

    /**
     * Both ids are read once from the starting intent and stay null if the caller left the extra
     * out.
     */
    private String mBankId;
    private String mCityId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_touch_branch_list);

        mBankId = getIntent().getStringExtra("dataBankID");
        mCityId = getIntent().getStringExtra("cityid");
        setTitleText("支行列表");

        // The ids must be read and the adapter created before initData runs: the request uses the
        // ids, and its callback writes into the adapter.
        initView();
        initData();
    }

    private void initData() {
        String url = "http://nfc-api.example:8080/api/Base/Place";
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "7");
        // Concatenating with "" sends the text "null" for a missing id rather than putting a null
        // value in the map.
        map.put("bank_code", "" + mBankId);
        map.put("place_code", "" + mCityId);

        new ToolsHttp(context, url).setMap(map).startTouch(new ToolsHttpCallbackTouch() {
            @Override
            public void onJsonData(String data, String msg) {
                super.onJsonData(data, msg);
                //把请求结果数据转化成bean
                try {
                    JSONObject jsonObj = new JSONObject(data);
                    String list = jsonObj.optString("list");
                    List<InfoBasePlaceSign> dataList = new Gson().fromJson(list,
                            new TypeToken<ArrayList<InfoBasePlaceSign>>() {
                            }.getType());
                    // The null check separates a missing or unparsable list from a truly empty
                    // one. Only the empty case shows the "no branch data" toast, and both cases
                    // still reach setData.
                    if (dataList != null && dataList.size() == 0) {
                        ToolsToast.showToast(TouchBranchListActivity.this, "暂无支行数据");
                    }
                    mListBeanAdapter.setData(dataList);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    private void initView() {
        RecyclerView recyclerview = ((RecyclerView) findViewById(R.id.recyclerview));
        recyclerview.setLayoutManager(new LinearLayoutManager(this));

        mListBeanAdapter = new AdapterTextClick<>(new AdapterTextClick.OnTextItemListener<InfoBasePlaceSign>() {
            @Override
            public void setText(TextView textView, InfoBasePlaceSign infoBankListBean) {
                // No "" is appended here, unlike the bank list, so a null name reaches setText as
                // it is.
                textView.setText(infoBankListBean.getName());
            }

            @Override
            public void click(View v, int position, InfoBasePlaceSign infoBankListBean) {
                Intent intent = new Intent();
                // TouchChangeBindCardActivity reads these keys for request code 222 and sends the
                // code as union_pay_no and the name as subbranch.
                intent.putExtra("dataBranch", infoBankListBean.getCode());
                intent.putExtra("branchName", infoBankListBean.getName());
                setResult(SkipResult.SUCCESS, intent);
                finish();
            }
        });
        recyclerview.setAdapter(mListBeanAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only delegates to the superclass, since this screen starts no activity for a result.
        super.onActivityResult(requestCode, resultCode, data);
    }

}
