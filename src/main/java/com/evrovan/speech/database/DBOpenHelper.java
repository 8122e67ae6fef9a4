/*
 * Creates and opens the SQLite database file that stores log records: the helper names the file,
 * sets schema version 1, and builds the single log table the first time the file is opened.
 */
package com.evrovan.speech.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 用于日志的本地 Sqlite 数据库操作类
 */

public class DBOpenHelper extends SQLiteOpenHelper {
    private static final String TAG = "DBOpenHelper";

    public DBOpenHelper(Context context) {
        super(context, "sogou_speech.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // Every column, inserttime included, is stored as text, so any ordering on inserttime
        // compares strings.
        sqLiteDatabase.execSQL("create table log (level varchar(10),tag varchar(100),msg varchar(200),inserttime varchar(30))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }
}
