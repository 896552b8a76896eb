/*
 * Manages a single store product. On open, it loads the product's share data and its listing and
 * recommendation flags from the server, then shows them in the list/unlist buttons and two
 * switches. Button handlers lead to sharing, copying, preview and a QR code overlay. Every state
 * change goes through changeData, where a numeric mode picks the request parameter. Successful
 * listing, unlisting or deletion is reported to the caller through setResult. While the QR overlay
 * is visible, both back paths hide it first.
 */
package com.velnemex.activity.index;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.zxing.WriterException;
import com.velnemex.activity.BaseActivity;
import com.velnemex.base.tools.ToolsText;
import com.velnemex.micromall.R;
import com.velnemex.utils.MyConstants;
import com.velnemex.utils.MyDialog;
import com.velnemex.utils.Tools;
import com.velnemex.all.wannoo.ToolsSize;
import com.velnemex.base.tools.ToolsToast;
import com.wsm.view.EncodingHandler;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品管理
 */
public class IndexStoreCommodityActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

	private Context	context;
	private String	gid;	// 商品ID

	/**
	 * Stays unset until initData succeeds, which is why btnEdit checks it with TextUtils.isEmpty
	 * before opening the product.
	 */
	private String		lookId;		// 预览ID
	private String	 	share;		// 推广链接
	private String shareTitle;		// 推广标题
	private String shareDes = "";	// 推广描述
	private String shareImage;		// 推广图片
	
	/**
	 * Only the value 1 counts as listed; any other value shows the list button instead of the
	 * unlist button.
	 */
	private int groundState;		// 上架状态
	private int  indexState;		// 首页推荐 1推荐 2No
	private int  recommendState;	// 硬广推荐 1推荐 2No

	private View btnEdit10;		// 立即上架按钮
	private View btnEdit11;		// 下架按钮
	private CheckBox checkStick;
	private CheckBox checkRecommend;

	/**
	 * Stays false until the loaded states are applied to the switches. Those programmatic
	 * setChecked calls still reach onCheckedChanged but send no request.
	 */
	private boolean isReady;		// 开关复位时NO监听
	
	private View			codeLay;	// 二维码视图布局
	private ImageView		codeImage;	// 二维码图片
	private Bitmap			qrCodeBitmap;//二维码图片 BitMap类型

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_index_store_commodity);

		this.context	 = this;
		// gid is read once here and sent unchanged with the load request and with every changeData
		// request.
		this.gid 		 = getIntent().getStringExtra("gid");
		
		this.initView();
		this.initData();
	}

	private void initData() {
		// Touching outside dismisses the progress dialog, but the request keeps running and its
		// callbacks still update the views.
		final ProgressDialog dialog = ProgressDialog.show(context, "", "玩命加载中");
		dialog.setCanceledOnTouchOutside(true);

		AjaxParams params = new AjaxParams();
		params.put("token", token);
		params.put("gid", gid);
		http.post("http://app.mall.example/index.php/rrg/store/goods_single_manage", params, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				loge.e("商品管理页:" + t);

				try {
					JSONObject json = new JSONObject(t);
					int code = json.getInt("code");
					String msg = json.getString("msg");
					if (0 == code) {
						json = json.getJSONObject("data");

						lookId		 = json.getString("dbgd_id");

						share		 = json.getString("share");
						shareTitle	 = json.getString("share_title");
						shareDes	 = json.getString("share_des");
						// optString returns a default instead of throwing when share_img is
						// absent. The getString and getInt calls above throw instead, which lands
						// in the catch block.
						shareImage 	 = json.optString("share_img");	// 可能没有字段

						groundState	 = json.getInt("ground");		// 本地判断上下架状态
						indexState	 = json.getInt("index");		// 首页推荐
						recommendState=	json.getInt("recommand");	// 硬广推荐

						// 根据上架状态显示按钮
						btnEdit10.setVisibility((1 == groundState) ? View.GONE : View.VISIBLE);
						// Exactly one of the two buttons is visible: with ground 1 the unlist
						// button shows, otherwise the list button.
						btnEdit11.setVisibility((1 == groundState) ? View.VISIBLE : View.GONE);

						// 设置开关状态
						checkStick.setChecked((1 == indexState));
						checkRecommend.setChecked((1 == recommendState));
						// Must be set after both setChecked calls. Setting it earlier would fire
						// changeData for each switch the server reports as on.
						isReady = true;	// 开关复位时NO监听
						
						// 开关设置后重置二维码尺寸
						RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) codeImage.getLayoutParams(); //取二维码图片当前的布局参数
						// Makes the QR image square, sized to the smaller screen side minus
						// ToolsSize.getSize(48.0F). For example, on a 1080x1920 screen the side is
						// 1080 minus that margin.
						linearParams.width = linearParams.height = Math.min(ToolsSize.getScreenHeight(),
								context.getResources().getDisplayMetrics().widthPixels)
								- ToolsSize.getSize(48.0F);

						codeImage.setLayoutParams(linearParams);
					} else {
						// Code 400003 goes to the shared Tools.error404Dialog. Other non-zero
						// codes show msg with type 0, which closes the page once acknowledged.
						if (400003 == code) {
							Tools.error404Dialog(context, msg);
						} else {
							showDialog(msg, 0);
						}
					}
				} catch (Exception e) {
					// Any exception here, including a missing field or a failed layout cast, shows
					// a type 0 dialog, so the page closes after the user confirms.
					showDialog("JSON解析异常", 0);
				} finally {
					// Runs on every path through onSuccess, so the loading dialog never stays up
					// after a reply.
					dialog.dismiss();
				}
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				showDialog("加载失败，请检查网络后重试", 1);
				dialog.dismiss();
			}
			//提醒框
			private void showDialog(String msg, final int type) {
				// Type 1 (network failure) offers a retry that calls initData again, plus a
				// negative button that closes the page. Type 0 has only a positive button, which
				// closes the page.
				final MyDialog myDialog = new MyDialog(context);
				myDialog.setMsg(msg);
				if (1 == type) {
					myDialog.setOnNegateListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							finish();
							myDialog.dismiss();
						}
					});
				}
				myDialog.setOnPositiveListener(1 == type ? "重试" : "知道了", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (1 == type) {
							initData();
						} else {
							finish();
						}
						myDialog.dismiss();
					}
				});
				myDialog.show();
			}
		});

	}

	private void initView() {
		btnEdit10 = findViewById(R.id.index_com_mang_edit10);
		btnEdit11 = findViewById(R.id.index_com_mang_edit11);

		checkStick = (CheckBox) findViewById(R.id.index_com_mang_stick_check);
		checkStick.setOnCheckedChangeListener(this);
		checkRecommend = (CheckBox) findViewById(R.id.index_com_mang_recommend_check);
		checkRecommend.setOnCheckedChangeListener(this);
		
		codeLay = findViewById(R.id.index_store_commodity_code_layout);
		codeImage = (ImageView) findViewById(R.id.index_store_commodity_code);	// 二维码
		codeImage.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				// Declared outside the try so the finally block can close the stream whichever
				// step fails.
				FileOutputStream out = null;
				try {
					Date date = new Date(System.currentTimeMillis());
					// The name only goes down to the minute, so two saves within the same minute
					// write to the same path and the later one replaces the earlier.
					String filename = new SimpleDateFormat("'mycode'_yyyyMMdd_HHmm").format(date) + ".png";
					String savePath = MyConstants.FILE.SAVE_PATH + filename;
					File file = new File(savePath);
					if (!file.exists()) {
						// Creates the save directory when the file does not yet exist; mkdirs
						// leaves existing directories as they are.
						file.getParentFile().mkdirs();
					}
					out = new FileOutputStream(savePath);
					qrCodeBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
					out.flush();
					ToolsToast.showLongToast("二维码已成功保存到手机,路径:\n" + savePath);
					// The media scanner broadcast makes the new PNG appear in the gallery.
					context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file)));// 刷新图库中的图片
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					if (out != null) {
						try {
							out.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
				return false;
			}
		});
	}

	// 点击按钮
	public void btnShare(View v) {
		// Buttons 00, 01 and 02 open the share screen with channel indexes 0, 1 and 2. All three
		// pass the same link, title, description and image loaded by initData.
		switch (v.getId()) {
		case R.id.index_com_mang_share00:
			com.velnemex.all.wannoo.Tools.toShareActivity(share, context, 0, shareTitle, shareDes, shareImage);
			break;
		case  R.id.index_com_mang_share01:
			com.velnemex.all.wannoo.Tools.toShareActivity(share, context, 1, shareTitle, shareDes, shareImage);
			break;
		case  R.id.index_com_mang_share02:
			com.velnemex.all.wannoo.Tools.toShareActivity(share, context, 2, shareTitle, shareDes, shareImage);
			break;
		case  R.id.index_com_mang_share03: // 复制
			ToolsText.copy(context, share);
			break;
		case  R.id.index_com_mang_share10: // 二维码
			//点击展示二维码扫描
			try {
				codeLay.setVisibility(View.VISIBLE);
				// Kept in a field because the long-press handler compresses this same bitmap to
				// disk. It is rebuilt from share at size 400 every time this button is pressed.
				qrCodeBitmap = EncodingHandler.createQRCode(share, 400);
				codeImage.setImageBitmap(qrCodeBitmap);
				ToolsToast.showLongToast(context, R.string.toast_msg_longToSaveCode);
			} catch (WriterException e) {
				ToolsToast.showLongToast(context, R.string.toast_msg_codeBust);
				e.printStackTrace();
			}
			break;
		case  R.id.index_com_mang_share11:
			ToolsToast.showLongToast("升级中…");
			break;
		default:
			break;
		}
	}

	// 点击按钮
	public void btnEdit(View v) {
		// Buttons edit10, edit3 and edit11 map to changeData modes 0 (list), 2 (delete) and 1
		// (unlist).
		switch (v.getId()) {
		case R.id.index_com_mang_edit0: // 预览
			if (TextUtils.isEmpty(lookId)) {
				ToolsToast.showLongToast("ID没加载出来,请重试");
			} else {
				//通过ID跳转商品详情
				Tools.toCommodity(context, lookId, 1);
			}
			break;
		case  R.id.index_com_mang_edit10: // 立即上架
			changeData(0);
			break;
		case  R.id.index_com_mang_edit2: // 商品预览
			//跳转商品预览网页
			com.velnemex.all.wannoo.Tools.toWebActivity(context, "商品预览", share);
			break;
		case  R.id.index_com_mang_edit3: // 删除
			changeData(2);
			break;
		case  R.id.index_com_mang_edit11: // 下架
			changeData(1);
			break;
		default:
			break;
		}
	}

	// 点击分类
	public void btnClassify(View v) {
		ToolsToast.showLongToast("分类功能开发中…");
	}

	// 点击开关
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Ignores switch changes made while the loaded state is being applied; after that, each
		// toggle sends one request.
		if (isReady) {
			switch (buttonView.getId()) {
			case R.id.index_com_mang_recommend_check: // 硬广推荐开关
				// Each switch uses a pair of modes for on/off: 5/6 for the ad recommendation and
				// 3/4 for home recommendation. changeData turns these into "1"/"2".
				changeData(isChecked ? 5 : 6);
				break;
			case  R.id.index_com_mang_stick_check: // 首页推荐开关
				changeData(isChecked ? 3 : 4);
				break;
			}
		}
	}

	// 上下架、删除及推荐设置
	private void changeData(final int mode) {
		final ProgressDialog dialog = ProgressDialog.show(context, "",
				"商品操作中…");
		// Each request carries exactly one operation parameter. Modes 3-4 send index, modes 5-6
		// send recommand, and every other mode sends type, where 0 is up, 1 is low and anything
		// else, including 2, is del.
		AjaxParams params = new AjaxParams();
		params.put("token", token);
		params.put("gid", gid);
		if (3 == mode || 4 == mode) {
			params.put("index", (3 == mode ? "1" : "2")); // 是否首页推荐
		} else if (5 == mode || 6 == mode) {
			params.put("recommand", (5 == mode ? "1" : "2")); // 是否硬广推荐
		} else {
			params.put("type", mode == 0 ? "up" : (1 == mode ? "low" : "del")); // 操作
		}

		loge.e("删除等操作_params:" + params.toString());
		http.get("https://app.mall.example/index.php/rrg/store/goods_manage", params,
				new AjaxCallBack<String>() {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						loge.e("删除等操作_t:" + t);

						try {
							JSONObject json = new JSONObject(t);
							int code = json.getInt("code");
							String msg = json.getString("msg");
							if (0 == code) {
								// Only modes 0-2 change the page on success. For the switch modes
								// the checkbox already shows the new state, so nothing is redone.
								switch (mode) {
								case 0: // Up
									btnEdit10.setVisibility(View.GONE);
									btnEdit11.setVisibility(View.VISIBLE);
									// Result codes 21, 22 and 23 tell the calling activity that
									// the product was listed, unlisted or deleted. Each later
									// success overwrites the earlier code.
									setResult(21);
									break;
								case 1: // Down
									btnEdit10.setVisibility(View.VISIBLE);
									btnEdit11.setVisibility(View.GONE);
									setResult(22);
									break;
								case 2: // Del
									setResult(23);
									ToolsToast.showLongToast("商品已删除");
									// Deletion closes the page at once, since no further action
									// applies to a removed product.
									finish();
									break;
								}
							} else {
								if (400003 == code) {
									Tools.error404Dialog(context, msg);
								} else {
									ToolsToast.showLongToast(msg);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
							loge.er(e);
							ToolsToast.showLongToast("JSON解析异常");
						} finally {
							dialog.dismiss();
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						ToolsToast.showLongToast(R.string.toast_msg_badeNetwork);
						dialog.dismiss();
					}
				});
	}

	// 重写按钮返回方法
	@Override
	public void btnFinish(View v) {
		// The on-screen back button first hides the QR overlay and only falls back to the base
		// behaviour when the overlay is already hidden.
		if (codeLay.getVisibility() == View.VISIBLE) {
			codeLay.setVisibility(View.GONE);
		} else {
			super.btnFinish(v);
		}
	}

	// 重写按键返回结果,二维码显示时先关闭二维码
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && codeLay.getVisibility() == View.VISIBLE) {
			codeLay.setVisibility(View.GONE);
			// Skipping super here keeps the activity open, so the first back press only closes the
			// overlay.
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

}
