/*
 * This view contract supplies a FinalHttp client and AjaxParams and takes back a JSON array with
 * its message, a show404Dialog message, or a call to start the boss details screen.
 */
package com.velnemex.activity.mine.View.CallView;

import com.velnemex.activity.BaseView;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;

public interface CradIndexView extends BaseView {
     @Override
     FinalHttp getHttp();

     AjaxParams getParams();

     void setOkCallBack(JSONArray data, String msg);

     void show404Dialog(String msg);

     void startMineBossDetails();
}
