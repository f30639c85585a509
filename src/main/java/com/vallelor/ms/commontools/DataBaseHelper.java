/*
 * Opens the app's SQLite database and, when it is first created, makes the city table and seeds it
 * from CITIES. An upgrade drops the table and seeds it again.
 */
package com.vallelor.ms.commontools;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's database. Its city table holds the cities the phone consultation can be ordered for;
 * AreaParentID is the province's AreaID.
 */
public class DataBaseHelper extends SQLiteOpenHelper {
	/**
	 * Each row is AreaID, AreaName, AreaParentID. A province or municipality is its own parent,
	 * while 广州 (21) points to 广东 (20).
	 */
	private static final Object[][] CITIES = { { 8, "北京", 8 }, { 9, "上海", 9 }, { 10, "天津", 10 },
			{ 11, "重庆", 11 }, { 20, "广东", 20 }, { 21, "广州", 20 }, { 22, "深圳", 20 } };

	public DataBaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table city(AreaID integer primary key, AreaName text, AreaParentID integer)");
		for (Object[] city : CITIES) {
			// The values are bound as arguments, so the names never become part of the SQL text.
			db.execSQL("insert into city(AreaID, AreaName, AreaParentID) values(?, ?, ?)", city);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("drop table if exists city");
		onCreate(db);
	}
}
