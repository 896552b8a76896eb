/*
 * Connects an app to a Bluetooth card-reader terminal through BluetoothIBridgeAdapter, turns app
 * requests into framed command bytes and turns framed replies into JHLEmvCallback events.
 * sharedJHLEMV must run first: it creates the adapter, service binder and device lists, and
 * registers the single instance as data and event receiver. The scan methods fill mDevices from
 * onDeviceFound and finish on a timer. connectBT's result arrives in onDeviceConnected, which sets
 * bConnDevice. Each command builder hands a payload to WriteCmdData, which adds a two-byte length
 * and an XOR byte. onDataReceived rebuilds reply frames in Readbuffer, and onReceive routes them
 * by first byte to DisBrushCmdData, DisCmdData or YJEMVReturnDeviceInfo.
 */
package com.renritec.jhlemv;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Binder;
import android.os.Build;
import android.util.Log;

import com.renritec.bluetooth.ibridge.BluetoothIBridgeAdapter;
import com.renritec.bluetooth.ibridge.BluetoothIBridgeDevice;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Formatter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Nearly all state is static, so every instance shares one connection, one receive buffer and one
 * callback. The private lock object mWaitLock is held by onReceive while it dispatches a reply and
 * by most command builders while they build and send, so a reply is not parsed while a new command
 * resets the receive buffer.
 */
public class JHLEmv implements BluetoothIBridgeAdapter.DataReceiver, BluetoothIBridgeAdapter.EventReceiver {

	/**
	 * Gates the console and Log dumps of found devices, received frames and outgoing commands.
	 */
	public static boolean PrintLog = true;// 是否打印日志

	/**
	 * Created once by sharedJHLEMV and registered as the adapter's data and event receiver;
	 * serviceListener dereferences it, so no adapter swap may happen before sharedJHLEMV.
	 */
	private static JHLEmv mInstance;
	private static Context mContext;
	/**
	 * Replaced on every sharedJHLEMV call; most event paths check it for null, and onReceive drops
	 * every frame while it is null.
	 */
	private static JHLEmvCallback mCallBackData = null;

	/**
	 * Set in sharedJHLEMV and replaced or cleared by setBluetoothAdapter when the bound service
	 * creates or destroys its adapter.
	 */
	private static BluetoothIBridgeAdapter mAdapter;

	public static final String DEVICE_NAME = "device_name";
	public static final String TOAST = "toast";

	/**
	 * mDevices collects the named, unfiltered devices of the current scan; clearDevices keeps only
	 * the connected ones between scans.
	 */
	private static ArrayList<BluetoothIBridgeDevice> mDevices, mDevicesList;

	/**
	 * Scan mode: 0 reports the whole list once when the scan timer fires; 1 reports each new
	 * device from onDeviceFound as it arrives.
	 */
	private static int nSacnTypes = 0;
	/**
	 * connectDevice is the target of every send and disconnect. bConnDevice is set only in
	 * onDeviceConnected and gates WriteCmdData, connectBT and the disconnect methods.
	 */
	private static BluetoothIBridgeDevice connectDevice;
	static boolean bConnDevice = false;

	// For write cmd data
	private static Object mWaitLock = new Object();

	private static final int TRACK_ENCRY_DATA = 1;
	/**
	 * These encryption settings are copied into outgoing commands: TRACK_ENCRY_MODEM and
	 * PASSWORD_ENCRY_MODEM into card-read commands, MAC_3DES_DATA and TRACK_MAC_DATA into GetMac,
	 * WORK_ENCRY_MODEM into WriteWorkKey. SetEncryMode overwrites all of them except
	 * PASSWORD_ENCRY_MODEM.
	 */
	private static int TRACK_ENCRY_MODEM = 5;// 磁道数据加密方式
	private static int PASSWORD_ENCRY_MODEM = 2;// 密码加密方式
	private static int MAC_3DES_DATA = 1;// 计算MAC的算法
	private static int WORK_ENCRY_MODEM = 1;// 写工作密钥的算法
	private static int TRACK_MAC_DATA = 2;// MAC数据来源
	private static int MAINKEY_ENCRY_MODEM = 0;// 写主密钥时的加密方式

	private static final int MAC_KEY_ID = 4;
	private static final int MAIN_KEY_ID = 1;
	/**
	 * Same value as the first byte InputPassword sends; onReceive routes replies that start with
	 * it to DisCmdData.
	 */
	private static final int PASSWORD_INPUT_FLAG = 0x19;
	
	public static final int onYJEMVBTFindNewPeripheral = 8;

	/********************************************************/
	private static ArrayList<String> FilterList = new ArrayList<String>();

	/**
	 * Its entries become FilterList, which deviceFileter matches against device-name prefixes.
	 * While it is null, every scan leaves FilterList empty and every named device passes.
	 */
	public static final String[] DEVICE_ADDRESS_FILETER = null;

	/**
	 * Connection status codes. BLUE_POWER_OFF shares 0x46 with JHLEMVErrorType_SWIPE_POWER_OFF.
	 */
	public static final int BLUE_CONNECT_FAIL = 0x00;// 蓝牙连接失败
	public static final int BLUE_CONNECT_SUCESS = 0x01;// 蓝牙连接成功
	public static final int BLUE_DISCONNECTD = 0x02;// 蓝牙已经断开连接
	public static final int BLUE_POWER_STATE_ON = 0x03;// 蓝牙已经打开
	public static final int BLUE_POWER_STATE_OFF = 0x04;// 蓝牙已经关闭
	public static final int BLUE_BONDING = 0x05;// 蓝牙正在配对
	public static final int BLUE_BONDED = 0x06;// 蓝牙已经配对
	public static final int BLUE_WRITE_FAILD = 0x07;// 通讯失败
	public static final int BLUE_SCAN_NODEVICE = -0x01;// 搜索蓝牙失败

	public static final int BLUE_POWER_OFF = 0x46;// 蓝牙断电
	public static final int BLUE_SDK_ERROR = 0x47;// MPOS 未知错误
	public static final int BLUE_DEVICE_ERROR = 0x48;// MPOS错误

	// JHLEMV 状态
	public static final int YJEMVState_CommLinkUninitialized = 0x01;
	public static final int YJEMVState_Busy = 0x02;
	public static final int YJEMVState_Idle = 0x03;
	public static final int YJEMVState_WaitingForResponse = 0x04;
	public static final int YJEMVState_Printing = 0x05;

	public static final int YJEMVBatteryStatus_CriticallyLow = 0x07;

	public static final int YJEMVBatteryStatus_Low = 0x06;

	/**
	 * onReceive compares these codes against the status byte of a 0x22 reply, masked to 0..255,
	 * and passes the matching code on to onJHLEMVError.
	 */
	public static final int JHLEMVErrorType_BadSwipe = 0x49;// 没刷卡或没读到磁道
	public static final int JHLEMVErrorType_SWIPE_POWER_OFF = 0x46;// 打断电
	public static final int JHLEMVBatteryStatus_Low = 0x47;// 电量低
	public static final int JHLEMVErrorType_SWIPE_CANCEL = 0xE1;// 刷卡取消
	public static final int JHLEMVErrorType_SWIPE_TIMEOUT_STOP = 0xE2;// 等待刷卡超时
	public static final int JHLEMVErrorType_SWIPE_IC_FAILD = 0xE3;// IC卡刷卡初始化失败
	public static final int JHLEMVErrorType_SWIPE_NOICPARM = 0xE4;// 无IC卡参数
	public static final int JHLEMVErrorType_SWIPE_SWIPE_STOP = 0xE5;// 用户终止刷卡
	public static final int JHLEMVErrorType_SWIPE_IC_REMOVE = 0xE6;// 用户拔卡
	public static final int JHLEMVErrorType_SWIPE_DOWNGRADE = 0xB0;// 降级操作
	public static final int JHLEMVErrorType_SWIPE_WAIT_BRUSH = 0xB3;// 二次刷卡

	public static final int EXCHANGE_NOT_OPEN = -1;

	
	public static final int onYJEMVWaitingForCard = 0xB3;
	public static final int onYJEMVBTScanTimeout = 0x05;
	public static final int onYJEMVBTConnectTimeout = 0x06;
	public static final int onYJEMVBluetoothPowerOff = 0x07;
	public static final int onYJEMVBTDisconnected = 0x02;
	public static final int onYJEMVBTConnected = 0x01;

	public static final int SWIPE_LOW_POWER = 0x4C;// 刷卡时电量低
	
	public static final int SWIPE_SUCESS = 0x00;

	// 刷卡状态初始化失败
	public final static int SWIPE_IC_FAILD = -29;
	// 等待刷卡超时
	public final static int SWIPE_TIMEOUT_STOP = -30;
	// 取消交易
	public final static int SWIPE_CANCEL = -31;

	// 降级处理
	public final static int SWIPE_DOWNGRADE = 0xB0;

	// 无IC卡参数
	public final static int SWIPE_NOICPARM = -28;

	// 手动停止
	public final static int SWIPE_STOP = -27;

	public static final int SWIPE_IC_REMOVE = -26;
	
	// 刷卡成功
	public static final int SUCCESS = 0x00;

	// 读电池电量
	public static final int Battery = 0x45;

	// 刷卡
	public static final int SWIPREAD = 0xA0;

	// IC卡插入
	public static final int SWIPE_ICCARD_INSETR = 0xB1;

	public static final int SWIPE_ICCARD_SWINSETR = 0XB2;

	// 发送IC卡解析包
	public static final int ProofIcParm = 0x23;

	// 获取卡号
	public static final int BRUSHDATA = 0x12;

	/**
	 * Replies to ICBRUSH share the BRUSHDATA card-number parsing in DisCmdData.
	 */
	public static final int ICBRUSH = 0x18;

	public static final int GETCARDDATA = 0x20;
	public static final int GETENCARDDATA = 0xFF;
	// 检测IC卡是否插入
	public static final int CHECK_IC = 0x24;

	// 获取磁道数据
	public static final int GETTRACKDATA_CMD = 0x22;

	// 获取参数
	public static final int GAINPARAMETER = 0X50;

	// 获取SN VERSION
	public static final int GETSNVERSION = 0x40;
	// 读终端号
	public static final int GETTERNO = 0x41;
	// 写终端号
	public static final int SETTERNO = 0x42;

	// IC卡操作
	public static final int IC_GETSTATUS = 0x13;
	/**
	 * IC card command codes. Each one is sent as the first payload byte and comes back as the
	 * first byte of the reply, which onReceive switches on.
	 */
	public static final int IC_OPEN = 0x14;
	public static final int IC_CLOSE = 0x15;
	public static final int IC_WRITEAPDU = 0x16;
	
	// 密码键盘
	public static final int WORKEY = 0x38;
	/**
	 * The MAC command that GetMac builds; its reply is routed through onReceive to DisCmdData.
	 */
	public static final int GETMAC = 0x37;

	// 写公钥相关参数
	public static final int SETPUBKEYPARM = 0x32;
	// 写AID相关参数
	public static final int SETAIDPAMR = 0x33;
	// 写主密钥
	public static final int MAINKEY = 0x34;
	// 清除公钥参数
	public static final int ClEARPUBKEY = 0x39;
	// 清除AID参数
	public static final int CLEARAID = 0x3A;
	
	public static final String TEST_ACTION = "TEST_ACTION";
	
	/********************************************************/

	public static JHLEmv sharedJHLEMV(JHLEmvCallback callBackData, Context context) {
		// Each call rebinds context, callback, binder and adapter and registers the receivers
		// again, but the instance is created only once. Call it before anything else, because
		// mAdapter, mBinder and mDevices are only created here.
		mContext = context;
		if (mInstance == null) {
			mInstance = new JHLEmv();
		}
		mCallBackData = callBackData;
		/* create BluetoothIBridgeService binder */
		mBinder = new ServiceBinder(mContext);
		mAdapter = BluetoothIBridgeAdapter.sharedInstance(mContext);
		// Asks the adapter to switch Bluetooth on if it is off; the call does not wait for the
		// radio to come up.
		if (!mAdapter.isEnabled()) {
			mAdapter.setEnabled(true);

		}
		// On API level 10 and above, link keys are not required to be authenticated.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1) {
			mAdapter.setLinkKeyNeedAuthenticated(false);
		} else {
			mAdapter.setLinkKeyNeedAuthenticated(true);
		}
		// From here on, incoming bytes go to onDataReceived and link events go to the onDevice and
		// onBluetooth handlers of mInstance.
		mAdapter.registerDataReceiver(mInstance);
		mAdapter.registerEventReceiver(mInstance);

