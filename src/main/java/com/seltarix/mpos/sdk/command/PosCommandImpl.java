/*
 * Builds hex-string commands for a card-payment terminal, sends each one through a single shared
 * UpProtocol connector, and decodes the reply into a PosResult or an int status. Most command
 * methods follow the same pattern. Each one prefixes a four-hex-digit command code to hex-encoded
 * parameters and calls sendCommand with a timeout. It then logs the elapsed time and, in most
 * methods, returns a nonzero transport code unchanged. Otherwise it slices the reply hex at fixed
 * character offsets or hands it to a model parser. Zero means success, and reply-parse failures
 * mostly become 33294. The connector's channel is set only in init, so init comes before any
 * command.
 */
package com.seltarix.mpos.sdk.command;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.text.TextUtils;

import com.seltarix.mpos.sdk.command.model.AidInfo;
import com.seltarix.mpos.sdk.command.model.CardType;
import com.seltarix.mpos.sdk.command.model.DevInfo;
import com.seltarix.mpos.sdk.command.model.FirmwareResult;
import com.seltarix.mpos.sdk.command.model.OfflineTransDetail;
import com.seltarix.mpos.sdk.command.model.PbocResult;
import com.seltarix.mpos.sdk.command.model.PinInfo;
import com.seltarix.mpos.sdk.command.model.PosCommand;
import com.seltarix.mpos.sdk.command.model.PosResult;
import com.seltarix.mpos.sdk.command.model.PublicKeyInfo;
import com.seltarix.mpos.sdk.command.model.RecoveryInfo;
import com.seltarix.mpos.sdk.command.model.SecondAuthResult2;
import com.seltarix.mpos.sdk.log.LogUtil2;
import com.seltarix.mpos.sdk.tlv.HexUtil;
import com.seltarix.mpos.sdk.tlv.TlvCodec;
import com.seltarix.mpos.sdk.device.channel.AbstractConnection;
import com.seltarix.mpos.sdk.device.common.ResponseBuffer;
import com.seltarix.mpos.sdk.protocol.UpProtocol;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Each command call returns only after connector.transceive returns its status, so the caller
 * waits for the device reply or the timeout on its own thread.
 */
public final class PosCommandImpl implements PosCommand {
	private String deviceSerial;
	private String appVersion;
	private String terminalNo;
	private String deviceModel;
	private String merchantNo;
	private String hardwareVersion;
	private String firmwareVersion;

	private Context context;
	private BluetoothAdapter bluetoothAdapter;
	
	// 缺省的超时时间
	private static int shortTimeoutMs = 30000;
	/**
	 * Sixty seconds, the same value sendCommand substitutes when it is given a zero timeout; used
	 * by the parameter, key, PBOC and firmware commands.
	 */
	private static final int LONG_TIMEOUT_MS = 60000;

	private static int extraLongTimeoutMs = 120000;
	// 协议连接对象
	private UpProtocol connector = new UpProtocol();

	// 主机连接回调接口
	private AbstractConnection callback;

	// 定义指令
	private static final String CMD_GET_DEV_INFO = "0101"; // 获取设备信息
	private static final String CMD_RESET = "0107";  // 重启设备
	private static final String CMD_GET_TIME = "0108"; // 获取设备时间
	private static final String CMD_SET_TIME = "0109";  // 同步时间
	private static final String CMD_GET_HW_PARAM = "010A"; // 获取硬件参数信息
	private static final String CMD_DOWNLOAD_FIRMWARE = "010C"; // 下载固件版本
	private static final String CMD_UPDATE_WORK_KEY = "0202"; // 下载工作密钥
	private static final String CMD_START_CARD_READER = "0304"; // 刷卡
	private static final String CMD_DISPLAY_CONFIRM = "0207"; // 确认显示
	private static final String CMD_READ_CARD_NUM = "0305"; // 读取卡号
	private static final String CMD_REQUEST_PIN = "0404"; // 输入密码
	private static final String CMD_CALCULATE_MAC = "0204"; // 计算MAC
	private static final String CMD_READ_TRACK_DATA = "0306"; // 读磁道数据
	private static final String CMD_END = "0510"; // 结束指令
	private static final String CMD_EXEC_PBOC = "0503"; // 执行PBOC指令


	private static final String CMD_GET_AUTH_RANDOM = "050A"; // 获取auth随机数(8字节)
	private static final String CMD_READ_PBOC_OFFLINE = "0507";//读取脱机交易

	private static final String CMD_DELETE_PBOC_OFFLINE = "0508";//删除脱机交易
	private static final String CMD_READ_OFFLINE_SUMMARY = "0509";//读取脱机摘要
	private static final String CMD_UPDATE_CONTACTLESS = "050C"; // 更新终端非接触交易参数

	private static final String CMD_DISPLAY_ON_TERMINAL = "0701"; // 终端屏幕展示
	private static final String CMD_UPDATE_PUBLIC_KEY = "0501"; // 更新非接公钥
	private static final String CMD_UPDATE_AID = "0502"; // 更新AID
	/**
	 * Seventeen two-byte tags are concatenated with no separators, so splitting every four hex
	 * characters recovers them one by one.
	 */
	private static final String CMD_TLV_TAGS = "DF60DF61DF62DF64DF65DF66DF67DF68DF69DF70DF72DF73DF74DF75DF76DF77DF78";

	private static final String CMD_SECOND_AUTH = "0506"; // 二次授权指令

	/**
	 * The exception is created while the class initializer runs, so stack element 0 is a frame of
	 * this class and the tag carries its name without a hard-coded string.
	 */
	private static String callerClassName = new Exception().getStackTrace()[0].getClassName();
	private static String LOG_TAG = "<" + callerClassName + ">";

	public final void init(Context context, AbstractConnection callback) {
		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		if (!bluetoothAdapter.isEnabled()) {
			// On Android, enable() only starts switching the adapter on, so the radio may still be
			// off when init returns.
			bluetoothAdapter.enable();
		}
		// Every later transceive goes through the channel set here, which is why init has to run
		// before any command.
		this.connector.setChannel(callback);
	}


	/**
	 * 释放蓝牙连接
	 */
	public final void cancel() {
		connector.cancel();
	}

	/**
	 * 发送指令并接收返回数据，超时为0时使用缺省超时
	 */
	private int sendCommand(String cmd, ResponseBuffer dataBuffer, long timeout) {
		// Zero selects 60000 ms, and any other value is passed through unchanged. For example,
		// displayOnTerminal with timeout 0 computes 0 * 1000 = 0 and so gets the default.
		// requestPin with timeout 0 sends (0 + 1) * 1000 = 1000 ms instead.
		long timeoutMs = timeout == 0L ? 60000L : timeout;
		// Logs only the first four hex characters, which are the command code; Math.min keeps
		// substring in range if a command string is shorter than four.
		LogUtil2.error(LOG_TAG, "------excuteCmd 指令" + cmd.substring(0, Math.min(4, cmd.length())));
		// transceive fills dataBuffer's data and length with the reply payload; every caller reads
		// those two fields only after checking that ret is 0.
		int ret = connector.transceive(cmd, dataBuffer, timeoutMs);
		if (ret != 0) {
			// %x prints the status in hex, so 33294 appears in the log as 820e and 33280 as 8200.
			String errorCode = String.format("%x", ret);
			LogUtil2.error(LOG_TAG, "------excuteCmd 错误" + errorCode);
		}
		if (dataBuffer.length > 0) {
			LogUtil2.error(LOG_TAG, "------excuteCmd 返回长度" + dataBuffer.length);
		}
		return ret;
	}

