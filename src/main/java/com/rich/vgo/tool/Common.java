package com.rich.vgo.tool;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.DatePickerDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;
import com.rich.vgo.App;
import com.rich.vgo.Data.Datas;
import com.rich.vgo.Data.DepartMent_renInfo;
import com.rich.vgo.Data.Type;
import com.rich.vgo.Data.UserInfo;
import com.rich.vgo.R;
import com.rich.vgo.login.Splash;
import com.rich.vgo.tool.tuisong.TuiSongListener;
import com.rich.vgo.ui_imageshow.Image_show_act;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 公共方法与设置
 */
public class Common {

	// ======================== 服务器地址 (系统属性可改) ========================

	/** 接口地址, 以 "/" 结尾 */
	public static String Server_Interface_url = System.getProperty("vgo.server", "http://127.0.0.1:8080/vgo/");
	/** PHP 站点地址(图片、启动图、二维码), 以 "/" 结尾 */
	public static String Php_url = System.getProperty("vgo.php", "http://127.0.0.1:8080/php/");
	/** 登录背景图接口 (接在 Php_url 后) */
	public static String LogBg_url = System.getProperty("vgo.logBg", "api/launchImage");
	/** 圈子二维码页面 (接在 Php_url 后, 后面接参数) */
	public static String QrCodeCicleEndString = System.getProperty("vgo.qrCodeCircle", "qrcode/circle?");
	/** 接口服务器的主机名 */
	public static String host = System.getProperty("vgo.host", hostOf(Server_Interface_url));
	/** 检查新版本的地址 */
	public static String downNewUrl = System.getProperty("vgo.downNew", Server_Interface_url + "version/android.go");
	/** 是否检查更新 */
	public static boolean gengxing = true;
	/** 推送服务器 */
	public static String tuiSongHost = System.getProperty("vgo.tuiSongHost", "127.0.0.1");
	/**
	 * Integer.getInteger gives 8081 both when the property is absent and when its text is not an
	 * integer.
	 */
	public static int tuiSongPort = Integer.getInteger("vgo.tuiSongPort", 8081);

	public static String UUID;
	public static int SCREENW;
	public static int SCREENH;

	/**
	 * Runs during static initialisation of host, so Server_Interface_url has to stay declared
	 * above that field. A null or malformed URL throws, and the fixed fallback host is returned
	 * instead.
	 */
	static String hostOf(String url) {
		try {
			return new URL(url).getHost();
		} catch (Exception e) {
			return "127.0.0.1";
		}
	}

	// ======================== 图片 ========================

	public static DisplayImageOptions userOption = getDisplayImageOptions(R.drawable.icon_new_user_header);
	/**
	 * userOption must stay declared above greyUserOption, because greyUserOption clones it while
	 * the class is being initialised.
	 */
	public static DisplayImageOptions companyOption = getDisplayImageOptions(R.drawable.icon_new_company_head);
	/** 灰色头像(黑白显示) */
	public static DisplayImageOptions greyUserOption = new DisplayImageOptions.Builder()
			.cloneFrom(userOption).postProcessor(new BitmapProcessor() {
				@Override
				public Bitmap process(Bitmap bitmap) {
					// Draws the decoded bitmap onto a new ARGB_8888 bitmap through a saturation-0
					// colour matrix, which gives a greyscale copy that the loader then displays.
					Bitmap grey = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
					Paint paint = new Paint();
					ColorMatrix cm = new ColorMatrix();
					cm.setSaturation(0);
					paint.setColorFilter(new ColorMatrixColorFilter(cm));
					new Canvas(grey).drawBitmap(bitmap, 0, 0, paint);
					return grey;
				}
			}).build();

	public static ImageLoadingListener imageUserListener = new DefaultImageListener(R.drawable.icon_new_user_header);
	public static ImageLoadingListener imageCompanyListener = new DefaultImageListener(R.drawable.icon_new_company_head);

	/** 加载失败时显示默认图 */
	static class DefaultImageListener extends SimpleImageLoadingListener {
		int res;

