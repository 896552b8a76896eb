/*
 * Lets the user apply for a refund on one order. onCreate starts a request for the order's apply
 * data, using the order id from the intent, and then finds the views. The reply fills in the
 * refund limit and the amount, and wires the type and reason rows, each of which opens a dialog
 * activity for a result. onActivityResult stores the chosen type value and reason text and appends
 * uploaded images to the grid. The submit button checks these fields and posts them along with the
 * order id and the stored token.
 */
package com.velnemex.mallcenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.repayment.http.ToolsHttpCallback;
import com.velnemex.all.wannoo.sputil.SPUtil;
import com.velnemex.activity.BaseActivity;
import com.velnemex.mallcenter.adapter.Buy9580RefundImageAdapter;
import com.velnemex.mallcenter.info.Buy9580InfoRefundApply;
import com.velnemex.mallcenter.info.Buy9580InfoRefundImage;
import com.velnemex.micromall.R;
import com.velnemex.tools.ToolsNum;
import com.velnemex.user.upload.InfoUpload;
import com.velnemex.user.upload.WannooUploadHelper;
import com.velnemex.base.tools.ToolsToast;
import com.velnemex.tools.SkipResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 退款申请
 */
public class Buy9580RefundApplyActivity extends BaseActivity {

    /**
     * Read from the intent extra "order_id" and sent with both the apply request and the submit
     * request.
     */
    private String order_id;// 订单ID
    private TextView buy9580Desc;// 退款说明
    private EditText buy9580Amount;// 退款金额
    /**
     * Slot 0 always holds the add-photo placeholder and uploads are appended after it, so the nth
     * uploaded image sits at index n.
     */
    private ArrayList<Buy9580InfoRefundImage> buy9580InfoRefundImages;// 退款图片和Id
    private RecyclerView buy9580ImageArray; // 退款图片放置RecyclerView
    private Buy9580RefundImageAdapter buy9580ImageAdapter; // 退款图片Adapter
    private TextView buy9580AmountLimit; // 金额显示
    private TextView buy9580TextType;// 退款类型
    /**
     * Stays 0 until the type dialog returns a value, and initSubmit treats 0 as no type chosen.
     */
    private int value;// 退款类型 选中的id值
    private TextView buy9580TextReason;// 退款原因

    private InfoUpload infoUpload;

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
        setContentView(R.layout.buy9580_activity_refund_apply);