	/**
	 * 输入密码指令
	 *
	 * @param timeout      超时时间 以秒为单位
	 * @param pindKeyIndex 秘钥索引
	 * @param desMode      pin加密模式
	 * @param pan          PAN
	 */
	public final int requestPin(int timeout, int pindKeyIndex, int desMode, String pan, String cardNo, PosResult result) {
		// Timeout, key index and mode are each hex-encoded and laid down in this order. pan and
		// cardNo follow as given, so callers pass them already in hex.
		String tmout_txt = HexUtil.intToHex(timeout);
		String pinKeyIndex_txt = HexUtil.intToHex(pindKeyIndex);
		String desMode_txt = HexUtil.intToHex(desMode);
		String cmd = "0404";
		ResponseBuffer dataBuffer = new ResponseBuffer();
		// 组装命令
		cmd += tmout_txt + pinKeyIndex_txt + desMode_txt + pan + cardNo;
		long stime = System.currentTimeMillis();
		// The host waits one second longer than the seconds given to the device: timeout 60 gives
		// 61000 ms. That leaves room for the device's own timeout reply to arrive.
		int ret = sendCommand(cmd, dataBuffer, (timeout + 1) * 1000);
		long etime = System.currentTimeMillis();
		LogUtil2.info(LOG_TAG, "requestInputPIN cost[" + (etime - stime) + "]");
		if (ret != 0) {
			LogUtil2.error(LOG_TAG, "error requestInputPIN cmd" + String.format("%x", ret));
			return ret;
		}
		PinInfo pininfo;
		try {
			// Each reply byte becomes two characters, so all offsets below count hex characters,
			// not bytes.
			String inData = HexUtil.toHex(dataBuffer.data, dataBuffer.length);
			String statusCode = inData.substring(0, 2); // 1字节状态码
			// The status is stored on the PinInfo that result already holds before any branch. The
			// caller therefore sees the status even when 33291 or 33292 is returned.
			pininfo = result.getPinInfo();
			pininfo.setStatus(statusCode);
			// Status 00 carries four 8-byte blocks at characters 2-17, 18-33, 34-49 and 50-65, so
			// the reply must be at least 33 bytes long.
			if (statusCode.equals("00")) {
				pininfo.setPinBlock1(inData.substring(2, 18));
				pininfo.setPinBlock2(inData.substring(18, 34));
				pininfo.setPinBlock3(inData.substring(34, 50));
				pininfo.setPinBlockLast(inData.substring(50, 66));
			} else if (statusCode.equals("01")) {
				// Status 01 carries two blocks at characters 2-17 and 18-33, which go to block 3
				// and the last block; blocks 1 and 2 are not written.
				pininfo.setPinBlock3(inData.substring(2, 18));
				pininfo.setPinBlockLast(inData.substring(18, 34));
			} else if (statusCode.equals("02")) {
				// Statuses 02 and 03 return 33291 and 33292, the same codes execPboc uses for its
				// own status 02 and 03.
				return 33291;
			} else if (statusCode.equals("03")) {
				return 33292;
			}
		} catch (Exception e) {
			// A reply too short for the layout of its status throws
			// StringIndexOutOfBoundsException, which ends up here; an empty reply fails already on
			// the status substring.
			return 33294;
		}
		// Any status other than 00 to 03 also returns 0, with only the status recorded.
		return 0;
	}

	/**
	 * 获取硬件参数信息
	 *
	 * @param paramId 参数标识
	 */
	private int getHardwareParam(String paramId, PosResult result) {
		ResponseBuffer dataBuffer = new ResponseBuffer();

		long stime = System.currentTimeMillis();
		// paramId is appended as given after 010A, so it must already be hex.
		String cmd = CMD_GET_HW_PARAM + paramId;
		int ret = sendCommand(cmd, dataBuffer, 30000);
		long etime = System.currentTimeMillis();
		LogUtil2.info(LOG_TAG, "GetDevHardwareParam cost[" + (etime - stime) + "]");

		if (ret != 0) {
			LogUtil2.error(LOG_TAG, "error GetDevHardwareParam cmd" + String.format("%x", ret));
			return ret;
		}
		String responseHex = HexUtil.toHex(dataBuffer.data, dataBuffer.length);
		LogUtil2.info(LOG_TAG, "接收到pos返回的数据==" + responseHex);
		HashMap<String, String> tagValues = new HashMap<>();
		try {
			// The whole reply goes to parseTagMap as a one-element array and comes back as
			// tag-to-value pairs.
			HashMap<String, String> tags = HexUtil.parseTagMap(new String[]{responseHex});
			for (Map.Entry<String, String> entry : tags.entrySet()) {
				String myKey = entry.getKey();
				String myValue = entry.getValue();
				// Putting an existing key back only replaces its value, so the map's structure
				// does not change during the loop.
				tags.put(myKey, myValue);
				tagValues.put(myKey, myValue);
				LogUtil2.info(LOG_TAG, myKey + "=" + myValue);
			}
		} catch (Exception e) {
			// On a parse failure result is left without hardware params and the caller gets 33294.
			return 33294;
		}
		result.setHardwareParams(tagValues);
		return 0;
	}

	/**
	 * 写设备参数
	 *
	 * @param txAddr 缓冲空间段
	 * @param txData 写入数据
	 */
	public final int writeParam(int txAddr, String txData) { // 缓冲空间段 写入数据

		// A null string or negative address returns 33280 before anything is sent to the device.
		if ((txData == null) || (txAddr < 0))
			return 33280;
		// Byte count is half the hex length. A one-character string gives 0 and is rejected below,
		// and an odd length leaves its last nibble out of the count.
		int txlen = txData.length() / 2;

		if (txlen == 0) {
			return 33280;
		}

		String cmd = "0110";
		// Command 0110 with mode 01 writes, while setParamRange uses mode 00 to read. Address and
		// length are zero-padded four-digit hex, so address 16 and 3 bytes give 0010 and 0003.
		cmd += "01" + String.format("%04x", txAddr) + String.format("%04x", txlen) + txData;

		ResponseBuffer dataBuffer = new ResponseBuffer();
		long stime = System.currentTimeMillis();
		int ret = sendCommand(cmd, dataBuffer, LONG_TIMEOUT_MS);
		long etime = System.currentTimeMillis();
		LogUtil2.info(LOG_TAG, "setParam cost[" + (etime - stime) + "]");
		if (ret != 0) {
			LogUtil2.error(LOG_TAG, "error setParam cmd" + String.format("%x", ret));
			return ret;
		}
		// The write reply body is not inspected; success means the transport returned 0.
		return 0;
	}


	/**
	 * 读磁道和卡号指令
	 */
	public final int readTrackData(PosResult result) {


		ResponseBuffer dataBuffer = new ResponseBuffer();

		long stime = System.currentTimeMillis();

		int ret = sendCommand(CMD_READ_TRACK_DATA, dataBuffer, 30000);
		long etime = System.currentTimeMillis();
		LogUtil2.info(LOG_TAG, "readTrackData cost[" + (etime - stime) + "]");
		if (ret != 0) {
			LogUtil2.error(LOG_TAG, "error readTrackData cmd" + String.format("%x", ret));
			return ret;
		}
		try {
			String responseHex = HexUtil.toHex(dataBuffer.data, dataBuffer.length);
			// 磁道一信息
			String track1 = responseHex.substring(0, 38);
			result.trackInfo.setTrack1(HexUtil.hexToAscii(track1));

			// 有效期
			String validTime = responseHex.substring(38, 52);
			result.trackInfo.setExpiryDate(validTime);

			// 主账号
			String mainAccount = responseHex.substring(52, 68);
			result.trackInfo.setPanNumber(mainAccount);

			// 磁道二
			String track2 = responseHex.substring(68, 120);
			result.trackInfo.setTrack2(track2);

			// From character 120 each field is a one-byte hex length and then that many bytes,
			// with 0 meaning the setter is skipped. Example: length 05 at 120 makes the value
			// characters 122-131, and index moves to 132.
			int index = 120;
			int tlvLen;
			tlvLen = Integer.parseInt(responseHex.substring(index, index + 2), 16);
			index += 2;
			if (tlvLen != 0) {
				String track2Ext = responseHex.substring(index, index + tlvLen * 2);
				index += tlvLen * 2;
				result.trackInfo.setTrack2Ext(track2Ext);
			}

			tlvLen = Integer.parseInt(responseHex.substring(index, index + 2), 16);
			index += 2;
			if (tlvLen != 0) {
				String track3 = responseHex.substring(index, index + tlvLen * 2);
				index += tlvLen * 2;
				result.trackInfo.setTrack3(track3);
			}

			tlvLen = Integer.parseInt(responseHex.substring(index, index + 2), 16);
			index += 2;
			if (tlvLen != 0) {
				String track3Ext = responseHex.substring(index, index + tlvLen * 2);
				index += tlvLen * 2;
				result.trackInfo.setTrack3Ext(track3Ext);
			}

			// An 8-byte tail follows the last variable field. A reply that ends earlier throws,
			// which returns 33294.
			String tail = responseHex.substring(index, index + 16);
			result.trackInfo.setTrackTail(tail);


		} catch (Exception e) {
			return 33294;
		}
		return 0;
	}

