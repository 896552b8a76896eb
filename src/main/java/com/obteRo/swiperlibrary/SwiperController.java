/*
 * Runs card transactions on a Bluetooth payment terminal and hands the results to a listener. A
 * single shared controller checks the link, sends commands through PosCommands and reports back
 * only through SwiperControllerListener callbacks. startTransaction reads terminal info, syncs key
 * tables and sets the clock on the caller's thread. It then starts a worker thread that reads the
 * card and requests a PIN. The worker then asks the terminal for a MAC and builds a hex block for
 * onBlockReady. The cardInfo and mac fields are written by that worker, so overlapping
 * transactions share them.
 */
package com.obteRo.swiperlibrary;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.obteRo.command.PosCommands;
import com.obteRo.command.Response2;
import com.obteRo.command.SerialSession;
import com.obteRo.exception.CardException;
import com.obteRo.model.CardInfo2;
import com.obteRo.model.CardTracks;
import com.obteRo.model.IcCardInfo;
import com.obteRo.model.PinResult;
import com.obteRo.swiperlibrary.bluetooth.BluetoothController;
import com.obteRo.util.BcdCodec;
import com.obteRo.util.ByteCodec;
import com.obteRo.util.MapCodec;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class SwiperController implements MposSwipe{

    /**
     * Process-wide singleton; the Context it was created with is kept for its whole life.
     */
    private static SwiperController instance;
    private Context context;
    private BluetoothController bluetoothController = null;
    private PosCommands posCommands = null;
    /**
     * Last card read by the transaction worker thread; it is reset to null at the start of each
     * read.
     */
    private CardTracks cardInfo = null;
    /**
     * MAC result of the last transaction, overwritten by each call to calculateMac.
     */
    private CardInfo2 mac = null;
    private SwiperControllerListener listener;

    private SwiperController(Context ctx) {
        context = ctx;
        posCommands = PosCommands.getInstance(SerialSession.getInstance());
        bluetoothController = BluetoothController.getInstance(ctx);
    }

    /**
     * Only the first call with a non-null Context creates the controller, and later Contexts are
     * ignored. Before that first call, passing null returns null.
     */
    public static SwiperController getInstance(Context ctx) {
        if(instance == null && ctx != null) {
            instance = new SwiperController(ctx);
        }

        return instance;
    }

    /**
     * Sends activate, setRange and setText in that order, so the text lands in the area just set.
     * A device error goes to listener.onError, so a listener must already be set.
     */
    @Override
    public void displayMessage(int x, int y, String message) {
        if (!bluetoothController.isConnected()) {
            return;
        }

        try {
            posCommands.activate();
            posCommands.setRange(x, y);
            posCommands.setText(10, message);
        } catch (CardException e) {
            e.printStackTrace();
            listener.onError(Integer.valueOf(e.getCode()), e.getMessage());
        }
    }

    /**
     * The same listener is shared with the Bluetooth layer, so connection events and transaction
     * results reach one callback object.
     */
    public void setListener(SwiperControllerListener l) {
        this.listener = l;
        bluetoothController.setListener(l);
    }

    /**
     * Returns -1 for any check that fails before the worker starts: no link, null prompt or
     * serial, a failed terminal read, a failed key sync, an empty terminal or PSAM number, a
     * serial over 12 bytes, or an unknown transType. Otherwise it returns 1 right away, and the
     * card result comes later through onBlockReady or onError.
     */
    @Override
    public int startTransaction(final String pinPrompt, final String serialNumber, long amount, final TransType transType,
                                final int cardReaderMode) {
        if (!bluetoothController.isConnected())
            return -1;

        IcCardInfo terminalInfo = null;

        if (pinPrompt == null)
            return -1;
        if (serialNumber == null)
            return -1;

        final String amt;
        final String cardPrompt;
        final String ccy;
        String result;
        try {
            terminalInfo = posCommands.readTerminalInfo();
        } catch (CardException e) {
            e.printStackTrace();
            listener.onError(Integer.valueOf(e.getCode()), e.getMessage());
            return -1;
        }

        // A key sync failure or a failed terminal info read aborts the transaction. A failed
        // clock set is only logged.
        try {
            syncKeys();
        } catch (CardException e) {
            listener.onError(Integer.valueOf(e.getCode()), e.getMessage());
            return -1;
        }

        // Both ids are joined into the sent block and the MAC input, so an empty one stops the
        // transaction here.
        if ("".equals(terminalInfo.getTerminalNo()) || "".equals(terminalInfo.getPsamNo())) {
            listener.onError(-2, "获取设备信息失败");
            return -1;
        }
        final IcCardInfo finalTerminalInfo = terminalInfo;

        // The device clock is set from the phone clock as 14 digits, for example 20240102030405,
        // which is the length checkTime requires.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        Date date = new Date();
        result = sdf.format(date);

        try {
            checkTime(result);
        } catch (CardException e) {
            e.printStackTrace();
        }

        // The serial is padded to exactly 12 bytes, so anything longer is rejected. Its length is
        // counted in the platform charset's bytes, not in characters.
        if (serialNumber.getBytes().length > 12)
            return -1;

        // Right-pads with '0' to 12 bytes, for example "ABC123" becomes "ABC123000000".
        String padded = serialNumber;
        for (int i = 0, j = 12 - serialNumber.getBytes().length; i < j; i++) {
            padded = padded + "0";
        }
        final String paddedSerial = padded;

        // Turns minor units into a decimal string: 12345 gives "123.45" and 5 gives "0.05".
        // formatAmount later strips the point again.
        amt = String.format("%d.%02d", amount / 100, amount % 100);

        // ccy becomes the value under tag 9C for the chip read. result is reused here as the PIN
        // prompt and no longer holds the timestamp.
        switch (transType) {
            case payment:
                ccy = "00";
                cardPrompt = "金额:" + amt + "\n请插卡或刷卡或挥卡";
                result = "请输入密码\n金额:" + amt;
                break;
            case query:
                ccy = "05";
                cardPrompt = "请插卡或刷卡或挥卡";
                result = "请输入密码";
                break;
            default:
                return -1;
        }

        final String finalResult = result;
        // Card reading, PIN entry and MAC calculation block on the device, so they run off the
        // caller's thread. Their outcome is reported only through the listener.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Response2 r;
                    String cardNumber = null;
                    // Shows the card prompt and waits for a card. The first data byte says which
                    // reader took it: 0x01 stripe, 0x02 contact chip, 0x04 contactless.
                    r = posCommands.transmit((byte) 7, (byte) cardReaderMode, cardPrompt.getBytes("GBK"), (byte) 1);
                    byte cardType = r.getData()[0];
                    // If the status is not "00", nothing is reported and the thread just ends.
                    if (r.getStatus().equals("00")) {

                        cardInfo = null;
                        switch (cardType) {
                            // A swiped card gets its number from track data first. If
                            // readCardDetails then reports an IC source, the card is read again as
                            // a chip card and the chip's card number replaces the track one.
                            case 0x01:
                                cardNumber = posCommands.readTrackData((byte) 7).getCardNumber();
                                cardInfo = posCommands.readCardDetails(cardReaderMode, (byte) 0xFF, (byte) 7, new byte[10], (byte) 3, (byte) 1, null, new byte[8], paddedSerial.getBytes(), (byte) 0, null);
                                cardInfo.setCardNumber(cardNumber);
                                if (cardInfo.getCardSource() == CardTracks.CardSource.IC) {
                                    cardInfo = readIcCard(cardReaderMode, amt, ccy, paddedSerial.getBytes());
                                    if (cardInfo != null)
                                        cardNumber = cardInfo.getCardNumber();
                                }
                                break;
                            case 0x02:
                                cardInfo = readIcCard(cardReaderMode, amt, ccy, paddedSerial.getBytes());
                                if (cardInfo != null)
                                    cardNumber = cardInfo.getCardNumber();
                                break;
                            case 0x04:
                                cardInfo = readRfCard(cardReaderMode, amt, ccy, paddedSerial.getBytes());
                                if (cardInfo != null)
                                    cardNumber = cardInfo.getCardNumber();
                                break;
                        }

                        // A cardType other than 1, 2 or 4 leaves cardInfo null and ends in error
                        // -3. So does a chip read that returned null.
                        if (cardInfo != null) {
                            PinResult pin = encryptPin(60, cardNumber, finalResult);
                            mac = calculateMac(finalTerminalInfo, cardInfo, pin, pinPrompt);
                            // The device is shut down after the MAC is computed and before the
                            // block is built. sendBlock still issues queryCode afterwards.
                            posCommands.shutdown();
                            if (mac != null) {
                                sendBlock(finalTerminalInfo, mac, cardInfo, pin);
                            } else
                                listener.onError(-1, "MAC计算失败");

                        } else
                            listener.onError(-3, "读卡失败");
                    }
                } catch (CardException e) {
                    e.printStackTrace();
                    listener.onError(Integer.valueOf(e.getCode()), e.getMessage());
                } catch (UnsupportedEncodingException ue) {
                    ue.printStackTrace();
                }
            }
        }).start();

        return 1;
    }

    /**
     * posCommands is set to null after release, and connect creates a new one. Any other call made
     * before connect would reach a null posCommands.
     */
    @Override
    public void release() {
        if (!bluetoothController.isConnected())
            return;

        try {
            posCommands.shutdown();
        } catch (CardException e) {
            e.printStackTrace();
            listener.onError(Integer.valueOf(e.getCode()), e.getMessage());
        }
        bluetoothController.release();
        if (posCommands != null)
            posCommands = null;
    }

    /**
     * Builds the block as type, then a 4-hex-digit body length, then the body. Chip and
     * contactless bodies carry length bytes for the IC cipher data, IC random, card-number random,
     * terminal+PSAM and card-number cipher, followed by those fields and the PAN sequence. Stripe
     * bodies carry the track lengths, track random, terminal+PSAM and card number, then the
     * fields.
     */
    private void sendBlock(IcCardInfo deviceInfo, CardInfo2 mac, CardTracks cardInfo, PinResult encryptedPin) {
        // Stays null if queryCode fails, so onBlockReady can receive a null attachment.
        String attachment = null;
        try {
            attachment = posCommands.queryCode(cardInfo.getCardNumber());
        } catch (CardException e) {
            e.printStackTrace();
        } catch (NoSuchMethodError e) {
            e.printStackTrace();
        }
        StringBuffer sb = new StringBuffer();
        String type;

        if (cardInfo.getCardSource() == CardTracks.CardSource.IC || cardInfo.getCardSource() == CardTracks.CardSource.RF) {
            if (cardInfo.getCardSource() == CardTracks.CardSource.IC) {
                type = "FA00";
            } else {
                type = "DA00";
            }
            // The IC cipher length is written as 4 hex digits rather than one byte: 150 bytes
            // gives "96", padded to "0096".
            sb.append(String.format("%1$4s", Integer.toHexString(cardInfo.getIcCipherData().length() / 2)).replace(" ", "0").toUpperCase());
            sb.append(BcdCodec.intToHex(cardInfo.getIcDataRandom().length() / 2));
            sb.append(BcdCodec.intToHex(cardInfo.getCardNoRandom().length() / 2));
            sb.append(BcdCodec.intToHex((deviceInfo.getTerminalNo() + deviceInfo.getPsamNo()).length() / 2));
            sb.append(BcdCodec.intToHex(cardInfo.getCardNoCipher().length() / 2));
            sb.append(cardInfo.getIcCipherData());
            sb.append(cardInfo.getIcDataRandom());
            sb.append(deviceInfo.getTerminalNo() + deviceInfo.getPsamNo());
            sb.append(cardInfo.getCardNoCipher());
            sb.append(cardInfo.getCardNoRandom());
            sb.append(ByteCodec.stringToHex(cardInfo.getPanSequence()));
        } else {
            type = "FB00";
            sb.append(BcdCodec.intToHex(cardInfo.getTrack1Length() / 2));
            sb.append(BcdCodec.intToHex(cardInfo.getTrack2Length() / 2));
            sb.append(BcdCodec.intToHex(cardInfo.getTrack3Length() / 2));
            sb.append(BcdCodec.intToHex(BcdCodec.hexToBytes(cardInfo.getTrackRandom()).length));
            sb.append(BcdCodec.intToHex(BcdCodec.hexToBytes(deviceInfo.getTerminalNo() + deviceInfo.getPsamNo()).length));
            sb.append(BcdCodec.intToHex(cardInfo.getCardNumber().length()));
            sb.append(cardInfo.getTrack2());
            // Track 3 is appended only when its length is non-zero, matching the MAC input in
            // calculateMac.
            sb.append(cardInfo.getTrack3Length() == 0 ? "" : cardInfo.getTrack3());
            sb.append(cardInfo.getTrackRandom());
            sb.append(deviceInfo.getTerminalNo() + deviceInfo.getPsamNo());
            sb.append(ByteCodec.stringToHex(cardInfo.getCardNumber()));
        }
        // A PIN length of 0 means no PIN was entered, and only a single zero length byte is
        // written, with no block or random.
        if (encryptedPin.getPinLength() == 0) {
            sb.append(BcdCodec.intToHex(0));
        } else {
            sb.append(BcdCodec.intToHex((encryptedPin.getPinBlock() + encryptedPin.getPinRandom()).length() / 2));
            sb.append(encryptedPin.getPinBlock());
            sb.append(encryptedPin.getPinRandom());
        }
        sb.append(ByteCodec.stringToHex(cardInfo.getExpiryDate()))
                .append(mac.getMac())
                .append(mac.getMacRandom());

        // The length counts body bytes only, because it is computed before type and length are
        // inserted. A 300-character body gives 150, which is "0096". Inserting length first and
        // then type at index 0 gives the order type, length, body.
        String length = String.format("%1$4s", Integer.toHexString(sb.toString().length() / 2)).replace(" ", "0").toUpperCase();
        sb.insert(0, length);
        sb.insert(0, type);
        listener.onBlockReady(cardInfo.getCardNumber(), attachment, sb.toString());
    }

    /**
     * Writes each block field to the debug log under one tag, in the same order and with the same
     * length rules as sendBlock.
     */
    private void logBlock(String type, String length, CardInfo2 mac, CardTracks cardInfo, PinResult encryptedPin, IcCardInfo deviceInfo) {
        android.util.Log.d("logmakeBlock", "设备信息头：" + type);
        android.util.Log.d("logmakeBlock", "后续报文长度：" + length);
        if (cardInfo.getCardSource() == CardTracks.CardSource.IC || cardInfo.getCardSource() == CardTracks.CardSource.RF) {
            android.util.Log.d("logmakeBlock", "IC卡数据密文长度/2:" + String.format("%1$4s", Integer.toHexString(cardInfo.getIcCipherData().length() / 2)).replace(" ", "0").toUpperCase());
            android.util.Log.d("logmakeBlock", "IC卡数据加密随机数长度/2:" + BcdCodec.intToHex(cardInfo.getIcDataRandom().length() / 2));
            android.util.Log.d("logmakeBlock", "卡号加密随机数长度/2:" + BcdCodec.intToHex(cardInfo.getCardNoRandom().length() / 2));
            android.util.Log.d("logmakeBlock", "终端号及psam号长度/2:" + BcdCodec.intToHex((deviceInfo.getTerminalNo() + deviceInfo.getPsamNo()).length() / 2));
            android.util.Log.d("logmakeBlock", "卡号密文长度/2:" + BcdCodec.intToHex(cardInfo.getCardNoCipher().length() / 2));
            android.util.Log.d("logmakeBlock", "IC卡密文信息:" + cardInfo.getIcCipherData());
            android.util.Log.d("logmakeBlock", "IC卡数据加密随机数:" + cardInfo.getIcDataRandom());
            android.util.Log.d("logmakeBlock", "终端号及psam号:" + deviceInfo.getTerminalNo() + deviceInfo.getPsamNo());
            android.util.Log.d("logmakeBlock", "卡号密文:" + cardInfo.getCardNoCipher());
            android.util.Log.d("logmakeBlock", "卡号加密随机数:" + cardInfo.getCardNoRandom());
            android.util.Log.d("logmakeBlock", "卡片序列号:" + ByteCodec.stringToHex(cardInfo.getPanSequence()));
        } else {
            android.util.Log.d("logmakeBlock", "一磁道长度:" + BcdCodec.intToHex(cardInfo.getTrack1Length() / 2));
            android.util.Log.d("logmakeBlock", "二磁道长度:" + BcdCodec.intToHex(cardInfo.getTrack2Length() / 2));
            android.util.Log.d("logmakeBlock", "三磁道长度" + BcdCodec.intToHex(cardInfo.getTrack3Length() / 2));
            android.util.Log.d("logmakeBlock", "磁道随机数长度:" + BcdCodec.intToHex(BcdCodec.hexToBytes(cardInfo.getTrackRandom()).length));
            android.util.Log.d("logmakeBlock", "终端号及psam号长度:" + BcdCodec.intToHex(BcdCodec.hexToBytes(deviceInfo.getTerminalNo() + deviceInfo.getPsamNo()).length));
            android.util.Log.d("logmakeBlock", "卡号长度:" + BcdCodec.intToHex(cardInfo.getCardNumber().length()));
            android.util.Log.d("logmakeBlock", "二磁道信息:" + cardInfo.getTrack2());
            android.util.Log.d("logmakeBlock", "三磁道信息:" + (cardInfo.getTrack3Length() == 0 ? "" : cardInfo.getTrack3()));
            android.util.Log.d("logmakeBlock", "磁道随机数:" + cardInfo.getTrackRandom());
            android.util.Log.d("logmakeBlock", "终端号及psam号:" + deviceInfo.getTerminalNo() + deviceInfo.getPsamNo());
            android.util.Log.d("logmakeBlock", "卡号:" + ByteCodec.stringToHex(cardInfo.getCardNumber()));
        }
        android.util.Log.d("logmakeBlock", "PIN密文长度及PIN随机数长度:" + BcdCodec.intToHex((encryptedPin.getPinBlock() + encryptedPin.getPinRandom()).length() / 2));
        android.util.Log.d("logmakeBlock", "PIN密文:" + encryptedPin.getPinBlock());
        android.util.Log.d("logmakeBlock", "PIN随机数:" + encryptedPin.getPinRandom());
        android.util.Log.d("logmakeBlock", "卡有效期:" + ByteCodec.stringToHex(cardInfo.getExpiryDate()));
        android.util.Log.d("logmakeBlock", "MAC校验值:" + mac.getMac());
        android.util.Log.d("logmakeBlock", "MAC计算随机数:" + mac.getMacRandom());
    }

    /**
     * The MAC input is the card data, then the PIN block and PIN random if a PIN exists, then
     * terminal number, PSAM number and the hex of the last argument. For a 20-character message,
     * 20 % 8 = 4, so four "0"s bring it to 24.
     */
    private CardInfo2 calculateMac(IcCardInfo deviceInfo, CardTracks cardInfo, PinResult encryptedPin, String serialNumber) throws CardException {
        StringBuilder message = new StringBuilder();
        if (cardInfo.getCardSource() == CardTracks.CardSource.IC ||
                cardInfo.getCardSource() == CardTracks.CardSource.RF)
            message.append(cardInfo.getIcCipherData()).append(cardInfo.getIcDataRandom());
        else
            message.append(cardInfo.getTrack2())
                    .append(cardInfo.getTrack3Length() == 0 ? "" : cardInfo.getTrack3())
                    .append(cardInfo.getTrackRandom());
        if (encryptedPin.getPinLength() != 0) {
            message.append(encryptedPin.getPinBlock())
                    .append(encryptedPin.getPinRandom());
        }
        message.append(deviceInfo.getTerminalNo())
                .append(deviceInfo.getPsamNo())
                .append(ByteCodec.stringToHex(serialNumber));
        // pad with "0" up to the next multiple of 8 characters (a full 8 when already aligned)
        for (int i = 8 - message.toString().length() % 8; i != 0; i--) {
            message.append("0");
        }
        // The result is also stored in the mac field read by the worker thread.
        mac = computeMac(message.toString());
        return mac;
    }

    /**
     * Sends the card number to the device as ASCII hex in a 20-byte 0xFF-filled buffer. The number
     * must fit in 20 bytes, or arraycopy throws.
     */
    private PinResult encryptPin(int minDigits, String cardNumber, String pinPrompt) throws CardException, UnsupportedEncodingException {

        cardNumber.replace("F", "");
        String message = ByteCodec.bytesToHex(cardNumber.getBytes("GBK"));
        byte[] pin = new byte[10];
        Arrays.fill(pin, (byte) 0x46);
        byte[] cNo = new byte[20];
        Arrays.fill(cNo, (byte) 0xff);
        System.arraycopy(ByteCodec.hexToBytes(message), 0, cNo, 0, ByteCodec.hexToBytes(message).length);
        PinResult pinResult = posCommands.readIcCardWithPin((byte) 2, (byte) 3, (byte) 0, cNo, null, (byte) 6, pin, (byte) 1, (byte) minDigits, pinPrompt.getBytes("GBK"));

        // With no PIN entered, the block is filled with 16 'F's. Callers still check
        // getPinLength() to leave the PIN out of the block and the MAC.
        if (pinResult.getPinLength() == 0) {
            pinResult.setPinBlock("FFFFFFFFFFFFFFFF");
        }

        return pinResult;
    }

    /**
     * Converts a decimal amount string to 12 digits in minor units. "123.45" gives "000000012345",
     * "123.4" gives 12340, "123" and "123." give 12300, and "123.456" is cut to 12345. Empty input
     * gives 12 zeros.
     */
    private String formatAmount(String amountInString) {
        String out = "000000000000";
        if (!TextUtils.isEmpty(amountInString)) {
            int decimalSeparator = amountInString.indexOf('.');
            if (decimalSeparator < 0) {
                out = amountInString + "00";
            } else if (decimalSeparator + 1 < amountInString.length()) {
                String tail = amountInString.substring(decimalSeparator + 1);
                if (tail.length() < 2)
                    out = amountInString.replace(".", "") + "0";
                else if (tail.length() > 2) {
                    out = amountInString.substring(0, decimalSeparator + 3).replace(".", "");
                } else {
                    out = amountInString.replace(".", "");
                }
            } else {
                out = amountInString.replace(".", "") + "00";
            }
        }

        // A non-digit result returns null. Integer.valueOf parses the digits, so the value must
        // fit in an int.
        return TextUtils.isDigitsOnly(out) ? String.format("%012d", Integer.valueOf(out)) : null;
    }

    /**
     * Builds the tag map for a contact chip read: the amount under 9F02, the given code under 9C,
     * the list of tags to read back under DF35, and fixed DF70 to DF73 and DF7C values.
     */
    private CardTracks readIcCard(int timeout, String amountInString, String countryCode, byte[] serialNumber) throws CardException {
        String amount;
        String tagsToRead = "9f269f279f109f379f36959a9c9f025f2a829f1a9f039f339f349f359f1e849f099f415f34";
        Map<String, String> map = new HashMap<String, String>();
        if (amountInString == null) {
            amount = "000000000000";
            map.put("9F02", amount);
            map.put("9C", countryCode);
        } else {
            amount = formatAmount(amountInString);
            map.put("9C", countryCode);
            map.put("9F02", amount);
        }

        map.put("DF7C", "01");
        map.put("DF35", tagsToRead);
        map.put("DF71", "06");
        map.put("DF72", "01");
        map.put("DF73", "00");
        map.put("DF70", "00");

        return getCardInfo(timeout, serialNumber, map, false);
    }

    /**
     * Same as readIcCard but without DF7C and with DF72 set to "00". It goes through getCardInfo's
     * contactless path.
     */
    private CardTracks readRfCard(int timeout, String amountInString, String countryCode, byte[] serialNumber) throws CardException {
        String amount;
        String tagsToRead = "9f269f279f109f379f36959a9c9f025f2a829f1a9f039f339f349f359f1e849f099f415f34";
        Map<String, String> map = new HashMap<String, String>();
        if (amountInString == null) {
            amount = "000000000000";
            map.put("9F02", amount);
            map.put("9C", countryCode);
        } else {
            amount = formatAmount(amountInString);
            map.put("9C", countryCode);
            map.put("9F02", amount);
        }
        map.put("DF35", tagsToRead);
        map.put("DF71", "06");
        map.put("DF72", "00");
        map.put("DF73", "00");
        map.put("DF70", "00");

        return getCardInfo(timeout, serialNumber, map, true);
    }

    // contactless cards go through queryStatus and only a "0F" response is accepted
    private CardTracks getCardInfo(int timeout, byte[] serialNumber, Map<String, String> map, boolean contactless) throws CardException {
        CardTracks information = null;
        byte[] data = null;
        String responseCode = null;
        String cardNo = null;
        String panSeq = null;
        String expiryDate = null;
        String track2 = null;
        String track57 = null;
        String tagsAndValues = null;
        String temp = null;
        Map<String, String> nfcMap = null;

        // The serial goes to the device under DF74 as hex, so a null serial returns null before
        // any command is sent.
        if (serialNumber == null)
            return null;
        map.put("DF74", ByteCodec.bytesToHex(serialNumber));
        if (contactless)
            data = posCommands.queryStatus(timeout, MapCodec.encode(map));
        else
            data = posCommands.queryParam(timeout, MapCodec.encode(map));

        information = new CardTracks();
        map = MapCodec.decode(data);
        responseCode = map.get("DF75");
        cardNo = map.get("5A");

        // For contact reads, "03" and "00" are accepted, "FE" throws CardException "16", and any
        // other code returns null.
        if (contactless) {
            if (!responseCode.equalsIgnoreCase("0F"))
                return null;
        } else if (!responseCode.equalsIgnoreCase("03") && !responseCode.equalsIgnoreCase("00")) {
            if (responseCode.equals("FE"))
                throw new CardException("16");
            else
                return null;
        }
        panSeq = map.get("5F34");
        if (map.get("57") != null)
            track57 = map.get("57");
        // These tags are copied from the response and re-encoded as the card's IC TLV data. A tag
        // the device did not return is stored with a null value.
        Map<String, String> tlv = new HashMap<String, String>();
        tlv.put("9F26", map.get("9F26"));
        tlv.put("9F27", map.get("9F27"));
        tlv.put("9F10", map.get("9F10"));
        tlv.put("9F37", map.get("9F37"));
        tlv.put("9F36", map.get("9F36"));
        tlv.put("95", map.get("95"));
        tlv.put("9A", map.get("9A"));
        tlv.put("9C", map.get("9C"));
        tlv.put("9F02", map.get("9F02"));
        tlv.put("5F2A", map.get("5F2A"));
        tlv.put("82", map.get("82"));
        tlv.put("9F1A", map.get("9F1A"));
        tlv.put("9F03", map.get("9F03"));
        tlv.put("9F33", map.get("9F33"));
        tlv.put("9F34", map.get("9F34"));
        tlv.put("9F35", map.get("9F35"));
        tlv.put("9F1E", map.get("9F1E"));
        tlv.put("84", map.get("84"));
        tlv.put("9F09", map.get("9F09"));
        tlv.put("9F41", map.get("9F41"));
        tagsAndValues = map.get("DF35");

        // DF35 holds nested tag-value data. Its 57 entry supplies track 2, and its 5A entry is
        // used only when the outer response had no 5A.
        if (tagsAndValues != null) {
            nfcMap = MapCodec.decodeHex(tagsAndValues);
            track2 = nfcMap.get("57");
            cardNo = cardNo == null ? nfcMap.get("5A") : cardNo;
            if (track2 != null) {
                int n = track2.indexOf("D");
                if (n != -1) {
                    // The expiry is the four characters after the 'D' separator in track 2:
                    // "1234D2512101" gives "2512".
                    expiryDate = track2.substring(n + 1, n + 5);
                }
            }
        }

        information.setIcData(map.get("DF78"));
        information.setCardNoCipher(map.get("DF80"));
        // DF79 is decoded to text and sliced into the IC data random (chars 0 to 8) and the
        // card-number random (chars 10 to 18), so the text must be at least 18 characters long.
        temp = ByteCodec.bytesToText(BcdCodec.hexToBytes(map.get("DF79")));
        information.setIcDataRandom(temp.substring(0, 8));
        information.setCardNoRandom(temp.substring(10, 18));
        information.setTrack2Data(track2);
        information.setRawTrack2(track57);
        if (panSeq != null) {
            // The PAN sequence is zero-padded to three digits: "01" becomes "001".
            panSeq = String.format("%03d", Integer.valueOf(Integer.valueOf(panSeq)));
        }
        information.setPanSequence(panSeq);
        information.setCardSource(contactless ? CardTracks.CardSource.RF : CardTracks.CardSource.IC);
        information.setExpiryDate(expiryDate);
        // Padding 'F' characters are removed from the card number. A null number stays null.
        information.setCardNumber(cardNo == null ? cardNo : cardNo.replace("F", ""));
        information.setIcTlvData(ByteCodec.bytesToHex(MapCodec.encode(tlv)));

        return information;
    }

    /**
     * Requires exactly 14 characters, else CardException "02"; the time goes to the device as BCD.
     */
    private boolean checkTime(String localTime) throws CardException {
        if (localTime == null || localTime.length() != 14)
            throw new CardException("02");
        return posCommands.storeData(ByteCodec.stringToBcd(localTime));
    }

    /**
     * The first two bytes of the device version are a key-table version and a flag table marker. A
     * value below 1 means that table is loaded from PresetEntries, and any rejected entry throws
     * CardException "04".
     */
    private void syncKeys() throws CardException {
        byte[] version = posCommands.getVersion();
        int keyversion = version[0] & 0x00ff;
        int keyflag = version[1] & 0x00ff;

        if (1 > keyversion) {
            for (String key : PresetEntries.paramEntries()) {
                if (!posCommands.setParam((byte) 0x02, BcdCodec.hexToBytes(key)))
                    throw new CardException("04");
            }
            // Only the first byte is marked as loaded here, and the current flag byte is kept.
            posCommands.setOption(new byte[]{1, (byte) keyflag});
            keyversion = 1;
        }
        if (1 > keyflag) {
            for (String key : PresetEntries.flagEntries()) {
                if (!posCommands.writeTagsFlag((byte) 0x02, BcdCodec.hexToBytes(key)))
                    throw new CardException("04");
            }
            // keyversion was set to 1 above if the first table was just loaded, so this write does
            // not reset that mark.
            posCommands.setOption(new byte[]{(byte) keyversion, 1});
        }
    }

    /**
     * Returns an empty IcCardInfo when the link is down or the read fails, never null.
     */
    @Override
    public IcCardInfo getTerminalInfo() {
        IcCardInfo info = new IcCardInfo();
        if (bluetoothController.isConnected()) {
            try {
                info = posCommands.readTerminalInfo();
            } catch (CardException e) {
                e.printStackTrace();
                listener.onError(Integer.valueOf(e.getCode()), e.getMessage());
            }
        }
        return info;
    }

    /**
     * Returns -6 with no link, -2 for null, -5 if the key is not exactly 32 bytes, -6 on device
     * error, and 0 on success.
     */
    @Override
    public int loadKey(String key) {
        if (!bluetoothController.isConnected())
            return -6;
        if (key == null)
            return -2;

        byte[] newKey = key.getBytes();
        if (newKey.length != 32)
            return -5;
        try {
            posCommands.encryptBlock((byte) 0x05, (byte) 1, newKey, (byte) 0x01);
        } catch (CardException e) {
            e.printStackTrace();
            return -6;
        }

        return 0;
    }

    /**
     * Runs on the caller's thread and blocks until the device answers. An unknown card type
     * reports onCardNumber(null).
     */
    @Override
    public void readCardNumber() {
        if (!bluetoothController.isConnected())
            return;

        String str = "请插卡或刷卡或挥卡";
        Response2 r;
        try {
            r = posCommands.transmit((byte) 7, (byte) 60, str.getBytes("GBK"), (byte) 0x01);

            if (r.getStatus().equals("00")) {
                byte cardType = r.getData()[0];
                String cardNumber = null;
                switch (cardType) {
                    case 0x01:
                        cardNumber = posCommands.readTrackData((byte) 6).getCardNumber();
                        break;
                    case 0x02:
                        cardNumber = readPan();
                        break;
                    case 0x04:
                        cardNumber = readRfPan();
                        break;
                }
                listener.onCardNumber(cardNumber);

            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (CardException e) {
            e.printStackTrace();
            listener.onError(Integer.valueOf(e.getCode()), e.getMessage());
        }
    }

    /**
     * A failure of queryKeyInfo is only logged, and the result message is still shown at position
     * (20, 0).
     */
    @Override
    public void showResult(boolean succeed, String info, byte[] keyVersion) {
        if (!bluetoothController.isConnected()) {
            return;
        }
        if (keyVersion != null) {
            try {
                posCommands.queryKeyInfo(keyVersion);
            } catch (CardException e) {
                e.printStackTrace();
            }
        }
        if (succeed)
            displayMessage(20, 0, "\tSucceed!\n" + info);
        else
            displayMessage(20, 0, "\tFail!\n" + info);
    }

    @Override
    public String getVersion() {
        return "1.0";
    }

    /**
     * Recreates posCommands after a release, then connects by the device's address.
     */
    @Override
    public void connect(BluetoothDevice device) {
        if (posCommands == null) {
            posCommands = PosCommands.getInstance(SerialSession.getInstance());
        }
        if (bluetoothController == null) {
            Log.e("mBluetoothController", "mBluetoothController未实例化");
            return;
        }
        bluetoothController.connect(device.getAddress());
    }

    @Override
    public void disconnect() {
        bluetoothController.disconnect();
    }

    @Override
    public void setState(int state) {
        bluetoothController.setState(state);
    }

    /**
     * Sends the hex MAC input to the device as bytes, and the device returns the MAC and its
     * random.
     */
    private CardInfo2 computeMac(String msg) throws CardException {
        if (msg == null)
            return null;
        return posCommands.readCardInfo((byte) 0x03, (byte) 0x03, (byte) 0x03, (byte) 0x02, ByteCodec.hexToBytes(msg), null);
    }

    /**
     * onCancelled is sent only after the device accepts the shutdown; otherwise onError is
     * reported.
     */
    @Override
    public void cancel() {
        if (!bluetoothController.isConnected())
            return;

        try {
            posCommands.shutdown();
            listener.onCancelled();
        } catch (CardException e) {
            e.printStackTrace();
            listener.onError(Integer.valueOf(e.getCode()), e.getMessage());
        }
    }

    /**
     * Asks the contactless reader only for tag 5A. With no card number in the reply it throws
     * CardException "99", and otherwise 'F' padding is stripped.
     */
    private String readRfPan() throws CardException {
        Map<String, String> map = new HashMap<String, String>();
        map.put("DF35", "5a");
        map.put("DF71", "01");
        map.put("DF72", "00");
        map.put("DF73", "00");
        map.put("DF70", "00");

        byte[] data = posCommands.queryStatus(10, MapCodec.encode(map));

        map = MapCodec.decode(data);
        String cardNo = map.get("5A");

        if (cardNo == null)
            throw new CardException("99");
        else
            return cardNo.replace("F", "");
    }

    /**
     * Contact chip counterpart of readRfPan, sending only DF71 through queryParam.
     */
    private String readPan() throws CardException {
        Map<String, String> map = new HashMap<String, String>();
        map.put("DF71", "01");
        byte[] data = posCommands.queryParam(10, MapCodec.encode(map));

        map = MapCodec.decode(data);
        String cardNo = map.get("5A");
        if (cardNo == null)
            throw new CardException("99");
        else
            return cardNo.replace("F", "");
    }

    /**
     * Returns 1 when the tags were written, and -1 with no link or on device error.
     */
    @Override
    public int loadParams(String identity, String isQPBOC, String is2IC) {
        if (!bluetoothController.isConnected())
            return -1;

        try {
            posCommands.writeTags(identity, isQPBOC, is2IC);
        } catch (CardException e) {
            e.printStackTrace();
            return -1;
        }
        return 1;
    }
}
