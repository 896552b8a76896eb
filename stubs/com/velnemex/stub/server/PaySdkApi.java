/*
 * Registers one handler that ignores the request and answers every SDK call with the same failure.
 */
package com.velnemex.stub.server;

import static com.velnemex.stub.server.Exchange.fail;
import static com.velnemex.stub.server.StandInServer.on;

/**
 * Part of the stand-in server (see StandInServer): the payment SDK's server (com.galsara.sdk's
 * HttpClient, https://sdk.pay-service.example:27008/sdk/api). Every SDK request first needs the
 * app's SDK authorisation (SdkAppAuth with an appkey), a licence check: this stand-in always
 * refuses it, and so every request.
 */
final class PaySdkApi {

    static void install() {
        on("sdk.pay-service.example/sdk/api", x -> fail(1003, "SDK授权失败：appkey无效"));
    }
}
