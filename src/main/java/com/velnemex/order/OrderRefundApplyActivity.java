/*
 * Lets a user file a refund or return for the order named by the "orderId" intent extra. On create
 * it restores any saved image state, binds views, then fetches the current refund form from the
 * server. The reply becomes selectable refund-type rows and, when present, goods-received rows,
 * and it pre-fills the reason, amount, description and image lists. mListImage (display URLs) and
 * mListImageId (server ids) are kept in step by index and mirrored into the adapter; imageIndex
 * records which slot an upload result fills. Submitting checks reason and amount, posts the form,
 * returns result 23 and finishes.
 */
package com.velnemex.order;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velnemex.adapter.AdapterOrderRefundApply;
import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.tools.ToolsDialog;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.repayment.http.ToolsHttpCallback;
import com.velnemex.base.tools.ToolsText;
import com.velnemex.all.wannoo.UploadActivity;
import com.velnemex.micromall.R;
import com.velnemex.base.tools.ToolsToast;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 申请退款/退货      rrg/refund/apply_for_refund
 */
public class OrderRefundApplyActivity extends BaseActivity {

    private Context context;

    private LinearLayout item0;
    private TextView textMoney;
    private EditText editReason;
    private EditText editMoney;
    /**
     * Stays null unless the server sends a non-empty refund_receive array; setSelect and btnSure
     * test it for null to tell whether the received-goods group is in use.
     */
    private LinearLayout item1;
    private EditText editMessage;
    private AdapterOrderRefundApply mAdapter;

    private String orderId;

    /**
     * 上传图片对应的数组下标
     * -1 表示添加  0,1,2... 表示修改对应的
     */
    private int imageIndex = -1;
    private ArrayList<String> mListImageId; //服务器存储的 id 列表
    private ArrayList<String> mListImage;   //本地显示缩略图的 URL 列表

    /**
     * Upper bound for the refund amount, kept as text for the amount watcher. It starts at "0"
     * until initData replaces it, so any positive amount typed before the fetch returns is clamped
     * to "0".
     */
    private String moneyLimit = "0";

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
        setContentView(R.layout.activity_order_refund_apply);
        context = this;
        orderId = getIntent().getStringExtra("orderId");
        // On a missing id only the dialog is shown; initView and initData never run, so every view
        // field stays null and the activity finishes when the dialog is tapped.
        if (TextUtils.isEmpty(orderId)) {
            ToolsDialog.showHintDialog(context, "传进来的订单ID有问题啊！请返回重试", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
        } else {
            // Restored before initView and initData so that initData finds non-null lists and
            // keeps them instead of reloading the server's images.
            if (null != savedInstanceState) {
                mListImageId = savedInstanceState.getStringArrayList("mListImageId");
                mListImage = savedInstanceState.getStringArrayList("mListImage");
                imageIndex = savedInstanceState.getInt("imageIndex");
            }
            initView();
            initData();
        }
    }

    private void initData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("order_id", orderId);

