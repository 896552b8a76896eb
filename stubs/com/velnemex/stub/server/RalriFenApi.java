/*
 * All four steps share one handler, so authorize, pay, result and nocard answer alike for the same
 * order. The slip's serial number and amount are copied from the request and never checked against
 * the paid record.
 */
package com.velnemex.stub.server;

import static com.velnemex.stub.server.Exchange.fail;
import static com.velnemex.stub.server.Exchange.map;
import static com.velnemex.stub.server.Exchange.ok;
import static com.velnemex.stub.server.StandInServer.on;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * Part of the stand-in server (see StandInServer): the pay server of the com.ralrifen.pay SDK
 * (ralrifen.pay.example/sdk: authorize, pay, result, nocard). It takes no payment: an order
 * (orderNo) is authorised and paid only once a test, as the back office, puts it into
 * "ralrifen_paid" (orderNo); any other order is refused and stays unpaid. A paid order's answer
 * carries its authData (the record's id) and a sales slip made from the request.
 */
final class RalriFenApi {

    static void install() {
        for (String step : new String[]{"authorize", "pay", "result", "nocard"}) {
            on("ralrifen.pay.example/sdk/" + step, RalriFenApi::answer);
        }
    }

    private static Object answer(Exchange x) {
        Map<String, Object> paid = x.store.find("ralrifen_paid", "orderNo", x.param("orderNo"));
        if (paid == null) {
            return fail(1, "订单未支付");
        }
        return ok(map("authData", paid.get("id"), "slip", map("serialNo", x.param("orderNo"),
                "amount", x.param("amount"), "transacttonType", "消费",
                "dateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()))));
    }
}
