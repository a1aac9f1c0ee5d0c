package com.lanvitia.jiang.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lanvitia.jiang.util.CrashHandler;

public class OpenHelper extends SQLiteOpenHelper {
	
	public OpenHelper(Context context) {
		super(context, AppDatabase.databaseName, null, AppDatabase.databaseVersion);
		CrashHandler crashHandler = CrashHandler.getInstance();
		crashHandler.init(context);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		try {
			db.execSQL(AppDatabase.createSqlFirst);
			db.execSQL(AppDatabase.createSqlSecond);
			db.execSQL(AppDatabase.createSqlThird);
			db.execSQL(AppDatabase.createSqlFourth);
			db.execSQL(AppDatabase.createSqlFifth);
			db.execSQL(AppDatabase.createSqlSixth);
		} catch (DataException e) {
			
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) { 
		
	}
}
