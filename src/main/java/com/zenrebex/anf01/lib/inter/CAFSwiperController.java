package com.zenrebex.anf01.lib.inter;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.zenrebex.anf01.lib.bluetooth4.AFBleDevice;
import com.zenrebex.anf01.lib.bluetooth4.SendParam;
import com.zenrebex.anf01.lib.model.BlueManager;
import com.zenrebex.anf01.lib.util.CipherUtil;
import com.zenrebex.anf01.lib.util.Config;
import com.zenrebex.anf01.lib.util.PrinterImpl;
import com.zenrebex.anf01.lib.util.SpTool;
import com.zenrebex.anf01.lib.util.TlvUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 类描述：刷卡器管理类
 */

public class CAFSwiperController {
    static public final int swiper_with_kb = 1;
    static public final int swiper = 2;

    public static final int AF_ERRORCODE_OK = 0;//成功
    public static final int AF_ERRORCODE_FAILED = 1001;//失败
    public static final int AF_ERRORCODE_READ_CARDNUMBER = 1002;//读卡号失败
    public static final int AF_ERRORCODE_TRANS_REFUSE = 1004;//交易或数据被拒绝
    public static final int AF_ERRORCODE_TRANS_SERVICE_NOTALLOW = 1005;//交易无法处理
    public static final int AF_ERRORCODE_TRANS_EXCEPTION = 1006;//交易被异常中止
    public static final int AF_ERRORCODE_SWIPER_IC = 1007;//当前刷卡器支持IC卡
    public static final int AF_ERRORCODE_BLT_SERVICE_NOTOPEN = 1003;//蓝牙服务未打开
    public static final int AF_ERRORCODE_TRANSMITING = 1008;//请等待上一笔交易完成
    public static final int AF_ERRORCODE_READ_TRACK1 = 2001;//读取一磁道失败
    public static final int AF_ERRORCODE_READ_TRACK2 = 2002;//读取二磁道失败
    public static final int AF_ERRORCODE_READ_TRACK3 = 2003;//读取三磁道失败
    public static final int AF_ERRORCODE_PARAM = 2004;//参数未设置正确
    public static final int AF_ERRORCODE_OPERATE_CARD = 2005;//读取卡片失败
    public static final int AF_ERRORCODE_NEED_SWIPER = 2006;
    public static final int AF_ERRORCODE_POS_TIME_OUT = 2007;//通讯超时
    private final int BATTERYNORMAL = 1, BATTERYLOW = 0, BATTERYVLOW = -1;//电池得状态
    public static final int AF_ERRORCODE_GET_DEVICEINFO = 2009;//读取设备信息失败
    public static final int AF_ERRORCODE_BLUETOOTH_POWER_OFF = 2010;//蓝牙未打开
    public static final int AF_ERRORCODE_POS_NO_REALLY = 2011;//设备状态异常
    public static final int AF_ERRORCODE_PIN_ERROR = 2012;//密码错误
    public static final int AF_ERRORCODE_TRANS_STOP = 2013;//交易终止
    public static final int AF_ERRORCODE_EXCEPTION_CARD = 2014;//IC卡异常

    public static final String AF_RETURN_MAP_KEY_TERMINALSN = "TERMINALSN";
    public static final String AF_RETURN_MAP_KEY_KSN = "KSN";

    public static final String AF_RETURN_MAP_KEY_EXPIRED = "EXPIRED";
    public static final String AF_RETURN_MAP_KEY_CRDSQN = "CRDSQN";
    public static final String AF_RETURN_MAP_KEY_ICCARDFLAG = "ICCARDFLAG";
    public static final String AF_RETURN_MAP_KEY_TRACK1 = "TRACK1";
    public static final String AF_RETURN_MAP_KEY_TRACK2 = "TRACK2";
    public static final String AF_RETURN_MAP_KEY_TRACK3 = "TRACK3";
    public static final String AF_RETURN_MAP_KEY_TRACK1LENGTH = "TRACK1LENGTH";
    public static final String AF_RETURN_MAP_KEY_TRACK2LENGTH = "TRACK2LENGTH";
    public static final String AF_RETURN_MAP_KEY_TRACK3LENGTH = "TRACK3LENGTH";
    public static final String AF_RETURN_MAP_KEY_BATTERY = "BATTERY";
    public static final String AF_RETURN_MAP_KEY_CARDNUMBER = "CARDNUMBER";
    public static final String AF_RETURN_MAP_KEY_NEEDPIN = "NEEDPIN";
    public static final String AF_RETURN_MAP_KEY_ICDATA = "ICDATA";

    public static final int requestCode = 101;

    private static final String TAG = "CAFSwiperController";
    private static CAFSwiperController mSwiperController = null;
    private Context m_ctx = null;

    AFSwiperControllerListener m_swiperControllerListener = null;

    private BlueManager m_blueManager = null;

    private BluetoothAdapter m_bluetoothAdapter = null;

    List<AFBleDevice> list = new ArrayList<>();
    private Map<String, String> resMap = null;
    boolean isTransfering = false;
    private int m_transType = 0;//交易类型
    private String m_amount = "";
    private String orderId;
    private String transLogo;
    private boolean m_withoutPin = false;//true：不输入密码

    private char m_cardType = 3;//卡的类型：磁条卡1；IC卡2
    private String m_cardNumber = "";

    Map<String, String> deviceInfo = null;//设备信息
    Map<String, String> macResMap = null;//mac值
    Map<String, String> cardInfos = null;//刷卡信息
    Map<String, String> pinInfos = null;
    Map<String, String> encSNMap = null;//59域的tlv
    int posType = 0;//设备类型

    boolean checkFirmwareRes = false;//检查结果
    SendParam sendParam = null;
    SpTool spTool;

    private final String cardInfo = "cardInfo";
    private final String cardNum = "cardNum";
    private final String encSN = "encSN";

    private BlueStateListener listener = new BlueStateListener() {
        @Override
        public void onChanged(int newState) {
            switch (newState) {
                case 1063://扫描到设备

                    changeList();
                    mHandler.sendEmptyMessage(1063);
                    break;

                case 1064://扫描结束
                    list = m_blueManager.getDevices();
                    mHandler.sendEmptyMessage(1064);
                    break;

                case 1001://连接成功
                    mHandler.sendEmptyMessage(1001);
                    break;

                case 1002://连接失败
                    mHandler.sendEmptyMessage(1002);
                    break;

                case 1004://连接断开

                    mHandler.sendEmptyMessage(1004);
                    break;

            }
        }
    };

