/*
 * Keeps the server endpoint addresses the app calls as string constants, grouped by feature into
 * nested static classes. Nearly every constant appends a route segment to PATH, so changing that
 * one base moves all of them together. A few constants use their own base, and USER.UPDATE also
 * reads package checks from Tools. The PATH-based values are compile-time constants, so the Java
 * compiler copies them into each class that reads them, and editing one means rebuilding those
 * callers too. Several routes appear under more than one nested class as independent fields that
 * must be kept in step by hand.
 */
package com.velnemex.all.port;

import com.velnemex.all.wannoo.Tools;

/**
 * Has no fields or methods of its own beyond the base addresses. Each nested class is a static
 * holder that the JVM initializes on its own at first use, and only USER runs any code then,
 * through its UPDATE field.
 */
public class Port {

    public static final String PATH_COMPANY = "http://api.pay-service.example/";
    /**
     * This is the base prefix for almost every route below. It ends in a slash, so each route
     * segment is appended by plain concatenation with no separator added; for example, PATH +
     * "index/index" gives the base followed directly by index/index.
     */
    public static final String PATH = "https://app.mall-api.example/index.php/rrg/";
    public static final String PATH_IMAGE = "";
    public static final String PATH_JF = "http://jmall.mall-api.example/Api/";

    /**
     * Holds a complete page address that is not derived from any base in this class, so changes to
     * PATH leave it untouched.
     */
    public static final class WEB {
        public static final String INDEX_GAME = "http://game.mall-api.example/v2/game/index/index.html";
    }

    /**
     * Account routes: login, SMS codes, registration, password reset, key retrieval, photo upload,
     * sharing and the version check.
     */
    public static final class USER {
        public static final String LOGIN = PATH + "phone/login";
        /**
         * SMS and SMS_NEW are separate routes that differ only by the underscore, so choosing the
         * wrong one reaches a different server handler.
         */
        public static final String SMS = PATH + "sms/smssend";
        public static final String SMS_NEW = PATH + "sms/sms_send";

        public static final String REGISTER = PATH + "phone/register";
        public static final String FORGET = PATH + "phone/resetpwd";

        public static final String USERKEY = PATH + "secret/userkey";
        /**
         * Uses the same route as USERKEY but with query parameters already attached after a "?",
         * so any further parameter would have to be joined with "&".
         */
        public static final String USERKEY_CONTENT = PATH + "secret/userkey?apppartner=rrg&appkey=YOUR_APP_KEY&os=android";

        /**
         * Same route as BUSINESS.UPLOAD; the two are separate fields, so a change to one must be
         * repeated in the other.
         */
        public static final String UPLOADPHOTO = PATH + "file/upload";

        public static final String FORGET_PAY_PASSWORD = PATH + "setting/reset_paypwd";

        public static final String SHARE = PATH + "appShare/index";

        /**
         * Unlike the other PATH-based fields, this one calls Tools, so it is not a compile-time
         * constant. It is evaluated once, when USER is first initialized, and keeps that value
         * afterward. The appid is picked by the first Tools package check, then the second: if the
         * first is true the result is "2"; otherwise, if the second is true, it is "3"; otherwise
         * it is "1". If both are true the result is still "2".
         */
        public static final String UPDATE = PATH + "update/version" + "?appid=" + (Tools.isPackageLakala() ? "2" : (Tools.isPackageHuas() ? "3" : "1"));//更新
    }

    /**
     * Home-page and seller-invitation routes; INDEX and INDEX5 point to different handlers under
     * the same index/ segment.
     */
    public static final class INDEX {
        public static final String INDEX = PATH + "index/index";

        public static final String SELLER_SLOGAN = PATH + "seller/slogan";
        public static final String SELLER_INVITE = PATH + "seller/invite";
        public static final String INVITE_REGISTER = PATH + "seller/addSeller";

        public static final String INDEX5 = PATH + "index/index_new";

    }

    /**
     * Recharge routes; RECHARGE_URL and RECHARGE resolve to exactly the same strings as
     * MINE.UPGRADE_NEW and MINE.UPGRADE_NEW_PAY, held as independent copies.
     */
    public static final class PAY {//支付
        public static final String RECHARGE_URL = PATH + "recharge/get_recharge_info";
        public static final String RECHARGE = PATH + "recharge/pay_order";//升级支付

