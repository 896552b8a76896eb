/*
 * Fragment that shows one banner image as a center-cropped ImageView built in code. setBitmap and
 * setUrl only store values, so they must be called before onCreateView reads them.
 */
package com.velnemex.all;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.velnemex.tools.ToolsImage;
import com.velnemex.base.R;

public class BannerFragment extends Fragment implements View.OnClickListener
{

	private String bitmap;
	private String url;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{

		ImageView imageView = new ImageView(getActivity());
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// A null image address shows the bundled placeholder icon instead.
		if(bitmap!=null)
		{
			ToolsImage.loader(getActivity(),bitmap,imageView);
		}else
		{
			imageView.setImageResource(R.drawable.icon_image);
		}
		// The click listener is attached only when url is non-empty.
		if(!TextUtils.isEmpty(url))
		{
			imageView.setOnClickListener(this);

		}

		return imageView;
	}

	public void setBitmap(String bitmap)
	{
		this.bitmap=bitmap;
	}
	public void setUrl(String url)
	{
		this.url=url;
	}
	@Override
	public void onClick(View v)
	{
	}
}
