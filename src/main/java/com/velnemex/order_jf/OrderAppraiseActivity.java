/*
 * Lets the user rate an order's shop on three scales and attach comments and pictures to each
 * goods item, then submits everything as JSON. The goods list comes from the intent and feeds
 * AdapterOrderAppraise. The adapter's callbacks start a picture upload, remove pictures, or store
 * star ratings in the shared PutOrderAppraise. A picked picture returns through onActivityResult
 * and goes to the row saved in imagePosition, so only one pick can be pending at a time. On
 * submit, the ratings, the anonymity flag and the adapter's comments go to the server in one
 * request.
 */
package com.velnemex.order_jf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.tools.ToolsDialog;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.repayment.http.ToolsHttpCallback;
import com.velnemex.all.wannoo.sputil.SPUtil;
import com.velnemex.activity.BaseActivity;
import com.velnemex.base.tools.ToolsKeyboard;
import com.velnemex.micromall.R;
import com.velnemex.order_jf.adapter.AdapterOrderAppraise;
import com.velnemex.order_jf.adapter.OnOrderAppraiseClickListener;
import com.velnemex.order_jf.info.PutOrderAppraise;
import com.velnemex.order_jf.info.PutOrderAppraiseGoods;
import com.velnemex.user.upload.InfoUpload;
import com.velnemex.user.upload.WannooUploadHelper;
import com.velnemex.base.tools.ToolsToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 订单->评价
 */

public class OrderAppraiseActivity extends BaseActivity {

    /**
     * Kept as a field so the anonymous listeners can pass the activity to WannooUploadHelper.
     */
    private AppCompatActivity thisActivity = this;
    private AdapterOrderAppraise mAdapter;

    /**
     * Collects ratings as the user taps stars. Comments are added to it only at submit time.
     */
    private PutOrderAppraise put = new PutOrderAppraise();
    private String orderId;

    /**
     * Set when an add callback fires and read in onActivityResult. It holds the goods position, so
     * the returned image goes to that goods row.
     */
    private int imagePosition;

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
        setContentView(R.layout.wannoo_activity_order_appraise);

        // initView must run before initData, because initData hands the goods list to mAdapter,
        // which initView creates.
        initView();
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        orderId = intent.getStringExtra("orderId");
        if (TextUtils.isEmpty(orderId)) {
            // Returns before the adapter gets any data.
            showDataErrorMustFinish();
            return;
        }

        //商品
        ArrayList dataList = intent.getParcelableArrayListExtra("wannooData");
        // The untyped list goes straight to the adapter, so its element type is whatever the
        // caller stored under this key.
        mAdapter.setData(dataList);
    }

    private void initView() {
        setTitleText("评价");

        RecyclerView recycler = ((RecyclerView) findViewById(R.id.wannoo_order_appraise_recycler));
        recycler.setLayoutManager(new LinearLayoutManager(context));
        recycler.setAdapter(mAdapter = new AdapterOrderAppraise(new OnOrderAppraiseClickListener() {

            @Override
            public void add(int goodsPosition, int imagePosition) {
                // Only the goods position is kept, because onActivityResult passes the result to
                // setImage by goods position alone.
                OrderAppraiseActivity.this.imagePosition = goodsPosition;
                WannooUploadHelper.toUpload(thisActivity);
            }

            @Override
            public void remove(int goodsPosition, int imagePosition) {
                mAdapter.removeImage(goodsPosition, imagePosition);
            }

            @Override
            public void rating(int ratingType, int position) {
                // Types 0, 1 and 2 set the description, logistics and service stars. Any other
                // type is ignored. For example, rating(1, 4) stores 4 as the logistics score.
                switch (ratingType) {
                    case 0://描述
                        put.setDescribe_star(position);
                        break;
                    case 1://物流
                        put.setLogistics_star(position);
                        break;
                    case 2://服务
                        put.setService_star(position);
                        break;
                }
            }
        }));

        final CheckBox mChcek = (CheckBox) findViewById(R.id.wannoo_order_appraise_anonymity);
        findViewById(R.id.wannoo_order_appraise_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submission stops here until isNoGraded reports that the shop has been rated.
                if (put.isNoGraded()) {
                    ToolsToast.showToast("请对店铺进行评分");
                    return;
                }

                put.setIsanonymous(mChcek.isChecked());
                ArrayList<PutOrderAppraiseGoods> appraiseList = mAdapter.getAppraise();
                for (PutOrderAppraiseGoods goods : appraiseList) {
                    goods.getImgs();
                }
                // The comment list is read fresh from the adapter on each click, so edits made
                // after a failed attempt are still sent.
                put.setComments(appraiseList);

                String jsonString = new Gson().toJson(put);
                Log.e("wannoo", "上传数据" + jsonString);
                if (TextUtils.isEmpty(jsonString)) {
                    ToolsToast.showToast("评价内容出错！请返回重试");
                }

                Map<String, String> map = new HashMap<>();
                // The token is read from stored preferences under jftoken, with an empty string as
                // the default, and is sent as a form field.
                map.put("token", (String) SPUtil.get("jftoken", ""));
                map.put("order_id", orderId);
                // The whole appraisal, ratings and anonymity flag included, is sent as one JSON
                // string in comment_list.
                map.put("comment_list", jsonString);

                new ToolsHttp(OrderAppraiseActivity.this, "https://jf.mall.example/Api/order/comment")
                        .setMap(map)
                        .setIsToken(false)
                        .start(new ToolsHttpCallback() {
                            @Override
                            public void onJsonData(String encrypt, String msg) {
                                super.onJsonData(encrypt, msg);
                                // The screen closes only when the user dismisses the success
                                // dialog.
                                ToolsDialog.showHintDialog(context, "订单评价成功！", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        finish();
                                    }
                                });
                            }
                        });
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a non-null upload result is attached; any other result leaves the adapter
        // unchanged.
        InfoUpload upload = WannooUploadHelper.getUploadData(requestCode, resultCode, data);
        if (upload != null)
            mAdapter.setImage(imagePosition, upload);
    }

    @Override
    public void btnFinish(View v) {
        //关闭键盘
        new ToolsKeyboard(this).hideKeyboard();
        // The keyboard is hidden first, and then the base class handles the finish.
        super.btnFinish(v);
    }
}
