/*
 * Single shared instance that picks a gallery image, crops it with the system crop activity and
 * saves the result on behalf of a TakePhoto. takePicFile stores the caller, activity, listener and
 * crop size, then launches the picker. TakePhoto.onActivityResult forwards every result here: the
 * TAKE_PIC result starts the crop into a fresh cache file, and the CROP result runs savePhoto.
 * Because the fields live on the enum constant, a second takePicFile call before the first
 * finishes replaces the pending caller.
 */
package com.rich.vgo.tool;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.rich.vgo.App;

import java.io.File;
import java.io.IOException;

public enum TakePhoto2
{
	photohelper;

	// 图片截取
	private final int CROP = 555;

	// 从图库选图
	private final int TAKE_PIC = 556;

	TakePhoto		takePhoto;
	String			imgName;
	Bitmap			photoBitmap;

	private File			file;
	private Activity		activity;
	private Fragment		fragment;
	private TakePhoto.OnSaveListener	onSaveListener;
	public boolean			crop	= true;
	private int				w, h;

	private int				size_w	= 480;
	private int				size_h	= 480;

	TakePhoto2()
	{}

	/**
	 * @param takePhoto
	 * @param activity
	 * @param onSaveListener
	 * @param w
	 *            <=0 输出默认大小
	 * @param h
	 *            <=0 输出默认大小
	 */
	public void takePicFile(TakePhoto takePhoto, Activity activity, TakePhoto.OnSaveListener onSaveListener, int w, int h)
	{
		this.takePhoto = takePhoto;
		this.activity = activity;
		this.onSaveListener = onSaveListener;
		this.w = w;
		this.h = h;
		// A width or height of zero or less falls back to 480, so takePicFile(tp, a, l, 0, 300)
		// crops to 480 by 300.
		if (w <= 0)
		{
			this.w = size_w;
		}
		if (h <= 0)
		{
			this.h = size_h;
		}
		takePhoto();
	}
	
	public File getRandomName(long time)
	{
		if (time > 0)
		{
			String path = "/phototem";

			File file = new File(Common.getCachePath(), path);
			try
			{
				if (file.exists())
				{
					File[] fs = file.listFiles();
					for (int i = 0; i < fs.length; i++)
					{
						fs[i].delete();
					}
				}
				else
				{
					file.mkdirs();
				}
			} catch (Exception e)
			{
				LogTool.ex(e);
			}

			// Names files the same way as TakePhoto.getRandomName, but imgName starts null here,
			// so getRandomName(-1) needs an earlier positive call. onActivityResult makes that
			// call before cropping, and savePhoto relies on it.
			imgName = file.getAbsolutePath() + "/" + time + "camera.png";
		}
		return new File(imgName);
	}

	private Activity getActivity()
	{
		return fragment != null ? fragment.getActivity() : activity;
	}

	public void takePhoto()
	{
		file = null;
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(intent, TAKE_PIC);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Reads the picked image's file path from the MediaStore DATA column, then asks the crop
		// activity to write into a new timestamped cache file that savePhoto reads back.
		if (resultCode == Activity.RESULT_OK && data != null && requestCode == TAKE_PIC)
		{
			Uri selectedImage = data.getData();
			String[] filePathColumn =
			{ MediaStore.Images.Media.DATA };
			try
			{
				Cursor cursor = activity.getContentResolver().query(selectedImage, filePathColumn, null, null, null);
				cursor.moveToFirst();
				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				String picturePath = cursor.getString(columnIndex);
				cursor.close();
				Uri imageUri_from = Uri.fromFile(new File(picturePath));
				Uri imageUri_save = Uri.fromFile(getRandomName(System.currentTimeMillis()));
				cropImageUri_(imageUri_from, imageUri_save, CROP);
			} catch (Exception e)
			{
				// Any failure in these steps shows a toast asking the user to pick an image from
				// another folder in the gallery.
				Toast.makeText(App.getApp(), "请在图库中选择其他目录下的图片", 3000).show();
				LogTool.ex(e);
			}
		}
		else if (resultCode == Activity.RESULT_OK && data != null && requestCode == CROP)
		{
			savePhoto();
		}
	}

	public void savePhoto()
	{
		// Decodes the crop output named by the last getRandomName call, passing size_w and size_h.
		// The file is deleted once its EXIF orientation has been read.
		photoBitmap = ImageHelper.a0_getInstance().decodeBitmap(getRandomName(-1), size_w, size_h);
		if (photoBitmap != null)
		{
			File file = getRandomName(-1);

			try
			{
				ExifInterface exif = new ExifInterface(file.getAbsolutePath());
				takePhoto.rotateBitmap(exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED));
			} catch (IOException e)
			{
				e.printStackTrace();
			}

			file.delete();

			try
			{
				takePhoto.imgv_touxiang.setImageBitmap(photoBitmap);
			} catch (Exception e)
			{}

			// Writes into the caller's newPhotoPath and group with 80, so the TakePhoto sees the
			// same photoFile as after its own save.
			takePhoto.photoFile = ImageHelper.a0_getInstance().saveImage(photoBitmap, takePhoto.newPhotoPath, takePhoto.group, 80);

			if (onSaveListener != null)
			{
				onSaveListener.onSavePhoto(takePhoto.photoFile);
			}
		}
	}

	private void cropImageUri_(Uri uriFrom, Uri uriTo, int requestCode)
	{
		Intent i = new Intent("com.android.camera.action.CROP");
		i.setDataAndType(uriFrom, "image/*");
		i.putExtra("crop", "true");
		// w and h serve as both the crop box ratio and the output pixel size. With return-data
		// false, the result arrives through the output Uri and not in the Intent.
		i.putExtra("aspectX", w);
		i.putExtra("aspectY", h);
		i.putExtra("outputX", w);
		i.putExtra("outputY", h);
		i.putExtra("scale", true);
		i.putExtra("output", uriTo);
		i.putExtra("return-data", false);
		i.putExtra("noFaceDetection", true);
		i.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
		startActivityForResult(i, requestCode);
	}

	public void startActivityForResult(Intent intent, int requestCode)
	{
		// Launches nothing when getActivity returns null.
		if (getActivity() != null)
		{
			getActivity().startActivityForResult(intent, requestCode);
		}
	}

	public File uriToFile(Uri uri)
	{
		String[] proj =
		{ MediaStore.Images.Media.DATA };
		Cursor actualimagecursor = getActivity().managedQuery(uri, proj, null, null, null);
		int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		actualimagecursor.moveToFirst();
		String img_path = actualimagecursor.getString(actual_image_column_index);
		return new File(img_path);
	}
}
