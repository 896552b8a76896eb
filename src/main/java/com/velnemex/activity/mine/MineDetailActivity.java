/*
 * Shows and edits the signed-in user's profile: avatar, nickname, QQ, sex and signature. onCreate
 * binds the views first, then initData fetches the profile and fills them. It also caches the
 * avatar URL and nickname in ToolsSp when they differ from the stored values. btnImage opens the
 * upload screen, and onActivityResult keeps the returned image id and URL. btnSubmit sends only
 * the non-empty fields plus the token. On success it updates the cache, sets result 18 and
 * finishes, so the caller can tell that the profile changed.
 */
package com.velnemex.activity.mine;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.google.gson.Gson;
import com.velnemex.activity.BaseActivity;
import com.velnemex.all.wannoo.UploadActivity;
import com.velnemex.info.Myinfo;
import com.velnemex.info.MyinfoMineDetails;
import com.velnemex.micromall.R;
import com.velnemex.utils.Tools;
import com.velnemex.utils.ToolsImage;
import com.velnemex.utils.ToolsSp;
import com.velnemex.base.tools.ToolsToast;
import com.umeng.analytics.MobclickAgent;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class MineDetailActivity extends BaseActivity {

// ------------------------------------------------------------------------------------------ 以下系统

    private Context context;// 当前环境
    /**
     * Local store for the avatar URL and nickname; read and written both when the profile loads
     * and after a successful save.
     */
    private ToolsSp sp;// 数据保存

// -------------------------------------------------------------------------------------------- onCreate

    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with the onPause call so the analytics agent sees when this screen starts and
        // stops.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_mine_detail);
        setStatusColor2();

        context = MineDetailActivity.this;
        sp = ToolsSp.getToolsSp(this);

        // Must run before initData, because the network callback writes straight into the views
        // bound here.
        initView();

        initData();
    }

// ------------------------------------------------------------------------------------ 以下自定义方法

    private View imageLayout;
    private ImageView imageUser;// 用户头像
    private EditText editNickname;// 昵称
    private EditText editQQ;// QQ
    private RadioGroup radioGroup;// 性别
    private RadioButton radio1;// 性别--男
    private RadioButton radio2;// 性别--女
    private EditText editSignature;// 个性签名

    /**************************************************************************************************
     * 初始化数据
     */
    private void initData() {
        // Touching outside can close the dialog early; the callbacks still call dismiss, which is
        // harmless on a dialog already closed.
        final ProgressDialog progressDialog = ProgressDialog.show(context, "", "玩命加载中…");
        progressDialog.setCanceledOnTouchOutside(true);

        AjaxParams params = new AjaxParams();
        params.put("token", token);
        http.get("https://app.shop.example/index.php/rrg/user/user_info", params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                loge.e("个人信息__" + t);

                try {
                    Gson gson = new Gson();
                    Myinfo data = gson.fromJson(t, Myinfo.class);
                    int code = data.getCode();
                    String msg = data.getMsg();
                    // Code 0 fills the form and code 400003 shows the error dialog; any other code
                    // leaves the form empty and only closes the progress dialog.
                    if (code == 0) {
                        MyinfoMineDetails details = gson.fromJson(data.getData(), MyinfoMineDetails.class);
                        String image = details.getImage();
                        if (!TextUtils.isEmpty(image)) {
                            ToolsImage.setImage(image, imageUser);

                            // Writes the cache only when the server value differs from the stored
                            // one.
                            if (!image.equals(sp.getUserImage()))
                                sp.saveUserImage(image);
                        }
                        String nickname = details.getNickname();
                        // With no nickname on the server, the phone number is shown in the
                        // nickname box instead. In that case userNickname is never read, stays
                        // null, and btnSubmit will cache whatever non-empty nickname is then sent.
                        if (TextUtils.isEmpty(nickname)) {
                            String phone = details.getPhone();
                            editNickname.setText(phone);
                        } else {
                            editNickname.setText(nickname);
                            userNickname = sp.getUserName();

                            if (!nickname.equals(userNickname))
                                sp.saveUserName(nickname);
                        }
                        String qq = details.getQq();
                        editQQ.setText(qq);

                        // Only value 2 checks the second button; any other value, including 0 or a
                        // missing field, checks the first.
                        if (2 == details.getSex()) {
                            radio2.setChecked(true);
                        } else {
                            radio1.setChecked(true);
                        }

                        String sign = details.getSign();
                        editSignature.setText(sign);
                    } else if (400003 == code) {
                        Tools.error404Dialog(context, msg);
                    }
                } catch (Exception e) {

                } finally {
                    // Runs even when parsing throws, so the progress dialog never stays open after
                    // a response.
                    progressDialog.dismiss();
                }
            }
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                progressDialog.dismiss();
            }
        });
    }

    /**************************************************************************************************
     * 初始化控件
     */
    private void initView() {
        // This row is disabled together with the submit button while a save is in flight.
        imageLayout = findViewById(R.id.mine_detail_image);
        imageUser = (ImageView) findViewById(R.id.mine_detail_image_user);
        editNickname = (EditText) findViewById(R.id.mine_details_edit_nickName);
        editQQ = (EditText) findViewById(R.id.mine_details_edit_qq);
        radioGroup = (RadioGroup) findViewById(R.id.mine_details_radioGroup);
        radio1 = (RadioButton) findViewById(R.id.mine_details_radio1);
        radio2 = (RadioButton) findViewById(R.id.mine_details_radio2);
        editSignature = (EditText) findViewById(R.id.mine_details_edit_signature);
    }

