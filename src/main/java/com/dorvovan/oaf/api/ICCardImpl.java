/*
 * Bridges IC card operations to the lower device over the default EventBus. Each request method
 * stores its listener in a field, packs its arguments into a byte payload and posts a RequestData
 * with an opcode. The reply comes later as a typed event, delivered on the main thread to one of
 * the onEventMainThread overloads. Those overloads map a numeric status to a success or failure
 * call on the stored listener. Only one listener of each kind is held, so a new request replaces
 * the listener of any reply still pending.
 */
package com.dorvovan.oaf.api;

import com.dorvovan.common.ByteUtils;
import com.dorvovan.common.LogUtils;
import com.dorvovan.oaf.api.iccard.ApduResultEntity;
import com.dorvovan.oaf.api.iccard.CardSlotTypeEnum;
import com.dorvovan.oaf.api.iccard.CardStateEntity;
import com.dorvovan.oaf.api.iccard.CardTypeEnum;
import com.dorvovan.oaf.api.iccard.ICCardHandler;
import com.dorvovan.oaf.api.iccard.ICCardStateEntity;
import com.dorvovan.oaf.api.iccard.OnGetICCardStateListener;
import com.dorvovan.oaf.api.iccard.OnPowerOnListener;
import com.dorvovan.oaf.api.iccard.OnSendApduListener;
import com.dorvovan.oaf.api.iccard.PowerOnFailEnum;
import com.dorvovan.oaf.api.iccard.PowerOnResultEntity;
import com.dorvovan.oaf.api.iccard.SendApduFailEnum;

import de.greenrobot.event.EventBus;

import oaf.datahub.protocol.PackageUtils;
import oaf.datahub.protocol.RequestData;

public class ICCardImpl implements ICCardHandler {

    /**
     * Holds the listener of the latest powerOn call; a null listener makes the PowerOnResultEntity
     * reply go unreported.
     */
    private OnPowerOnListener powerOnListener;
    /**
     * Set by getICCardState; the ICCardStateEntity handler reports through it.
     */
    private OnGetICCardStateListener stateListener;
    /**
     * Set by sendApdu; the ApduResultEntity handler returns at once while it is null.
     */
    private OnSendApduListener sendApduListener;

