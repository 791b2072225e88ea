/*
 * Sets an image view's picture from the camera or the gallery, optionally cropped, and writes the
 * result to a file reported through OnSaveListener. showChooseTouXiangDialog offers the two
 * sources, and go_camera and go_file launch the matching activities. The host must forward its
 * onActivityResult here, so the request codes can drive capture, crop and readPhoto, which decodes
 * the file and calls savePhoto. Gallery picking with crop on is delegated to the shared TakePhoto2
 * instance, which writes back into this object's view and photoFile.
 */
package com.rich.vgo.tool;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.rich.vgo.R;

import java.io.File;
import java.io.IOException;

public class TakePhoto
{
	public File				photoFile;
	/**
	 * Object's default toString (class name and hash code) usually gives each instance its own
	 * group and save path.
	 */
	public String			group						= toString();
	public String			newPhotoPath				= group + "newPhoto.png";
	
	Activity				activity;
	Fragment				fragment;
	ImageView				imgv_touxiang;
	Dialog					dialog;
	Button					btn_fromCamera, btn_fromFile, btn_cancel;

	final int				CROP						= 1000;
	final int				TAKE_PHOTO					= 1001;
	final int				LOCAL_PHOTO					= 1002;
	public boolean			crop						= true;

	String					imgName						= "camera.png";
	Bitmap					photoBitmap					= null;
	File				localCropCacheFile;
	private File			sourceFile;
	OnSaveListener			onSaveListener;

	public static abstract interface OnSaveListener
	{
		public abstract void onSavePhoto(File file);
	}

	/**
	 * Used by the camera and cancel buttons, and by the file button when no custom listener is
	 * given. It always dismisses the dialog first, and matches neither source button on cancel, so
	 * cancel only closes it.
	 */
	View.OnClickListener	onClickListener_touxiang	= new View.OnClickListener()
												{

													@Override
													public void onClick(View v)
													{
														try
														{
															dialog.dismiss();

															if (v.equals(btn_fromCamera))
															{
																go_camera();
															}
															else if (v.equals(btn_fromFile))
															{
																go_file();
															}
														} catch (Exception e)
														{
															System.out.println(e);
														}
													}
												};

	public TakePhoto(Activity activity, ImageView imgv_touxiang)
	{
		this.activity = activity;
		this.imgv_touxiang = imgv_touxiang;
	}

	public TakePhoto(Fragment fragment, ImageView imgv_touxiang)
	{
		this.fragment = fragment;
		this.imgv_touxiang = imgv_touxiang;
	}
	
	public TakePhoto(Fragment fragment, ImageView imgv_touxiang, OnSaveListener onSaveListener)
	{
		this.fragment = fragment;
		this.imgv_touxiang = imgv_touxiang;
		setOnSaveListener(onSaveListener);
	}

	public void go_camera()
	{
		try
		{
			// A fresh timestamped file is created empty before launch, because the camera app
			// writes into the Uri given as the output extra. Later steps find it again through
			// getRandomName(-1).
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
			File file = getRandomName(System.currentTimeMillis());
			if (file.isFile())
			{
				file.delete();
			}
			file.createNewFile();

			intent.putExtra("output", Uri.fromFile(file));

			startActivityForResult(intent, TAKE_PHOTO);
		} catch (Exception e)
		{
			System.out.println(e);
		}
	}

	public void go_file()
	{
		try
		{
			// With crop on, picking and cropping run in TakePhoto2 using this object's size_w and
			// size_h. Otherwise a plain GET_CONTENT picker returns a Uri that is handled under
			// LOCAL_PHOTO.
			if (crop)
			{
				TakePhoto2.photohelper.takePicFile(this, getActivity(), onSaveListener, size_w, size_h);
			}
			else
			{
				Intent getImage = new Intent("android.intent.action.GET_CONTENT");
				getImage.addCategory(Intent.CATEGORY_OPENABLE);
				getImage.setType("image/*");
				getImage.putExtra("return-data", false);
				startActivityForResult(getImage, LOCAL_PHOTO);
			}

		} catch (Exception e)
		{
			System.out.println(e);
		}
	}

	public void goCrop()
	{
		Intent i = new Intent("com.android.camera.action.CROP");
		// Crops the captured file in place: the same path is both input and output, with a 1:1 box
		// and size_w by size_h output. The CROP result then reads the file back.
		File img = getRandomName(-1);

		i.setDataAndType(Uri.fromFile(img), "image/*");
		// 设置可裁剪
		i.putExtra("crop", crop);
		// 裁剪框比例
		i.putExtra("aspectX", 1);
		i.putExtra("aspectY", 1);
		// 输出图片的尺寸
		i.putExtra("outputX", size_w);
		i.putExtra("outputY", size_h);
		// 设置图像存储路径
		i.putExtra("output", Uri.fromFile(img));
		i.putExtra("outputFormat", "PNG");

		startActivityForResult(i, CROP);
	}

	private int	size_w	= 480;
	private int	size_h	= 480;

	public void setSize_h(int size_h)
	{
		this.size_h = size_h;
	}

	public void setSize_w(int size_w)
	{
		this.size_w = size_w;
	}

	public Activity getActivity()
	{
		return fragment != null ? fragment.getActivity() : activity;
	}

	public File getLocalCropCacheFile()
	{
		if (localCropCacheFile == null)
		{
			localCropCacheFile = new File(Environment.getExternalStorageDirectory() + "/tem.png");
		}
		return localCropCacheFile;
	}

	/**
	 * A positive time empties the phototem cache folder, creating it if absent, and names a new
	 * file in it; for example, time 12345 gives phototem/12345camera.png. Zero or a negative time
	 * only rebuilds the File for the last name.
	 */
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