        public static final String ACTIVATE = PATH + "recharge/activate";//余额支付激活

        public static final String BOSSCARD = PATH + "recharge/pay_bosscard";
    }

    /**
     * Storefront routes: listing, categories, search, supplier pages, goods details and comments,
     * delivery addresses, cart editing, order confirmation and payment, and follow or unfollow.
     */
    public static final class MALL {//微商城

        public static final String INDEX = PATH + "mall/index";//商城

        public static final String CLASSIFY = PATH + "category/get_category";

        public static final String SEARCH = PATH + "mall/search";

        public static final String SHOP = PATH + "supplier/index";

        public static final String NEW_GOODS = PATH + "supplier/new_goods";

        public static final String STORE_ALL = PATH + "supplier/all_goods";

        public static final String GOODS = PATH + "distributor/goods_detail";

        public static final String GOODS_COMMENT = PATH + "distributor/get_comment";

        /**
         * These five address routes are the same strings as the ADDRESS group in MINE, kept as
         * separate fields.
         */
        public static final String ADDRESS = PATH + "address/index";
        public static final String ADDRESS_ADD = PATH + "address/add";
        public static final String ADDRESS_DEL = PATH + "address/delete";
        public static final String ADDRESS_EDIT = PATH + "address/edit";
        public static final String ADDRESS_DEFAULT = PATH + "address/set_default";

        /**
         * The cart routes all sit under mall/, and the order steps that follow sit under order/.
         * Each constant is a full route, so callers do not assemble paths themselves.
         */
        public static final String TO_SPCART = PATH + "mall/incart";

        public static final String SPCART = PATH + "mall/cart";

        public static final String SPCART_DEL = PATH + "mall/cart_del_good";

        public static final String SPCART_EDIT = PATH + "mall/save_cart_edit";

        public static final String SPCART_COMBINE = PATH + "mall/cart_get_sku";

        /**
         * ORDER_GENERATED, NUM_CHANGE, ORDER_SURE and PAY are distinct order/ routes. ORDER_SURE
         * uses the same pay_order segment name as PAY.RECHARGE, but under order/ instead of
         * recharge/.
         */
        public static final String ORDER_GENERATED = PATH + "order/confirm_order";//订单生成

        public static final String NUM_CHANGE = PATH + "order/chg_num";

        public static final String ORDER_SURE = PATH + "order/pay_order";

        public static final String PAY = PATH + "order/confirm_pay";//物流支付

        public static final String COLLECT = PATH + "mall/follow";
        public static final String COLLECT_CANCLE = PATH + "mall/follow_del";
    }

    /**
     * Merchant back-office routes, nearly all under the customer/ segment; UPLOAD and PAY are
     * exceptions that use file/ and user/ routes.
     */
    public static final class BUSINESS {//商家相关
        public static final String INDEX = PATH + "customer/index";//商家后台首页

        public static final String REGISTER_TYPE = PATH + "customer/reg";//注册类型
        public static final String LOGIN = PATH + "customer/login";//商家登陆
        public static final String REGISTER = PATH + "customer/register";//商家注册
        public static final String OUT = PATH + "customer/loginout";

        public static final String ENTER = PATH + "customer/register_new";
        public static final String ENTITY = PATH + "customer/entity";
        public static final String ENTITY_EDIT = PATH + "customer/entity_edit";
        public static final String CREDENTIALS = PATH + "customer/cert";
        public static final String CREDENTIALS_EDIT = PATH + "customer/cert_edit";
        public static final String ACCOUNT = PATH + "customer/customer_bank";
        public static final String ACCOUNT_LIST = PATH + "customer/chgbank";
        public static final String ACCOUNT_EDIT = PATH + "customer/bank_edit";

        public static final String FORGET = PATH + "customer/chgpwd";

        public static final String FORGET_PAY = PATH + "customer/chgpaypwd";

        /**
         * The four COMMODITY routes cover listing, category adding, add-or-edit and status
         * changes, each a separate customer/ route.
         */
        public static final String COMMODITY = PATH + "customer/glist";//商品列表
        public static final String COMMODITY_CLASSIFY = PATH + "customer/add_cate";
        public static final String COMMODITY_UPLOAD = PATH + "customer/goods_adedt";//商品新增，编辑
        public static final String COMMODITY_CHANGE = PATH + "customer/goods_manage";//商品上架，下架，删除


