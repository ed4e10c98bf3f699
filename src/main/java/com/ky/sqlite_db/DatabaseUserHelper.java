package com.ky.sqlite_db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Local copy of the signed-in user (table userinfo, one row per username, read and written by
 * UserDao).
 */
public class DatabaseUserHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "user.db";
	private static final int DB_VERSION = 1;

	public DatabaseUserHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// username is the key, so UserDao's replace updates the existing row.
		db.execSQL("CREATE TABLE IF NOT EXISTS userinfo ("
				+ "username TEXT PRIMARY KEY, "
				+ "headimg TEXT, "
				+ "realname TEXT, "
				+ "age TEXT, "
				+ "gender TEXT, "
				+ "nativeplace TEXT, "
				+ "tele TEXT, "
				+ "token TEXT, "
				+ "person TEXT, "
				+ "groupid TEXT, "
				+ "company TEXT, "
				+ "mysend TEXT, "
				+ "mycontact TEXT, "
				+ "mymsg TEXT, "
				+ "haveresume TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS userinfo");
		onCreate(db);
	}
}
