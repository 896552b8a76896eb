/*
 * Base activity for the card-recognition steps of user verification. Subclasses launch a capture
 * screen with one of the request codes, then pass the returned intent to getOcrInfo. getOcrInfo
 * checks the capture result code, reads the recognized fields for an identity card front, back or
 * bank card, and returns null after showing a hint dialog when anything is wrong. A captured
 * bitmap can then go through uploadImage, which encodes it off the UI thread, posts it, and
 * reports the server's image id and URL to a listener. One shared progress dialog is dismissed on
 * pause, and the recognition engine is cleared on destroy when one is set.
 */
package com.velnemex.approve;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.ocr.sdk.model.IDCardParams;
import com.blankj.utilcode.util.FileUtils;
import com.idcard.CardInfo;
import com.idcard.TFieldID;
import com.idcard.TRECAPIImpl;
import com.idcard.TStatus;
import com.idcard.TengineID;
import com.tordalor.liveness.sample.wannoo.OcrInfo;
import com.tordalor.liveness.sample.wannoo.ToolsUserApprove;
import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.Base64Coder;
import com.velnemex.tools.ToolsDialog;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.repayment.http.ToolsHttpCallback;
import com.turui.bank.ocr.CaptureActivity;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;

import org.json.JSONObject;

public abstract class ApproveNewOcrBaseActivity extends BaseActivity {
    private Context context;
    protected ToolsUserApprove toolsUserApprove;
    /**
     * Request codes for the capture screen; getOcrInfo switches on them to choose which fields to
     * read, and ocrResultCode treats only the bank code differently.
     */
    protected static final int REQUEST_CODE_IDCARD_FRONT = 2315;
    protected static final int REQUEST_CODE_IDCARD_BACK = 2316;
    protected static final int REQUEST_CODE_BANK = 2317;
    // 转到下一步
    protected static final int REQUEST_CODE_NEXT = 2318;
    /**
     * Only the latest dialog from showProgressDialog is kept here, so dismissProgressDialog closes
     * that one.
     */
    private ProgressDialog progressDialog;
    protected int requestCode;
    protected abstract TengineID initTengineID();