			imgName = file.getAbsolutePath() + "/" + time + "camera.png";
		}
		return new File(imgName);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only successful results are handled here, but every result, failures included, is
		// forwarded to TakePhoto2, whose request codes 555 and 556 do not overlap 1000 to 1002.
		if (resultCode == Activity.RESULT_OK)
		{
			switch (requestCode)
			{
			case CROP:
				readPhoto(null, true);
				break;

			case TAKE_PHOTO:
				if (crop)
				{
					goCrop();
				}
				else
				{
					readPhoto(null, false);
				}

				break;

			case LOCAL_PHOTO:
				try
				{
					// With crop on, gallery picks go through TakePhoto2, so this branch acts only
					// for the plain picker. A Uri whose path is not an existing file is resolved
					// through the MediaStore DATA column.
					if (!crop)
					{
						File f = new File(data.getData().getPath());
						if (!f.exists())
						{
							f = uriToFile(data.getData());
						}
						readPhoto(f, false);
					}
				} catch (Exception e)
				{
					LogTool.ex(e);
				}

				break;
			}
		}
		
		TakePhoto2.photohelper.onActivityResult(requestCode, resultCode, data);
	}

	public void readPhoto(File file, boolean deleteOnEnd)
	{
		try
		{
			if (file == null)
			{
				file = getRandomName(-1);
				Common.set777Right(file.getAbsolutePath());
			}
			photoBitmap = ImageHelper.a0_getInstance().decodeBitmap(file, size_w, size_h);
			sourceFile = file;

			savePhoto(deleteOnEnd);
		} catch (Exception e)
		{
			System.out.println(e);
		}
	}
	
	public void rotateBitmap(int ori)
	{
		int digree = 0;
		// Maps the EXIF orientation to degrees, and any other value, such as normal, undefined or
		// a flip, leaves photoBitmap unchanged. A 90 degree turn swaps the sides, so a 480 by 640
		// bitmap becomes 640 by 480.
		switch (ori)
		{
		case ExifInterface.ORIENTATION_ROTATE_90:
			digree = 90;
			break;
		case ExifInterface.ORIENTATION_ROTATE_180:
			digree = 180;
			break;
		case ExifInterface.ORIENTATION_ROTATE_270:
			digree = 270;
			break;
		}

		if (digree != 0)
		{
			Matrix m = new Matrix();
			m.postRotate(digree);
			photoBitmap = Bitmap.createBitmap(photoBitmap, 0, 0, photoBitmap.getWidth(), photoBitmap.getHeight(), m, true);
		}
	}

	public void savePhoto(boolean isDel)
	{
		if (photoBitmap != null)
		{
			File file = sourceFile != null ? sourceFile : getRandomName(-1);
			sourceFile = null;
			try
			{
				// EXIF is read before the optional delete below, because the orientation comes
				// from the file on disk, not from the decoded bitmap.
				ExifInterface exif = new ExifInterface(file.getAbsolutePath());
				rotateBitmap(exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED));
			} catch (IOException e)
			{
				e.printStackTrace();
			}

			if (isDel)
			{
				file.delete();
			}

			imgv_touxiang.setImageBitmap(photoBitmap);
			// Saves through ImageHelper with 50 into this instance's newPhotoPath and group, then
			// keeps the resulting file in photoFile and passes it to the listener.
			photoFile = ImageHelper.a0_getInstance().saveImage(photoBitmap, newPhotoPath, group, 50);

			if (onSaveListener != null)
			{
				onSaveListener.onSavePhoto(photoFile);
			}
		}
	}
	
	public void setOnSaveListener(OnSaveListener onSaveListener)
	{
		this.onSaveListener = onSaveListener;
	}

	public void showChooseTouXiangDialog(Activity context)
	{
		showChooseTouXiangDialog(context, null);
	}

	public void showChooseTouXiangDialog(Activity context, final View.OnClickListener onFileClickListener)
	{
		// The dialog is built only once, and later calls reuse it, so an onFileClickListener
		// passed after the first call is ignored. A dialog that is already showing is dismissed
		// before show is called again.
		if (dialog == null)
		{
			dialog = new Dialog(context, R.style.MMTheme_DataSheet);
			
			LinearLayout root = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_choosetouxiang, null);
			root.setMinimumWidth(10000);
			Window window = dialog.getWindow();
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.x = 0;
			lp.y = -1000;
			lp.gravity = Gravity.BOTTOM;
			dialog.onWindowAttributesChanged(lp);
			
			btn_cancel = (Button) root.findViewById(R.id.btn_cancel);
			btn_fromCamera = (Button) root.findViewById(R.id.btn_fromCamera);
			btn_fromFile = (Button) root.findViewById(R.id.btn_fromFile);

			btn_fromCamera.setOnClickListener(onClickListener_touxiang);
			if (onFileClickListener != null)
			{
				btn_fromFile.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						onFileClickListener.onClick(v);
						dialog.dismiss();
					}
				});
			}
			else
			{
				btn_fromFile.setOnClickListener(onClickListener_touxiang);
			}
			
			btn_cancel.setOnClickListener(onClickListener_touxiang);
			dialog.setContentView(root);
		}
		else if (dialog.isShowing())
		{
			dialog.dismiss();
		}
		
		dialog.show();
	}

	public File uriToFile(Uri uri)
	{
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor actualimagecursor = getActivity().managedQuery(uri, proj, null, null, null);
		int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		actualimagecursor.moveToFirst();
		String img_path = actualimagecursor.getString(actual_image_column_index);
		return new File(img_path);
	}

	public void startActivityForResult(Intent intent, int requestCode)
	{
		getActivity().startActivityForResult(intent, requestCode);
	}
}