	// 重启设备指令
	public final int reset() {
		int ret;
		ResponseBuffer dataBuffer = new ResponseBuffer();

		long stime = System.currentTimeMillis();
		// Only the transport status matters; the reply to the restart command is not read.
		ret = sendCommand(CMD_RESET, dataBuffer, 30000);
		long etime = System.currentTimeMillis();
		LogUtil2.info(LOG_TAG, "reset cost[" + (etime - stime) + "]");
		if (ret != 0) {
			LogUtil2.error(LOG_TAG, "error reset cmd" + String.format("%x", ret));
			return ret;
		}
		return 0;
	}

	// 获取设备信息指令
	public final int getDevInfo(PosResult result) {

		ResponseBuffer dataBuffer = new ResponseBuffer();

		long stime = System.currentTimeMillis();
		int ret = sendCommand(CMD_GET_DEV_INFO, dataBuffer, 30000);
		long etime = System.currentTimeMillis();
		LogUtil2.info(LOG_TAG, "getDevInfo cost[" + (etime - stime) + "]");
		if (ret != 0) {
			LogUtil2.error(LOG_TAG, "error getDevInfo cmd" + String.format("%x", ret));
			return ret;
		}
		// 直接返回
		if (dataBuffer.length < 99)
			return 33294;
		{
			String responseHex = HexUtil.toHex(dataBuffer.data, dataBuffer.length);
			LogUtil2.debug(LOG_TAG, "Str:[" + responseHex + "]");

			DevInfo devInfo = new DevInfo();
			// DevInfo does the real decoding from hex, and the debug lines below read the same
			// bytes again by fixed offset for the log.
			devInfo.parse(responseHex);
			result.setDevInfo(devInfo);

			try {
				// Byte layout of fixed text fields from offset 0: 6, 5, 8, 20, 20, 2, 6 and 24
				// bytes, ending at 90. Bytes 91-99 then hold the upload flag and eight module
				// states. new String uses the platform default charset.
				LogUtil2.debug(LOG_TAG, "安全认证编号:[" + new String(dataBuffer.data, 0, 6) + "]");
				LogUtil2.debug(LOG_TAG, "入网编号：[" + new String(dataBuffer.data, 6, 5) + "]");
				LogUtil2.debug(LOG_TAG, "设备型号：[" + new String(dataBuffer.data, 11, 8) + "]");
				LogUtil2.debug(LOG_TAG, "硬件版本号：[" + new String(dataBuffer.data, 19, 20) + "]");
				LogUtil2.debug(LOG_TAG, "固件版本号：[" + new String(dataBuffer.data, 39, 20) + "]");
				LogUtil2.debug(LOG_TAG, "终端应用版本来源码：[" + new String(dataBuffer.data, 59, 2) + "]");
				LogUtil2.debug(LOG_TAG, "终端应用版本号：[" + new String(dataBuffer.data, 61, 6) + "]");
				LogUtil2.debug(LOG_TAG, "设备序列号：[" + new String(dataBuffer.data, 67, 24) + "]");
				LogUtil2.debug(LOG_TAG, "批上送指示：[" + dataBuffer.data[91] + "]");
				// Each module state byte is read as 0 normal, 1 abnormal and any other value not
				// present.
				LogUtil2.debug(LOG_TAG, "状态_磁条卡读卡器\t：[" + (dataBuffer.data[92] == 0 ? "正常" : dataBuffer.data[92] == 1 ? "异常" : "不存在") + "]");
				LogUtil2.debug(LOG_TAG, "状态_非接IC卡\t：[" + (dataBuffer.data[93] == 0 ? "正常" : dataBuffer.data[93] == 1 ? "异常" : "不存在") + "]");
				LogUtil2.debug(LOG_TAG, "状态_接触IC卡\t：[" + (dataBuffer.data[94] == 0 ? "正常" : dataBuffer.data[94] == 1 ? "异常" : "不存在") + "]");
				LogUtil2.debug(LOG_TAG, "状态_打印机\t\t：[" + (dataBuffer.data[95] == 0 ? "正常" : dataBuffer.data[95] == 1 ? "异常" : "不存在") + "]");
				LogUtil2.debug(LOG_TAG, "状态_显示器\t\t：[" + (dataBuffer.data[96] == 0 ? "正常" : dataBuffer.data[96] == 1 ? "异常" : "不存在") + "]");
				LogUtil2.debug(LOG_TAG, "状态_按键\t\t：[" + (dataBuffer.data[97] == 0 ? "正常" : dataBuffer.data[97] == 1 ? "异常" : "不存在") + "]");
				LogUtil2.debug(LOG_TAG, "状态_通信\t\t：[" + (dataBuffer.data[98] == 0 ? "正常" : dataBuffer.data[98] == 1 ? "异常" : "不存在") + "]");
				LogUtil2.debug(LOG_TAG, "状态_安全模块\t：[" + (dataBuffer.data[99] == 0 ? "正常" : dataBuffer.data[99] == 1 ? "异常" : "不存在") + "]");
				// From byte 100 there are four version strings, each with a one-byte length.
				// Example: data[100] = 5 puts the boot version at bytes 101-105 and the next
				// length at 106. result.setDevInfo has already run, so a 33294 from this block
				// still leaves DevInfo set.
				int count = dataBuffer.data[100];
				LogUtil2.debug(LOG_TAG, "BOOT版本号\t：[" + new String(dataBuffer.data, 101, count) + "]");
				int index = 101 + count;
				count = dataBuffer.data[index];
				LogUtil2.debug(LOG_TAG, "内核版本号\t：[" + new String(dataBuffer.data, index + 1, count) + "]");
				index += (1 + count);
				count = dataBuffer.data[index];
				LogUtil2.debug(LOG_TAG, "驱动版本号\t：[" + new String(dataBuffer.data, index + 1, count) + "]");
				index += (1 + count);
				count = dataBuffer.data[index];
				LogUtil2.debug(LOG_TAG, "其他版本号\t：[" + new String(dataBuffer.data, index + 1, count) + "]");
			} catch (Exception e) {
				return 33294;
			}
		}
		return 0;
	}

	// 同步时间指令
	public final int setTime(String timestamp) {

		ResponseBuffer dataBuffer = new ResponseBuffer();

		String cmdTime = timestamp;
		// A null timestamp is replaced by the phone's local time as 14 digits yyyyMMddHHmmss.
		if (cmdTime == null) {
			SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
			Date currentTime = new Date();
			cmdTime = formatter.format(currentTime);
			LogUtil2.debug(LOG_TAG, "当前时间" + cmdTime);
		}
		long stime = System.currentTimeMillis();
		// The timestamp is appended to 0109 unchanged, so a caller-supplied string must already
		// have the layout the device expects.
		int ret = sendCommand(CMD_SET_TIME + cmdTime, dataBuffer, 30000);
		long etime = System.currentTimeMillis();
		LogUtil2.info(LOG_TAG, "SetTime cost[" + (etime - stime) + "]");
		if (ret != 0) {
			LogUtil2.error(LOG_TAG, "error SetTime cmd" + String.format("%x", ret));
			return ret;
		}
		return 0;
	}

	/**
	 * 获取设备时间指令
	 */

	public final int getTime(PosResult result) {

		ResponseBuffer dataBuffer = new ResponseBuffer();

		long stime = System.currentTimeMillis();
		int ret = sendCommand(CMD_GET_TIME, dataBuffer, 30000);
		long etime = System.currentTimeMillis();
		LogUtil2.info(LOG_TAG, "GetTime cost[" + (etime - stime) + "]");
		if (ret != 0) {
			LogUtil2.error(LOG_TAG, "error GetTime cmd" + String.format("%x", ret));
			return ret;
		}

		try {
			// The reply is stored as a hex string with no further parsing.
			result.setTime(TlvCodec.bytesToHex(dataBuffer.data, 0, dataBuffer.length));
		} catch (Exception e) {
			return 33294;
		}
		return 0;
	}

