/*
 * Shows the user's Boss card as a QR code and lets a phone shake step through the cards when there
 * is more than one. Only a user whose bank certification flag equals 1 gets past the opening
 * check; anyone else sees a dialog leading to certification, and no presenters are built. The
 * card-index presenter loads the list and calls setTurn, which draws the current card and then
 * sends the card-save request with that card's id. The accelerometer listener is registered only
 * for lists of two or more cards and is removed in onPause, and returning from the edit screen
 * reloads the list.
 */
package com.velnemex.activity.index.View.BossCode;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.velnemex.activity.index.Presenter.IndexPresenter;
import com.velnemex.activity.index.View.CallView.Index3BaseView;
import com.velnemex.activity.mine.View.ApproveManage;
import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.DialogWannoo;
import com.velnemex.tools.ToolsDialog;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.info.MyinfoTurn;
import com.velnemex.micromall.R;
import com.velnemex.utils.Tools;
import com.velnemex.base.tools.ToolsToast;
import com.umeng.analytics.MobclickAgent;
import com.wsm.view.EncodingHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

//Boss卡
public class MineCodeActivity extends BaseActivity implements Index3BaseView.CardIndexView,Index3BaseView.CardSaveView{

    private IndexPresenter.CardIndexPresenter bossCodePresenter;
    private ImageView imageCode;
    private TextView musernum;
    private IndexPresenter.CardSavePresenter cardSaveP;
    private ProgressDialog progressDialog;

