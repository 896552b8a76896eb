/*
 * The subclass supplies its settings in onDispatchCreate through setParameter, together with
 * layoutId, tips and a top view, and onCreate reads them all right after that call. The camera is
 * opened in onResume and released in onPause, while the preview surface arrives separately through
 * the holder callback; startPreview is called from both sides, so the preview starts once both
 * exist. Every accepted NV21 preview frame is converted to a bitmap and handed to onPictureProcess
 * at full and half size. mIDCardState is shared between the subclass and the loading dialog, whose
 * dismissal reports a finished front or back side through dismissListener.
 */
package com.baidu.ai.base.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.ai.base.R;
import com.baidu.ai.base.api.OCRManager;
import com.baidu.ai.base.dialog.IDDetectLoadingDialogBase;
import com.baidu.ai.base.listener.Detect2TakePhotoListener;
import com.baidu.ai.base.listener.DialogDismissListener;
import com.baidu.ai.base.parameter.BaseParameter;
import com.baidu.ai.base.util.LogUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Camera screen of the card scanners: shows the preview with the subclass's top bar and tips,
 * hands each preview frame to onPictureProcess (in take-photo mode, type 1, only the frame after
 * the shutter is pressed) and runs the loading dialog after a card side is captured.
 */
public abstract class BaseActivity extends Activity {

    protected Context mContext;
    /**
     * Default layout; a subclass can replace it in onDispatchCreate, before setContentView reads
     * it.
     */
    protected int layoutId = R.layout.camera_view_idcard;
    protected String[] tips;
    protected BaseParameter parameter;
    protected TextView mTvSideTipBottom;
    protected Bitmap frontBitmap;
    protected Bitmap frontOrigin;
    protected String log = "";
    protected volatile boolean collectFinishFlag;
    protected Detect2TakePhotoListener detect2TakePhotoListener;
    protected DialogDismissListener dismissListener;
    /** 0 front wanted, 1 front captured, 2 back wanted, 3 back captured */
    protected AtomicInteger mIDCardState = new AtomicInteger(0);
    protected int errorCode;
    /**
     * Maps result codes 1, 2, 4, 6 and 7 to tip texts; get returns null for any other code.
     */
    protected Map<Integer, String> resultMapper = new HashMap<>();

    /**
     * Bound to the looper of the thread that builds the activity, so the posted dialog work runs
     * there.
     */
    private final Handler handler = new Handler();
    private IDDetectLoadingDialogBase loadingDialog;
    private Camera camera;
    private SurfaceHolder surfaceHolder;
    private boolean takePicture;

    protected abstract void onDispatchCreate(Bundle savedInstanceState);

    protected abstract void initMode();

    protected abstract View getCustomizedTopView();

