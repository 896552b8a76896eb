/*
 * Holds the message-list and message-index endpoint URLs on the shop base, under MsgManage.
 */
package com.velnemex.port;

public class PortMsg {

    private static final String PATH = "http://shop.example/Api/";


    public static final String MESSAGE_LIST = PATH + "MsgManage/msg_list";
    public static final String MESSAGE = PATH + "MsgManage/index";

}
