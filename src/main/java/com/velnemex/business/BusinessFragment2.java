/*
 * Loads the current user's store status from the server and turns it into one integer mode that
 * decides what every button on this screen does. initData either sets the mode locally, for a user
 * whose bank check is not 1, or fetches it. The fetch callback then fills the income counter, the
 * preview URL and the share JSON, or it picks a blocking mode and may open a dialog at once.
 * onClick reads the mode: in mode 9 each button opens a merchant screen, and otherwise a tap
 * reloads or reopens the dialog that matches the mode. The dialog buttons start their screens for
 * a result, each with its own request code.
 */
package com.velnemex.business;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.velnemex.activity.BaseFragment;
import com.velnemex.activity.index.View.Index3View.RiseNumberTextView;
import com.velnemex.activity.mine.MineDetailActivity2;
import com.velnemex.all.MainActivity;
import com.velnemex.all.wannoo.DialogApprove;
import com.velnemex.all.wannoo.DialogWannoo;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.tools.ToolsDialog;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.repayment.http.ToolsHttpCallback;
import com.velnemex.base.tools.ToolsText;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.gathering.GatheringActivity2;
import com.velnemex.micromall.R;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 联盟商家的入口
 */
public class BusinessFragment2 extends BaseFragment implements View.OnClickListener {
	private Context		context;
	/**
	 * The inflated root is kept across onCreateView calls, so views are wired and data loaded only
	 * the first time. Later loads come from pull-to-refresh or from a tap while the mode is still
	 * 0.
	 */
	private View		inflate;

	private SwipeRefreshLayout mSwipe;
	private RiseNumberTextView textIncome;

