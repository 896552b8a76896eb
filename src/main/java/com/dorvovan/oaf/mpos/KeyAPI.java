/*
 * Serves key and EMV parameter requests by encoding each call into a byte payload and posting it
 * as RequestData on the default EventBus. CAPK and AID operations are the exception: they go
 * straight to EmvL2 when the connection mode and machine type in ConnSession allow it. One static
 * KeyCallbackDispatcher is shared by all instances and registered on the bus, and setCallBack
 * gives it the caller's callback. Bus requests return at once without waiting for a reply, while
 * the local CAPK and AID paths answer synchronously through the callback field, so setCallBack
 * with a non-null callback must come first.
 */
package com.dorvovan.oaf.mpos;

import android.text.TextUtils;

import com.dorvovan.common.ByteUtils;
import com.dorvovan.common.LogUtils;
import com.dorvovan.libpboc.EmvL2;
import com.dorvovan.oaf.apiv2.CallBackKeyInterface;
import com.dorvovan.oaf.apiv2.RequestKeyInterface;
import com.dorvovan.oaf.key.CheckMAC;
import com.dorvovan.oaf.key.DesTmsKeyTranBytes;
import com.dorvovan.oaf.key.EncryptionDecrypt;
import com.dorvovan.oaf.key.FileBean;
import com.dorvovan.oaf.key.MACTranBytes;
import com.dorvovan.oaf.key.MasterKey;
import com.dorvovan.oaf.key.MasterKeyTranBytes;
import com.dorvovan.oaf.key.Param1LLVar;
import com.dorvovan.oaf.key.Result1LLVar;
import com.dorvovan.oaf.key.WorkingKeyTranBytes;
import com.dorvovan.oaf.key.WorkingKeys;

import de.greenrobot.event.EventBus;

import oaf.datahub.protocol.PackageUtils;
import oaf.datahub.protocol.RequestData;

import org.scf4a.ConnSession;
import org.scf4a.Event;

public class KeyAPI implements RequestKeyInterface {
    /**
     * Static: the first constructor creates it and later ones reuse it, so unregistering it
     * through unregisterBus or a null callback stops bus delivery for every instance.
     */
    private static KeyCallbackDispatcher keyHandler;
    private EmvL2 emvL2;
    private CallBackKeyInterface callback;

    public KeyAPI() {
        emvL2 = EmvL2.getInstance();
        if (keyHandler == null)
            keyHandler = new KeyCallbackDispatcher();
        LogUtils.d("connect to machine type: {}", ConnSession.getInstance().getConnectMachine());
        if (!EventBus.getDefault().isRegistered(keyHandler))
            EventBus.getDefault().register(keyHandler);
    }

    public static void unregisterBus() {
        EventBus.getDefault().unregister(keyHandler);
    }

    public void setCallBack(CallBackKeyInterface callBack) {
        // A null callback does not clear the stored callbacks; it only takes the shared dispatcher
        // off the bus, and a later non-null call registers it again.
        if (callBack == null)
            unregisterBus();
        else {
            this.callback = callBack;
            keyHandler.setKeyCallback(callBack);
            if (!EventBus.getDefault().isRegistered(keyHandler))
                EventBus.getDefault().register(keyHandler);
        }
    }

    private void sendRequest(byte[] cmd, byte[] data) {
        EventBus.getDefault().post(new RequestData(cmd, data));
    }

    @Override
    public void operateCapk(int operateType, byte[] param) {
        byte[] cmd = PackageUtils.CMD_1C_01;

        byte[] param1LLVar = new Param1LLVar(operateType, param).toBytes();
        // In mode 0 the packet is sent unless the machine that BluetoothSession set is K100 or
        // K100S. Mode 1 always handles the request locally, and any other mode sends it. The
        // payload is built beforehand even when it goes unused.
        if (ConnSession.getInstance().getConnectMode() == 0)//协议
        {
            if (ConnSession.getInstance().getConnectMachine() == Event.ConnectMachine.K100 ||
                    ConnSession.getInstance().getConnectMachine() == Event.ConnectMachine.K100S)
                handleCapk(operateType, param);
            else

                sendRequest(cmd, param1LLVar);
        } else if (1 == ConnSession.getInstance().getConnectMode())//直连
            handleCapk(operateType, param);
        else
            sendRequest(cmd, param1LLVar);
    }

