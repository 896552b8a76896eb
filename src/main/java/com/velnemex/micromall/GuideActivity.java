/*
 * Shows a first-run guide as a swipeable pager of image pages with a page indicator, and opens
 * LoginActivity when the skip or ok button is tapped. onCreate sets the layout before initViews
 * looks up views. initViews builds one inflated page per guideImages entry, so the pager, the
 * indicator count and the change listener all work from the same length. The back key is
 * swallowed, so the guide can only be left through its buttons.
 */
package com.velnemex.micromall;

import com.velnemex.activity.BaseActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velnemex.micromall.widget.PageIndicator;
import com.velnemex.user.LoginActivity;

import java.util.ArrayList;

public class GuideActivity extends BaseActivity implements OnClickListener {

	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		
		// FLAG_TRANSLUCENT_STATUS exists only from API 19, so older devices keep the default
		// status bar.
		if (Build.VERSION.SDK_INT >= 19) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		
		context = this;	
		
		initViews();
	}
	
	/**
	 * 引导页面的图
	 */
	int guideImages[] = {
			R.drawable.guide0, R.drawable.guide1,
			R.drawable.guide2, R.drawable.guide3,
			R.drawable.guide4 };	
	ArrayList<View> pageViews;
	
	private void initViews() {		
		RelativeLayout layoutBottom = (RelativeLayout) findViewById(
				R.id.guide_layout_bottom);
		
		final View skipBtnView = findViewById(R.id.guide_skip_btnView);
		skipBtnView.setOnClickListener(this);
		
		 final ViewPager viewPager = (ViewPager) findViewById(R.id.guide_viewpager);

		//引导图
		pageViews = new ArrayList<View>();		
		int len = guideImages.length;
		
		// One page per drawable: adding an entry to guideImages adds a page and raises the len
		// passed to PageIndicator and GuidePageChangeListener.
		for( int i=0; i <len; i++ ){
			
			View view = LayoutInflater.from(context).inflate(R.layout.item_examp1, null);
			ImageView imgView = (ImageView) view.findViewById(R.id.item_examp1_imgView);
			imgView.setImageResource(guideImages[i]);
			pageViews.add(view);			
		}
		
		//页面指示器
		PageIndicator indicator = new PageIndicator(context, len);
		layoutBottom.addView(indicator, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT);		
		
		final View okBtnView = findViewById(R.id.guide_ok_btnView);
		okBtnView.setOnClickListener(this);
		
		viewPager.setCurrentItem(0, false);
		viewPager.setOnPageChangeListener(new GuidePageChangeListener(this, 
				len, skipBtnView, layoutBottom, okBtnView, indicator));
		viewPager.setAdapter(new GuidePagerAdapter(this));
	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent){

		// Returning false without calling super keeps the back key from closing the guide.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			return false;			
		}
		
		return super.onKeyDown(keyCode, keyEvent);
    }

	@Override
	public void onClick(View v) {
		// Skip and ok share this handler. finish drops the guide from the back stack, so pressing
		// back in login does not return here.
		startActivity(new Intent(this, LoginActivity.class));
		finish();
	}
}
