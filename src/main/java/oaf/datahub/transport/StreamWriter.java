/*
 * Writes staged bytes to an OutputStream; setStream and setData must be called before send. send
 * writes synchronously and reports the outcome itself, posting L0WriteDone on success and
 * L0WriteFail on an IOException, and also returns it as a boolean. resetMpos writes a fixed
 * 15-byte frame on a new thread when the command's first two bytes match PackageUtils.CMD_1D_08.
 */
package oaf.datahub.transport;

import com.dorvovan.common.ByteUtils;
import com.dorvovan.common.LogUtils;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.io.OutputStream;

import oaf.datahub.protocol.PackageUtils;

import org.scf4a.EventWrite;

public class StreamWriter implements WriteChannel {
    private OutputStream stream;
    private byte[] data;

    public void setStream(OutputStream stream) {
        this.stream = stream;
    }

    @Override
    public void setData(byte[] data) {
        this.data = data;
    }

    @Override
    public boolean send() {
        try {
            stream.write(data);
            EventBus.getDefault().post(new EventWrite.L0WriteDone());
            return true;
        } catch (IOException e) {
            LogUtils.a("OutputStreamWriteL0", e);
            EventBus.getDefault().post(new EventWrite.L0WriteFail());
            return false;
        }
    }

    public void resetMpos(byte[] data) {
        LogUtils.b("reset Mpos instruction {} ", ByteUtils.g(data));
        // The data must hold at least two bytes; any other command is only logged.
        if (data[0] == PackageUtils.CMD_1D_08[0] && data[1] == PackageUtils.CMD_1D_08[1]) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    byte[] write = {4, 4, 4, 0, 2, 0, 0, 4, 0, 2, 0x1D, 8, 3, 0x75, 0x6B};
                    try {
                        stream.write(write);
                        // Posts the L0-level done event, while the BLE writer's resetMpos posts
                        // L2WriteDone instead.
                        EventBus.getDefault().post(new EventWrite.L0WriteDone());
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
