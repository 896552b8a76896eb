/*
 * Sends one chunk through a WriteChannel, with up to three attempts and a 2-second watchdog;
 * setChannel must be called first. write resets the counters, stages the bytes and builds a fresh
 * subject whose START value triggers the first send. Each L0WriteFail emits NEXT, which sends
 * again, while L0WriteDone completes the subject and posts L1WriteDone. A third failure, or 2000
 * ms with no emission, errors the subject, and its error handler then posts L1WriteFail.
 */
package oaf.datahub.transport;

import com.dorvovan.common.LogUtils;

import de.greenrobot.event.EventBus;

import java.util.concurrent.TimeUnit;

import org.scf4a.EventWrite;

import rx.functions.Action1;
import rx.subjects.BehaviorSubject;

//@DEPEND
//@L0WriteFail
//@L0WriteDone
//@L1WriteFail
//@L1WriteDone
//@INTERNAL
//@L1State

public class L1Writer {
    /**
     * Static tag logged as the first number of this layer's log lines; writeIndex is the second.
     */
    public static int logId = 1;

    private BehaviorSubject<L1State> state = BehaviorSubject.create(L1State.START);
    private int retryCount;
    private int writeIndex;
    private WriteChannel channel;

    public void setChannel(WriteChannel channel) {
        this.channel = channel;
    }

    //@PUBLIC
    //@WRITE L2
    public void write(byte[] fieldLengthPackage) {
        resetCounters();
        channel.setData(fieldLengthPackage);
        subscribeTimeout();
    }

    private enum L1State {
        START,
        NEXT
    }

    public void onEventBackgroundThread(EventWrite.L0WriteDone event) {
        state.onCompleted();
        LogUtils.c("[{}-{}]. send Event: L1WriteDone", logId, writeIndex++);
        EventBus.getDefault().post(new EventWrite.L1WriteDone());
    }

    public void onEventBackgroundThread(EventWrite.L0WriteFail event) {
        LogUtils.e("[{}-{}]. write operation was initiated fail, retry {}th time(s)", logId, writeIndex++, retryCount);
        retryCount++;
        // The first and second failures send again and the third ends the attempt, so the channel
        // is tried at most three times per write.
        if (retryCount >= 3) {
            state.onError(new RuntimeException("had tried 3 times"));
        } else {
            state.onNext(L1State.NEXT);
        }
    }

    private void resetCounters() {
        writeIndex = 0;
        retryCount = 0;
    }

    private void subscribeTimeout() {
        // A BehaviorSubject replays START to its new subscriber, so subscribing starts the first
        // send at once; the timeout counts 2000 ms afresh after each emission.
        state = BehaviorSubject.create(L1State.START);
        state
                .asObservable()
                .timeout(2000, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<L1State>() {
                    @Override
                    public void call(L1State state) {
                        handleState(state);
                    }

                    public void handleState(L1State state) {
                        // A false result is only left unlogged here; the retry depends on the
                        // channel posting L0WriteFail.
                        boolean written = channel.send();
                        if (written) {
                            LogUtils.c("[{}-{}]. write operation was initiated successfully", logId, writeIndex++);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleError(throwable);
                    }

                    public void handleError(Throwable throwable) {
                        LogUtils.a("WriteL1 onError", throwable);
                        LogUtils.c("[{}-{}]. send Event: L1WriteFail", logId, writeIndex++);
                        EventBus.getDefault().post(new EventWrite.L1WriteFail());
                    }
                });
    }
}
