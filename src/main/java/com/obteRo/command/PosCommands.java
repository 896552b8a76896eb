/*
 * Builds request frames for a serial-attached card and PIN terminal, sends them through one
 * SerialSession, and decodes the replies into model objects or raw bytes. Each public method picks
 * a two-byte command code and lays out its request as fixed-size fields and length-prefixed fields
 * built by encodeLength. It then calls channel.exchange with a timeout level and turns a rejected
 * reply status into a CardException carrying that status text. Replies are parsed by moving an
 * offset through fixed-width fields and fields read with decodeLength, and checkLength guards most
 * variable lengths. All callers share one instance created by getInstance.
 */
package com.obteRo.command;

import com.obteRo.exception.CardException;
import com.obteRo.model.CardInfo2;
import com.obteRo.model.CardTracks;
import com.obteRo.model.IcCardInfo;
import com.obteRo.model.PinResult;
import com.obteRo.util.BcdCodec;
import com.obteRo.util.ByteCodec;
import com.obteRo.util.MapCodec;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import lombok.SneakyThrows;

public class PosCommands {
    private final String tag = "Command";
    /**
     * Session that every command in this class is sent through; it is set once, by the
     * constructor.
     */
    private SerialSession channel = null;
    private static PosCommands instance;

    private PosCommands(SerialSession channel) {
        this.channel = channel;
    }

    /**
     * Creates the instance lazily on the first call. Later calls return that first instance and
     * ignore the channel argument, so the first session passed stays bound for the life of the
     * class.
     */
    public static PosCommands getInstance(SerialSession channel) {
        if (instance == null)
            instance = new PosCommands(channel);
        return instance;
    }

    /**
     * Two-byte length field: the hundreds go in raw as value / 100, and the remainder goes through
     * BcdCodec.toBcd. For example, 123 gives byte 1 followed by toBcd(23). decodeLength reads the
     * first byte back as a hundreds digit only while value / 100 is at most 9.
     */
    private byte[] encodeLength(int value) {
        byte[] bTemp = {0, 0};
        bTemp[0] = (byte) ((value / 100));
        bTemp[1] = BcdCodec.toBcd(value % 100);
        return bTemp;
    }

    /**
     * Turns the two bytes into text with ByteCodec.toHexString and parses that text as a decimal
     * integer. If each byte renders as two hex digits, bytes 0x01 0x23 give "0123", which is 123.
     * Integer.valueOf throws NumberFormatException when the text holds a non-decimal digit.
     */
    private int decodeLength(byte one, byte two) {
        byte bStr[] = {one, two};
        return Integer.valueOf(ByteCodec.toHexString(bStr));
    }

    /**
     * Throws CardException "02" unless the range from offset for len bytes lies inside b.
     * Comparing len with b.length - offset, rather than adding offset + len, keeps a large len
     * from overflowing int.
     */
    private void checkLength(byte[] b, int offset, int len) throws CardException {
        if (b == null || offset < 0 || len < 0 || offset > b.length || len > b.length - offset)
            throw new CardException("02");
    }

    /**
     * 截取到第一个 0 字节为止；没有 0 字节时返回空数组
     */
    private byte[] trimZeros(byte b[]) {
        // Finds the first zero byte and returns the bytes before it. For example, {0x41, 0x42,
        // 0x00, 0x43} gives {0x41, 0x42}, and an input that starts with zero gives an empty array.
        int i;
        for (i = 0; i < b.length; i++) {
            if (b[i] == 0)
                break;
        }
        // No zero byte was found, so the result is empty even though the input held data.
        if (i >= b.length)
            i = 0;
        byte[] bResult = new byte[i];
        System.arraycopy(b, 0, bResult, 0, i);
        return bResult;
    }

    /**
     * APDU 指令交换
     *
     * @param Cla  命令类别
     * @param Ins  指令码
     * @param Data 要传的数据 的bcd串
     * @param Le   最大接收数据长度
     * @throws CardException
     */
    public Response2 transmit(byte Cla, byte Ins, byte[] Data, byte Le) throws CardException {
        // Data is required here, and null raises CardException "04". An empty array is allowed and
        // produces a zero length field.
        if (Data == null) {
            throw new CardException("04");
        }
        // Frame layout: Cla, Ins, a two-byte length built the same way as encodeLength, the data,
        // then Le. The frame is 5 + Data.length bytes, so three data bytes give eight.
        byte bTemp[] = new byte[4 + Data.length + 1];
        bTemp[0] = Cla;
        bTemp[1] = Ins;
        bTemp[2] = (byte) (Data.length / 100);
        bTemp[3] = BcdCodec.toBcd(Data.length % 100);
        System.arraycopy(Data, 0, bTemp, 4, Data.length);
        bTemp[4 + Data.length] = Le;
        byte cmd[] = {(byte) 0xD1, (byte) 0x01};
        // Wrapped in command D1 01 at the CUSTOM timeout level, with Ins passed as the last
        // exchange argument.
        Response2 response = channel.exchange(cmd, bTemp, 0, SerialSession.TimeoutLevel.CUSTOM, Ins);
        // Any status other than "00" becomes a CardException carrying the device status.
        if (!"00".equals(response.getStatus()))
            throw new CardException(response.getStatus());
        return response;
    }

