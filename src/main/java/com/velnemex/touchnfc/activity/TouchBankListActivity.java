/*
 * Shows a server-supplied list of banks and returns the one the user taps to whichever activity
 * started it. onCreate builds the RecyclerView and its adapter first, then requests the list. The
 * callback parses the response's "list" field into InfoBasePlaceSign items and hands them to the
 * adapter. A tap puts the item's code under "dataBankID" and its name under "dataBank", sets the
 * SkipResult.SUCCESS result and finishes, so the caller must start this screen for a result and
 * read those keys.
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
import com.velnemex.tools.SkipResult;
import com.velnemex.touchnfc.adapter.AdapterTextClick;
import com.velnemex.touchnfc.info.sign.InfoBasePlaceSign;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TouchBankListActivity extends BaseActivity {

    /**
     * Created in initView and filled by the request callback, so it must exist before the response
     * arrives.
     */
    private AdapterTextClick<InfoBasePlaceSign> mListBeanAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_touch_bank_list);

        setTitleText("银行列表");

        // initView must run before initData because the request callback writes into
        // mListBeanAdapter; in the other order the callback could meet a null adapter.
        initView();
        initData();
    }

    private void initData() {
        String url = "http://nfc-api.example:8080/api/Base/Place";
        HashMap<String, String> map = new HashMap<>();
        // Only the "type" parameter is sent here, while the branch list uses the same endpoint
        // with a different type plus bank and place codes.
        map.put("type", "6");

        new ToolsHttp(context, url).setMap(map).startTouch(new ToolsHttpCallbackTouch() {
            @Override
            public void onJsonData(String data, String msg) {
                super.onJsonData(data, msg);
                //把请求结果数据转化成bean
                try {
                    JSONObject jsonObj = new JSONObject(data);
                    // optString yields an empty string, not null, when the "list" key is absent.
                    String list = jsonObj.optString("list");
                    // The anonymous TypeToken subclass keeps the generic element type, so Gson
                    // builds InfoBasePlaceSign objects rather than generic maps.
                    List<InfoBasePlaceSign> dataList = new Gson().fromJson(list,
                            new TypeToken<ArrayList<InfoBasePlaceSign>>() {
                            }.getType());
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
                // Appending "" turns a null name into the text "null" instead of passing null to
                // setText.
                textView.setText(infoBankListBean.getName() + "");
            }

            @Override
            public void click(View v, int position, InfoBasePlaceSign infoBankListBean) {
                Intent intent = new Intent();
                // These extra keys are the ones TouchChangeBindCardActivity reads back for its
                // request code 111.
                intent.putExtra("dataBankID", infoBankListBean.getCode());
                intent.putExtra("dataBank", infoBankListBean.getName());
                setResult(SkipResult.SUCCESS, intent);
                finish();
            }

        });
        recyclerview.setAdapter(mListBeanAdapter);

    }
}
