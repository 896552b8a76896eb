/*
 * Handles the reply to a request sent through ToolsHttp: it can show a progress dialog during the
 * call, then parses the JSON body and routes it by its code field. Code SUCCESS (0) passes the
 * data part as text to onJsonData, which subclasses override. Code LOSE raises a login-expired
 * prompt that sends a repaymentLostUser broadcast, other codes go to onJsonOtherCode, and
 * unparseable bodies go to onJsonError. ToolsHttp.start must set the context first, since
 * setDialog builds the dialog from it. Network failures either offer a retry through
 * ToolsHttp.toPos or show a toast.
 */
package com.velnemex.repayment.http;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.appcompat.app.AlertDialog;

import com.socks.library.KLog;
import com.velnemex.tools.ToolsDialog;
import com.velnemex.base.tools.ToolsToast;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.request.RequestCall;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;

public class ToolsHttpCallback extends StringCallback {

    private Context mContext;

    private boolean isDialog;
    private ProgressDialog dialog;
    /**
     * Confirmation prompt opened by the back-key handler; it is closed if the progress dialog is
     * cancelled while the prompt is still showing.
     */
    private AlertDialog cancelDialog;

    private RequestCall requestCall;
    private ToolsHttp hp;

    public void setContext(Context context) {
        this.mContext = context;
    }

    public void setRequestCall(RequestCall requestCall) {
        this.requestCall = requestCall;
    }

    /**
     * When true, the dialog is built right away but only shown in onBefore; when false, no dialog
     * exists, and failures and error codes are reported by toast.
     */
    public void setDialog(boolean isDialog) {
        this.isDialog = isDialog;
        if (isDialog) {
            showDialog();
        }
    }

    public void setToolsHttp(ToolsHttp hp) {
        this.hp = hp;
    }

    private void showDialog() {
        dialog = new ProgressDialog(mContext);
        dialog.setCancelable(false);
        dialog.setMessage("加载中…");

        // Counts every back-key event the dialog receives; on the third it resets to zero and asks
        // whether to abort. Returning false leaves the event unhandled, but the dialog is not
        // cancelable, so it stays open.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            int count = 0;
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                // 连按三次返回键时询问是否取消本次请求
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (++count == 3) {
                        count = 0;
                        cancelDialog = ToolsDialog.showSureDialogCancelableTrue(
                                mContext, "数据加载中，确定取消本次加载请求？",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Cancelling the progress dialog first triggers the cancel
                                        // listener below, then the HTTP call itself is cancelled.
                                        ToolsHttpCallback.this.dialog.cancel();
                                        requestCall.cancel();
                                    }
                                });
                    }
                }
                return false;
            }
        });

        // Also fires when onAfter or onError cancels the dialog, so a confirmation still open
        // after the request ends is closed along with it.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                if (cancelDialog != null && cancelDialog.isShowing()) {
                    cancelDialog.cancel();
                }
            }
        });
    }

    @Override
    public void onBefore(Request request, int id) {
        super.onBefore(request, id);
        // dialog is null if setDialog(true) never ran.
        if (isDialog && dialog != null) {
            dialog.show();
        }
    }

    @Override
    public void onAfter(int id) {
        super.onAfter(id);
        if (isDialog) {
            // Any exception from cancelling is swallowed so that completion handling continues.
            try {
                if (dialog != null && dialog.isShowing()) {
                    dialog.cancel();
                }

            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void onError(Call call, final Exception e, int id) {
        KLog.e("", "onError接口失败__" + e.toString());
        if (isDialog) {
            try {
                if (dialog != null && dialog.isShowing()) {
                    dialog.cancel();
                }
            } catch (Exception ignored) {
            }
            // Retry runs the same RequestCall again through ToolsHttp.toPos with this callback, so
            // onBefore shows this same progress dialog again.
            ToolsDialog.showRetryDialog(mContext,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            hp.toPos(requestCall);
                        }
                    });
        } else {
            ToolsToast.showToast(mContext, "数据加载失败，请检查网络后重试！");
        }
    }

    public void onJsonError(Exception e) {
        KLog.e("onJsonError接口异常__"+e.toString());
        ToolsToast.showToast(mContext, "数据解析异常！请稍后重试");
    }

    /**
     * Public so subclasses can override it; by default it shows the server msg in a hint dialog in
     * dialog mode, otherwise as a toast.
     */
    public void onJsonOtherCode(int code, String msg) {
        KLog.e(code + "_code!=0_" + msg);
        if (isDialog) {
            ToolsDialog.showHintDialog(mContext, msg);
        } else {
            ToolsToast.showToast(mContext, msg);
        }
    }

    /**
     * Empty hook, called only for code SUCCESS; data is the data object or array as JSON text, or
     * "" when data is neither. Subclasses override it to read the result.
     */
    public void onJsonData(String data, String msg) {
    }

    @Override
    public void onResponse(String response, int id) {
        KLog.e("onResponse接口返回__" + response);
        try {
            JSONObject obj = new JSONObject(response);
            // A missing code defaults to 1, which is neither SUCCESS nor LOSE; for example,
            // {"msg":"x"} ends in onJsonOtherCode(1, "x").
            int code = obj.optInt(Info.CODE, 1);
            String msg = obj.optString(Info.MSG, "数据有问题！");
            if (Info.SUCCESS == code) {
                try {
                    // data is tried first as an object, then as an array; for example,
                    // {"code":0,"data":[1,2]} fails getJSONObject and yields "[1,2]", while a
                    // missing or plain value yields "".
                    JSONObject jsonObject = obj.getJSONObject(Info.DATA);
                    onJsonData(jsonObject.toString(), msg);
                    return;
                } catch (Exception e1) {
                    try {
                        JSONArray jsonArray = obj.getJSONArray(Info.DATA);
                        onJsonData(jsonArray.toString(), msg);
                        return;
                    } catch (Exception e2) {
                        onJsonData("", msg);
                        return;
                    }
                }
            } else {
               // Login-lost code: an empty msg is replaced by a default prompt, the dialog cannot
               // be dismissed, and its button broadcasts action repaymentLostUser with 123 under
               // the code key; onJsonOtherCode is not called.
               if(Info.LOSE==code){
                   if(TextUtils.isEmpty(msg)){
                       msg="你的登陆信息已过期,请重新登陆";
                   }
                   AlertDialog.Builder builder=new AlertDialog.Builder(mContext);
                   builder.setCancelable(false);
                   builder.setMessage(msg);
                   builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                       @Override
                       public void onClick(DialogInterface dialog, int which) {
                           Intent intent=new Intent();
                           intent.putExtra(Info.CODE,123);
                           intent.setAction("repaymentLostUser");
                           mContext.sendBroadcast(intent);
                       }
                   });
                   builder.show();
                   return;
               }
                onJsonOtherCode(code, msg);
            }
        } catch (Exception e) {
            onJsonError(e);
        }
    }
}
