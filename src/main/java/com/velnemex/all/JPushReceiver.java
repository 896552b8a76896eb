/*
 * Receives JPush broadcasts and acts only when a notification is opened. With the main screen in
 * the foreground it opens MessageActivity; otherwise it opens LoginActivity with CLEAR_TOP.
 * Received messages and notifications are accepted without any action. Two helpers format a
 * bundle's extras for logging and read custom message fields.
 */
package com.velnemex.all;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.velnemex.all.wannoo.Tools;
import com.velnemex.message.MessageActivity;
import com.velnemex.user.LoginActivity;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 极光推送
 */
public class JPushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		/*
		 * 自定义消息并不会展示在通知栏，完全要开发者写代码去处理
		 */
		if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			// 无通知栏
			// 接受消息

		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent
				.getAction())) {
			// 有通知栏
			// 接受消息

		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent
				.getAction())) {
			// 打开消息
			if (Tools.isMainForeground()) {// 前台
				// NEW_TASK is required because a receiver's context is not an activity.
				context.startActivity(new Intent(context, MessageActivity.class)
						.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));// 消息
			} else if (!JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
				//打开自定义的Activity
				Intent i = new Intent(context,LoginActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(i);
			}
		}
	}

	// 打印所有的 intent extra 数据
	private static String printBundle(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		// Each key is read with the type its JPush meaning implies: the notification id as an int,
		// the connection change as a boolean, and the rest as strings.
		for (String key : bundle.keySet()) {
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey_JPushInterface.EXTRA_NOTIFICATION_ID:"
						+ key + ", value:" + bundle.getInt(key));
			} else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
				sb.append("\nkey_JPushInterface.EXTRA_CONNECTION_CHANGE:"
						+ key + ", value:" + bundle.getBoolean(key));
			} else if (key.equals(JPushInterface.EXTRA_EXTRA)) {
				// Extras are parsed as a JSON object and each field becomes one line, so {"a":"1"}
				// adds "[a - 1]". Empty extras are logged and skipped, and bad JSON only logs an
				// error.
				if (bundle.getString(JPushInterface.EXTRA_EXTRA).isEmpty()) {
					Log.i("打印数据", "This message has no Extra data");
					continue;
				}

				try {
					JSONObject json = new JSONObject(
							bundle.getString(JPushInterface.EXTRA_EXTRA));
					Iterator<String> it = json.keys();

					while (it.hasNext()) {
						String myKey = it.next().toString();
						sb.append("\nkey_JPushInterface.EXTRA_EXTRA:"
								+ key + ", value: [" + myKey + " - "
								+ json.optString(myKey) + "]");
					}
				} catch (JSONException e) {
					Log.e("打印数据", "Get message extra JSON error!");
				}
			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}

	// 自定义消息数据
	private void processCustomMessage(Context context, Bundle bundle) {
		 if (Tools.isMainForeground()){
		 String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
		 String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
		 }
	}
}
