/*
 * Collects the earnings-side endpoint URLs for membership, bank and credit cards, payment
 * channels, channel items, invitations, team, income bills and year bills. All of them are built
 * on the HTTPS portal base in PATH. Each constant is a constant expression, so callers hold an
 * inlined copy of its value and must be recompiled after any change here.
 */
package com.velnemex.port;

/**
 * 收益
 */
public class PortEarnings {
    /**
     * PATH ends with a slash so each route appends directly. For example, CARD_INDEX becomes PATH
     * followed by card/index.
     */
    private static final String PATH = "https://portal.example/index.php/rrg/";
    private static final String PATH_JF = "http://shop.example/Api/";

    public static final String INDEX_VIP = PATH + "index/vip";
    public static final String INDEX_VJP = PATH + "index/vjp";
    public static final String MCENTER = PATH + "user/mcenter";
    public static final String ARTICLES = PATH + "wapp/articles";

    public static final String BANK_INDEX = PATH + "bank/index";

    public static final String DEDUCT_INTR = PATH + "card/deduct_intr";

    /**
     * Uses the channeljhpay/ segment, which is a different route group from the channel/ and
     * channelItem/ constants further down.
     */
    public static final String CHANNEL_JHPAY = PATH + "channeljhpay/before";
    //银行卡列表
    public static final String CARD_INDEX = PATH + "card/index";
    //编辑
    public static final String CARD_EDIT = PATH + "card/edit";
    //删除
    public static final String CARD_DEL = PATH + "card/del";
    //添加银行卡
    public static final String CARD_ADD = PATH + "card/add";
    //绑定提交
    public static final String CARD_SAVE = PATH + "card/save";
    //设置扣款
    public static final String SET_DEDUCT = PATH + "card/set_deduct";
    //自定义信息
    public static final String CUSTOMIZE_INFO = PATH + "card/customize_info";
    //保存自定义信息
    public static final String CUSTOMIZE_SAVE = PATH + "card/customize_save";

    //信用卡
    public static final String JF_CARD_CDTSET = PATH + "card/cdtset";
    /**
     * Both credit-card constants carry a JF prefix, yet they are built from PATH. They therefore
     * resolve under the portal base, not under PATH_JF.
     */
    public static final String JF_CARD_CDTSAVE = PATH + "card/cdtsave";
    //选择通道
    public static final String CHOOSE_CHANNEL = PATH + "card/choose_channel";
    //成为会员
    public static final String RECHARGE_RIGHTS = PATH + "recharge/rights";
    /**
     * Shares the recharge/ segment with RECHARGE_RIGHTS; only the final action name differs.
     */
    public static final String RECHARGE_UPGRADE = PATH + "recharge/upgrade";
    //邀请
    public static final String INVITE_INDEX = PATH + "invite/index";

    //直属下级
    public static final String BRANCHES_TEAM = PATH + "branches/team";
    //唤醒
    public static final String BRANCHES_WAKE = PATH + "branches/user_wake";

    //收入账单
    public static final String INCOME_BILL = PATH + "income/bill";

    //获取通道列表
    public static final String RECEIPT_CHANNEL = PATH + "channel/jhchn_list";

    //营业执照识别
    public static final String YYZZ_OCR = PATH + "channelItem/yyzz_ocr";
    //行业
    public static final String YYZZ_MCC_LIST = PATH + "channelItem/mcc_list";
    //提交
    public static final String ITEM_COMMIT = PATH + "channelItem/item_commit";
    //审核类型获取
    public static final String ITEM_LIST = PATH + "channelItem/item_list";
    //审核状态
    public static final String ITEM_DATA = PATH + "channelItem/user_item_data";

    //年度账单
    public static final String YEARBILL_SHARE = PATH + "yearbill/share_back";
    /**
     * Both year-bill constants share the yearbill/ segment. The share route ends in share_back
     * rather than share.
     */
    public static final String YEARBILL_INDEX = PATH + "yearbill/index";

}