    /**
     * 读 IC 卡片 ，返回卡片串号，卡号
     *
     * @throws CardException
     */
    public CardInfo2 readCardInfo(byte ClaSend, byte InsSend, byte P1Send, byte P2Send, byte[] dataSend, byte[] LeSend) throws CardException {
        byte cmd[] = {(byte) 0x1A, (byte) 0x04};
        if (dataSend == null) {
            throw new CardException("02");
        }
        int iTemp = 0;
        if (LeSend != null)
            iTemp = LeSend.length;
        // Request layout: Cla, Ins, P1, P2, a two-byte data length, the data, a two-byte Le
        // length, then the Le bytes. A null LeSend still sends its length field, encoded as zero.
        byte bTemp[] = new byte[6 + dataSend.length + 2 + iTemp];
        bTemp[0] = ClaSend;
        bTemp[1] = InsSend;
        bTemp[2] = P1Send;
        bTemp[3] = P2Send;
        byte bLen[] = encodeLength(dataSend.length);
        bTemp[4] = bLen[0];
        bTemp[5] = bLen[1];
        System.arraycopy(dataSend, 0, bTemp, 6, dataSend.length);
        // Le's length field follows the data, so it can only be written after the data has been
        // copied and the offset moved past it.
        bLen = encodeLength(iTemp);
        iTemp = 6 + dataSend.length;
        bTemp[iTemp++] = bLen[0];
        bTemp[iTemp++] = bLen[1];
        if (LeSend != null)
            System.arraycopy(LeSend, 0, bTemp, iTemp, LeSend.length);
        Response2 response = channel.exchange(cmd, bTemp, 0, SerialSession.TimeoutLevel.CUSTOM, 10);
        if (!"00".equals(response.getStatus()))
            throw new CardException(response.getStatus());
        // Reply layout: one result byte, two status bytes, eight amount bytes, then ten
        // card-number bytes. A reply shorter than 21 bytes makes arraycopy throw.
        byte[] bRet = response.getData();
        CardInfo2 cardInfo = new CardInfo2();
        iTemp = 0;
        byte bRetCode = bRet[iTemp++];
        byte bSw[] = new byte[2];
        System.arraycopy(bRet, iTemp, bSw, 0, bSw.length);
        iTemp += bSw.length;
        byte bMoney[] = new byte[8];
        System.arraycopy(bRet, iTemp, bMoney, 0, bMoney.length);
        iTemp += bMoney.length;

        byte bCardno[] = new byte[10];
        System.arraycopy(bRet, iTemp, bCardno, 0, bCardno.length);
        iTemp += bCardno.length;

        String sMoney = ByteCodec.toHexString(bMoney);
        // Keeps only the first eight hex characters of the eight amount bytes.
        sMoney = sMoney.substring(0, 8);
        cardInfo.setMoney(sMoney);
        cardInfo.setCardNoHex(ByteCodec.toHexString(bCardno));
        sMoney = ByteCodec.toAsciiString(bCardno);
        // The card number is the first eight characters of the ten bytes read as ASCII. Fewer than
        // eight characters makes substring throw.
        sMoney = sMoney.substring(0, 8);
        cardInfo.setCardNo(sMoney);

        return cardInfo;
    }

    /**
     * 读 IC 卡的同时读密码
     *
     * @throws CardException
     */
    public PinResult readIcCardWithPin(byte bClaSend, byte bInsSend, byte bP1Send,
                                       byte[] bDataSend, byte[] bLeSend, byte bP2Send,
                                       byte[] bPanSend, byte bMchntCdDataSend,
                                       byte bTimeoutFlag, byte[] bMchntCdDataRecv) throws CardException {
        byte cmd[] = {(byte) 0x1A, (byte) 0x01};
        if (bDataSend == null || bPanSend == null || bMchntCdDataRecv == null) {
            throw new CardException("02");
        }
        // The PAN field is fixed at ten bytes, and any other size is rejected with "02".
        if (bPanSend.length != 10)
            throw new CardException("02");
        int iLeSendLen = 0, iMchntCdLen = 0;
        iLeSendLen = bLeSend == null ? 0 : bLeSend.length;
        iMchntCdLen = bMchntCdDataRecv == null ? 0 : bMchntCdDataRecv.length;

        // The fixed fields take 20 bytes: Cla, Ins, P1, the Le length, P2, the ten-byte PAN, the
        // merchant byte, the timeout flag and the merchant length. The extra 40 therefore leaves
        // room for bDataSend of at most 20 bytes; unused tail bytes stay zero and are still sent.
        byte bTemp[] = new byte[iLeSendLen + 40 + iMchntCdLen];
        int iTemp = 0;
        byte bLen[] = new byte[2];
        bTemp[iTemp++] = bClaSend;
        bTemp[iTemp++] = bInsSend;
        bTemp[iTemp++] = bP1Send;
        // bDataSend goes in raw right after P1, with no length prefix of its own.
        System.arraycopy(bDataSend, 0, bTemp, iTemp, bDataSend.length);
        iTemp += bDataSend.length;
        bLen = encodeLength(iLeSendLen);
        bTemp[iTemp++] = bLen[0];
        bTemp[iTemp++] = bLen[1];
        if (bLeSend != null)
            System.arraycopy(bLeSend, 0, bTemp, iTemp, iLeSendLen);
        iTemp += iLeSendLen;
        // After the Le block come P2, the PAN, the merchant byte, the timeout flag, then the
        // length-prefixed merchant data.
        bTemp[iTemp++] = bP2Send;
        System.arraycopy(bPanSend, 0, bTemp, iTemp, bPanSend.length);
        iTemp += bPanSend.length;
        bTemp[iTemp++] = bMchntCdDataSend;
        bTemp[iTemp++] = bTimeoutFlag;
        bLen = encodeLength(iMchntCdLen);
        bTemp[iTemp++] = bLen[0];
        bTemp[iTemp++] = bLen[1];
        System.arraycopy(bMchntCdDataRecv, 0, bTemp, iTemp, bMchntCdDataRecv.length);

        // The timeout flag is written into the frame and is also passed as the last exchange
        // argument.
        Response2 response = channel.exchange(cmd, bTemp, 0, SerialSession.TimeoutLevel.CUSTOM, bTimeoutFlag);
        if (!"00".equals(response.getStatus()))
            throw new CardException(response.getStatus());

        PinResult pr = new PinResult();
        byte[] rev = response.getData();
        iTemp = 0;
        // Reply layout: result code, sub code, an eight-byte PIN block kept as hex, then a
        // ten-byte card number kept both as hex and as ASCII.
        byte recvCode = rev[iTemp++];
        pr.setResultCode(recvCode);
        recvCode = rev[iTemp++];

        pr.setSubCode(recvCode);

        byte buffer[] = new byte[8];
        System.arraycopy(rev, iTemp, buffer, 0, buffer.length);
        iTemp += buffer.length;
        pr.setPinBlock(ByteCodec.toHexString(buffer));

        buffer = new byte[10];
        System.arraycopy(rev, iTemp, buffer, 0, buffer.length);
        iTemp += buffer.length;
        pr.setCardNoHex(ByteCodec.toHexString(buffer));

        String cardno = ByteCodec.toAsciiString(buffer);
        // Same eight-character ASCII cut as readCardInfo; a shorter string makes substring throw.
        cardno = cardno.substring(0, 8);
        pr.setCardNo(cardno);
        return pr;
    }

