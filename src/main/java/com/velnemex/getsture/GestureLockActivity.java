/*
 * Checks a stored gesture pattern for one of two flows chosen by the "type" extra: "change" opens
 * the gesture-setting screen, and "login" signs in with the phone and password saved for gestures.
 * Right after creation, a background thread fetches a userkey through a private OkHttpClient whose
 * cookie jar records the PHPSESSID; login refuses to start until that key is present. A successful
 * login stores the returned account fields through ToolsUser and ToolsFingerprint, then opens the
 * main screen. Each mismatch lowers a visible attempt counter; when the layout reports its try
 * limit, touch is turned off. A dialog lets the user switch to LoginActivity instead.
 */
package com.velnemex.getsture;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.socks.library.KLog;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.tools.ToolsDialog;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.repayment.http.ToolsHttpCallback;
import com.velnemex.base.tools.ToolsText;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.all.wannoo.sputil.SPUtil;
import com.velnemex.activity.BaseActivity;
import com.velnemex.dialog.LoginTypeDialog;
import com.velnemex.getsture.gestureview.GestureLockLayout;
import com.velnemex.getsture.utils.Constants;
import com.velnemex.getsture.utils.PreferenceUtils;
import com.velnemex.getsture.utils.ToolUtils;
import com.velnemex.micromall.R;
import com.velnemex.user.LoginActivity;
import com.velnemex.user.fingerprint.ToolsFingerprint;
import com.velnemex.base.tools.ToolsToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.crypto.Cipher;

