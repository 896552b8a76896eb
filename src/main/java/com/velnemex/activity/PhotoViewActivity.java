/*
 * Shows a swipeable gallery of image URLs passed in the launching intent and saves the displayed
 * image to local storage when the download button is tapped. onCreate reads the URL list (or a
 * single URL), sets up the page counter and pager, and registers the activity as the pager's
 * page-change listener and the button's click listener. currentPosition starts at the requested
 * index, is updated by a(int), and decides which URL onClick saves.
 */
package com.velnemex.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.velnemex.utils.DownloadPaths;
import com.umeng.analytics.MobclickAgent;
import com.wsm.view.HackyViewPager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PhotoViewActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
	private TextView pageNumber;
	List<String> urls;
	int currentPosition;// 当前页数

	@Override
	public void b(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void a(int i) {// 设置页面显示数字
		// Keeping currentPosition in step with this index is what makes the download button save
		// the visible image; the label adds 1 because the index is zero-based, so index 0 shows
		// "1".
		currentPosition = i;
		pageNumber.setText("" + (i + 1));
	}

	/** 按钮点击 **/
	@Override
	public void onClick(View v) {
		// A null result means the image could not be loaded, and the click then does nothing and
		// shows no message.
		Bitmap bitmap = ImageLoader.getInstance().loadImageSync(urls.get(currentPosition));
		if (bitmap != null) {
			FileOutputStream fos = null;
			try {
				// split 是一个正则表达式，做 网址转字符串的分割。
				String[] imgFileName = urls.get(currentPosition).split("/");
				// 设置文件名称
				String fileName = (imgFileName[imgFileName.length - 1]).trim();
				// The last path segment becomes the file name, e.g. .../img/a.jpg gives a.jpg;
				// IMAGE_DIR is joined without a separator, so it must end with one, and an
				// existing file of that name is overwritten.
				String imgPath = DownloadPaths.IMAGE_DIR + fileName;

				File file = new java.io.File(imgPath);
				if (!file.exists()) {
					file.getParentFile().mkdirs();
				}

				fos = new FileOutputStream(imgPath);
				// The bitmap is always re-encoded as PNG whatever the name's extension; PNG is
				// lossless, so the quality of 100 has no effect.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
				fos.flush();
				// Asks the media scanner to index the new file so gallery apps can list it.
				Uri uri = Uri.parse("file://" + file);
				Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
				sendBroadcast(intent);

				Toast.makeText(this, "图片下载成功，路径：" + imgPath,
						Toast.LENGTH_SHORT).show();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				Toast.makeText(this, "图片下载失败", Toast.LENGTH_SHORT).show();
			} catch (IOException e) {
				Toast.makeText(this, "图片下载失败", Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			} finally {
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

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_photo_view);
		pageNumber= (TextView) findViewById(R.id.act_photo_pageNumber);
		TextView tv=(TextView)findViewById(R.id.act_photo_tvNumber);

		Intent intent = this.getIntent();
		// "list" wins; the single "url" extra is read only when no list was sent, and an empty url
		// leaves the list empty.
		urls = intent.getStringArrayListExtra("list");
		int toPos = intent.getIntExtra("toPos", 0);
		currentPosition = toPos;
		if (urls == null) {// 未传列表时，使用单个 url
			String url = getIntent().getStringExtra("url");
			urls = new ArrayList<>();
			if(!TextUtils.isEmpty(url)){
				urls.add(url);
			}
		}
		// For a single image the counter keeps its layout state; e.g. toPos 2 of 5 URLs shows "3"
		// and "/5".
		if (urls.size()>1){
			pageNumber.setVisibility(View.VISIBLE);
			pageNumber.setText("" + (toPos + 1));
			tv.setText("/"+urls.size());
		}
		findViewById(R.id.act_photo_btn_download).setOnClickListener(this);

		HackyViewPager mViewPager = (HackyViewPager) findViewById(R.id.act_photo_viewPager);
		mViewPager.setAdapter(new PhotoPagerAdapter(this));
		mViewPager.setCurrentItem(toPos);
		mViewPager.setOnPageChangeListener(this);

		if (savedInstanceState != null) {
			boolean isLocked = savedInstanceState.getBoolean("isLocked", false);
			mViewPager.setLocked(isLocked);
		}
	}


	/** 友盟计时 **/
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.a(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.b(this);
	}
}
