/*
 * View contracts for the two message screens. On top of BaseOkHttpView's loading and error hooks,
 * each view supplies the form parameters for its request and receives the parsed list on success.
 */
package com.velnemex.message.View.CallView;

import com.velnemex.BaseOkHttpView;
import com.velnemex.info.InfoMessage;
import com.velnemex.info.MyinfoMineMsgOrder;

import java.util.ArrayList;
import java.util.HashMap;

public interface MessageView {

    /**
     * 消息管理首页-view
     */
    interface MsgManageIndexView extends BaseOkHttpView {
        HashMap<String, String> getMsgManageIndexParams();

        void SetMessageArray(ArrayList<InfoMessage> result);
    }

    /**
     * 消息列表-view
     */
    interface MsgManageMsgListView extends BaseOkHttpView {
        HashMap<String, String> getMsgManageMsgListParams();

        void SetMsgListArray(ArrayList<MyinfoMineMsgOrder> result);
    }

}
