package com.obteRo.command;

import com.obteRo.exception.CardException;
import com.obteRo.listener.Listener;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 串口会话：负责指令的顺序号管理、发送接收超时控制、cancel取消通信产生的系统反应
 * 注意事项：
 *            交易时序控制（发送接收）必须保证是串行的，不允许并发处理
 *            另外本类的receive接收也不允许被并发处理，否则会导致串口接收的互斥冲突（进而影响交易串行时序的可靠性）
 */
public class SerialSession {
	
	/**
	 * Shared by every session; startTimer replaces it on each receive, so cancel() only reaches
	 * the timer of the most recent receive.
	 */
	private static 	      Timer 		 timer;
	public    static      FrameCodec 	 codec = new FrameCodec();
	private   static 	  SerialSession  instance = null;
	public    static      int 			 sequenceNumber;
	
	public  static List<byte[]> 	receivedFrames = new ArrayList<byte[]>();
	private static boolean 			timedOut = false;

	private Listener listener;				//保存和串口接收联系的私有变量实体
	private boolean aborted = false;		//記錄通信是否已被取消，用於區分接收超時或是取消時的不同返回值
	
	/**
	 * TimeoutLevel indicates the timeout level used 
	 * for receiving from SSC, if there is no response 
	 * after the received timeout, it should be treated 
	 * as unable to communicate normally.<br>
	 * 
	 * @param ONE	   timeout  1s 
	 * @param SHORT	   normal timeout  3s	
	 * @param MIDDLE   normal timeout  5s 
	 * @param LONG	   long timeout  10s	
	 * @param CUSTOM   custom timeout 自定义的超时等级，根据“重试次数”而动态计算确定超时时间，重试次数越多时间也相应增加，
	 *                  譬如默认0次就10s，重试1次就11s，重试2次就12s......，适用于轮询等待操作
	 */
	public enum TimeoutLevel{
		ONE, SHORT, MIDDLE, LONG, 
		CUSTOM
	}
	
	/**
	 * 计算超时时间，根据超时等级来换算，或是根据重试次数来动态计算超时时间
	 * @param level     超时级别
	 * @param nRtyCount 已经重试的次数（只在CUSTOM等级时使用）
	 * @return      毫秒为单位的超时时间
	 */
    private int timeoutMillis(TimeoutLevel level, int nRtyCount) {
        // MIDDLE, and any level not matched below, keeps this 5000 ms default.
        int receivedTimeout = 5000;
        if (level.equals(TimeoutLevel.SHORT)) {
            receivedTimeout = 3000;
        } else if(level.equals(TimeoutLevel.ONE)) {
            receivedTimeout = 1000;
		} else if (level.equals(TimeoutLevel.LONG)) {
			receivedTimeout = 10000;
        }else if (level.equals(TimeoutLevel.CUSTOM)) {
        	// Retry count adds one second per retry to a 10 s base, e.g. 2 retries gives
        	// (2+10)*1000 = 12000 ms.
        	receivedTimeout = (nRtyCount+10)*1000;
        }
        return receivedTimeout;
    }
    
	/**
	 * 单例模式
	 */
	private SerialSession() {}
	
	public static SerialSession getInstance(){
	    // Unsynchronized lazy creation: two threads calling at once can each build an instance.
	    if (instance == null) {
	        instance = new SerialSession();
	    }
	    return instance;
	}

	/**
	 * 启动超时定时器的函数（非阻塞方式）
	 * @param timeout Timer timeout time, unit is ms
	 */
	public static void startTimer(long timeout) {
        timer = new Timer();
        TimeoutTask task = new TimeoutTask();
        timer.schedule(task, timeout);
    }
	
	/**
	 * 超时定时任务类（超时回调）
	 */
	static class TimeoutTask extends TimerTask {
        @Override
        public void run() {
            // Cancelling here only stops this one-shot timer; the flag below is what ends the
            // polling loop in receive.
            timer.cancel();
            timedOut = true;
        }
    }
	
	public void setListener(Listener listener){
		this.listener = listener;
	}
	
	/**
	 * 指定超时等待时间，接收从串口收来的数据
	 * @param timeout    超时时间，单位毫秒
	 * @return Received data，null表示接收超时或是交易取消
	 */
	public synchronized byte[] receive(long timeout)
	{
		// Reset before waiting so a cancel from a previous exchange does not turn a later timeout
		// into "09".
		aborted = false;
		startTimer(timeout);
		// Cleared after the timer starts; a timeout shorter than this gap would be lost and the
		// loop would then run until a frame arrives or the listener closes.
		timedOut = false;
		byte[] frameData = null;
		// Polls every 50 ms, so a frame or timeout is noticed up to about 50 ms late.
		while (!timedOut && listener.isOpen()) {
			if(receivedFrames.size() > 0){//有串口接收到完整一帧，则开始处理，否则继续等待
				frameData = receivedFrames.get(0);
				// Frames are consumed in arrival order; exchange discards frames left over from an
				// earlier exchange before it sends.
				receivedFrames.remove(0);
				break;
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		timer.cancel();//接收结束，取消定时器
		return frameData;
	}
	
	/**
	 * 中断取消当前通信，用于交易取消时中断通信流程
	 */
	public void cancel() {
	    // Does nothing before the first receive, so the exchange then cannot be cancelled.
	    if (timer != null){
			aborted = true;
	        timer.cancel();
	        timedOut = true;
		}
	}

	/**
	 * 交易业务逻辑调用本指令进行串口收发交互，只是为了序号标识的统一不混淆而做的一层封装
	 * @param comd    指令码
	 * @param subComd 指令数据
	 * @param nRtyCount 未使用
	 * @param timeoutLevel 超时等级
	 * @param number  已经重试的次数，CUSTOM超时等级时用于动态计算超时时间
	 * @return 接收串口返回的数据解析后的数据（可直接认为是指令应用数据）
	 * @throws CardException "09"：通信被取消；"99"：接收超时
	 */
	public synchronized Response2 exchange(byte[] comd, byte[] subComd, int nRtyCount, TimeoutLevel timeoutLevel, int number) throws CardException
	{		
		// Wraps 255 back to 1, so sequence 0 is only sent before the first wrap-free call never;
		// range is 1..255.
		sequenceNumber++;
		if (sequenceNumber > 255) {
			sequenceNumber = 1;
		}

		// 创建指令数据的帧数据：将指令码与指令数据等打包成一个完整数据帧后发送
		byte[] framePack = codec.buildRequest((byte) sequenceNumber, comd, subComd);
		receivedFrames.clear();
		listener.send(framePack);

		// 开始接收对应发送指令的返回
		byte[] frameData = receive(timeoutMillis(timeoutLevel, number));

		if (frameData != null) {
			//解析获得串口返回的数据，若有数据，保存到指令对象里并返回
			return codec.decodeResponse(frameData, comd);	
		}else {
		    //如果交易被取消，抛出"09"错误，否则直接抛出"99"超时错误
		    if (aborted) {
		        // Cancel and timeout both yield a null frame; the aborted flag is the only way to
		        // tell them apart.
		        throw new CardException("09");
            } else {
                throw new CardException("99");
            }
		}
	}

}
