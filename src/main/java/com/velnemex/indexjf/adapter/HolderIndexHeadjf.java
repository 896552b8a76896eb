/*
 * Binds the header row of the list: an image banner, four fixed shortcut items, a points total
 * with two entry links, and a paged grid of navigation buttons. The constructor looks up every
 * view and wires taps: banner taps reach the listener's onHeadClick as type 0, shortcut and grid
 * taps as type 1, and the points and gift links start activities through the stored context.
 * setBanner, setJfData, setButton and setViewpagerNavData each fill one section independently, and
 * each call replaces what an earlier call showed.
 */
package com.velnemex.indexjf.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.velnemex.all.wannoo.Tools;
import com.velnemex.info.indexjf.InfoIndexBanner;
import com.velnemex.info.indexjf.InfoIndexButton;
import com.velnemex.micromall.R;
import com.velnemex.sign.SignMallActivity;
import com.velnemex.tools.ToolsImage;
import com.velnemex.view.WBanner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

class HolderIndexHeadjf extends RecyclerView.ViewHolder
{
    private final OnIndexJfHolderClickListener mListener;

    private final WBanner mBanner;

    /**
     * items, itemsImage and itemsName are filled from the three id arrays at the same index, so
     * entry n of each belongs to shortcut n; all of them must stay length 4 to match the loops
     * that count to 4.
     */
    private final View[] items = new View[4];
    private final int[] itemIds = new int[]
            {
                    R.id.wannoo_list_index_head_item0,
                    R.id.wannoo_list_index_head_item1,
                    R.id.wannoo_list_index_head_item2,
                    R.id.wannoo_list_index_head_item3,
            };
    private final ImageView[] itemsImage = new ImageView[4];
    private final int[] itemImageIds = new int[]
            {
                    R.id.wannoo_list_index_head_item0_image,
                    R.id.wannoo_list_index_head_item1_image,
                    R.id.wannoo_list_index_head_item2_image,
                    R.id.wannoo_list_index_head_item3_image,
            };
    private final TextView[] itemsName = new TextView[4];
    private final int[] itemNameIds = new int[]
            {
                    R.id.wannoo_list_index_head_item0_name,
                    R.id.wannoo_list_index_head_item1_name,
                    R.id.wannoo_list_index_head_item2_name,
                    R.id.wannoo_list_index_head_item3_name,
            };


    //中间的viewpager
    private List<View> mViewPagerGridList = new ArrayList<>();
    private List<InfoIndexButton> mListButtonShow = new ArrayList<>();
    //陪衬UI
    private final LinearLayout mLnVp;

    private final TextView mTvJf;

