/*
 * Serialises outgoing requests to the device: RequestData events are queued, and each one is
 * framed, written and tracked through a per-attempt RxJava state machine until the device's ACK
 * and data frame arrive and our own ACK is written. EventBus events drive progress: L2WriteDone
 * and L2WriteFail report writes, L1ReadDone delivers frames read back, and each pushes states into
 * stateSubject, whose subscriber acts in handleState. A request ends by posting a FrameEvent with
 * its instruction and response, empty after three failed tries, and completion then pulls the next
 * request. The pid pairs replies with requests.
 */
package oaf.datahub.session;

import com.dorvovan.common.ByteUtils;
import com.dorvovan.common.LogUtils;

import de.greenrobot.event.EventBus;

import java.util.LinkedList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import oaf.datahub.protocol.FrameEvent;
import oaf.datahub.protocol.PackageUtils;
import oaf.datahub.protocol.RequestData;
import oaf.datahub.transport.SessionCallback;

import org.scf4a.EventRSSI;
import org.scf4a.EventRead;
import org.scf4a.EventWrite;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.subjects.AsyncSubject;
import rx.subjects.BehaviorSubject;

/**
 * 会话控制：按队列逐条发送请求，处理ACK、重发和响应
 */
public class SessionController {
    // 会话状态机超时时间（秒）
    private final int timeoutSeconds = 30;

    // 收到ACK超时时间
    private final int ackTimeoutMillis = 2000;

    /**
     * Attempts per request; doProcess counts them in tryCount and gives up on the fourth call, and
     * no ACK timer is started for the third write.
     */
    private final int maxTries = 3;
    private int tryCount;

    /**
     * True while a request is in flight; cleared only when processNext finds the queue empty or
     * reset() runs, and volatile since EventBus handlers may run on different threads.
     */
    private volatile boolean busy;
    //待处理请求队列
    private LinkedList<RequestData> requestQueue;
    // 会话指令
    private byte[] sessionInstruction;
    // 会话数据
    private byte[] sessionData;
    // 会话响应
    private byte[] sessionRespond;
    // 上层异步回调
    private SessionCallback callback;
    //协议包
    private PackageUtils packageUtils;

    /**
     * Holds the time WAIT_ACK began; on WAIT_DATA, when a callback is set, it is overwritten with
     * the elapsed milliseconds instead.
     */
    private long ackWaitStartTime;

    /**
     * Pending 200 ms resend scheduled after an L2 write failure; an OK ACK unsubscribes it so the
     * request is not sent again.
     */
    private Subscription retrySubscription;

    private enum SessionState {
        START, WAIT_ACK, WAIT_DATA, WAIT_ACK_ERROR, SEND_ACK_ERROR, SEND_ACK
    }

    /**
     * Per-write ACK timer: it never receives a value, only onCompleted when an ACK frame arrives,
     * so its timeout fires 2000 ms after creation unless that happens first.
     */
    private AsyncSubject<SessionState> ackSubject = AsyncSubject.create();

    /**
     * State machine of the current attempt, replaced on each doProcess and by the data-frame path
     * after an error; null until the first request, which the RequestData handler treats as not
     * busy.
     */
    private BehaviorSubject<SessionState> stateSubject;
    private int logSeq;
    /**
     * Current frame id, 0-255; getPid casts it to a byte and received pids are masked with 0xFF
     * before comparing, so a pid of 200 matches a received byte of -56. It advances only after an
     * OK ACK is sent or when tries run out.
     */
    private int pid = 0;
    /**
     * Data writes completed minus ACKs received for this request; an error ACK triggers a resend
     * only once this reaches zero, e.g. two writes then one error ACK leave 1 and no resend.
     */
    private int writeCount;

    public SessionController() {
        busy = false;
        requestQueue = new LinkedList<>();
    }

    public void setPackageUtils(PackageUtils packageUtils) {
        this.packageUtils = packageUtils;
    }

    public void setCallback(SessionCallback callback) {
        this.callback = callback;
    }

    /**
     * By EventBus naming, delivered on a background thread. The request is always queued;
     * processing starts now only if nothing is in flight, otherwise the current session's
     * completion will poll it.
     */
    public void onEventBackgroundThread(RequestData data) {
        requestQueue.add(data);
        if(stateSubject == null||!busy)
            processNext();
    }

    /**
     * 处理下一个请求
     */
    private void processNext() {
        // An empty queue ends the busy period; the next posted request restarts processing.
        RequestData rd = requestQueue.poll();
        if (rd == null) {
            busy = false;
            return;
        }
        busy = true;
        // Clears try count, write count and buffers left by the previous request before reading
        // the new one.
        resetSession();

        sessionInstruction = rd.getInstruction();
        sessionData = rd.getData();
        LogUtils.c("[{}]. receive Event: RequestData:{}.", logSeq++, ByteUtils.e(sessionInstruction));
        doProcess();
    }

