/*
 * Shows a paged forum feed with pull-to-refresh, likes and an inline comment box. loadForumPage
 * requests the current page and goes back to page 1 unless isLoadingMore is set. The refresh,
 * scroll, praise and result listeners built with this activity share page, isLoadingMore, forumId,
 * items and adapter. Commenting opens with showCommentBox, which reveals the panel and keyboard.
 * sendComment then posts the text for forumId, and hideCommentBox closes the panel. Coming back
 * from the release screen with result 444 reloads the feed.
 */
package com.velnemex.activity.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.velnemex.activity.BaseActivity;
import com.velnemex.adapter.GroupItemsAdapter;
import com.velnemex.info.MyinfoGroupItems;
import com.velnemex.micromall.R;
import com.velnemex.utils.ToastUtils2;
import com.umeng.analytics.MobclickAgent;
import com.wsm.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;

import net.tsz.afinal.http.AjaxParams;

public class MineGroupItemsActivity extends BaseActivity implements
		View.OnClickListener {

	Context context = this;

	/**
	 * Fetched once in onCreate before initViews, and used by both the show and hide paths of the
	 * comment box.
	 */
	private InputMethodManager inputMethodManager;

	PullToRefreshListView listView;

	// data
	ArrayList<MyinfoGroupItems> items;
	GroupItemsAdapter adapter;

	// loading
	View addMoreView;

	// comment
	private View commentTop;
	private View commentPanel;
	EditText commentEdit;
	View commentSendButton;

	/**
	 * page always starts at 1; together with isLoadingMore it decides which page the next request
	 * sends.
	 */
	int page = 1;
	boolean isLoadingMore; // 记录是否正在加载更多的数据
	/**
	 * Sent as "fid" with each comment, so it must be set to the target post before sendComment
	 * runs; until then it is 0.
	 */
	int forumId;// 评论的动态ID

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_group_items);

		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		initViews();

		loadForumPage();// 论坛交流
	}

	final void loadForumPage() {
		// A plain refresh always sends page=1 whatever page holds; with isLoadingMore set, the
		// page value already stored is sent unchanged.
		if (!isLoadingMore)
			page = 1;// 回到第一页

		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("token", token);
		ajaxParams.put("page", String.valueOf(page));
		http.get("http://app.shop.example/index.php/rrg/team/forum", ajaxParams,
				new ForumPageCallback(this));
	}

	private void initViews() {
		setTitleText("项目交流社区");

		Button rightButton = (Button) findViewById(R.id.item_title_btn_right);
		rightButton.setText("我的发布");
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setOnClickListener(this);

		addMoreView = findViewById(R.id.mine_group_items_addmore);

		// 评论
		commentTop = findViewById(R.id.mine_group_items_comment_top);
		commentTop.setOnClickListener(this);
		commentPanel = findViewById(R.id.mine_group_items_comment);
		commentEdit = (EditText) findViewById(R.id.mine_group_items_comment_edit);
		commentSendButton = findViewById(R.id.mine_group_items_comment_btn);
		commentSendButton.setOnClickListener(this);

		// listView
		items = new ArrayList<MyinfoGroupItems>();
		listView = (PullToRefreshListView) findViewById(R.id.mine_group_items_listview);
		listView.setOnItemClickListener(new ForumItemClickListener(this));
		listView.setOnRefreshListener(new ForumRefreshListener(this));
		listView.setOnScrollListener(new ForumScrollListener(this));
		// The adapter is built without the items list, so rows reach it through other calls rather
		// than through that list.
		adapter = new GroupItemsAdapter(context);
		adapter.setPraiseListener(new ForumPraiseListener(this));
		listView.setAdapter(adapter);
	}

	/**
	 * The row position travels with PraiseCallback, since the request itself carries only the
	 * token and the post id.
	 */
	void addPraise(int fid, int position) {
		// 点赞
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("token", token);
		ajaxParams.put("fid", String.valueOf(fid));
		http
				.get("http://app.shop.example/index.php/rrg//team/addPraise", ajaxParams, new PraiseCallback(this, position));
	}

	final void showCommentBox() {
		if (commentTop.getVisibility() != View.VISIBLE) {
			commentTop.setVisibility(View.VISIBLE);
		}
		if (commentPanel.getVisibility() != View.VISIBLE) {
			commentPanel.setVisibility(View.VISIBLE);
		}
		// The keyboard is asked for only when the window's soft input mode is not already
		// STATE_VISIBLE; the edit box is made focusable and focused first because showSoftInput
		// acts on the focused view.
		int mode = ((Activity) context).getWindow().getAttributes().softInputMode;
		if (mode != WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE) {
			commentEdit.setFocusable(true);
			commentEdit.setFocusableInTouchMode(true);
			commentEdit.requestFocus();
			inputMethodManager.showSoftInput(commentEdit, 0);
		}
	}

	final void hideCommentBox() {
		if (commentTop.getVisibility() == View.VISIBLE) {
			commentTop.setVisibility(View.GONE);
		}
		if (commentPanel.getVisibility() == View.VISIBLE) {
			commentPanel.setVisibility(View.GONE);
		}
		// With no focused view there is no window token to hide the keyboard with, so that step is
		// skipped.
		if (getCurrentFocus() != null) {
			inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
					.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Request code 555 is the one onActivityResult checks before reloading.
		case R.id.item_title_btn_right:
			// 我的发布
			startActivityForResult(new Intent(context,
					MineGroupItemsReleaseActivity.class),
					555);
			break;
		case R.id.mine_group_items_comment_top:
			hideCommentBox();
			break;
		case R.id.mine_group_items_comment_btn:
			sendComment();
			break;
		}
	}

	private void sendComment() {
		String commentString = commentEdit.getText().toString().trim();
		if (TextUtils.isEmpty(commentString)) {
			ToastUtils2.showToast(context, "多少说点什么吧...");
			return;
		}

		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("token", token);
		ajaxParams.put("content", commentString);
		ajaxParams.put("fid", String.valueOf(forumId));
		// The send button is disabled before the request so repeated taps cannot post the same
		// comment twice.
		commentSendButton.setEnabled(false);
		http.get("http://app.shop.example/index.php/rrg/team/addThread", ajaxParams,
				new CommentSubmitCallback(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result 444 from the release screen reloads; a plain back press returns another code
		// and leaves the list as it is.
		if (requestCode == 555
				&& resultCode == 444) {
			loadForumPage();
		}
	}

	/**
	 * Holds a Gson JsonArray under "data" with no setter and a private constructor, so it can only
	 * be filled reflectively, as Gson does when deserializing.
	 */
	class DataWrapper {
		private com.google.gson.JsonArray data;

		private DataWrapper() {
		}

		public com.google.gson.JsonArray getData() {
			return data;
		}
	}

}
