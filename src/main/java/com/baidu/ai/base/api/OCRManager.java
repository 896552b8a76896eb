/*
 * Routes a caller's recognition request to the matching scan activity and relays that screen's
 * events and result back through one stored ServiceCallBack. accessService reads the method key,
 * parses optional int flags from the map, and stores the callback. It then starts the activity by
 * class name, passing the flags in an extra bundle. Scan screens report back through onEvent and
 * onResult; onResult clears the callback after delivering, while onEvent clears it only on the
 * cancel event. All three are synchronized on the single shared instance, so they never
 * interleave.
 */
package com.baidu.ai.base.api;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.baidu.ai.base.util.LogUtil;

import java.util.Map;

/**
 * 访问OCR相关服务
 */

public class OCRManager {

    public static final String TAG = "OCRManager";

    /**
     * Holder idiom: the instance is created when getInstance first loads Holder, and class
     * initialization makes that thread-safe without explicit locking.
     */
    private static final class Holder {
        private static final OCRManager instance = new OCRManager();
    }

    public static OCRManager getInstance() {
        return Holder.instance;
    }

    /**
     * Only one request is tracked: a new accessService call replaces whatever callback was stored
     * before.
     */
    private ServiceCallBack serviceCallBack;

    private OCRManager() {

    }

    /**
     * Delivers the result and then drops the callback, so a second onResult for the same request
     * is ignored.
     */
    public synchronized void onResult(Map<String, String> data, String source) {
        if (serviceCallBack != null) {
            serviceCallBack.onResult(data,source);
            serviceCallBack = null;
        }
    }

    /**
     * Events other than event_common_scan_cancel keep the callback, so later events and the result
     * still reach it; cancel ends the request just as a result does.
     */
    public synchronized void onEvent(String eventType,String message) {
        if (serviceCallBack != null) {
            serviceCallBack.onEvent(eventType,message);
            if ("event_common_scan_cancel".equals(eventType)) {
                serviceCallBack = null;
            }

        }
    }


