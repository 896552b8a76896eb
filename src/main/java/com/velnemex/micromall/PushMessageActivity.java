/*
 * Shows a pushed notification's title and message, passed as intent extras, with a close button
 * that finishes the screen.
 */
package com.velnemex.micromall;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

public class PushMessageActivity extends Activity implements View.OnClickListener {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_push_message);
		
		Intent intent = getIntent();
		String title = intent.getStringExtra("title");
		String msg = intent.getStringExtra("msg");
		
		TextView titleText = (TextView) findViewById(R.id.push_msg_text_title);
		TextView msgText = (TextView) findViewById(R.id.push_msg_text_msg);
		// Lets a long message scroll inside its TextView instead of being cut off.
		msgText.setMovementMethod(ScrollingMovementMethod.getInstance());
		
		titleText.setText(title);
		msgText.setText(msg);
		
		View closedView = findViewById(R.id.push_msg_btn_closed);
		closedView.setOnClickListener(this);
		
		View readView = findViewById(R.id.push_msg_btn_read);
		// The read button stays in its layout-defined state unless the message contains "@@";
		// TextUtils.isEmpty also covers a missing (null) msg extra.
		if (!TextUtils.isEmpty(msg) && msg.contains("@@")) {
			readView.setVisibility(View.VISIBLE);
		}
		readView.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.push_msg_btn_closed:
			finish();
			break;
		}
	}

}
