/*
 * Shows the user's shipping addresses in a swipe-menu list and runs in one of three modes chosen
 * by the "adsID" extra. An empty id means plain management, "-1" means a child copy that gets its
 * list through the intent, and any other id means picking an address while that one is selected.
 * In the two management modes, initData loads the list from the server. Set-default and delete
 * requests change the shared list and the adapter only after the server returns code 0, and
 * menuPos holds the row that a popup, swipe item or editor result refers to. Results travel back
 * under request code 98, and "-1" mode returns the whole list with code 88 after every change.
 */
package com.velnemex.activity.mine;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnemex.activity.BaseActivity;
import com.velnemex.adapter.MyAdapterMineAddress;
import com.velnemex.all.wannoo.DialogWannoo;
import com.velnemex.tools.ToolsDialog;
import com.velnemex.info.MyinfoList;
import com.velnemex.info.MyinfoMineAddress;
import com.velnemex.info.MyinfoNodata;
import com.velnemex.micromall.R;
import com.velnemex.submit.SubmitCity;
import com.velnemex.utils.Tools;
import com.velnemex.all.wannoo.ToolsSize;
import com.velnemex.base.tools.ToolsToast;
import com.wsm.swipemenulistview.SwipeMenu;
import com.wsm.swipemenulistview.SwipeMenuCreator;
import com.wsm.swipemenulistview.SwipeMenuItem;
import com.wsm.swipemenulistview.SwipeMenuListView;

