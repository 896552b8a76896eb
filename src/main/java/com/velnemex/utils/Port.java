package com.velnemex.utils;

/**
 * 后台接口路径
 */
public class Port {
    // 图片地址
    public static final String PATH_IMAGE = "";
    // 商城根地址
    public static final String PATH = "https://app.mall.example/index.php/rrg/";
    // 公司接口根地址
    public static final String PATH_COMPANY = "http://api.pay.example/";

    /**
     * 公共接口
     */
    public static final class COMMONALITY {
        // 发送验证码
        public static final String SMS = PATH + "sms/smssend";
        // 分享
        public static final String SHARE = PATH + "appShare/index";
    }

    /**
     * 首页&主首页
     */
    public static final class INDEX {
        // 首页
        public static final String INDEX = PATH + "index/index";
        // 首页资料填写
        public static final String INDEXINFO = PATH + "index/index_info";
        // 店铺详情&更新
        public static final String SHOP = PATH + "store/index";
        // 我的店铺-店铺设置
        public static final String SHOP_SETTING = PATH + "store/store_set";
        // 更新店铺设置
        public static final String SHOP_SETTING_EDIT = PATH + "store/store_edit";
        // 我的店铺-店铺装饰
        public static final String SHOP_DECORATE = PATH + "store/store_decorate";
        // 新建店铺
        public static final String SHOP_CREAT = PATH + "store/store_open";
        // 新增我的店铺装饰图片
        public static final String SHOP_DECORATE_ADD = PATH + "store/store_image_add";
        // 删除我的店铺装饰图片
        public static final String SHOP_DECORATE_DEL = PATH + "store/store_image_del";
        // 商品来源&毛利&昨日收益
        public static final String SUPPLY = PATH + "distributor/load_goods";
        // 新版商品来源
        public static final String NEWSOURCE = PATH + "source/newIndex";
        // 同等场所商品
        public static final String AREGGOODS = PATH + "source/area_goods";
        // 更多商品
        public static final String  MOREGOODS = PATH + "source/more_goods";
        // 商品来源--商品价格修改
        public static final String GOODS_PRICE_CHANGE = PATH + "store/goods_price_change";
        // 进行商品价格修改
        public static final String DO_PRICE_CHANGE = PATH + "store/do_price_change";
        // 收入明细
        public static final String INCOME_DETAIL = PATH + "income/income_detail";
        // 我的店铺
        public static final String STORE_COMMODITY = PATH + "store/goods_store";
        // 分销商品管理
        public static final String STORE_COMMODITY_MANAGE = PATH + "store/goods_manage";
        // 具体商品管理
        public static final String STORE_COMMODITY_DETAIL = PATH + "store/goods_single_manage";
        // 提现记录
        public static final String INCOME_DEPOSIT = PATH + "income/take_record";
        // 收入明细
        public static final String INCOME_DETAILS = PATH + "income/level_detail";
    }


    /**
     * 发展会员
     */
    public static final class SHOP {
        // 发展会员
        public static final String INDEX = PATH + "store/index";
        // 发展会员-我的客户
        public static final String CLIENT = PATH + "store/store_customer";
        // 发展会员-订单列表
        public static final String ORDER = PATH + "store/order_manage";
        // 发展会员-分类展示
        public static final String CLASSIFY = PATH + "store/get_distributor_cate";
    }

    /**
     * 充值话费
     */
    public static final class PAY {
        // 获取充值连接
        public static final String RECHARGE_URL = PATH + "recharge/get_recharge_info";
        // 开通支付
        public static final String RECHARGE = PATH + "recharge/pay_order";
        // 更新费率
        public static final String UPDATE_RATE = PATH + "recharge/update_rate";
        // 开通成功回显
        public static final String ACTIVATE = PATH + "recharge/activate";
    }

    /**
     * 商城
     */
    public static final class MALL {
        // 商城首页
        public static final String INDEX = PATH + "mall/index";
        // 更多商品
        public static final String INDEXGOODS = PATH + "mall/index_goods";
        // 购物中心
        public static final String SHOPPING_CENTER = PATH + "mall/shopping_center";
        // 爆款商品
        public static final String NEW_GOODS = PATH + "supplier/new_goods";
        // 供应商详情
        public static final String SHOP = PATH + "supplier/index";
        // 分类商品
        public static final String CATEGORYGOODS = PATH + "supplier/category_goods";
        // 全部商品接口
        public static final String ALL = PATH + "supplier/all_goods";
        // 搜索
        public static final String SEARCH = PATH + "mall/search";
        // 商品详情
        public static final String COMMODITY = PATH + "distributor/goods_detail";
        // 商城点击收藏
        public static final String COLLECT = PATH + "mall/follow";
        // 商城取消
        public static final String COLLECT_CANCLE = PATH + "mall/follow_del";
        // 商品评论
        public static final String COMMENT = PATH + "distributor/get_comment";
        // 导航二级分类
        public static final String CLASSIFY = PATH + "category/get_category";
        // 生成订单
        public static final String ORDER_GENERATED = PATH + "order/confirm_order";
        // 去到结算页
        public static final String ORDER_PAY = PATH + "order/confirm_pay";
        // 确认订单
        public static final String ORDER_SURE = PATH + "order/pay_order";
        // 修改商品数量
        public static final String NUM_CHANGE = PATH + "order/chg_num";
        // 优惠券首页
        public static final String COUPON_INDEX = PATH + "coupon/index";
        // 购物车-加入购物车
        public static final String TO_SPCART = PATH + "mall/incart";
        // 购物车-购物车页信息
        public static final String SPCART = PATH + "mall/cart_new";
        // 购物车-删除商品
        public static final String SPCART_DEL = PATH + "mall/cart_del_good";
        // 购物车-调整数量
        public static final String SPCART_EDIT = PATH + "mall/save_cart_edit";
        // 购物车-提交订单
        public static final String SPCART_COMBINE = PATH + "mall/cart_get_sku";

    }

