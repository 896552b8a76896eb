/*
 * Callback contracts for the two message requests. Each one extends BaseCallBack, whose dismiss
 * and error hooks the presenters also implement, and adds one success method that receives the
 * parsed list.
 */
package com.velnemex.message.Model;

import com.velnemex.BaseCallBack;
import com.velnemex.info.InfoMessage;
import com.velnemex.info.MyinfoMineMsgOrder;

import java.util.ArrayList;

public interface MassageCallBack {

    /**
     * 消息管理首页回调
     */
    interface MsgManageIndexCallBack extends
            BaseCallBack {
        void CallMessageArray(ArrayList<InfoMessage> result);
    }

    /**
     * 消息列表回调
     */
    interface MsgManageMsgListCallBack extends
            BaseCallBack {
        void CallMsgListArray(ArrayList<MyinfoMineMsgOrder> result);
    }

}