        public static final String INCOME = PATH + "customer/income";//商家收益首页

        public static final String SAVE_STYLE = PATH + "customer/save_goods_style";//保存移动设置
        /**
         * Same route as USER.UPLOADPHOTO.
         */
        public static final String UPLOAD = PATH + "file/upload";//图片上传

        public static final String ORDER = PATH + "customer/order";//消费订单

        public static final String DEPOSIT = PATH + "customer/cash";//商家提现
        public static final String DEPOSIT_DATA = PATH + "customer/transfer";//内购积分兑换余额

        /**
         * Lives in the merchant group but points under user/, not customer/.
         */
        public static final String PAY = PATH + "user/customer_qrcode";//扫码
        public static final String SCAN = PATH + "customer/sbs_card_pay";//卡支付

        public static final String REBATE = PATH + "customer/profit";//内购积分提现

        public static final String SETTING = PATH + "customer/infoedt";//商家后台设置
        public static final String SETTING_INFO = PATH + "customer/info";//商家后台第一次进入设置信息
        public static final String SETTING_BANNER = PATH + "customer/shop_decorate";//图片展示
        public static final String SETTING_BANNER_ADD = PATH + "customer/shop_image_add";//图片新增
        public static final String SETTING_BANNER_DEL = PATH + "customer/shop_image_del";//图片删除

        public static final String TEMPLATE = PATH + "customer/tpl_select";//模板列表
        public static final String TEMPLATE_EDIT = PATH + "customer/save_tpl";//模板切换

        public static final String COUPON = PATH + "customer/coupon";//优惠券
        public static final String COUPON_EDIT = PATH + "customer/coupon_adedt";
        public static final String COUPON_DEL = PATH + "customer/coupon_del";
    }

    /**
     * Supply and sourcing routes under supply/, except SUPPLY_SHOP_ADD under distributor/ and
     * SUPPLY1_ADD under goods/.
     */
    public static final class SUPPLY {//供应

        public static final String SUPPLY_CLASSIFY_GOODS = PATH + "supply/goods_list";//商品列表
        public static final String SUPPLY_CLASSIFY_ALL = PATH + "supply/all_goods";//全部商品
        public static final String SUPPLY_CLASSIFY_SEARCH = PATH + "supply/search_goods";//搜索商品

        public static final String SUPPLY_SHOP = PATH + "supply/supplier_store";//店铺列表
        public static final String SUPPLY_SHOP_COLLECT = PATH + "supply/collect_store";//店铺收藏
        public static final String SUPPLY_SHOP_ADD = PATH + "distributor/goods_distributor";

        public static final String SUPPLY0 = PATH + "supply/index";//最新供应（微商城商品列表）
        public static final String SUPPLY1 = PATH + "supply/my_follow_list";//我的进货
        public static final String SUPPLY1_ADD = PATH + "goods/add_distribute";
    }

    /**
     * Earnings routes; the INDEX and four INCOME_ fields share the income/ segment, while
     * INVITE_INCOME uses invite/.
     */
    public static final class INCOME {//轻松赚钱
        public static final String INDEX = PATH + "income/index_new";
        public static final String INVITE_INCOME = PATH + "invite/income";//邀请赚钱首页

        public static final String INCOME_PROFIT = PATH + "income/profit";
        public static final String INCOME_PROFIT_DETAIL = PATH + "income/profit_detail";
        public static final String INCOME_WITHDRAW = PATH + "income/withdraw";
        public static final String INCOME_WDLIST = PATH + "income/wdlist";
    }

    /**
     * Offline-life routes, both under the surround/ segment.
     */
    public static final class CIRCUM {//线下生活
        public static final String INDEX = PATH + "surround/index";//首页
        public static final String STORE = PATH + "surround/store_detail";
    }

    /**
     * Each of these five order routes is the same string as a field in MINE: INDEX matches
     * MINE.ORDER, DELETE matches ORDER_DEL, CANCEL matches ORDER_CANCEL, REMIND matches
     * ORDER_REMIND and RECEIPT matches ORDER_RECEIPT.
     */
    public static final class ORDER {//订单
        public static final String INDEX = PATH + "order/order_manage";//我的进货
        public static final String DELETE = PATH + "order/order_delete";//删除
        public static final String CANCEL = PATH + "order/order_cancel";//取消
        public static final String REMIND = PATH + "order/order_remind";//提醒
        public static final String RECEIPT = PATH + "order/confirm_receive";//确认收货