		if (mDevices == null) {
			mDevices = new ArrayList<BluetoothIBridgeDevice>();
		}
		if (mDevicesList == null) {
			mDevicesList = new ArrayList<BluetoothIBridgeDevice>();
		}

		// The listener lets the bound service replace or clear mAdapter later through
		// setBluetoothAdapter.
		mBinder.registerBluetoothAdapterListener(serviceListener);
		mBinder.doBindService();
		// Clears the reassembly state, so a partial frame left from an earlier session is not
		// joined to the first new reply.
		mRxBytes = 0;
		nTotallen = 0;
		Arrays.fill(Readbuffer, (byte) 0);
		return mInstance;
	}

	/**
	 * A negative nTrackModem rejects the whole call and returns false, leaving every setting
	 * unchanged. Otherwise n3Des also picks the work-key mode: SetEncryMode(5, 1, 2) gives
	 * TRACK_ENCRY_MODEM 5, MAC_3DES_DATA 1, WORK_ENCRY_MODEM 0 and TRACK_MAC_DATA 2; any n3Des
	 * other than 1 gives WORK_ENCRY_MODEM 1.
	 */
	public static boolean SetEncryMode(int nTrackModem, int n3Des,
			int nTrackmacData) {
		if (nTrackModem >= 0) {
			TRACK_ENCRY_MODEM = nTrackModem;
			MAC_3DES_DATA = n3Des;
			if (n3Des == 1) {
				WORK_ENCRY_MODEM = 0;
			} else {
				WORK_ENCRY_MODEM = 1;
			}

			TRACK_MAC_DATA = nTrackmacData;
			return true;

		} else {
			return false;
		}
	}

	/**
	 * Builds a new list holding only the non-null, still connected devices and swaps it in. The
	 * lock is taken on the old list object, the one onDeviceFound synchronizes on, while the field
	 * is reassigned.
	 */
	private void clearDevices() {
		if (mDevices != null) {
			ArrayList<BluetoothIBridgeDevice> tmpDevices = new ArrayList<BluetoothIBridgeDevice>();
			Iterator<BluetoothIBridgeDevice> iter = mDevices.iterator();
			while (iter.hasNext()) {
				BluetoothIBridgeDevice device = iter.next();
				if (device != null && device.isConnected()) {
					tmpDevices.add(device);
				}
			}
			synchronized (mDevices) {
				mDevices = tmpDevices;
			}
		} else {
			mDevices = new ArrayList<BluetoothIBridgeDevice>();
		}
	}

	/**
	 * Linear search by equals. onDeviceFound uses it so a device reported twice during one scan is
	 * added only once.
	 */
	private boolean deviceExisted(BluetoothIBridgeDevice device) {
		if (device == null)
			return false;

		Iterator<BluetoothIBridgeDevice> iter = mDevices.iterator();
		while (iter.hasNext()) {

			BluetoothIBridgeDevice d = iter.next();

			if (d != null && d.equals(device)) {
				System.out.println("" + d);
				return true;
			}
		}
		return false;
	}

	// 返回 true 表示设备名不匹配任何过滤前缀，应被过滤掉
	private boolean deviceFileter(BluetoothIBridgeDevice device) {
		// Returns true, meaning drop the device, only when FilterList has entries and none is a
		// case-insensitive prefix of the device name. With FilterList ["MPOS"], "mpos01" gives
		// "MPOS01", whose first four characters equal "MPOS", so the device is kept; "ABC" is
		// shorter than the prefix and is dropped.
		if (device == null)
			return false;
		if (FilterList.size() == 0)
			return false;
		if (FilterList != null) {
			Iterator<String> iter = FilterList.iterator();
			while (iter.hasNext()) {
				String filterString = iter.next();
				// An empty entry reached before any match keeps the device whatever its name.
				if (filterString.length() == 0) {
					return false;
				}
				// A match also needs a non-null address and a non-empty name at least as long as
				// the prefix, because subSequence would throw on a shorter name.
				if (device.getDeviceName() != null
						&& device.getDeviceAddress() != null
						&& device.getDeviceName().length() > 0
						&& device.getDeviceName().length() >= filterString.length()
						&& device.getDeviceName()
								.toUpperCase()
								.subSequence(0, filterString.length())
								.equals(filterString.toUpperCase())) {
					return false;
				}
			}

			return true;
		} else {
			return false;
		}
	}

	/**
	 * Does nothing when no link is up. Otherwise it calls send on connectDevice before
	 * disconnectDevice and clears bConnDevice, even without an adapter. The result is always 0.
	 */
	public int DisConnectBlueDevice() {
		if (!bConnDevice) {
			return 0;
		}

		if (mAdapter != null) {
			mAdapter.send(connectDevice, new byte[] {}, 5);
			mAdapter.disconnectDevice(connectDevice);
		}
		bConnDevice = false;
		return 0;
	}

	// -------------------------
	@Override
	public void onDeviceBonding(BluetoothIBridgeDevice device) {
	}

	/**
	 * Bond state changes are received but not acted on.
	 */
	@Override
	public void onDeviceBonded(BluetoothIBridgeDevice device) {
	}

	@Override
	public void onDeviceBondNone(BluetoothIBridgeDevice device) {
	}

	/**
	 * Called for each discovery result. Repeats are dropped before the lock is taken; filtering
	 * and adding happen under the mDevices lock, so they do not interleave with clearDevices or
	 * other discovery callbacks.
	 */
	@Override
	public void onDeviceFound(BluetoothIBridgeDevice device) {
		if(PrintLog){
			System.out.println(""+device.getDeviceName()+"==="+device.getDeviceAddress());
		}

		// The duplicate check runs before the null check below; deviceExisted itself returns false
		// for null.
		if (deviceExisted(device)) {
			device.getDeviceName();
			return;
		}

		synchronized (mDevices) {
			if (deviceFileter(device)) {
				return;
			}
			// Devices without a name are never added, so they appear in neither the list nor the
			// per-device callback.
			if (device != null && device.getDeviceName() != null) {

				mDevices.add(device);

				// In mode 1 the app learns of each device at once; in mode 0 it waits for the scan
				// timer in scanBTListDevice.
				if (nSacnTypes == 1) {

					if (mCallBackData != null) {
						mCallBackData.onJHLEMVBTFindNewPeripheral(device.mDevice);
					}
				}

				if(PrintLog){
					System.out.println("增加到返回列表: ===" + device.getDeviceName()
							+ "===" + device.getDeviceAddress());
				}
			}
		}
	}

	/**
	 * Completion of connectBT.
	 */
	@Override
	public void onDeviceConnected(BluetoothIBridgeDevice device) {

		connectDevice = device;
		if(PrintLog){
			System.out.println(""+device.getDeviceName()+"==="+device.getDeviceAddress());
		}

		// bConnDevice becomes true only when a callback is registered, so without one WriteCmdData
		// keeps returning -1 even though the link is up.
		if (mCallBackData != null) {
			bConnDevice = true;
			mCallBackData.onJHLEMVBTConnected(connectDevice.mDevice);
		}

	}

	/**
	 * A failed connect is reported to the app as a connect timeout.
	 */
	@Override
	public void onDeviceConnectFailed(BluetoothIBridgeDevice device, String message) {
		if(PrintLog){
			System.out.println(""+device.getDeviceName()+"==="+device.getDeviceAddress());
		}
		if (mCallBackData != null) {
			mCallBackData.onJHLEMVBTConnectTimeout();
		}
		bConnDevice = false;
	}

	/**
	 * Remote or local disconnects both clear bConnDevice, so later WriteCmdData calls return -1
	 * until a new connect succeeds.
	 */
	@Override
	public void onDeviceDisconnected(BluetoothIBridgeDevice device, String message) {
		if (mCallBackData != null) {
			mCallBackData.onJHLEMVBTDisconnected();
		}
		if(PrintLog){
			System.out.println(""+device.getDeviceName()+"==="+device.getDeviceAddress());
		}
		bConnDevice = false;
	}

	@Override
	public void onLeServiceDiscovered(BluetoothIBridgeDevice device,
			String message) {

	}

	@Override
	public void onWriteFailed(BluetoothIBridgeDevice device, String message) {

	}

	/**
	 * Write failures, LE service discovery and the end of discovery are not acted on; the scan
	 * timers in scanBTListDevice and scanBTDevice decide when a scan ends.
	 */
	@Override
	public void onDiscoveryFinished() {

	}

	/**
	 * Only reports the power-off; bConnDevice is left as it was.
	 */
	@Override
	public void onBluetoothOff() {
		if (mCallBackData != null) {
			mCallBackData.onJHLEMVBluetoothPowerOff();
		}

	}

	/**
	 * When Bluetooth comes back on, any previous link is torn down and marked disconnected, but
	 * only when a callback is registered.
	 */
	@Override
	public void onBluetoothOn() {
		if (mCallBackData != null) {
			mCallBackData.onJHLEMVBluetoothPowerOn();

			if (mAdapter != null) {
				mAdapter.disconnectDevice(connectDevice);
			}
			bConnDevice = false;
		}

	}

	/********************************************************/
	private static int ICDataLen = 0;

	/**
	 * Of these counters, only track2DataLen and track3DataLen (cleared by the Magn methods) and
	 * Midtrack2DataLen (set while parsing an IC reply) are written in this class.
	 */
	private static int ICDataRandomLen = 0;
	private static int track2DataLen = 0;
	private static int track1DataLen = 0;


	private static int trackRandomLen = 0;
	private static int Midtrack2DataLen = 0;

	private static int Card = 0;
	private static int track3DataLen = 0;
	private static int CardNoEncryLen = 0;

	private static int EncryCardRLen = 0;

	private static int TotalDataLen = 0;

	private static int szExpireDateLen = 0; 

	private static int szMACLen = 0;
	private static int szMACRamdonLen = 0; 

	private static int TerLen = 0;
	private static int TerPasmLen = 0;

	private static ServiceBinder mBinder;
	// 设备返回的数据变量
	private static int nTotallen = 0;
	/**
	 * Reassembly state for onDataReceived: mRxBytes counts buffered bytes, and nTotallen holds the
	 * frame length from the first two bytes, with 0 meaning not yet known.
	 */
	private static int mRxBytes = 0;
	/**
	 * A frame longer than 1024 bytes, counting its two-byte prefix, cannot be assembled:
	 * onDataReceived resets the buffer instead.
	 */
	private static byte[] Readbuffer = new byte[1024];

	/**
	 * Forwards adapter creation and destruction from the bound service to setBluetoothAdapter on
	 * the shared instance.
	 */
	private static ServiceBinder.BluetoothAdapterListener serviceListener = new ServiceBinder.BluetoothAdapterListener() {

		@Override
		public void onBluetoothAdapterDestroyed() {
			mInstance.setBluetoothAdapter(null);
		}

		@Override
		public void onBluetoothAdapterCreated(BluetoothIBridgeAdapter adapter) {
			mInstance.setBluetoothAdapter(adapter);
		}

	};

	/********************************************************/
	private static byte toByte(char c) {
		// Maps an uppercase hex digit to its value. Any other character, lowercase included, gives
		// indexOf -1, which becomes (byte) 0xFF.
		return (byte) "0123456789ABCDEF".indexOf(c);
	}

	/**
	 * Decodes pairs of characters into bytes; an odd final character is ignored. A -1 nibble from
	 * toByte sign-extends: "a5" gives (-16 | 5), byte 0xF5, and "1a" gives 0xFF.
	 */
	private static byte[] hexStringToByte(String hex) {
		int len = (hex.length() / 2);
		byte[] result = new byte[len];
		char[] achar = hex.toCharArray();
		for (int i = 0; i < len; i++) {
			int pos = i * 2;
			// "1A" becomes 1 << 4 | 10 = 26, that is 0x1A.
			result[i] = (byte) (toByte(achar[pos]) << 4 | toByte(achar[pos + 1]));
		}
		return result;
	}

	/**
	 * Like hexStringToByte, but Integer.valueOf accepts either letter case and throws
	 * NumberFormatException on a non-hex pair. It also prints the output length to the console.
	 */
	private static byte[] hexStr2Bytes(String hexString) {
		int len = (hexString.length() / 2);
		System.out.println(len);
		byte[] value = new byte[len];
		for (int i = 0; i < len; i++) {
			String str = "" + hexString.substring(i * 2, i * 2 + 1)
					+ hexString.substring(i * 2 + 1, i * 2 + 2);
			// byteValue keeps the low eight bits: "FF" parses to 255 and stores -1.
			value[i] = Integer.valueOf(str, 16).byteValue();
		}
		return value;
	}

	/**
	 * A new adapter gets only the event receiver registered here; the data receiver is registered
	 * only in sharedJHLEMV. A null adapter unregisters events from the current one and clears
	 * mAdapter.
	 */
	private void setBluetoothAdapter(BluetoothIBridgeAdapter bluetoothAdapter) {
		if (bluetoothAdapter != null) {
			mAdapter = bluetoothAdapter;
			mAdapter.registerEventReceiver(mInstance);
		} else {
			if (mAdapter != null) {
				mAdapter.unregisterEventReceiver(mInstance);
				mAdapter = null;
			}
		}
	}

	/*******************************************/
	public class LocalBinder extends Binder {
		/**
		 * Returns the shared static adapter, whichever instance owns the binder.
		 */
		BluetoothIBridgeAdapter getBluetoothAdapter() {
			return mAdapter;
		}
	}

	/**
	 * Parses pairs of hex characters into bytes and decodes them as UTF-8, so "3132" gives "12". A
	 * pair that fails to parse prints a stack trace and leaves a 0 byte. If decoding fails, the
	 * input string comes back unchanged.
	 */
	public static String toStringHex(String s) {
		byte[] baKeyword = new byte[s.length() / 2];
		for (int i = 0; i < baKeyword.length; i++) {
			try {
				baKeyword[i] = (byte) (0xff & Integer.parseInt(
						s.substring(i * 2, i * 2 + 2), 16));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		try {
			s = new String(baKeyword, "utf-8");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return s;
	}

	/**
	 * Parses a 0x22 card-read reply whose length prefix has already been removed. Byte 1 is the
	 * status, byte 2 the card type, and bytes 4 and 5 a big-endian event length. Types 0xFB and
	 * 0xFF take the magnetic-track branch and end in onJHLEMVTrackData. Types 0xFC, 0xFA, 0xDB and
	 * 0xDA take the IC branch and end in onJHLEMVICData. Any other type returns without a
	 * callback.
	 */
	public synchronized void DisBrushCmdData(byte[] Cmd) {
		String cardNumber = "";
		String validDate = "";
		String psamNumber = "";
		String track2Data = "";
		String keyPadValid = "0";
		int iCmdLen = Cmd.length;
		int TempLen = Cmd.length;
		byte[] ReceData;
		int i = 0;

		// The track branch reads length bytes up to index 11, so shorter frames are rejected as a
		// bad swipe.
		if (iCmdLen < 12) {
			if (mCallBackData != null) {
				mCallBackData.onJHLEMVError(JHLEMVErrorType_BadSwipe, "");
			}
			return;
		}

		ReceData = new byte[TempLen];
		System.arraycopy(Cmd, 0, ReceData, 0, Cmd.length);

		// Big-endian: bytes 0x01, 0x2C give 300. Values outside 10..1024 are rejected as a bad
		// swipe.
		int nEventLen = ((ReceData[4] << 8) & 0xFF00)
				| ((ReceData[5]) & 0xFF);
		if (nEventLen > 1024 || nEventLen < 10) {
			if (mCallBackData != null) {
				mCallBackData.onJHLEMVError(JHLEMVErrorType_BadSwipe, "");
			}
			return;
		}

		// Six one-byte field lengths sit at indexes 6 to 11 and are read as signed bytes, so a
		// length above 127 comes out negative.
		if (((ReceData[2]) & 0xFF) == 0xFB || ((ReceData[2]) & 0xFF) == 0xFF)// 磁道数据
		{

			int Field1Len = ReceData[6];
			int Field2Len = ReceData[7];
			int Field3Len = ReceData[8];
			int Field4Len = ReceData[9];
			int Field5Len = ReceData[10];
			int Field6Len = ReceData[11];

			// The six field lengths together must fit within the declared event length.
			if (nEventLen < (Field1Len + Field2Len + Field3Len + Field4Len
					+ Field5Len + Field6Len)) {
				if (mCallBackData != null) {
					mCallBackData.onJHLEMVError(JHLEMVErrorType_BadSwipe, "");
				}
				return;
			}
			String tmp = "";
			// Skips the 12 header bytes and fields 1 to 4 to reach field 5, the source of
			// psamNumber; field 6, which follows, is the source of cardNumber.
			int nOffset = Field1Len + 12 + Field2Len + Field3Len + Field4Len;
			for (i = 0; i < Field5Len; i++) {
				tmp += String.format("", ReceData[nOffset + i]);
			}

			// Keeps the text of field 5 from index 20 on.
			if (tmp.length() > 16) {
				psamNumber = tmp.substring(20);
			}
			tmp = "";
			nOffset += Field5Len;
			for (i = 0; i < Field6Len; i++) {
				tmp += String.format("", ReceData[nOffset + i]);
			}

			if (tmp.length() > 2) {
				cardNumber = toStringHex(tmp);
			}

			tmp = "";
			nOffset += Field6Len;
			// Only in 0xFB frames, a 0x0C marker byte right after field 6 sets keypad to "1" and
			// skips the marker plus 12 bytes.
			if (((ReceData[2]) & 0xFF) == 0xFB && ((ReceData[nOffset]) & 0xFF) == 0x0C) {
				keyPadValid = "1";
				nOffset += 1 + 12;
			}
			// The 4 bytes at the cursor become the expiry date text.
			for (i = 0; i < 4; i++) {
				tmp += String.format("", ReceData[nOffset + i]);
			}

			if (tmp.length() > 2) {
				validDate = toStringHex(tmp);
			}

			// Steps over the 4 expiry bytes and 8 more bytes that are not read.
			nOffset += 12;

			// An optional track-2 block follows when at least two bytes remain: a two-byte length
			// whose formatted text is parsed as a decimal number, then that many data bytes.
			if (iCmdLen > nOffset + 1) {

				tmp = "";
				for (i = 0; i < 2; i++) {
					tmp += String.format("", ReceData[nOffset + i]);
				}
				int nTrack2Len = Integer.valueOf(tmp);
				nOffset += 2;
				String CardH = tmp;
				for (i = 0; i < nTrack2Len; i++) {
					tmp += String.format("", ReceData[nOffset + i]);
				}
				// The result is the length text followed by the accumulated text from index 4 on.
				CardH += tmp.substring(4, tmp.length());
				track2Data = CardH;
			}


			Map<String, String> param = new HashMap<String, String>();
			param.put("", cardNumber);
			param.put("expireDate", validDate);
			param.put("psamNo", psamNumber);
			param.put("keypad", keyPadValid);
			param.put("Tag59", track2Data);

			String encryTrace = "";
			// encTrack is built from every byte from index 2 to the end of the frame, so it covers
			// the type byte and all fields.
			for (i = 0; i < iCmdLen - 2; i++) {
				encryTrace += String.format("", ReceData[i + 2]);
			}
			encryTrace = encryTrace.toUpperCase();

			param.put("encTrack", encryTrace);
			if (mCallBackData != null) {
				mCallBackData.onJHLEMVTrackData(param);
			}
		} else if (((ReceData[2] & 0xFF) == 0xFC || (ReceData[2] & 0xFF) == 0xFA
				|| (ReceData[2] & 0xFF) == 0xDB || (ReceData[2] & 0xFF) == 0xDA))// IC卡数据
		{
			// In IC frames, field 1 is the EMV data length, two bytes big-endian at indexes 6 and
			// 7; four one-byte lengths for fields 2 to 5 follow at indexes 8 to 11.
			int EmvCardLen = ((ReceData[6] << 8) & 0xFF00)
					+ ((ReceData[6 + 1]) & 0xFF);
			int Field2Len = ReceData[6 + 2];
			int Field3Len = ReceData[6 + 3];
			int Field4Len = ReceData[6 + 4];
			int Field5Len = ReceData[6 + 5];

			// Skips the header, the EMV data and field 2, landing on field 4, which supplies
			// psamNumber.
			int nOffset = 6 + 6 + EmvCardLen + Field2Len;

			String tmp = "";
			for (i = 0; i < Field4Len; i++) {
				tmp += String.format("", ReceData[nOffset + i]);
			}

			if (tmp.length() > 16) {
				psamNumber = tmp.substring(20);
			}

			tmp = "";
			nOffset += Field4Len;
			// Field 5 is read and then discarded; the cursor then moves past field 5 and 7 more
			// bytes.
			for (i = 0; i < Field5Len; i++) {
				tmp += String.format("", ReceData[nOffset + i]);
			}

			tmp = "";
			nOffset += Field5Len + 7;
			// Types 0xFA and 0xDA can carry the 0x0C keypad marker plus 12 bytes, just as 0xFB
			// does in the track branch.
			if ((((ReceData[2]) & 0xFF) == 0xFA || ((ReceData[2]) & 0xFF) == 0xDA)
					&& (ReceData[nOffset] & 0xFF) == 0x0C) {
				keyPadValid = "1";
				nOffset += 12 + 1;
			}
			for (i = 0; i < 4; i++) {
				tmp += String.format("", ReceData[nOffset + i]);
			}

			if (tmp.length() > 2) {
				validDate = toStringHex(tmp);
			}
			// Skips the 4 expiry bytes and 8 more bytes to reach the card-number length byte.
			nOffset += 4;
			nOffset += 8;
			// The length byte must exist, and the card-number bytes must fit within the frame, or
			// the frame is rejected as a bad swipe.
			if (iCmdLen < nOffset + 1) {
				if (mCallBackData != null) {
					mCallBackData.onJHLEMVError(JHLEMVErrorType_BadSwipe, "");
				}
				return;
			}
			int nTrack2Len = ReceData[nOffset];

			nOffset++;
			tmp = "";
			if (iCmdLen < nOffset + nTrack2Len) {
				if (mCallBackData != null) {
					mCallBackData.onJHLEMVError(JHLEMVErrorType_BadSwipe, "");
				}
				return;
			}

			for (i = 0; i < nTrack2Len; i++) {
				tmp += String.format("", ReceData[nOffset + i]);
			}

			if (tmp.length() > 2) {
				cardNumber = toStringHex(tmp);
			}

			// An optional block follows the card number: a two-byte length read as decimal text
			// into Midtrack2DataLen, then that many data bytes.
			if (iCmdLen > nOffset + nTrack2Len + 1) {
				String CardHTrarking = "";
				for (i = 0; i < 2; i++) {
					CardHTrarking += String
							.format("", ReceData[nOffset + nTrack2Len + i]);
				}
				Midtrack2DataLen = Integer.valueOf(CardHTrarking);
				// The cursor moves past the two length bytes here, while reads keep adding
				// nTrack2Len, so the data is read from just after the length pair.
				nOffset += 2;
				tmp = CardHTrarking;

				for (i = 0; i < Midtrack2DataLen; i++) {
					tmp += String.format("", ReceData[nOffset + nTrack2Len + i]);
				}

				CardHTrarking += tmp.substring(4, tmp.length());
				track2Data = CardHTrarking;
			}

			Map<String, String> param = new HashMap<String, String>();
			param.put("", cardNumber);
			param.put("expireDate", validDate);
			param.put("psamNo", psamNumber);
			param.put("keypad", keyPadValid);
			param.put("Tag59", track2Data);

			String strData = "";
			// Drops the 2 leading bytes and the last nTrack2Len + 1 bytes: with iCmdLen 100 and
			// nTrack2Len 19 the loop runs while i < 78, covering indexes 2 to 79.
			for (i = 0; i < iCmdLen - 2 - nTrack2Len - 1; i++) {
				strData += String.format("", ReceData[i + 2]);
			}

			strData = strData.toUpperCase();
			param.put("encTrack", strData);
			if (mCallBackData != null) {
				mCallBackData.onJHLEMVICData(param);
			}
		} else {
			return;
		}
	}

	/**
	 * Parses the reply to 0x40 and always ends in exactly one JHLEMVReturnDeviceInfo call. After a
	 * zero status byte come length-prefixed fields: serial number, three fields that are decoded
	 * and discarded, battery, terminal ID and PSAM number. When a length would run past the frame,
	 * the keys not yet filled are sent as empty strings; uid and batteryLevel are always empty. It
	 * is reached only from onReceive, which checks the callback first.
	 */
	private void YJEMVReturnDeviceInfo(byte[] bData) {
		int i = 0, nDataLen = 0, nCursor = 0;
		String terminalId = "";
		String psamNo = "";
		String uid = "";
		String batteryLevel = "";
		String batteryPercentage = "";
		String SN = "";

		nDataLen = bData.length;

		Map<String, String> param = new HashMap<String, String>();

		// Any non-zero status skips to the end and reports every field empty.
		if (bData[1] == 0x00 && bData.length >= 2) {
			int nSnLen = (int) bData[2];
			// The checks here use >=, so a frame that ends exactly at the end of the serial number
			// counts as too short.
			if (nSnLen + 3 >= nDataLen) {
				param.put("terminalId", terminalId);
				param.put("psamNo", psamNo);
				param.put("uid", uid);
				param.put("batteryLevel", batteryLevel);
				param.put("batteryPercentage", batteryPercentage);
				param.put("devsn", SN);
				mCallBackData.JHLEMVReturnDeviceInfo(param);
				return;
			}

			// The serial number bytes start at index 3, right after the length byte at index 2.
			String SN1 = "";
			for (i = 0; i < nSnLen; i++) {
				SN1 += String.format("", bData[nCursor + 3 + i]);
			}

			SN = toStringHex(SN1);
			param.put("devsn", SN);

			nCursor = nSnLen + 3;
			int FieldlLen = (int) bData[nCursor];
			int FieldlOffset = nCursor + 1;
			// The first field after the serial number is decoded into tmp and then unused.
			if (FieldlLen + FieldlOffset >= nDataLen) {
				param.put("terminalId", terminalId);
				param.put("psamNo", psamNo);
				param.put("uid", uid);
				param.put("batteryLevel", batteryLevel);
				param.put("batteryPercentage", batteryPercentage);
				mCallBackData.JHLEMVReturnDeviceInfo(param);
				return;
			}
			String tmp = "";
			for (i = 0; i < FieldlLen; i++) {
				tmp += String.format("", bData[FieldlOffset + i]);
			}

			tmp = toStringHex(tmp);
			nCursor = FieldlOffset + FieldlLen;
			// Everything after the first field is parsed only when at least two more bytes remain;
			// otherwise only the serial number is filled.
			if (nCursor + 2 <= nDataLen) {// 长度验证

				int FieldlLen2 = (int) bData[nCursor];
				int FieldlOffset2 = nCursor + 1;
				if (FieldlLen2 + FieldlOffset2 >= nDataLen) {
					param.put("terminalId", terminalId);
					param.put("psamNo", psamNo);
					param.put("uid", uid);
					param.put("batteryLevel", batteryLevel);
					param.put("batteryPercentage", batteryPercentage);
					mCallBackData.JHLEMVReturnDeviceInfo(param);
					return;
				}
				String tmp2 = "";
				for (i = 0; i < FieldlLen2; i++) {
					tmp2 += String.format("", bData[FieldlOffset2 + i]);
				}

				tmp2 = toStringHex(tmp2);
				// =========================================================================
				nCursor = FieldlOffset2 + FieldlLen2;
				// The third length byte is checked here, then read again under a second check,
				// which also moves the cursor onto its data.
				int FieldlLen3 = (int) bData[nCursor];
				if (nCursor + FieldlLen3 >= nDataLen) {
					param.put("terminalId", terminalId);
					param.put("psamNo", psamNo);
					param.put("uid", uid);
					param.put("batteryLevel", batteryLevel);
					param.put("batteryPercentage", batteryPercentage);
					mCallBackData.JHLEMVReturnDeviceInfo(param);
					return;
				}

				// The third field is decoded into tmp3 and then unused.
				if (nCursor + 2 <= nDataLen) {
					FieldlLen3 = (int) bData[nCursor];
					nCursor++;

					if (nCursor + FieldlLen3 >= nDataLen) {
						param.put("terminalId", terminalId);
						param.put("psamNo", psamNo);
						param.put("uid", uid);
						param.put("batteryLevel", batteryLevel);
						param.put("batteryPercentage", batteryPercentage);
						mCallBackData.JHLEMVReturnDeviceInfo(param);
						return;
					}
					String tmp3 = "";
					for (i = 0; i < FieldlLen3; i++) {
						tmp3 += String.format("", bData[nCursor + i]);
					}

					tmp3 = toStringHex(tmp3);
				}

				nCursor += FieldlLen3;
				// 电量
				int FieldlLen4 = (int) bData[nCursor];
				// nOffset points at the terminal ID length byte that follows the battery bytes.
				int nOffset = nCursor + FieldlLen4 + 1;

				if (nOffset >= nDataLen) {
					param.put("terminalId", terminalId);
					param.put("psamNo", psamNo);
					param.put("uid", uid);
					param.put("batteryLevel", batteryLevel);
					param.put("batteryPercentage", batteryPercentage);
					mCallBackData.JHLEMVReturnDeviceInfo(param);
					return;
				}

				// Starting with "0" gives parseInt at least one digit when the battery field is
				// empty.
				String tmp4 = "0";
				for (i = 0; i < FieldlLen4; i++) {
					tmp4 += String.format("", bData[nCursor + 1 + i]);
				}

				batteryPercentage = String.format("",
						Integer.parseInt(tmp4.toString(), 16));
				param.put("batteryPercentage", batteryPercentage);

				// The terminal ID field follows the battery. A field longer than 20 bytes leaves
				// terminalId empty, though the cursor still moves past it.
				int FieldlLen5 = (int) bData[nOffset];
				nCursor = nOffset + 1;
				nOffset = nCursor + FieldlLen5;
				if (nOffset >= nDataLen) {
					param.put("terminalId", terminalId);
					param.put("psamNo", psamNo);
					param.put("uid", uid);
					param.put("batteryLevel", batteryLevel);
					mCallBackData.JHLEMVReturnDeviceInfo(param);
					return;
				}

				if (FieldlLen5 <= 20) {
					String tmp5 = "";
					for (i = 0; i < FieldlLen5; i++) {
						tmp5 += String.format("", bData[nCursor + i]);
					}

					terminalId = toStringHex(tmp5);
				}
				param.put("terminalId", terminalId);

				int FieldlLen6 = (int) bData[nOffset];
				nOffset++;
				// The PSAM number may end exactly at the frame end, because this check uses <=
				// where the earlier ones use >=.
				if (nOffset + FieldlLen6 <= nDataLen) {
					String tmp6 = "";
					for (i = 0; i < FieldlLen6; i++) {
						tmp6 += String.format("", bData[nOffset + i]);
					}
					psamNo = toStringHex(tmp6);
				}
				param.put("psamNo", psamNo);
			}

			param.put("uid", uid);
			param.put("batteryLevel", batteryLevel);
			mCallBackData.JHLEMVReturnDeviceInfo(param);
			return;
		}

		// Reached only when the status byte is not zero.
		param.put("terminalId", terminalId);
		param.put("psamNo", psamNo);
		param.put("uid", uid);
		param.put("batteryLevel", batteryLevel);
		param.put("devsn", SN);
		mCallBackData.JHLEMVReturnDeviceInfo(param);

	}

	/**
	 * Same pair decoding as hexStringToByte, but the bytes are returned as a String in the
	 * platform default charset: "4142" gives "AB". Non-uppercase digits give indexOf -1.
	 */
	public static String hexStr2Str(String hexStr) {
		String str = "0123456789ABCDEF";
		char[] hexs = hexStr.toCharArray();
		byte[] bytes = new byte[hexStr.length() / 2];
		int n;
		for (int i = 0; i < bytes.length; i++) {
			n = str.indexOf(hexs[2 * i]) * 16;
			n += str.indexOf(hexs[2 * i + 1]);
			bytes[i] = (byte) (n & 0xff);
		}
		return new String(bytes);
	}

	/**
	 * Handles the non-swipe replies routed by onReceive. The only callbacks it makes come from a
	 * 0xA0 frame with a second byte of 0x03, which reports waiting for card, and from the
	 * card-number replies to 0x12 and 0x18.
	 */
	private void DisCmdData(byte[] Cmd) {
		String respData = "";
		// 0xA0 is out of range for a byte case label, so this frame is tested before the switch.
		if (Cmd[0] == (byte) 0xA0) {
			if (Cmd[1] == 0x03) {
				if (mCallBackData != null) {
					mCallBackData.onJHLEMVWaitingForCard();
				}
			}
		} else {
			switch (Cmd[0]) {
			case BRUSHDATA: // 卡号
			case ICBRUSH:
				if (Cmd[1] == 0x00) {
					int len = Cmd[2];
					// The card-number length byte is at index 2, and the digits follow from index
					// 3. A frame too short for that length is dropped without a callback, while a
					// non-zero status reports a bad swipe.
					if (Cmd.length >= len + 3) {
						for (int i = 0; i < len; i++) {
							respData += String.format("", Cmd[3 + i]);

						}
						// hexStr2Str turns the accumulated text into the card number passed to
						// onJHLCardNumber.
						respData = hexStr2Str(respData);

						if (mCallBackData != null) {
							mCallBackData.onJHLCardNumber(respData);
						}

					}
				} else {
					if (mCallBackData != null) {
						mCallBackData.onJHLEMVError(JHLEMVErrorType_BadSwipe, "");
					}
				}
				break;
			case IC_OPEN:
			case IC_WRITEAPDU:
				if (Cmd[1] == 0x00) {
					int len = Cmd[2];
					for (int i = 2; i < len + 3; i++) {
						respData += String.format("", Cmd[i]);

					}
				}
				break;

			case GAINPARAMETER:// 获取参数数据
				if (Cmd[1] == 0x00) {
					for (int i = 0; i < Cmd[1]; i++) {
						respData += String.format("", Cmd[2 + i]);

					}
				}
				break;
			case GETTERNO: // 获取终端号
				if (Cmd[1] == 0x00) {
					for (int i = 0; i < 23; i++) {
						respData += String.format("", Cmd[i + 2]);

					}
					respData = toStringHex(respData);
				}
				break;
			case Battery: // 电池电量
				if (Cmd[1] == 0x00) {
					StringBuilder sb1 = new StringBuilder();
					for (int i = 0; i < 1; i++) {
						sb1.append(String.format("", Cmd[2]));

					}

					String.valueOf(Integer.parseInt(sb1.toString(), 16));
				}

				break;
			case GETMAC: {
				StringBuilder sb = new StringBuilder();
				if (Cmd[1] == 0x00) {
					for (int i = 2; i < 10; i++) {
						sb.append(String.format("", Cmd[i]));

					}

				}
				sb.setLength(0);
				break;
			}
			case ProofIcParm:// 发送IC卡解包
				if (Cmd[1] == 0x00) {
					for (int i = 2; i < Cmd.length; i++) {
						respData += String.format("", Cmd[i]);

					}
				}
				return;

			case SETTERNO:// 写终端号 0x42
			case MAINKEY: // 写主密钥
			case SETAIDPAMR: // 写AID 参数
			case SETPUBKEYPARM: // 写公钥参数
				return;
			default:
				return;
			}
		}
		return;
	}

	/**
	 * Receives each complete frame without its length prefix and dispatches it on its first byte
	 * while holding mWaitLock. With no callback registered, frames are only logged.
	 */
	public synchronized void onReceive(byte[] Cmd) {
		if (PrintLog) {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < Cmd.length; i++) {
				sb.append(String.format("", Cmd[i]));

			}
			Log.e("onReceive Bluetooth", sb.toString());
		}
		synchronized (mWaitLock) {
			if (mCallBackData != null) {
				switch (Cmd[0]) {
				// The cast turns 0xA0 into -96 so it can match the signed first byte.
				case (byte) SWIPREAD:
				case GETMAC:
				case Battery:
				case GAINPARAMETER:
				case ICBRUSH:
				case PASSWORD_INPUT_FLAG:
				case GETTERNO:
				case BRUSHDATA:
				case IC_GETSTATUS:
				case IC_OPEN:
				case IC_CLOSE:
				case IC_WRITEAPDU:
				case ProofIcParm:// 发送IC卡解析包 0x23
				case CHECK_IC: // 检测IC卡
					DisCmdData(Cmd);
					break;
				case GETSNVERSION:
					YJEMVReturnDeviceInfo(Cmd);
					break;

				case GETTRACKDATA_CMD: {// 刷卡
					// Status codes such as 0xE1 are above 127, so they are compared against the
					// masked value. Zero goes to the parser. 0xE1 and 0xE5 report a cancel, and
					// 0x4C reports low battery. 0x46, 0xE2, 0xE3, 0xE4 and 0xE6 are passed to
					// onJHLEMVError. Other codes are dropped.
					int nErrCode = (Cmd[1] & 0xFF);
					if (Cmd[1] == 0x00) {
						DisBrushCmdData(Cmd);
					} else if (nErrCode == JHLEMVErrorType_SWIPE_POWER_OFF) {
						// A power-off status marks the link down before reporting
						// JHLEMVErrorType_SWIPE_POWER_OFF.
						bConnDevice = false;
						DisConnectBlueDevice();
						if (mCallBackData != null) {
							mCallBackData
									.onJHLEMVError(JHLEMVErrorType_SWIPE_POWER_OFF, "");
						}
					} else if (nErrCode == JHLEMVErrorType_SWIPE_CANCEL) {
						if (mCallBackData != null) {
							mCallBackData.onJHLEMVPOSCancel(true);
						}
					} else if (nErrCode == JHLEMVErrorType_SWIPE_TIMEOUT_STOP) {// 等待刷卡超时
						if (mCallBackData != null) {
							mCallBackData
									.onJHLEMVError(
											JHLEMVErrorType_SWIPE_TIMEOUT_STOP,
											"");
						}
					} else if (nErrCode == JHLEMVErrorType_SWIPE_IC_FAILD) {// 刷卡初始化失败
						if (mCallBackData != null) {
							mCallBackData
									.onJHLEMVError(
											JHLEMVErrorType_SWIPE_IC_FAILD,
											"");
						}
					} else if (nErrCode == JHLEMVErrorType_SWIPE_NOICPARM) {// 无IC卡参数
						if (mCallBackData != null) {
							mCallBackData
									.onJHLEMVError(
											JHLEMVErrorType_SWIPE_NOICPARM, "");
						}
					} else if (nErrCode == JHLEMVErrorType_SWIPE_SWIPE_STOP) {// 手动停止刷卡
						if (mCallBackData != null) {
							mCallBackData.onJHLEMVPOSCancel(true);
						}
					} else if (nErrCode == JHLEMVErrorType_SWIPE_IC_REMOVE) {// 手动拔卡
						if (mCallBackData != null) {
							mCallBackData.onJHLEMVError(
									JHLEMVErrorType_SWIPE_IC_REMOVE, "");
						}
					} else if (nErrCode == SWIPE_LOW_POWER) {// 终端电量过低
						if (mCallBackData != null) {
							mCallBackData
									.JHLEMVBatteryLow(JHLEMVBatteryStatus_Low);
						}
					}
					break;
				}

				default:

					break;
				}
			}
		}
	}

	/**
	 * Rebuilds frames from Bluetooth chunks. The first two bytes hold a big-endian length, and a
	 * frame is complete when mRxBytes reaches that length plus 2. Chunks 00 05 22 00 and FB 01 02
	 * 03 give nTotallen 5; after the second chunk 8 bytes are buffered, at least 7, so 6 bytes go
	 * to onReceive.
	 */
	@Override
	public void onDataReceived(BluetoothIBridgeDevice device, byte[] data, int length) {
		// A null or inconsistent chunk, or one that would overflow Readbuffer, throws away the
		// partial frame along with it.
		if (data == null || length <= 0 || length > data.length
				|| mRxBytes + length > Readbuffer.length) {
			mRxBytes = 0;
			nTotallen = 0;
			Arrays.fill(Readbuffer, (byte) 0);
			return;
		}
		System.arraycopy(data, 0, Readbuffer, mRxBytes, length);

		mRxBytes += length;
		// The length is read only once, as soon as the first two bytes are buffered.
		if (nTotallen == 0 && mRxBytes >= 2) {
			nTotallen = (Readbuffer[0] & 0xFF);
			nTotallen <<= 8;
			nTotallen |= (Readbuffer[1] & 0xFF);
		}
		// A declared length of zero looks the same as a length not yet known, so those bytes stay
		// buffered until more arrive or the buffer overflows and is reset.
		if (nTotallen == 0) {
			return;
		}
		if ((nTotallen + 2) <= mRxBytes) {
			// Everything after the prefix is passed on, including any bytes beyond the declared
			// length that arrived in the same chunk.
			byte[] byTemp = new byte[mRxBytes - 2];
			System.arraycopy(Readbuffer, 2, byTemp, 0, mRxBytes - 2);
			onReceive(byTemp);
			mRxBytes = 0;
			nTotallen = 0;
			Arrays.fill(Readbuffer, (byte) 0);
			// A complete reply stops the timeout timer that WriteCmdData started.
			if (mExchangeTimer != null) {
				mExchangeTimer.cancel();
				mExchangeTimer = null;
			}

		}

	}

	/**
	 * Disconnects every connected device in mDevices, unregisters both receivers, destroys the
	 * adapter and unbinds the service. mDevices and mBinder exist only after sharedJHLEMV.
	 */
	public void closeResource() {
		Iterator<BluetoothIBridgeDevice> iter = mDevices.iterator();
		while (iter.hasNext()) {
			BluetoothIBridgeDevice device = iter.next();
			if (device != null && device.isConnected()) {
				if (mAdapter != null) {
					mAdapter.send(device, new byte[] {}, 4);
					mAdapter.disconnectDevice(device);
				}
			}
		}
		if (mAdapter != null) {
			mAdapter.unregisterDataReceiver(this);
			mAdapter.unregisterEventReceiver(this);
		}
		mAdapter.destroy();
		mBinder.doUnbindService();
		mBinder.unregisterBluetoothAdapterListener(serviceListener);

	}

	/**
	 * XORs every byte of instr; the loop bound is the array length, not inlen. For WriteCmdData
	 * the result is the same, because the last byte is still 0 when the checksum is computed.
	 */
	private static byte LrcCompute(byte[] instr, int inlen) {
		byte data = 0;
		for (int i = 0; i < instr.length; i++) {
			data ^= instr[i];
		}
		return data;
	}

	/**
	 * mExchangeTimer times the reply to the last command sent, and WAIT_TIMEOUT holds its delay in
	 * milliseconds. WAIT_SCANTIMEO is the scan duration set by the scan methods; mExTimer,
	 * declared at the end of the class, runs it.
	 */
	private static Timer mExchangeTimer = null;
	private static int WAIT_TIMEOUT = 3000, WAIT_SCANTIMEO = 10000;

	/**
	 * Frames a payload as length high, length low, payload, then the XOR byte, where the length
	 * counts the payload plus the XOR byte. For payload {0x40} the frame is 00 02 40 42, since
	 * 0x00 ^ 0x02 ^ 0x40 = 0x42. It returns -1 when not connected and 0 once the device reports
	 * connected.
	 */
	public static synchronized int WriteCmdData(byte[] byInData) {
		int nOutLen = byInData.length;
		byte[] byOutData = new byte[nOutLen + 3];
		System.arraycopy(byInData, 0, byOutData, 2, byInData.length);
		// With /256 and %256 a length above 65535 wraps.
		byOutData[0] = (byte) ((nOutLen + 1) / 256);
		byOutData[1] = (byte) ((nOutLen + 1) % 256);
		// This check also keeps connectDevice from being dereferenced below before any connection
		// has succeeded.
		if (!bConnDevice) {
			return -1;
		}
		byOutData[byOutData.length - 1] = LrcCompute(byOutData,
				byOutData.length - 1);
		if (PrintLog) {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < byOutData.length; i++) {
				sb.append(String.format("", byOutData[i]));

			}
			Log.e("WriteCmdData", sb.toString());
		}

		// Cancels the previous timer and clears the receive buffer, so a late reply to an earlier
		// command is not joined to the next one.
		if (mExchangeTimer != null) {
			mExchangeTimer.cancel();
			mExchangeTimer = null;
		}
		mRxBytes = 0;
		nTotallen = 0;
		Arrays.fill(Readbuffer, (byte) 0);
		WAIT_TIMEOUT = 3000;
		if (connectDevice.isConnected()) {
			if (mAdapter != null) {
				mAdapter.send(connectDevice, byOutData, byOutData.length);

				// A card-read command (0x22) waits 60000 ms, 0x40 waits 3000 ms and anything else
				// 4000 ms. For an empty payload, index 2 is the XOR byte, 0x00 ^ 0x01 = 0x01, so
				// the 4000 ms branch applies.
				if (byOutData.length > 0 && byOutData[2] == 0x22) {
					WAIT_TIMEOUT = WAIT_TIMEOUT * 20;
				} else if (byOutData.length > 0 && byOutData[2] == 0x40) {
					WAIT_TIMEOUT = 3000;
				} else {
					WAIT_TIMEOUT = 4000;
				}

				// 启动超时定时器
				mExchangeTimer = new Timer(true);
				// A daemon timer. When it fires, its task only cancels and clears itself; a reply
				// arriving first cancels it in onDataReceived.
				mExchangeTimer.schedule(new TimerTask() {
					@Override
					public void run() {
						if (mExchangeTimer != null) {
							mExchangeTimer.cancel();
							mExchangeTimer = null;
						}
					}

				}, WAIT_TIMEOUT);
			}
			return 0;
		}
		return -1;
	}

	/**
	 * Sends the same 0x40 request as GetDeviceInfo and differs only in clearing bGetDeviceInfo.
	 * The reply goes to YJEMVReturnDeviceInfo.
	 */
	public synchronized int GetSnVersion() {
		int i = -1;
		bGetDeviceInfo = false;
		byte[] Cmd = { 0x40 };
		i = WriteCmdData(Cmd);
		return i;

	}

	/**
	 * Sets bGetDeviceInfo and sends 0x40; the reply is parsed by YJEMVReturnDeviceInfo.
	 */
	public synchronized int GetDeviceInfo() {
		int i = -1;
		bGetDeviceInfo = true;
		byte[] Cmd = { 0x40 };
		i = WriteCmdData(Cmd);
		return i;

	}

	/**
	 * Sends an empty payload, so the frame holds only the length and the XOR byte. TrackParameter,
	 * PINParameter and MACParameter send the same frame.
	 */
	public synchronized int GainParameter() {
		synchronized (mWaitLock) {
			byte[] Respond = {};
			return WriteCmdData(Respond);
		}
	}

	public synchronized int TrackParameter() {
		synchronized (mWaitLock) {
			byte[] Respond = {};
			return WriteCmdData(Respond);
		}
	}

	public synchronized int PINParameter() {
		synchronized (mWaitLock) {
			byte[] Respond = {};
			return WriteCmdData(Respond);
		}
	}

	public synchronized int MACParameter() {
		synchronized (mWaitLock) {
			byte[] Respond = {};
			return WriteCmdData(Respond);
		}
	}

	/**
	 * Builds the 24-byte 0x22 card-read command with amount and PIN entry enabled. Bytes 0 to 7
	 * hold the code, flags and encryption modes, bytes 8 to 19 the formatted amount, bytes 20 to
	 * 22 a date decoded from hex text, and byte 23 the timeout in seconds. The reply goes to
	 * DisBrushCmdData through onReceive.
	 */
	public synchronized int MagnAmountPasswordCard(long timeoutMs, long amount) {
		byte[] Respond = new byte[24];
		byte CardSnLen = 0x01;
		byte TotalAmountLen = 0x01;
		track2DataLen = 0;
		track3DataLen = 0;

		Respond[0] = (byte) 0x22; // 获取磁道命令码
		Respond[1] = 0x01; // Field1 01(有金额)、00(无金额)
		Respond[2] = 0x01; // Field2 密码标志，00 不可以输入密码;01 可输入密码
		Respond[3] = 0x01; // Field3

		Respond[4] = (byte) TRACK_ENCRY_MODEM; // Field4 磁道加密标志
		Respond[5] = (byte) PASSWORD_ENCRY_MODEM; // Field5 密码加密标志
		Respond[6] = CardSnLen; // Field6
		Respond[7] = TotalAmountLen; // Field7

		Formatter fmt2 = new Formatter();
		fmt2.format("", amount);
		// arraycopy needs the formatted amount to supply at least 12 bytes; any bytes beyond 12
		// are ignored.
		System.arraycopy(fmt2.toString().getBytes(), 0, Respond, 8, 12);

		Date date = new Date();
		SimpleDateFormat txdatef = new SimpleDateFormat("");
		String datef = txdatef.format(date);

		// The formatted date must be at least six hex characters, so that hexStringToByte yields
		// the 3 copied bytes.
		System.arraycopy(hexStringToByte(datef), 0, Respond, 20, 3);

		long nFaile = 0;
		// Timeouts from 20000 to 60000 ms are kept and any other value becomes 60000: 30000 sends
		// 30 seconds, and 5000 sends 60.
		if (timeoutMs >= 20000 && timeoutMs <= 60000) {
			nFaile = timeoutMs;
		} else {
			nFaile = 60000;
		}
		long nTemp = nFaile / 1000;
		Respond[23] = (byte) nTemp;

		if (PrintLog) {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < Respond.length; i++) {
				sb.append(String.format("", Respond[i]));

			}
			Log.e("MagnAmountPasswordCard", sb.toString());
		}
		return WriteCmdData(Respond);

	}

	/**
	 * Same layout as MagnAmountPasswordCard, except that byte 2 is 0, disabling PIN entry.
	 */
	public synchronized int MagnAmountNoPasswordCard(long timeoutMs, long amount) {
		byte[] Respond = new byte[24];
		byte CardSnLen = 0x01;
		byte TotalAmountLen = 0x01;
		track2DataLen = 0;
		track3DataLen = 0;

		Respond[0] = (byte) 0x22; // 获取磁道命令码
		Respond[1] = 0x01; // Field1 01(有金额)、00(无金额)
		Respond[2] = 0x00; // Field2 密码标志，00 不可以输入密码;01 可输入密码
		Respond[3] = 0x01; // Field3

		Respond[4] = (byte) TRACK_ENCRY_MODEM; // Field4 磁道加密标志
		Respond[5] = (byte) PASSWORD_ENCRY_MODEM; // Field5 密码加密标志
		Respond[6] = CardSnLen; // Field6
		Respond[7] = TotalAmountLen; // Field7
		Formatter fmt2 = new Formatter();
		fmt2.format("", amount);
		System.arraycopy(fmt2.toString().getBytes(), 0, Respond, 8, 12);

		Date date = new Date();
		SimpleDateFormat txdatef = new SimpleDateFormat("");
		String datef = txdatef.format(date);
		System.arraycopy(hexStringToByte(datef), 0, Respond, 20, 3);

		long nFaile = 0;
		if (timeoutMs >= 20000 && timeoutMs <= 60000) {
			nFaile = timeoutMs;
		} else {
			nFaile = 60000;
		}
		long nTemp = nFaile / 1000;
		Respond[23] = (byte) nTemp;

		if (PrintLog) {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < Respond.length; i++) {
				sb.append(String.format("", Respond[i]));

			}
			Log.e("MagnAmountNoPasswordCard", sb.toString());
		}
		return WriteCmdData(Respond);

	}

	/**
	 * Byte 1 is 0, meaning no amount, but the formatted amount is still copied into bytes 8 to 19,
	 * and PIN entry is enabled.
	 */
	public synchronized int MagnNoAmountPasswordCard(long timeoutMs, long amount) {
		byte[] Respond = new byte[24];
		byte CardSnLen = 0x01;
		byte TotalAmountLen = 0x01;
		track2DataLen = 0;
		track3DataLen = 0;

		Respond[0] = (byte) 0x22; // 获取磁道命令码
		Respond[1] = 0x00; // Field1 01(有金额)、00(无金额)
		Respond[2] = 0x01; // Field2 密码标志，00 不可以输入密码;01 可输入密码
		Respond[3] = 0x01; // Field3

		Respond[4] = (byte) TRACK_ENCRY_MODEM; // Field4 磁道加密标志
		Respond[5] = (byte) PASSWORD_ENCRY_MODEM; // Field5 密码加密标志
		Respond[6] = CardSnLen; // Field6
		Respond[7] = TotalAmountLen; // Field7
		Formatter fmt2 = new Formatter();
		fmt2.format("", amount);
		System.arraycopy(fmt2.toString().getBytes(), 0, Respond, 8, 12);

		Date date = new Date();
		SimpleDateFormat txdatef = new SimpleDateFormat("");
		String datef = txdatef.format(date);
		System.arraycopy(hexStringToByte(datef), 0, Respond, 20, 3);

		long nFaile = 0;
		if (timeoutMs >= 20000 && timeoutMs <= 60000) {
			nFaile = timeoutMs;
		} else {
			nFaile = 60000;
		}
		long nTemp = nFaile / 1000;
		Respond[23] = (byte) nTemp;

		if (PrintLog) {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < Respond.length; i++) {
				sb.append(String.format("", Respond[i]));

			}
			Log.e("MagnNoAmountPasswordCard", sb.toString());
		}
		return WriteCmdData(Respond);

	}

	/**
	 * Both flags are 0: no amount and no PIN entry.
	 */
	public synchronized int MagnNoAmountNoPasswordCard(long timeoutMs,
			long amount) {
		byte[] Respond = new byte[24];
		byte CardSnLen = 0x01;
		byte TotalAmountLen = 0x01;
		track2DataLen = 0;
		track3DataLen = 0;

		Respond[0] = (byte) 0x22; // 获取磁道命令码
		Respond[1] = 0x00; // Field1 01(有金额)、00(无金额)
		Respond[2] = 0x00; // Field2 密码标志，00 不可以输入密码;01 可输入密码
		Respond[3] = 0x01; // Field3

		Respond[4] = (byte) TRACK_ENCRY_MODEM; // Field4 磁道加密标志
		Respond[5] = (byte) PASSWORD_ENCRY_MODEM; // Field5 密码加密标志
		Respond[6] = CardSnLen; // Field6
		Respond[7] = TotalAmountLen; // Field7

		Formatter fmt2 = new Formatter();
		fmt2.format("", amount);
		System.arraycopy(fmt2.toString().getBytes(), 0, Respond, 8, 12);

		Date date = new Date();
		SimpleDateFormat txdatef = new SimpleDateFormat("");
		String datef = txdatef.format(date);
		System.arraycopy(hexStringToByte(datef), 0, Respond, 20, 3);

		long nFaile = 0;
		if (timeoutMs >= 20000 && timeoutMs <= 60000) {
			nFaile = timeoutMs;
		} else {
			nFaile = 60000;
		}
		long nTemp = nFaile / 1000;
		Respond[23] = (byte) nTemp;

		if (PrintLog) {
			StringBuilder sb = new StringBuilder();
			// Only the first 16 of the 24 bytes are logged here.
			for (int i = 0; i < 16; i++) {
				sb.append(String.format("", Respond[i]));

			}
			Log.e("MagnNoAmountNoPasswordCard", sb.toString());
		}
		return WriteCmdData(Respond);

	}

	/**
	 * Modes 1 to 4 pick amount with PIN, amount without PIN, no amount with PIN and no amount
	 * without PIN. Any other mode sends nothing and returns 0, which looks like success.
	 */
	public synchronized int MagnCard(long timeoutMs, long amount,
			int transactionMode) {
		if (transactionMode == 1) {
			return MagnAmountPasswordCard(timeoutMs, amount);
		} else if (transactionMode == 2) {
			return MagnAmountNoPasswordCard(timeoutMs, amount);
		} else if (transactionMode == 3) {
			return MagnNoAmountPasswordCard(timeoutMs, amount);
		} else if (transactionMode == 4) {
			return MagnNoAmountNoPasswordCard(timeoutMs, amount);
		}
		return 0;
	}

	/**
	 * Sends the one-byte 0x99 payload; cancelWaitForCard and cancelPinInput both end here.
	 */
	public synchronized int MagnCancel() {

		byte[] lpRespond = { (byte) 0x99 };
		return WriteCmdData(lpRespond);

	}

	/********************************************************/
	public static synchronized int InputPassword(String dataStr, int nLen) {
		// Builds the 10-byte 0x19 PIN command: 0x19, 0x08, the digit count nLen, the digits packed
		// two per byte, then 0xFF padding. "123456" with nLen 6 gives 19 08 06 12 34 56 FF FF FF
		// FF. At most 7 packed bytes fit after the count.
		synchronized (mWaitLock) {

			int i = 0;
			String szDataStr = dataStr;
			byte[] Cmd = new byte[10];
			byte[] Temp = new byte[8];
			byte[] Pwd = new byte[8];
			int ntempLen = nLen;

			Cmd[0] = 0x19;
			Cmd[1] = 0x08;

			// For an odd digit count, ntempLen is rounded up, so one more packed byte is copied;
			// szPin must hold that many bytes.
			if (ntempLen % 2 != 0) {
				szDataStr += "";
				ntempLen++;
			}

			Arrays.fill(Temp, (byte) 0xFF);
			Arrays.fill(Pwd, (byte) 0xFF);

			byte[] szPin = hexStr2Bytes(szDataStr);

			// The count byte holds the original nLen, not the rounded length.
			Pwd[0] = (byte) nLen;
			System.arraycopy(szPin, 0, Pwd, 1, (ntempLen / 2));

			System.arraycopy(Pwd, 0, Cmd, 2, Pwd.length);

			if (PrintLog) {
				StringBuilder sb = new StringBuilder();
				for (i = 0; i < Cmd.length; i++) {
					sb.append(String.format("", Cmd[i]));

				}
				Log.e("InputPassword", sb.toString());
			}

			return WriteCmdData(Cmd);
		}
	}

	/********************************************************/
	public synchronized int WriteMainKey(byte[] key) {
		// Payload layout: 0x34, key type 0x01, the key length, the key, a flag byte of 0x81 when
		// PASSWORD_ENCRY_MODEM is 3 and 0x01 otherwise, then MAINKEY_ENCRY_MODEM. A 16-byte key
		// gives a 21-byte payload; a key longer than 127 bytes wraps the length byte.
		synchronized (mWaitLock) {

			int i = -1;
			int nKeyLen = key.length;
			byte[] Cmd = new byte[nKeyLen + 4 + 1];
			Cmd[0] = (byte) MAINKEY;
			Cmd[1] = 0x01; // 密钥类型
			Cmd[2] = (byte) nKeyLen; // KEY 长度
			System.arraycopy(key, 0, Cmd, 3, nKeyLen);
			if (PASSWORD_ENCRY_MODEM == 0x03)
				Cmd[3 + nKeyLen] = (byte) 0x81;
			else
				Cmd[3 + nKeyLen] = (byte) 0x01;

			Cmd[3 + nKeyLen + 1] = (byte) MAINKEY_ENCRY_MODEM;

			i = WriteCmdData(Cmd);
			return i;
		}
	}

	/**
	 * Payload is 0x38, the key bytes with no length byte, then WORK_ENCRY_MODEM as chosen by
	 * SetEncryMode.
	 */
	public synchronized int WriteWorkKey(byte[] workkey) {
		synchronized (mWaitLock) {

			int i = -1;
			int nLen = workkey.length;
			int nCmdLen = nLen;
			byte[] Cmd = new byte[nCmdLen + 1 + 1];
			Cmd[0] = (byte) WORKEY;
			System.arraycopy(workkey, 0, Cmd, 1, nLen);
			Cmd[1 + nLen] = (byte) WORK_ENCRY_MODEM;
			i = WriteCmdData(Cmd);
			return i;
		}
	}

	/**
	 * Payload is 0x37, MAC key ID 4, a two-byte big-endian data length, the data, TRACK_MAC_DATA
	 * and MAC_3DES_DATA. Eight data bytes give a 14-byte payload with length bytes 00 08.
	 */
	public synchronized int GetMac(byte[] data) {
		synchronized (mWaitLock) {
			int Len = data.length;
			byte[] Cmd = new byte[Len + 1 + 1 + 2 + 2];

			Cmd[0] = (byte) GETMAC;
			Cmd[1] = MAC_KEY_ID;
			Cmd[2] = (byte) (Len / 256);
			Cmd[3] = (byte) (Len % 256);
			System.arraycopy(data, 0, Cmd, 4, Len);
			Cmd[4 + Len] = (byte) TRACK_MAC_DATA;
			Cmd[4 + Len + 1] = (byte) MAC_3DES_DATA;

			return WriteCmdData(Cmd);
		}
	}

	// 写终端号 0x42
	public synchronized int WriteTernumber(byte[] workkey) {
		// Always copies exactly 23 bytes after the 0x42 code: a shorter array makes arraycopy
		// throw, and any extra bytes are ignored.
		synchronized (mWaitLock) {

			int i = -1;

			int nCmdLen = 24;
			byte[] Cmd = new byte[nCmdLen];
			Cmd[0] = (byte) SETTERNO;
			System.arraycopy(workkey, 0, Cmd, 1, nCmdLen - 1);
			i = WriteCmdData(Cmd);
			return i;
		}
	}

	// 读终端号 0x41
	public synchronized int ReadTernumber() {
		// DisCmdData reads a reply to 0x41 as 23 bytes starting at index 2.
		synchronized (mWaitLock) {

			int i = -1;

			int nCmdLen = 1;
			byte[] Cmd = new byte[nCmdLen];
			Cmd[0] = (byte) GETTERNO;
			i = WriteCmdData(Cmd);
			return i;
		}
	}

	/**
	 * Copies the first Len bytes of data after the 0x32 code; Len must not exceed data.length.
	 * WriteEmvAidParm does the same with 0x33.
	 */
	public synchronized int WriteEmvCapkParm(int Len, byte[] data) {
		synchronized (mWaitLock) {

			int i = -1;

			int nCmdLen = 1;
			byte[] Cmd = new byte[Len + nCmdLen];
			Cmd[0] = (byte) SETPUBKEYPARM;
			System.arraycopy(data, 0, Cmd, 1, Len);
			i = WriteCmdData(Cmd);
			return i;
		}
	}

	public synchronized int WriteEmvAidParm(int Len, byte[] data) {
		synchronized (mWaitLock) {

			int i = -1;

			int nCmdLen = 1;
			byte[] Cmd = new byte[Len + nCmdLen];
			Cmd[0] = (byte) SETAIDPAMR;
			System.arraycopy(data, 0, Cmd, 1, Len);
			i = WriteCmdData(Cmd);
			return i;
		}
	}

	/**
	 * Sends 0x3A followed by a zero byte, while ClearCapkParm sends 0x39 alone.
	 */
	public synchronized int ClearEmvAidParm() {
		synchronized (mWaitLock) {

			int i = -1;
			int nCmdLen = 2;
			byte[] Cmd = new byte[nCmdLen];
			Cmd[0] = (byte) CLEARAID;
			i = WriteCmdData(Cmd);
			return i;
		}
	}

	public synchronized int ClearCapkParm() {
		synchronized (mWaitLock) {

			int i = -1;
			int nCmdLen = 1;
			byte[] Cmd = new byte[nCmdLen];
			Cmd[0] = (byte) ClEARPUBKEY;
			i = WriteCmdData(Cmd);
			return i;
		}
	}

	/**
	 * Walks the first cardloadLen bytes as TLV text. It keeps tags 89, 91, 71 and 72 and sends
	 * them in a 0x23 command as a fixed prefix, 89, 91, 71, 72. Each value keeps its length byte:
	 * "910A" plus 20 value characters gives tlvEnd 24, and IssueCodeData becomes "0A" plus the
	 * value. A tag that is missing is sent as "00".
	 */
	public synchronized int ProofIcData(int cardloadLen, byte[] tlvdata) {
		synchronized (mWaitLock) {
			int FieldAITotalDataLen = cardloadLen;
			int nCmdLen = 0;
			byte[] Cmd;

			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < FieldAITotalDataLen; i++) {
				sb.append(String.format("", tlvdata[i]));

			}
			String TotalField = sb.toString(); // 全部55域数据

			// One leading zero byte is dropped before the walk.
			if (TotalField.substring(0, 2).equals("00")) {
				TotalField = TotalField.substring(2);
			}
			String TagValue = "";
			String DF71Data = "";
			String DF72Data = "";
			String IssueCodeData = "";
			String IssueCodeData_82 = "";
			// The walk stops when two or fewer characters remain, so a lone trailing byte is
			// ignored. A length running past the text makes substring throw.
			while (TotalField.length() > 2) {
				String Field55Data = TotalField.substring(0, 2)
						.toUpperCase();
				if (Field55Data.equals("")) {
					// 两字节标签
					TagValue = TotalField.substring(0, 4);

					String lenHex = TotalField.substring(4, 6);
					int MaCardLen = Integer.parseInt(lenHex.toString(), 16);

					int tlvEnd = 6 + MaCardLen * 2;
					TotalField = TotalField.substring(tlvEnd);

				} else if (Field55Data.equals("91")) {
					TagValue = TotalField.substring(0, 2);
					String lenHex = TotalField.substring(2, 4);

					int MaCardLen = Integer.parseInt(lenHex.toString(), 16);
					int tlvEnd = 2 + 2 + MaCardLen * 2;
					IssueCodeData = TotalField.substring(2, tlvEnd);

					TotalField = TotalField.substring(tlvEnd);
				} else if (Field55Data.equals("89")) {
					TagValue = TotalField.substring(0, 2);
					String lenHex = TotalField.substring(2, 4);
					int MaCardLen = Integer.parseInt(lenHex.toString(), 16);
					int tlvEnd = 2 + 2 + MaCardLen * 2;
					IssueCodeData_82 = TotalField.substring(2, tlvEnd);
					TotalField = TotalField.substring(tlvEnd);
				} else if (Field55Data.equals("71")) {
					TagValue = TotalField.substring(0, 2);
					String lenHex = TotalField.substring(2, 4);
					int MaCardLen = Integer.parseInt(lenHex.toString(), 16);
					int tlvEnd = 2 + 2 + MaCardLen * 2;
					DF71Data = TotalField.substring(2, tlvEnd);
					TotalField = TotalField.substring(tlvEnd);
				} else if (Field55Data.equals("72")) {
					TagValue = TotalField.substring(0, 2);
					String lenHex = TotalField.substring(2, 4);
					int MaCardLen = Integer.parseInt(lenHex.toString(), 16);
					int tlvEnd = 2 + 2 + MaCardLen * 2;
					DF72Data = TotalField.substring(2, tlvEnd);
					TotalField = TotalField.substring(tlvEnd);
				} else if (Field55Data.equals("95")
						|| Field55Data.equals("")
						|| Field55Data.equals("") || Field55Data.equals("")
						|| Field55Data.equals("82")) {
					// 单字节标签
					TagValue = TotalField.substring(0, 2);
					// For these tags the tag and the length each take one byte, and the whole TLV
					// is skipped.
					String lenHex = TotalField.substring(2, 4);
					int MaCardLen = Integer.parseInt(lenHex.toString(), 16);
					int tlvEnd = 2 + 2 + MaCardLen * 2;
					TotalField = TotalField.substring(tlvEnd);
				} else {
					// 两字节标签
					TagValue = TotalField.substring(0, 4);

					// Any other tag is skipped as a two-byte tag, then a length byte and the
					// value.
					String lenHex = TotalField.substring(4, 6);
					int MaCardLen = Integer.parseInt(lenHex.toString(), 16);

					int tlvEnd = 6 + MaCardLen * 2;
					TotalField = TotalField.substring(tlvEnd);
				}
			}
			if (IssueCodeData.length() == 0)
				IssueCodeData = "00";
			if (IssueCodeData_82.length() == 0)
				IssueCodeData_82 = "00";
			if (DF71Data.length() == 0)
				DF71Data = "00";
			if (DF72Data.length() == 0)
				DF72Data = "00";

			// With none of the four tags present, the text is "3030" followed by four "00" pairs:
			// 6 bytes, so the command is 23 30 30 00 00 00 00.
			byte[] cmd_temp = hexStr2Bytes("3030" + IssueCodeData_82
					+ IssueCodeData + DF71Data + DF72Data);
			nCmdLen = cmd_temp.length;
			Cmd = new byte[nCmdLen + 1];
			Cmd[0] = (byte) ProofIcParm;
			System.arraycopy(cmd_temp, 0, Cmd, 1, nCmdLen);

			return WriteCmdData(Cmd);
		}
	}

	public synchronized int ReadBattery() {
		synchronized (mWaitLock) {
			int i = -1;

			int nCmdLen = 1;
			byte[] Cmd = new byte[nCmdLen];
			Cmd[0] = (byte) Battery;
			i = WriteCmdData(Cmd);
			return i;
		}
	}

	public synchronized int IC_GetStatus() {
		synchronized (mWaitLock) {

			int i = -1;

			int nCmdLen = 1;
			byte[] Cmd = new byte[nCmdLen];
			Cmd[0] = (byte) IC_GETSTATUS;
			i = WriteCmdData(Cmd);
			return i;
		}
	}

	public synchronized int IC_Open() {
		synchronized (mWaitLock) {

			int i = -1;

			int nCmdLen = 1;
			byte[] Cmd = new byte[nCmdLen];
			Cmd[0] = (byte) IC_OPEN;
			i = WriteCmdData(Cmd);
			return i;
		}
	}

	// byte[] cmd 为发送给IC卡的APDU指令
	public synchronized int IC_WriteApdu(byte[] cmd) {
		// Payload is 0x16, a one-byte APDU length, then the APDU. An APDU longer than 255 bytes
		// wraps the length byte.
		synchronized (mWaitLock) {

			int i = -1; // 失败

			int nCmdLen = cmd.length;
			byte[] Cmd = new byte[nCmdLen + 2];
			Cmd[0] = (byte) IC_WRITEAPDU;
			Cmd[1] = (byte) nCmdLen;
			System.arraycopy(cmd, 0, Cmd, 2, cmd.length);
			i = WriteCmdData(Cmd);
			return i;
		}
	}

	public synchronized int IC_Close() {
		synchronized (mWaitLock) {

			int i = -1; // 失败

			int nCmdLen = 1;
			byte[] Cmd = new byte[nCmdLen];
			Cmd[0] = (byte) IC_CLOSE;
			i = WriteCmdData(Cmd);
			return i;
		}
	}

	/**
	 * Set by GetDeviceInfo and cleared by GetSnVersion and getDeviceInfo.
	 */
	private static boolean bGetDeviceInfo = false;

	/**
	 * Cleared by connectBT at the start of every connect attempt.
	 */
	private static boolean bIsEncry = false;

	/**
	 * Fills Len bytes with a % (mod - maxsize + 1) + maxsize, where a is drawn from [0, mod) by a
	 * new Random on each pass. With maxsize 0 and mod 0xFF, a runs from 0 to 254 and the modulus
	 * is 256, so every byte lies in 0..254. Each value is also printed.
	 */
	private synchronized void GetRanDom(int maxsize, int mod, int Len,
			byte[] Ramdon) {
		for (int i = 0; i < Len; i++) {
			int a = new Random().nextInt(mod);

			int b = a % (mod - maxsize + 1) + maxsize;

			Ramdon[i] = (byte) b;

			System.out.println(b);
		}
	}

	public synchronized int DeviceEncryData(byte[] szMac, long nMac) {
		synchronized (mWaitLock) {
			int RamdonSize = 16;// 固定长度

			byte[] Data = new byte[RamdonSize];
			GetRanDom(0, 0xFF, Data.length, Data);

			return 0;

		}
	}

	/**
	 * Converts the string's bytes in the platform default charset to uppercase hex pairs separated
	 * by spaces, with the trailing space trimmed: "AB" gives "41 42".
	 */
	public static String str2HexStr(String str) {
		char[] chars = "0123456789ABCDEF".toCharArray();
		StringBuilder sb = new StringBuilder("");
		byte[] bs = str.getBytes();
		int bit;
		for (int i = 0; i < bs.length; i++) {
			bit = (bs[i] & 0x0f0) >> 4;
			sb.append(chars[bit]);
			bit = bs[i] & 0x0f;
			sb.append(chars[bit]);
			sb.append(' ');
		}
		return sb.toString().trim();
	}

	public synchronized String getApiVersion() {
		synchronized (mWaitLock) {
			return "";
		}

	}

	public synchronized int getJHLEMVState() {
		synchronized (mWaitLock) {
			return YJEMVState_CommLinkUninitialized;
		}
	}

	public synchronized void lcdDisplay(String output) {
		synchronized (mWaitLock) {
		}
	}

	/**
	 * Same request as GetSnVersion, but the send result is discarded.
	 */
	public synchronized void getDeviceInfo() {
		synchronized (mWaitLock) {
			bGetDeviceInfo = false;
			byte[] Cmd = { 0x40 };

			WriteCmdData(Cmd);
		}
	}

	/**
	 * Sends 0x12 and reports waiting for card without checking the send result; the number arrives
	 * later through onJHLCardNumber.
	 */
	public synchronized void getCardNumber() {
		synchronized (mWaitLock) {

			byte[] Cmd = { 0x12 };

			WriteCmdData(Cmd);
			if (mCallBackData != null) {
				mCallBackData.onJHLEMVWaitingForCard();
			}

		}
	}

	public synchronized void startPOS(String merchantId, String terminalID,
			long amount, int emvMode) {
		// Builds a 63-byte 0x22 command. Bytes 0 to 23 follow MagnAmountNoPasswordCard, with a
		// formatted zero amount and a fixed 60-second timeout. Then come length-prefixed merchant
		// ID (16 bytes), terminal ID (6 bytes) and amount (12 bytes), then emvMode and a closing
		// 0x21.
		synchronized (mWaitLock) {
			byte[] Respond = new byte[63];
			byte CardSnLen = 0x01;
			byte TotalAmountLen = 0x01;

			Respond[0] = 0x22; // 获取磁道命令码
			Respond[1] = 0x01; // Field1 01(有金额)、00(无金额)
			Respond[2] = 0x00; // Field2 密码标志，00 不可以输入密码;01 可输入密码
			Respond[3] = 0x01; // Field3

			Respond[4] = (byte) TRACK_ENCRY_MODEM; // Field4 磁道加密标志
			Respond[5] = (byte) PASSWORD_ENCRY_MODEM; // Field5 密码加密标志
			Respond[6] = CardSnLen; // Field6
			Respond[7] = TotalAmountLen; // Field7

			Formatter fmt2 = new Formatter();
			fmt2.format("", (long) 0);
			System.arraycopy(fmt2.toString().getBytes(), 0, Respond, 8, 12);

			Date date = new Date();
			SimpleDateFormat txdatef = new SimpleDateFormat("");
			String datef = txdatef.format(date);

			System.arraycopy(hexStringToByte(datef), 0, Respond, 20, 3);

			Respond[23] = (byte) 60;

			// 商户号
			Respond[24] = (byte) 0x10;
			// merchantId must supply at least 16 bytes and terminalID at least 6, or arraycopy
			// throws; longer strings are cut to those sizes.
			System.arraycopy(merchantId.getBytes(), 0, Respond, 25, 0x10);

			// 终端号
			Respond[41] = (byte) 0x06;
			System.arraycopy(terminalID.getBytes(), 0, Respond, 42, 0x06);

			// 交易金额
			Respond[48] = (byte) 0x0C;
			Formatter fmt3 = new Formatter();
			fmt3.format("", amount);
			System.arraycopy(fmt3.toString().getBytes(), 0, Respond, 49, 12);

			// Because the first byte is 0x22, WriteCmdData waits 60000 ms, and the reply is parsed
			// by DisBrushCmdData.
			Respond[61] = (byte) emvMode;
			Respond[62] = 0x21;

			if (PrintLog) {
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < Respond.length; i++) {
					sb.append(String.format("", Respond[i]));

				}
				Log.e("startPOS", sb.toString());
			}
			WriteCmdData(Respond);
		}
	}

	public synchronized void sendPayResult(String scriptRequest,
			boolean isError) {
		synchronized (mWaitLock) {
		}
	}

	public synchronized void cancelWaitForCard() {
		synchronized (mWaitLock) {
			MagnCancel();
		}
	}

	public synchronized void cancelPinInput() {
		synchronized (mWaitLock) {
			MagnCancel();
		}
	}

	/**
	 * Returns false when there is no adapter, as well as when Bluetooth is off.
	 */
	public synchronized boolean buleToothIsEnable() {
		boolean delviceState = false;
		if (mAdapter != null) {
			delviceState = mAdapter.isEnabled();
		}
		return delviceState;
	}

	/**
	 * Reflects only bConnDevice, set by onDeviceConnected and cleared by disconnects, failures and
	 * power events.
	 */
	public synchronized boolean isBTConnected() {
		return bConnDevice;
	}

	/**
	 * List-mode scan. It resets the receive buffer, switches Bluetooth on if needed, ends any
	 * earlier scan timer and keeps only connected devices. After seconds * 1000 ms, for example 10
	 * seconds giving 10000 ms, the timer reports mDevices and stops discovery. The method returns
	 * 0 as soon as discovery starts.
	 */
	public int scanBTListDevice(int seconds) {

		String[] addressList = DEVICE_ADDRESS_FILETER;

		nSacnTypes = 0;
		mRxBytes = 0;
		nTotallen = 0;
		Arrays.fill(Readbuffer, (byte) 0);
		// If Bluetooth was off, the calling thread sleeps one second to give the adapter time to
		// come up.
		if (mAdapter != null && !mAdapter.isEnabled()) {
			mAdapter.setEnabled(true);
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		// Cancelling the earlier timer keeps an old scan from reporting into this one.
		if (mExTimer != null) {

			mExTimer.cancel();
			mExTimer.purge();
			mExTimer = null;
		}

		// Connected devices stay in the list, so they count toward the size checked when the timer
		// fires.
		clearDevices();
		FilterList.clear();
		if (addressList != null) {
			for (int i = 0; i < addressList.length; i++) {
				FilterList.add(addressList[i]);
			}
		}

		WAIT_SCANTIMEO = 1000 * seconds;

		mExTimer = new Timer(true);

		mExTimer.schedule(new TimerTask() {

			@Override
			public void run() {
				// Runs on the timer thread. The live mDevices list itself is handed to
				// onDeviceFoundList.
				if (nSacnTypes == 0) {// 扫描返回设备列表类型
					if (mCallBackData != null) {
						mCallBackData.onDeviceFoundList(mDevices);
					}
				}
				// The scan timeout is also reported when the list is empty, right after the empty
				// list has been delivered.
				if (mDevices.size() == 0) {
					if (mCallBackData != null) {
						mCallBackData.onJHLEMVBTScanTimeout();
					}
				}
				mAdapter.stopDiscovery();
				if (mExTimer != null) {
					mExTimer.cancel();
					mExTimer = null;
				}

			}

		}, WAIT_SCANTIMEO);

		// The mode is set again just before discovery starts, so onDeviceFound sees list mode.
		nSacnTypes = 0;
		if (mAdapter != null) {
			mAdapter.startDiscovery();
		}
		return 0;
	}

	/**
	 * Per-device scan. Devices are reported one by one from onDeviceFound, and the timer only
	 * reports a scan timeout when nothing was found, then stops discovery.
	 */
	public int scanBTDevice(int seconds) {

		String[] addressList = DEVICE_ADDRESS_FILETER;

		nSacnTypes = 1;
		mRxBytes = 0;
		nTotallen = 0;
		Arrays.fill(Readbuffer, (byte) 0);
		if (mAdapter != null && !mAdapter.isEnabled()) {
			mAdapter.setEnabled(true);
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		if (mExTimer != null) {

			mExTimer.cancel();
			mExTimer.purge();
			mExTimer = null;
		}

		clearDevices();
		FilterList.clear();
		if (addressList != null) {
			for (int i = 0; i < addressList.length; i++) {
				FilterList.add(addressList[i]);
			}
		}

		WAIT_SCANTIMEO = 1000 * seconds;

		mExTimer = new Timer(true);

		mExTimer.schedule(new TimerTask() {

			@Override
			public void run() {

				// Devices that were already connected and kept by clearDevices count as found, so
				// they prevent the timeout report.
				if (mDevices.size() == 0) {
					if (mCallBackData != null) {
						mCallBackData.onJHLEMVBTScanTimeout();
					}
				}
				mAdapter.stopDiscovery();
				if (mExTimer != null) {
					mExTimer.cancel();
					mExTimer = null;
				}

			}

		}, WAIT_SCANTIMEO);

		nSacnTypes = 1;
		if (mAdapter != null) {
			mAdapter.startDiscovery();
		}
		return 0;
	}

	/**
	 * Cancelling the timer also suppresses the list and timeout callbacks that the timer would
	 * have made.
	 */
	public int stopScanBT() {

		if (mAdapter != null) {
			mAdapter.stopDiscovery();
		}

		if (mExTimer != null) {
			mExTimer.cancel();
			mExTimer = null;
		}
		return 0;
	}

	/**
	 * If a link is already up, it reports onJHLEMVBTConnected again and returns 0. Without an
	 * adapter it returns -1. Otherwise it starts a classic connection to the given address and
	 * returns 0 at once; the outcome arrives in onDeviceConnected or onDeviceConnectFailed.
	 */
	public int connectBT(BluetoothDevice addressBT, int nIntdelay) {
		bIsEncry = false;
		if (bConnDevice) {
			if (mCallBackData != null) {
				mCallBackData.onJHLEMVBTConnected(connectDevice.mDevice);
			}
			return 0;
		}
		if (mAdapter == null) {
			return -1;
		}

		// A new bridge device is built from the address each time, so the one chosen here becomes
		// connectDevice before any connect event arrives.
		connectDevice = BluetoothIBridgeDevice.createBluetoothIBridgeDevice(
				addressBT.getAddress(),
				BluetoothIBridgeDevice.DEVICE_TYPE_CLASSIC);
		mAdapter.connectDevice(connectDevice);

		return 0;

	}

	/**
	 * Same steps as DisConnectBlueDevice: it does nothing unless connected, sends on
	 * connectDevice, disconnects and clears bConnDevice.
	 */
	public int disconnectBT() {

		if (!bConnDevice) {
			return 0;
		}

		if (mAdapter != null) {
			mAdapter.send(connectDevice, new byte[] {}, 5);
			mAdapter.disconnectDevice(connectDevice);
		}
		bConnDevice = false;
		return 0;
	}

	/**
	 * Scan timer, separate from the command timer mExchangeTimer; the scan methods replace it and
	 * stopScanBT cancels it.
	 */
	private static Timer mExTimer = null;

}
