/*
 * Declares the listeners that the card edit, delete and rotation requests report through; each
 * extends BaseCallBack and adds only its own success method.
 */
package com.velnemex.activity.mine.Model.BossCodeModel;

import com.velnemex.BaseCallBack;
import com.velnemex.info.MyCradEdit;
import com.velnemex.info.MyinfoTurn;

import java.util.ArrayList;

public interface BossCodeCallBack {
    //保存返回的回调
    interface CarddSaveCallBack extends BaseCallBack{
        void CallActivity();
    }
    //编辑信息返回的数据
    interface CardEditCallBack extends BaseCallBack{
        void CallTurn(ArrayList<MyinfoTurn> myinfoTurns);
        void CallID (String cert, String customer, String vcard, String store);
        /**
         * On a successful edit reply this runs first, with default_id as mkey, followed by CallID
         * and then CallTurn.
         */
        void CallData (String mkey, ArrayList<MyCradEdit> mk);
    }

    // 删除ID返回的回调
    interface CardDelCallBack extends BaseCallBack{
        void CallOnSuccess();
    }


    //摇一摇轮换ID返回的回调
    interface CardChgturnCallBack extends BaseCallBack{
        void CallFinish();
    }
}
