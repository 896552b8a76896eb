/*
 * A fragment whose whole view is one center-cropped ImageView for a banner slide. Callers set the
 * image path, position and listener before the view is created, because onCreateView reads
 * imagePath once. A tap reports the stored position to the listener, or does nothing when no
 * listener is set.
 */
package com.velnemex.utils;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

public class ImageviewFragment extends Fragment implements View.OnClickListener {
	private String imagePath;
	/**
	 * Stays -1 unless setPosition or the two-argument setOnBannerListener runs, and in that case a
	 * click reports -1.
	 */
	private int position = -1;
	private OnBannerListener onBannerListener;
	
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		ImageView image = new ImageView(getActivity());
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		if(!TextUtils.isEmpty(imagePath)){
			ToolsImage.setImage(imagePath, image);
		}
		image.setOnClickListener(this);

		return image;
	}

	public void setBitmap(String imagePath) {
		this.imagePath = imagePath;
	}

	public void setPosition(int position){
		this.position=position;
	};

	@Override
	public void onClick(View v) {
		if(onBannerListener!=null){
			onBannerListener.onClick(position);
		}
	}
	
	public void setOnBannerListener(OnBannerListener onBannerListener) {
		this.onBannerListener=onBannerListener;
	}

	public interface OnBannerListener {
		public void onClick(int position);
	}

	public void setOnBannerListener(int position, OnBannerListener onBannerListener) {
		this.position = position;
		this.onBannerListener = onBannerListener;
	}
}
