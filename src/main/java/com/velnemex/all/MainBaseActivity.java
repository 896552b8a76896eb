/*
 * Shared host for the main tab screens: subclasses supply a layout and a fragment array, and this
 * class wires the tab buttons, adds the first fragment and switches fragments by hiding and
 * showing them. The fields index, fragments and mTabs describe the visible tab and are kept in
 * step by cutTab and onBackPressed. Around the tabs, it runs a shake detector between resume and
 * pause and checks for upgrades on each resume. It also sends the user to gesture or password
 * login when a new intent carries a re-login mode, and lets an approval dialog block some actions.
 */
package com.velnemex.all;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import cn.jpush.android.api.JPushInterface;

import com.socks.library.KLog;
import com.velnemex.activity.index.IndexRateActivity3;
import com.velnemex.activity.index.View.BossCode.MineCodeActivity;
import com.velnemex.all.port.Port;
import com.velnemex.all.user.UpgradeClient;
import com.velnemex.all.wannoo.DialogApprove;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.repayment.http.ToolsHttpCallback;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.gathering.GatheringActivity2;
import com.velnemex.gathering.View.GatheringBusinessActivity2;
import com.velnemex.getsture.GestureLockActivity;
import com.velnemex.getsture.utils.PreferenceUtils;
import com.velnemex.micromall.R;
import com.velnemex.user.LoginActivity;
import com.velnemex.user.fingerprint.ToolsFingerprint;
import com.velnemex.base.tools.ToolsToast;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

