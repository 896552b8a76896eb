/*
 * The three sections have identical fields but are distinct types, so code handling one cannot
 * accept another without copying. Any section absent from the JSON stays null.
 */
package com.example.kotilnbase.JSONBean.HomePager

/**
 * Gson target for the home page's index/index_info data: three sections of the same shape.
 */
class IndexIndexInfoBean {

    class CustomerServiceBean {
        var icon: String? = null
        var img: String? = null
        var title: String? = null
        var desc: String? = null
        var bottom_text: String? = null
        var link: String? = null
    }

    class SplendidContentBean {
        var icon: String? = null
        var img: String? = null
        var title: String? = null
        var desc: String? = null
        var bottom_text: String? = null
        var link: String? = null
    }

    class RecommendationBean {
        var icon: String? = null
        var img: String? = null
        var title: String? = null
        var desc: String? = null
        var bottom_text: String? = null
        var link: String? = null
    }

    var customer_service: CustomerServiceBean? = null
    var splendid_content: SplendidContentBean? = null
    var recommendation: RecommendationBean? = null
}
