/*
 * Holds the user-centre template, customer-service and suggestion endpoint URLs, built from the
 * plain-HTTP portal base.
 */
package com.velnemex.port;

public class PortMine {

    private static final String PATH = "http://portal.example/index.php/rrg/";

    public static final String UCENTER = PATH + "template/ucenter";
    public static final String VCENTER = PATH + "template/vcenter";

    /**
     * Same route as PortMineJf.SERVICE but on a different base, so the two resolve to different
     * URLs.
     */
    public static final String SERVICE = PATH + "user/customer_service";

    public static final String SUGGEST_TYPE = PATH + "suggestion/get_type";
    public static final String SUGGEST = PATH + "suggestion/suggest";
}