    /**
     * 业务入口方法
     */
    public synchronized void accessService(Context cxt, Map<String, Object> paramsMap, ServiceCallBack serviceCallBack) {

        // A null argument or a map without method returns silently with no event, so the callback
        // never hears of the failure.
        if (cxt == null || paramsMap == null || serviceCallBack == null) {
            return;
        }

        if (!paramsMap.containsKey("method")) {
            return;
        }

        Object method = paramsMap.get("method");
        // Method names must match exactly, case included; an unmatched name also returns without
        // storing the callback.
        if (method.toString().equals("reconginzeBankCard")) {//银行卡调用返回
            String bankCardKey = "";
            if (paramsMap.containsKey("bankCardKey")) {
                // The key is passed in its toString form; a missing key sends an empty string.
                bankCardKey = paramsMap.get("bankCardKey").toString();
            }
            int noEdit = 0;
            // Each flag accepts an Integer or a numeric String. An unparsable String falls back to
            // 0 and is logged, and a value of any other type, such as a Long, is ignored and
            // leaves 0. Example: "1" gives 1, and "yes" gives 0.
            if (paramsMap.containsKey("noEdit")) {
                Object value = paramsMap.get("noEdit");
                if (value instanceof Integer) {
                    noEdit = (Integer)value;
                } else if (value instanceof String) {
                    try {
                        noEdit = Integer.parseInt((String)value);
                    } catch (Exception e) {
                        noEdit = 0;
                        LogUtil.error(TAG ,"noEdit parse error");
                    }
                }
            }

            int noInput = 0;
            if (paramsMap.containsKey("noInput")) {
                Object value = paramsMap.get("noInput");
                if (value instanceof Integer) {
                    noInput = (Integer)value;
                } else if (value instanceof String) {
                    try {
                        noInput = Integer.parseInt((String)value);
                    } catch (Exception e) {
                        noInput = 0;
                        LogUtil.error(TAG ,"noInput parse error");
                    }
                }
            }

            int noPhoto = 0;
            if (paramsMap.containsKey("noPhoto")) {
                Object value = paramsMap.get("noPhoto");
                if (value instanceof Integer) {
                    noPhoto = (Integer)value;
                } else if (value instanceof String) {
                    try {
                        noPhoto = Integer.parseInt((String)value);
                    } catch (Exception e) {
                        noPhoto = 0;
                        LogUtil.error(TAG ,"noPhoto parse error");
                    }
                }
            }

            //保证回调不超过一次
            this.serviceCallBack = serviceCallBack;
            // The callback is stored before the start event fires so that onEvent and onResult
            // from the screen can reach it; the bank and ID branches both emit
            // event_common_scan_start at this point.
            serviceCallBack.onEvent("event_common_scan_start","扫描开始");

            try {

                // The activity is looked up by name at run time. A build without that class only
                // logs the ClassNotFoundException, and the callback stays stored after it has
                // already received the start event.
                Intent intent = new Intent(cxt, Class.forName("com.baidu.ai.bank.OCRBankCardActivity"));
                Bundle bundle = new Bundle();
                bundle.putString("bankCardKey", bankCardKey);
                // take_picture_type is 0 here, whereas OCRBankCardActivity opens the photo-only
                // screen with 1; mask_type is fixed at 3 for bank cards.
                bundle.putInt("take_picture_type", 0);
                bundle.putInt("mask_type", 3);
                bundle.putInt("noEdit", noEdit);
                bundle.putInt("noInput", noInput);
                bundle.putInt("noPhoto", noPhoto);

                intent.putExtra("extra", bundle);
                cxt.startActivity(intent);

            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                LogUtil.error(TAG,"bankcard activity call fail");
            }

        } else if(method.toString().equals("reconginzeIDCard")){//身份证调用返回
            String idCardQualityKey = "";
            if (paramsMap.containsKey("idCardQualityKey")) {
                idCardQualityKey = paramsMap.get("idCardQualityKey").toString();
            }

            int side = 0;
            if (paramsMap.containsKey("side")) {
                Object value = paramsMap.get("side");
                if (value instanceof Integer) {
                    side = (Integer)value;
                } else if (value instanceof String) {
                    try {
                        side = Integer.parseInt((String)value);
                    } catch (Exception e) {
                        side = 0;
                        LogUtil.error(TAG ,"side parse error");
                    }
                }
                // The clamp applies only when side was given: a value outside 0 to 2, such as 5 or
                // -1, becomes 0 before it is sent as mask_type.
                if (side < 0 || side > 2) {
                    side = 0;
                }
            }

            int needComplete = 0;
            // needComplete follows the same Integer-or-String parsing, with a default of 0.
            if (paramsMap.containsKey("needComplete")) {
                Object value = paramsMap.get("needComplete");
                if (value instanceof Integer) {
                    needComplete = (Integer)value;
                } else if (value instanceof String) {
                    try {
                        needComplete = Integer.parseInt((String)value);
                    } catch (Exception e) {
                        needComplete = 0;
                        LogUtil.error(TAG ,"noEdit parse error");
                    }
                }
            }

            int noEdit = 0;
            if (paramsMap.containsKey("noEdit")) {
                Object value = paramsMap.get("noEdit");
                if (value instanceof Integer) {
                    noEdit = (Integer)value;
                } else if (value instanceof String) {
                    try {
                        noEdit = Integer.parseInt((String)value);
                    } catch (Exception e) {
                        noEdit = 0;
                        LogUtil.error(TAG ,"noEdit parse error");
                    }
                }
            }

            int noPhoto = 0;
            if (paramsMap.containsKey("noPhoto")) {
                Object value = paramsMap.get("noPhoto");
                if (value instanceof Integer) {
                    noPhoto = (Integer)value;
                } else if (value instanceof String) {
                    try {
                        noPhoto = Integer.parseInt((String)value);
                    } catch (Exception e) {
                        noPhoto = 0;
                        LogUtil.error(TAG ,"noPhoto parse error");
                    }
                }
            }

            //保证回调不超过一次
            this.serviceCallBack = serviceCallBack;
            serviceCallBack.onEvent("event_common_scan_start","扫描开始");

            try {

                // Unlike the bank branch, no noInput is passed. The ID screen gets
                // idCardQualityKey, side as mask_type, needComplete, noEdit and noPhoto.
                Intent intent = new Intent(cxt, Class.forName("com.baidu.ai.idcard.OCRIDCardDetectUIActivity"));
                Bundle bundle = new Bundle();
                bundle.putString("idCardQualityKey", idCardQualityKey);
                bundle.putInt("take_picture_type", 0);
                bundle.putInt("mask_type", side);
                bundle.putInt("needComplete", needComplete);
                bundle.putInt("noEdit", noEdit);
                bundle.putInt("noPhoto", noPhoto);

                intent.putExtra("extra", bundle);
                cxt.startActivity(intent);

            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                LogUtil.error(TAG,"idcard activity call fail");
            }
        } else if(method.toString().equals("reconginzeDriverCard")){//驾驶证调用返回
            String driverCardKey = "";
            if (paramsMap.containsKey("driverCardKey")) {
                driverCardKey = paramsMap.get("driverCardKey").toString();
            }

            int noPhoto = 0;
            if (paramsMap.containsKey("noPhoto")) {
                Object value = paramsMap.get("noPhoto");
                if (value instanceof Integer) {
                    noPhoto = (Integer)value;
                } else if (value instanceof String) {
                    try {
                        noPhoto = Integer.parseInt((String)value);
                    } catch (Exception e) {
                        noPhoto = 0;
                        LogUtil.error(TAG ,"noPhoto parse error");
                    }
                }
            }

            //保证回调不超过一次
            this.serviceCallBack = serviceCallBack;

            // This branch stores the callback without emitting event_common_scan_start.
            try {

                Intent intent = new Intent(cxt, Class.forName("com.baidu.ai.driver.OCRDriverCardActivity"));
                Bundle bundle = new Bundle();
                // method is forwarded in the bundle because the permit branch opens the same
                // OCRDriverCardActivity. noInput is fixed at 1, and only noPhoto comes from the
                // caller.
                bundle.putString("method", method.toString());
                bundle.putString("driverCardKey", driverCardKey);
                bundle.putInt("take_picture_type", 0);
                bundle.putInt("mask_type", 3);
                bundle.putInt("noInput", 1);
                bundle.putInt("noPhoto", noPhoto);

                intent.putExtra("extra", bundle);
                cxt.startActivity(intent);

            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                LogUtil.error(TAG,"driver card take photo activity call fail");
            }
        } else if (method.toString().equals("reconginzePermitCard")) {

            String permitCardKey = "";
            if (paramsMap.containsKey("permitCardKey")) {
                permitCardKey = paramsMap.get("permitCardKey").toString();
            }

            int noPhoto = 0;
            if (paramsMap.containsKey("noPhoto")) {
                Object value = paramsMap.get("noPhoto");
                if (value instanceof Integer) {
                    noPhoto = (Integer) value;
                } else if (value instanceof String) {
                    try {
                        noPhoto = Integer.parseInt((String) value);
                    } catch (Exception e) {
                        noPhoto = 0;
                        LogUtil.error(TAG, "noPhoto parse error");
                    }
                }
            }

            //保证回调不超过一次
            this.serviceCallBack = serviceCallBack;

            try {

                Intent intent = new Intent(cxt, Class.forName("com.baidu.ai.driver.OCRDriverCardActivity"));
                Bundle bundle = new Bundle();
                // The permit key goes under driverCardKey, the name this activity's bundle uses
                // for both cases, and the method string tells them apart. As in the driver branch,
                // no start event is sent.
                bundle.putString("driverCardKey", permitCardKey);
                bundle.putString("method", method.toString());
                bundle.putInt("take_picture_type", 0);
                bundle.putInt("mask_type", 3);
                bundle.putInt("noInput", 1);
                bundle.putInt("noPhoto", noPhoto);

                intent.putExtra("extra", bundle);
                cxt.startActivity(intent);

            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                LogUtil.error(TAG, "driver card take photo activity call fail");
            }

        }

    }

    public String getVersion() {
        return "1.3.0.3";
    }
}
