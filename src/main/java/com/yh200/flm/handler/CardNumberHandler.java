/*
 * Handles the reply to the card-number query. The raw string goes through CardNumberTask on a
 * fresh single-thread executor with a 3-second limit, and the task's hex result is decoded and
 * checksum-checked. A frame whose byte 3 is 12, the code sendQueryCard sends, is parsed into a
 * card number for the delegate. Nothing happens when no connector was given, and frames with a bad
 * checksum or another code are dropped silently.
 */
package com.yh200.flm.handler;

import com.yh200.flm.YHService.IYHPosManagerDelegate;
import com.yh200.flm.bluetooth.callback.ResponseListener;
import com.yh200.flm.bluetooth.connection.BluetoothConnector;
import com.yh200.flm.bluetooth.PosBluetoothScanner;
import com.yh200.flm.yhEnum.YHENUMError;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * 功能：蓝牙数据计算处理
 */
final class CardNumberHandler implements ResponseListener {
    private BluetoothConnector session;
    private CommandSender transmitter;
    private IYHPosManagerDelegate delegate;

    CardNumberHandler(CommandSender sender, BluetoothConnector session, IYHPosManagerDelegate delegate) {
        transmitter = sender;
        this.session = session;
        this.delegate = delegate;
    }

    @Override
    public final void onResponse(String s) {
        if (session != null) {

            // A new executor per reply is shut down in finally, and cancel(true) interrupts a task
            // that is still running after the timeout.
            ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();
            FutureTask futureTask = new FutureTask(new CardNumberTask(this, s));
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

            // Interruption, a task exception or the timeout all leave str null and end in an
            // unknown-error callback.
            if (str == null) {
                delegate.onError(YHENUMError.YHErrorTypeUnknown.getCode(), "");
                return;
            }
            byte[] response = PosBluetoothScanner.hexStringToBytes(str);

            if (PosBluetoothScanner.verifyChecksum(response)) {
                if (response[3] == 12) {
                    // The payload skips the 5 header bytes and the last 2, e.g. a 20-byte frame
                    // yields 13 bytes from index 5 to 17.
                    byte[] payload = new byte[response.length - 7];
                    System.arraycopy(response, 5, payload, 0, payload.length);
                    String parseResultString = PosBluetoothScanner.parseResultString(payload);
                    if (parseResultString != null) {
                        delegate.onCardNumber(parseResultString);
                    } else {
                        delegate.onError(YHENUMError.YHErrorTypeNullCardNo.getCode(), "");
                    }
                }
            }
        }
    }
}
