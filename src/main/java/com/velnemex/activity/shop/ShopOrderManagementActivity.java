/*
 * Hosts the order-list tabs in a ViewPager under a row of header text views and a sliding
 * indicator. The page count comes from itemTexts, and each page's fragment receives its index
 * through setPos. Selecting a page marks the matching header as selected, and scroll offsets slide
 * the indicator in steps of one fifth of the screen width. Tapping a header switches the pager.
 * initView must run first because initViewPager and initPageChange use mPager and ItemIndicator.
 */
package com.velnemex.activity.shop;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.velnemex.activity.BaseActivity;
import com.velnemex.micromall.R;
import com.velnemex.all.wannoo.ToolsSize;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;

public class ShopOrderManagementActivity extends BaseActivity implements View.OnClickListener{

    private Context context = this;
    
    private ViewPager mPager;
    
    /**
     * Array position i is pager page i and is sent as order i + 1 by the fragment. The onClick
     * lookup searches this array.
     */
    private int[] itemTexts = {
            R.id.shop_order_item_text0,R.id.shop_order_item_text1,
            R.id.shop_order_item_text2,R.id.shop_order_item_text3,
            R.id.shop_order_item_text4
    };
    private ArrayList<TextView> itemTextList = new ArrayList<TextView>();

    private View ItemIndicator;

    
    @Override
    protected void onResume() {
        MobclickAgent.onResume(this);
        super.onResume();
        // Posts a task 50 ms later that makes the indicator one fifth of the screen wide, matching
        // the five headers.
        new Handler().postDelayed(new Runnable() {
            
            @Override
            public void run() {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ItemIndicator.getLayoutParams();
                params.width = ToolsSize.getScreenWidth() / 5;
                ItemIndicator.setLayoutParams(params);
            }
        }, 50);
    }
    

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_order_management);
        initView();
        initViewPager();
        initPageChange();
    }

    private void initPageChange() {
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            
            @Override
            public void onPageSelected(int position) {
                int size = itemTextList.size();
                for (int i = 0; i < size; i++) {
                    // Exactly one header, the one at the selected position, is selected at a time.
                    itemTextList.get(i).setSelected(i == position);
                }
            }
            
            @Override
            public void onPageScrolled(int position, float positionOffset,int positionOffsetPixels) {
                int width = ToolsSize.getScreenWidth() / 5;
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ItemIndicator.getLayoutParams();
                // The left margin follows the drag. On a 1080-pixel screen the step is 216, so
                // page 1 at offset 0.5 gives 216 + 108 = 324.
                params.leftMargin = (int) (position * width + width * positionOffset);
                ItemIndicator.setLayoutParams(params);
            }
            
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        
    }

    private void initViewPager() {
        
        FragmentManager fragmentManager = getSupportFragmentManager();
        
        FragmentPagerAdapter Adapter = new FragmentPagerAdapter(fragmentManager) {
            @Override
            public int getCount() {
                return itemTexts.length;
            }
            
            @Override
            public Fragment getItem(int position) {
                // The fragment is created with its position set before it is returned, so its
                // first load already uses the right order.
                ShopOrderListFragment fragment = new ShopOrderListFragment();
                fragment.setPos(position);
                return fragment;
            }
        };
        mPager.setAdapter(Adapter);
    }

    private void initView() {
        
        for (int i = 0, size = itemTexts.length; i < size; i++) {
            itemTextList.add((TextView) findViewById(itemTexts[i]));
            itemTextList.get(i).setOnClickListener(this);
        }
        
        // Header 0 is selected up front to match the pager's default first page, because
        // onPageSelected is not called for that initial page.
        itemTextList.get(0).setSelected(true);
        ItemIndicator = findViewById(R.id.shop_order_item_indicator);
        mPager = (ViewPager) findViewById(R.id.shop_order_viewpager);
    }

    @Override
    public void onClick(View v) {
        // The position binarySearch reports for the tapped view's id in itemTexts is used as the
        // page to show.
        int currentItem = Arrays.binarySearch(itemTexts, v.getId());
        mPager.setCurrentItem(currentItem);
    }
}