    private ArrayList<MyinfoTurn> turn;
    // 当前显示的卡片下标
    private int index;
    // 当前卡片id
    private String stringid;

    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_code);
        context = this;
        Create();
    }

    private void Create() {
        // Returns before the presenters exist, so the uncertified path sends no requests; both
        // dialog buttons finish the activity.
        if (Close()) return;
        bossCodePresenter = new IndexPresenter.CardIndexPresenter(this);
        cardSaveP = new IndexPresenter.CardSavePresenter(this);
        CreateView();
    }

    private boolean Close() {
        if (ToolsUser.getUserCertBank() != 1) {
            DialogWannoo.Builder builder = new DialogWannoo.Builder(context);
            builder.setMessage("您还未认证,请前往认证...");
            builder.setBtn1("前往认证", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ApproveManage.toApprove(context);
                    finish();
                }
            });
            builder.setBtn0("下次再说", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            builder.show();
            return true;
        }
        return false;
    }

    private void CreateView() {
        findViewById(R.id.bianji).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StartApprove();
            }
        });
        imageCode = (ImageView) findViewById(R.id.image_code);
        musernum = (TextView) findViewById(R.id.usernum);
        bossCodePresenter.PostCardIndex();

    }

    /**
     * Requires at least one card in turn, because the wrap only resets to zero and get(0) follows.
     * For example, with three cards a shake that takes index from 2 to 3 shows card 0 again.
     */
    private void setBossCard() {
        //按下标取得一张卡片( 摇一摇切换 )，越界时回到第一张
        if (index >= turn.size()) index = 0;
        // stringid is updated before PostCardSave so that getCardSaveParams returns the card now
        // on screen.
        stringid = turn.get(index).getId();

        try {
            // Encodes the card's URL as an 800-pixel QR code without padding; a WriterException
            // keeps the previous image and skips the save request.
            Bitmap bitmap = EncodingHandler.createQRCodeNoPading(turn.get(index).getUrl(), 800);
            imageCode.setImageBitmap(bitmap);
            cardSaveP.PostCardSave();
        } catch (WriterException e) {
            e.printStackTrace();
            ToolsToast.showToast("抱歉!二维码出错了");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // turn is null until the first setTurn, so the first resume registers nothing; later
        // resumes re-register the listener removed in onPause.
        if (turn != null && turn.size() > 1) OpenSensor();
    }

    private void OpenSensor() {
        // 获取传感器
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // 注册传感器
        sensorManager.registerListener(sensorEventListener, sensor, SensorManager.SENSOR_DELAY_GAME);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        if (turn == null) return;
        if (sensorManager == null) return;
        // Uses the same condition as onResume, so only a listener that could have been registered
        // is removed.
        if (turn.size() > 1) sensorManager.unregisterListener(sensorEventListener);//取消监听
    }

    private Sensor sensor;
    private SensorManager sensorManager;
    private Vibrator vibrator;// 震动

    // 速度阈值，当摇晃速度达到这值后产生作用
    private static final int SPEED_SHRESHOLD = 40;
    // 两次检测的时间间隔
    private static final int UPTATE_INTERVAL_TIME = 50;

    // 上次更新时间
    private long lastUpdateTime;
    // 三个方向上的加速度
    private float lastX;
    private float lastY;
    private float lastZ;

    private SensorEventListener sensorEventListener = new SensorEventListener() {

        @Override
        public void onSensorChanged(SensorEvent event) {
            // 当前时间
            long currentUpdateTime = System.currentTimeMillis();
            // 时间差
            long timeInterval = currentUpdateTime - lastUpdateTime;
            // Readings less than 50 ms after the last accepted one are dropped, and only accepted
            // readings update lastUpdateTime and the stored axis values.
            if (timeInterval < UPTATE_INTERVAL_TIME)
                return;
            // 现在的时间变成last时间
            lastUpdateTime = currentUpdateTime;
            // values[0]:X轴，values[1]：Y轴，values[2]：Z轴
            float[] values = event.values;
            float x = values[0];
            float y = values[1];
            float z = values[2];
            // 计算变化量
            float deltaX = x - lastX;
            float deltaY = y - lastY;
            float deltaZ = z - lastZ;

            lastX = x;
            lastY = y;
            lastZ = z;

            // Speed is the change in acceleration per millisecond, times 100. For example,
            // readings 50 ms apart with deltas 12, 16 and 0 give 20 / 50 * 100 = 40, which meets
            // the threshold, while deltas 3, 4 and 0 give 10 and are ignored. The first reading is
            // compared against zeros and a lastUpdateTime of 0, so the huge interval keeps its
            // speed near zero.
            double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY
                    + deltaZ * deltaZ)
                    / timeInterval * 100;
            // 达到速度阀值，发出提示
            if (speed >= SPEED_SHRESHOLD) {
                //摇晃时震动
                vibrator.vibrate(300);// 震动300毫秒
                // Only the index grows here; setBossCard wraps it, draws the next code and sends
                // another save request for the new card.
                index++; //摇晃下表改变, 取数据
                setBossCard();
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for every request code and result, so the card list reloads after the edit screen
        // opened by StartApprove returns.
        bossCodePresenter.PostCardIndex();
        bossCodePresenter.ClearArray();
    }

    public void StartApprove() {
        Intent intent = new Intent();
        intent.setClass(this, Index3EditCodeActivity.class);
        startActivityForResult(intent, 111);
    }

    @Override
    public void showLoading(String content) {
        // The content argument is ignored; the dialog shows fixed text and can be closed by
        // touching outside it.
        progressDialog = ProgressDialog.show(context, "", "玩命加载中…");
        progressDialog.setCanceledOnTouchOutside(true);
    }

    @Override
    public void showCordError(String message, int code) {
        // Code 100 also opens IndexCodeActivity; the message is shown as a toast for every code.
        if (code == 100) Tools.toActicity(this, IndexCodeActivity.class);
        ToolsToast.showLongToast(message);
    }

    @Override
    public void showCatchError(String message) {
        ToolsToast.showLongToast(message);
    }

    @Override
    public void showNetError(String msg) {
        ToolsDialog.showNetWorkDialog(context, msg, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The dialog button retries the card-list request.
                bossCodePresenter.PostCardIndex();
            }
        });
    }

    @Override
    public void showLoseDialog(String message) {
        ToolsDialog.showLoseDialog(context, message);
    }

    @Override
    public void DisMiss() {
        // progressDialog is null until a loading dialog has been shown.
        if (progressDialog != null) progressDialog.dismiss();
    }

    @Override
    public Map<String, String> getCardIndexParams() {
        Map<String, String> map = new HashMap<>();
        map.put("token", ToolsUser.getUserToken());
        return map;
    }

    @Override
    public void setTurn(ArrayList<MyinfoTurn> turnList) {
        turn = turnList;
        setBossCard();
        // With two or more cards the shake listener is registered, so the user can switch cards.
        if (turn.size() > 1) OpenSensor();
    }

    @Override
    public void setQrcodeUrl(String url) {
        //定制
        Bitmap bitmap = null;
        try {
            // If encoding fails, bitmap stays null and the image view is cleared.
            bitmap = EncodingHandler.createQRCodeNoPading(url, 800);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        imageCode.setImageBitmap(bitmap);
    }

    @Override
    public void setCallCardNum(String cardNum) {
        musernum.setText(cardNum);
    }

    @Override
    public Map<String, String> getCardSaveParams() {
        Map<String, String> map = new HashMap<>();
        map.put("token", ToolsUser.getUserToken());
        // stringid holds the id set by the last setBossCard call.
        map.put("id", stringid);
        return map;

    }

}
