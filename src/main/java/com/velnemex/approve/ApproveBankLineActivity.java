/*
 * Lets the user pick a bank branch for a given bank and city by keyword search and returns the
 * chosen branch to the caller. On creation it needs non-zero bankId and cityId extras; without
 * them it shows a dialog that closes the screen. Otherwise it builds the list and opens the shared
 * search screen right away. The keyword from that screen is written into the title field and
 * triggers initData, which fills the adapter. Tapping a row returns its id and name with result
 * code 23.
 */
package com.velnemex.approve;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnemex.adapter.AdapterApproveBankLine;
import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.tools.ToolsDialog;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.repayment.http.ToolsHttpCallback;
import com.velnemex.info.InfoApproveBankLine;
import com.velnemex.micromall.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 支行搜索
 */

public class ApproveBankLineActivity extends BaseActivity {
    private Context context;

    private TextView searchText;
    private View mError;

    /**
     * Both come from the Intent with 0 as the default, so 0 means missing and stops the screen in
     * onCreate.
     */
    private int bankId, cityId;

    private AdapterApproveBankLine mAdapter;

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

        setContentView(R.layout.activity_approve_bank_line);

        context = this;

        Intent mIntent = getIntent();
        bankId = mIntent.getIntExtra("bankId", 0);
        cityId = mIntent.getIntExtra("cityId", 0);
        if (0 != bankId && 0 != cityId) {
            initView();
            // Opens the search screen immediately, so the first list load waits until a keyword
            // comes back in onActivityResult.
            toSearch();
        } else {
            ToolsDialog.showHintDialog(context, "您选择的银行或开户城市有问题！请返回重试", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
        }
    }

    private void initData() {
        // Reads the keyword from the title field that onActivityResult filled, so the request
        // always uses the last keyword that was accepted.
        String searchKey = searchText.getText().toString().trim();
        HashMap<String, String> map = new HashMap<>();
        map.put("bank_id", "" + bankId);
        map.put("cityid", "" + cityId);
        map.put("keyword", searchKey);
        new ToolsHttp(context, "https://app.shop.example/index.php/rrg/user/getBankNumber")
                .setMap(map)
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String json, String message) {
                        try {
                            // The response is parsed with Gson as a JSON array of branch records.
                            ArrayList<InfoApproveBankLine> list = new Gson().fromJson(json, new TypeToken<ArrayList<InfoApproveBankLine>>(){}.getType());
                            mAdapter.setData(list);
                            // An empty result shows the error view in place of the list, and a
                            // non-empty one hides it.
                            mError.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                        }catch (Exception e){
                            onJsonError(e);
                        }
                    }
                });
    }

    private void initView() {
        searchText = (TextView) findViewById(R.id.title_search_text);
        searchText.setHint("点击搜索分行");

        findViewById(R.id.title_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toSearch();
            }
        });

        mError = findViewById(R.id.error);

        RecyclerView mRecycler = findViewById(R.id.recycler);
        mRecycler.setLayoutManager(new LinearLayoutManager(context));

        mAdapter = new AdapterApproveBankLine();
        mAdapter.setOnItemClickListener(new AdapterApproveBankLine.OnItemClickListener() {
            @Override
            public void onItemClick(String id, String name) {
                Intent intent = new Intent();
                intent.putExtra("id", id);
                intent.putExtra("name", name);
                // Code 23 is the success result; the caller reads the id and name extras from this
                // Intent.
                setResult(23, intent);
                finish();
            }
        });
        mRecycler.setAdapter(mAdapter);
    }

    private void toSearch() {
        // The current keyword is passed back in, so the search screen can start from the previous
        // search text.
        Tools.toSearchActivity(context,"搜索支行名称（如：厦门）",searchText.getText().toString().trim());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Tools decodes the search screen's reply; an empty or missing keyword leaves both the
        // field and the list as they were.
        String searchKey = Tools.searchActivityResult(requestCode, resultCode, data);
        if(!TextUtils.isEmpty(searchKey)){
            searchText.setText(searchKey);
            initData();
        }
    }
}
