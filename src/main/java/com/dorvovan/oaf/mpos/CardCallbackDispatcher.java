/*
 * Relays device results posted on EventBus to one CallBackCardInterface; once this object is
 * registered with EventBus, each onEventMainThread method runs on the Android main thread for
 * events of its parameter type. Every handler does nothing while no callback is set. Some events
 * are passed through as they are, and others are rewrapped or reduced to plain values first.
 */
package com.dorvovan.oaf.mpos;

import com.dorvovan.common.LogUtils;
import com.dorvovan.libpboc.EmvResult;
import com.dorvovan.libpboc.callback.AppInfo;
import com.dorvovan.libpboc.callback.CerInfo;
import com.dorvovan.libpboc.callback.ConfirmCardNoInfo;
import com.dorvovan.libpboc.callback.InputPwdInfo;
import com.dorvovan.oaf.apiv2.CallBackCardInterface;
import com.dorvovan.oaf.card.ApduResult;
import com.dorvovan.oaf.card.CheckCardBean;
import com.dorvovan.oaf.card.CheckCardError;
import com.dorvovan.oaf.card.MagCardInfo;
import com.dorvovan.oaf.card.PowerOnICCardBean;
import com.dorvovan.oaf.card.Result0LLVar;
import com.dorvovan.oaf.card.ResultCalculationMAC;
import com.dorvovan.oaf.card.ResultVar;
import com.dorvovan.oaf.key.Result1LLVar;

public class CardCallbackDispatcher {
	private CallBackCardInterface cardCallback;

	/**
	 * Replaces any previous target; passing null turns every handler into a no-op.
	 */
	public void setCardCallback(CallBackCardInterface cardCallback) {
		LogUtils.debug("CardAPICallBack={}", cardCallback);
		this.cardCallback = cardCallback;
	}

	public void onEventMainThread(MagCardInfo magResult) {
		LogUtils.debug("callback= {},magCard={}", cardCallback, magResult.getTrackFlag());
			if(cardCallback!=null){
				// A magnetic card read is reported through onCheckCardResult, wrapped in a
				// CheckCardBean, not through onMagCardResult.
				CheckCardBean checkCardBean = new CheckCardBean(magResult);
				cardCallback.onCheckCardResult(checkCardBean);
			}
	}

	public void onEventMainThread(PowerOnICCardBean powerOnICCardBean) {
		if (cardCallback != null && powerOnICCardBean != null) {
			cardCallback.onPowerOnICCard(powerOnICCardBean);
		}
	}

	public void onEventMainThread(CheckCardError checkCardError) {
		if(cardCallback!=null){
			// The error code travels in the track flag of an otherwise empty MagCardInfo, so the
			// receiver tells errors apart by that flag.
			MagCardInfo magCardInfo = new MagCardInfo();
			magCardInfo.setTrackFlag(checkCardError.getErrorCode());
			cardCallback.onMagCardResult(magCardInfo);
		}
	}

	public void onEventMainThread(ResultVar resultVar) {
		if (cardCallback != null) {
			cardCallback.onReadCardData(resultVar.getData());
		}
	}

	public void onEventMainThread(Result0LLVar result0LLVar) {
		if(cardCallback!=null){
			cardCallback.onSecondAuthResult(result0LLVar.getData());
		}
	}

	public void onEventMainThread(Result1LLVar var) {
		if(cardCallback!=null&&var!=null){
			// Only TERMINAL_SET_ATTRIBUTE is handled here; KeyCallbackDispatcher routes the key
			// instructions carried by this same event type.
			switch (var.getInstruction()){
				case TERMINAL_SET_ATTRIBUTE:
					cardCallback.onSetTerminalAttribute(var.getResult());
					break;
			}
		}
	}

	public void onEventMainThread(ResultCalculationMAC mac) {
		if (cardCallback != null && mac != null) {
			cardCallback.onCalculateMac(mac);
		}
	}

	public void onEventMainThread(EmvResult result) {
		if(cardCallback!=null&&result!=null){
			// An unfinished EMV result goes to onReadCardData, the method that ResultVar events
			// also reach, while a completed one goes to onEmvFinished.
			if(result.isCompleted()){
				cardCallback.onEmvFinished(result.getData());
			}else{
				cardCallback.onReadCardData(result.getData());
			}
		}
	}

	public void onEventMainThread(ConfirmCardNoInfo confirmCardNoInfo) {
		if (cardCallback !=  null && confirmCardNoInfo != null) {
			cardCallback.onConfirmCardNo(confirmCardNoInfo.getCardNo());
		}
	}

	public void onEventMainThread(AppInfo appInfo) {
		if(cardCallback!=null){
			cardCallback.onSelectApp(appInfo.getAppList(),appInfo.getAppCount());
		}
	}

	public void onEventMainThread(CerInfo info) {
		if(cardCallback!=null){
			cardCallback.onConfirmCert(info.getCertType(),info.getCertNo());
		}
	}

	public void onEventMainThread(InputPwdInfo inputPwdInfo) {
		if(cardCallback!=null){
			// The PIN type is reduced to a flag: type 1 gives false, and any other value, such as
			// 2, gives true.
			cardCallback.onInputPin(inputPwdInfo.getPinType()!=1,inputPwdInfo.getRetryCount());
		}
	}

	public void onEventMainThread(ApduResult apduResult) {
		if(cardCallback!=null){
			cardCallback.onApduResult(apduResult);
		}
	}
}
