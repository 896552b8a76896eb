/*
 * Writes byte payloads to a Bluetooth LE device through one GATT characteristic. setCharacteristic
 * and setGatt must be called before setData, send or resetMpos, because each of these dereferences
 * those fields. setData only stages the bytes as the characteristic value, and send then starts
 * the write and reports only a failed start, by posting L0WriteFail. resetMpos writes a fixed
 * 15-byte frame on its own thread when the command's first two bytes match PackageUtils.CMD_1D_08.
 */
package oaf.datahub.transport;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import com.dorvovan.common.ByteUtils;
import com.dorvovan.common.LogUtils;

import de.greenrobot.event.EventBus;

import oaf.datahub.protocol.PackageUtils;

import org.scf4a.EventWrite;

public class BleCharacteristicWriter implements WriteChannel {
    private BluetoothGattCharacteristic characteristic;
    private BluetoothGatt gatt;
    private int machine;

    public void setCharacteristic(BluetoothGattCharacteristic characteristic) {
        this.characteristic = characteristic;
    }

    public void setGatt(BluetoothGatt gatt) {
        this.gatt = gatt;
    }

    public void setMachine(int machine) {
        LogUtils.d("connect to machine is : {}", machine);
        this.machine = machine;
    }

    @Override
    public void setData(byte[] data) {
        characteristic.setValue(data);
    }

    @Override
    public boolean send() {
        // With no-response writes, a true return only means the write was started, and this method
        // posts no done event.
        characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
        boolean writen = gatt.writeCharacteristic(characteristic);
        if (!writen) {
            EventBus.getDefault().post(new EventWrite.L0WriteFail());
        }
        return writen;
    }

    public void resetMpos(byte[] data) {
        LogUtils.b("reset Mpos instruction {} ", ByteUtils.g(data));
        // The data must hold at least two bytes; any other command is logged and ignored.
        if (data[0] == PackageUtils.CMD_1D_08[0] && data[1] == PackageUtils.CMD_1D_08[1]) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    byte[] write = {4, 4, 4, 0, 2, 0, 0, 4, 0, 2, 0x1D, 8, 3, 0x75, 0x6B};
                    try {
                        characteristic.setValue(write);
                        boolean sent = gatt.writeCharacteristic(characteristic);
                        if (!sent) {
                            EventBus.getDefault().post(new EventWrite.L0WriteFail());
                        } else {
                            // Success is reported as a finished data write at the L2 level, not
                            // through L0WriteDone.
                            EventBus.getDefault().post(new EventWrite.L2WriteDone(EventWrite.TYPE.Data));
                        }
                    } catch (Exception e) {
                        LogUtils.a("write data fail");
                        EventBus.getDefault().post(new EventWrite.L0WriteFail());
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }
}
