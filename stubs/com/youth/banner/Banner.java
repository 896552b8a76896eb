package com.youth.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Replacement for Banner 1.x (not served): a ViewPager of images loaded by the app's ImageLoader,
 * turning pages every delay, with dots, a page number or titles as the style asks
 * (0 none, 1 dots, 2 number, 3 number and title, 4 and 5 dots and title).
 */
public class Banner extends FrameLayout {
    private final ViewPager pager;
    private final LinearLayout bar;
    private final TextView titleView;
    private List<?> images = new ArrayList<>();
    private List<?> titles = new ArrayList<>();
    private ImageLoader imageLoader;
    private OnBannerListener listener;
    private int style = 1, delay = 2000, gravity = Gravity.CENTER;
    private boolean autoPlay = true;
    /**
     * The timer keeps turning pages while the user holds or drags a page, because no touch
     * handling here stops it; Banner 1.x stops auto-play on touch down and starts it again when
     * the touch ends.
     */
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            int count = images.size();
            if (count > 1) pager.setCurrentItem((pager.getCurrentItem() + 1) % count);
            postDelayed(this, delay);
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(-1, -1));
        bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setPadding(16, 8, 16, 8);
        addView(bar, new LayoutParams(-1, -2, Gravity.BOTTOM));
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }
        });
    }

    public Banner setImages(List<?> imageUrls) {
        images = imageUrls == null ? new ArrayList<>() : imageUrls;
        return this;
    }

    public Banner setBannerTitles(List<String> titles) {
        this.titles = titles;
        return this;
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        this.listener = listener;
        return this;
    }

    public Banner setBannerStyle(int bannerStyle) {
        style = bannerStyle;
        return this;
    }

    public Banner setIndicatorGravity(int type) {
        gravity = type == 5 ? Gravity.START : type == 7 ? Gravity.END : Gravity.CENTER;
        return this;
    }

    public Banner setDelayTime(int delayTime) {
        delay = delayTime;
        return this;
    }

    public Banner isAutoPlay(boolean isAutoPlay) {
        autoPlay = isAutoPlay;
        return this;
    }

    public Banner start() {
        // The pager has exactly one page per image, so a swipe stops at the first and last page,
        // and the timer's turn from the last image scrolls back across every page to the first;
        // Banner 1.x adds a copy at each end and loops without that jump.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                ImageView view = new ImageView(getContext());
                container.addView(view, -1, -1);
                imageLoader.displayImage(getContext(), images.get(position), view);
                view.setOnClickListener(v -> {
                    if (listener != null) listener.OnBannerClick(position);
                });
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        showIndicator(0);
        removeCallbacks(turn);
        if (autoPlay) postDelayed(turn, delay);
        return this;
    }

    public void stopAutoPlay() {
        removeCallbacks(turn);
    }

    private void showIndicator(int position) {
        bar.removeAllViews();
        int count = images.size();
        if (style == 0 || count == 0) return;
        if (style >= 3 && position < titles.size()) {
            titleView.setText(String.valueOf(titles.get(position)));
            bar.addView(titleView, new LinearLayout.LayoutParams(0, -2, 1));
        }
        LinearLayout marks = new LinearLayout(getContext());
        marks.setGravity(style >= 3 ? Gravity.END : gravity);
        bar.addView(marks, new LinearLayout.LayoutParams(style >= 3 ? -2 : -1, -2));
        if (style == 2 || style == 3) {
            TextView num = new TextView(getContext());
            num.setTextColor(Color.WHITE);
            num.setText((position + 1) + "/" + count);
            marks.addView(num);
            return;
        }
        for (int i = 0; i < count; i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == position ? Color.WHITE : Color.GRAY);
            View v = new View(getContext());
            v.setBackground(dot);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(16, 16);
            lp.setMargins(6, 0, 6, 0);
            marks.addView(v, lp);
        }
    }
}
