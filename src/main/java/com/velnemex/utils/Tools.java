/*
 * Static helpers shared by screens: a storage check, version lookups for this app's package,
 * intent launchers for chat, dialer, shop, goods and web pages, and clipboard copy. Text cleanup
 * turns empty or "null" server values into defaults. Timestamp helpers convert between
 * second-based values and Java milliseconds by appending or dropping three digits. Price helpers
 * add a ￥ sign and enlarge the integer digits with a size span. edit keeps an amount field in a
 * valid two-decimal form.
 */
package com.velnemex.utils;

import com.velnemex.all.wannoo.ToolsSize;
import com.velnemex.base.tools.ToolsToast;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velnemex.activity.mall.View.MallShopActivity2;
import com.velnemex.tools.ToolsDialog;
import com.velnemex.mall.MallGoodsActivity;
import com.velnemex.micromall.R;
import com.velnemex.user.WebActivity;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class Tools {

	public static boolean sdState(Context context){  
		// Only the mounted state counts as available. Any other state shows a long toast and
		// returns false.
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){  
			// 如果SD卡响应的话  
			return true;  
	  
		}  
		Toast.makeText(context, "内存卡不存在", Toast.LENGTH_LONG).show();  
		return false;  
	}  
	
	/**
	 * 返回当前代码版本号
	 * @param context 
	 * @return 版本号
	 */
	public static int getVersion(Context context) { 
	   // Returns the versionCode of this app's own package, or 0 if the lookup fails.
	   PackageManager pm = context.getPackageManager();
	   try {
	    PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
	    return packageInfo.versionCode; 
	   } catch (NameNotFoundException e) { 
	    return 0;
	   }
	  } 
	public static String getVersionName(Context context) { 
	   PackageManager pm = context.getPackageManager();
	   try {
	    PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
	    return packageInfo.versionName; 
	   } catch (NameNotFoundException e) { 
		   return "1.0.0";
	   }
	  } 
	
	public static boolean isPkgInstalled(Context context,String pkgName) {
		PackageInfo pkgInfo = null;
		try {
			pkgInfo = context.getPackageManager().getPackageInfo(pkgName, 0);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		// The package counts as installed only when getPackageInfo returned without throwing.
		if(pkgInfo == null) {
			return false;
		}else {
			return true;
		}
	}
	
	
	public static void toActicity(Context context,Class<?> activity){
		Intent intent=new Intent(context,activity);
		context.startActivity(intent);
	}
	
	public static void toQQ(Context context,String qq){
		// An empty number shows the offline notice. Otherwise the chat URI is opened only when the
		// QQ app is installed, and a toast is shown if it is not.
		if (!TextUtils.isEmpty(qq)) {
			String top="mqqwpa://im/chat?chat_type=wpa&uin="+qq+"&version=1&src_type=web&web_src=chat.shop.example";
			if (Tools.isPkgInstalled(context, "com.tencent.mobileqq")) {
				context.startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(top)));
			}else {
				ToolsToast.showLongToast("您未安装手机QQ");
			}
		}else {
			ToolsToast.showLongToast("抱歉!客服暂时不在线上。\n请你致电：400-000-0000");
		}
	}
	
	public static void toPhone(Context context,String phone){
		if (!TextUtils.isEmpty(phone)) {
			// ACTION_DIAL opens the dialer with the number filled in, without placing the call.
			context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+phone)));
		}else {
			ToolsToast.showLongToast("抱歉!卖家没有预留联系电话。\n请你致电：400-000-0000");
		}
	}

	public static void toShop(Context context,String shopId){
		if (!TextUtils.isEmpty(shopId)) {
			Intent intent=new Intent(context,MallShopActivity2.class);
			intent.putExtra("shopId", shopId);
			context.startActivity(intent);
		}else {
			ToolsToast.showLongToast("抱歉!出了点小问题");
		}

	}
	
	public static void toCommodity(Context context,String goodsId){
		toCommodity(context,goodsId,0);
	}
	/**
	 * mode is passed on as an int extra, and the two-argument overload sends 0.
	 */
	public static void toCommodity(Context context,String goodsId,int mode){
		
		if (!TextUtils.isEmpty(goodsId)) {
			Intent intent=new Intent(context,MallGoodsActivity.class);
			intent.putExtra("goodsId", goodsId);
			intent.putExtra("mode", mode);
			context.startActivity(intent);
		}else {
			ToolsToast.showLongToast("抱歉!出了点小问题");
		}
	}
	
	public static void toWebview(Context context,String title,String url){
		// URLs containing the recharge host go to the other Tools class instead of WebActivity.
		if (url.contains("recharge.shop.example")) {
			com.velnemex.all.wannoo.Tools.toRecharge88(context, url);
		}else{
			Intent intent=new Intent(context,WebActivity.class);
			intent.putExtra("title", title);
			intent.putExtra("url", url);
			context.startActivity(intent);
		}

	}

	/**
	 * Uses the same routing as the three-argument version, adding model as an extra for
	 * WebActivity.
	 */
	public static void toWebview(Context context,String title,String url,int model){
		if (url.contains("recharge.shop.example")) {
			com.velnemex.all.wannoo.Tools.toRecharge88(context, url);
		}else{
			Intent intent=new Intent(context,WebActivity.class);
			intent.putExtra("title", title);
			intent.putExtra("url", url);
			intent.putExtra("model", model);
			context.startActivity(intent);
		}
	}
	
	public static void copy(Context context, String copy,String toast) {
		// Above HONEYCOMB, the content ClipboardManager stores a plain-text clip labelled "order".
		// Older systems use the text ClipboardManager. Both paths show the toast.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
			ClipboardManager clipboard=(ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData clipData= ClipData.newPlainText("order", copy);

			clipboard.setPrimaryClip(clipData);
			ToolsToast.showToast(toast);
		} else {
			android.text.ClipboardManager clipboard=(android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
			clipboard.setText(copy);ToolsToast.showToast(toast);
		}
		
	}
	
	public static void copy(Context context, String copy){
		copy(context, copy, "已复制");
	}
	
	public static String getTime2S(long time){
		if (0==time) {
			return "";
		}
		// The input is in seconds. Appending "000" to its digits multiplies it by 1000, so
		// 1500000000 becomes 1500000000000 milliseconds. The result is formatted in the default
		// time zone.
		long l=Long.valueOf(time+"000");	
		Date date=new Date(l);
		return new SimpleDateFormat("yyyy-MM-dd").format(date);
	}
	
	public static String getTime2S(String time){
		if (TextUtils.isEmpty(time)) {
			return "";
		}
		// A non-numeric string makes Long.valueOf throw NumberFormatException, which is not caught
		// here.
		long l=Long.valueOf(time+"000");	
		Date date=new Date(l);
		return new SimpleDateFormat("yyyy-MM-dd").format(date);
	}
	
	public static String setTimePhp(long time){
		// Drops the last three digits to turn milliseconds into seconds, so 1500000000123 gives
		// "1500000000". Values below 999 give an empty string.
		if (0==time || time<999) {
			return "";
		}
		String str=time+"";
		return str.substring(0, str.length()-3);
	}
	
	public static String setTimePhp(String time){
		// Strings of three or fewer characters give an empty string, since nothing would remain
		// after dropping three.
		if (TextUtils.isEmpty(time) || time.length()<=3 ) {
			return "";
		}
		return time.substring(0, time.length()-3);
	}
	
	public static String getTime2SH(long time) {
		if (0==time) {
			return "";
		}
		// Uses the same seconds-to-milliseconds step as getTime2S, but the output includes the
		// time of day.
		long l=Long.valueOf(time+"000");	
		Date date=new Date(l);
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
	}
	
	public static String getTime2SH(String time) {
		if (TextUtils.isEmpty(time)) {
			return "";
		}
		long l=Long.valueOf(time+"000");	
		Date date=new Date(l);
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
	}
	
	public static String timeL2S(long time){
		if (0==time) {
			return "";
		}		
		// Unlike getTime2S, the input is already in milliseconds.
		Date date=new Date(time);
		return new SimpleDateFormat("yyyy-MM-dd").format(date);
	}
	
	public static Long timeI2L(int y,int mm,int d){
		SimpleDateFormat simp=new SimpleDateFormat("yyyy-MM-dd");
		try {
			// mm is zero-based, so 1 is added: mm 0 is parsed as month 1. The result is local
			// midnight of that day in milliseconds, or 0 if parsing fails.
			Date date = simp.parse(y+"-"+(mm+1)+"-"+d);
			return date.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
			return 0l;
		}
	}
	/**
	 * 判断字符串是否为空，并返回带￥符号的金额
	 * @param price
	 * @return
	 */
	public static String Money(String price){
		// Empty text, the literal "null" and "0" all become "￥0.00". Any other text is prefixed
		// without reformatting, so "12.5" gives "￥12.5".
		if (TextUtils.isEmpty(price) || "null".equals(price) || "0".equals(price)) {
			return "￥0.00";
		}else {
			return "￥"+price;
		}
	}
	
	public static String getMoney(String price){
		if (TextUtils.isEmpty(price) || "null".equals(price) || "0".equals(price)) {
			return "￥0.00";
		}else {
			return "￥"+price;
		}
	}
	
	/**
	 * Handles the same cases as Money, but without the ￥ sign.
	 */
	public static String moneyNoSymbol(String price){
		if (TextUtils.isEmpty(price) || "null".equals(price) || "0".equals(price)) {
			return "0.00";
		}else {
			return price;
		}
	}
	
	public static String getText(String text){
		if (TextUtils.isEmpty(text) || "null".equals(text)) {
			return "";
		}else {
			return text;
		}
	}
	
	public static int getInt(String text){
		return getInt(text, 0);
		
	}
	
	public static int getInt(String text,int demo){
		try {
			// Integer.valueOf throws NumberFormatException for null, empty or non-integer text
			// such as "12.5", so each of these returns demo.
			return Integer.valueOf(text);
		} catch (NumberFormatException e) {
			return demo;
		}
		
	}
	
	/**
	 * 判断字符串是否为空,若为空或为0则返回空。否则返回本身。
	 * @param text
	 * @return
	 */
	public static String getTextOrNum(String text){
		// Unlike getText, "0" also becomes empty.
		if (TextUtils.isEmpty(text) || "null".equals(text) || "0".equals(text)) {
			return "";
		}else {
			return text;
		}
	}
	
	public static String getImageUrl(String url){
		if (TextUtils.isEmpty(url) || "null".equals(url)) {
			return "";
		}else {
			return url;
		}
	}
	
	public static String getInt0(String num){
		if (TextUtils.isEmpty(num) || "null".equals(num)) {
			return "0";
		}else {
			return num;
		}
	}
	
	@SuppressWarnings("deprecation")
	public static void setPriceaddSymbol(TextView price,String priceText){
		// Empty text or "null" is shown as "￥0.01".
		if(TextUtils.isEmpty(priceText) || "null".equals(priceText)){
			priceText="￥0.01";
		}else {
			priceText="￥"+priceText;
		}
		int symbolIndex=priceText.indexOf("￥");
		int integerEnd=priceText.indexOf(".");
		// A price without a dot gets ".00" so that the span has an end. For example, "12" becomes
		// "￥12.00".
		if (integerEnd==-1) {
			priceText=priceText+".00";
			integerEnd=priceText.indexOf(".");
		}

		SpannableString span = new SpannableString(priceText);
		AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(ToolsSize.getSizeBySp(18f));
		// Enlarges only the integer digits to 18sp. For "￥12.00" the span covers indexes 1 to 3,
		// which is "12".
		span.setSpan(sizeSpan, symbolIndex+1, integerEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		price.setText(span);
	
	}
	
	public static String getPriceFormat(double price){
		String nMoneystr = getPriceFormat00(price);
		// Strips trailing zeros from the two-decimal form. "12.50" gives "12.5", "12.00" gives
		// "12" with the dot also cut, and "12.34" is kept.
		if (nMoneystr.indexOf('.') >= 0){
			if ('0' == nMoneystr.charAt(nMoneystr.length() - 1)){
				if ('0' == nMoneystr.charAt(nMoneystr.length() - 2)){
					nMoneystr = nMoneystr.substring(0, nMoneystr.length() - 3);
					return nMoneystr;
				} else {
					nMoneystr = nMoneystr.substring(0, nMoneystr.length() - 1);
					return nMoneystr;
				}
			}
		}
		return nMoneystr;
	}
	
	public static String getPriceFormat00(double price){
		// The output always has two decimals, rounded with DecimalFormat's default half-even mode.
		DecimalFormat decimalFormat = new DecimalFormat("0.00");
		return decimalFormat.format(price);
	}
	
	@SuppressWarnings("deprecation")
	public static void setPrice(TextView price,double priceText){
		String priceStr="￥"+getPriceFormat(priceText);
		
		int symbolIndex=priceStr.indexOf("￥");
		int integerEnd=priceStr.indexOf(".");

		// Whole prices have no dot after getPriceFormat, so the span runs to the end. For example,
		// 12.0 gives "￥12" with indexes 1 to 3 enlarged.
		if (integerEnd==-1) {
			integerEnd=priceStr.length();
		}
		SpannableString span = new SpannableString(priceStr);
		AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(ToolsSize.getSizeBySp(18f));
		span.setSpan(sizeSpan, symbolIndex+1, integerEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		price.setText(span);
	

	}
	
	/**
	 * Expects priceText to contain ￥. Without it, symbolIndex is -1 and the span starts at 0.
	 */
	@SuppressWarnings("deprecation")
	public static void setPrice(TextView price,String priceText){
		
		int symbolIndex=priceText.indexOf("￥");
		int integerEnd=priceText.indexOf(".");
		// Without a dot, the span runs to the end of the text.
		if (integerEnd==-1) {
			integerEnd=priceText.length();
		}

		SpannableString span = new SpannableString(priceText);
		AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(ToolsSize.getSizeBySp(18f));
		span.setSpan(sizeSpan, symbolIndex+1, integerEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		price.setText(span);
	
	}
	
	/**
	 * 销售方式 直销还是代销
	 * @param sales 
	 * @param type 销售方式标志
	 */
	public static void salesModle(ImageView sales,int type) {
		// Type 1 shows the proxy-sales image, and any other value shows the direct-sales image.
		if (type==1) {
			sales.setImageResource(R.drawable.text_sales_proxy);
		}else {
			sales.setImageResource(R.drawable.text_sales_through);
		}
	}

	public static void edit(CharSequence s,EditText edit) {
		// Keeps at most two decimals: "1.234" is cut to "1.23" and the caret is moved to the end.
		if (s.toString().contains(".")) {
			if (s.length() - 1 - s.toString().indexOf(".") > 2) {
				s = s.subSequence(0,
						s.toString().indexOf(".") + 3);
				edit.setText(s);
				edit.setSelection(s.length());
			}
		}
		// A leading dot gets a zero in front, so ".5" becomes "0.5", and the caret goes after the
		// last character.
		if (s.length() > 0 && s.charAt(0) == '.') {
			edit.setText("0" + s);
			edit.setSelection(s.length()+1);
		}
		// A leading zero that is not followed by a dot is dropped, so "05" becomes "5" while "0.5"
		// stays. Each step writes back with setText and reads s as left by the earlier steps.
		if (s.length() > 1 && s.charAt(0) == '0'
				&& s.charAt(1) != '.') {
			edit.setText(s.subSequence(1, s.length()));
			edit.setSelection(s.length()-1);
		}
	} 
	
	public static void error404Dialog(Context context,String text){
		// Passes the message to ToolsDialog.showLoseDialog.
		ToolsDialog.showLoseDialog(context,text);
	}

}
