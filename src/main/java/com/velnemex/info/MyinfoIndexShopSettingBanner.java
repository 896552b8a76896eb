package com.velnemex.info;

/**
 * One picture of the shop's banner.
 */
public class MyinfoIndexShopSettingBanner {

}
