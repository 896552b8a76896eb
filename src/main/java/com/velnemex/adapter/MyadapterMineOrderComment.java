/*
 * Backs an editable list of order-item reviews, one row per MyinfoMineOrderComment, and writes
 * each edit straight back into those shared objects. getView binds a row: typed text updates the
 * comment, the three rate views set com_type and the hint, and five image slots show the chosen
 * images followed by an add button. A slot click reports row, slot and current path through
 * OnImageListener. setImage stores a picked image into a row's parallel id and path lists without
 * redrawing, so the host must refresh for it to appear. getListComment then turns every row into
 * one JSON array string.
 */
package com.velnemex.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velnemex.info.MyinfoMineOrderComment;
import com.velnemex.micromall.R;
import com.velnemex.utils.ToolsImage;
import com.velnemex.all.wannoo.ToolsSize;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyadapterMineOrderComment extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private ArrayList<MyinfoMineOrderComment> listComment;
	/**
	 * Shared by every row's image area: full width, height one fifth of (screen width minus
	 * ToolsSize.getSize(12)); with a 1080 width and a getSize result of 30 that is (1080 - 30) / 5
	 * = 210.
	 */
	private LinearLayout.LayoutParams params;

	public MyadapterMineOrderComment(
			Context context,
			ArrayList<MyinfoMineOrderComment> listComment
	) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		this.listComment = listComment;
		//图片宽度
		int size = (ToolsSize.getScreenWidth() - ToolsSize.getSize(12)) / 5;
		//通用布局
		params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				size
		);
	}

	/**
	 * Swaps the backing list before refreshing, so later getView, setImage and getListComment
	 * calls all read the new list.
	 */
	public void notifyDataChanged(ArrayList<MyinfoMineOrderComment> listComment) {
		this.listComment = listComment;
		notifyDataSetChanged();// 通知listView刷新数据
	}

	/**
	 * 设置图片
	 */
	public void setImage(int pos, int num, String localImageId, String localImage) {
		// pos must be a valid row index; the id and path lists are kept parallel, so both change
		// at the same index.
		MyinfoMineOrderComment comment = listComment.get(pos);
		ArrayList<String> id = comment.getListImgId();
		ArrayList<String> img = comment.getListImg();

		// A num below the current count replaces that slot; any other num appends, so num 4 with
		// two images stored becomes the third entry.
		if (num < id.size()) {
			id.set(num, localImageId);
			img.set(num, localImage);
		} else {
			id.add(localImageId);
			img.add(localImage);
		}
		Log.e("" + pos, num + "\u9002\u914d\u5668\u56fe\u7247:" + localImageId + "___" + id.size());
		comment.setListImgId(id);
		comment.setListImg(img);
	}

	/**
	 * Emits one JSON object per row, in list order, as the array's string form.
	 */
	public String getListComment() {
		JSONArray array = new JSONArray();
		for (MyinfoMineOrderComment comment : listComment) {
			JSONObject object = new JSONObject();
			try {
				object.put("good_id", comment.getGood_id());
				object.put("comment", comment.getComment());
				object.put("com_type", comment.getCom_type());
				if (!comment.getListImgId().isEmpty()) {
					// Prefixing every id with a comma and dropping the first character joins them:
					// ids "7" and "9" give ",7,9", then "7,9"; the isEmpty check keeps substring
					// away from an empty buffer.
					StringBuffer buffer = new StringBuffer();
					for (String imgid : comment.getListImgId()) {
						buffer.append("," + imgid);
					}
					object.put("imgs", buffer.substring(1));
					Log.e("", "!!!ListImgId().isEmpty()");
				} else {
					object.put("imgs", "");
					Log.e("", "ListImgId().isEmpty()");
				}
				object.put("sku_id", comment.getSku_id());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			array.put(object);
		}
		return array.toString();
	}

	@Override
	public int getCount() {
		return listComment.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	/**
	 * 缓存VIEW的ID
	 */
	private class ViewHolder {
		//商品图片
		ImageView image;
		//评价输入框
		EditText edit;
		//当前绑定的输入监听
		TextWatcher watcher;
		//图片区域
		View imagelayout;
		/**
		 * Five fixed slots, which is why the image switch below handles counts 1 to 5 and treats
		 * anything else through default.
		 */
		ImageView image0, image1, image2, image3, image4;
		//单选框
		View rate0, rate1, rate2;
	}

	@Override
	public View getView(final int pos, View view, ViewGroup parent) {
		final ViewHolder vh;
		if (view == null) {
			vh = new ViewHolder();
			view = inflater.inflate(R.layout.list_mine_order_comment_body, null);

			vh.image = (ImageView) view.findViewById(
					R.id.list_mine_order_comment_body_image
			);
			vh.edit = (EditText) view.findViewById(
					R.id.list_mine_order_comment_body_edit
			);
			vh.imagelayout = view.findViewById(
					R.id.list_mine_order_comment_body_imagelayout
			);
			vh.image0 = (ImageView) view.findViewById(
					R.id.list_mine_order_comment_body_image0
			);
			vh.image1 = (ImageView) view.findViewById(
					R.id.list_mine_order_comment_body_image1
			);
			vh.image2 = (ImageView) view.findViewById(
					R.id.list_mine_order_comment_body_image2
			);
			vh.image3 = (ImageView) view.findViewById(
					R.id.list_mine_order_comment_body_image3
			);
			vh.image4 = (ImageView) view.findViewById(
					R.id.list_mine_order_comment_body_image4
			);
			vh.rate0 = view.findViewById(
					R.id.list_mine_order_comment_body_rate0);
			vh.rate0.setSelected(true);
			vh.rate1 = view.findViewById(
					R.id.list_mine_order_comment_body_rate1
			);
			vh.rate2 = view.findViewById(
					R.id.list_mine_order_comment_body_rate2
			);
			//设置图片适配屏幕尺寸
			vh.imagelayout.setLayoutParams(params);

			// The holder rides on the view's tag so recycled rows skip the findViewById lookups.
			view.setTag(vh);
		} else {
			vh = (ViewHolder) view.getTag();
		}

		// Every listener below captures this object, so user edits land directly in the list item
		// that getListComment later reads.
		final MyinfoMineOrderComment comment = listComment.get(pos);
		//商品图片
		ToolsImage.setImage(comment.getImg(), vh.image);
		//移除复用视图上旧条目的监听
		if (vh.watcher != null) {
			// Must run before setText: otherwise setText would fire the watcher of the row this
			// view showed before, copying this row's text into that row's comment, and watchers
			// would pile up on the reused EditText.
			vh.edit.removeTextChangedListener(vh.watcher);
		}
		//评论内容
		vh.edit.setText(comment.getComment());
		//监听评论内容
		vh.watcher = new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				Log.e("","\u8f93\u5165:"+s);
				// Null or empty text stores "", so after any edit the comment is never null.
				if (s != null && !"".equals(s.toString())) {
					comment.setComment(s.toString());
				} else {
					comment.setComment("");
				}
			}
		};
		// Attached only after setText, so filling in the stored comment does not echo back through
		// the watcher.
		vh.edit.addTextChangedListener(vh.watcher);
		//评价
		int rate = comment.getCom_type();
		// Values 2 and 3 select rate1 or rate2 and share one hint; every other value, including 0,
		// selects rate0 with the other hint.
		if (rate == 2) {
			vh.rate0.setSelected(false);
			vh.rate1.setSelected(true);
			vh.rate2.setSelected(false);
			vh.edit.setHint("\u4eb2\uff0c\u4e0d\u6ee1\u610f\uff0c\u8fd8\u53ef\u4ee5\u4e0e\u5356\u5bb6\u534f\u5546\u6216\u53d1\u8d77\u552e\u540e\u7ef4\u6743\u54e6\uff01");
		} else if (rate == 3) {
			vh.rate0.setSelected(false);
			vh.rate1.setSelected(false);
			vh.rate2.setSelected(true);
			vh.edit.setHint("\u4eb2\uff0c\u4e0d\u6ee1\u610f\uff0c\u8fd8\u53ef\u4ee5\u4e0e\u5356\u5bb6\u534f\u5546\u6216\u53d1\u8d77\u552e\u540e\u7ef4\u6743\u54e6\uff01");
		} else {
			vh.rate0.setSelected(true);
			vh.rate1.setSelected(false);
			vh.rate2.setSelected(false);
			vh.edit.setHint("\u8bf7\u5199\u4e0b\u5bf9\u5b9d\u8d1d\u7684\u611f\u53d7\u5427\uff0c\u5bf9\u4ed6\u4eba\u5e2e\u7ec4\u5f88\u5927\u54e6\uff01");
		}

		// Reassigned on each bind so clicks act on the row currently shown; clicking the option
		// that is already selected does nothing, and no list refresh is needed since the views are
		// updated in place.
		vh.rate0.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (comment.getCom_type() != 1) {
					comment.setCom_type(1);
					vh.rate0.setSelected(true);
					vh.rate1.setSelected(false);
					vh.rate2.setSelected(false);
					vh.edit.setHint("\u8bf7\u5199\u4e0b\u5bf9\u5b9d\u8d1d\u7684\u611f\u53d7\u5427\uff0c\u5bf9\u4ed6\u4eba\u5e2e\u7ec4\u5f88\u5927\u54e6\uff01");
				}
			}
		});
		vh.rate1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (comment.getCom_type() != 2) {
					comment.setCom_type(2);
					vh.rate0.setSelected(false);
					vh.rate1.setSelected(true);
					vh.rate2.setSelected(false);
					vh.edit.setHint("\u4eb2\uff0c\u4e0d\u6ee1\u610f\uff0c\u8fd8\u53ef\u4ee5\u4e0e\u5356\u5bb6\u534f\u5546\u6216\u53d1\u8d77\u552e\u540e\u7ef4\u6743\u54e6\uff01");
				}
			}
		});
		vh.rate2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (comment.getCom_type() != 3) {
					comment.setCom_type(3);
					vh.rate0.setSelected(false);
					vh.rate1.setSelected(false);
					vh.rate2.setSelected(true);
					vh.edit.setHint("\u4eb2\uff0c\u4e0d\u6ee1\u610f\uff0c\u8fd8\u53ef\u4ee5\u4e0e\u5356\u5bb6\u534f\u5546\u6216\u53d1\u8d77\u552e\u540e\u7ef4\u6743\u54e6\uff01");
				}
			}
		});

		// The click handlers below judge filled versus empty from this bind-time count, so they
		// reflect images only as of the last redraw.
		final ArrayList<String> listImg = comment.getListImg();
		final int size = listImg.size();
		// Count n shows the first n images and puts the add button in slot n, hiding later slots;
		// for 2 images slots 0 and 1 show them, slot 2 shows the add button, and slots 3 and 4 are
		// invisible.
		switch (size) {
			// Covers zero images and any count above five: slot 0 becomes the add button and the
			// rest are hidden.
			default:
				vh.image0.setImageResource(R.drawable.hx_roominfo_add_btn);
				vh.image1.setVisibility(View.INVISIBLE);
				vh.image2.setVisibility(View.INVISIBLE);
				vh.image3.setVisibility(View.INVISIBLE);
				vh.image4.setVisibility(View.INVISIBLE);
				break;
			case 1:
				ToolsImage.setImage(listImg.get(0), vh.image0);
				vh.image1.setImageResource(R.drawable.hx_roominfo_add_btn);
				vh.image1.setVisibility(View.VISIBLE);
				vh.image2.setVisibility(View.INVISIBLE);
				vh.image3.setVisibility(View.INVISIBLE);
				vh.image4.setVisibility(View.INVISIBLE);
				break;
			case 2:
				ToolsImage.setImage(listImg.get(0), vh.image0);
				ToolsImage.setImage(listImg.get(1), vh.image1);
				vh.image2.setImageResource(R.drawable.hx_roominfo_add_btn);
				vh.image1.setVisibility(View.VISIBLE);
				vh.image2.setVisibility(View.VISIBLE);
				vh.image3.setVisibility(View.INVISIBLE);
				vh.image4.setVisibility(View.INVISIBLE);
				break;
			case 3:
				ToolsImage.setImage(listImg.get(0), vh.image0);
				ToolsImage.setImage(listImg.get(1), vh.image1);
				ToolsImage.setImage(listImg.get(2), vh.image2);
				vh.image3.setImageResource(R.drawable.hx_roominfo_add_btn);
				vh.image1.setVisibility(View.VISIBLE);
				vh.image2.setVisibility(View.VISIBLE);
				vh.image3.setVisibility(View.VISIBLE);
				vh.image4.setVisibility(View.INVISIBLE);
				break;
			case 4:
				ToolsImage.setImage(listImg.get(0), vh.image0);
				ToolsImage.setImage(listImg.get(1), vh.image1);
				ToolsImage.setImage(listImg.get(2), vh.image2);
				ToolsImage.setImage(listImg.get(3), vh.image3);
				vh.image4.setImageResource(R.drawable.hx_roominfo_add_btn);
				vh.image1.setVisibility(View.VISIBLE);
				vh.image2.setVisibility(View.VISIBLE);
				vh.image3.setVisibility(View.VISIBLE);
				vh.image4.setVisibility(View.VISIBLE);
				break;
			// All five slots hold images, so no add button appears.
			case 5:
				ToolsImage.setImage(listImg.get(0), vh.image0);
				ToolsImage.setImage(listImg.get(1), vh.image1);
				ToolsImage.setImage(listImg.get(2), vh.image2);
				ToolsImage.setImage(listImg.get(3), vh.image3);
				ToolsImage.setImage(listImg.get(4), vh.image4);
				vh.image1.setVisibility(View.VISIBLE);
				vh.image2.setVisibility(View.VISIBLE);
				vh.image3.setVisibility(View.VISIBLE);
				vh.image4.setVisibility(View.VISIBLE);
				break;
		}
		// Filled slots report their stored path and empty ones report "", letting the listener
		// tell replacing an image from adding one.
		vh.image0.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (size > 0) {
					onImageListener.onImage(pos, 0, listImg.get(0));
				} else {
					onImageListener.onImage(pos, 0, "");
				}
			}
		});
		vh.image1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (size > 1) {
					onImageListener.onImage(pos, 1, listImg.get(1));
				} else {
					onImageListener.onImage(pos, 1, "");
				}
			}
		});
		vh.image2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (size > 2) {
					onImageListener.onImage(pos, 2, listImg.get(2));
				} else {
					onImageListener.onImage(pos, 2, "");
				}
			}
		});
		vh.image3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (size > 3) {
					onImageListener.onImage(pos, 3, listImg.get(3));
				} else {
					onImageListener.onImage(pos, 3, "");
				}
			}
		});
		vh.image4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (size > 4) {
					onImageListener.onImage(pos, 4, listImg.get(4));
				} else {
					onImageListener.onImage(pos, 4, "");
				}
			}
		});

		return view;
	}

	/**
	 * Must be set through setOnImageListener before any slot is clicked, because the click
	 * handlers call it without a check.
	 */
	private OnImageListener onImageListener;

	public void setOnImageListener(OnImageListener onImageListener) {
		this.onImageListener = onImageListener;
	}
	/**
	 * Receives the row index, the slot index 0 to 4, and that slot's current path or "" when the
	 * slot is empty.
	 */
	public interface OnImageListener {
		public void onImage(int pos, int num, String img);
	}
}
