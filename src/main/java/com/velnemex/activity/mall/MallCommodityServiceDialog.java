/*
 * Lists a product's service terms in a bottom sheet: the caller passes them as a parcelable list
 * under "service", and a private adapter shows each entry's title and remark. The button closes
 * the sheet, and finish is overridden so every close slides it out downward.
 */
package com.velnemex.activity.mall;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.velnemex.info.MyinfoMallCommodityService;
import com.velnemex.micromall.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

@SuppressWarnings("deprecation")
public class MallCommodityServiceDialog extends AppCompatActivity {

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

	private ArrayList<MyinfoMallCommodityService> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_mall_commodity_service);

		Window window = getWindow();
		window.setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.BOTTOM);

		// The list must be present, since the adapter's getCount reads its size directly.
		list = getIntent().getParcelableArrayListExtra("service");

		findViewById(R.id.dialog_mall_commodity_service_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		ListView listView = (ListView) findViewById(R.id.dialog_mall_commodity_service_listview);
		listView.setAdapter(new MAdapter());
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(0, com.velnemex.base.R.anim.out_to_bottom);
	}

	private class MAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// The row count comes straight from the list passed in the intent.
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MAdapter.Vh vh;

			// A recycled row already carries its Vh in the tag, so the two text views are looked
			// up only once per inflated row and reused on later scrolls.
			if (convertView == null) {
				vh = new MAdapter.Vh();
				convertView = getLayoutInflater().inflate(R.layout.list_mall_commodity_service, null);
				vh.name = (TextView) convertView.findViewById(R.id.list_mall_commodity_service_name);
				vh.hint = (TextView) convertView.findViewById(R.id.list_mall_commodity_service_hint);

				convertView.setTag(vh);
			} else {
				vh = (MAdapter.Vh) convertView.getTag();
			}

			MyinfoMallCommodityService info = list.get(position);
			vh.name.setText(info.getTitle());
			vh.hint.setText(info.getRemark());

			return convertView;
		}
		
		/**
		 * Holds a row's two text views for the tag-based reuse in getView.
		 */
		private class Vh {
			TextView name;
			TextView hint;
		}
	}

}