    private CAFSwiperController(Context context) {
        m_ctx = context;
        m_blueManager = BlueManager.getInstance(context, listener);
        m_bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    public static CAFSwiperController getInstance(Context context) {
        if (mSwiperController == null) {
            mSwiperController = new CAFSwiperController(context);
        }
        return mSwiperController;
    }

    public void setM_swiperControllerListener(AFSwiperControllerListener swiperControllerListener) {
        m_swiperControllerListener = swiperControllerListener;
    }

    public void resetSwiperController() {
        isTransfering = false;
        list.clear();
        resMap = null;
        m_transType = 0;
        m_amount = "";
        m_cardType = 3;
        m_cardNumber = "";

        if (m_blueManager != null) {
            m_blueManager.release();
            m_blueManager = null;
        }

        if (m_bluetoothAdapter != null) {
            m_bluetoothAdapter = null;
        }

        if (m_ctx != null) {
            m_ctx = null;
        }

        if (mSwiperController != null) {
            mSwiperController = null;
        }
    }

    public void startScan(String[] uuids, long timeout) {
        PrinterImpl.logD(TAG, "enter startScan ......");
        if (m_bluetoothAdapter == null) {
            return;
        }
        if (!m_bluetoothAdapter.isEnabled()) {
            m_swiperControllerListener.onError(AF_ERRORCODE_BLUETOOTH_POWER_OFF);
            return;
        }

        List<String> list = null;
        if (uuids != null && uuids.length != 0) {
            list = new ArrayList<>();
            for (int i = 0; i < uuids.length; i++) {
                list.add(uuids[i]);
            }
        }
        m_swiperControllerListener.onDeviceScanning();
        m_blueManager.setFilter(list);
        m_blueManager.startScan(timeout * 1000);
    }

    public void stopScan() {
        PrinterImpl.logD(TAG, "enter stopScan ......");
        if (m_blueManager != null) {
            m_blueManager.stopScan();
        }
    }

    public void connectDevice(String macAddr, long timeout) {
        PrinterImpl.logD(TAG, "enter connectDevice ......");
        //判断蓝牙可用性
        if (!m_bluetoothAdapter.isEnabled()) {
             m_swiperControllerListener.onError(AF_ERRORCODE_BLUETOOTH_POWER_OFF);
             return;
        }
        PrinterImpl.logD(TAG, "connectDevice::isTransfering is: "+isTransfering);
        if (isTransfering) {
            PrinterImpl.logE(TAG, "connectDevice::isTransfering");
            m_swiperControllerListener.onError(AF_ERRORCODE_TRANSMITING);
            return;
        }
        isTransfering = true;
        m_blueManager.connect(macAddr, timeout * 1000);
    }

    public void disconnectDevice() {
        PrinterImpl.logD(TAG, "enter disconnectDevice ......");
        if (m_blueManager != null) {
            cancleTrans();
            m_blueManager.disconnect();
        }
    }

    public void cancleTrans() {
        if (null != m_blueManager) {
            m_blueManager.cancel();
        }
    }

    public boolean isConnected() {

        return (m_blueManager != null) ? m_blueManager.isConnected() : false;
    }

    public void getDeviceInfo() {
        Map<String, String> map = null;
        try {
            PrinterImpl.logD(TAG, "enter getDeviceInfo ......201812071033");
            //判断蓝牙是否连接
            if (!m_blueManager.isConnected()) {
                m_swiperControllerListener.onWaitingForDevice();
                return;
            }
            //判断设备是否空闲
            if (isTransfering) {
                PrinterImpl.logE(TAG, "getDeviceInfo::isTransfering");
                m_swiperControllerListener.onError(AF_ERRORCODE_TRANSMITING);
                return;
            }
            //请求设备信息
            isTransfering = true;
            map = m_blueManager.getDeviceInfo();
            isTransfering = false;

            //处理结果
            String stateCode = map.get("0000");
            if ("0001".equals(stateCode)) {
                m_swiperControllerListener.onError(AF_ERRORCODE_FAILED);
            } else if ("0002".equals(stateCode)) {
                mHandler.sendEmptyMessage(1068);
            } else {
                String posTypeStr = map.get("08");//设备类型
                if (posTypeStr == null || posTypeStr.length() == 0) {
                    m_swiperControllerListener.onError(AF_ERRORCODE_GET_DEVICEINFO);
                    return;
                } else {
                    posType = Integer.parseInt(posTypeStr);
                    if (posType != 1 && posType != 2) {
                        m_swiperControllerListener.onError(AF_ERRORCODE_GET_DEVICEINFO);
                        return;
                    }
                }
                String tag_0c = map.containsKey("0C") ? formatDevice(map.get("0C")) : null;
                PrinterImpl.logE(TAG, "2019.05.21.132256.tag_0c = "+tag_0c);
                String serSN = map.get("01");//终端号
                serSN = formatDevice(serSN);

                String ksn = map.get("07");//pasm号
                ksn = formatDevice(ksn);

                Map<String, String> resultMap = new HashMap<>();
                resultMap.put(AF_RETURN_MAP_KEY_TERMINALSN, serSN);
                resultMap.put(AF_RETURN_MAP_KEY_KSN, ksn);

                m_swiperControllerListener.onReturnDeviceInfo(resultMap);
            }
        } catch (Exception e) {
            isTransfering = false;
            m_swiperControllerListener.onError(AF_ERRORCODE_GET_DEVICEINFO);
            return;
        }
    }

    private String formatDevice(String src) {
        return new String(PrinterImpl.trimBytes(PrinterImpl.hexToBytes(src)));
    }

    public int getBatteryStatus() {
        int result = AF_ERRORCODE_FAILED;
        try {
            PrinterImpl.logD(TAG, "enter getBatteryStatus ......");

            if (!m_blueManager.isConnected()) {
                m_swiperControllerListener.onWaitingForDevice();
                return result;
            }

            if (isTransfering) {
                PrinterImpl.logE(TAG, "getBatteryStatus::isTransfering");
                m_swiperControllerListener.onError(AF_ERRORCODE_TRANSMITING);
                return AF_ERRORCODE_TRANSMITING;
            }

            isTransfering = true;
            Map<String, String> map = null;
            map = m_blueManager.getBattery();
            isTransfering = false;

            String stateCode = map.get("0000");
            if ("0001".equals(stateCode)) {
                m_swiperControllerListener.onError(AF_ERRORCODE_FAILED);
                result = AF_ERRORCODE_FAILED;
            } else if ("0002".equals(stateCode)) {
                mHandler.sendEmptyMessage(1068);
                result = 3037;
            } else {
                Map<String, String> batteryMap = new HashMap<>();

                batteryMap.put(AF_RETURN_MAP_KEY_BATTERY, map.get("01"));
                int batteryStatus = Integer.parseInt(map.get("01").substring(2, map.get("01").length()), 16);

                if (batteryStatus >= 2) {
                    result = BATTERYNORMAL;
                } else if (batteryStatus > 0 && batteryStatus < 2) {
                    result = BATTERYLOW;
                } else {
                    result = BATTERYVLOW;
                }
            }
        } catch (Exception e) {
            isTransfering = false;
            PrinterImpl.logE(TAG, e.getMessage());
            result = AF_ERRORCODE_FAILED;
        }
        return result;
    }

    public void getCardNumber(int timeout) {
        PrinterImpl.logD(TAG, "enter getCardNumber ......");
        if (!m_blueManager.isConnected()) {
            m_swiperControllerListener.onWaitingForDevice();
            return;
        }

        if (isTransfering) {
            PrinterImpl.logE(TAG, "getCardNumber::isTransfering");
            m_swiperControllerListener.onError(AF_ERRORCODE_TRANSMITING);
            return;
        }

        new Thread(new CardNumberThread(timeout)).start();
    }

    public void startSwiper(String orderId, String logo, String amount, int transType,
                            long timeout, boolean withoutPin) {
        PrinterImpl.logD(TAG, "enter startSwiper ......");
        if (!m_blueManager.isConnected()) {
            PrinterImpl.logE(TAG, "!m_blueManager.isConnected()");
            m_swiperControllerListener.onWaitingForDevice();
            return;
        }

        if (isTransfering) {
            PrinterImpl.logE(TAG, "startSwiper::isTransfering");
            long nTime = 0;
            while (isTransfering) {
                nTime += 1;
                SystemClock.sleep(10L);
                if (nTime * 10 >= 1000L * timeout) {
                    PrinterImpl.logE(TAG, "startSwiper.isTransfering.timeout.break.nTime = " + nTime);
                    PrinterImpl.logE(TAG, "startSwiper.param.timeout = " + timeout);
                    break;
                }
            }
            PrinterImpl.logE(TAG, "startSwiper::isTransfering.end");
        }
        this.orderId = orderId;
        this.transLogo = logo;
        this.m_transType = transType;
        this.m_withoutPin = withoutPin;
        if (orderId == null || orderId.length() == 0 || (orderId.length() % 2 != 0)) {
            PrinterImpl.logE(TAG, "orderId == null");
            m_swiperControllerListener.onError(AF_ERRORCODE_FAILED);
            return;
        }
        //获取设备信息
        try {
            deviceInfo = m_blueManager.getDeviceInfo();
            //检查是否需要下载Token
            getFirmwareVersion(deviceInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //检查设备信息是否正常
        if (deviceInfo == null || checkStatus(deviceInfo.get("0000"))) {
            PrinterImpl.logE(TAG, "checkStatus is false");
            m_swiperControllerListener.onError(AF_ERRORCODE_GET_DEVICEINFO);
            return;
        }
        String posTypeStr = deviceInfo.get("08");//设备类型
        if (posTypeStr == null || posTypeStr.length() == 0) {
            PrinterImpl.logE(TAG, "posTypeStr == null");
            m_swiperControllerListener.onError(AF_ERRORCODE_GET_DEVICEINFO);
            return;
        } else {
            posType = Integer.parseInt(posTypeStr);
        }
        if (deviceInfo == null) {
            PrinterImpl.logE(TAG, "deviceInfo == null");
            m_swiperControllerListener.onError(AF_ERRORCODE_GET_DEVICEINFO);
            return;
        }
        if (amount != null && !"".equals(amount)) {
            m_amount = amount;
        } else {
            m_amount = "0.00";
        }
        new Thread(new swiperThread(timeout)).start();

    }

    /**
     * 检查是否需要下载Token
     *
     * @param deviceInfoMap 获取到的设备信息数据
     */
    private void getFirmwareVersion(Map<String, String> deviceInfoMap) {
        boolean res = BlueManager.needToken(deviceInfoMap);
        if(res){
            String sn = formatDevice(deviceInfoMap.get("01"));
            String pasm = formatDevice(deviceInfoMap.get("07"));
                downloadToken(sn, pasm);
        }else{
            checkFirmwareRes = false;
        }


    }

    /**
     * 下载Token(使用 SP 存储Token)
     *
     * @param SN  设备终端号
     * @param pwd 设备PASM号
     */
    private void downloadToken(String SN, String pwd) {
        sendParam = new SendParam();
        sendParam.setTerminalSn(SN);
        sendParam.setPasm(pwd);
        spTool = SpTool.getInstance(m_ctx);
        String token = getToken(pwd);
        boolean isExist = TextUtils.isEmpty(token) ? false : true;
        PrinterImpl.logD(TAG, isExist ? "###############\t Local Have Token \t###############" : "*************\t Local No Have Token  \t*************");
        if (!isExist) {
            BlueManager.downloadToken(pwd, new BlueManager.OnCallBackListener() {
                @Override
                public void data(String token) {
                    if(!TextUtils.isEmpty(token)){
                        spTool.putString(sendParam.getPasm(), token);
                        sendParam.setToken(token);
                        checkFirmwareRes = true;
                    }else{
                        checkFirmwareRes = false;
                    }
                }
            });
        } else {
            sendParam.setToken(token);
            checkFirmwareRes = true;
        }

    }

    private String getToken(String identify) {
        String token = spTool.getString(identify);
        return (TextUtils.isEmpty(token)) ? null : token;
    }

    public void getPosStatus(long timeout) {
        try {
            PrinterImpl.logD(TAG, "enter getPosStatus ......");

            isTransfering = true;
            Map<String, String> map = m_blueManager.getPosStatus();
            isTransfering = false;

            String stateCode = map.get("0000");
            if ("0001".equals(stateCode)) {
                errorHandler.sendEmptyMessage(AF_ERRORCODE_FAILED);
            } else if ("0002".equals(stateCode)) {
                mHandler.sendEmptyMessage(1068);
            } else {
                String cardStatus = map.get("01");
                if (cardStatus != null && "00".equals(cardStatus)) {
                    checkCardStatus(1, timeout);
                } else {
                    errorHandler.sendEmptyMessage(AF_ERRORCODE_POS_NO_REALLY);
                }
            }
        } catch (Exception e) {
            PrinterImpl.logE(TAG, e.getMessage());
            errorHandler.sendEmptyMessage(AF_ERRORCODE_FAILED);
            isTransfering = false;
        }
    }

    /**
     * 检查读卡状态
     *
     * @param type    操作标识(1:swiper;2:number)
     * @param timeout 参数超时时间
     */
    final void checkCardStatus(int type, long timeout) {
        try {
            mHandler.sendEmptyMessage(1069);
            isTransfering = true;

            m_cardType = 3;
            try {
                if (m_blueManager == null) {
                    PrinterImpl.logE(TAG, "startCSwiper... m_blueManager is null");
                    return;
                }
                resMap = m_blueManager.openDevice(m_cardType, (int) timeout, m_amount, m_transType);
                PrinterImpl.logD(TAG, "startCSwiper end......");
                int result = dealOpenDevice(resMap);
                if (result == 1) {
                    if (type == 1) {
                        onUPCard(timeout);//处理磁条卡
                    } else if (type == 2) {
                        PrinterImpl.logD(TAG, "UPCardNumThread before..." + m_transType);
                        cardInfos = m_blueManager.readMagCard("");
                        mHandler.sendEmptyMessage(1065);
                    }
                } else if (result == 2) {
                    if (type == 1) {
                        onICPBOCCard(timeout);//处理IC卡
                    } else if (type == 2) {
                        PrinterImpl.logD(TAG, "ICPBOCCardNum before..." + m_transType);
                        cardInfos = m_blueManager.readPbocCard(3, "0.1", "000000");
                        mHandler.sendEmptyMessage(1066);
                    }
                } else if (result == 3) {
                    if (type == 1) {
                        onEMVCard(timeout);
                    } else if (type == 2) {
                        PrinterImpl.logD(TAG, "ICPBOCCardNum before..." + m_transType);
                        cardInfos = m_blueManager.readEmvCard(1, "0.2", "");
                        mHandler.sendEmptyMessage(1066);
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
                errorHandler.sendEmptyMessage(AF_ERRORCODE_OPERATE_CARD);
            }
        } finally {
            isTransfering = false;
        }
    }

    /**
     * 处理磁条卡
     *
     * @param timeout 参数超时时间
     */
    private void onUPCard(long timeout) {
        PrinterImpl.logD(TAG, "UPCardThread before..." + m_transType);
        cardInfos = m_blueManager.readMagCard(transLogo);
        if (checkStatus(cardInfos.get("0000"))) {
            return;
        }
        if (1 == posType) {
            pinInfos = m_blueManager.inputPin(timeout);
            if (checkStatus(pinInfos.get("0000"))) {
                return;
            }
        } else if (posType == 0) {
            mHandler.sendEmptyMessage(1072);
            return;
        }

        macResMap = m_blueManager.calcMac(PrinterImpl.bytesToHex(orderId.getBytes()), true);
        if (checkStatus(macResMap.get("0000"))) {
            return;
        }

        if (1 == posType) {
            encSNMap = m_blueManager.getField59();
            if (checkStatus59(encSNMap.get("0000"))) {
                return;
            }
        }
        mHandler.sendEmptyMessage(1022);
    }

    /**
     * 处理银联CPU卡
     *
     * @param timeout 参数超时时间
     */
    private void onICPBOCCard(long timeout) {
        PrinterImpl.logD(TAG, "ICPBOCCardThread before..." + m_transType);
        cardInfos = m_blueManager.readPbocCard(m_transType, m_amount, transLogo);
        if (checkStatus(cardInfos.get("0000"))) {
            return;
        }
        if (posType == 1 || posType == 2) {
            if (1 == posType) {
                pinInfos = m_blueManager.inputPin(timeout);
                if (checkStatus(pinInfos.get("0000"))) {
                    return;
                }
            } else if (posType == 0) {
                mHandler.sendEmptyMessage(1072);
                return;
            }

            macResMap = m_blueManager.calcMac(PrinterImpl.bytesToHex(orderId.getBytes()), true);

            if (checkStatus(macResMap.get("0000"))) {
                return;
            }
            if (1 == posType) {
                encSNMap = m_blueManager.getField59();

                if (checkStatus59(encSNMap.get("0000"))) {
                    return;
                }
            }
            mHandler.sendEmptyMessage(1026);
        } else {
            m_swiperControllerListener.onError(AF_ERRORCODE_GET_DEVICEINFO);
        }
    }

    /**
     * 处理EMV卡
     *
     * @param timeout 参数超时时间
     */
    private void onEMVCard(long timeout) {
        PrinterImpl.logD(TAG, "ICPBOCCardThread before..." + m_transType);
        cardInfos = m_blueManager.readEmvCard(m_transType, m_amount, transLogo);
        if (checkStatus(cardInfos.get("0000"))) {
            return;
        }
        if (1 == posType) {
            pinInfos = null;
            if ((m_transType != 2 || !m_withoutPin) && getPINData(timeout)) {
                return;//如果获取密码数据过程发生了错误，直接返回
            }
        }

        macResMap = m_blueManager.calcMac(PrinterImpl.bytesToHex(orderId.getBytes()), true);
        if (checkStatus(macResMap.get("0000"))) {
            return;
        }
        if (posType == 1) {
            encSNMap = m_blueManager.getField59();
            if (checkStatus59(encSNMap.get("0000"))) {
                return;
            }
        }
        mHandler.sendEmptyMessage(1026);
    }

    /**
     * 获取PIN数据
     *
     * @param timeout 参数超时时间
     * @return true:获取失败；false:获取成功
     */
    private boolean getPINData(long timeout) {
        pinInfos = m_blueManager.inputPin(timeout);
        if (pinInfos == null) {
            errorHandler.sendEmptyMessage(AF_ERRORCODE_FAILED);
            return true;
        }
        if (checkStatus(pinInfos.get("0000"))) {
            return true;
        }
        if (pinInfos.get("01") == null) {
            errorHandler.sendEmptyMessage(AF_ERRORCODE_FAILED);
            return true;
        }
        return false;
    }

    class swiperThread implements Runnable {
        private long timeout = 0;

        swiperThread(long timeout) {

            this.timeout = timeout;
        }

        @Override
        public void run() {
            getPosStatus(timeout);
        }
    }

    class CardNumberThread implements Runnable {
        private long timeout = 0;

        CardNumberThread(int timeout) {

            this.timeout = timeout;
        }

        @Override
        public void run() {
            checkCardStatus(2, timeout);
        }
    }

    public boolean importWorkingKey(String cPin, String cTrack, String cMac) {
        PrinterImpl.logD(TAG, "enter importWorkingKey ......");
        if (!m_blueManager.isConnected()) {
            m_swiperControllerListener.onWaitingForDevice();
            return false;
        }

        if (isTransfering) {
            PrinterImpl.logE(TAG, "importWorkingKey::isTransfering");
            m_swiperControllerListener.onError(AF_ERRORCODE_TRANSMITING);
            return false;
        }

        byte[] byte_cPin = new byte[0];
        int len_cPin = 0;
        if (cPin != null) {
            len_cPin = cPin.length();
            byte_cPin = PrinterImpl.hexToBytes(cPin);
        }

        byte[] byte_cTrack = new byte[0];
        int len_cTrack = 0;
        if (cTrack != null) {
            len_cTrack = cTrack.length();
            byte_cTrack = PrinterImpl.hexToBytes(cTrack);
        }

        byte[] byte_cMac = new byte[0];
        int len_cMac = 0;
        if (cMac != null) {
            len_cMac = cMac.length();
            byte_cMac = PrinterImpl.hexToBytes(cMac);
        }

        if (len_cMac == 0 && len_cPin == 0 && len_cTrack == 0) {
            m_swiperControllerListener.onError(AF_ERRORCODE_FAILED);
            return false;
        }

        int len = len_cPin / 2 + len_cTrack / 2 + len_cMac / 2;

        byte[] bytes = new byte[len];
        System.arraycopy(byte_cPin, 0, bytes, 0, byte_cPin.length);
        System.arraycopy(byte_cTrack, 0, bytes, byte_cPin.length, byte_cTrack.length);
        System.arraycopy(byte_cMac, 0, bytes, byte_cPin.length + byte_cTrack.length, byte_cMac.length);

        isTransfering = true;
        boolean result = m_blueManager.importWorkingKey(bytes);
        isTransfering = false;
        return result;
    }

    public String calcMac(String specialOrderNo) {
        PrinterImpl.logD(TAG, "enter calcMac ......");

        if (!m_blueManager.isConnected()) {
            m_swiperControllerListener.onWaitingForDevice();
            return null;
        }

        if (isTransfering) {
            PrinterImpl.logE(TAG, "calcMac::isTransfering");
            m_swiperControllerListener.onError(AF_ERRORCODE_TRANSMITING);
            return null;
        }

        if (specialOrderNo == null || specialOrderNo.length() == 0 || (specialOrderNo.length() % 2 != 0)) {
            m_swiperControllerListener.onError(AF_ERRORCODE_FAILED);
            return null;
        }

        isTransfering = true;
        Map<String, String> map = m_blueManager.calcMac(PrinterImpl.bytesToHex(specialOrderNo.getBytes()), true);
        isTransfering = false;

        return dealMacTLV(map);
    }

    public String encryptPin(String pin) {
        PrinterImpl.logD(TAG, "enter encryptPin ......");
        if (!m_blueManager.isConnected()) {
            m_swiperControllerListener.onWaitingForDevice();
            return null;
        }

        if (isTransfering) {
            PrinterImpl.logE(TAG, "encryptPin::isTransfering");
            m_swiperControllerListener.onError(AF_ERRORCODE_TRANSMITING);
            return null;
        }

        int pinflag = 1;
        if (m_cardType == '\u0001') {
            pinflag = 1;
        } else if (m_cardType == '\u0002') {
            pinflag = 0;
        } else {
            m_swiperControllerListener.onError(AF_ERRORCODE_OPERATE_CARD);
            return null;
        }

        int pinLengh = pin.length();
        for (int i = 0; i < (14 - pinLengh); i++) {
            pin = pin + "F";
        }
        String plainText = PrinterImpl.bytesToHex(PrinterImpl.stringToBytes("" + ((char) pinLengh))) + pin;
        byte[] plainTextTmp = PrinterImpl.hexToBytes(plainText);
        byte[] pinBlock_Enc = CipherUtil.encrypt(PrinterImpl.stringToBytes(Config.pinKey), plainTextTmp);
        String pinBlock = PrinterImpl.bytesToHex(pinBlock_Enc);

        isTransfering = true;
        Map<String, String> map = m_blueManager.encryptPin(PrinterImpl.hexToBytes(pinBlock), pinflag);
        isTransfering = false;

        return dealPinBlock(map);
    }

    public void displayBalance(String amount) {
        PrinterImpl.logD(TAG, "enter displayBalance ......");
        if (!m_blueManager.isConnected()) {
            m_swiperControllerListener.onWaitingForDevice();
            return;
        }

        if (isTransfering) {
            PrinterImpl.logE(TAG, "displayBalance::isTransfering");
            m_swiperControllerListener.onError(AF_ERRORCODE_TRANSMITING);
            return;
        }

        if (posType == 2) {
            m_swiperControllerListener.onError(AF_ERRORCODE_FAILED);
            return;
        }

        if (amount != null && !"".equals(amount)) {
            m_amount = amount;
        } else {
            m_amount = "0.00";
        }

        isTransfering = true;
        Map<String, String> map = m_blueManager.displayAmount(true, 0x04, m_amount, null);
        isTransfering = false;

        String stateCode = map.get("0000");
        if ("0001".equals(stateCode)) {
            m_swiperControllerListener.onError(AF_ERRORCODE_FAILED);
        } else if ("0002".equals(stateCode)) {
            mHandler.sendEmptyMessage(1068);
        } else {
            m_swiperControllerListener.onDisplayBalance();
        }
    }

    public String getField59() {
        PrinterImpl.logD(TAG, "enter get59Field ......");
        if (!m_blueManager.isConnected()) {
            m_swiperControllerListener.onWaitingForDevice();
            return null;
        }

        if (isTransfering) {
            PrinterImpl.logE(TAG, "getField59::isTransfering");
            m_swiperControllerListener.onError(AF_ERRORCODE_TRANSMITING);
            return null;
        }

        isTransfering = true;
        Map<String, String> map = m_blueManager.getField59();
        isTransfering = false;

        return dealField59TLV(map);
    }

    private String dealField59TLV(Map<String, String> map) {
        PrinterImpl.logD(TAG, "deal59FieldTLV...");
        String result = "";
        String status = map.get("0000");
        if ("0001".equals(status)) {
            m_swiperControllerListener.onError(AF_ERRORCODE_FAILED);
            return null;
        } else if ("0002".equals(status)) {
            m_swiperControllerListener.onTimeout();
            return null;
        } else {
            result = map.get("59");
        }
        return result;
    }

    final void changeList() {

        list.clear();
        for (AFBleDevice d : m_blueManager.getDevices()) {
            PrinterImpl.logE(TAG, "address::" + d.getAddress());
            list.add(d);
        }
    }

    /**
     * 错误处理
     */
    private Handler errorHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case AF_ERRORCODE_BLT_SERVICE_NOTOPEN:
                     //蓝牙未打开
                     isTransfering=false;
                     m_swiperControllerListener.onWaitingForDevice();
                     break;

                case AF_ERRORCODE_PARAM:
                    m_swiperControllerListener.onError(AF_ERRORCODE_PARAM);
                    break;
                case AF_ERRORCODE_OPERATE_CARD:
                    //读卡失败
                    isTransfering=false;
                    m_swiperControllerListener.onError(AF_ERRORCODE_OPERATE_CARD);
                    break;
                case AF_ERRORCODE_READ_CARDNUMBER:
                    //读卡号失败
                    isTransfering=false;
                    m_swiperControllerListener.onError(AF_ERRORCODE_READ_CARDNUMBER);
                    break;
                case AF_ERRORCODE_GET_DEVICEINFO:
                    //取得设备信息失败
                    isTransfering=false;
                    m_swiperControllerListener.onError(AF_ERRORCODE_GET_DEVICEINFO);
                    break;

                case AF_ERRORCODE_FAILED:
                    isTransfering=false;
                    m_swiperControllerListener.onError(AF_ERRORCODE_FAILED);
                    break;
                case AF_ERRORCODE_POS_NO_REALLY:
                    isTransfering=false;
                    m_swiperControllerListener.onError(AF_ERRORCODE_POS_NO_REALLY);
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * 处理根据命令获取的信息
     */
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1022://磁条卡刷卡信息
                    Map<String, String> map = null;
                    if (1 == posType) {
                        map = getTrackInfoTLV(deviceInfo, cardInfos, macResMap, pinInfos, encSNMap);
                    } else if (2 == posType) {
                        map = getTrackInfoTLV(deviceInfo, cardInfos, macResMap);
                    } else {
                        m_swiperControllerListener.onError(AF_ERRORCODE_GET_DEVICEINFO);
                        return;
                    }

                    if (map != null) {
                        m_swiperControllerListener.onReturnCardInfo(map.get("cardInfo"), map.get("cardNum"), map.get("encSN"));
                    }
                    break;
                case 1026://IC卡刷卡信息
                    try {
                        Map<String, String> map3 = null;
                        if (1 == posType) {
                            map3 = dealPBOCTransTLV(deviceInfo, cardInfos, macResMap, pinInfos, encSNMap);
                        } else if (2 == posType) {
                            map3 = dealPBOCTransTLV(deviceInfo, cardInfos, macResMap);
                        } else {
                            m_swiperControllerListener.onError(AF_ERRORCODE_GET_DEVICEINFO);
                            return;
                        }
                        if (map3 != null) {
                            m_swiperControllerListener.onReturnCardInfo(map3.get("cardInfo"), map3.get("cardNum"), map3.get("encSN"));
                        }
                    } catch (Exception ex) {
                    }

                    break;
                case 1071://按键取消
                    isTransfering =false;
                    m_swiperControllerListener.onPressCancleKey();
                    break;
                case 1072:
                    m_swiperControllerListener.onError(AF_ERRORCODE_GET_DEVICEINFO);
                    break;
                case 1001://连接成功
                    isTransfering=false;
                    m_swiperControllerListener.onDeviceConnected();
                    break;
                case 1002://连接失败
                    isTransfering=false;
                    m_swiperControllerListener.onDeviceConnectedFailed();
                    break;
                case 1003:
                    isTransfering=false;
                    m_swiperControllerListener.onWaitingForDevice();
                    break;
                case 1004://连接断开
                    isTransfering =false;
                    PrinterImpl.logD(TAG, "STATE_DISCONNECTED");
                    m_swiperControllerListener.onDeviceDisconnected();
                    break;
                case 1063://扫描到设备
                    PrinterImpl.logD(TAG, "STATE_SCAN_SUCCESS");
                    m_swiperControllerListener.onDeviceListRefresh(list);
                    break;
                case 1064://扫描结束
                    PrinterImpl.logD(TAG, "STATE_SCAN_OVER");
                    m_swiperControllerListener.onDeviceScanStopped();
                    break;
                case 1065://磁条卡卡号
                    Map<String, String> map1 = getTrackInfoNumTLV(cardInfos);
                    if (map1 != null) {
                        m_swiperControllerListener.onReturnCardNum(map1.get("cardNum"));
                    }
                    break;
                case 1066://IC卡卡号
                    try {
                        Map<String, String> map2 = dealPBOCTransNumTLV(cardInfos);
                        if (map2 != null) {
                            m_swiperControllerListener.onReturnCardNum(map2.get("cardNum"));
                        }
                    } catch (Exception ex) {
                    }
                    break;
                case 1067://检测到卡片
                    m_swiperControllerListener.onDetectedCard();
                    break;
                case 1068://超时
                    isTransfering=false;
                    m_swiperControllerListener.onTimeout();
                    m_swiperControllerListener.onError(AF_ERRORCODE_POS_TIME_OUT);
                    break;
                case 1069://等待刷卡
                    PrinterImpl.logD(TAG, "onWaitingForCardSwipe");
                    m_swiperControllerListener.onWaitingForCardSwipe();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 根据返回状态值执行相应操作
     *
     * @param responseState 状态值
     * @return true:不成功返回数据;false:成功返回数据
     */
    private boolean checkStatus(String responseState) {
        if ("0001".equals(responseState)) {
            errorHandler.sendEmptyMessage(AF_ERRORCODE_FAILED);
            return true;
        } else if ("0002".equals(responseState)) {
            mHandler.sendEmptyMessage(1068);
            return true;
        } else if ("0003".equals(responseState)) {
            errorHandler.sendEmptyMessage(AF_ERRORCODE_OPERATE_CARD);
            return true;
        } else if ("0006".equals(responseState)) {
            mHandler.sendEmptyMessage(1071);
            return true;
        }
        return false;
    }

    /**
     * 根据返回状态值执行相应操作（判断59域的时候，不返回错误code）
     *
     * @param responseState 状态值
     * @return true:不成功返回数据;false:成功返回数据
     */
    private boolean checkStatus59(String responseState) {
        if ("0001".equals(responseState)) {
            return false;
        } else if ("0002".equals(responseState)) {
            mHandler.sendEmptyMessage(1068);
            return true;
        } else if ("0003".equals(responseState)) {
            errorHandler.sendEmptyMessage(AF_ERRORCODE_OPERATE_CARD);
            return true;
        } else if ("0006".equals(responseState)) {
            mHandler.sendEmptyMessage(1071);
            return true;
        }
        return false;
    }

    /**
     * 打开POS，处理开启过程返回数据
     *
     * @param openPosResMap : 需要处理的数据
     * @return 卡片类型(0:失败/取消;1:磁条卡;2:IC卡;3:EMV;4:按键取消)
     */
    private int dealOpenDevice(Map<String, String> openPosResMap) {
        PrinterImpl.logD(TAG, "dealOpenDevice...");
        int cardTypeFlag = 0;
        if (openPosResMap == null) {
            PrinterImpl.logD(TAG, "dealOpenDevice...resMap is null");
            errorHandler.sendEmptyMessage(AF_ERRORCODE_FAILED);
            return cardTypeFlag;
        }
        String status = openPosResMap.get("0000");
        if ("0001".equals(status)) {
            errorHandler.sendEmptyMessage(AF_ERRORCODE_FAILED);
        } else if ("0002".equals(status)) {
            mHandler.sendEmptyMessage(1068);
        } else if ("0006".equals(status)) {
            PrinterImpl.logD(TAG, "dealOpenDevice...按键取消");
            mHandler.sendEmptyMessage(1071);
        } else if ("0003".equals(status)) {
            m_swiperControllerListener.onError(AF_ERRORCODE_EXCEPTION_CARD);
        } else {
            String cardTypeStr = openPosResMap.get("01");
            if (cardTypeStr != null) {
                mHandler.sendEmptyMessage(1067);
                if (cardTypeStr.charAt(0) == '\u0002') {//choose IC CARD
                    m_cardType = '\u0002';
                    return 2;
                } else if (cardTypeStr.charAt(0) == '\u0001') {//choose SWIPE CARD
                    m_cardType = '\u0001';
                    return 1;
                } else if (cardTypeStr.charAt(0) == 3) {
                    m_cardType = '\u0004';
                    return 3;
                } else if (cardTypeStr.charAt(0) == 4) {//cancel
                    mHandler.sendEmptyMessage(1071);
                    return 4;
                }
            }
            String sn = openPosResMap.get("02");
            if (null != sn) {
                Config.serialNumber = sn;
            }
        }
        return cardTypeFlag;
    }

    /**
     * 处理磁道信息数据
     *
     * @param deviceInfo 设备信息数据
     * @param cardInfor  刷卡信息
     * @param macInfor   mac值
     * @return
     */
    final Map<String, String> getTrackInfoTLV(Map<String, String> deviceInfo,
                                              Map<String, String> cardInfor, Map<String, String> macInfor) {

        Map<String, String> resultMap = new HashMap<>();

        PrinterImpl.logD(TAG, "getTrackInfoTLV...");
        try {
            if (cardInfor == null) {
                m_swiperControllerListener.onError(AF_ERRORCODE_OPERATE_CARD);
                return null;
            }

            String deviceResCode = deviceInfo.get("0000");
            String cardInfoResCode = cardInfor.get("0000");
            String macResCode = macInfor.get("0000");
            if (checkStatus(deviceResCode) || checkStatus(cardInfoResCode)) {
                return null;
            }

            if (checkStatus(macResCode)) {
                return null;
            }

            //判断是否有磁道数据
            int trackBit = Integer.parseInt(cardInfor.get("08"), 16);
            if (trackBit == 0) {
                m_swiperControllerListener.onError(AF_ERRORCODE_OPERATE_CARD);
                return null;
            }

            //读取磁道信息
            String track2 = cardInfor.get("01");
            if (track2 == null && !"00".equals(track2)) {
                m_swiperControllerListener.onError(AF_ERRORCODE_READ_CARDNUMBER);
                return null;
            }

            String track2Info = cardInfor.get("0A");

            //磁道随机数
            String stkSeq = cardInfor.get("04").substring(0, 8);
            PrinterImpl.logI(TAG, "磁道随机数::" + stkSeq);
            //终端号
            String serialNum = new String(PrinterImpl.trimBytes(PrinterImpl.hexToBytes(deviceInfo.get("01"))));
            PrinterImpl.logI(TAG, "终端号::" + serialNum);
            //pasm号
            String ksn = new String(PrinterImpl.trimBytes(PrinterImpl.hexToBytes(deviceInfo.get("07"))));
            PrinterImpl.logI(TAG, "pasm号::" + ksn);
            //卡号
            String cardNum = cardInfor.get("05").replaceAll("F", "");
            cardNum = PrinterImpl.asciiToHex(cardNum.getBytes());
            //失效日期
            String stkEft = cardInfor.get("06");
            stkEft = PrinterImpl.asciiToHex(stkEft.getBytes());
            //订单mac
            String mac = macInfor.get("01");
            PrinterImpl.logI(TAG, "订单号返回的mac值::" + mac);
            //合成的数据
            StringBuffer sf = new StringBuffer();
            sf.append("FF00");//数据头
            sf.append("%s");//标识，补上数据的长度
            sf.append("00");//无PIN
            sf.append(cardInfor.get("08"));
            sf.append(cardInfor.get("09"));
            sf.append(TlvUtil.lengthPrefix(stkSeq));
            sf.append(TlvUtil.lengthPrefix(serialNum + ksn));
            sf.append(TlvUtil.lengthPrefix(cardNum));
            sf.append(track2Info + stkSeq + serialNum + ksn + cardNum + stkEft + mac);

            String len = TlvUtil.hexLength(sf.substring(sf.indexOf("%s") + 2, sf.length()), 4);
            String cardData = String.format(sf.toString(), len);
            resultMap.put("cardInfo", cardData);
            resultMap.put("cardNum", cardInfor.get("05").replaceAll("F", ""));

        } catch (Exception e) {
            PrinterImpl.logE(TAG, "getTrackInfoTLV::" + e.getMessage());
            m_swiperControllerListener.onError(AF_ERRORCODE_OPERATE_CARD);
            return null;
        }
        return resultMap;
    }

    /**
     * 处理磁道信息数据
     *
     * @param deviceInfo 设备信息数据
     * @param cardInfor  刷卡信息
     * @param macInfor   mac值
     * @param pinInfor   pin密文和随机数
     * @param encSNInfor 59域数据
     * @return
     */
    final Map<String, String> getTrackInfoTLV(Map<String, String> deviceInfo,
                                              Map<String, String> cardInfor, Map<String, String> macInfor, Map<String, String> pinInfor, Map<String, String> encSNInfor) {

        Map<String, String> resultMap = new HashMap<>();

        PrinterImpl.logD(TAG, "getTrackInfoTLV...");
        try {
            //返回数据是否为空
            if (cardInfor == null) {
                m_swiperControllerListener.onError(AF_ERRORCODE_OPERATE_CARD);
                return null;
            }

            String deviceResCode = deviceInfo.get("0000");
            String cardInfoResCode = cardInfor.get("0000");
            String macResCode = macInfor.get("0000");
            String encResCode = encSNInfor.get("0000");
            if (checkStatus(deviceResCode) || checkStatus(cardInfoResCode)) {
                return null;
            }

            if (checkStatus(macResCode)) {
                return null;
            }

            if (checkStatus59(encResCode)) {
                return null;
            }

            //判断是否有磁道数据
            int trackBit = Integer.parseInt(cardInfor.get("08"), 16);
            if (trackBit == 0) {
                m_swiperControllerListener.onError(AF_ERRORCODE_OPERATE_CARD);
                return null;
            }

            //判断pin结果
            if ("0".equals(pinInfor.get("01"))) {
                m_swiperControllerListener.onError(AF_ERRORCODE_PIN_ERROR);
                return null;
            }

            //读取磁道信息
            String track2 = cardInfor.get("01");
            if (track2 == null && !"00".equals(track2)) {
                m_swiperControllerListener.onError(AF_ERRORCODE_READ_CARDNUMBER);
                return null;
            }

            String encTrackData = null;         //Token计算出的密文

            if (checkFirmwareRes) {//已取得Token
                sendParam.setTransLogo(transLogo);
                sendParam.setOrderId(PrinterImpl.bytesToHex(PrinterImpl.stringToBytes(orderId)));//订单号
                sendParam.setTrackData(cardInfor.get("0A") + cardInfor.get("04").substring(0, 8));//二三磁道信息 + 磁道随机数
                sendParam.setPinData(pinInfor.get("02"));
                sendParam.setMac(macInfor.get("01"));
                boolean res = checkParameters(sendParam);
                if (res) {
                    StringBuffer mPwd = new StringBuffer();
                    mPwd.append(sendParam.getTrackData());//磁道数据
                    mPwd.append(sendParam.getTerminalSn());//终端号
                    mPwd.append(sendParam.getPasm());//pasm号
                    mPwd.append(sendParam.getOrderId());//订单号
                    sendParam.setSourceData(mPwd.toString());
                    mPwd.setLength(0);
                    String pwd = BlueManager.calcPassword(sendParam);
                    PrinterImpl.logD(TAG, pwd == null ? "###############\t PWD IS NULL \t###############" : "*************\t PWD NOT NULL \t*************");
                    if (pwd != null) {
                        //将新的数据(密文)放入macInfor中
                        macInfor.put("01",pwd);
                    }
                    encTrackData = pwd;
                }else{
                    PrinterImpl.logD(TAG,"sendParam Contain Null Data");
                }
                sendParam = null;
            }

            //二三磁道信息
            String track2Info = cardInfor.get("0A");
            //磁道随机数
            String stkSeq = cardInfor.get("04").substring(0, 8);
            PrinterImpl.logI(TAG, "磁道随机数::" + stkSeq);
            //终端号
            String serialNum = new String(PrinterImpl.trimBytes(PrinterImpl.hexToBytes(deviceInfo.get("01"))));
            PrinterImpl.logI(TAG, "终端号::" + serialNum);
            //pasm号
            String ksn = new String(PrinterImpl.trimBytes(PrinterImpl.hexToBytes(deviceInfo.get("07"))));
            PrinterImpl.logI(TAG, "pasm号::" + ksn);
            //卡号
            String cardNum = cardInfor.get("05").replaceAll("F", "");
            cardNum = PrinterImpl.asciiToHex(cardNum.getBytes());
            //失效日期
            String encExpiredSeq = PrinterImpl.asciiToHex(cardInfor.get("06").getBytes());
            //订单mac
            String mac = macInfor.get("01");
            PrinterImpl.logI(TAG, "订单号返回的mac值::" + mac);

            String pinData;
            if (pinInfor != null) {
                if(checkFirmwareRes){
                    if(encTrackData==null){//密文为空
                        String pinBlock=pinInfor.get("02");
                        pinData = TlvUtil.lengthPrefix(pinBlock) + pinBlock;
                    }else{//密文不为空
                        pinData="00";
                    }
                }else{//普通交易
                    String pinBlock=pinInfor.get("02");
                    pinData = TlvUtil.lengthPrefix(pinBlock) + pinBlock;
                }
            } else {
                pinData = "";
            }

            //合成的数据
            StringBuffer sf = new StringBuffer();
            sf.append("FB00");//数据头
            sf.append("%s");//标识，补上数据的长度
            sf.append("00");
            sf.append(cardInfor.get("08"));
            sf.append(cardInfor.get("09"));
            sf.append(TlvUtil.lengthPrefix(stkSeq));
            sf.append(TlvUtil.lengthPrefix(serialNum + ksn));
            sf.append(TlvUtil.lengthPrefix(cardNum));
            sf.append(track2Info + stkSeq + serialNum + ksn + cardNum + pinData + encExpiredSeq + mac);

            String len = TlvUtil.hexLength(sf.substring(sf.indexOf("%s") + 2, sf.length()), 4);
            String cardData = String.format(sf.toString(), len);
            resultMap.put("cardInfo", cardData);
            resultMap.put("cardNum", cardInfor.get("05").replaceAll("F", ""));

            String encSNStatus = encSNInfor.get("02");
            if (encSNStatus == null) {
                encSNStatus = "";
            }
            if (encSNStatus.compareTo("3033") == 0) {
                resultMap.put("encSN", encSNInfor.get("05"));
            } else {
                resultMap.put("encSN", new String(""));
            }
            PrinterImpl.logI(TAG, "encSN::" + "encSN");

        } catch (Exception e) {
            PrinterImpl.logE(TAG, "getTrackInfoTLV::" + e.getMessage());
            m_swiperControllerListener.onError(AF_ERRORCODE_OPERATE_CARD);
            return null;
        }
        return resultMap;
    }


    final Map<String, String> getTrackInfoNumTLV(Map<String, String> cardInfor) {

        Map<String, String> resultMap = new HashMap<>();

        try {

            String cardInfoResCode = cardInfor.get("0000");
            if ("0001".equals(cardInfoResCode)) {
                m_swiperControllerListener.onError(AF_ERRORCODE_FAILED);
                return null;
            } else if ("0002".equals(cardInfoResCode)) {
                mHandler.sendEmptyMessage(1068);
                return null;
            } else if ("0003".equals(cardInfoResCode)) {
                m_swiperControllerListener.onError(AF_ERRORCODE_OPERATE_CARD);
                return null;
            }

            //判断是否有磁道数据
            int trackBit = Integer.parseInt(cardInfor.get("08"), 16);
            if (trackBit == 0) {
                m_swiperControllerListener.onError(AF_ERRORCODE_OPERATE_CARD);
                return null;
            }

            //读取磁道信息
            String track2 = cardInfor.get("01");
            if (track2 == null && !"00".equals(track2)) {
                m_swiperControllerListener.onError(AF_ERRORCODE_READ_CARDNUMBER);
                return null;
            }

            //卡号
            String cardNum = cardInfor.get("05").replaceAll("F", "");
            resultMap.put("cardNum", cardNum);


        } catch (Exception e) {
            PrinterImpl.logE(TAG, "getTrackInfoTLV::" + e.getMessage());
            //处理pos返回异常报文
            m_swiperControllerListener.onError(AF_ERRORCODE_OPERATE_CARD);
            return null;
        }
        return resultMap;
    }

    /**
     * 计算mac
     *
     * @param resMap 需要处理的数据
     * @return
     */
    private String dealMacTLV(Map<String, String> resMap) {
        PrinterImpl.logD(TAG, "dealMacTLV...");
        String result = "";
        String status = resMap.get("0000");
        if ("0001".equals(status)) {
            m_swiperControllerListener.onError(AF_ERRORCODE_FAILED);
            return null;
        } else if ("0002".equals(status)) {
            mHandler.sendEmptyMessage(1068);
            return null;
        } else {
            result = resMap.get("01");
        }
        return result;
    }

    /**
     * 获取密码密文
     *
     * @param resMap 处理的数据
     * @return
     */
    private String dealPinBlock(Map<String, String> resMap) {
        PrinterImpl.logD(TAG, "dealPinBlock...");
        String result = "";
        String status = resMap.get("0000");
        if ("0001".equals(status)) {
            m_swiperControllerListener.onError(AF_ERRORCODE_FAILED);
            return null;
        } else if ("0002".equals(status)) {
            mHandler.sendEmptyMessage(1068);
            return null;
        } else {
            result = resMap.get("01");
        }
        return result;
    }

    /**
     * 检查入参是否存在空数据
     *
     * @param param 订单实体对象
     * @return true(数据齐全)；false(存在空数据)
     */
    private static boolean checkParameters(SendParam param) {
        if (TextUtils.isEmpty(param.getToken())
                || TextUtils.isEmpty(param.getPinData())
                || TextUtils.isEmpty(param.getTransLogo())
                || TextUtils.isEmpty(param.getTrackData())
                || TextUtils.isEmpty(param.getPasm())
                || TextUtils.isEmpty(param.getTerminalSn())
                || TextUtils.isEmpty(param.getOrderId())
                || TextUtils.isEmpty(param.getMac())
                ) {
            return false;
        } else {
            return true;
        }

    }

    /**
     * pboc交易处理数据
     *
     * @param deviceInfo 设备信息
     * @param cardInfor  刷卡信息
     * @param macInfor   mac值
     * @param pinInfor   pin
     * @param encSNInfor 59域数据
     * @return
     */
    final Map<String, String> dealPBOCTransTLV(Map<String, String> deviceInfo, Map<String, String> cardInfor, Map<String, String> macInfor, Map<String, String> pinInfor, Map<String, String> encSNInfor) {
        Map<String, String> resultMap = new HashMap<>();
        PrinterImpl.logD(TAG, "dealPBOCTransTLV...");
        try {
            if (cardInfor == null) {
                m_swiperControllerListener.onError(AF_ERRORCODE_OPERATE_CARD);
                return null;
            }
            Map<String, String> needPINMap = new HashMap<String, String>();
            String cardInfoResCode = cardInfor.get("0000");
            String deviceResCode = deviceInfo.get("0000");
            String macResCode = macInfor.get("0000");
            String encExpiredSeq = "";          //有效期
            String encCardSn = "";              //卡片序列号
            String encCardNumSeq = "";          //卡号加密随机数
            String encTrackData = null;         //Token计算出的密文

            String encCardNum = "";
            encSNInfor.get("0000");
            if ("0001".equals(cardInfoResCode) || "0001".equals(macResCode) || "0001".equals(deviceResCode)) {
                m_swiperControllerListener.onError(AF_ERRORCODE_FAILED);
                return null;
            } else if ("0002".equals(cardInfoResCode) || "0002".equals(deviceResCode) || "0002".equals(macResCode)) {
                mHandler.sendEmptyMessage(1068);
                return null;
            } else if ("0003".equals(deviceResCode) || "0003".equals(cardInfoResCode) || "0003".equals(macResCode)) {
                m_swiperControllerListener.onError(AF_ERRORCODE_OPERATE_CARD);
                return null;
            } else {
                //判断pin结果
                if (pinInfor != null && "0".equals(pinInfor.get("01"))) {
                    m_swiperControllerListener.onError(AF_ERRORCODE_PIN_ERROR);
                    return null;
                }
                String encryptDataLen = cardInfor.get("03");
                if (encryptDataLen == null) {
                    return null;
                }
                if (encryptDataLen.equals("DF750102")) {
                    m_swiperControllerListener.onError(AF_ERRORCODE_TRANS_STOP);
                    return null;
                } else if (encryptDataLen.equals("DF750103")) {
                    needPINMap.put(AF_RETURN_MAP_KEY_NEEDPIN, "00");
                } else if (encryptDataLen.equals("DF750104")) {
                    m_swiperControllerListener.onError(AF_ERRORCODE_TRANS_REFUSE);
                    return null;
                } else if (encryptDataLen.equals("DF750105")) {
                    m_swiperControllerListener.onError(AF_ERRORCODE_TRANS_SERVICE_NOTALLOW);
                    return null;
                } else if (encryptDataLen.equals("DF750109")) {
                    needPINMap.put(AF_RETURN_MAP_KEY_NEEDPIN, "01");
                }

                //交易数据密文
                String encData = cardInfor.get("01");
                if (checkFirmwareRes) {//已取得Token
                    sendParam.setTransLogo(transLogo);
                    sendParam.setOrderId(PrinterImpl.bytesToHex(PrinterImpl.stringToBytes(orderId)));//订单号
                    sendParam.setTrackData(encData);//交易数据密文
                    sendParam.setPinData(pinInfor.get("02"));
                    sendParam.setMac(macInfor.get("01"));
                    boolean res = checkParameters(sendParam);
                    if (res) {
                        StringBuffer mPwd = new StringBuffer();
                        mPwd.append(sendParam.getTrackData());//交易数据
                        mPwd.append(sendParam.getTerminalSn());//终端号
                        mPwd.append(sendParam.getPasm());//pasm号
                        mPwd.append(sendParam.getOrderId());//订单号
                        sendParam.setSourceData(mPwd.toString());
                        mPwd.setLength(0);
                        String pwd = BlueManager.calcPassword(sendParam);
                        PrinterImpl.logD(TAG, pwd == null ? "###############\t PWD IS NULL \t###############" : "*************\t PWD NOT NULL \t*************");
                        if (pwd != null) {
                            //将新的数据(密文)放入macInfor中
                            macInfor.put("01", pwd);
                        }
                        encTrackData = pwd;
                    }else{
                        PrinterImpl.logE(TAG,"sendParam Contain Null Data");
                    }
                    sendParam = null;
                }

                //终端号
                String serialNum = new String(PrinterImpl.trimBytes(PrinterImpl.hexToBytes(deviceInfo.get("01"))));
                PrinterImpl.logI(TAG, "终端号::" + serialNum);
                //pasm号
                String ksn = new String(PrinterImpl.trimBytes(PrinterImpl.hexToBytes(deviceInfo.get("07"))));
                PrinterImpl.logI(TAG, "pasm号::" + ksn);
                //卡号密文
                encCardNum = cardInfor.get("06");
                PrinterImpl.logI(TAG, "卡号密文::" + encCardNum);
                //卡号加密随机数
                encCardNumSeq = cardInfor.get("02");
                PrinterImpl.logI(TAG, "卡号加密随机数::" + encCardNumSeq);
                //卡片序列号
                encCardSn = cardInfor.get("04");
                PrinterImpl.logI(TAG, "卡片序列号::" + encCardSn);
                //失效日期
                encExpiredSeq = PrinterImpl.asciiToHex(cardInfor.get("05").getBytes());
                //订单mac
                String mac = macInfor.get("01");
                PrinterImpl.logI(TAG, "订单号返回的mac值::" + mac);

                String pinData;
                if (pinInfor != null) {
                    if (checkFirmwareRes && encTrackData != null) {
                        pinData = "00";
                    } else {
                        String pinBlock = pinInfor.get("02");
                        pinData = TlvUtil.lengthPrefix(pinBlock) + pinBlock;
                    }
                } else {
                    pinData = "00";
                }

                //合成的数据
                StringBuffer sf = new StringBuffer();
                if (m_cardType == '\u0002') {
                    sf.append("FA00");//数据头
                } else {
                    sf.append("DA00");//数据头
                }
                sf.append("%s");//标识，补上数据的长度
                sf.append(TlvUtil.hexLength(encData.substring(0, encData.length() - 8), 4));//交易数据密文的长度
                sf.append("04");
                sf.append(TlvUtil.lengthPrefix(encCardNumSeq));
                sf.append(TlvUtil.lengthPrefix(serialNum + ksn));
                sf.append(TlvUtil.lengthPrefix(encCardNum));
                sf.append(encData + serialNum + ksn + encCardNum + encCardNumSeq + encCardSn + pinData + encExpiredSeq + mac);

                String len = TlvUtil.hexLength(sf.substring(sf.indexOf("%s") + 2, sf.length()), 4);
                String cardData = String.format(sf.toString(), len);
                resultMap.put("cardInfo", cardData);

                resultMap.put("cardNum", cardInfos.get("07").replaceAll("F", ""));

                String encSNStatus = encSNInfor.get("02");
                if (encSNStatus == null) {
                    encSNStatus = "";
                }
                if (encSNStatus.compareTo("3033") == 0) {
                    resultMap.put("encSN", encSNInfor.get("59"));
                } else {
                    resultMap.put("encSN", new String(""));
                }
                PrinterImpl.logI(TAG, "encSN::" + resultMap.get("encSN"));
                return resultMap;
            }
        } catch (Exception e) {
            PrinterImpl.logE(TAG, "dealPBOCTransTLV::" + e.getMessage());
            m_swiperControllerListener.onError(AF_ERRORCODE_FAILED);
            return null;
        }
    }

    /**
     * pboc交易处理数据
     *
     * @param deviceInfo 设备信息
     * @param cardInfor  刷卡信息
     * @param macInfor   mac值
     * @return
     */
    final Map<String, String> dealPBOCTransTLV(Map<String, String> deviceInfo, Map<String, String> cardInfor, Map<String, String> macInfor) {
        Map<String, String> resultMap = new HashMap<>();
        PrinterImpl.logD(TAG, "dealPBOCTransTLV...");
        try {
            if (cardInfor == null) {
                m_swiperControllerListener.onError(AF_ERRORCODE_OPERATE_CARD);
                return null;
            }
            Map<String, String> needPINMap = new HashMap<String, String>();
            String cardInfoResCode = cardInfor.get("0000");
            String deviceResCode = deviceInfo.get("0000");
            String macResCode = macInfor.get("0000");

            String encExpiredSeq = "";          //有效期
            String encCardSn = "";              //卡片序列号
            String encCardNumSeq = "";          //卡号加密随机数

            String encCardNum = "";
            if ("0001".equals(cardInfoResCode) || "0001".equals(macResCode) || "0001".equals(deviceResCode)) {
                m_swiperControllerListener.onError(AF_ERRORCODE_FAILED);
                return null;
            } else if ("0002".equals(cardInfoResCode) || "0002".equals(deviceResCode) || "0002".equals(macResCode)) {
                mHandler.sendEmptyMessage(1068);
                return null;
            } else if ("0003".equals(deviceResCode) || "0003".equals(cardInfoResCode) || "0003".equals(macResCode)) {
                m_swiperControllerListener.onError(AF_ERRORCODE_OPERATE_CARD);
                return null;
            } else {
                String encryptDataLen = cardInfor.get("03");
                if (encryptDataLen == null) {
                    return null;
                }
                if (encryptDataLen.equals("DF750102")) {
                    m_swiperControllerListener.onError(AF_ERRORCODE_TRANS_STOP);
                    return null;
                } else if (encryptDataLen.equals("DF750103")) {
                    needPINMap.put(AF_RETURN_MAP_KEY_NEEDPIN, "00");
                } else if (encryptDataLen.equals("DF750104")) {
                    m_swiperControllerListener.onError(AF_ERRORCODE_TRANS_REFUSE);
                    return null;
                } else if (encryptDataLen.equals("DF750105")) {
                    m_swiperControllerListener.onError(AF_ERRORCODE_TRANS_SERVICE_NOTALLOW);
                    return null;
                } else if (encryptDataLen.equals("DF750109")) {
                    needPINMap.put(AF_RETURN_MAP_KEY_NEEDPIN, "01");
                }

                //交易数据密文
                String encData = cardInfor.get("01");
                //终端号
                String serialNum = new String(PrinterImpl.trimBytes(PrinterImpl.hexToBytes(deviceInfo.get("01"))));
                PrinterImpl.logI(TAG, "终端号::" + serialNum);
                //pasm号
                String ksn = new String(PrinterImpl.trimBytes(PrinterImpl.hexToBytes(deviceInfo.get("07"))));
                PrinterImpl.logI(TAG, "pasm号::" + ksn);
                //卡号密文
                encCardNum = cardInfor.get("06");
                PrinterImpl.logI(TAG, "卡号密文::" + encCardNum);
                //卡号加密随机数
                encCardNumSeq = cardInfor.get("02");
                PrinterImpl.logI(TAG, "卡号加密随机数::" + encCardNumSeq);
                //卡片序列号
                encCardSn = cardInfor.get("04");
                PrinterImpl.logI(TAG, "卡片序列号::" + encCardSn);

                //失效日期
                encExpiredSeq = PrinterImpl.asciiToHex(cardInfor.get("05").getBytes());
                //订单mac
                String mac = macInfor.get("01");
                PrinterImpl.logI(TAG, "订单号返回的mac值::" + mac);

                //合成的数据
                StringBuffer sf = new StringBuffer();
                sf.append("FC00");//数据头
                sf.append("%s");//标识，补上数据的长度
                sf.append(TlvUtil.hexLength(encData.substring(0, encData.length() - 8), 4));//交易数据密文的长度
                sf.append("04");
                sf.append(TlvUtil.lengthPrefix(encCardNumSeq));
                sf.append(TlvUtil.lengthPrefix(serialNum + ksn));
                sf.append(TlvUtil.lengthPrefix(encCardNum));
                sf.append(encData + serialNum + ksn + encCardNum + encCardNumSeq + encCardSn + encExpiredSeq + mac);

                String len = TlvUtil.hexLength(sf.substring(sf.indexOf("%s") + 2, sf.length()), 4);
                String cardData = String.format(sf.toString(), len);
                resultMap.put("cardInfo", cardData);

                resultMap.put("cardNum", cardInfos.get("07").replaceAll("F", ""));

                return resultMap;

            }
        } catch (Exception e) {
            PrinterImpl.logE(TAG, "dealPBOCTransTLV::" + e.getMessage());
            m_swiperControllerListener.onError(AF_ERRORCODE_FAILED);
            return null;
        }
    }

    /**
     * pboc交易处理卡号数据
     *
     * @param cardInfor 刷卡信息
     * @return
     */
    final Map<String, String> dealPBOCTransNumTLV(Map<String, String> cardInfor) {
        Map<String, String> resultMap = new HashMap<>();
        PrinterImpl.logD(TAG, "dealPBOCTransNumTLV...");
        try {
            if (cardInfor == null) {
                m_swiperControllerListener.onError(AF_ERRORCODE_OPERATE_CARD);
                return null;
            }
            Map<String, String> needPINMap = new HashMap<String, String>();
            String cardInfoResCode = cardInfor.get("0000");
            if ("0001".equals(cardInfoResCode)) {
                m_swiperControllerListener.onError(AF_ERRORCODE_FAILED);
                return null;
            } else if ("0002".equals(cardInfoResCode)) {
                return null;
            } else if ("0003".equals(cardInfoResCode)) {
                m_swiperControllerListener.onError(AF_ERRORCODE_OPERATE_CARD);
                return null;
            }
            String encryptDataLen = cardInfor.get("03");
            if (encryptDataLen == null) {
                return null;
            }
            if (encryptDataLen.equals("DF750102")) {
                m_swiperControllerListener.onError(AF_ERRORCODE_TRANS_STOP);
                return null;
            } else if (encryptDataLen.equals("DF750103")) {
                needPINMap.put(AF_RETURN_MAP_KEY_NEEDPIN, "00");
            } else if (encryptDataLen.equals("DF750104")) {
                m_swiperControllerListener.onError(AF_ERRORCODE_TRANS_REFUSE);
                return null;
            } else if (encryptDataLen.equals("DF750105")) {
                m_swiperControllerListener.onError(AF_ERRORCODE_TRANS_SERVICE_NOTALLOW);
                return null;
            } else if (encryptDataLen.equals("DF750109")) {
                needPINMap.put(AF_RETURN_MAP_KEY_NEEDPIN, "01");
            }

            resultMap.put("cardNum", cardInfos.get("07").replaceAll("F", ""));
            return resultMap;
        } catch (Exception e) {
            PrinterImpl.logE(TAG, "dealPBOCTransTLV::" + e.getMessage());
            m_swiperControllerListener.onError(AF_ERRORCODE_FAILED);
            return null;
        }
    }

}
