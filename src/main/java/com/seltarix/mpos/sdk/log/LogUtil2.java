/*
 * Static logging front end: each public level method turns its message into text with
 * String.valueOf and passes it, with a level letter, to printLog. printLog first writes and
 * flushes the text through FileLogger when an instance exists. Then, only if logEnabled is set, it
 * sends the text to Android Log at the matching level. The static block copies verboseEnabled down
 * the chain, so every level flag, forceLog and printEnabled start true.
 */
package com.seltarix.mpos.sdk.log;

import android.content.Context;
import android.util.Log;

import java.io.IOException;

public final class LogUtil2 {
    private static Context appContext;
    private static Boolean logEnabled = false;//TODO:控制日志权限
    private static Boolean verboseEnabled = true;
    private static Boolean debugEnabled;
    private static Boolean infoEnabled;
    private static Boolean warnEnabled;
    private static Boolean errorEnabled;

    /**
     * When true, each level test in printLog passes as soon as the level letter matches.
     */
    private static Boolean forceLog;

    /**
     * Every level method checks this first; when false, nothing reaches either the file or Logcat.
     */
    private static Boolean printEnabled;

    /**
     * Independent of logEnabled, so file output happens even while Logcat output is off.
     */
    private static boolean fileLogEnabled = true;
    static {
        // Each flag copies the previous one, so changing verboseEnabled alone changes every level
        // flag, forceLog and printEnabled together.
        debugEnabled = verboseEnabled;
        infoEnabled = debugEnabled;
        warnEnabled = infoEnabled;
        errorEnabled = warnEnabled;
        forceLog = errorEnabled;
        printEnabled = forceLog;
    }
    
    private static Context getContext(){
    	return appContext;
    }
    
    private static void setContext(Context context){
    	appContext = context;
    }

    public static void error(String tag, Object objMsg) {
        if (printEnabled){
        	 // A null objMsg is logged as "null"; only IOException from printLog is
        	 // caught.
        	 String msg = String.valueOf(objMsg);
			try {
				printLog(tag, msg, 'e');			
			} catch (IOException e) {
				e.printStackTrace();
			}
        }
    }

	private static void printLog(String tag, String msg, char level) throws IOException {

    	// Each message is written and flushed on its own; an IOException here goes back to the
    	// calling level method, which prints the stack trace.
    	if (fileLogEnabled){
    		if(FileLogger.getInstance() != null){
    			FileLogger.write(msg);
    			FileLogger.flush();
    		}
    	}
    	
    	 if(logEnabled){
    		 
    		 // Only the branch whose letter equals level can fire, and its own flag or forceLog
    		 // must be true.
    		 if ((verboseEnabled || forceLog) && level == 'v')
                 Log.v(tag, msg);
             if ((debugEnabled || forceLog) && level == 'd')
                 Log.d(tag, msg);
             if ((infoEnabled || forceLog) && level == 'i')
                 Log.i(tag, msg);
             if ((warnEnabled || forceLog) && level == 'w')
                 Log.w(tag, msg);
             if ((errorEnabled || forceLog) && level == 'e')
                 Log.e(tag, msg);
    	 }
    }

    public static void debug(String tag, Object objMsg) {
        if (printEnabled){
	        String msg = String.valueOf(objMsg);
	
			try {
				printLog(tag, msg, 'd');
			} catch (IOException e) {
				e.printStackTrace();
			}
        }
    }

    public static void info(String tag, Object objMsg) {
    	if (printEnabled)
    	{
	        String msg = String.valueOf(objMsg);
	
			try {
				printLog(tag, msg, 'i');
			} catch (IOException e) {
				e.printStackTrace();
			}
    	}
    }

    public static void verbose(String tag, Object objMsg) {
    	if (printEnabled){
        	String msg = String.valueOf(objMsg);
			try {
				printLog(tag, msg, 'v');
			} catch (IOException e) {
				e.printStackTrace();
			}
    	}
    }

    @SuppressWarnings("unused")
    private static void warn(String tag, Object objMsg) {
        if (printEnabled){
        	// Unlike the public levels this calls toString, so a null objMsg throws
        	// NullPointerException.
        	String msg = objMsg.toString();
			try {
				printLog(tag, msg, 'w');
			} catch (IOException e) {
				e.printStackTrace();
			}
        }
    }
}
