/*
 * The nested classes mirror the JSON objects, and the property names match the JSON keys exactly,
 * so renaming one breaks the mapping. Every value, numeric-looking ones included, is a nullable
 * String that the caller parses.
 */
package com.example.kotilnbase.JSONBean.HomePager

/**
 * Gson target for the home page's index/index data; any field may be missing from the JSON.
 */
class IndexIndexBean {

    /**
     * The element type of banner_img.
     */
    class BannerImgBean {
        var url: String? = null
        var link: String? = null
        var share: ShareBeanXXXX? = null

        /**
         * Unlike the other share classes, this one has link instead of url.
         */
        class ShareBeanXXXX {
            var title: String? = null
            var link: String? = null
            var desc: String? = null
            var img: String? = null
        }
    }

    class CouponBean {
        var coupon_type: String? = null
        var coupon_value: String? = null
    }

    /**
     * Loan, credit, charge and car-insurance entries share the url, display and share shape, but
     * each has its own share class.
     */
    class LoanBean {
        var url: String? = null
        var display: String? = null
        var share: ShareBean? = null

        class ShareBean {
            var title: String? = null
            var url: String? = null
            var desc: String? = null
            var img: String? = null
        }
    }

    class CreditBean {
        var url: String? = null
        var display: String? = null
        var share: ShareBeanX? = null

        class ShareBeanX {
            var title: String? = null
            var url: String? = null
            var desc: String? = null
            var img: String? = null
        }
    }

    class ChargeBean {
        var url: String? = null
        var display: String? = null
        var share: ShareBeanXX? = null

        class ShareBeanXX {
            var title: String? = null
            var url: String? = null
            var desc: String? = null
            var img: String? = null
        }
    }

    class CarInsuranceBean {
        var url: String? = null
        var display: String? = null
        var share: ShareBeanXXX? = null

        class ShareBeanXXX {
            var title: String? = null
            var url: String? = null
            var desc: String? = null
            var img: String? = null
        }
    }

    /**
     * Counts and amounts are declared as String, so callers parse them themselves.
     */
    var unread_num: String? = null
    var total_income: String? = null
    var slide_msg: String? = null
    var alert_flag: String? = null
    var alert_msg: String? = null
    /**
     * Null when the key is absent.
     */
    var banner_img: List<BannerImgBean>? = null
    var coupon: CouponBean? = null
    var loan: LoanBean? = null
    var credit: CreditBean? = null
    var charge: ChargeBean? = null
    var car_insurance: CarInsuranceBean? = null
}
