/*
 * Rebuilds complete device frames from raw L0ReadDone pieces and posts each finished frame as
 * L1ReadDone. Each incoming read is first split or joined into pieces on pendingQueue. A read
 * longer than 15 bytes that starts with 04 04 04 00 and has 0x01 at index 8 is split into its
 * first 15 bytes and the rest, and a rest shorter than 15 bytes is held in leftover and put in
 * front of the next read. drainQueue then works through the queue, opening a frame buffer at a
 * header piece and filling it to the length computed from bytes 6 and 7.
 */
package oaf.datahub.transport;

import com.dorvovan.common.ByteUtils;
import com.dorvovan.common.LogUtils;

import de.greenrobot.event.EventBus;

import java.util.LinkedList;

import org.scf4a.EventRead;

/**
 * 处理设备返回的粘包数据的读类
 */
public class ResponseFramer {
    public static final byte[] HEADER = {0x04, 0x04, 0x04};
    public static final byte[] ACK_MARK = {0x03};
    private int receivedCount;
    /**
     * -1 means no frame is open; otherwise it holds the total byte count expected for the frame
     * being filled.
     */
    private int frameLength = -1;
    /**
     * True while a tail is held or a drain pass is running, and checked after each read to decide
     * whether to drain.
     */
    private volatile boolean hasLeftover = false;
    private LinkedList<EventRead.L0ReadDone> pendingQueue = new LinkedList<>();
    private byte[] leftover;
    private byte[] frameBuffer;

    /**
     * 接收op的数据，对接收到的数据拼包，粘包等操作，最后组成完整的一组数据
     */
    public void onEventBackgroundThread(EventRead.L0ReadDone frame) {
        if (frame == null) {
            return;
        }
        LogUtils.b("receive Data is null:{}", frame.a() == null);
        byte[] receiveData = frame.a();
        if (receiveData == null) {
            return;
        }
        // Reads of 15 bytes or fewer, and longer reads without that signature, go straight to
        // queueJoined.
        if (receiveData.length > 15) {
            if (receiveData[0] == HEADER[0] &&
                    receiveData[1] == HEADER[1] &&
                    receiveData[2] == HEADER[2] &&
                    receiveData[3] == 0x00 & receiveData[8] == 0x01) {
                LogUtils.d("onReceive ack and normal response data together.");
                // For example, a 40-byte read queues bytes 0 to 14 and bytes 15 to 39 as two
                // pieces, while a 25-byte read queues the first 15 and holds its 10-byte tail.
                byte[] bytes = new byte[15];
                byte[] cmdData = new byte[receiveData.length - 15];
                System.arraycopy(receiveData, 0, bytes, 0, 15);
                System.arraycopy(receiveData, 15, cmdData, 0, receiveData.length - 15);
                pendingQueue.add(new EventRead.L0ReadDone(bytes));
                if (cmdData.length < 15) {
                    if (receiveData[0] == HEADER[0] &&
                            receiveData[1] == HEADER[1] &&
                            receiveData[2] == HEADER[2] &&
                            receiveData[3] == 0x00) {
                        hasLeftover = true;
                        leftover = cmdData;
                    } else {
                        hasLeftover = false;
                        pendingQueue.add(new EventRead.L0ReadDone(cmdData));
                        leftover = null;
                    }
                } else {
                    hasLeftover = false;
                    pendingQueue.add(new EventRead.L0ReadDone(cmdData));
                    leftover = null;
                }
            } else {
                hasLeftover = false;
                LogUtils.d("onReceive normal response data.");
                queueJoined(frame);
            }
        } else {
            hasLeftover = false;
            LogUtils.d("receive data length < 15.");
            queueJoined(frame);
        }
        // While a tail is held, draining waits, so a 15-byte piece already queued also waits for
        // the next read.
        if (!hasLeftover) {
            drainQueue();
        }
    }

    /**
     * Queues a read; a held tail is completed by appending the read to it, e.g. a 5-byte leftover
     * and a 10-byte read give one 15-byte piece.
     */
    private void queueJoined(EventRead.L0ReadDone frame) {
        if (leftover != null) {
            byte[] data = frame.a();
            byte[] real = new byte[data.length + leftover.length];
            System.arraycopy(leftover, 0, real, 0, leftover.length);
            System.arraycopy(data, 0, real, leftover.length, data.length);
            pendingQueue.add(new EventRead.L0ReadDone(real));
        } else {
            pendingQueue.add(frame);
        }
        leftover = null;
    }

    /**
     * Takes one piece per call and recurses until the queue is empty, then clears hasLeftover; a
     * null or empty piece ends the pass and leaves the rest queued.
     */
    private void drainQueue() {
        EventRead.L0ReadDone poll = pendingQueue.poll();
        if (poll == null) {
            hasLeftover = false;
            return;
        }
        hasLeftover = true;
        byte[] data = poll.a();
        if (data == null) {
            return;
        }
        if (data.length == 0) {
            return;
        }
        // A frame opens only when none is open and the piece is at least 15 bytes and starts with
        // the header; a header-like piece during an open frame is copied as data.
        if (data.length >= 15) {
            if (data[0] == HEADER[0] &&
                    data[1] == HEADER[1] &&
                    data[2] == HEADER[2] &&
                    data[3] == 0x00) {
                if (frameLength == -1) {
                    // For example, if bytes 6 and 7 give 9, the frame length is 20, and pieces of
                    // 15 and 5 bytes fill it, posting on the second piece.
                    frameLength = computeFrameLength(data);
                    receivedCount = 0;
                    frameBuffer = new byte[frameLength];
                }
            }
        }
        if (frameLength != -1) {
            // A piece that would overrun the frame is logged and dropped, and the partial frame
            // is abandoned so the next header opens a new one.
            if (receivedCount + data.length <= frameLength) {
                System.arraycopy(data, 0, frameBuffer, receivedCount, data.length);
                receivedCount += data.length;
                if (frameLength == receivedCount) {
                    LogUtils.d("FieldLengthReadL1 Receive END");
                    frameLength = -1;
                    receivedCount = 0;
                    // Each frame gets a new buffer, so the posted array is not overwritten by the
                    // next frame.
                    EventBus.getDefault().post(new EventRead.L1ReadDone(frameBuffer));
                }
            } else {
                LogUtils.a("Received Error Data = \n{}", ByteUtils.g(data));
                frameLength = -1;
                receivedCount = 0;
            }
        } else {
            // With no frame open, a piece that does not start one is logged and dropped.
            LogUtils.a("Received Error Data = \n{}", ByteUtils.g(data));
        }
        drainQueue();
    }

    /**
     * Frame length: a fixed 11-byte part plus the length field held in bytes 6 and 7.
     */
    private int computeFrameLength(byte[] data) {
        int kHeaderLength = 0x0B;
        int i = 0;
        i += kHeaderLength;
        i += ByteUtils.b(data[6], data[7]);
        return i;
    }
}
