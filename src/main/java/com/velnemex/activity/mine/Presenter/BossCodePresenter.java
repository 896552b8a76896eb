/*
 * Connects two views to CradIndexHttp. Each public method shows the view's loading state, sends a
 * request built from the view's parameters, and maps every callback method back onto that view,
 * dismissing loading first. Each constructor sets only one view field, so an instance built with a
 * CradIndexView can call only PostCradIndex and one built with a RecharceView only PostRecharce;
 * the other method dereferences a null field.
 */
package com.velnemex.activity.mine.Presenter;

import android.content.Intent;

import com.velnemex.activity.mine.Model.CallBack.CradIndexCallBack;
import com.velnemex.activity.mine.Model.CallBack.CradIndexHttp;
import com.velnemex.activity.mine.Model.CallBack.RecharceCallBack;
import com.velnemex.activity.mine.View.CallView.CradIndexView;
import com.velnemex.activity.mine.View.CallView.RecharceView;
import com.velnemex.utils.ToolsHttp;
import com.velnemex.base.tools.ToolsToast;

import org.json.JSONArray;

public class BossCodePresenter {
    private CradIndexView cradIndexView;
    private RecharceView recharceView;
    /**
     * CradIndexHttp has no fields, so both requests can share this one instance.
     */
    private final CradIndexHttp cradIndexHttp = new CradIndexHttp();

    public BossCodePresenter(CradIndexView cradIndexView) {
        this.cradIndexView = cradIndexView;
    }

    public BossCodePresenter(RecharceView recharceView) {
        this.recharceView = recharceView;
    }

    //获取二维码，全部回调给View处理
    public void PostCradIndex() {
        cradIndexView.showLoading();
        // Card-index uses the shared ToolsHttp client, while PostRecharce takes its client from
        // the view.
        cradIndexHttp.setPostCradIndex(ToolsHttp.getHttp(), cradIndexView.getParams(), new CradIndexCallBack() {
            @Override
            public void CradIndexCallBack( JSONArray turn, String code) {
                cradIndexView.DisMiss();
                // turn may be null when the reply had no turn array.
                cradIndexView.setOkCallBack(turn,code);
            }

            @Override
            public void Error404Dialog(String s) {
                cradIndexView.DisMiss();
                cradIndexView.show404Dialog(s);
            }

            @Override
            public void StartActivity() {
                cradIndexView.DisMiss();
                // Reached for any code other than 0 and 400003.
                cradIndexView.startMineBossDetails();
            }

            @Override
            public void onFailure() {
                // This only dismisses loading; CradIndexHttp has already shown the failure toast.
                cradIndexView.DisMiss();
            }
        });
    }

    //充值88创建订单，全部回调给View处理
    public void PostRecharce(){
        recharceView.showLoading();
        cradIndexHttp.setPostRecharce(recharceView.getHttp(), recharceView.getparams(), new RecharceCallBack() {
            @Override
            public void Error404Dialog(String s) {
                recharceView.DisMiss();
                recharceView.show404Dialog(s);
            }

            @Override
            public void StartActivity(Intent intent) {
                recharceView.DisMiss();
                // The intent carries the extras no, name and money set in CradIndexHttp.
                recharceView.startOrderPayDialog(intent);
            }

            @Override
            public void onFailure() {
                recharceView.DisMiss();
                // After a non-zero code, CradIndexHttp has already shown the server msg, so this
                // adds a second, network-error toast.
                ToolsToast.showErrorNet();//网络失败处理
            }
        });
    }
}
