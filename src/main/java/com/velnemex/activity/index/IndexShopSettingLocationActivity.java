/*
 * Lets the user set a shop's region and street address, then posts them to the store_edit
 * endpoint. A SubmitCity arrives in the intent and is edited in place by three paths: the
 * MineAddressSelectDialog picker (request 33, result 8), a Baidu location fix, or replies on the
 * shared Handler. Handler messages 1–3 carry region names; messages 4–6 carry MyinfoRegion ids for
 * province, city and district. A location fix stores its city and district names in fields so
 * later handler steps can keep matching down the chain. On a successful save the updated city is
 * returned with result code 8.
 */
package com.velnemex.activity.index;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.google.gson.Gson;
import com.velnemex.activity.BaseActivity;
import com.velnemex.activity.mine.MineAddressSelectDialog;
import com.velnemex.all.DemoApplication;
import com.velnemex.all.wannoo.baidu.LocationService;
import com.velnemex.info.Myinfo;
import com.velnemex.info.MyinfoRegion;
import com.velnemex.micromall.R;
import com.velnemex.submit.SubmitCity;
import com.velnemex.utils.CityUtils;
import com.velnemex.utils.MyDialog;
import com.velnemex.utils.Tools;
import com.velnemex.base.tools.ToolsToast;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class IndexShopSettingLocationActivity extends BaseActivity {
	
	/**
	 * Holds the activity itself, used for dialogs, the picker intent and CityUtils.
	 */
	private Context context;
	
	private TextView textRegion;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_index_shop_setting_location);
		context = this;

		textRegion = findViewById(R.id.pop_index_shop_setting_location_region);
		edit = findViewById(R.id.pop_index_shop_setting_location_edit);

		// The intent must carry a "city" extra; a missing one fails on the next line.
		city = getIntent().getParcelableExtra("city");

		// An id of 0 means no province is stored, so no name lookups run. Only the district reply
		// (what 3) calls setLocation, so the region text appears once that name arrives.
		if (city.getIdProvince() != 0) {
			if (util == null)
				util = new CityUtils(context, hand);
			// The second argument is the level, 1 to 3, matching the handler's what values 1 to 3.
			util.getName(city.getIdProvince(), 1);
			util.getName(city.getIdCity(), 2);
			util.getName(city.getIdDistrict(), 3);

			edit.setText(city.getDetail());
		}

		// The listener registered here is removed in onDestroy, together with stopping the
		// service.
		locationService = ((DemoApplication) getApplication()).getLocationService();

		locationService.registerListener(mListener);// 注册监听
		locationService.setLocationOption(locationService.getDefaultOption());

		findViewById(R.id.pop_index_shop_setting_location_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, MineAddressSelectDialog.class);
				intent.putExtra("city", city);
				// Request code 33 is the one onActivityResult checks for.
				startActivityForResult(intent, 33);
				overridePendingTransition(com.velnemex.base.R.anim.in_from_bottom, 0);
			}

		});
		findViewById(R.id.pop_index_shop_setting_location_location).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				locationService.start();
				// This dialog stays open until mListener receives a usable fix.
				getLocationDialog = ProgressDialog.show(context, "", "定位中…");
			}
		});
		findViewById(R.id.pop_index_shop_setting_location_sure).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				final ProgressDialog dialog = ProgressDialog.show(context, "", "地址修改中…");
				// Touching outside only hides the dialog; the request keeps running.
				dialog.setCanceledOnTouchOutside(true);
				AjaxParams params = new AjaxParams();
				params.put("token", token);
				// Ids are sent as decimal strings, so an unset level is sent as "0".
				params.put("province_id", city.getIdProvince() + "");
				params.put("city_id", city.getIdCity() + "");
				params.put("prefecture_id", city.getIdDistrict() + "");

				final String str = edit.getText().toString().trim();
				// An empty trimmed text leaves out the address key entirely.
				if (!TextUtils.isEmpty(str)) {
					params.put("address", str);
				}

				http.post("https://app.shop.example/index.php/rrg/store/store_edit", params, new AjaxCallBack<String>() {

					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						loge.e("店铺设置:" + s);

						try {
							Myinfo info = new Gson().fromJson(s, Myinfo.class);
							int code = info.getCode();
							String msg = info.getMsg();

							// Code 0 is success. The detail is copied into city only when the text
							// is non-empty. City is returned with result code 8, the same code
							// this activity accepts from the picker.
							if (code == 0) {

								ToolsToast.showLongToast("地址修改成功!");

								Intent intent = new Intent();
								if (!TextUtils.isEmpty(str)) {
									city.setDetail(str);
								}
								intent.putExtra("city", city);
								IndexShopSettingLocationActivity.this.setResult(8, intent);

								finish();
								return;
							}
							// Code 400003 goes to Tools.error404Dialog; any other nonzero code
							// shows the message as a toast.
							if (400003 == code) {

								Tools.error404Dialog(context, msg);
							} else {
								ToolsToast.showLongToast(msg);
							}
						} catch (Exception e) {
							ToolsToast.showLongToast("公告修改JSON解析异常!");
						} finally {
							// Runs after success, error codes and parse exceptions alike, so the
							// dialog is always closed, even after finish().
							dialog.dismiss();
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						ToolsToast.showLongToast("公告修改失败,请检查网络!");
						dialog.dismiss();
					}
				});
			}
		});

	}

	private void setLocation() {
		textRegion.setText(city.getStrProvince() + " " + city.getStrCity() + " " + city.getStrDistrict());
	}

	private EditText edit;
	private SubmitCity city;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only a picker result of 8 replaces city; data is assumed non-null in that case.
		if (requestCode == 33 && resultCode == 8) {
			city = data.getParcelableExtra("city");
			setLocation();
		}
	}

	@Override
	public void finish() {
		super.finish();
		// The exit animation mirrors the in_from_bottom entry used when this screen opens the
		// picker.
		overridePendingTransition(0, com.velnemex.base.R.anim.out_to_bottom);
	}

	private LocationService locationService;
	private ProgressDialog getLocationDialog;
	/**
	 * Located city and district names, kept so the handler's steps can compare against them after
	 * the listener returns.
	 */
	private String strCity;
	private String strDistrict;
	private CityUtils util;
	private BDLocationListener mListener = new BDLocationListener() {

		/**
		 * 定位请求回调函数
		 * 
		 * @param location
		 *            定位结果
		 */
		@Override
		public void onReceiveLocation(final BDLocation location) {
			// A null result or a server, network or criteria error is ignored. The progress dialog
			// stays open and the location service keeps running until another result arrives or the
			// activity is destroyed.
			if (null != location && location.getLocType() != BDLocation.TypeServerError
					&& location.getLocType() != BDLocation.TypeNetWorkException
					&& location.getLocType() != BDLocation.TypeCriteriaException) {

				if (getLocationDialog != null)
					getLocationDialog.dismiss();

				// Stopping here makes one fix produce one confirmation dialog.
				locationService.stop();

				String msg = "您的地址为：\n" + location.getAddrStr() + "\n是否使用该地址";
				final MyDialog myDialog = new MyDialog(context);
				myDialog.setMsg(msg);
				myDialog.setOnPositiveListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						myDialog.dismiss();

						if (util == null)
							util = new CityUtils(context, hand);

						String strProvince = location.getProvince();
						strCity = location.getCity();
						strDistrict = location.getDistrict();

						String strProv = city.getStrProvince();
						String strCit = city.getStrCity();
						String strDist = city.getStrDistrict();

						// The street is written into the detail field before any region lookup
						// finishes.
						edit.setText(location.getStreet());

						// Matching cascades from the top. Each level is kept if its id is nonzero
						// and the located name contains the stored name, for example a located
						// name ending in an extra suffix. At the first mismatch, that level is
						// looked up by name. Example: province and city match but district does
						// not, so only getIdDistricts runs, with the stored city id and the
						// located district name.
						if (city.getIdProvince() != 0 && !TextUtils.isEmpty(strProv) && strProvince.contains(strProv)) {
							if (city.getIdCity() != 0 && !TextUtils.isEmpty(strCit) && strCity.contains(strCit)) {
								if (city.getIdDistrict() != 0 && !TextUtils.isEmpty(strDist)
										&& strDistrict.contains(strDist)) {
									setLocation();
								} else {
									util.getIdDistricts(city.getIdCity(), strDistrict);
								}
							} else {
								util.getIdCity(city.getIdProvince(), strCity);
							}
						} else {
							util.getIdProvince(strProvince);
						}
					}
				});
				myDialog.setOnNegateListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						myDialog.dismiss();
					}
				});
				myDialog.show();
			}
		}

	};
	private Handler hand = new Handler() {

		public void handleMessage(Message msg) {

			// Values 1–3 carry name strings for the stored ids; any other value is treated as a
			// MyinfoRegion reply.
			if (msg.what == 1 || msg.what == 2 || msg.what == 3) {
				String name = (String) msg.obj;

				if (msg.what == 1) {
					city.setStrProvince(name);
				} else if (msg.what == 2) {
					city.setStrCity(name);
				} else if (msg.what == 3) {
					city.setStrDistrict(name);
					setLocation();
				}
				return;
			}

			MyinfoRegion region = (MyinfoRegion) msg.obj;
			int id = region.getRegion_id();
			String name = region.getRegion_name();

			switch (msg.what) {
			// Province resolved. City and district are checked again against the located names in
			// the outer fields, qualified because the local variables shadow them.
			case 4: {

				city.setIdProvince(id);
				city.setStrProvince(name);

				String strCity = city.getStrCity();
				String strDistrict = city.getStrDistrict();

				if (city.getIdCity() != 0 && !TextUtils.isEmpty(strCity) && IndexShopSettingLocationActivity.this.strCity.contains(strCity)) {
					if (city.getIdDistrict() != 0 && !TextUtils.isEmpty(strDistrict) && IndexShopSettingLocationActivity.this.strDistrict.contains(strDistrict)) {
						setLocation();
					} else {
						util.getIdDistricts(city.getIdCity(), IndexShopSettingLocationActivity.this.strDistrict);
					}
				} else {
					util.getIdCity(id, IndexShopSettingLocationActivity.this.strCity);
				}
			}
				break;
			// City resolved. Only the district is left to check, and the new city id is used for
			// its lookup.
			case 5: {

				city.setIdCity(id);
				city.setStrCity(name);

				String strDistrict = city.getStrDistrict();
				if (city.getIdDistrict() != 0 && !TextUtils.isEmpty(strDistrict) && IndexShopSettingLocationActivity.this.strDistrict.contains(strDistrict)) {
					setLocation();
				} else {
					util.getIdDistricts(id, IndexShopSettingLocationActivity.this.strDistrict);
				}
			}
				break;
			// District resolved, which ends the chain.
			case 6: {

				city.setIdDistrict(id);
				city.setStrDistrict(name);
				
				setLocation();
			}
				break;
			}

		}

	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering and stopping keeps late fixes from opening dialogs on a destroyed
		// activity.
		locationService.unregisterListener(mListener); // 注销掉监听
		locationService.stop(); // 停止定位服务
	}
}
