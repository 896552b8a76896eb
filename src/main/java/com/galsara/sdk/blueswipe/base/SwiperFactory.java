/*
 * Process-wide singleton that owns the one current card reader and routes SDK calls to it. A
 * caller sets the SwiperMethod and may swap the pairing and card activities with init2. initSwiper
 * then builds the reader for a Swiper type and calls its open(), after which scan, connect and
 * swipe, startDeviceInfo or startGetPasm act on that reader. The reader is a static field and
 * payment values come from SwiperParams, so every holder shares one state. Once a reader is
 * active, openSwiper, startDeviceInfo and startGetPasm call method.equals, so setMethod must come
 * first.
 */
package com.galsara.sdk.blueswipe.base;

import android.content.Context;
import android.content.Intent;

import com.orhanobut.logger.Logger;
import com.galsara.sdk.PaySDK;
import com.galsara.sdk.ShowUtils;
import com.galsara.sdk.activity.AbsBlueCheckActivity;
import com.galsara.sdk.activity.AbsSwipeCardActivity;
import com.galsara.sdk.activity.HandSignActivity;
import com.galsara.sdk.bean.BlueDevice;
import com.galsara.sdk.bean.Swiper;
import com.galsara.sdk.bean.SwiperMethod;
import com.galsara.sdk.blueswipe.SwiperAnf;
import com.galsara.sdk.blueswipe.SwiperDc;
import com.galsara.sdk.blueswipe.SwiperImpos;
import com.galsara.sdk.blueswipe.SwiperJhl;
import com.galsara.sdk.blueswipe.SwiperK205;
import com.galsara.sdk.blueswipe.SwiperN58;
import com.galsara.sdk.blueswipe.SwiperWP30;
import com.galsara.sdk.blueswipe.SwiperYH200;
import com.galsara.sdk.config.ConfigUtils;
import com.galsara.sdk.config.Params;
import com.galsara.sdk.dialog.HandSignDialog;
import com.galsara.sdk.excute.ApiRespose;
import com.galsara.sdk.excute.Excute;
import com.galsara.sdk.excute.ExcuteListener;
import com.galsara.sdk.excute.InSdkDeviceMoney;
import com.galsara.sdk.excute.SwiperParams;
import com.galsara.sdk.excute.TAG;
import com.galsara.sdk.excute.respose.Key;
import com.galsara.sdk.excute.respose.KeyDevice;
import com.galsara.sdk.excute.respose.KeyDeviceMoney;

/**
 * 刷卡器工厂
 */

public class SwiperFactory<T extends AbsBlueCheckActivity, K extends AbsSwipeCardActivity> extends SwiperParams {
    private ExcuteListener excuteListener;
    private SwiperMethod method;
    /**
     * Static even though the factory is a singleton; it is null until initSwiper builds a reader.
     */
    private static AbsSwiper swiper;
    private Swiper swiperType;

    /**
     * Holder idiom: the instance is created on first use of this nested class, and JVM class
     * initialisation makes that happen only once.
     */
    private static class SwiperFactoryHolder {
        private static final SwiperFactory instance = new SwiperFactory();
    }

    private SwiperFactory() {
    }

    public static SwiperFactory getInstance(Object obj) {

        // Admits subclasses of Excute, AbsSwiper, AbsSwipeCardActivity and AbsBlueCheckActivity,
        // but only the exact classes for the other five, so a subclass of PaySDK or KeyDevice is
        // rejected. obj must be non-null because getClass() is called on it.
        if (Excute.class.isAssignableFrom(obj.getClass())
                || AbsSwiper.class.isAssignableFrom(obj.getClass())
                || AbsSwipeCardActivity.class.isAssignableFrom(obj.getClass())
                ||AbsBlueCheckActivity.class.isAssignableFrom(obj.getClass())
                ||HandSignDialog.class.equals(obj.getClass())
                ||HandSignActivity.class.equals(obj.getClass())
                ||KeyDeviceMoney.class.equals(obj.getClass())
                ||KeyDevice.class.equals(obj.getClass())
                ||PaySDK.class.equals(obj.getClass())
                ) {
            return SwiperFactoryHolder.instance;
        } else {
            throw new ClassCastException("Pay SDK的刷卡器工厂SwiperFactory,不对外开放！");
        }
    }


