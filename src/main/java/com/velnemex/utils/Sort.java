/*
 * Displays a row of sort headers, one SortOptions child per name, each given an equal share of the
 * width. A short tap is hit-tested against the headers' bounds. The tapped header toggles between
 * states 0 and 1 and reports its new state to the listener, and every other header is reset to -1.
 */
package com.velnemex.utils;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class Sort extends LinearLayout{

	private Context context;
	private ArrayList<SortOptions> sorts=new ArrayList<SortOptions>();
	/**
	 * Bounds of each header in this layout's coordinates. They are filled on the first tap and
	 * reused after that, so they assume the headers do not move.
	 */
	private ArrayList<Rect> rects=new ArrayList<Rect>();
	private OnSortListener onSortListener;
	
	private int eventX=0;
	private int eventY=0;

	public Sort(Context context) {
		super(context);
		this.context=context;
		setClickable(true);
	}

	public Sort(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		setClickable(true);
	}

	public void setSortItem(String... SortItem){
		sorts.clear();
		for(String sort:SortItem){
			SortOptions options=new SortOptions(context);
			options.setOptionsName(sort);
			addView(options);
			sorts.add(options);
		}
		// The first header starts selected in state 0, so at least one name is needed.
		sorts.get(0).setSort(0);
	}
	
	public void setSortSingle(int position){
		if(position<sorts.size())
		sorts.get(position).setOptionsSingle();
	}
	
	@Override
	public void addView(View child) {
		super.addView(child,new LayoutParams(0,LayoutParams.MATCH_PARENT,1));
	}
	

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(event.getAction()==MotionEvent.ACTION_DOWN){
			eventX=(int) event.getX();
			eventY=(int) event.getY();
		}
		if(event.getAction()==MotionEvent.ACTION_UP){
			int X=(int) event.getX();
			int Y=(int) event.getY();
			// The gesture counts as a tap only when the finger moved less than 50 pixels on both
			// axes between down and up.
			if(Math.abs(X-eventX)<50 && Math.abs(Y-eventY)<50 ){
				int size=sorts.size();
				for(int i=0;i<size;i++){
					if(rects.size()<sorts.size()){
						SortOptions options=sorts.get(i);
						rects.add(new Rect(options.getLeft(),options.getTop(),options.getRight(),options.getBottom()));
					}
					Log.e("", X+"__"+Y+"___"+rects.get(i));
					if(rects.get(i).contains(X, Y)){
						int sort=sorts.get(i).getSort();
						
						// Unselected (-1) and state 1 both become 0, and 0 becomes 1, so repeated
						// taps alternate 0, 1, 0. The listener is called on every tap, so
						// SetOnSortListener must be called before the first tap.
						if(-1==sort || 1==sort){
							sorts.get(i).setSort(0);
							onSortListener.OnSort(i, 0);
						}else{
							sorts.get(i).setSort(1);
							onSortListener.OnSort(i, 1);
						}
						
					}else{
						sorts.get(i).setSort(-1);
					}
				}
			}
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Sets a state directly without calling the listener. For example, (2, 1) puts the third
	 * header in state 1 and resets the rest to -1.
	 */
	public void setSortSelsectd(int position,int sort){
		int size=sorts.size();
		for(int i=0;i<size;i++){
			
			if(i==position){
				sorts.get(i).setSort(sort);
			}else{
				sorts.get(i).setSort(-1);
			}

		}
		
	}

	public void SetOnSortListener(OnSortListener s){
		onSortListener=s;
	}
	
	public interface OnSortListener{
		public void OnSort(int position, int sort);
	}
	
	
	
}
