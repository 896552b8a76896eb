/*
 * Shows a full-width panel at the bottom of the screen that asks the user to confirm cancelling an
 * order, and sends the choice back as the activity result.
 */
package com.velnemex.order_jf;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.velnemex.all.wannoo.Tools;
import com.velnemex.activity.BaseActivity;
import com.velnemex.micromall.R;

/**
 * 订单->取消订单
 */

public class OrderCancelDialog extends BaseActivity {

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
        setContentView(R.layout.dialog_order_cancel_jf);

        //将属性设置给窗体
        Window win = this.getWindow();
        // The width fills the screen and the height wraps the layout, so with gravity BOTTOM the
        // window sits as a panel on the bottom edge.
        win.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);//设置属性
        win.setGravity(Gravity.BOTTOM);//设置属性
        CreateView();
    }

    private void CreateView() {
        // This button's id comes from the takephoto library's R class, so the layout has to
        // declare that id.
        findViewById(com.jph.takephoto.R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the confirm button sets result code 8937. Cancel and back finish with the
                // default result, so the caller can tell the two apart.
                setResult(8937);
                finish();
            }
        });
    }
}