public abstract class MainBaseActivity extends BaseActivity {
    /**
     * Time of the last accepted shake in milliseconds. It is zero until the first shake, so the
     * first shake is never throttled.
     */
    private long timeLast;//上次提醒时间
    /**
     * Tab button ids. The array is sorted in place on every tab click, so after the first click
     * its order is ascending id order rather than declaration order.
     */
    private int[] btnIds;
    private Fragment fragments[];
    private View mTabs[];
    /**
     * Position of the fragment currently shown. It starts at 0, matching the fragment that
     * initView adds and shows.
     */
    private int index;
    /**
     * True for one second after the first back press on the first tab; a second press inside that
     * window exits.
     */
    private boolean isBack;
    private Context context;
    private View.OnClickListener tabClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // binarySearch needs a sorted array. The position it returns is the clicked id's index
            // in ascending id order, and that index is used as a fragment index, so tabs match
            // fragments only when their ids ascend in the same order as the fragment array.
            Arrays.sort(btnIds);
            int position = Arrays.binarySearch(btnIds, v.getId());
            cutTab(position);
        }
    };


    @Override
    protected void onResume() {
        // Each resume re-registers the shake listener that onPause removes, so shakes count only
        // while this screen is in the foreground.
        super.onResume();
        //摇一摇
        mSensorManager.registerListener(sensorEventListener, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);

        // The beep is allowed only in normal ringer mode; silent or vibrate turns it off.
        // initBeepSound builds the player only while this is true.
        playBeep = true;
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        initBeepSound();
        //版本更新
        String upgradeInfo = UpgradeClient.getInfo(this);
        // An empty stored value means no upgrade info is known yet, so the server is asked. A
        // stored "-1" is non-empty and goes to toUpgrade, which ignores it, so no request is made.
        if (TextUtils.isEmpty(upgradeInfo)) {
            getVersionsData();
        } else {
            toUpgrade(upgradeInfo);
        }
    }

    /**
     * Asks the update endpoint without a progress dialog or token. A newer version leads to
     * toUpgrade; otherwise "-1" is stored to mark that no upgrade is pending. Parse errors go to
     * onJsonError, which does nothing, so a bad response is dropped without effect.
     */
    private void getVersionsData() {   //检测app版本更新
        new ToolsHttp(context, Port.USER.UPDATE).setIsProgress(false).setIsToken(false).start(new ToolsHttpCallback() {
            @Override
            public void onJsonData(String response, String info) {
                super.onJsonData(response, info);
                try {
                    JSONObject object = new JSONObject(response);
                    if (UpgradeClient.isNewVersionSplash(object)) {
                        String upgradeInfo = UpgradeClient.getUpgradeInfo(object);
                        toUpgrade(upgradeInfo);
                    } else {
                        //不更新时候，清空版本升级信息
                        UpgradeClient.saveInfo(context, "-1");
                    }
                } catch (Exception e) {
                    onJsonError(e);
                }
            }

            @Override
            public void onJsonError(Exception e) {

            }
        });
    }

    private void toUpgrade(String upgradeInfo) {
        // Empty and "-1" both mean there is nothing to show. Once "-1" is stored here, later
        // onResume calls that read it neither prompt again nor query the server.
        if (!TextUtils.isEmpty(upgradeInfo) && !TextUtils.equals("-1", upgradeInfo)) {
            UpgradeClient.toUpgrade(context, upgradeInfo);
            //清空版本升级信息，防止多次弹出
            UpgradeClient.saveInfo(context, "-1");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so the accelerometer is not read while the
        // screen is hidden.
        mSensorManager.unregisterListener(sensorEventListener);
    }

    /**
     * 需要重新登录时，跳转到手势验证或普通登录界面
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The default 0, used when the extra is missing, and any value other than 1 or 2 leave
        // this activity as it is. MainActivity calls this before reading its own flags.
        final int mode = intent.getIntExtra("mode", 0);
        //登录状态
        KLog.e("onNewIntent:" + mode);
        if (mode == 1 || mode == 2) {
            String gesturePassword = PreferenceUtils.getString("gesturelock_key", "");
            //判断用户是否开启的gesture
            boolean openGestureprint = ToolsFingerprint.getOpenGestureprint();
            boolean loginGesture = ToolsFingerprint.getLoginGesture();
            KLog.e("onNewIntent" + gesturePassword + "==" + openGestureprint + "==" + loginGesture);
            //用户设置保持gesture登录，且之前没关闭gesture登录，进入gesture验证，否则直接进入普通登录界面
            if (openGestureprint && !TextUtils.isEmpty(gesturePassword) && loginGesture) {
                // Both branches forward the mode and call finish(), so the login screen replaces
                // this one instead of stacking on top of it.
                Intent gestureIntent = new Intent(context, GestureLockActivity.class);
                gestureIntent.putExtra("type", "login");
                gestureIntent.putExtra("mode", mode);
                startActivity(gestureIntent);
                finish();
            } else {
                Intent loginIntent = new Intent(context, LoginActivity.class);
                loginIntent.putExtra("mode", mode);
                startActivity(loginIntent);
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The flag is static and shared by every instance and subclass, so destroying any main
        // screen clears it. The stored hint message is emptied at the same time.
        isForeground = false;
        ToolsUser.saveJfHintMessage("");
    }

    /**
     * Static flag readable without an instance: set to true in onCreate and back to false in
     * onDestroy.
     */
    public static boolean isForeground = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, which looks up the tab buttons and the container
        // in it.
        setContentView(initLayoutId());

        // Callbacks, dialogs and HTTP requests all use this field, so it must be assigned before
        // initView and before any resume.
        context = MainBaseActivity.this;

        isForeground = true;

        // Both services are fetched here, before onResume registers the shake listener and before
        // any shake uses the vibrator.
        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);


        initView();
        //保证alias和当前用户一致，以确保推送信息可以精确推送
        String imei = ToolsUser.getUserId();
        // The user id is passed as the push alias, with 2016 as the call's sequence argument.
        JPushInterface.setAlias(context, 2016, imei);
    }


    protected abstract int initLayoutId();

    private void initView() {
        // Same date check as MainActivity.initFragment: after the cutoff three buttons are wired,
        // before it two. The button count must match the length of the fragment array that
        // subclass returns.
        Date limit_date = new Date(2019, 9 , 24);
        Calendar c = Calendar.getInstance();
        Date now_date = new Date(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
        Boolean isDate = now_date.after(limit_date);
        if (isDate) {
            btnIds = new int[]{R.id.main_btn0, R.id.main_btn2, R.id.main_btn4};
            mTabs = new View[4];
        } else {
            btnIds = new int[]{R.id.main_btn0, R.id.main_btn4};
            mTabs = new View[3];
        }
        int length = btnIds.length;
        for (int i = 0; i < length; i++) {
            // Each button gets the shared tabClick listener. mTabs keeps btnIds' declaration
            // order, and cutTab and onBackPressed use that order to move the selected state.
            mTabs[i] = findViewById(btnIds[i]);
            mTabs[i].setOnClickListener(tabClick);
        }
        // The first tab starts selected, matching index 0.
        mTabs[0].setSelected(true);

        // initFragment runs after the buttons are found, since MainActivity's version looks up and
        // may hide one of them. Only fragments[0] is added now; cutTab adds the others on their
        // first visit.
        fragments = initFragment();
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.main_container, fragments[0])
                .show(fragments[0]).commit();
    }


    protected abstract Fragment[] initFragment();//需要Fragment数组

    /**
     * Hides the current fragment and shows the target, adding the target to the container only on
     * its first visit, so each fragment keeps its state once added. For example, going from 0 to 2
     * hides fragments[0], adds fragments[2] if it is new, shows it, moves the selected state from
     * mTabs[0] to mTabs[2] and sets index to 2.
     */
    protected void cutTab(int position) {
        // Choosing the tab already shown does nothing.
        if (position == index) {
            return;
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.hide(fragments[index]);
        if (!fragments[position].isAdded()) {
            transaction.add(R.id.main_container, fragments[position]);
        }
        transaction.show(fragments[position]).commit();


        mTabs[index].setSelected(false);
        mTabs[position].setSelected(true);
        index = position;
    }

    /**
     * 显示审批提醒弹窗和升级提醒弹窗
     */
    private void showApproveAndUpgradeDialog() {
        // The approval prompt takes precedence. The upgrade prompt is tried only when no approval
        // dialog was shown.
        if (showApproveDialog()) {
            return;
        }
        showUpgradeDialog();
    }

    /**
     * 显示审批提醒弹窗
     */
    private boolean showApproveDialog() {
        // Returns true only when it actually shows a dialog. A cert value of 1 or an empty hint
        // message means no prompt, so callers go ahead.
        int isCertBank = ToolsUser.getUserCertBank();
        if (isCertBank == 1) {
            return false;
        }
        String message = ToolsUser.getMainHintDialog();
        if (TextUtils.isEmpty(message)) {
            return false;
        }

        DialogApprove.Builder builder = new DialogApprove.Builder(context);
        builder.setMessage(message);
        builder.show();
        return true;

    }

    /**
     * 显示用户升级提醒弹窗
     */
    private boolean showUpgradeDialog() {
        // Groups above 1, and groups whose reminder is switched off, get no dialog. The method
        // returns true once the dialog is shown.
        int userGroup = ToolsUser.getUserGroup();
        //普通会员不弹窗
        if (userGroup > 1) {
            return false;
        }
        //是否显示升级提醒
        if (!ToolsUser.getISShowUpgraded(userGroup)) {
            return false;
        }
        // Back and outside taps cannot dismiss the dialog, so only the two buttons close it. Its
        // content is replaced through the window after show(), because the AlertDialog installs
        // its own content while it is being shown.
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        final Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.AnimScale);
        window.setBackgroundDrawableResource(R.color.transparent);
        window.setContentView(R.layout.dialog_upgraded_users);
        window.setGravity(Gravity.CENTER);

        final CheckBox check = (CheckBox) window.findViewById(R.id.check);
        final int finalUserGroup = userGroup;
        window.findViewById(R.id.btn0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upgradeDialogCancel(check, finalUserGroup, dialog);
            }
        });
        TextView upgradeButton = (TextView) window.findViewById(R.id.btn1);
        //普通会员升级时，修改弹窗内容
        if (1 == userGroup) {
            TextView textView = (TextView) window.findViewById(R.id.message);
            textView.setText("恭喜您已升级为银牌会员，在线升级可享受更低费率，更高分润。");
            upgradeButton.setText("马上升级");
        }
        // Both buttons close through upgradeDialogCancel, so the checkbox is honoured either way.
        // This button then also opens the rate screen.
        upgradeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upgradeDialogCancel(check, finalUserGroup, dialog);
                Tools.toActicity(context, IndexRateActivity3.class);
            }
        });
        return true;
    }

    /**
     * 升级弹窗取消点击事件，根据checkBox状态选择不再提醒
     */
    private void upgradeDialogCancel(CheckBox check, int finalUserGroup, AlertDialog dialog) {
        // The no-show choice is saved only when the box is checked, keyed with the group captured
        // when the dialog opened. The dialog is cancelled either way.
        if (check.isChecked()) {
            ToolsUser.saveNoShowUpgraded(finalUserGroup);
        }
        dialog.cancel();
    }

    @Override
    public void onBackPressed() {
        // Back from any other tab returns to the first tab without leaving. fragments[0] was added
        // in initView, so it only needs showing; these are cutTab's steps with position 0.
        if (index != 0) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.hide(fragments[index]);
            transaction.show(fragments[0]).commit();

            mTabs[index].setSelected(false);
            mTabs[0].setSelected(true);
            index = 0;
            return;
        } else {
            // On the first tab, the first press only shows a hint and sets isBack. The Handler
            // clears it after 1000 ms, so only a second press within that second reaches super and
            // closes the screen.
            if (!isBack) {
                isBack = true;
                ToolsToast.showToast("再点一下！");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isBack = false;
                    }
                }, 1000);
            } else {
                super.onBackPressed();
            }
        }
    }


    /*************************************摇一摇****************************************/

    private SensorEventListener sensorEventListener = new SensorEventListener() {

        // Events are ignored for 2500 ms after the last accepted shake. timeLast changes only when
        // a shake is accepted, so weaker movements in between do not extend the wait.
        @Override
        public void onSensorChanged(SensorEvent event) {
            //当间隔时间不到指定时间，直接return
            if (System.currentTimeMillis() - timeLast < 2500) {
                return;
            }

            // values[0]:X轴，values[1]：Y轴，values[2]：Z轴
            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                // A shake counts only when at least two axes read 15 or more in absolute value.
                // For example, x=18, y=-16, z=3 gives recordNum 1 and triggers, while x=20, y=5,
                // z=9 gives 2 and is ignored.
                float[] values = event.values;
                float x = Math.abs(values[0]);
                float y = Math.abs(values[1]);
                float z = Math.abs(values[2]);
                int recordNum = 0;
                if (x < 15.0f) {
                    recordNum = recordNum + 1;
                }
                if (y < 15.0f) {
                    recordNum = recordNum + 1;
                }
                if (z < 15.0f) {
                    recordNum = recordNum + 1;
                }
                if (recordNum > 1) {//摇动幅度不足
                    return;
                }
                //进行前后间隔处理
                timeLast = System.currentTimeMillis();
                // The beep needs both the ringer flag from onResume and a player that prepared
                // without error. Vibration and opening the code screen happen regardless.
                if (playBeep && mediaPlayer != null) {
                    mediaPlayer.start();
                }
                vibrator.vibrate(200);
                Tools.toActicity(context, MineCodeActivity.class);
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    };
    /**
     * Recomputed on each resume from the ringer mode. A player built while it was true is kept,
     * but it only plays while this is true.
     */
    private boolean playBeep;
    /**
     * Created once by initBeepSound and reused for every shake. It stays null until a resume
     * happens in normal ringer mode, and again after a failed setup.
     */
    private MediaPlayer mediaPlayer;
    private SensorManager mSensorManager;
    private Vibrator vibrator;


    /**
     * 摇一摇提示音，声音文件存储在res/raw中
     */
    private void initBeepSound() {
        // Builds the player only once. A failed attempt resets it to null, so the next resume
        // tries again.
        if (playBeep && mediaPlayer == null) {
            try {
                // the volume on this type of sound is quite low, so set the stream
                // to STREAM_MUSIC so that it gets played in conjunction with the
                // music player.
                setVolumeControlStream(AudioManager.STREAM_MUSIC);
                mediaPlayer = new MediaPlayer();
                //设置声音流的类型（此处是音乐）
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    public void onCompletion(MediaPlayer mp) {
                        /* 这里必须对mp进行重置，否则会出现只有第一次有声音，之后没声音的问题 */
                        mediaPlayer.seekTo(0);
                    }
                });
                //将音乐保存在res/raw/里面  值为R.raw.***
                AssetFileDescriptor file = getResources().openRawResourceFd(
                        R.raw.shake_sound_male);

                // The raw resource lies inside the app package, so the player gets its offset and
                // length within that file rather than the whole descriptor. The descriptor can be
                // closed as soon as setDataSource returns.
                mediaPlayer.setDataSource(file.getFileDescriptor(),
                        file.getStartOffset(), file.getLength());
                file.close();
                //音量调整0到1之间
                mediaPlayer.setVolume(0.1f, 0.1f);
                //初始完成
                mediaPlayer.prepare();
            } catch (Exception e) {
                // Any setup failure drops the player, so shakes go on without sound.
                Log.e("initBeepSound", "Exception", e);
                mediaPlayer = null;
            }
        }
    }


    /**
     * 店铺收款
     */
    public void btnGathering(View view) {
        // A shown approval dialog stops the navigation; the gathering screen opens only when no
        // approval prompt is needed.
        if (showApproveDialog()) {
            return;
        }
        Tools.toActivity(context, GatheringActivity2.class);
    }

    /**
     * 进驻商家支付
     */
    public void btnPay(View view) {
        // Same approval gate as btnGathering, leading to the business payment screen instead.
        if (showApproveDialog()) {
            return;
        }
        Tools.toActivity(context, GatheringBusinessActivity2.class);
    }
}
