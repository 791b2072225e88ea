/*
 * Static helpers that read and write Android SharedPreferences through the application context
 * from App.getApp(). The load and save methods take the preference file name first and a key
 * second. The token, expires, remind and uid pairs always use the SHAREPREFERENCE_NAME file. Reads
 * return a fixed default for a missing key, and every write uses commit, so the value is on disk
 * when the call returns.
 */
package com.rich.vgo.tool;

import android.content.Context;
import android.content.SharedPreferences;

import com.rich.vgo.App;

import java.util.Map;

public class SPHelper
{
	/**
	 * Name of the preference file used by putToken through getUid and wiped by clearThird.
	 */
	public static final String						SHAREPREFERENCE_NAME	= "AuthoSharePreference";

	public static final String						thirdinfo				= "thirdinfo";

	public static final String						thirdinfo_url			= "thirdinfo_url";
	public static final String						thirdinfo_sinaid		= "thirdinfo_sinaid";
	public static final String						thirdinfo_sinaname		= "thirdinfo_sinaname";
	public static final String						thirdinfo_tencentname	= "thirdinfo_tencentname";
	public static final String						thirdinfo_sex			= "thirdinfo_sex";

	public static final String						userinfo				= "userinfo";
	public static final String						userinfo_develpid		= "userinfo_develpid";
	public static final String						userinfo_backid			= "userinfo_backid";
	public static final String						userinfo_change			= "userinfo_change";

	public static final String						info					= "info";
	public static final String						info_cityid				= "info_cityid";
	public static final String						info_cityname			= "info_cityname";

	public static final String						qiandao					= "qiandao";

	public static final String						userid					= "userid";

	public static final String						XINXI					= "xinxi";

	public static final String						MESSAGE					= "message";

	/**
	 * Returns 0 when the key is absent, so a stored 0 and a missing key cannot be told apart.
	 */
	public static int loadInt(String spname, String key)
	{
		SharedPreferences sp = App.getApp().getSharedPreferences(spname, Context.MODE_PRIVATE);
		return sp.getInt(key, 0);
	}

	/**
	 * Returns the empty string for a missing key.
	 */
	public static String loadStr(String spname, String key)
	{
		return App.getApp().getSharedPreferences(spname, Context.MODE_PRIVATE).getString(key, "");
	}

	public static boolean loadBool(String spname, String key)
	{
		SharedPreferences sp = App.getApp().getSharedPreferences(spname, Context.MODE_PRIVATE);
		return sp.getBoolean(key, false);
	}

	/**
	 * Returns every key and value in the named file, or null if getAll throws, so callers must
	 * handle null as well as an empty map.
	 */
	public static Map<String, ?> loadALL(String spname)
	{
		SharedPreferences sp = App.getApp().getSharedPreferences(spname, Context.MODE_PRIVATE);
		Map<String, ?> map = null;
		try
		{
			map = sp.getAll();
		} catch (Exception e)
		{}
		return map;
	}

	/**
	 * saveInt, saveStr and saveBool lock on the App instance, so saves from different threads run
	 * one at a time. Each drops commit's boolean result and prints any exception instead of
	 * throwing it.
	 */
	public static void saveInt(String id, String key, int value)
	{
		synchronized (App.getApp())
		{
			try
			{
				try
				{
					SharedPreferences sp = App.getApp().getSharedPreferences(id, Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = sp.edit();
					editor.putInt(key, value);
					editor.commit();
				} catch (Exception ex)
				{
					ex.printStackTrace();
				}
			} finally
			{}
		}
	}

	public static void saveStr(String id, String key, String value)
	{
		synchronized (App.getApp())
		{
			try
			{
				try
				{
					SharedPreferences sp = App.getApp().getSharedPreferences(id, Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = sp.edit();
					editor.putString(key, value);
					editor.commit();
				} catch (Exception ex)
				{
					ex.printStackTrace();
				}
			} finally
			{}
		}
	}

	public static void saveBool(String id, String key, boolean value)
	{
		synchronized (App.getApp())
		{
			try
			{
				try
				{
					SharedPreferences sp = App.getApp().getSharedPreferences(id, Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = sp.edit();
					editor.putBoolean(key, value);
					editor.commit();
				} catch (Exception ex)
				{
					ex.printStackTrace();
				}
			} finally
			{}
		}
	}

	/**
	 * putToken, putExpires, putRemind and putUid differ only in parameter name. Each stores a
	 * string under the caller's key in SHAREPREFERENCE_NAME and returns commit's result, which is
	 * true when the value reached storage. None of them takes the App lock used by the save
	 * methods.
	 */
	public static boolean putToken(String key, String token)
	{
		SharedPreferences sharedPreferences = App.getApp().getSharedPreferences(SHAREPREFERENCE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(key, token);
		return editor.commit();
	}

	/**
	 * Like the other getters on this file, returns the empty string when nothing was stored under
	 * key.
	 */
	public static String getToken(String key)
	{
		return App.getApp().getSharedPreferences(SHAREPREFERENCE_NAME, Context.MODE_PRIVATE).getString(key, "");
	}

	public static boolean putExpires(String key, String expires)
	{
		SharedPreferences sharedPreferences = App.getApp().getSharedPreferences(SHAREPREFERENCE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(key, expires);
		return editor.commit();
	}

	public static String getExpires(String key)
	{
		return App.getApp().getSharedPreferences(SHAREPREFERENCE_NAME, Context.MODE_PRIVATE).getString(key, "");
	}

	public static boolean putRemind(String key, String remind)
	{
		SharedPreferences sharedPreferences = App.getApp().getSharedPreferences(SHAREPREFERENCE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(key, remind);
		return editor.commit();
	}

	public static String getRemind(String key)
	{
		return App.getApp().getSharedPreferences(SHAREPREFERENCE_NAME, Context.MODE_PRIVATE).getString(key, "");
	}

	public static boolean putUid(String key, String uid)
	{
		SharedPreferences sharedPreferences = App.getApp().getSharedPreferences(SHAREPREFERENCE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(key, uid);
		return editor.commit();
	}

	public static String getUid(String key)
	{
		return App.getApp().getSharedPreferences(SHAREPREFERENCE_NAME, Context.MODE_PRIVATE).getString(key, "");
	}

	/**
	 * Clears the whole SHAREPREFERENCE_NAME file, so tokens, expiry, remind and uid values written
	 * by the put methods are removed along with any others.
	 */
	public static void clearThird()
	{
		SharedPreferences sp = App.getApp().getSharedPreferences(SHAREPREFERENCE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.clear();
		editor.commit();
	}

}