    protected TRECAPIImpl trecapi;

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the wait dialog whenever the activity leaves the foreground, so it is not left
        // showing over a paused window.
        dismissProgressDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the engine only if one was assigned; trecapi stays null otherwise, which the
        // null check in clearOcr covers.
        clearOcr();
    }

    private void clearOcr() {
        if (trecapi != null) {
            trecapi.TR_ClearUP();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context must be set before any dialog, hint or upload method runs, since they all use
        // it.
        context = this;
        toolsUserApprove = new ToolsUserApprove(context);
    }

    /**
     * Builds recognition parameters from a file path for the given card side, with direction
     * detection turned on so rotated photos can still be read.
     */
    protected IDCardParams getIDCardParams(String idCardSide, String fileUrl) {
        IDCardParams param = new IDCardParams();
        param.setImageFile(FileUtils.getFileByPath(fileUrl));
        // 设置身份证正反面
        param.setIdCardSide(idCardSide);
        // 设置方向检测
        param.setDetectDirection(true);
        return param;
    }

    protected void showProgressDialog() {
        // Indeterminate and not cancelable, so back cannot close it; it stays until
        // dismissProgressDialog or onPause.
        progressDialog = ProgressDialog.show(context, "", "稍等……", true, false);
    }

    protected void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    protected void toOcr(int requestCode) {
    }

    /**
     * 获取接口规定的 resultCode
     */
    protected int ocrResultCode(int requestCode) {
        // Example: a bank request (2317) expects RESULT_SCAN_BANK_OK, while 2315, 2316 or any
        // other code expects RESULT_SCAN_IDCAD_OK.
        return REQUEST_CODE_BANK == requestCode
                ? CaptureActivity.RESULT_SCAN_BANK_OK
                : CaptureActivity.RESULT_SCAN_IDCAD_OK;
    }

    /**
     * Returns null unless resultCode equals the expected result for the request code
     * bankResultCode and data is non-null; every failed check after that also shows a hint dialog
     * before returning null.
     */
    protected OcrInfo getOcrInfo(int bankResultCode, int resultCode, Intent data) {
        loge.e("获取返回信息_" + (ocrResultCode(bankResultCode) != resultCode)
                + ocrResultCode(bankResultCode) + resultCode
                + (data == null));
        if (ocrResultCode(bankResultCode) == resultCode && data != null) {
            // The capture screen passes the recognized card as a serialized CardInfo under the key
            // cardinfo.
            CardInfo cardInfo = (CardInfo) data.getSerializableExtra("cardinfo");
            loge.e("获取返回信息_" + cardInfo.getAllinfo());
            // 识别引擎返回的错误信息
            String error = cardInfo.GetError();
            // An engine error stops processing before any field is read.
            if (!TextUtils.isEmpty(error)) {
                ToolsDialog.showHintDialog(context, "识别引擎出错：\n" + error);
                return null;
            }
            OcrInfo ocrInfo = new OcrInfo();
            // The default branch shares the front-side handling, so any unlisted request code is
            // treated as an identity card front.
            switch (bankResultCode) {
                case REQUEST_CODE_IDCARD_FRONT:
                default: {
                    String name = cardInfo.getFieldString(TFieldID.NAME);//用户姓名
                    String num = cardInfo.getFieldString(TFieldID.NUM);//用户身份证号码
                    String address = cardInfo.getFieldString(TFieldID.ADDRESS);//公民身份证件 住址
                    // The address must be present to pass, although only name and number are
                    // stored.
                    if (isMissMessage(name, num, address)) return null;

                    ocrInfo.setUserName(name);
                    ocrInfo.setUserNum(num);
                    break;
                }
                case REQUEST_CODE_BANK: {
                    // 如果是信用卡
                    if (TextUtils.equals("贷记卡", cardInfo.getFieldString(TFieldID.TBANK_CLASS))) {
                        ToolsDialog.showHintDialog(context, " 请使用借记卡进行认证！");
                        return null;
                    }

                    String bankNum = cardInfo.getFieldString(TFieldID.TBANK_NUM);//银行卡号码
                    String bankName = cardInfo.getFieldString(TFieldID.TBANK_NAME);//银行名称
                    if (isMissMessage(bankNum, bankName)) return null;

                    // Spaces are stripped, e.g. "6222 0212 3456" becomes "622202123456".
                    ocrInfo.setBankNum(bankNum.replace(" ", ""));
                    ocrInfo.setBankName(bankName);
                    break;
                }
                case REQUEST_CODE_IDCARD_BACK: {
                    String period = cardInfo.getFieldString(TFieldID.PERIOD);//用户身份证号码有效期
                    String issue = cardInfo.getFieldString(TFieldID.ISSUE);//用户身份证背面签发机关
                    // Both period and issuing authority must be present, though only the period is
                    // stored.
                    if (isMissMessage(period, issue)) return null;

                    ocrInfo.setUserPeriod(period);
                    break;
                }
            }
            // The bitmap is read from a static field on CaptureActivity, so it is whatever the
            // last capture left there.
            ocrInfo.setBitmap(CaptureActivity.TakeBitmap);
            return ocrInfo;
        }

        return null;
    }

    /**
     * Checks values in order and stops at the first empty or null one, showing a single hint
     * dialog; with no arguments it returns false.
     */
    private boolean isMissMessage(String... message) {
        for (String string : message) {
            if (TextUtils.isEmpty(string)) {
                ToolsDialog.showHintDialog(context, "照片拍摄不清晰！请重试");
                return true;
            }
        }

        return false;
    }


    /**
     * Compression and Base64 encoding run on a new thread, then the request is started from the UI
     * thread through runOnUiThread. The listener is called only when onJsonData parses the
     * response without an exception.
     */
    protected void uploadImage(final Bitmap bitmap, final OnUploadListener listener) {
        Log.e("资料认证页面0", "图片开始处理");
        final ProgressDialog loadingDialog = ProgressDialog.show(context, "", "加载中…", true, false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final HashMap<String, String> map = new HashMap<>();
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                // Quality 100 keeps full JPEG quality, giving the largest encoded payload.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                byte[] byteArray = outputStream.toByteArray();
                // encodeLines breaks the Base64 text into lines; the whole text is sent as the
                // stream form field.
                String stream = new String(Base64Coder.encodeLines(byteArray));
                map.put("stream", stream);

                Log.e("资料认证页面0", "图片准备上传");

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new ToolsHttp(context, "https://api.shop.example/index.php/rrg/file/upload")
                                .setMap(map).setIsProgress(false).start(new ToolsHttpCallback() {
                            @Override
                            public void onAfter(int id) {
                                super.onAfter(id);
                                // loadingDialog is a local captured by this callback, so it is
                                // closed here and not by dismissProgressDialog or onPause.
                                loadingDialog.dismiss();
                            }

                            @Override
                            public void onJsonData(String data, String msg) {
                                super.onJsonData(data, msg);
                                ApproveNewOcrBaseActivity.this.loge.e("图片上传成功___" + data);
                                try {
                                    JSONObject jsonObject = new JSONObject(data);
                                    // optString returns an empty string for a missing key, so the
                                    // listener can receive empty values instead of an exception.
                                    String image_id = jsonObject.optString("image_id");
                                    String image_url = jsonObject.optString("image_url");
                                    ApproveNewOcrBaseActivity.this.loge.e(image_id + "___图片___" + image_url);
                                    listener.onImage(image_id, image_url);
                                } catch (Exception e) {
                                    // Parse failures go to the callback's own error handler, and
                                    // the listener is not called.
                                    onJsonError(e);
                                }
                            }
                        });
                    }
                });
            }
        }).start();
    }


    public interface OnUploadListener {
        /**
         * Receives the uploaded image's identifier and URL, in that order, as parsed from image_id
         * and image_url.
         */
        void onImage(String ident, String url);
    }

    /**
     * Maps four engine status values to user-facing messages (initialization failure, expiry,
     * project binding error, disabled feature); any other status yields an empty message.
     */
    private String getTStatusErrorMessage(TStatus status) {
        String msg;
        switch (status) {
            default:
                msg = "";
                break;
            case TR_FAIL:
                msg = "引擎初始化失败";
                break;
            case TR_TIME_OUT:
                msg = "引擎过期";
                break;
            case TR_BUILD_ERR:
                msg = "绑定项目错误";
                break;
            case TR_NO_SUPPOR:
                msg = "未打开功能开关";
                break;
        }
        return msg;
    }

}
