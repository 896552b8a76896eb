/*
 * Keeps one FinalHttp client in a static field shared by all callers. getHttp() creates it on
 * first use, while getHttp(String), setPhpsessid and getNewHttp replace it with a new client.
 * getHttp(String) and setPhpsessid add a PHPSESSID Cookie header to the new client, and clients
 * fetched earlier keep their old settings. setPhpsessid2 adds the header to the current client
 * instead.
 */
package com.velnemex.utils;

import android.content.Context;
import android.text.TextUtils;

import net.tsz.afinal.FinalHttp;

public final class ToolsHttp {

	private static FinalHttp http;
	
	public ToolsHttp(Context context,String phpsessid){

	}
	
	public static FinalHttp getHttp() {
		if (http==null) {
			http=new FinalHttp();
		}
		return http;
	}
	
	public static FinalHttp getHttp(String phpsessid) {
		http=new FinalHttp();
		http.addHeader("Cookie", "PHPSESSID="+phpsessid );
		return http;
	}

	public static void setPhpsessid(String phpsessid) {
		if (!TextUtils.isEmpty(phpsessid)) {
			http=new FinalHttp();
			http.addHeader("Cookie", "PHPSESSID="+phpsessid );
		}
	}
	
	public static void setPhpsessid2(String phpsessid) {
		if (!TextUtils.isEmpty(phpsessid)) {
			getHttp().addHeader("Cookie", "PHPSESSID="+phpsessid );
		}
	}
	
	public  static FinalHttp getNewHttp() {
		http=new FinalHttp();
		return http;
	}
}