// ------------------------------------------------------------------------------------ 以下系统方法

    @Override
    public void finish() {
        super.finish();

        // Hides the soft keyboard after the activity has been asked to finish.
        keyboardHide();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // 999 matches the request from btnImage, and 23 is the upload screen's success code. The
        // id is sent later as "avatar"; the URL is only shown here and is cached after a
        // successful save.
        if (requestCode == 999) {
            if (resultCode == 23) {
                imageId = intent.getStringExtra("id");
                imageUrl = intent.getStringExtra("url");
                ToolsImage.setImage(imageUrl, imageUser);
            }
        }
    }

    private String imageUrl;
    private String imageId;
    /**
     * Takes a View parameter, so its signature fits a layout click handler.
     */
    public void btnImage(View view) {
        Intent intent = new Intent(context, UploadActivity.class);
        intent.putExtra("isClip", true);
        startActivityForResult(intent, 999);
        overridePendingTransition(com.velnemex.base.R.anim.in_from_bottom, 0);
    }

    private String userNickname;
    public void btnSubmit(final View view) {
        AjaxParams params = new AjaxParams();
        params.put("token", token);

        // Blank fields are left out rather than sent empty; for example, an empty QQ box adds no
        // "qq" key.
        if (!TextUtils.isEmpty(imageId))
            params.put("avatar", imageId);

        final String nickName = editNickname.getText().toString().trim();
        if (!TextUtils.isEmpty(nickName))
            params.put("nickname", nickName);

        String qq = editQQ.getText().toString().trim();
        if (!TextUtils.isEmpty(qq))
            params.put("qq", qq);

        int checkId = radioGroup.getCheckedRadioButtonId();
        // -1 means no button is checked, so "sex" is omitted; the second button sends "2", the
        // first sends "1".
        if (-1 != checkId)
            params.put("sex", checkId == R.id.mine_details_radio2 ? "2" : "1");

        String sign = editSignature.getText().toString().trim();
        if (!TextUtils.isEmpty(sign))
            params.put("sign", sign);

        ToolsToast.showLongToast("资料提交中...");
        // Disables both the submit button and the image row, so a second submit or a new image
        // pick cannot start while the request is pending; both are re-enabled in finally or in
        // onFailure.
        view.setEnabled(false);
        imageLayout.setEnabled(false);
        http.get("https://app.shop.example/index.php/rrg/user/user_info_edit", params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                loge.e(params.toString() + "__个人信息提交__" + t);

                try {
                    JSONObject object = new JSONObject(t);
                    int code = object.getInt("code");
                    String msg = object.getString("msg");

                    // On success the cache is refreshed, result 18 is set and the screen closes;
                    // code 400003 shows the error dialog, and any other code shows the server
                    // message.
                    if (code == 0) {
                        ToolsToast.showLongToast(context, "恭喜!信息提交成功");

                        if (!TextUtils.isEmpty(imageUrl))
                            sp.saveUserImage(imageUrl);

                        // Compares against the nickname read from the cache in initData, so an
                        // unchanged name is not rewritten.
                        if (!TextUtils.isEmpty(nickName) && !nickName.equals(userNickname))
                            sp.saveUserName(nickName);

                        setResult(18);
                        finish();
                    } else if (400003 == code) {
                        Tools.error404Dialog(context, msg);
                    } else {
                        ToolsToast.showLongToast(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    loge.er(e);
                    ToolsToast.showLongToast(R.string.loading_msg_jsonError);
                } finally {
                    // Also runs after finish() on success; re-enabling views on a closing screen
                    // has no visible effect.
                    view.setEnabled(true);
                    imageLayout.setEnabled(true);
                }
            }
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                ToolsToast.showLongToast(R.string.toast_msg_noNetwork2Save);
                view.setEnabled(true);
                imageLayout.setEnabled(true);
            }
        });
    }
}