    private void doProcess() {
        // Each call is one attempt, whether it comes from a session timeout, an L2 failure, an ACK
        // timeout or an error ACK; the fourth call gives up.
        tryCount++;
        LogUtils.d("doProcess pid {}, {}th times.", getPid(), tryCount);
        if (tryCount > maxTries) {//重试超过3次后，跳过处理下一指令
            // On giving up, the pid advances so the next request uses a fresh id, subscribers get
            // the instruction with an empty response, and the queue moves on.
            nextPid();
            //返回空消息
            EventBus.getDefault().post(new FrameEvent(sessionInstruction, new byte[] {}));
            processNext();
            return;
        }
        //开始会话状态机
        stateSubject = BehaviorSubject.create(SessionState.START);
        stateSubject.asObservable().timeout(timeoutSeconds, TimeUnit.SECONDS).subscribe(new Action1<SessionState>() {
                    @Override
                    public void call(SessionState s) {
                        onState(s);
                    }

                    public void onState(SessionState s) {
                        LogUtils.c("doNext:{}.", s);
                        handleState(s);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        onError(e);
                    }

                    public void onError(Throwable e) {
                        LogUtils.a("onError {}.", e.toString());
                        // Only timeouts restart from here; code that raises other errors on
                        // stateSubject schedules its own retry.
                        if (e instanceof TimeoutException) {
                            doProcess();
                        }
                    }
                }, new Action0() {
                    @Override
                    public void call() {
                        onComplete();
                    }

                    public void onComplete() {
                        LogUtils.d("onComplete.");
                        // Sessions for CMD_A1_D8 end without a FrameEvent or a record; the queue
                        // simply moves on.
                        if(sessionInstruction[0] == PackageUtils.CMD_A1_D8[0]
                                && sessionInstruction[1] == PackageUtils.CMD_A1_D8[1]){
                            processNext();
                            return;
                        }
                        LogUtils.d("Session instruction={},", ByteUtils.e(sessionInstruction));
                        LogUtils.d("Session respond={},", ByteUtils.e(sessionRespond));
                        SessionRecorder.getInstance().record(ByteUtils.d(sessionInstruction, sessionRespond));
                        EventBus.getDefault().post(new FrameEvent(sessionInstruction, sessionRespond));
                        processNext();
                    }
                }
        );
    }

    private void handleState(SessionState s) {
        switch (s) {
            case START:
                // START builds the frame with the current pid and posts it to the writer; nothing
                // more happens until L2WriteDone or L2WriteFail arrives.
                byte[] buffer = packageUtils.buildFrame(getPid(), sessionInstruction, sessionData);
                LogUtils.d("[{}]. send data: \n{}", logSeq++, ByteUtils.g(sessionData));
                SessionRecorder.getInstance().record(ByteUtils.d(sessionInstruction, sessionData));
                EventBus.getDefault().post(new EventWrite.Data2Write(buffer, EventWrite.TYPE.Data));
                break;
            case WAIT_ACK:
                ackWaitStartTime = System.currentTimeMillis();
                break;
            case WAIT_DATA:
                if (callback != null) {
                    // The start time becomes the elapsed wait here, before the callback hears that
                    // data is awaited.
                    ackWaitStartTime = System.currentTimeMillis() - ackWaitStartTime;
                    callback.onWaitData();
                }
                break;
            case SEND_ACK:
                sendAck(true);
                break;
            case SEND_ACK_ERROR:
                sendAck(false);
                break;
            default:
        }
    }

    public void onEventMainThread(EventRSSI e) {
        // Only logs; e.g. a value of 20 from e.a() gives (20 + 100) * 2 = 240.
        int delay = (e.a() + 100) * 2;
        LogUtils.d("{}/{}", ackWaitStartTime, delay);
    }

