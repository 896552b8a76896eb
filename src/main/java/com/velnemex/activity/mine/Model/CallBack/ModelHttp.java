/*
 * An alternative card index contract that uses ModelCallBack, plus a standalone onFailure hook.
 */
package com.velnemex.activity.mine.Model.CallBack;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

public interface ModelHttp{

    void setPostCradIndex(FinalHttp finalHttp, AjaxParams ajaxParams, ModelCallBack callBack);

    void onFailure();
}
