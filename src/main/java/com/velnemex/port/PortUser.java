/*
 * Holds two region endpoint URLs that share the region/index route but sit on different hosts.
 */
package com.velnemex.port;

public class PortUser {

    private static final String PATH = "http://portal.example/index.php/rrg/";
    private static final String PATH_JF = "http://shop.example/Api/";

    /**
     * REGION uses the PATH_JF shop base, while REGION1 uses the PATH portal base.
     */
    public static final String REGION = PATH_JF + "region/index";
    public static final String REGION1 = PATH + "region/index";
}