        ToolsHttp tools = new ToolsHttp(context, "https://app.shop.example/index.php/rrg/refund/apply_for_refund");
        tools.setMap(map);
        tools.start(new ToolsHttpCallback() {
            @Override
            public void onJsonData(String json, String message) {
                try {
                    JSONObject object = new JSONObject(json);
                    // Each refund_types entry becomes one row tagged with its int "value".
                    // setSelect and getItemSelected match rows by that tag. checked=1 preselects a
                    // row, and any visible value other than 1 hides it while leaving it in the
                    // layout.
                    JSONArray array0 = object.optJSONArray("refund_types");
                    if (null != array0) {
                        for (int i = 0, isize = array0.length(); i < isize; i++) {
                            JSONObject obj = (JSONObject) array0.get(i);
                            View view = getLayoutInflater().inflate(R.layout.list_order_refund_apply, null);
                            final int value = obj.optInt("value");
                            view.setTag(value);

                            TextView text0 = (TextView) view.findViewById(R.id.text0);
                            text0.setText(obj.optString("text"));

                            String note = obj.optString("note");
                            if (!TextUtils.isEmpty(note)) {
                                TextView text1 = (TextView) view.findViewById(R.id.text1);
                                text1.setText(note);
                            }

                            view.setSelected(1 == obj.optInt("checked"));
                            view.setVisibility(1 == obj.optInt("visible") ? View.VISIBLE : View.GONE);
                            view.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    setSelect(0, value);
                                }
                            });
                            item0.addView(view);
                        }
                    }

                    // Rows for the received-goods group are appended after item1's existing child
                    // 0, the label described in setSelect. item1 is looked up and shown only for a
                    // non-empty array.
                    array0 = object.optJSONArray("refund_receive");
                    if (null != array0 && 0 < array0.length()) {
                        item1 = (LinearLayout) findViewById(R.id.item1);
                        item1.setVisibility(View.VISIBLE);

                        for (int i = 0, isize = array0.length(); i < isize; i++) {
                            JSONObject obj = (JSONObject) array0.get(i);
                            View view = getLayoutInflater().inflate(R.layout.list_order_refund_apply, null);
                            final int value = obj.optInt("value");
                            view.setTag(value);

                            TextView text0 = (TextView) view.findViewById(R.id.text0);
                            text0.setText(obj.optString("text"));

                            String note = obj.optString("note");
                            if (!TextUtils.isEmpty(note)) {
                                TextView text1 = (TextView) view.findViewById(R.id.text1);
                                text1.setText(note);
                            }

                            view.setSelected(1 == obj.optInt("checked"));
                            view.setVisibility(1 == obj.optInt("visible") ? View.VISIBLE : View.GONE);
                            view.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    setSelect(1, value);
                                }
                            });
                            item1.addView(view);
                        }
                    }

                    editReason.setText(object.optString("refund_reason"));

                    // The limit must be set before the amount text below, because setText fires
                    // the amount watcher. Set in this order, refund_amount is clamped against the
                    // server limit rather than the initial "0".
                    moneyLimit = object.optString("refund_amount_limit");
                    textMoney.setText("最多" + moneyLimit);
                    editMoney.setText(object.optString("refund_amount"));

                    editMessage.setText(object.optString("refund_desc"));

                    // Only a fresh start fills the display list from the server; after recreation
                    // the restored list is pushed to the adapter as is.
                    if (null == mListImage) {
                        //本地显示缩略图的 URL 列表
                        mListImage = new ArrayList<>();
                        JSONArray array1 = object.optJSONArray("refund_show_images");
                        if (null != array1) {
                            for (int i = 0, isize = array1.length(); i < isize; i++) {
                                mListImage.add(array1.getString(i));
                            }
                            //显示缩略图列表使用
                            mAdapter.setData(mListImage);
                        }
                    } else {
                        mAdapter.setData(mListImage);
                    }

                    // Server image ids are loaded only when none were restored, matching the
                    // display-list handling above so both lists keep the same order.
                    if (null == mListImageId) {
                        //服务器存储的 id 列表
                        mListImageId = new ArrayList<>();
                        JSONArray array1 = object.optJSONArray("refund_images");
                        if (null != array1) {
                            for (int i = 0, isize = array1.length(); i < isize; i++) {
                                mListImageId.add(array1.getString(i));
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any parse or cast failure in the reply, for example a non-object array
                    // element, is passed to the inherited onJsonError and stops filling the form
                    // at that point.
                    onJsonError(e);
                }
            }
        });
    }

    /**
     * Selects, within one group, the row whose tag equals value and clears the rest; aType 1 means
     * item1 and any other value means item0. Picking a refund type also shows item1 for value 1
     * and hides it otherwise. For example, tapping a type with value 2 hides the received group,
     * and that group's answer is still read at submit.
     */
    private void setSelect(int aType, int value) {
        View view;
        if (1 == aType) {
            // Child 0 of item1 is the group's label, which has no tag, so the loop starts at 1.
            for (int i = 1, isize = item1.getChildCount(); i < isize; i++) {
                view = item1.getChildAt(i);
                int val = (int) view.getTag();
                view.setSelected(value == val);
            }

        } else {
            // Every child of item0 is a tagged row, so this loop starts at 0, unlike the item1
            // loop.
            for (int i = 0, isize = item0.getChildCount(); i < isize; i++) {
                view = item0.getChildAt(i);
                int val = (int) view.getTag();
                view.setSelected(value == val);
                if (null != item1) {
                    item1.setVisibility(1 == value ? View.VISIBLE : View.GONE);
                }
            }
        }
    }

    private void initView() {
        setTitleText("申请退款");
        item0 = (LinearLayout) findViewById(R.id.item0);
        textMoney = (TextView) findViewById(R.id.money0);
        editReason = (EditText) findViewById(R.id.reason);
        editMoney = (EditText) findViewById(R.id.money);
        editMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Clamps the typed amount to moneyLimit. With a limit of "50", typing "60" replaces
            // the text with "50" and moves the cursor to the end. That setText fires this method
            // again, which finds 50 not greater than 50 and leaves it.
            @Override
            public void afterTextChanged(Editable s) {
                if (0 < s.length()) {
                    try {
                        if (Float.valueOf(s.toString()) > Float.valueOf(moneyLimit)) {
                            editMoney.setText(moneyLimit);
                            editMoney.setSelection(moneyLimit.length());
                        }
                    } catch (NumberFormatException e) {
                        // Reached when either the typed text or moneyLimit cannot be parsed as a
                        // float; the text is left unchanged.
                        ToolsToast.showLongToast("后台给的金额不是纯数字");
                    } catch (IndexOutOfBoundsException e) {
                        ToolsToast.showLongToast("后台给的金额为小数点后三位,有问题");
                    }
                }
                ToolsText.edit(s, editMoney);
            }
        });
        editMessage = (EditText) findViewById(com.galsara.sdk.R.id.message);

        RecyclerView recycler = (RecyclerView) findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        mAdapter = new AdapterOrderRefundApply();
        // The tapped position is stored in imageIndex so onActivityResult knows whether to append
        // (-1) or replace that slot.
        mAdapter.setOnItemClickListener(new AdapterOrderRefundApply.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                imageIndex = position;
                Intent intent = new Intent(context, UploadActivity.class);
                intent.putExtra("isNew", true);
                // Request code 18 is the one onActivityResult accepts for an upload result.
                startActivityForResult(intent, 18);
                overridePendingTransition(com.velnemex.base.R.anim.in_from_bottom, 0);
            }

            @Override
            public void onDelClick(int position) {
                // -1 is the add slot, which has nothing to delete. Other positions are removed
                // from both lists and the adapter at the same index, which keeps the three
                // aligned.
                if (-1 == position) {
                    return;
                }
                mListImageId.remove(position);
                mListImage.remove(position);
                mAdapter.removeData(position);
            }
        });
        recycler.setAdapter(mAdapter);

        findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnSure();
            }
        });
    }

    /**
     * Checks the reason, then the amount. The first empty field gets an error, takes focus and
     * stops submission; passing fields have any earlier error cleared.
     */
    private void btnSure() {
        String reason = editReason.getText().toString().trim();
        if (TextUtils.isEmpty(reason)) {
            editReason.setError("请填写退款原因");
            editReason.requestFocus();
            return;
        }
        editReason.setError(null);

        String money = editMoney.getText().toString().trim();
        if (TextUtils.isEmpty(money)) {
            editMoney.setError("请填写退款金额");
            editMoney.requestFocus();
            return;
        }
        editMoney.setError(null);

        HashMap<String, String> map = new HashMap<>();
        map.put("order_id", orderId);
        // If no row is selected, -1 is sent.
        map.put("refund_type", "" + getItemSelected(0));
        // When the received-goods group never appeared, "2" is sent in its place.
        if (null == item1) {
            map.put("refund_has_received", "2");
        } else {
            map.put("refund_has_received", "" + getItemSelected(1));
        }
        map.put("refund_reason", reason);
        map.put("refund_amount", money);
        String message = editMessage.getText().toString().trim();
        if (!TextUtils.isEmpty(message)) {
            map.put("refund_desc", message);
        }
        // Non-empty ids are joined with "|". For ids "a1" and "b2", the builder holds "|a1|b2" and
        // substring(1) sends "a1|b2". The field is sent only when the joined text is longer than 2
        // characters.
        if (null != mListImageId && !mListImageId.isEmpty()) {
            StringBuilder images = new StringBuilder();
            for (String id : mListImageId) {
                if (!TextUtils.isEmpty(id)) {
                    images.append("|" + id);
                }
            }
            if (2 < images.length()) {
                map.put("refund_images", images.substring(1));
            }
        }

        ToolsHttp tools = new ToolsHttp(context, "https://app.shop.example/index.php/rrg/refund/submit_refund_info");
        tools.setMap(map);
        tools.start(new ToolsHttpCallback() {
            @Override
            public void onJsonData(String json, String message) {
                try {
                    ToolsToast.showToast("退款/退货 申请请求成功");
                    // Result 23 is what OrderRefundDetailActivity checks to reload its data.
                    setResult(23);
                    finish();
                } catch (Exception e) {
                    onJsonError(e);
                }
            }
        });
    }

    /**
     * Returns the tag of the first selected child, scanning from index 0, or -1 when none is
     * selected. Rows hidden by "visible" are still scanned. For aType 1, item1 must be non-null;
     * btnSure guards that.
     */
    private int getItemSelected(int aType) {
        LinearLayout layout;
        if (1 == aType) {
            layout = item1;
        } else {
            layout = item0;
        }
        for (int i = 0, isize = layout.getChildCount(); i < isize; i++) {
            View view = layout.getChildAt(i);
            if (view.isSelected()) {
                return (int) view.getTag();
            }
        }
        return -1;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //页面恢复所需参数保存
        outState.putInt("imageIndex", imageIndex);
        outState.putStringArrayList("mListImage", mListImage);
        outState.putStringArrayList("mListImageId", mListImageId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //选取图片返回
        if (18 == requestCode && 23 == resultCode) {
            // The lists are created on demand so an upload result can be stored even when initData
            // never filled them.
            if (null == mListImage) {
                mListImage = new ArrayList<>();
            }
            if (null == mListImageId) {
                mListImageId = new ArrayList<>();
            }
            String id = data.getStringExtra("id");
            String url = data.getStringExtra("url");
            // imageIndex -1 appends the new image to both lists and the adapter. Any other index
            // overwrites that slot in all three, so the index must still be valid in each list.
            if (-1 == imageIndex) {
                mListImageId.add(id);
                mListImage.add(url);
                mAdapter.addData(url);
            } else {
                mListImageId.set(imageIndex, id);
                mListImage.set(imageIndex, url);
                mAdapter.changeData(imageIndex, url);
            }
        }
    }
}
