/*
 * Wraps a native image quality engine: the static block loads the predictor and engine libraries,
 * and each instance owns one native engine handle in mEngineid, where -1 means none. Callers set
 * up the license and logger through the static methods. They then call initFromAssets, which
 * copies the bundled model files into the cache directory, or init with a model directory, call
 * processQualitybankid for each frame, and finally call uninit. init refuses to run while a handle
 * exists, and processQualitybankid refuses to run without one. The public instance methods are
 * synchronized so these checks and the handle stay consistent across threads.
 */
package com.baidu.vis.qualitybankid;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 质量检测引擎  -- C++侧实现
 */
public class QualitybankidEngine {
    private static final String TAG = "qualitybankid";
    
    static {
        // Load failures are caught as Throwable because UnsatisfiedLinkError is an Error, so the
        // class still loads; most wrappers below then catch the resulting errors per call.
        try {
            System.loadLibrary("paddle_light_api_shared");
        } catch (Throwable e) {
            Log.e(TAG, "Load predictor library failed");
            e.printStackTrace();
        }

        Log.i(TAG, "Load predictor library success");
        
        try {
            System.loadLibrary("qualitybankid");
        } catch (Throwable e) {
            Log.e(TAG, "Load qualitybankid library failed");
            e.printStackTrace();
        }

        Log.i(TAG, "Load qualitybankid library success");
    }
    
    // 业务类返回码
    public static final int SUCCESS = 0; // 成功
    public static final int NATIVE_ERR = 1; // C++侧处理数据和调用算法出现异常
    public static final int UNINITIALIZED = 10; // 没有初始化引擎
    public static final int MULTIINIT = 11; // 对已经初始化过的引擎，重复调用init方法
    
    // 色彩空间类型
    public static final int PIX_NV21 = 1;          // NV21，Y平面，VU平面
    public static final int PIX_NV12 = 2;          // NV12，Y平面，UV平面
    public static final int PIX_RGBA = 10;         // RGBA
    public static final int PIX_BGRA = 11;         // BGRA
    public static final int PIX_RGB = 12;          // RGB
    public static final int PIX_BGR = 13;          // BGR
    
    // 日志级别
    public static final short LOG_OFF = 0;
    public static final short LOG_CRITICAL = 1;
    public static final short LOG_ERR = 2;
    public static final short LOG_WARN = 3;
    public static final short LOG_INFO = 4;
    public static final short LOG_DEBUG = 5;
    public static final short LOG_TRACE = 6;
    
    /**
     * Set by init once nativeCreateEngine succeeds, and reset to -1 only when uninit's native
     * uninit and destroy both return 0.
     */
    private long mEngineid = -1;        // Engine对象
    
    /**
     * 初始化license
     *
     * @return native 侧返回码，调用异常时为 0
     */
    public synchronized static int initLicense(String licensenativeGet, String product) {
        try {
            // The native code is returned unchanged, unlike setLogger, which maps it to SUCCESS or
            // NATIVE_ERR.
            return nativeInitLicense(licensenativeGet, product);
        } catch (Throwable e) {
            Log.e(TAG, "Init license error");
            e.printStackTrace();
            return 0;
        }
    }
    
    /**
     * 设置日志输出
     * @param logLevel 日志级别
     * @param outputPath 日志输出路径
     * @param isPrivate 是否私有化日志
     * 
     * @return 0:          成功
     *         1：         失败
     */
    public static synchronized int setLogger(int logLevel, String outputPath, boolean isPrivate){
        int result = -1;
        try {
            result = nativeSetLogger(logLevel, outputPath, isPrivate);
        } catch (Throwable e) {
            Log.e(TAG, "loadLibrary baidu_easymobile_license error");
            e.printStackTrace();
            result = -1;
        }
        
        // Any non-zero native result, including the -1 set when the call throws, becomes
        // NATIVE_ERR (1); only 0 becomes SUCCESS.
        if (result != 0) {
            Log.e(TAG, "Set logger error");
            return NATIVE_ERR;
        } else {
            return SUCCESS;
        }
    }
    
    public static int getAlgorithmId(){
        // There is no try/catch here, so an UnsatisfiedLinkError from a failed library load
        // reaches the caller.
        return nativeGetAlgorithmId();
    }
    
