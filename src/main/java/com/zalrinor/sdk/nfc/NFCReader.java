/*
 * Reads a contactless card over NFC. init prepares the adapter and optional foreground dispatch.
 * readCard takes a discovered Tag and runs a native balance or trade transaction through icTrd. It
 * then pulls tag 57 from the TLV reply, encrypts the track data and a rebuilt packet under keys
 * derived from a fresh random number, and returns a Card whose cardInfo holds the results as JSON.
 * The static connect, setTO, trans and close methods all act on the single static IsoDep that the
 * send methods set, so there is one card session at a time.
 */
package com.zalrinor.sdk.nfc;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;

import com.zalrinor.core.CommandBuilder;
import com.zalrinor.core.PacketSender;
import com.zalrinor.core.RandomGenerator;
import com.zalrinor.core.TlvParser;
import com.zalrinor.core.TrackEncryptor;
import com.zalrinor.ext.Card;
import com.zalrinor.ext.NFCPay;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONObject;

public final class NFCReader {
	private static NFCReader instance;
	/**
	 * Static and shared by all callers, it is replaced by each sendBalanceCommand or
	 * sendTradeCommand call with the IsoDep of the latest tag.
	 */
	private static IsoDep isoDep = null;
	private NfcAdapter nfcAdapter = null;
	private IntentFilter[] intentFilters = null;

	static {
		// icTrd is native and resolved from this library, so if the library cannot be loaded,
		// class initialisation fails with a link error.
		System.loadLibrary("NFC01");
	}

	private NFCReader() {
	}

	/**
	 * Created lazily, and synchronized so that concurrent first calls build only one instance.
	 */
	public static synchronized NFCReader getInstance() {
		if (instance == null) {
			instance = new NFCReader();
		}
		return instance;
	}

	private String sendBalanceCommand(Tag tag, String transDate, String transLog) {
		if (tag != null) {
			this.isoDep = IsoDep.get(tag);
			if (this.isoDep != null) {
				// 3 is the command code readCard pairs with BALANCE. The amount is fixed at twelve
				// zero digits, which pack into six bytes.
				return icTrd(3, toPaddedBytes("000000000000", '0', "Right"),
						toPaddedBytes(transDate, '0', "Right"),
						toPaddedBytes(transLog, '0', "Right"));
			}
		}
		return "";
	}

	private String sendTradeCommand(Tag tag, String amount, String transDate,
			String transLog) {
		// Returns an empty string when the tag is null or does not support IsoDep, and readCard
		// treats that as a failed read.
		if (tag != null) {
			this.isoDep = IsoDep.get(tag);
			if (this.isoDep != null) {
				return icTrd(2, toPaddedBytes(amount, '0', "Right"),
						toPaddedBytes(transDate, '0', "Right"),
						toPaddedBytes(transLog, '0', "Right"));
			}
		}
		return "";
	}

