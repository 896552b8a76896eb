/*
 * Drives a loading overlay made of a container view, a progress view and a message text, through
 * the one instance returned by getLoading. Visibly switches to the spinner, and noMsg, jsonError,
 * noNet and noList switch to a message. The variants that take an error log it through Loge,
 * fetched on first use. Two static helpers start LoadingActivity and send a "loading" broadcast.
 */
package com.velnemex.utils;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.velnemex.activity.LoadingActivity;
import com.velnemex.all.wannoo.Loge;
import com.velnemex.micromall.R;

public final class ToolsLoading {
	
	/**
	 * Must run before any other instance method, because each of them reads these fields. Calling
	 * it again from another screen replaces the views on the shared instance.
	 */
	public void init(Context context,View loading,View progress,TextView text){
		this.context=context;
		this.loading=loading;
		this.loadingProg=progress;
		this.loadingText=text;
	}
	
	private Context context;
	private View loading;
	private View loadingProg;
	private TextView loadingText;
	private Loge loge;

	private static ToolsLoading toolsLoading=new ToolsLoading();
	
	public static ToolsLoading getLoading(){
		return toolsLoading;
	}
	
	public static void ShowLoadingActivity(Context context){
		Intent intent=new Intent(context,LoadingActivity.class);
		context.startActivity(intent);
	}
	
	public static void DismissLoadingActivity(Context context){
		Intent intent=new Intent("loading");
		context.sendBroadcast(intent);
	}

	
	//显示Loading界面
	public void Visibly(){
		// Loading state: the container is shown and disabled, the message is hidden and the
		// spinner is shown.
		if (loading.getVisibility()!=View.VISIBLE) {
			loading.setVisibility(View.VISIBLE);
		}
		if (loadingText.getVisibility()==View.VISIBLE) {
			loadingText.setVisibility(View.GONE);
		}
		if (loadingProg.getVisibility()!=View.VISIBLE) {
			loadingProg.setVisibility(View.VISIBLE);
		}
		setEnabledFalse();
	}
	
	public void setEnabledFalse(){
		if (loading.isEnabled()) {
			loading.setEnabled(false);
		}
	}
	
	//隐藏Loading界面
	public void Gone(){
		// Hides only the container. The next call to Visibly resets the text and the spinner.
		if (loading.getVisibility()==View.VISIBLE) {
			loading.setVisibility(View.GONE);
		}
	}
	
	public void noMsg(){
		noMsgAndNet(context.getResources().getString(R.string.loading_msg_noMsg));
	}
	
	public void jsonError(){
		noMsgAndNet(context.getResources().getString(R.string.loading_msg_jsonError));
	}
	
	public void jsonError(Exception e){
		noMsgAndNet(context.getResources().getString(R.string.loading_msg_jsonError));
		if (loge==null) {
			loge=Loge.getLoge();
		}
		loge.er(e);
	}
	
	public void noNet(){
		// Unlike the other message states, a network failure re-enables the container.
		if (!loading.isEnabled()) {
			loading.setEnabled(true);
		}
		noMsgAndNet(context.getResources().getString(R.string.loading_msg_noNet));
	}
	
	public void noNet(Throwable t,int errorNo,String strMsg){
		if (!loading.isEnabled()) {
			loading.setEnabled(true);
		}
		if (loge==null) {
			loge=Loge.getLoge();
		}
		loge.e("Throwable_t:"+t.toString()+"__errorNo:"+errorNo+"__strMsg:"+strMsg);
		noMsgAndNet(context.getResources().getString(R.string.loading_msg_noNet));
	}
	
	public void noList(String msg){
		noMsgAndNet(msg);
	}
	
	/**
	 * Message state: the text is shown and the spinner hidden. The container's visibility is left
	 * unchanged.
	 */
	private void noMsgAndNet(String msg){
		if (loadingText.getVisibility()!=View.VISIBLE) {
			loadingText.setVisibility(View.VISIBLE);
		}
		if (loadingProg.getVisibility()==View.VISIBLE) {
			loadingProg.setVisibility(View.GONE);
		}
		loadingText.setText(msg);
	}
	
	/**
	 * The constructor is private, so the static instance from getLoading is the only one.
	 */
	private ToolsLoading(){
		
	}
}
