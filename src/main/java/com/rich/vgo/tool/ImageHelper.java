/*
 * Loads images into ImageViews or Handlers through three cache levels: an in-memory map of MyImage
 * entries, files under cachePath, and network downloads through loadFile. A caller builds a
 * Command and passes it to a0_loadImageFromUrl. The Command either runs at once or waits in
 * commands until notifyToLoad. loadImageFromUrl_w_h tries memory, then disk, on one single-thread
 * executor, and moves network fetches to a second one. sendMsg then reports the result through
 * defaultHandler, which binds the bitmap to the view, or through the caller's Handler. MyImage
 * entries carry group names so that a2_destoryGroup can recycle bitmaps that no group still uses.
 */
package com.rich.vgo.tool;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.rich.vgo.App;
import com.rich.vgo.parent.ParentActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 图片加载器
 * 
 */
public class ImageHelper {
	private static final String TAG = "ImageHelper";
	/**
	 * Equals 20 × 1024 × 1024 bytes. saveImageToLocal compares it with the recursive size of
	 * cachePath before each write.
	 */
	public static final long MAX_DIRECTORY_SIZE = 20971520L;// 固定在20M
	/**
	 * Lazily created singleton returned by a0_getInstance; the private constructor leaves this as
	 * the only way in.
	 */
	static ImageHelper imageHelper;

	/**
	 * Runs during static initialisation, through the appCachePath initializer, while appCachePath
	 * is still null, so it first builds the external-storage path. If checkDir cannot create that
	 * path, it falls back to the app's internal files directory, and only logs when both fail.
	 */
	public static String getAppCache() {

		if (appCachePath == null || appCachePath.length() < 1) {
			appCachePath = Environment.getExternalStorageDirectory() + "/"
					+ App.getApp().getPackageName() + "/cache/";
		}
		boolean flag = checkDir(appCachePath);
		if (!flag) {
			File cache = App.getApp().getFilesDir();

			appCachePath = cache.getAbsolutePath();
			boolean flag2 = checkDir(appCachePath);
			if (!flag2) {
				LogTool.ex(new RuntimeException("存储位置不能使用了"));
			}
		}
		return appCachePath;
	}

	/**
	 * Must stay above cachePath, fujianPath and loginPicPath, because their initializers
	 * concatenate this value as it stands at class load.
	 */
	public static String appCachePath = getAppCache();

	/**
	 * Fixed at class load, so a later change to appCachePath does not move the image cache.
	 */
	public final static String cachePath = appCachePath + "/img/";
	public static String fujianPath = appCachePath + "fujian/";
	public static String loginPicPath = appCachePath + "loginPic/";
	ExecutorService executorService;
	ExecutorService executorService_fornet;
	/**
	 * Commands created with loadNow false wait here until notifyToLoad runs them and clears the
	 * list.
	 */
	ArrayList<Command> commands = new ArrayList<ImageHelper.Command>();

	/**
	 * Keyed by url + "=" + w*h, or url + "=0" when that product is not positive. So one url at two
	 * requested sizes gives two separate entries.
	 */
	HashMap<String, MyImage> images = new HashMap<String, MyImage>();
	/**
	 * Passing this as the group name makes MyImage.destoryGroup drop every group at once, whatever
	 * the entry's current groups are.
	 */
	public static String destoryAll = "destoryall";

	/**
	 * 保存图片到内存和本地
	 * 
	 * @param bitmap
	 * @param url
	 * @return
	 */
	public File saveImage(Bitmap bitmap, String url, String group,
			int zhiliang) {
		// Saves with w and h of 0, so the memory entry is stored under the size-0 key even though
		// the disk copy is written at full size.
		saveImageToMemory(bitmap, url, group, 0, 0);
		return saveImageToLocal(bitmap, url, zhiliang);
	}

	/**
	 * 把这个一个请求放到线程池执行
	 * 
	 * @param command
	 */
	public void a0_loadImageFromUrl(Command command) {
		// A Command with no handler reports through defaultHandler, which binds the result to
		// command.imageView.
		if (command.handler == null) {
			command.handler = this.defaultHandler;
		}

		if (command.imageView != null) {
			Command command_old = getCommandFromView(command.imageView);
			// If the view already shows a Command for the same url (recorded by defaultHandler),
			// the request is dropped and nothing reloads.
			if (command_old != null && command.url.equals(command_old.url)) {

			} else {
				loadImageFromUrl(command);
			}
		} else {
			loadImageFromUrl(command);
		}
	}

	/**
	 * Wrappers that always load at once with playAnimation false and no default image; w and h of
	 * 0 mean no scaling.
	 */
	@Deprecated
	public void a1_loadImageFromUrl(String url, String group, ImageView imageView) {
		Command command = new Command(true, url, group, imageView, 0, 0,
				defaultHandler, -1);
		a0_loadImageFromUrl(command);
	}

