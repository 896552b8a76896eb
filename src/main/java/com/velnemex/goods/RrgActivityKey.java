/*
 * Holds fully qualified activity class names as string constants, grouped by feature, so screens
 * can be started by name without compile-time references. Each public name joins a private package
 * prefix with a class name; for example ShoppingCart.ShoppingCartActivity is
 * "com.velnemex.cart.RrgShoppingCartActivity".
 */
package com.velnemex.goods;

public interface RrgActivityKey {
  /**
   * 积分兑换
   */
  final class OrderConfirm {
    private static final String OrderConfirmPackage = "com.velnemex.order_jf.";
    public static final String OrderConfirmActivity = OrderConfirmPackage + "OrderConfirmActivity";
  }

  final class ProjectIndex {
    private static final String projectCartPackage
            = "com.rrg.mall.project.";
    /**
     * The prefix ends with a dot, so Detail becomes "com.rrg.mall.project.ActivityDetail"; a new
     * prefix must keep that trailing dot.
     */
    public static final String Detail = projectCartPackage
            + "ActivityDetail";
  }


  /**
   * 购物车
   */
  final class ShoppingCart {
    private static final String shoppingCartPackage
            = "com.velnemex.cart.";
    public static final String ShoppingCartActivity
            = shoppingCartPackage + "RrgShoppingCartActivity";
  }

  /**
   * 商品规格
   */
  final class SKU {
    private static final String SKUPackage
            = "com.velnemex.buy9580pay.";
    public static final String SpecDialog
            = SKUPackage + "Buy9580SpecDialog";
  }
  /**
   * 商品
   */
  final class Goods {
    private static final String GoodsPackage
            = "com.velnemex.goods.";
    public static final String GoodsDetail
            = GoodsPackage + "GoodsDetailActivity";
  }

  /**
   * 商品分类
   */
  final class CateGory {
    private static final String CateGoryPackage
            = "com.velnemex.category.";
    public static final String CateGoryIndex
            = CateGoryPackage + "CateGoryIndexActivity";
  }
}
