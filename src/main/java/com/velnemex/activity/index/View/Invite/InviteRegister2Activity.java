/*
 * Lets the user whose token is sent open an account for another person by phone. On creation it
 * asks for invite data, and callbacks fill in the user's level, the remaining quota counts and an
 * image. An SMS code request follows a verification input, and a final request submits phone,
 * code, password and the chosen member type. The three presenters built in Create call back into
 * this activity through the implemented view interfaces, read their request parameters from the
 * getters here, and report through showLoading, DisMiss, the error methods and the two setSuccess
 * overloads. Level and counts decide what the permission dialog receives, and that dialog's result
 * sets requestCode, which becomes the account request's type.
 */
package com.velnemex.activity.index.View.Invite;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnemex.activity.index.Presenter.IndexPresenter;
import com.velnemex.activity.index.View.CallView.Index3BaseView;
import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.DialogVerify;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.utils.ToolsColor;
import com.velnemex.tools.ToolsDialog;
import com.velnemex.base.tools.ToolsText;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.micromall.R;
import com.velnemex.utils.ToolsImage;
import com.velnemex.base.tools.ToolsToast;

import java.util.HashMap;
import java.util.Map;

/**
 * 快捷开通
 */
public class InviteRegister2Activity extends BaseActivity implements Index3BaseView.SmsSmsSendView,
        Index3BaseView.SellerAddSellerView, Index3BaseView.InviteView {

    private Context context;
    private EditText inputPhone;
    private EditText inputNum;
    private TextView getMsg;
    private EditText inputPassWord;
    private View permission;
    private View showhint;
    private TextView showcardnum;
    private TextView showjpdznum;
    private TextView InviteHint;
    /**
     * The countdown task built in setSuccess(); a new one replaces it each time an SMS code is
     * sent.
     */
    private Runnable runnable;
    /**
     * Parsed in setUserLevle; values 2 and 3 change what startInvitePermission passes to the
     * dialog, and any value above 1 shows the permission row.
     */
    private int level;
    private ImageView inviteLevel;
    /**
     * Remaining quota counts stored by setNums; startInvitePermission treats a count of zero or
     * less as used up.
     */
    private int cardnums;
    private int jpdzNums;

    private IndexPresenter.SmsSmsSendPresenter smsSmsSendP;
    private IndexPresenter.SellerAddSellerPresenter sellerAddSellerP;
    private IndexPresenter.InvitePresenter inviteP;

    /**
     * Member type sent as "type" when creating the account: 1 by default, and set to 1, 2 or 3
     * from the permission dialog's result. It is not the Android request code, which is 12.
     */
    private int requestCode = 1;
    /**
     * Filled by the verification dialog's callback and sent as "img_code"; it is null until that
     * callback runs.
     */
    private String verify;
    private ProgressDialog show;
    /**
     * Seconds left on the resend countdown; reset to 60 in setSuccess().
     */
    private int time = 60;
    private Handler handler = new Handler();
    // Last request sent: 0 invite info, 1 SMS code, 2 new account.
    private int lastRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_open_up);
        setTitleText("快捷开通");
        Create();
        CreateView();
    }

    private void Create() {
        context = this;
        inviteP = new IndexPresenter.InvitePresenter(this);
        smsSmsSendP = new IndexPresenter.SmsSmsSendPresenter(this);
        sellerAddSellerP = new IndexPresenter.SellerAddSellerPresenter(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        Tools.uMengOnResume(this);
    }

    private void CreateView() {
        // The invite request starts here, before the views below are looked up; getInviteParams
        // supplies its token.
        inviteP.PostInvite();
        inputPhone = (EditText) findViewById(R.id.edit_invite_phone);
        inputNum = (EditText) findViewById(R.id.edit_invite_num);
        getMsg = (TextView) findViewById(R.id.text_invite_msg);
        inviteLevel = (ImageView) findViewById(R.id.image_invite_level);
        getMsg.setOnClickListener(Click);
        inputPassWord = (EditText) findViewById(R.id.edit_invite_password);
        permission = findViewById(R.id.linel_invite_permission);
        permission.setOnClickListener(Click);
        showhint = findViewById(R.id.linel_invite_showhint);
        showcardnum = (TextView) findViewById(R.id.text_invite_cardnum);
        showjpdznum = (TextView) findViewById(R.id.text_invite_jpdznum);
        InviteHint = (TextView) findViewById(R.id.text_invite_hint);
        findViewById(R.id.card_invite_ok).setOnClickListener(Click);

    }

    /**
     * Builds a "del" extra from level and counts. At level 2 it is "card" when no cards remain,
     * otherwise null. At level 3 it is "PT" when both counts are 0, "card" when only cards are
     * gone, "jpdz" when only jpdz is gone, and absent when both remain. Other levels send no
     * extra.
     */
    private void startInvitePermission() {
        Intent intent = new Intent(context, InvitePermissionDialog.class);
        if (level == 2) {
            intent.putExtra("del", cardnums > 0 ? null : "card");
        } else if (level == 3) {
            if (cardnums > 0 || jpdzNums > 0) {
                if (cardnums > 0) {
                    if (jpdzNums <= 0) {
                        intent.putExtra("del", "jpdz");
                    }
                } else {
                    intent.putExtra("del", "card");
                }
            } else {
                intent.putExtra("del", "PT");
            }
        }

        startActivityForResult(intent, 12);

    }

    private void startPostInviteMsg() {
        String phone = inputPhone.getText().toString();
        // A phone number that is empty or fails ToolsText.isPhone stops here, so no verification
        // step is created.
        if (TextUtils.isEmpty(phone) || !ToolsText.isPhone(phone)) {
            ToolsToast.showLongToast("请填写对方手机号码");
            return;
        }
        final DialogVerify dialogVerify = new DialogVerify(context);
        dialogVerify.setOnVerifyListener(new DialogVerify.VerifyEdit() {
            @Override
            public void verify(String verifyParams) {
                // The SMS request starts only from this callback, after the verification input is
                // stored for getSmsSmsSendParams and lastRequest is set so a network retry repeats
                // this request.
                verify = verifyParams;
                lastRequest = 1;
                smsSmsSendP.PostSmsSmsSend();
                dialogVerify.dismiss();
            }
        });
    }

    /**
     * Only emptiness is checked here; the phone format check in startPostInviteMsg is not
     * repeated.
     */
    private void startPostInviteData() {
        if (TextUtils.isEmpty(inputPhone.getText().toString())) {
            ToolsToast.showLongToast("请填写对方手机号码");
            return;
        }
        if (TextUtils.isEmpty(inputNum.getText().toString())) {
            ToolsToast.showLongToast("请填写验证码");
            return;
        }
        if (TextUtils.isEmpty(inputPassWord.getText().toString())) {
            ToolsToast.showLongToast("请为对方设置密码");
            return;
        }
        lastRequest = 2;
        sellerAddSellerP.PostSmsSmsSend();
    }

    @Override
    public void showLoading(String msg) {
        // Kept so that DisMiss can close this same dialog.
        show = ProgressDialog.show(context, "", msg);
    }

    @Override
    public void showCordError(String msg, int i) {
        ToolsToast.showLongToast(msg);
    }

    @Override
    public void showCatchError(String msg) {
        ToolsToast.showLongToast(msg);
    }

    @Override
    public void showNetError(String msg) {
        ToolsDialog.showNetWorkDialog(context, msg, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Retrying from the network dialog repeats the last request that was sent.
                if (lastRequest == 1) {
                    smsSmsSendP.PostSmsSmsSend();
                } else if (lastRequest == 2) {
                    sellerAddSellerP.PostSmsSmsSend();
                } else {
                    inviteP.PostInvite();
                }
            }
        });
    }

    @Override
    public void showLoseDialog(String msg) {
        ToolsDialog.showLoseDialog(context, msg);
    }

    @Override
    public void DisMiss() {
        show.dismiss();
    }

    @Override
    public void setSuccess() {
        // Disables the resend button for the countdown. The first run happens at once and shows
        // 59s. Each later run is posted a second after the previous one, so at about 59 s time
        // reaches 0, the text becomes "重新获取" and the button is enabled again without another post.
        getMsg.setEnabled(false);
        time = 60;
        runnable = new Runnable() {
            @Override
            public void run() {
                time--;
                getMsg.setText(time + "s");
                if (time < 1) {
                    getMsg.setText("重新获取");
                    getMsg.setEnabled(true);
                    return;
                }
                handler.postDelayed(this, 1000);
            }
        };
        handler.post(runnable);
    }

    @Override
    public void setSuccess(String s) {
        // Called once the account request succeeds; confirming the dialog closes this screen.
        ToolsDialog.showHintDialog(context, "恭喜！您已成功帮助好友创建账号，记得提醒他认证资料", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
    }

    @Override
    public Map<String, String> getSmsSmsSendParams() {
        HashMap<String, String> params = new HashMap<>();
        // The SMS request always uses type 3 and the stored verification input.
        params.put("type", 3 + "");
        params.put("phone", inputPhone.getText().toString());
        params.put("img_code", verify);

        String appId = "";

        // appid is "2" or "3" depending on the package check, and is left out of the map when
        // neither check matches.
        if (Tools.isPackageLakala()) {
            appId = "2";
        } else if (Tools.isPackageHuas()) {
            appId = "3";
        }

        if (!TextUtils.isEmpty(appId)) {
            params.put("appid", appId);
        }
        return params;
    }

    @Override
    public Map<String, String> getSellerAddSellerParams() {
        HashMap<String, String> params = new HashMap<>();
        // type carries the member type chosen through the permission dialog, or 1 if none was
        // chosen.
        params.put("type", requestCode + "");
        params.put("token", ToolsUser.getUserToken());
        params.put("code", inputNum.getText().toString());
        params.put("phone", inputPhone.getText().toString());
        params.put("password", inputPassWord.getText().toString());
        return params;

    }

    @Override
    protected void onPause() {
        super.onPause();
        Tools.uMengOnPause(this);
    }

    @Override
    public Map<String, String> getInviteParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("token", ToolsUser.getUserToken());
        return params;
    }

    @Override
    public void setImgUrl(String imgUrl) {
        ToolsImage.setImage(imgUrl, inviteLevel);
    }

    @Override
    public void setNums(int card, int jpdz) {
        cardnums = card;
        jpdzNums = jpdz;
        // The text before the count is 10 characters here and 9 in the next string. Those offsets,
        // together with length − 1 (just before the final 个), bracket the number: for card = 5,
        // "Boss卡名额：剩余5个" has length 13, giving the span 10 to 12.
        String cd = "Boss卡名额：剩余" + cardnums + "个";
        String jd = "金牌店长名额：剩余" + jpdzNums + "个";
        ToolsText.setTextTwoColor(showcardnum, cd, 10, cd.length() - 1, ToolsColor.getColor(context, com.velnemex.base.R.color.blue_press));
        ToolsText.setTextTwoColor(showjpdznum, jd, 9, jd.length() - 1, ToolsColor.getColor(context, com.velnemex.base.R.color.blue_press));
    }

    @Override
    public void setUserLevle(String userLevel) {
        // Integer.valueOf throws NumberFormatException for a non-numeric level. INVISIBLE hides
        // the row and hint but keeps their layout space.
        level = Integer.valueOf(userLevel);
        permission.setVisibility(level > 1 ? View.VISIBLE : View.INVISIBLE);
        showhint.setVisibility(level > 1 ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results that are not RESULT_OK and that carry data get past this check. The "index"
        // extra picks the member type, and an unmatched string leaves the previous choice.
        if (resultCode == RESULT_OK || data == null) {
            return;
        }
        if ("金牌店长".equals(data.getStringExtra("index"))) {
            // this. is needed because the parameter named requestCode shadows the field.
            this.requestCode = 3;
            InviteHint.setText("金牌店长");
            InviteHint.setTextColor(getResources().getColor(com.velnemex.base.R.color.text_black));
        } else if ("Boss卡".equals(data.getStringExtra("index"))) {
            this.requestCode = 2;
            InviteHint.setText("Boss卡");
            InviteHint.setTextColor(getResources().getColor(com.velnemex.base.R.color.text_black));
        } else if ("普通会员".equals(data.getStringExtra("index"))) {
            this.requestCode = 1;
            InviteHint.setText("普通会员");
            InviteHint.setTextColor(getResources().getColor(com.velnemex.base.R.color.text_black));
        }
    }

    /**
     * Dispatches clicks by view id; ids not listed here do nothing.
     */
    private View.OnClickListener Click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.text_invite_msg:
                    startPostInviteMsg();
                    break;
                case R.id.linel_invite_permission:
                    startInvitePermission();
                    break;
                case R.id.card_invite_ok:
                    startPostInviteData();
                    break;
            }
        }
    };

}
