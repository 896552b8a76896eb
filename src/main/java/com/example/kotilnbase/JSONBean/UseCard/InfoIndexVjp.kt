/*
 * Holds the parsed form of one JSON response as nested, read-only data classes that Gson fills.
 * Each @SerializedName names the JSON key a property is read from, so a Kotlin property can be
 * renamed freely, but changing a key string changes what gets parsed. The top level holds flags,
 * strings and a message count, plus lists of banners, main entries and menus, and one profit block
 * and one recommend block. Recommend nests Func, which nests Btn and Icon.
 */
package com.example.kotilnbase.JSONBean.UseCard

import com.google.gson.annotations.SerializedName

/**
 * Gson fills these properties by reflection instead of calling the constructor. Because of that,
 * Kotlin's non-null types are not checked while parsing, and a key missing from the JSON is not
 * rejected.
 */
data class InfoIndexVjp(
    @SerializedName("alert_flag")
    val alertFlag: String,
    @SerializedName("alert_invite_flag")
    val alertInviteFlag: String,
    @SerializedName("alert_invite_img")
    val alertInviteImg: String,
    @SerializedName("alert_mst")
    val alertMst: String,
    @SerializedName("banners")
    val banners: List<Banner>,
    @SerializedName("level_rate")
    val levelRate: String,
    @SerializedName("main")
    val main: List<Main>,
    @SerializedName("menus")
    val menus: List<Menu>,
    @SerializedName("msg_count")
    val msgCount: Int,
    @SerializedName("profit")
    val profit: Profit,
    @SerializedName("recommend")
    val recommend: Recommend,
    @SerializedName("user_level")
    val userLevel: String,
    @SerializedName("user_level_time")
    val userLevelTime: String
) {
    /**
     * Banner, Main, Menu, Profit and Func each carry their own jump_code and jump_url pair.
     */
    data class Banner(
        @SerializedName("img")
        val img: String,
        @SerializedName("jump_code")
        val jumpCode: String,
        @SerializedName("jump_url")
        val jumpUrl: String
    )

    /**
     * isNew arrives as a JSON number. A quoted or fractional value does not fit this Int field.
     */
    data class Main(
        @SerializedName("desc")
        val desc: String,
        @SerializedName("img")
        val img: String,
        @SerializedName("isNew")
        val isNew: Int,
        @SerializedName("jump_code")
        val jumpCode: String,
        @SerializedName("jump_url")
        val jumpUrl: String,
        @SerializedName("title")
        val title: String
    )

    data class Menu(
        @SerializedName("desc")
        val desc: String,
        @SerializedName("jump_code")
        val jumpCode: String,
        @SerializedName("jump_url")
        val jumpUrl: String,
        @SerializedName("title")
        val title: String
    )

    /**
     * months and withdraw are kept as raw strings, with no numeric conversion.
     */
    data class Profit(
        @SerializedName("desc")
        val desc: String,
        @SerializedName("img")
        val img: String,
        @SerializedName("jump_code")
        val jumpCode: String,
        @SerializedName("jump_url")
        val jumpUrl: String,
        @SerializedName("months")
        val months: String,
        @SerializedName("title")
        val title: String,
        @SerializedName("withdraw")
        val withdraw: String
    )

    /**
     * funcs keeps the order of the JSON array.
     */
    data class Recommend(
        @SerializedName("desc")
        val desc: String,
        @SerializedName("funcs")
        val funcs: List<Func>,
        @SerializedName("title")
        val title: String
    ) {
        // Func carries both an img string and a separate Icon object.
        data class Func(
            @SerializedName("btn")
            val btn: Btn,
            @SerializedName("desc")
            val desc: String,
            @SerializedName("icon")
            val icon: Icon,
            @SerializedName("img")
            val img: String,
            @SerializedName("jump_code")
            val jumpCode: String,
            @SerializedName("jump_url")
            val jumpUrl: String,
            @SerializedName("title")
            val title: String
        ) {
            /**
             * color and words are both stored exactly as the JSON string sends them.
             */
            data class Btn(
                @SerializedName("color")
                val color: String,
                @SerializedName("words")
                val words: String
            )

            /**
             * show is read as an Int, the same way as Main.isNew.
             */
            data class Icon(
                @SerializedName("show")
                val show: Int,
                @SerializedName("url")
                val url: String
            )
        }
    }
}