    /**
     * Type 1 deletes every CAPK, type 2 loads the whole param array with its full length, and any
     * other type reports null. Success is reported as the one-byte result {1} with length 1, and
     * only a return of exactly 1 from EmvL2 counts as success. param must be non-null for type 2.
     */
    private void handleCapk(int operateType, byte[] param) {

        switch (operateType) {
            case 1://删除全部capk
                emvL2.delAllCapk();
                callback.onCapkResult(new Result1LLVar(new byte[]{1}, 1));
                break;
            case 2://整包capk
                int ret = emvL2.setCapk(param, param.length);
                if (1 == ret)
                    callback.onCapkResult(new Result1LLVar(new byte[]{1}, 1));
                else
                    callback.onCapkResult(null);
                break;
            default:
                callback.onCapkResult(null);
                break;
        }
    }

    @Override
    public void operateAid(int operateType, byte[] param) {

        byte[] cmd = PackageUtils.CMD_1C_02;

        byte[] param1LLVar = new Param1LLVar(operateType, param).toBytes();
        // Same routing as operateCapk, using CMD_1C_02 and handleAid.
        if (ConnSession.getInstance().getConnectMode() == 0)//协议
        {
            if (ConnSession.getInstance().getConnectMachine() == Event.ConnectMachine.K100 ||
                    ConnSession.getInstance().getConnectMachine() == Event.ConnectMachine.K100S)
                handleAid(operateType, param);
            else
                sendRequest(cmd, param1LLVar);
        } else if (1 == ConnSession.getInstance().getConnectMode())//直连
            handleAid(operateType, param);
        else
            sendRequest(cmd, param1LLVar);
    }

    /**
     * Same rules as handleCapk, applied to the AID table: 1 clears it, 2 loads param whole,
     * anything else reports null.
     */
    private void handleAid(int operateType, byte[] param) {

        switch (operateType) {
            case 1://删除全部aid
                emvL2.delAllAid();
                callback.onAidResult(new Result1LLVar(new byte[]{1}, 1));
                break;
            case 2://整包aid
                int ret = emvL2.setAid(param, param.length);
                if (1 == ret)
                    callback.onAidResult(new Result1LLVar(new byte[]{1}, 1));
                else
                    callback.onAidResult(null);
                break;
            default:
                callback.onAidResult(null);
                break;
        }
    }

    @Override
    public void reserve(byte[] param) {
        //reserve 保留
    }

    @Override
    public void loadMacKey(int opType, int keyIndex, int wkIndex,
                  int keyLength, byte[] macKeyData, byte[] keyCheckValue) {
        byte[] cmd = PackageUtils.CMD_LOAD_MAC_KEY;
        // Layout: opType, keyIndex, wkIndex, keyLength, the MAC key bytes, two length bytes for
        // the check value, then the check value. A 16-byte key and a 4-byte check value give 4 +
        // 16 + 2 + 4 = 26 bytes, with the length at offsets 20 and 21 and the check value at 22 to
        // 25.
        byte[] messSend = new byte[macKeyData.length + 4 + 2 + keyCheckValue.length];
        byte[] checkValueLenByte = ByteUtils.intToTwoBytes(keyCheckValue.length);
        // Each int is cast to one byte, which keeps only its low 8 bits, so a keyIndex of 260 is
        // sent as 4.
        messSend[0] = (byte) opType;
        messSend[1] = (byte) keyIndex;
        messSend[2] = (byte) wkIndex;
        messSend[3] = (byte) keyLength;
        System.arraycopy(macKeyData, 0, messSend, 4, macKeyData.length);
        int k = 4 + macKeyData.length;

        messSend[k++] = checkValueLenByte[0];
        messSend[k++] = checkValueLenByte[1];

        System.arraycopy(keyCheckValue, 0, messSend, k, keyCheckValue.length);
        sendRequest(cmd, messSend);
    }

    @Override
    public void loadMasterKey(int opType, int keyIndex, byte[] masterKey) {
        byte[] cmd = PackageUtils.CMD_F1_D6;
        byte[] byteTxt = MasterKeyTranBytes.toBytes(new MasterKey(opType, keyIndex, masterKey));
        sendRequest(cmd, byteTxt);
    }

