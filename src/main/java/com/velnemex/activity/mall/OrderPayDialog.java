/*
 * Payment sheet shown at the bottom of the screen for one order, whose number, amount and optional
 * subject come from the Intent. A pay button calls confirmPay, which posts the chosen method to
 * the server with ConfirmPayCallback as the reply handler. startAlipay then builds and signs the
 * Alipay order string and hands it to AlipayTask on a new thread. Results come in through a
 * receiver registered for the "wepay" broadcast and through onActivityResult. showPayResult and
 * returnToOrders then close the sheet, either back to the caller or into the order list. Back and
 * the close button both ask for confirmation before cancelling.
 */
package com.velnemex.activity.mall;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;

import com.alipay.sdk.pay.demo.SignUtils;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.velnemex.R;
import com.velnemex.activity.BaseActivity;
import com.velnemex.activity.mine.MineOrderActivity;
import com.velnemex.utils.ConfirmDialog;
import com.velnemex.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import net.tsz.afinal.http.AjaxParams;

public class OrderPayDialog extends BaseActivity {

	Context context;
	/**
	 * True when opened from the order flow; returnToOrders then finishes back to the caller
	 * instead of opening the order list.
	 */
	private boolean isOrderMode;

	/**
	 * 微信支付客户端
	 */
	IWXAPI wxApi;

	Handler handler = new PayHandler(this);
	/**
	 * Default subject used in the Alipay order unless onCreate receives a non-empty replacement.
	 */
	private String subject = "示例小店购物";
	private String orderNo;
	private String money;

	private BroadcastReceiver payResultReceiver = new PayResultReceiver(this);

	private String sign(String content, String privateKey) {
		return SignUtils.sign(content, privateKey);
	}

	/**
	 * 创建订单信息
	 */
	private String buildAlipayOrder(String partner, String sellerid, String notify_url,
			String it_b_pay, String order_title, String detail, String order_price, String outTraid) {

		// Every value is wrapped in double quotes and pairs are joined with &. For example,
		// partner "P" and seller "S" start the string as partner="P"&seller_id="S".
		String orderInfo = "partner=" + "\"" + partner + "\"";

		// 卖家支付宝账号
		orderInfo += "&seller_id=" + "\"" + sellerid + "\"";

		// 商户网站唯一订单号
		orderInfo += "&out_trade_no=" + "\"" + outTraid + "\"";

		// 商品名称
		orderInfo += "&subject=" + "\"" + order_title + "\"";

		// 商品详情
		orderInfo += "&body=" + "\"" + detail + "\"";

		// 商品金额
		orderInfo += "&total_fee=" + "\"" + order_price + "\"";

		// 服务器异步通知页面路径
		orderInfo += "&notify_url=" + "\"" + notify_url + "\"";

		// 服务接口名称， 固定值
		orderInfo += "&service=\"mobile.securitypay.pay\"";

		// 支付类型， 固定值
		orderInfo += "&payment_type=\"1\"";

		// 参数编码， 固定值
		orderInfo += "&_input_charset=\"utf-8\"";

		// 设置未付款交易的超时时间
		orderInfo += "&it_b_pay=\"" + it_b_pay + "\"";

		// 支付完成后跳转的页面路径
		orderInfo += "&return_url=\"m.alipay.com\"";

		// The returned text is exactly what startAlipay signs, which is why the signature and
		// sign_type are appended only afterwards.
		return orderInfo;
	}

	/**
	 * 获取签名方式
	 */
	public String getSignType() {
		return "sign_type=\"RSA\"";
	}

	/**
	 * 获取支付信息
	 * @param payType 支付方式 1:微信 2:支付宝
	 */
	private void confirmPay(int payType) {
		ProgressDialog progress = ProgressDialog.show(context, "", "支付环境检测中...");

		AjaxParams params = new AjaxParams();
		params.put("token", token);
		params.put("order_sn", orderNo);
		// The numeric method is sent as text, "1" or "2".
		params.put("pay_way", payType + "");

		String url = "https://app.mall.example/index.php/rrg/order/confirm_pay";
		// The progress dialog and the request params are handed to the callback; this method never
		// dismisses the dialog itself.
		http.post(url, params, new ConfirmPayCallback(this, params, payType, progress));
	}

