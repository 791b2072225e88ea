/*
 * Shows one image from a URL in an Image_show_img view. The URL may arrive through setImageUrl
 * before or after the view exists: loadImage does nothing until the view is created, so an early
 * URL is loaded from onCreateView. The URL is saved in instance state and restored when none was
 * set. ImageHelper returns the image through a Handler that sets the bitmap.
 */
package com.rich.vgo.ui_imageshow;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rich.vgo.R;
import com.rich.vgo.tool.ImageHelper;
import com.rich.vgo.tool.LogTool;

@Deprecated
public class Image_show_pager extends Fragment
{
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		vg_parent = inflater.inflate(R.layout.image_show_pager, null);
		zoomImageView = (Image_show_img) vg_parent.findViewById(R.id.img);
		if (imageUrl == null && savedInstanceState != null)
		{
			imageUrl = savedInstanceState.getString("imageUrl");
		}
		loadImage();
		return vg_parent;
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		outState.putString("imageUrl", imageUrl);
	}

	View vg_parent;

	Image_show_img zoomImageView;
	int img_id;

	public void loadImage()
	{
		if (imageUrl != null && imageUrl.length() > 0 && zoomImageView != null)
		{
			ImageHelper.Command command = new ImageHelper.Command(true, imageUrl, this.toString(), null, -1, -1, new Handler()
			{
				public void handleMessage(Message msg)
				{
					super.handleMessage(msg);
					// A message whose obj is null or not an ImageHelper.MyImage is logged instead
					// of thrown.
					try
					{
						ImageHelper.MyImage myImage = (ImageHelper.MyImage) msg.obj;
						zoomImageView.setImageBitmap(myImage.bitmap);
					} catch (Exception e)
					{
						LogTool.ex(e);
					}
				}
			}, 0);
			ImageHelper.a0_getInstance().a0_loadImageFromUrl(command);
		}
	}

	private String imageUrl;

	public void setImageUrl(String imageUrl)
	{
		if (imageUrl != null)
		{
			// Null and unchanged URLs are ignored, so the pager's repeated getItem calls do not
			// reload the image.
			if (!imageUrl.equals(this.imageUrl))
			{
				this.imageUrl = imageUrl;
				loadImage();
			}
		}
	}

	public String getImageUrl()
	{
		return imageUrl;
	}
}
