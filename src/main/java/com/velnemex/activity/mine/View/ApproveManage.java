/*
 * Static helpers start the approval flow and build intents for the bank card approval screens.
 * State 2 opens ApproveAccountAddActivity with only a "state" extra. Any other state opens
 * ApproveAccountActivity with that extra plus an "info" JSON string holding state, background,
 * cardNumber and, for state 4 only, errorMessage.
 */
package com.velnemex.activity.mine.View;

import android.content.Context;
import android.content.Intent;

import com.velnemex.activity.mine.MineDetailActivity2;
import com.velnemex.approve.ApproveAccountActivity;
import com.velnemex.approve.ApproveAccountAddActivity;

import org.json.JSONObject;

public class ApproveManage {
    // 认证入口
    public static void toApprove(Context context){
        Intent intent = new Intent(context, MineDetailActivity2.class);
        intent.putExtra("approveString","-1");
        context.startActivity(intent);
    }

    // 拉起银行卡认证界面
    public static Intent getApproveBankIntent(Context context, int state, JSONObject jsobjData){
        // For state 2 jsobjData is never read, so it may be null there; for any other state it
        // must be non-null, and optString yields an empty string for an absent key.
        if (2 == state) {
            return getApproveBankIntent(context, state);
        } else {
            return getApproveBankIntent(context
                    , state
                    , jsobjData.optString("bank_bgimg")
                    , jsobjData.optString("bank_no")
                    , 4 == state ? jsobjData.optString("bank_msg") : null);
        }
    }

    // 新增无数据
    public static Intent getApproveBankIntent(Context context, int state) {
        return getApproveBankIntent(context, state, null, null, null);
    }

    // 修改/查看使用background、cardNumber、errorMessage
    public static Intent getApproveBankIntent(Context context, int state, String background, String cardNumber, String errorMessage){
        Intent intent = null;
        if (2 == state) { // 新增
            intent = new Intent(context, ApproveAccountAddActivity.class);
        } else {
            intent = new Intent(context, ApproveAccountActivity.class);

            // org.json drops a key whose value is put as null, so the short overload called with
            // state 3 gives info {"state":3}, without background or cardNumber.
            JSONObject json = new JSONObject();

            try {
                json.put("state", state); // 状态
                json.put("background", background); // 背景图
                json.put("cardNumber", cardNumber); // 卡号

                if (4 == state) { // 状态为4时传入errorMessage
                    json.put("errorMessage", errorMessage);
                }

                intent.putExtra("info", json.toString());
            } catch (Exception e) {}
        }
        intent.putExtra("state", state);
        return intent;
    }
}