import okhttp3.Call;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class GestureLockActivity extends BaseActivity {

    private GestureLockLayout mGestureLockLayout;
    private TextView hintTV, name, mTvChangeLogin;
    private Cipher cipher;
    private Animation animation;

    /*** 尝试次数 */
    private int mNumber = 5;
    private Context mContext;
    private String type;

    private Boolean isGesture;

    private LoginTypeDialog mLoginTypeDialog;

    /**
     * Set on the calling thread before the fetch thread starts, and cleared once the HTTP call
     * returns or throws, before the response is parsed.
     */
    private boolean isGetKey;    //是否正在获取
    /**
     * Stays empty until a fetch returns code 0; login aborts and refetches while it is empty.
     */
    private String userkey;      //请求KEY值

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gesture_lock);
        Intent intent = getIntent();
        // Any value other than "login" gets the change-title layout, but a matched gesture only
        // acts for "change" or "login".
        type = intent.getStringExtra("type");
        mTvChangeLogin = (TextView) findViewById(R.id.tv_change_login);
        KLog.e("GestureLock" + type);
        if (TextUtils.equals("login", type)) {
            setTitleText("手势登录");
            findViewById(com.velnemex.base.R.id.title_layout).setVisibility(View.GONE);
            mTvChangeLogin.setVisibility(View.VISIBLE);
        } else {
            setTitleText("修改手势密码");
            findViewById(com.velnemex.base.R.id.title_layout).setVisibility(View.VISIBLE);
            mTvChangeLogin.setVisibility(View.GONE);
        }
        // Starts early so a key is usually ready when the gesture matches; it returns at once if
        // both the key and a session id already exist.
        getUserkey(0);
        initView();
    }

    protected void initView() {
        mContext = this;

        mGestureLockLayout = (GestureLockLayout) findViewById(R.id.gestureLock);
        hintTV = (TextView) findViewById(R.id.hintTV);
        name = (TextView) findViewById(R.id.name);
        name.setText(Tools.settingphone(ToolsUser.getUserPhone()));
        setGestureListener();
    }

    /**
     * 设置手势监听
     */
    private void setGestureListener() {
        /**设置手势密码**/
        String answer = PreferenceUtils.getString(Constants.GESTURELOCK_KEY, "");
        // With no stored pattern, neither the answer nor the verify listener is set on the layout,
        // so this screen only shows the toast.
        if (TextUtils.isEmpty(answer)) {
            ToolsToast.showToast("请先设置手势登录密码");
            return;
        }
        mGestureLockLayout.setAnswer(answer);
        mGestureLockLayout.setDotCount(3);
        mGestureLockLayout.setMode(1);
        // Same count that mNumber starts from, so the text shown and the layout's limit move
        // together.
        mGestureLockLayout.setTryTimes(5);
        animation = AnimationUtils.loadAnimation(this, com.velnemex.base.R.anim.shake);
        mGestureLockLayout.setOnLockVerifyListener(new GestureLockLayout.OnLockVerifyListener() {

            @Override
            public void onGestureFinished(boolean isMatched) {
                KLog.e("onGestureFinished" + isMatched);
                if (isMatched) {
                    //跳转到手势设置页面
                    if ("change".equals(type)) {
                        startActivity(new Intent(mContext, SetGestureLockActivity.class));
                        finish();
                    }
                    //跳转到主页
                    else if ("login".equals(type)) {
                        // These are the credentials that saveUserGestureprint stored at an earlier
                        // successful login, resent as an ordinary phone/password login.
                        String phone = ToolsFingerprint.getUserGestureprintPhone();
                        String psd = ToolsFingerprint.getUserGestureprintPsd();
                        login(phone, psd);
                    }

                } else {
                    hintTV.setVisibility(View.VISIBLE);
                    // The first mismatch takes 5 to 4, and the text reports 4 remaining chances.
                    mNumber--;
                    hintTV.setText(  "你还有" + mNumber + "次机会");
                    hintTV.startAnimation(animation);
                    mGestureLockLayout.startAnimation(animation);
                    ToolUtils.setVibrate(mContext);
                }
                // Runs after both outcomes, including after finish() in the "change" branch.
                resetGesture();
            }

            @Override
            public void onGestureTryTimesBoundary() {
                // Nothing in this class turns touch back on, so once the layout's limit is reached
                // the user can only leave through the login-type dialog.
                mGestureLockLayout.setTouchable(false);
            }

            @Override
            public void onGestureSelected(int id) {
            }
        });
    }

    /**
     * 清零手势
     */
    private void resetGesture() {
        // The Handler binds to the looper of the thread running the verify callback; the 300 ms
        // delay keeps the drawn path and shake visible before the path is cleared.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mGestureLockLayout.resetGesture();
            }
        }, 300);
    }

    //=============================手势切换登陆 ===========================================================//

    /**
     * 手势切换登陆
     */
    public void onChangeLogin(View view) {
        // Takes the clicked View, matching the signature of a layout click handler.
        showLoginTypeDialog();
    }

    private void showLoginTypeDialog() {
        // The dialog is built once and reused; setListener replaces the listener on every show.
        if (mLoginTypeDialog == null)
            mLoginTypeDialog = new LoginTypeDialog(this, true);
        mLoginTypeDialog.setListener(new LoginTypeDialog.ITLoginTypeListener() {
            @Override
            public void gestureListener() {
            }

            @Override
            public void fingerListener() {
                // Both alternatives turn off the stored gesture-login flag before opening
                // LoginActivity and closing this screen.
                ToolsFingerprint.saveLoginGesture(false);
                KLog.e("onNewIntent" + ToolsFingerprint.getLoginGesture());
                startActivity(new Intent(mContext, LoginActivity.class));
                GestureLockActivity.this.finish();
            }

            @Override
            public void phoneLoginListener() {
                ToolsFingerprint.saveLoginGesture(false);
                startActivity(new Intent(mContext, LoginActivity.class));
                GestureLockActivity.this.finish();
            }
        });
        mLoginTypeDialog.show();
    }


    //===================================登录=================================================================//

    /**
     * 登录
     *
     * @param strPhone
     * @param strPsd
     */
    private void login(final String strPhone, final String strPsd) {
        // Without a key, the user sees an error, a fresh fetch starts from retry count 0, and the
        // gesture must be drawn again after it succeeds.
        if (TextUtils.isEmpty(userkey)) {
            ToolsToast.showToast(getString(R.string.login_userkey_error));
            getUserkey(0);
            return;
        }

        keyboardHide();

        HashMap<String, String> map = new HashMap<>();
        map.put("phone", strPhone);
        map.put("password", strPsd);
        map.put("userkey", userkey);
        new ToolsHttp(context, "https://app.mall.example/index.php/rrg/phone/login").setMap(map).setIsToken(false).start(new ToolsHttpCallback() {

            @Override
            public void onJsonData(String Json, String ErrorCode) {
                super.onJsonData(Json, ErrorCode);

                try {
                    // Fields are read with optString, so missing keys come back as empty strings
                    // for the ToolsText helpers to convert rather than throwing.
                    JSONObject object = new JSONObject(Json);

                    //保存TOKEN
                    String token = ToolsText.getText(object.optString("token"));
                    String accToken = ToolsText.getText(object.optString("acc_token"));
                    ToolsUser.saveUserToken(token);
                    SPUtil.put("token", token);
                    ToolsUser.saveUserAccToken(accToken);
                    //保存用户信息
                    ToolsUser.saveUserPhone(strPhone);
                    ToolsUser.saveUserGroup(ToolsText.getInt(object.optString("group")));
                    ToolsUser.saveUserId(ToolsText.getText(object.optString("uid")));
                    ToolsUser.saveStoreId(ToolsText.getTextOrNum(object.optString("sid")));
                    ToolsUser.saveUserName(ToolsText.getText(object.optString("name")));
                    ToolsUser.saveUserImage(ToolsText.getText(object.optString("image")));
                    ToolsUser.saveScanMarking(ToolsText.getText(object.optString("encrypt")));
                    //保存指纹信息
                    ToolsFingerprint.saveUserFingerprint(strPhone, strPsd);
                    //保存手势信息
                    ToolsFingerprint.saveUserGestureprint(strPhone, strPsd);
                    //用户类型
                    ToolsUser.saveUserGroupName(ToolsText.getText(object.optString("user_role")));
                    // Passes 2 as the fallback for user_status. Status 1 clears the stored hint
                    // text; any other status stores face eligibility, true only when both cert and
                    // bank_cert are 1, and uses cert_msg as the hint.
                    int status = ToolsText.getInt(object.optString("user_status"), 2);
                    ToolsUser.saveUserCertBank(status);
                    if (1 == status) {
                        ToolsUser.saveMainHintDialog("");

                    } else {
                        ToolsUser.saveUserCanFace(1 == ToolsText.getInt(object.optString("cert"), 2) && 1 == ToolsText.getInt(object.optString("bank_cert"), 2));
                        //提示弹窗
                        ToolsUser.saveMainHintDialog(ToolsText.getText(object.optString("cert_msg")));
                    }
                    //引导图
                    saveAdvertisingData(object);
                    //到主界面
                    toMainActivity();
                } catch (Exception e) {
                    // Fields saved before the exception stay saved, and navigation to the main
                    // screen does not happen.
                    onJsonError(e);
                    Tools.uMengError(context, e);
                }
            }

            private void saveAdvertisingData(JSONObject object) {
                ToolsUser.saveAdvertisingData(object.optString("ad_img"), object.optString("ad_url"));
            }
        });
    }

    /**
     * Used only for the userkey fetch. Cookies are kept in memory and keyed by the exact HttpUrl,
     * query included, so they are sent back only for the identical URL.
     */
    private OkHttpClient client = new OkHttpClient.Builder().cookieJar(new CookieJar() {

        private final HashMap<HttpUrl, List<Cookie>> cookieStore = new HashMap<>();

        @Override
        public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {

            if (cookies != null) {
                int size = cookies.size();
                for (int i = 0; i < size; i++) {
                    if ("PHPSESSID".equals(cookies.get(i).name())) {
                        // The saved session id is what getUserkey checks, together with the key,
                        // to decide whether to fetch again.
                        ToolsUser.savePhpsessid(cookies.get(i).value());
                    }
                }
            }

            // A later response from the same URL replaces the stored list entirely.
            cookieStore.put(url, cookies);
        }

        @Override
        public List<Cookie> loadForRequest(HttpUrl url) {
            List<Cookie> cookies = cookieStore.get(url);
            // Returns an empty list rather than null for a URL never seen.
            return cookies != null ? cookies : new ArrayList<Cookie>();
        }

    }).build();
    private void getUserkey(final int count) {
        // Skips only when both values exist; a missing session id forces a refetch even when a key
        // is held.
        if (!TextUtils.isEmpty(userkey) &&
                !TextUtils.isEmpty(ToolsUser.getPhpsessid())) {
            //已经有KEY跟PHPSESSID
            return;
        }

        if (isGetKey) {
            //正在执行
            return;
        }
        isGetKey = true;

        // execute() blocks, so the request runs on its own thread; userkey is assigned from this
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    String url = "https://app.mall.example/index.php/rrg/secret/userkey"
                            + "?apppartner=rrg"
                            + "&appkey=YOUR_APP_KEY"
                            + "&os=android";

                    String responseInfo = httpGet(url);

                    // Cleared before parsing, so a malformed response still allows a later retry.
                    isGetKey = false;
                    KLog.e("getUserkey成功____" + responseInfo);
                    try {
                        JSONObject jsonObject = new JSONObject(responseInfo);
                        if (jsonObject.optInt("code") == 0) {
                            JSONObject data = jsonObject.optJSONObject("data");
                            // If "data" is missing, optJSONObject returns null; the resulting
                            // exception falls into the catch below and shows the initialization
                            // error dialog.
                            userkey = data.optString("userkey");
                        } else {
                            try {
                                showUserkeyErrorDialog(jsonObject.optString("msg"));
                            } catch (Exception e) {
                                Tools.uMengError(context, e);
                            }
                        }
                    } catch (Exception e) {
                        // Includes the raw response and the exception text in the dialog so the
                        // user sees what was received.
                        String shortMsg = "应用初始化异常！\n"
                                + "收到的信息:" + responseInfo
                                + "\n错误信息:" + e
                                + "\n请稍后再试！";
                        showUserkeyErrorDialog(shortMsg);
                        String longMsg = responseInfo +
                                "\n登录秘钥获取异常\n" + e.toString();
                        Tools.uMengError(context, longMsg);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    Tools.uMengError(context, e);
                    isGetKey = false;
                    KLog.e("getUserkey失败__" + count + "__" + e.toString());
                    // The first call uses count 0, and retries run with 1, 2 and 3, so at most
                    // four attempts are made before the error dialog. Each retry starts a new
                    // thread, and the flag was already cleared so the guard lets it through.
                    if (count < 3) {
                        getUserkey(count + 1);
                    } else {
                        showUserkeyErrorDialog(getString(R.string.login_userkey_error));
                    }
                }

            }
        }).start();
    }

    private void toMainActivity() {
        startActivity(new Intent(context, Tools.getMainClass()));
        finish();
    }

    private String httpGet(String url) throws IOException {
        final Request request = new Request.Builder().url(url).build();
        Call call = client.newCall(request);
        Response response = call.execute();
        // The whole body is returned whatever the HTTP status, so error pages reach the JSON
        // parser and end in the error dialog.
        return response.body().string();
    }

    /**
     * 弹窗提示错误
     *
     * @param msg
     */
    private void showUserkeyErrorDialog(final String msg) {
        // Called from the fetch thread, so the dialog is posted to the UI thread; choosing retry
        // restarts the fetch with a fresh retry count.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToolsDialog.showRetryDialog(context, msg, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getUserkey(0);
                    }
                });
            }
        });
    }
}
