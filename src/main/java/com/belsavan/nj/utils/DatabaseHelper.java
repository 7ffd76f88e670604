/*
 * Opens the app's SQLite database and creates its single read_news table when the database file is
 * first made.
 */
package com.belsavan.nj.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper  extends SQLiteOpenHelper {
	// 数据库名称
	public static final String DB_NAME="njly_db";
	// 数据库版本号
	public static final int DB_VERSION=1;
	
	/**
	 *  
	 * @param context 上下文
	 */
	public DatabaseHelper(Context context){
		// SQLiteOpenHelper opens or creates the file on the first getReadableDatabase or
		// getWritableDatabase call, and calls onCreate then, not here.
		super(context,DB_NAME,null,DB_VERSION);
	}
	// 建表
	@Override
	public void onCreate(SQLiteDatabase db) {
		//已读新闻
		String tableNews = "create table read_news(id varchar(32),create_time varchar(19),content varchar(1024),end_time varchar(19))";
		db.execSQL(tableNews);
		
	}	
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}

}
