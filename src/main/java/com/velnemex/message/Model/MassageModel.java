/*
 * Request contracts for the message screens. Each operation takes form parameters supplied by a
 * view and reports its outcome only through the matching MassageCallBack interface.
 */
package com.velnemex.message.Model;

import java.util.HashMap;

public interface MassageModel {

    /**
     * 消息管理首页Model
     */
    interface MsgManageIndexModel {
        void PostMsgManageIndexModel(
                HashMap<String, String> params,
                MassageCallBack.MsgManageIndexCallBack callBack);
    }

    /**
     * 消息列表Model
     */
    interface MsgManageMsgList {
        void PostMsgManageMsgList(
                HashMap<String, String> params,
                MassageCallBack.MsgManageMsgListCallBack callBack);
    }


}
