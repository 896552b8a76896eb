/*
 * Shows supply goods rows with an image, a price, a struck-through old price, a brokerage value
 * and a check toggle. Selected goods ids live in listCheck. That list survives notifyDataChanged
 * and is emptied only by clearCheck. A tap on a row's check adds or removes that id, with a cap of
 * 20. It then flips the icon and reports the new state to the optional OnCheckChangedListener.
 * Rows are recycled through ViewHolder, so the check icon and its listener are rebound on every
 * getView call.
 */
package com.velnemex.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnemex.info.MyinfoIndexSupply;
import com.velnemex.micromall.R;
import com.velnemex.utils.ToolsImage;
import com.velnemex.all.wannoo.ToolsSize;
import com.velnemex.base.tools.ToolsToast;

import java.util.ArrayList;

public class MyadapterIndexSupply extends BaseAdapter {

	private static final int checkOff = R.drawable.check_titlebg_off;
	private static final int checkOn = R.drawable.check_titlebg_on;

    private int height;
	
	private Context context;
	private ArrayList<MyinfoIndexSupply> list;
	private ArrayList<String> listCheck;
	
	public MyadapterIndexSupply(Context context) {
		this.context = context;
		list = new ArrayList<>();
		listCheck = new ArrayList<>();

        // This is the height of the image container, half the screen width; a 1080 px wide screen
        // gives 540.
        height = ToolsSize.getScreenWidth() / 2;
	}

	/**
	 * Only the data reference is swapped and listCheck is left alone, so ids stay selected across
	 * reloads.
	 */
	public void notifyDataChanged(ArrayList<MyinfoIndexSupply> listNew){
		list = listNew;
		notifyDataSetChanged();
	}
	
	/**
	 * notifyDataSetChanged is not called here, so visible check icons keep their old state until
	 * the rows are next redrawn.
	 */
	public void clearCheck(){
		listCheck.clear();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {

		ViewHolder holder;
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.list_index_supply, null);
			holder = new ViewHolder();
			holder.imageView = convertView.findViewById(R.id.list_index_supply_image_view);
			holder.image = (ImageView)convertView.findViewById(R.id.list_index_supply_image);
			holder.textName = (TextView)convertView.findViewById(R.id.list_index_supply_name);
			holder.textPrice = (TextView)convertView.findViewById(R.id.list_index_supply_price);
			holder.textPricePast = (TextView)convertView.findViewById(R.id.list_index_supply_price_past);
			holder.textBrok = (TextView)convertView.findViewById(R.id.list_index_supply_brok);
			holder.check = (ImageView)convertView.findViewById(R.id.list_index_supply_check);

            // The cast to LinearLayout.LayoutParams requires the image container to sit inside a
            // LinearLayout. Otherwise it throws ClassCastException.
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) holder.imageView.getLayoutParams();
            linearParams.height = height;
            holder.imageView.setLayoutParams(linearParams);

			// Strike-through marks the old price.
			holder.textPricePast.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		
		MyinfoIndexSupply infoIndexSupply = list.get(position);
		ToolsImage.setImage(infoIndexSupply.getImage(), holder.image);
		holder.textName.setText(infoIndexSupply.getName());
		holder.textPrice.setText(infoIndexSupply.getPrice());
		holder.textPricePast.setText(infoIndexSupply.getPriceOld());
		holder.textBrok.setText(infoIndexSupply.getBrokerage());

		// Selection is keyed by goods id rather than by position, so a checked item stays checked
		// when the list is replaced or reordered.
		final String checkId = infoIndexSupply.getId();
		boolean isCheck = listCheck.contains(checkId);
		holder.check.setImageResource(isCheck ? checkOn : checkOff);
		// The row's own check view is captured so the click changes the icon of this row.
		final ImageView btnCheck = holder.check;
		holder.check.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Membership is read again at click time because listCheck may have changed since
				// the row was bound, for example after clearCheck.
				boolean isCheck = listCheck.contains(checkId);
				if (isCheck) {
					listCheck.remove(checkId);
				}else {
					// A size above 19 means 20 ids are already chosen. A 21st is refused with a
					// toast, and neither the icon nor the listener is touched.
					if (listCheck.size() > 19) {
						ToolsToast.showLongToast("抱歉,一次最多只能添加20件商品");
						return;
					}else {
						listCheck.add(checkId);
					}
				}
				// isCheck holds the state before the click. So the icon shows the opposite, and
				// the listener receives !isCheck, which is the new state.
				btnCheck.setImageResource(isCheck ? checkOff : checkOn);
				if (onCheckChangedListener != null)
					onCheckChangedListener.onCheckChanged(checkId, !isCheck);
			}
		});
		
		return convertView;
	}
	
	private class ViewHolder{
		View imageView;
		ImageView image;
		TextView textName;
		TextView textPrice;
		TextView textPricePast;
		TextView textBrok;
		ImageView check;
	}

	@Override
	public int getCount() {
		return list.size();
	}
	
	private OnCheckChangedListener onCheckChangedListener;
	public interface OnCheckChangedListener {
		void onCheckChanged(String id, boolean isCheck);
	}
	public void setOnCheckChangedListener(OnCheckChangedListener onCheckChangedListener) {
		this.onCheckChangedListener = onCheckChangedListener;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}
	
	@Override
	public long getItemId(int position) {
		return 0;
	}
}
