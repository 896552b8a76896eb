/*
 * Base class for every SDK request: a subclass names its endpoint through getTag, fills mRequest
 * through builder methods and validates them in checkParams. excute runs onBefore, the app and
 * user checks, then checkParams, and only if all pass sends mRequest through AppService with an
 * ApiSubscriber. A successful body goes to the onRespose hook; if that returns true, it is mapped
 * onto the generic Key class and given to the listener. Errors from checks and from the network
 * all reach the same ExcuteListener with the tag attached.
 */
package com.galsara.sdk.excute;

import android.content.Context;

import com.orhanobut.logger.Logger;
import com.galsara.sdk.AppService;
import com.galsara.sdk.PaySDK;
import com.galsara.sdk.ShowUtils;
import com.galsara.sdk.bean.User;
import com.galsara.sdk.excute.respose.Key;
import com.galsara.sdk.http.Api;
import com.galsara.sdk.http.ApiSubscriber;
import com.galsara.sdk.http.BaseRequest;
import com.galsara.sdk.utils.ClassUtils;
import com.galsara.sdk.utils.StringUtils;

import io.reactivex.disposables.Disposable;

import java.lang.reflect.Field;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class Excute<T extends Key> {
    /**
     * Built during superclass construction, before subclass field initializers run, so getTag must
     * return a value that does not depend on subclass instance fields; the subclasses shown return
     * enum constants.
     */
    protected BaseRequest mRequest=new BaseRequest(getTag());
    public abstract TAG getTag();
    /**
     * Returning false aborts excute before any check or network call. App authorization and user
     * query are left out because they run before a user phone is known.
     */
    protected boolean onBefore(Context context,ExcuteListener listener) {
        if (!TAG.AppAuth.equals(getTag()) && !TAG.UserQuery.equals(getTag()))
            mRequest.putParam("mobileNo", PaySDK.getInstance().getUserPhone());
        return true;
    }

    protected Class<T> returnKeyClass() {
        Class<T> aClass = ClassUtils.getSuperClassGenricType(getClass());
        // isAssignableFrom(Object.class) is true only when the resolved class is Object itself,
        // for example in raw subclasses such as SdkCardBind extends Excute; those fall back to the
        // base Key class.
        return aClass.isAssignableFrom(Object.class) ? (Class<T>) Key.class : aClass;
    }

    /**
     * Convenience entry point whose listener only logs the mapped key's JSON on success and shows
     * a toast on validation or server errors.
     */
    public void excute(Context context) {
        excute(context, new ExcuteListener<T>() {
            @Override
            public void onNext(TAG type, T t) {
                Logger.e("sdk::excute(Context context)" + t.getJson());
            }

            @Override
            public void onError(TAG type, String msg, String msgCode) {
                ShowUtils.showToast(msg);
            }
        });
    }
    public void excute(Context context,final ExcuteListener<T>listener){
        excute(context,listener,true);
    }
    /**
     * The order is fixed: onBefore may add parameters, and checkUserAuth reads "mobileNo", so
     * onBefore must run before the checks. The indicator flag picks the API method and is also
     * passed to the subscriber.
     */
    public void excute(Context context, final ExcuteListener<T> listener, boolean indicator) {
        if (!onBefore(context,listener))
            return;
        if (checkInfo(listener)&&checkParams(listener)) {
            // onNext casts the emitted object to String and routes it to onSuccess. The listener's
            // onNext fires only when onRespose returns true, so subclasses that deliver results
            // themselves return false.
            ApiSubscriber subscriber =new ApiSubscriber(context,indicator){
                @Override
                public void onNext(Object o) {
                    onSuccess((String) o);
                }

                @Override
                public void onSuccess(String s) {
                    super.onSuccess(s);
                    if (onRespose(context,listener,s)){
                      listener.onNext(getTag(),getKeyRespose(returnKeyClass(),s));
                    }
                }

                @Override
                public void onStart() {
                    super.onStart();
                    listener.onBegin(getTag());
                }

                @Override
                public void onComplete() {
                    super.onComplete();
                    listener.onComplete(getTag());
                }

                @Override
                public void onError(Throwable t) {
                    super.onError(t);
                    listener.onError(t);
                }

                @Override
                public void onFailure(String msg, String msgCode) {
                    super.onFailure(msg, msgCode);
                    listener.onError(getTag(),msg,msgCode);
                }
            };
            Disposable disposable=null;
            if (indicator){
                disposable=AppService.subscribeApi(AppService.createService(Api.class).requestWithIndicator(mRequest), subscriber);
            }else{
                disposable=AppService.subscribeApi(AppService.createService(Api.class).requestWithoutIndicator(mRequest), subscriber);
            }
            // The subscription is stored under the context's hash code in AppService rather than
            // returned to the caller.
            AppService.addDisposable(context.hashCode(),disposable);

        }
    }

    protected boolean checkInfo( ExcuteListener listener){
        if (!checkAppAuth(listener)) return false;
        if (!checkUserAuth(listener)) return false;
        return true;
    }


    /**
     * The app authorization request itself bypasses this check, since it is the request that sets
     * the authorized state; every other tag fails with code 0001 until PaySDK reports the app as
     * authorized.
     */
    private boolean checkAppAuth(ExcuteListener listener) {
        if (TAG.AppAuth.equals(getTag()) ||PaySDK.getInstance().isAuthApp())
            return true;
        listener.onError(getTag(), "ERROR:您尚未进行SDK认证！", "0001");
        return false;
    }

    private boolean checkUserAuth(ExcuteListener listener) {
        if ( TAG.AppAuth.equals(getTag()) ||TAG.UserQuery.equals(getTag()) )
            return true;
        User user=PaySDK.getInstance().getUser();
        // Union-pay card tags carry the phone under "mobile"; all other tags use the "mobileNo"
        // that onBefore added, so an empty phone there also fails with 0002.
        String me=  TAG.QueryUnionPayBindBankCard.equals(getTag()) ||TAG.UnionPayBindBankCard.equals(getTag())?mRequest.getParam("mobile"):mRequest.getParam("mobileNo");
        if (!TAG.OCRAuth.equals(getTag())&&(user==null||!StringUtils.isNotEmpty(me))){
            listener.onError(getTag(), "ERROR:您尚未查询用户信息！", "0002");
            return false;
        }
        if (!checkUserAuthFlag(listener,user)) return false;
        return true;
    }

    /**
     * Gates each tag on the user's authenFlag: UserSave passes only for "0", "1" or "4"; RealAuth
     * only for "1" or "4"; CardBind fails only on "0"; Pay and DeviceActive need "3" and a
     * cashCardFlag other than "0". Tags not listed pass unconditionally. For example, RealAuth
     * with authenFlag "2" reports code 3003 and stops the request.
     */
    private boolean checkUserAuthFlag(ExcuteListener listener,User user ) {
        String authenFlag = user.getAuthenFlag();
        String heightAuth=user.getHeightAuth();
        String cashCardFlag=user.getCashCardFlag();
        if (TAG.UserSave.equals(getTag())) { //判断保存资料
            if (!("0".equals(authenFlag)||"1".equals(authenFlag)||"4".equals(authenFlag))){
                if ("2".equals(authenFlag)){
                    listener.onError(getTag(), "ERROR:用户已提交实名认证，请等待实名认证结果！", "2002");
                }else if ("3".equals(authenFlag)){
                    listener.onError(getTag(), "ERROR:用户已实名认证，不可重新保存用户信息！", "2003");
                }else if ("5".equals(authenFlag)){
                    listener.onError(getTag(), "ERROR:用户实名认证上传至，请等待实名认证结果！", "2004");
                }else{
                    listener.onError(getTag(), "用户状态异常，操作失败","2001");
                }
                return false;

            }
        }else if (TAG.RealAuth.equals(getTag())){ //判断实名认证
            if (!("1".equals(authenFlag)||"4".equals(authenFlag))){
                if ("0".equals(authenFlag)){
                    listener.onError(getTag(), "ERROR:用户尚未完成基本信息，请先保存用户基本信息！", "3002");
                } else  if ("2".equals(authenFlag)){
                    listener.onError(getTag(), "ERROR:用户正在审核实名认证，请等待实名认证结果！", "3003");
                }else if ("3".equals(authenFlag)){
                    listener.onError(getTag(), "ERROR:用户已提交实名认证，不可重复提交！", "3004");
                }else if ("5".equals(authenFlag)){
                    listener.onError(getTag(), "ERROR:用户实名认证上传中，请等待实名认证结果！", "3005");
                }else{
                    listener.onError(getTag(), "用户状态异常，操作失败","3001");
                }

                return false;
            }
        }else if (TAG.CardBind.equals(getTag())){
            if ("0".equals(authenFlag)){
                if ("0".equals(authenFlag)) {
                    listener.onError(getTag(), "ERROR:用户尚未完成基本信息，请先保存用户基本信息！", "4001");
                }else{
                    listener.onError(getTag(), "用户状态异常，操作失败","4002");
                }
                return false;
            }
        }else if (TAG.Pay.equals(getTag()) ||TAG.DeviceActive.equals(getTag())){//判断支付
            // Any flag other than "3" is rejected here; "0" gets the save-basic-info message and
            // all others get the real-name message, both under code 3002.
            if (!("3".equals(authenFlag))){
                if ("0".equals(authenFlag)) {
                    listener.onError(getTag(), "ERROR:用户尚未完成基本信息，请先保存用户基本信息！", "3002");
                }else{
                    listener.onError(getTag(), "ERROR:用户尚未实名认证，请先进行实名认证审核！", "3002");
                }
                return false;
            }else{
                if ("0".equals(cashCardFlag)){
                    listener.onError(getTag(), "ERROR:没有绑卡", "6001");
                    return false;
                }
            }
        }
        return true;

    }


    protected abstract boolean checkParams(ExcuteListener listener);
    /**
     * Default hook accepts every successful response, so the generic key is always delivered
     * unless a subclass overrides this.
     */
    protected boolean onRespose(Context context,ExcuteListener listener,String json){
        return true;
    }


   /**
    * Copies, for each field declared on the key class, the JSON value with the same name as a
    * string, or "" when absent. Because the return is in finally, a JSON parse error still yields
    * a key built from whatever was copied before the failure.
    */
   protected T getKeyRespose(Class clz,String json) {
        ApiRespose apiRespose=new ApiRespose();
       if (clz==null){
           return (T) apiRespose.createKey(clz);
       }
        Field[] fields=clz.getDeclaredFields();
        try{
            JSONObject jsonObject=new JSONObject(json);
            for (Field f:fields){
                apiRespose.putParam(f.getName(),jsonObject.has(f.getName())?jsonObject.getString(f.getName()):"");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }finally {
            return (T) apiRespose.createKey(clz);
        }
    }

}