    public CardTracks readTrackData(byte bMode) throws CardException {
        byte cmd[] = {(byte) 0xD1, (byte) 0x04};
        byte[] bData = {bMode};
        // The request body is the single mode byte, sent as D1 04 at the LONG timeout level.
        Response2 response = channel.exchange(cmd, bData, 0, SerialSession.TimeoutLevel.LONG, 0);
        if (!"00".endsWith(response.getStatus()))
            throw new CardException(response.getStatus());
        CardTracks tracks = new CardTracks();
        byte b[] = response.getData();
        // Byte 0 of the reply is not used, so parsing starts at offset 1.
        int iTemp = 1;
        byte tempPan[] = new byte[10];
        System.arraycopy(b, iTemp, tempPan, 0, tempPan.length);
        iTemp += tempPan.length;
        String cardno = ByteCodec.toHexString(tempPan);
        // Removes every 'F' from the hex text of the ten PAN bytes. For example,
        // "6222123412341234FFFF" becomes "6222123412341234".
        cardno = cardno.replace("F", "");
        tracks.setCardNo(cardno);


        // A 20-byte block kept as hex; it is followed by one byte that is skipped.
        byte tempMap[] = new byte[20];
        System.arraycopy(b, iTemp, tempMap, 0, tempMap.length);
        iTemp += tempMap.length;
        tracks.setMapData(ByteCodec.toHexString(tempMap));
        // 跳过 1 字节
        iTemp++;

        //解出 track one 2 three
        int iLenTrackOne;
        int iLenTrackTwo;
        int iLenTrackThree;

        // Each track has a two-byte length read with decodeLength, followed by that many bytes.
        // Track 1 is kept as hex, while tracks 2 and 3 are read as ASCII. A zero length leaves
        // that track unset.
        iLenTrackOne = decodeLength(b[iTemp++], b[iTemp++]);
        if (iLenTrackOne > 0) {
            // checkLength turns a length that runs past the reply into CardException "02" before
            // arraycopy is reached.
            checkLength(b, iTemp, iLenTrackOne);
            byte tempTrackOne[] = new byte[iLenTrackOne];
            System.arraycopy(b, iTemp, tempTrackOne, 0, iLenTrackOne);
            iTemp += iLenTrackOne;
            tracks.setTrack1(ByteCodec.toHexString(tempTrackOne));
        }
        iLenTrackTwo = decodeLength(b[iTemp++], b[iTemp++]);
        if (iLenTrackTwo > 0) {
            checkLength(b, iTemp, iLenTrackTwo);
            byte tempTrackTwo[] = new byte[iLenTrackTwo];
            System.arraycopy(b, iTemp, tempTrackTwo, 0, iLenTrackTwo);
            iTemp += iLenTrackTwo;
            String sTrackTwo = ByteCodec.toAsciiString(tempTrackTwo);
            tracks.setTrack2(sTrackTwo);
            int iPos = sTrackTwo.indexOf("=");
            if (iPos != -1) {
                // The expiry is the four characters after '='. For example, "6222...=2512101..."
                // gives "2512". Fewer than four characters after '=' makes substring throw.
                tracks.setExpiryDate(sTrackTwo.substring(iPos + 1, iPos + 5));
            }
        }
        iLenTrackThree = decodeLength(b[iTemp++], b[iTemp++]);
        if (iLenTrackThree > 0) {
            checkLength(b, iTemp, iLenTrackThree);
            byte tempTrackThree[] = new byte[iLenTrackThree];
            System.arraycopy(b, iTemp, tempTrackThree, 0, iLenTrackThree);
            tracks.setTrack3(ByteCodec.toAsciiString(tempTrackThree));
        }
        // This path always marks the source as TRACK; only readCardDetails can switch it to IC.
        tracks.setSource(CardTracks.CardSource.TRACK);
        return tracks;
    }

