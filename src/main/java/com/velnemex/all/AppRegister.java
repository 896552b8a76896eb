/*
 * On each broadcast it receives, registers this app with the WeChat SDK, using the app id from the
 * scheme_wepay string resource, and logs the registration.
 */
package com.velnemex.all;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.velnemex.base.R;

public class AppRegister extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		String APP_ID =  context.getString(R.string.scheme_wepay); // 微信id

		// 将该app注册到微信
		IWXAPI api = WXAPIFactory.createWXAPI(context, APP_ID);
		api.registerApp(APP_ID);

		Log.i("____AppRegister___", "将该app注册到微信");
	}

}