		DefaultImageListener(int res) {
			this.res = res;
		}

		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			// Only ImageView targets are reset to the placeholder. Other view types are left
			// untouched.
			if (view instanceof ImageView) {
				((ImageView) view).setImageResource(res);
			}
		}
	}

	/** 加载中、无地址、失败时都显示 res */
	public static DisplayImageOptions getDisplayImageOptions(int res) {
		// The same resource covers the loading, empty-URI and failure states. RGB_565 uses two
		// bytes per pixel and has no alpha, so transparent images show solid corners.
		return new DisplayImageOptions.Builder().showImageOnLoading(res).showImageForEmptyUri(res)
				.showImageOnFail(res).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	public static DisplayImageOptions getDisplayImageOptionsWithRoundCorner(int res, int roundPixels) {
		// Starts from the plain options for res and only swaps the displayer, so caching and
		// placeholders stay the same.
		return new DisplayImageOptions.Builder().cloneFrom(getDisplayImageOptions(res))
				.displayer(new RoundedBitmapDisplayer(roundPixels)).build();
	}

	/** 服务器图片的完整地址, 同 UserInfo.getHead_Type */
	public static String displayPicUrl(String url, Type type) {
		return UserInfo.getHead_Type(url, type);
	}

	/** 大图浏览 */
	public static void showRealImageList(ArrayList<String> path) {
		// The path list goes to Image_show_act inside a BackData, which App.getIntent wraps and
		// ActSkip opens.
		Image_show_act.BackData backData = new Image_show_act.BackData();
		backData.setPath(path);
		new ActSkip().go_Image_show_act(App.getIntent(backData));
	}

	/** 附件: 名字和大小写到 tv_name, 图片附件显示缩略图 */
	public static void setAttchUrlIcon(String url, TextView tv_name, ImageView iv, double size) {
		// A null URL becomes empty so the string calls below cannot throw. It then yields an empty
		// name and the non-image icon.
		if (url == null) {
			url = "";
		}
		if (tv_name != null) {
			// Backslashes are turned into slashes first so Windows-style paths still give the last
			// segment. For example "a\b\c.png" with size 1536 shows "c.png(1.5K)".
			String name = getFileName(url.replace('\\', '/'));
			if (size > 0) {
				name += "(" + getFileSizeStr(size) + ")";
			}
			tv_name.setText(name);
		}
		if (iv != null) {
			// Lower-cased so "PHOTO.JPG" still matches the image extensions.
			String ext = getExtensionNameLast(url).toLowerCase();
			if (ext.equals("png") || ext.equals("jpg") || ext.equals("jpeg") || ext.equals("gif") || ext.equals("bmp")) {
				// A URL that does not start with "http" (which also covers https) is taken as
				// relative and appended to Server_Interface_url, which ends with "/".
				String fullUrl = url.startsWith("http") ? url : Server_Interface_url + url.replace('\\', '/');
				ImageLoader.getInstance().displayImage(fullUrl, iv, getDisplayImageOptions(android.R.drawable.ic_menu_gallery));
			} else {
				iv.setImageResource(android.R.drawable.ic_menu_agenda);
			}
		}
	}

	/**
	 * Uses binary thresholds and up to two decimals with trailing zeros dropped: 500 gives "500B",
	 * 1536 gives "1.5K" and 1048576 gives "1M".
	 */
	static String getFileSizeStr(double size) {
		DecimalFormat df = new DecimalFormat("0.##");
		if (size >= 1024 * 1024) {
			return df.format(size / 1024 / 1024) + "M";
		} else if (size >= 1024) {
			return df.format(size / 1024) + "K";
		}
		return df.format(size) + "B";
	}

	/** 圆角图片 */
	public static Bitmap toRoundCorner(Bitmap bitmap, int pixels) {
		// The output is ARGB_8888 so the cut-away corners can be transparent.
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		paint.setAntiAlias(true);
		// Clears to fully transparent, then draws an opaque rounded rectangle as a mask. SRC_IN
		// then keeps source pixels only where that mask was drawn.
		canvas.drawARGB(0, 0, 0, 0);
		canvas.drawRoundRect(new RectF(rect), pixels, pixels, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	/** 按目标尺寸缩小读取图片 */
	public static Bitmap decodeBitmap(File file, int width, int height) {
		// The first pass reads only the dimensions. The sample size doubles while both halved
		// sides still reach the target. For 4000x3000 with a target of 800x600 it stops at 4 and
		// decodes 1000x750, never smaller than the target.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getAbsolutePath(), options);
		int sample = 1;
		while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
	}

	/** 取得已设置好边界的图片 */
	public static Drawable getDrawableByID(Context context, int id) {
		// Bounds are set to the intrinsic size because TextView.setCompoundDrawables draws nothing
		// for a drawable without bounds.
		Drawable d = context.getResources().getDrawable(id);
		d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		return d;
	}

	// ======================== 反射: 控件和数据 ========================

	static final HashMap<String, Integer> idCache = new HashMap<String, Integer>();

	/** R.id 中名为 name 的 id, 没有时返回 0 */
	public static int getIdByName(String name) {
		// The lock guards the shared HashMap. Names that are not found are cached as 0 too, so
		// repeated misses skip reflection.
		synchronized (idCache) {
			Integer id = idCache.get(name);
			if (id == null) {
				try {
					// R.id fields are static ints, so the field is read with a null receiver.
					id = R.id.class.getField(name).getInt(null);
				} catch (Exception e) {
					id = 0;
				}
				idCache.put(name, id);
			}
			return id;
		}
	}

	/**
	 * 把 obj 中(含父类中)的控件字段绑定到 root 里 id 名与字段名相同的控件, listener 不为空时设置点击事件
	 */
	public static void initViews(View root, Object obj, OnClickListener listener) {
		// Goes up the class chain and stops at the first android.* or java.* class, so fields
		// declared in subclasses are bound but framework fields are not.
		Class<?> c = obj.getClass();
		while (c != null && c != Object.class && !c.getName().startsWith("android.") && !c.getName().startsWith("java.")) {
			initViews_ByOtherClass(root, c, obj, listener);
			c = c.getSuperclass();
		}
	}

	/** 只绑定 fieldsOf 类中声明的控件字段 */
	public static void initViews_ByOtherClass(View root, Class<?> fieldsOf, Object obj, OnClickListener listener) {
		if (root == null || obj == null) {
			return;
		}
		for (Field field : fieldsOf.getDeclaredFields()) {
			// Only fields whose declared type is a View or a subclass are considered. The field
			// name must equal the id name exactly, for example btn_ok to R.id.btn_ok.
			if (!View.class.isAssignableFrom(field.getType())) {
				continue;
			}
			int id = getIdByName(field.getName());
			if (id == 0) {
				continue;
			}
			View view = root.findViewById(id);
			// A view whose class does not fit the field's type is skipped, so Field.set never
			// receives a mismatched value.
			if (view == null || !field.getType().isInstance(view)) {
				continue;
			}
			try {
				field.setAccessible(true);
				field.set(obj, view);
				// AdapterView is excluded because its setOnClickListener throws a
				// RuntimeException. List-type views need item listeners instead.
				if (listener != null && !(view instanceof AdapterView)) {
					view.setOnClickListener(listener);
				}
			} catch (Exception e) {
				LogTool.ex(e);
			}
		}
	}

	/** 按数据的键找到 v 中同名 id 的控件 */
	public static HashMap<String, View> initViewChildren(View v, HashMap<String, Object> data) {
		// Keys with no matching id or no view under v are left out. The result is the views
		// argument for initViewWithData.
		HashMap<String, View> views = new HashMap<String, View>();
		if (v == null || data == null) {
			return views;
		}
		for (String key : data.keySet()) {
			int id = getIdByName(key);
			if (id != 0) {
				View child = v.findViewById(id);
				if (child != null) {
					views.put(key, child);
				}
			}
		}
		return views;
	}

	/** 把数据显示到同名控件上: 文字控件显示文字, 图片控件显示资源或网络图片 */
	public static void initViewWithData(HashMap<String, View> views, HashMap<String, Object> data) {
		if (views == null || data == null) {
			return;
		}
		// Loops over the views, not the data, so a key that is missing from data blanks its
		// TextView.
		for (Map.Entry<String, View> entry : views.entrySet()) {
			Object value = data.get(entry.getKey());
			View view = entry.getValue();
			// TextView is tested first, so Buttons and other TextView subclasses get text. Views
			// that are neither kind are ignored.
			if (view instanceof TextView) {
				((TextView) view).setText(value == null ? "" : value.toString());
			} else if (view instanceof ImageView) {
				// An Integer is treated as a drawable resource id. Any other non-null object that
				// is not a Bitmap or Drawable is passed to ImageLoader as a URI through toString.
				if (value instanceof Integer) {
					((ImageView) view).setImageResource((Integer) value);
				} else if (value instanceof Bitmap) {
					((ImageView) view).setImageBitmap((Bitmap) value);
				} else if (value instanceof Drawable) {
					((ImageView) view).setImageDrawable((Drawable) value);
				} else if (value != null) {
					ImageLoader.getInstance().displayImage(value.toString(), (ImageView) view);
				}
			}
		}
	}

	/**
	 * 按字段名(含私有字段和父类字段)把 map 中的值写入 obj; 数字统一按 Double 读入, 这里转换为字段的类型
	 */
	public static void initFieldByHashMap(Object obj, HashMap map) {
		// Walks from the runtime class up to Object. A name declared in both a subclass and a
		// parent sets both fields. A failure on one field is logged and the remaining fields are
		// still filled.
		if (obj == null || map == null) {
			return;
		}
		Class<?> c = obj.getClass();
		while (c != null && c != Object.class) {
			for (Field field : c.getDeclaredFields()) {
				int mod = field.getModifiers();
				// Static and final fields are never written. Because the check uses containsKey, a
				// key mapped to null still reaches convert, which returns null, so the field keeps
				// its current value.
				if (Modifier.isStatic(mod) || Modifier.isFinal(mod) || !map.containsKey(field.getName())) {
					continue;
				}
				Object value = map.get(field.getName());
				try {
					Object converted = convert(value, field.getType());
					if (converted != null) {
						field.setAccessible(true);
						field.set(obj, converted);
					}
				} catch (Exception e) {
					LogTool.s("字段 " + field.getName() + " 赋值失败: " + e);
				}
			}
			c = c.getSuperclass();
		}
	}

	/** 转成字段类型, 不能转换时返回 null (不赋值) */
	static Object convert(Object value, Class<?> type) {
		if (value == null) {
			return null;
		}
		if (type == String.class) {
			// A Double such as 12.0 becomes "12" rather than "12.0".
			if (value instanceof Double) {
				return numberToString((Double) value);
			}
			return value.toString();
		}
		if (type == int.class || type == Integer.class) {
			return (int) toDouble(value);
		}
		if (type == long.class || type == Long.class) {
			return (long) toDouble(value);
		}
		if (type == double.class || type == Double.class) {
			return toDouble(value);
		}
		if (type == float.class || type == Float.class) {
			return (float) toDouble(value);
		}
		if (type == short.class || type == Short.class) {
			return (short) toDouble(value);
		}
		if (type == byte.class || type == Byte.class) {
			return (byte) toDouble(value);
		}
		if (type == boolean.class || type == Boolean.class) {
			// A non-zero Double is true. Strings are true only for "true" in any case or "1", so
			// "yes" gives false.
			if (value instanceof Boolean) {
				return value;
			}
			if (value instanceof Double) {
				return (Double) value != 0;
			}
			String s = value.toString().trim();
			return s.equalsIgnoreCase("true") || s.equals("1");
		}
		// Any other type is used only when the value already is an instance of it. The ArrayList
		// copy is shallow, so its elements are still shared.
		if (type.isInstance(value)) {
			// 列表复制一份: 数据类清空自己的列表时不能清掉 JsonResult 里的
			return value instanceof ArrayList ? new ArrayList((ArrayList) value) : value;
		}
		// For example, a nested HashMap for a field of a custom class type is not converted, and
		// the field is left as it is.
		return null;
	}

	/**
	 * Booleans map to 1 or 0. Blank text and the literal "null" map to 0.
	 */
	static double toDouble(Object value) {
		if (value instanceof Number) {
			return ((Number) value).doubleValue();
		}
		if (value instanceof Boolean) {
			return ((Boolean) value) ? 1 : 0;
		}
		String s = value.toString().trim();
		if (s.length() == 0 || s.equals("null")) {
			return 0;
		}
		return Double.parseDouble(s);
	}

	/** 整数不带 ".0" */
	static String numberToString(double d) {
		// Integral values below 1e15 are printed through long, so 10000000.0 gives "10000000"
		// instead of "1.0E7". NaN, infinities and larger values fall through to String.valueOf.
		if (d == Math.rint(d) && Math.abs(d) < 1e15) {
			return String.valueOf((long) d);
		}
		return String.valueOf(d);
	}

	/** 每个 map 生成一个 c 的实例加入 list (list 的元素类型不做检查) */
	public static void initFieldByHashMaps(List list, Class c, List maps) {
		// Non-HashMap entries are skipped. c needs a no-argument constructor, which may be
		// private. A non-static inner class has none, so each of its items throws, is logged and
		// is left out.
		if (list == null || maps == null) {
			return;
		}
		for (Object map : maps) {
			if (!(map instanceof HashMap)) {
				continue;
			}
			try {
				java.lang.reflect.Constructor constructor = c.getDeclaredConstructor();
				constructor.setAccessible(true);
				Object obj = constructor.newInstance();
				initFieldByHashMap(obj, (HashMap) map);
				list.add(obj);
			} catch (Exception e) {
				LogTool.ex(e);
			}
		}
	}

	/** json 字符串转对象(按字段名), 失败返回 null */
	public static <T> T initObjWithJsonStr(String json, Class<T> c) {
		try {
			// 子类重新声明了父类的同名字段(如 status)时, 只用子类的字段
			final HashSet<String> seen = new HashSet<String>();
			final HashSet<String> hidden = new HashSet<String>();
			for (Class<?> k = c; k != null && k != Object.class; k = k.getSuperclass()) {
				for (Field f : k.getDeclaredFields()) {
					if (!seen.add(f.getName())) {
						hidden.add(k.getName() + "#" + f.getName());
					}
				}
			}
			Gson gson = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
				@Override
				public boolean shouldSkipField(FieldAttributes f) {
					return hidden.contains(f.getDeclaringClass().getName() + "#" + f.getName());
				}

				@Override
				public boolean shouldSkipClass(Class<?> clazz) {
					return false;
				}
			}).create();
			// Any failure, including malformed JSON, is logged and gives null.
			return gson.fromJson(json, c);
		} catch (Exception e) {
			LogTool.ex(e);
			return null;
		}
	}

	public static <T> List<T> newList() {
		return new ArrayList<T>();
	}

	// ======================== 运行状态、登录 ========================

	/** 把结果发给 handler (handler 为空时不发) */
	public static void sendMsg(Handler handler, Object obj, int what) {
		if (handler == null) {
			return;
		}
		// obtainMessage takes a Message from the handler's pool with what and obj already set.
		Message msg = handler.obtainMessage(what, obj);
		handler.sendMessage(msg);
	}

	/**
	 * 退出登录: 清除会话, 关闭所有界面, 回到启动页; clearPwd 为 true 时清除保存的密码(不再自动登录)
	 */
	public static void loginOut(Activity activity, boolean clearPwd) {
		// Steps in order: optionally blank the stored password, empty the session, stop the push
		// service, reset Datas, call app.exit, and only then start Splash.
		App app = App.getApp();
		if (clearPwd) {
			SharedPreferences sp = app.getSharedPreferences("user_info", Context.MODE_PRIVATE);
			// commit writes synchronously, so the blanked values are on disk before the app exits.
			sp.edit().putString("pwd", "").putString("euid", "").commit();
		}
		WebTool.getIntance().setSession("");
		try {
			// A failure to stop the service is logged and does not stop the logout.
			app.stopService(new Intent(app, TuiSongListener.class));
		} catch (Exception e) {
			LogTool.ex(e);
		}
		Datas.InitDatas();
		app.exit();
		Intent intent = new Intent(app, Splash.class);
		// CLEAR_TASK removes the existing back stack. NEW_TASK is required when starting from the
		// application context in the else branch.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		if (activity != null) {
			activity.startActivity(intent);
			activity.finish();
		} else {
			app.startActivity(intent);
		}
	}

	/** 登录成功后重置内存中的数据 */
	public static void initAppDatas() {
		Datas.InitDatas();
	}

	/** 读取保存在本地的用户信息 */
	public static void ReadLocalUserInfo() {
		// Reads from the cache root, not the obj/ folder used by saveObjToLocal. An object that is
		// not a UserInfo, or a read error, leaves Datas unchanged.
		File file = new File(getCachePath() + "UserInfo.ser");
		if (!file.exists()) {
			return;
		}
		try {
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
			Object obj = in.readObject();
			in.close();
			if (obj instanceof UserInfo) {
				Datas.setUserinfo((UserInfo) obj);
			}
		} catch (Exception e) {
			LogTool.ex(e);
		}
	}

	/** 启动推送服务 */
	public static void startTongZhiService() {
		App app = App.getApp();
		app.startService(new Intent(app, TuiSongListener.class));
	}

	/** 本应用是否在前台 */
	public static boolean isTopActivity(Activity activity) {
		if (activity == null) {
			return false;
		}
		try {
			// Compares the package of the top activity in the most recent task with this app's
			// package. Any exception is logged and gives false.
			ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
			if (tasks != null && tasks.size() > 0 && tasks.get(0).topActivity != null) {
				return tasks.get(0).topActivity.getPackageName().equals(activity.getPackageName());
			}
		} catch (Exception e) {
			LogTool.ex(e);
		}
		return false;
	}

	/** 新消息提示音 */
	public static void notifyCation() {
		try {
			Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
			Ringtone ringtone = RingtoneManager.getRingtone(App.getApp(), uri);
			// getRingtone can return null, for example when no default notification sound is set,
			// and then nothing plays.
			if (ringtone != null) {
				ringtone.play();
			}
		} catch (Exception e) {
			LogTool.ex(e);
		}
	}

	/** 保存对象到 缓存/obj/name */
	public static void saveObjToLocal(Object obj, String name) {
		try {
			// getCachePath already ends with "/", so the path contains "//", which java.io.File
			// collapses. obj must be Serializable, otherwise the exception is logged and nothing
			// is stored.
			checkDir(getCachePath() + "/obj/");
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(getCachePath() + "/obj/" + name));
			out.writeObject(obj);
			out.close();
		} catch (Exception e) {
			LogTool.ex(e);
		}
	}

	/**
	 * Reads the same cache/obj/name path that saveObjToLocal writes. Gives null when the file is
	 * absent or cannot be read, and callers cast the result.
	 */
	public static Object readObjFromLocal(String name) {
		File file = new File(getCachePath() + "/obj/" + name);
		if (!file.exists()) {
			return null;
		}
		try {
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
			Object obj = in.readObject();
			in.close();
			return obj;
		} catch (Exception e) {
			LogTool.ex(e);
			return null;
		}
	}

	/**
	 * A preferences file named "common", separate from the "user_info" file that loginOut clears.
	 */
	static SharedPreferences getSharePreferences() {
		return App.getApp().getSharedPreferences("common", Context.MODE_PRIVATE);
	}

	public static void putShare(String key, String value) {
		getSharePreferences().edit().putString(key, value).commit();
	}

	/**
	 * An unset key gives the empty string, never null.
	 */
	public static String getShare(String key) {
		return getSharePreferences().getString(key, "");
	}

	/** 上次运行时的版本号 */
	public static int getModifyVersionCode() {
		// Gives 0 when nothing has been stored yet.
		return getSharePreferences().getInt("modifyVersionCode", 0);
	}

	public static void setModifyVersionCode(int code) {
		getSharePreferences().edit().putInt("modifyVersionCode", code).commit();
	}

	static PackageInfo getPackageInfo() {
		try {
			App app = App.getApp();
			return app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
		} catch (Exception e) {
			LogTool.ex(e);
			return null;
		}
	}

	public static int getAndroidVersionCode() {
		PackageInfo info = getPackageInfo();
		// 0 stands for an unreadable package, and getBanbenStr gives "" in the same case.
		return info == null ? 0 : info.versionCode;
	}

	public static int getBanbenCode() {
		return getAndroidVersionCode();
	}

	public static String getBanbenStr() {
		PackageInfo info = getPackageInfo();
		return info == null || info.versionName == null ? "" : info.versionName;
	}

	/** 设备唯一标识 */
	public static String getUniqueId() {
		// ANDROID_ID is tried first. If it is empty, a random UUID is generated once and stored
		// under "uuid" in the "common" preferences, so later calls return the same value until app
		// data is cleared.
		String id = null;
		try {
			id = Settings.Secure.getString(App.getApp().getContentResolver(), Settings.Secure.ANDROID_ID);
		} catch (Exception e) {
			LogTool.ex(e);
		}
		if (TextUtils.isEmpty(id)) {
			id = getShare("uuid");
			if (TextUtils.isEmpty(id)) {
				id = java.util.UUID.randomUUID().toString();
				putShare("uuid", id);
			}
		}
		return id;
	}

	// ======================== 时间 (服务器时间单位为秒) ========================

	static String formatSeconds(double seconds, String pattern) {
		// Seconds are multiplied by 1000 and any fraction of a millisecond is dropped. The output
		// uses the device's default time zone and locale. A new SimpleDateFormat is created per
		// call because instances are not thread-safe.
		return new SimpleDateFormat(pattern).format(new Date((long) (seconds * 1000)));
	}

	/** yyyy-MM-dd HH:mm */
	public static String Time_ToString(double seconds) {
		return formatSeconds(seconds, "yyyy-MM-dd HH:mm");
	}

	/** yyyy-MM-dd */
	public static String Time_shortToString(double seconds) {
		return formatSeconds(seconds, "yyyy-MM-dd");
	}

	/** yyyy年MM月dd日 */
	public static String Time_short_cn_ToString(double seconds) {
		return formatSeconds(seconds, "yyyy年MM月dd日");
	}

	/** yyyy-MM-dd HH:mm:ss */
	public static String Time_LongToString(double seconds) {
		return formatSeconds(seconds, "yyyy-MM-dd HH:mm:ss");
	}

	/** 毫秒 -> yyyy-MM-dd HH:mm:ss */
	public static String getFormatTime(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
	}

	/** 今天 / 昨天 / N天前 / 日期 */
	public static String getDaysBetweenDate(double seconds) {
		Calendar then = Calendar.getInstance();
		then.setTimeInMillis((long) (seconds * 1000));
		Calendar today = Calendar.getInstance();
		DateTo_day_start(today);
		Calendar thenDay = (Calendar) then.clone();
		DateTo_day_start(thenDay);
		// Compares the two local midnights and rounds, so a 23- or 25-hour daylight-saving day
		// still counts as 1. Future times give 0 or less and show as "今天". At 00:30, a time of
		// 23:00 the previous evening gives 1 and "昨天 23:00", and 45 days gives the date.
		long days = Math.round((today.getTimeInMillis() - thenDay.getTimeInMillis()) / 86400000d);
		String time = new SimpleDateFormat("HH:mm").format(then.getTime());
		if (days <= 0) {
			return "今天 " + time;
		} else if (days == 1) {
			return "昨天 " + time;
		} else if (days < 30) {
			return days + "天前";
		}
		return new SimpleDateFormat("yyyy-MM-dd").format(then.getTime());
	}

	/** 距离任务结束时间还剩几天 */
	public static long getTimeToCurrFromRenwu(double endSeconds) {
		// Rounded up, so any part of a day counts as a whole day: 1.2 days left gives 2, half a
		// day overdue gives 0, and 1.5 days overdue gives -1.
		return (long) Math.ceil((endSeconds * 1000 - System.currentTimeMillis()) / 86400000d);
	}

	/** 设为当天 00:00:00 */
	public static void DateTo_day_start(Calendar calendar) {
		// Changes the passed calendar in place and keeps its date and time zone.
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
	}

	/** 设为当天 23:59:59 */
	public static void DateTo_day_end(Calendar calendar) {
		calendar.set(Calendar.HOUR_OF_DAY, 23);
		calendar.set(Calendar.MINUTE, 59);
		calendar.set(Calendar.SECOND, 59);
		// Milliseconds are set to 0, so the value is 23:59:59.000.
		calendar.set(Calendar.MILLISECOND, 0);
	}

	/** 按 pattern 解析日期, 返回秒数字符串 */
	public static String data(String date, String pattern) {
		try {
			// Parsed in the default time zone. Milliseconds are divided by 1000 with integer
			// division. Unparseable input is logged and gives "0" as text.
			return String.valueOf(new SimpleDateFormat(pattern).parse(date).getTime() / 1000);
		} catch (Exception e) {
			LogTool.ex(e);
			return "0";
		}
	}

	/** 点击 tv 选择日期, 写成 yyyy-MM-dd */
	public static void initDialogChooseDate(final TextView tv, final Activity activity) {
		tv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Starts from the date already in tv when it parses, otherwise from now. The same
				// calendar is updated in onDateSet. monthOfYear is 0-based, like Calendar.MONTH.
				final Calendar calendar = Calendar.getInstance();
				try {
					calendar.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(tv.getText().toString()));
				} catch (Exception e) {
					// 没有日期时用今天
				}
				new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
						calendar.set(year, monthOfYear, dayOfMonth);
						tv.setText(new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime()));
					}
				}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
			}
		});
	}

	// ======================== 文字 ========================

	/** 去掉多余的小数位 */
	public static String getRightNum(double d) {
		// Up to two decimals with trailing zeros dropped, rounding half-even: 3.0 gives "3" and
		// 2.456 gives "2.46".
		return new DecimalFormat("0.##").format(d);
	}

	public static int doubleToInt(double d) {
		// Truncates toward zero. Out-of-range values clamp to the int limits, and NaN gives 0.
		return (int) d;
	}

	/**
	 * Null and unparseable text both give 0, because NullPointerException is caught as well.
	 */
	public static double getDouble(String s) {
		try {
			return Double.parseDouble(s);
		} catch (Exception e) {
			return 0;
		}
	}

	/** "标签：" */
	public static String addJianGe_t(String s) {
		// Appends a full-width colon, not the ASCII one.
		return s + "：";
	}

	public static String md5(String s) {
		try {
			// Hashes the UTF-8 bytes. Each byte is masked to 0–255 and written as two lowercase
			// hex digits, giving 32 characters. Any failure gives "".
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] bytes = md.digest(s.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			LogTool.ex(e);
			return "";
		}
	}

	public static boolean checkEmail(String email) {
		return email != null && Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", email.trim());
	}

	/** 手机号或固定电话 */
	public static boolean isPhoneNumberValid(String phone) {
		// Pattern.matches needs the whole trimmed string to fit one alternative: 1 followed by 10
		// digits, 0 with 2–3 more digits then an optional hyphen and 7–8 digits, or a bare 7–8
		// digits.
		return phone != null && Pattern.matches("^(1\\d{10})|(0\\d{2,3}-?\\d{7,8})|(\\d{7,8})$", phone.trim());
	}

	/** 订单状态码(从1开始)对应的名称 */
	public static String GetOrderStateByCode(Context context, double code) {
		// Codes start at 1: code 1 gives states[0], and 2.9 truncates to index 1. Anything outside
		// the array gives "".
		String[] states = context.getResources().getStringArray(R.array.orderstatelist);
		int index = (int) code - 1;
		if (index >= 0 && index < states.length) {
			return states[index];
		}
		return "";
	}

	/** 后缀, 带点, 如 ".jpg"; 没有时返回 "" */
	public static String getWenJianHouZui(String url) {
		if (url == null) {
			return "";
		}
		// Only the last path segment is searched, so "dir.v1/file" gives "" and "a.tar.gz" gives
		// ".gz".
		String name = getFileName(url.replace('\\', '/'));
		int dot = name.lastIndexOf('.');
		return dot >= 0 ? name.substring(dot) : "";
	}

	/** 扩展名, 带点 */
	public static String getExtensionName(String path) {
		return getWenJianHouZui(path);
	}

	/** 扩展名, 不带点, 如 "png" */
	public static String getExtensionNameLast(String path) {
		String s = getWenJianHouZui(path);
		// Drops the leading dot, so ".png" becomes "png" and no suffix stays "".
		return s.length() > 0 ? s.substring(1) : "";
	}

	/** 路径中的文件名 */
	public static String getFileName(String path) {
		if (path == null) {
			return "";
		}
		// Only forward slashes count. A path without one gives lastIndexOf -1, and the whole
		// string is returned.
		return path.substring(path.lastIndexOf('/') + 1);
	}

	/** 用逗号连接各项的 toString() */
	public static String listToString(List list) {
		// A null list gives "". Null elements are written as "null".
		StringBuilder sb = new StringBuilder();
		if (list != null) {
			for (Object o : list) {
				if (sb.length() > 0) {
					sb.append(",");
				}
				sb.append(o);
			}
		}
		return sb.toString();
	}

	/** 用逗号连接各项的名字(名为 *name 的字段或 getName) */
	public static String listToName(List list) {
		StringBuilder sb = new StringBuilder();
		if (list != null) {
			for (Object o : list) {
				if (sb.length() > 0) {
					sb.append(",");
				}
				sb.append(nameOf(o));
			}
		}
		return sb.toString();
	}

	/**
	 * A public getName, including an inherited one, wins unless it returns null. Next comes the
	 * first non-null String field whose lower-cased name ends in "name", subclass first.
	 * getDeclaredFields has no fixed order, so with several such fields the choice is not fixed.
	 * The last resort is toString.
	 */
	static String nameOf(Object o) {
		if (o == null) {
			return "";
		}
		try {
			Method m = o.getClass().getMethod("getName");
			Object name = m.invoke(o);
			if (name != null) {
				return name.toString();
			}
		} catch (Exception e) {
			// 没有 getName
		}
		Class<?> c = o.getClass();
		while (c != null && c != Object.class) {
			for (Field f : c.getDeclaredFields()) {
				if (f.getType() == String.class && f.getName().toLowerCase().endsWith("name")) {
					try {
						f.setAccessible(true);
						Object name = f.get(o);
						if (name != null) {
							return name.toString();
						}
					} catch (Exception e) {
						LogTool.ex(e);
					}
				}
			}
			c = c.getSuperclass();
		}
		return o.toString();
	}

	/**
	 * 选中的人写成一个字符串, 每人 "loginId|userId|名字|头像" (withHead) 或 "loginId|userId|名字|手机", 用逗号分隔
	 */
	public static String listToInfos(List<DepartMent_renInfo.InnerData> list, boolean withHead) {
		StringBuilder sb = new StringBuilder();
		if (list != null) {
			for (DepartMent_renInfo.InnerData d : list) {
				if (sb.length() > 0) {
					sb.append(",");
				}
				// withHead picks the head value over the cellphone for the fourth part. A null
				// name or null fourth part is written as "".
				String last = withHead ? d.getHead() : d.getCellphone();
				sb.append(d.getLoginId()).append("|").append(d.getUserId()).append("|")
						.append(d.getName() == null ? "" : d.getName()).append("|").append(last == null ? "" : last);
			}
		}
		return sb.toString();
	}

	/** 分享对象列表转 json 数组 */
	public static String Share2String(List list) {
		// Gson writes each element's fields. A null list gives the text "null".
		return new Gson().toJson(list);
	}

	/** 备忘录同步内容(json) */
	public static String MemoToString(String content, long createTime, int memoId, long audioLength, int type) {
		try {
			// On Android, putting a null content removes the key, so the JSON then has no
			// "content" entry.
			JSONObject obj = new JSONObject();
			obj.put("memoId", memoId);
			obj.put("content", content);
			obj.put("createTime", createTime);
			obj.put("audioLength", audioLength);
			obj.put("type", type);
			return obj.toString();
		} catch (Exception e) {
			LogTool.ex(e);
			return "";
		}
	}

	// ======================== 界面 ========================

	public static int dip2px(float dp) {
		float density = App.getApp().getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds positive results to the nearest pixel: 3dp at
		// density 1.5 gives 5.
		return (int) (dp * density + 0.5f);
	}

	public static int screenW() {
		return App.getApp().getResources().getDisplayMetrics().widthPixels;
	}

	public static int screenH() {
		return App.getApp().getResources().getDisplayMetrics().heightPixels;
	}

	/** 字号为 size 的文字高度 */
	public static int getFontHeight(float size) {
		Paint paint = new Paint();
		paint.setTextSize(size);
		Paint.FontMetrics fm = paint.getFontMetrics();
		// ascent is negative, so descent minus ascent is the full glyph height without extra
		// leading, rounded up.
		return (int) Math.ceil(fm.descent - fm.ascent);
	}

	/** 字号为 size 时文字的宽度 */
	public static float getTextWidths(String text, float size) {
		if (text == null) {
			return 0;
		}
		Paint paint = new Paint();
		paint.setTextSize(size);
		// Measured with a default Paint, so it matches a view only when that view uses the default
		// typeface and the same text size.
		float[] widths = new float[text.length()];
		paint.getTextWidths(text, widths);
		float sum = 0;
		for (float w : widths) {
			sum += w;
		}
		return sum;
	}

	public static void copyToClip(String text) {
		ClipboardManager cm = (ClipboardManager) App.getApp().getSystemService(Context.CLIPBOARD_SERVICE);
		// Puts plain text on the clipboard under the label "vgo".
		cm.setPrimaryClip(ClipData.newPlainText("vgo", text));
	}

	/** 不允许输入换行 */
	public static void noEnter(EditText editText) {
		// The new filter is appended, so existing filters such as a length limit stay active.
		InputFilter[] old = editText.getFilters();
		InputFilter[] filters = new InputFilter[old.length + 1];
		System.arraycopy(old, 0, filters, 0, old.length);
		filters[old.length] = new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				// Returning null accepts the input unchanged. Otherwise the input is replaced with
				// its line breaks removed, so pasted multi-line text becomes a single line.
				String s = source.subSequence(start, end).toString();
				if (s.indexOf('\n') >= 0 || s.indexOf('\r') >= 0) {
					return s.replace("\n", "").replace("\r", "");
				}
				return null;
			}
		};
		editText.setFilters(filters);
	}

	/** 媒体音量设为最大音量的 ratio 倍 */
	public static void setPlaySoundVolume(float ratio) {
		AudioManager am = (AudioManager) App.getApp().getSystemService(Context.AUDIO_SERVICE);
		int max = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// The level is truncated: a ratio of 0.5 with a maximum of 15 gives 7. Flags 0 shows no
		// volume UI.
		am.setStreamVolume(AudioManager.STREAM_MUSIC, (int) (max * ratio), 0);
	}

	/** 打开拨号界面 */
	public static void tellPhone(String phone, Activity activity) {
		// ACTION_DIAL only opens the dialer with the number filled in, so no call-phone permission
		// is needed.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
		activity.startActivity(intent);
	}

	// ======================== 文件 ========================

	/** 缓存目录(与 ImageHelper 同一个), 以 "/" 结尾 */
	public static String getCachePath() {
		String path = ImageHelper.getAppCache();
		// Adds a trailing "/" when ImageHelper's path lacks one, so callers can append file names
		// directly.
		return path.endsWith("/") ? path : path + "/";
	}

	/** 确保目录存在 */
	public static void checkDir(String path) {
		ImageHelper.checkDir(path);
	}

	/** 删除文件或整个目录 */
	public static void deleteFile(String path) {
		deleteFile(new File(path));
	}

	/**
	 * Children are deleted first because File.delete fails on a non-empty directory. A null
	 * listing is skipped, and delete results are ignored.
	 */
	static void deleteFile(File file) {
		if (file.isDirectory()) {
			File[] children = file.listFiles();
			if (children != null) {
				for (File child : children) {
					deleteFile(child);
				}
			}
		}
		file.delete();
	}

	/** 在当前线程中删除 */
	public static void deleFileInInCurrentThread(String path) {
		// Runs synchronously on the caller's thread, so a large directory blocks that thread until
		// it is done.
		deleteFile(path);
	}

	/** 所有人可读写 */
	public static void set777Right(String path) {
		File file = new File(path);
		// Passing false for ownerOnly applies read, write and execute to everyone. The returned
		// success flags are ignored.
		file.setReadable(true, false);
		file.setWritable(true, false);
		file.setExecutable(true, false);
	}
}