    /**
     * 取3磁道数据同时读取密码
     *
     * @throws CardException
     */
    public CardTracks readCardDetails(int sTimeoutFlag, byte bClaSend, byte bInsSend, byte[] bExternNumberSend, byte bMchntCdDataSend, byte bPasswordSend, byte[] bDataSend, byte[] bMSDataSend, byte[] sAmount, byte bMchntCdDataRecv, byte[] p2data) throws CardException {
        byte cmd[] = {(byte) 0xD1, (byte) 0x05};
        if (bExternNumberSend == null || bMSDataSend == null || sAmount == null) {
            throw new CardException("02");
        }
        // Fixed sizes are required: a ten-byte extern number, eight bytes of MS data and a
        // twelve-byte amount.
        if (bExternNumberSend.length != 10 || bMSDataSend.length != 8 || sAmount.length != 12)
            throw new CardException("02");
        int iTemp = 0;
        if (bDataSend != null)
            iTemp = bDataSend.length;
        if (p2data != null)
            iTemp += p2data.length;
        // The 7 fixed single-byte slots are Cla, Ins, the merchant byte, the password byte, the
        // two-byte data length and the receive byte. p2data adds its own two-byte length, which
        // makes 9.
        int iCmdLen = p2data == null ? 7 : 9;

        // For example, with no data and no p2data the request is 10 + 7 + 8 + 12 = 37 bytes.
        byte bTemp[] = new byte[bExternNumberSend.length + iCmdLen + bMSDataSend.length + sAmount.length + iTemp];
        iTemp = 0;
        bTemp[iTemp++] = bClaSend;
        bTemp[iTemp++] = bInsSend;
        System.arraycopy(bExternNumberSend, 0, bTemp, iTemp, bExternNumberSend.length);
        iTemp += bExternNumberSend.length;
        bTemp[iTemp++] = bMchntCdDataSend;
        bTemp[iTemp++] = bPasswordSend;
        // With no data, only a zero length field is written, so the fields that follow keep their
        // positions.
        if (bDataSend == null) {
            byte bTemp2[] = new byte[2];
            bTemp2 = encodeLength(0);
            System.arraycopy(bTemp2, 0, bTemp, iTemp, bTemp2.length);
            iTemp += bTemp2.length;
        } else {
            byte bTemp2[] = new byte[2];
            bTemp2 = encodeLength(bDataSend.length);
            System.arraycopy(bTemp2, 0, bTemp, iTemp, bTemp2.length);
            iTemp += bTemp2.length;
            System.arraycopy(bDataSend, 0, bTemp, iTemp, bDataSend.length);
            iTemp += bDataSend.length;
        }
        System.arraycopy(bMSDataSend, 0, bTemp, iTemp, bMSDataSend.length);
        iTemp += bMSDataSend.length;
        System.arraycopy(sAmount, 0, bTemp, iTemp, sAmount.length);
        iTemp += sAmount.length;
        bTemp[iTemp++] = bMchntCdDataRecv;

        // p2data, if present, is the last field and is written with its length prefix. When it is
        // null, the frame ends at the receive byte.
        if (p2data != null) {
            byte btemp[] = encodeLength(p2data.length);
            System.arraycopy(btemp, 0, bTemp, iTemp, btemp.length);
            System.arraycopy(p2data, 0, bTemp, iTemp + btemp.length, p2data.length);
        }

        Response2 response = channel.exchange(cmd, bTemp, 0, SerialSession.TimeoutLevel.CUSTOM, sTimeoutFlag);
        if (!"00".endsWith(response.getStatus()))
            throw new CardException(response.getStatus());
        CardTracks tracks = new CardTracks();
        byte b[] = response.getData();
        // Parsing of the card number, the map block, the skipped byte and the length-prefixed
        // tracks matches readTrackData up to track 1.
        iTemp = 1;
        byte tempPan[] = new byte[10];
        System.arraycopy(b, iTemp, tempPan, 0, tempPan.length);
        iTemp += tempPan.length;
        String cardno = ByteCodec.toHexString(tempPan);
        cardno = cardno.replace("F", "");
        tracks.setCardNo(cardno);


        byte tempMap[] = new byte[20];
        System.arraycopy(b, iTemp, tempMap, 0, tempMap.length);
        iTemp += tempMap.length;
        tracks.setMapData(ByteCodec.toHexString(tempMap));
        // 跳过 1 字节
        iTemp++;

        //解出 track one 2 three
        int iLenTrackOne;
        int iLenTrackTwo;
        int iLenTrackThree;

        iLenTrackOne = decodeLength(b[iTemp++], b[iTemp++]);
        tracks.setTrack1Length(iLenTrackOne);
        if (iLenTrackOne > 0) {
            // Track 1's length counts byte pairs, so 2 × length bytes are copied. For example, a
            // length of 40 reads 80 bytes, and they are kept as ASCII rather than hex.
            checkLength(b, iTemp, 2 * iLenTrackOne);
            byte tempTrackOne[] = new byte[2 * iLenTrackOne];
            System.arraycopy(b, iTemp, tempTrackOne, 0, tempTrackOne.length);
            iTemp += iLenTrackOne * 2;
            tracks.setTrack1(ByteCodec.toAsciiString(tempTrackOne));
        }
        iLenTrackTwo = decodeLength(b[iTemp++], b[iTemp++]);
        // Unlike readTrackData, each track's decoded length is also stored, and track 2 goes to
        // setTrack2Data without an expiry cut.
        tracks.setTrack2Length(iLenTrackTwo);
        if (iLenTrackTwo > 0) {
            checkLength(b, iTemp, iLenTrackTwo);
            byte tempTrackTwo[] = new byte[iLenTrackTwo];
            System.arraycopy(b, iTemp, tempTrackTwo, 0, tempTrackTwo.length);
            iTemp += iLenTrackTwo;
            tracks.setTrack2Data(ByteCodec.toAsciiString(tempTrackTwo));
        }
        iLenTrackThree = decodeLength(b[iTemp++], b[iTemp++]);
        tracks.setTrack3Length(iLenTrackThree);
        if (iLenTrackThree > 0) {
            checkLength(b, iTemp, iLenTrackThree);
            byte tempTrackThree[] = new byte[iLenTrackThree];
            System.arraycopy(b, iTemp, tempTrackThree, 0, tempTrackThree.length);
            iTemp += iLenTrackThree;
            tracks.setTrack3(ByteCodec.toAsciiString(tempTrackThree));
        }

        // A seven-byte block follows the tracks. Its first four bytes become the expiry date, and
        // byte 4 selects the source.
        byte bTemp7[] = new byte[7];
        System.arraycopy(b, iTemp, bTemp7, 0, bTemp7.length);
        iTemp += bTemp7.length;

        byte bTemp4[] = new byte[4];
        System.arraycopy(bTemp7, 0, bTemp4, 0, bTemp4.length);

        tracks.setSource(CardTracks.CardSource.TRACK);
        // Byte 4 equal to 0x32 or 0x36 switches the source to IC; any other value leaves it as
        // TRACK.
        if (bTemp7[4] == 0x32 || bTemp7[4] == 0x36)
            tracks.setSource(CardTracks.CardSource.IC);
        tracks.setExpiryDate(ByteCodec.toAsciiString(bTemp4));

        // Ten serial bytes are kept as hex, and also as their first eight ASCII characters.
        byte bTemp5[] = new byte[10];
        System.arraycopy(b, iTemp, bTemp5, 0, bTemp5.length);
        iTemp += bTemp5.length;

        tracks.setSerialHex(ByteCodec.toHexString(bTemp5));
        String sString = ByteCodec.toAsciiString(bTemp5);
        sString = sString.substring(0, 8);
        tracks.setSerial(sString);
        // The variable is reused for a final length-prefixed block, which is stored as hex extra
        // data.
        iLenTrackOne = decodeLength(b[iTemp++], b[iTemp++]);
        if (iLenTrackOne > 0) {
            checkLength(b, iTemp, iLenTrackOne);
            byte tempTrackOne[] = new byte[iLenTrackOne];
            System.arraycopy(b, iTemp, tempTrackOne, 0, iLenTrackOne);
            tracks.setExtraData(ByteCodec.toHexString(tempTrackOne));
        }
        return tracks;
    }


