/*
 * Public storage requests go out on the default EventBus as RequestData posts, and their replies
 * come back to a single listener. Each request method first replaces the stored listener, then
 * builds a command and payload pair and posts it. Results arrive as events on the main thread
 * through the onEventMainThread overloads. writeRecord and deleteRecord send the same command, so
 * the deleting flag decides whether a WriteRecordEntity reply is reported as a write result or a
 * delete result. Only one listener is held, so a new request sent before a reply arrives takes
 * over that reply.
 */
package com.dorvovan.oaf.api;

import com.dorvovan.common.ByteUtils;
import com.dorvovan.common.LogUtils;
import com.dorvovan.oaf.api.storage.DeleteRecordEntity;
import com.dorvovan.oaf.api.storage.DeleteRecordResultEnum;
import com.dorvovan.oaf.api.storage.OnStorageListener;
import com.dorvovan.oaf.api.storage.ResultRecordEntity;
import com.dorvovan.oaf.api.storage.Storage;
import com.dorvovan.oaf.api.storage.WriteRecordEntity;
import com.dorvovan.oaf.api.storage.WriteRecordResultEnum;

import de.greenrobot.event.EventBus;

import oaf.datahub.protocol.PackageUtils;
import oaf.datahub.protocol.RequestData;

/**
 * 公有存储区实现
 * */
public class StorageImpl implements Storage {

    /**
     * Width of the key slot in request frames: the key bytes go into a zero-filled field of this
     * many bytes that starts at offset 1.
     */
    private final int maxRecordLength = 16;//最大键值长度
    /**
     * First payload byte of the C1 D4 frame; deleteRecord sends the same byte, with an empty
     * value.
     */
    private final int writeCommand  = 0x01;//写公有区命令字
    private final int deleteCommand = 0x02;//删除公有区命令字
    private final int queryCommand  = 0x01;//查询公有区命令字

    /**
     * Listener of the most recent request; every request method overwrites it, and each result
     * handler skips its callback while it is null.
     */
    private OnStorageListener listener = null;
    /**
     * Set by deleteRecord and cleared by writeRecord; readRecord and queryFreeSpace leave it as it
     * is.
     */
    private boolean deleting = false;

