/*
 * Two presenters sit between the home screen's views and the request models. Each holds the view
 * it is given and a model it builds itself. Its one public method reads the request parameters
 * from the view, hands them to the model and passes an anonymous callback. Every callback method
 * forwards its arguments unchanged to the matching view method, so the presenter adds nothing
 * beyond the fixed network-error text. The loading, dismissal and error-display methods come from
 * BaseView, since the view interfaces here do not declare them.
 */
package com.example.kotilnbase.HomePager.Home.Presenter

import com.example.kotilnbase.HomePager.Home.Model.HomeCallBack
import com.example.kotilnbase.HomePager.Home.Model.HomePostModel
import com.example.kotilnbase.HomePager.Home.View.HomeView
import com.example.kotilnbase.JSONBean.HomePager.IndexIndexBean
import com.example.kotilnbase.JSONBean.HomePager.IndexIndexInfoBean

interface HomePresenter{
    /**
     * Wraps one IndexIndexView and creates its model once per presenter, so repeated
     * PostIndexIndex calls reuse the same model.
     */
    class IndexIndexPresenter (view : HomeView.IndexIndexView) {
        val postIndexIndexModel : HomePostModel.PostIndexIndexModel = HomePostModel.PostIndexIndexModel()
        val IndexView = view
        /**
         * The loading message is shown before the request is handed to the model; within this
         * presenter only the forwarded DisMiss callback hides it again.
         */
        fun PostIndexIndex(){
            IndexView.showLoading("首页数据加载中...") // 加载中进度条
            postIndexIndexModel.PostIndexIndex(IndexView.getIndexIndexParams(), object : HomeCallBack.IndexIndexCallBack{
                override fun CallCarInsuranceData(CarInsuranceData_url: String, display: Int, share: IndexIndexBean.CarInsuranceBean.ShareBeanXXX) {
                    IndexView.SetCarInsuranceData(CarInsuranceData_url,display,share) // 车险
                }
                override fun CallChargeData(Charge_url: String, display: Int, share: IndexIndexBean.ChargeBean.ShareBeanXX) {
                    IndexView.SetChargeData(Charge_url,display,share)  // 话费
                }
                override fun LoseError(msg : String) {
                    IndexView.showLoseDialog(msg) //  失效
                }
                override fun CallCreditData(credit_url: String, credit_display: Int, share: IndexIndexBean.CreditBean.ShareBeanX) {
                    IndexView.SetCreditData(credit_url, credit_display, share) // 信用卡
                }
                override fun CatchError(ErrorMsg: String) {
                    IndexView.showCatchError(ErrorMsg) // 异常
                }
                override fun CallLoanData(loan_url: String, loan_display: Int, share: IndexIndexBean.LoanBean.ShareBean) {
                    IndexView.SetLoanData(loan_url, loan_display, share) // 贷款
                }
                override fun CallCouponValue(coupon_value: String) {
                    IndexView.SetCouponValue(coupon_value) // 优惠券面值
                }
                override fun CodeError(msg: String, code: Int) {
                    IndexView.showCordError(msg, code) // 其他状态码
                }
                override fun CallCouponType(CouponType: String) {
                    IndexView.SetCouponType(CouponType) // 优惠券类型
                }
                override fun DisMiss() {
                    IndexView.DisMiss() // 取消加载进度条
                }
                // The callback carries no message for a network failure, so this fixed text is
                // what reaches the view.
                override fun OnNetError() {
                    IndexView.showNetError("网络错误...") // 网络错误
                }
                override fun CallBannerImg(banners: ArrayList<IndexIndexBean.BannerImgBean>) {
                    IndexView.SetBannerImg(banners) // 设置banner
                }
                override fun CallHomePagerIndexInfoData(HomePagerInfo: IndexIndexBean) {
                    IndexView.SetHomePagerIndexInfoData(HomePagerInfo) //首页信息
                }
            })
        }
    }
    /**
     * Follows the same pattern for the secondary home data, but PostIndexIndexInfo does not call
     * showLoading before posting, although its callback still forwards DisMiss.
     */
    class IndexIndexInfoPresenter (view : HomeView.IndexIndexInfoView) {
        val postIndexIndexInfoModel : HomePostModel.PostIndexIndexInfoModel = HomePostModel.PostIndexIndexInfoModel()
        val IndexInfoView = view
        fun PostIndexIndexInfo() {
            // The map from getIndexIndexInfoParams is read at call time and passed on as is; the
            // presenter adds no keys of its own.
            postIndexIndexInfoModel.PostIndexIndexInfo(IndexInfoView.getIndexIndexInfoParams(), object : HomeCallBack.IndexIndexInfoCallBack{
                override fun CallRecommendation(recommendation: IndexIndexInfoBean.RecommendationBean) {
                    IndexInfoView.SetRecommendation(recommendation) //精彩推荐
                }
                override fun CallSplendidContent(splendid_content: IndexIndexInfoBean.SplendidContentBean) {
                    IndexInfoView.SetSplendidContent(splendid_content) //精彩内容
                }
                override fun CallCustomerService(customer_service: IndexIndexInfoBean.CustomerServiceBean) {
                    IndexInfoView.SetCustomerService(customer_service) //在线客服
                }
                override fun LoseError(msg : String) {
                    IndexInfoView.showLoseDialog(msg) //  失效
                }
                override fun CatchError(ErrorMsg: String) {
                    IndexInfoView.showCatchError(ErrorMsg) // 异常
                }
                override fun CodeError(msg: String, code: Int) {
                    IndexInfoView.showCordError(msg,code) // 其他状态码
                }
                override fun DisMiss() {
                    IndexInfoView.DisMiss() // 取消加载进度条
                }
                override fun OnNetError() {
                    IndexInfoView.showNetError("网络错误...") // 网络错误
                }
            })
        }
    }
}
