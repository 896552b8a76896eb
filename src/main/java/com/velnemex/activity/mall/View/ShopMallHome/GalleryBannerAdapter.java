/*
 * Supplies the banner images for a Gallery and draws the one at the selected position larger than
 * the rest. The owner passes the list through setBannerData and reports each selection through
 * setBannerPosition. Both call notifyDataSetChanged, so every visible row is rebound and getView
 * restyles it through setViewData.
 */
package com.velnemex.activity.mall.View.ShopMallHome;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.velnemex.tools.ToolsImage;
import com.velnemex.info.MyinfoMallIndex;
import com.velnemex.micromall.R;

import java.util.ArrayList;

public class GalleryBannerAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<MyinfoMallIndex.BannersBean> banners;
    /**
     * Index of the currently selected banner. It starts at 0, so the first banner is drawn
     * enlarged before any selection is reported.
     */
    private int position;

    public GalleryBannerAdapter(Context context) {
        this.context = context;
    }

    public void setBannerData(ArrayList<MyinfoMallIndex.BannersBean> banners) {
        this.banners = banners;
        notifyDataSetChanged();
    }

    public void setBannerPosition(int position) {
        this.position = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return banners.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int index, View convertView, ViewGroup viewGroup) {
        ViewHodel viewHodel;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_mallshop_banner, null);
            viewHodel = new ViewHodel(convertView);
            convertView.setTag(viewHodel);
        } else {
            viewHodel = (ViewHodel) convertView.getTag();
        }
        setViewData(viewHodel, index);
        return convertView;
    }

    private void setViewData(ViewHodel viewHodel, int index) {
        ToolsImage.loader(context, banners.get(index).getImage(), viewHodel.bannerimg);
        // The selected banner fills its cell with no padding, while every other banner is inset by
        // 20 px left and right and 50 px top and bottom, so it looks smaller. Color.alpha(1)
        // yields 0, which is a transparent background.
        if (position == index) {
            viewHodel.bannerimg.setPadding(0, 0, 0, 0);
            viewHodel.bannerimg.setBackgroundColor(Color.alpha(1));
        } else {
            viewHodel.bannerimg.setPadding(20, 50, 20, 50);
        }
    }

    class ViewHodel {

        private final ImageView bannerimg;

        public ViewHodel(View view) {
            bannerimg = view.findViewById(R.id.image_mallshop_bannerimg);
        }
    }
}