        /**
         * Refund routes use the refund/ segment rather than order/, so they follow PATH but not
         * the order/ grouping above.
         */
        public static final String REFUND_APPLY = PATH + "refund/apply_for_refund";//申请退货页面
        public static final String REFUND_APPLY_EDIT = PATH + "refund/submit_refund_info";//退货申请
        public static final String REFUND_EXPRESS = PATH + "refund/express_edit";//退货物流
        public static final String REFUND_DETAILS = PATH + "refund/refund_details";//退货详情
    }

    /**
     * Card routes; ADD is the same string as MINE.CREDIT_ADD.
     */
    public static final class CREDIT {
        public static final String INDEX = PATH + "credit/index";
        public static final String ADD = PATH + "credit/user_newcard";
        public static final String DEL = PATH + "credit/unbind";
    }

    /**
     * Shop routes; CARD sits under vcard/ and the two source routes under source/, so only INDEX
     * uses store/.
     */
    public static final class STORE {//旺铺
        public static final String INDEX = PATH + "store/store_lead";//首页
        public static final String CARD = PATH + "vcard/get_vcard_url";//名片

        public static final String SOURCE = PATH + "source/index";//进货首页

        public static final String SOURCE_MORE = PATH + "source/more_goods";//进货更多商品
    }

    /**
     * Personal-centre routes, the largest group. Most follow PATH, but the four MESSAGE fields use
     * the private PATH_MESSAGE base instead.
     */
    public static final class MINE {//个人中心
        public static final String INDEX = PATH + "user/index";//个人中心首页

        public static final String INDEX_RATE3 = PATH + "user/index_level";
        public static final String INDEX_RATE3_NEW = PATH + "user/index_level_v2";//内购会员等级界面（最新）
        public static final String INDEX_RATE3_PRIVILEGE = PATH + "user/level_privilege";

        /**
         * Same strings as PAY.RECHARGE_URL and PAY.RECHARGE.
         */
        public static final String UPGRADE_NEW = PATH + "recharge/get_recharge_info";
        public static final String UPGRADE_NEW_PAY = PATH + "recharge/pay_order";

        public static final String RED = PATH + "/user/red_pack";//红包
        public static final String RED_COUPON = PATH + "user/user_coupon";//我的优惠券

        /**
         * ORDER, ORDER_DEL, ORDER_CANCEL, ORDER_REMIND and ORDER_RECEIPT repeat fields of the
         * ORDER class. ORDER_COMMENT, ORDER_REFUND, ORDER_DETAIL and ORDER_DELIVER exist only
         * here.
         */
        public static final String ORDER = PATH + "order/order_manage";//我的订单
        public static final String ORDER_COMMENT = PATH + "order/order_comment";//订单评论
        public static final String ORDER_DEL = PATH + "order/order_delete";//订单删除
        public static final String ORDER_CANCEL = PATH + "order/order_cancel";//订单取消
        public static final String ORDER_REFUND = PATH + "order/order_refund";//申请退款
        public static final String ORDER_REMIND = PATH + "order/order_remind";//订单提醒
        public static final String ORDER_RECEIPT = PATH + "order/confirm_receive";//订单确认收货
        public static final String ORDER_DETAIL = PATH + "order/order_info";//我的订单详情
        public static final String ORDER_DELIVER = PATH + "order/view_express";//物流

        public static final String COLLECT = PATH + "collect/my";//我的收藏
        public static final String COLLECT_DEL = PATH + "collect/del";


        public static final String SETTING_USERNAME = PATH + "setting/username";//用户名修改
        public static final String SETTING_PASSWORD = PATH + "setting/pwd";//用户登陆密码修改
        public static final String SETTING_PASSWORD_PAY = PATH + "setting/paypwd";//用户提现密码修改

        public static final String SERVICE = PATH + "user/customer_service";//客户中心

        public static final String ABOUT = PATH + "about/index";//关于我们
        public static final String ABOUT_FEEDBACK = PATH + "suggestion/submit";//关于意见反馈

        public static final String DETAILS = PATH + "user/user_info";//个人详细资料
        public static final String DETAILS_EDIT = PATH + "user/user_info_edit";