import java.lang.reflect.Type;
import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class MineAddress extends BaseActivity
		implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	private Context context;
	/**
	 * Shared address list that every action reads and edits. It is replaced wholesale by server
	 * data, by the intent list in "-1" mode, or by an 88 result.
	 */
	private ArrayList<MyinfoMineAddress> list;
	private MyAdapterMineAddress mAdapter;
	private PopupWindow popMenu;
	private SwipeMenuListView mListView;
	private View layoutNull;
	/**
	 * Holds the intent extra after onCreate and is null when the extra is missing, so comparisons
	 * call equals on the literal or use TextUtils.isEmpty.
	 */
	private String adsID = "";
	/**
	 * Index into list of the row that the last long press, swipe item or edit launch targeted.
	 * Later results (66, 77, delete) act on this index.
	 */
	private int menuPos;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_address);
		context = this;

		setStatusColor(0xffe1e1e1);
		Intent intent = getIntent();
		// A missing extra gives null, which every later check treats the same as empty (management
		// mode with a server load).
		adsID = intent.getStringExtra("adsID");
		initView();/* 初始化 */
		// initView must run first because it creates mAdapter, which is used on the next line.
		if ("-1".equals(adsID)) {
			list = intent.getParcelableArrayListExtra("list");
			mAdapter.notifyDataChanged(adsID, list);
		} else {
			// Starts empty so finish() and the result handlers have a list to work on before the
			// server response arrives.
			list = new ArrayList<>();/* 初始化 */
			initData();/* 初始化数据 */
		}
	}

	/* 初始化数据 */
	private void initData() {
		AjaxParams params = new AjaxParams();
		params.put("token", token);
		// The dialog is dismissed in the finally block on success or in onFailure, so it closes
		// whether parsing works or not.
		final ProgressDialog dialog = ProgressDialog.show(context, "", "玩命加载中…");
		http.post("https://app.mall.example/index.php/rrg/address/index", params, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				loge.e("收货地址:" + t);

				try {
					Gson gson = new Gson();
					MyinfoList infoList = gson.fromJson(t, MyinfoList.class);
					int code = infoList.getCode();
					String msg = infoList.getMsg();
					// Code 0 is success, 400003 goes to Tools.error404Dialog with the server
					// message, and any other code just shows the message in a toast.
					if (code == 0) {
						Type type = new TypeToken<ArrayList<MyinfoMineAddress>>() {
						}.getType();
						// The data field holds an address array, so a TypeToken keeps the element
						// type for Gson, which a plain ArrayList class would lose.
						list = gson.fromJson(infoList.getData(), type);
						if (list.isEmpty()) {
							// For an empty result, a builder is set up whose button opens the
							// new-address editor and then cancels itself.
							final DialogWannoo.Builder builder = new DialogWannoo.Builder(context);
							builder.setMessage("您还没有收货地址！请添加");
							builder.setBtn1ClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									toAddressNew();// 启动收货地址新增编辑界面
									builder.cancelDialog();
								}
							});
						}
						mAdapter.notifyDataChanged(adsID, list);
					} else if (400003 == code) {
						Tools.error404Dialog(context, msg);
					} else {
						ToolsToast.showLongToast(msg);
					}
				} catch (Exception e) {
					ToolsToast.showLongToast("JSON解析异常");
				} finally {
					dialog.dismiss();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				ToolsToast.showLongToast("网络异常,请检查后重试");
				dialog.dismiss();
			}
		});
	}

	/* 初始化 */
	private void initView() {
		/* 标题 */
		TextView title = (TextView) findViewById(R.id.mine_address_title);

		/* 控件 */
		mAdapter = new MyAdapterMineAddress(context);
		mListView = (SwipeMenuListView) findViewById(R.id.mine_address_listview);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
		mListView.setOnItemLongClickListener(this);
		layoutNull = findViewById(R.id.mine_address_nolayout);
		TextView bottom = (TextView) findViewById(R.id.mine_address_bottom);
		bottom.setOnClickListener(this);

		// Only the two management modes get the swipe menu. Picking mode has plain rows with no
		// menu.
		if (TextUtils.isEmpty(adsID) || "-1".equals(adsID)) {
			/* 若是必须选择地址的回调界面，则没有滑动菜单 */

			title.setText("收货地址管理");
			bottom.setText("新增收货地址");

			SwipeMenuCreator creator = new SwipeMenuCreator() {
				@Override
				public void create(SwipeMenu menu) {
					///// 滑动菜单－设置默认 /////
					SwipeMenuItem itemDefaul = new SwipeMenuItem(context);// 新建菜单项
					itemDefaul.setBackground(com.velnemex.base.R.color.orange);// 设置菜单背景颜色
					itemDefaul.setWidth(ToolsSize.getSize(90));// 宽度
					itemDefaul.setTitle("设为\n默认");// 内容
					itemDefaul.setTitleSize(16);// 文字大小
					itemDefaul.setTitleColor(0xffffffff);// 文字颜色
					menu.addMenuItem(itemDefaul);// 添加菜单项
				}
			};
			mListView.setMenuCreator(creator);
			mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
				@Override
				public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
					// Index 0 is the single item the creator adds, so it records the swiped row
					// and runs the same set-default path as the popup.
					if (0 == index) {
						menuPos = position;
						menuDefaul();
					}
					return false;
				}
			});
		}
	}

	@Override
	public void finish() {
		// In picking mode, when the selected id is missing from the list on exit, the caller gets
		// code 55 with an empty SubmitCity so it can clear its selection. Example: adsID "12" with
		// list ids "7" and "9" leaves isChanged true.
		if (!TextUtils.isEmpty(adsID) && !"-1".equals(adsID)) {
			/* 若时选择地址回来的，则判断原地址是否被“删除”了，删除了发生变化，返回数据 */

			boolean isChanged = true;// 默认时被删除了，时变化了的
			if (!list.isEmpty()) {
				for (MyinfoMineAddress info : list) {
					String id = info.getUsad_id();
					if (adsID.equals(id)) {
						isChanged = false;// 没有被删除，没发生变化
						break;
					}
				}
			}
			if (isChanged) {
				Intent intent = new Intent();
				SubmitCity city = new SubmitCity();// 空地址。当什么都没有
				intent.putExtra("city", city);
				setResult(55, intent);
			}
		}
		super.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request 98 covers both the editor and the child "-1" copy. Code 88 replaces the whole
		// list, 77 removes row menuPos, 55 appends a new row built from the returned city, and 66
		// overwrites row menuPos in place.
		if (98 == requestCode) {
			if (88 == resultCode) {
				/* 新建地址或修改地址界面回传更新后的数据 */

				list = data.getParcelableArrayListExtra("list");
				mAdapter.notifyDataChanged(adsID, list);
			} else if (55 == resultCode || 66 == resultCode || 77 == resultCode) {
				/* 选择地址界面回调，77 删除 */

				if (77 == resultCode) {
					/* 删除当前选中的地址 */
					list.remove(menuPos);
				} else {
					/* 回传收货地址选对象 */
					SubmitCity city = data.getParcelableExtra("city");
					String fillName = city.getName();//收货人姓名
					String fillPhone = city.getPhone();
					int fillProvinceID = city.getIdProvince();
					int fillCityID = city.getIdCity();
					int fillAreaID = city.getIdDistrict();
					String address = city.getDetail();
					String word = city.getWord();

					if (55 == resultCode) {
						/* 先增加原地址集合一项 */
						MyinfoMineAddress info = new MyinfoMineAddress();
						info.setUsad_id(city.getId());// ID
						info.setUsad_username(fillName);// 姓名
						info.setUsad_phone(fillPhone);// 电话
						info.setUsad_province_id(fillProvinceID);// 省
						info.setUsad_city_id(fillCityID);// 市
						info.setUsad_prefecture_id(fillAreaID);// 区
						info.setUsad_address(address);// 详细地址
						info.setUsad_word(word);
						list.add(info);
					} else if (66 == resultCode) {
						/* 按照编辑新地址界面传处理好的数据更新原选择的地址集合 */

						MyinfoMineAddress info = list.get(menuPos);
						info.setUsad_username(fillName);// 姓名
						info.setUsad_phone(fillPhone);// 电话
						info.setUsad_province_id(fillProvinceID);// 省
						info.setUsad_city_id(fillCityID);// 市
						info.setUsad_prefecture_id(fillAreaID);// 区
						info.setUsad_address(address);// 详细地址
						info.setUsad_word(word);
					}
				}
				mAdapter.notifyDataChanged(adsID, list);
				// In "-1" mode every change sets result 88 with the full list, so the parent's 88
				// branch replaces its list with this one.
				if ("-1".equals(adsID)) {
					/* 若未选择地址立即传回 */
					Intent intent = new Intent();
					intent.putParcelableArrayListExtra("list", list);
					setResult(88, intent);
				}
			}
		}
	}

	@Override
	public void onClick(View view) {
		// Popup items close the popup first and then act on menuPos, which was set by the long
		// press that opened it.
		switch (view.getId()) {
		case R.id.mine_address_bottom:/* 点击了底部按钮：新增或选择 */
			btnBottom();
			break;

		case R.id.pop_mine_address_menu0:/* 编辑 */
			popMenu.dismiss();
			btnAddress(menuPos);
			break;
		case R.id.pop_mine_address_menu1:/* 删除 */
			popMenu.dismiss();
			menuDel();
			break;
		case R.id.pop_mine_address_menu2:/* 设为默认 */
			popMenu.dismiss();
			menuDefaul();
			break;
		}
	}

	/* 设为默认 */
	private void menuDefaul() {
		// An address that is already default returns early and sends no request.
		MyinfoMineAddress info = list.get(menuPos);
		if (info.getUsad_default()) {
			ToolsToast.showLongToast("当前已是默认");
			return;
		}

		AjaxParams params = new AjaxParams();
		params.put("token", token);
		params.put("id", info.getUsad_id());
		final ProgressDialog dialog = ProgressDialog.show(context, "", "玩命加载中…");
		http.get("https://app.mall.example/index.php/rrg/address/set_default", params, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				loge.e("设置默认:" + t);

				try {
					Gson gson = new Gson();
					MyinfoNodata infoNodata = gson.fromJson(t, MyinfoNodata.class);
					int code = infoNodata.getCode();
					String msg = infoNodata.getMsg();

					if (code == 0) {
						ToolsToast.showLongToast("修改成功！");

						// Rather than reloading, the list is updated locally to match the server:
						// the chosen row gets 1 and every other row gets 2.
						int size = list.size();
						MyinfoMineAddress info = null;
						for (int i = 0; i < size; i++) {
							info = list.get(i);
							if (i == menuPos) {
								info.setUsad_default(1);
							} else {
								info.setUsad_default(2);
							}
						}
						mAdapter.notifyDataChanged(adsID, list);
						if ("-1".equals(adsID)) {
							/* 若未选择地址立即传回 */
							Intent intent = new Intent();
							intent.putParcelableArrayListExtra("list", list);
							setResult(88, intent);
						}
					} else if (400003 == code) {
						Tools.error404Dialog(context, msg);
					} else {
						ToolsToast.showLongToast(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
					loge.er(e);
					ToolsToast.showLongToast("JSON解析异常");
				} finally {
					dialog.dismiss();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				ToolsToast.showLongToast("网络异常,删除失败");
				dialog.dismiss();
			}
		});
	}

	/* 删除 */
	private void menuDel() {
		// addressDel runs only from the listener passed here, so nothing is sent until the user
		// confirms.
		ToolsDialog.showSureDialogCancelableTrue(context, "是否删除该地址信息？", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				addressDel();
			}
		});
	}

	/* 删除 */
	private void addressDel() {
		// The row is read at send time but removed by index at response time, so menuPos must not
		// change while the request is running.
		MyinfoMineAddress info = list.get(menuPos);

		AjaxParams params = new AjaxParams();
		params.put("token", token);
		params.put("id", info.getUsad_id());
		final ProgressDialog dialog = ProgressDialog.show(context, "", "玩命加载中…");
		http.get("https://app.mall.example/index.php/rrg/address/delete", params, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				loge.e("删除:" + t);

				try {
					Gson gson = new Gson();
					MyinfoNodata infoNodata = gson.fromJson(t, MyinfoNodata.class);
					int code = infoNodata.getCode();
					String msg = infoNodata.getMsg();

					if (code == 0) {
						ToolsToast.showLongToast("删除成功！");

						list.remove(menuPos);
						mAdapter.notifyDataChanged(adsID, list);
						if ("-1".equals(adsID)) {
							/* 若未选择地址立即传回 */
							Intent intent = new Intent();
							intent.putParcelableArrayListExtra("list", list);
							setResult(88, intent);
						}
					} else if (400003 == code) {
						Tools.error404Dialog(context, msg);
					} else {
						ToolsToast.showLongToast(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
					loge.er(e);
					ToolsToast.showLongToast("JSON解析异常");
				} finally {
					dialog.dismiss();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				ToolsToast.showLongToast("网络异常,删除失败");
				dialog.dismiss();
			}
		});
	}

	/* 点击了底部按钮 */
	private void btnBottom() {
		// Management modes open the editor. Picking mode opens another copy of this screen in "-1"
		// mode, passing the current list under request 98.
		if (TextUtils.isEmpty(adsID) || "-1".equals(adsID)) {
			/* 若是没有地址选择的则是新增地址 */

			toAddressNew();// 启动收货地址新增编辑界面
		} else {
			/* 若是有加载地址的，则是选择地址 */

			Intent intent = new Intent(context, MineAddress.class);
			intent.putExtra("adsID", "-1");
			intent.putParcelableArrayListExtra("list", list);
			startActivityForResult(intent, 98);
		}
	}

	/* 启动收货地址新增编辑界面 */
	private void toAddressNew() {
		startActivityForResult(new Intent(context, MineAddressNew.class), 98);
	}

	/**
	 * Tapping the already-selected address just closes the screen; finish() then finds the id
	 * still in the list and sets no result. Picking mode returns code 55 with only id, name, phone
	 * and word. Management mode records menuPos and opens the editor with all fields, so the 66 or
	 * 77 result it sends back lands on this row.
	 */
	private void btnAddress(int position) {
		MyinfoMineAddress info = list.get(position);
		String id = info.getUsad_id();
		if (id.equals(adsID)) {/* 选中后点击的地址是原地址则直接返回第一界面 */

			finish();
		} else {

			/* 加载该地址数据 */
			SubmitCity city = new SubmitCity();// 收货地址选对象
			city.setId(id);// ID
			city.setName(info.getUsad_username());// 姓名
			city.setPhone(info.getUsad_phone());// 电话
			city.setWord(info.getUsad_word());
			if (!TextUtils.isEmpty(adsID) && !"-1".equals(adsID)) {
				/* 选择地址先返回 */

				Intent intent = new Intent();
				intent.putExtra("city", city);
				setResult(55, intent);
				finish();// 该界面关闭
			} else {
				/* 长按启动新地址编辑界面，可以编辑某项地址 */

				menuPos = position;
				city.setIdProvince(info.getUsad_province_id());// 省
				city.setIdCity(info.getUsad_city_id());// 市
				city.setIdDistrict(info.getUsad_prefecture_id());// 区
				city.setDetail(info.getUsad_address());// 详细地址
				Intent intent = new Intent(context, MineAddressNew.class);
				intent.putExtra("city", city);
				startActivityForResult(intent, 98);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		btnAddress(position);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// In picking mode a long press does the same as a tap.
		if (!TextUtils.isEmpty(adsID) && !"-1".equals(adsID)) {
			/* 选择地址：长按与点击时一样的 */

			btnAddress(position);
		} else {
			/* 未选择地址点长按弹出操作菜单 */

			menuPos = position;// 记录选择的条目
			// getChildAt counts only rows on screen, hence the offset: position 7 with first
			// visible 5 gives child 2. The drop-down offsets subtract half the popup size (80 of
			// 160, 63 of 126) from the row's midpoint, so the popup sits centered over the row.
			View menu = mListView.getChildAt(position - mListView.getFirstVisiblePosition());
			// The popup is built on first use and reused after that, with this activity handling
			// all three item clicks.
			if (null == popMenu) {
				/* 菜单初始化 */

				View popView = LayoutInflater.from(context).inflate(R.layout.pop_mine_address_menu, null);
				popMenu = new PopupWindow(ToolsSize.getSize(160), ToolsSize.getSize(126));
				popMenu.setContentView(popView);
				popMenu.setFocusable(true);
				popMenu.setOutsideTouchable(true);
				popMenu.setBackgroundDrawable(getResources().getDrawable(com.velnemex.base.R.drawable.transparent));
				/* 编辑 */
				popView.findViewById(R.id.pop_mine_address_menu0).setOnClickListener(this);
				/* 删除 */
				popView.findViewById(R.id.pop_mine_address_menu1).setOnClickListener(this);
				/* 设为默认 */
				popView.findViewById(R.id.pop_mine_address_menu2).setOnClickListener(this);
			}

			// The third item's label shows whether the row is already the default before the popup
			// appears.
			TextView txt = (TextView) popMenu.getContentView().findViewById(R.id.pop_mine_address_menu2);
			if (list.get(position).getUsad_default()) {
				txt.setText("默认地址");
			} else {
				txt.setText("设为默认");
			}
			/* 显示 */
			popMenu.showAsDropDown(menu, menu.getWidth() / 2 - ToolsSize.getSize(80),
					-menu.getHeight() / 2 - ToolsSize.getSize(63));
		}
		// Returning true consumes the long press, so the item-click handler does not also run.
		return true;
	}
}
