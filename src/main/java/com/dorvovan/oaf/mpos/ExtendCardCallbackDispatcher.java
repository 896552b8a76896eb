/*
 * Relays card and EMV results posted on EventBus to a CallBackCardInterface_Extend. Compared with
 * CardCallbackDispatcher, raw card data is wrapped into richer types such as ICCardInfo and
 * SecondAuthResult before forwarding, and magnetic reads go to onMagCardResult instead of
 * onCheckCardResult. Unfinished EMV results are dropped, and APDU results are not handled. Each
 * handler is a no-op until setExtendCardCallback supplies a target.
 */
package com.dorvovan.oaf.mpos;

import com.dorvovan.common.LogUtils;
import com.dorvovan.libpboc.EmvResult;
import com.dorvovan.libpboc.callback.AppInfo;
import com.dorvovan.libpboc.callback.CerInfo;
import com.dorvovan.libpboc.callback.ConfirmCardNoInfo;
import com.dorvovan.libpboc.callback.InputPwdInfo;
import com.dorvovan.oaf.apiv2_extend.CallBackCardInterface_Extend;
import com.dorvovan.oaf.card.CheckCardError;
import com.dorvovan.oaf.card.ICCardInfo;
import com.dorvovan.oaf.card.MagCardInfo;
import com.dorvovan.oaf.card.PowerOnICCardBean;
import com.dorvovan.oaf.card.Result0LLVar;
import com.dorvovan.oaf.card.ResultCalculationMAC;
import com.dorvovan.oaf.card.ResultVar;
import com.dorvovan.oaf.card.SecondAuthResult;
import com.dorvovan.oaf.key.Result1LLVar;

public class ExtendCardCallbackDispatcher {
	private CallBackCardInterface_Extend extendCardCallback;

	public void setExtendCardCallback(CallBackCardInterface_Extend extendCardCallback) {
		LogUtils.debug("CardAPICallBack:{}", extendCardCallback);
		this.extendCardCallback = extendCardCallback;
	}

	public void onEventMainThread(MagCardInfo magResult) {
		LogUtils.debug("callback= {},magCard={}", extendCardCallback, magResult.getTrackFlag());
		if(extendCardCallback!=null){
			// Only track flags 1, 33 and 65 produce a MagCardInfo built from the raw track data;
			// for any other flag the receiver gets just the flag, in the same shape that
			// CheckCardError events use.
			if(1==magResult.getTrackFlag()||33==magResult.getTrackFlag()||65==magResult.getTrackFlag()){
				extendCardCallback.onMagCardResult(new MagCardInfo(magResult.getRawData()));
			}else{
				MagCardInfo magCardInfo = new MagCardInfo();
				magCardInfo.setTrackFlag(magResult.getTrackFlag());
				extendCardCallback.onMagCardResult(magCardInfo);
			}

		}
	}

	public void onEventMainThread(PowerOnICCardBean powerOnICCardBean) {
		if (extendCardCallback != null && powerOnICCardBean != null) {
			extendCardCallback.onPowerOnICCard(powerOnICCardBean);
		}
	}

	public void onEventMainThread(CheckCardError checkCardError) {
		if(extendCardCallback!=null){
			MagCardInfo magCardInfo = new MagCardInfo();
			magCardInfo.setTrackFlag(checkCardError.getErrorCode());
			extendCardCallback.onMagCardResult(magCardInfo);
		}
	}

	public void onEventMainThread(ResultVar resultVar) {
		if (extendCardCallback != null) {
			// IC card data is parsed into an ICCardInfo and sent to onReadICCard, in place of the
			// plain data that onReadCardData receives in CardCallbackDispatcher.
			ICCardInfo iCCardInfo = new ICCardInfo(resultVar.getData());
			extendCardCallback.onReadICCard(iCCardInfo);
		}
	}

	public void onEventMainThread(Result0LLVar result0LLVar) {
		if(extendCardCallback!=null){
			// The second authorization reply is wrapped in a SecondAuthResult rather than passed
			// on as raw data.
			SecondAuthResult secondAuthResult = new SecondAuthResult(result0LLVar.getData());
			extendCardCallback.onSecondAuth(secondAuthResult);
		}
	}

	public void onEventMainThread(Result1LLVar var) {
		if(extendCardCallback!=null&&var!=null){
			switch (var.getInstruction()){
				// As in CardCallbackDispatcher, only terminal attribute replies are forwarded from
				// this event type.
				case TERMINAL_SET_ATTRIBUTE:
					extendCardCallback.onSetTerminalAttribute(var.getResult());
					break;
			}
		}
	}

	public void onEventMainThread(ResultCalculationMAC mac) {
		if (extendCardCallback != null && mac != null) {
			extendCardCallback.onCalculateMac(mac);
		}
	}

	/**
	 * PBOC交易调用
	 */
	public void onEventMainThread(EmvResult result) {
		if(extendCardCallback!=null&&result!=null){
			// Only a completed result reaches onPbocResult; intermediate EMV results are discarded
			// here.
			if(result.isCompleted()){
				ICCardInfo iCCardInfo = new ICCardInfo(result.getData());
				extendCardCallback.onPbocResult(iCCardInfo);
			}
		}
	}

	public void onEventMainThread(ConfirmCardNoInfo confirmCardNoInfo) {
		if (extendCardCallback !=  null && confirmCardNoInfo != null) {
			extendCardCallback.onConfirmCardNo(confirmCardNoInfo.getCardNo());
		}
	}

	public void onEventMainThread(AppInfo appInfo) {
		if(extendCardCallback!=null){
			extendCardCallback.onSelectApp(appInfo.getAppList(),appInfo.getAppCount());
		}
	}

	public void onEventMainThread(CerInfo info) {
		if(extendCardCallback!=null){
			extendCardCallback.onConfirmCert(info.getCertType(),info.getCertNo());
		}
	}

	public void onEventMainThread(InputPwdInfo inputPwdInfo) {
		if(extendCardCallback!=null){
			// A PIN type of 1 becomes false, and any other value becomes true.
			extendCardCallback.onInputPin(inputPwdInfo.getPinType()!=1,inputPwdInfo.getRetryCount());
		}
	}
}
