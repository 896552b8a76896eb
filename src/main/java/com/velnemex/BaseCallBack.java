/*
 * Declares the contract for network callbacks: one handler per error kind plus DisMiss, with the
 * success and LOSE codes, the response key names, and a shared Gson and logger.
 */
package com.velnemex;

import com.google.gson.Gson;
import com.velnemex.all.wannoo.Loge;

public interface BaseCallBack {
    //
    // disMiss();
    //  Cord 错          | 数据异常
    //  CodeError(msg, code) | CatchError(msg)
    //
    //  登录过期
    //  LoseError(msg);
    //
    //  网络错误
    //  OnNetError();
    //
    int SUCCESS = 0;
    int LOSE = 400003;

    String CODE = "code";
    String MSG = "msg";
    String DATA = "data";

    /**
     * Interface fields are implicitly static and final, so every implementer shares this one Gson
     * and this one logger.
     */
    Gson gson = new Gson();
    Loge loge = Loge.getLoge();

    void CodeError(String msg, int code);

    void CatchError(String msg);

    void LoseError(String msg);

    void OnNetError();

    void DisMiss();

    long TIME_OUT = Integer.MAX_VALUE;

}
