/*
 * Callbacks for the two verification requests: bank and credential state with bank image and
 * number, or ID number and name.
 */
package com.velnemex.approve.Model;

import com.velnemex.BaseCallBack;

public interface ApproveCallBack {

    // 用户认证管理数据回调接口
    public interface UserAuthManageCallBack extends BaseCallBack {

        void CallData(int bank, int cred, String bank_bgimg, String bank_no);

    }

    // 用户 身份证 真实姓名回调接口
    public interface UserUserBankCallBack extends BaseCallBack {

        void CallidNo(String cardNo, String userName);

    }

}