	/**
	 * 读取脱机交易汇总
	 */
	private int readOfflineSummary() {


		ResponseBuffer dataBuffer = new ResponseBuffer();

		long stime = System.currentTimeMillis();
		// Only the transport status is returned; the summary payload is not passed to the caller.
		int ret = sendCommand(CMD_READ_OFFLINE_SUMMARY, dataBuffer, 60000);
		long etime = System.currentTimeMillis();
		LogUtil2.info(LOG_TAG, "readOfflineTransDetailSummary cost[" + (etime - stime) + "]");
		if (ret != 0) {
			LogUtil2.error(LOG_TAG, "error readOfflineTransDetailSummary cmd" + String.format("%x", ret));
			return ret;
		}
		return 0;
	}

	/**
	 * 二次授权
	 *
	 * @param secondAuth
	 */

	public final int secondAuth(byte[] secondAuth, PosResult result) {

		// The caller's raw bytes are hex-encoded and appended to 0506 without any length prefix.
		String cmd = CMD_SECOND_AUTH + HexUtil.bytesToHexString(secondAuth);
		ResponseBuffer dataBuffer = new ResponseBuffer();
		long stime = System.currentTimeMillis();
		int ret = sendCommand(cmd, dataBuffer, 60000);
		long etime = System.currentTimeMillis();
		LogUtil2.info(LOG_TAG, "secondAuthorize cost[" + (etime - stime) + "]");
		if (ret != 0) {
			LogUtil2.error(LOG_TAG, "error secondAuthorize cmd" + String.format("%x", ret));
			return ret;
		}
		String responseHex = HexUtil.toHex(dataBuffer.data, dataBuffer.length);
		SecondAuthResult2 authResult = new SecondAuthResult2();
		// A reply that SecondAuthResult2 cannot parse returns 33294 and leaves result unchanged.
		if (!authResult.parse(responseHex)) {
			LogUtil2.error(LOG_TAG, "error secondAuthorize " + "SecondAuth.resolve");
			return 33294;
		}
		result.setSecondAuthResult(authResult);
		return 0;

	}

	/**
	 * 按范围读取参数
	 *
	 * @param index 参数起始标识
	 * @param len   获取总字节
	 */
	public final int setParamRange(int index, int len, PosResult result) {
		// Negative values return 33280, while a zero length is sent to the device.
		if ((index < 0) || (len < 0))
			return 33280;
		// Same 0110 code as writeParam with mode 00, which reads len bytes starting at index. The
		// raw reply hex goes into setParamValue.
		String cmd = "0110" + "00" + String.format("%04x", index) + String.format("%04x", len);
		ResponseBuffer dataBuffer = new ResponseBuffer();
		long stime = System.currentTimeMillis();
		int ret = sendCommand(cmd, dataBuffer, 60000);
		long etime = System.currentTimeMillis();
		LogUtil2.info(LOG_TAG, "setParam cost[" + (etime - stime) + "]");
		if (ret != 0) {
			LogUtil2.error(LOG_TAG, "error setParam cmd" + String.format("%x", ret));
			return ret;
		}
		String responseHex = HexUtil.toHex(dataBuffer.data, dataBuffer.length);
		LogUtil2.error(LOG_TAG, "0110收到的数据Str=" + responseHex);
		result.setParamValue(responseHex);
		return 0;
	}

	/**
	 * 执行PBOC指令
	 */
	public final int execPboc(byte[] execPboc, PosResult result) {
		String cmd = CMD_EXEC_PBOC + HexUtil.bytesToHexString(execPboc);
		HexUtil.toHex(execPboc);
		ResponseBuffer dataBuffer = new ResponseBuffer();
		long stime = System.currentTimeMillis();
		int ret = sendCommand(cmd, dataBuffer, 60000);
		long etime = System.currentTimeMillis();
		LogUtil2.info(LOG_TAG, "execuPBOC cost[" + (etime - stime) + "]");
		if (ret != 0) {
			LogUtil2.error(LOG_TAG, "error execuPBOC cmd" + String.format("%x", ret));
			// Status 33074 passes through unchanged, and every other transport error becomes
			// 33295; startCardReader does the same with 33285.
			if(ret ==  33074)
			{
				return ret;
			}
			else
			{
				return 33295;
			}
		}
		String responseHex = HexUtil.toHex(dataBuffer.data, dataBuffer.length);
		PbocResult pbocResult = new PbocResult();
		boolean bRet = pbocResult.parse(responseHex);
		// Checks run in order: status 02 gives 33291 and 03 gives 33292. A flag other than 03
		// gives 33301, and only then does a failed parse give 33294. result gets the PbocResult
		// only when all checks pass.
		if (pbocResult.getStatus().equals("02"))
		{
			return 33291;
		} else if (pbocResult.getStatus().equals("03"))
		{
			return 33292;
		} else if (!pbocResult.getFlag().equals("03")) {
			return 33301;
		} else if (!bRet)
			return 33294;
		result.setPbocResult(pbocResult);
		return 0;
	}

	/**
	 * 确认显示
	 */
	private int displayAndConfirm(int displayType, int displayTime, String displayTitle, String displayData1, PosResult result) {
		String strdisplayType = HexUtil.intToHex(displayType);
		String strdisplayTime = HexUtil.intToHex(displayTime);
		// Type and time are hex fields, while title and text are GBK bytes, each prefixed with its
		// byte count by encodeGbk.
		String cmd = CMD_DISPLAY_CONFIRM + strdisplayType + strdisplayTime + encodeGbk(displayTitle) + encodeGbk(displayData1);
		ResponseBuffer dataBuffer = new ResponseBuffer();
		long stime = System.currentTimeMillis();
		// Waits one second beyond the device display time, so 10 seconds gives 11000 ms.
		int ret = sendCommand(cmd, dataBuffer, (displayTime + 1) * 1000);
		long etime = System.currentTimeMillis();
		LogUtil2.info(LOG_TAG, "displayAndConfirm cost[" + (etime - stime) + "]");
		if (ret != 0) {
			LogUtil2.error(LOG_TAG, "error displayAndConfirm cmd" + String.format("%x", ret));
			return ret;
		}
		try {
			String responseHex = HexUtil.toHex(dataBuffer.data, dataBuffer.length);
			// Characters 0-15 (8 bytes) become the display code. Characters 16-17 are skipped, and
			// everything after them is the confirm code.
			result.setDisplayCode(responseHex.substring(0, 0 + 16));
			result.setConfirmCode(responseHex.substring(18));
		} catch (Exception e) {
			return 33294;
		}
		return 0;
	}

