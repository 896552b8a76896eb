/*
 * Sends PIN pad commands to the lower device as RequestData events on the default EventBus, each
 * an opcode plus a packed byte payload. The commands cover master and working key loading, data
 * encryption and decryption, MAC calculation, PIN and amount entry, a device info query and a key
 * load masked with random bytes. Replies arrive as typed events at the onEventMainThread
 * overloads, which turn a result code into a call on the listener stored by the latest matching
 * request. Listener fields are shared: the three key-loading calls share pinPadListener, and
 * encrypt, decrypt and the TMS-key DES reply share encryptionListener. A later call therefore
 * redirects the reply of an earlier one.
 */
package com.dorvovan.oaf.api;

import android.text.TextUtils;

import com.dorvovan.common.ByteUtils;
import com.dorvovan.common.Des;
import com.dorvovan.common.LogUtils;
import com.dorvovan.common.PublicMethod;
import com.dorvovan.oaf.api.common.APIResultEntity;
import com.dorvovan.oaf.api.display.DisplayModeEnum;
import com.dorvovan.oaf.api.pinpad.CaclMacFailEnum;
import com.dorvovan.oaf.api.pinpad.CalculationMacEntity;
import com.dorvovan.oaf.api.pinpad.DeviceTwentyOneEntity;
import com.dorvovan.oaf.api.pinpad.EncryptionEntity;
import com.dorvovan.oaf.api.pinpad.EncryptionFailEnum;
import com.dorvovan.oaf.api.pinpad.InputAmountEntity;
import com.dorvovan.oaf.api.pinpad.InputAmountFailEnum;
import com.dorvovan.oaf.api.pinpad.InputPinEntity;
import com.dorvovan.oaf.api.pinpad.InputPinFailEnum;
import com.dorvovan.oaf.api.pinpad.MacTypeEnum;
import com.dorvovan.oaf.api.pinpad.MasterKeyEntity;
import com.dorvovan.oaf.api.pinpad.MasterKeyInner;
import com.dorvovan.oaf.api.pinpad.OnCalculatMACListener;
import com.dorvovan.oaf.api.pinpad.OnEncryptionListener;
import com.dorvovan.oaf.api.pinpad.OnGetDeviceKSNListener;
import com.dorvovan.oaf.api.pinpad.OnInputAmountListener;
import com.dorvovan.oaf.api.pinpad.OnInputPinListener;
import com.dorvovan.oaf.api.pinpad.OnLoadKeyResultEnum;
import com.dorvovan.oaf.api.pinpad.OnPinPadListener;
import com.dorvovan.oaf.api.pinpad.PinPad;
import com.dorvovan.oaf.api.pinpad.PinPadByteUtil;
import com.dorvovan.oaf.api.pinpad.PinPadEntity;
import com.dorvovan.oaf.api.pinpad.WorkingKeyEntity;
import com.dorvovan.oaf.database.DataPersistence;

import de.greenrobot.event.EventBus;

import java.util.Arrays;
import java.util.List;

import oaf.datahub.protocol.PackageUtils;
import oaf.datahub.protocol.RequestData;

import org.scf4a.ConnSession;

/**
 * 密码键盘
 */

public class PinPadImpl implements PinPad {

    /**
     * Shared by loadMasterKey, updateMasterKey and updateWorkingKey; the APIResultEntity handler
     * picks the callback by the reply's instruction.
     */
    private OnPinPadListener pinPadListener;
    /**
     * Shared by encryptData, decryptData and the DEVICE_DESBYTMSKEY reply; encryption and
     * decryption both report through onEncryptionSuccess and onEncryptionFail.
     */
    private OnEncryptionListener encryptionListener;
    private OnCalculatMACListener macListener;
    private OnInputPinListener inputPinListener;
    private OnInputAmountListener inputAmountListener;
    /**
     * Set by getDeviceInfo and handed every DeviceTwentyOneEntity reply without a status check.
     */
    private OnGetDeviceKSNListener ksnListener;