    /**
     * Example: an active reader with method Pay or CardNo goes to the card screen. With
     * DeviceInfo, or with no active reader, SwiperTag is cleared and the pairing screen opens.
     */
    public SwiperFactory openSwiper(Context context) {
        //如果sdk刷卡器处于激活状态则跳转到对应刷卡界面,否则打开蓝牙配对界面
        if (swiper != null && swiper.getActive() && !method.equals(SwiperMethod.DeviceInfo)) {
            context.startActivity(new Intent(context, ConfigUtils.swipeCardActivity));
        } else {
            Params.SwiperTag="";
            context.startActivity(new Intent(context, ConfigUtils.blueCheckActivity));
        }
        return this;
    }

    //初始化
    public SwiperFactory init2(Class<T> blueCheck, Class<K> swiperCard) {
        // A null class passes both checks and is stored as given; a non-null one must extend the
        // SDK base activity.
        if (blueCheck != null && !AbsBlueCheckActivity.class.isAssignableFrom(blueCheck)) {
            throw new ClassCastException("@SwiperFactory init(context,blueCheck,swiperCard)中,blueCheck 与 swiperCard需要继承SDK提供的父类！");
        }
        if (swiperCard != null && !AbsSwipeCardActivity.class.isAssignableFrom(swiperCard)) {
            throw new ClassCastException("@SwiperFactory init(context,blueCheck,swiperCard)中,blueCheck 与 swiperCard需要继承SDK提供的父类！");
        }

        // These go into ConfigUtils statics, so every later launch from openSwiper,
        // startDeviceInfo and startGetPasm uses them.
        ConfigUtils.blueCheckActivity = blueCheck;
        ConfigUtils.swipeCardActivity = swiperCard;
        return this;
    }

    public void initSwiper(Swiper swiper) {
        Logger.e("@data::initSwiper"+swiper);
        // With method DeviceInfo or GetPasm, the old reader is reset and dropped before the new
        // one is built. For other methods it is simply replaced below, without reset().
        if (this.swiper != null&&(getMethod() == SwiperMethod.DeviceInfo||getMethod() == SwiperMethod.GetPasm)) {
            Logger.e("@data终端激活需要断开连接");
            this.swiper.reset();
            this.swiper.isConnected();
            this.swiper = null;
        }

        // Anf01 and G30 share SwiperAnf, A80 and M60 share SwiperJhl, and P27 and P8 share
        // SwiperDc; each constructor receives the enum value itself.
        switch (swiper) {
            case Anf01:
            case G30: {
                this.swiper = new SwiperAnf(swiper);
                break;
            }
            case A80:
            case M60: {
                this.swiper = new SwiperJhl(swiper);
                break;
            }
            case N58: {
                this.swiper = new SwiperN58(swiper);
                break;
            }
            case K205: {
                this.swiper = new SwiperK205(swiper);
                break;
            }
            case P27:
            case P8: {
                this.swiper = new SwiperDc(swiper);
                break;
            }
            case Impos: {
                this.swiper = new SwiperImpos(swiper);
                break;
            }
            case WP30: {
                // Only WP30 and YH200 set SwiperTag; the other branches leave its previous value.
                Params.SwiperTag="WP30";
                this.swiper = new SwiperWP30(swiper);
                break;
            }
            case YH200: {
                Params.SwiperTag="YH200";
                this.swiper = new SwiperYH200(swiper);
                break;
            }
            default: {
                throw new NullPointerException("尚未查询到此刷卡器！请联系技术对接人员！");
            }
        }

        //激活刷卡器
        if (this.swiper != null) {
            // swiperType is recorded and open() is called only after a driver was built, so
            // getSwiperName reports the reader in use.
            this.swiperType = swiper;
            this.swiper.open();
        }

    }

    /**
     * 刷卡器工厂的扫描
     *
     * @param scanListener 蓝牙扫描的结果集
     */
    public void scan(BlueScanListener scanListener) {
        // scan and disconnect show a toast when no reader exists. connect, stopScan, swipe and
        // cancelPay call the reader directly, so they need initSwiper first.
        if (this.swiper != null) {
            this.swiper.startScan(scanListener);
        } else {
            ShowUtils.showToast("sdk：swiper不能为空！");
        }
    }

