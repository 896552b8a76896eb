/*
 * The contract for the card index and recharge posts, plus a Loge constant that implementers share
 * as an implicitly static final logger.
 */
package com.velnemex.activity.mine.Model.CallBack;

import com.velnemex.all.wannoo.Loge;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

public interface ModelBoss {
    Loge loge = Loge.getLoge();

    void setPostCradIndex(FinalHttp finalHttp, AjaxParams ajaxParams, CradIndexCallBack callBack);

    void setPostRecharce(FinalHttp finalHttp, AjaxParams ajaxParams, RecharceCallBack callBack);
}
