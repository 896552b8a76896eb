/*
 * Displays the invite-to-upgrade page and sends every click it receives to ToolsRecharge.toClick,
 * together with this activity as context.
 */
package com.velnemex.index;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.index.view.ToolsRecharge;
import com.velnemex.micromall.R;

public class InviteRechargeActivity extends BaseActivity {

    private Context context;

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
        setContentView(R.layout.activity_invite_recharge);
        context = this;

        setTitleText("邀请升级会员");
    }

    /**
     * Public with a single View parameter, the signature a layout onClick attribute calls.
     * ToolsRecharge is given the clicked view, so it can act per view.
     */
    public void onClick(View view) {
        ToolsRecharge.toClick(context, view);
    }
}