        /**
         * Same route as APPROVE.INDEX; the credentials pair below matches APPROVE.IDCARD and
         * APPROVE.IDCARD_EDIT.
         */
        public static final String APPROVE = PATH + "user/auth_manage";//实名认证
        public static final String APPROVE_CREDENTIALS = PATH + "user/user_certificate";
        public static final String APPROVE_CREDENTIALS_EDIT = PATH + "user/user_certificate_edit";
        public static final String APPROVE_ENTITY = PATH + "user/user_entity";
        public static final String APPROVE_ENTITY_EDIT = PATH + "user/user_entity_edit";
        public static final String APPROVE_REFRESH = PATH + "user/get_userStatus";

        public static final String MSG = PATH + "msgManage/index";//消息
        public static final String MSG_LIST = PATH + "msgManage/msg_list";//消息列表
        public static final String MESSAGE_LIST_NEW = PATH + "msgManage/msg_list_new";//消息列表新
        public static final String REPLY = PATH + "msgManage/reply";//回复接口

        /**
         * Same five strings as the MALL address group.
         */
        public static final String ADDRESS = PATH + "address/index";
        public static final String ADDRESS_ADD = PATH + "address/add";
        public static final String ADDRESS_DEL = PATH + "address/delete";
        public static final String ADDRESS_EDIT = PATH + "address/edit";
        public static final String ADDRESS_DEFAULT = PATH + "address/set_default";

        public static final String EXPAND = PATH + "user/promotion";//推广赚钱页
        public static final String EXPAND_ACTIVE = PATH + "user/activity_list";//活动

        /**
         * Private, so only MINE can build on it. It is a base distinct from PATH and ends in a
         * slash, and because it is a compile-time constant, the MESSAGE fields built on it are
         * compile-time constants too.
         */
        private static final String PATH_MESSAGE = "http://msg.mall-api.example/index.php/";

        public static final String MESSAGE = PATH_MESSAGE + "weidian/getmsg";//新消息列表
        public static final String MESSAGE_DETAIL = PATH_MESSAGE + "weidian/getcontent";//消息详情
        public static final String MESSAGE_READ = PATH_MESSAGE + "weidian/setread";//消息已读状态
        public static final String MESSAGE_DEL = PATH_MESSAGE + "weidian/delmsg";//消息删除状态
        /**
         * GROUP and the fields after it return to the PATH base.
         */
        public static final String GROUP = PATH + "team/index";//我的团队

        public static final String SUBBRANCH = PATH + "branches/junior_new";//分支管理
        public static final String SUBBRANCH_QRCODE = PATH + "branches/get_wxqrcode";//分支列表显示微信号图片
        public static final String SUBBRANCH_DETAIL = PATH + "branches/child_info";//分支管理详情

        public static final String GROUPITEMS = PATH + "team/forum";//圈子列表
        public static final String GROUPITEMSRELEASE = PATH + "team/addForum";//发表朋友圈
        public static final String GROUPITEMSDEL = PATH + "team/delForum";//朋友圈删除
        public static final String GROUPITEMSPRAISE = PATH + "/team/addPraise";//点赞
        public static final String GROUPITEMSPRAISEDEL = PATH + "team/delPraise";//取消点赞
        public static final String GROUPITEMSCOMMENT = PATH + "team/addThread";//评论
        public static final String GROUPITEMSCOMMENTDEL = PATH + "team/delThread";//删除评论

        /**
         * CODE and QRCODE are different routes, user/qr and user/qrcode, despite the similar
         * names.
         */
        public static final String CODE = PATH + "user/qr";//个人二维码

        public static final String SHOPINFORMATION = PATH + "user/user_store";//店铺信息
        public static final String SHOPINFORMATION_EDIT = PATH + "user/user_store_edit";//店铺信息编辑

        public static final String CREDIT_ADD = PATH + "user/user_newcard";//新增信用卡
        public static final String QRCODE = PATH + "user/qrcode";//推广二维码
    }

    /**
     * Verification routes; INDEX, IDCARD and IDCARD_EDIT duplicate MINE.APPROVE,
     * MINE.APPROVE_CREDENTIALS and MINE.APPROVE_CREDENTIALS_EDIT.
     */
    public static final class APPROVE {//认证
        public static final String INDEX = PATH + "user/auth_manage";//认证首页

        public static final String GET_IDCARD = PATH + "user/idcard_img";//获取身份证图片

        public static final String NEW = PATH + "user/user_auth";

