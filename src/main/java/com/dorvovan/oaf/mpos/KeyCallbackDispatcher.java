/*
 * Routes key-management and terminal-parameter replies from EventBus to a CallBackKeyInterface on
 * the main thread. Result1LLVar events are split by their instruction; the card dispatchers
 * receive the same event type but pick out only TERMINAL_SET_ATTRIBUTE.
 */
package com.dorvovan.oaf.mpos;

import com.dorvovan.oaf.apiv2.CallBackKeyInterface;
import com.dorvovan.oaf.key.CheckKeyResult;
import com.dorvovan.oaf.key.DeviceTwentyOne;
import com.dorvovan.oaf.key.Result1LLVar;

public class KeyCallbackDispatcher {
	private CallBackKeyInterface keyCallback;

	public void setKeyCallback(CallBackKeyInterface keyCallback) {
		this.keyCallback = keyCallback;
	}

	public void onEventMainThread(CheckKeyResult checkKeyResult) {
		if (keyCallback != null && checkKeyResult != null) {
			keyCallback.onCheckKey(checkKeyResult);
		}
	}

	public void onEventMainThread(Result1LLVar result1LLVar) {
		if(keyCallback!=null&&result1LLVar!=null){
			switch(result1LLVar.getInstruction()){
				// Plain and encrypted master-key updates share one callback, which receives only
				// the result value.
				case UPDATE_MASTER_KEY:
				case UPDATE_ENC_MASTER_KEY:
					keyCallback.onUpdateMasterKey(result1LLVar.getResult());
					break;
				case UPDATE_WORKING_KEY:
					keyCallback.onUpdateWorkingKey(result1LLVar.getResult());
					break;
				case DEVICE_DESBYTMSKEY:
					// This instruction forwards the returned data rather than the result value,
					// and the four cases after the MAC check pass the whole event object.
					keyCallback.onDesByTmsKey(result1LLVar.getData());
					break;
				case DEVICE_CHECK_MAC:
					keyCallback.onCheckMac(result1LLVar.getResult());
					break;
				case SET_AID:
					keyCallback.onSetAid(result1LLVar);
					break;
				case SET_PUBLIC_KEY:
					keyCallback.onSetPublicKey(result1LLVar);
					break;
				case DATA_ENCRY_AND_DECRYPT:
					keyCallback.onDataEncryptDecrypt(result1LLVar);
					break;
				case SET_PK_CERTIFICATE:
					keyCallback.onSetPkCertificate(result1LLVar);
					break;
				// Any other instruction, including TERMINAL_SET_ATTRIBUTE, is ignored here.
				default:
					break;
			}
		}
	}

	public void onEventMainThread(DeviceTwentyOne deviceTwentyOne) {
		if (keyCallback != null) {
			keyCallback.onDeviceTwentyOne(deviceTwentyOne);
		}
	}
}
