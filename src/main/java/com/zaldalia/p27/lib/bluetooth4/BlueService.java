/*
 * Wraps a bound BLE device service for one app context and turns its broadcasts into DcBle
 * callbacks on a single DcBleListener. The constructor binds the service and registers one
 * receiver per broadcast action. A connection then runs as a chain: a connected state triggers
 * service discovery, discovery of the SPP service marks ISInitOk and enables notifications, and
 * notified bytes flow into handleData. WriteCharacteristic sends a request and blocks on revLock
 * until handleData assembles a complete "LK" frame, the timeout watchdog fires or an error
 * broadcast arrives. Scan, connection and init flags are plain fields shared by the caller's
 * thread and the receivers.
 */
package com.zaldalia.p27.lib.bluetooth4;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.Log;

import com.zaldalia.p27.lib.model.UUIDUtils;
import com.zaldalia.p27.lib.util.DCCharUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BlueService {
	private static final String TAG = "BlueService";
	/**
	 * Static, so the context passed to the most recent constructor is the one every instance
	 * registers with and unbinds from.
	 */
	public static Context mContext;
	/**
	 * Discovered devices keyed by address and shared by all instances; StartScan clears it and the
	 * discovery receiver uses it to report each address once per scan.
	 */
	public static Map<String, BluetoothDevice> bluetoothDeviceMap=new HashMap<String, BluetoothDevice>();
	public IDeviceCommand mService;
	public BluetoothDevice mDevice;
	public DeviceServiceConnection mConnection;
	public BTServiceProfile mServiceProfile;
	public BTCharacteristicProfile mCharacteristicProfile;
	public boolean mfScanning =false;
	public boolean mNotificationEnabled =false;   
	/**
	 * Set only once the SPP service has been found on the connected device, and cleared on
	 * disconnect of that device or onDestroy; it gates disconnect calls and the service lookup.
	 */
	public static boolean ISInitOk=false;
	public DeviceDiscoveredReceiver mDeviceDiscoveredReceiver;
	public ScanStopReceiver mScanStopReceiver;
	public LocalServicesDiscoveredReceiver mServicesDiscoveredReceiver;
	public LocalConnectionStateReceiver mConnectionStateReceiver;
	public RSSIReceiver mRSSIReceiver;
	public CharacteristicChangedReceiver mCharacteristicChangedReceiver;
	public CharacteristicReadReceiver mCharacteristicReadReceiver;
	public CharacteristicWriteReceiver mCharacteristicWriteReceiver;
	public DeviceErrorRecevier	mDeviceErrorRecevier;
	private DcBleListener listener;
	/**
	 * Holds the last complete response frame; WriteCharacteristic resets it to null, so a timeout
	 * or error leaves null as the result.
	 */
	private byte[] revBytes=null;
	/**
	 * Monitor on which WriteCharacteristic waits for the whole response; handleData, the watchdog
	 * and the error receiver all call notifyAll on it.
	 */
	private Object revLock=new Object();
	/**
	 * True while a watchdog thread is polling; it also keeps a second watchdog from starting and
	 * tells the error receiver a write may be waiting.
	 */
	private boolean isWait=false;
	private long sendTime=0;
	private long currentTimt=0;
	/**
	 * Response timeout in seconds, also used as the per-packet wait in milliseconds after
	 * multiplying by 1000.
	 */
	private int outTime;
	private boolean isBindSer = false;
	/**
	 * Monitor pairing each 20-byte packet write with the write-confirmation broadcast that wakes
	 * it.
	 */
	private Object sendLock=new Object();
	/**
	 * Watchdog run on its own thread: it checks once a second, so with outTime 5 it wakes the
	 * waiting writer on the first check more than 5000 ms after sendTime, about 5 to 6 seconds in.
	 */
	private  Runnable timeRun = new Runnable() {
		public void run() {
			while (isWait) {
				currentTimt = System.currentTimeMillis();
				if (currentTimt - sendTime > outTime * 1000) {
					DCCharUtils.showLogE(TAG, "receive data outTime...");
					synchronized (revLock) {
						revLock.notifyAll();
					}
					break;
				}
				SystemClock.sleep(1000);
			}
		};
	};
	/**
	 * Must be called before the service connects, since every callback, including the one in
	 * onServiceConnected, calls the listener without a null check.
	 */
	public void setDcBleListener(DcBleListener listener)
	{
		this.listener = listener;
	}
	public BlueService(Context mContext)
	{
		BlueService.mContext = mContext;
		initializeDeviceService();
	}
	/**
	 * Each receiver gets its own filter with exactly one action, so one receiver handles one kind
	 * of broadcast.
	 */
	protected void addReceiver(BroadcastReceiver receiver, String action) {
        IntentFilter intent = new IntentFilter();
        intent.addAction(action);
        mContext.registerReceiver(receiver, intent);
    }
	/**
	 * bindService is asynchronous; mService stays null until onServiceConnected runs, and that
	 * callback reports action 8 to signal that scans and connects can be issued.
	 */
	public void initializeDeviceService() {
		DCCharUtils.showLogD(TAG, "initializeDeviceService...");
		mConnection = new DeviceServiceConnection();
		Intent l_service = new Intent(mContext, DeviceService.class);
		boolean bindService = mContext.bindService(l_service, mConnection,Context.BIND_AUTO_CREATE);
		// Set regardless of whether bindService returned true; the returned value is only logged.
		isBindSer = true;
		DCCharUtils.showLogD(TAG, "bindService ret::"+bindService);
		mDeviceDiscoveredReceiver = new DeviceDiscoveredReceiver();
		addReceiver(mDeviceDiscoveredReceiver, DeviceService.ACTION_DEVICE_DISCOVERED);
		mScanStopReceiver = new ScanStopReceiver();
		addReceiver(mScanStopReceiver, DeviceService.ACTION_STOP_DEVICE_SCAN);
		mServicesDiscoveredReceiver = new LocalServicesDiscoveredReceiver();
		addReceiver(mServicesDiscoveredReceiver, DeviceService.ACTION_SERVICES_DISCOVERED);
		mConnectionStateReceiver = new LocalConnectionStateReceiver();
		addReceiver(mConnectionStateReceiver, DeviceService.ACTION_CONNECTION_STATE);
		mRSSIReceiver = new RSSIReceiver();
		addReceiver(mRSSIReceiver, DeviceService.ACTION_READ_RSSI);
		mCharacteristicChangedReceiver = new CharacteristicChangedReceiver();
		addReceiver(mCharacteristicChangedReceiver, DeviceService.ACTION_CHARACTERISTIC_CHANGED);
		mCharacteristicReadReceiver = new CharacteristicReadReceiver();
		addReceiver(mCharacteristicReadReceiver, DeviceService.ACTION_CHARACTERISTIC_READ);
		mCharacteristicWriteReceiver = new CharacteristicWriteReceiver();
		addReceiver(mCharacteristicWriteReceiver, DeviceService.ACTION_CHARACTERISTIC_WRITE);
		mDeviceErrorRecevier = new LocalDeviceErrorRecevier();
		addReceiver(mDeviceErrorRecevier, DeviceService.ACTION_ERROR);
	}
	
	/**
	 * A null or empty list passes a null array to scanDevices; otherwise the UUID strings are
	 * copied in order. A call made while mfScanning is true does nothing.
	 */
	public void StartScan(List<String> serviceArr, long timeout)//serviceArr: uuid list
	{
		try {
			if (!mfScanning) {
				bluetoothDeviceMap.clear();
				// Without a bound service the scan is refused and the listener gets action 10 with
				// status 124, leaving mfScanning false so a later call can retry.
				if (mService == null) {
					DCCharUtils.showLogE(TAG, "mService is null...");
					DcBle dcBle = new DcBle();
					dcBle.setAction(10);
					dcBle.setMsg("绑定服务失败");
					dcBle.setStatus(124);
					listener.onComplete(dcBle);
				}else
				{
					mfScanning = true;
					String[] services =null;
					if (serviceArr!=null&&!serviceArr.isEmpty()) {
						services = new String[serviceArr.size()];
						for (int i = 0; i < services.length; i++) {
							services[i] = serviceArr.get(i);
						}
					}
					// The long timeout is narrowed to int before it crosses the service interface.
					mService.scanDevices(services, (int) timeout);
				}

			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
	/**
	 * If the address is already connected and is the current mDevice, InitOk is reported at once
	 * without reconnecting. Otherwise, unless a connect is already in progress, any initialised
	 * current device is disconnected first and a new connect starts; the result arrives later
	 * through the connection-state and services-discovered receivers.
	 */
	public void Connect(String deviceAddress)
	{
		try {
			int connectionState =  mService.getConnectionState(deviceAddress);
			// 2: connected, 1: connecting
			if (connectionState==2&&mDevice != null&&deviceAddress.equals(mDevice.getAddress())) {
				DcBle dcBle = new DcBle();
				dcBle.setAction(6);
				dcBle.setMsg("InitOk");
                DcBleDevice bleDevice = new DcBleDevice();
                bleDevice.setAddress(mDevice.getAddress());
                bleDevice.setDeviceName(mDevice.getName());
                dcBle.setBiz(bleDevice);
				listener.onComplete(dcBle);
				return;
			}
			if (connectionState != 1){
				DCCharUtils.showLogD(TAG, "mService.connectDevice...");
				if (ISInitOk && mDevice != null) {
					mService.disconnectDevice(mDevice.getAddress());
				}
				// 30000 is passed as the service's timeout argument for the connect attempt.
				mService.connectDevice(deviceAddress, 30000);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

    /**
     * Any state other than 2, including the -1 left when the remote call throws, counts as not
     * connected.
     */
    public boolean IsConnected(String deviceAddress) {
        int connectionState = -1;
        try {
            connectionState = mService.getConnectionState(deviceAddress);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        if (connectionState == 2) {
            return true;
        }
        return false;
    }
	
	/**
	 * mfScanning is cleared before stopping, so the stop broadcast that may follow is ignored by
	 * ScanStopReceiver and no action 9 is reported for a requested stop.
	 */
	public void StopScan()
	{
		try {
			if (mfScanning) {
				mfScanning = false;
				mService.stopDeviceScan();
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Stops any scan, disconnects only when ISInitOk is set, and clears isBindSer; the binding
	 * itself stays until onDestroy.
	 */
	public void disConnect(String deviceAddress)
	{
		try {
			if (mfScanning) {
				mfScanning = false;
				mService.stopDeviceScan();
			}
			if (ISInitOk) {
				mService.disconnectDevice(deviceAddress);
			}
			if (mConnection != null && isBindSer) {
				isBindSer = false;
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
	/** Releases the service and the receivers when BlueManager is destroyed; a new BlueService binds its own. */
	public void onDestroy()
	{
		mContext.unbindService(mConnection);
		isBindSer = false;
		mContext.unregisterReceiver(mDeviceDiscoveredReceiver);
		mContext.unregisterReceiver(mScanStopReceiver);
		mContext.unregisterReceiver(mServicesDiscoveredReceiver);
		mContext.unregisterReceiver(mConnectionStateReceiver);
		mContext.unregisterReceiver(mRSSIReceiver);
		mContext.unregisterReceiver(mCharacteristicChangedReceiver);
		mContext.unregisterReceiver(mCharacteristicReadReceiver);
		mContext.unregisterReceiver(mCharacteristicWriteReceiver);
		mContext.unregisterReceiver(mDeviceErrorRecevier);
		ISInitOk = false;
	}
	public static boolean ISInitOk() {
		return ISInitOk;
	}
	/** 
	 * Sends the data in 20-byte packets and blocks until a complete response
	 * arrives or the timeout (in seconds) expires.
	 */ 
	public byte[] WriteCharacteristic(byte[] chValue,int timeout)
	{
		// Cleared outside the lock so a stale frame from an earlier call is never returned.
		revBytes = null;
		try {
			outTime = timeout;
			synchronized (revLock) {
				// sendTime is taken before the packets go out, so the time spent waiting for write
				// confirmations counts toward the response timeout.
				sendTime = System.currentTimeMillis();
				readcount = 0;
				dataLen = 0;
				writeIndex = 0;
				// The receive state and buffer are reset for each request, dropping any partial
				// frame from before.
				iBUF_TOTAL = 3 * 1024;
				readBuffer = new byte[iBUF_TOTAL];
				int l_len = chValue.length;
				// Packet count rounds up: a 45-byte request gives 45 / 20 = 2, remainder 5, so 3
				// packets of 20, 20 and 5 bytes.
				int l_div = l_len / 20;
				if (l_len % 20 != 0) {
					l_div++;
				}
				int l_start = 0;

				for (int i = 0; i < l_div; i++) {
					byte[] l_value;
					if (i == l_div - 1) {
						l_value = new byte[l_len - l_start];
						System.arraycopy(chValue, l_start, l_value, 0, l_len
								- l_start);
					} else {
						l_value = new byte[20];
						System.arraycopy(chValue, l_start, l_value, 0, 20);
						l_start += 20;
					}
					synchronized (sendLock) {
						// Needs mDevice set by a completed services discovery and a bound
						// mService.
						mService.writeCharacteristicByteArray(mDevice.getAddress(), 
								BleUuid.SPP_SERVICE,
								BleUuid.SPP_WRITE_SERVICE, l_value);
						// Each packet waits for the write-confirmation notify or outTime seconds,
						// whichever comes first, before the next packet is sent.
						sendLock.wait(outTime * 1000L);
					}
				}
				if (!isWait) {
					isWait = true;
					new Thread(timeRun).start();
				}
				// Releases revLock while waiting, which lets handleData, the watchdog or the error
				// receiver enter and wake this call.
				revLock.wait();
				// Clearing the flag ends a still-running watchdog loop after a normal response.
				isWait = false;
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return revBytes;
	}
	/**
	 * The result comes back asynchronously through RSSIReceiver as action 7.
	 */
	public void  ReadRemoteRSSI()
	{
		try {
			mService.readRemoteRSSI(mDevice.getAddress());
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
    /**
     * Appends each notified chunk to readBuffer and parses a frame of 'L', 'K', a two-byte length,
     * then that many bytes plus two more; when complete it copies the frame into revBytes and
     * wakes the writer.
     */
    public void handleData(byte[] value) {
        DCCharUtils.showLogD(TAG, "handleData>>>value::" + DCCharUtils.showResult16Str(value));
        readcount = value.length;
		if (readcount > 0) {
			writeIndex = writeIndex + readcount;

			// Growth example: with a 3072-byte buffer holding 3060 bytes, a 20-byte chunk makes
			// writeIndex 3080, so the buffer grows to max(4096, 3080) = 4096 and the first 3060
			// bytes are copied over.
			if (writeIndex > readBuffer.length) {
				byte[] buffer = new byte[Math.max(readBuffer.length + 1024, writeIndex)];
				System.arraycopy(readBuffer, 0, buffer, 0, writeIndex - readcount);
				iBUF_TOTAL = buffer.length;
				readBuffer = buffer;
			}
			System.arraycopy(value, 0, readBuffer, writeIndex - readcount,
					readcount);

			if (writeIndex < 5)// LK和长度域都没收完整
			{
				return;
			}
			// The header is parsed once per frame; dataLen stays nonzero until the frame
			// completes, so later chunks skip this block.
			if (dataLen == 0) {// 表示还未检测到LK
				byte l_data1 = readBuffer[0];
				byte l_data2 = readBuffer[1];
				if (DCCharUtils.byte2char(l_data1) == 'L'
						&& DCCharUtils.byte2char(l_data2) == 'K') {
					byte l_dataLenH = readBuffer[2];
					byte l_dataLenL = readBuffer[3];
                    DCCharUtils.showLogD(TAG, "lenH::" + (int) DCCharUtils.byte2char(l_dataLenH) + ">>>lenL::" + (int) DCCharUtils.byte2char(l_dataLenL));
					// The length is read high byte first: if byte2char yields 1 and 2, dataLen is
					// 1 * 256 + 2 = 258.
					dataLen = DCCharUtils.byte2char(l_dataLenH);
					dataLen = dataLen << 8;
					dataLen = dataLen + DCCharUtils.byte2char(l_dataLenL);
					DCCharUtils.showLogD(TAG,"dataLen::" + dataLen);
				} else {
					// A buffer that does not start with 'L', 'K' is discarded whole and reception
					// restarts from the next chunk.
					dataLen = 0;
					writeIndex = 0;
				}
			}
        //总数据接收完成
			if (writeIndex >= dataLen + 6) {
				revBytes = new byte[writeIndex];
				System.arraycopy(readBuffer, 0, revBytes, 0, writeIndex);
                dataLen = 0;
				writeIndex = 0;
				synchronized (revLock) {
					revLock.notifyAll();
				}
			}
		}
    }
	/**
	 * Parse state shared between WriteCharacteristic, which resets it, and handleData, which
	 * advances it from broadcast callbacks.
	 */
	private int readcount = 0;
	private int dataLen = 0;
	private int writeIndex = 0;
	private byte[] readBuffer = new byte[iBUF_TOTAL];
	/**
	 * Being static, this is set to 3072 before any instance field initialiser runs, so readBuffer
	 * starts at 3072 bytes.
	 */
	private static int iBUF_TOTAL = 3 * 1024;
	
	
	private class DeviceServiceConnection implements ServiceConnection {

		/**
		 * Wraps the binder with the AIDL stub so the remote methods can be called, then reports
		 * action 8.
		 */
		public void onServiceConnected(ComponentName name, IBinder service) {
			DCCharUtils.showLogD(TAG, "onServiceConnected...");
			mService = IDeviceCommand.Stub.asInterface(service);
			DcBle dcBle = new DcBle();
			dcBle.setMsg("BleServiceOk");
			dcBle.setAction(8);
			listener.onComplete(dcBle);
		}

		/**
		 * Later calls on mService after an unexpected service loss will find it null.
		 */
		public void onServiceDisconnected(ComponentName name) {
			mService = null;
		}
	};
	/**
	 * Reports each address once per scan as action 0, with name, address and the RSSI converted to
	 * a string.
	 */
	private class DeviceDiscoveredReceiver extends DeviceDiscoveredRecevier {

		@Override
		public void onDeviceDiscovered(BluetoothDevice device, int rssi) {
			DCCharUtils.showLogD(TAG, "onDeviceDiscovered...");
			DCCharUtils.showLogD(TAG, "device address()::"+device.getAddress());
			if (!bluetoothDeviceMap.containsKey(device.getAddress())) {
				bluetoothDeviceMap.put(device.getAddress(), device);
				DcBle dcBle = new DcBle();
				dcBle.setAction(0);
                DcBleDevice BleDevice = new DcBleDevice();
                BleDevice.setAddress(device.getAddress());
                BleDevice.setDeviceName(device.getName());
                BleDevice.setmRssi(rssi + "");
                dcBle.setBiz(BleDevice);
				dcBle.setMsg("AddOk...");
				listener.onComplete(dcBle);
			}
		}
	}
	/**
	 * Only a scan the service ends on its own, for example by timeout, reaches action 9, because
	 * StopScan clears mfScanning first.
	 */
	private class ScanStopReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (!mfScanning){
				return;
			}
			mfScanning = false;
			DcBle dcBle = new DcBle();
			dcBle.setMsg("StopScan");
			dcBle.setAction(9);
			listener.onComplete(dcBle);
		}
	}
	private class LocalServicesDiscoveredReceiver extends ServicesDiscoveredReceiver {
		@Override
		public void onServicesDiscovered(String deviceAddress,
				List<BluetoothGattService> gattServices) {

			// Falls back to the adapter's remote-device lookup when the connected address was not
			// seen in the current scan.
			mDevice = bluetoothDeviceMap.get(deviceAddress);
			if (mDevice == null) {
				mDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(deviceAddress);
			}
			BluetoothGattService findService = null;
			// Every service, characteristic and descriptor is logged; the walk only selects the
			// SPP service.
			for (BluetoothGattService bluetoothGattService : gattServices) {
				int type = bluetoothGattService.getType();
				Log.e(TAG, "-->service type:" + UUIDUtils.getServiceType(type));
				Log.e(TAG, "-->includedServices size:"
						+ bluetoothGattService.getIncludedServices().size());
				Log.e(TAG, "-->service uuid:" + bluetoothGattService.getUuid());

				List<BluetoothGattCharacteristic> gattCharacteristics = bluetoothGattService
						.getCharacteristics();
				for (BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {
					Log.e(TAG, "---->char uuid:" + gattCharacteristic.getUuid());

					int permission = gattCharacteristic.getPermissions();
					Log.e(TAG, "---->char permission:"+ UUIDUtils.getCharPermission(permission));

					int property = gattCharacteristic.getProperties();
					Log.e(TAG, "---->char property:"+ UUIDUtils.getCharPropertie(property));

					byte[] data = gattCharacteristic.getValue();
					if (data != null && data.length > 0) {
						Log.e(TAG, "---->char value:" + new String(data));
					}
					List<BluetoothGattDescriptor> gattDescriptors = gattCharacteristic.getDescriptors();
					for (BluetoothGattDescriptor gattDescriptor : gattDescriptors) {
						Log.e(TAG, "-------->desc uuid:" + gattDescriptor.getUuid());
						int descPermission = gattDescriptor.getPermissions();
						Log.e(TAG, "-------->desc permission:"+ UUIDUtils.getDescPermission(descPermission));
						byte[] desData = gattDescriptor.getValue();
						if (desData != null && desData.length > 0) {
							Log.e(TAG,	"-------->desc value:" +  new String(desData));
						}
					}
				}
				
				// The SPP service is taken only while ISInitOk is false; if it is already true,
				// findService stays null and the failure branch runs.
				if (BleUuid.SPP_SERVICE.equalsIgnoreCase(bluetoothGattService
								.getUuid().toString())&&!ISInitOk) {
					ISInitOk = true;
					findService = bluetoothGattService;
				}
			}
			// Without the SPP service the listener gets action 10 with status 105 and
			// notifications are not enabled.
			if (findService==null) {
				 DcBle dcBle = new DcBle();
				 dcBle.setAction(10);
				 dcBle.setMsg("蓝牙服务启动失败");
				 dcBle.setStatus(105);
				listener.onComplete(dcBle);
				return;
			}
			DcBle dcBle = new DcBle();
			dcBle.setAction(6);
			dcBle.setMsg("InitOk");
            DcBleDevice BleDevice = new DcBleDevice();
            BleDevice.setAddress(mDevice.getAddress());
            BleDevice.setDeviceName(mDevice.getName());
            dcBle.setBiz(BleDevice);
			listener.onComplete(dcBle);
			// Scanning is stopped once the device is ready, and the notification on the read
			// characteristic is what lets responses reach CharacteristicChangedReceiver and
			// handleData.
			StopScan();
			// 开启通知
			try {
				mService.setCharacteristicNotification(deviceAddress,
						findService.getUuid().toString(),BleUuid.SPP_READ_SERVICE, true);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	private class LocalConnectionStateReceiver extends ConnectionStateReceiver {
		@Override
		public void onConnectionState(String deviceAddress, int state) {
			 // 2: connected, 0: disconnected
			 if (state == 2){
				try {
					mService.discoverServices(deviceAddress);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}else if (state == 0){
				DCCharUtils.showLogD(TAG, "onConnectionState>>>deviceAdress::" + deviceAddress);
				// Disconnects of devices other than the current mDevice are ignored; for mDevice,
				// ISInitOk is cleared and action 5 carries the address.
				if (mDevice != null
						&& deviceAddress.equals(mDevice.getAddress())) {
					Log.i(TAG, "蓝牙丢失:" + deviceAddress);
					ISInitOk = false;
					DcBle dcBle = new DcBle();
					dcBle.setMsg("DisConnect");
					dcBle.setAction(5);
					dcBle.setBiz(deviceAddress);
					listener.onComplete(dcBle);
				}
			}
		}
	}

	private class RSSIReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Missing extras default to 0 for both RSSI and status.
			final int rssi = intent.getIntExtra(DeviceService.EXTRA_RSSI, 0);
			int status = intent.getIntExtra(DeviceService.EXTRA_STATUS, 0);
			DcBle dcBle = new DcBle();
			dcBle.setAction(7);
			dcBle.setMsg("RssiOk");
			dcBle.setStatus(status);
			dcBle.setBiz(rssi);
			listener.onComplete(dcBle);
		}
	}

	private class CharacteristicChangedReceiver extends CharacteristicReceiver {

		@Override
		public void onCharacteristic(String deviceAddress,
				BluetoothGattService gattService,
				BluetoothGattCharacteristic gattCharacteristic, byte[] chValue, int status) {
			DCCharUtils.showLogD(TAG, "------------CharacteristicChangedReceiver-----------");
			DCCharUtils.showLogD(TAG, "chValue::"+DCCharUtils.showResult16Str(chValue));
			// Only notifications from the current device feed the frame parser.
			if (mDevice != null && deviceAddress.equals(mDevice.getAddress())) {
				handleData(chValue);
				
			}
		}
	}
	/**
	 * Read results are only logged; they are not passed to the listener.
	 */
	private class CharacteristicReadReceiver extends CharacteristicReceiver {

		@Override
		public void onCharacteristic(String deviceAddress,
				BluetoothGattService gattService,
				BluetoothGattCharacteristic gattCharacteristic, byte[] chValue, int status) {
			Log.e(TAG, "------------CharacteristicReadReceiver-----------");
			Log.e(TAG, "chValue::"+DCCharUtils.showResult16Str(chValue));
		}
	}
	private class CharacteristicWriteReceiver extends CharacteristicReceiver {
		@Override
		public void onCharacteristic(String deviceAddress,
				BluetoothGattService gattService,
				BluetoothGattCharacteristic gattCharacteristic, byte[] chValue, int status) {
			Log.e(TAG, "------------CharacteristicWriteReceiver-----------");
			Log.e(TAG, "chValue::"+DCCharUtils.showResult16Str(chValue));
			// Wakes the one packet write waiting in WriteCharacteristic so the next packet can go
			// out.
			synchronized (sendLock) {
				sendLock.notify();
			}
		}
	}
	private class LocalDeviceErrorRecevier extends DeviceErrorRecevier {
		@Override
		public void onDeviceError(int errorCode, String errorMsg,
				String deviceAddress) {
			Log.e(TAG, "------------LocalDeviceErrorRecevier-----------");
			DCCharUtils.showLogD(TAG, "errorCode::"+errorCode+">>>errorMsg::"+errorMsg+">>>deviceAddress::"+deviceAddress);
			// Ends a blocked WriteCharacteristic early; it then returns whatever revBytes holds,
			// null unless a frame had completed.
			if (isWait) {
				synchronized (revLock) {
					revLock.notifyAll();
				}
			}
			// Every device error is reported as action 10 with the error code as status and the
			// address as biz.
			DcBle dcBle = new DcBle();
			dcBle.setAction(10);
			dcBle.setMsg(errorMsg);
			dcBle.setStatus(errorCode);
			dcBle.setBiz(deviceAddress);
			listener.onComplete(dcBle);
		}
	}

}
