/*
 * initLicense is called first, then initModel loads the engine, then processQualitybankid runs on
 * each frame, and unint releases it. The engine field is null before initModel and after unint,
 * and processQualitybankid returns null in that state.
 */
package com.baidu.ai.base.api;

import android.content.Context;

import com.baidu.ai.base.util.LogUtil;
import com.baidu.vis.qualitybankid.QualityResponse;
import com.baidu.vis.qualitybankid.QualitybankidEngine;

/**
 * Runs the card quality model of QualitybankidEngine on camera frames.
 */
public class PredictorWrapper {

    private QualitybankidEngine engine;

    /**
     * True only when the native engine is present and accepts the key.
     */
    public boolean initLicense(Context context, String apiKey) {
        try {
            // Called only as a probe: any Throwable, errors included, means the engine is
            // unusable.
            QualitybankidEngine.getAlgorithmId();
        } catch (Throwable e) {
            LogUtil.error("quality engine not available");
            return false;
        }
        return QualitybankidEngine.initLicense(apiKey, context.getPackageName()) == QualitybankidEngine.SUCCESS;
    }

    public void initModel(Context context) {
        // The engine is kept even when loading from assets fails, and later calls still go to it.
        engine = new QualitybankidEngine();
        if (engine.initFromAssets(context) != QualitybankidEngine.SUCCESS) {
            LogUtil.error("quality model init fail");
        }
    }

    /**
     * Checks one RGBA frame; null while no model is loaded.
     */
    public QualityResponse processQualitybankid(byte[] data, int searchScala, int width, int height, int rotation) {
        if (engine == null) {
            return null;
        }
        // searchScala is not passed on, and the pixel format is always RGBA.
        return engine.processQualitybankid(data, width, height, rotation, QualitybankidEngine.PIX_RGBA);
    }

    public void unint() {
        if (engine != null) {
            engine.uninit();
            engine = null;
        }
    }
}
