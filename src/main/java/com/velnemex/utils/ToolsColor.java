/*
 * Opaque ARGB colour constants, plus getColor, which resolves a colour resource id for a context
 * through ContextCompat.
 */
package com.velnemex.utils;

import android.content.Context;

import androidx.core.content.ContextCompat;

public class ToolsColor {
	
  	public static final int DIMGRAY=0xff696969;
   
	public static final int TILTE_BG=0xffff7854;
	
	public static final int GRAY_BACK=0xfff3f3f3;
	public static final int GRAY_TITLE=0xffe1e1e1;

	public static int getColor(Context context, int id) {
		return ContextCompat.getColor(context, id);
	}

}
