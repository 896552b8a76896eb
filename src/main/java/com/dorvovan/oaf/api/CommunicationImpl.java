/*
 * Runs the connection life of a card terminal over BLE, SPP or USB, and hands out lazily created
 * helpers for display, cards, PIN pad, EMV, printing and storage. open must run first: it stores
 * the connection type and starts the session, the data hub and the chosen transport. Scan and
 * connect calls post events on EventBus. Replies come back through the onEventMainThread handlers.
 * When a BTConnected event arrives, the terminal is asked for its info, and terminalInfoListener
 * fills ConnSession from the reply, tells the connect listener, and sets the device clock. close
 * undoes open and unregisters from the bus.
 */
package com.dorvovan.oaf.api;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.dorvovan.common.LogUtils;
import com.dorvovan.libble.BleConnectMain;
import com.dorvovan.libbluetooth.SppConnectMain;
import com.dorvovan.libusb.UsbConnectMain;
import com.dorvovan.oaf.api.cardReader.CardReader;
import com.dorvovan.oaf.api.communication.Communication;
import com.dorvovan.oaf.api.communication.OnDeviceConnectListener;
import com.dorvovan.oaf.api.communication.OnDeviceScannerListener;
import com.dorvovan.oaf.api.communication.ScanFailEnum;
import com.dorvovan.oaf.api.display.Display;
import com.dorvovan.oaf.api.emv.EmvHandler;
import com.dorvovan.oaf.api.iccard.ICCardHandler;
import com.dorvovan.oaf.api.pinpad.PinPad;
import com.dorvovan.oaf.api.printer.Printer;
import com.dorvovan.oaf.api.storage.Storage;
import com.dorvovan.oaf.api.terminal.DateTimeEntity;
import com.dorvovan.oaf.api.terminal.OnGetTerminalInfoListener;
import com.dorvovan.oaf.api.terminal.Terminal;
import com.dorvovan.oaf.api.terminal.TerminalInfoEntity;
import com.dorvovan.oaf.database.DataPersistence;
import com.dorvovan.oaf.mpos.jni.MPOSJni;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;

import oaf.datahub.DatahubInit;

import org.scf4a.ConnSession;
import org.scf4a.Event;

/**
 * 
 *   @Title CommunicationImpl.java 
 *   @Package com.dorvovan.oaf.api 
 *   @Description Communication class
 */
public class CommunicationImpl implements Communication {
	
	/**
	 * These are set by startScanner and startConnect and read by the event handlers, so each later
	 * call replaces the earlier listener.
	 */
	private OnDeviceScannerListener scannerListener;
	private OnDeviceConnectListener connectListener;

	/**
	 * Static, so it is shared by every instance. open sets it, and startConnect, startDisConnect
	 * and close branch on it.
	 */
	private static Event.ConnectType connectType;

	/**
	 * Each helper is built on first request and kept for the life of this object.
	 */
	private Display display = null;
	private Terminal terminal = null;
	private CardReader cardReader = null;
	private ICCardHandler icCardHandler = null;
	private PinPad pinPad = null;
	private EmvHandler emvHandler = null;
	private Printer printer = null;
	private Storage storage = null;
	private Context context = null;

