package com.velnemex.all.wannoo;

import com.velnemex.repayment.http.ToolsHttpCallback;

/**
 * The callback of the touch (NFC card) service requests, which ToolsHttp.startTouch sends.
 */
public class ToolsHttpCallbackTouch extends ToolsHttpCallback {
}
