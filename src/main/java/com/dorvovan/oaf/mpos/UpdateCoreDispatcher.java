/*
 * Drives a core update over EventBus. Each ResultVarL0 reply is inspected, and when it signals
 * readiness, the file in fileBean is cut into blocks and posted as RequestData under CMD_1F_D3. A
 * reply whose first byte is 3 carries the outcome, which goes to onUpdateCoreResult. Replies that
 * are not exactly 24 bytes long are ignored.
 */
package com.dorvovan.oaf.mpos;

import android.util.Log;

import com.dorvovan.common.ByteUtils;
import com.dorvovan.common.FileBean;
import com.dorvovan.common.FileOperation;
import com.dorvovan.oaf.apiv2.CallBackOtherInterface;
import com.dorvovan.oaf.device.ResultVarL0;

import de.greenrobot.event.EventBus;

import oaf.datahub.protocol.PackageUtils;
import oaf.datahub.protocol.RequestData;

public class UpdateCoreDispatcher {
	private FileBean fileBean;
	private CallBackOtherInterface otherCallback;

	/**
	 * Requests are not sent directly; they are posted to the default EventBus for subscribers of
	 * RequestData.
	 */
	private void sendRequest(byte[] cmd, byte[] data) {
		EventBus.getDefault().post(new RequestData(cmd, data));
	}

	public void setOtherCallback(CallBackOtherInterface otherCallback) {
		this.otherCallback = otherCallback;
	}

	public void onEventMainThread(ResultVarL0 resultVarL0) {
		Log.i("UpdateCore result:", "" + resultVarL0.getData());
		if (resultVarL0 == null) {
			otherCallback.onUpdateCoreResult(1);
		} else {
			byte[] result = resultVarL0.getData();
			if (result.length == 24) {
				if (fileBean.getSize() <= 1024) {
					byte[] startCmd = new byte[5 + fileBean.getSize()];
					// Sending starts only when the reply's bytes 0 and 2 are both 1; a file of at
					// most 1024 bytes goes as one block with type 3 and index 1.
					if (result[0] == 1 && result[2] == 1) {
						byte[] len1 = ByteUtils.intToBytes(
								(int) fileBean.getSize());
						byte[] temp = FileOperation.readAll(fileBean);
						// Block header: byte 0 is the type, bytes 1-2 the index, and bytes 3-4 the
						// first two bytes that ByteUtils.intToBytes returns for the length; the
						// data follows.
						startCmd[0] = 3;
						startCmd[1] = 0;
						startCmd[2] = 1;
						startCmd[3] = len1[0];
						startCmd[4] = len1[1];
						System.arraycopy(temp, 0, startCmd, 5, fileBean.getSize());
						fileBean.getSize();
						sendRequest(PackageUtils.CMD_1F_D3, startCmd);
					}
				} else {
					// the file is sent in 1024-byte blocks; the last block is marked with type 3
					int packageNum = (int) (fileBean.getSize() / 1024  + 1);
					if (result[0] == 1 && result[2] == 1) {
						for (int i = 1; i <= packageNum; i++) {
							if (i == packageNum) {
								int lastPackageSize = (int) (fileBean.getSize() - (i - 1) * 1024);
								byte[] startCmd = new byte[5 + lastPackageSize];
								byte[] len1 = ByteUtils.intToBytes(lastPackageSize);
								byte[] temp1 = FileOperation.readBlock(fileBean, i, lastPackageSize);
								byte[] i2s = ByteUtils.shortToBytes((short) i);
								startCmd[0] = 3;
								startCmd[1] = i2s[0];
								startCmd[2] = i2s[1];
								startCmd[3] = len1[0];
								startCmd[4] = len1[1];
								System.arraycopy(temp1, 0, startCmd, 5, lastPackageSize);
								sendRequest(PackageUtils.CMD_1F_D3, startCmd);
							} else {
								byte[] body = new byte[5 + 1024];
								byte[] len2 = ByteUtils.intToBytes(1024);
								byte[] temp2 = FileOperation.readBlock(fileBean, i, 1024);
								byte[] i2s = ByteUtils.shortToBytes((short) i);
								body[0] = 2;
								body[1] = i2s[0];
								body[2] = i2s[1];
								body[3] = len2[0];
								body[4] = len2[1];
								System.arraycopy(temp2, 0, body, 5, 1024);
								sendRequest(PackageUtils.CMD_1F_D3, body);
							}
						}
					}
				}
				if (result[0] == 3) {
					switch(result[3]) {
						case 0:{
							break;
						}
						case 1:{
							break;
						}
						case 2:{
							break;
						}
						case 3:{
							break;
						}
						default:{
						}
					}
					// result[3] is passed on unchanged, whatever its value.
					otherCallback.onUpdateCoreResult(result[3]);
				}
			}
		}
	}

}
