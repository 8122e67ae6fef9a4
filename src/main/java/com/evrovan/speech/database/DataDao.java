/*
 * Gives one process-wide handle for writing log records into the local log table. getInstance
 * builds the helper and opens a writable database once, and add inserts each record of a list
 * through that shared connection. add and close are synchronized on the instance, so an insert
 * batch and a close never interleave. After close, later add calls skip every record and still
 * return true.
 */
package com.evrovan.speech.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.evrovan.speech.entity.SpeechLog;

import java.util.List;

/**
 * 本地数据库操作类
 */

public class DataDao {
    private static final String TAG = "DataDao";

    private static DataDao mInstance = null;

    private DBOpenHelper mDbOpenHelper;
    private SQLiteDatabase mDatabase;

    private DataDao(Context context) {
        mDbOpenHelper = new DBOpenHelper(context);
        if (mDbOpenHelper != null) {
            // Opening the writable database here may create the file and run the helper's table
            // creation.
            mDatabase = mDbOpenHelper.getWritableDatabase();
        }
    }

    /**
     * Double-checked creation means the first caller's Context builds the instance, and contexts
     * passed later are ignored.
     */
    public static DataDao getInstance(Context context) {
        if (mInstance == null) {
            synchronized (DataDao.class) {
                if (mInstance == null) {
                    mInstance = new DataDao(context);
                }
            }
        }
        return mInstance;
    }

    public synchronized void close() {
        if (mDbOpenHelper != null) {
            mDatabase.close();
        }
    }

    /**
     * Returns false for a null or empty list, or when any insert throws. Null entries and a closed
     * database are skipped without changing the result. Inserts run one at a time with no
     * transaction, so a failure keeps the rows stored before it.
     */
    public synchronized boolean add(List<SpeechLog> list) {
        if (list == null || list.size() <= 0) {
            return false;
        }

        boolean result = true;

        for (SpeechLog sl : list) {
            if (sl == null) {
                continue;
            } else {
                try {
                    if (mDatabase == null || !mDatabase.isOpen()) {
                        continue;
                    }
                    // Bound arguments keep quotes in log text from breaking the statement.
                    mDatabase.execSQL("insert into log (level,tag,msg,inserttime) values (?,?,?,?)",
                            new Object[]{sl.getLevel(), sl.getTag(), sl.getLog(), sl.getInsertTime()});
                } catch (Exception e) {
                    result = false;
                    e.printStackTrace();
                }
            }
        }
        return result;
    }
}
