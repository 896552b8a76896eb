/*
 * Holds route strings grouped by module in nested classes. Each group joins a private GROUP_NAME
 * prefix with a name: USER builds slash paths, while the other groups build fully qualified class
 * names from a prefix ending in a dot.
 */
package com.velnemex.buy9580pay;

/**
 * 页面路由TAG
 *
 */
public class RouteName {


    /**
     * 登录模块
     */
    public static final class USER {

        /**
         * Slash-style group, so LOGIN becomes /wannooMain/login.
         */
        private static final String GROUP_NAME = "/wannooMain";
        public static final String INDEX = GROUP_NAME + "/index";
        public static final String LOGIN = GROUP_NAME + "/login";
        public static final String FORGET = GROUP_NAME + "/forget";//忘记密码
        public static final String REGISTER = GROUP_NAME + "/register";//注册
    }

    /**
     * index模块
     */
    public static final class INDEX {

        /**
         * The trailing dot lets each constant form a full class name, e.g. INDEX is
         * com.velnemex.index.IndexFragment.
         */
        private static final String GROUP_NAME = "com.velnemex.index.";
        public static final String INDEX = GROUP_NAME + "IndexFragment";//首页
        public static final String INDEX2 = GROUP_NAME + "IndexFragment2";//首页2
    }

    /**
     * 赚钱模块
     */
    public static final class EARNINGS {

        private static final String GROUP_NAME = "com.velnemex.earnings.";
        public static final String INDEX = GROUP_NAME + "EarningsFragment";//赚钱模块
        public static final String INDEX2 = GROUP_NAME + "Earnings2Fragment";//赚钱模块2
        public static final String INDEX3 = GROUP_NAME + "Earnings4Fragment";//赚钱模块4
    }

    /**
     * 我的模块
     */
    public static final class MINE {

        private static final String GROUP_NAME = "com.velnemex.mine.";
        public static final String INDEX = GROUP_NAME + "MineFragment";//我的模块
        public static final String INDEX2 = GROUP_NAME + "Mine2Fragment";//我的模块2
        public static final String INDEX3 = GROUP_NAME + "Mine3Fragment";//我的模块3
        /**
         * Names in sub-packages append the subpath to the prefix, giving
         * com.velnemex.mine.activity.generalize.MineGeneralizeFragment here.
         */
        public static final String GENERALIZE = GROUP_NAME + "activity.generalize.MineGeneralizeFragment";//我的推广
        public static final String CREDIT_CHOICE = GROUP_NAME + "activity.credit.MineCreditChoiceActivity";
        public static final String GRADE = GROUP_NAME + "activity.grade.MineGradeActivity";//升级信息页面
        public static final String GRADE3 = GROUP_NAME + "activity.grade.MineGrade3Activity";//升级信息页面3
    }

    /**
     * 消息模块
     */
    public static final class MESSAGE {

        private static final String GROUP_NAME = "com.velnemex.base.user.message.";
        public static final String INDEX = GROUP_NAME + "WannooMessageFragment";//消息模块

    }

    /**
     * 商城模块
     */
    public static final class MALL {

        /**
         * This group's prefix lies outside the com.velnemex tree, so CART resolves to
         * com.rrg.mall.shoppingCart.RrgShoppingCartFragment.
         */
        private static final String GROUP_NAME = "com.rrg.mall.shoppingCart.";
        public static final String CART = GROUP_NAME + "RrgShoppingCartFragment";//购物车

    }

}
