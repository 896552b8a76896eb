/*
 * Splits a payload into chunks and passes them one at a time to an L1Writer. A Data2Write event
 * stores the type and starts a new subject, and its START value sends the first chunk. Each
 * L1WriteDone either moves the offset forward and emits NEXT for the next chunk or, after the last
 * chunk, completes the subject, which posts L2WriteDone with the stored type. L1WriteFail errors
 * the subject into L2WriteFail, while CancelWrite errors it with OperationCanceledException, which
 * ends the write without a fail event.
 */
package oaf.datahub.transport;

import android.accounts.OperationCanceledException;

import com.dorvovan.common.LogUtils;

import de.greenrobot.event.EventBus;

import java.util.Arrays;

import org.scf4a.EventWrite;

import rx.functions.Action0;
import rx.functions.Action1;
import rx.subjects.BehaviorSubject;

//@DEPEND
//@L1WriteDone
//@L1WriteFail
//@L2WriteDone
//@L2WriteFail
//@Data2Write
//@CancelWrite
//@INTERNAL
//@L2State

public class L2Writer {
    public static int logId = 2;
    /**
     * Static, so setBleMode on any instance changes the size for all of them: 20 bytes in BLE
     * mode, 280 otherwise.
     */
    public static int chunkSize = 20;

    private BehaviorSubject<L2State> state = BehaviorSubject.create(L2State.START);
    private byte[] payload;
    private int chunkIndex;
    private L1Writer l1Writer;
    private EventWrite.TYPE dataType;

    private int chunkCount = 0;
    private int offset = 0;

    public void setL1Writer(L1Writer l1Writer) {
        this.l1Writer = l1Writer;
    }

    public void setBleMode(boolean isBle) {
        LogUtils.d("bluetooth connection type is ble type: {}", isBle);
        if (isBle) {
            chunkSize = 20;
        } else {
            chunkSize = 280;
        }
    }

    private void resetCounters() {
        chunkIndex = 0;
        chunkCount = 0;
        offset = 0;
    }

    private void sendChunk() {
        byte[] chunk;
        int to;

        // The last chunk is cut at the payload end. With 45 bytes and a size of 20, offsets 0, 20
        // and 40 give chunks of 20, 20 and 5 bytes.
        to = offset + chunkSize > payload.length ? payload.length : offset + chunkSize;
        chunk = Arrays.copyOfRange(payload, offset, to);
        LogUtils.c("[{}-{}]. write pack:{}", logId, chunkIndex++, chunkCount);
        l1Writer.write(chunk);
    }

    private void startWrite(byte[] bytes) {
        // Errors the previous subject first, so an unfinished earlier write ends through its error
        // path before the counters and payload are replaced.
        state.onError(new RuntimeException("WriteL2.write has been reentered!"));
        resetCounters();
        payload = bytes;
        state = BehaviorSubject.create(L2State.START);
        state
                .asObservable()
                .subscribe(new Action1<L2State>() {
                    @Override
                    public void call(L2State l2State) {
                        handleState(l2State);
                    }

                    public void handleState(L2State nul) {
                        sendChunk();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleError(throwable);
                    }

                    public void handleError(Throwable throwable) {
                        LogUtils.a("XGD_L2Write", throwable.getMessage());
                        // A cancel is only logged.
                        if (throwable instanceof OperationCanceledException) {
                            return;
                        }
                        LogUtils.a("[{}-{}]. send Event: L2WriteFail", logId, chunkIndex++);
                        EventBus.getDefault().post(new EventWrite.L2WriteFail());
                    }
                }, new Action0() {
                    @Override
                    public void call() {
                        LogUtils.c("[{}-{}]. send Event: L2WriteDone", logId, chunkIndex++);
                        EventBus.getDefault().post(new EventWrite.L2WriteDone(dataType));
                    }
                });
    }

    public void onEventBackgroundThread(EventWrite.Data2Write event) {
        dataType = event.a;
        startWrite(event.b);
    }

    public void onEventBackgroundThread(EventWrite.CancelWrite event) {
        state.onError(new OperationCanceledException("CancelWrite"));
    }

    public void onEventBackgroundThread(EventWrite.L1WriteDone event) {
        // L1WriteDone events that arrive after completion, failure or cancel are ignored, so they
        // cannot move a finished write forward.
        if (state.hasCompleted() || state.hasThrowable()) {
            return;
        }

        // The end test comes before moving forward. With 45 bytes and a size of 20, offset 40
        // gives 60 >= 45, so the third acknowledgement completes; a 40-byte payload completes at
        // offset 20.
        if (offset + chunkSize >= payload.length) {
            state.onCompleted();
        } else {
            chunkCount++;
            offset += chunkSize;
            state.onNext(L2State.NEXT);
        }
    }

    public void onEventBackgroundThread(EventWrite.L1WriteFail event) {
        state.onError(new RuntimeException("L1WriteFail"));
    }

    private enum L2State {
        START,
        NEXT
    }
}
