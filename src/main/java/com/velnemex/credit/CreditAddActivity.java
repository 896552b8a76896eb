/*
 * Collects the details needed to bind a new credit card and submits them. onCreate shows a hint
 * dialog and wires the views, then initData requests the user's identity and a bank list; the
 * identity fields are filled and locked, and the banks are kept in listBank. Tapping the bank row
 * builds a drop-down from listBank on first use, and picking a bank sets bankId. btnSure checks
 * each field in turn and only then calls creditAdd, which on success returns result code 23 and
 * closes the screen.
 */
package com.velnemex.credit;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.ListPopupWindow;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.tools.ToolsDialog;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.repayment.http.ToolsHttpCallback;
import com.velnemex.base.tools.ToolsText;
import com.velnemex.repayment.info.InfoBusinessBankList;
import com.velnemex.micromall.R;
import com.velnemex.base.tools.ToolsToast;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 添加信用卡
 *
 */
public class CreditAddActivity extends BaseActivity {

	private Context context;

	private EditText editIdcard;
	private EditText editName;
	private EditText editCard;
	private EditText editPhone;
	/**
	 * Built on the first tap of the bank row once banks exist, then reused; stays null while the
	 * bank list is missing.
	 */
	private ListPopupWindow popBank;

	/**
	 * Replaced on each successful initData; a null or empty list means the banks have not loaded.
	 */
	private ArrayList<InfoBusinessBankList> listBank;
	/**
	 * Set only by picking a bank in the popup; btnSure rejects the form while it is empty.
	 */
	private String bankId;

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
		setContentView(R.layout.activity_credit_add);
		context = this;
		showHintDialog();
		initView();
		initData();
	}

	private void showHintDialog() {
		final AlertDialog dialog = new AlertDialog.Builder(context).create();
		// The window is configured after show() so the custom layout replaces the dialog's default
		// content; its only button dismisses the dialog.
		dialog.show();
		Window mWindow = dialog.getWindow();
		mWindow.setWindowAnimations(com.velnemex.base.R.style.AnimScale);
		mWindow.setBackgroundDrawableResource(com.velnemex.base.R.color.transparent);
		mWindow.setContentView(R.layout.dialog_credit_add_hint);
		mWindow.setGravity(Gravity.CENTER);
		mWindow.findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
	}

	/**
	 * 获取默认数据
	 */
	private void initData() {
		HashMap<String, String> map = new HashMap<>();
		map.put("type", "2");
		ToolsHttp toolsHttp = new ToolsHttp(context, "https://app.mall.example/index.php/rrg/user/user_bank").setMap(map);
		toolsHttp.start(new ToolsHttpCallback() {
			@Override
			public void onJsonData(String jsonData, String message) {
				super.onJsonData(jsonData, message);
				try {
					JSONObject json = new JSONObject(jsonData);
					// Name and ID number come from the server and the fields are disabled, so the
					// user cannot change what gets submitted for them.
					editIdcard.setText(ToolsText.getText(json.getString("idNo")));
					editIdcard.setEnabled(false);
					editName.setText(ToolsText.getText(json.getString("name")));
					editName.setEnabled(false);

					ArrayList<InfoBusinessBankList> list = new Gson().fromJson(json.getJSONArray("bankList").toString(), new TypeToken<ArrayList<InfoBusinessBankList>>() {}.getType());
					// A fresh list is built on each load, so a retry replaces the banks from an
					// earlier load instead of appending to them.
					listBank = new ArrayList<>();
					listBank.addAll(list);
				} catch (Exception e) {
					onJsonError(e);
				}
			}
		});
	}

	private void initView() {
		setTitleText("添加信用卡");
		editIdcard = (EditText) findViewById(R.id.idcard);
		editName = (EditText) findViewById(R.id.name);
		initBankView();
		editCard = (EditText) findViewById(R.id.card);
		editPhone = (EditText) findViewById(R.id.phone);
		// Any editor action from the phone field submits the form, and returning true consumes the
		// action.
		editPhone.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				btnSure();
				return true;
			}
		});
		//确定
		findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				btnSure();
			}
		});
	}

	private void initBankView() {
		final View rl_bank = findViewById(R.id.bank);
		final View img_bank = findViewById(R.id.bank_image);
		final TextView tv_bank = (TextView) findViewById(R.id.bank_name);
		rl_bank.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no banks loaded, a hint dialog offers a retry that reruns initData, and the
				// popup stays unbuilt so the next tap checks again.
				if (null == popBank) { //未初始化
					if (null == listBank || listBank.isEmpty()) {
						ToolsDialog.showHintDialog(context, "银行列表加载失败，请检查网络后点击重试！", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								initData();
							}
						});
						return;
					}
					// The popup is as wide as the bank name plus the arrow icon (e.g. 200 px of
					// text and a 40 px icon give 240 px), with a fixed height from the d230
					// dimension.
					int w = tv_bank.getWidth() + img_bank.getWidth();
					int h = (int) getResources().getDimension(com.velnemex.base.R.dimen.d230);
					ArrayList<String> list = new ArrayList<>();
					for (InfoBusinessBankList item : listBank) {
						list.add(item.getName());
					}
					popBank = new ListPopupWindow(context, w, h, list);
					popBank.setOnItemClickListener(new ListPopupWindow.OnItemClickListener() {
						@Override
						public void onItemClick(final int index) {
							// The index matches listBank because the popup's names were built from
							// it in the same order.
							InfoBusinessBankList item = listBank.get(index);
							tv_bank.setText(item.getName());
							bankId = item.getId();
						}
					});
					popBank.setOnDismissListener(new PopupWindow.OnDismissListener() {
						@Override
						public void onDismiss() {
							// Turns the arrow back from 180 to 0 degrees when the popup closes,
							// mirroring the opening animation below.
							ObjectAnimator.ofFloat(img_bank, "rotation", new float[]{180.0f, 0.0f})
									.setDuration(300).start();
						}
					});
				}
				popBank.showAsDropDown(tv_bank, 0, 1);
				ObjectAnimator.ofFloat(img_bank, "rotation", new float[]{0.0f, 180.0f})
						.setDuration(300).start();
			}
		});
	}

	/**
	 * 确定点击
	 */
	private void btnSure() {
		//姓名
		String name = editName.getText().toString().trim();
		// Fields are checked in a fixed order (name, ID, card, bank, phone); the first empty one
		// gets an error or a toast, and nothing is sent.
		if (TextUtils.isEmpty(name)) {
			editName.setError("持卡人姓名必须填写");
			editName.requestFocus();
			return;
		} else {
			// Clearing the error on success removes a message left over from an earlier attempt.
			editName.setError(null);
		}
		//身份证
		String idcard = editIdcard.getText().toString().trim();
		if (TextUtils.isEmpty(idcard)) {
			editIdcard.setError("身份证必须填写");
			editIdcard.requestFocus();
			return;
		} else {
			editIdcard.setError(null);
		}
		//信用卡
		String card = editCard.getText().toString().trim();
		if (TextUtils.isEmpty(card)) {
			editCard.setError("信用卡必须填写");
			editCard.requestFocus();
			return;
		} else {
			editCard.setError(null);
		}
		//所属银行
		if (TextUtils.isEmpty(bankId)) {
			// The bank picker is not a text field, so a toast is shown here instead of setError.
			ToolsToast.showToast("必须选择所属银行");
			return;
		}
		//手机号
		String phone = editPhone.getText().toString().trim();
		if (TextUtils.isEmpty(phone)) {
			editPhone.setError("手机号必须填写");
			editPhone.requestFocus();
			return;
		} else {
			editPhone.setError(null);
		}
		//添加信用卡
		creditAdd(idcard, name, card, phone);
	}

	/**
	 * 添加信用卡
	 */
	private void creditAdd(final String idcard, final String name, final String card, String phone) {
		HashMap<String, String> map = new HashMap<>();
		map.put("id_no", idcard);
		map.put("name", name);
		// bankId is non-empty here because btnSure checked it; the concatenation only passes it on
		// as a string.
		map.put("bank_id", bankId + "");
		map.put("bank_no", card);
		map.put("phone", phone);
		ToolsHttp toolsHttp = new ToolsHttp(context, "https://app.mall.example/index.php/rrg/credit/user_newcard").setMap(map);
		toolsHttp.start(new ToolsHttpCallback() {
			@Override
			public void onJsonData(String jsonData, String message) {
				super.onJsonData(jsonData, message);
				try {
					ToolsToast.showToast("恭喜！信用卡添加成功");
					// Result code 23 is what CreditActivity waits for before it reloads its list.
					setResult(23);
					finish();
				} catch (Exception e) {
					onJsonError(e);
				}
			}
		});
	}
}
