/*
 * First-run guide that pages through four full-screen images and then opens LoginActivity.
 * initView inflates one page per image up front, keeps the pages in imgViews and serves them to a
 * PagerAdapter that adds and removes those same views. Scrolling feeds the page indicator. On the
 * last page the skip control and indicator give way to a start button. Both controls lead to
 * login, and the back key is held back.
 */
package com.velnemex.all;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.velnemex.all.view.GudieIndicator;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.micromall.R;
import com.velnemex.user.LoginActivity;

import java.util.ArrayList;

/*
 * 新手引导页面 
 * */
public class GuideActivity extends BaseActivity implements View.OnClickListener {

    private Context context;
    /**
     * Page images in display order; their count sets the page count and is passed to the
     * indicator.
     */
    private int[] imgIds = new int[]{R.mipmap.guide0, R.mipmap.guide1, R.mipmap.guide2, R.mipmap.guide3};
    private ArrayList<View> imgViews;

    @Override
    protected void onResume() {
        super.onResume();

        Tools.uMengOnResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        Tools.uMengOnPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) //4.4
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        context = GuideActivity.this;
        initView();
    }

    private void initView() {
        RelativeLayout indicator = (RelativeLayout) findViewById(R.id.guide_indicator);
        final View finish = findViewById(R.id.guide_finish);
        finish.setOnClickListener(this);
        ViewPager mVPager = (ViewPager) findViewById(R.id.guide_viewpager);
        imgViews = new ArrayList<View>();
        final int len = imgIds.length;
        for (int i = 0; i < len; i++) {
            // Each page view is created once here, and the adapter reuses these objects, so
            // isViewFromObject can compare by identity.
            View view = LayoutInflater.from(context).inflate(R.layout.guide_item, null);
            ((ImageView) view.findViewById(R.id.guide_item_img)).setImageResource(imgIds[i]);
            imgViews.add(view);
        }
        final GudieIndicator mInd = new GudieIndicator(context, len);
        indicator.addView(mInd, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        final View btn = findViewById(R.id.guide_btn);
        btn.setOnClickListener(this);
        mVPager.setCurrentItem(0, false);
        mVPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Passes the left page index and the 0–1 offset so the indicator can move between
                // pages; halfway from page 1 to page 2 gives (1, 0.5).
                mInd.update(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                // len - 1 is page 3 of 0..3. Only there does the start button show, and swiping
                // back restores the skip control and indicator.
                if (position == len - 1) {
                    finish.setVisibility(View.GONE);
                    indicator.setVisibility(View.GONE);
                    btn.setVisibility(View.VISIBLE);
                } else {
                    btn.setVisibility(View.GONE);
                    finish.setVisibility(View.VISIBLE);
                    indicator.setVisibility(View.VISIBLE);
                }
            }
        });
        mVPager.setAdapter(new PagerAdapter() {
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the same view that instantiateItem added, since both index imgViews by
                // position.
                container.removeView(imgViews.get(position));
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(imgViews.get(position));
                return imgViews.get(position);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public int getCount() {
                // Must match the size of imgViews, which is imgIds.length after initView.
                return imgIds.length;
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false without calling super keeps the default back handling from starting, so
        // back does not leave the guide.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        // Shared by the skip control and the last page's button, since both are registered on this
        // activity.
        startActivity(new Intent(GuideActivity.this,LoginActivity.class));
        finish();
    }
}
