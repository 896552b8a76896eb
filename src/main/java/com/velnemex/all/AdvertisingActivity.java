/*
 * Splash screen that shows an ad with a countdown, then hands over to LoginActivity. onCreate uses
 * the ad cached in SPUtil, or calls initData to fetch, cache and then display it. setViewData
 * either skips to login when the ad is not enabled, or loads the image, wires the click targets
 * and starts a one-second Handler countdown. Each exit path opens login or an ad target and then
 * finishes this activity.
 */
package com.velnemex.all;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.repayment.http.ToolsHttpCallback;
import com.velnemex.tools.ToolsImage;
import com.velnemex.base.tools.ToolsText;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.all.wannoo.sputil.SPUtil;
import com.velnemex.goods.RrgGoodMoreActivity;
import com.velnemex.info.indexjf.InfoAdvertis;
import com.velnemex.info.indexjf.InfoIndex;
import com.velnemex.micromall.R;
import com.velnemex.tools.ToolsSkip;
import com.velnemex.tools.ToolsStatus;
import com.velnemex.user.LoginActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 广告页面，有广告显示广告
 */
public class AdvertisingActivity extends BaseActivity {

	/**
	 * Countdown length in seconds: with the runnable below, the button shows 3s, 2s and 1s, and
	 * login opens on the fourth tick, about three seconds after start.
	 */
	private static final int sleepTime = 3; // 显示时间
	private Handler handler = new Handler();
	private ImageView mImageBg;
	private InfoAdvertis mAd;
	private Context context;
	private Runnable runnable;

	@Override
	protected void onResume() {
		super.onResume();

		Tools.uMengOnResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();

		Tools.uMengOnPause(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_advertising);
		context = this;
		ToolsStatus.setStatusTranslucent(this);

		// Once an ad is cached, it is shown without a network request; only a null result triggers
		// initData.
		mAd = getBean();
		if (null == mAd) {
			initData();
		} else {
			setViewData();
		}
	}

	/**
	 * Back is ignored, so the user leaves only through the countdown, the skip button or the ad.
	 */
	@Override
	public void onBackPressed() {
		// 禁止返回键
	}

	private void setViewData() {
		mImageBg = (ImageView) findViewById(com.galsara.sdk.R.id.image);
		final int type = ToolsText.getInt(mAd.getLink_type());
		final String url = mAd.getLink_url();
		// Checked before the image and timer are set up, so a disabled ad opens login without
		// starting the countdown.
		if (!TextUtils.equals("1", mAd.getStatus())) {// 不显示
			startActivity(new Intent(this, LoginActivity.class));
			finish();
			return;
		}
		ToolsImage.loader(context, mAd.getImg_url(), mImageBg);
		mImageBg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The link type selects the target: 1 opens goods details for url, 10 and 5 open
				// RrgGoodMoreActivity with url as activity_id or cate, and anything else is opened
				// by URL.
				if (1 == type) {// 商品
					ToolsSkip.toGoodsDetails(context, url);
				} else if (10 == type) {// 活动商品
					startActivity(new Intent(context, RrgGoodMoreActivity.class)
							.putExtra("activity_id", url).putExtra("flag", "ad"));
				} else if (5 == type) {
					startActivity(new Intent(context, RrgGoodMoreActivity.class)
							.putExtra("cate", url).putExtra("flag", "ad")
							);
				} else {
					ToolsSkip.toActivityByUrl(context, url);
				}
				finish();
			}
		});

		final TextView btn = (TextView) findViewById(R.id.btn);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(AdvertisingActivity.this, LoginActivity.class));
				finish();
			}
		});
		btn.setVisibility(View.VISIBLE);
		runnable = new Runnable() {
			int time = 0;

			@Override
			public void run() {
				// showTime falls as time grows: ticks give 3, 2, 1, and then 0 opens login; a
				// negative value posts nothing, so the loop stops.
				int showTime = sleepTime - time;
				time++;
				if (0 == showTime) {
					AdvertisingActivity.this.startActivity(new Intent(
							AdvertisingActivity.this, LoginActivity.class));
					AdvertisingActivity.this.finish();
				} else if (-1 < showTime) {
					btn.setText(showTime + "s | 跳过");
					handler.postDelayed(this, 1000);
				}
			}
		};
		handler.post(runnable);
	}

	/**
	 * Posts the user's acc_token to the mall index. The ad is cached before it is displayed, so
	 * later launches read it through getBean instead of coming here.
	 */
	private void initData() {
		Map<String, String> map = new HashMap<>();
		map.put("acc_token", ToolsUser.getUserAccToken());
		new ToolsHttp(context, "https://api.shop.example/Api/Mall/index").setMap(map)
				.setIsToken(false)
				.start(new ToolsHttpCallback() {
					@Override
					public void onJsonData(String jsonData, String jsonMsg) {
						super.onJsonData(jsonData, jsonMsg);
						// On parse or display failures the ad is skipped and login is opened.
						try {
							InfoIndex info = new Gson()
									.fromJson(jsonData, InfoIndex.class);
							// A null ad makes setViewData throw, and the catch below turns that
							// into a jump to login.
							mAd = info.getAd();
							saveBean(mAd);
							setViewData();
						} catch (Exception e) {
							startActivity(new Intent(AdvertisingActivity.this, LoginActivity.class));
							finish();
						}
					}

					@Override
					public void onJsonError(Exception e) {
						super.onJsonError(e);
						startActivity(new Intent(AdvertisingActivity.this, LoginActivity.class));
						finish();
					}
				});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		try {
			// Removing the pending tick keeps the countdown from starting LoginActivity after this
			// activity is gone.
			handler.removeCallbacks(runnable);
		} catch (Exception e) {
		}
	}

	/**
	 * Stores the ad as fastjson text under "adver", the key getBean reads.
	 */
	private void saveBean(InfoAdvertis bean) {
		SPUtil.put("adver", JSON.toJSONString(bean));
	}

	/**
	 * Reads the cached ad back; onCreate treats a null result as nothing cached.
	 */
	public InfoAdvertis getBean() {
		return JSON.parseObject((String) SPUtil.get("adver", ""), InfoAdvertis.class);
	}
}
