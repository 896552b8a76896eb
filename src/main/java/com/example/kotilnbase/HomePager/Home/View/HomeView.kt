/*
 * Declares what the home screen must offer its presenters: a parameter map for each request and
 * one setter per piece of parsed data. Loading and error display are inherited from BaseView. The
 * presenters call each setter with exactly the values their callbacks receive.
 */
package com.example.kotilnbase.HomePager.Home.View

import com.example.kotilnbase.BaseMVP.BaseView
import com.example.kotilnbase.JSONBean.HomePager.IndexIndexBean
import com.example.kotilnbase.JSONBean.HomePager.IndexIndexInfoBean

interface HomeView {
    interface IndexIndexView : BaseView{
        /**
         * Called by the presenter each time a request is made, and the returned map goes straight
         * to the model as its parameters.
         */
        fun getIndexIndexParams ():HashMap<String,String>
        open fun SetBannerImg(banners: ArrayList<IndexIndexBean.BannerImgBean>):Unit // banner图
        open fun SetCarInsuranceData(url: String, type: Int, share: IndexIndexBean.CarInsuranceBean.ShareBeanXXX):Unit   // 车险
        open fun SetChargeData(url: String, type: Int, share: IndexIndexBean.ChargeBean.ShareBeanXX):Unit // 话费
        open fun SetCreditData(credit_url: String, credit_display: Int, share: IndexIndexBean.CreditBean.ShareBeanX):Unit  //信用卡
        open fun SetLoanData(loan_url: String, loan_display: Int, share: IndexIndexBean.LoanBean.ShareBean):Unit   //贷款
        open fun SetCouponValue(coupon_value: String):Unit    //优惠券面值
        open fun SetCouponType(couponType: String):Unit  //优惠券类型
        open fun SetHomePagerIndexInfoData(bean: IndexIndexBean):Unit  //设置首页信息
    }

    interface IndexIndexInfoView : BaseView {
        /**
         * Read afresh on every PostIndexIndexInfo call, so changes to the view's state show up in
         * the next request.
         */
        fun getIndexIndexInfoParams (): HashMap<String,String>
        open fun SetRecommendation(recommendation: IndexIndexInfoBean.RecommendationBean):Unit  //精彩推荐
        open fun SetSplendidContent(splendid_content: IndexIndexInfoBean.SplendidContentBean):Unit  //精彩内容
        open fun SetCustomerService(customer_service: IndexIndexInfoBean.CustomerServiceBean):Unit  //在线客服
    }
}
