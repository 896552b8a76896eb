/*
 * Lets the user open a shop. The form asks for shop name, contact name and phone and checks them
 * in that order. The first empty field shakes and shows a toast, and nothing is sent until all
 * three are filled. The values then go with the inherited token to the store-opening endpoint, and
 * the reply is handed to ShopCreationCallBack together with the progress dialog.
 */
package com.velnemex.micromall;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.velnemex.activity.BaseActivity;
import com.velnemex.utils.ToastUtils2;

import net.tsz.afinal.http.AjaxParams;

public class ShopCreationActivity extends BaseActivity implements View.OnClickListener {
    Context context = this;

    private Animation shakeAnim;
    
    private EditText shopNameEdit, linkerEdit, phoneEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_creation);

        // Loaded once and reused for whichever field fails validation.
        shakeAnim = AnimationUtils.loadAnimation(this, R.anim.shake);
        
        TextView titleText = (TextView) findViewById(R.id.item_title_text);
        titleText.setText("创建店铺");
        
        shopNameEdit = (EditText) findViewById(R.id.shop_creation_edit_shopname);
        linkerEdit = (EditText) findViewById(R.id.shop_creation_edit_name);
        phoneEdit = (EditText) findViewById(R.id.shop_creation_edit_phone);
        
        View submitView = findViewById(R.id.shop_creation_btn_creation);
        submitView.setOnClickListener(this);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // The analytics agent is told when this screen enters and leaves the foreground; this call
        // pairs with the one in onPause.
        com.umeng.analytics.MobclickAgent.onResume(this);
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPause(this);
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.shop_creation_btn_creation:
            submit();
            break;
        }
    }

    private void submit() {
        // Each value is trimmed first, so input made only of spaces counts as empty and stops the
        // submit.
        String shopName = shopNameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(shopName)) {
            shopNameEdit.startAnimation(shakeAnim);
            ToastUtils2.showToast(context, R.string.toast_null_shopName);
            return;
        }
        
        String linker = linkerEdit.getText().toString().trim();
        if (TextUtils.isEmpty(linker)) {
            linkerEdit.startAnimation(shakeAnim);
            ToastUtils2.showToast(context, "联系人姓名必须填写");
            return;
        }
        
        String phone = phoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            phoneEdit.startAnimation(shakeAnim);
            ToastUtils2.showToast(context, "联系方式必须填写");
            return;
        }
        
        // The shop name is sent under the key name, and the contact person under linker.
        AjaxParams params = new AjaxParams();
        params.put("token", token);
        params.put("name", shopName);
        if (!TextUtils.isEmpty(linker)) {
            params.put("linker", linker);
        }
        if (!TextUtils.isEmpty(phone)) {
            params.put("phone", phone);
        }

        ProgressDialog pd = new ProgressDialog(context);
        // The dialog shown here is the one passed to the callback.
        pd = ProgressDialog.show(context, "", "正在为您开店…");
        http.get("https://app.shop.example/index.php/rrg/store/store_open",
                params, new ShopCreationCallBack(this, pd));
    }
}