	private void enableForeground(Activity activity) {
		if ((this.nfcAdapter != null) && (this.intentFilters != null)) {
			// The tech list names only IsoDep, so only IsoDep tags are dispatched. The
			// PendingIntent reopens the same activity class with SINGLE_TOP, so an existing
			// instance receives the tag intent.
			this.nfcAdapter
					.enableForegroundDispatch(
							activity,
							PendingIntent.getActivity(activity, 0, new Intent(
									activity, activity.getClass())
									.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP),
									PendingIntent.FLAG_MUTABLE), this.intentFilters,
							new String[][] { { IsoDep.class.getName() } });
		}
	}

	/**
	 * Packs a hex digit string into bytes, two digits per byte. Odd-length input is padded with
	 * paddingChar on the left or right: "123" with '0' and "Right" becomes "1230", then {0x12,
	 * 0x30}. Odd input with any other alignment returns null, while even input ignores alignment.
	 */
	public static byte[] toPaddedBytes(String s, char paddingChar,
			String alignment) {
		String returnStr = "";
		if (s.length() % 2 == 1) {
			if (alignment.equalsIgnoreCase("Left")) {
				returnStr = returnStr + paddingChar;
				returnStr = returnStr + s;
			} else if (alignment.equalsIgnoreCase("Right")) {
				returnStr = returnStr + s;
				returnStr = returnStr + paddingChar;
			} else
				return null;
		} else {
			returnStr = returnStr + s;
		}
		char[] chars = returnStr.toUpperCase(Locale.US).toCharArray();
		byte[] strBytes = new byte[chars.length / 2];

		for (int i = 0; i < strBytes.length; i++) {
			int k = Character.digit(chars[(i * 2)], 16) << 4
					| Character.digit(chars[(i * 2 + 1)], 16);
			// k ranges from 0 to 255, and this maps 128 to 255 onto -128 to -1. For example, hex
			// AB is 171, which is stored as -85.
			strBytes[i] = (byte) (k > 127 ? k - 256 : k);
		}
		return strBytes;
	}

	public static void close() {
		try {
			// Closes only an IsoDep that is currently connected. Any exception is printed and
			// swallowed.
			if ((isoDep != null) && (isoDep.isConnected()))
				isoDep.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns 1 when connect succeeds, and 0 when there is no IsoDep or connecting throws.
	 */
	public static int connect() {
		int ret = 0;
		try {
			if (isoDep != null) {
				isoDep.connect();
				ret = 1;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	public static void setTO(int timeout) {
		if (isoDep != null)
			isoDep.setTimeout(timeout);
	}

	/**
	 * Returns null when transceive throws, including when isoDep is null, because that exception
	 * is caught here too.
	 */
	public static byte[] trans(byte[] apduBytes) {
		byte[] bizdata = null;
		try {
			bizdata = isoDep.transceive(apduBytes);
		} catch (Exception e) {
		}
		return bizdata;
	}

	/**
	 * Returns -1 when there is no adapter or the MIME filter is rejected, 1 when NFC exists but is
	 * switched off, and 0 otherwise. Foreground dispatch is enabled only in the 0 case and only
	 * when requested. context must be an Activity, because it is cast for both the callback and
	 * the dispatch.
	 */
	public int init(Context context, boolean enableForeground) {
		int ret = 0;
		try {
			// The filters and adapter are built once and then reused by later init calls.
			if (this.intentFilters == null) {
				IntentFilter filter = new IntentFilter(
						"android.nfc.action.TECH_DISCOVERED");
				filter.addDataType("*/*");
				this.intentFilters = new IntentFilter[] { filter };
			}
			if (this.nfcAdapter == null)
				this.nfcAdapter = NfcAdapter.getDefaultAdapter(context);
			if (this.nfcAdapter != null) {
				this.nfcAdapter.setOnNdefPushCompleteCallback(new PushCompleteCallback(this),
						(Activity) context);
			}
			if ((this.nfcAdapter == null) || (this.intentFilters == null)) {
				return -1;
			}
			if ((this.nfcAdapter != null) && (!this.nfcAdapter.isEnabled())) {
				ret = 1;
			} else if (enableForeground) {
				enableForeground((Activity) context);
			}
		} catch (IntentFilter.MalformedMimeTypeException e) {
			ret = -1;
		}
		return ret;
	}

	public Card readCard(Tag tag, String money, String transLog,
			NFCPay.PayType type) {
		String bizData = "";
		Card result = null;
		Card card = new Card();
		card.setAmount(money);
		card.setPayType(type);
		card.setTransLog(transLog);
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("", Locale.US);
			String transDate = sdf.format(Calendar.getInstance().getTime());

			if (NFCPay.PayType.BALANCE.equals(type))
				bizData = sendBalanceCommand(tag, transDate, transLog);
			else if (NFCPay.PayType.TRADE.equals(type)) {
				bizData = sendTradeCommand(tag, money, transDate, transLog);
			}
			// A reply of two characters or fewer carries no payload, because the first two
			// characters are dropped below before TLV parsing.
			if ((bizData == null) || (bizData.equals("")) || (bizData.length() <= 2)) {
				return result;
			}
			bizData = bizData.substring(2, bizData.length());
			// Tag 57 holds EMV Track 2 Equivalent Data, and the card number is cut from its start.
			String trackData = TlvParser.findValue("57", bizData);
			String cardNo = trackData.substring(0, trackData.indexOf(""));

			// One random number seeds both key derivations, and it is stored in the JSON next to
			// the two encrypted values.
			String randomNumber = RandomGenerator.generate();
			String trackInfo = TrackEncryptor.encrypt(trackData, null,
					TrackEncryptor.deriveKey(randomNumber, transLog, ""));

			// The packet is rebuilt with the same type codes that were given to icTrd, and the
			// balance case passes an empty amount.
			if (NFCPay.PayType.BALANCE.equals(type)) {
				bizData = CommandBuilder.build(3, bizData, "", transLog);
			} else if (NFCPay.PayType.TRADE.equals(type)) {
				bizData = CommandBuilder.build(2, bizData, money, transLog);
			}

			String icData = PacketSender.encrypt(bizData,
					PacketSender.deriveKey(randomNumber, transLog, ""));

			JSONObject json = new JSONObject();
			json.put("", "");
			json.put("trackInfo", trackInfo);
			json.put("randomNumber", randomNumber);
			json.put("icData", icData);

			card.setCardNo(cardNo);
			card.setKsn("");
			card.setCardInfo(json.toString());
		} catch (Exception e) {
			e.printStackTrace();
			return result;
		}
		result = card;
		return result;
	}

	/**
	 * Receives the amount, date and log as packed bytes from toPaddedBytes, and runs against the
	 * IsoDep set just before the call.
	 */
	public native String icTrd(int cmdType, byte[] extCode, byte[] transDate,
			byte[] transLog);
}