	@Deprecated
	public void a1_loadImageFromUrl(String url, String group,
			ImageView imageView, int w, int h) {
		Command command = new Command(true, url, group, imageView, w, h,
				defaultHandler, -1);
		a0_loadImageFromUrl(command);
	}

	@Deprecated
	public void a3_loadImageFromUrl(String url, String group, Handler handler) {
		// With no ImageView the result goes only to the given handler, as a MyImage or null,
		// through sendMsg.
		Command command = new Command(true, url, group, null, 0, 0, handler, -1);
		a0_loadImageFromUrl(command);
	}

	/**
	 * 销毁一个组的图片, 不再属于任何组的图片从容器中移除
	 */
	public void a2_destoryGroup(Object group0) {
		// Holds the map's lock for the whole pass, so puts and gets from the loader threads wait
		// until it finishes. Any exception is logged and ends the pass early.
		try {
			String group = group0.toString();
			synchronized (getImages()) {
				ArrayList<String> removedUrls = new ArrayList<String>();
				Iterator<Map.Entry<String, MyImage>> iterator = getImages()
						.entrySet().iterator();
				while (iterator.hasNext()) {
					Map.Entry<String, MyImage> entry = iterator.next();
					MyImage m = entry.getValue();
					if (m != null) {
						// The url is read before destoryGroup, because a destroyed MyImage has its
						// url reset to "". That empty url is the signal checked just below.
						String url = m.getImageUrl();
						m.destoryGroup(group);
						if (m.getImageUrl().equals("")) {
							removedUrls.add(url);
							log(" 从容器中删除 MyImage: " + url);
						}
					}
				}
				// 遍历结束后再移除, 避免遍历时修改容器
				for (String url : removedUrls) {
					removeMyImageFromMap(url, 0, 0);
				}
			}
		} catch (Exception e) {
			log(e);
		}
	}

	/**
	 * Recycles every cached bitmap and empties the map of size-0 entries.
	 */
	public void a9_destoryAll() {
		a2_destoryGroup(destoryAll);
	}