    /**
     * 查询二维码
     *
     * @throws CardException
     */
    @SneakyThrows
    public String queryCode(String qrCode) throws CardException {
        // A null code raises CardException "04".
        if (qrCode == null)
            throw new CardException("04");
        // Only the last six characters are sent, and a code shorter than six makes substring
        // throw.
        String tempqrCode = qrCode.substring(qrCode.length() - 6, qrCode.length());
        byte cmd[] = {(byte) 0xF1, (byte) 0x22};
        byte[] bData = new byte[tempqrCode.length() + 2];
        byte[] bTemp = encodeLength(tempqrCode.length());
        System.arraycopy(bTemp, 0, bData, 0, bTemp.length);
        // Encoded with the platform default charset, and only the first six encoded bytes are
        // copied after the length field.
        byte[] bTemp2 = tempqrCode.getBytes();
        System.arraycopy(bTemp2, 0, bData, 2, 6);
        Response2 response = channel.exchange(cmd, bData, 0, SerialSession.TimeoutLevel.LONG, 0);
        if (!("00".endsWith(response.getStatus())))
            throw new CardException(response.getStatus());
        byte[] bRev = response.getData();
        // The first reply byte is a status. 0x00 means a length-prefixed payload follows at offset
        // 1.
        byte bStatus = bRev[0];
        String sResult = null;
        if (bStatus == 0x00) {
            byte bLen[] = new byte[2];
            System.arraycopy(bRev, 1, bLen, 0, bLen.length);
            // The payload starts at offset 3 and is returned as hex. A zero length leaves the
            // result null.
            int iLen = decodeLength(bLen[0], bLen[1]);
            if (iLen > 0) {
                checkLength(bRev, 3, iLen);
                byte bQR[] = new byte[iLen];
                System.arraycopy(bRev, 3, bQR, 0, iLen);
                sResult = ByteCodec.toHexString(bQR);
            }
        } else if (bStatus == 0x01) {
            // Reply status 0x01 becomes CardException "15".
            throw new CardException("15");
        } else {
            // Any other reply status becomes CardException "14".
            throw new CardException("14");
        }
        return sResult;
    }

    /**
     * 读取 IC 卡标签数据
     *
     * @throws CardException
     */
    public Map<String, String> readTags() throws CardException {
        byte cmd[] = {(byte) 0x1D, (byte) 0x07};
        byte[] bData = null;
        // Requests the three tags that writeTags stores, sending their ids as length-prefixed
        // bytes under command 1D 07.
        byte[] bTemp = ByteCodec.hexToBytes("9F119F129F13");
        if (bTemp != null) {
            bData = new byte[bTemp.length + 2];
            bData[0] = (byte) (bTemp.length / 100);
            bData[1] = BcdCodec.toBcd(bTemp.length % 100);
            System.arraycopy(bTemp, 0, bData, 2, bTemp.length);
        }
        Response2 response = channel.exchange(cmd, bData, 0, SerialSession.TimeoutLevel.LONG, 0);
        if (!"00".equals(response.getStatus()))
            throw new CardException(response.getStatus());
        // Drops the first two reply bytes before decoding. A reply shorter than two bytes gives a
        // negative size, and the array allocation throws.
        bData = new byte[response.getData().length - 2];
        System.arraycopy(response.getData(), 2, bData, 0, bData.length);

        // The remaining bytes are decoded by MapCodec into a tag-to-value map.
        return MapCodec.decode(bData);
    }

