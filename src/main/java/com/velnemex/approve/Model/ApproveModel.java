/*
 * Request contracts for verification: each takes form parameters and reports the outcome to its
 * matching ApproveCallBack listener.
 */
package com.velnemex.approve.Model;

import java.util.Map;

public interface ApproveModel {

    // 用户 认证管理数据
    public interface UserAuthManage {
        void PostUserAuthManage(Map<String, String> map, ApproveCallBack.UserAuthManageCallBack userAuthManageCallBack);

    }

    // 用户 识别银行卡 获取身份证号，用户姓名
    public interface UserUserBank {
        void PostUserUserBank(Map<String, String> map, ApproveCallBack.UserUserBankCallBack userUserBankCallBack);
    }
}
