/*
 * Shows the list of payment channels, loaded through PostSkbIndexPresenter when the screen is
 * created, on pull-to-refresh, on network retry and after some activity results. A tapped row is
 * routed by its channel id and audit value to a verification, location, code or payment screen.
 * When the location screen returns coordinates, PostChJfPaySet_ltPresenter uploads them and the
 * list is then reloaded. While the activity is resumed, an accelerometer listener treats a strong
 * shake as a shortcut to channel 13, with a beep and a vibration. The class implements both view
 * interfaces, so both presenters call back into it for loading dialogs, errors and data.
 */
package com.velnemex.gathering.View;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.Snackbar;
import com.velnemex.activity.index.View.BossCode.MineCodeActivity;
import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.DialogApprove;
import com.velnemex.all.wannoo.DialogWannoo;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.tools.ToolsDialog;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.repayment.http.ToolsHttpCallback;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.approve.ApproveIdcardActivity;
import com.velnemex.business.BusinessActivity;
import com.velnemex.business.BusinessEnterAuditActivity;
import com.velnemex.business.BusinessLocationActivity;
import com.velnemex.gathering.GatheringActivity2;
import com.velnemex.gathering.GatheringLakalaActivity;
import com.velnemex.gathering.GatheringLakalaManageActivity;
import com.velnemex.gathering.Presenter.GatheringPresenter;
import com.velnemex.gathering.View.Adapter.BusinessAdapter;
import com.velnemex.gathering.View.CallView.GatheringView;
import com.velnemex.info.InfoGatheringBusiness;
import com.velnemex.micromall.R;
import com.velnemex.base.tools.ToolsToast;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GatheringBusinessActivity2 extends BaseActivity implements GatheringView.SkbIndexView, GatheringView.ChJfPaySet_ltView {
    /**
     * Both flags are computed once, when the class loads, and together decide in Click whether
     * channels 9 and 11 send the user to another app instead.
     */
    private static boolean isHintChangePachage = !Tools.isPackageHuas();
    private static boolean isLakala = Tools.isPackageLakala();

    private Context context;
    private GatheringPresenter.PostSkbIndexPresenter presenter;
    private GatheringPresenter.PostChJfPaySet_ltPresenter chJfPaySetPresenter;
    private ProgressDialog progressDialog;
    private ListView showdataListView;
    private BusinessAdapter adapter;
    private SwipeRefreshLayout swipe;
    private View inflate;
    /**
     * Holds the result Intent from the location screen (request 18); getChJfPaySetParams reads the
     * coordinates from it, so it is set before the upload starts.
     */
    private Intent data;
    private Vibrator vibrator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        inflate = LayoutInflater.from(this).inflate(R.layout.activity_gathering_business2, null);
        setContentView(R.layout.activity_gathering_business2);

        CreateView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);

        // Runs on every resume; initBeepSound depends on playBeep, which initSensorManager sets
        // from the ringer mode, so this order is needed.
        initSensorManager();
        initBeepSound();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // Pairs with the registration in onResume, so shakes are ignored while the screen is
        // paused.
        mSensorManager.unregisterListener(sensorEventListener);
    }

    @Override
    protected void onDestroy() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    private void CreateView() {
        setTitleText("选择收款类型");
        // The management button exists only when isLakala is set; it opens the manage screen with
        // request 20, and a result of 23 from it continues to toLakalaCbc.
        if (isLakala) {
            final TextView right = findViewById(R.id.title_right_text);
            right.setText("管理");
            right.setVisibility(View.VISIBLE);
            right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivityForResult(new Intent(context, GatheringLakalaManageActivity.class), 20);
                }
            });
        }

        presenter = new GatheringPresenter.PostSkbIndexPresenter(this);
        chJfPaySetPresenter = new GatheringPresenter.PostChJfPaySet_ltPresenter(this);
        adapter = new BusinessAdapter(this);

        // The first load starts as soon as the presenters and adapter exist; its data is attached
        // to the list in setCallData.
        presenter.PostSkbIndex();

        showdataListView = (ListView) findViewById(R.id.listview_gathering_showdata);
        swipe = findViewById(R.id.swipe);
        swipe.setColorSchemeResources(com.velnemex.base.R.color.theme);

        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.PostSkbIndex();
            }
        });

        showdataListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Click(position);
            }
        });

    }

    /**
     * Reads the audit value and the channel id for the tapped row from the adapter; a user whose
     * bank certification flag is not 1 only gets the approval dialog, whatever the channel.
     */
    private void Click(int position) {
        final int audit = adapter.getaudit(position);
        final int id = adapter.getID(position);
        loge.e("adapterID" + id);
        int isCert = ToolsUser.getUserCertBank();
        if (isCert != 1) {
            new DialogApprove.Builder(context).show();
            return;
        }
        // Example: id 9 with audit 0 and ltflag 0 opens the location picker with mode 1 under
        // request 18; with ltflag 1 and both package flags true, toHintPackage(9) runs instead of
        // toPay.
        switch (id) {
            case 9:
            case 99:
                loge.e("audit" + audit);
                // Audit 2 asks for confirmation first and then opens the ID card screen with state
                // 10; audit 4 opens it directly with state 9; both use request 17.
                if (audit == 2) {
                    final DialogWannoo.Builder builder = new DialogWannoo.Builder(context);
                    builder.setCancelable(true);
                    builder.setCanceledOnTouchOutside(true);
                    builder.setTitle("重要提示");
                    builder.setMessage("为确保审核通过，请确定照片资料正确后再提交。");
                    builder.setBtn0("下次再说", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            builder.cancelDialog();
                        }
                    });
                    builder.setBtn1("去确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            builder.cancelDialog();
                            startActivityForResult(new Intent(context, ApproveIdcardActivity.class).putExtra("state", 10), 17);
                        }
                    });
                    builder.show();
                } else if (audit == 4) {
                    startActivityForResult(new Intent(context, ApproveIdcardActivity.class).putExtra("state", 9), 17);
                } else {
                    if (adapter.getLtflag(position) == 0) {
                        startActivityForResult(new Intent(context, BusinessLocationActivity.class).putExtra("mode", 1), 18);
                    } else {
                        if (isHintChangePachage && isLakala) {
                            toHintPackage(id);
                            return;
                        }
                        toPay(String.valueOf(id));
                    }

                }
                break;
            // Channel 998 goes straight to the code page, whatever the audit value.
            case 998:
                Tools.toActicity(context, MineCodeActivity.class);
                break;
            case 13:
                toPay(String.valueOf(id));
                break;
            // For channel 10, audit 3 opens the audit screen with state 5, audit 2 or 4 opens the
            // business form, and any other value goes to payment.
            case 10:
                if (3 == audit) {
                    startActivity(new Intent(context, BusinessEnterAuditActivity.class).putExtra("state", 5));
                } else if (2 == audit || 4 == audit) {
                    Tools.toActivity(context, BusinessActivity.class);
                } else {
                    toPay(String.valueOf(id));
                }
                break;
            case 11:
                // Channel 11 is redirected to the other app only when isLakala is false, the
                // reverse of the check used for channels 9 and 99.
                if (isHintChangePachage && !isLakala) {
                    toHintPackage(id);
                    return;
                }

                if (2 == audit) {
                    toLakalaCbc();
                } else {
                    toPay(String.valueOf(id));
                }
                break;
            // Any id not listed above only produces an error toast.
            default:
                ToolsToast.showLongToast("渠道Id有问题啊！");
        }
    }

    /**
     * Only channel ids 11 and 9 set a message; for any other id the message stays empty, and an
     * error toast is shown with no dialog.
     */
    private void toHintPackage(final int channelId) {
        String message = "";
        boolean isInstall = false;
        if (11 == channelId) {
            isInstall = Tools.isPkgInstalled(context, "com.velnemex.rrgl");
            message = "当前应用不支持使用拉卡拉，需使用“示例商圈”";
        } else if (9 == channelId) {
            isInstall = Tools.isPkgInstalled(context, "com.velnemex.micromall");
            message = "当前应用不支持使用即付宝，需使用“示例商城”";
        }

        if (TextUtils.isEmpty(message)) {
            ToolsToast.showToast("数据出错啦！");
            return;
        }

        // Copied into a final local so that the anonymous click listener can read it.
        final boolean installed = isInstall;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setNegativeButton("取消", null);
        // The positive button launches the other app when it is installed, and opens its download
        // page otherwise.
        builder.setPositiveButton(installed ? "确定" : "下载", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (installed) {
                    Intent intent = context.getPackageManager().getLaunchIntentForPackage(11 == channelId ? "com.velnemex.rrgl" : "com.velnemex.micromall");
                    context.startActivity(intent);
                } else {
                    Tools.toActionView(context, 11 == channelId ? "https://www.pgyer.com/rrgl" : "https://www.pgyer.com/rrga");
                }
            }
        });

        builder.show();
    }

    private MediaPlayer mediaPlayer;
    private boolean playBeep;
    private long timeLast;
    private SensorManager mSensorManager;
    private void initSensorManager() {
        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // Listens at UI rate; playBeep is true only when the ringer is in normal mode, so silent
        // or vibrate mode gets no beep.
        mSensorManager.registerListener(sensorEventListener, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        playBeep = audioService.getRingerMode() == AudioManager.RINGER_MODE_NORMAL;
    }

    private SensorEventListener sensorEventListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            // Events within 2500 ms of the last accepted shake are dropped, so one shake cannot
            // open the code page several times.
            if (System.currentTimeMillis() - timeLast < 2500) return;

            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                float x = Math.abs(event.values[0]);
                float y = Math.abs(event.values[1]);
                float z = Math.abs(event.values[2]);
                // Counts the axes whose absolute acceleration is below 15, and the event is
                // rejected when two or more are; for example (16, 17, 9.8) gives count 1 and is
                // accepted, while (16, 3, 9.8) gives count 2 and is ignored.
                int count = 0;
                if (x < 15F) {
                    count++;
                }
                if (y < 15F) {
                    count++;
                }

                if (z < 15F) {
                    count++;
                }

                if (count > 1) return;

                // timeLast is updated only for an accepted shake, so rejected events do not extend
                // the quiet period.
                timeLast = System.currentTimeMillis();
                // mediaPlayer is null when beep setup was skipped or failed, and then only the
                // vibration happens.
                if (playBeep && mediaPlayer != null) {
                    mediaPlayer.start();
                }
                vibrator.vibrate(200);
                // Channel "13" is routed to the code page by toPay, not to GatheringActivity2.
                toPay("13");
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int i) {
        }
    };

    private void toPay(String channelId) {
        // Channel 13 never reaches GatheringActivity2; every other id is passed on as the
        // "channelId" extra.
        if (TextUtils.equals("13", channelId)) {
            Tools.toActivity(context, MineCodeActivity.class);
            return;
        }

        Intent intent = new Intent(context, GatheringActivity2.class);
        intent.putExtra("channelId", channelId);
        startActivity(intent);
    }

    /**
     * Posts a fixed map with channel_id 99 and price 100; when JSON data comes back, the list is
     * reloaded and a submitted-for-review message is shown. It runs after a request-17 result.
     */
    private void getJPosInfo() {
        HashMap<String, String> map = new HashMap<>();
        map.put("channel_id", "99");
        map.put("price", "100");
        new ToolsHttp(context, "https://app.shop-service.example/index.php/rrg/channelPay/order")
                .setMap(map)
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String data, String msg) {
                        presenter.PostSkbIndex();
                        showSnackbar("您的资料已提交！请耐心等待审核");
                    }
                });
    }

    private void showSnackbar(String msg) {
        // Anchored to the swipe layout, which the activity's layout supplies.
        Snackbar.make(swipe, msg, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * Builds the player once: it is skipped when the ringer is not normal or a player already
     * exists. On any failure the player is released and set to null, so shakes then only vibrate.
     */
    private void initBeepSound() {
        if (playBeep && mediaPlayer == null) {
            try {
                setVolumeControlStream(AudioManager.STREAM_MUSIC);
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        // Rewinds after each playback so that the next start() plays the sound
                        // from the beginning.
                        mediaPlayer.seekTo(0);
                    }
                });
                AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.shake_sound_male);
                mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                file.close();
                mediaPlayer.setVolume(0.1f, 0.1f);
                mediaPlayer.prepare();
            } catch (Exception e) {
                Log.e("initBeepSound", "扫描初始化声音Exception", e);
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                }
                mediaPlayer = null;
            }
        }
    }

    private void showApproveDialog() {
        int isCert = ToolsUser.getUserCertBank();
        // Shown only to users whose certification flag is not 1 and who have a non-empty stored
        // hint; its first button closes the activity.
        if (isCert == 1) return;

        String message = ToolsUser.getMainHintDialog();
        if (TextUtils.isEmpty(message)) return;

        DialogApprove.Builder builder = new DialogApprove.Builder(context);
        builder.setMessage(message);
        builder.setBtn0ClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        builder.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 23 is acted on; any other result from any request is ignored.
        if (23 != resultCode) return;

        if (17 == requestCode) {
            showSnackbar("资料修改成功！");
            getJPosInfo();
        } else if (18 == requestCode) {
            // Stored before the upload because the presenter reads getChJfPaySetParams at once
            // when PostChJfPaySet_lt is called.
            this.data = data;
            chJfPaySetPresenter.PostChJfPaySet_lt();
        } else if (19 == requestCode) {
            presenter.PostSkbIndex();
        } else if (20 == requestCode) {
            toLakalaCbc();
        }
    }

    private void toLakalaCbc() {
        startActivityForResult(new Intent(context, GatheringLakalaActivity.class), 19);
    }

    @Override
    public void showLoading(String message) {
        // Each call replaces the reference, so DisMiss can reach only the newest dialog.
        progressDialog = ProgressDialog.show(context, "", message);
    }

    @Override
    public void showCordError(String msg, int code) {
        // The message and code are not shown; a code error only leads to the approval dialog, if
        // its conditions hold.
        showApproveDialog();
    }

    @Override
    public void showCatchError(String msg) {
        // A caught error closes the screen right after the toast.
        ToolsToast.showLongToast(msg);
        finish();
    }

    @Override
    public void showNetError(String msg) {
        // Both presenters report network errors here, so a retry always reloads the channel list,
        // even when the coordinate upload was the call that failed.
        ToolsDialog.showRetryDialog(context, msg, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                presenter.PostSkbIndex();
            }
        });
    }

    @Override
    public void showLoseDialog(String msg) {
        ToolsDialog.showLoseDialog(context, msg);
    }

    @Override
    public void DisMiss() {
        swipe.setRefreshing(false);
        // Relies on showLoading having run first; progressDialog holds only the latest dialog, so
        // overlapping requests leave older dialogs open.
        progressDialog.dismiss();
    }

    @Override
    public void showDialog(String notice) {
        // The notice is stored only while no hint is saved yet; later notices are discarded once
        // one exists.
        if (TextUtils.isEmpty(ToolsUser.getJfHintMessage())) {
            ToolsUser.saveJfHintMessage(notice);
        }
    }

    @Override
    public void setCallImage(HashMap<Integer, String> imageList) {
        adapter.setListImg(imageList);
    }

    @Override
    public void setCallData(ArrayList<InfoGatheringBusiness> listData) {
        Log.e("setCallData", listData.toString());
        adapter.setListData(listData);
        // The adapter is attached again on every load so that the list shows the new data.
        showdataListView.setAdapter(adapter);
    }

    @Override
    public Map<String, String> getParams_2() {
        // The token is always sent; appid "2" is added only when isLakala is set.
        HashMap<String, String> map = new HashMap<>();
        map.put("token", ToolsUser.getUserToken());
        if (isLakala)
            map.put("appid", "2");
        return map;
    }

    @Override
    public void ShowSnackbar() {
        // After the coordinates are saved, the list is reloaded so that each channel's ltflag
        // reflects the upload.
        ToolsToast.showLongToast("坐标提交成功！");
        presenter.PostSkbIndex();
    }

    @Override
    public Map<String, String> getChJfPaySetParams() {
        // The coordinates come from the mLongitude and mLatitude extras of the stored location
        // result, so data must be set before this runs.
        HashMap<String, String> map = new HashMap<>();
        map.put("token", ToolsUser.getUserToken());
        map.put("longitude", data.getStringExtra("mLongitude"));
        map.put("latitude", data.getStringExtra("mLatitude"));
        return map;
    }
}