    /**
     * Step 3：L2层数据写入完毕后回调
     */
    public void onEventBackgroundThread(EventWrite.L2WriteDone e) {
        LogUtils.d("[{}]. receive Event: L2WriteDone", logSeq++);
        // Our own writes come back typed by what was written: Data for a request frame, Ack for
        // the ACK we sent.
        switch (e.a) {
            case Data:
                writeCount++;
                // Returns when the session already finished or reached WAIT_DATA, so a late
                // write-done never rolls the state back to WAIT_ACK.
                if(stateSubject.hasCompleted()
                        || (stateSubject.hasValue()&&stateSubject.getValue() == SessionState.WAIT_DATA))
                    return;
                //因为有可能先接收到ACK，所以这里判断下
                stateSubject.onNext(SessionState.WAIT_ACK);
                /**
                 * 如果是最后一次发包，则不需要接收ACK
                 */
                if (tryCount == maxTries) {
                    // On the last attempt a missing ACK triggers no resend; only the 30-second
                    // session timeout remains, and its doProcess call then gives up.
                    LogUtils.d("[{}]. had receive ack ok, or last try!", logSeq++);
                    return;
                }

                LogUtils.d("[{}]. start receive ack timer: {}ms", logSeq++, ackTimeoutMillis);
                // Replaced per write; the ACK path completes whichever subject is current at that
                // moment.
                ackSubject = AsyncSubject.create();
                ackSubject.asObservable().timeout(ackTimeoutMillis, TimeUnit.MILLISECONDS).subscribe(new Action1<SessionState>() {
                            @Override
                            public void call(SessionState s) {
                                onState(s);
                            }

                            public void onState(SessionState s) {
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable e) {
                                onError(e);
                            }

                            public void onError(Throwable e) {
                                LogUtils.d("throwable:{}", e);
                                if (e instanceof TimeoutException) {
                                    // The error ends the current state machine before doProcess
                                    // starts a new attempt; being a RuntimeException, it causes no
                                    // second retry from the session's error handler.
                                    stateSubject.onError(new RuntimeException("Receive ACK timeout, try send again:" + tryCount));
                                    doProcess();
                                }
                            }
                        }
                );
                break;
            case Ack:
                // Writing our own OK ACK ends the session, so the onComplete handler posts the
                // response and starts the next request; after an error ACK the resend is awaited.
                if(stateSubject.hasValue()&&stateSubject.getValue() == SessionState.SEND_ACK_ERROR)
                    break;
                stateSubject.onCompleted();
                break;
        }
    }

    /**
     * Step 4.1：L2层数据写入失败
     */
    public void onEventBackgroundThread(EventWrite.L2WriteFail e) {
        LogUtils.d("[{}]. receive Event: L2WriteFail, onCompleted", logSeq++);
        // The failed attempt's state machine is ended first; the resend runs 200 ms later on the
        // timer and is cancelled if an OK ACK arrives in between.
        stateSubject.onError(new RuntimeException("L2WriteFail, try send again:" + tryCount));
        retrySubscription = Observable.timer(200, TimeUnit.MILLISECONDS).subscribe(new Action1<Long>() {
            @Override
            public void call(Long r) {
                onRetry(r);
            }

            public void onRetry(Long r) {
                doProcess();
            }
        });
    }

