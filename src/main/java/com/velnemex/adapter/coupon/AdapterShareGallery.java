/*
 * Shows a list of images and reports the chosen image's URL through the ITGallery callback.
 * setData copies the given entries into the adapter's own list. A tap clears the check flag on
 * every entry, sets it on the tapped one and redraws, which leaves exactly one entry checked. The
 * callback fires from onBindViewHolder whenever a checked entry is bound, so it runs after each
 * tap and again on any later rebind of that row.
 */
package com.velnemex.adapter.coupon;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.velnemex.tools.ToolsImage;
import com.velnemex.info.coupon.InfoImage;
import com.velnemex.micromall.R;

import java.util.ArrayList;
import java.util.List;

public class AdapterShareGallery extends RecyclerView.Adapter<AdapterShareGallery.ViewHolder> {
    private Context mContext;
    private List<InfoImage> mInfoImageList = new ArrayList<>();
    private ITGallery mItGallery;

    public AdapterShareGallery(Context context, ITGallery itGallery) {
        mContext = context;
        mItGallery = itGallery;
    }

    /**
     * The entries are copied into the internal list, so later changes to the caller's list do not
     * reach the adapter, though the InfoImage objects themselves are shared.
     */
    public void setData(List<InfoImage> list) {
        mInfoImageList.clear();
        mInfoImageList.addAll(list);
        notifyDataSetChanged();
    }

    public List<InfoImage> getListData() {
        // Returns the internal list itself, so changes made through it bypass
        // notifyDataSetChanged.
        return mInfoImageList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.recycler_grallery_item, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        ToolsImage.loader(mContext, mInfoImageList.get(position).getImageUrl(), holder.mImgGalleryItem);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing every flag first keeps the selection single; the full redraw then
                // updates both the old and the new check icons.
                for (InfoImage info : mInfoImageList) {
                    info.setCheck(false);
                }
                mInfoImageList.get(position).setCheck(true);
                notifyDataSetChanged();
            }
        });
        if (mInfoImageList.get(position).isCheck()) {
            holder.mCheckBox.setImageResource(com.velnemex.base.R.drawable.check);
            // The callback receives the URL here, during binding, rather than in the click
            // handler.
            mItGallery.setImage(mInfoImageList.get(position).getImageUrl());
        } else {
            holder.mCheckBox.setImageResource(com.velnemex.base.R.drawable.check_non);
        }

    }

    @Override
    public int getItemCount() {
        return mInfoImageList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView mImgGalleryItem;
        private final ImageView mCheckBox;

        public ViewHolder(View itemView) {
            super(itemView);
            mImgGalleryItem = (ImageView) itemView.findViewById(R.id.img_gallery_item);
            mCheckBox = (ImageView) itemView.findViewById(R.id.img_check);
        }
    }

    /**
     * Implemented by the owner to receive the URL of the checked image.
     */
    public interface ITGallery {
        void setImage(String image);
    }
}