	public CommunicationImpl(){
		LogUtils.d("CommunicationImpl().");
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	@Override
	public void open(Event.ConnectType connectType,Context context) {
		LogUtils.d("openSDK()--connectType:{}", connectType);
		// This must be set before startConnect, startDisConnect or close, since all three pick
		// their events by it.
		CommunicationImpl.connectType = connectType;
		this.context = context;

		// Initialise the session relation to the connection device
		ConnSession.getInstance();

		// Initialise the DataHub data communication
		DatahubInit.getInstance().init(true);

		// Only the transport that matches the type is started, and close releases the same one.
		if(connectType == Event.ConnectType.BLE){
			BleConnectMain.getInstance().init(context);
		}else if (connectType == Event.ConnectType.SPP) {
			SppConnectMain.getInstance().init(context);
		} else if(connectType == Event.ConnectType.USB){
			UsbConnectMain.getInstance().init(context);
		}

	}

	@Override
	public void startScanner(OnDeviceScannerListener scannerListener) {
		LogUtils.d("startScanner()");
		this.scannerListener = scannerListener;
		// Found devices return as BackScanResult events and failures as ScanFailed events.
		EventBus.getDefault().post(new Event.StartScanner());
	}

	@Override
	public void stopScanner() {
		LogUtils.d("stopScanner()");
		EventBus.getDefault().post(new Event.StopScanner());
	}

	@Override
	public void startConnect(String macAddr, OnDeviceConnectListener connectListener) {
		LogUtils.d("startConnect()-- macAddr:{}", macAddr);
		this.connectListener = connectListener;
		// For USB the address is not used; only the other types pass macAddr and the type in the
		// Connect event.
		if(connectType == Event.ConnectType.USB){
			EventBus.getDefault().post(new Event.UsbConnect());
		}else{
			EventBus.getDefault().post(new Event.Connect(macAddr, connectType, true, true));
		}
	}

	@Override
	public void startDisConnect(OnDeviceConnectListener connectListener) {
		LogUtils.d("startDisConnect()");
		if(connectType == Event.ConnectType.USB){
			EventBus.getDefault().post(new Event.UsbDisConnect());
		}else{
			EventBus.getDefault().post(new Event.DisConnect(connectType));
		}
	}

	@Override
	public boolean isConnected() {
		LogUtils.d("getConnectionStatus()");
		// The state comes from ConnSession, not from this object's own fields.
		return ConnSession.getInstance().isConnected();
	}

	@Override
	public void close() {
		LogUtils.d("closeSDK()");
		// Unlike startDisConnect, this posts DisConnect for every type, USB included, before the
		// data hub, session and transport are released.
		EventBus.getDefault().post(new Event.DisConnect(connectType));
		DatahubInit.getInstance().release();
		ConnSession.getInstance().release();
		if(connectType == Event.ConnectType.BLE){
			BleConnectMain.getInstance().release();
		}else if(connectType == Event.ConnectType.SPP){
			SppConnectMain.getInstance().release();
		}else if(connectType == Event.ConnectType.USB){
			UsbConnectMain.getInstance().release();
		}
		// Unregistering comes last, so events produced while the parts shut down can still reach
		// the handlers.
		unregisterFromEventBus();
	}

	private void unregisterFromEventBus() {
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}

	/**
	 * Receives the answer to the terminal-info query that the BTConnected handler sends, and
	 * finishes the connect sequence.
	 */
	OnGetTerminalInfoListener terminalInfoListener = new OnGetTerminalInfoListener() {

		@Override
		public void onTerminalInfo(TerminalInfoEntity terminalInfoEntity) {
			LogUtils.d("communication--onReceiveTerminalInfo().");
			if (terminalInfoEntity != null) {
				try {
					// Analytical device and terminal number
					String firmwareVersion = terminalInfoEntity.getFirmwareVersion().toLowerCase();
					LogUtils.d("firmwareVersion:{}", firmwareVersion);
					if(!TextUtils.isEmpty(firmwareVersion)){
						Event.ConnectMachine machine = null;
						// The checks run in order and the first substring found wins. Only the
						// K100 and K100S branches initialise the native MPOSJni layer.
						if(firmwareVersion.contains("v9a")||firmwareVersion.contains("v9b")||firmwareVersion.contains("v9c")||firmwareVersion.contains("v98")){
							machine = Event.ConnectMachine.K200;
						}else if(firmwareVersion.contains("v60")){
							machine = Event.ConnectMachine.K100;
							MPOSJni.initialize();
						}else if(firmwareVersion.contains("v61")){
							machine = Event.ConnectMachine.K100S;
							MPOSJni.initialize();
						}else if(firmwareVersion.contains("v32")){
                            machine = Event.ConnectMachine.N1C;
						}else{
							machine = Event.ConnectMachine.OTHER;
						}
						
						// Fill in the session relation
						ConnSession.getInstance().setConnectMachine(machine);
						// Keeps the two characters after the first; for a lowercased version of
						// "v60..." the firmware code is "60".
						ConnSession.getInstance().setFirmwareCode(firmwareVersion.substring(1, 3));
						ConnSession.getInstance().setSerialNumber(terminalInfoEntity.getSerialNumber());
						ConnSession.getInstance().setMacAddress(terminalInfoEntity.getMacAddress());
						ConnSession.getInstance().setBootVersion(terminalInfoEntity.getBootVersion());
						ConnSession.getInstance().setDeviceName(terminalInfoEntity.getDeviceName());
						// Write the device id to DataPersistence
						DataPersistence.getInstance().saveDeviceId(terminalInfoEntity.getDeviceId());
					}

					// Reached even when the firmware version is empty, so a reply with a blank
					// version still counts as connected.
					if(CommunicationImpl.this.connectListener != null){
						CommunicationImpl.this.connectListener.onConnected();
					}

					if(CommunicationImpl.this.terminal != null){
						// The device clock is set from the phone's local time after a 50 ms pause
						// on the calling thread.
						SystemClock.sleep(50);
						//Set the equipment time
						SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd-HHmmss");
						String sendTime = simpleDateFormat.format(new Date());
						// Splitting "yyyyMMdd-HHmmss" on the dash gives the date part in time[0]
						// and the time part in time[1].
						String time[] = sendTime.split("-");
						CommunicationImpl.this.terminal.setDateTime(new DateTimeEntity(time[0], time[1]));
					}
				} catch (NullPointerException e) {
					// A missing field, such as a null firmware version, ends here, and the connect
					// attempt is reported as a disconnect.
					LogUtils.error(e.getMessage(),new Object[0]);
					if(CommunicationImpl.this.connectListener != null){
						CommunicationImpl.this.connectListener.onDisconnected();
					}
				}
			}
		}

		@Override
		public void onStatus(boolean statusCode) {
		}

		@Override
		public void onDateTime(DateTimeEntity dateTime) {

		}
	};

	/**
	 * Scan to the equipment back
	 * @param result result
	 */
	public void onEventMainThread(Event.BackScanResult result){
		LogUtils.d("onReceive BackScanResult. deviceName,deviceAddr:{},{}",result.getDevice().getName(),result.getDevice().getAddress());
		LogUtils.d("listener:{}",this.scannerListener);
		// Only a result with a device is forwarded as a found device.
		if(result.getDevice() != null){
			if(this.scannerListener != null){
				this.scannerListener.onDeviceFound(result.getDevice());
			}
		}else{
			this.scannerListener.onScanFailed(ScanFailEnum.INTERNAL_ERROR);
		}
	}

	/**
	 * Scan failure
	 * @param scanFailed scanFailed
	 */
	public void onEventMainThread(Event.ScanFailed scanFailed){
		LogUtils.d("onReceive ScanFailed.");
		// Codes 1 to 5 map onto ScanFailEnum values; any other code is dropped without a callback.
		switch (scanFailed.getErrorCode()) {
			case 1:
				if(this.scannerListener != null){
					this.scannerListener.onScanFailed(ScanFailEnum.ALREADY_STARTED);
				}
				break;
			case 2:
				if(this.scannerListener != null){
					this.scannerListener.onScanFailed(ScanFailEnum.APPLICATION_REGISTRATION_FAILED);
				}
				break;
			case 3:
				if(this.scannerListener != null){
					this.scannerListener.onScanFailed(ScanFailEnum.INTERNAL_ERROR);
				}
				break;
			case 4:
				if(this.scannerListener != null){
					this.scannerListener.onScanFailed(ScanFailEnum.FEATURE_UNSUPPORTED);
				}
				break;
			case 5:
				if(this.scannerListener != null){
					this.scannerListener.onScanFailed(ScanFailEnum.OUT_OF_HARDWARE_RESOURCES);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Connect to the service
	 * @param connected connected
	 */
	public void onEventMainThread(Event.BTConnected connected){
		LogUtils.d("onReceive service connect and discovered");
		// Waits 50 ms on the main thread before the terminal is queried.
		SystemClock.sleep(50);
		// The terminal built here is the same one getTerminal returns later, so both share one
		// instance.
		if(this.terminal  == null){
			this.terminal = new TerminalImpl();
		}
		// The connect listener is told onConnected only after this query answers, in
		// terminalInfoListener.
		this.terminal.queryTerminalInfo(terminalInfoListener);
	}

	/**
	 * Passes a link drop to the listener from the latest startConnect.
	 */
	public void onEventMainThread(Event.Disconnected disconnected){
		LogUtils.d("onReceive service disconnect!");
		if(this.connectListener != null){
			this.connectListener.onDisconnected();
		}
	}

	@Override
	public Display getDisplay() {
		// Created on first call and cached, so repeated calls return the same object.
		if(this.display == null){
			this.display = new DisplayImpl();
		}
		return this.display;
	}

	@Override
	public CardReader getCardReader() {
		if(this.cardReader == null){
			this.cardReader = new CardReaderImpl();
		}
		return this.cardReader;
	}

	@Override
	public ICCardHandler getICCardHandler() {
		if(this.icCardHandler == null){
			this.icCardHandler = new ICCardImpl();
		}
		return this.icCardHandler;
	}

	@Override
	public PinPad getPinPad() {
		if(this.pinPad == null){
			return new PinPadImpl();
		}
		return this.pinPad;
	}

	@Override
	public EmvHandler getEmvHandler() {
		if(this.emvHandler == null){
			this.emvHandler = new EmvHandlerImpl();
		}
		return this.emvHandler;
	}

	@Override
	public Terminal getTerminal() {
		if(this.terminal == null){
			this.terminal = new TerminalImpl();
		}
		return this.terminal;
	}

	@Override
	public Printer getPrinter() {
		if(this.printer == null){
			this.printer = new PrinterImpl();
		}
		return this.printer;
	}

	@Override
	public Storage getStorage() {
		if(this.storage == null){
			this.storage = new StorageImpl();
		}
		return this.storage;
	}

}