	/**
	 * 0 until a load decides otherwise: 0 makes a tap reload, 1 opens the verification dialog, 2
	 * the application dialog, 3 and 4 the message dialog, and 9 lets the function buttons open
	 * their screens.
	 */
	private int businessMode;
	/**
	 * Text for the message dialog. In mode 4 it holds the server's info object as JSON text, from
	 * which the dialog later reads msg and state.
	 */
	private String businessHint = "数据错误！请下拉重新加载";
	private String storeUrl;
	/**
	 * JSON with shareUrl, shareTitle, shareDesc and shareImage, built only from a code 0 response;
	 * btn_preview refuses to open while it or storeUrl is empty.
	 */
	private String shareMessgae;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		context = getActivity();
		if (inflate == null) {
			inflate = inflater.inflate(R.layout.fragment_business_fragment2, container, false);
			initView();
			initData();
		}
		return inflate;
	}

	private void initView() {
		// 刷新界面
		mSwipe = (SwipeRefreshLayout) inflate.findViewById(R.id.swipe);
		mSwipe.setColorSchemeResources(com.velnemex.base.R.color.theme);
		// Pull-to-refresh reruns the whole load, so it can move businessMode to any value the
		// response gives.
		mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				initData();
			}
		});
		// 收益
		textIncome = inflate.findViewById(R.id.text_money);
		// 0xddffffff is an ARGB colour: white at alpha 0xdd.
		textIncome.setTextColor(0xddffffff);
		// 关闭
		if (!Tools.isPackageLakala()) {
			View view = inflate.findViewById(R.id.btn_finish);
			view.setVisibility(View.VISIBLE);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					((MainActivity) getActivity()).onBackPressed();
				}
			});
		}
		// 通知
		inflate.findViewById(R.id.btn_message).setOnClickListener(this);
		// 收益
		inflate.findViewById(R.id.btn_money).setOnClickListener(this);
		// 预览
		inflate.findViewById(R.id.btn_preview).setOnClickListener(this);
		// 功能
		inflate.findViewById(R.id.item00).setOnClickListener(this);
		// Every function item shares this fragment's onClick, which decides what to do by
		// businessMode.
		inflate.findViewById(R.id.item01).setOnClickListener(this);
		inflate.findViewById(R.id.item02).setOnClickListener(this);
		inflate.findViewById(R.id.item03).setOnClickListener(this);
		inflate.findViewById(R.id.item10).setOnClickListener(this);
		inflate.findViewById(R.id.item11).setOnClickListener(this);
		inflate.findViewById(R.id.item12).setOnClickListener(this);
		inflate.findViewById(R.id.item13).setOnClickListener(this);
		// 帮助
		inflate.findViewById(R.id.btn_help).setOnClickListener(this);
	}

	/**
	 * 加载数据
	 */
	private void initData() {
		// A user whose getUserCertBank() is not 1 goes straight to mode 1 without a request. The
		// spinner is stopped here because no HTTP callback will run to stop it.
		if (ToolsUser.getUserCertBank() != 1) {
			setBusinessMode(1);
			if (mSwipe != null) mSwipe.setRefreshing(false);
			return;
		}

		// The built-in progress dialog is off; the swipe spinner is shown in onBefore and hidden
		// in onAfter instead.
		new ToolsHttp(context, "https://app.mall.example/index.php/rrg/customer/index")
				.setIsProgress(false)
				.start(new ToolsHttpCallback() {
					@Override
					public void onBefore(Request request, int id) {
						if (mSwipe != null) mSwipe.setRefreshing(true);
					}

					@Override
					public void onAfter(int id) {
						if (mSwipe != null) mSwipe.setRefreshing(false);
					}

					@Override
					public void onResponse(String response, int id) {
						loge.e("联盟商家:" + response);
						try {
							JSONObject object = new JSONObject(response);
							int code = object.optInt("code");
							String msg = object.optString("msg");
							// Code 0 is the only way to reach mode 9. It animates the income and
							// stores the preview URL and share JSON for btn_preview.
							if (code == 0) {
								businessMode = 9;
								JSONObject obj = object.optJSONObject("data");
								setupViews(obj.optString("store_income"));
								storeUrl = obj.optString("store_url");
								JSONObject objs = new JSONObject();
								objs.put("shareUrl", obj.optString("share"));
								objs.put("shareTitle", obj.optString("share_title"));
								objs.put("shareDesc", obj.optString("share_des"));
								objs.put("shareImage", obj.optString("store_logo_url"));
								shareMessgae = objs.toString();
							} else if (400003 == code) {
								// Shows the server message in the lose dialog and leaves
								// businessMode as it was.
								ToolsDialog.showLoseDialog(context, msg);
							} else if (500001 == code) {
								// Sets mode 2 and opens the application dialog right away; a later
								// tap opens it again.
								setBusinessMode(2);
								showEnterDialog();
							} else if (500002 == code) {
								// Only stores the message for mode 3. The dialog appears on the
								// next tap, and its button opens the login screen.
								businessMode = 3;
								businessHint = msg;
							} else if (401011 == code || 401012 == code) {
								// Both codes lead to the verification dialog on the next tap.
								setBusinessMode(1);
							} else if (501000 == code) {
								// Here data is an array. More than one entry gives mode 1, a
								// single entry is judged by its own code, and an empty array
								// leaves the mode unchanged. For example, one entry with code
								// "501002" gives mode 1, and one with any other code gives mode 4.
								JSONArray jsonArray = object.optJSONArray("data");
								int length = jsonArray.length();
								if (length > 1) {
									setBusinessMode(1);
								} else if (length > 0) {
									JSONObject obj = (JSONObject) jsonArray.get(0);
									int audit = ToolsText.getInt(obj.optString("code"));
									if (501002 == audit || 501003 == audit) {
										setBusinessMode(1);
									} else {
										JSONObject msgObj = obj.optJSONObject("info");
										businessMode = 4;
										// The whole info object is kept as text so that
										// showMessageDialog and its button can read msg and state
										// from it later.
										businessHint = msgObj.toString();
                                        showMessageDialog();
									}
								}
							} else {
                                // Any other code only shows the message and keeps the mode; while
                                // the mode is still 0, the next tap reloads.
                                ToolsDialog.showHintDialog(context, msg);
							}
						} catch (JSONException e) {
							onJsonError(e);
						}
					}
				});
	}

	@Override
	public void onClick(View v) {
		// Mode 9 is checked first, so once the store is open, taps work even while a refresh runs.
		// Help, message and item12 only show a notice.
		if (9 == businessMode) {
			switch (v.getId()) {
				case R.id.btn_help: showSnack("升级中……"); return;
				case R.id.btn_message: showSnack("升级中……"); return;
				case R.id.btn_money:
					// Request code 17. The income screen sets result 23 with a total extra each
					// time it loads.
					startActivityForResult(new Intent(context,
							BusinessIncomeActivity.class), 17);
					return;
				case R.id.btn_preview: // 预览
					if (!TextUtils.isEmpty(storeUrl)) {
						if (TextUtils.isEmpty(shareMessgae)) {
							showSnack("分享信息出错!请刷新重试");
						} else {
							// The share JSON is passed after a "-4" prefix, with storeUrl as the
							// page to open.
							Tools.toWebActivity(context, "-4" + shareMessgae, storeUrl);
						}
					} else {
						showSnack("预览地址出错!请刷新重试");
					}
					return;
				case R.id.item00: // 收款
					startActivity(new Intent(context, GatheringActivity2.class)
							.putExtra("channelId", "10"));
					return;
				case R.id.item01: // 商品管理
					startActivity(new Intent(context, BusinessCommodityActivity.class));
					return;
				case R.id.item02: // 订单管理
					startActivity(new Intent(context, BusinessOrderActivity.class));
					return;
				case R.id.item03: // 设置
					startActivity(new Intent(context, BusinessSettingActivity.class));
					return;
				case R.id.item10: // 返利
					startActivity(new Intent(context, BusinessRebateActivity.class));
					return;
				case R.id.item11: // 优惠券管理
					startActivity(new Intent(context, BusinessCouponActivity.class));
					return;
				case R.id.item12:
					showSnack("升级中……");
					return;
				case R.id.item13: // 账户管理
					startActivity(new Intent(context, BusinessAccountListActivity.class));
					return;
				default:
					return;
			}
		}
        // Outside mode 9, a running load blocks every tap. Otherwise the mode picks the next step,
        // and mode 0 starts a fresh load.
        if (mSwipe.isRefreshing()) {
            showSnack("数据加载中！请稍后");
        } else if (businessMode == 0) {
            initData();
        } else if (businessMode == 1) {
            showApproveDialog();
        } else if (businessMode == 2) {
            showEnterDialog();
        } else if (businessMode == 3 || businessMode == 4) {
            showMessageDialog();
        }
	}

	private void setupViews(String money) {
		Float result = 0f;
		// An empty income string counts as 0. Otherwise, for example, "12.50" becomes 12.5 and the
		// counter rises to it over 400 ms.
		if (!TextUtils.isEmpty(money)) result = Float.valueOf(money);
		textIncome.withNumber(result);
		textIncome.setDuration(400);
		textIncome.start();
	}

	private void showSnack(String msg) {
		showSnackbar(mSwipe, msg);
	}

	/**
	 * 认证对话框
	 */
	private void showApproveDialog() {
		// The button opens the detail screen with approveString "-1" for request code 1, then
		// closes the dialog.
		final DialogApprove.Builder builder = new DialogApprove.Builder(context);
		builder.setMessage("您还没有完成资料认证，请先认证后再进行联盟商家相关操作！");
		builder.setBtn1ClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(context,
						MineDetailActivity2.class)
						.putExtra("approveString", "-1"), 1);
				builder.cancelDialog();
			}
		});
		builder.show();
	}

	private void setBusinessMode(int mode) {
		businessMode = mode;
	}

	/**
	 * 提示加入联盟商家
	 */
	private void showEnterDialog() {
		final DialogWannoo.Builder builder = new DialogWannoo.Builder(context);
		builder.setMessage("您还不是入驻商家！请点击申请入驻");
		builder.setBtn1ClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Request code 2, then the dialog is closed.
				startActivityForResult(new Intent(context,
						BusinessEnterActivity.class), 2);
				builder.cancelDialog();
			}
		});
		builder.show();
	}

    /**
     * 显示信息对话框
     */
    private void showMessageDialog() {
        // Mode 3 shows businessHint as it is. Mode 4 shows the msg field of the stored JSON, and
        // if parsing throws, the raw JSON text is shown instead.
        String msg = businessHint;
        if (4 == businessMode) {
            try {
                JSONObject mj = new JSONObject(businessHint);
                msg = ToolsText.getText(mj.optString("msg"));
            } catch (Exception e) {}
        }
        final DialogWannoo.Builder builder = new DialogWannoo.Builder(context);
        builder.setMessage(msg);
        builder.setBtn1ClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // businessMode is read when the button is pressed, not when the dialog was built,
                // so a reload in between changes what the button does.
                if (4 == businessMode) {
                    try {
                        JSONObject mj = new JSONObject(businessHint);
                        Intent it = new Intent(context, BusinessEnterAuditActivity.class);
                        // state and msg are read back from the stored info JSON. Any failure shows
                        // a snackbar instead of opening the audit screen, and the dialog still
                        // closes.
                        it.putExtra("state", ToolsText.getInt(mj.optString("state")));
                        it.putExtra("msg", ToolsText.getText(mj.optString("msg")));
                        startActivityForResult(it, 4);
                    } catch (Exception e) {
                        showSnack("跳转审核界面出了点问题，请稍后重试。");
                    }
                } else if (3 == businessMode) {
                    toBusinessLoginActivity();
                }
                builder.cancelDialog();
            }
        });
        builder.show();
    }

	/**
	 * 打开登录界面
	 */
	private void toBusinessLoginActivity() {
		// mode 1 makes the login screen set result 23 and close instead of opening the merchant
		// home; request code 3.
		startActivityForResult(new Intent(context, BusinessLoginActivity.class).putExtra("mode", 1), 3);
	}
}