    public ICCardImpl() {
        LogUtils.d("ICCardImpl().");
        // Registering only when not yet registered keeps a second instance setup from registering
        // the same object twice; without registration no reply events reach the handlers below.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    //向下位机发送指令
    private void sendRequest(byte[] opCode, byte[] content){
        // Posting does not wait for a reply; every result arrives later as a separate bus event.
        EventBus.getDefault().post(new RequestData(opCode,content));
    }

    @Override
    public void getICCardState(OnGetICCardStateListener stateListener) {
        this.stateListener = stateListener;
        // The state query carries an empty payload; only the opcode selects the operation.
        sendRequest(PackageUtils.CMD_E1_01,new byte[]{});
    }

    @Override
    public void powerOn(CardSlotTypeEnum slot, CardTypeEnum card, OnPowerOnListener cardListener) {
        this.powerOnListener = cardListener;
        //1byte 卡槽 0-其他 1-psam1 2-psam2 3-psam3 4-ctls
        int cardSolt = 0x00;
        // Slots not listed here fall to code 0, so for example PSAM2 sends 0x02 and any other slot
        // sends 0x00.
        switch(slot){
            case PSAM1:
                cardSolt = 0x01;
                break;
            case PSAM2:
                cardSolt = 0x02;
                break;
            case PSAM3:
                cardSolt = 0x03;
                break;
            case RF:
                cardSolt = 0x04;
                break;
            default:
                cardSolt = 0x00;
                break;
        }

        //卡类型 2-4428 4-4442 8-sam 16-psam 其他为1
        int type = 0x01;
        // Card types not listed, including any added later, are sent as 0x01.
        switch (card){
            case CARD_4428:
                type=0x02;
                break;
            case CARD_4442:
                type=0x04;
                break;
            case SAM:
                type=0x08;
                break;
            case PSAM:
                type=0x10;
                break;
            default:
                type= 0x01;
                break;
        }
        // The format zero-fills the type into eight hex digits, so PSAM (0x10) gives "00000010",
        // which becomes the four bytes 00 00 00 10.
        byte[] cardTypeInByte = ByteUtils.hexStringToBytes(String.format("%06x%02x",0,type));
        //卡槽 1byte + 保留 1byte + 卡类型 4byte
        byte[] msg = new byte[6];
        msg[0] = (byte) cardSolt;
        msg[1] = 0x00;
        // Fills bytes 2 to 5, giving for PSAM1 with a PSAM card the payload 01 00 00 00 00 10.
        System.arraycopy(cardTypeInByte, 0, msg, 2, 4);
        sendRequest(PackageUtils.CMD_E1_03,msg);
    }

    @Override
    public void selectSlot(CardSlotTypeEnum slot) {
        //1byte 卡槽 0-其他 1-psam1 2-psam2 3-psam3 4-ctls
        int cardSolt = 0x00;
        // selectSlot stores no listener, and no reply event for it is handled in this class.
        switch(slot){
            case PSAM1:
                cardSolt = 0x01;
                break;
            case PSAM2:
                cardSolt = 0x02;
                break;
            case PSAM3:
                cardSolt = 0x03;
                break;
            case RF:
                cardSolt = 0x04;
                break;
            default:
                cardSolt = 0x00;
                break;
        }
        byte[] msg = new byte[]{(byte)cardSolt};
        sendRequest(PackageUtils.CMD_E1_04,msg);
    }

    @Override
    public void sendApdu(CardSlotTypeEnum slot, byte[] apdu, int length, OnSendApduListener apduListener) {
        this.sendApduListener = apduListener;
        //1byte 卡槽 0-其他 1-psam1 2-psam2 3-psam3
        int cardSolt = 0x00;
        // Unlike powerOn and selectSlot, RF has no case here, so an RF slot is sent as 0x00.
        switch(slot){
            case PSAM1:
                cardSolt = 0x01;
                break;
            case PSAM2:
                cardSolt = 0x02;
                break;
            case PSAM3:
                cardSolt = 0x03;
                break;
            default:
                cardSolt = 0x00;
                break;
        }
        //2byte apdu指令长度
        byte[] inLength = ByteUtils.intToTwoBytes(length);
        //n byte apdu指令
        byte[] msg = new byte[3 + length];
        msg[0] = (byte)cardSolt;
        msg[1] = inLength[0];msg[2] = inLength[1];
        // apdu must hold at least length bytes, or arraycopy throws; bytes past length are not
        // sent. A 5-byte APDU gives an 8-byte payload.
        System.arraycopy(apdu, 0, msg, 3, length );
        sendRequest(PackageUtils.CMD_E1_05,msg);
    }

    public void onEventMainThread(PowerOnResultEntity result){
        if(result != null){
            // Only statuses 0 to 3 are handled; any other status produces no callback.
            switch(result.getPowerOnStatus()){
                case 0:
                    if(powerOnListener != null)
                        powerOnListener.onPowerOnSuccess(result);
                    break;
                case 1:
                    if(powerOnListener != null)
                        powerOnListener.onPowerOnFail(PowerOnFailEnum.PARAMETER_ERROR);
                    break;
                case 2:
                    if(powerOnListener != null)
                        powerOnListener.onPowerOnFail(PowerOnFailEnum.CARD_TYPE_ERROR);
                    break;
                case 3:
                    if(powerOnListener != null)
                        powerOnListener.onPowerOnFail(PowerOnFailEnum.OTHER_ERROR);
                    break;
            }
        }
    }

    public void onEventMainThread(ApduResultEntity result){
        if(sendApduListener == null){
            return;
        }
        if(result != null){
            switch(result.getApduStatus()){
                case 0:
                    if(sendApduListener != null)
                        sendApduListener.onSendApduSuccess(result);
                    break;
                case 1:
                    if(sendApduListener != null)
                        sendApduListener.onSendApduFail(SendApduFailEnum.PARAMETER_ERROR);
                    break;
                case 2:
                    if(sendApduListener != null)
                        sendApduListener.onSendApduFail(SendApduFailEnum.RESPONSE_CANCEL);
                    break;
                case 3:
                    if(sendApduListener != null)
                        sendApduListener.onSendApduFail(SendApduFailEnum.OTHER_ERROR);
                    break;
            }
        }
    }

    //获取IC卡状态返回结果
    public void onEventMainThread(ICCardStateEntity result){
        // When the device reports failure, the listener still receives CARD_IN_POSITION. A first
        // state byte other than 0, 1 or 2 produces no callback.
        if(result.isSuccess()){
            switch(result.getStateData()[0]){
                case 0:
                    if(stateListener != null)
                        stateListener.onGetICCardState(CardStateEntity.ICCardStateEnum.CARD_NOT_IN_POSITION);
                    break;
                case 1:
                    if(stateListener != null)
                        stateListener.onGetICCardState(CardStateEntity.ICCardStateEnum.CARD_IN_POSITION);
                    break;
                case 2:
                    if(stateListener != null)
                        stateListener.onGetICCardState(CardStateEntity.ICCardStateEnum.CARD_ALREADY_POWERED);
                    break;
            }
        }else {
            if(stateListener != null)
                stateListener.onGetICCardState(CardStateEntity.ICCardStateEnum.CARD_IN_POSITION);
        }
    }
}
