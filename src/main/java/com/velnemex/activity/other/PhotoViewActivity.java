/*
 * Shows one or more images in a swipeable, zoomable pager and saves the image on screen to local
 * storage when the download button is tapped. onCreate reads either a single "url" extra or a
 * "toImg" list with a "toPos" start index. A non-empty single url replaces the list, and the page
 * counter is shown only for a list of more than one. The pager adapter builds one ZoomImageView
 * per page from imageList. onPageSelected keeps currentPosition and the counter in step, and
 * onClick uses that same index to pick which image to save.
 */
package com.velnemex.activity.other;

import com.velnemex.activity.BaseActivity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.velnemex.micromall.R;
import com.velnemex.utils.AppStorage;
import com.wsm.view.HackyViewPager;

import lib.photo.zoom.view.ZoomImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class PhotoViewActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

	private TextView nowText;// 页码标示
	private ArrayList<String> imageList = null;
	private String imageUrl = null;
	/**
	 * Index into imageList of the page on screen; onClick reads it to choose the image to save, so
	 * it must follow every page change.
	 */
	private int currentPosition;// 页面位置信息

	@Override
	protected void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPause(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_view);

		Intent intent = getIntent();
		imageUrl = intent.getStringExtra("url");
		imageList = intent.getStringArrayListExtra("toImg");

		int position = intent.getIntExtra("toPos", 0);

		// 初始化页码标示
		nowText = (TextView) findViewById(R.id.photoview_text_now);
		TextView allText = (TextView) findViewById(R.id.photoview_text_all);

		// A non-empty single url wins over any list, so the pager has one page and the counter
		// stays hidden.
		if (!TextUtils.isEmpty(imageUrl)) {
			imageList = new ArrayList<String>();
			imageList.add(imageUrl);
		} else {
			if (imageList.size() > 1) {// 多图展示，显示页码
				nowText.setVisibility(View.VISIBLE);
				allText.setVisibility(View.VISIBLE);
				// The counter is 1-based: toPos 0 shows 1, beside a total such as /5.
				nowText.setText(position + 1 + "");
				allText.setText("/" + imageList.size());
			}
		}

		findViewById(R.id.photoview_down).setOnClickListener(this);

		HackyViewPager mPager = (HackyViewPager) findViewById(R.id.photoview_pager);
		mPager.setAdapter(new PhotoPagerAdapter());
		mPager.setCurrentItem(position);
		// Read back from the pager rather than copied from position, because ViewPager clamps the
		// index to the page range; toPos 9 with three images settles on 2.
		currentPosition = mPager.getCurrentItem();
		mPager.setOnPageChangeListener(this);

		// Restores the pager lock flag saved under isLocked; with no saved state the pager keeps
		// its default.
		if (savedInstanceState != null) {
			boolean isLocked = savedInstanceState.getBoolean("isLocked",
					false);
			mPager.setLocked(isLocked);
		}

	}

	@Override
	public void onPageSelected(int position) {
		// 页面切换时 切换页码文字
		currentPosition = position;
		nowText.setText(position + 1 + "");
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onClick(View v) {
		// 保存图片
		Bitmap bitmap = ImageLoader.getInstance().loadImageSync(imageList.get(currentPosition));// 同步加载图片
		// loadImageSync blocks the calling thread, here the UI thread, until the image is loaded;
		// a null bitmap means nothing is saved and no message is shown.
		if (bitmap != null) {
			FileOutputStream fos = null;
			try {
				// 获得本地文件名
				String[] urls = imageList.get(currentPosition).split("/");
				// The file name is the last path segment of the URL, so one ending in /goods/c.jpg
				// gives c.jpg; saving the same name again overwrites the earlier file.
				String photoFilename = urls[urls.length - 1].trim();

				String filePath = AppStorage.ImageDirectory.PATH + photoFilename;
				File imageFile = new File(filePath);
				if (!imageFile.exists()) {
					imageFile.getParentFile().mkdirs();
				}
				fos = new FileOutputStream(filePath);
				// The bitmap is re-encoded as PNG whatever the name's extension; PNG is lossless,
				// so the quality value 100 has no effect.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
				fos.flush();
				// 照片的路径 生成实例
				Uri uri = Uri.parse("file://" + imageFile);
				// 通过广播刷新系统文件库
				sendBroadcast(new Intent(
						Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
				Toast.makeText(this, "图片下载成功，路径：" + filePath, Toast.LENGTH_SHORT)
						.show();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				Toast.makeText(this, "图片下载失败", Toast.LENGTH_SHORT).show();
			} catch (IOException e) {
				Toast.makeText(this, "图片下载失败", Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			} finally {
				// The stream is closed in finally so it is released on both success and failure.
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}

	}

	/**
	 * 图片滑动适配器
	 */
	private class PhotoPagerAdapter extends PagerAdapter {

		@Override
		public Object instantiateItem(ViewGroup view, int position) {

			return createPageView(view, position);
		}

		@Override
		public int getCount() {
			// The page count follows imageList, so the list must be non-null before the adapter is
			// set in onCreate.
			return imageList.size();
		}

		public View createPageView(ViewGroup view, int position) {
			ZoomImageView imageView = new ZoomImageView(view
					.getContext());
			// ImageLoader fills the view asynchronously, so the page appears before its image
			// does.
			ImageLoader.getInstance().displayImage(imageList.get(position), imageView);
			view.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			return imageView;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the view itself as the page key, so an identity comparison
			// is enough.
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Pages are not reused: a destroyed page's view is removed, and a new ZoomImageView is
			// built if that page comes back.
			container.removeView((View) object);
		}

	}
}