    /**
     * 写 IC 卡数据
     *
     * @param Account 卡号
     * @param ExpDate 有效期
     * @param Tk2     2磁
     * @throws CardException
     */
    public void writeTags(final String Account, final String ExpDate, final String Tk2) throws CardException {
        byte cmd[] = {(byte) 0x1D, (byte) 0x06};
        Map<String, String> hTemp = new HashMap<>();
        String TkTwo = Tk2;
        try {
            // Track 2 is sent as the hex of its GBK bytes. If GBK is unavailable, the raw text is
            // kept instead.
            TkTwo = ByteCodec.toHexString(Tk2.getBytes("GBK"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Keys are the lowercase forms of the tag ids that readTags requests.
        hTemp.put("9f11", ExpDate);
        hTemp.put("9f12", Account);
        hTemp.put("9f13", TkTwo);

        byte[] bTemp = MapCodec.encode(hTemp);
        byte bData[] = null;
        // If MapCodec.encode returns null, nothing is sent and the method returns without error.
        if (bTemp != null) {
            bData = new byte[bTemp.length + 2];
            bData[0] = (byte) (bTemp.length / 100);
            bData[1] = BcdCodec.toBcd(bTemp.length % 100);
            System.arraycopy(bTemp, 0, bData, 2, bTemp.length);
            Response2 response = channel.exchange(cmd, bData, 0, SerialSession.TimeoutLevel.LONG, 0);
            if (!"00".equals(response.getStatus()))
                throw new CardException(response.getStatus());
        }
    }

    /**
     * 设置参数
     *
     * @throws CardException
     */
    public boolean setParam(byte bFlag, byte[] sData) throws CardException {
        byte cmd[] = {(byte) 0x1C, (byte) 0x01};
        byte[] bTemp = null;
        // Request layout: the flag, a two-byte length, then the data. With null data, only the
        // flag byte is sent.
        if (sData != null) {
            bTemp = new byte[3 + sData.length];
            bTemp[0] = bFlag;
            bTemp[1] = (byte) (sData.length / 100);
            bTemp[2] = BcdCodec.toBcd(sData.length % 100);
            System.arraycopy(sData, 0, bTemp, 3, sData.length);
        } else {
            bTemp = new byte[1];
            bTemp[0] = bFlag;
        }
        Response2 response = channel.exchange(cmd, bTemp, 0, SerialSession.TimeoutLevel.SHORT, 0);
        if (!"00".equals(response.getStatus()))
            throw new CardException(response.getStatus());
        return true;
    }

    /**
     * 设置 密码范围
     *
     * @throws CardException
     */
    public boolean setRange(int iMinLen, int iMaxLen) throws CardException {
        byte cmd[] = {(byte) 0xA1, (byte) 0x04};
        byte[] sData = new byte[4];
        // Each bound is sent as a big-endian 16-bit value. For example, min 4 and max 12 give 00
        // 04 00 0C.
        sData[0] = (byte) (iMinLen >> 8 & 0xFF);
        sData[1] = (byte) (iMinLen & 0xFF);
        sData[2] = (byte) (iMaxLen >> 8 & 0xFF);
        sData[3] = (byte) (iMaxLen & 0xFF);
        Response2 response = channel.exchange(cmd, sData, 0, SerialSession.TimeoutLevel.LONG, 0);
        if (!"00".endsWith(response.getStatus()))
            throw new CardException(response.getStatus());
        return true;
    }

    /**
     * 设置定制的 键盘显示 文字
     *
     * @throws CardException
     */

    public boolean setText(int bFlag, String sDisplayText) throws CardException {
        byte cmd[] = {(byte) 0xA1, (byte) 0x0E};
        if (sDisplayText == null)
            throw new CardException("02");
        byte bGBKString[] = null;
        byte bTemp[] = null;
        byte bTemp2[] = null;
        try {
            // The display text is encoded as GBK.
            bTemp2 = sDisplayText.getBytes("GBK");
        } catch (UnsupportedEncodingException e) {
        }
        // Layout: a two-byte length, the GBK text, then the flag as the last byte. For example,
        // "AB" gives five bytes.
        bGBKString = new byte[2 + bTemp2.length + 1];
        bTemp = encodeLength(bTemp2.length);
        bGBKString[0] = bTemp[0];
        bGBKString[1] = bTemp[1];
        System.arraycopy(bTemp2, 0, bGBKString, 2, bTemp2.length);
        bGBKString[bGBKString.length - 1] = (byte) bFlag;
        Response2 response = channel.exchange(cmd, bGBKString, 0, SerialSession.TimeoutLevel.LONG, 0);
        if (!"00".endsWith(response.getStatus()))
            throw new CardException(response.getStatus());
        return true;
    }

    /**
     * 查询 参数
     *
     * @throws CardException
     */
    public byte[] queryParam(int bFlag, byte[] sData) throws CardException {
        byte cmd[] = {(byte) 0x1C, (byte) 0x05};
        if (sData == null)
            throw new CardException("02");
        byte bData[] = null;
        byte bTemp[] = null;
        // The query data is sent length-prefixed, at the CUSTOM timeout level with bFlag as the
        // last exchange argument.
        bData = new byte[sData.length + 2];
        bTemp = encodeLength(sData.length);
        bData[0] = bTemp[0];
        bData[1] = bTemp[1];
        System.arraycopy(sData, 0, bData, 2, sData.length);
        Response2 response = channel.exchange(cmd, bData, 0, SerialSession.TimeoutLevel.CUSTOM, bFlag);
        if (!"00".equals(response.getStatus()))
            throw new CardException(response.getStatus());
        // The reply must hold a two-byte length and then that many payload bytes; otherwise it
        // fails with "02". Only the payload is returned.
        byte[] sReturn = response.getData();
        checkLength(sReturn, 0, 2);
        int iLen = decodeLength(sReturn[0], sReturn[1]);
        checkLength(sReturn, 2, iLen);
        byte sString[] = new byte[iLen];
        System.arraycopy(sReturn, 2, sString, 0, iLen);
        return sString;
    }

    /**
     * 查询分散密钥状态
     *
     * @throws CardException
     */
    public byte[] queryKeyInfo(byte[] sData) throws CardException {
        byte cmd[] = {(byte) 0x1C, (byte) 0x06};
        if (sData == null)
            throw new CardException("02");
        byte bData[] = null;
        byte bTemp[] = null;
        // Same request and reply handling as queryParam, but under command 1C 06 at the LONG
        // timeout level.
        bData = new byte[sData.length + 2];
        bTemp = encodeLength(sData.length);
        bData[0] = bTemp[0];
        bData[1] = bTemp[1];
        System.arraycopy(sData, 0, bData, 2, sData.length);
        Response2 response = channel.exchange(cmd, bData, 0, SerialSession.TimeoutLevel.LONG, 0);
        if (!"00".equals(response.getStatus()))
            throw new CardException(response.getStatus());
        byte[] sReturn = response.getData();
        checkLength(sReturn, 0, 2);
        int iLen = decodeLength(sReturn[0], sReturn[1]);
        checkLength(sReturn, 2, iLen);
        byte sString[] = new byte[iLen];
        System.arraycopy(sReturn, 2, sString, 0, iLen);
        return sString;
    }

    /**
     * 读取 终端 IC 模块和应用 信息
     *
     * @throws CardException
     */
    public IcCardInfo readTerminalInfo() throws CardException {
        byte cmd[] = {(byte) 0xF1, (byte) 0x21};
        // Sent with no request body.
        Response2 response = channel.exchange(cmd, null, 0, SerialSession.TimeoutLevel.SHORT, 0);
        if (!"00".endsWith(response.getStatus()))
            throw new CardException(response.getStatus());
        IcCardInfo icInfo = new IcCardInfo();
        byte b[] = response.getData();
        int iTemp = 0, iLen = 0;
        // Reply layout: three length-prefixed ASCII strings, which are the application version,
        // hardware version and serial number, followed by fixed fields.
        iLen = decodeLength(b[iTemp++], b[iTemp++]);
        if (iLen > 0) {
            checkLength(b, iTemp, iLen);
            byte tString[] = new byte[iLen];
            System.arraycopy(b, iTemp, tString, 0, tString.length);
            iTemp += iLen;
            icInfo.setAppVersion(ByteCodec.toAsciiString(tString));
        }
        // 硬件版本
        iLen = decodeLength(b[iTemp++], b[iTemp++]);
        if (iLen > 0) {
            checkLength(b, iTemp, iLen);
            byte tString[] = new byte[iLen];
            System.arraycopy(b, iTemp, tString, 0, tString.length);
            iTemp += iLen;
            icInfo.setHardwareVersion(ByteCodec.toAsciiString(tString));
        }
        // 设备序列号
        iLen = decodeLength(b[iTemp++], b[iTemp++]);
        if (iLen > 0) {
            checkLength(b, iTemp, iLen);
            byte tString[] = new byte[iLen];
            System.arraycopy(b, iTemp, tString, 0, tString.length);
            iTemp += iLen;
            icInfo.setSerialNumber(ByteCodec.toAsciiString(tString));
        }
        // The same 16-byte buffer is reused for both track fields. This works because trimZeros
        // returns a new array.
        byte bTrack[] = new byte[16];
        byte bTemp[];
        // track1
        System.arraycopy(b, iTemp, bTrack, 0, bTrack.length);
        iTemp += bTrack.length;
        // A field with no zero byte decodes to an empty string, as trimZeros defines.
        bTemp = trimZeros(bTrack);
        icInfo.setTrack1Info(ByteCodec.toAsciiString(bTemp));
        // track2
        System.arraycopy(b, iTemp, bTrack, 0, bTrack.length);
        iTemp += bTrack.length;
        bTemp = trimZeros(bTrack);
        icInfo.setTrack2Info(ByteCodec.toAsciiString(bTemp));

        // Two BCD bytes hold the version, followed by five BCD bytes for the date and two ASCII
        // status bytes.
        byte trTemp[] = new byte[2];
        System.arraycopy(b, iTemp, trTemp, 0, trTemp.length);
        iTemp += trTemp.length;
        icInfo.setBcdVersion(BcdCodec.fromBcd(trTemp));

        trTemp = new byte[5];
        System.arraycopy(b, iTemp, trTemp, 0, trTemp.length);
        iTemp += trTemp.length;
        icInfo.setBcdDate(BcdCodec.fromBcd(trTemp));

        trTemp = new byte[2];
        System.arraycopy(b, iTemp, trTemp, 0, trTemp.length);
        iTemp += trTemp.length;
        icInfo.setStatus(ByteCodec.toAsciiString(trTemp));

        return icInfo;
    }

    /**
     * 按标志写入数据
     *
     * @throws CardException
     */
    public boolean writeTagsFlag(byte bFlag, byte bData[]) throws CardException {
        byte cmd[] = {(byte) 0x1C, (byte) 0x02};
        byte bData2[] = null;
        // Same frame layout as setParam: the flag, then length-prefixed data, or the flag alone
        // when the data is null. It is sent under command 1C 02.
        if (bData != null) {
            bData2 = new byte[3 + bData.length];
            bData2[0] = bFlag;
            bData2[1] = (byte) (bData.length / 100);
            bData2[2] = BcdCodec.toBcd(bData.length % 100);
            System.arraycopy(bData, 0, bData2, 3, bData.length);
        } else {
            bData2 = new byte[1];
            bData2[0] = bFlag;
        }
        Response2 response = channel.exchange(cmd, bData2, 0, SerialSession.TimeoutLevel.SHORT, 0);
        if (!"00".equals(response.getStatus()))
            throw new CardException(response.getStatus());

        return true;
    }

    /**
     * 设置终端 参数
     *
     * @throws CardException
     */
    public boolean setOption(byte bData[]) throws CardException {
        byte cmd[] = {(byte) 0x1C, (byte) 0x11};
        // The caller's bytes are sent exactly as given, with no length prefix.
        Response2 response = channel.exchange(cmd, bData, 0, SerialSession.TimeoutLevel.SHORT, 0);
        if (!"00".equals(response.getStatus()))
            throw new CardException(response.getStatus());
        return true;
    }

    /**
     * 加密 数据
     *
     * @throws CardException
     */
    public byte[] encryptBlock(byte bFlag, byte bEncMode, byte[] bData, byte cmd3) throws CardException {
        byte cmd[] = {(byte) 0x1A, (byte) 0x02};
        if (bData == null) {
            throw new CardException("02");
        }
        // Layout: the flag, the mode, a two-byte length, the data, then cmd3 last. That gives 5 +
        // data length bytes.
        byte bTemp[] = new byte[1 + bData.length + 4];
        bTemp[0] = bFlag;
        bTemp[1] = bEncMode;
        byte bTemp2[] = encodeLength(bData.length);
        bTemp[2] = bTemp2[0];
        bTemp[3] = bTemp2[1];
        System.arraycopy(bData, 0, bTemp, 4, bData.length);
        bTemp[bTemp.length - 1] = cmd3;
        Response2 response = channel.exchange(cmd, bTemp, 0, SerialSession.TimeoutLevel.LONG, 0);
        if (!"00".equals(response.getStatus()))
            throw new CardException(response.getStatus());
        // The first two reply bytes are an ASCII status. Only "00" returns the eight result bytes
        // that follow; any other value returns null.
        byte[] sReturn = response.getData();
        byte sStatus[] = new byte[2];
        System.arraycopy(sReturn, 0, sStatus, 0, sStatus.length);
        if ("00".equals(ByteCodec.toAsciiString(sStatus))) {
            byte sResult[] = new byte[8];
            System.arraycopy(sReturn, 2, sResult, 0, sResult.length);
            return sResult;
        }
        return null;
    }

    /**
     * 查询电池 状态
     *
     * @throws CardException
     */
    public byte[] queryStatus(int bFlag, byte[] sData) throws CardException {
        byte cmd[] = {(byte) 0x1C, (byte) 0x08};
        if (sData == null)
            throw new CardException("02");
        byte bData[] = null;
        byte bTemp[] = null;
        // Same request and reply handling as queryParam, under command 1C 08.
        bData = new byte[sData.length + 2];
        bTemp = encodeLength(sData.length);
        bData[0] = bTemp[0];
        bData[1] = bTemp[1];
        System.arraycopy(sData, 0, bData, 2, sData.length);
        Response2 response = channel.exchange(cmd, bData, 0, SerialSession.TimeoutLevel.CUSTOM, bFlag);
        if (!"00".equals(response.getStatus()))
            throw new CardException(response.getStatus());
        byte[] sReturn = response.getData();
        checkLength(sReturn, 0, 2);
        int iLen = decodeLength(sReturn[0], sReturn[1]);
        checkLength(sReturn, 2, iLen);
        byte sString[] = new byte[iLen];
        System.arraycopy(sReturn, 2, sString, 0, iLen);
        return sString;
    }

    /**
     * 重置电源
     *
     * @throws CardException
     */
    public void reset() throws CardException {
        // Calls channel.cancel and waits 300 ms before sending D1 02. An interrupt only ends the
        // wait early.
        channel.cancel();
        try {
            Thread.sleep(300);
        } catch (InterruptedException ie) {
        }
        byte cmd[] = {(byte) 0xD1, (byte) 0x02};
        Response2 response = channel.exchange(cmd, null, 0, SerialSession.TimeoutLevel.SHORT, 0);
        if (!"00".equals(response.getStatus()))
            throw new CardException(response.getStatus());
    }

    /**
     * 保存终端数据
     *
     * @throws CardException
     */
    public boolean storeData(byte[] Data) throws CardException {
        byte cmd[] = {(byte) 0x1D, (byte) 0x04};
        // Data is sent as given, with no length prefix.
        Response2 response = channel.exchange(cmd, Data, 0, SerialSession.TimeoutLevel.LONG, 0);
        if (!"00".endsWith(response.getStatus()))
            throw new CardException(response.getStatus());
        return true;
    }

    /**
     * 查询字段
     *
     * @throws CardException
     */
    public byte[] queryField(int Flag, byte[] Data) throws CardException {
        // Same request and reply handling as queryParam, under command 1C 04.
        byte cmd[] = {(byte) 0x1C, (byte) 0x04};
        if (Data == null)
            throw new CardException("02");
        byte bData[] = null;
        byte bTemp[] = null;
        bData = new byte[Data.length + 2];
        bTemp = encodeLength(Data.length);
        bData[0] = bTemp[0];
        bData[1] = bTemp[1];
        System.arraycopy(Data, 0, bData, 2, Data.length);
        Response2 response = channel.exchange(cmd, bData, 0, SerialSession.TimeoutLevel.CUSTOM, Flag);
        if (!"00".equals(response.getStatus()))
            throw new CardException(response.getStatus());
        byte[] sReturn = response.getData();
        checkLength(sReturn, 0, 2);
        int iLen = decodeLength(sReturn[0], sReturn[1]);
        checkLength(sReturn, 2, iLen);
        byte sString[] = new byte[iLen];
        System.arraycopy(sReturn, 2, sString, 0, iLen);
        return sString;
    }

    /**
     * 删除分散密钥
     *
     * @throws CardException
     */
    public boolean clearKeys() throws CardException {
        byte cmd[] = {(byte) 0x1C, (byte) 0x07};
        // Sent with no request body, at the SHORT timeout level.
        Response2 response = channel.exchange(cmd, null, 0, SerialSession.TimeoutLevel.SHORT, 0);
        if (!"00".equals(response.getStatus()))
            throw new CardException(response.getStatus());
        return true;
    }

    /**
     * 终端硬件方面的 连接处理
     *
     * @throws CardException
     */
    public byte[] getVersion() throws CardException {
        byte cmd[] = {(byte) 0x1C, (byte) 0x10};
        // Returns the reply data unparsed.
        Response2 response = channel.exchange(cmd, null, 0, SerialSession.TimeoutLevel.SHORT, 0);
        if (!"00".equals(response.getStatus()))
            throw new CardException(response.getStatus());
        return response.getData();
    }

    /**
     * 重置
     *
     * @throws CardException
     */
    public boolean activate() throws CardException {
        byte cmd[] = {(byte) 0xA1, (byte) 0x01};
        // Sent with no request body, at the LONG timeout level.
        Response2 response = channel.exchange(cmd, null, 0, SerialSession.TimeoutLevel.LONG, 0);
        if (!"00".endsWith(response.getStatus()))
            throw new CardException(response.getStatus());
        return true;
    }

    /**
     * 销毁串口
     *
     * @throws CardException
     */
    public boolean shutdown() throws CardException {
        // Follows the same cancel-then-wait-300-ms order as reset, then sends 1D 08.
        channel.cancel();
        try {
            Thread.sleep(300);
        } catch (InterruptedException ie) {
        }
        byte cmd[] = {(byte) 0x1D, (byte) 0x08};
        Response2 response = channel.exchange(cmd, null, 0, SerialSession.TimeoutLevel.LONG, 0);
        if (!"00".endsWith(response.getStatus()))
            throw new CardException(response.getStatus());
        return true;
    }

}
