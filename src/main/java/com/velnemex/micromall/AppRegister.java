/*
 * Registers the app with the IWXAPI that WXAPIFactory builds whenever this receiver gets a
 * broadcast, then logs that it ran, keeping no state between broadcasts.
 */
package com.velnemex.micromall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		
		// 将该app注册到微信
    	IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID");
    	api.registerApp("YOUR_WX_APP_ID");
    	
		Log.i("____AppRegister___", "将该app注册到微信");
	}
}
