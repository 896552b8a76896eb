/*
 * Declares the result callbacks for the two home-screen requests. Each extends BaseCallBack, whose
 * shared methods (DisMiss, OnNetError, LoseError, CodeError, CatchError) the request code also
 * calls. IndexIndexCallBack first receives the whole first-screen bean and then its pieces one at
 * a time: the banner list, the coupon fields, and the url, display number and share object of each
 * optional section. IndexIndexInfoCallBack receives the three parts of the news reply.
 */
package com.example.kotilnbase.HomePager.Home.Model

import com.example.kotilnbase.BaseMVP.BaseCallBack
import com.example.kotilnbase.JSONBean.HomePager.IndexIndexBean
import com.example.kotilnbase.JSONBean.HomePager.IndexIndexInfoBean

/**
 * 首页需要的回调
 */
interface HomeCallBack {
    interface IndexIndexCallBack : BaseCallBack {
        fun CallHomePagerIndexInfoData(bean: IndexIndexBean)

        fun CallBannerImg(banners: ArrayList<IndexIndexBean.BannerImgBean>)

        fun CallCouponType(coupon_type: String)

        fun CallCouponValue(coupon_value: String)

        fun CallLoanData(loan_url: String, loan_display: Int, share: IndexIndexBean.LoanBean.ShareBean)

        fun CallCreditData(credit_url: String, credit_display: Int, share: IndexIndexBean.CreditBean.ShareBeanX)

        fun CallChargeData(url: String, display: Int, share: IndexIndexBean.ChargeBean.ShareBeanXX)

        fun CallCarInsuranceData(url: String, display: Int, share: IndexIndexBean.CarInsuranceBean.ShareBeanXXX)
    }

    interface IndexIndexInfoCallBack:BaseCallBack{
        fun CallCustomerService(customer_service: IndexIndexInfoBean.CustomerServiceBean)

        fun CallSplendidContent(splendid_content: IndexIndexInfoBean.SplendidContentBean)

        fun CallRecommendation(recommendation: IndexIndexInfoBean.RecommendationBean)
    }
}
