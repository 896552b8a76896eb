/*
 * Shows either the Boss card introduction or the 88 recharge screen, chosen by a boolean intent
 * extra, and hands the recharge work to a BossCodePresenter. Tapping the recharge button calls the
 * presenter, which calls back through the RecharceView methods here for request parameters, the
 * HTTP client, the loading dialog and the order payment screen. The other buttons close the
 * screen, open the invite screen or start a share.
 */
package com.velnemex.activity.index.View.BossCode;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velnemex.activity.BaseActivity;
import com.velnemex.activity.index.View.Invite.Invite2Activity;
import com.velnemex.activity.mine.Presenter.BossCodePresenter;
import com.velnemex.activity.mine.View.CallView.RecharceView;
import com.velnemex.index.view.ToolsRecharge;
import com.velnemex.activity.mall.OrderPayDialog;
import com.velnemex.micromall.R;
import com.velnemex.utils.Tools;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

//Boss卡 -- 简介和88充值
public class MineBossDetailsActivity extends BaseActivity implements RecharceView {

    private Context context;

    private BossCodePresenter bossCodePresenter;

    /**
     * Read from the "Key" extra in onCreate; a missing extra gives false, which selects the
     * recharge title.
     */
    private boolean key; //判断是简介还是充值
    private ProgressDialog show;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_bossdetails);
        // The presenter is built after setContentView and before initView, so it exists before any
        // button can be tapped.
        bossCodePresenter = new BossCodePresenter(this);
        context = this;
        key = getIntent().getBooleanExtra("Key",false);
        initView();
    }

    private void initView() {
        TextView title = (TextView) findViewById(com.galsara.sdk.R.id.title);
        title.setText(key ? "Boss卡简介" : "88充值");
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.btn88).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bossCodePresenter.PostRecharce();
            }
        });
        findViewById(com.baidu.ocr.ui.R.id.btn5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tools.toActicity(context, Invite2Activity.class);
            }
        });
        findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToolsRecharge.toShare(context, 1);
            }
        });
    }


    @Override
    public AjaxParams getparams() {
        AjaxParams params = new AjaxParams();
        // token and http are inherited fields and are not set in this class.
        params.put("token", token);
        params.put("type","1"); //充值类型
        return params;
    }

    @Override
    public void show404Dialog(String message) {
        Tools.error404Dialog(context,message);
    }

    @Override
    public void startOrderPayDialog(Intent intent) {
        // Reuses the intent passed in, so any extras already on it reach OrderPayDialog; request
        // code 12 tags the result, and the screen slides in from the bottom.
        intent.setClass(context, OrderPayDialog.class);
        startActivityForResult(intent, 12);
        overridePendingTransition(com.velnemex.base.R.anim.in_from_bottom, 0);
    }

    @Override
    public FinalHttp getHttp() {
        return http;
    }

    @Override
    public void showLoading() {
        show = ProgressDialog.show(context, "", "支付环境检测中…");
    }

    @Override
    public void DisMiss() {
        // Uses the dialog stored by showLoading, so showLoading must have run first.
        show.dismiss() ;
    }
}
