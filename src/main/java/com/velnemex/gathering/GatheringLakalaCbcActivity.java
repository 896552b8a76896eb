/*
 * Reads a CBC code, checks that it is exactly six characters after trimming, and starts a payment
 * for it through ToolsMall.PayIntent. The keyboard's Done action and the button both go through
 * btnSure. When the payment screen returns result 12 for request 18, a success toast is shown and
 * RESULT_OK is returned, which GatheringLakalaActivity waits for.
 */
package com.velnemex.gathering;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.mall.view.ToolsMall;
import com.velnemex.micromall.R;
import com.velnemex.base.tools.ToolsToast;

/**
 * 生成拉卡拉支付
 */
public class GatheringLakalaCbcActivity extends BaseActivity {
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
        this.setContentView(R.layout.activity_gathering_lakala_cbc);

        this.context = this;
        this.initView();
    }

    private void initView() {
        this.setTitleText("拉卡拉收款");
        final EditText mEdit = ((EditText) this.findViewById(R.id.edit));
        mEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent keyEvent) {
                // Returning true consumes every editor action, including the others.
                if (EditorInfo.IME_ACTION_DONE == actionId) btnSure(mEdit);
                return true;
            }
        });

        this.findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnSure(mEdit);
            }
        });
    }

    private void btnSure(EditText mEdit) {
        // Trimming comes first, so "  123456 " passes, "12345" gets the "please enter correctly"
        // error, and an empty field gets the "required" error.
        String cbc = mEdit.getText().toString().trim();

        if (TextUtils.isEmpty(cbc)) {
            mEdit.setError("必须填写CBC码");
        } else if (6 != cbc.length()) {
            mEdit.setError("请正确填写CBC码");
        } else {
            // For example, the code "123456" becomes the argument "lakalaPay123456".
            Intent intent = ToolsMall.PayIntent(context, "lakalaPay" + cbc);
            this.startActivityForResult(intent, 18);
            this.overridePendingTransition(com.velnemex.base.R.anim.in_from_bottom, 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (18 == requestCode) {
            // Any other result leaves this screen open with the code still entered.
            if (12 == resultCode) {
                ToolsToast.showToast("支付成功！");
                this.setResult(RESULT_OK);
                this.finish();
            }
        }
    }
}