    /**
     * Step 5：L1层接收到数据后回调
     */
    public void onEventBackgroundThread(EventRead.L1ReadDone e) {
        byte[] recvData = e.a();
        // 15 bytes is the size of an ACK frame, the smallest frame PackageUtils builds.
        if (recvData.length < 15) {//数据太短
            return;
        }
        int mypid = pid;
        // Frames carrying any other pid are logged and ignored.
        if (mypid != (recvData[9] & 0xFF)) {//pid不匹配
            LogUtils.a("pid {},recv pid {},recv err pid", mypid,
                    recvData[9]);
            return;
        }
        switch (recvData[8]) {//消息类型

            case PackageUtils.FLAG_ACK:
                LogUtils.d("receive ack data = \n{}",ByteUtils.g(recvData));
                LogUtils.d("[{}]. end receive ack timer completed", logSeq++);
                // Completing the ACK timer before its 2000 ms prevents the resend its timeout
                // would trigger.
                ackSubject.onCompleted();

                EventBus.getDefault().post(new EventWrite.CancelWrite());
                // Each ACK offsets one completed data write.
                writeCount--;

                LogUtils.d("Received ACK Status: {} {}", (char) recvData[10], (char) recvData[11]);
                if (recvData[10] == PackageUtils.STATUS_OK[0] && recvData[10+1]== PackageUtils.STATUS_OK[1]) {
                    LogUtils.a("ERROR_SUCCESS.");
                    if(retrySubscription!=null&&!retrySubscription.isUnsubscribed()) {
                        LogUtils.d("取消重发");
                        retrySubscription.unsubscribe();
                    }
                    // For CMD_1D_08 and CMD_A1_D8 the OK ACK finishes the session: no data frame
                    // is awaited and no ACK of ours is sent, so the pid is not advanced.
                    if((sessionInstruction[0] == PackageUtils.CMD_1D_08[0] && sessionInstruction[1] == PackageUtils.CMD_1D_08[1])
                            ||(sessionInstruction[0] == PackageUtils.CMD_A1_D8[0] && sessionInstruction[1] == PackageUtils.CMD_A1_D8[1])
                            ) {
                        stateSubject.onCompleted();
                    } else {
                        // Other instructions wait for a data frame; the WAIT_DATA state also tells
                        // the L2WriteDone handler not to fall back to WAIT_ACK.
                        stateSubject.onNext(SessionState.WAIT_DATA);
                    }
                } else {
                    // Ends this attempt; the resend waits until no other data write is
                    // outstanding.
                    stateSubject.onError(new RuntimeException("Receive ACK Error Status, try send again:" + tryCount));
                    if(writeCount<=0)
                        doProcess();
                }
                break;
            case PackageUtils.FLAG_DATA:
                // Data frames answer a request only when their instruction bytes match the current
                // one; others are logged and dropped.
                if (recvData[10] == sessionInstruction[0]//cmd1
                        && recvData[11] == sessionInstruction[1]) {//cmd2

                    boolean isValid = packageUtils.verifyFrame(recvData);

                    if (isValid) {
                        LogUtils.d("start send ack {},{},{}",stateSubject.hasThrowable(),stateSubject.hasCompleted(),stateSubject.hasObservers());
                        // If the current subject has already errored and no new attempt replaced
                        // it, it can take no more states, so a new one starting at SEND_ACK is
                        // built to send our ACK and finish the request.
                        if(stateSubject.hasThrowable()) {
                            stateSubject = BehaviorSubject.create(SessionState.SEND_ACK);
                            stateSubject.asObservable().timeout(timeoutSeconds, TimeUnit.SECONDS).subscribe(new Action1<SessionState>() {
                                        @Override
                                        public void call(SessionState s) {
                                            onState(s);
                                        }

                                        public void onState(SessionState s) {
                                            LogUtils.c("doNext:{}.", s);
                                            handleState(s);
                                        }
                                    }, new Action1<Throwable>() {
                                        @Override
                                        public void call(Throwable e) {
                                            onError(e);
                                        }

                                        public void onError(Throwable e) {
                                            LogUtils.a("onError {}.", e.toString());
                                            if (e instanceof TimeoutException) {
                                                doProcess();
                                            }
                                        }
                                    }, new Action0() {
                                        @Override
                                        public void call() {
                                            onComplete();
                                        }

                                        public void onComplete() {
                                            LogUtils.d("onComplete.");
                                            LogUtils.d("Session instruction={},", sessionInstruction);
                                            LogUtils.d("Session respond={},", sessionRespond);
                                            LogUtils.d("receive data = \n{}",ByteUtils.g(sessionRespond));

                                            EventBus.getDefault().post(new FrameEvent(sessionInstruction, sessionRespond));
                                            SessionRecorder.getInstance().record(ByteUtils.d(sessionInstruction, sessionRespond));
                                            processNext();
                                        }
                                    }
                            );
                        }else
                            stateSubject.onNext(SessionState.SEND_ACK);
                        // The payload is stored after SEND_ACK is pushed; the completion that
                        // reads it waits for the L2WriteDone of our ACK.
                        setRespond(packageUtils.extractPayload(recvData));
                    } else {
                        LogUtils.a("verifyFrame err");
                        // A malformed frame gets an error ACK, and the L2WriteDone Ack handler
                        // then keeps the session open for a resend.
                        stateSubject.onNext(SessionState.SEND_ACK_ERROR);
                    }
                } else {
                    LogUtils.a("recv err cmd");
                }
                break;
        }
    }

    private void setRespond(byte[] sessionResp) {
        this.sessionRespond = sessionResp;
    }

    private void resetSession() {
        // Called per request, not per attempt, so tryCount keeps counting across resends of the
        // same request.
        tryCount = 0;
        logSeq = 0;
        writeCount = 0;
        sessionInstruction = new byte[0];
        sessionData = new byte[0];
        sessionRespond = new byte[0];
    }

    private void sendAck(boolean success) {
        // The ACK reuses the current pid; after an OK ACK the pid is then advanced, so the next
        // request gets a new id.
        byte[] ack = packageUtils.buildAck(getPid(), success);
        if (success)
            nextPid();
        LogUtils.d("send ACK: \n{}.", ByteUtils.g(ack));
        EventBus.getDefault().post(new EventWrite.Data2Write(ack, EventWrite.TYPE.Ack));
    }

    private synchronized byte getPid() {
        // The byte cast keeps the low eight bits, and pid stays within 0-255, so no value is lost.
        return (byte) pid;
    }

    private synchronized void nextPid() {
        // Wraps 255 back to 0, matching the one-byte pid field.
        if (pid >= 255)
            pid = 0;
        else
            pid++;
    }

    public void reset() {
        // Clears only queue, pid and busy flag; a session in progress keeps its subjects and
        // timers.
        pid = 0;
        busy = false;
        requestQueue = new LinkedList<>();
        LogUtils.d("reset Mpos restart!");
    }
}