        // initData only starts the request. Its reply handler uses fields that initView assigns.
        initData();
        initView();
    }

    private void initView() {
        ((TextView) findViewById(R.id.buy9580_currency)).setText("¥");
        buy9580Desc = findViewById(R.id.buy9580_desc);
        buy9580Amount = findViewById(R.id.buy9580_amount);
        buy9580ImageArray = findViewById(R.id.buy9580_image_array);
        buy9580AmountLimit = findViewById(R.id.buy9580_refund_amount_limit);

        buy9580InfoRefundImages = new ArrayList<>();
        buy9580InfoRefundImages.add(new Buy9580InfoRefundImage(R.drawable.buy9580_icon_code_photo));

        buy9580ImageAdapter = new Buy9580RefundImageAdapter(R.layout.buy9580_item_refund_image, buy9580InfoRefundImages);
        buy9580ImageAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        buy9580ImageAdapter.isFirstOnly(false);
        buy9580ImageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Six entries means the placeholder plus five images, so a sixth upload is
                // refused. Only the placeholder at position 0 starts an upload, and tapping an
                // uploaded image does nothing.
                if (adapter.getData().size() == 6) {
                    ToolsToast.showLongToast("最多上传5张照片");
                } else {
                    if (position == 0) {
                        WannooUploadHelper.toUpload(Buy9580RefundApplyActivity.this);
                    }
                }
            }
        });

        buy9580ImageArray.setLayoutManager(new GridLayoutManager(context, 3));
        buy9580ImageArray.setAdapter(buy9580ImageAdapter);


        findViewById(R.id.buy9580_refund_take).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initSubmit();
            }
        });
    }

    private void initSubmit() {
        Map<String, String> mmap = new HashMap<>();
        // The token is read from SPUtil under "jftoken", and an empty string is used when nothing
        // is stored.
        mmap.put("token", (String) SPUtil.get("jftoken", ""));

        mmap.put("order_id", order_id);

        // The checks run in order: type, reason, then amount. The first one that fails shows a
        // toast and nothing is sent.
        if (value == 0) {
            ToolsToast.showLongToast("未选择退款类型");
            return;
        }
        // The reason view keeps its "请选择" text until the reason dialog returns, so an unchanged
        // label means no reason was picked.
        if ("请选择".equals(buy9580TextReason.getText().toString())) {
            ToolsToast.showLongToast("未选择退款原因");
            return;
        }

        String amount = buy9580Amount.getText().toString().trim();
        // Text that Double.valueOf cannot parse, such as a lone ".", and an entry that parses to 0
        // are rejected in the same way as an empty one.
        double amountValue;
        try {
            amountValue = amount.isEmpty() ? 0 : Double.valueOf(amount);
        } catch (NumberFormatException e) {
            amountValue = 0;
        }
        // For example, "0.00" parses to 0 and is rejected, while "12.5" passes.
        if (amountValue == 0) {
            ToolsToast.showLongToast("未填写退款金额");
            return;
        }

        // The description is sent only when its text differs from the "选填" placeholder.
        if (!"选填".equals(buy9580Desc.getText().toString())) {
            mmap.put("desc", buy9580Desc.getText().toString());
        }
        if (buy9580InfoRefundImages.size() > 1) {
            StringBuffer id = new StringBuffer();
            // The loop skips the placeholder in slot 0, and a comma is added after each
            // id, so the list ends with a trailing comma.
            for (int i = 1; i < buy9580InfoRefundImages.size(); i++) {
                id.append(buy9580InfoRefundImages.get(i).getImageId() + ",");
            }
            // For example, a placeholder followed by uploads with ids 7 and 9 gives images the
            // value "7,9,".
            mmap.put("images", id.toString());
        }

        mmap.put("type", value + "");
        mmap.put("reason", buy9580TextReason.getText().toString());

        // The field text is sent as typed, not the parsed number.
        mmap.put("amount", buy9580Amount.getText().toString());

        new ToolsHttp(this, "https://shop.example/Api/refund/submit")
                .setIsToken(false)
                .setMap(mmap)
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String jsonData, String msg) {
                        // The submit reply gets no handling beyond the base callback.
                        super.onJsonData(jsonData, msg);
                    }
                });
    }

    private void initData() {
        Intent intent = getIntent();
        order_id = intent.getStringExtra("order_id");

        Map<String, String> map = new HashMap<>();
        map.put("token", (String) SPUtil.get("jftoken", ""));
        map.put("order_id", "" + order_id);

        new ToolsHttp(this, "https://shop.example/Api/refund/apply")
                .setIsToken(false)
                .setMap(map)
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String jsonData, String msg) {
                        super.onJsonData(jsonData, msg);

                        // Gson maps the reply into the bean, and the three calls that follow fill
                        // the texts and set up the two pickers from it.
                        Buy9580InfoRefundApply bean = new Gson().fromJson(jsonData, Buy9580InfoRefundApply.class);
                        initText(bean);
                        initTypeArray(bean.getRefund_types());
                        initReasonArray(bean.getRefund_reasons());
                    }
                });

    }

    private void initText(Buy9580InfoRefundApply bean) {
        // The limit label shows the value formatted by ToolsNum.toWan, while the amount field is
        // prefilled with the raw limit string.
        String limit = ToolsNum.toWan(bean.getRefund_amount_limit());
        buy9580AmountLimit.setText("最多：¥" + limit);
        buy9580Amount.setText(bean.getRefund_amount_limit());
    }

    private void initReasonArray(final ArrayList<Buy9580InfoRefundApply.RefundReasonsBean> reasonsBeanList) {
        // The reason view is found only here, inside the reply handler, and initSubmit relies on
        // it.
        buy9580TextReason = (TextView) findViewById(R.id.buy9580_text_reason);
        (findViewById(R.id.buy9580_layout_reason)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Buy9580RefundApplyActivity.this, Buy9580RefundReasonDialog.class);
                intent.putParcelableArrayListExtra("reasonArray", reasonsBeanList);
                // Request code 9929 is what lets onActivityResult match the reason dialog's reply.
                startActivityForResult(intent, 9929);
            }
        });
    }

    /**
     * 设置退款类型
     */
    private void initTypeArray(final ArrayList<Buy9580InfoRefundApply.RefundTypesBean> refund_types) {
        buy9580TextType = (TextView) findViewById(R.id.buy9580_text_type);
        (findViewById(R.id.buy9580_layout_type)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Buy9580RefundApplyActivity.this, Buy9580RefundTypeDialog.class);
                intent.putParcelableArrayListExtra("typeArray", refund_types);
                // Request code 9928 is what lets onActivityResult match the type dialog's reply.
                startActivityForResult(intent, 9928);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Each branch requires both a request code and a specific result code, and any other pair
        // is ignored. The type branch darkens the label, shows the chosen text, and stores the
        // value, which defaults to 0 if the extra is absent.
        if (9928 == requestCode && 8927 == resultCode) {
            buy9580TextType.setTextColor(getResources().getColor(com.velnemex.base.R.color.wannoo_black_text));
            buy9580TextType.setText(data.getStringExtra("text"));
            value = data.getIntExtra("value", 0);

        } else if (9929 == requestCode && 8928 == resultCode) {
            // The reason branch keeps only the label text, which initSubmit then sends as the
            // reason.
            buy9580TextReason.setTextColor(getResources().getColor(com.velnemex.base.R.color.wannoo_black_text));
            buy9580TextReason.setText(data.getStringExtra("text"));

        } else if (requestCode == 303 && resultCode == SkipResult.SUCCESS) {
            // 上传图片返回

            infoUpload = data.getParcelableExtra("wannooData");
            // The upload result carries an InfoUpload parcelable. Its url and id become a new grid
            // entry after the placeholder.
            String url = infoUpload.getImage_url();
            String id = infoUpload.getImage_id();
            buy9580InfoRefundImages.add(new Buy9580InfoRefundImage(url, id));
            // A full refresh makes the grid show the appended image.
            buy9580ImageAdapter.notifyDataSetChanged();

        }

    }


}
