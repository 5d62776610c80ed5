/*
 * Opens the local database file and creates a single tag table whose columns hold tag fields,
 * keyed by an autoincrement _id.
 */
package com.renrenix.sns.s.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地数据库，缓存标签
 */
public class SQLHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "renrenix.db";
	/**
	 * Raising this number runs onUpgrade on existing installs.
	 */
	private static final int VERSION = 1;
	private static final String TABLE_TAG = "tag";

	public SQLHelper(Context context) {
		super(context, DB_NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_TAG
				+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT, tagid INTEGER, tagtype INTEGER, tagtitle TEXT,"
				+ " tagcount INTEGER, pincount INTEGER, tagurl TEXT, pin INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change drops the table and recreates it, so cached tags are discarded rather
		// than migrated.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_TAG);
		onCreate(db);
	}
}
