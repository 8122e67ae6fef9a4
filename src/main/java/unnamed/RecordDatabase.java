/*
 * Persists network request records in SQLite and reads them back as per-URL statistics or as full
 * record lists. Writers call the static insertRecord with a database and table they supply, while
 * each query method opens the readable database from this helper and closes it together with its
 * cursors when done. Schema creation builds two tables, records and records_cdn, from one column
 * list, and upgrades follow DB_VERSION through migrateFrom, which alters or rebuilds only the
 * records table. Query failures go to handleError, so callers get an empty, partial or null result
 * instead of an exception.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

public class RecordDatabase extends SQLiteOpenHelper {

    /**
     * Passed to SQLiteOpenHelper; a stored database with a lower version triggers onUpgrade, so
     * any schema change needs a bump here plus a matching case in migrateFrom.
     */
    private static final int DB_VERSION = 5;

    /**
     * Used by querySummary to get, in one row, the latest start_time and the number of non-null
     * real_url values that match its time filter.
     */
    private static final String[] SUMMARY_COLUMNS = {"MAX(start_time) AS max_start_time", "COUNT(real_url) AS TOTAL"};
    private static final String[] URL_STAT_COLUMNS = {"real_url", "COUNT(real_url) AS TOTAL",
            "COUNT(CASE WHEN code>=200  AND code<400 THEN real_url END) AS SUC",
            "COUNT(CASE WHEN code==0 THEN real_url END) AS MISS", "AVG(end_time-start_time) AS DURATION",
            "AVG(flow_length) AS LENGTH"};

    /**
     * Maps every field of the record to its column; crypto_wall and screen_lock are written as 1
     * or 0 so getBooleanColumn can read them back. Returns the new row id, or -1 when
     * SQLiteDatabase.insert fails.
     */
    public static long insertRecord(SQLiteDatabase db, String table, NetworkRecord record) {
        ContentValues cv = new ContentValues();
        cv.put("crypto_wall", record.isCryptoWall() ? 1 : 0);
        cv.put("real_url", record.getRealUrl());
        cv.put("start_time", record.getStartTime());
        cv.put("end_time", record.getEndTime());
        cv.put("code", record.getCode());
        cv.put("msg", record.getMsg());
        cv.put("dns", record.getDns());
        cv.put("network_type", record.getNetworkType());
        cv.put("signal_level", record.getSignalLevel());
        cv.put("screen_lock", record.isScreenLocked() ? 1 : 0);
        cv.put("battery_level", record.getBatteryLevel());
        cv.put("http_client", record.getHttpClient());
        cv.put("app_version", record.getAppVersion());
        cv.put("flow_length", record.getFlowLength());
        cv.put("request_length", record.getRequestLength());
        cv.put("response_length", record.getResponseLength());
        cv.put("header_response_length", record.getHeaderResponseLength());
        cv.put("channel", record.getChannel());
        cv.put("using_http_dns", record.isUsingHttpDns());
        cv.put("bundle", record.getBundle());
        return db.insert(table, null, cv);
    }

    public RecordDatabase(Context context, String name,
            SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Both tables share the same schema, so a record can be written to either one with
        // insertRecord.
        db.execSQL(buildCreateTableSql("records"));
        db.execSQL(buildCreateTableSql("records_cdn"));
    }

    private String buildCreateTableSql(String tableName) {
        StringBuilder builder = new StringBuilder();
        // The table name is formatted straight into the SQL. IF NOT EXISTS makes a second call a
        // no-op, which lets migrateFrom rerun onCreate after dropping only records while
        // records_cdn is left as it is.
        builder.append(String.format("CREATE TABLE IF NOT EXISTS %s" ,
                tableName));
        builder.append(" (");
        builder.append("id").append(" INTEGER PRIMARY KEY AUTOINCREMENT, ");
        builder.append("crypto_wall").append(" INTEGER,");
        builder.append("real_url").append(" TEXT, ");
        builder.append("start_time").append(" INTEGER, ");
        builder.append("end_time").append("  INTEGER, ");
        builder.append("code").append(" INTEGER, ");
        builder.append("msg").append(" TEXT, ");
        builder.append("dns").append(" TEXT, ");
        builder.append("network_type").append(" INTEGER, ");
        builder.append("signal_level").append(" INTEGER, ");
        builder.append("screen_lock").append(" INTEGER, ");
        builder.append("battery_level").append("  INTEGER, ");
        builder.append("http_client").append(" TEXT, ");
        builder.append("app_version").append(" TEXT, ");
        builder.append("flow_length").append(" INTEGER, ");
        builder.append("request_length").append(" INTEGER, ");
        builder.append("response_length").append(" INTEGER, ");
        builder.append("header_response_length").append(" INTEGER, ");
        builder.append("channel").append(" INTEGER, ");
        builder.append("using_http_dns").append(" INTEGER, ");
        builder.append("bundle").append(" TEXT )");
        return builder.toString();
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Returning here ignores calls that would not move the version forward.
        if (oldVersion >= newVersion) {
            return;
        }
        migrateFrom(db, oldVersion);
    }

    protected final void migrateFrom(SQLiteDatabase db, int oldVersion) {
        // Cases fall through, so each old version gets every change it lacks. Versions 0 to 2 are
        // rebuilt from scratch and lose their rows; upgrading from 3 to 5 runs three ALTERs
        // (request_length, response_length, header_response_length), while from 4 only
        // header_response_length is added.
        switch (oldVersion) {
            case 0:
            case 1:
            case 2:
                dropTable(db);
                onCreate(db);
                break;
            case 3:
                addColumn(db, "request_length", " INTEGER ");
                addColumn(db, "response_length", " INTEGER ");
                // falls through: version 3 also needs the version 4 column
            case 4:
                addColumn(db, "header_response_length", " INTEGER ");
                break;
            default:
                break;
        }
    }

    private void addColumn(SQLiteDatabase db, String columnName, String columnType) {
        // The column name and type are concatenated directly, so columnType must start with a
        // space, as the callers' " INTEGER " does.
        db.execSQL("Alter table records add column " + columnName + columnType);
    }

    private void dropTable(SQLiteDatabase db) {
        // Obsolete schema: drop the records table so onCreate can rebuild it
        try {
            db.execSQL("DROP TABLE IF EXISTS records");
        } catch (Exception e) {
            // A failed drop is passed to handleError rather than thrown, so migrateFrom still goes
            // on to onCreate.
            handleError(e);
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    NetworkTrace querySummary(long lastTime) {
        NetworkTrace trace = new NetworkTrace();
        // lastTime is concatenated into every subquery, so all counts cover only rows that started
        // strictly after it.
        String time = "start_time > " + lastTime;
        // One row per URL: SUC counts codes 200 to 399 and MISS counts code 0. Codes 200, 404 and
        // 0 for one URL give TOTAL 3, SUC 1, MISS 1.
        String genericSql = "select real_url,"
                + "COUNT(real_url) AS TOTAL,"
                + "COUNT(CASE WHEN code>=200  AND code<400 THEN real_url END) AS "
                + "SUC,"
                + "COUNT(CASE WHEN code==0 THEN real_url END) AS "
                + "MISS," + "AVG(end_time-start_time) AS "
                + "DURATION,AVG(flow_length) AS LENGTH"
                + ",AVG(request_length) AS avg_request_length"
                + ",AVG(response_length) AS avg_response_length"
                + ",AVG(header_response_length) AS avg_header_response_length"
                + " from records where "
                + time + " group by real_url";
        // Sums flow_length per URL, counting only rows whose network_type is zero or above.
        String flowLengthSql = "select real_url,"
                + "sum(flow_length) as MOBILE_TRAFFIC"
                + " from records"
                + " where " + time
                + " and network_type >= 0"
                + " group by real_url";
        // The inner query counts rows per URL and code; the outer one joins each pair as
        // code_count, so five 200s and two 404s give a string such as 200_5,404_2.
        String statusSql = "select real_url,group_concat(code||'_'||cnt) as CODE_INFO "
                + "from (select real_url,code, count(1) as cnt from "
                + "records where " + time + " group by real_url,code) stat group by real_url";
        // Left outer joins keep every URL from the generic statistics even when it has no row in
        // the traffic or code subqueries; those columns are then NULL.
        String joinSql = "select L.real_url,"
                + "L.TOTAL,"
                + "L.SUC,"
                + "L.MISS,"
                + "L.DURATION,"
                + "L.LENGTH,"
                + "L.avg_request_length,"
                + "L.avg_response_length,"
                + "L.avg_header_response_length,"
                + "R.MOBILE_TRAFFIC,"
                + "M.CODE_INFO"
                + " from" + "("
                + genericSql
                + ")"
                + "L" + " left outer join" + "(" + flowLengthSql
                + ")" + "R" + " on"
                + " L.real_url == R."
                + "real_url left outer join" + "(" + statusSql + ")M"
                + " on" + " L.real_url == M.real_url";
        // Both cursors and the database are closed when the block ends, even on error; an
        // exception partway through still returns the trace filled up to that point.
        try (SQLiteDatabase db = getReadableDatabase();
             Cursor c = db.query("records", SUMMARY_COLUMNS,
                     time, null, null, null, null);
             Cursor cursor = db.rawQuery(joinSql, null)){
            if (c.moveToFirst()) {
                trace.setLength(getLongColumn(c, "max_start_time"));
                trace.setEndTime(getIntColumn(c, "TOTAL"));
            }
            // Every joined row becomes one event on the trace, in the order the query returns
            // them.
            if (cursor.moveToFirst()) {
                do {
                    UrlStat stat = readUrlStat(cursor);
                    if (stat != null) {
                        trace.addEvent(stat);
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            handleError(e);
        }
        return trace;
    }

    private UrlStat readUrlStat(Cursor c) {
        // A null cursor yields an empty stat rather than null.
        UrlStat stat = new UrlStat();
        if (c != null) {
            int total = getIntColumn(c, "TOTAL");
            stat.setRealUrl(getStringColumn(c, "real_url"));
            stat.setTotal(total);
            stat.setSuccessCount(getIntColumn(c, "SUC"));
            // Rows with code 0 count as not reached: TOTAL 10 with MISS 2 gives a reached count of
            // 8.
            stat.setReachedCount(total - getIntColumn(c, "MISS"));
            stat.setDuration(getLongColumn(c, "DURATION"));
            stat.setLength(getIntColumn(c, "LENGTH"));
            stat.setAvgRequestLength(getIntColumn(c, "avg_request_length"));
            stat.setAvgResponseLength(getIntColumn(c, "avg_response_length"));
            stat.setAvgHeaderResponseLength(getIntColumn(c, "avg_header_response_length"));
            // MOBILE_TRAFFIC is read with getInt and then widened to long.
            stat.setMobileTraffic((long) getIntColumn(c, "MOBILE_TRAFFIC"));
            stat.setCodeInfo(getStringColumn(c, "CODE_INFO"));
        }
        return stat;
    }

    public StatusInfo queryTopFailingUrl() {
        StatusInfo info = null;
        // Counts rows with codes below 200 or from 400 up, code 0 included, grouped by URL, and
        // keeps only the highest count; among equal counts SQL fixes no order.
        try (SQLiteDatabase db = getReadableDatabase();
             Cursor c = db.query("records", new String[]{"real_url", "count(*) as count"}, "code < 200 or code >= 400",
                     null, "real_url", null, "count desc", "1")) {
            if (c.moveToNext()) {
                // The fields are reused: message holds the URL and code holds its failure count.
                info = new StatusInfo();
                info.message = c.getString(c.getColumnIndex("real_url"));
                info.code = c.getInt(c.getColumnIndex("count"));
            }
        } catch (Exception e) {
            handleError(e);
            // Returns null both on error and when no row fails, so callers cannot tell the two
            // apart.
            return null;
        }
        return info;
    }

    static String getStringColumn(Cursor cursor, String columnName) {
        // getColumnIndex returns -1 when the column is absent, so callers rely on their query
        // having selected it.
        return cursor.getString(cursor.getColumnIndex(columnName));
    }

    static int getIntColumn(Cursor cursor, String columnName) {
        return cursor.getInt(cursor.getColumnIndex(columnName));
    }

    private static long getLongColumn(Cursor cursor, String columnName) {
        return cursor.getLong(cursor.getColumnIndex(columnName));
    }

    static boolean getBooleanColumn(Cursor cursor, String columnName) {
        // Any nonzero value reads as true, which matches the 1 or 0 that insertRecord stores.
        return getIntColumn(cursor, columnName) != 0;
    }

    private static NetworkRecord readRecord(Cursor c) {
        // The device fields are not set here; the builder gets a CursorRecordSource over the same
        // cursor, which reads them from whatever row the cursor is on.
        return new RecordBuilder(new CursorRecordSource(c))
                .setCryptoWall(getBooleanColumn(c, "crypto_wall"))
                .setRealUrl(getStringColumn(c, "real_url"))
                .setStartTime(getLongColumn(c, "start_time"))
                .setEndTime(getLongColumn(c, "end_time"))
                .setCode(getIntColumn(c, "code"))
                .setMsg(getStringColumn(c, "msg"))
                .setDns(getStringColumn(c, "dns"))
                .setHttpClient(getStringColumn(c, "http_client"))
                .setFlowLength(getIntColumn(c, "flow_length"))
                .setRequestLength(getIntColumn(c, "request_length"))
                .setResponseLength(getIntColumn(c, "response_length"))
                .setHeaderResponseLength(getIntColumn(c, "header_response_length"))
                .setChannel(getIntColumn(c, "channel"))
                .setUsingHttpDns(getBooleanColumn(c, "using_http_dns"))
                .setBundle(getStringColumn(c, "bundle"))
                .build();
    }

    public List<NetworkRecord> queryRecordsByChannel(int channel, long last) {
        String selection = "start_time > ? and channel = ?";
        // Both values are bound as strings; only rows strictly after last on that channel are
        // returned.
        String args[] = {last + "", channel + ""};
        return queryRecords("records", selection, args);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private List<NetworkRecord> queryRecords(String tableName, String selection, String[] selectionArgs) {
        List<NetworkRecord> records = new ArrayList<>();
        try (SQLiteDatabase db = getReadableDatabase();
             Cursor c = db.query(tableName, null, selection, selectionArgs,
                     null, null, "start_time DESC")){
            if (c.moveToFirst()) {
                do {
                    NetworkRecord record = readRecord(c);
                    if (record != null) {
                        records.add(record);
                    }
                } while (c.moveToNext());
            }
        } catch (Exception e) {
            handleError(e);
        }
        return records;
    }

    public List<NetworkRecord> queryFailedRecordsSince(long last) {
        String selection = "start_time > ? and code > ?";
        // code > 399 keeps only codes of 400 and above, so unlike queryTopFailingUrl, code 0 and
        // codes below 200 are left out.
        String[] selectionArgs = {last + "", 399 + ""};
        return queryRecords("records", selection, selectionArgs);
    }

    // Errors are swallowed
    private void handleError(Exception e) {
    }
}
