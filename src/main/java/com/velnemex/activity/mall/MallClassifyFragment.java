/*
 * Shows the mall category list and, when a category id was set, returns a tapped category to the
 * calling activity with result code 0x21 and closes it. onCreateView builds the view once, fills
 * the adapter from the cached JSON and then from a network request whose successful result
 * replaces both the list and the cache. isGetSave records whether a cached list was shown; it
 * picks the failure message and decides whether cancelling the error dialog closes the activity.
 */
package com.velnemex.activity.mall;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnemex.activity.BaseFragment;
import com.velnemex.adapter.MyadapterMallClassify;
import com.velnemex.info.MyinfoList;
import com.velnemex.info.MyinfoMallClassify;
import com.velnemex.micromall.R;
import com.velnemex.utils.Tools;
import com.velnemex.utils.ToolsSave;

import java.lang.reflect.Type;
import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class MallClassifyFragment extends BaseFragment {

	private View inflate;
	private View loading;
	private ListView mListview;

	private String classifyId;
	private ToolsSave toolsSave;
	private boolean isGetSave;
	private MyadapterMallClassify mAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// The saved id is used only when setClassifyID has not already supplied one.
		if (savedInstanceState != null && classifyId == null) {
			classifyId = savedInstanceState.getString("classifyId");
		}
		// The inflated view is kept in a field, so a recreated view hierarchy reuses it without
		// reloading data.
		if (inflate == null) {
			inflate = inflater.inflate(R.layout.fragment_mall_classify, container, false);

			loading = inflate.findViewById(R.id.mall_classify_loading);

			mAdapter = new MyadapterMallClassify(getActivity());
			// The return-on-tap listener is attached only when an id is present, so without one a
			// tap leaves the activity open.
			if(!TextUtils.isEmpty(classifyId)){
				mAdapter.setOnClassifyCheck(new MyadapterMallClassify.OnClassifyCheck() {
					@Override
					public void onClassify(String classifyName, String classifyId, int mode) {
						Intent intent = new Intent();
						intent.putExtra("classifyName", classifyName);
						intent.putExtra("classifyId", classifyId);
						intent.putExtra("mode", mode);
						FragmentActivity activity = getActivity();
						activity.setResult(0x21, intent);
						activity.finish();
					}
				});
			}
			mListview = (ListView) inflate.findViewById(R.id.mall_classify_listview);
			mListview.setAdapter(mAdapter);

			toolsSave = ToolsSave.get(getActivity());

			// The cache fills the list while the request runs; initData later replaces it. Both
			// need mAdapter and toolsSave, so this order matters.
			getCache();
			initData();
		}
		return inflate;
	}

	public void setClassifyID(String classifyId) {
		this.classifyId = classifyId;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("classifyId", classifyId);
	}

	private void getCache() {
		String classify = toolsSave.getAsString("classify");
		if (!TextUtils.isEmpty(classify)) {
			try {
				Gson gson = new Gson();
				Type type = new TypeToken<ArrayList<MyinfoMallClassify>>() {
				}.getType();
				ArrayList<MyinfoMallClassify> list = gson.fromJson(classify, type);
				mAdapter.notifyDataChanged(list);

				// Set only when the cached JSON parsed without an exception; a parse failure is
				// ignored and leaves the flag false.
				this.isGetSave = true;// 有已保存的分类列表
			} catch (Exception e) {
				// 不处理
			}
		}
	}

	private void initData() {
		AjaxParams params = new AjaxParams();
		params.put("token", token);

		String url = "https://app.mall.example/index.php/rrg/category/get_category";
		http.get(url, params, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				loge.e("分类数据__" + s);

				try {
					Gson gson = new Gson();
					MyinfoList infoList = gson.fromJson(s, MyinfoList.class);
					int code = infoList.getCode();
					String msg = infoList.getMsg();

					// Code 0 means success, 400003 means the token has expired and any other code
					// shows the retry dialog.
					if (code == 0) { // 成功
						Type myType = new TypeToken<ArrayList<MyinfoMallClassify>>() {
						}.getType();
						ArrayList<MyinfoMallClassify> list = gson.fromJson(infoList.getData(), myType);
						mAdapter.notifyDataChanged(list);

						// The raw data JSON is stored under the same "classify" key that getCache
						// reads on the next creation.
						toolsSave.put("classify", infoList.getData().toString());
					} else if (400003 == code) { // token过期验证错误
						Tools.error404Dialog(getActivity(), msg);
					} else { // 其它错误
						dataError(msg);
					}
				} catch (Exception e) {// JSON 异常
					e.printStackTrace();
					loge.er(e);
					dataError("JSON解析异常");
				} finally {
					// Runs after every branch, including a parse exception, so the spinner never
					// stays visible.
					loading.setVisibility(View.GONE);
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				loading.setVisibility(View.GONE);
				// With a cached list the message says the update failed, otherwise that loading
				// failed.
				dataError(isGetSave ? "更新失败，请检查网络连接后重试" : "加载失败，请检查网络连接后重试");
			}

			private void dataError(String msg) {
				AlertDialog.Builder b = new AlertDialog.Builder(getActivity());
				b.setMessage(msg);
				b.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						/**
						 *
						 * 取消——没有已保存的分类列表：关闭该界面
						 *
						 */
						if (!isGetSave) {
							// Without cached data the screen would be empty, so cancelling closes
							// it; with cached data the old list stays.
							getActivity().finish();
						}
					}
				});
				b.setPositiveButton("重试", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						/**
						 *
						 * 重试
						 *
						 */
						loading.setVisibility(View.VISIBLE);
						// Each retry that fails again opens a new dialog.
						initData();
					}
				});
				b.show();
			}
		});
	}

	public void toTop() {
		if (mListview != null) {
			mListview.smoothScrollToPosition(0);
		}
	}

	/**
	 * Armed by a first call to toTopByDblclick and cleared by a second call or by the 500 ms
	 * timer.
	 */
	private boolean isToTop;

	/**
	 * 双击判定
	 */
	public void toTopByDblclick() {
		if (mListview != null) {
			// Calls at 0 ms and 300 ms scroll to the top; calls at 0 ms and 600 ms do not, because
			// the timer cleared the flag and the second call only arms it again.
			if (isToTop) { // 双击事件
				mListview.smoothScrollToPosition(0);
				isToTop = false;
			} else { // 第一次点击
				isToTop = true;
				// 设置双击间隔
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						isToTop = false;// 恢复第一次点击标志
					}
				}, 500);
			}
		}
	}

}
