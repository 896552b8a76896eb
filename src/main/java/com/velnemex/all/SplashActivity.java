/*
 * Launch screen that waits a fixed 2000 ms while checking the update endpoint, then moves on to
 * the guide screen on first launch or the advertising screen after that. A timer started in
 * initData cancels the request and moves on, so a slow or failed request never holds the screen
 * past the wait. A newer version stops the timer and opens the upgrade screen, and its result
 * decides whether to continue or close. When a main screen is already in the foreground, the
 * splash finishes at once.
 */
package com.velnemex.all;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.velnemex.all.port.Port;
import com.velnemex.all.user.UpgradeActivity;
import com.velnemex.all.user.UpgradeClient;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.micromall.R;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.request.RequestCall;

import okhttp3.Call;

import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity {
    String TAG = "欢迎页__";
    private Context context;
    private static final int sleepTime = 2000; // 启动界面时间
    private Runnable runnable;
    private Handler handler = new Handler();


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
        context = this;


        // When Tools reports the main screen in the foreground, the splash closes without setting
        // a layout or sending a request.
        if (Tools.isMainForeground()) {
            finish();
            return;
        }

        setContentView(R.layout.activity_splash);
        initData();
    }

    /**
     * 获取网络数据判断版本更新
     */
    private void initData() {

        UpgradeClient.clearInfo(context);

        final RequestCall build = OkHttpUtils.get().url(Port.USER.UPDATE).build();
        // The timer fires after sleepTime unless an upgrade is found. It cancels the request so a
        // late response cannot open the upgrade screen after the splash has moved on, then
        // continues to the next screen.
        runnable = new Runnable() {
            @Override
            public void run() {
                build.cancel();
                toFinish();
            }
        };
        handler.postDelayed(runnable, sleepTime);

        // When this check is true, no request is sent and only the timer moves the screen on.
        if (Tools.isLakalaPos()){
            return;
        }

        build.execute(new StringCallback() {
            // Network errors are ignored; the timer still moves on.
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    Log.e("SplashActivity", "版本更新" + response);
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.optInt("code", -1);
                    // Only code 0 is acted on. Any other code or a parse exception stores nothing
                    // and lets the timer continue.
                    if (code == 0) {
                        JSONObject data = jsonObject.optJSONObject("data");
                        if (UpgradeClient.isNewVersionSplash(data)) {
                            String upgradeInfo = UpgradeClient.getUpgradeInfo(data);
                            UpgradeClient.saveInfo(context, upgradeInfo);

                            Intent intent = new Intent(SplashActivity.this, UpgradeActivity.class);
                            intent.putExtra("upgradeInfo", upgradeInfo);
                            // Removing the timer leaves moving on to onActivityResult, which does
                            // not check request code 18.
                            startActivityForResult(intent, 18);
                            overridePendingTransition(R.anim.in_from_bottom, 0);
                            handler.removeCallbacks(runnable);
                        } else {
                            UpgradeClient.saveInfo(context, "-1");
                        }
                    }
                } catch (Exception e) {
                    Log.e("SplashActivity", "版本更新", e);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 23：升级页返回取消
        if (resultCode == 23) {
            finish();
        } else {
            // Any other result, including a plain return, continues to the guide or advertising
            // screen.
            toFinish();
        }
    }

    /**
     * Chooses the next screen from a first-launch flag that defaults to true. The first run goes
     * to the guide and writes false with commit, which saves before it returns; later runs go to
     * advertising. finish() removes the splash, so back does not return to it.
     */
    private void toFinish() {
        Intent intent = new Intent();
        SharedPreferences sp = getSharedPreferences("first", Context.MODE_PRIVATE);
        boolean bFirst = sp.getBoolean("iFir", true);
        if (bFirst) {//如果第一次
            SharedPreferences.Editor editor = sp.edit();// 实例化编辑者
            intent.setClass(context, GuideActivity.class);
            editor.putBoolean("iFir", false); // 储存一个键值对
            editor.commit(); // 提交保存

        } else { // 直接跳到广告页
            intent.setClass(context, AdvertisingActivity.class);
        }
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back skips the wait but does not close the app. The pending timer is removed so it does
        // not fire later.
        handler.removeCallbacks(runnable);
        toFinish();
    }
}
