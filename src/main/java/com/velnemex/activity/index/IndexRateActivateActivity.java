/*
 * Activates a card from a card number and an activation code. initView checks both fields when the
 * button is tapped, and btnActive posts them. On success the callback records user group 2, shows
 * a toast, returns result code 23 and finishes. finish is overridden so the soft keyboard is
 * hidden whenever the screen closes, whatever path led there.
 */
package com.velnemex.activity.index;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.velnemex.all.BaseActivity;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.repayment.http.ToolsHttpCallback;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.micromall.R;
import com.velnemex.base.tools.ToolsToast;

import java.util.HashMap;

public class IndexRateActivateActivity extends BaseActivity {

    /**
     * Fetched lazily both in onCreate and in keyboardHide, so keyboardHide still works if it runs
     * before onCreate has set the field.
     */
    private InputMethodManager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wannoo_activity_index_rate_activate);

        if (manager == null)
            manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        initView();
    }

    private void initView() {

        setTitleText("激活金牌");

        final EditText edit0 = findViewById(R.id.edit0);
        final EditText edit1 = findViewById(R.id.edit1);

        findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Input is trimmed, so a field holding only spaces counts as empty. Clearing the
                // error after each check that passes removes a message left over from an earlier
                // tap.
                String cardno = edit0.getText().toString().trim();
                if (TextUtils.isEmpty(cardno)) {
                    edit0.setError("卡号不能为空");
                    return;
                }
                edit0.setError(null);
                String password = edit1.getText().toString().trim();
                if (TextUtils.isEmpty(password)) {
                    edit1.setError("激活码不能为空");
                    return;
                }
                edit1.setError(null);

                btnActive(cardno, password);
            }
        });
    }

    /**
     * The value from edit1 is sent under the form key "password" next to "cardno".
     */
    private void btnActive(String cardno, String password) {

        HashMap<String, String> map = new HashMap<>();
        map.put("cardno", cardno);
        map.put("password", password);

        new ToolsHttp(context, "http://api.shop.example/index.php/rrg/recharge/activate")
                .setMap(map)
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String code, String msg) {
                        super.onJsonData(code, msg);
                        // The response body is never read: reaching onJsonData alone counts as
                        // success, and group 2 is stored locally on that basis.
                        ToolsUser.saveUserGroup(2);
                        ToolsToast.showToast("恭喜!激活成功");
                        // Result code 23 tells a caller that started this screen for a result that
                        // activation went through.
                        setResult(23);
                        finish();
                    }
                });
    }

    @Override
    public void finish() {
        super.finish();
        keyboardHide();
    }

    protected void keyboardHide() {
        if (manager == null)
            manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // Hiding the keyboard needs a window token from a focused view; when no view has focus the
        // call is skipped.
        if (getCurrentFocus() != null)
            manager.hideSoftInputFromWindow(
                    getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
