package com.velnemex.utils;

import com.velnemex.all.wannoo.ToolsSize;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.base.R;
import com.velnemex.info.MyinfoPopMenu;
import com.velnemex.message.MessageActivity;

import java.util.ArrayList;

/**
 * More button with a red dot while messages are waiting; tapping opens a menu whose first two rows
 * are always Messages and Home, followed by caller items.
 */
public class MyMore extends RelativeLayout {

	private Context context;
	private ArrayList<MyinfoPopMenu> listMenu;
	private PopupWindow pop;
	private int xoff;
	private int yoff;
	private OnMoreListener onMoreListener;
	private BaseAdapter mAdapter;
	private int msgNum;//消息数量

	public MyMore(Context context) {
		super(context);
		init(context);
	}

	public MyMore(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		this.setBackgroundResource(R.drawable.tran2tra1_press);
		this.context = context;
		listMenu = new ArrayList<>();

		ImageView image = new ImageView(context);
		image.setImageResource(com.velnemex.micromall.R.drawable.icon_more_black);
		RelativeLayout.LayoutParams i_LP =
				new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
		i_LP.addRule(RelativeLayout.CENTER_IN_PARENT);
		this.addView(image, i_LP);

		ImageView reView = new ImageView(context);
		reView.setImageResource(R.drawable.red_circle);
		int wh = (int)getResources().getDimension(R.dimen.d9);
		RelativeLayout.LayoutParams reLP = new LayoutParams(wh, wh);
		reLP.addRule(RelativeLayout.ALIGN_PARENT_TOP, Integer.MAX_VALUE);
		reLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, Integer.MAX_VALUE);
		reLP.topMargin = reLP.rightMargin = (int)getResources().getDimension(R.dimen.d5);
		this.addView(reView,reLP);

		// The unread count is read once here; the red dot and the menu badge do not update
		// afterwards.
		msgNum =  ToolsUser.getMessageNum();
		int state = msgNum > 0 ? View.VISIBLE : View.INVISIBLE;
		reView.setVisibility(state);
		
		this.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				showPop();
			}
		});
	}

	public void showPop() {
		if (null == this.pop) {
			// The two fixed rows are inserted at the front only when the popup is first built,
			// which is why the caller indices below are shifted by 2.
			listMenu.add(0,new MyinfoPopMenu(com.velnemex.micromall.R.drawable.icon_gray_message, "消息"));
			listMenu.add(1,new MyinfoPopMenu(com.velnemex.micromall.R.drawable.icon_gray_home, "首页"));
			int width = (int)getResources().getDimension(R.dimen.d162);
			// Negative offsets move the popup left and up over the button.
			this.xoff = -(int)getResources().getDimension(R.dimen.d117);
			this.yoff = -(int)getResources().getDimension(R.dimen.d27);
			
			View hadView = LayoutInflater.from(context).inflate(com.velnemex.micromall.R.layout.pop_more_menu, null);
			pop = new PopupWindow(width,ViewGroup.LayoutParams.WRAP_CONTENT);
			pop.setAnimationStyle(com.velnemex.micromall.R.style.popByRightAndTop);
			pop.setContentView(hadView);
			// A focusable popup with a background closes on outside touches and the back key.
			pop.setFocusable(true);
			pop.setOutsideTouchable(true);
			pop.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparent));
			
			ListView list = (ListView) hadView.findViewById(com.velnemex.micromall.R.id.pop_more_listview);
			mAdapter = new BaseAdapter() {

				@Override
				public View getView(int postion, View v, ViewGroup parent) {
					View view = LayoutInflater.from(context).inflate(com.velnemex.micromall.R.layout.list_pop_more_items, null);
					
					// 分割线
					View line = view.findViewById(com.velnemex.micromall.R.id.list_pop_more_line);
					MyinfoPopMenu menu = listMenu.get(postion);
					if (postion == 0) {
						line.setVisibility(View.INVISIBLE);
					} else {
						line.setVisibility(View.VISIBLE);
					}

					// 图标
					ImageView p_img = (ImageView) view.findViewById(com.velnemex.micromall.R.id.list_pop_more_image);
					p_img.setImageResource(menu.getDrawable());
					
					// 文字
					TextView name = (TextView) view.findViewById(com.velnemex.micromall.R.id.list_pop_more_name);
					name.setText(menu.getName());

					// 数量
					TextView p_num = (TextView) view.findViewById(com.velnemex.micromall.R.id.list_pop_more_num);
					// Views are inflated fresh every time, so the badge starts hidden and only the
					// first row shows it.
					if (postion == 0 && msgNum > 0){
						p_num.setVisibility(View.VISIBLE);
						// Counts over 99 are shown as "99+".
						String num = msgNum > 99 ? "99+" : msgNum + "";
						p_num.setText(num);
					}
					return view;
				}

				@Override
				public long getItemId(int arg0) {
					return 0;
				}

				@Override
				public Object getItem(int arg0) {
					return null;
				}

				@Override
				public int getCount() {
					return listMenu.size();
				}
			};
			list.setAdapter(mAdapter);
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
										int postion, long arg3) {
					if (0 == postion) {
						Intent intent = new Intent(context, MessageActivity.class);
						context.startActivity(intent);
					} else if (1 == postion) {
						Intent intent = new Intent(context, com.velnemex.all.wannoo.Tools.getMainClass());
						context.startActivity(intent);
					} else {
						// Caller items start at position 2; the listener receives an index counted
						// from 0 within the caller's items.
						if (null != onMoreListener)
							onMoreListener.onMoreMenu(postion - 2);
					}
					pop.dismiss();
				}
			});
		}
		pop.showAsDropDown(this, this.xoff, this.yoff);
	}

	/**
	 * 设置弹窗内容
	 * @param listMenu
	 */
	public void setOnMoreListener(ArrayList<MyinfoPopMenu> listMenu, OnMoreListener onMoreListener) {
		// Replaces the list; if this happens after the popup was built, the Messages and Home rows
		// are not added again, and positions 0 and 1 still open those screens.
		this.listMenu = listMenu;
		this.onMoreListener = onMoreListener;

		// 48 per row plus 12; e.g. 3 rows give 156.
		ToolsSize.getSize(listMenu.size() * 48 + 12);
		if (null != mAdapter) {
			mAdapter.notifyDataSetChanged();
		}
	}

	public void setOnMoreListener(int drawable, String name, OnMoreListener onMoreListener) {
		this.listMenu.add(new MyinfoPopMenu(drawable, name));

		ToolsSize.getSize(listMenu.size() * 48 + 12);
		this.onMoreListener = onMoreListener;
		if (null != mAdapter) {
			mAdapter.notifyDataSetChanged();
		}
	}

	public void delMenuItem(int postion) {
		try {
			// The index is counted within the caller's items, skipping the two fixed rows; an
			// index out of range is ignored.
			this.listMenu.remove(postion + 2);
			ToolsSize.getSize(48 * 2 + 12);
			if (null != mAdapter) {
				mAdapter.notifyDataSetChanged();
			}
		} catch (IndexOutOfBoundsException e) {}
	}

	public interface OnMoreListener {
		void onMoreMenu(int postion);
	}
}
