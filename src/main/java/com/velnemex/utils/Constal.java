/*
 * Static mutable flags and request codes shared across screens.
 */
package com.velnemex.utils;

public class Constal {
   public static boolean OpenShoped = false;
	
	//商户详情
	public static int SUPPLY_DETAIL_CODE = 1000;
	public static int SUPPLY_DETAIL_SELECT_CODE = 0;
}