    /**
     * Registration lets the onEventMainThread handlers receive results; the isRegistered check
     * keeps the same instance from being registered twice.
     */
    public StorageImpl() {
        LogUtils.d("StorageImpl().");
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    /**
     * Nothing is returned here: the outcome arrives later as one of the result events handled
     * below.
     */
    private void sendRequest(byte[] cmd,byte[] data) {
        RequestData requestData = new RequestData(cmd,data);
        EventBus.getDefault().post(requestData);
    }


    /**
     * 写公有存储区
     *
     * @param key         键值
     * @param value       数值
     * @param onStorageListener 结果监听回调
     */
    @Override
    public void writeRecord(int key, byte[] value, OnStorageListener onStorageListener) {
        // value must be non-null, because its length sizes the frame. Frame layout is
        // [command][16-byte key][2-byte length][value], so a 5-byte value gives 1+16+2+5 = 24
        // bytes.
        listener = onStorageListener;
        deleting = false;
        //1、组包
        //(1)cmd
        byte[] cmd = PackageUtils.CMD_C1_D4;
        //(2)data
        //写公有存储区
        byte[] data = new byte[1+maxRecordLength+2+value.length];
        data[0] = writeCommand ;
        // The key is cast to one byte, so only its low 8 bits are sent (key 300 becomes 44), and
        // key bytes 2 to 16 stay zero.
        byte[] key2 = new byte[]{(byte) key};
        System.arraycopy(key2,0,data,1, Math.min(maxRecordLength, key2.length));//有偏移的拷贝
        byte[] value_length = ByteUtils.intToTwoBytes(value.length);
        // Offsets 17 and 18 come right after the key slot at 1..16; the byte order is whatever
        // ByteUtils.intToTwoBytes produces.
        data[17] = value_length[0];
        data[18] = value_length[1];
        System.arraycopy(value,0,data,19,value.length);

        sendRequest(cmd,data);
    }

    /**
     * 读公有存储区
     *
     * @param key         键值
     * @param onStorageListener 结果监听回调
     */
    @Override
    public void readRecord(int key, OnStorageListener onStorageListener) {
        // The deleting flag is left unchanged here.
        listener = onStorageListener;
        //组包
        //(1)cmd
        byte[] cmd = PackageUtils.CMD_C1_D3;   //C1 D3
        //(2)data
        byte[] key2 = new byte[]{(byte) key};
        // Zero-padded 16-byte key; with the leading byte, the payload is 17 bytes.
        byte[] key3 = new byte[maxRecordLength];
        System.arraycopy(key2,0,key3,0, Math.min(maxRecordLength, key2.length));//有偏移的拷贝

        byte[] data = new byte[1+ maxRecordLength];
        data[0] = 0x04;
        System.arraycopy(key3,0,data,1, maxRecordLength);
        sendRequest(cmd,data);
    }


    /**
     * 查询公有存储区剩余空间
     *
     * @param onStorageListener 结果监听回调
     */
    @Override
    public void queryFreeSpace(OnStorageListener onStorageListener) {
        listener = onStorageListener;
        // One-byte payload 0x01 with command C1 D5.
        byte[] cmd = PackageUtils.CMD_C1_D5;   //C1 D5
        byte[] data = new byte[1];
        data[0] = 0x01;
        sendRequest(cmd,data);
    }

    /**
     * 删除公有存储区
     *
     * @param key   键名
     * @param onStorageListener 结果监听回调
     */
    @Override
    public void deleteRecord(int key, OnStorageListener onStorageListener) {
        listener = onStorageListener;
        // Set before sending so that the reply, handled as a WriteRecordEntity, goes to
        // onDeleteRecordResult.
        deleting = true;
        //组包
        //(1)cmd
        byte[] cmd = PackageUtils.CMD_C1_D4;   //C1 D4
        //(2)data
        //写公有存储区
        byte[] value = new byte[0];
        // Same frame as a write but with an empty value: 1+16+2+0 = 19 bytes, a length field
        // encoding 0, and a copy at offset 19 that moves nothing.
        byte[] data = new byte[1+ maxRecordLength +2+ value.length];
        data[0] = writeCommand;
        byte[] key2 = new byte[]{(byte) key};
        System.arraycopy(key2,0,data,1, Math.min(maxRecordLength, key2.length));//有偏移的拷贝
        byte[] value_length = ByteUtils.intToTwoBytes(0);
        data[17] = value_length[0];
        data[18] = value_length[1];
        System.arraycopy(value,0,data,19, value.length);

        sendRequest(cmd,data);
    }



    /**
     * Passes the read result on unchanged.
     */
    public void onEventMainThread(ResultRecordEntity result) {
        LogUtils.d("onReceive ResultRecord result");
        if(listener != null){
            listener.onRecordResult(result.getResult());
        }
    }

    //写
    public void onEventMainThread(WriteRecordEntity result) {
        LogUtils.d("onReceive ResultRecord result");
        // Write path: codes 0x00 to 0x03 map to enum values, and any other code produces no
        // callback. Delete path: 0x00 gives SUCCESS and any other code gives OTHER_ERROR.
        if(!deleting){
            switch (result.getResultCode()){
                case 0x00:
                    if(listener != null){
                        listener.onWriteRecordResult(WriteRecordResultEnum.SUCCESS);
                    }
                    break;
                case 0x01:
                    if(listener != null) {
                        listener.onWriteRecordResult(WriteRecordResultEnum.SPACE_NOT_ENOUGH);
                    }
                    break;
                case 0x02:
                    if(listener != null){
                        listener.onWriteRecordResult(WriteRecordResultEnum.RECORD_OUTOF_LENGTH);
                    }
                    break;
                case 0x03:
                    if(listener != null){
                        listener.onWriteRecordResult(WriteRecordResultEnum.OTHER_ERROR);
                    }
                    break;
            }
        } else {
            if(result.getResultCode() == 0x00){
                if(listener != null){
                    listener.onDeleteRecordResult(DeleteRecordResultEnum.SUCCESS);
                    // Returning here prevents a second callback with OTHER_ERROR.
                    return;
                }
            }
            if(listener != null){
                listener.onDeleteRecordResult(DeleteRecordResultEnum.OTHER_ERROR);
            }
        }

    }

    /**
     * This handler does not look at the deleting flag; 0x00 gives SUCCESS and anything else gives
     * OTHER_ERROR.
     */
    public void onEventMainThread(DeleteRecordEntity deRecordResult) {
        LogUtils.d("onReceive deRecordResult");
        if(deRecordResult.getResultCode() == 0x00){
            if(listener != null){
                listener.onDeleteRecordResult(DeleteRecordResultEnum.SUCCESS);
                return;
            }
        }
        if(listener != null){
            listener.onDeleteRecordResult(DeleteRecordResultEnum.OTHER_ERROR);
        }
    }
}