    private boolean copyAssetAndWrite(Context context, String fileName) {
        try {
            File cacheDir = context.getCacheDir();
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            // fileName may include a subdirectory such as fdpresource/, whose folder must already
            // exist, because createNewFile throws IOException for a missing parent and that
            // returns false here.
            File outFile = new File(cacheDir, fileName);
            if (!outFile.exists()) {
                boolean res = outFile.createNewFile();
                if (!res) {
                    return false;
                }
            } else {
                // A file longer than 10 bytes counts as already copied and is kept. For example,
                // an 11-byte file is left alone, while an empty file just created is filled.
                if (outFile.length() > 10) { // 表示已经写入一次
                    return true;
                }
            }
            
            InputStream is = context.getAssets().open(fileName);
            FileOutputStream fos = new FileOutputStream(outFile);
            byte[] buffer = new byte[1024];
            int byteCount;
            while ((byteCount = is.read(buffer)) != -1) {
                fos.write(buffer, 0, byteCount);
            }
            fos.flush();
            is.close();
            fos.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
    
    private static void deleteFilesByDirectory(File directory) {
        if (directory != null && directory.exists() && directory.isDirectory()) {
            // Deletes only direct children; File.delete leaves non-empty subdirectories in place.
            for (File item : directory.listFiles()) {
                item.delete();
            }
        }
    }
    
    /**
     * 初始化识别引擎<br/>
     * @return:<br/>
     * SUCCESS: 成功<br/>
     * NATIVE_ERR: 引擎初始化异常<br/>
     * MULTIINIT: 已经初始化过了，请调用uninit，然后重新初始化<br/>
     * -1: 无法列出资源文件<br/>
     */
    public synchronized int initFromAssets(Context context) {
        File cacheDir = context.getCacheDir();
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        File fdpCacheDir = new File(context.getCacheDir() + "/fdpresource");
        // Emptying fdpresource first means copyAssetAndWrite normally finds no earlier file and
        // copies every asset afresh on each call.
        deleteFilesByDirectory(fdpCacheDir);
        if (!fdpCacheDir.exists()) {
            fdpCacheDir.mkdirs();
        }
        
        AssetManager manager = context.getResources().getAssets();
        String[] modelArray = null;
        try {
            // Any listing error is swallowed and leaves modelArray null, which is reported as -1;
            // an empty asset folder still goes on to init with an empty directory.
            modelArray = manager.list("fdpresource");
        } catch (Exception e) {
        }
        if (modelArray == null) {
            return -1;
        }
        for (String filename : modelArray) {
            Log.d(TAG, "Resource : " + filename);
            copyAssetAndWrite(context, "fdpresource/" + filename);
        }
        return init(context.getCacheDir().getAbsolutePath() + "/fdpresource");
    }
    
    public synchronized int init(String modelPath) {
        // Returns MULTIINIT while a handle exists from an earlier init.
        if (mEngineid != -1) {
            Log.e(TAG, "Init failed, engine id not null, maybe already inited");
            return MULTIINIT;
        }
        Log.d(TAG, "Init \"" + modelPath + "\"");
        
        try {
            mEngineid = nativeCreateEngine();
        } catch (Throwable e) {
            Log.e(TAG, "Init error");
            e.printStackTrace();
            // A throw is treated like the native side returning -1, its failure value.
            mEngineid = -1L;
        }

        if (-1L == mEngineid) {
            Log.e(TAG, "Init failed, native func return null");
            return NATIVE_ERR;
        }
        
        int ret;
        try {
           Log.d(TAG, "resource path : " + modelPath);
           ret = nativeInitEngine(mEngineid, modelPath);
        } catch (Throwable e) {
            Log.e(TAG, "Init error");
            e.printStackTrace();
            ret = -1;
        }

        // On failure mEngineid keeps the created handle, so the caller must uninit before init can
        // run again.
        if (ret != 0) {
            Log.e(TAG, "Init engine failed");
            return NATIVE_ERR;
        } else {
            return SUCCESS;
        }
    }

    public synchronized int uninit() {
        if (-1 == mEngineid) {
            Log.w(TAG, "Uninit engine : engine is null, havn't init, ignore this process");
            return UNINITIALIZED;
        }
        int ret = 0;

        try {
            // Teardown runs in two native steps, uninit then destroy; if either fails, mEngineid
            // keeps its handle so uninit can be called again.
            ret = nativeUninitEngine(mEngineid);
        } catch (Throwable e) {
            Log.e(TAG, "Uninit error");
            e.printStackTrace();
            ret = -1;
        }

        if (ret != 0) {
            Log.e(TAG, "Uninit engine failed");
            return NATIVE_ERR;
        } else {
            try {
                ret = nativeDestroyEngine(mEngineid);
            } catch (Throwable e) {
                Log.e(TAG, "Uninit error");
                e.printStackTrace();
                ret = -1;
            }

            if (ret != 0) {
                Log.e(TAG, "Uninit engine failed");
                return NATIVE_ERR;
            } else {
                mEngineid = -1;
                return SUCCESS;
            }
        }
    }
    
    /**
     * 识别方法
     *
     * @param imageData    图片数据
     * @param imageWidth   图片宽度
     * @param imageHeight  图片高度
     * @param rotation     识别图片需要旋转的角度
     * @param pixelType    色彩空间类型
     * 
     * @return 识别结果；引擎尚未初始化或 native 调用异常时为 null
     */
    public synchronized QualityResponse processQualitybankid(byte[] imageData, int imageWidth, int imageHeight, int rotation, int pixelType) {
        if (-1 == mEngineid) {
            Log.e(TAG, "Process qualitybankid failed, engine is null, please init at first");
            return null;
        }
        QualityResponse response = null;
        try {
            // Arguments go to native code unchecked; a throw is logged and leaves the response
            // null, the same result as calling before init.
            response = nativeProcessQualitybankid(mEngineid, imageData, imageWidth, imageHeight, rotation, pixelType);
        } catch (Throwable e) {
            Log.e(TAG, "loadLibrary baidu_easymobile_license error");
            e.printStackTrace();
        }
       return response;
    }
    
    /**
     * C++.cpp侧函数的声明 
     */
    private static native int nativeInitLicense(String licensenativeGet, String product);

    private static native int nativeSetLogger(int logLevel, String outputPath, boolean isPrivate);
    
    private native long nativeCreateEngine();

    private native int nativeInitEngine(long id, String modelPath);
    
    private native QualityResponse nativeProcessQualitybankid(long id, byte[] imageData, int imageWidth, int imageHeight, int rotation, int pixelType);

    private native int nativeUninitEngine(long id);
    
    private native int nativeDestroyEngine(long id);
    
    private static native int nativeGetAlgorithmId();
}