	/**
	 * 刷卡指令
	 *
	 * @param cardTansTimeout 超时时间 以秒为单位
	 * @param serviceCode     服务代码，按GBK编码取前10字节
	 */
	public final int startCardReader(int cardTpye, int areaCode, int cardTansTimeout, int track2VerifyMode, int pinInputMode, int interactCardNo, String serviceCode, String pbocArea, String signPic, int emvState, String moneyName, String moneyNo, int priority, PosResult result){

		ResponseBuffer dataBuffer = new ResponseBuffer();

		String cmd;
		// The header bytes sent are constants 00 and E0, then the timeout in seconds, then three
		// more 00 bytes.
		String cardType = HexUtil.intToHex(0);
		String cardType2 = HexUtil.intToHex(0xe0);
		String cardSerialNo = HexUtil.intToHex(0);
		String pinInputMode2 = HexUtil.intToHex(0);
		String interactCardNo2 = HexUtil.intToHex(0);
		String pbocArea1 = HexUtil.intToHex(0);
		String pbocArea2 = HexUtil.intToHex(0);
		String transTimeOut = HexUtil.intToHex(cardTansTimeout);

		// The service code field is always 10 bytes. GBK bytes are copied up to that length and
		// the rest stays zero. Example: "ABC" gives 414243 followed by fourteen zero hex digits.
		byte[] byteServic = new byte[10];
		try
		{
			byte[] servic = serviceCode.getBytes("GBK");
			System.arraycopy(servic, 0,byteServic,0, servic.length > 10 ? 10 : servic.length);
		}catch(UnsupportedEncodingException e)
		{
			e.printStackTrace();
			// An unavailable GBK charset returns 33299 before anything is sent.
			return 33299;
		}

		String mserviceCode = HexUtil.bytesToHexString(byteServic);
		int serLen = mserviceCode.length()/2;
		for(int i=0;i<10-serLen;i++)
		{
		}

		// After the service code come pbocArea as given hex and signPic length-prefixed. Then a
		// zero byte, moneyName and moneyNo both length-prefixed, and a final zero byte.
		cmd = CMD_START_CARD_READER + cardType + cardType2 + transTimeOut + cardSerialNo + pinInputMode2 + interactCardNo2 + mserviceCode +

				pbocArea + encodeLengthPrefixed(signPic) + pbocArea1 + encodeLengthPrefixed(moneyName) + encodeLengthPrefixed(moneyNo) + pbocArea2;

		LogUtil2.info(LOG_TAG, "startCardReader inStruct" + cmd);
		long stime = System.currentTimeMillis();

		LogUtil2.info(LOG_TAG, "startCardReader timeout=[" + cardTansTimeout + "]");
		int ret = sendCommand(cmd, dataBuffer, (cardTansTimeout + 1) * 1000);
		long etime = System.currentTimeMillis();
		LogUtil2.info(LOG_TAG, "startCardReader cost[" + (etime - stime) + "]");
		if (ret != 0) 
		{
			LogUtil2.error(LOG_TAG, "error startCardReader cmd" + String.format("%x", ret));
			// Status 33074 is passed through unchanged, and any other transport error becomes
			// 33285.
			if(ret ==  33074)
			{
				return ret;
			}
			else
			{
				return 33285;
			}
		}
		try 
		{
			String responseHex = HexUtil.toHex(dataBuffer.data, dataBuffer.length);
			// The first reply byte is the outcome. 00 swipe, 05 contact IC and 07 contactless set
			// the card type, while 06 keyed entry continues without one. 01, 02, 03 and 04 return
			// 33298, 33302, 33296 and 33297.
			switch (dataBuffer.data[0]) 
			{
			case 0x00:
				LogUtil2.debug(LOG_TAG, "刷卡成功");
				result.cardReadInfo.setCardType(CardType.MagneticCard);
				break;
			case 0x06:
				LogUtil2.debug(LOG_TAG, "手输成功");
				break;
			case 0x03:
				LogUtil2.debug(LOG_TAG, "刷卡超时");
				return 33296;
			case 0x01:
				LogUtil2.debug(LOG_TAG, "刷卡失败");
				return 33298;
			case 0x05:
				LogUtil2.debug(LOG_TAG, "IC卡已插入");
				result.cardReadInfo.setCardType(CardType.IC_TOUCH);
				break;
			case 0x04:
				LogUtil2.debug(LOG_TAG, "取消刷卡");
				return 33297;
			case 0x07:
				LogUtil2.debug(LOG_TAG, "检测到非接IC卡");
				result.cardReadInfo.setCardType(CardType.IC_NO_TOUCH);
				break;
			case 0x02:
				LogUtil2.debug(LOG_TAG, "刷卡成功，加密处理失败");
				return 33302;
			default:
				LogUtil2.error(LOG_TAG, "未识别的返回码" + dataBuffer.data[2]);
				return 33285;
			}
			String cardInfo = responseHex.substring(3);
			result.cardReadInfo.setCardNo(cardInfo);
			// Characters 10-13 are read as a decimal number, not hex, giving the byte count of the
			// card data that starts at character 14. Example: 0012 means 12 bytes in characters
			// 14-37. Digits A-F there throw and return 33294.
			String track = responseHex.substring(10, 14);
			int len = Integer.parseInt(track);
			String cardInitInfo = responseHex.substring(14, 14 + (len * 2));
			result.cardReadInfo.setCardData(cardInitInfo);
		}
		catch (Exception e) 
		{
			return 33294;
		}
		return 0;
	}
	

	// 读取卡号及磁道信息
	public final int readCardNum(int timeOut, PosResult result) {
		String cmd;
		// The timeout is sent to the device in seconds, and the host waits one second longer.
		String timeStr = HexUtil.intToHex(timeOut);
		cmd = CMD_READ_CARD_NUM + timeStr;
		ResponseBuffer dataBuffer = new ResponseBuffer();

		long stime = System.currentTimeMillis();

		int ret = sendCommand(cmd, dataBuffer, (timeOut + 1) * 1000);
		long etime = System.currentTimeMillis();
		LogUtil2.info(LOG_TAG, "readCardNum cost[" + (etime - stime) + "]");
		if (ret != 0) {
			LogUtil2.error(LOG_TAG, "error readCardNum cmd" + String.format("%x", ret));
			return ret;
		}

		try {

			String responseHex = HexUtil.toHex(dataBuffer.data, dataBuffer.length);
			int index = 0;

			// cardNo
			result.cardNumInfo.setCardNo(responseHex.substring(index, index + 14));
			index += 14;

			// cardSeqNo
			result.cardNumInfo.setCardSeqNo(responseHex.substring(index, index + 16));
			index += 16;

			// track1
			int len = Integer.parseInt(responseHex.substring(index, index + 2), 16);
			index += 2;
			if (len != 0) {
				String track1 = responseHex.substring(index, index + len * 2);
				index += len * 2;
				result.cardInfo.setTrack1(track1);
			}

			// track2
			len = Integer.parseInt(responseHex.substring(index, index + 2), 16);
			index += 2;
			if (len != 0) {
				String track2 = responseHex.substring(index, index + len * 2);
				index += len * 2;
				result.cardInfo.setTrack2(track2);
			}

			// track3
			len = Integer.parseInt(responseHex.substring(index, index + 2), 16);
			index += 2;
			if (len != 0) {
				String track3 = responseHex.substring(index, index + len * 2);
				index += len * 2;
				result.cardInfo.setTrack3(track3);
			}
			// panSuffix
			String panSuffix = responseHex.substring(index, index + 16);
			result.cardInfo.setPanSuffix(panSuffix);
		} catch (Exception e) {
			return 33294;
		}
		return 0;
	}

	/**
	 * 计算MAC指令
	 */
	public final int calculateMac(int mkeyIndex, int wkeyIndex, String ksn, byte[] data, PosResult result) {
		String dataHex = HexUtil.bytesToHexString(data);
		// The command is F0, wkeyIndex as one byte, ksn as given, eight FF bytes, a two-byte data
		// length and the data. Example: 20 bytes of data gives 40 hex characters and the length
		// 0014.
		String cmd = CMD_CALCULATE_MAC + HexUtil.intToHex(0xF0, 2) + HexUtil.intToHex(wkeyIndex, 2) + ksn
				+ "FFFFFFFFFFFFFFFF" + HexUtil.intToHex(dataHex.length() / 2, 4) + dataHex;
		ResponseBuffer dataBuffer = new ResponseBuffer();
		long stime = System.currentTimeMillis();
		int ret = sendCommand(cmd, dataBuffer, LONG_TIMEOUT_MS);
		long etime = System.currentTimeMillis();
		LogUtil2.info(LOG_TAG, "calculateMac cost[" + (etime - stime) + "]");
		if (ret != 0) {
			LogUtil2.error(LOG_TAG, "error calculateMac cmd" + String.format("%x", ret));
			return ret;
		}
		String responseHex = HexUtil.toHex(dataBuffer.data, dataBuffer.length);
		try {
			result.macInfo.setStatus(responseHex.substring(0, 2));
			// A reply longer than 9 bytes has status, an 8-byte KSN and an 8-byte MAC. Otherwise
			// it has status and then the 8-byte MAC only.
			if (responseHex.length() > 18) {
				result.macInfo.setKsn(responseHex.substring(2, 18));
				result.macInfo.setMac(responseHex.substring(18, 34));
			} else {
				result.macInfo.setMac(responseHex.substring(2, 18));
			}
		} catch (Exception e) {
			e.printStackTrace();
			return 33294;
		}
		return 0;
	}

