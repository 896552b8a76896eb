/*
 * Runs the phone-and-password login screen and its fingerprint and gesture alternatives. onCreate
 * may leave at once on the intent's mode or an existing token; otherwise it starts a background
 * fetch of a userkey and builds the form. The userkey comes over the activity's own OkHttpClient,
 * whose cookie jar also hands the PHPSESSID cookie to ToolsUser. login needs that userkey: it
 * posts phone, password and key through ToolsHttp, saves the returned profile through ToolsUser
 * and opens the main screen. Fingerprint success reads a phone and password back from
 * ToolsFingerprint and goes through the same login method.
 */
package com.velnemex.user;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.tools.ToolsDialog;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.repayment.http.ToolsHttpCallback;
import com.velnemex.base.tools.ToolsText;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.all.wannoo.sputil.SPUtil;
import com.velnemex.dialog.LoginTypeDialog;
import com.velnemex.dialog.TipPrivateDialog;
import com.velnemex.getsture.GestureLockActivity;
import com.velnemex.getsture.utils.PreferenceUtils;
import com.velnemex.micromall.R;
import com.velnemex.user.fingerprint.FingerprintCore;
import com.velnemex.user.fingerprint.ToolsFingerprint;
import com.velnemex.base.tools.ToolsToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.crypto.Cipher;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity {

    /**
     * Set to this activity in onCreate; the anonymous listeners and the worker thread use it for
     * dialogs, intents and error reports.
     */
    private Context context;

    /**
     * Autocomplete suggestions come from listUser, the phones that have logged in before.
     */
    private AutoCompleteTextView editPhone;
    private EditText editPsd;

    /**
     * Created lazily in both onCreate and keyboardHide, so either may run first.
     */
    private InputMethodManager manager;

    /**
     * Most recently used phone first; kept in the "userList" preferences as a JSON array of
     * strings.
     */
    private ArrayList<String> listUser;

    /**
     * True while a userkey request is running, so that a second getUserkey call returns instead of
     * starting another thread.
     */
    private boolean isGetKey;
    /**
     * Server-issued key that is sent with every login and passed on to RegisterActivity; login and
     * registration refuse to proceed while it is empty.
     */
    private String userkey;
    /**
     * First-run privacy notice; it is shown until its confirm listener stores isPrivateShow =
     * false.
     */
    private TipPrivateDialog mTipPrivateDialog;

    // 手机登录 or 手势登录
    private LoginTypeDialog mLoginTypeDialog;
    // 指纹登录
    private FingerprintCore mFingerprintCore;
    // 指纹登录进行中对话框
    private AlertDialog fingerprintDialog;
    /**
     * Hint text inside the fingerprint progress dialog; only set once showFingerprintDialog has
     * run, and matchingFingerprintError writes the remaining-attempts message into it.
     */
    private TextView fingerprintDialogHint;
    /**
     * Attempts left before fingerprint login gives up. Only matchingFingerprintError changes it,
     * and only by decrementing, so the count carries across fingerprint sessions opened in the
     * same activity.
     */
    private int fingerprintErrorTimes = 3;


    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the matching call in onPause.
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
        setContentView(R.layout.activity_login);

        context = this;
        // Mode 2 only closes the screen. Mode 1 keeps the login form even when a token is already
        // stored. Any other value, including the default 0, skips straight to the main screen when
        // a token exists.
        int mode = getIntent().getIntExtra("mode", 0);
        if (mode == 2) {// 退出
            toExit();
            return;
        }
        if (mode != 1 && !TextUtils.isEmpty(ToolsUser.getUserToken())) {
            toMainActivity();
            return;
        }
        // A key saved by onSaveInstanceState lets getUserkey return early instead of fetching
        // again, as long as a PHPSESSID is also stored.
        if (savedInstanceState != null) { // 恢复保存的秘钥
            userkey = savedInstanceState.getString("userkey");
        }
        // Started before initView so the network round trip overlaps with building the form.
        getUserkey(0);

        if (manager == null) {
            manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        }

        initView();
    }

    // 退出
    private void toExit() {
        finish();
    }

    // 去主界面
    private void toMainActivity() {
        startActivity(new Intent(context, Tools.getMainClass()));
        // finish removes the login screen, so back from the main screen does not return here.
        finish();
    }

    // 1、http请求获取内容，并返回text
    private String requestText(String url) throws IOException {
        Request request = new Request.Builder()
                .url(url)
                .build();

        // execute() blocks until the response arrives, so this must stay off the main thread;
        // getUserkey only calls it from a worker thread. The body is returned whatever the HTTP
        // status, and only transport failures throw IOException.
        Response response = client.newCall(request).execute();
        return response.body().string();
    }

    // 2、began 这里是会话
    private OkHttpClient client = new OkHttpClient.Builder()
            .cookieJar(new CookieJar() {
                // 按url保存cookie
                private final HashMap<HttpUrl, List<Cookie>> cookieStore = new HashMap<>();

                // Any cookie named PHPSESSID is copied to ToolsUser before the list is stored, so
                // the session id outlives this client.
                @Override
                public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                    if (null != cookies) {
                        int length = cookies.size();
                        for (int i = 0; i < length; i++) {
                            if ("PHPSESSID".equals(cookies.get(i).name())) {
                                ToolsUser.savePhpsessid(cookies.get(i).value());
                            }
                        }
                    }

                    // Cookies are stored under the exact HttpUrl they arrived with, and a later
                    // response for the same URL replaces the whole list.
                    cookieStore.put(url, cookies);
                }

                @Override
                public List<Cookie> loadForRequest(HttpUrl url) {
                    // The lookup is by exact URL, so only a request to that same URL gets the
                    // cookies back; an empty list means none are sent.
                    List<Cookie> cookies = cookieStore.get(url);

                    return null == cookies ? new ArrayList<Cookie>() : cookies;
                }
            })
            .build();
    // 2、end 这里是会话

    // 获取秘钥
    private void getUserkey(final int gain) {
        // No request when both the key and a session cookie are already present. With only one of
        // them, the key is fetched again so that the PHPSESSID is renewed along with it.
        if (!TextUtils.isEmpty(userkey)
                && !TextUtils.isEmpty(ToolsUser.getPhpsessid())) {
            return;
        }
        if (this.isGetKey) {
            return;
        }
        this.isGetKey = true;
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    String text = requestText("https://app.mall.example/index.php/rrg/secret/userkey?apppartner=rrg&appkey=YOUR_APP_KEY&os=android");
                    // Cleared before parsing, so a retry from the error dialog is not blocked by
                    // the guard.
                    LoginActivity.this.isGetKey = false;
                    loge.e("getUserkey成功____" + text);
                    try {
                        JSONObject json = new JSONObject(text);
                        if (json.optInt("code") == 0) {
                            JSONObject data = json.optJSONObject("data");
                            // If "data" is missing, optJSONObject returns null and this line
                            // throws; the outer catch then shows the initialization error with the
                            // raw text.
                            LoginActivity.this.userkey = data.optString("userkey");
                        } else {
                            try {
                                showUserkeyErrorDialog(json.optString("msg"));
                            } catch (Exception e) {
                                Tools.uMengError(context, e);
                            }
                        }
                    } catch (Exception e) {
                        showUserkeyErrorDialog("应用初始化异常！\n收到的信息:" + text + "\n错误信息:" + e + "\n请稍后再试！");
                        Tools.uMengError(context, text + "\n登录秘钥获取异常\n" + e.toString());
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    Tools.uMengError(context, e);
                    // Cleared before the retry below; otherwise the recursive call would hit the
                    // isGetKey guard and return at once.
                    LoginActivity.this.isGetKey = false;
                    loge.e("getUserkey失败__" + gain + "__" + e.toString());
                    // Each failed attempt starts a new thread with gain one higher. Gain runs 0,
                    // 1, 2, 3, so there are four attempts in total, and only the failure at gain 3
                    // shows the retry dialog.
                    if (gain < 3) {
                        getUserkey(gain + 1);
                    } else {
                        showUserkeyErrorDialog(getString(R.string.login_userkey_error));
                    }
                }
            }
        }).start();
    }

    private void showUserkeyErrorDialog(final String text) {
        // Called from the worker thread, so the dialog is posted to the UI thread.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                ToolsDialog.showRetryDialog(context, text, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Retry starts a fresh series of attempts from gain 0.
                        getUserkey(0);
                    }
                });
            }
        });
    }

    private void initView() {

        editPhone = (AutoCompleteTextView) findViewById(R.id.phone);
        editPsd = (EditText) findViewById(R.id.password);

        final View btnLogin = findViewById(R.id.btn);
        editPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The login button is enabled only when both fields hold text; each watcher checks
                // its own new text plus the other field's current text.
                btnLogin.setEnabled(editPsd.getText().length() > 0 && s.length() > 0);
            }
        });
        View phoneClean = findViewById(R.id.phone_clean);
        initClean(editPhone, phoneClean);

        editPsd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                btnLogin.setEnabled(editPhone.getText().length() > 0 && s.length() > 0);
            }
        });

        editPsd.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The Done key submits just like the button. Returning true for every action
                // consumes the other IME actions as well.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    phoneLogin();
                }
                return true;
            }
        });

        View passwordClean = findViewById(R.id.password_clean);
        initClean(editPsd, passwordClean);

        //是否自动填写手机号码
        String str = ToolsUser.getUserPhone();
        if (!TextUtils.isEmpty(str)) {
            // Pre-fills the last phone saved by login. This fires the text watchers, so the clear
            // icon can appear before the field has focus.
            editPhone.setText(str);
        }

        // 点击登录
        btnLogin.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                phoneLogin();
            }
        });

        // 注册
        findViewById(R.id.register).setOnClickListener(toRegisterActivity);
        // Register and forgot-password share one listener; it tells them apart by view id.
        findViewById(R.id.forget).setOnClickListener(toRegisterActivity);

        listUser = new ArrayList<String>();
        SharedPreferences sp = getSharedPreferences("userList", MODE_PRIVATE);
        String userStr = sp.getString("userList", "");

        if (!TextUtils.isEmpty(userStr)) {
            // A malformed stored array stops parsing at the bad entry, leaving listUser with the
            // entries read so far.
            try {
                JSONArray userArry = new JSONArray(userStr);

                int length = userArry.length();
                for (int i = 0; i < length; i++) {
                    listUser.add(userArry.getString(i));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1, listUser);

        editPhone.setAdapter(adapter);


        //隐私第一次弹出
        final SharedPreferences spfirst = this.getSharedPreferences("PrivateShow", MODE_PRIVATE);
        mTipPrivateDialog = new TipPrivateDialog(this);
        mTipPrivateDialog.setCanceledOnTouchOutside(false);
        mTipPrivateDialog.setConfirmListener(new TipPrivateDialog.onConfirmListener() {
            @Override
            public void confirm() {
                SharedPreferences.Editor edit = spfirst.edit();
                edit.putBoolean("isPrivateShow", false);
                edit.commit();
            }
        });
        // Defaults to true, so the notice shows on the first run and on every later run until
        // confirm is pressed.
        boolean isPrivateShow = spfirst.getBoolean("isPrivateShow", true);
        if (isPrivateShow) {
            mTipPrivateDialog.show();
        }

    }

    /*
    手机号码登陆
     */
    private void phoneLogin() {
        // Clears the gesture-login flag that the gesture option sets before opening
        // GestureLockActivity.
        ToolsFingerprint.saveLoginGesture(false);

        String strPsd = editPsd.getText().toString().trim();
        String strPhone = editPhone.getText().toString().trim();

        if (TextUtils.isEmpty(strPhone)
                || !ToolsText.isPhone(strPhone)) {
            editPhone.setError(getString(R.string.login_error_phone));
            editPhone.requestFocus();
            return;
        } else {
            editPhone.setError(null);
        }

        // The length is checked after trim, so "12345" and "  12345  " are both rejected, while
        // "123456" passes.
        if (TextUtils.isEmpty(strPsd)
                || strPsd.length() < 6) {
            editPsd.setError(getString(R.string.login_error_password));
            editPsd.requestFocus();
            return;
        } else {
            editPsd.setError(null);
        }

        // Both values are trimmed, so stored credentials never keep surrounding spaces.
        login(strPhone, strPsd);
    }

    /*
    切换登录方式
     */
    public void onChangeLogin(View view) {
        showLoginTypeDialog();
    }

    /**
     * 显示登录方式弹窗
     */
    private void showLoginTypeDialog() {
        // The dialog is created once and reused, but the listener is set again every time it is
        // shown.
        if (mLoginTypeDialog == null) {
            mLoginTypeDialog = new LoginTypeDialog(this, false);
        }
        mLoginTypeDialog.setListener(new LoginTypeDialog.ITLoginTypeListener() {
            @Override
            public void phoneLoginListener() {
            }

            @Override
            public void fingerListener() {
                initFingerprint();
            }

            @Override
            public void gestureListener() {
                // The gesture option checks three things in order: gesture login is switched on, a
                // gesture key is stored in PreferenceUtils, and a gesture user has been recorded.
                // The first two failures close the type dialog; the third only shows a toast and
                // leaves it open.
                if (!ToolsFingerprint.getOpenGestureprint()) {
                    ToolsDialog.showHintDialog(LoginActivity.this, "您尚未开通手势功能，请登录后在“账号安全”中点击开通后使用");
                    mLoginTypeDialog.dismiss();
                    return;
                }
                if (TextUtils.isEmpty(PreferenceUtils.getString("gesturelock_key", ""))) {
                    ToolsDialog.showHintDialog(LoginActivity.this, "您尚未设置手势密码，请登录后在“账号安全”中开通设置");
                    mLoginTypeDialog.dismiss();
                    return;
                }
                if (!ToolsFingerprint.haveUserGestureprint()) {
                    ToolsToast.showToast("请先用账号密码登录记录手势密码");
                    return;
                }
                Intent intent = new Intent(LoginActivity.this, GestureLockActivity.class);
                // Sets the flag that phoneLogin clears, then finishes, so the gesture screen
                // replaces this one rather than returning to it.
                ToolsFingerprint.saveLoginGesture(true);
                intent.putExtra("type", "login");
                startActivity(intent);
                finish();
            }
        });
        mLoginTypeDialog.show();
    }


    /*
    显示关闭
     */
    private void initClean(final EditText edit, final View clean) {
        // The clear icon is shown whenever the text is non-empty, hidden when focus is lost, and
        // re-evaluated when focus returns.
        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                clean.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
            }
        });

        edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    int size = ((EditText) v).getText().length();
                    clean.setVisibility(size > 0 ? View.VISIBLE : View.INVISIBLE);
                } else {
                    clean.setVisibility(View.INVISIBLE);
                }
            }
        });

        clean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires the watcher, which hides the icon; the focus calls that
                // follow return the cursor to the emptied field.
                edit.setText("");
                // 首先获取焦点
                edit.setFocusable(true);
                edit.setFocusableInTouchMode(true);
                edit.requestFocus();
            }
        });
    }

    /**
     * 手机号登录
     */
    private void login(final String strPhone, final String strPsd) {
        // With no key yet, login is not sent: a new fetch starts and the user has to submit again.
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

        // setIsToken(false) marks this request as not using the user token, since the user has no
        // token before logging in.
        new ToolsHttp(context, "https://app.mall.example/index.php/rrg/phone/login")
                .setMap(map)
                .setIsToken(false)
                .start(new ToolsHttpCallback() {

                    @Override
                    public void onJsonData(String text, String url) {
                        super.onJsonData(text, url);
                        try {
                            JSONObject json = new JSONObject(text);
                            // The token is saved both through ToolsUser and under "token" in
                            // SPUtil, so readers of either store see it.
                            final String token = ToolsText.getText(json.optString("token"));
                            final String accToken = ToolsText.getText(json.optString("acc_token"));
                            ToolsUser.saveUserToken(token);
                            SPUtil.put("token", token);

                            ToolsUser.saveUserAccToken(accToken);
                            ToolsUser.saveUserPhone(strPhone);

                            ToolsUser.saveUserGroup(ToolsText.getInt(json.optString("group")));
                            ToolsUser.saveUserId(ToolsText.getText(json.optString("uid")));
                            ToolsUser.saveStoreId(ToolsText.getTextOrNum(json.optString("sid")));
                            ToolsUser.saveUserName(ToolsText.getText(json.optString("name")));
                            ToolsUser.saveUserImage(ToolsText.getText(json.optString("image")));
                            ToolsUser.saveScanMarking(ToolsText.getText(json.optString("encrypt")));

                            // Hands the entered phone and password to ToolsFingerprint for both
                            // fingerprint and gesture login; onAuthenticateSuccess later reads a
                            // phone and password back from there and passes them to login.
                            ToolsFingerprint.saveUserFingerprint(strPhone, strPsd);
                            ToolsFingerprint.saveUserGestureprint(strPhone, strPsd);
                            ToolsUser.saveUserGroupName(ToolsText.getText(json.optString("user_role")));

                            // user_status defaults to 2 when absent, and the raw value is what
                            // gets saved. For anything other than 1, face use needs cert and
                            // bank_cert both equal to 1, and cert_msg becomes the main-screen
                            // hint. Example: user_status "0", cert "1", bank_cert "1" saves
                            // cert-bank 0 and can-face true; status 1 just clears the hint.
                            int bankCert = ToolsText.getInt(json.optString("user_status"), 2);
                            ToolsUser.saveUserCertBank(bankCert);
                            if (bankCert != 1) {
                                boolean cert = (1 == ToolsText.getInt(json.optString("cert"), 2));
                                bankCert = (1 == ToolsText.getInt(json.optString("bank_cert"), 2)) ? 1 : 2;
                                ToolsUser.saveUserCanFace(cert && bankCert == 1);
                                ToolsUser.saveMainHintDialog(ToolsText.getText(json.optString("cert_msg")));
                            } else {
                                ToolsUser.saveMainHintDialog("");
                            }

                            // A new phone is put at the front and the whole list is written back;
                            // a phone already in the list keeps its position and nothing is
                            // written.
                            if (!listUser.contains(strPhone)) {
                                listUser.add(0, strPhone);
                                JSONArray userArry = new JSONArray(listUser);
                                String userStr = userArry.toString();

                                SharedPreferences sp = getSharedPreferences("userList", MODE_PRIVATE);
                                sp.edit().putString("userList", userStr).apply();
                            }

                            saveAdvertisingData(json);

                            toMainActivity();

                        } catch (Exception e) {
                            onJsonError(e);
                            Tools.uMengError(context, e);
                        }
                    }

                    private void saveAdvertisingData(JSONObject json) {
                        String imgSrc = json.optString("ad_img");
                        String linkSrc = json.optString("ad_url");
                        ToolsUser.saveAdvertisingData(imgSrc, linkSrc);
                    }

                });
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        // Lets onCreate restore the key and skip refetching it when a PHPSESSID is also present.
        outState.putString("userkey", userkey);   //保存数据
    }

    /**
     * The forgot-password button sends mode 1 to RegisterActivity; register sends no mode. Both
     * pass the current userkey and wait for a result under request code 18.
     */
    private View.OnClickListener toRegisterActivity = new View.OnClickListener() {
        public void onClick(View v) {
            if (TextUtils.isEmpty(userkey)) {
                showUserkeyErrorDialog(getString(R.string.login_userkey_error));
                return;
            }
            Intent intent = new Intent(context, RegisterActivity.class);
            intent.putExtra("userkey", userkey);
            if (v.getId() == R.id.forget) {
                intent.putExtra("mode", 1);
            }
            startActivityForResult(intent, 18);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RegisterActivity returns code 23 with the phone and password, which fill the form; the
        // user still has to press login.
        if (requestCode == 18 && resultCode == 23 && data != null) {
            editPhone.setText(ToolsText.getText(data.getStringExtra("phone")));
            editPsd.setText(ToolsText.getText(data.getStringExtra("password")));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back does not close the screen directly; only the dialog's confirm finishes it, and
        // other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 退出当前应用
            ToolsDialog.showSureDialogCancelableTrue(context, "是否退出当前应用？",
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            LoginActivity.this.finish();
                        }
                    });
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    protected void keyboardHide() {
        if (manager == null) {
            manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        // With no focused view there is no window token to hide the keyboard from, so nothing
        // happens.
        if (getCurrentFocus() != null) {
            manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mLoginTypeDialog != null) {
            mLoginTypeDialog.dismiss();
        }
        // Releases the fingerprint core so authentication does not go on after the activity is
        // gone.
        destroyFingerprint();
    }

    private void destroyFingerprint() {
        if (mFingerprintCore != null) {
            mFingerprintCore.onDestroy();
            mFingerprintCore = null;
        }
    }

    private Cipher cipher;

    private void initFingerprint() {
        // A new core is built on every fingerprint choice; the previous one is not reused.
        mFingerprintCore = new FingerprintCore(this);
        mFingerprintCore.setFingerprintManager(mResultListener);
        startFingerprint();
    }


    // 开始指纹识别
    private void startFingerprint() {
        // 是否支持
        if (!mFingerprintCore.isSupport()) {
            // The checks run in order: device support, at least one enrolled fingerprint,
            // fingerprint login switched on, and a stored fingerprint user. The first failure
            // shows its message and stops.
            ToolsToast.showToast("您的手机不支持指纹功能");
            return;
        }
        // 是否启有指纹
        if (!mFingerprintCore.isHasEnrolledFingerprints()) {
            ToolsToast.showToast("您至少需要在系统设置中添加一个指纹");
            return;
        }
        // 指纹可用
        if (!ToolsFingerprint.getOpenFingerprint()) {
            ToolsDialog.showHintDialog(LoginActivity.this, "您尚未开通指纹功能，请登录后在“账号安全”中点击开通后使用");
            return;
        }
        // 是否存在指纹
        if (!ToolsFingerprint.haveUserFingerprint()) {
            ToolsToast.showToast("请先用账号密码登录记录指纹");
            return;
        }
        // A second tap while authenticating does nothing. Otherwise the type dialog is closed and
        // the progress dialog takes its place.
        if (!mFingerprintCore.isAuthenticating()) {
            mFingerprintCore.startAuthenticate();
            if (mLoginTypeDialog != null) mLoginTypeDialog.dismiss();
            showFingerprintDialog();
        }
    }

    // 显示进行中对话框
    private void showFingerprintDialog() {
        fingerprintDialog = new AlertDialog.Builder(context).create();
        fingerprintDialog.setCancelable(false);
        fingerprintDialog.setCanceledOnTouchOutside(false);
        // Shown before the window is configured, so the AlertDialog's own layout is already
        // installed and setContentView then replaces it with the fingerprint layout.
        fingerprintDialog.show();

        final Window window = fingerprintDialog.getWindow();
        window.setWindowAnimations(com.velnemex.base.R.style.AnimScale);
        window.setBackgroundDrawableResource(com.velnemex.base.R.drawable.wannoo_tran_drawable);
        window.setContentView(R.layout.wannoo_dialog_fingerprint);
        window.setGravity(Gravity.CENTER);

        fingerprintDialogHint = (TextView) window.findViewById(R.id.wannoo_dialog_fingerprint_hint);

        View button = window.findViewById(R.id.wannoo_dialog_fingerprint_btn);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling the dialog also stops the authentication, so no result callback
                // arrives after the user backs out.
                fingerprintDialog.cancel();
                cancelFingerprint();
            }
        });
    }

    // 撤销指纹登录
    private void cancelFingerprint() {
        // The core is only told to cancel while an authentication is running.
        if (mFingerprintCore.isAuthenticating()) {
            mFingerprintCore.cancelAuthenticate();
        }
    }

    // 撤销指纹登录对话框
    private void cancelFingerprintDialog() {
        // Null and visibility checks let every result path call this, even when no dialog was
        // opened.
        if (fingerprintDialog != null && fingerprintDialog.isShowing()) {
            fingerprintDialog.cancel();
        }
    }

    // 指纹识别结果回调
    private FingerprintCore.IFingerprintResultListener mResultListener = new FingerprintCore.IFingerprintResultListener() {
        @Override
        public void onAuthenticateSuccess() {
            // The progress dialog is closed before login, and the credentials handed over at the
            // last password login are submitted through the same login path as the form.
            Log.e("wannoo", "__指纹识别__成功__");
            ToolsToast.showToast("指纹验证成功");
            cancelFingerprintDialog();
            // 提交登录吧~
            String phone = ToolsFingerprint.getUserFingerprintPhone();
            String psd = ToolsFingerprint.getUserFingerprintPsd();
            login(phone, psd);
        }

        @Override
        public void onAuthenticateFailed(int helpId) {
            Log.e("wannoo", "__指纹识别__失败__" + helpId);
            // Each mismatch uses one attempt; authentication keeps running until attempts run out.
            matchingFingerprintError();
        }

        @Override
        public void onAuthenticateError(int errMsgId) {
            // An error ends fingerprint login at once, whatever attempts remain.
            ToolsToast.showToast("指纹识别错误，请使用密码登录");
            cancelFingerprintDialog();
            cancelFingerprint();
        }

        @Override
        public void onStartAuthenticateResult(boolean isSuccess) {

        }
    };

    // 指纹不匹配错误提示
    private void matchingFingerprintError() {
        fingerprintErrorTimes--;
        // Starting from 3: the first mismatch shows 2 and the second shows 1; the third reaches 0,
        // which closes the dialog, cancels authentication and points the user to password login.
        fingerprintDialogHint.setText("指纹不匹配，还可以尝试 " + fingerprintErrorTimes + " 次");
        if (fingerprintErrorTimes < 1) {
            cancelFingerprintDialog();
            cancelFingerprint();
            ToolsDialog.showHintDialogCancelableTrue(context, "指纹登录失败，请使用密码登录", null);
        }
    }


}
