/*
 * Sends staged bytes to a USB device as one bulk transfer on the endpoint that was set.
 * setConnection and setEndpoint supply the target, and until both are set, send posts L0WriteFail
 * and returns false without touching the data. Each send reports its result on the event bus as
 * well as through its return value.
 */
package oaf.datahub.transport;

import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;

import com.dorvovan.common.ByteUtils;
import com.dorvovan.common.LogUtils;

import de.greenrobot.event.EventBus;

import org.scf4a.EventWrite;

/**
 * usb写类
 */
public class UsbWriter implements WriteChannel {

    private UsbEndpoint endpoint = null;
    private UsbDeviceConnection connection = null;
    private byte[] data;

    @Override
    public void setData(byte[] data) {
        this.data = data;
        // The full data is logged on every call.
        LogUtils.b("post data = {} ", ByteUtils.e(data));
    }

    @Override
    public boolean send() {
        if (connection != null && endpoint != null) {
            try {
                // Times out after 50 ms; the returned count is negative on failure, and then
                // fail is posted instead of done.
                int out = connection.bulkTransfer(endpoint, data, data.length, 50);
                LogUtils.b("out length = {} ", out);
                if (out < 0) {
                    EventBus.getDefault().post(new EventWrite.L0WriteFail());
                    return false;
                }
                EventBus.getDefault().post(new EventWrite.L0WriteDone());
                return true;
            } catch (Exception e) {
                LogUtils.a("USBWriteL0", e);
                EventBus.getDefault().post(new EventWrite.L0WriteFail());
                return false;
            }
        }
        EventBus.getDefault().post(new EventWrite.L0WriteFail());
        return false;
    }

    public void setConnection(UsbDeviceConnection connection) {
        this.connection = connection;
        LogUtils.b("connection = {} ", connection);
    }

    public void setEndpoint(UsbEndpoint endpoint) {
        this.endpoint = endpoint;
        LogUtils.b("outEndpoint ", endpoint);
    }
}
