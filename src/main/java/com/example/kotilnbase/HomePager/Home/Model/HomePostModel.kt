/*
 * Posts the home first-screen and news requests through OkHttpUtils and turns each JSON reply into
 * calls on the matching HomeCallBack interface. Each request sends the whole params map as form
 * fields. It also sends a PHPSESSID cookie taken from the same map, with 10-second connect, read
 * and write timeouts. Every reply follows the same path: DisMiss first, then the top-level code
 * chooses success, LOSE or CodeError. On success the data field is parsed with the shared Gson
 * into a bean, and its parts are handed out one callback at a time. Transport failures end in
 * OnNetError, while parse and missing-field failures end in CatchError.
 */
package com.example.kotilnbase.HomePager.Home.Model

import android.util.Log

import com.example.kotilnbase.BaseMVP.BaseCallBack
import com.example.kotilnbase.JSONBean.HomePager.IndexIndexBean
import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.callback.StringCallback

import okhttp3.Call

import org.json.JSONException
import org.json.JSONObject

/**
 * 首页接口请求
 */

interface HomePostModel {

    /** 首页首屏数据请求 */
   class PostIndexIndexModel  : HomeModel.IndexIndexModel{
       override fun PostIndexIndex(
           params: HashMap<String, String>,
           callBack: HomeCallBack.IndexIndexCallBack
       ) {
            //网络请求
            val url = BaseCallBack.URL + "index/index"
            // The PHPSESSID entry is used twice: as a posted form field, since the whole map is
            // sent, and as the session cookie value.
            val builder  = OkHttpUtils.post().url(url)
                .params(params)
                .addHeader("Cookie", "PHPSESSID="+ params["PHPSESSID"])
                .build()
                .connTimeOut(10000)
                .readTimeOut(10000)
                .writeTimeOut(10000)

          builder.execute(object : StringCallback() {
               // A transport failure or timeout reaches only DisMiss and OnNetError; no reply code
               // or CatchError is involved.
               override fun onError(call: Call?, e: Exception?, id: Int) {
                   callBack.DisMiss()
                   callBack.OnNetError()
               }

               override fun onResponse(response: String?, id: Int) {
                   // JSONObject is built inside the try, so a null or non-JSON body is reported
                   // through CatchError.
                   Log.e("首页首屏__", "" + response)
                   // DisMiss comes before any parsing, so it runs once per reply whether the
                   // result is success, a code error or an exception.
                   callBack.DisMiss()
                   try {
                       val jsonObject = JSONObject(response)
                       // optInt yields 0 when the code field is absent or not numeric, and that 0
                       // is then compared with the same constants below.
                       val code = jsonObject.optInt(BaseCallBack.CODE)
                       val msg = jsonObject.optString(BaseCallBack.MSG)
                       // Only the success code leads to data parsing; LOSE gets just the message,
                       // and every other code gets the message and the code.
                       if (BaseCallBack.SUCCESS == code) {
                           val data = jsonObject.optString("data")
                           // optString returns an empty string when data is missing, and Gson
                           // returns null for empty input, so the next bean access throws into the
                           // catch.
                           val bean = BaseCallBack.GSON.fromJson(data, IndexIndexBean::class.java)
                           //bean
                           callBack.CallHomePagerIndexInfoData(bean)
                           //banner
                           val banner_img =
                               bean.banner_img as java.util.ArrayList<IndexIndexBean.BannerImgBean>

                           callBack.CallBannerImg(banner_img)
                           // A coupon is optional, but once present both coupon_type and
                           // coupon_value must be non-null; CallCouponType runs before a null
                           // value is found.
                           if (bean.coupon != null){
                               //优惠券
                               callBack.CallCouponType(bean.coupon!!.coupon_type!!)
                               callBack.CallCouponValue(bean.coupon!!.coupon_value!!)
                           }
                           //借款配置
                           val loan = bean.loan
                           //信用卡配置
                           val credit = bean.credit
                           //充值配置
                           val charge = bean.charge
                           //保险
                           val car_insurance = bean.car_insurance
                           //借款
                           if (loan != null) {
                               //地址
                               val loan_url = loan.url
                               //分享
                               val share = loan.share
                               // Each section is reported only if present; inside it url, display
                               // and share are required, and a non-numeric display throws
                               // NumberFormatException, which the catch below reports.
                               callBack.CallLoanData(loan_url!!, Integer.valueOf(loan.display), share!!)
                           }
                           //信用卡计划
                           if (credit != null) {
                               //地址
                               val credit_url = credit.url
                               val share = credit.share
                               // Sections are reported in a fixed order: loan, credit, charge,
                               // then car insurance. A failure in one section stops the later
                               // sections, while earlier callbacks stay delivered. For example, a
                               // display of "1" arrives as 1.
                               callBack.CallCreditData(credit_url!!, Integer.valueOf(credit.display), share!!)
                           }
                           //充值
                           if (charge != null) {
                               val url = charge.url
                               val share = charge.share
                               callBack.CallChargeData(url!!, Integer.valueOf(charge.display), share!!)
                           }
                           //保险
                           if (car_insurance != null) {
                               val url = car_insurance.url
                               val share = car_insurance.share
                               callBack.CallCarInsuranceData(url!!, Integer.valueOf(car_insurance.display), share!!)
                           }
                       } else if (BaseCallBack.LOSE == code) {
                           // LOSE is handled apart from other codes, so the callback can react to
                           // it without a numeric code.
                           callBack.LoseError(msg)
                       } else {
                           callBack.CodeError(msg, code)
                       }
                   } catch (e: Exception) {
                       e.printStackTrace()
                       // JSON parse errors, Gson failures and null-assertion failures all
                       // land here.
                       callBack.CatchError(e.toString())
                   }
               }
           })
       }

   }
    /** 首页资讯数据请求 */
    class PostIndexIndexInfoModel  : HomeModel.IndexIndexInfoModel{
        override fun PostIndexIndexInfo(
            params: HashMap<String, String>,
            callBack: HomeCallBack.IndexIndexInfoCallBack
        ) {
              //网络请求
              val url =  BaseCallBack.URL + "index/index_info"
              // Same request setup as the first-screen call; only the path index/index_info
              // differs.
              val builder = OkHttpUtils.post().url(url)
                  .params(params)
                  .addHeader("Cookie", "PHPSESSID="+ params["PHPSESSID"])
                  .build()
                  .connTimeOut(10000)
                  .readTimeOut(10000)
                  .writeTimeOut(10000)

              builder.execute(object : StringCallback() {
                  override fun onError(call: Call?, e: Exception?, id: Int) {
                      callBack.DisMiss()
                      callBack.OnNetError()
                  }

                  override fun onResponse(response: String?, id: Int) {
                      // As in the first-screen request, parsing happens inside the try, so a
                      // malformed body is reported through CatchError.
                      Log.e("首页资讯__", "" + response)
                      callBack.DisMiss()
                      try {
                          // A null or non-JSON response makes this constructor throw, which ends
                          // in CatchError after DisMiss.
                          val jsonObject = JSONObject(response)
                          val code = jsonObject.optInt(BaseCallBack.CODE)
                          val msg = jsonObject.optString(BaseCallBack.MSG)
                          if (BaseCallBack.SUCCESS == code) {
                              // The data field is read through the shared BaseCallBack.DATA key.
                              val data = jsonObject.optString(BaseCallBack.DATA)
                              val bean = BaseCallBack.GSON.fromJson(
                                  data,
                                  com.example.kotilnbase.JSONBean.HomePager.IndexIndexInfoBean::class.java
                              )
                              // Turns a null Gson result, such as one from empty data, into an
                              // exception, so it is reported through CatchError instead of a later
                              // null access.
                              if (bean == null) {
                                  throw JSONException("")
                              }
                              //客服电话
                              val customer_service = bean.customer_service
                              //热门建议
                              val splendid_content = bean.splendid_content
                              //精选推荐
                              val recommendation = bean.recommendation
                              //数据分发接口
                              callBack.CallCustomerService(customer_service!!)
                              // All three sections are required and are sent in this order. If
                              // splendid_content is null, CallCustomerService has already run
                              // before the assertion fails and CatchError is called.
                              callBack.CallSplendidContent(splendid_content!!)
                              callBack.CallRecommendation(recommendation!!)
                          } else if (BaseCallBack.LOSE == code) {
                              callBack.LoseError(msg)
                          } else {
                              callBack.CodeError(msg, code)
                          }
                      } catch (e: Exception) {
                          e.printStackTrace()
                          callBack.CatchError(e.toString())
                      }
                  }
              })
        }

    }
}