	public final int updateWorkKey(int keyIndex,int PIN_INDEXS,String PIN_KEY,String PIN_CHECK,
								   int MAC_INDEXS,String MAC_KEY,String MAC_CHECK,
								   int TRACK_INDEXS,String TRACK_KEY,String TRACK_CHECK)
	{
		// All six key and check strings must be non-null, or 33280 is returned; empty strings are
		// allowed.
		if(PIN_KEY == null||PIN_CHECK == null||MAC_KEY == null||MAC_CHECK == null||TRACK_KEY == null||TRACK_CHECK == null)
		{
			return 33280;
		}
		long stime = System.currentTimeMillis();
		ResponseBuffer dataBuffer = new ResponseBuffer();
		String cmd;
		// keyIndex comes first, then three blocks from buildTagValue in the order PIN, MAC, track.
		cmd = CMD_UPDATE_WORK_KEY + HexUtil.intToHex(keyIndex) + buildTagValue(PIN_INDEXS,PIN_KEY,PIN_CHECK) + buildTagValue(MAC_INDEXS,MAC_KEY, MAC_CHECK) + buildTagValue(TRACK_INDEXS,TRACK_KEY,TRACK_CHECK);

		int ret = sendCommand(cmd, dataBuffer, 30000);
		long etime = System.currentTimeMillis();
		LogUtil2.info(LOG_TAG,"updateWorkKey cost[" + (etime - stime) + "]");
		if (ret != 0) 
		{
			LogUtil2.error(LOG_TAG, "error updateWorkKey cmd" + String.format("%x", ret));
			return ret;
		}
		return 0;

	}

	/**
	 * 读取参数数据
	 */
	public final int getParamData(String tlvData, PosResult result) {
		// 0111 with subcommand 00 reads the parameters named in tlvData, and delParamData uses 01
		// to delete them. The reply is stored raw via setParamValueAlt.
		String cmd = "011100" + tlvData;
		ResponseBuffer dataBuffer = new ResponseBuffer();
		long stime = System.currentTimeMillis();
		int ret = sendCommand(cmd, dataBuffer, LONG_TIMEOUT_MS);
		long etime = System.currentTimeMillis();
		LogUtil2.info(LOG_TAG, "setParam cost[" + (etime - stime) + "]");
		if (ret != 0) {
			LogUtil2.error(LOG_TAG, "error setParam cmd" + String.format("%x", ret));
			return ret;
		}
		String responseHex = HexUtil.toHex(dataBuffer.data, dataBuffer.length);
		LogUtil2.error(LOG_TAG, "0111收到的数据Str=" + responseHex);
		result.setParamValueAlt(responseHex);
		return 0;
	}

	/**
	 * 删除参数数据
	 */
	public final int delParamData(String tlvData) {
		String cmd = "011101" + tlvData;
		ResponseBuffer dataBuffer = new ResponseBuffer();
		long stime = System.currentTimeMillis();
		int ret = sendCommand(cmd, dataBuffer, LONG_TIMEOUT_MS);
		long etime = System.currentTimeMillis();
		LogUtil2.info(LOG_TAG, "setParam cost[" + (etime - stime) + "]");
		if (ret != 0) {
			LogUtil2.error(LOG_TAG, "error setParam cmd" + String.format("%x", ret));
			return ret;
		}
		return 0;
	}

	/**
	 * 终端屏幕展示指令
	 */
	public final int displayOnTerminal(int displayMode, String displayData, int displayTime1, String displayData1, int displayTime2, String displayData2, int timeout) {
		int ret;
		String cmd;
		String displayMode2 = HexUtil.intToHex(displayMode);
		String displayTime21 = HexUtil.intToHex(displayTime1);
		String displayTime22 = HexUtil.intToHex(displayTime2);
		String timeOut = HexUtil.intToHex(timeout);
		// Mode, then three GBK length-prefixed texts, with the second and third each preceded by
		// their own display time, and the timeout last.
		cmd = CMD_DISPLAY_ON_TERMINAL + displayMode2 + encodeGbk(displayData) +
				displayTime21 + encodeGbk(displayData1) + displayTime22 +
				encodeGbk(displayData2) + timeOut;
		ResponseBuffer dataBuffer = new ResponseBuffer();

		long stime = System.currentTimeMillis();

		// No extra second is added here, and timeout 0 gives 0 ms, which sendCommand replaces with
		// 60000.
		ret = sendCommand(cmd, dataBuffer, timeout * 1000);
		long etime = System.currentTimeMillis();
		LogUtil2.info(LOG_TAG, "displayOnTerminal cost[" + (etime - stime) + "]");
		if (ret != 0) {
			LogUtil2.error(LOG_TAG, "error displayOnTerminal cmd" + String.format("%x", ret));
			return ret;
		}
		return 0;
	}

	/**
	 * 设置POS主密钥指令
	 */
	public final int setPosMasterKey(int masterKeyIndex, String masterKeyData) {
		int ret;
		String cmd;
		if (masterKeyData == null)
			return 33280;
		// The command is 0210, key index, fixed header 21, one-byte key length and key hex.
		// Example: a 32-character key is 16 bytes, so the length is 10.
		String keyIndex = HexUtil.intToHex(masterKeyIndex, 2);
		String header = "21";
		String length = HexUtil.intToHex(masterKeyData.length() / 2, 2);
		cmd = "0210" + keyIndex + header + length + masterKeyData;
		ResponseBuffer dataBuffer = new ResponseBuffer();
		long stime = System.currentTimeMillis();
		ret = sendCommand(cmd, dataBuffer, LONG_TIMEOUT_MS);
		long etime = System.currentTimeMillis();
		LogUtil2.info(LOG_TAG, "updateContactlessParam cost[" + (etime - stime) + "]");
		if (ret != 0) {
			LogUtil2.error(LOG_TAG, "error setPosMKey cmd" + String.format("%x", ret));
			return ret;
		}
		return 0;
	}

	/**
	 * 更新非接触公钥
	 */
	public final int updatePublicKey(int keyType, byte[] data, PosResult result) {
		int ret;
		long etime, stime;
		String cmd;
		String strKeyType = HexUtil.intToHex(keyType, 2);
		cmd = CMD_UPDATE_PUBLIC_KEY + strKeyType;

		// Types 2 and 3 carry key data, while other types send only the type byte.
		if (keyType == 2 || keyType == 3) {
			String strData = HexUtil.bytesToHexString(data);
			cmd += strData;
		}

		ResponseBuffer dataBuffer = new ResponseBuffer();
		stime = System.currentTimeMillis();
		ret = sendCommand(cmd, dataBuffer, LONG_TIMEOUT_MS);
		etime = System.currentTimeMillis();
		LogUtil2.info(LOG_TAG, "updatePublicKey cost[" + (etime - stime) + "]");
		if (ret != 0) {
			LogUtil2.error(LOG_TAG, "error updatePublicKey cmd" + String.format("%x", ret));
			return ret;
		}
		// Only type 4 has its reply parsed, into PublicKeyInfo; a parse failure returns 33288.
		if (keyType == 4) {
			try {
				String responseHex;
				PublicKeyInfo publickeyInfo;

				responseHex = HexUtil.toHex(dataBuffer.data, dataBuffer.length);
				publickeyInfo = new PublicKeyInfo(keyType);
				if (publickeyInfo.parse(responseHex)) {
					result.setPublicKeyInfo(publickeyInfo);
				} else
					return 33288;
			} catch (Exception e) {
				return 33294;
			}
		}
		return 0;
	}

