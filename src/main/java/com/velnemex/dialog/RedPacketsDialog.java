/*
 * An activity shown as a centered popup for a red packet. It first shows a closed packet. After
 * the user taps it, it shows the amount fetched from the server and a button that opens
 * InviteActivity. Because it extends BaseActivity rather than Dialog, closing calls finish(), and
 * touches outside the window are set not to close it. The closed and opened states are two pairs
 * of views whose visibility is swapped once the server replies.
 */
package com.velnemex.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.repayment.http.ToolsHttpCallback;
import com.velnemex.activity.BaseActivity;
import com.velnemex.info.invite.InfoYearBillShare;
import com.velnemex.invite.InviteActivity;
import com.velnemex.micromall.R;

public class RedPacketsDialog extends BaseActivity {
    private Context mContext;

    private String mImgUrl;

    private TextView mTvMoney;

    private FrameLayout mFlRedbagOpen;
    private FrameLayout mFlRedbagClose;

    private ImageView mImgPackOpen;
    private ImageView mImgPackClose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_red_packets);
        Window window = getWindow();
        // The width fills the screen and the height wraps the content; with centered gravity this
        // gives the activity the look of a dialog.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        this.setFinishOnTouchOutside(false);
        initView();
    }

    private void initView() {
        mImgPackClose = findViewById(R.id.img_pack_close);
        ImageView imgClose = findViewById(R.id.img_close);
        mFlRedbagClose = findViewById(R.id.fl_redbag_close);
        mFlRedbagOpen = findViewById(R.id.fl_redbag_open);
        mImgPackOpen = findViewById(R.id.img_pack_open);
        mTvMoney = findViewById(R.id.tv_money);

        //关闭点击事件
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //拆红包点击事件
        mImgPackClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap sends a new request, since the closed packet stays visible until a
                // reply arrives.
                initRandomMoney();
            }
        });

        //去邀请点击事件
        mImgPackOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RedPacketsDialog.this, InviteActivity.class);
                startActivity(intent);
            }
        });

    }

    //获取年度账单随机金额
    private void initRandomMoney() {
        String url = "http://app.mall.example/index.php/rrg/yearbill/share_back";
        new ToolsHttp(this,url)
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String json, String msg) {
                        super.onJsonData(json, msg);
                        // The JSON handed to onJsonData is parsed with Gson into
                        // InfoYearBillShare, and only its reward text is used.
                        InfoYearBillShare billBack = new Gson().fromJson(json,InfoYearBillShare.class);
                        mTvMoney.setText(billBack.getReward());
                        // The closed packet and its tap target are hidden and the opened packet
                        // with the invite button is shown. This swap happens only inside the reply
                        // callback, so without a reply the screen stays in the closed state.
                        mFlRedbagClose.setVisibility(View.GONE);
                        mImgPackClose.setVisibility(View.GONE);
                        mFlRedbagOpen.setVisibility(View.VISIBLE);
                        mImgPackOpen.setVisibility(View.VISIBLE);
                    }
                });
    }
}