	/**
	 * Expects msg.obj to be an ImageView and arg1 an alpha of 0–255; it lays the view out again
	 * once the alpha reaches 255.
	 */
	Handler handler_refreshImag = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			ImageView img = (ImageView) msg.obj;
			int alpha = msg.arg1;
			img.setAlpha(alpha);
			if (alpha >= 255) {
				img.requestLayout();
			}
		};
	};
	/**
	 * Tag key under which defaultHandler stores the Command last bound to a view;
	 * getCommandFromView reads it back.
	 */
	private static int imageViewCommandKey = 50331648;

	/**
	 * Created in a field initializer, so it is bound to the Looper of the thread that first calls
	 * a0_getInstance. That thread therefore needs a Looper, normally the main thread.
	 */
	private Handler defaultHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			try {
				if (msg.obj != null) {

					if (msg.obj instanceof Command) {
						Command command = (Command) msg.obj;
						MyImage img = getMyImageFromMap(command.url, command.w,
								command.h);
						ImageView v = command.imageView;
						// The view's plain tag holds the url of the newest Command for that view,
						// set in the Command constructor. A result for an older url fails this
						// check and is not drawn, which matters when views are reused.
						if (img != null
								&& (v.getTag().toString())
										.equals(img.getImageUrl()) == true) {
							v.setScaleType(ImageView.ScaleType.FIT_CENTER);
							// Records the bound Command so a later request for the same url on
							// this view is skipped by a0_loadImageFromUrl.
							v.setTag(imageViewCommandKey, command);
							BitmapDrawable drawable = new BitmapDrawable(
									img.bitmap);
							// For a fade, the bitmap is crossfaded in from a transparent layer
							// over 200 ms. Memory hits set playAnimation false, so only disk and
							// network loads fade.
							if (command.playAnimation) {
								drawable.setAlpha(0);
							}

							v.setImageDrawable(drawable);

							if (command.playAnimation) {
								drawable.setAlpha(255);
								TransitionDrawable td = new TransitionDrawable(
										new Drawable[] {
												new ColorDrawable(
														android.R.color.transparent),
												drawable });
								v.setImageDrawable(td);
								td.startTransition(200);
							}
						} else if (img != null
								&& command.default_imageResId > 0
								&& (v.getTag().toString())
										.equals(img.getImageUrl()) == true) {
							v.setScaleType(ImageView.ScaleType.FIT_CENTER);
							v.setImageResource(command.default_imageResId);
						}
						// The listener runs even when the image was not drawn, and may receive
						// null when the load failed. Its exceptions are logged, not rethrown.
						if (command.onLoadEndListener != null) {
							try {
								command.onLoadEndListener.onLoadEnd(img);
							} catch (Exception e) {
								LogTool.s(e);
							}
						}
					}
				}
			} catch (Exception e) {
				LogTool.ex(e);
			}
		};
	};

	/**
	 * Command 加载图片
	 */
	public static class Command {

		/**
		 * A single load request. It carries the url, the group that will own the cached image, the
		 * target view or handler, the target size, and whether to load now or wait for
		 * notifyToLoad.
		 */
		public String url = "";
		private Object group = "";
		/**
		 * Values of 0 or less (both start at -1) skip down-sampling in decodeBitmap. w*h also
		 * forms the memory key and the sized disk-file prefix.
		 */
		public int w = -1;
		public int h = -1;
		public int default_imageResId = -1;
		public ImageView imageView;
		public boolean playAnimation = false;
		public Handler handler;
		/**
		 * When false, loadImageFromUrl queues the Command in commands instead of starting it.
		 */
		private boolean loadNow = true;
		public LoadEndListener onLoadEndListener;

		public interface LoadEndListener {
			public void onLoadEnd(MyImage image);
		}

		/**
		 * @param url
		 * @param group
		 * @param imageView
		 * @param w
		 * @param h
		 * @param handler
		 */
		public Command(boolean loadNow, String url, Object group,
				ImageView imageView, int w, int h, Handler handler,
				int default_imageResId) {
			this.url = url;
			this.group = group;
			this.imageView = imageView;
			this.w = w;
			this.h = h;
			this.handler = handler;
			this.loadNow = loadNow;
			this.default_imageResId = default_imageResId;
			if (imageView != null) {
				imageView.setTag(url); // 供 needLoad 和 defaultHandler 比对 url
			}

		}

		public void setLoadNow(boolean loadNow) {
			this.loadNow = loadNow;
		}

		public boolean isLoadNow() {
			return this.loadNow;
		}

		/**
		 * The group may be any object; its toString is the name stored in MyImage, and a null
		 * group becomes "".
		 */
		public String getGroup() {
			return group != null ? group.toString() : "";
		}

		public static Command getIntance(boolean loadNow, String url,
				Object group, ImageView imageView, int w, int h,
				Handler handler, int default_imageResId) {

			return new Command(loadNow, url, group, imageView, w, h, handler,
					default_imageResId);
		}

		/**
		 * Leaves the handler null so that a0_loadImageFromUrl substitutes defaultHandler.
		 */
		public static Command getIntance(String url, Object group,
				ImageView imageView, int w, int h) {

			return new Command(true, url, group, imageView, w, h, null, -1);
		}

		public static Command getIntance(String url, Object group,
				ImageView imageView) {

			return new Command(true, url, group, imageView, -1, -1, null, -1);
		}

		/**
		 * 加载之前,判断 url是否一样
		 */
		public boolean needLoad() {
			// A Command without a view is always loaded. With a view, it loads only while the
			// view's tag still equals its url, so requests overtaken by a newer Command for the
			// same view are dropped before any work.
			if (this.imageView != null && this.url != null) {
				return this.url.equals(imageView.getTag());
			} else {
				return true;
			}
		}

	}

	/**
	 * The first call also creates the cachePath directory. Later calls just return the shared
	 * instance.
	 */
	public static ImageHelper a0_getInstance() {
		if (imageHelper == null) {
			imageHelper = new ImageHelper();
			ImageHelper.checkDir(cachePath);
		}
		return imageHelper;
	}

	public static ImageHelper a0_getInstance(ExecutorService executorService) {
		ImageHelper.a0_getInstance();
		// Replaces only the memory and disk executor; network fetches keep their own pool.
		if (executorService != null) {
			imageHelper.a9_setExecutorService(executorService);
		}
		return imageHelper;
	}

	public void a9_setExecutorService(ExecutorService executorService) {
		this.executorService = executorService;
	}

	/**
	 * 把一个本地图片文件读到bitmap。 前提是本地有
	 * 
	 * @param file
	 * @param w
	 *            w 和 h 都小于1时, 不压缩, 否则压缩
	 * @param h
	 * @return
	 */
	public static Bitmap decodeBitmap(File file, int w, int h) {

		// Returns null when decoding fails, rather than throwing.
		Bitmap bmp = null;
		try {
			BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
			bmpFactoryOptions.inPurgeable = true;
			bmpFactoryOptions.inInputShareable = true;
			// With a target size, a bounds-only pass reads the image size first. For a 1000×800
			// image and w=200, h=300: heightRatio=ceil(800/300)=3, widthRatio=ceil(1000/200)=5, so
			// inSampleSize is 5. No sampling is applied unless both ratios exceed 1.
			if (w > 0 || h > 0) {
				bmpFactoryOptions.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(file.getAbsolutePath(),
						bmpFactoryOptions);

				// Calculate inSampleSize
				final int heightRatio = (int) Math.ceil(bmpFactoryOptions.outHeight
						/ (float) h);// 高度压缩比例
				final int widthRatio = (int) Math.ceil(bmpFactoryOptions.outWidth
						/ (float) w); // 宽度压缩比例
				// If both of the ratios are greater than 1,
				// one of the sides of the image is greater than the
				// desired dimension
				if (heightRatio > 1 && widthRatio > 1) { // 取较大的比例
					bmpFactoryOptions.inSampleSize = heightRatio > widthRatio ? heightRatio
							: widthRatio;
				}
			}
			// Must be reset, or the next decode would again return only bounds and no bitmap.
			bmpFactoryOptions.inJustDecodeBounds = false;
			FileInputStream inputStream = new FileInputStream(file);
			if (inputStream instanceof FileInputStream) {
				FileInputStream fis = inputStream;
				bmp = BitmapFactory.decodeFileDescriptor(fis.getFD(), null,
						bmpFactoryOptions);
			} else {
				bmp = BitmapFactory.decodeStream(inputStream, null,
						bmpFactoryOptions);
			}
			inputStream.close();
			// Second attempt by path when decoding through the file descriptor gives null.
			if (bmp == null) {
				bmp = BitmapFactory.decodeFile(file.getAbsolutePath(),
						bmpFactoryOptions);
			}
		} catch (Exception e) {
			LogTool.ex(e);
		} catch (Error error) {
			// Errors such as running out of memory are caught as well, so callers see null instead
			// of a crash.
			LogTool.ex(error);
		}
		return bmp;
	}

	/**
	 * Reuses a cached copy when present and reports no progress.
	 */
	public static String loadFile(String urlSrc, String cacheDir) {
		String path = loadFile(urlSrc, cacheDir, true, null);
		return path;
	}

	/**
	 * Progress callback for loadFile. Setting stop ends the download after the current chunk and
	 * suppresses later callbacks.
	 */
	public static abstract class DownLoadFileListener {
		/**
		 * 文件正在下载
		 * 
		 * @param count
		 *            已下载的字节数, 使用本地缓存时为 -1
		 * @param file
		 */
		public abstract void downLoad(int count, File file);

		public boolean isStop() {
			return stop;
		}

		public void setStop(boolean stop) {
			this.stop = stop;
		}

		/**
		 * Passed as count when a non-empty cached file is reused instead of downloaded.
		 */
		public static final int state_end = -1;
		private boolean stop = false;// 要不要停止

	}

	/**
	 * 加载一个文件到 本地。
	 * 
	 * WARING： 不能是空
	 * 
	 * @return 加载下来的文件路径
	 */

	public static String loadFile(String urlSrc, String cacheDir,
			boolean userCache, DownLoadFileListener downLoadFileListener) {
		// Returns the local path, or "" when the url has no file or any step fails. The file name
		// comes from formatUrl, so the same url always maps to the same file.
		String path = "";
		try {
			File file = new File(cacheDir + "/" + formatUrl(urlSrc));
			// checkDir makes a directory at the file's own path when nothing exists there. That is
			// why the miss branch below deletes a directory before createNewFile.
			checkDir(file.getAbsolutePath());
			// A cached file counts only when it is a regular file with length above 0 and
			// userCache is true. Otherwise it is downloaded again over the old copy.
			if (file.exists() && file.isFile() && file.length() > 0
					&& userCache) {
				path = file.getAbsolutePath();
				LogTool.s("获取到本地文件: " + urlSrc + "    " + path);
				if (downLoadFileListener != null) {
					try {
						if (!downLoadFileListener.isStop()) {
							downLoadFileListener.downLoad(
									DownLoadFileListener.state_end, file);
						}
					} catch (Exception e) {
						LogTool.ex(e);
					}
				}
				return path;
			} else {

				if (file.isDirectory()) {
					file.delete();
				}
			}
			file.createNewFile();
			URL url = new URL(urlSrc);
			InputStream is = url.openStream();
			byte[] bs = new byte[1024];
			int count;
			FileOutputStream fos = new FileOutputStream(file);
			int allCount = 0;
			// Copies in 1 KB chunks, passing the running byte total to the listener after each
			// one. On stop it breaks out and keeps the partial file.
			while ((count = is.read(bs)) != -1) {
				fos.write(bs, 0, count);
				allCount += count;
				if (downLoadFileListener != null) {
					try {
						// 被要求停止时结束下载
						if (downLoadFileListener.isStop()) {
							break;
						}
						downLoadFileListener.downLoad(allCount, file);
					} catch (Exception e) {
						LogTool.ex(e);
					}
				}
			}
			fos.close();
			is.close();

			path = file.getAbsolutePath();
			LogTool.s("获网络文件: " + urlSrc + "    " + path);
			// Final callback with the total bytes, sent only if the listener was not stopped.
			if (downLoadFileListener != null) {
				try {
					if (!downLoadFileListener.isStop()) {
						downLoadFileListener.downLoad(allCount, file);
					}
				} catch (Exception e) {
					LogTool.ex(e);
				}
			}
		} catch (FileNotFoundException e) {
			// Logged briefly, and path stays "".
			LogTool.s("没找到url对应文件" + urlSrc);
		} catch (Exception e) {
			LogTool.ex(e);
		}
		return path;
	}

	/**
	 * Runs on the single-thread main executor: first memory, then disk (only when external storage
	 * is mounted), then the network on the second executor. Every path ends in sendMsg, so
	 * listeners are told even when no bitmap was found.
	 */
	private void loadImageFromUrl_w_h(final Command command) {
		if (!TextUtils.isEmpty(command.url) && command.needLoad()) {
			execute(new Runnable() {

				public void readBitmap() {
					Bitmap bitmap = loadImageFromMemory(command.url,
							command.getGroup(), command.w, command.h);
					if (bitmap != null) {
						// A memory hit whose pixel at (1,1) is transparent is discarded and
						// reloaded from disk or the network.
						if (bitmap.getPixel(1, 1) == Color.TRANSPARENT) {
							LogTool.s("图片有像素是透明的, 是不是错了");
							bitmap = null;
						}
					}
					if (bitmap == null) {
						if (SDCardExist()) {
							bitmap = loadImageFromLocal(command.url,
									command.getGroup(), command.w, command.h);
						}
						if (bitmap == null) {
							// Downloads run on their own single-thread pool, so the main executor
							// can keep serving memory and disk hits while a download is slow.
							getExecutorService_fornet().execute(
									new Runnable() {

										@Override
										public void run() {
											Bitmap bitmap = loadImageFromNet(
													command.url,
													command.getGroup(),
													command.w, command.h);
											if (bitmap != null) {
												saveImageToMemory(bitmap,
														command.url,
														command.getGroup(),
														command.w, command.h);
												sendMsg(command);
											} else {
												// Sent even on failure, so a custom handler receives
												// null and defaultHandler leaves the view unchanged.
												sendMsg(command);
											}
										}
									});
						} else {

							saveImageToMemory(bitmap, command.url,
									command.getGroup(), command.w, command.h);
							sendMsg(command);
						}
					} else {
						// Bitmaps already in memory are shown without the fade.
						command.playAnimation = false;
						sendMsg(command);
					}
				}

				@Override
				public void run() {
					readBitmap();
				}
			});
		}
	}

	/**
	 * Starts every queued Command in order. If one throws, the rest are skipped but still removed.
	 */
	public void notifyToLoad() {
		synchronized (commands) {
			try {
				for (Command command : commands) {
					loadImageFromUrl_w_h(command);
				}
			} catch (Exception e) {
				LogTool.s(e);
			} finally {
				commands.clear();
			}
		}
	}

	private ImageHelper() {
	}

	/**
	 * Queues without loading when loadNow is false; nothing runs until notifyToLoad.
	 */
	private void loadImageFromUrl(final Command command) {
		if (command.loadNow) {
			loadImageFromUrl_w_h(command);
		} else {
			commands.add(command);
		}
	}

	private void putMyImageToMap(String url, MyImage myImage, int w, int h) {
		// For url "u" with w=100 and h=50 the key is "u=5000"; with w=0 and h=0 it is "u=0".
		String temurl = url + "=" + (w * h > 0 ? (w * h) : 0);
		synchronized (getImages()) {
			getImages().put(temurl, myImage);
		}
	}

	private MyImage getMyImageFromMap(String url, int w, int h) {
		String temurl = url + "=" + (w * h > 0 ? (w * h) : 0);
		synchronized (getImages()) {
			return getImages().get(temurl);
		}
	}

	private void removeMyImageFromMap(String url, int w, int h) {
		String temurl = url + "=" + (w * h > 0 ? (w * h) : 0);
		synchronized (getImages()) {
			getImages().remove(temurl);
		}
	}

	/**
	 * 保存bitmap到内存
	 */
	private boolean saveImageToMemory(Bitmap bitmap, String url, String group,
			int w, int h) {
		// Returns false only for an empty url or an exception.
		boolean saveSuccessed = false;
		if (!TextUtils.isEmpty(url)) {
			try {
				SoftReference<Bitmap> s = new SoftReference<Bitmap>(bitmap);
				// A new MyImage replaces any entry under the same key. The old entry's groups are
				// not carried over, so the image belongs only to this group.
				MyImage myImage = new MyImage(s, group);
				myImage.setImageUrl(url);
				putMyImageToMap(url, myImage, w, h);
				log("将图片保存进内存  " + url);
				saveSuccessed = true;
			} catch (Exception e) {
				log(e);
			}
		}
		return saveSuccessed;

	}

	/**
	 * 从内存加载 bitmap
	 */
	private Bitmap loadImageFromMemory(String url, String group, int w, int h) {
		Bitmap bitmap = null;
		if (!TextUtils.isEmpty(url)) {
			try {
				// Returns null on a miss, or when the soft reference is cleared or was destroyed.
				MyImage m = getMyImageFromMap(url, w, h);
				if (m != null) {
					// Reading registers the caller's group on the entry, so a2_destoryGroup for
					// that group also affects this image.
					bitmap = m.getImageSoft(group).get();
					log("从内存读取图片成功");
				}
			} catch (Exception e) {
				log(e);
			}
		}
		return bitmap;
	}

	/**
	 * 保存图片到本地, 可能要删除文件
	 * 
	 * @return
	 */
	public File saveImageToLocal(Bitmap bitmap, String url, int zhiliang) {
		// Returns the written file, or null for an empty url or a failed write.
		File file = null;
		if (!TextUtils.isEmpty(url)) {
			// This call sits outside the try, so if cachePath is not a directory the
			// IllegalArgumentException reaches the caller.
			FileHelper filehelper = getFileHelper(new File(cachePath));
			// Over the limit, deletes just one file (the oldest directly under cachePath) before
			// each save, so the directory shrinks gradually.
			if (filehelper.directorySize > MAX_DIRECTORY_SIZE) {
				Log.d(TAG,
						filehelper.lastModifiedFile.delete() ? "删除图片成功"
								: "删除图片失败");
			}

			try {

				String s = formatUrl(url);
				file = new File(cachePath + s);
				file.createNewFile();
				FileOutputStream fos = new FileOutputStream(file);
				// A zhiliang of 1 to 99 writes JPEG with that value as the compress quality; any
				// other value writes PNG.
				if (zhiliang > 0 && zhiliang < 100) {
					bitmap.compress(Bitmap.CompressFormat.JPEG, zhiliang,
							fos);// 表示压缩率
				} else {
					bitmap.compress(Bitmap.CompressFormat.PNG, zhiliang,
							fos);// 表示压缩率
				}
				fos.close();
				log("保存图片到本地成功");
			} catch (Exception e) {
				log(e);
				file = null;
			}
		}
		return file;
	}

	/**
	 * 内存卡是否挂载OK
	 * 
	 * @return
	 */
	public static boolean SDCardExist() {
		// True only when external storage reports MEDIA_MOUNTED.
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	/**
	 * Result of a directory scan: total size, plus the one file picked by time and its timestamp.
	 */
	public static class FileHelper {
		public long directorySize;
		public File lastModifiedFile;
		public long lastModifiedTime;
	}

	/**
	 * Sums the lengths of files and subdirectory entries recursively. It picks the oldest file by
	 * lastModified, but only among files directly in this directory. An empty directory gives size
	 * 0 and a null file.
	 */
	public static FileHelper getFileHelper(File directory) {
		if (directory == null) {
			throw new NullPointerException("directory is null");
		}
		if (!directory.isDirectory()) {
			throw new IllegalArgumentException("this is not a directory");
		}
		File lastModifiedFile = null;
		long lastModifiedTime = 0;
		long directorySize = 0;

		File[] files = directory.listFiles();
		for (File file : files) {
			if (file.isFile()) {
				directorySize += file.length();
				long time = file.lastModified();
				// A time of 0 marks "no file picked yet".
				if (lastModifiedTime == 0) {
					lastModifiedFile = file;
					lastModifiedTime = time;
				} else {
					if (time < lastModifiedTime) {
						lastModifiedFile = file;
						lastModifiedTime = time;
					}
				}
			} else if (file.isDirectory()) {
				// A subdirectory adds both its own entry length and the total of its contents.
				directorySize += file.length();
				FileHelper tem = getFileHelper(file);
				directorySize += tem.directorySize;
			}
		}
		FileHelper fileHelper = new FileHelper();
		fileHelper.directorySize = directorySize;
		fileHelper.lastModifiedFile = lastModifiedFile;
		fileHelper.lastModifiedTime = lastModifiedTime;

		return fileHelper;

	}

	/**
	 * Same scan as getFileHelper, but it picks the newest file.
	 */
	public static FileHelper getFileHelperNewer(File directory) {
		if (directory == null) {
			throw new NullPointerException("directory is null");
		}
		if (!directory.isDirectory()) {
			throw new IllegalArgumentException("this is not a directory");
		}
		File lastModifiedFile = null;
		long lastModifiedTime = 0;
		long directorySize = 0;

		File[] files = directory.listFiles();
		for (File file : files) {
			if (file.isFile()) {
				directorySize += file.length();
				long time = file.lastModified();
				if (lastModifiedTime == 0) {
					lastModifiedFile = file;
					lastModifiedTime = time;
				} else {
					if (time > lastModifiedTime) {
						lastModifiedFile = file;
						lastModifiedTime = time;
					}
				}
			} else if (file.isDirectory()) {
				directorySize += file.length();
				// Only directorySize is read from the subdirectory scan, so the oldest-file choice
				// there does not matter.
				FileHelper tem = getFileHelper(file);
				directorySize += tem.directorySize;
			}
		}
		FileHelper fileHelper = new FileHelper();
		fileHelper.directorySize = directorySize;
		fileHelper.lastModifiedFile = lastModifiedFile;
		fileHelper.lastModifiedTime = lastModifiedTime;

		return fileHelper;

	}

	/**
	 * 从本地加载 bitmap
	 */
	private Bitmap loadImageFromLocal(String url, String group, int w, int h) {
		// Keeps a second, pre-scaled copy per size. For w=100, h=50 and file name "x.png", it
		// first tries cachePath + "5000x.png" without scaling. Only if that is missing or empty
		// does it sample the full file down, write the result there as PNG, and decode that copy
		// again.
		Bitmap bitmap = null;
		if (!TextUtils.isEmpty(url)) {
			try {
				String s = formatUrl(url);
				File file;
				int he = w * h;
				String hePath = cachePath + he + s;
				if (he > 0) {
					file = new File(hePath);
					if (file.exists() && file.length() > 0) {
						bitmap = decodeBitmap(file, 0, 0);
						if (bitmap != null) {
							return bitmap;
						}
					} else {
						// Also reached when the sized file does not exist; delete is then a no-op.
						LogTool.s("上次没有保存好, 文件是空的");
						file.delete();
					}
				}
				// Also reached when the sized file existed but failed to decode.
				file = new File(cachePath + s);
				if (file.exists() && file.length() > 0) {
					bitmap = decodeBitmap(file, w, h);
					// With no target size (he of 0 or less), the sampled bitmap is returned as is
					// and no sized copy is written.
					if (bitmap != null && he > 0) {
						File fileWH = new File(hePath);
						fileWH.createNewFile();
						FileOutputStream fosWH = new FileOutputStream(hePath);
						boolean tem = bitmap.compress(Bitmap.CompressFormat.PNG, 100,
								fosWH);// 表示压缩率
						fosWH.close();
						if (tem) {
							bitmap.recycle();
							bitmap = decodeBitmap(fileWH, 0, 0);
						} else {
							// A failed write removes the full-size source as well, so the next
							// load fetches it from the network again.
							LogTool.s("保存固定大小图片失败");
							file.delete();
							bitmap = null;
						}
					}
				}
			} catch (Exception e) {
				log(e);
			}
		}
		return bitmap;
	}

	/**
	 * 从网络加载
	 * 
	 * @return
	 */
	private Bitmap loadImageFromNet(String url, String group, int w, int h) {
		// Downloads into cachePath (reusing a cached file if present), then decodes through
		// loadImageFromLocal. This also creates the sized copy when w*h is above 0.
		Bitmap bitmap = null;
		if (!TextUtils.isEmpty(url)) {
			try {
				loadFile(url, cachePath);
				bitmap = loadImageFromLocal(url, group, w, h);
				LogTool.s("loadbitmap:" + bitmap);
			} catch (Exception e) {
				log(e);
			}
		}
		return bitmap;
	}

	/**
	 * 处理下url, 那这个文件名字保存
	 * 
	 * @param url
	 * @return
	 */
	public static String formatUrl(String url) {
		// Returns null for an empty url. Other urls map to the value of Common.md5(url) plus the
		// suffix from Common.getWenJianHouZui.
		String s = null;
		if (TextUtils.isEmpty(url)) {
		} else {

			String houzui = Common.getWenJianHouZui(url);
			if (houzui.equals(".amr")) {
				int index = url.lastIndexOf("/");
				s = url.substring(index, url.length());
			} else {
				s = Common.md5(url) + houzui;
			}
		}
		return s;

	}

	private static void log(Object e) {
		LogTool.s(e);
	}

	/**
	 * A cached bitmap with its url and the names of the groups using it. When the group list
	 * empties, or destoryAll is given, the bitmap is recycled and the url reset to "".
	 */
	public static class MyImage {

		private String imageUrl = "";
		private SoftReference<Bitmap> imageSoft;
		private ArrayList<String> groups = new ArrayList<String>(3);
		/**
		 * Strong reference taken from the soft reference when it is set. defaultHandler draws this
		 * field directly.
		 */
		public Bitmap bitmap = null;

		MyImage(SoftReference<Bitmap> img, String group) {
			setImageSoft(img, group);
		}

		/**
		 * Ignores duplicates, so each group appears at most once.
		 */
		public void addGroup(String group) {
			try {
				if (getGroups().contains(group) == false) {
					getGroups().add(group);
					log("图片新加了所属组: " + group);
				}
			} catch (Exception e) {
				log(e);
			}
		}

		/**
		 * After the last group is removed, the bitmap is recycled. Any view still showing it must
		 * not draw it again.
		 */
		public void destoryGroup(String group) {
			try {
				if (group.equals(destoryAll)) {
					getGroups().clear();
					setImageSoft(null, "");
				} else {
					if (getGroups().contains(group)) {
						getGroups().remove(group);
						log("图片:" + imageUrl + "删除了组" + group);
					}
					if (getGroups().size() == 0) {
						setImageSoft(null, "");
					}
				}
			} catch (Exception e) {
				log(e);
			}
		}

		public String getImageUrl() {
			return imageUrl;
		}

		public void setImageUrl(String imageUrl) {
			this.imageUrl = imageUrl;
		}

		/**
		 * Never returns null: a missing reference is replaced by an empty one, whose get() gives
		 * null. The group is registered as a side effect.
		 */
		public SoftReference<Bitmap> getImageSoft(String group) {
			if (imageSoft == null) {
				imageSoft = new SoftReference<Bitmap>(null);
			}
			addGroup(group);

			return imageSoft;
		}

		/**
		 * Passing null destroys the entry: it recycles bitmap and clears imageUrl, and
		 * a2_destoryGroup checks for that empty url.
		 */
		public void setImageSoft(SoftReference<Bitmap> imageSoft, String group) {
			this.imageSoft = imageSoft;
			if (imageSoft != null) {
				bitmap = imageSoft.get();
				addGroup(group);
			} else {

				if (bitmap != null) {
					bitmap.recycle();
				}
				log("销毁图片: " + imageUrl); // 请构造时候设置正确的url
				setImageUrl("");
			}
		}

		public ArrayList<String> getGroups() {
			if (groups == null) {
				groups = new ArrayList<String>();
			}

			return groups;
		}

		public void setGroups(ArrayList<String> groups) {
			this.groups = groups;
		}

	}

	/**
	 * The returned map is also the lock object used by putMyImageToMap and the other map helpers.
	 */
	public HashMap<String, MyImage> getImages() {
		if (images == null) {
			images = new HashMap<String, ImageHelper.MyImage>();
		}
		return images;
	}

	/**
	 * One thread, so memory and disk loads run one at a time in submission order.
	 */
	private ExecutorService getExecutorService() {
		if (executorService == null) {
			executorService = Executors.newFixedThreadPool(1);
		}
		return executorService;
	}

	private ExecutorService getExecutorService_fornet() {
		if (executorService_fornet == null) {
			executorService_fornet = Executors.newFixedThreadPool(1);
		}
		return executorService_fornet;
	}

	private void execute(Runnable runnable) {
		getExecutorService().execute(runnable);
	}

	/**
	 * 获取Command
	 * 
	 * @param v
	 * @return
	 */
	public static Command getCommandFromView(View v) {
		// Returns null unless defaultHandler has bound a Command to this view.
		Object o = v.getTag(imageViewCommandKey);
		if (o != null) {
			if (o instanceof Command) {
				Command command = (Command) o;
				return command;
			}
		}
		return null;
	}

	/**
	 * defaultHandler receives the Command itself and does the view binding on its own thread. Any
	 * other handler receives the MyImage, or null, and the listener is then called straight away
	 * on the loader thread.
	 */
	private void sendMsg(Command command) {
		MyImage object = getMyImageFromMap(command.url, command.w, command.h);
		Handler handler = command.handler;
		ImageView imageView = command.imageView;
		if (handler == defaultHandler) {
			Message message = new Message();
			message.obj = command;
			handler.sendMessage(message);
		} else {
			Message message = new Message();
			message.obj = object;
			handler.sendMessage(message);

			if (command.onLoadEndListener != null) {
				try {
					command.onLoadEndListener
							.onLoadEnd((MyImage) object);
				} catch (Exception e) {
					LogTool.s(e);
				}
			}
		}
	}

	/**
	 * Returns free space in whole MB. It returns 100 when appCachePath is empty or the query
	 * fails, so checkDir does not warn then.
	 */
	public static long getSDFreeSize() {
		try {
			if (appCachePath != null && appCachePath.length() > 0) {
				// 取得缓存文件路径
				File path = new File(appCachePath);

				// For example, 4096-byte blocks with 5000 free gives 20,480,000 bytes, which
				// integer division turns into 19 MB.
				StatFs sf = new StatFs(path.getPath());
				// 获取单个数据块的大小(Byte)
				long blockSize;
				// The long-returning StatFs methods may be missing on older platform versions; the
				// int versions are then used.
				try {
					blockSize = sf.getBlockSizeLong();
				} catch (Throwable e) {
					blockSize = sf.getBlockSize();
				}
				// 空闲的数据块的数量
				long freeBlocks;
				try {
					freeBlocks = sf.getAvailableBlocksLong();
				} catch (Throwable e) {
					freeBlocks = sf.getAvailableBlocks();
				}
				// 返回空闲大小
				return (freeBlocks * blockSize) / 1024 / 1024; // 单位MB
			}
		} catch (Throwable e) {
			LogTool.ex(e);
		}
		return 100;

	}

	/**
	 * Shows a toast when less than 10 MB is free but still goes on. It returns true when the path
	 * already exists, even as a plain file, and otherwise returns whether mkdirs succeeded.
	 */
	public static boolean checkDir(String path) {
		long sdfreeSize = getSDFreeSize();
		int minSize = 10;
		if (sdfreeSize < minSize) {
			ParentActivity.showToast("存储卡容量小于" + minSize + "M,请删除一些内容再试");
		}
		File f = new File(path);
		return f.exists() == false ? f.mkdirs() : true;
	}
}