    @Override
    public void loadEncryptedMasterKey(int keyIndex, int keyLength, int random, int checkLength,
                  byte[] keyCheckValue, byte[] keyValue) {

        byte[] cmd = PackageUtils.CMD_F1_DA;
        byte[] byteText = MasterKeyTranBytes.toBytes(new MasterKey(keyIndex, keyCheckValue, random, keyLength, checkLength), keyValue);
        sendRequest(cmd, byteText);
    }

    @Override
    public void loadWorkingKeys(int checkMode, int mKeyIndex, WorkingKeys.WorkingKey[] workingKeys) {
        //workingKeys 工作秘钥数组
        byte[] cmd = PackageUtils.CMD_F1_D7;
        byte[] byteText = WorkingKeyTranBytes.toBytes(new WorkingKeys(checkMode, workingKeys));
        sendRequest(cmd, byteText);
    }

    @Override
    public void checkMac(int macKeyIndex, int wayOfAlgorithm, int macLength, byte[] checkData, byte[] v, byte[] macValue) {

        byte[] cmd = PackageUtils.CMD_F1_D8;
        byte[] aTemp = MACTranBytes.toBytes(new CheckMAC(macKeyIndex, wayOfAlgorithm, macLength, checkData, v, macValue));
        sendRequest(cmd, aTemp);
    }

    @Override
    public void loadPublicKey(int type, byte[] param) {
        byte[] cmd = PackageUtils.CMD_F1_D2;
        byte[] text = null;
        // Type 1 sends the single byte 1 and ignores param. Type 0 sends the type byte, two length
        // bytes and then param, so a 64-byte param gives 1 + 2 + 64 = 67 bytes. Any other type
        // leaves text null, and it is posted that way.
        if (type == 1) {
            text = new byte[]{1};
        } else if (type == 0) {
            // 两字节长度 + 数据
            byte[] temp = new byte[param.length + 2];
            byte[] dataLen = ByteUtils.intToTwoBytes(param.length);
            temp[0] = dataLen[0];
            temp[1] = dataLen[1];
            System.arraycopy(param, 0, temp, 2, param.length);
            text = new byte[temp.length + 1];
            text[0] = (byte) type;
            System.arraycopy(temp, 0, text, 1, temp.length);
        }
        sendRequest(cmd, text);
    }

    @Override
    public void encryptDecrypt(EncryptionDecrypt encryptionDecrypt) {
        //DES算法加解密
        byte[] cmd = PackageUtils.CMD_F1_DB;
        byte[] byteText = DesTmsKeyTranBytes.toBytes(encryptionDecrypt);
        sendRequest(cmd, byteText);
    }

    @Override
    public void requestSignature(int signType, String nonce) {
        byte[] cmd = PackageUtils.CMD_2A_0E;
        // One signType byte plus 16 bytes for the nonce. A shorter encoded nonce is zero-padded; a
        // longer one makes System.arraycopy throw an index-out-of-bounds exception.
        byte[] byteText = new byte[17];
        byteText[0] = (byte) signType;
        byte[] wNonce = ByteUtils.stringToBytes(nonce);
        System.arraycopy(wNonce, 0, byteText, 1, wNonce.length);
        sendRequest(cmd, byteText);
    }

    @Override
    public void loadKeyFile(int type, int group_index, FileBean fileBean) {

    }

    @Override
    public void getDeviceTwentyOneInfo(String compKeyIndex) {
        LogUtils.d("call getDeviceTwentyOneInfo(). ksn:{}",compKeyIndex);
        byte[] cmd = PackageUtils.CMD_F1_DE;
        // A null or empty argument is replaced by a fixed default before encoding.
        if(TextUtils.isEmpty(compKeyIndex))
            compKeyIndex="123456";
        // getBytes() uses the platform default charset. The payload is 0x01 followed by those
        // bytes, so six ASCII characters give 7 bytes.
        byte[] companyId = compKeyIndex.getBytes();
        byte[] bytes = new byte[1 + companyId.length];
        bytes[0] = 0x01;
        System.arraycopy(companyId, 0, bytes, 1, companyId.length);
        sendRequest(cmd, bytes);
    }
}