    /**
     * 我的
     */
    public static final class MINE {
        // 消息服务器根地址
        private static final String PATH_MESSAGE = "http://msg.mall.example/index.php/";
        // 我的-首页
        public static final String INDEX = PATH + "user/index";
        // 我的-详情
        public static final String DETAILS = PATH + "user/user_info";
        // 我的-资料编辑
        public static final String DETAILS_EDIT = PATH + "user/user_info_edit";
        // 我的店铺
        public static final String SHOPINFORMATION = PATH + "user/user_store";
        // 我的店铺编辑
        public static final String SHOPINFORMATION_EDIT = PATH + "user/user_store_edit";
        // 我的-新增信用卡
        public static final String CREDIT_ADD = PATH + "user/user_newcard";
        // 我的-消息
        public static final String MESSAGE = PATH_MESSAGE + "weidian/getmsg";
        // 我的-消息-标记已读
        public static final String MESSAGE_READ = PATH_MESSAGE + "weidian/setread";
        // 我的-消息-删除
        public static final String MESSAGE_DEL = PATH_MESSAGE + "weidian/delmsg";
        // 我的-消息-详情
        public static final String MESSAGE_DETAIL = PATH_MESSAGE + "weidian/getcontent";
        // 我的-订单管理
        public static final String ORDER = PATH + "order/order_manage";
        // 我的-我的收藏
        public static final String COLLECT = PATH + "collect/my";
        // 我的-我的收藏-删除
        public static final String COLLECT_DEL = PATH + "collect/del";
        // 我的-我的红包
        public static final String RED = PATH + "/user/red_pack";
        // 我的-我的优惠券
        public static final String RED_COUPON = PATH + "user/user_coupon";
        // 我的-我的订单-订单详情
        public static final String ORDER_DETAIL = PATH + "order/order_info";
        // 我的-我的订单-催单
        public static final String ORDER_REMIND = PATH + "order/order_remind";
        // 我的-我的订单-取消订单
        public static final String ORDER_CANCEL = PATH + "order/order_cancel";
        // 我的-我的订单-确认收货
        public static final String ORDER_RECEIPT = PATH + "order/confirm_receive";
        // 我的-我的订单-查看物流
        public static final String ORDER_DELIVER = PATH + "order/view_express";
        // 我的-我的订单-订单评论
        public static final String ORDER_COMMENT = PATH + "order/order_comment";
        // 我的-我的订单-删除订单
        public static final String ORDER_DEL = PATH + "order/order_delete";
        // 我的-我的订单-申请退款
        public static final String ORDER_REFUND = PATH + "order/order_refund";
        // 我的-我的二维码
        public static final String CODE = PATH + "user/qr";
        // 我的-系统设置-修改密码
        public static final String SETTING_PASSWORD = PATH + "setting/pwd";
        // 我的-系统设置-设置支付密码
        public static final String SETTING_PASSWORD_PAY = PATH + "setting/paypwd";
        // 我的-系统设置-绑定用户名
        public static final String SETTING_USERNAME = PATH + "setting/username";
        // 我的-关于我们
        public static final String ABOUT = PATH + "about/index";
        // 我的-意见反馈
        public static final String ABOUT_FEEDBACK = PATH + "suggestion/submit";
        // 我的-消息管理
        public static final String MSG = PATH + "msgManage/index";
        // 我的-消息列表
        public static final String MSG_LIST = PATH + "msgManage/msg_list";
        // 我的-认证管理-实体认证
        public static final String APPROVE_ENTITY = PATH + "user/user_entity";
        // 我的-认证管理-实体认证编辑
        public static final String APPROVE_ENTITY_EDIT = PATH + "user/user_entity_edit";
        // 我的-认证管理-资格认证
        public static final String APPROVE_CREDENTIALS = PATH + "user/user_certificate";
        // 我的-认证管理-资格认证编辑
        public static final String APPROVE_CREDENTIALS_EDIT = PATH + "user/user_certificate_edit";
        // 我的-认证管理-银行卡认证
        public static final String APPROVE_BANK = PATH + "user/user_bank";
        // 我的-认证管理-银行卡认证编辑
        public static final String APPROVE_BANK_EDIT = PATH + "user/user_bank_edit";
        // 我的-认证管理-认证管理
        public static final String APPROVE = PATH + "user/auth_manage";
        // 我的-认证管理-获取认证状态
        public static final String APPROVE_REFRESH = PATH + "user/get_userStatus";
        // 我的-地址管理
        public static final String ADDRESS = PATH + "address/index";
        // 我的-地址管理-新增
        public static final String ADDRESS_ADD = PATH + "address/add";
        // 我的-地址管理-更新
        public static final String ADDRESS_EDIT = PATH + "address/edit";
        // 我的-地址管理-设为默认地址
        public static final String ADDRESS_DEFAULT = PATH + "address/set_default";
        // 我的-地址管理-删除
        public static final String ADDRESS_DEL = PATH + "address/delete";
        // 我的-子公司
        public static final String SUBBRANCH = PATH + "branches/junior_new";
        // 我的-子公司详情
        public static final String SUBBRANCH_DETAIL = PATH + "branches/store";

