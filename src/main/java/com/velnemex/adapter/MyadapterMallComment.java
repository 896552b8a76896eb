/*
 * Shows comment rows with the user's avatar and nickname, the text, the time joined with the spec
 * text, and up to five attached images. The image strip is hidden when a comment has no images.
 * Otherwise its first five children are filled from the image URLs, and any slots left over are
 * made invisible. Each thumbnail's tap calls toImage with its slot index. toImage currently only
 * logs whether the list is empty and which index was tapped. Rows are recycled through ViewHolder
 * and every field is rebound on each getView call.
 */
package com.velnemex.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnemex.info.MyinfoMallCommodityComment;
import com.velnemex.micromall.R;
import com.velnemex.utils.ToolsImage;

import java.util.ArrayList;

/**
 * 评论详情
 */
public class MyadapterMallComment extends BaseAdapter {

	private LayoutInflater layoutInflater;
	private ArrayList<MyinfoMallCommodityComment> list;
	
	public MyadapterMallComment(Context context) {
		layoutInflater = LayoutInflater.from(context);
		list = new ArrayList<>();
	}

	/**
	 * The list reference is replaced and the view is asked to redraw; getCount then reflects the
	 * new list.
	 */
	public void notifyDataChanged(ArrayList<MyinfoMallCommodityComment> listNew) {
		list = listNew;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {

		ViewHolder holder = null;
		if (convertView == null) {
			// A null convertView means a new row is inflated and all eleven child views are looked
			// up once, then cached in the tag.
			convertView = layoutInflater.inflate(R.layout.list_mall_comment, null);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.list_mall_comment_image);
			holder.textName = (TextView) convertView.findViewById(R.id.list_mall_comment_name);
			holder.textMsg = (TextView) convertView.findViewById(R.id.list_mall_comment_msg);
			holder.imageAll = (LinearLayout) convertView.findViewById(R.id.list_mall_comment_image_all);
			holder.image0 = (ImageView) convertView.findViewById(R.id.list_mall_comment_image0);
			holder.image1 = (ImageView) convertView.findViewById(R.id.list_mall_comment_image1);
			holder.image2 = (ImageView) convertView.findViewById(R.id.list_mall_comment_image2);
			holder.image3 = (ImageView) convertView.findViewById(R.id.list_mall_comment_image3);
			holder.image4 = (ImageView) convertView.findViewById(R.id.list_mall_comment_image4);
			holder.textTime = (TextView) convertView.findViewById(R.id.list_mall_comment_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		MyinfoMallCommodityComment info = list.get(position);
		
		holder.textName.setText(info.getUser_nickname());
		ToolsImage.setImage(info.getUser_headimgurl(), holder.image, 100);
		
		holder.textMsg.setText(info.getGdc_contents());
		// Time and spec text share one TextView, separated by four spaces.
		holder.textTime.setText(info.getGdc_create_time() + "    " + info.getGdc_spec_text());
		
		final ArrayList<String> listImage = info.getGdc_images();
		// getGdc_images must not return null here, because isEmpty on null would throw.
		if (listImage.isEmpty()) {
			holder.imageAll.setVisibility(View.GONE);
		} else {
			holder.imageAll.setVisibility(View.VISIBLE);
			// There are always five slots, so images past the fifth are not shown.
			int imageSize = 5;
			int listSize = listImage.size();
			ImageView imageView;
			// Seven images fill slots 0 to 4 with images 0 to 4. Two images show slots 0 and 1 and
			// leave slots 2 to 4 invisible.
			for (int index = 0; index < imageSize; index ++) {
				// This relies on imageAll's children being the five ImageViews in slot order, so
				// child index equals image index.
				imageView = (ImageView) holder.imageAll.getChildAt(index);
				if (index < listSize) {
					imageView.setVisibility(View.VISIBLE);
					ToolsImage.setImage(listImage.get(index), imageView);
				}else {
					// INVISIBLE rather than GONE keeps each empty slot's space, so the visible
					// thumbnails stay in fixed positions.
					imageView.setVisibility(View.INVISIBLE);
				}
			}
		}
		
		// The handlers are bound with this row's listImage on every call, even for slots that are
		// invisible.
		holder.image0.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toImage(listImage, 0);
			}
		});
		holder.image1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toImage(listImage, 1);
			}
		});
		holder.image2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toImage(listImage, 2);
			}
		});
		holder.image3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toImage(listImage, 3);
			}
		});
		holder.image4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toImage(listImage, 4);
			}
		});

		return convertView;
	}

	/**
	 * Only the emptiness of the list and the tapped index are logged; nothing is opened.
	 */
	private void toImage(ArrayList<String> listImage, int index) {
		Log.e("", "__" + listImage.isEmpty() + "__" + index);
	}

	private class ViewHolder {
		ImageView image;
		TextView textName;
		TextView textMsg;
		TextView textTime;
		LinearLayout imageAll;
		ImageView image0;
		ImageView image1;
		ImageView image2;
		ImageView image3;
		ImageView image4;
	}

	@Override
	public Object getItem(int position) {
		// Every position returns null here and 0 from getItemId, so callers read comments from the
		// list directly.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
}