    /**
     * 断开连接
     */
    public void disconnect() {
        if (this.swiper != null) {
            this.swiper.disconnect();
        } else {
            ShowUtils.showToast("sdk：swiper不能为空！");
        }
    }

    /**
     * 根据扫描到的结果进行连接
     *
     * @param device          扫描到的设别
     * @param connectListener 连接结果集
     */
    public void connect(BlueDevice device, BlueConnectListener connectListener) {
        swiper.connect(device, connectListener);
    }

    public void stopScan() {
        swiper.stopScan();
    }

    /**
     * 刷卡
     *
     * @param swiperListener 刷卡结果集
     */
    public void swipe(SwiperListener swiperListener) {
        // CardNo only reads the card number; Pay starts a payment with the order, transaction
        // number and amount held in SwiperParams; any other method does nothing.
        if (SwiperMethod.CardNo.equals(getMethod())) {
            swiper.startSwipe(swiperListener);
        } else if (SwiperMethod.Pay.equals(getMethod())) {
            Logger.i("@data:toSwiper()" + getPayTransNo());
            Logger.i("@data:toSwiper()" + getPayOrder());
            Logger.i("@data:toSwiper():" + getPayMoney());
            Logger.i("@data:toSwiper()" + getPayMoney());
            swiper.startPay(getPayOrder(), getPayTransNo(), getPayMoney(), swiperListener);
        }
    }

    /**
     * 取消刷卡
     */
    public void cancelPay() {
        swiper.cancelPay();
    }

    public void reset(){
        // Clears the inherited payment parameters, then only stops the reader's scan; the reader
        // stays built and keeps its active flag.
        clearParam();
        if (this.swiper != null) {
            this.swiper.reset();
        }
    }

    public void startDeviceInfo(Context context ){
        // Runs the device-money request only for an active reader in DeviceInfo mode and forwards
        // every callback to the listener from setExcuteListener, which must be set. Otherwise the
        // pairing screen opens.
        if (swiper != null && swiper.getActive()&& method.equals(SwiperMethod.DeviceInfo)) {

            new InSdkDeviceMoney()
                    .excute(context, new ExcuteListener() {
                        public void onNext(TAG tag, Key key) {

                            // The cast requires the key to be a KeyDeviceMoney; any other Key type
                            // throws ClassCastException.
                            dispatchNext(tag,(KeyDeviceMoney) key);

                        }

                        public void dispatchNext(TAG tag, KeyDeviceMoney key) {
                            getExcuteListener().onNext(tag, key);
                        }

                        public void onBegin(TAG tag) {
                            getExcuteListener().onBegin(tag);
                        }

                        public void onComplete(TAG tag) {
                            getExcuteListener().onComplete(tag);
                        }

                        public void onError(Throwable throwable) {
                            getExcuteListener().onError(throwable);
                        }

                        public void onError(TAG tag, String errCode, String errMsg) {
                            getExcuteListener().onError(tag, errCode, errMsg);
                        }
                    });

        } else {
            context.startActivity(new Intent(context, ConfigUtils.blueCheckActivity));
        }
    }

    public void startGetPasm(Context context ){
        // Does not talk to the reader: it wraps a new ApiRespose in a KeyDevice and hands it to
        // the listener at once under TAG.GetPasm.
        if (swiper != null && swiper.getActive()&& method.equals(SwiperMethod.GetPasm)) {
            ApiRespose apiRespose=new ApiRespose();
            KeyDevice keyDevice = new KeyDevice(apiRespose);
            getExcuteListener().onNext(TAG.GetPasm,keyDevice);
        } else {
            context.startActivity(new Intent(context, ConfigUtils.blueCheckActivity));
        }
    }



    public String getSwiperName() {
        // Before the first successful initSwiper this returns a fixed placeholder name.
        return swiperType == null ? "未知刷卡器" : swiperType.getName();
    }

    public void setExcuteListener(ExcuteListener excuteListener) {
        this.excuteListener = excuteListener;
    }

    public ExcuteListener getExcuteListener() {
        return excuteListener;
    }

    public void setMethod(SwiperMethod method) {
        this.method = method;
    }

    public SwiperMethod getMethod() {
        return method;
    }

    public AbsSwiper getSwiper() {
        return this.swiper;
    }
}