    public PinPadImpl() {
        LogUtils.d("PinPadImpl().");
        // Registration must happen before any request, or replies posted on the bus are never
        // delivered to this object.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    //向下位机发送指令
    private void sendRequest(byte[] opCode, byte[] content){
        EventBus.getDefault().post(new RequestData(opCode,content));
    }

    @Override
    public void loadMasterKey(int keyID, int arithmetic, byte[] masterKey, OnPinPadListener pinPadListener) {
        this.pinPadListener = pinPadListener;
        sendMasterKey(keyID, arithmetic, masterKey);
    }

    private void sendMasterKey(int keyID, int arithmetic, byte[] keyContent){
        byte[] opCode = PackageUtils.CMD_F1_D6;
        //arithmetic为1时先对密钥加密，长度不少于16字节用3DES，否则用DES
        if(arithmetic == 1){
            // The 32-digit hex constant yields a 16-byte key for tripleDesEncrypt, and the
            // 16-digit one in the else branch an 8-byte key for desEncrypt. For any other
            // arithmetic value the key is sent as given.
            if(keyContent.length >= 16){
                byte[] sKek = ByteUtils.hexStringToBytes("36383438323536393638343832353639");
                keyContent = Des.tripleDesEncrypt(sKek, keyContent);
            }else {
                byte[] key = ByteUtils.hexStringToBytes("3638343832353639");
                keyContent = Des.desEncrypt(key,keyContent);
            }
        }

        // The arithmetic flag is sent along with the possibly encrypted key, so the device
        // receives the same flag that chose the local step.
        MasterKeyInner inner = new MasterKeyInner(keyID, arithmetic, keyContent);
        byte[] content = PinPadByteUtil.masterKeyToBytes(inner);
        sendRequest(opCode,content);
    }

    @Override
    public void updateMasterKey(MasterKeyEntity masterKeyEntity, OnPinPadListener pinPadListener) {
        this.pinPadListener = pinPadListener;
        byte[] opCode = PackageUtils.CMD_F1_DA;

        // With a null entity nothing is sent, yet the listener has already been replaced and is
        // never called for this request.
        if(masterKeyEntity != null){
            //源密钥算法
            int encryType = 0x00;
            // Only a DES source algorithm gives code 1; every other source algorithm gives 0.
            switch(masterKeyEntity.getSourceAlgorithm()){
                case DES:
                    encryType = 0x01;
                    break;
                default:
                    encryType = 0x00;
                    break;
            }
            // 加密标志
            int dekType = 0x01;
            // NONE and TDES give 0 and DES gives 1; any other value copies the source code. For
            // example, a DES source with an unlisted encrypt algorithm sends 1.
            switch(masterKeyEntity.getEncryptAlgorithm()){
                case NONE:
                case TDES:
                    dekType = 0x00;
                    break;
                case DES:
                    dekType = 0x01;
                    break;
                default:
                    dekType = encryType;
                    break;
            }
            // The trailing 0x00 is a fixed argument; the extra data is appended by
            // updateMasterKeyToBytes.
            MasterKeyInner inner = new MasterKeyInner(masterKeyEntity.getKeyIndex(), masterKeyEntity.getSourceKeyIndex(),
                    masterKeyEntity.getKeyContent(), dekType, 0x00);
            byte[] content = PinPadByteUtil.updateMasterKeyToBytes(inner, masterKeyEntity.getExtraData());
            sendRequest(opCode,content);
        }


    }

    @Override
    public void updateWorkingKey(int enkeyNum, List<WorkingKeyEntity> keys, OnPinPadListener pinPadListener) {
        this.pinPadListener = pinPadListener;
        byte[] opCode = PackageUtils.CMD_F1_D7;
        // A null key list sends nothing, and the listener set above then receives no reply.
        if(keys != null) {
            sendRequest(opCode,PinPadByteUtil.workingKeysToBytes(enkeyNum, keys));
        }
    }

    @Override
    public void encryptData(EncryptionEntity encryptionData, OnEncryptionListener encryptionListener) {
        this.encryptionListener = encryptionListener;
        byte[] opCode = PackageUtils.CMD_F1_DB;
        if(encryptionData != null){
            // A null entity sends nothing, leaving the listener stored without a reply to deliver.
            sendRequest(opCode,PinPadByteUtil.encryptionToBytes(encryptionData));
        }
    }

    @Override
    public void decryptData(EncryptionEntity encryptionData, OnEncryptionListener encryptionListener) {
        this.encryptionListener = encryptionListener;
        byte[] opCode = PackageUtils.CMD_F1_D4;
        if(encryptionData != null){
            // Decryption uses its own opcode, but its reply comes back through the same
            // DATA_ENCRY_AND_DECRYPT branch as encryption.
            sendRequest(opCode,PinPadByteUtil.decryptionToBytes(encryptionData));
        }
    }

    @Override
    public void calculateMac(int keyNum, MacTypeEnum macType, byte[] macData, OnCalculatMACListener macListener) {
        this.macListener = macListener;
        byte[] opCode = PackageUtils.CMD_F1_D5;
        //keyId 1byte 工作密钥ID
        //macType 1byte 0x01-CBC 0x02-X919 0x03-其他 0x04-9606 0x05-分散MK加密计算 0x06-分散MACK计算
        //resreved 1byte 保留为0
        //dataLen 2 byte MAC计算数据长度
        //data n byte MAC计算数据
        if( macType != MacTypeEnum.X919 && macType != MacTypeEnum.CBC && macType != MacTypeEnum.MAC9606 && macType != MacTypeEnum.ECB ){
            byte[] result = new byte[]{0,0,0,0,0,0,0,0};//逐组异或的结果
            byte[] data = null;
            // For MAC types outside the four listed, the data is folded locally into one 8-byte
            // block. For example, 10 bytes are padded with 6 zero bytes to 16, and the first 8 are
            // XORed with the second 8. Null or empty data leaves eight zero bytes.
            if (macData != null && macData.length > 0) {
                int len = ((macData.length + 7) / 8) * 8;//将原始数据以8对齐，得到len
                data = new byte[len];//data:以8对齐后创建的这个数组
                System.arraycopy(macData, 0, data, 0, macData.length);//将原始的要加密的数据，移到8对齐的data
                for (int i = 0; i < data.length / 8; i++) {//分成8个字节一组，左右亦或
                    byte[] tempdata = Arrays.copyOfRange(data, i * 8, i * 8 + 8);
                    result = ByteUtils.xor(result, tempdata);
                }
            }
            // After folding, the payload data is always 8 bytes, so the message is 13 bytes long.
            macData = result;
        }

        int macTypeCode = 0x03;
        // ECB has no case and keeps the default code 0x03 like X99 and NONE, but unlike them its
        // data is not folded above. The two dispersed types are folded and then sent with codes 5
        // and 6.
        switch (macType) {
            case CBC:
                macTypeCode = 0x01;
                break;
            case X919:
                macTypeCode = 0x2;
                break;
            case X99:
            case NONE:
                macTypeCode = 0x03;
                break;
            case MAC9606:
                macTypeCode = 0x4;
                break;
            case DISPERSED_BY_MASTERKEY:
                macTypeCode = 0x5;
                break;
            case DISPERSED_BY_MACKEY:
                macTypeCode = 0x6;
                break;
        }
        // For X919, CBC, MAC9606 and ECB the data is used unchanged, so it must be non-null here.
        // A 16-byte CBC input gives a 21-byte message: key, type, reserved, two length bytes,
        // data.
        byte[] msg = new byte[3+2+macData.length];
        msg[0] = (byte)keyNum;
        msg[1] = (byte)macTypeCode;
        msg[2] = 0x00;
        byte[] length = ByteUtils.intToTwoBytes(macData.length);
        msg[3] = length[0];
        msg[4] = length[1];
        System.arraycopy(macData, 0, msg, 5 , macData.length);
        sendRequest(opCode,msg);
    }

    // 指令内容：超时时间(2) 密码长度(1) 工作密钥索引(1) 显示方式(1) 卡号(20) PIN算法(1)
    @Override
    public void inputPin2(PinPadEntity settings, int cardNo, String cardID, OnInputPinListener pinPadListener){
        LogUtils.d("call inputPin()");
        this.inputPinListener = pinPadListener;
        byte[] opCode = PackageUtils.CMD_B1_D2;
        // The timeout is narrowed to a short, so values above 32767 wrap before being sent as two
        // bytes.
        byte[] timeOut = ByteUtils.shortToBytes((short)settings.getTimeout());
        byte[] pswLen = new byte[]{(byte)settings.getMaxLength()};
        // cardNo fills the byte the layout comment above calls the working-key index.
        byte[] kEnKeyId = new byte[]{(byte)cardNo};
        // Only REVERSED_DISPLAY sends 0x00; every other mode sends 0x01.
        byte[] displayMode = new byte[]{settings.getDisplayMode() == DisplayModeEnum.REVERSED_DISPLAY ? (byte)0x00 : (byte)0x01};
        byte[] account = new byte[20];
        // When ConnSession has a preset card number, it replaces cardID.
        byte[] cardNumByte = ByteUtils.asciiToBytes(ConnSession.getInstance().isCardNumberPreset() == true ? ConnSession.getInstance().getPresetCardNumber(): cardID);//转换成ASCII格式
        // Numbers longer than 20 characters are cut to 20 bytes; shorter ones leave trailing zero
        // bytes. A 16-digit number fills 16 bytes and leaves 4 zeros.
        System.arraycopy(cardNumByte,0,account,0,cardNumByte.length > 20 ? 20 : cardNumByte.length );
        byte[] pinAlg = new byte[]{(byte)settings.getPinAlgorithm()};
        // The message is 26 bytes; the PIN algorithm byte sits at offset 25.
        byte[] msg = new byte[2+1+1+1+20+1];
        System.arraycopy(timeOut, 0, msg, 0, 2);
        System.arraycopy(pswLen, 0, msg, 2, 1);
        System.arraycopy(kEnKeyId, 0, msg, 3, 1);
        System.arraycopy(displayMode, 0, msg, 4, 1);
        System.arraycopy(account, 0, msg, 5, 20);
        // The log is written before the algorithm byte at offset 25 is copied in.
        LogUtils.log("inputPin send --->"+ByteUtils.bytesToHexString(msg,0,msg.length - 1));
        System.arraycopy(pinAlg, 0, msg, 25, 1);
        sendRequest(opCode,msg);
    }

    @Override
    public void inputAmount2(PinPadEntity inputAmountEntity,int ksnIndex, OnInputAmountListener inputAmountListener) {
        LogUtils.d("call inputAmount()");
        this.inputAmountListener = inputAmountListener;
        byte[] opCode = PackageUtils.CMD_B1_D3;

        // Unlike the PIN command, here the key index comes before the length byte: timeout(2), key
        // index(1), max length(1), display mode(1).
        int orderLen = 2 + 1 + 1 + 1;

        byte[] msg = new byte[orderLen];
        //2byte 超时时间
        byte[] timeOutBuffer = ByteUtils.shortToBytes((short)inputAmountEntity.getTimeout());  //设置超时时间
        msg[0] = timeOutBuffer[0];msg[1] = timeOutBuffer[1];
        //1byte keyId
        msg[2] = (byte)ksnIndex;
        //1byte 最大输入位数
        msg[3] = (byte)inputAmountEntity.getMaxLength();
        //1byte 是否需要显示正向/反向显示
        msg[4] = (byte)(inputAmountEntity.getDisplayMode() == DisplayModeEnum.REVERSED_DISPLAY ?  0x00 : 0x01);

        LogUtils.log("msg send--->" + ByteUtils.bytesToHexString(msg, 0, msg.length - 1));
        sendRequest(opCode,msg);
    }

    @Override
    public void getDeviceInfo(String s, OnGetDeviceKSNListener onGetDeviceKSNListener) {
        LogUtils.d("call getDeviceTwentyOneInfo(). ksn:{}",s);

        this.ksnListener = onGetDeviceKSNListener;
        byte[] opCode = PackageUtils.CMD_F1_DE;
        // A null or empty KSN argument is replaced by the default "123456".
        if(TextUtils.isEmpty(s))
            s="123456";
        // The string is encoded with the platform default charset. The payload is the 0x01 prefix
        // plus these bytes, so "123456" gives 7 bytes.
        byte[] cardIdArr = s.getBytes();
        byte[] orderData = new byte[1+cardIdArr.length];
        orderData[0] = (byte)0x01;
        System.arraycopy(cardIdArr, 0, orderData, 1, cardIdArr.length);
        sendRequest(opCode,orderData);
    }

    @Override
    public void loadKeyWithRandom(String key) {
        // Any exception, such as a tmk shorter than 8 characters or more than 16 bytes to copy
        // into msg, is caught and only printed. No listener exists for this command, so callers
        // get no failure signal.
        try {
            String tmk = DataPersistence.getInstance().getTmk();
            String random = PublicMethod.generateString(16);
            byte[] opCode = PackageUtils.CMD_F1_DF;
            byte[] msg = new byte[16];
            // The checks run after tmk and random are already fetched; an empty key, random or tmk
            // returns without sending.
            if(TextUtils.isEmpty(key))
                return;
            if(TextUtils.isEmpty(random))
                return;
            if(TextUtils.isEmpty(tmk)){
                return;
            }
            // The key text's bytes are XORed with the random value read as hex. The result is then
            // XORed with the last 8 characters of tmk taken as bytes, and the whole is encrypted
            // with the same fixed 8-byte DES key used in sendMasterKey.
            byte[] content = ByteUtils.xor(key.getBytes(), ByteUtils.hexStringToBytes(random));
            byte[] key1 = tmk.substring(tmk.length() - 8, tmk.length()).getBytes();
            content = ByteUtils.xor(content, key1);
            byte[] key2 = ByteUtils.hexStringToBytes("3638343832353639");
            byte[] result = Des.desEncrypt(key2, content);
            byte[] randomByte = ByteUtils.hexStringToBytes(random);
            // msg is fixed at 16 bytes: the random bytes first, then the DES result directly after
            // them.
            System.arraycopy(randomByte, 0, msg, 0, randomByte.length);
            System.arraycopy(result, 0, msg, randomByte.length, result.length);
            sendRequest(opCode, msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onEventMainThread(APIResultEntity result){
        LogUtils.d("PinPadImpl Instruction:{}",result.getInstruction());
        // Only five instructions are handled. Result codes not listed under an instruction produce
        // no callback, except in the data encryption branch, where any unlisted code maps to
        // OTHER_ERROR.
        if(result != null){
            switch(result.getInstruction()){
                //发送密钥
                case UPDATE_MASTER_KEY:
                    switch (result.getResultCode()){
                        case 0:
                            if(pinPadListener != null)
                                pinPadListener.onUpdateMasterKey(OnLoadKeyResultEnum.SUCCESS);
                            break;
                        case 1:
                            if(pinPadListener != null)
                                pinPadListener.onUpdateMasterKey(OnLoadKeyResultEnum.ALGORITHM_NOTSUPPORT);
                            break;
                        case 2:
                            if(pinPadListener != null)
                                pinPadListener.onUpdateMasterKey(OnLoadKeyResultEnum.KEY_NOT_EXIST);
                            break;
                        case 3:
                        {
                            if(pinPadListener != null)
                                pinPadListener.onUpdateMasterKey(OnLoadKeyResultEnum.OTHER_ERROR);
                            break;
                        }
                    }
                    break;
                case UPDATE_ENC_MASTER_KEY://更新加密主密钥
                    // Only codes 0 and 1 are reported for the encrypted master key update.
                    switch (result.getResultCode()){
                        case 0://成功
                            if(pinPadListener != null)
                                pinPadListener.onUpdateEncMasterKey(OnLoadKeyResultEnum.SUCCESS);
                            break;
                        case 1://参数错误
                            if(pinPadListener != null)
                                pinPadListener.onUpdateEncMasterKey(OnLoadKeyResultEnum.PARAMETER_ERROR);
                            break;
                    }
                    break;
                case UPDATE_WORKING_KEY://装载工作密钥
                    switch (result.getResultCode()){
                        case 0://成功
                            if(pinPadListener != null)
                                pinPadListener.onUpdateWorkingKey(OnLoadKeyResultEnum.SUCCESS);
                            break;
                        case 1://算法不支持
                            if(pinPadListener != null)
                                pinPadListener.onUpdateWorkingKey(OnLoadKeyResultEnum.ALGORITHM_NOTSUPPORT);
                            break;
                        case 2://主密钥不存在
                            if(pinPadListener != null)
                                pinPadListener.onUpdateWorkingKey(OnLoadKeyResultEnum.KEY_NOT_EXIST);
                            break;
                        case 3://其他异常
                            if(pinPadListener != null)
                                pinPadListener.onUpdateWorkingKey(OnLoadKeyResultEnum.OTHER_ERROR);
                            break;
                    }
                    break;
                case DEVICE_DESBYTMSKEY:
                {
                    // Any non-zero code is reported as PARAMETER_ERROR.
                    if(result.getResultCode() == 0){
                        if(encryptionListener != null)
                            encryptionListener.onDesByTmsKeySuccess(result.getData());
                    }else if(encryptionListener != null){
                        encryptionListener.onDesByTmsKeyFail(EncryptionFailEnum.PARAMETER_ERROR);
                    }
                    break;
                }
                case DATA_ENCRY_AND_DECRYPT://数据加解密
                    switch (result.getResultCode()){
                        case 0: //成功
                            if(encryptionListener != null)
                                encryptionListener.onEncryptionSuccess(result.getData());
                            break;
                        case 1: //算法不支持
                            if(encryptionListener != null)
                                encryptionListener.onEncryptionFail(EncryptionFailEnum.ALGORITHM_NOTSUPPORT);
                            break;
                        case 2: //主密钥不存在
                            if(encryptionListener != null)
                                encryptionListener.onEncryptionFail(EncryptionFailEnum.KEY_NOT_EXIST);
                            break;
                        case 3: //数据长度不合法
                            if(encryptionListener != null)
                                encryptionListener.onEncryptionFail(EncryptionFailEnum.DATA_LENGTH_ERROR);
                            break;
                        default:    //其他异常
                            if(encryptionListener != null)
                                encryptionListener.onEncryptionFail(EncryptionFailEnum.OTHER_ERROR);
                            break;
                    }
                    break;
            }
        }
    }

    public void onEventMainThread(CalculationMacEntity result){
        if(result != null){
            // Codes 0 to 2 map to specific outcomes; every other code reports OTHER_ERROR.
            switch(result.getMacStatus()){
                case 0:
                    if(macListener != null)
                        macListener.onCalculateMacSuccess(result);
                    break;
                case 1:
                    if(macListener != null)
                        macListener.onCalculateMacFail(CaclMacFailEnum.ALGORITHM_NOTSUPPORT);
                    break;
                case 2:
                    if(macListener != null)
                        macListener.onCalculateMacFail(CaclMacFailEnum.KEY_NOT_EXIST);
                    break;
                default:
                    if(macListener != null)
                        macListener.onCalculateMacFail(CaclMacFailEnum.OTHER_ERROR);
                    break;
            }
        }
    }

    public void onEventMainThread(InputAmountEntity result){
        LogUtils.log("msg receive-- onEvent MoneyBack");
        // Only statuses 0 to 3 are reported; any other status is dropped.
        switch(result.getAmountStatus()){
            case 0:
                if(inputAmountListener != null)
                    inputAmountListener.onInputAmountSuccess(result);
                break;
            case 1:
                if(inputAmountListener != null)
                    inputAmountListener.onInputAmountFail(InputAmountFailEnum.CANCEL_INPUT);
                break;
            case 2:
                if(inputAmountListener != null)
                    inputAmountListener.onInputAmountFail(InputAmountFailEnum.INPUT_TIMEOUT);
                break;
            case 3:
                if(inputAmountListener != null)
                    inputAmountListener.onInputAmountFail(InputAmountFailEnum.OTHER_ERROR);
                break;
        }
    }

    public void onEventMainThread(InputPinEntity result){
        LogUtils.log("msg receive-- onEvent PinBack:{}",result.getPinStatus());
        // The case label (byte)0xFF is the constant -1, so the bypass branch matches a status of
        // -1, as a signed 0xFF byte would give, and not 255.
        switch(result.getPinStatus()){
            case 0:
                if(inputPinListener != null)
                    inputPinListener.onInputPinSuccess(result);
                break;
            case 1:
                if(inputPinListener != null)
                    inputPinListener.onInputPinFail(InputPinFailEnum.CANCEL_INPUT);
                break;
            case 2:
                if(inputPinListener != null)
                    inputPinListener.onInputPinFail(InputPinFailEnum.INPUT_TIMEOUT);
                break;
            case 4:
                if(inputPinListener != null)
                    inputPinListener.onInputPinFail(InputPinFailEnum.PINKEY_NOT_EXIST);
                break;
            case 3:
                if(inputPinListener != null)
                    inputPinListener.onInputPinFail(InputPinFailEnum.OTHER_ERROR);
                break;
            case (byte)0xFF: //旁路
                if(inputPinListener != null)
                    inputPinListener.onInputPinFail(InputPinFailEnum.ENTER_BYPASS);
                break;
        }
    }

    public void onEventMainThread(DeviceTwentyOneEntity result){
        // Each reply is forwarded unchanged, success or not; the listener must inspect the entity
        // itself.
        if(ksnListener != null)
            ksnListener.onGetDeviceKsn(result);
    }
}
