/*
 * Presents the current row of a database cursor as device status, reading the network type, signal
 * level, screen lock, battery level and app version columns each time a getter is called, so the
 * values follow wherever the cursor has moved.
 */
package unnamed;

import android.database.Cursor;

public class CursorRecordSource implements DeviceStatus {
    private final Cursor cursor;

    public CursorRecordSource(Cursor cursor) {
        this.cursor = cursor;
    }

    @Override
    public int getNetworkType() {
        return RecordDatabase.getIntColumn(cursor, "network_type");
    }

    @Override
    public int getSignalLevel() {
        return RecordDatabase.getIntColumn(cursor, "signal_level");
    }

    @Override
    public boolean isScreenLocked() {
        return RecordDatabase.getBooleanColumn(cursor, "screen_lock");
    }

    @Override
    public int getBatteryLevel() {
        return RecordDatabase.getIntColumn(cursor, "battery_level");
    }

    @Override
    public String getAppVersion() {
        return RecordDatabase.getStringColumn(cursor, "app_version");
    }
}