    protected abstract void onPictureProcess(Bitmap bitmap, Bitmap originBitmap, boolean isOnlyTakePhoto);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        resultMapper.put(1, "请将身份证移入框内");
        resultMapper.put(2, "对准焦点，避免出现模糊");
        resultMapper.put(4, "请翻转身份证");
        resultMapper.put(6, "请将身份证边缘对齐扫描框");
        resultMapper.put(7, "请勿遮挡身份证");
        // Must call setParameter. The next line dereferences parameter, and layoutId and tips are
        // only read after this call.
        onDispatchCreate(savedInstanceState);
        // Mask type 2 starts at state 2 (back wanted), skipping the front side.
        if (parameter.getMaskType() == 2) {
            mIDCardState.set(2);
        }
        setContentView(layoutId);
        View topView = getCustomizedTopView();
        if (topView != null) {
            ((ViewGroup) findViewById(R.id.top_bar)).addView(topView);
        }
        mTvSideTipBottom = (TextView) findViewById(R.id.side_tip_bottom);
        mTvSideTipBottom.setText(parameter.getDefaultTip());
        if (tips != null) {
            ((TextView) findViewById(R.id.camera_tips)).setText(TextUtils.join("\n", tips));
        }
        TextView takePhoto = (TextView) findViewById(R.id.take_photo);
        // The shutter is hidden only when type is 0 and noPhoto is 1.
        takePhoto.setVisibility(parameter.getType() == 0 && parameter.getNoPhoto() == 1 ? View.GONE : View.VISIBLE);
        takePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In take-photo mode the shutter only flags the next preview frame; otherwise it
                // asks the listener to switch screens.
                if (parameter.getType() == 1) {
                    takePicture = true;
                } else if (detect2TakePhotoListener != null) {
                    detect2TakePhotoListener.detect2TakePhoto();
                }
            }
        });
        ((SurfaceView) findViewById(R.id.camera_preview)).getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                surfaceHolder = holder;
                // Whichever of surface and camera arrives last starts the preview, because
                // startPreview returns early with no camera and skips setPreviewDisplay with no
                // surface.
                startPreview();
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                surfaceHolder = null;
            }
        });
    }

    public BaseParameter getParameter() {
        return parameter;
    }

    /**
     * Loads the intent's "extra" bundle into the given object before storing it. Without that
     * bundle the ints stay 0 and the keys stay null.
     */
    protected void setParameter(BaseParameter parameter) {
        Bundle bundle = getIntent().getBundleExtra("extra");
        if (bundle != null) {
            parameter.setBundle(bundle);
        }
        this.parameter = parameter;
    }

    /**
     * Safe to call from the preview callback, because the text is always set on the UI thread.
     */
    protected void setTipString(final String tip) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mTvSideTipBottom.setText(tip);
            }
        });
    }

    protected void startLoadingWithDelay(long millis) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The dialog is built once and reused. On dismissal, state 1 reports the front
                // side, state 3 reports the back side, and any other state reports nothing.
                if (loadingDialog == null) {
                    loadingDialog = new IDDetectLoadingDialogBase(mContext);
                    loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            if (dismissListener == null) {
                                return;
                            }
                            if (mIDCardState.get() == 1) {
                                dismissListener.onBeforeDialogDismiss();
                            } else if (mIDCardState.get() == 3) {
                                dismissListener.onBackDialogDismiss();
                            }
                        }
                    });
                }
                loadingDialog.show();
            }
        }, millis);
    }

    protected void finishLoadingWithDelay(long millis) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A finish whose delay runs out before the matching start has shown the dialog
                // finds nothing showing and does nothing.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismissWithDelay(300);
                }
            }
        }, millis);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Any failure here is only logged, and the screen stays up without a preview.
            camera = Camera.open();
            camera.setPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera camera) {
                    onPreviewFrameData(data, camera.getParameters().getPreviewSize());
                }
            });
            startPreview();
        } catch (Exception e) {
            LogUtil.error("camera open fail");
        }
    }

    private void startPreview() {
        if (camera == null) {
            return;
        }
        try {
            if (surfaceHolder != null) {
                camera.setPreviewDisplay(surfaceHolder);
            }
            camera.startPreview();
        } catch (Exception e) {
            LogUtil.error("camera preview fail");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (camera != null) {
            // The callback is cleared before stop and release so that no frame reaches a released
            // camera. Setting camera to null makes surfaceCreated skip startPreview until the next
            // onResume.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    private void onPreviewFrameData(byte[] data, Camera.Size size) {
        boolean onlyTakePhoto = parameter.getType() == 1;
        // The test reads (take-photo mode && no shutter) || no data || too short. NV21 needs
        // width*height*3/2 bytes, which is 460800 for 640x480.
        if (onlyTakePhoto && !takePicture || data == null || data.length < size.width * size.height * 3 / 2) {
            return;
        }
        // Cleared before converting, so one shutter press yields exactly one frame.
        takePicture = false;
        Bitmap origin = nv21ToBitmap(data, size.width, size.height);
        // A 1280x720 frame is passed as a 640x360 filtered copy plus the full-size original.
        onPictureProcess(Bitmap.createScaledBitmap(origin, size.width / 2, size.height / 2, true), origin, onlyTakePhoto);
    }

    /**
     * NV21 stores a width*height Y plane followed by interleaved V,U pairs at half resolution, so
     * each 2x2 pixel block shares one pair.
     */
    private static Bitmap nv21ToBitmap(byte[] nv21, int width, int height) {
        int[] argb = new int[width * height];
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                int y = nv21[j * width + i] & 0xff;
                // Chroma row j>>1 is width bytes long, and i&~1 picks the even column of the pair.
                // For width 4, height 2 and pixel (3,1): 8+0+2 = 10, so V is at 10 and U at 11.
                int uv = width * height + (j >> 1) * width + (i & ~1);
                int v = (nv21[uv] & 0xff) - 128;
                int u = (nv21[uv + 1] & 0xff) - 128;
                // Standard full-range YUV-to-RGB coefficients, with each channel clamped to
                // 0..255.
                int r = Math.max(0, Math.min(255, (int) (y + 1.402f * v)));
                int g = Math.max(0, Math.min(255, (int) (y - 0.344f * u - 0.714f * v)));
                int b = Math.max(0, Math.min(255, (int) (y + 1.772f * u)));
                argb[j * width + i] = 0xff000000 | (r << 16) | (g << 8) | b;
            }
        }
        return Bitmap.createBitmap(argb, width, height, Bitmap.Config.ARGB_8888);
    }

    @Override
    public void onBackPressed() {
        // Reports the cancel event before the default handling closes the screen.
        OCRManager.getInstance().onEvent("event_common_scan_cancel", "扫描取消");
        super.onBackPressed();
    }
}