        /**
         * OCR and FACE sit under ocr/, while LIVENESS sits under user/.
         */
        public static final String OCR = PATH + "ocr/send_ocr";//上传身份证图片

        public static final String LIVENESS = PATH + "user/cert_face";

        public static final String FACE = PATH + "ocr/send_face";

        public static final String BANK_LINE = PATH + "user/getBankNumber";//联行号
        public static final String ACCOUNT_ADD = PATH + "user/user_bank_edit";//新增银行卡 修改银行卡

        public static final String ACCOUNT = PATH + "user/user_bank";//银行卡信息

        public static final String IDCARD = PATH + "user/user_certificate";//身份证
        public static final String IDCARD_EDIT = PATH + "user/user_certificate_edit";//身份证修改 & ocr上传成功时保存身份证

        /**
         * Same final segments as IDCARD and IDCARD_EDIT but under the chJfPay/ segment, the prefix
         * GATHERING.JPOS also uses.
         */
        public static final String IDCARD_JPOS = PATH + "chJfPay/user_certificate";//身份证
        public static final String IDCARD_EDIT_JPOS = PATH + "chJfPay/user_certificate_edit";//身份证修改 & ocr上传成功时保存身份证
    }

    /**
     * Payment-collection routes spread over several segments, such as channel/, channelPay/,
     * cashier/, credit/ and skb/, so unlike most groups this one has no single shared prefix.
     */
    public static final class GATHERING {//收款
        public static final String INDEX = PATH + "channel/getPayType";//收款列表
        public static final String CHANNEL = PATH + "channel/getChannelList";//支付方式列表

        public static final String ENTER = PATH + "channelPay/order";//立即下单

        public static final String ALIPAY = PATH + "QrAlipay/qrurl";
        public static final String JPOS = PATH + "chJfPay/set_lt";

        public static final String UNIONPAY = PATH + "cashier/getPayInfo";//银行卡收款

        /**
         * UNIONPAY_NEW_LIST and UNIONPAY_LIST differ only by the trailing 1 in the route name, as
         * CHANNEL and CHOICE2 do; each pair reaches separate handlers.
         */
        public static final String UNIONPAY_NEW_LIST = PATH + "credit/get_credit_list1";

        public static final String UNIONPAY_NEW_ADD = PATH + "credit/bind_card";

        public static final String UNIONPAY_LIST = PATH + "credit/get_credit_list";

        public static final String WEPAY = PATH + "cashier/getorder";
        public static final String WEPAY_D0 = PATH + "cashier/sbs_qrcode";
        public static final String WEPAY_T0 = PATH + "cashier/kb_qrcode";

        public static final String BUSINESS = PATH + "skb/index";//码商入口

        public static final String CHOICE = PATH + "cashier/order";//省钱王列表
        public static final String CHOICE2 = PATH + "channel/getChannelList1";//省钱王二级列表
        /**
         * Both CHOICE2_CHANGE fields carry the same description but point to different routes,
         * getChannelList2 and chnchange.
         */
        public static final String CHOICE2_CHANGE = PATH + "channel/getChannelList2";//省钱王快速切到下一家
        public static final String CHOICE2_CHANGE_NEW = PATH + "channel/chnchange";//省钱王快速切到下一家

        public static final String GATHERING3 = PATH + "channel/get_paytype_new";//收款列表第三版

        public static final String CHOICE3 = PATH + "channel/getChannelList3";//省钱王二维码切换三级列表
        public static final String CHECK = PATH + "cashier/checkMoney";//省钱王金额校验

        /**
         * The two chLklPay routes share their own prefix, separate from the ChRrgPay routes below.
         */
        public static final String LAKALA_RECHARGE = PATH + "chLklPay/recharge";//拉卡拉二维码
        public static final String LAKALA_MANAGE = PATH + "chLklPay/psam_manage";//拉卡拉机具管理
        /**
         * USER_CHN_INFO and GET_USER_CHN_INFO share the ChRrgPay/ prefix, whose capital letters
         * are kept as written in the route.
         */
        public static final String USER_CHN_INFO = PATH + "ChRrgPay/user_chn_info";//获取用户开通收款渠道列表（小额打款 银联二维码 支付宝当面付 微信聚合支付 小额打款循环）
        public static final String GET_USER_CHN_INFO = PATH + "ChRrgPay/get_user_chn_info";//获取所有收款渠道，在线接口
    }


}