	/**
	 * Builds the order with a fixed body text plus the current subject, money and orderNo, then
	 * signs it with the given key. If the signature comes back empty, it stops with a toast.
	 */
	final void startAlipay(String partner, String sellerid, String privateKey, String notify_url,
			String it_b_pay) {
		ProgressDialog progress = ProgressDialog.show(context, "", "开启支付宝控件…");

		String alipayInfo = buildAlipayOrder(partner, sellerid, notify_url, it_b_pay, subject,
				"超值优价", money, orderNo);
		String sign = sign(alipayInfo, privateKey);

		if (TextUtils.isEmpty(sign)) {
			progress.dismiss();
			ToastUtil.showToast(context, "支付失败,请稍后再试");
		} else {
			try {
				// UTF-8 is a charset every Java runtime must support, so the catch is not reached
				// in practice. The encoded signature is then quoted and followed by the sign type,
				// giving ...&sign="..."&sign_type="RSA".
				sign = URLEncoder.encode(sign, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			final String payInfo = alipayInfo + "&sign=" + "\"" + sign + "\"" + "&"
					+ getSignType();
			loge.e(payInfo);

			AlipayTask alipay = new AlipayTask(this, payInfo);
			Thread thread = new Thread(alipay);
			// The payment call runs on its own thread, and the progress dialog is closed right
			// after the thread starts, not when payment ends.
			thread.start();//启动支付宝支付线程

			progress.dismiss();
		}
	}

	private void showPayResult(String message, boolean isSuccess) {
		ConfirmDialog dialog = new ConfirmDialog(context);
		dialog.setCancelable(false);
		dialog.setTitleText("支付结果通知");
		dialog.setMessage(message);
		dialog.setOnConfirmListener(new ResultDialogListener(this, dialog, isSuccess));
		dialog.show();
	}

	private void registerPayReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("wepay");
		// Registered in onCreate and unregistered in onDestroy, so the receiver lives only as long
		// as this activity.
		registerReceiver(payResultReceiver, filter);
	}

	/**
	 * 返回到订单页面
	 * @param mode 订单类型
	 */
	final void returnToOrders(int mode) {
		// In order mode, result code 12 is set only when mode is 2, and the sheet then fades out.
		// Otherwise the order list opens with the given mode and fades in.
		if (isOrderMode) {
			if (mode == 2) {
				setResult(12);
			}

			finish();
			overridePendingTransition(0, R.anim.anim_fade_out);
		} else {
			Intent intent = new Intent(context, MineOrderActivity.class);
			intent.putExtra("mode", mode);
			startActivity(intent);

			finish();
			overridePendingTransition(R.anim.anim_fade_in, 0);
		}
	}

	/**
	 * 退出支付
	 */
	private void confirmCancel() {
		ConfirmDialog dialog = new ConfirmDialog(context);
		dialog.setMessage("确定要取消支付这笔订单吗？");
		dialog.setPositiveButton("继续支付", new ContinuePayListener(this, dialog));
		dialog.setNegativeButton("取消", new CancelPayListener(this, dialog));
		dialog.show();
	}

	/**
	 * 支付宝
	 */
	public void btnAlipay(View view) {
		confirmPay(2);
	}

	/**
	 * 取消支付
	 */
	public void btnClosed(View view) {
		confirmCancel();
	}

	/**
	 * 银联支付
	 */
	public void btnUnion(View view) {
		ToastUtil.show("暂时不支持银联支付");
	}

	/**
	 * 微信
	 */
	public void btnWechat(View view) {
		if (wxApi == null) {
			// Created on the first tap and reused afterwards.
			wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		}

		// Payment proceeds only when the installed client's supported API level is at or above
		// this fixed threshold; otherwise the user is asked to install the client.
		if (wxApi.getWXAppSupportAPI() >= 570425345) {
			confirmPay(1);
		} else {
			ToastUtil.show("请先安装微信");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Handles any request code and looks only at the "pay_result" extra. A value other than
		// success, fail or cancel leaves the message empty, but the dialog is still shown and
		// marked as not successful.
		if (data != null) {
			String msg = "";
			String result = data.getExtras().getString("pay_result"); // 获得返回状态码
			if (result.equalsIgnoreCase("success")) {
				msg = "支付成功！";
			} else if (result.equalsIgnoreCase("fail")) {
				msg = "支付失败！";
			} else if (result.equalsIgnoreCase("cancel")) {
				msg = "支付取消!";
			}

			showPayResult("\t\t" + msg, "success".equalsIgnoreCase(result));
		}
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_order_pay);

		context = this;

		Window window = getWindow();
		// Full width, content height and pinned to the bottom, so the activity looks like a sheet;
		// setFinishOnTouchOutside(false) keeps taps outside it from closing it.
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.BOTTOM);

		setFinishOnTouchOutside(false);

		Intent intent = getIntent();

		isOrderMode = intent.getBooleanExtra("isOrder", false);
		orderNo = intent.getStringExtra("no");
		String subjectName = intent.getStringExtra(subject);

		// An empty or missing extra keeps the default subject.
		if (!TextUtils.isEmpty(subjectName)) {
			subject = subjectName;
		}

		money = intent.getStringExtra("money");

		registerPayReceiver();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		unregisterReceiver(payResultReceiver);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;

		// Back opens the cancel confirmation instead of closing the sheet directly.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			confirmCancel();
		} else {
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}

	@Override protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
