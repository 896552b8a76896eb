/*
 * Shows the withdrawal account screen, choosing between an add-account entry and a saved-card
 * summary from the integer "state" extra and the JSON "info" extra. Both paths open
 * ApproveAccountAddActivity with request code 18. When that screen returns result code 23, this
 * one sets 23 for its own caller and finishes, so a completed bind closes both screens.
 */
package com.velnemex.approve;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.tools.ToolsImage;
import com.velnemex.micromall.R;

import org.json.JSONObject;

public class ApproveAccountActivity extends BaseActivity {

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
        setContentView(R.layout.activity_approve_account);
        context = this;

        initView();
    }

    private void initView() {

        setTitleText("提现账户");

        Intent intent = getIntent();
        // A missing "state" extra gives -1, which falls into the add-account branch below.
        final int state = intent.getIntExtra("state", -1);
        loge.e("state___" + state + "____" + intent.getStringExtra("info"));

        final TextView btnView = (TextView) findViewById(R.id.btn);
        final View relativeAccount = findViewById(R.id.relative_account);
        View fragmentAccount = findViewById(R.id.fragment_account);

        // Only 1, 3 and 4 show the saved card. Any other value, including -1, hides the status
        // button and card summary and shows only the add entry, which forwards the state
        // unchanged.
        if (1 != state && 3 != state && 4 != state) { // 否，就添加新绑定。绑定提现账户

            btnView.setVisibility(View.GONE);
            relativeAccount.setVisibility(View.GONE);
            fragmentAccount.setVisibility(View.VISIBLE);
            fragmentAccount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toAddActivity(state);
                }
            });
            return;
        }
        //是，设置换绑，或状态提示。设置完后显示提现账户信息
        String background = null;
        String cardNumber = null;
        String errorMessage = null;
        try{
            // If "info" is missing or not valid JSON, the exception is swallowed and the three
            // strings stay null, so the views below receive null.
            JSONObject json = new JSONObject(intent.getStringExtra("info"));
            background = json.optString("background");
            cardNumber = json.optString("cardNumber");
            errorMessage = json.optString("errorMessage");

        } catch (Exception e){}

        ImageView image = (ImageView) findViewById(com.galsara.sdk.R.id.image);
        ToolsImage.loaderTheme(context, background, image);
        // The image passes the state through unchanged, so 1 or 3 opens the add screen in its
        // read-only layout.
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toAddActivity(state);
            }
        });
        TextView text = (TextView) findViewById(com.galsara.sdk.R.id.text);
        text.setText(cardNumber);
        btnView.setText(
                1 == state? "换绑" :
                3 == state? "审核中" :
                4 == state? "绑定失败" :
                "状态异常");
        btnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ApproveAccountAddActivity.class);
                // State 1 is remapped to 9 so the add screen opens in rebind mode; 3 and 4 pass
                // through as they are.
                if (1 == state) {
                    intent.putExtra("state", 9);
                } else {
                    intent.putExtra("state", state);
                }
                startActivityForResult(intent, 18);
            }
        });

        TextView errorView = (TextView) findViewById(R.id.error);

        // The error view gets the server message only for state 4; otherwise it keeps whatever
        // text the layout gives it.
        if (4 == state) {
            errorView.setText(errorMessage);
        }
    }

    private void toAddActivity(int state) {
        Intent intent = new Intent(context, ApproveAccountAddActivity.class);
        intent.putExtra("state", state);
        startActivityForResult(intent, 18);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 23 is the success code set by ApproveAccountAddActivity; passing it on lets this
        // screen's caller react to the bind as well.
        if (23 == resultCode) {
            setResult(23);
            finish();
        }
    }
}