    /**
     * The context passed in is kept in mContext and used both to inflate grid pages and to start
     * activities.
     */
    HolderIndexHeadjf(Context context, View itemView, final OnIndexJfHolderClickListener listener)
    {
        super(itemView);
        this.mContext = context;
        this.mListener = listener;

        mBanner = itemView.findViewById(R.id.wannoo_list_index_head_banner);

        mBanner.setOnBannerListener(new OnBannerListener()
        {
            @Override
            public void OnBannerClick(int position)
            {
                mListener.onHeadClick(itemView.getContext(), 0, position);
            }
        });

        mBanner.setBannerStyle(5);

        // Each shortcut gets its own listener that captures its fixed index 0 to 3 and reports it
        // as the position, whatever button data is bound later.
        for (int index = 0; index < 4; index++)
        {
            items[index] = itemView.findViewById(itemIds[index]);

            setOnClickListener(items[index], index);

            itemsImage[index] = itemView.findViewById(itemImageIds[index]);
            itemsName[index] = itemView.findViewById(itemNameIds[index]);
        }

        mTvJf = itemView.findViewById(R.id.tv_jf);

        itemView.findViewById(R.id.ln_jf).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The target activity is named by a string under the package from
                // Tools.getApplicationId, so it is resolved only when startActivity runs, and a
                // wrong name fails there rather than at compile time.
                intent.setClassName(
                        Tools.getApplicationId(),
                        "com.velnemex.integration.MineIntegrationMallActivity");
                mContext.startActivity(intent);
            }
        });
        itemView.findViewById(R.id.ln_gift).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(itemView.getContext(), SignMallActivity.class));
            }
        });

        LinearLayout mLnIdxHeadItemParent = itemView.findViewById(R.id.ln_index_head_item_parent);

        mViewPager = itemView.findViewById(R.id.viewPager);
        mLnVp = itemView.findViewById(R.id.ln_vp);
    }

    /**
     * Null or empty data hides the banner and stops its auto-play; otherwise a fresh image loader
     * is installed, and the titles and image URLs are rebuilt from scratch, index-aligned with
     * data.
     */
    public void setBanner(ArrayList<InfoIndexBanner> data)
    {
        if (data == null || data.isEmpty())
        {
            mBanner.setVisibility(View.GONE);
            mBanner.stopAutoPlay();
        }
        else
        {
            mBanner.setVisibility(View.VISIBLE);

            mBanner.setImageLoader(new ImageLoader()
            {
                @Override
                public void displayImage(Context context, Object path, ImageView imageView)
                {
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    ToolsImage.loaderRectangle(context, (String) path, imageView);
                }
            });

            ArrayList<String> titles = new ArrayList<>();
            ArrayList<String> images = new ArrayList<>();
            for (InfoIndexBanner info : data)
            {
                String tbimage = info.getTbimage();
                images.add(tbimage);
                titles.add(info.getTitle());
            }
            mBanner.setBannerTitles(titles);
            mBanner.setImagesAndStart(images);
        }
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so either one shows "0" instead of a blank.
     */
    public void setJfData(String jf_use){
        if (TextUtils.isEmpty(jf_use)){
            mTvJf.setText("0");
        }else{
            mTvJf.setText(jf_use);
        }
    }

    /**
     * Shows the first min(size, 4) buttons in order and hides the remaining items: with 2 buttons,
     * items 0 and 1 are visible and 2 and 3 are GONE. data must not be null, and entries past the
     * fourth are ignored.
     */
    void setButton(ArrayList<InfoIndexButton> data)
    {
        int dataCount = data.size();

        for (int index = 0; index < 4; index++)
        {
            if (index < dataCount)
            {
                items[index].setVisibility(View.VISIBLE);

                InfoIndexButton info = data.get(index);

                // A button of type 4 is bound but disabled; every other type is enabled, which
                // also undoes a disable left by an earlier binding of the same item.
                items[index].setEnabled(4 != info.getType());
                ToolsImage.loader(info.getIcon(), itemsImage[index]);
                itemsName[index].setText(info.getText());
            }
            else
            {
                items[index].setVisibility(View.GONE);
            }

        }
    }



    void setViewpagerNavData(ArrayList<InfoIndexButton> dataList)
    {
        // Both lists are cleared first, so a repeated call rebuilds the pages instead of appending
        // to those of the previous call.
        mViewPagerGridList.clear();
        mListButtonShow.clear();

        for (int i = 0; i < dataList.size(); i++)
        {
            mListButtonShow.add(dataList.get(i));
        }

        // Height depends only on the count: no buttons hides the pager and its backdrop, up to
        // four uses 100dp, and more uses 190dp, so five and sixteen buttons both get 190dp.
        if(mListButtonShow.size()==0){
            mViewPager.setVisibility(View.GONE);
            mLnVp.setVisibility(View.GONE);
        }else if(mListButtonShow.size()<=4){

            mViewPager.setVisibility(View.VISIBLE);
            mLnVp.setVisibility(View.VISIBLE);

            //layout params
            LinearLayout.LayoutParams Params= (LinearLayout.LayoutParams) mViewPager.getLayoutParams();
                //高度
                float heigh = 100;
                Params.height = getHeigh(heigh);

            mViewPager.setLayoutParams(Params);
        }
        else
        {
            mLnVp.setVisibility(View.VISIBLE);
            mViewPager.setVisibility(View.VISIBLE);

            //layout params
            LinearLayout.LayoutParams Params= (LinearLayout.LayoutParams) mViewPager.getLayoutParams();
            //高度
            float heigh = 190;
            Params.height=getHeigh(heigh);

            mViewPager.setLayoutParams(Params);

        }

            //每页8个
            for (int j = 0; j < Math.ceil(Double.parseDouble("" + mListButtonShow.size() * 1.0 / 8)); j++)
            {
                // One page is inflated per group of eight buttons, because the loop bound is
                // ceil(size / 8): 9 buttons give ceil(1.125) = 2 pages, 8 give 1, and 0 give none.
                View page_01 = LayoutInflater.from(mContext).inflate(R.layout.fragment_nav_view_page, mViewPager, false);

                GridView gridview1 = page_01.findViewById(com.velnemex.base.R.id.gridview);

                AdapterIndexHeadNav adapterIndexHeadNav = new AdapterIndexHeadNav(
                        mContext, mListButtonShow, j);

                gridview1.setAdapter(adapterIndexHeadNav);

                adapterIndexHeadNav.setListener(new AdapterIndexHeadNav.ITHeadNavListner()
                {
                    @Override
                    public void itemClick(View view, final int position)
                    {
                        // Grid taps are reported as type 1, the same type as the four fixed
                        // shortcuts, with the position the nav adapter passes.
                        mListener.onHeadClick(view.getContext(), 1, position);

                    }
                });


                mViewPagerGridList.add(page_01);


            }

            // A new adapter is created on each call and copies mViewPagerGridList, so the clear at
            // the start of the next call leaves the pages it holds untouched.
            MyViewPagerAdapter adapter = new MyViewPagerAdapter(mViewPagerGridList);
            mViewPager.setAdapter(adapter);
            adapter.notifyDataSetChanged();
    }

    /**
     * Converts dp to pixels with the display density and truncates toward zero; at density 2.75,
     * 100dp gives 275 and 190dp gives 522.5, returned as 522.
     */
    private int getHeigh(float dp){

        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,dp,itemView.getContext().getResources().getDisplayMetrics());
    }


    private void setOnClickListener(View view, final int position)
    {
        view.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                mListener.onHeadClick(view.getContext(), 1, position);
            }
        });
    }

    private Context mContext;
    private final ViewPager mViewPager;

    /**
     * Pages are pre-built views held in a list: instantiateItem attaches the view for a position
     * and returns that same view as its key, destroyItem detaches it, and isViewFromObject matches
     * them by identity.
     */
    public class MyViewPagerAdapter extends PagerAdapter{
        private List<View> mViewList = new ArrayList<>();

        public MyViewPagerAdapter(List<View> viewList){
            mViewList.clear();
            mViewList.addAll(viewList);
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView(mViewList.get(position));
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            container.addView(mViewList.get(position));
            return mViewList.get(position);
        }

        @Override
        public int getCount() {
            return mViewList == null ? 0 : mViewList.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }
    }
}
