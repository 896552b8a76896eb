/*
 * Wraps one FinalHttp client for four POST endpoints below SERVER: authorize, pay, result and
 * nocard. The authData that authorize supplies is carried by every request made after it.
 */
package com.ralrifen.pay.request;

import com.ralrifen.pay.model.PaymentAuth;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * Requests of the pay screens to the SDK's pay server. Each sends the payment (orderNo, payType,
 * amount, payData and, once given, authData); the answers come to the callbacks on the main thread.
 */
public class PayRequester {
    static final String SERVER = "https://ralrifen.pay.example/sdk/";
    private final FinalHttp http = new FinalHttp();

    private static AjaxParams params(PaymentAuth auth) {
        // Params are built fresh from the PaymentAuth on each call, so authData stored by the
        // authorize answer goes into every later request.
        AjaxParams params = new AjaxParams();
        params.put("orderNo", auth.getOrderNo());
        params.put("payType", auth.getPayType());
        params.put("amount", auth.getAmount());
        params.put("payData", auth.getPayData());
        params.put("authData", auth.getAuthData());
        return params;
    }

    /** Asks for the payment's authorisation: its authData. */
    public void authorize(PaymentAuth auth, AjaxCallBack<String> callBack) {
        http.post(SERVER + "authorize", params(auth), callBack);
    }

    /** Opens the authorised payment for the card or NFC step. */
    public void requestPay(PaymentAuth auth, AjaxCallBack<String> callBack) {
        http.post(SERVER + "pay", params(auth), callBack);
    }

    /** Sends what the card or NFC step read; a paid answer carries the sales slip. */
    public void submitPayResult(PaymentAuth auth, String payResult, AjaxCallBack<String> callBack) {
        AjaxParams params = params(auth);
        // What the step read is added as one extra payResult field on top of the common ones.
        params.put("payResult", payResult);
        http.post(SERVER + "result", params, callBack);
    }

    /** Pays without a card; a paid answer carries the sales slip. */
    public void requestNoCardPay(PaymentAuth auth, AjaxCallBack<String> callBack) {
        http.post(SERVER + "nocard", params(auth), callBack);
    }
}