        // 我的-银行卡管理-银行卡列表
        public static final String CRAD_INDEX = PATH +"card/index";
        // 我的-银行卡管理-添加银行卡
        public static final String CRAD_ADD = PATH +"card/add";
        // 我的-银行卡管理-删除银行卡
        public static final String CRAD_DEL = PATH +"card/del";
        // 我的-银行卡管理-编辑银行卡
        public static final String CRAD_EDIT = PATH +"card/edit";
        // 我的-银行卡管理-将银行卡置为顶部
        public static final String CRAD_CHGTURN = PATH + "card/chgturn";
        // 我的-银行卡管理-检验银行卡信息
        public static final String CRAD_SAVE = PATH + "card/save";
        // 我的-派对
        public static final String GROUP = PATH + "team/index";
        // 我的-派对-发贴
        public static final String GROUPITEMSRELEASE = PATH + "team/addForum";
        // 我的-派对-删帖
        public static final String GROUPITEMSDEL = PATH + "team/delForum";
        // 我的-派对-点赞
        public static final String GROUPITEMSPRAISE = PATH + "/team/addPraise";
        // 我的-派对-取消赞
        public static final String GROUPITEMSPRAISEDEL = PATH + "team/delPraise";
        // 我的-派对-门派详情
        public static final String GROUPITEMS = PATH + "team/forum";
        // 我的-派对-发表评论
        public static final String GROUPITEMSCOMMENT = PATH + "team/addThread";
        // 我的-派对-删除评论
        public static final String GROUPITEMSCOMMENTDEL= PATH + "team/delThread";
    }

    /**
     * 周边
     */
    public static final class CIRCUM{
        // 获取周边

        public static final String INDEX = PATH +"surround/index";
        // 根据fid获取周边店铺详情
        public static final String STORE = PATH +"surround/store_detail";
    }

    /**
     * 供货
     */
    public  static final class SUPPLY{
        // 我的供货
        public static final String SUPPLY0 = PATH + "supply/index";
        // 我的关注
        public static final String SUPPLY1 = PATH + "supply/my_follow_list";
        // 供货商品添加分销，进货中心商品添加分销
        public static final String SUPPLY1_ADD = PATH + "goods/add_distribute";
        // 供货店铺商品信息
        public static final String SUPPLY_SHOP = PATH + "supply/supplier_store";
        // 供货店铺商品收藏
        public static final String SUPPLY_SHOP_COLLECT = PATH + "supply/collect_store";
        // 店铺商品添加分销
        public static final String SUPPLY_SHOP_ADD = PATH + "distributor/goods_distributor";
        // 我的分类
        public static final String SUPPLY_CLASSIFY_ALL = PATH + "supply/all_goods";
        // 商品列表
        public static final String SUPPLY_CLASSIFY_GOODS = PATH + "supply/goods_list";
        // 商品列表搜索
        public static final String SUPPLY_CLASSIFY_SEARCH = PATH + "supply/search_goods";
    }

    /**
     * 首页
     */
    public static final class HOME{
        // 首页
        public static final String INDEX = PATH + "pos/userInformation";
        // 首页-分销明细
        public static final String INDEX_BROK = PATH + "store/store_brokerage";
        // 首页-历史账单
        public static final String HISTORIC = PATH + "pos/historyBill";
        // 明细
        public static final String INCOME_DETAIL = PATH + "income/income_detail1";
        // 市场收益
        public static final String INCOME_INDEX1 = PATH + "income/index1";
        // 获取提现信息
        public static final String INCOME_GETDEPOSIT = PATH + "income/takeInfo";
        // 申请提现
        public static final String INCOME_TAKEMONEY = PATH + "income/take_money1";
        // 收入提现明细
        public static final String INCOME_DEPOSIT = PATH + "income/takeMoney";
    }

    /**
     * 优惠券
     */
    public static final class COUPON{
//        商品信息
        public static final String TBK_GDETAIL = PATH + "/tbk/gdetail";
        //优惠卷
        public static final String TBK_INDEX = PATH + "tbk/index";
//      更多
        public static final String TBK_MORE = PATH + "tbk/more";
//      淘口令解析
        public static final String TBK_TKL = PATH + "tbk/tkl";
    }
}