	/**
	 * 更新AID
	 */
	public final int updateAid(int updateType, byte[] AID, PosResult result) {
		int ret;
		long stime, etime;
		String cmd;
		ResponseBuffer dataBuffer = new ResponseBuffer();
		String strUpdateType = HexUtil.intToHex(updateType);
		cmd = CMD_UPDATE_AID + strUpdateType;

		// As with public keys, types 2 and 3 append the AID bytes, and other types send only the
		// type.
		if (updateType == 2 || updateType == 3) {
			String strAid = HexUtil.bytesToHexString(AID);
			cmd += strAid;
		}

		stime = System.currentTimeMillis();
		ret = sendCommand(cmd, dataBuffer, LONG_TIMEOUT_MS);
		etime = System.currentTimeMillis();
		LogUtil2.info(LOG_TAG, "updateAID cost[" + (etime - stime) + "]");

		if (ret != 0) {
			LogUtil2.error(LOG_TAG, "error updateAID cmd" + String.format("%x", ret));
			return ret;
		}

		if (updateType == 4) {
			try {
				String responseHex = HexUtil.toHex(dataBuffer.data, dataBuffer.length);
				AidInfo aidInfo = new AidInfo(updateType);
				// The first two reply bytes are skipped before AidInfo parses the rest. A parse
				// failure returns 33289.
				if (aidInfo.parse(responseHex.substring(4)))
					result.setAidInfo(aidInfo);
				else
					return 33289;
			} catch (Exception e) {
				return 33294;
			}
		}
		return 0;
	}

	/**
	 * 更新恢复信息
	 *
	 * @param recoverType
	 */
	private int updateRecoveryInfo(String recoverType, String tlv, PosResult result) {
		String cmd = "A00A" + recoverType;
		// Only type 01 carries data. The TLV string is converted to hex by stringToHex and gets a
		// two-byte length prefix.
		if ("01".equals(recoverType)) {
			tlv = HexUtil.stringToHex(tlv);
			cmd += (HexUtil.intToHex(tlv.length() / 2, 4) + tlv);
		}
		ResponseBuffer requestBuffer = new ResponseBuffer();
		long stime = System.currentTimeMillis();
		int ret = sendCommand(cmd, requestBuffer, LONG_TIMEOUT_MS);
		long etime = System.currentTimeMillis();
		LogUtil2.info(LOG_TAG, "updateRecoveryInfo cost[" + (etime - stime) + "]");
		if (ret != 0) {
			LogUtil2.error(LOG_TAG, "error updateRecoveryInfo cmd" + String.format("%x", ret));
			return ret;
		}
		String responseHex = TlvCodec.bytesToHex(requestBuffer.data, 0, requestBuffer.length);
		// The first two reply bytes, read as ASCII, must spell "00" (bytes 30 30). Any other value
		// returns 33300 and sets no RecoveryInfo.
		if ("00".equals(HexUtil.hexToAscii(responseHex.substring(0, 4)))) {
			RecoveryInfo recoveryInfo = new RecoveryInfo(recoverType);
			recoveryInfo.parse(responseHex);

			result.setRecoveryInfo(recoveryInfo);
		} else
			return 33300;

		return 0;
	}

	private int updateContactlessParam(byte[] tlvData)
	{
		ResponseBuffer dataBuffer = new ResponseBuffer();
		long stime,etime;
		// The raw TLV bytes are hex-encoded and appended to 050C with no length prefix.
		String cmd = CMD_UPDATE_CONTACTLESS + HexUtil.bytesToHexString(tlvData);
		stime = System.currentTimeMillis();
		int ret = sendCommand(cmd, dataBuffer, LONG_TIMEOUT_MS);
		etime = System.currentTimeMillis();
		LogUtil2.info(LOG_TAG, "updateContactlessParam cost[" + (etime - stime) + "]");
		if (ret != 0) {
			LogUtil2.error(LOG_TAG, "error updateContactlessParam cmd" + String.format("%x", ret));
			return ret;
		}
		return 0;
	}

	private int readPbocOfflineDetail(int readType, int index, int readLength, int offlineTransType,
									  PosResult result) {
		ResponseBuffer dataBuffer = new ResponseBuffer();

		String strReadType = HexUtil.intToHex(readType);
		String strIndex = HexUtil.intToHex(index);
		String strReadLength = HexUtil.intToHex(readLength);
		String strOfflineTransType = HexUtil.intToHex(offlineTransType);

		// Read type, index, length and transaction type are each encoded with intToHex and sent in
		// this order.
		String cmd = CMD_READ_PBOC_OFFLINE + strReadType + strIndex + strReadLength + strOfflineTransType;

		long stime = System.currentTimeMillis();
		int ret = sendCommand(cmd, dataBuffer, LONG_TIMEOUT_MS);
		long etime = System.currentTimeMillis();

		LogUtil2.info(LOG_TAG, "readPBOCOfflineTransDetail cost[" + (etime - stime) + "]");
		if (ret != 0) {
			LogUtil2.error(LOG_TAG, "error readPBOCOfflineTransDetail cmd" + String.format("%x", ret));
			return ret;
		}
		// The parsed OfflineTransDetail is stored in result once the transport succeeds.
		String responseHex = HexUtil.toHex(dataBuffer.data, dataBuffer.length);
		OfflineTransDetail offlineTransDetail = new OfflineTransDetail();
		offlineTransDetail.parse(responseHex);

		result.setOfflineTransDetail(offlineTransDetail);

		return 0;
	}

	private int deletePbocOfflineDetail(int offlineTransType, int mode, String starttime, String endtime) {
		ResponseBuffer dataBuffer = new ResponseBuffer();

		String strOfflineTransType = HexUtil.intToHex(offlineTransType);
		String strMode = HexUtil.intToHex(mode);

		// starttime and endtime are appended exactly as given, so they must already be hex in the
		// device's format.
		String cmd = CMD_DELETE_PBOC_OFFLINE + strOfflineTransType + strMode + starttime + endtime;

		long stime = System.currentTimeMillis();
		int ret = sendCommand(cmd, dataBuffer, LONG_TIMEOUT_MS);
		long etime = System.currentTimeMillis();

		LogUtil2.info(LOG_TAG, "deletePBOCOfflineTransDetail cost[" + (etime - stime) + "]");
		if (ret != 0) {
			LogUtil2.error(LOG_TAG, "error deletePBOCOfflineTransDetail cmd" + String.format("%x", ret));
			return ret;
		}
		// A first reply byte of 00 means the records were deleted; any other value returns 33293.
		if (dataBuffer.data[0] == 0x00) return 0;
		return 33293;
	}

	/**
	 * 主机下载固件指令
	 */
	private int downloadFirmware(int fileID, int totalLen, int offset, byte[] fileData,PosResult result)
	{
		ResponseBuffer dataBuffer = new ResponseBuffer();
		long stime = System.currentTimeMillis(), etime;
		String cmdStruct;
		int ret;
		// Null fileData sends the header with a data length of 0000 and no payload. Otherwise the
		// chunk follows with its byte count. totalLen and offset are eight hex digits each, so
		// offset 4096 becomes 00001000.
		if(null == fileData)
		{
			cmdStruct = CMD_DOWNLOAD_FIRMWARE + HexUtil.intToHex(fileID, 2) +
			HexUtil.intToHex(totalLen, 8) +
			HexUtil.intToHex(offset, 8) +
			HexUtil.intToHex(0, 4);
		}
		else
		{
			String fileTxt = HexUtil.toHex(fileData);
			cmdStruct = CMD_DOWNLOAD_FIRMWARE + HexUtil.intToHex(fileID, 2) +
			HexUtil.intToHex(totalLen, 8) +
			HexUtil.intToHex(offset, 8) +
			HexUtil.intToHex(fileData.length, 4) + fileTxt;
		}
		ret = sendCommand(cmdStruct, dataBuffer, LONG_TIMEOUT_MS);
		etime = System.currentTimeMillis();
		LogUtil2.info(LOG_TAG, "DownloadFirmwareorAPP cost[" + (etime - stime) + "]");
		if (ret != 0) {
			LogUtil2.error(LOG_TAG, "error DownloadFirmwareorAPP cmd" + String.format("%x", ret));
			return ret;
		}
		FirmwareResult firmwareResult = new FirmwareResult();
			 // A reply that FirmwareResult cannot parse returns 33294 and leaves result unchanged.
			 if (!firmwareResult.parse(HexUtil.toHex(dataBuffer.data, dataBuffer.length)))
			 return 33294;
		 result.setFirmwareResult(firmwareResult);
		return 0;
	}

