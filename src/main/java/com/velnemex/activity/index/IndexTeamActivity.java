/*
 * Shows a paged list of the user's subordinate team members, with search, filter and
 * pull-to-refresh. onCreate builds the views and calls initData, which is the single loader that
 * every refresh, search, filter change and scroll-triggered page goes through. The shared fields
 * isadd, page, role, type and strSearch decide on each call whether the request starts over at
 * page 1 or appends the next page. Tapping a member opens another instance of this screen with
 * that member's ID, and that second level does not drill down any further.
 */
package com.velnemex.activity.index;

import android.animation.ObjectAnimator;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnemex.activity.BaseActivity;
import com.velnemex.adapter.MyAdapterMineSubbranch;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.info.Myinfo;
import com.velnemex.info.MyinfoMineSubbranch;
import com.velnemex.info.MyinfoMineSubbranchList;
import com.velnemex.micromall.R;
import com.velnemex.utils.MoreLoading;
import com.velnemex.all.wannoo.ToolsSize;
import com.velnemex.base.tools.ToolsToast;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class IndexTeamActivity extends BaseActivity {

	private String TAG = "我的团队";

	private View searchAll;

	private View popBg;
	private View btnFilter;
	private TextView textSearchName;
	private View textError;
	private TextView textBottom0;
	private TextView textBottom1;
	private TextView textBottom2;

	private SwipeRefreshLayout mSwipe;
	private ListView mList;
	private View toTop;
	private MoreLoading mAddmore;

	private RadioGroup popRadio0;
	private RadioGroup popRadio1;
	private PopupWindow pop;

	/**
	 * Radio button ids in the user-type group; a checked button's index in this array, minus one,
	 * becomes role, so the first button means no role filter (-1).
	 */
	private final int option0Id[] = {
			R.id.pop_index_team_radio0_option0,
			R.id.pop_index_team_radio0_option1,
			R.id.pop_index_team_radio0_option2,
			R.id.pop_index_team_radio0_option3,
			R.id.pop_index_team_radio0_option4};//按钮id
	/**
	 * Radio button ids in the status group; a checked button's index in this array is stored
	 * directly as type, so the first button means no status filter (0).
	 */
	private final int option1Id[] = {
			R.id.pop_index_team_radio1_option0,
			R.id.pop_index_team_radio1_option1,
			R.id.pop_index_team_radio1_option2,
			R.id.pop_index_team_radio1_option3};

	private Context context;
	/**下级用户Id*/
	private String inferior;//下级用户Id
	/**
	 * One-based page number. It is advanced before a load-more request and stepped back when that
	 * request fails, so a later scroll retries the same page.
	 */
	private int page = 1;
	/**用户类型筛选，-1为不筛选*/
	private int role = -1;
	/**用户状态筛选，0为不筛选*/
	private int type;
	/**查找字段*/
	private String strSearch;
	/**数据*/
	private ArrayList<MyinfoMineSubbranchList> list;
	/**是否是加载更多*/
	private boolean isadd;
	/**适配器*/
	private MyAdapterMineSubbranch mAdapter;
	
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
		setContentView(R.layout.activity_index_team);

		setStatusColor2();

		context = this;
		// Only set when this screen was opened by tapping a member. A non-empty value adds
		// phone_id to the request and blocks further drill-down in the item click handler.
		inferior = getIntent().getStringExtra("id2");
		list = new ArrayList<>();

		initView();
		initData();
	}

	private void initData() {
		// A new dialog is created on every call, but only a fresh (non-append) load shows it.
		final ProgressDialog progress = new ProgressDialog(context);
		progress.setMessage("玩命加载中…");

		if (!isadd) {//不是加载更多
			page = 1;//重置页数
			progress.show();//显示进度条
			//筛选符号更改
			btnFilter.setSelected(-1 != role || 0 != type);
		}

		//设置参数
		AjaxParams params = new AjaxParams();
		params.put("token", token);
		// role -1 is sent as "all" rather than left out, while type 0 is left out entirely.
		if (-1 != role) {//如果筛选类型不是无
			params.put("role", role + "");
		} else {
			params.put("role", "all");
		}
		if (0 != type) {//状态不是无
			params.put("type", type + "");
		}
		params.put("page", page + "");//页数
		if (!TextUtils.isEmpty(strSearch)) {//搜索字段
			params.put("keyword", strSearch);
		}
		if (!TextUtils.isEmpty(inferior)) {//如果是第二层级
			params.put("phone_id", inferior);
		}

		http.get("https://app.example/index.php/rrg/branches/junior_new", params, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String json) {
				super.onSuccess(json);
				loge.e(params.toString() + "__" + TAG + "__" + json);
				try {
					Gson gson = new Gson();
					Myinfo info = gson.fromJson(json, Myinfo.class);
					int code = info.getCode();
					String msg = info.getMsg();
					// Code 0 means success. The data payload is parsed again into the summary
					// object, and its list string is then parsed a third time into the member
					// list.
					if (0 == code) {//数据有效
						MyinfoMineSubbranch member = gson.fromJson(
								info.getData(), MyinfoMineSubbranch.class);

						Type listType = new TypeToken<ArrayList<MyinfoMineSubbranchList>>(){}.getType();
						ArrayList<MyinfoMineSubbranchList> dataList =
								gson.fromJson(member.getList(), listType);

						// Appending adds the new rows and clears isadd here, so the finally block
						// below does not roll the page back after a successful load-more.
						if (isadd) {//是加载更多
							//设置加载
							list.addAll(dataList);
							isadd = false;
							mAddmore.setOk();
							mAdapter.notifyDataChanged(list);
						} else {
							// The three totals are refreshed only on a full reload, not when a
							// page is appended.
							textBottom0.setText(member.getTops());
							textBottom1.setText(member.getParents());
							textBottom2.setText(member.getAll());
							//设置
							list.clear();
							list.addAll(dataList);
							mAdapter.notifyDataChanged(list);
							//是否需要显示为空
							if (list.isEmpty()) {//如果为空
								textError.setVisibility(View.VISIBLE);
							} else {//不为空
								textError.setVisibility(View.GONE);
								mList.setSelection(0);
							}
						}
					} else if (400003 == code) {
						com.velnemex.utils.Tools.error404Dialog(context, msg);
					} else {//显示消息
						if (!isadd) {
							showDialog(msg, 0);
						} else {
							ToolsToast.showLongToast(msg);
							mAddmore.setMoreOther(msg);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					loge.er(e);
					if (!isadd) {
						showDialog("JSON解析异常", 0);
					} else {
						ToolsToast.showJsonError(context);
						mAddmore.setMoreJson();
					}
				} finally {
					// isadd is still true here only when a load-more attempt failed or threw. In
					// that case page is decremented so the same page is requested again next time.
					if (!isadd) {
						progress.dismiss();//取消进度条
						if (mSwipe.isRefreshing()) {
							mSwipe.setRefreshing(false);
						}
					} else {
						page--;//加载更多失败，退回页数
					}
				}
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// On a network failure, a full load offers retry or close, whereas a load-more
				// only shows a toast and the footer error state.
				if (!isadd) {
					showDialog("加载失败，请检查网络后重试", 1);
					progress.dismiss();//取消进度条
					if (mSwipe.isRefreshing()) {
						mSwipe.setRefreshing(false);
					}
				} else {
					ToolsToast.showNetError(context);
					mAddmore.setMoreError();
					page--;
				}
			}
			//显示提示对话框，tag为1时可重试
			private void showDialog(String message, final int tag) {
				// A tag of 1 gives the choice between Cancel (close the screen) and Retry (call
				// initData again). Any other tag shows a single button that closes the screen.
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setMessage(message);
				String textPositive = "知道了";
				if (1 == tag) {
					builder.setNegativeButton("取消",
							new DialogInterface.OnClickListener(){
								@Override
								public void onClick(DialogInterface dialog,
													int which) {
									finish();
								}
							});
					textPositive = "重试";
				}
				builder.setPositiveButton(textPositive,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
												int which) {
								if (1 == tag) {
									initData();
								} else {
									finish();
								}
							}
						});
				builder.show();
			}
		});
	}
	
	private void initView() {
		textSearchName = (TextView) findViewById(R.id.index_team_search_name);
		searchAll = findViewById(R.id.index_team_search_all);
		btnFilter = findViewById(R.id.index_team_filter);
		popBg = findViewById(R.id.index_team_popbg);

		textError = findViewById(R.id.index_team_error);
		textBottom0 = (TextView) findViewById(R.id.index_team_bottom0);
		textBottom1 = (TextView) findViewById(R.id.index_team_bottom1);
		textBottom2 = (TextView) findViewById(R.id.index_team_bottom2);
		toTop = findViewById(R.id.index_team_totOP);
		mAddmore = (MoreLoading)findViewById(R.id.index_team_addmore);

		//设置下拉刷新
		mSwipe = (SwipeRefreshLayout) findViewById(R.id.index_team_swipe);
		mSwipe.setColorSchemeResources(com.velnemex.base.R.color.title_bg);
		mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){
			@Override
			public void onRefresh() {
				isadd = false;
				initData();
			}
		});

		//设置列表
		mList = (ListView) findViewById(R.id.index_team_listview);
		mAdapter = new MyAdapterMineSubbranch(context);
		mList.setAdapter(mAdapter);

		mList.setOnScrollListener(new AbsListView.OnScrollListener(){
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
								 int visibleItemCount, int totalItemCount) {
				//设置返回顶部图标出现
				if (firstVisibleItem > 5) {//滑动位置
					toTop.setVisibility(View.VISIBLE);
					//如果到底部加载更多一次
					int last = mList.getLastVisiblePosition();
					// A page holds 20 rows. For example, with page 1 and the last visible position
					// at 19, twenty rows are shown, so page 2 is requested. This check only runs
					// once the first visible item is past 5.
					if (page * 20 == (last + 1)) {//如果是到底部
						mAddmore.setMoreAdd();
						page++;
						isadd = true;
						initData();
					}
				} else {
					toTop.setVisibility(View.GONE);
				}
			}
		});

		//点击进入下一级
		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// The second level ignores taps, which limits drill-down to one step.
				if (!TextUtils.isEmpty(inferior)) {//如果是第二层级
					return;
				}//只有第一层级可以打开

				String ID = list.get(position).getID();
				Intent intent = new Intent(context, IndexTeamActivity.class);
				intent.putExtra("id2", ID);//打开第二层级
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only a non-empty search result restarts the list from page 1 with the new keyword.
		String search = Tools.searchActivityResult(requestCode, resultCode, data);
		if (!TextUtils.isEmpty(search)) {
			strSearch = search;
			textSearchName.setText(strSearch);
			textSearchName.setTextColor(Color.BLACK);
			searchAll.setVisibility(View.VISIBLE);
			isadd = false;
			initData();
		}
	}

	public void btnSearch(View v) {
		Tools.toSearchActivity(context, "搜索商户姓名/电话", strSearch);
	}
	public void btnSearchAll(View v) {
		v.setVisibility(View.GONE);
		// Clearing strSearch means the keyword is no longer added to the next request.
		strSearch = "";
		textSearchName.setText("搜索商户姓名/电话");
		textSearchName.setTextColor(0xFF696969);
		isadd = false;
		initData();
	}
	public void btnFilter(View v) {//筛选按钮
		// The popup and its listeners are built once on first use and reused after that, so role
		// and type survive across openings.
		if (null == pop) {
			int screenWidth = ToolsSize.getScreenWidth();
			int popHeight = ToolsSize.getSize(300);
			View view = LayoutInflater.from(context).inflate(R.layout.pop_index_team, null);
			pop = new PopupWindow(screenWidth, popHeight);
			pop.setAnimationStyle(R.style.popByRightAndTop);
			pop.setContentView(view);
			pop.setFocusable(true);//为popwindow添加焦点
			pop.setOutsideTouchable(true);    //点击外部消失弹窗
			//背景
			pop.setBackgroundDrawable(getResources()
					.getDrawable(com.velnemex.base.R.drawable.white));
			pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					popBg.setVisibility(View.GONE);
				}
			});

			popRadio0 = (RadioGroup) view.findViewById(R.id.pop_index_team_radio0);
			popRadio1 = (RadioGroup) view.findViewById(R.id.pop_index_team_radio1);

			view.findViewById(R.id.pop_index_team_btn).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							//用户类型
							int id = popRadio0.getCheckedRadioButtonId();
							int index = Arrays.binarySearch(option0Id, id);
							// Subtracting one maps the first option (index 0) to role -1, meaning
							// no filter.
							role = index - 1;
							//用户状态
							id = popRadio1.getCheckedRadioButtonId();
							// Unlike role, the index is stored directly as type, so the first
							// option gives 0, meaning no filter.
							type = Arrays.binarySearch(option1Id, id);
							isadd = false;
							initData();
							pop.dismiss();
						}
					});
		}
		// This reverses the mappings above so the popup reopens with the current filters checked.
		// It relies on role staying within -1 to 3 and type within 0 to 3.
		popRadio0.check(option0Id[role + 1]);
		popRadio1.check(option1Id[type]);


		pop.showAsDropDown(v);

		popBg.setVisibility(View.VISIBLE);
		// The dim background fades in over 333 ms, and the popup's dismiss listener hides it
		// again.
		ObjectAnimator.ofFloat(popBg, "alpha",
				new float[]{0F, 1F}).setDuration(333L).start();
	}

	/**
	 * The arrow reappears from onScroll once the first visible row is past index 5.
	 */
	public void toTop(View v) {//返回顶部
		v.setVisibility(View.GONE);
		mList.setSelection(0);
	}
}
