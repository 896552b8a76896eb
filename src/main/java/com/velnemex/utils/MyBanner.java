/*
 * Endless auto-scrolling image pager. A FragmentStatePagerAdapter reports 10000 pages and maps
 * each page onto the image string list by modulo, giving one string to a new BannerFragment per
 * page. A self-reposting Runnable moves forward one page every five seconds unless a drag or
 * setPause(true) holds it; setStop ends the loop and toStart restarts it. Each selected page is
 * reported to the OnPosChangedListener as a real image index. The Context must be a
 * FragmentActivity, since init casts it to reach the support FragmentManager.
 */
package com.velnemex.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.velnemex.all.BannerFragment;

import java.util.ArrayList;

public class MyBanner extends ViewPager {

	private Context context;
	private ArrayList<String> bitmaps = new ArrayList<>();
	private boolean stop;
	private boolean isTouch;
	private Runnable runnable;
	private OnPosChangedListener onPosChangedListener;
	private FragmentStatePagerAdapter pagerAdapter;

	public MyBanner(Context context) {
		super(context);
		init();
	}

	public MyBanner(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		FragmentManager fm = ((FragmentActivity)getContext()).getSupportFragmentManager();
		this.pagerAdapter = new FragmentStatePagerAdapter(fm) {
			@Override
			public Fragment getItem(int position) {
				BannerFragment bf = new BannerFragment();

				if (bitmaps != null && bitmaps.size() > 0) {
					// Page 7 with three images shows image 7 % 3 = 1; a null or empty list leaves
					// the fragment without an image.
					int pos_real = position % bitmaps.size();
					bf.setBitmap(bitmaps.get(pos_real));
				}

				return bf;
			}

			@Override
			public int getItemPosition(Object object) {
				// POSITION_NONE makes notifyDataSetChanged rebuild every page, so a new list shows
				// at once.
				return POSITION_NONE;
			}

			@Override
			public int getCount() {
				// A large fixed count lets swipes and the timer keep moving forward as if the list
				// were endless.
				return 10000;
			}
		};
		this.setAdapter(this.pagerAdapter);

		this.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				if (null != onPosChangedListener) {
					if (null != bitmaps && !bitmaps.isEmpty()) {
						// With one image -1 is sent, which MyIndicator.setIndex ignores.
						if (bitmaps.size() == 1) {
							// 只有一张图片
							onPosChangedListener.OnPosChanged(-1);
						} else {
							// 两张以上图片，求模：position%bitmaps.size()
							onPosChangedListener.OnPosChanged(position
									% bitmaps.size());
						}
					}
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				switch (state) {
				case SCROLL_STATE_IDLE:
					isTouch = false;
					break;
				case SCROLL_STATE_DRAGGING:
					// A drag blocks the timer's next advance; idle and settling release it.
					isTouch = true;
					break;
				case SCROLL_STATE_SETTLING:
					isTouch = false;
					break;
				default:
					break;
				}
			}
		});
	}

	private void autoRun() {
		try {
			// Only one runnable is posted at a time; later calls do nothing until setStop or a
			// stopped loop clears it.
			if (null == runnable) {
				this.post(runnable = new Runnable() {
					@Override
					public void run() {
						// Once stopped the loop ends without re-posting and clears runnable so
						// toStart can restart it.
						if (stop) {
							runnable = null;
							return;
						}

						if (!isTouch) {
							int pos = getCurrentItem() + 1;
							setCurrentItem(pos);
						}

						// 5000 ms between advances; the loop re-posts itself until it sees stop.
						postDelayed(this, 1000 * 5);
					}
				});
			}
		} catch (Exception e) {Log.e("", "autoRun异常", e);}
	}

	public void setBitmaps(ArrayList<String> cmdStrs) {
		this.bitmaps = cmdStrs;

		pagerAdapter.notifyDataSetChanged();
		autoRun();
	}
	public void setBitmapsNoStar(ArrayList<String> cmdStrs) {
		this.bitmaps = cmdStrs;

		pagerAdapter.notifyDataSetChanged();
		// Jumps to page size*3 without starting the timer; with 4 images that is page 12, which
		// maps to image 0. Needs a non-null list.
		setCurrentItem(cmdStrs.size() * 3);
	}

	public void setBitmaps(String cmdStr) {
		// Only fills an empty list, so a single string is ignored once images exist.
		if (this.bitmaps.isEmpty()) {
			this.bitmaps.add(cmdStr);
			autoRun();
		}
	}

	public void setStart() {
		// Clears the flag only; unlike toStart it posts nothing, so a loop ended by setStop stays
		// ended.
		this.stop = false;
	}
	public void toStart() {
		this.stop = false;
		autoRun();
	}

	public void setStop() {
		this.stop = true;
		if (null != runnable) {
			removeCallbacks(runnable);
			runnable = null;
		}
	}

	public void setPause(boolean pause) {
		// true holds the timer like a drag; the next idle or settling scroll state sets it back to
		// false.
		this.isTouch = pause;
	}

	public boolean getRunState() {
		return null != runnable && !stop;
	}

	public interface OnPosChangedListener {
		void OnPosChanged(int index);
	}

	public void SetOnPosChangedListener(OnPosChangedListener onPosChangedListener) {
		this.onPosChangedListener = onPosChangedListener;
	}
}
