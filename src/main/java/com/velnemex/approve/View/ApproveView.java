/*
 * Contracts the approve presenters drive. Each view supplies its request parameters as a string
 * map and receives the parsed result fields, while loading and error display come from
 * BaseOkHttpView.
 */
package com.velnemex.approve.View;

import com.velnemex.BaseOkHttpView;

import java.util.Map;

public interface ApproveView {
    interface UserAuthManageView extends BaseOkHttpView {
        Map<String, String> getUserAuthManageParams();

        void SetData(int errCode, int status, String faceId, String faceText);
    }

    interface UserUserBankView extends BaseOkHttpView {
        Map<String, String> getUserUserBankParams();

        void SetidNo(String idNo, String bankacct);
    }
}
