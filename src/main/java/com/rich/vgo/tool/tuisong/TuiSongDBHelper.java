/*
 * Defines and migrates the SQLite schema of the local push-message database, which holds three
 * tables: message, cache and manager. Android calls onCreate on a fresh install and onUpgrade when
 * the stored version is below the version passed to the constructor, so a table added in a later
 * version has to be created in both places. All statements use CREATE IF NOT EXISTS, and any SQL
 * error is logged and swallowed instead of reaching the caller.
 */
package com.rich.vgo.tool.tuisong;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.rich.vgo.tool.LogTool;

public class TuiSongDBHelper extends SQLiteOpenHelper {

	public static final String MESSAGE_DBNAME = "message.db";

	/**
	 * These names match the table names written literally in the CREATE statements below, so
	 * changing a constant alone does not rename a table.
	 */
	public static final String TableNames = "message";
	public static final String CacheNames = "cache";
	public static final String ManagerNames = "manager";

	/**
	 * Columns of the message table, each concatenated into the CREATE statement in onCreate.
	 */
	public static final String COL_LOGINID = "loginId";
	public static final String COL_USRID = "userId";
	public static final String COL_MSGTYPE = "msgType";
	public static final String COL_LINKEDID = "linkId";
	public static final String COL_MESSAGEID = "messageId";
	public static final String COL_TALKID = "talkId";
	public static final String COL_TALKTYPE = "talkType";
	public static final String COL_TALKCONTENT = "talkContent";
	public static final String COL_TALKTIME = "talkTime";
	public static final String COL_SENDTIME = "sendTime";
	public static final String COL_DATA1 = "data1";
	public static final String COL_DATA2 = "data2";
	public static final String COL_DATA3 = "data3";
	public static final String COL_CONTENT = "content";

	/**
	 * Columns of the cache table, which also reuses COL_LOGINID.
	 */
	public static final String COL_TYPE = "type";
	public static final String COL_COUNT = "count";

	/**
	 * Columns of the manager table, created both in onCreate and in the version-3 step of
	 * onUpgrade.
	 */
	public static final String COL_COMID = "comid";
	public static final String COL_MANAGERLOGINID = "managerLoginid";
	public static final String COL_MANAGERUSERID = "managerUserid";
	public static final String COL_ACCOUNT = "account";
	public static final String COL_USERNAME = "username";
	public static final String COL_HEAD = "head";
	public static final String COL_MANAGERID = "managerid";
	public static final String COL_MANAGERNAME = "managerName";

	public TuiSongDBHelper(Context context) {
		// Schema version 3: raising it makes onUpgrade run on installed databases, so a matching
		// step must be added there.
		super(context, MESSAGE_DBNAME, null, 3);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		try {
			String sql = "CREATE table IF NOT EXISTS message (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ COL_LOGINID
					+ " INTEGER, "
					+ COL_USRID
					+ " INTEGER, "
					+ COL_MSGTYPE
					+ " INTEGER ,"
					+ COL_LINKEDID
					+ " INTEGER , "
					+ COL_MESSAGEID
					+ " Text , "
					+ COL_TALKID
					+ " INTEGER , "
					+ COL_TALKTYPE
					+ " INTEGER , "
					+ COL_TALKCONTENT
					+ " Text , "
					+ COL_TALKTIME
					+ " Text , "
					+ COL_SENDTIME
					+ " Text , "
					+ COL_DATA1
					+ " Text , "
					+ COL_DATA2
					+ " Text , "
					+ COL_DATA3
					+ " Text , " + COL_CONTENT + " Text); ";
			db.execSQL(sql);

			sql = "CREATE table IF NOT EXISTS cache (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ COL_LOGINID
					+ " INTEGER, "
					+ COL_TYPE
					+ " INTEGER, "
					+ COL_COUNT + " INTEGER); ";

			db.execSQL(sql);

			sql = "CREATE table IF NOT EXISTS manager (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ COL_COMID
					+ " INTEGER, "
					+ COL_MANAGERLOGINID
					+ " INTEGER, "
					+ COL_MANAGERUSERID
					+ " INTEGER, "
					+ COL_ACCOUNT
					+ " Text, "
					+ COL_USERNAME
					+ " Text, "
					+ COL_HEAD
					+ " Text, "
					+ COL_MANAGERID
					+ " INTEGER, " + COL_MANAGERNAME + " Text); ";
			db.execSQL(sql);
		} catch (Exception e) {
			LogTool.ex(e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		try {
			// A version-1 database lacks the cache table. The two checks are independent, so an
			// upgrade from 1 to 3 runs both: cache here, then manager below.
			if (oldVersion == 1 && newVersion >= 2) {
				String sql = "CREATE table IF NOT EXISTS cache (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
						+ COL_LOGINID
						+ " INTEGER, "
						+ COL_TYPE
						+ " INTEGER, "
						+ COL_COUNT + " INTEGER); ";

				db.execSQL(sql);
			}
			
			if (oldVersion <= 2 && newVersion >= 3) {
				String sql = "CREATE table IF NOT EXISTS manager (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
						+ COL_COMID
						+ " INTEGER, "
						+ COL_MANAGERLOGINID
						+ " INTEGER, "
						+ COL_MANAGERUSERID
						+ " INTEGER, "
						+ COL_ACCOUNT
						+ " Text, "
						+ COL_USERNAME
						+ " Text, "
						+ COL_HEAD
						+ " Text, "
						+ COL_MANAGERID
						+ " INTEGER, " + COL_MANAGERNAME + " Text); ";
				db.execSQL(sql);
			}
		} catch (Exception e) {
			LogTool.ex(e);
		}
	}

}