	private int getAuthRandom(byte[] random)
	{
		ResponseBuffer dataBuffer = new ResponseBuffer();
		long stime = System.currentTimeMillis();
		int ret = sendCommand(CMD_GET_AUTH_RANDOM, dataBuffer, LONG_TIMEOUT_MS);
		long etime = System.currentTimeMillis();
		LogUtil2.info(LOG_TAG, "getAuthRandom cost[" + (etime - stime) + "]");
		if (ret != 0) 
		{
			LogUtil2.error(LOG_TAG, "error getAuthRandom cmd" + String.format("%x", ret));
			return ret;
		}
		try
		{
			// Copies the first 8 reply bytes into the caller's array. A null array or one shorter
			// than 8 throws and returns 33294.
			System.arraycopy(dataBuffer.data,0,random,0,8);
		}
		catch (Exception e) 
		{
			return 33294;
		}
		return 0;
	}

	private int verifyMac(int revs,int count,String ksn0,String ksn1,String info)
	{
		ResponseBuffer dataBuffer = new ResponseBuffer();
		String cmd = "0204";
		// Uses the same 0204 code as calculateMac, but the two leading bytes and both KSN parts
		// come from the caller. info gets a two-byte length.
		cmd +=HexUtil.intToHex(revs) + HexUtil.intToHex(count) + ksn0 + ksn1
		+ HexUtil.intToHex((info.length()/2),4) + info;
		long stime = System.currentTimeMillis();
		int ret = sendCommand(cmd, dataBuffer, 30000);
		long etime = System.currentTimeMillis();
		LogUtil2.info(LOG_TAG, "verifyMAC cost[" + (etime - stime) + "]");
		if (ret != 0) 
		{
			LogUtil2.error(LOG_TAG, "error verifyMAC cmd" + String.format("%x", ret));
			return ret;
		}
		// The reply is read as ASCII and must equal "00", ignoring case, or verification returns
		// 33282.
		String resMac = HexUtil.hexToAscii(HexUtil.toHex(dataBuffer.data, dataBuffer.length));
		if(!resMac.equalsIgnoreCase("00"))
		{  
			return 33282;
		}
		return 0;
	}

    /**
     * 生成会话密钥
     * 
     * tag,len1,data1,tag,len2,data2
     */
    private int genSessionKey(String clientKey, String serverKey, PosResult result) {
    	ResponseBuffer dataBuffer = new ResponseBuffer();
    	
    	// Sends two TLVs with FFD1 for the client key and FFD2 for the server key, each with a
    	// one-byte length. Example: a 16-byte client key gives FFD110 followed by 32 hex
    	// characters.
    	String cmd = "02" + "13" + "FF" + "D1" + String.format("%02x", clientKey.length()/2) + clientKey;
    	cmd += "FF" + "D2" + String.format("%02x", serverKey.length()/2) + serverKey;
    	long stime = System.currentTimeMillis();
		int ret = sendCommand(cmd, dataBuffer, LONG_TIMEOUT_MS);
		long etime = System.currentTimeMillis();
		LogUtil2.info(LOG_TAG, "genSessionKey cost[" + (etime - stime) + "]");
		if (ret != 0) {
			LogUtil2.error(LOG_TAG, "error genSessionKey cmd" + String.format("%x", ret));
			return ret;
		}
		String responseHex = HexUtil.toHex(dataBuffer.data, dataBuffer.length);
		LogUtil2.error(LOG_TAG, "0213收到的数据长度=" + responseHex.length());
		
		try {
			// The reply must start with tag FFD3, and its one-byte length is at characters 4-5.
			// The value is taken from character 8, so length 10 means characters 8-39.
			if (responseHex.substring(0, 4).equalsIgnoreCase("ffd3")) {
				int tmplen2 = HexUtil.hexToInt(responseHex.substring(4, 6)) * 2;
				result.setSessionKey(responseHex.substring(8, 8 + tmplen2));
			} else
				return 33294;
		} catch (Exception e) {
			return 33294;
		}
		return 0;
    }
    /**
     * 获取设备工作能量
     * 
     */
    public final int getDevEnergy(PosResult result) {
    	ResponseBuffer dataBuffer = new ResponseBuffer();
    	long stime = System.currentTimeMillis();
		int ret = sendCommand("011261", dataBuffer,  LONG_TIMEOUT_MS);
		long etime = System.currentTimeMillis();
		LogUtil2.info(LOG_TAG, "getDevEnergy cost[" + (etime - stime) + "]");
		if (ret != 0) {
			LogUtil2.error(LOG_TAG, "error getDevEnergy cmd" + String.format("%x", ret));
			return ret;
		}
		// Needs at least 3 bytes, and the first must be 61 or 01, before byte 2 is read.
		if (dataBuffer.length < 3)
			return 33294;
		if (dataBuffer.data[0] != 0x61 && dataBuffer.data[0] != 0x01)
			return 33294;
		
		// %d on a Java byte prints its signed value, so this string ranges from -128 to 127.
		result.setDevEnergy(String.format("%d", dataBuffer.data[2]));
		return 0;
    }
    

	/**
	 * 获取COS版本指令
	 */
	public final int getCosVersion(PosResult result) {
		ResponseBuffer dataBuffer = new ResponseBuffer();

		long stime = System.currentTimeMillis();
		int ret = sendCommand("130B", dataBuffer, 30000);
		long etime = System.currentTimeMillis();
		LogUtil2.info(LOG_TAG, "getCOSVersion cost[" + (etime - stime) + "]");
		if (ret != 0) {
			LogUtil2.error(LOG_TAG, "error getCOSVersion cmd" + String.format("%x", ret));
			return ret;
		}
		// The COS version reply is kept as plain hex with no decoding.
		result.setCosVersion(TlvCodec.bytesToHex(dataBuffer.data, 0, dataBuffer.length));
		return 0;
	}

	/**
	 * 结束交易
	 */

	public final int End(int isSuccess) {
		int ret;

		// isSuccess is hex-encoded and appended to 0510; the reply body is not read.
		String isSuccessStr = HexUtil.intToHex(isSuccess);

		ResponseBuffer dataBuffer = new ResponseBuffer();
		long stime = System.currentTimeMillis();
		ret = sendCommand(CMD_END + isSuccessStr, dataBuffer, LONG_TIMEOUT_MS);
		long etime = System.currentTimeMillis();
		LogUtil2.info(LOG_TAG, "End cost[" + (etime - stime) + "]");
		if (ret != 0) {
			LogUtil2.error(LOG_TAG, "error End cmd" + String.format("%x", ret));
			return ret;
		}
		return 0;
	}

	/**
	 * Produces tag, one-byte key length, key, then check value. An empty key yields only the tag
	 * and 00, with no check value.
	 */
	private static String buildTagValue(int tag, String key, String kcv){
		String tagValue = "";
		String strTag = HexUtil.intToHex(tag);
		tagValue = strTag;
		if(key.length()==0||key==null)
		{
			tagValue += "00";
		}
		else {
			String size = HexUtil.intToHex(key.length()/2);
			tagValue += size;
			tagValue += key;
			tagValue += kcv;
		}
		return tagValue;
	}

	private static String encodeLengthPrefixed(String data)
	{
		// null or empty gives the single length byte 00 and no body.
		if(TextUtils.isEmpty(data))
		{
			return "00";
		}
		else {
			// The prefix counts characters while the body comes from stringToHex, so the two agree
			// only when each character becomes one byte.
			String s1 = HexUtil.intToHex(data.length());
			String s2 = HexUtil.stringToHex(data);
			return s1+s2;
		}
	}
	/**
	 * 释放Connector，将帧序号复位为0
	 */
	private void releaseConnector() {
		// resetFrameSeq is called on the UpProtocol class rather than on the connector instance.
		UpProtocol.resetFrameSeq();
	}

	private static String encodeGbk(String data)
	{
		try {
			// The length prefix counts GBK bytes, so one Chinese character counts 2. Two Chinese
			// characters plus "A" give a prefix of 05.
			byte[] bt = data.getBytes("GBK");

			String s1 = HexUtil.intToHex(bt.length);
			String s2 = HexUtil.toHex(bt);
			return s1 + s2;
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		return null;
	}

}
