package com.velnemex.utils;

/**
 * ARGB colors with full alpha.
 */
public class ToolsColor {
	
  	public static final int DIMGRAY=0xff696969;
   
	public static final int TILTE_BG=0xffff7854;
	
	public static final int GRAY_BACK=0xfff3f3f3;
	public static final int GRAY_TITLE=0xffe1e1e1;

}
