/*
 * Shows a credit card's repayment plan summary and lets the user preview, start, cancel or redo
 * that plan. onCreate reads the card record from the "data" extra, then initView wires the buttons
 * and initData fills the header and plan figures. Each action posts the card number as acc_no to a
 * PortCredit endpoint through ToolsHttp. On success it returns result code 23 to the caller and
 * finishes. Redo instead opens the create screen with request code 2017, and onActivityResult
 * forwards that screen's outcome.
 */
package com.velnemex.repayment.plan;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnemex.activity.BaseActivity;
import com.velnemex.tools.ToolsDialog;
import com.velnemex.base.tools.ToolsToast;
import com.velnemex.repayment.R;
import com.velnemex.repayment.ToolsImage;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.repayment.http.ToolsHttpCallback;
import com.velnemex.repayment.info.InfoCreditIndexList;
import com.velnemex.repayment.info.InfoCreditPlan;
import com.velnemex.repayment.port.PortCredit;

import java.util.HashMap;

/**
 * 信用卡 - 还款 - 计划
 */
public class CreditPlanStartActivity extends BaseActivity {

    /**
     * Card and plan record from the "data" extra; every other method reads it, and redo passes it
     * whole to the create screen.
     */
    private InfoCreditIndexList infoCredit;

    //头部显示
    private ImageView cardImage;
    private TextView cardName;
    private TextView cardCard;
    private TextView number00;
    private TextView number01;
    private TextView number02;
    private TextView number10;
    private TextView number20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wannoo_activity_credit_plan_start);

        // The translucent status bar flag is only applied from API 21, as this version check
        // guards.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        infoCredit = getIntent().getParcelableExtra("data");
        // When the extra is missing, onCreate returns before any view is looked up, so no button
        // or HTTP path can run; tapping the dialog closes the screen.
        if (infoCredit == null) {
            //数据为空提示
            ToolsDialog.showHintDialog(context, "数据出错!", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    CreditPlanStartActivity.this.finish();
                }
            });
            return;
        }

        initView();
        initData();
    }

    private void initView() {
        //头部显示
        cardImage = (ImageView) findViewById(R.id.wannoo_credit_index_card_image);
        cardName = (TextView) findViewById(R.id.wannoo_credit_index_card_name);
        cardCard = (TextView) findViewById(R.id.wannoo_credit_index_card_card);
        number00 = (TextView) findViewById(R.id.wannoo_credit_plan1_text00);
        number01 = (TextView) findViewById(R.id.wannoo_credit_plan1_text01);
        number02 = (TextView) findViewById(R.id.wannoo_credit_plan1_text02);
        number10 = (TextView) findViewById(R.id.wannoo_credit_plan1_text10);
        number20 = (TextView) findViewById(R.id.wannoo_credit_plan1_text20);
        //预览
        findViewById(R.id.wannoo_credit_plan1_preview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                planLook();
            }
        });
        //执行计划
        TextView btn = (TextView) findViewById(R.id.wannoo_credit_plan1_btn);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                planStart();
            }
        });
        //重写
        findViewById(R.id.wannoo_credit_plan1_btn0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                planCancel(0);
            }
        });
        //取消
        findViewById(R.id.wannoo_credit_plan1_btn1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                planCancel(1);
            }
        });

        //计划执行中时,按钮改为取消计划
        if (TextUtils.equals("2", infoCredit.getSplan_status())) {
            btn.setText("取消计划");
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToolsDialog.showSureDialogCancelableTrue(context, "您确定要取消执行中的计划？", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            planCancel2();
                        }
                    });
                }
            });
            findViewById(R.id.wannoo_credit_plan1_btn_other).setVisibility(View.GONE);
        }

    }

    //头部显示
    private void initData() {
        //费用提示
        TextView textExpense = (TextView) findViewById(R.id.wannoo_credit_plan1_text_expense);
        textExpense.setText(infoCredit.getPoundage_remark());

        ToolsImage.loaderUser(
                context,
                infoCredit.getCb_bank_logo(),
                cardImage
        );

        cardName.setText(infoCredit.getCb_bank() + "  " + infoCredit.getCb_name());

        String card = infoCredit.getCb_number();
        // Keeps only the last four characters, e.g. "1234567812345678" shows as "*** *** ***
        // 5678"; the number must have at least four characters or substring gets a negative index.
        int index = card.length() - 4;
        card = card.substring(index);
        cardCard.setText("*** *** *** " + card);

        number00.setText(infoCredit.getCb_repay_date());
        number01.setText(infoCredit.getCb_bill_date());

        //通过判断传过来的数据是否为null来确定调用哪个数据
        InfoCreditPlan info = (InfoCreditPlan) getIntent().getParcelableExtra("info");
        if (info == null) {
            number02.setText("￥" + infoCredit.getPlan_amount());
            number10.setText(infoCredit.getPlan_days() + "天" + infoCredit.getPlan_count() + "笔");
            number20.setText(infoCredit.getTotal_poundage() + "元");
        } else {
            number02.setText("￥" + info.getPlan_amount());
            number10.setText(info.getPlan_days() + "天" + info.getPlan_count() + "笔");
            number20.setText(info.getTotal_poundage() + "元");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request 2017, started by planCancel(0), is handled. A result of 23 from the create
        // screen is passed on to this screen's caller, and the screen finishes whatever the result
        // code was.
        switch (requestCode) {
            case 2017:
                switch (resultCode) {
                    case 23:
                        setResult(resultCode);
                        break;
                }
                finish();
                break;
        }
    }

    /**
     * 预览
     */
    private void planLook() {
        if (infoCredit == null) {
            ToolsToast.showToast(context, "数据出错！请返回重试");
            return;
        }

        Intent intent = new Intent(context, CreditPlanLookActivity.class);
        intent.putExtra("data", infoCredit.getCb_number());
        startActivity(intent);
    }

    /**
     * 取消计划,0后重新创建/1后关闭页面
     */
    private void planCancel(final int index) {
        // Both values of index first cancel the plan on the server; the branch below runs only in
        // the success callback.
        HashMap<String, String> map = new HashMap<>();
        map.put("acc_no", infoCredit.getCb_number());

        new ToolsHttp(context, PortCredit.PLAN_CANCEL).setMap(map)
                .start(new ToolsHttpCallback() {
            @Override
            public void onJsonData(String json, String msg) {
                try {
                    // A value of 1 reports result 23 and closes the screen. Any other value opens
                    // the create screen for a result and leaves this screen open until
                    // onActivityResult handles it.
                    if (1 == index) {
                        ToolsToast.showToast(context, "计划取消成功");
                        setResult(23);
                        finish();
                    } else {
                        Intent intent = new Intent(context, CreditPlanCreateActivity.class);
                        intent.putExtra("data", infoCredit);
                        startActivityForResult(intent, 2017);
                    }
                } catch (Exception e) {
                    // An exception thrown while handling the reply is handed to the callback's own
                    // onJsonError path rather than escaping.
                    onJsonError(e);
                }
            }
        });
    }

    /**
     * 开启计划
     */
    private void planStart() {
        HashMap<String, String> map = new HashMap<>();
        map.put("acc_no", infoCredit.getCb_number());

        new ToolsHttp(context, PortCredit.PLAN_START).setMap(map)
                .start(new ToolsHttpCallback() {
            @Override
            public void onJsonData(String json, String msg) {
                try {
                    ToolsToast.showToast(context, "计划开启成功");
                    // Result 23 is the same code that every successful action in this screen
                    // returns, and it is the code onActivityResult forwards.
                    setResult(23);
                    finish();
                } catch (Exception e) {
                    onJsonError(e);
                }
            }
        });
    }

    /**
     * 取消执行中的计划
     */
    private void planCancel2() {
        // This uses a separate endpoint from planCancel and is reached only through the status "2"
        // confirmation dialog.
        HashMap<String, String> map = new HashMap<>();
        map.put("acc_no", infoCredit.getCb_number());

        new ToolsHttp(context, PortCredit.PLAN_CANCEL2).setMap(map)
                .start(new ToolsHttpCallback() {
            @Override
            public void onJsonData(String json, String msg) {
                try {
                    ToolsToast.showToast(context, "计划取消成功");
                    setResult(23);
                    finish();
                } catch (Exception e) {
                    onJsonError(e);
                }
            }
        });
    }

}
