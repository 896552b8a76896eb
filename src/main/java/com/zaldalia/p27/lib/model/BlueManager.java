package com.zaldalia.p27.lib.model;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.os.ParcelUuid;
import android.os.SystemClock;
import android.util.Log;

import com.zaldalia.p27.lib.bluetooth3.ConnectDevice;
import com.zaldalia.p27.lib.bluetooth4.BleConnectDevice;
import com.zaldalia.p27.lib.bluetooth4.DcBle;
import com.zaldalia.p27.lib.bluetooth4.DcBleDevice;
import com.zaldalia.p27.lib.bluetooth4.DcBleListener;
import com.zaldalia.p27.lib.inter.BlueStateListener;
import com.zaldalia.p27.lib.util.DCCharUtils;
import com.zaldalia.p27.lib.util.DCPackageOrder;
import com.zaldalia.p27.lib.util.Global;
import com.zaldalia.p27.lib.util.HexStr;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BlueManager {
    private static final String TAG = "BlueManager";

    public static BlueManager blueManager;
    private static Context mContext;

    // BLE 4.0 连接
    private BleConnectDevice bleConDevice;
    //经典蓝牙连接3.0
    private ConnectDevice connectDevice;

    // 蓝牙通知回调
    private BlueStateListener blueStateListener;
    // 已连接的设备信息
    private DcBleDevice conDevice;
    // uuid过滤列表
    private List<String> uuidList = null;
    // 设备名过滤列表
    private List<String> m_btNameFilter = null;
    private boolean isBLE = false;
    // 已扫描到的蓝牙设备列表
    private List<DcBleDevice> devices = new ArrayList<>();
    private BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    //是否正在扫描
    private boolean isScanning = false;
    //是否已连接
    private boolean isConnected = false;
    private boolean isRegist;//是否注册广播接收器

    private static SimpleDateFormat sdf_Tag_9A = new SimpleDateFormat("yyMMdd");
    private static SimpleDateFormat sdf_Tag_9F21 = new SimpleDateFormat("HHmmss");

    private char orderSSC = 0x00;
    private byte[] sendMsg = null;
    DcBleListener blelis = new DcBleListener() {

        @Override
        public void onComplete(DcBle dcBle) {
            DCCharUtils.showLogD(TAG, " DcBleListener onComplete  dcBle.getMsg()");
            if (dcBle == null) {
                return;
            }
            DCCharUtils.showLogD(TAG, "dcBle.getMsg() >>>>> " + dcBle.getMsg());
            switch (dcBle.getAction()) {
                case 0: {// 扫描到新设备
                    DCCharUtils.showLogD(TAG, " AddOk");
                    DcBleDevice device = (DcBleDevice) dcBle.getBiz();
                    if (device != null && isMatchFilter(device.getDeviceName())) {
                        devices.add(device);
                        blueStateListener.scanDeviceState(1, device);
                    }
                    break;
                }
                case 1: {// 连接成功...
                    DCCharUtils.showLogD(TAG, " ConnectOk");
                    break;
                }
                case 2: {
                    DCCharUtils.showLogD(TAG, " 读取数据成功 ");
                    String hexString = dcBle.getMsg();
                    DCCharUtils.showLogD(TAG, " ReadOk get the hexString is >>>>> " + hexString);
                    break;
                }
                case 3: {
                    DCCharUtils.showLogD(TAG, " 写入数据成功 ");
                    break;
                }
                case 5: {
                    DCCharUtils.showLogD(TAG, " 断开蓝牙连接 ");
                    if (conDevice != null) {
                        isConnected = false;
                        blueStateListener.conDeviceState(2, conDevice);
                    }
                    break;
                }
                case 6: {
                    DCCharUtils.showLogD(TAG, " 初始化成功 ");
                    isConnected = true;
                    conDevice = (DcBleDevice) dcBle.getBiz();
                    blueStateListener.conDeviceState(1, conDevice);
                    break;
                }
                case 7: {//读取蓝牙距离
                    DCCharUtils.showLogD(TAG, "读取距离成功");
                    break;
                }
                case 8: {
                    DCCharUtils.showLogD(TAG, "成功启动蓝牙service");
                    break;
                }
                case 9: {
                    DCCharUtils.showLogD(TAG, "回调函数中的。。。停止扫描");
                    if (isScanning) {
                        isScanning = false;
                        blueStateListener.scanDeviceState(0, null);
                    }
                    break;
                }
                case 10: {// 错误回调
                    int errorCode = dcBle.getStatus();
                    String errorMsg = dcBle.getMsg();
                    String deviceAddress = (String) dcBle.getBiz();
                    DCCharUtils.showLogD(TAG, "errorCode::" + errorCode + ">>>errorMsg::" + errorMsg
                            + ">>>deviceAddress::" + deviceAddress);
                    switch (errorCode) {
                        case 101:
                        case 103:
                        case 104:
                        case 120:
                            break;
                        case 102:
                        case 105:
                            blueStateListener.conDeviceState(0, conDevice);
                            break;
                        case 124:
                            DCCharUtils.showLogD(TAG, "ERROR_BIND_SERVICES");
                            blueStateListener.scanDeviceState(0, null);
                            break;
                    }
                    break;
                }
            }
        }

    };
    // ------------------------支持分包处理----------------------------
    private boolean isConnecting = false;// 是否正在连接...
    private volatile String connectingAddress = null;// 正在连接的设备地址
    private int packLen = 256;
    private int curPack = 1;// 当前包数
    private int countLen = 0;// 取得字节长度
    private int pyAddress = 0;// 地址偏移量
    private int curLen = 0;// 当前已读取的长度
    private int dLen = 0;// 帧长度
    private Map<String, String> infoMap = new HashMap<>();

    // -----------扫描----------------
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        private BluetoothDevice device;

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            Log.e("actionOnReceive", action);
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (ifAddressExist(device.getAddress())) {
                    return;
                }

                DCCharUtils.showLogD(TAG, "搜寻到>>>" + "Name::" + device.getName() + ">>>"
                        + "Address::" + "getAddress::" + device.getAddress());

                boolean fFilterMatch = false;
                if (uuidList != null) {
                    //获取被搜索到的设备的所有支持uuid列表，符合条件的必须存在于过滤列表中
                    ParcelUuid[] tempUUID = device.getUuids();
                    if (tempUUID == null) {
                        return;
                    }
                    for (int i = 0; i < tempUUID.length; i++) {
                        DCCharUtils.showLogD(TAG, "i::" + i + ">>>" + "Uuid::" + tempUUID[i]);
                    }
                    //开始匹配，如果匹配成功则停止
                    out:
                    for (int i = 0; i < tempUUID.length; i++) {
                        String str = tempUUID[i].toString();
                        for (String filterUUid : uuidList) {
                            if (str.equalsIgnoreCase(filterUUid)) {
                                fFilterMatch = true;
                                break out;
                            }
                        }
                    }
                } else {
                    //未设置uuid过滤时全部匹配
                    fFilterMatch = true;
                }

                DCCharUtils.showLogD(TAG, "fFilterMatch::" + fFilterMatch);
                // 匹配后重新检测一遍地址
                if (fFilterMatch && !ifAddressExist(device.getAddress())) {
                    DCCharUtils.showLogD(TAG, "onDeviceDiscovered...");
                    String deviceName = device.getName();
                    if (deviceName == null) {
                        DCCharUtils.showLogE(TAG, "设备名称为空..." + "地址::" + device.getAddress());
                        // 设备名称为空时由地址后8位生成名称
                        String address = device.getAddress();
                        address = address.replace(":", "");
                        deviceName = address.substring(address.length() - 8, address.length());
                        if (deviceName.substring(0, 2).equals("27")) {
                            deviceName = "P27-" + deviceName;
                        }
                        if (deviceName.substring(0, 2).equals("84")) {
                            deviceName = "P84-" + deviceName;
                        }
                        DCCharUtils.showLogD(TAG, "获得设备名称::" + deviceName);
                    }

                    DcBleDevice newDvice = new DcBleDevice(deviceName, device.getAddress(), "");
                    if (isMatchFilter(newDvice.getDeviceName())) {
                        devices.add(newDvice);
                        blueStateListener.scanDeviceState(1, newDvice);
                    }
                }
            } else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
                try {
                    DCCharUtils.showLogD(TAG, "蓝牙连接断开");
                    device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    if (conDevice != null && conDevice.getAddress().equals(device.getAddress())) {
                        isConnected = false;
                        blueStateListener.conDeviceState(2, conDevice);
                    }
                } catch (Exception e) {
                }
            } else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
                DCCharUtils.showLogD(TAG, "ACTION_BOND_STATE_CHANGED。。。");
            } else if (BluetoothAdapter.ACTION_SCAN_MODE_CHANGED.equals(action)) {
                DCCharUtils.showLogD(TAG, "ACTION_SCAN_MODE_CHANGED");
            } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                DCCharUtils.showLogD(TAG, "ACTION_STATE_CHANGED>>>bleState::"
                        + intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0));
            } else if (BluetoothDevice.ACTION_PAIRING_REQUEST.equals(action)) {
                // 正在连接的设备直接确认配对，不弹出配对提示框
                try {
                    device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    String pendingAddress = connectingAddress;
                    if (isConnecting && pendingAddress != null && device != null
                            && pendingAddress.equalsIgnoreCase(device.getAddress())) {
                        device.setPairingConfirmation(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                DCCharUtils.showLogD(TAG, "PAIRING_REQUEST...");
            }
        }
    };

    private BlueManager() {
    }

    /**
     * <b>创建BlueManager</b>
     */
    public static BlueManager creatBlueManager(Context context, BlueStateListener blueStateListener) {
        if (blueManager == null) {
            mContext = context;
            DCCharUtils.showLogD(TAG, "blueManager is null...");
            blueManager = new BlueManager();
            blueManager.isBLE = false;
            DCCharUtils.showLogD(TAG, "isBLE::" + blueManager.isBLE);
            if (blueManager.isBLE) {
                blueManager.bleConDevice = new BleConnectDevice(context);
                blueManager.bleConDevice.setDcBleListener(blueManager.blelis);
            } else {
                blueManager.connectDevice = new ConnectDevice();
                if (blueManager.isRegist) {
                    blueManager.unRegistReceive();
                }
                blueManager.isRegist = true;
                blueManager.regisitBluetoothReceiver();
            }
        }
        blueManager.blueStateListener = blueStateListener;
        return blueManager;
    }

    // ----------------------------------------扫描
    // -------------------------------------------------------------

    private static final int STOP_BTH_DISCOVERY = 1;
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == STOP_BTH_DISCOVERY) {// 3.0扫描到时后停止扫描
                DCCharUtils.showLogD(TAG, "receive delay msg");
                stopDiscovery();
            }
        }
    };

    /**
     * <b>开始扫描</b><br>
     *
     * @param timeout 扫描时长，最小15000
     */
    public void startDiscovery(long timeout) {
        if (devices != null) {
            devices.clear();
        }

        if (timeout < 15000L) {
            timeout = 15000L;
        }
        isScanning = true;
        if (!isBLE) {
            DCCharUtils.showLogD(TAG, "正在搜索>>>蓝牙版本:" + "3.0");
            long deadline = SystemClock.elapsedRealtime() + timeout;
            while (!bluetoothAdapter.startDiscovery()) {
                if (!bluetoothAdapter.isEnabled() || SystemClock.elapsedRealtime() >= deadline) {
                    isScanning = false;
                    blueStateListener.scanDeviceState(0, null);
                    return;
                }
                DCCharUtils.showLogD(TAG, "startDiscovery failed, try again...");
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            mHandler.sendEmptyMessageDelayed(STOP_BTH_DISCOVERY, timeout);
        } else {
            DCCharUtils.showLogD(TAG, "正在搜索>>>蓝牙版本:" + "4.0");
            bleConDevice.startScan(uuidList, timeout);
        }
    }

    /**
     * <b>停止扫描</b><br>
     */
    public void stopDiscovery() {
        DCCharUtils.showLogD(TAG, "stopDiscovery...");
        if (bluetoothAdapter.isDiscovering()) {
            isScanning = false;
            if (isBLE) {
                bleConDevice.stopScan();
            } else {
                bluetoothAdapter.cancelDiscovery();
                SystemClock.sleep(1000);
                DCCharUtils.showLogD(TAG, "bluetoothAdapter.is Discovering..." + bluetoothAdapter.isDiscovering());
            }
        } else {
            DCCharUtils.showLogD(TAG, "bluetoothAdapter.is not Discovering...");
        }
        blueStateListener.scanDeviceState(0, null);
    }

    // -----------------------------------------建立连接
    // -----------------------------------------------------

    /**
     * <b>建立连接</b><br>
     * <p>
     * 1.停止蓝牙搜索<br>
     * 2.连接设备，失败时清除配对后重试一次<br>
     *
     * @param addStr  设备地址
     * @param timeout 超时时间
     */
    public void startConnect(String addStr, long timeout) {
        DCCharUtils.showLogD(TAG,"link begin"+addStr);
        if (isScanning) {
            stopDiscovery();
        }

        isConnected = false;
        DCCharUtils.showLogD(TAG, "开始连接>>>addStr::" + addStr);
        if (isConnecting) {
            return;
        }

        isConnecting = true;
        connectingAddress = addStr;

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!isBLE) {
                        DCCharUtils.showLogD(TAG, "20160201-1838");
                        connectDevice.connectDevice(addStr, mContext, timeout);
                        if (connectDevice.isDeviceConnected()) {// 连接成功
                            DCCharUtils.showLogD(TAG, "连接" + addStr + "成功1");
                            isConnected = true;
                            conDevice = connectDevice.getConnDevice();// 获取连接的设备
                            DCCharUtils.showLogD(TAG, "conDeviceState(1, conDevice)回调前");
                            blueStateListener.conDeviceState(1, conDevice);
                            DCCharUtils.showLogD(TAG, "conDeviceState(1, conDevice)回调后");
                        } else {
                            DCCharUtils.showLogD(TAG, "连接2" + addStr);
                            // 清除配对后重新连接
                            SystemClock.sleep(2000);
                            DCCharUtils.showLogD(TAG, "连接2" + addStr + "before clear ");
                            clearDevice(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(addStr));
                            DCCharUtils.showLogD(TAG, "连接2" + addStr + "after clear ");
                            connectDevice.connectDevice(addStr, mContext, timeout);
                            if (connectDevice.isDeviceConnected()) {// 连接成功
                                DCCharUtils.showLogD(TAG, "连接" + addStr + "成功2");
                                isConnected = true;
                                conDevice = connectDevice.getConnDevice();// 获取连接的设备
                                blueStateListener.conDeviceState(1, conDevice);
                            } else {
                                isConnected = false;
                                DCCharUtils.showLogD(TAG, "连接" + addStr + "失败");
                                blueStateListener.conDeviceState(0, conDevice);
                            }
                        }
                    } else {
                        bleConDevice.connect(addStr);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    isConnecting = false;
                    connectingAddress = null;
                }
            }
        }).start();
    }

    /**
     * <b>清除设备配对关系</b><br>
     * 配对状态未及时解除时重启蓝牙
     *
     * @param btDevice
     */
    private void clearDevice(BluetoothDevice btDevice) {
        try {
            // 清除该配对关系
            Method removeBondMethod = BluetoothDevice.class
                    .getMethod("removeBond");
            removeBondMethod.invoke(btDevice);
            SystemClock.sleep(4000);
            int i = 0;
            // 等待配对状态解除，最多7秒
            while (btDevice.getBondState() != BluetoothDevice.BOND_NONE) {
                if (i < 7) {
                    SystemClock.sleep(1000);
                    i++;
                    Log.d("qxjtest", "clear pair");
                } else {
                    break;
                }
            }
            if (i == 7) {
                Log.d("qxjtest", "timeout1");
                bluetoothAdapter.disable();
                int j = 0;
                // 直到蓝牙状态变为关闭为止
                while (bluetoothAdapter.isEnabled()) {
                    if (j < 10) {
                        j++;
                        SystemClock.sleep(1000);
                        Log.d("qxjtest", "disable waiting");
                    } else {
                        break;
                    }
                }
                if (j == 10) {
                    Log.d("qxjtest", "close failed");
                    return;
                }
                Log.d("qxjtest", "before enable");
                bluetoothAdapter.enable();
                Log.d("qxjtest", "after enable");
                j = 0;
                // 直到蓝牙状态变为打开为止
                while (!bluetoothAdapter.isEnabled()) {
                    if (j < 10) {
                        j++;
                        SystemClock.sleep(1000);
                        Log.d("qxjtest", "enable waiting");
                    } else {
                        break;
                    }
                }
                if (j == 10) {
                    Log.d("qxjtest", "open failed");
                    return;
                }
            }

        } catch (Exception e) {
            Log.e("qxjtest", e.getMessage());
        }

    }

    /**
     * <b>初始化设备</b><br>
     * 写入注册用户信息
     */
    public boolean initDevice(String[] infos) {
        DCCharUtils.showLogD(TAG, "initDevice...");
        if (!isConnected) {
            return false;
        }

        try {
            return writeDeviceInfo(infos);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * <b>注册用户信息录入</b><br>
     */
    private boolean writeDeviceInfo(String[] infos) {
        DCCharUtils.showLogD(TAG, "writeDeviceInfo...");
        if (infos.length != 11) {//传入的数据不是11个，不是规定格式，直接返回
            return false;
        }
        dealSSC();
        //中心注册用户信息
        String devMfidStr = infos[0];
        String devModelStr = infos[1];
        String locSnStr = infos[2];
        String mapCodeStr = infos[3];
        String contryCodeStr = infos[4];
        String mapNumKeyStr = infos[5];
        String keyIdexStr = infos[6];
        String workKeyStr = infos[7];
        String defaultTacStr = infos[8];
        String denailTacStr = infos[9];
        String onlineTacStr = infos[10];

        String tag01Str = "";
        if (devMfidStr != null && !"".equals(devMfidStr)) {
            tag01Str = packSendTLV("01", devMfidStr);
        }

        String tag02Str = "";
        if (devModelStr != null && !"".equals(devModelStr)) {
            tag02Str = packSendTLV("02", devModelStr);
        }

        String tag03Str = "";
        if (locSnStr != null && !"".equals(locSnStr)) {
            tag03Str = packSendTLV("03", locSnStr);
        }

        String tag04Str = "";
        if (mapCodeStr != null && !"".equals(mapCodeStr)) {
            tag04Str = packSendTLV("04", mapCodeStr);
        }

        String tag05Str = "";
        if (contryCodeStr != null && !"".equals(contryCodeStr)) {
            tag05Str = packSendTLV("05", contryCodeStr);
        }

        String tag06Str = "";
        if (mapNumKeyStr != null && !"".equals(mapNumKeyStr)) {
            // 不足32位时补F
            while (mapNumKeyStr.length() < 32) {
                mapNumKeyStr += "F";
            }
            tag06Str = packSendTLV("06", mapNumKeyStr);
        }

        String tag07Str = "";
        if (keyIdexStr != null && !"".equals(keyIdexStr)) {
            tag07Str = packSendTLV("07", keyIdexStr);
        }

        String tag08Str = "";
        if (workKeyStr != null && !"".equals(workKeyStr)) {
            tag08Str = packSendTLV("08", workKeyStr);
        }

        String tag09Str = "";
        if (defaultTacStr != null && !"".equals(defaultTacStr)) {
            tag09Str = packSendTLV("09", defaultTacStr);
        }

        String tag0AStr = "";
        if (denailTacStr != null && !"".equals(denailTacStr)) {
            tag0AStr = packSendTLV("0A", denailTacStr);
        }

        String tag0BStr = "";
        if (onlineTacStr != null && !"".equals(onlineTacStr)) {
            tag0BStr = packSendTLV("0B", onlineTacStr);
        }

        String tlvStr = tag01Str + tag02Str + tag03Str + tag04Str + tag05Str + tag06Str + tag07Str + tag08Str
                + tag09Str + tag0AStr + tag0BStr;
        byte[] datas = DCCharUtils.hexString2ByteArray(tlvStr);
        sendMsg = DCPackageOrder.getLRCSendOrder('L', 'K', '/', '\u00f1', '\u0003',
                orderSSC, datas, '\u0003');
        DCCharUtils.showLogD(TAG, "sendMsg::" + sendMsg);
        byte[] revbytes = sendOrder(sendMsg, 0);
        DCCharUtils.showLogD(TAG, "receiveRes::" + DCCharUtils.showResult16Str(revbytes));
        return praseRes2Bool(revbytes, '\u00f1', '\u0003');
    }

    /**
     * <b>更新固件</b><br>
     */
    public boolean updateHardware() {
        DCCharUtils.showLogD(TAG, "updateHardware...");
        if (!isConnected) {
            return false;
        }
        dealSSC();
        String tag01Str = packSendTLV("01", "01");
        String tag02Str = packSendTLV("02", "00000000");
        String tag03Str = packSendTLV("03", "");
        String tlvStr = tag01Str + tag02Str + tag03Str;
        byte[] datas = DCCharUtils.hexString2ByteArray(tlvStr);
        sendMsg = DCPackageOrder.getLRCSendOrder('L', 'K', '/', '\u001d', '\t',
                orderSSC, datas, '\u0003');
        byte[] revbytes = sendOrder(sendMsg, 0);
        DCCharUtils.showLogD(TAG, "receiveRes::" + DCCharUtils.showResult16Str(revbytes));
        return praseRes2Bool(revbytes, '\u001d', '\t');
    }

    public boolean deleteInitData() {
        DCCharUtils.showLogD(TAG, "deleteInitData...");
        if (!isConnected) {
            return false;
        }

        dealSSC();
        sendMsg = DCPackageOrder.getLRCSendOrder('L', 'K', '/', '\u001c', '\u001a',
                orderSSC, null, '\u0003');
        byte[] revbytes = sendOrder(sendMsg, 0);
        DCCharUtils.showLogD(TAG, "receiveRes::" + revbytes);
        return praseRes2Bool(revbytes, '\u001c', '\u001a');
    }

    /**
     * <b>用户信息</b><br>
     * 数据前加两个字节的长度后分包写入
     */
    public boolean writeUserInfo(String inStr) {
        DCCharUtils.showLogD(TAG, "writeUserInfo...");
        if (!isConnected) {
            return false;
        }
        if (inStr == null) {
            return false;
        }

        int il = inStr.length();
        DCCharUtils.showLogD(TAG, "il::" + il);
        if (il == 0) {
            return false;
        }

        try {
            int countLen = 0;
            int curLen = 0;

            String dataStr = "";
            inStr = new String(inStr.getBytes("UTF-8"), "ISO-8859-1");// 一字节一字符, 长度按字节计
            il = inStr.length();
            int lenH = il >> 8;
            int lenL = il - (lenH << 8);
            char[] datas = {(char) lenH, (char) lenL};
            dataStr = dataStr + datas[0] + datas[1];
            dataStr = dataStr + inStr;

            byte[] baData = dataStr.getBytes("ISO-8859-1");// 需转换字节
            DCCharUtils.showLogD(TAG, "inStr::" + dataStr);
            countLen = baData.length;// 取得数据总长度
            int sum = 0;
            int atimes = countLen % packLen;
            if (atimes == 0) {
                sum = countLen / packLen;
            } else {
                sum = countLen / packLen + 1;// 应传输的包数
            }

            int i = 1;

            while (i < sum) {
                curLen = (i - 1) * packLen;
                int offset = curLen;// 表示开始传输数据的地址

                byte[] aryBuf = new byte[packLen];
                System.arraycopy(baData, offset, aryBuf, 0, packLen);

                // -----------------用TLV将地址,长度等打包------------------
                int h = offset >> 8;
                int l = offset - (h << 8);
                char[] ch = {(char) h, (char) l};

                h = packLen >> 8;
                l = packLen - (h << 8);
                char[] len = {(char) h, (char) l};

                String aryStr = "" + ch[0] + ch[1] + len[0] + len[1];
                // -----------------------------------------------------------------------
                dealSSC();
                String strAry = DCCharUtils.showResult16Str(DCCharUtils.StringToByteArray(aryStr));

                String valueStr = strAry + DCCharUtils.showResult16Str(aryBuf);
                byte[] byteStr = DCCharUtils.hexString2ByteArray(packSendTLV("01", valueStr));
                DCCharUtils.showLogD(TAG, "apduStr::" + byteStr);
                sendMsg = DCPackageOrder.getLRCSendOrder('L', 'K', '/', '\u001e', '\u0006',
                        orderSSC, byteStr, '\u0003');
                byte[] revbytes = sendOrder(sendMsg, 0);
                DCCharUtils.showLogD(TAG, "receiveRes::" + DCCharUtils.showResult16Str(revbytes));
                boolean flag = praseRes2Bool(revbytes, '\u001e', '\u0006');
                if (!flag)// 判断是否写入成功
                {
                    return false;
                }
                i = i + 1;
            }
            if (i == sum) {// 末包
                curLen = (i - 1) * packLen;
                int offset = curLen;// 表示开始传输数据的地址
                int len = countLen - offset;// 末包长度
                byte[] aryBuf = new byte[len];
                System.arraycopy(baData, offset, aryBuf, 0, len);
                // -----------------用TLV将地址,长度等打包------------------
                int h = offset >> 8;
                int l = offset - (h << 8);
                char[] ch = {(char) h, (char) l};

                h = len >> 8;
                l = len - (h << 8);
                char[] len2 = {(char) h, (char) l};

                String aryStr = "" + ch[0] + ch[1] + len2[0] + len2[1];
                // -----------------------------------------------------------------------
                dealSSC();
                String strAry = DCCharUtils.showResult16Str(DCCharUtils.StringToByteArray(aryStr));
                String valueStr = strAry + DCCharUtils.showResult16Str(aryBuf);
                byte[] byteStr = DCCharUtils.hexString2ByteArray(packSendTLV("01", valueStr));
                DCCharUtils.showLogD(TAG, "apduStr::" + byteStr);
                sendMsg = DCPackageOrder.getLRCSendOrder('L', 'K', '/', '\u001e', '\u0006',
                        orderSSC, byteStr, '\u0003');
                byte[] revbytes = sendOrder(sendMsg, 0);
                DCCharUtils.showLogD(TAG, "receiveRes::" + DCCharUtils.showResult16Str(revbytes));

                boolean flag = praseRes2Bool(revbytes, '\u001e', '\u0006');
                if (!flag)// 判断是否写入成功
                {
                    return false;
                }
            } else {
                return false;
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public Map<String, String> readUserInfo() {
        curPack = 1;
        countLen = 0;
        pyAddress = 0;
        dLen = packLen;
        curLen = dLen;// 当前已读取的帧长度
        dLen = packLen;// 当前帧长度
        infoMap = new HashMap<>();

        return readUserInfo(pyAddress, dLen);
    }

    /**
     * <b>读取用户信息</b>
     *
     * @param address 偏移地址
     * @param len     读取长度
     * @return
     */
    private Map<String, String> readUserInfo(int address, int len) {
        DCCharUtils.showLogD(TAG, "readUserInfo");
        if (!isConnected) {
            infoMap.clear();
            infoMap.put("0000", "0004");
            return infoMap;
        }
        int h = address >> 8;
        int l = address - (h << 8);

        try {
            char[] ch = {(char) h, (char) l};
            h = len >> 8;
            l = len - (h << 8);
            char[] readLen = {(char) h, (char) l};

            String dataStr = "" + ch[0] + ch[1] + readLen[0] + readLen[1];
            dealSSC();
            String strAry = DCCharUtils.showResult16Str(DCCharUtils.StringToByteArray(dataStr));
            byte[] byteStr = DCCharUtils.hexString2ByteArray(packSendTLV("01", strAry));
            sendMsg = DCPackageOrder.getLRCSendOrder('L', 'K', '/', '\u001e', '\b',
                    orderSSC, byteStr, '\u0003');
            byte[] revbytes = sendOrder(sendMsg, 0);
            DCCharUtils.showLogD(TAG, "receiveRes::" + DCCharUtils.showResult16Str(revbytes));
            if (revbytes == null) {
                infoMap.clear();
                infoMap.put("0000", "0001");
                return infoMap;// 表示读取异常
            } else if (revbytes.length == 2 && revbytes[0] == 0x30 && revbytes[1] == 0x37) {
                infoMap.clear();
                infoMap.put("0000", "0002");
                return infoMap;
            } else {
                if (revbytes.length > 5) {
                    byte revById1 = revbytes[4];
                    byte revById2 = revbytes[5];

                    if (revById1 == 0x30 && revById2 == 0x30) {// 00
                        infoMap.put("0000", "0000");
                        int subLen = revbytes.length - 6;
                        byte[] subBts = new byte[subLen];
                        System.arraycopy(revbytes, 6, subBts, 0, subLen);
                        ArrayList<TLVModel> models = DCCharUtils.praseTLVStr(subBts);
                        String valStr = list2Map(models, 1).get("01");// 取得返回的信息
                        if (valStr == null) {
                            infoMap.clear();
                            infoMap.put("0000", "0001");
                            return infoMap;// 表示读取异常
                        } else {
                            DCCharUtils.showLogD(TAG, "revStr::" + valStr);
                        }

                        // ----------------------------判断是否分包------------------------------
                        String ts = valStr;
                        String countal = infoMap.get("01");
                        if (countal != null && !"".equals(countal)) {
                            ts = countal + ts;
                        }

                        DCCharUtils.showLogD(TAG, "curPack::" + curPack);
                        if (curPack == 1) {// 表示第一次取得
                            char lHByte = ts.charAt(0);// 长度高字节
                            char lLByte = ts.charAt(1);// 长度低字节

                            if (lHByte > 0x08) {// 最多2K数据
                                infoMap.put("01", "");
                                return infoMap;
                            }

                            countLen = (lHByte << 8) + (lLByte) + 2;
                        }

                        DCCharUtils.showLogD(TAG, "curLen::" + curLen);
                        DCCharUtils.showLogD(TAG, "countLen::" + countLen);
                        DCCharUtils.showLogD(TAG, "ts.length::" + ts.length());
                        if (countLen <= curLen) {// 取得所有的数据
                            String rtStr = new String(ts.substring(2, countLen).getBytes("ISO-8859-1"), "UTF-8");// 去掉前两个字节
                            infoMap.put("01", rtStr);
                            return infoMap;

                        } else {// 分包读取
                            String btStr = ts;
                            infoMap.put("01", btStr);
                            curPack = curPack + 1;
                            dLen = countLen - curLen;// 准备读取的长度
                            pyAddress = curLen;

                            if (dLen >= packLen) {
                                dLen = packLen;// 还剩余的数据大于一个帧长度
                                curLen = curLen + packLen;
                            } else {
                                curLen = curLen + dLen;
                            }
                            DCCharUtils.showLogD(TAG, "curLen::" + curLen);
                            DCCharUtils.showLogD(TAG, "pyAddress::" + pyAddress);
                            // 仍需继续进行读取
                            return readUserInfo(pyAddress, dLen);
                        }
                    }

                    if (revById1 == 0x30 && revById2 == 0x37) {// LRC不匹配
                        infoMap.clear();
                        infoMap.put("0000", "0002");
                        return infoMap;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        infoMap.clear();
        infoMap.put("0000", "0001");
        return infoMap;
    }

    /**
     * 发送指令文件
     *
     * @param orders 发送指令集合
     * @return 0:正常 n:出错的指令序号
     */
    public int sendFileOrder(String[] orders) {
        DCCharUtils.showLogD(TAG, "sendFileOrder...");
        return sendOrderStep(orders, 1);
    }

    private int sendOrderStep(String[] orders, int order) {
        DCCharUtils.showLogW(TAG, "================================================");
        DCCharUtils.showLogW(TAG, "开始发送第 " + order + " 条指令");
        if (!isConnected) {
            return order;
        }
        int countTimes = orders.length;
        // 依次发送指令，前4位为指令号
        String orderStr = orders[order - 1];
        if (orderStr.length() < 4) {
            return order;
        }
        String ids = orderStr.substring(0, 4);
        String content = orderStr.substring(4);
        // 更新SSC
        dealSSC();
        byte[] b_id = DCCharUtils.hexString2ByteArray(ids);
        byte[] b_content = DCCharUtils.hexString2ByteArray(content);
        sendMsg = DCPackageOrder.getLRCSendOrder('L', 'K', '/',
                DCCharUtils.byte2char(b_id[0]), DCCharUtils.byte2char(b_id[1]),
                orderSSC, b_content, '\u0003');
        byte[] revBytes = sendOrder(sendMsg, 0);
        DCCharUtils.showLogD(TAG, "发送第 " + order + " 条指令结果>>>revBytes::" + DCCharUtils.showResult16Str(revBytes));
        if (praseRes2Bool(revBytes, DCCharUtils.byte2char(b_id[0]), DCCharUtils.byte2char(b_id[1]))) {
            DCCharUtils.showLogI(TAG, "发送第 " + order + " 条指令成功...");
            if (order + 1 == countTimes + 1) {
                return 0; // 发送成功
            } else {
                return sendOrderStep(orders, order + 1);
            }
        } else {
            DCCharUtils.showLogE(TAG, "发送第" + order + "条指令接收数据错误...");
            return order;
        }
    }

    /**
     * <b>导入主密钥</b><br>
     *
     * @param keyIndex 密钥索引
     */
    public boolean loadMainKey(int keyIndex, byte[] data, byte[] keyCV) {
        if (!isConnected) {
            return false;
        }
        if (data == null) {
            return false;
        }
        dealSSC();
        // TLV1 为data TLV2 为索引..
        String strData = DCCharUtils.showResult16Str(data);// BCD---16
        String byteTag01 = packSendTLV("01", strData);
        String strKeyIndex = DCCharUtils.showResult16Str(DCCharUtils.StringToByteArray("" + (char) keyIndex));
        String byteTag02 = packSendTLV("02", strKeyIndex);
        String tagStr = byteTag01 + byteTag02;
        byte[] byteStr = DCCharUtils.hexString2ByteArray(tagStr);
        sendMsg = DCPackageOrder.getLRCSendOrder('L', 'K', '/', '\u001e', '\u0003',
                orderSSC, byteStr, '\u0003');
        byte[] revbytes = sendOrder(sendMsg, 0);
        DCCharUtils.showLogD(TAG, "receiveRes::" + DCCharUtils.showResult16Str(revbytes));
        return praseRes2Bool(revbytes, '\u001e', '\u0003');
    }

    /**
     * <b>导入工作密钥</b>
     */
    public boolean loadWorkKey(int keyIndex, byte[] data, byte[] keyCV) {
        if (!isConnected) {
            return false;
        }
        if (data == null) {
            return false;
        }
        dealSSC();
        String strData = DCCharUtils.showResult16Str(data);// BCD---16

        String byteTag01 = packSendTLV("01", strData);
        byte[] byteStr = DCCharUtils.hexString2ByteArray(byteTag01);
        sendMsg = DCPackageOrder.getLRCSendOrder('L', 'K', '/', '\u001e', '\u0004',
                orderSSC, byteStr, '\u0003');
        byte[] revbytes = sendOrder(sendMsg, 0);
        DCCharUtils.showLogD(TAG, "receiveRes::" + DCCharUtils.showResult16Str(revbytes));
        return praseRes2Bool(revbytes, '\u001e', '\u0004');
    }

    /**
     * <b>计算mac值</b><br>
     */
    public Map<String, String> calcMac(int keyIndex, String calcValue, boolean isUp) {
        DCCharUtils.showLogD(TAG, "calcMac...");
        Map<String, String> revMap = new HashMap<>();
        if (!isConnected) {
            revMap.put("0000", "0004");
            return revMap;
        }
        dealSSC();
        String byteTag01 = packSendTLV("01", calcValue);
        String byteTag02 = "";
        if (isUp) {
            byteTag02 = DCCharUtils.showResult16Str(DCCharUtils.StringToByteArray("" + 'Z'));
            byteTag02 = packSendTLV("02", byteTag02);
        } else {
            byteTag02 = DCCharUtils.showResult16Str(DCCharUtils.StringToByteArray("" + '\\'));
            byteTag02 = packSendTLV("02", byteTag02);
        }

        String tagStr = byteTag01;
        byte[] byteStr = DCCharUtils.hexString2ByteArray(tagStr);
        sendMsg = DCPackageOrder.getLRCSendOrder('L', 'K', '/', '\u001e', '\u0005',
                orderSSC, byteStr, '\u0003');
        byte[] revbytes = sendOrder(sendMsg, 0);
        DCCharUtils.showLogD(TAG, "receiveRes::" + DCCharUtils.showResult16Str(revbytes));
        if (revbytes == null) {
            revMap.put("0000", "0001");
        } else if (revbytes.length == 2 && revbytes[0] == 0x30 && revbytes[1] == 0x37) {
            revMap.put("0000", "0002");
        } else {
            if (revbytes.length > 5) {
                byte revById1 = revbytes[4];
                byte revById2 = revbytes[5];
                if (revById1 == 0x30 && revById2 == 0x30) {
                    revMap.put("0000", "0000");
                    // 取得TLV
                    int subLen = revbytes.length - 6;
                    byte[] subBts = new byte[subLen];
                    System.arraycopy(revbytes, 6, subBts, 0, subLen);
                    ArrayList<TLVModel> models = DCCharUtils.praseTLVStr(subBts);
                    revMap.putAll(list2Map(models, -1));
                } else if (revById1 == 0x30 && revById2 == 0x37) {// LRC校验错误
                    revMap.put("0000", "0002");
                } else {
                    revMap.put("0000", "0001");
                }
            } else {
                revMap.put("0000", "0001");
            }
        }
        return revMap;
    }

    /**
     * <b>校验mac值</b><br>
     */
    public boolean verifyMac(int keyIndex, byte[] data, boolean flag) {
        DCCharUtils.showLogD(TAG, "calcMac...");
        if (!isConnected) {
            return false;
        }
        // ---------------------调整第20位十六进制字符------------------
        String dataStr = DCCharUtils.showResult16Str(data);
        if (dataStr.length() < 20) {
            return false;
        }
        String tab = dataStr.substring(19, 20);
        int tab1 = Integer.parseInt(tab, 16);
        tab1 = (tab1 & 0x0E) + 1;
        String dataStr2 = dataStr.substring(0, 19) + Integer.toHexString(tab1) + dataStr.substring(20);
        // --------------------------------------------------------------------------------
        dealSSC();
        String byteTag01 = packSendTLV("01", dataStr2);
        String byteTag02;
        if (flag) {
            byteTag02 = (DCCharUtils.showResult16Str(DCCharUtils.StringToByteArray("" + 'Z')));
            byteTag02 = packSendTLV("02", byteTag02);
        } else {
            byteTag02 = (DCCharUtils.showResult16Str(DCCharUtils.StringToByteArray("" + '\\')));
            byteTag02 = packSendTLV("02", byteTag02);
        }

        String tagStr = byteTag01 + byteTag02;
        byte[] byteStr = DCCharUtils.hexString2ByteArray(tagStr);
        sendMsg = DCPackageOrder.getLRCSendOrder('L', 'K', '/', '\u001e', '\u0005',
                orderSSC, byteStr, '\u0003');
        byte[] revbytes = sendOrder(sendMsg, 0);
        DCCharUtils.showLogD(TAG, "receiveRes::" + DCCharUtils.showResult16Str(revbytes));
        return praseRes2Bool(revbytes, '\u001e', '\u0005');
    }

    /**
     * <b>获取设备信息</b><br>
     */
    public Map<String, String> getDeviceInfo() throws Exception {
        DCCharUtils.showLogD(TAG, "getDeviceInfo...");
        Map<String, String> revMap = new HashMap<>();
        if (!isConnected) {
            revMap.put("0000", "0004");
            return revMap;
        }

        dealSSC();
        sendMsg = DCPackageOrder.getLRCSendOrder('L', 'K', '/', '\u00f1', '\u0001',
                orderSSC, null, '\u0003');
        DCCharUtils.showLogD(TAG, "sendMsg::" + DCCharUtils.showResult16Str(sendMsg));
        byte[] revbytes = sendOrder(sendMsg, 0);
        DCCharUtils.showLogD(TAG, "receiveRes::" + DCCharUtils.showResult16Str(revbytes));
        if (revbytes == null) {
            revMap.put("0000", "0001");
        } else if (revbytes.length == 2 && revbytes[0] == 0x30 && revbytes[1] == 0x37) {
            revMap.put("0000", "0002");
        } else {
            if (revbytes.length > 5) {
                byte revById1 = revbytes[4];
                byte revById2 = revbytes[5];
                if (revById1 == 0x30 && revById2 == 0x30) {
                    revMap.put("0000", "0000");
                    // 取得TLV
                    int subLen = revbytes.length - 6;
                    byte[] subBts = new byte[subLen];
                    System.arraycopy(revbytes, 6, subBts, 0, subLen);
                    ArrayList<TLVModel> models = DCCharUtils.praseTLVStr(subBts);
                    // 去除06中的0xFF字符
                    Map<String, String> infoMap06 = list2Map(models, 1);
                    String value6 = infoMap06.get("06");
                    int strLen = value6.length();
                    StringBuffer sb = new StringBuffer();
                    for (int i = 0; i < strLen; i++) {
                        char temp = value6.charAt(i);
                        if (temp != 0xFF) {
                            sb.append(temp + "");
                        }
                    }

                    String valueNew6 = sb.toString();
                    infoMap06.put("06", valueNew6);
                    revMap.putAll(infoMap06);
                } else if (revById1 == 0x30 && revById2 == 0x37) {// LRC校验错误
                    revMap.put("0000", "0002");
                } else {
                    revMap.put("0000", "0001");
                }
            } else {
                revMap.put("0000", "0001");
            }
        }
        return revMap;
    }

    /**
     * <b>读取电池电量</b><br>
     */
    public Map<String, String> getBatteryStatus() throws Exception {
        DCCharUtils.showLogD(TAG, "getBatteryStatus...");
        Map<String, String> revMap = new HashMap<>();
        if (!isConnected) {
            revMap.put("0000", "0004");
            return revMap;
        }
        dealSSC();
        sendMsg = DCPackageOrder.getLRCSendOrder('L', 'K', '/', '\u001d', '\u0010',
                orderSSC, null, '\u0003');
        DCCharUtils.showLogD(TAG, "sendMsg::" + DCCharUtils.showResult16Str(sendMsg));
        byte[] revbytes = sendOrder(sendMsg, 0);
        DCCharUtils.showLogD(TAG, "receiveRes::" + DCCharUtils.showResult16Str(revbytes));
        if (revbytes == null) {
            revMap.put("0000", "0001");
        } else if (revbytes.length == 2 && revbytes[0] == 0x30 && revbytes[1] == 0x37) {
            revMap.put("0000", "0002");
        } else {
            if (revbytes.length > 5) {
                byte revById1 = revbytes[4];
                byte revById2 = revbytes[5];
                if (revById1 == 0x30 && revById2 == 0x30) {
                    revMap.put("0000", "0000");
                    // 取得TLV
                    int subLen = revbytes.length - 6;
                    byte[] subBts = new byte[subLen];
                    System.arraycopy(revbytes, 6, subBts, 0, subLen);
                    ArrayList<TLVModel> models = DCCharUtils.praseTLVStr(subBts);
                    Map<String, String> batteryMap = list2Map(models, 2);
                    String value01 = batteryMap.get("01");
                    batteryMap.put("01", value01);
                    revMap.putAll(batteryMap);
                } else if (revById1 == 0x30 && revById2 == 0x37) {// LRC校验错误
                    revMap.put("0000", "0002");
                } else {
                    revMap.put("0000", "0001");
                }
            } else {
                revMap.put("0000", "0001");
            }
        }
        return revMap;
    }

    /**
     * <b>请求PIN码</b><br>
     *
     * @param overTime   超时时间(秒)
     * @param pinPadType 2时带金额
     */
    public Map<String, String> getPINInfo(long overTime, int pinPadType, String amt) throws Exception {
        DCCharUtils.showLogD(TAG, "getPINInfo...");
        Map<String, String> revMap = new HashMap<>();
        if (!isConnected) {
            revMap.put("0000", "0004");
            return revMap;
        }

        dealSSC();
        // 取超时时间十六进制的后两位
        String overTimeStr = Integer.toHexString((int) overTime);
        int overTimeStrLen = overTimeStr.length();
        if (overTimeStrLen == 1) {
            overTimeStr = "0" + overTimeStr;
        } else if (overTimeStrLen > 2) {
            overTimeStr = overTimeStr.substring(overTimeStrLen - 2);
        }
        String byteTag01 = packSendTLV("01", overTimeStr);
        String amtStr = "000000000000";

        String pinTypeStr = "31";
        if (pinPadType == 2) {
            amtStr = DCCharUtils.dealMoneyStr(amt);
            pinTypeStr = "00";
        } else if (pinPadType == 4) {
            amtStr = "000000000000";
            pinTypeStr = "31";
        }

        String pinKeyStr = packSendTLV("02", pinTypeStr);
        byteTag01 = byteTag01 + pinKeyStr;
        byteTag01 = byteTag01 + packSendTLV("03", amtStr);

        byte[] byteStr = DCCharUtils.hexString2ByteArray(byteTag01);
        sendMsg = DCPackageOrder.getLRCSendOrder('L', 'K', '/', '\u001e', '!',
                orderSSC, byteStr, '\u0003');

        DCCharUtils.showLogD(TAG, "sendMsg::" + DCCharUtils.showResult16Str(sendMsg));
        // 等待的超时时间 = 交易超时时间
        int outTime = (int) (overTime);
        byte[] revbytes = sendOrder(sendMsg, outTime);
        DCCharUtils.showLogD(TAG, "receiveRes::" + DCCharUtils.showResult16Str(revbytes));
        if (revbytes == null) {
            revMap.put("0000", "0001");
        } else if (revbytes.length == 2 && revbytes[0] == 0x30 && revbytes[1] == 0x37) {
            revMap.put("0000", "0002");
        } else {
            if (revbytes.length > 5) {
                byte revById1 = revbytes[4];
                byte revById2 = revbytes[5];
                if (revById1 == 0x30 && revById2 == 0x30) {
                    revMap.put("0000", "0000");
                    // 取得TLV
                    int subLen = revbytes.length - 6;
                    byte[] subBts = new byte[subLen];
                    System.arraycopy(revbytes, 6, subBts, 0, subLen);
                    ArrayList<TLVModel> models = DCCharUtils.praseTLVStr(subBts);
                    revMap.putAll(list2Map(models, 2));

                } else if (revById1 == 0x30 && revById2 == 0x37) {// LRC校验错误
                    revMap.put("0000", "0002");
                } else {
                    revMap.put("0000", "0001");
                }
            } else {
                revMap.put("0000", "0001");
            }
        }
        return revMap;
    }

    /**
     * <b>获取设备状态</b><br>
     */
    public Map<String, String> getPosStatus() throws Exception {
        DCCharUtils.showLogD(TAG, "getPosStatus...");
        Map<String, String> revMap = new HashMap<>();
        if (!isConnected) {
            revMap.put("0000", "0004");
            return revMap;
        }
        dealSSC();
        sendMsg = DCPackageOrder.getLRCSendOrder('L', 'K', '/', '\u001d', '\u0012',
                orderSSC, null, '\u0003');
        DCCharUtils.showLogD(TAG, "sendMsg::" + DCCharUtils.showResult16Str(sendMsg));
        byte[] revbytes = sendOrder(sendMsg, 0);
        DCCharUtils.showLogD(TAG, "receiveRes::" + DCCharUtils.showResult16Str(revbytes));
        if (revbytes == null) {
            revMap.put("0000", "0001");
        } else if (revbytes.length == 2 && revbytes[0] == 0x30 && revbytes[1] == 0x37) {
            revMap.put("0000", "0002");
        } else {
            if (revbytes.length > 5) {
                byte revById1 = revbytes[4];
                byte revById2 = revbytes[5];
                // ------------形成Map处理---------------------
                if (revById1 == 0x30 && revById2 == 0x30) {
                    revMap.put("0000", "0000");
                    // 取得TLV
                    int subLen = revbytes.length - 6;
                    byte[] subBts = new byte[subLen];
                    System.arraycopy(revbytes, 6, subBts, 0, subLen);
                    ArrayList<TLVModel> models = DCCharUtils.praseTLVStr(subBts);
                    Map<String, String> statusMap = list2Map(models, 2);
                    statusMap.put("01", statusMap.get("01"));
                    revMap.putAll(statusMap);
                } else if (revById1 == 0x30 && revById2 == 0x37) {// LRC校验错误
                    revMap.put("0000", "0002");
                } else {
                    revMap.put("0000", "0001");
                }
            } else {
                revMap.put("0000", "0001");
            }
        }
        return revMap;
    }

    /******************* 磁道部分 ******************/

    /**
     * <b>请求刷卡</b><br>
     *
     * @param swipeType 刷卡方式
     * @param posType   2时带金额
     * @param timeout   超时时间
     */
    public Map<String, String> startCSwiper(String amt, int swipeType, int posType, int timeout) {
        DCCharUtils.showLogD(TAG, "startCSwiper...");
        Map<String, String> revMap = new HashMap<>();
        if (!isConnected) {
            revMap.put("0000", "0004");
            return revMap;
        }
        dealSSC();
        String swipeStr = Integer.toString(swipeType);
        int swipeStrLen = swipeStr.length();
        if (swipeStrLen == 1) {
            swipeStr = "0" + swipeStr;
        } else if (swipeStrLen > 2) {
            swipeStr = swipeStr.substring(swipeStrLen - 2);
        }
        String tag01Str = packSendTLV("01", swipeStr);
        // -------------TLV-----------------------------------------------------
        String timeOutStr = Integer.toHexString(timeout);
        int timeLen = timeOutStr.length();
        if (timeLen == 1) {
            timeOutStr = "0" + timeOutStr;
        } else if (timeLen > 2) {
            timeOutStr = timeOutStr.substring(timeLen - 2);
        }
        String amtStr = "000000000000";
        if (posType == 2) {
            amtStr = DCCharUtils.dealMoneyStr(amt);
        } else if (posType == 4) {
            amtStr = "000000000000";
        }

        String nTag01Str = packSendTLV("02", timeOutStr);
        tag01Str = tag01Str + nTag01Str;
        nTag01Str = packSendTLV("03", amtStr);
        tag01Str = tag01Str + nTag01Str;
        nTag01Str = packSendTLV("04", sdf_Tag_9A.format(new Date()));
        tag01Str = tag01Str + nTag01Str;
        // --------------------------------------------------------------------------------------
        byte[] byteStr = DCCharUtils.hexString2ByteArray(tag01Str);
        sendMsg = DCPackageOrder.getLRCSendOrder('L', 'K', '/', '\u00d1', '!',
                orderSSC, byteStr, '\u0003');
        byte[] revbytes = sendOrder(sendMsg, timeout + 10);
        DCCharUtils.showLogD(TAG, "receiveRes::" + DCCharUtils.showResult16Str(revbytes));
        if (revbytes == null) {
            revMap.put("0000", "0001");
        } else if (revbytes.length == 2 && revbytes[0] == 0x30 && revbytes[1] == 0x37) {
            revMap.put("0000", "0002");
        } else {
            if (revbytes.length > 5) {
                byte revById1 = revbytes[4];
                byte revById2 = revbytes[5];
                // ------------形成Map处理---------------------
                if (revById1 == 0x30 && revById2 == 0x30) {
                    revMap.put("0000", "0000");
                    // 取得TLV
                    int subLen = revbytes.length - 6;
                    byte[] subBts = new byte[subLen];
                    System.arraycopy(revbytes, 6, subBts, 0, subLen);
                    ArrayList<TLVModel> models = DCCharUtils.praseTLVStr(subBts);
                    if (models == null) {
                        return revMap;
                    }
                    Map<String, String> cardMap = list2Map(models, 1);
                    if (cardMap == null) {
                        return revMap;
                    }
                    revMap.putAll(cardMap);
                } else if (revById1 == 0x30 && revById2 == 0x37) {// LRC校验错误
                    revMap.put("0000", "0002");
                } else {
                    revMap.put("0000", "0001");
                }
            } else {
                revMap.put("0000", "0001");
            }
        }
        return revMap;
    }

    /**********************************
     * IC卡操作
     *******************************************/

    /**
     * <b>获取卡号</b><br>
     */
    public Map<String, String> getCardNumber(String cardType) {
        DCCharUtils.showLogD(TAG, "getCardNumber...");
        Map<String, String> revMap = new HashMap<>();
        if (!isConnected) {
            revMap.put("0000", "0004");
            return revMap;
        }
        dealSSC();
        String tag01Str = packSendTLV("01", "06");
        if (!Global.isEmpty(cardType)) {
            tag01Str = tag01Str + packSendTLV("02", cardType);
        } else {
            tag01Str += "0200";
        }
        byte[] byteStr = DCCharUtils.hexString2ByteArray(tag01Str);
        sendMsg = DCPackageOrder.getLRCSendOrder('L', 'K', '/', '\u00d1', '"',
                orderSSC, byteStr, '\u0003');
        byte[] revbytes = sendOrder(sendMsg, 0);
        DCCharUtils.showLogD(TAG, "receiveRes::" + DCCharUtils.showResult16Str(revbytes));
        if (revbytes == null) {
            revMap.put("0000", "0001");
        } else if (revbytes.length == 2 && revbytes[0] == 0x30 && revbytes[1] == 0x37) {
            revMap.put("0000", "0002");
        } else {
            if (revbytes.length > 5) {
                byte revById1 = revbytes[4];
                byte revById2 = revbytes[5];
                // ------------形成Map处理---------------------
                if (revById1 == 0x30 && revById2 == 0x30) {
                    revMap.put("0000", "0000");
                    getCardDataMap(revMap, revbytes);
                } else if (revById1 == 0x30 && revById2 == 0x37) {// LRC校验错误
                    revMap.put("0000", "0002");
                } else if (revById1 == 0x30 && revById2 == 0x36) {// 其他的错误
                    revMap.put("0000", "0003");
                } else if (revById1 == 0x30 && revById2 == 0x39) {
                    revMap.put("0000", "0005");
                    getCardDataMap(revMap, revbytes);
                } else {
                    revMap.put("0000", "0001");
                }
            } else {
                revMap.put("0000", "0001");
            }
        }
        return revMap;
    }

    /**
     * 对外接口卡片信息数据处理同用
     *
     * @param revMap
     * @param revbytes
     */
    private void getCardDataMap(Map<String, String> revMap,
                                byte[] revbytes) {
        // 取得TLV
        int subLen = revbytes.length - 6;
        byte[] subBts = new byte[subLen];
        System.arraycopy(revbytes, 6, subBts, 0, subLen);
        ArrayList<TLVModel> models = DCCharUtils.praseTLVStr(subBts);
        revMap.putAll(list2Map(models, 2));
    }

    /**
     * <b>获取IC卡序列号</b><br>
     */
    public Map<String, String> getICCardNum() {
        DCCharUtils.showLogD(TAG, "getICCardNum...");
        Map<String, String> revMap = new HashMap<>();
        if (!isConnected) {
            revMap.put("0000", "0004");
            return revMap;
        }
        dealSSC();
        sendMsg = DCPackageOrder.getLRCSendOrder('L', 'K', '/', '\u001c', 'Z',
                orderSSC, null, '\u0003');
        byte[] revbytes = sendOrder(sendMsg, 0);
        DCCharUtils.showLogD(TAG, "receiveRes::" + DCCharUtils.showResult16Str(revbytes));
        if (revbytes == null) {
            revMap.put("0000", "0001");
        } else if (revbytes.length == 2 && revbytes[0] == 0x30 && revbytes[1] == 0x37) {
            revMap.put("0000", "0002");
        } else {
            if (revbytes.length > 5) {
                byte revById1 = revbytes[4];
                byte revById2 = revbytes[5];
                // ------------形成Map处理---------------------
                if (revById1 == 0x30 && revById2 == 0x30) {
                    revMap.put("0000", "0000");
                    // 取得TLV
                    int subLen = revbytes.length - 6;
                    byte[] subBts = new byte[subLen];
                    System.arraycopy(revbytes, 6, subBts, 0, subLen);
                    ArrayList<TLVModel> models = DCCharUtils.praseTLVStr(subBts);
                    if (models == null) {
                        revMap.put("0000", "0001");
                        return revMap;
                    }
                    String byteSource = models.get(0).getValue();
                    if (byteSource == null || "".equals(byteSource)) {
                        revMap.put("0000", "0001");
                        return revMap;
                    }
                    ArrayList<TLVModel> models2 = DCCharUtils.praseTLVStr(DCCharUtils.hexString2ByteArray(byteSource));
                    revMap.putAll(list2Map(models2, 2));

                } else if (revById1 == 0x30 && revById2 == 0x37) {// LRC校验错误
                    revMap.put("0000", "0002");
                } else if (revById1 == 0x30 && revById2 == 0x32) {// 参数错误
                    revMap.put("0000", "0003");
                } else {
                    revMap.put("0000", "0001");
                }
            } else {
                revMap.put("0000", "0001");
            }
        }

        return revMap;
    }

    /**
     * <b>读取PINBLOCK</b><br>
     */
    public Map<String, String> getPinBlock(byte[] pinKey, int pinKeyType) {
        DCCharUtils.showLogD(TAG, "getPinBlock...");
        Map<String, String> revMap = new HashMap<>();
        if (!isConnected) {
            revMap.put("0000", "0004");
            return revMap;
        }

        dealSSC();
        String pinKeyStr = DCCharUtils.showResult16Str(pinKey);
        String tag01Str = packSendTLV("01", pinKeyStr);
        String pinKeyTypeStr = DCCharUtils.showResult16Str(DCCharUtils.StringToByteArray("" + (char) pinKeyType));
        String tag02Str = packSendTLV("02", pinKeyTypeStr);
        tag01Str = tag01Str + tag02Str;
        byte[] byteStr = DCCharUtils.hexString2ByteArray(tag01Str);
        sendMsg = DCPackageOrder.getLRCSendOrder('L', 'K', '/', '\u001a', '!',
                orderSSC, byteStr, '\u0003');
        byte[] revbytes = sendOrder(sendMsg, 0);
        DCCharUtils.showLogD(TAG, "receiveRes::" + DCCharUtils.showResult16Str(revbytes));
        if (revbytes == null) {
            revMap.put("0000", "0001");
        } else if (revbytes.length == 2 && revbytes[0] == 0x30 && revbytes[1] == 0x37) {
            revMap.put("0000", "0002");
        } else {
            if (revbytes.length > 5) {
                byte revById1 = revbytes[4];
                byte revById2 = revbytes[5];
                // ------------形成Map处理---------------------
                if (revById1 == 0x30 && revById2 == 0x30) {
                    revMap.put("0000", "0000");
                    getCardDataMap(revMap, revbytes);
                } else if (revById1 == 0x30 && revById2 == 0x37) {// LRC校验错误
                    revMap.put("0000", "0002");
                } else {
                    revMap.put("0000", "0001");
                }

            } else {
                revMap.put("0000", "0001");
            }

        }

        return revMap;
    }

    /**
     * <b>获取PIN输入状态及IC数据</b><br>
     */
    public Map<String, String> getPINInputState() {
        DCCharUtils.showLogD(TAG, "getPINInputState...");
        Map<String, String> revMap = new HashMap<>();
        if (!isConnected) {
            revMap.put("0000", "0004");
            return revMap;
        }
        String tlvStr = "";
        String sdf9A = sdf_Tag_9A.format(new Date());
        String sdf9F21 = sdf_Tag_9F21.format(new Date());

        String pinKeyData = "00";
        String pinKeyType = "00";
        String icFlag = "01";
        String bcdTypes = "01";
        String pinslot = "06";

        if (sdf9A != null && !"".equals(sdf9A)) {
            tlvStr += packSendTLV("9A", sdf9A);
        }
        if (sdf9F21 != null && !"".equals(sdf9F21)) {
            tlvStr += packSendTLV("9F21", sdf9F21);
        }
        tlvStr += packSendTLV("9F02", "000000000000");
        tlvStr += packSendTLV("9F03", "000000000000");
        tlvStr += packSendTLV("9C", "31");
        tlvStr += packSendTLV("DF7C", icFlag);
        tlvStr += packSendTLV("DF70", pinKeyData);
        tlvStr += packSendTLV("DF71", pinslot);
        tlvStr += packSendTLV("DF72", bcdTypes);
        tlvStr += packSendTLV("DF73",
                pinKeyType);
        tlvStr += "";

        // 需要返回的标签列表
        String d0 = "9F33959F1A9A9F37829F369F269F109C9F025F2A9F039F349F27849F74DF75DF785A575F24995F34";
        tlvStr += (packSendTLV("DF35", d0));
        DCCharUtils.showLogD(TAG, "tlvStr::" + tlvStr);

        byte[] byteStr = DCCharUtils.hexString2ByteArray(packSendTLV("01", tlvStr));
        sendMsg = DCPackageOrder.getLRCSendOrder('L', 'K', '/', '\u001c', '\0',
                orderSSC, byteStr, '\u0003');
        byte[] revbytes = sendOrder(sendMsg, 0);
        DCCharUtils.showLogD(TAG, "receiveRes::" + DCCharUtils.showResult16Str(revbytes));
        if (revbytes == null) {
            revMap.put("0000", "0001");
        } else if (revbytes.length == 2 && revbytes[0] == 0x30 && revbytes[1] == 0x37) {
            revMap.put("0000", "0002");
        } else {
            if (revbytes.length > 5) {
                byte revById1 = revbytes[4];
                byte revById2 = revbytes[5];
                // ------------形成Map处理---------------------
                if (revById1 == 0x30 && revById2 == 0x30) {
                    revMap.put("0000", "0000");
                    // 取得TLV
                    int subLen = revbytes.length - 6;
                    byte[] subBts = new byte[subLen];
                    System.arraycopy(revbytes, 6, subBts, 0, subLen);
                    ArrayList<TLVModel> models = DCCharUtils.praseTLVStr(subBts);
                    if (models == null) {
                        revMap.put("0000", "0001");
                        return revMap;
                    }
                    String byteSource = models.get(0).getValue();
                    if (byteSource == null || "".equals(byteSource)) {
                        revMap.put("0000", "0001");
                        return revMap;
                    }
                    ArrayList<TLVModel> models2 = DCCharUtils.praseTLVStr(DCCharUtils.hexString2ByteArray(byteSource));
                    revMap.putAll(list2Map(models2, 1));

                } else if (revById1 == 0x30 && revById2 == 0x37) {// LRC校验错误
                    revMap.put("0000", "0002");
                } else if (revById1 == 0x30 && revById2 == 0x36) {// 其他的错误
                    revMap.put("0000", "0003");
                } else {
                    revMap.put("0000", "0001");
                }

            } else {
                revMap.put("0000", "0001");
            }

        }
        return revMap;
    }

    /*******************************************
     * 7816_公钥系列
     **************************************************************************/

    /**
     * <b>PBOC标准交易</b><br>
     *
     * @param step 4:无金额 2:带金额 3:带金额,交易类型20
     */
    public Map<String, String> dealPBOCStandTrans(int step, String amt, String cardType) {
        DCCharUtils.showLogD(TAG, "dealPBOCStandTrans...");
        Map<String, String> revMap = new HashMap<>();
        if (!isConnected) {
            revMap.put("0000", "0004");
            return revMap;
        }
        String sdf9A = sdf_Tag_9A.format(new Date());
        String sdf9F21 = sdf_Tag_9F21.format(new Date());

        String amtStr = "000000000000";
        String tag9CStr = "00";
        String tlvList = "9F269F279F109F379F36959A9C9F025F2A829F1A9F039F339F349F359F1E849F099F41";// 默认当前

        String tag9AStr = "";
        String tag9F21Str = "";
        String tag9F02Str = "";
        String tag9F03Str = "";
        String tag9CStrTemp = "";
        String tagDF7CStr = "";
        String tagDF70Str = "";
        String tagDF71Str = "";
        String tagDF72Str = "";
        String tagDF73Str = "";
        String tagDF74Str = "";
        String tagDF35Str = "";

        if (step == 4) {
            amtStr = "000000000000";
        } else if (step == 2) {
            amtStr = DCCharUtils.dealMoneyStr(amt);
        } else if (step == 3) {
            amtStr = DCCharUtils.dealMoneyStr(amt);
            tag9CStr = "20";
        } else {
            amtStr = "";
            tag9CStr = "";
            tlvList = "";
        }

        if (Global.isEmpty(sdf9A)) {
            tag9AStr = "";
        } else {
            tag9AStr = packSendTLV("9A", sdf9A);
        }

        if (Global.isEmpty(sdf9F21)) {
            tag9F21Str = "";
        } else {
            tag9F21Str = packSendTLV("9F21", sdf9F21);
        }

        if (Global.isEmpty(amtStr)) {
            tag9F02Str = "";
        } else {
            tag9F02Str = packSendTLV("9F02", amtStr);
        }

        if (Global.isEmpty("000000000000")) {
            tag9F03Str = "";
        } else {
            tag9F03Str = packSendTLV("9F03", "000000000000");
        }

        if (Global.isEmpty(tag9CStr)) {
            tag9CStrTemp = "";
        } else {
            tag9CStrTemp = packSendTLV("9C", tag9CStr);
        }

        if (Global.isEmpty("")) {
            tagDF7CStr = "";
        } else {
            tagDF7CStr = packSendTLV("DF7C", "");
        }

        if (Global.isEmpty("")) {
            tagDF70Str = "";
        } else {
            tagDF70Str = packSendTLV("DF70", "");
        }

        if (Global.isEmpty("")) {
            tagDF71Str = "";
        } else {
            tagDF71Str = packSendTLV("DF71", "");
        }

        if (Global.isEmpty("")) {
            tagDF72Str = "";
        } else {
            tagDF72Str = packSendTLV("DF72", "");
        }

        if (Global.isEmpty("")) {
            tagDF73Str = "";
        } else {
            tagDF73Str = packSendTLV("DF73", "");
        }

        if (Global.isEmpty("")) {
            tagDF74Str = "";
        } else {
            tagDF74Str = packSendTLV("DF74", "");
        }

        if (Global.isEmpty(tlvList)) {
            tagDF35Str = "";
        } else {
            tagDF35Str = packSendTLV("DF35", tlvList);
        }

        String tlvStr = tag9AStr + tag9F21Str + tag9F02Str + tag9F03Str + tag9CStrTemp + tagDF7CStr + tagDF70Str + tagDF71Str
                + tagDF72Str + tagDF73Str + tagDF74Str + tagDF35Str;
        DCCharUtils.showLogD(TAG, "tlvStr::" + tlvStr);

        tlvStr = packSendTLV("01", tlvStr);
        byte[] byteStr;
        if (!Global.isEmpty(cardType)) {
            String nTag01Str = packSendTLV("02", cardType);
            byteStr = DCCharUtils.hexString2ByteArray(tlvStr + nTag01Str);
        } else {// 无刷卡类型
            byteStr = DCCharUtils.hexString2ByteArray(tlvStr + "0200");
        }

        sendMsg = DCPackageOrder.getLRCSendOrder('L', 'K', '/', '\u001c', '\u0005',
                orderSSC, byteStr, '\u0003');
        byte[] revbytes = sendOrder(sendMsg, 0);
        DCCharUtils.showLogD(TAG, "receiveRes::" + DCCharUtils.showResult16Str(revbytes));
        if (revbytes == null) {
            revMap.put("0000", "0001");
        } else if (revbytes.length == 2 && revbytes[0] == 0x30 && revbytes[1] == 0x37) {
            revMap.put("0000", "0002");
        } else {
            if (revbytes.length > 5) {
                byte revById1 = revbytes[4];
                byte revById2 = revbytes[5];
                // ------------形成Map处理---------------------
                if (revById1 == 0x30 && revById2 == 0x30) {
                    revMap.put("0000", "0000");
                    // 取得TLV
                    int subLen = revbytes.length - 6;
                    byte[] subBts = new byte[subLen];
                    System.arraycopy(revbytes, 6, subBts, 0, subLen);
                    ArrayList<TLVModel> models = DCCharUtils.praseTLVStr(subBts);
                    if (models == null) {
                        revMap.put("0000", "0001");
                        return revMap;
                    }
                    Map<String, String> transMap = list2Map(models, 2);
                    if (transMap == null) {
                        revMap.put("0000", "0001");
                        return revMap;
                    }
                    revMap.putAll(transMap);

                } else if (revById1 == 0x30 && revById2 == 0x37) {// LRC校验错误
                    revMap.put("0000", "0002");
                } else if (revById1 == 0x30 && revById2 == 0x32 || revById1 == 0x30 && revById2 == 0x36) {
                    revMap.put("0000", "0003");
                } else {
                    revMap.put("0000", "0001");
                }

            } else {
                revMap.put("0000", "0001");
            }

        }
        return revMap;
    }

    /**
     * <b>PBOC标准交易(EMV)</b><br>
     *
     * @param step 4:无金额 2:带金额 3:带金额,交易类型20
     */
    public Map<String, String> dealPBOCStandTransEMV(int step, String amt, String cardType) {
        DCCharUtils.showLogD(TAG, "dealPBOCStandTrans...");
        Map<String, String> revMap = new HashMap<>();
        if (!isConnected) {
            revMap.put("0000", "0004");
            return revMap;
        }
        String sdf9A = sdf_Tag_9A.format(new Date());
        String sdf9F21 = sdf_Tag_9F21.format(new Date());

        String amtStr = "000000000000";
        String tag9CStr = "00";
        String tlvList = "9F269F279F109F379F36959A9C9F025F2A829F1A9F039F339F349F359F1E849F099F41";// 默认当前

        String tag9AStr = "";
        String tag9F21Str = "";
        String tag9F02Str = "";
        String tag9F03Str = "";
        String tag9CStrTemp = "";
        String tagDF7CStr = "";
        String tagDF70Str = "";
        String tagDF71Str = "";
        String tagDF72Str = "";
        String tagDF73Str = "";
        String tagDF74Str = "";
        String tagDF35Str = "";

        if (step == 4) {
            amtStr = "000000000000";
        } else if (step == 2) {
            amtStr = DCCharUtils.dealMoneyStr(amt);
        } else if (step == 3) {
            amtStr = DCCharUtils.dealMoneyStr(amt);
            tag9CStr = "20";
        } else {
            amtStr = "";
            tag9CStr = "";
            tlvList = "";
        }

        if (Global.isEmpty(sdf9A)) {
            tag9AStr = "";
        } else {
            tag9AStr = packSendTLV("9A", sdf9A);
        }

        if (Global.isEmpty(sdf9F21)) {
            tag9F21Str = "";
        } else {
            tag9F21Str = packSendTLV("9F21", sdf9F21);
        }

        if (Global.isEmpty(amtStr)) {
            tag9F02Str = "";
        } else {
            tag9F02Str = packSendTLV("9F02", amtStr);
        }

        if (Global.isEmpty("000000000000")) {
            tag9F03Str = "";
        } else {
            tag9F03Str = packSendTLV("9F03", "000000000000");
        }

        if (Global.isEmpty(tag9CStr)) {
            tag9CStrTemp = "";
        } else {
            tag9CStrTemp = packSendTLV("9C", tag9CStr);
        }

        if (Global.isEmpty("")) {
            tagDF7CStr = "";
        } else {
            tagDF7CStr = packSendTLV("DF7C", "");
        }

        if (Global.isEmpty("")) {
            tagDF70Str = "";
        } else {
            tagDF70Str = packSendTLV("DF70", "");
        }

        if (Global.isEmpty("")) {
            tagDF71Str = "";
        } else {
            tagDF71Str = packSendTLV("DF71", "");
        }

        if (Global.isEmpty("")) {
            tagDF72Str = "";
        } else {
            tagDF72Str = packSendTLV("DF72", "");
        }

        if (Global.isEmpty("")) {
            tagDF73Str = "";
        } else {
            tagDF73Str = packSendTLV("DF73", "");
        }

        if (Global.isEmpty("")) {
            tagDF74Str = "";
        } else {
            tagDF74Str = packSendTLV("DF74", "");
        }

        if (Global.isEmpty(tlvList)) {
            tagDF35Str = "";
        } else {
            tagDF35Str = packSendTLV("DF35", tlvList);
        }

        String tlvStr = tag9AStr + tag9F21Str + tag9F02Str + tag9F03Str + tag9CStrTemp + tagDF7CStr + tagDF70Str + tagDF71Str
                + tagDF72Str + tagDF73Str + tagDF74Str + tagDF35Str;
        DCCharUtils.showLogD(TAG, "tlvStr::" + tlvStr);

        tlvStr = packSendTLV("01", tlvStr);
        byte[] byteStr;
        if (!Global.isEmpty(cardType)) {
            String nTag01Str = packSendTLV("02", cardType);
            byteStr = DCCharUtils.hexString2ByteArray(tlvStr + nTag01Str);
        } else {// 无刷卡类型
            byteStr = DCCharUtils.hexString2ByteArray(tlvStr + "0200");
        }

        sendMsg = DCPackageOrder.getLRCSendOrder('L', 'K', '/', '\u001c', '\b',
                orderSSC, byteStr, '\u0003');
        byte[] revbytes = sendOrder(sendMsg, 0);
        DCCharUtils.showLogD(TAG, "receiveRes::" + DCCharUtils.showResult16Str(revbytes));
        if (revbytes == null) {
            revMap.put("0000", "0001");
        } else if (revbytes.length == 2 && revbytes[0] == 0x30 && revbytes[1] == 0x37) {
            revMap.put("0000", "0002");
        } else {
            if (revbytes.length > 5) {
                byte revById1 = revbytes[4];
                byte revById2 = revbytes[5];
                // ------------形成Map处理---------------------
                if (revById1 == 0x30 && revById2 == 0x30) {
                    revMap.put("0000", "0000");
                    // 取得TLV
                    int subLen = revbytes.length - 6;
                    byte[] subBts = new byte[subLen];
                    System.arraycopy(revbytes, 6, subBts, 0, subLen);
                    ArrayList<TLVModel> models = DCCharUtils.praseTLVStr(subBts);
                    if (models == null) {
                        revMap.put("0000", "0001");
                        return revMap;
                    }
                    Map<String, String> transMap = list2Map(models, 2);
                    if (transMap == null) {
                        revMap.put("0000", "0001");
                        return revMap;
                    }
                    revMap.putAll(transMap);

                } else if (revById1 == 0x30 && revById2 == 0x37) {// LRC校验错误
                    revMap.put("0000", "0002");
                } else if (revById1 == 0x30 && revById2 == 0x32 || revById1 == 0x30 && revById2 == 0x36) {
                    revMap.put("0000", "0003");
                } else {
                    revMap.put("0000", "0001");
                }

            } else {
                revMap.put("0000", "0001");
            }

        }
        return revMap;
    }

    private String pack55PartTlv(String tagStr, String tlvStr) {
        return tagStr + DCCharUtils.showResult16Str(DCCharUtils.StringToByteArray("" + (char) (tlvStr.length() / 2)))
                + tlvStr;
    }

    /**
     * <b>PBOC标准交易第二步</b><br>
     * 发送8A及71、72、91标签数据
     */
    public Map<String, String> dealPBOCStandTrans_Two(byte[] tag55IC, byte[] arqcDate) {
        DCCharUtils.showLogD(TAG, "dealPBOCStandTrans_Two...");
        Map<String, String> revMap = new HashMap<>();
        if (!isConnected) {
            revMap.put("0000", "0004");
            return revMap;
        }

        if (tag55IC == null && arqcDate == null) {// 直接发送
            sendMsg = DCPackageOrder.getLRCSendOrder('L', 'K', '/', '\u001c', '\u0006',
                    orderSSC, null, '\u0003');
        } else {
            String tag5fStr = DCCharUtils.showResult16Str(tag55IC);
            String tag71Str = "";
            String tag72Str = "";
            String tag91Str = "";
            if (arqcDate != null) {
                Map<String, String> arqcDateMap = list2Map(DCCharUtils.praseTLVStr(arqcDate), 2);
                tag71Str = arqcDateMap.get("71");
                if (tag71Str == null || "".equals(tag71Str)) {
                    tag71Str = "";
                }

                tag72Str = arqcDateMap.get("72");
                if (tag72Str == null || "".equals(tag72Str)) {
                    tag72Str = "";
                }

                tag91Str = arqcDateMap.get("91");
                if (tag91Str == null || "".equals(tag91Str)) {
                    tag91Str = "";
                }
            }

            String tlvStr = "";
            String dataStr = "";
            if (tag5fStr != null && !"".equals(tag5fStr)) {
                dataStr = packSendTLV("8A", tag5fStr);
            }

            if (tag71Str != null && !"".equals(tag71Str)) {
                dataStr += packSendTLV("71", tag71Str);
            }

            if (tag72Str != null && !"".equals(tag72Str)) {
                dataStr += packSendTLV("72", tag72Str);
            }

            if (tag91Str != null && !"".equals(tag91Str)) {
                dataStr += packSendTLV("91", tag91Str);
            }
            tlvStr += dataStr;

            DCCharUtils.showLogD(TAG, "tlvStr::" + tlvStr);
            tlvStr = packSendTLV("01", tlvStr);
            byte[] byteStr = DCCharUtils.hexString2ByteArray(tlvStr);
            sendMsg = DCPackageOrder.getLRCSendOrder('L', 'K', '/', '\u001c', '\u0006',
                    orderSSC, byteStr, '\u0003');
        }

        byte[] revbytes = sendOrder(sendMsg, 0);
        DCCharUtils.showLogD(TAG, "receiveRes::" + DCCharUtils.showResult16Str(revbytes));
        if (revbytes == null) {
            revMap.put("0000", "0001");
        } else if (revbytes.length == 2 && revbytes[0] == 0x30 && revbytes[1] == 0x37) {
            revMap.put("0000", "0002");
        } else {
            if (revbytes.length > 5) {
                byte revById1 = revbytes[4];
                byte revById2 = revbytes[5];
                // ------------形成Map处理---------------------
                if (revById1 == 0x30 && revById2 == 0x30) {
                    revMap.put("0000", "0000");
                    // 取得TLV
                    int subLen = revbytes.length - 6;
                    byte[] subBts = new byte[subLen];
                    System.arraycopy(revbytes, 6, subBts, 0, subLen);
                    ArrayList<TLVModel> models = DCCharUtils.praseTLVStr(subBts);
                    if (models == null) {
                        revMap.put("0000", "0001");
                        return revMap;
                    }
                    String byteSource = models.get(0).getValue();
                    if (byteSource == null || "".equals(byteSource)) {
                        revMap.put("0000", "0001");
                        return revMap;
                    }
                    ArrayList<TLVModel> models2 = DCCharUtils.praseTLVStr(DCCharUtils.hexString2ByteArray(byteSource));
                    revMap.putAll(list2Map(models2, 1));

                } else if (revById1 == 0x30 && revById2 == 0x37) {// LRC校验错误
                    revMap.put("0000", "0002");
                } else {
                    revMap.put("0000", "0001");
                }

            } else {
                revMap.put("0000", "0001");
            }

        }
        return revMap;
    }

    /**
     * <b>PBOC交易结束</b><br>
     */
    public Map<String, String> pbocTransEnd(int onlineFlag) {
        DCCharUtils.showLogD(TAG, "pbocTransEnd...");
        Map<String, String> revMap = new HashMap<>();
        if (!isConnected) {
            revMap.put("0000", "0004");
            return revMap;
        }
        String onlineFlagStr = Integer.toHexString(onlineFlag);
        if (onlineFlagStr.length() == 1) {
            onlineFlagStr = "0" + onlineFlagStr;
        }

        String tag01Str = packSendTLV("01", onlineFlagStr);

        byte[] byteStr = DCCharUtils.hexString2ByteArray(tag01Str);

        sendMsg = DCPackageOrder.getLRCSendOrder('L', 'K', '/', '\u001c', '\u0007',
                orderSSC, byteStr, '\u0003');
        byte[] revbytes = sendOrder(sendMsg, 0);
        DCCharUtils.showLogD(TAG, "receiveRes::" + DCCharUtils.showResult16Str(revbytes));
        if (revbytes == null) {
            revMap.put("0000", "0001");
        } else if (revbytes.length == 2 && revbytes[0] == 0x30 && revbytes[1] == 0x37) {
            revMap.put("0000", "0002");
        } else {
            if (revbytes.length > 5) {
                byte revById1 = revbytes[4];
                byte revById2 = revbytes[5];
                // ------------形成Map处理---------------------
                if (revById1 == 0x30 && revById2 == 0x30) {
                    revMap.put("0000", "0000");
                    // 取得TLV
                    int subLen = revbytes.length - 6;
                    byte[] subBts = new byte[subLen];
                    System.arraycopy(revbytes, 6, subBts, 0, subLen);
                    ArrayList<TLVModel> models = DCCharUtils.praseTLVStr(subBts);
                    revMap.putAll(list2Map(models, 1));
                } else if (revById1 == 0x30 && revById2 == 0x37) {// LRC校验错误
                    revMap.put("0000", "0002");
                } else {
                    revMap.put("0000", "0001");
                }

            } else {
                revMap.put("0000", "0001");
            }

        }
        return revMap;
    }

    /**
     * <b>冲正交易</b><br>
     *
     * @param reversalType 0时不解析返回数据
     */
    public Map<String, String> dealReversalTrans(int reversalType) {
        DCCharUtils.showLogD(TAG, "reversalTrans...");
        Map<String, String> revMap = new HashMap<>();
        if (!isConnected) {
            revMap.put("0000", "0004");
            return revMap;
        }
        String reversalTypeStr = Integer.toHexString(reversalType);
        if (reversalTypeStr.length() == 1) {
            reversalTypeStr = "0" + reversalTypeStr;
        }

        String tag01Str = packSendTLV("01", reversalTypeStr);

        byte[] byteStr = DCCharUtils.hexString2ByteArray(tag01Str);

        sendMsg = DCPackageOrder.getLRCSendOrder('L', 'K', '/', '\u001c', '\t',
                orderSSC, byteStr, '\u0003');
        byte[] revbytes = sendOrder(sendMsg, 0);
        DCCharUtils.showLogD(TAG, "receiveRes::" + DCCharUtils.showResult16Str(revbytes));
        if (revbytes == null) {
            revMap.put("0000", "0001");
        } else if (revbytes.length == 2 && revbytes[0] == 0x30 && revbytes[1] == 0x37) {
            revMap.put("0000", "0002");
        } else {
            if (revbytes.length > 5) {
                byte revById1 = revbytes[4];
                byte revById2 = revbytes[5];
                // ------------形成Map处理---------------------
                if (revById1 == 0x30 && revById2 == 0x30) {
                    revMap.put("0000", "0000");
                    if (reversalType == 0) {
                        return revMap;
                    }
                    // 取得TLV
                    int subLen = revbytes.length - 6;
                    byte[] subBts = new byte[subLen];
                    System.arraycopy(revbytes, 6, subBts, 0, subLen);
                    ArrayList<TLVModel> models = DCCharUtils.praseTLVStr(subBts);
                    if (models == null) {
                        revMap.put("0000", "0001");
                        return revMap;
                    }
                    String byteSource = models.get(0).getValue();
                    if (byteSource == null || "".equals(byteSource)) {
                        revMap.put("0000", "0001");
                        return revMap;
                    }

                    ArrayList<TLVModel> models2 = DCCharUtils.praseTLVStr(DCCharUtils.hexString2ByteArray(byteSource));
                    revMap.putAll(list2Map(models2, 1));
                } else if (revById1 == 0x30 && revById2 == 0x37) {// LRC校验错误
                    revMap.put("0000", "0002");
                } else {
                    revMap.put("0000", "0001");
                }

            } else {
                revMap.put("0000", "0001");
            }

        }
        return revMap;
    }

    /**
     * <b>设置TAC码</b><br>
     * 依次为 9F06 | 9F09 | DF11 | DF12 | DF13
     */
    public boolean setTACInfo(String[] infos) {
        DCCharUtils.showLogD(TAG, "setTACInfo...");
        if (!isConnected) {
            return false;
        }
        if (infos.length != 5) {//传入的数据不是5个，不是规定格式，直接返回
            return false;
        }
        String tag9F06 = infos[0];
        String tag9F09 = infos[1];
        String tlv0 = infos[2];
        String tlv1 = infos[3];
        String tlv2 = infos[4];

        String tlvStr = "";
        if (tag9F06 != null && !"".equals(tag9F06)) {
            tlvStr = packSendTLV("9F06", tag9F06);
        }

        if (tag9F09 != null && !"".equals(tag9F09)) {
            tlvStr += packSendTLV("9F09", tag9F09);
        }

        if (tlv0 != null && !"".equals(tlv0)) {
            tlvStr += packSendTLV("DF11", tlv0);
        }
        if (tlv1 != null && !"".equals(tlv1)) {
            tlvStr += packSendTLV("DF12", tlv1);
        }
        if (tlv2 != null && !"".equals(tlv2)) {
            tlvStr += packSendTLV("DF13", tlv2);
        }

        DCCharUtils.showLogD(TAG, "tlvStr::" + tlvStr);
        byte[] byteStr = DCCharUtils.hexString2ByteArray(packSendTLV("01", tlvStr));
        sendMsg = DCPackageOrder.getLRCSendOrder('L', 'K', '/', '\u001c', '\u0010', orderSSC, byteStr, '\u0003');
        byte[] revbytes = sendOrder(sendMsg, 0);
        DCCharUtils.showLogD(TAG, "receiveRes::" + DCCharUtils.showResult16Str(revbytes));
        return praseRes2Bool(revbytes, '\u001c', '\u0010');
    }

    /**
     * <b>获取1F01信息</b><br>
     */
    public Map<String, String> get1F01() {
        DCCharUtils.showLogD(TAG, "get1F01...");
        Map<String, String> revMap = new HashMap<>();
        if (!isConnected) {
            revMap.put("0000", "0004");
            return revMap;
        }
        dealSSC();
        sendMsg = DCPackageOrder.getLRCSendOrder('L', 'K', '/', '\u001f', '\u0001',
                orderSSC, null, '\u0003');
        DCCharUtils.showLogD(TAG, "sendMsg::" + DCCharUtils.showResult16Str(sendMsg));
        byte[] revbytes = sendOrder(sendMsg, 0);
        DCCharUtils.showLogD(TAG, "receiveRes::" + DCCharUtils.showResult16Str(revbytes));
        if (checkData(revMap, revbytes, '\u001f', '\u0001')) return revMap;
        if (revbytes.length > 5) {
            byte revById1 = revbytes[4];
            byte revById2 = revbytes[5];
            if (revById1 == 0x30 && revById2 == 0x30) {
                revMap.put("0000", "0000");
                // 取得TLV
                int subLen = revbytes.length - 6;
                byte[] subBts = new byte[subLen];
                System.arraycopy(revbytes, 6, subBts, 0, subLen);
                ArrayList<TLVModel> models = DCCharUtils.praseTLVStr(subBts);
                Map<String, String> infoMap1F01 = list2Map(models, 2);
                infoMap1F01.put("01", Global.asciiStrToStr(infoMap1F01.get("01")));
                infoMap1F01.put("04", Global.asciiStrToStr(infoMap1F01.get("04")));
                revMap.putAll(infoMap1F01);
                return revMap;
            }
        }

        revMap.put("0000", "0001");
        return revMap;
    }

    /**
     * <b>设置1F02信息</b><br>
     */
    public Map<String, String> get1F02(long msb, long lsb,
                                       String ip, String sPort, String wifiName) {
        DCCharUtils.showLogD(TAG, "getDeviceInfo...");
        Map<String, String> revMap = new HashMap<>();
        if (!isConnected) {
            revMap.put("0000", "0004");
            return revMap;
        }

        String msbStr = Global.longToHexString(msb, 8);
        String lsbStr = Global.longToHexString(lsb, 8);

        String aesKeyStr = msbStr + lsbStr;

        String tag01Str = packSendTLV("01", aesKeyStr);
        String tag02Str = packSendTLV("02", ip);
        String tag03Str = packSendTLV("03", sPort);
        String tag04Str = packSendTLV("04", wifiName);
        String tlvTagStr = tag01Str + tag02Str + tag03Str + tag04Str;

        byte[] byteStr = DCCharUtils.hexString2ByteArray(tlvTagStr);
        dealSSC();
        sendMsg = DCPackageOrder.getLRCSendOrder('L', 'K', '/', '\u001f', '\u0002',
                orderSSC, byteStr, '\u0003');
        DCCharUtils.showLogD(TAG, "sendMsg::" + DCCharUtils.showResult16Str(sendMsg));
        byte[] revbytes = sendOrder(sendMsg, 0);
        if (checkData(revMap, revbytes, '\u001f', '\u0002')) return revMap;
        if (revbytes.length > 5) {
            byte revById1 = revbytes[4];
            byte revById2 = revbytes[5];
            if (revById1 == 0x30 && revById2 == 0x30) {
                revMap.put("0000", "0000");
                return revMap;
            }
        }

        revMap.put("0000", "0001");
        return revMap;
    }

    /**
     * 扩展使用
     *
     * @param binStr
     * @return
     */
    public Map<String, String> sendBinData(String binStr) {
        DCCharUtils.showLogD(TAG, "sendBinData...");
        Map<String, String> revMap = new HashMap<>();
        if (!isConnected) {
            revMap.put("0000", "0004");
            return revMap;
        }

        dealSSC();
        binStr = packSendTLV("01", binStr);
        byte[] byteStr = HexStr.str2Bcd(binStr);
        sendMsg = DCPackageOrder.getLRCSendOrder('L', 'K', '/', '\u001f', '\u0003',
                orderSSC, byteStr, '\u0003');

        byte[] revbytes = sendOrder(sendMsg, 0);
        DCCharUtils.showLogD(TAG, "receiveRes::" + DCCharUtils.showResult16Str(revbytes));
        if (revbytes == null) {// 无返回数据
            revMap.put("0000", "0007");
            return revMap;
        }

        if (checkData(revMap, revbytes, '\u001f', '\u0003'))
            return revMap;

        if (revbytes.length > 5) {
            byte revById1 = revbytes[4];
            byte revById2 = revbytes[5];
            if (revById1 == 0x30 && revById2 == 0x30) {
                revMap.put("0000", "0000");

                int subLen = revbytes.length - 6;
                byte[] subBts = new byte[subLen];
                System.arraycopy(revbytes, 6, subBts, 0, subLen);
                ArrayList<TLVModel> models = DCCharUtils.praseTLVStr(subBts);
                revMap.putAll(list2Map(models, 2));

                return revMap;
            }
        }
        revMap.put("0000", "0001");
        return revMap;
    }

    /**
     * <b>获取59信息</b><br>
     *
     * @return
     */
    public Map<String, String> get59() {
        DCCharUtils.showLogD(TAG, "get59...");
        Map<String, String> revMap = new HashMap<>();
        if (!isConnected) {
            revMap.put("0000", "0004");
            return revMap;
        }

        dealSSC();
        sendMsg = DCPackageOrder.getLRCSendOrder('L', 'K', '/', '\u0080', '!',
                orderSSC, null, '\u0003');

        byte[] revbytes = sendOrder(sendMsg, 0);
        DCCharUtils.showLogD(TAG, "receiveRes::" + DCCharUtils.showResult16Str(revbytes));
        if (checkData(revMap, revbytes, '\u0080', '!')) return revMap;
        if (revbytes.length > 5) {
            byte revById1 = revbytes[4];
            byte revById2 = revbytes[5];
            if (revById1 == 0x30 && revById2 == 0x30) {
                revMap.put("0000", "0000");
                int subLen = revbytes.length - 6;
                byte[] subBts = new byte[subLen];
                System.arraycopy(revbytes, 6, subBts, 0, subLen);
                ArrayList<TLVModel> models = DCCharUtils.praseTLVStr(subBts);
                if (models == null) {
                    revMap.put("0000", "0001");
                    return revMap;
                }
                Map<String, String> map59 = list2Map(models, 1);
                if (map59 == null) {
                    revMap.put("0000", "0001");
                    return revMap;
                }
                revMap.putAll(map59);
                return revMap;
            }
        }
        revMap.put("0000", "0001");
        return revMap;
    }

    /**
     * 检查返回数据，出错时写入错误码
     *
     * @param revMap
     * @param desbytes
     * @param cla
     * @param ins
     * @return true表示已出错，直接返回
     */
    private boolean checkData(Map<String, String> revMap, byte[] desbytes, char cla, char ins) {
        // ----------------对接收字节进行判断处理---------------------------------
        if (desbytes == null) {
            revMap.put("0000", "0001");
            return true;
        } else if (desbytes.length == 2 && desbytes[0] == 0x30 && desbytes[1] == 0x37) {
            revMap.put("0000", "0002");
            return true;
        } else {
            if (desbytes.length > 5) {
                byte revId1 = desbytes[1];
                byte revId2 = desbytes[2];
                byte revById1 = desbytes[4];
                byte revById2 = desbytes[5];

                DCCharUtils.showLogD(TAG, "id::" + DCCharUtils.showResult16Str(new byte[]{revId1, revId2}));
                if (DCCharUtils.byte2char(revId1) != cla || DCCharUtils.byte2char(revId2) != ins) {
                    // ID 出错
                    revMap.put("0000", "0006");
                    return true;
                } else if (revById1 == 0x30 && revById2 == 0x37) {// LRC校验错误
                    revMap.put("0000", "0002");
                    return true;
                } else if (revById1 == 0x30 && revById2 == 0x36) {// 其他的错误
                    revMap.put("0000", "0003");
                    return true;
                } else if (revById1 == 0x30 && revById2 == 0x39) {
                    revMap.put("0000", "0005");
                    return false;
                } else if (revById1 == 0x30 && revById2 == 0x30) {
                    return false;
                } else {
                    revMap.put("0000", DCCharUtils.showResult16Str(new byte[]{revById1, revById2}));
                    return true;
                }

            } else {
                return false;
            }

        }
    }

    /**
     * <b>设置交易参数</b><br>
     */
    public boolean setTradeInfo(String[] infos) {
        DCCharUtils.showLogD(TAG, "setTradeInfo...");
        if (!isConnected) {
            return false;
        }
        if (infos.length != 3) {//传入的数据不是3个，不是规定格式，直接返回
            return false;
        }

        String tag9F1A = infos[0];
        String tag5F2A = infos[1];
        String tag9F1E = infos[2];
        String tlvStr = "";

        if (tag9F1A != null && !"".equals(tag9F1A)) {
            tlvStr = packSendTLV("9F1A", tag9F1A);
        }
        if (tag5F2A != null && !"".equals(tag5F2A)) {
            tlvStr += packSendTLV("5F2A", tag5F2A);
        }
        if (tag9F1E != null && !"".equals(tag9F1E)) {
            tlvStr += packSendTLV("9F1E", tag9F1E);
        }

        DCCharUtils.showLogD(TAG, "tlvStr::" + tlvStr);
        byte[] byteStr = DCCharUtils.hexString2ByteArray(packSendTLV("01", tlvStr));
        sendMsg = DCPackageOrder.getLRCSendOrder('L', 'K', '/', '\u001c', '\u0012',
                orderSSC, byteStr, '\u0003');
        byte[] revbytes = sendOrder(sendMsg, 0);
        DCCharUtils.showLogD(TAG, "receiveRes::" + DCCharUtils.showResult16Str(revbytes));
        return praseRes2Bool(revbytes, '\u001c', '\u0012');
    }

    /**
     * <b>取消交易</b><br>
     */
    public boolean cancleTrans() {
        if (!isConnected) {
            return false;
        }
        dealSSC();
        byte[] byteStr = DCCharUtils.hexString2ByteArray("00");
        sendMsg = DCPackageOrder.getLRCSendOrder('L', 'K', '/', '\u001d', '\b',
                orderSSC, byteStr, '\u0003');
        byte[] revbytes = sendOrder(sendMsg, 5);
        DCCharUtils.showLogD(TAG, "receiveRes::" + DCCharUtils.showResult16Str(revbytes));
        return praseRes2Bool(revbytes, '\u001d', '\b');
    }

    /**
     * <b>更改蓝牙名称</b><br>
     */
    public boolean modifyBTName(String str) {
        if (!isConnected) {
            return false;
        }

        if (str == null) {
            return false;
        }
        dealSSC();
        String dataStr = DCCharUtils.showResult16Str(str.getBytes());
        byte[] byteStr = DCCharUtils.hexString2ByteArray(packSendTLV("01", dataStr));
        sendMsg = DCPackageOrder.getLRCSendOrder('L', 'K', '/', '\u00f1', '\u0002',
                orderSSC, byteStr, '\u0003');
        sendOrder(sendMsg, 0);
        return true;
    }

    /**
     * <b>断开蓝牙</b><br>
     */
    public boolean disconnectDevice() {
        DCCharUtils.showLogD(TAG, "disconnectDevice...");
        if (!isConnected) {
            return true;
        }
        if (!isBLE) {
            return connectDevice.disconnectDevice();

        } else {
            if (conDevice == null) {
                return true;
            }
            bleConDevice.disConnect(conDevice.getAddress());
            return true;
        }
    }

    public boolean isConnected() {
        return isConnected;
    }

    public void setUUIDFilterList(String... strUUIDs) {
        uuidList = new ArrayList<String>();
        for (int i = 0, len = strUUIDs.length; i < len; i++) {
            uuidList.add(strUUIDs[i]);
        }
    }

    /**
     * <b>验证该设备地址是否存在列表中</b><br>
     *
     * @param address
     * @return
     */
    private boolean ifAddressExist(String address) {
        for (DcBleDevice device : devices) {
            if (address.equalsIgnoreCase(device.getAddress())) {
                return true;
            }
        }
        return false;
    }

    /*********************************************************************
     * 注册蓝牙接收器
     *************************************************************************************/
    private void regisitBluetoothReceiver() {
        DCCharUtils.showLogD(TAG, "regisitBluetoothReceiver...");
        isRegist = true;
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        filter.addAction(BluetoothAdapter.ACTION_SCAN_MODE_CHANGED);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_PAIRING_REQUEST);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        mContext.registerReceiver(mReceiver, filter);
    }

    private void unRegistReceive() {
        DCCharUtils.showLogD(TAG, "unRegistReceive...isRegist::" + isRegist);
        if (isRegist) {
            mContext.unregisterReceiver(mReceiver);
        }
        isRegist = false;
    }

    public void onDestroy() {
        DCCharUtils.showLogD(TAG, "blueManager is onDestroy...");
        unRegistReceive();
        if (isScanning) {
            stopDiscovery();
        }
        if (isConnected) {
            disconnectDevice();
        }
        if (isBLE) {
            bleConDevice.onDestroy();
        }
        blueManager = null;
    }

    /**
     * <b>设置SSC</b><br>
     */
    private void dealSSC() {
        if (orderSSC == 0xFF) {
            orderSSC = 0x01;
        } else {
            orderSSC = (char) (orderSSC + 0x02);
        }
    }

    /*************************************** 指令发送接收器 ************************************************************/

    /**
     * <b>发送指令并且将指令返回值进行校验过滤</b><br>
     *
     * @param revbytes 待发送的指令
     * @param overTime 超时时间，小于等于0时为30
     * @return 如果校验成功返回除去前几位指令外的数据, 校验不成功返回null
     */
    private byte[] sendOrder(byte[] revbytes, int overTime) {
        if (overTime <= 0) {
            overTime = 30;
        }
        if (revbytes != null) {
            DCCharUtils.showLogD(TAG, "sendBytes::" + DCCharUtils.showResult16Str(revbytes));
        } else {
            DCCharUtils.showLogE(TAG, "sendBytes is null...");
        }

        byte[] retBytes = null;
        if (!isBLE) {
            retBytes = connectDevice.sendData(revbytes, overTime);
        } else {
            retBytes = bleConDevice.sendData(revbytes, overTime);
        }
        if (retBytes == null) {
            return null;
        } else {
            // 处理接收返回值
            if (retBytes.length == 2 && retBytes[0] == 0x30 && retBytes[1] == 0x37) {
                return retBytes;
            }
            DCCharUtils.showLogD(TAG, "revBytes::" + DCCharUtils.showResult16Str(retBytes));
            byte[] desBytes = verifyReVBytes(retBytes);
            DCCharUtils.showLogD(TAG, "verifyReVBytes>>>revBytes::" + DCCharUtils.showResult16Str(desBytes));
            return desBytes;
        }

    }

    /**
     * <b>验证返回值是否是正确的</b><br>
     */
    private byte[] verifyReVBytes(byte[] revBytes) {
        if (revBytes == null) {
            return null;
        }
        // 长度位于第2、3字节
        int startNum = 2;
        int endNum = 3;

        byte lenHigh = revBytes[startNum];
        byte lenLow = revBytes[endNum];
        DCCharUtils.showLogD(TAG, "lenH::" + (int) DCCharUtils.byte2char(lenHigh) + ">>>lenL::" + (int) DCCharUtils.byte2char(lenLow));
        int len = (DCCharUtils.byte2char(lenHigh) << 8) + (DCCharUtils.byte2char(lenLow));// 取得数据长度
        DCCharUtils.showLogD(TAG, "dataLen::" + len);
        byte[] retByte = new byte[len + 4];
        // *********需要先做LRC校验**********************
        System.arraycopy(revBytes, startNum, retByte, 0, len + 4);
        String lrcStr = new String(DCCharUtils.ByteToCharArray(retByte));
        if (!DCCharUtils.checkOutStr_XOR(lrcStr)) {
            DCCharUtils.showLogD(TAG, "LRC 校验失败...");
            return null;
        }
        // ***********************************************
        // 取得真正的数据,从第4个字节开始
        byte[] retByte2 = new byte[len];
        System.arraycopy(revBytes, 4, retByte2, 0, len);

        return retByte2;

    }

    public DcBleDevice getConnectedDevice() {
        return isConnected ? conDevice : null;
    }

    public List<DcBleDevice> getDeviceList() {
        return devices;
    }

    public void setNameFilter(List<String> mblueNameFilter) {
        this.m_btNameFilter = mblueNameFilter;
    }

    /**
     * TLV打包
     *
     * @param tlvTag
     * @param tlvStr
     * @return
     */
    private String packSendTLV(String tlvTag, String tlvStr) {
        String rtStr = "";
        int len = tlvStr.length();
        if (len <= 254) {//lc==1Byte
            String strAry = DCCharUtils.showResult16Str(DCCharUtils.StringToByteArray("" + (char) (len / 2)));
            rtStr = tlvTag + strAry + tlvStr;
        } else if (256 <= len && len <= 510) {
            String strAry = DCCharUtils.showResult16Str(DCCharUtils.StringToByteArray("" + (char) (len / 2)));

            rtStr = tlvTag + "81" + strAry + tlvStr;

        } else {// 其余长度使用82格式，两字节长度
            String lenStr = Integer.toHexString(len / 2);
            for (int j = 0; j <= 4 - lenStr.length(); j++) {
                lenStr = "0" + lenStr;
            }
            rtStr = tlvTag + "82" + lenStr + tlvStr;
        }

        return rtStr;
    }

    /**
     * 验证返回指令号是否匹配且处理结果为00
     *
     * @param byt
     * @return
     */
    private boolean praseRes2Bool(byte[] byt, char cla, char ins) {
        if (byt != null && byt.length >= 6) {
            byte revId1 = byt[1];
            byte revId2 = byt[2];
            DCCharUtils.showLogD(TAG, "id::" + DCCharUtils.showResult16Str(new byte[]{revId1, revId2}));
            if (DCCharUtils.byte2char(revId1) == cla && DCCharUtils.byte2char(revId2) == ins) {
                revId1 = byt[4];
                revId2 = byt[5];
                DCCharUtils.showLogD(TAG, "id::" + DCCharUtils.showResult16Str(new byte[]{revId1, revId2}));
                if (DCCharUtils.byte2char(revId1) == '0' && DCCharUtils.byte2char(revId2) == '0') {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 将TLV列表转化为Map
     *
     * @param models
     * @return
     */
    private Map<String, String> list2Map(ArrayList<TLVModel> models, int ty) {
        if (models == null) {
            return null;
        }
        Map<String, String> map = new HashMap<String, String>();
        int modelsLen = models.size();
        for (int i = 0; i < modelsLen; i++) {
            TLVModel model = models.get(i);
            // 取得Tag的字节类型
            int tType = model.getTLen();
            char nTag1 = model.getTag();
            char nTag2 = model.getTag2();
            int nLen = model.getLen();
            String nStrValue = "";
            if (ty == 0) {// 转为字符串格式
                byte[] byteStr = DCCharUtils.hexString2ByteArray(model.getValue());
                nStrValue = new String(byteStr);
            } else if (ty == 1) {// 16进制->字节->字符数组->字符串
                byte[] byteStr = DCCharUtils.hexString2ByteArray(model.getValue());
                nStrValue = new String(DCCharUtils.ByteToCharArray(byteStr));
            } else {// 其他类型直接取值
                nStrValue = model.getValue();
            }

            DCCharUtils.showLogD(TAG, "tLen::" + tType + ">>>T::" + Integer.toHexString(nTag1) + ">>>T2::" + Integer.toHexString(nTag2) + ">>>L::" + nLen + ">>>V::" + nStrValue);
            // 这里要区分一字节和二字节
            if (tType == 1) {
                String tag1HexStr = DCCharUtils.showResult16Str(DCCharUtils.StringToByteArray("" + nTag1));
                map.put(tag1HexStr, nStrValue);
            } else if (tType == 2) {
                String tag1HexStr = DCCharUtils.showResult16Str(DCCharUtils.StringToByteArray("" + nTag1 + nTag2));
                map.put(tag1HexStr, nStrValue);
            }
        }
        return map;
    }

    private boolean isMatchFilter(String name) {
        if (m_btNameFilter == null) {
            return true;
        }

        boolean b = false;
        for (int i = 0; i < m_btNameFilter.size(); ++i) {
            if (name.indexOf(m_btNameFilter.get(i)) != -1) {
                b = true;
                break;
            }
        }

        return b;
    }

}
