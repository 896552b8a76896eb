/*
 * A single sort header: centred text with an arrow image beside it, on a white background. State
 * -1 means unselected, with grey text and the plain arrow. State 0 means selected with the up
 * arrow, and state 1 means selected with the down arrow. Single mode hides the arrow and never
 * changes its image.
 */
package com.velnemex.utils;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnemex.micromall.R;

public class SortOptions extends RelativeLayout{
	
	private int colorOff=ToolsColor.DIMGRAY;
	private int colorOn=ToolsColor.TILTE_BG;
	private TextView text;
	private ImageView image;
	private Context context;
	private int sort=-1;
	private boolean isSingle;
	
	public SortOptions(Context context) {
		super(context);
		this.context=context;
		init();
	}

	public SortOptions(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		init();
	}
	
	private void init(){

		setGravity(Gravity.CENTER);
		setBackgroundColor(Color.WHITE);

		LinearLayout line=new LinearLayout(context);
		line.setOrientation(LinearLayout.HORIZONTAL);
		text=new TextView(context);
		text.setTextSize(16f);
		text.setSingleLine();
		text.setGravity(Gravity.CENTER);
		
		text.setTextColor(colorOff);
		text.setPadding(0, 0, 3, 0);
		image =new ImageView(context);
		image.setImageResource(R.drawable.arrow_triangle);
		line.addView(text);
		line.addView(image);
		addView(line);
	}
	
	public void setOptionsName(String Name){
		text.setText(Name);
	}
	
	public void setOptionsSingle(){
		image.setVisibility(View.GONE);
		isSingle=true;
	}
	
	public int getSort(){
		return sort;
	}
	
	public void setSort(int sort){
		// Setting the same state again does nothing. The text switches to the highlight colour
		// only when leaving -1, because 0 and 1 use the same colour.
		if(this.sort==sort) return ;
		if(-1==sort){
			text.setTextColor(colorOff);
			image.setImageResource(R.drawable.arrow_triangle);
		}else{
			if(-1==this.sort)
			text.setTextColor(colorOn);
			// The else belongs to the inner if, so in single mode neither arrow image is set.
			if(!isSingle)
			if(1==sort){
				image.setImageResource(R.drawable.arrow_triangle_down);
			}else{
				image.setImageResource(R.drawable.arrow_triangle_up);
			}
		}

		this.sort=sort;
	}

}
