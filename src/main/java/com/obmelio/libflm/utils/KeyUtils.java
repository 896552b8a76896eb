/*
 * Produces PIN-pad key material as byte arrays and hex strings through static helpers that keep no
 * state beyond two length constants. buildFactor packs constant bytes, a 0xFF marker and three
 * random bytes into one 8-byte block, then appends that block's bitwise complement. randomBytes
 * and randomHexString draw from SecureRandom. xorBlocks folds data of any length into one 8-byte
 * value. buildPinBlock XORs a PIN-side hex string with the 16-character field that
 * buildTerminalField cuts from a card number.
 */
package com.obmelio.libflm.utils;

import com.dorvovan.common.ByteUtils;
import com.dorvovan.common.LogUtils;

import java.security.SecureRandom;
import java.util.Arrays;

/**
 * 密码键盘工具类
 *
 */
public class KeyUtils {
    /**
     * 块长度：8字节
     */
    private static final int BLOCK_LENGTH = 8;
    /**
     * 随机数长度：3字节
     */
    private static final int FACTOR_LENGTH = 3;

    /**
     * 构建密钥因子
     *
     * @return 加工后的密钥因子二进制数组。密钥因子长度：16字节。
     */
    public static byte[] buildFactor(byte[] constant97X, byte[] randomBytes3X) {
        // Any length other than three returns null instead of throwing, so callers must
        // null-check. constant97X may hold at most four bytes: four bytes fill positions 0-3, the
        // marker goes in 4 and the random bytes in 5-7, while a fifth constant byte would push the
        // last copy past the block and throw.
        if (randomBytes3X.length != FACTOR_LENGTH) {
            return null;
        }

        byte[] keyFactorOrigin = new byte[BLOCK_LENGTH];
        System.arraycopy(constant97X, 0, keyFactorOrigin, 0, constant97X.length);
        keyFactorOrigin[constant97X.length] = (byte) 0xFF;
        System.arraycopy(randomBytes3X, 0, keyFactorOrigin, constant97X.length + 1, randomBytes3X.length);
        LogUtils.debug("factor:{}", ByteUtils.bytesToHexString(keyFactorOrigin));

        // 取反
        byte[] keyFactorNot = new byte[BLOCK_LENGTH];
        for (int i = 0; i < BLOCK_LENGTH; i++) {
            // XOR with 0xFF flips every bit, e.g. 0x12 becomes 0xED, so byte i and byte i+8 of the
            // result always XOR to 0xFF.
            keyFactorNot[i] = (byte) (keyFactorOrigin[i] ^ (byte) 0xFF);
        }
        LogUtils.debug("factorAfterXor:{}", ByteUtils.bytesToHexString(keyFactorNot));

        // 合并
        byte[] keyFactor = new byte[2 * BLOCK_LENGTH];
        System.arraycopy(keyFactorOrigin, 0, keyFactor, 0, 8);
        System.arraycopy(keyFactorNot, 0, keyFactor, 8, 8);
        LogUtils.debug("factorAfterAppend:{}", ByteUtils.bytesToHexString(keyFactor));
        return keyFactor;
    }

    /**
     * 生成{@code length}字节的随机数
     *
     * @param length 期望随机数长度
     * @return {@code length}字节随机数
     */
    public static byte[] randomBytes(int length) {
        // A zero length yields an empty array and a negative one throws
        // NegativeArraySizeException.
        SecureRandom r = new SecureRandom();
        byte[] bytes = new byte[length];
        r.nextBytes(bytes);
        return bytes;
    }

    /**
     * 生成长度为{@code length}的16进制数字符串
     *
     * @param length 期望长度
     * @return 长度为{@code length}的16进制数字符串
     */
    public static String randomHexString(int length) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < length; i++) {
            int rand = new SecureRandom().nextInt(16);
            sb.append(Integer.toHexString(rand));
        }
        return sb.toString().toUpperCase();
    }

    /**
     * 将数字转为格式化字符串
     *
     * @param number 数字
     * @return 格式化后的字符串
     */
    public static String padNumber(int number) {
        return String.format("", number);
    }

    /**
     * Zero-pads the input to a multiple of 8 and XORs every 8-byte block into an accumulator. For
     * example, 10 bytes round up to (10+7)/8*8 = 16, giving two blocks, the second being bytes 8-9
     * plus six zeros. Null or empty input returns eight zero bytes.
     */
    public static byte[] xorBlocks(byte[] encryptedData) {
        byte[] result = new byte[BLOCK_LENGTH];
        if (encryptedData != null && encryptedData.length > 0) {
            //原始数据组后面补上0,建成8的倍数
            int newDataLen = ((encryptedData.length + 7) / 8) * 8;
            byte[] tempBuffer = new byte[newDataLen];
            System.arraycopy(encryptedData, 0, tempBuffer, 0, encryptedData.length);
            for (int i = 0; i < newDataLen / 8; i++) {
                result = ByteUtils.xor(result,
                        Arrays.copyOfRange(tempBuffer, i * BLOCK_LENGTH, i * BLOCK_LENGTH + 8));
            }
        }
        return result;
    }

    public static String buildTerminalField(String cardNo) {
        // Drops the last character and keeps the 12 before it behind a 0000 prefix, e.g.
        // 6222021234567890 gives 0000202123456789. A card number of fewer than 13 characters
        // throws StringIndexOutOfBoundsException.
        int settlementLength = cardNo.length() - 1;
        String ternimalFieldHexStr =
                "0000" + cardNo.substring(settlementLength - 12, settlementLength);
        return ternimalFieldHexStr;
    }

    public static String buildPinBlock(String cardNo, String pin) {
        String terminalFieldHexStr = KeyUtils.buildTerminalField(cardNo);
        String pinBlockStr;
        int pinLength = pin.length();
        String pinBlockHexStr = null;
        for (int i = pinLength; i < 14; i++) {
            pin += "";
        }
        pinBlockHexStr = padNumber(pinLength) + pin;
        // Both strings are hex-decoded, XORed byte by byte and re-encoded as hex, so each must be
        // valid hex text.
        pinBlockStr = ByteUtils.bytesToHexString(
                ByteUtils.xor(ByteUtils.hexStringToBytes(pinBlockHexStr), ByteUtils.hexStringToBytes(terminalFieldHexStr)));
        return pinBlockStr;
    }
}
