/*
 * Shown when the user has no shop. It flips a ViewFlipper to its next child and loads a recharge
 * info page only for levels below 2. It offers two paths: posting a type "2" pay order, or
 * entering a card number and password in a dialog. The dialog buttons get listener objects holding
 * the fields and the dialog, and activateCard is the package-visible entry that posts the
 * credentials to ActivateCallback. A started activity returning 12/12 sets the local level to 2,
 * opens ShopCreationActivity and finishes this one.
 */
package com.velnemex.activity.index;

import com.velnemex.micromall.ShopCreationActivity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ViewFlipper;

import com.velnemex.R;
import com.velnemex.activity.BaseActivity;
import com.velnemex.utils.ContactUtil;
import com.velnemex.utils.UserUtil;
import com.umeng.analytics.MobclickAgent;

import net.tsz.afinal.http.AjaxParams;

// 未开店提示
public class IndexStoreCreatHintActivity extends BaseActivity implements View.OnClickListener {
    Context context;
    UserUtil userInfo;
    /**
     * Created on the first activation dialog and reused for later ones.
     */
    InputMethodManager inputManager;

    private ViewFlipper flipper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m670);
        context = this;
        userInfo = UserUtil.getInstance(context);

        setupFlipper();
    }

    private void setupFlipper() {
        flipper = (ViewFlipper) findViewById(R.id.m670_viewFlipper);
        findViewById(R.id.m670_back).setOnClickListener(this);

        WebView mWeb = (WebView) findViewById(R.id.m670_web);
        // Levels 0 and 1 load the info page; level 2 and above leave the WebView empty.
        if (userInfo.getLevel() < 2) {
            String url = "http://web.shop.example/v2/app/recharge/get_recharge_info/type/2";
            mWeb.loadUrl(url);
        }
        findViewById(R.id.m670_btn_hasCard).setOnClickListener(this);
        findViewById(R.id.m670_btn_pay).setOnClickListener(this);

        flipper.setInAnimation(this, R.anim.translate_in_right);
        flipper.setOutAnimation(this, R.anim.translate_out_left);
        // showNext runs once during setup, after the in and out animations are set, so the switch
        // to the next child is animated.
        flipper.showNext();
    }

    // 押金充值
    final void btnPay() {
        final ProgressDialog pDlg = ProgressDialog.show(context, "", "支付环境检测中…");

        AjaxParams params = new AjaxParams();
        params.put("token", token);
        // The type is fixed at "2" and goes to the same order endpoint IndexRechargeActivity uses.
        params.put("type", "2");

        http.post("https://app.shop.example/index.php/rrg/recharge/pay_order", params, new StoreHintPayOrderCallback(this, pDlg));
    }

    private void showActivateDialog() {
        final Dialog dlg = new Dialog(context);
        dlg.requestWindowFeature(Window.FEATURE_NO_TITLE); // 设置无标题
        dlg.setCanceledOnTouchOutside(false);
        // Neither an outside touch nor BACK closes this dialog, so only its own buttons can close
        // it.
        dlg.setCancelable(false);
        // Shown first so the width, animation, gravity and content set on the window below
        // override what show() applied.
        dlg.show(); // 先show再设置属性

        Window win = dlg.getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        win.setAttributes(params);
        win.setWindowAnimations(R.style.dialog_window_animation);
        win.setGravity(Gravity.CENTER);
        win.setContentView(R.layout.m871);

        final EditText cardNoEd = (EditText) win.findViewById(R.id.m871_cardno);
        final EditText passWdEd = (EditText) win.findViewById(R.id.m871_password);

        if (null == inputManager) {
            inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        }
        // This toggles the keyboard, so whether it opens or closes depends on its state at that
        // moment.
        inputManager.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, 0);

        win.findViewById(R.id.m871_btn_cancel).setOnClickListener(new ActivateCancelClickListener(this, cardNoEd, dlg));

        win.findViewById(R.id.m871_btn_confirm).setOnClickListener(new ActivateConfirmClickListener(this, cardNoEd, passWdEd, dlg));
    }

    // 激活码验证
    final void activateCard(final Dialog dlg,
                            final EditText cardnoBox, final String cardno,
                            final String password) {
        // The progress dialog, the activation dialog and the card field all go to
        // ActivateCallback; nothing here closes them.
        final ProgressDialog pDlg = ProgressDialog.show(context, "", "激活码验证中…");

        AjaxParams params = new AjaxParams();
        params.put("token", token);
        params.put("cardno", cardno);
        params.put("password", password);

        http.post("https://app.shop.example/index.php/rrg/recharge/activate", params, new ActivateCallback(this, cardnoBox, dlg, pDlg));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.m670_btn_hasCard:
                // 已购买押金卡
                showActivateDialog();
                break;

            case R.id.m670_btn_pay:
                // 立即充值按钮
                btnPay();
                break;

            case R.id.m670_back:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 12 && resultCode == 12) {
            // Level 2 is written locally on any 12/12 result. Finishing afterwards means going
            // back from shop creation does not return here.
            userInfo.setLevel(2); // 本地更新用户等级
            ContactUtil.startActivity(context, ShopCreationActivity.class);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
