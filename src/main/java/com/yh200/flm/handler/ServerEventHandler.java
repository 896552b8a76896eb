/*
 * Dispatches transaction-flow replies. The raw string runs through ServerEventTask on a fresh
 * single-thread executor with a 3-second limit, the task's hex result is decoded and
 * checksum-checked, and byte 3 of the frame selects the callback. Code 10 carries a result map for
 * onTransactionResult and 8 means done. Code 9 carries a status byte meaning done or an error with
 * a message. Code 4, the transaction command's own code, reports an error when its status byte is
 * 0. Other codes and bad checksums produce no callback.
 */
package com.yh200.flm.handler;

import com.yh200.flm.YHService.IYHPosManagerDelegate;
import com.yh200.flm.bluetooth.callback.ResponseListener;
import com.yh200.flm.bluetooth.connection.BluetoothConnector;
import com.yh200.flm.bluetooth.PosBluetoothScanner;
import com.yh200.flm.yhEnum.YHENUMError;

import java.io.UnsupportedEncodingException;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * 功能：蓝牙数据计算处理
 */
final class ServerEventHandler implements ResponseListener {
    private BluetoothConnector session;
    private CommandSender transmitter;
    private IYHPosManagerDelegate delegate;

    ServerEventHandler(CommandSender sender, BluetoothConnector session, IYHPosManagerDelegate delegate) {
        transmitter = sender;
        this.session = session;
        this.delegate = delegate;
    }

    @Override
    public final void onResponse(String data) {
        if (session != null) {

            ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();
            FutureTask futureTask = new FutureTask(new ServerEventTask(this, data));
            singleThreadExecutor.execute(futureTask);
            String str = null;
            try {
                str = (String) futureTask.get(3000, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            } catch (TimeoutException e) {
                e.printStackTrace();
            } finally {
                futureTask.cancel(true);
                singleThreadExecutor.shutdown();
            }

            // A null result from timeout, interruption or a task exception becomes an
            // unknown-error callback.
            if (str == null) {
                delegate.onError(YHENUMError.YHErrorTypeUnknown.getCode(), "");
                return;
            }
            byte[] response = PosBluetoothScanner.hexStringToBytes(str);

            if (PosBluetoothScanner.verifyChecksum(response)) {
                if (response[3] == 10) {
                    byte[] payload = new byte[response.length - 7];
                    System.arraycopy(response, 5, payload, 0, payload.length);
                    Map<String, String> parseResponseData = PosBluetoothScanner.parseResponseData(payload);
                    delegate.onTransactionResult(parseResponseData.get(""), parseResponseData.get(""), parseResponseData.get("data"));

                } else if (response[3] == 8) {
                    delegate.onComplete();
                } else if (response[3] == 9) {
                    byte[] payload = new byte[response.length - 7];
                    System.arraycopy(response, 5, payload, 0, payload.length);
                    // payload[3] is the status: 0 and 1 both complete, 3 is an error, and any
                    // other value is ignored.
                    if ((payload[3]) == 0) {
                        delegate.onComplete();
                    } else if ((payload[3]) == 1) {
                        delegate.onComplete();
                    } else if ((payload[3]) == 3) {
                        String errormsg = null;
                        if (payload.length >= 7) {
                            // 错误信息长度为大端序两字节
                            int errorInfoLength = (payload[6] & 255) | ((payload[5] & 255) << 8);
                            // The message length is big-endian in payload[5] and payload[6], and
                            // the text starts at index 7. For example, 0x00 0x0A means 10 bytes,
                            // which needs a payload of at least 17. A shorter payload or an
                            // oversized length leaves errormsg null, and the error is still
                            // reported.
                            if (errorInfoLength <= payload.length - 7) {
                                byte[] errorInfoData = new byte[errorInfoLength];
                                System.arraycopy(payload, 7, errorInfoData, 0, errorInfoData.length);
                                try {
                                    errormsg = new String(errorInfoData, "UTF-8");
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        delegate.onError(YHENUMError.YHErrorTypeUnknown.getCode(), errormsg);
                    }
                } else if ((response[3]) == 4) {
                    byte[] payload = new byte[response.length - 7];
                    System.arraycopy(response, 5, payload, 0, payload.length);
                    // Only status 0 reports an error here; other status values are ignored.
                    if (payload[3] == 0) {
                        delegate.onError(YHENUMError.YHErrorTypeUnknown.getCode(), "");
                    }
                }
            }
        }
    }
}
