/*
 * Shows the user's bound credit cards in a pull-to-refresh list and lets them add or unbind cards.
 * onCreate builds the views and adapter first, then initData fetches the list as JSON and hands
 * the parsed InfoCredit items to the shared mAdapter. Adding opens CreditAddActivity with request
 * code 18, and a result code of 23 coming back from it triggers a reload. Unbinding posts the card
 * id and, on success, removes that row from the adapter by its position.
 */
package com.velnemex.credit;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnemex.adapter.AdapterCredit;
import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.tools.ToolsDialog;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.repayment.http.ToolsHttpCallback;
import com.velnemex.info.InfoCredit;
import com.velnemex.micromall.R;
import com.velnemex.base.tools.ToolsToast;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 信用卡管理
 *
 */
public class CreditActivity extends BaseActivity {

	private Context context;

	/**
	 * Created in initView and reused by every load and unbind, so initView has to run before
	 * initData starts a request whose callback writes into it.
	 */
	private AdapterCredit mAdapter;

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
		setContentView(R.layout.activity_credit);
		context = this;
		initView();
		initData();
	}

	private void initData() {
		ToolsHttp toolsHttp = new ToolsHttp(context, "https://app.mall.example/index.php/rrg/credit/index");
		toolsHttp.start(new ToolsHttpCallback() {
			@Override
			public void onJsonData(String jsonData, String message) {
				super.onJsonData(jsonData, message);
				try {
					// The reply body is expected to be a JSON array of cards; a parse failure or a
					// wrong shape goes to onJsonError and leaves the list unchanged.
					ArrayList<InfoCredit> list = new Gson().fromJson(jsonData, new TypeToken<ArrayList<InfoCredit>>() {}.getType());
					mAdapter.setData(list);
				} catch (Exception e) {
					onJsonError(e);
				}
			}
		});
	}

	private void initView() {
		setTitleText("信用卡管理");
		TextView mText = (TextView) findViewById(R.id.title_right_text);
		mText.setText("添加");
		mText.setVisibility(View.VISIBLE);
		mText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toAddCredit();
			}
		});

		final SwipeRefreshLayout mSwipe = (SwipeRefreshLayout) findViewById(R.id.swipe);
		mSwipe.setColorSchemeResources(com.velnemex.base.R.color.theme);
		mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				initData();
				// The spinner is cleared right after the request starts, not when the reply
				// arrives, so it does not track the network call.
				mSwipe.setRefreshing(false);
			}
		});
		RecyclerView mRecycler = (RecyclerView) findViewById(R.id.recycler);
		mRecycler.setLayoutManager(new LinearLayoutManager(context));
		mAdapter = new AdapterCredit();
		mAdapter.setOnItemClickListener(new AdapterCredit.OnItemClickListener() {
			@Override
			public void onItemClick(final int position, final String id) {
				if (-2 == position) { //添加信用卡
					toAddCredit();
				} else if (-1 == position) { //开通新的信用卡
					//我要办卡
					Tools.toWebActivity(context, "我要办卡",
							"http://web.mall.example/v2/index.php//app/index/choose_type/type/2");
				} else {
					// A one-item menu followed by a confirm dialog stands between a tap and the
					// unbind, so a single tap never removes a card.
					AlertDialog.Builder mDialog = new AlertDialog.Builder(context);
					mDialog.setItems(new String[]{"解绑信用卡"}, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							ToolsDialog.showSureDialogCancelableTrue(context, "是否解绑该信用卡？", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									toDelCredit(position, id);
								}
							});
						}
					});
					mDialog.show();
				}
			}
		});
		mRecycler.setAdapter(mAdapter);
	}

	/**
	 * 解绑信用卡
	 *
	 * @param position 行数
	 * @param cb_id 信用卡ID
	 */
	private void toDelCredit(final int position, String cb_id) {
		HashMap<String, String> map = new HashMap<>();
		map.put("cb_id", cb_id);
		ToolsHttp toolsHttp = new ToolsHttp(context, "https://app.mall.example/index.php/rrg/credit/unbind").setMap(map);
		toolsHttp.start(new ToolsHttpCallback() {
			@Override
			public void onJsonData(String jsonData, String message) {
				super.onJsonData(jsonData, message);
				try {
					ToolsToast.showToast("恭喜！信用卡解绑成功");
					// The row is removed locally using the position captured when it was tapped,
					// without fetching the list again.
					mAdapter.removeData(position);
				} catch (Exception e) {
					onJsonError(e);
				}
			}
		});
	}

	/**
	 * 去添加信用卡
	 */
	private void toAddCredit() {
		Intent intent = new Intent();
		intent.setClass(context, CreditAddActivity.class);
		// Request code 18 pairs with the check in onActivityResult.
		startActivityForResult(intent, 18);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the add screen's success result (23, set by CreditAddActivity before it finishes)
		// refreshes the list; a back press leaves the list as it is.
		if (23 == resultCode && 18 == requestCode) {
			//添加信用卡
			this.initData();
		}
	}
}
