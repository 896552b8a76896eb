/*
 * Lets the user pick one shop-sign image from a list supplied by setList and submit it as the
 * shop's sign. setList must run before the view is first created, because initPage builds an
 * endlessly scrolling pager over that list. The pager's page listener maps the selected page to
 * pos and relabels the button by comparing that item's id with check. Clicking the button posts
 * the selected id under "signs", and a response code of 0 makes that id the new check.
 */
package com.velnemex.activity.index;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.velnemex.activity.BaseFragment;
import com.velnemex.info.Myinfo;
import com.velnemex.info.MyinfoIndexShopDecorate;
import com.velnemex.micromall.R;
import com.velnemex.utils.Tools;
import com.velnemex.utils.ToolsImage;
import com.velnemex.base.tools.ToolsToast;
import com.velnemex.view.MyJazzyViewPager;

import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class IndexShopDecorate0Fragment extends BaseFragment implements View.OnClickListener{
	
	/**
	 * Layout root, kept across onCreateView calls so the pager, adapter and listeners are built
	 * only once per fragment instance.
	 */
	private View inflate;
	private MyJazzyViewPager mPager;
	private TextView btn;
	
	/**
	 * Items shown by the pager; setList replaces it, and it must be non-empty once pages are built
	 * since every position is taken modulo its size.
	 */
	private ArrayList<MyinfoIndexShopDecorate> list = new ArrayList<>();
	/**
	 * check holds the id currently in use, pos the list index of the selected page, which change()
	 * reads when submitting.
	 */
	private int check, pos;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		if(null == inflate){
			inflate = inflater.inflate(R.layout.fragment_index_shop_decorate0, container, false);
			initView();
			initPage();
		}
		return inflate;
	}
	
	public void setList(ArrayList<MyinfoIndexShopDecorate> list, int check){
		this.list = list;
		this.check = check;
	}
	
	private void initView() {
		mPager = inflate.findViewById(R.id.index_shop_decorate0_viewpager);
		mPager.setScale(false);
		
		btn = inflate.findViewById(R.id.index_shop_decorate0_btn);
		btn.setOnClickListener(this);
	}
	
	private void initPage(){
		// Large page count with positions wrapped onto the list gives endless scrolling
		mPager.setAdapter(new PagerAdapter(){
			@Override
			public int getCount() {
				// Fixed page count; with a 3-item list, page 9999 shows item 9999 % 3 = 0.
				return 10000;
			}
			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}
			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				final int index = position % list.size();
				ImageView view = new ImageView(getActivity());
				view.setScaleType(ImageView.ScaleType.CENTER_CROP);
				ToolsImage.setImage(list.get(index).getUrl(), view);
				container.addView(view);
				mPager.setObjectForPosition(view, index);
				return view;
			}
		});
		
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {}
			@Override
			public void onPageScrollStateChanged(int arg0) {}
			@Override
			public void onPageSelected(int position) {
				// Reduce the page number to a list index, e.g. page 100 with 3 items gives index
				// 1.
				pos = position % list.size();
				
				int signs = list.get(pos).getId();
				// Disabled when the shown item is already the one in use, so the current choice
				// cannot be submitted again.
				btn.setEnabled(check != signs);
				btn.setText(check == signs? "使用中":"确认使用");
			}
		});
		
		// Starting at page 99 leaves pages to scroll back to; the first item shown is 99 % size,
		// e.g. 0 with 3 items or 3 with 4 items.
		mPager.setCurrentItem(99);
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.index_shop_decorate0_btn){
			change();
		}
	}
	
	private void change() {
		AjaxParams params = new AjaxParams();
		params.put("token", token);
		// Captured before the request so the success callback records the id that was actually
		// sent, even if the user scrolls meanwhile.
		final int id = list.get(pos).getId();
		params.put("signs", id +"");
		
		final ProgressDialog show = ProgressDialog.show(getActivity(), "", "提交中…");
		show.setCanceledOnTouchOutside(true);
		http.post("https://app.shop.example/index.php/rrg/store/store_edit", params, new AjaxCallBack<String>(){
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				loge.e("店招设置:"+ t);
				try {
					Myinfo info = new Gson().fromJson(t, Myinfo.class);
					int code = info.getCode();
					String msg = info.getMsg();
					// Only code 0 updates check, then locks the button the same way onPageSelected
					// does for the item in use.
					if (0 == code) {
						check = id;
						btn.setEnabled(false);
						btn.setText("使用中");
					} else if (400003 == code) {
						Tools.error404Dialog(getActivity(), msg);
					} else {
						ToolsToast.showLongToast(msg);
					}
				} catch (Exception e) {
					ToolsToast.showLongToast("JSON解析异常!");
				}finally{
					// Runs on every outcome of onSuccess, including a body Gson cannot parse, so
					// the progress dialog never stays open.
					show.dismiss();
				}
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				ToolsToast.showLongToast("修改失败,请检查网络!");
				show.dismiss();
			}
		});
	}
	
}
