/*
 * Stores beacon records in the single SQLite table t_beacon and maps rows to and from TSsbpBeacon
 * objects. getInstance hands out one shared helper, and its public methods lazily open one
 * writable connection, keep it in the db field and reuse it until dropDatabase closes it and
 * deletes the file. Writes go through add (a compiled INSERT with positional binds), update,
 * remove and removeAll. Reads run a query and pass the cursor to readCursor for one object,
 * readCursors for a list, or readUuidCursors for UUID strings. The data methods are synchronized
 * on the helper, run their statement inside a transaction, and catch and log exceptions, reporting
 * failure as false, null or an empty list.
 */
package jp.dormelix.ssbp.lite.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import jp.dormelix.ssbp.core.SSBPUtility;
import jp.dormelix.ssbp.core.db.TSsbpBeacon;
import jp.dormelix.ssbp.core.logger.LogUtil;

/**
 * Extends SQLiteOpenHelper so the framework calls onCreate when the file has no schema yet and
 * onUpgrade when the stored version is below DATABASE_VERSION.
 */
public class SsbpBeaconDbHelper extends SQLiteOpenHelper {
    /**
     * Used as the tag for every LogUtil call here; the trailing " - " separates it from the
     * message text.
     */
    public static final String TAG = SsbpBeaconDbHelper.class.getSimpleName() + " - ";

    // db=ssbp_beacon.db, version=2
    public static final String DATABASE_NAME = "ssbp_beacon.db";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade with the old and new numbers on the next
     * open; onUpgrade handles only the step from 1 to 2, so a new version needs its own branch
     * there as well as changes to the create fragments.
     */
    public static final int DATABASE_VERSION = 2;

    /** TABLE t_beacon **/
    public static final String TABLE_NAME = "t_beacon";

    /**
     * SQL_CREATE1 through SQL_CREATE25 are joined in numeric order by onCreate into one CREATE
     * TABLE statement; each fragment ends with ", " except the last, which closes the column list.
     */
    public static final String SQL_CREATE1 = "create table " + TABLE_NAME;
    /**
     * _id is the autoincrement key: add leaves it out of the insert so SQLite assigns it, and
     * readCursor and readCursors give up on a cursor that lacks it.
     */
    public static final String SQL_CREATE2 = " (_id integer primary key autoincrement not null, ";

    /**
     * The trailing numbers are each column's position in the created table; in add the bind index
     * of a column equals this number, because _id (0) is skipped and bind indexes start at 1.
     */
    public static final String COL_ID = "_id";                                                 // 0
    public static final String COL_BEACON_ID = "beaconId";                               // 1
    public static final String COL_BEACON_NAME = "beaconName";                         // 2
    public static final String COL_UUID = "uuid";                                               // 3
    public static final String COL_MAJOR = "major";                                             // 4
    public static final String COL_MINOR = "minor";                                             // 5
    public static final String COL_PROXIMITY = "proximity";                                     // 6
    public static final String COL_LOCAL_NAME = "localName";                                   // 7
    public static final String COL_MODULE_ID = "moduleId";                                     // 8
    public static final String COL_LATITUDE = "latitude";                                       // 9
    public static final String COL_LONGITUDE = "longitude";                                     // 10
    public static final String COL_ALTITUDE = "altitude";                                       // 11
    public static final String COL_FACILITY_ID = "facilityId";                               // 12
    public static final String COL_FLOOR_ID = "floorId";                                         // 13
    public static final String COL_RELATIVE_X = "relativeX";                                     // 14
    public static final String COL_RELATIVE_Y = "relativeY";                                     // 15
    public static final String COL_ACTIONS = "actions";                                         // 16
    public static final String COL_BATTERY_LEVEL = "batteryLevel";           // 17
    public static final String COL_BATTERY_STATUS = "batteryStatus";               // 18
    public static final String COL_RSSI = "rssi";                                               // 19
    public static final String COL_DISTANCE = "distance";                                       // 20
    public static final String COL_CREATED = "created_date";                                   // 21
    public static final String COL_UPDATED = "last_update";                                 // 22
    public static final String COL_TX_POWER = "tx_power";                                   // 23

    /**
     * Columns declared not null here reject NULL; add substitutes "" for empty uuid, facilityId
     * and floorId, while beaconId, major and minor are bound exactly as given.
     */
    public static final String SQL_CREATE3 = "beaconId text not null, ";                 // 1
    public static final String SQL_CREATE4 = "beaconName text, ";                           // 2
    public static final String SQL_CREATE5 = "uuid text not null, ";                               // 3
    public static final String SQL_CREATE6 = "major text not null, ";                         // 4
    public static final String SQL_CREATE7 = "minor text not null, ";                         // 5
    public static final String SQL_CREATE8 = "proximity integer not null, ";          // 6
    public static final String SQL_CREATE9 = "localName text, ";                          // 7
    public static final String SQL_CREATE10 = "moduleId text, ";                            // 8
    public static final String SQL_CREATE11 = "latitude text, ";                            // 9
    public static final String SQL_CREATE12 = "longitude text, ";                          // 10
    public static final String SQL_CREATE13 = "altitude text, ";                            // 11
    public static final String SQL_CREATE14 = "facilityId text not null, ";             // 12
    public static final String SQL_CREATE15 = "floorId text not null, ";                  // 13
    public static final String SQL_CREATE16 = "relativeX integer not null default 0, ";     // 14
    public static final String SQL_CREATE17 = "relativeY integer not null default 0, ";     // 15
    public static final String SQL_CREATE18 = "actions text, ";                             // 16
    public static final String SQL_CREATE19 = "batteryLevel integer not null default 0, ";           // 17
    public static final String SQL_CREATE20 = "batteryStatus integer not null default 0, ";               // 18
    public static final String SQL_CREATE21 = "rssi integer not null default 0, ";                     // 19
    public static final String SQL_CREATE22 = "distance double not null default 0, ";                         // 20
    public static final String SQL_CREATE23 = "created_date text, ";                  // 21
    public static final String SQL_CREATE24 = "last_update text, ";                // 22
    /**
     * tx_power is nullable with default -1, the same definition SQL_ALTER1 adds, so upgraded and
     * freshly created databases end up with the same column.
     */
    public static final String SQL_CREATE25 = "tx_power integer default -1);";                  // 23

    // v1 -> v2
    public static final String SQL_ALTER1 = "alter table " + TABLE_NAME + " add tx_power integer default -1";

    /**
     * Shared helper returned by getInstance; dropDatabase sets it back to null after a successful
     * delete so the next getInstance builds a new helper.
     */
    public static SsbpBeaconDbHelper instance = null;

    /**
     * Connection opened on first use by the public methods through getWritableDatabase and then
     * reused; those methods are synchronized on this helper, and dropDatabase closes it and resets
     * it to null.
     */
    public SQLiteDatabase db = null;

    /**
     * Passes a null CursorFactory so queries return the framework's default cursors; no file is
     * opened until getWritableDatabase is first called.
     */
    public SsbpBeaconDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Static and synchronized, so concurrent first calls still create only one helper; the Context
     * from the first call is the one the database is opened with, and later contexts are ignored.
     */
    public synchronized static SsbpBeaconDbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new SsbpBeaconDbHelper(context);
        }

        return instance;
    }

    /**
     * Returns the first row that reads without throwing, or null when the cursor is null or empty,
     * has no _id column, or every row fails. Columns absent from the cursor are skipped, so those
     * fields keep their TSsbpBeacon defaults. It moves the cursor itself and expects a fresh
     * cursor positioned before the first row.
     */
    private TSsbpBeacon readCursor(Cursor cursor) {
        if (cursor == null) return null;
        if (cursor.getCount() < 1) return null;

        TSsbpBeacon beacon = new TSsbpBeacon();
        String value = null;

        // Indexes are looked up once before the loop; getColumnIndex gives -1 for an absent
        // column, which each guard below tests.
        int idx_id = cursor.getColumnIndex(COL_ID);
        if (idx_id < 0) return null;
        // and others ...
        int idx_beaconId = cursor.getColumnIndex(COL_BEACON_ID);
        int idx_beaconName = cursor.getColumnIndex(COL_BEACON_NAME);
        int idx_uuid = cursor.getColumnIndex(COL_UUID);
        int idx_major = cursor.getColumnIndex(COL_MAJOR);
        int idx_minor = cursor.getColumnIndex(COL_MINOR);
        int idx_proximity = cursor.getColumnIndex(COL_PROXIMITY);
        int idx_localName = cursor.getColumnIndex(COL_LOCAL_NAME);
        int idx_moduleId = cursor.getColumnIndex(COL_MODULE_ID);
        int idx_latitude = cursor.getColumnIndex(COL_LATITUDE);
        int idx_longitude = cursor.getColumnIndex(COL_LONGITUDE);
        int idx_altitude = cursor.getColumnIndex(COL_ALTITUDE);
        int idx_facilityId = cursor.getColumnIndex(COL_FACILITY_ID);
        int idx_floorId = cursor.getColumnIndex(COL_FLOOR_ID);
        int idx_relativeX = cursor.getColumnIndex(COL_RELATIVE_X);
        int idx_relativeY = cursor.getColumnIndex(COL_RELATIVE_Y);
        int idx_actions = cursor.getColumnIndex(COL_ACTIONS);
        int idx_batteryLevel = cursor.getColumnIndex(COL_BATTERY_LEVEL);
        int idx_batteryStatus = cursor.getColumnIndex(COL_BATTERY_STATUS);
        int idx_rssi = cursor.getColumnIndex(COL_RSSI);
        int idx_distance = cursor.getColumnIndex(COL_DISTANCE);
        int idx_created = cursor.getColumnIndex(COL_CREATED);
        int idx_updated = cursor.getColumnIndex(COL_UPDATED);
        int idx_txPower = cursor.getColumnIndex(COL_TX_POWER);

        // A freshly queried cursor sits before the first row, so the first moveToNext lands on row
        // 0.
        while (cursor.moveToNext()) {
            try {
                // Read without a guard because the _id index was already checked above.
                beacon._id = cursor.getInt(idx_id);
                if (idx_beaconId >= 0) {
                    value = cursor.getString(idx_beaconId);

                    beacon.beaconId = value;
                }
                if (idx_beaconName >= 0) {
                    value = cursor.getString(idx_beaconName);

                    beacon.beaconName = value;
                }
                if (idx_uuid >= 0) {
                    value = cursor.getString(idx_uuid);

                    beacon.uuid = value;
                }
                if (idx_major >= 0) {
                    value = cursor.getString(idx_major);

                    beacon.major = value;
                }
                if (idx_minor >= 0) {
                    value = cursor.getString(idx_minor);

                    beacon.minor = value;
                }
                if (idx_proximity >= 0) {
                    beacon.proximity = cursor.getInt(idx_proximity);
                }
                if (idx_localName >= 0) {
                    value = cursor.getString(idx_localName);

                    beacon.localName = value;
                }
                if (idx_moduleId >= 0) {
                    value = cursor.getString(idx_moduleId);

                    beacon.moduleId = value;
                }
                if (idx_latitude >= 0) {
                    value = cursor.getString(idx_latitude);

                    beacon.latitude = value;
                }
                if (idx_longitude >= 0) {
                    value = cursor.getString(idx_longitude);

                    beacon.longitude = value;
                }
                if (idx_altitude >= 0) {
                    value = cursor.getString(idx_altitude);

                    beacon.altitude = value;
                }
                if (idx_facilityId >= 0) {
                    value = cursor.getString(idx_facilityId);

                    beacon.facilityId = value;
                }
                if (idx_floorId >= 0) {
                    value = cursor.getString(idx_floorId);

                    beacon.floorId = value;
                }
                if (idx_relativeX >= 0) {
                    beacon.relativeX = cursor.getInt(idx_relativeX);
                }
                if (idx_relativeY >= 0) {
                    beacon.relativeY = cursor.getInt(idx_relativeY);
                }
                if (idx_actions >= 0) {
                    value = cursor.getString(idx_actions);

                    beacon.actions = value;
                }
                if (idx_batteryLevel >= 0) {
                    beacon.batteryLevel = cursor.getInt(idx_batteryLevel);
                }
                if (idx_batteryStatus >= 0) {
                    beacon.batteryStatus = cursor.getInt(idx_batteryStatus);
                }
                if (idx_rssi >= 0) {
                    beacon.rssi = cursor.getInt(idx_rssi);
                }
                if (idx_distance >= 0) {
                    beacon.distance = cursor.getDouble(idx_distance);
                }
                if (idx_created >= 0) {
                    value = cursor.getString(idx_created);

                    beacon.created = value;
                }
                if (idx_updated >= 0) {
                    value = cursor.getString(idx_updated);

                    beacon.updated = value;
                }
                if (idx_txPower >= 0) {
                    beacon.txPower = cursor.getInt(idx_txPower);
                }

                // Returning here stops at the first row; when several rows match the rest are
                // ignored, and since the finders give no ORDER BY, which row comes first is up to
                // SQLite.
                return beacon;
            } catch (Exception e) {
                // A row that throws is logged and the loop tries the next row.
                LogUtil.e(TAG, "", e);
            }
        }

        // Reached only when no row could be read.
        return null;
    }

    /**
     * Appends one new TSsbpBeacon per readable row to the caller's list in cursor order; a null or
     * empty cursor, or one without _id, leaves the list unchanged. Rows that throw are logged and
     * left out, so the list can be shorter than the cursor.
     */
    private void readCursors(Cursor cursor, List<TSsbpBeacon> beaconList) {
        if (cursor == null) return;
        if (cursor.getCount() < 1) return;

        String value = null;

        int idx_id = cursor.getColumnIndex(COL_ID);
        if (idx_id < 0) return;
        // and others ...
        int idx_beaconId = cursor.getColumnIndex(COL_BEACON_ID);
        int idx_beaconName = cursor.getColumnIndex(COL_BEACON_NAME);
        int idx_uuid = cursor.getColumnIndex(COL_UUID);
        int idx_major = cursor.getColumnIndex(COL_MAJOR);
        int idx_minor = cursor.getColumnIndex(COL_MINOR);
        int idx_proximity = cursor.getColumnIndex(COL_PROXIMITY);
        int idx_localName = cursor.getColumnIndex(COL_LOCAL_NAME);
        int idx_moduleId = cursor.getColumnIndex(COL_MODULE_ID);
        int idx_latitude = cursor.getColumnIndex(COL_LATITUDE);
        int idx_longitude = cursor.getColumnIndex(COL_LONGITUDE);
        int idx_altitude = cursor.getColumnIndex(COL_ALTITUDE);
        int idx_facilityId = cursor.getColumnIndex(COL_FACILITY_ID);
        int idx_floorId = cursor.getColumnIndex(COL_FLOOR_ID);
        int idx_relativeX = cursor.getColumnIndex(COL_RELATIVE_X);
        int idx_relativeY = cursor.getColumnIndex(COL_RELATIVE_Y);
        int idx_actions = cursor.getColumnIndex(COL_ACTIONS);
        int idx_batteryLevel = cursor.getColumnIndex(COL_BATTERY_LEVEL);
        int idx_batteryStatus = cursor.getColumnIndex(COL_BATTERY_STATUS);
        int idx_rssi = cursor.getColumnIndex(COL_RSSI);
        int idx_distance = cursor.getColumnIndex(COL_DISTANCE);
        int idx_created = cursor.getColumnIndex(COL_CREATED);
        int idx_updated = cursor.getColumnIndex(COL_UPDATED);
        int idx_txPower = cursor.getColumnIndex(COL_TX_POWER);

        while (cursor.moveToNext()) {
            try {
                // A new object per row, so list entries never share fields.
                TSsbpBeacon beacon = new TSsbpBeacon();

                beacon._id = cursor.getInt(idx_id);
                if (idx_beaconId >= 0) {
                    value = cursor.getString(idx_beaconId);

                    beacon.beaconId = value;
                }
                if (idx_beaconName >= 0) {
                    value = cursor.getString(idx_beaconName);

                    beacon.beaconName = value;
                }
                if (idx_uuid >= 0) {
                    value = cursor.getString(idx_uuid);

                    beacon.uuid = value;
                }
                if (idx_major >= 0) {
                    value = cursor.getString(idx_major);

                    beacon.major = value;
                }
                if (idx_minor >= 0) {
                    value = cursor.getString(idx_minor);

                    beacon.minor = value;
                }
                if (idx_proximity >= 0) {
                    beacon.proximity = cursor.getInt(idx_proximity);
                }
                if (idx_localName >= 0) {
                    value = cursor.getString(idx_localName);

                    beacon.localName = value;
                }
                if (idx_moduleId >= 0) {
                    value = cursor.getString(idx_moduleId);

                    beacon.moduleId = value;
                }
                if (idx_latitude >= 0) {
                    value = cursor.getString(idx_latitude);

                    beacon.latitude = value;
                }
                if (idx_longitude >= 0) {
                    value = cursor.getString(idx_longitude);

                    beacon.longitude = value;
                }
                if (idx_altitude >= 0) {
                    value = cursor.getString(idx_altitude);

                    beacon.altitude = value;
                }
                if (idx_facilityId >= 0) {
                    value = cursor.getString(idx_facilityId);

                    beacon.facilityId = value;
                }
                if (idx_floorId >= 0) {
                    value = cursor.getString(idx_floorId);

                    beacon.floorId = value;
                }
                if (idx_relativeX >= 0) {
                    beacon.relativeX = cursor.getInt(idx_relativeX);
                }
                if (idx_relativeY >= 0) {
                    beacon.relativeY = cursor.getInt(idx_relativeY);
                }
                if (idx_actions >= 0) {
                    value = cursor.getString(idx_actions);

                    beacon.actions = value;
                }
                if (idx_batteryLevel >= 0) {
                    beacon.batteryLevel = cursor.getInt(idx_batteryLevel);
                }
                if (idx_batteryStatus >= 0) {
                    beacon.batteryStatus = cursor.getInt(idx_batteryStatus);
                }
                if (idx_rssi >= 0) {
                    beacon.rssi = cursor.getInt(idx_rssi);
                }
                if (idx_distance >= 0) {
                    beacon.distance = cursor.getDouble(idx_distance);
                }
                if (idx_created >= 0) {
                    value = cursor.getString(idx_created);

                    beacon.created = value;
                }
                if (idx_updated >= 0) {
                    value = cursor.getString(idx_updated);

                    beacon.updated = value;
                }
                if (idx_txPower >= 0) {
                    beacon.txPower = cursor.getInt(idx_txPower);
                }

                // Added only after every column of the row was read.
                beaconList.add(beacon);
            } catch (Exception e) {
                LogUtil.e(TAG, "", e);
            }
        }
    }

    /**
     * Appends the uuid column of each row in cursor order; if the cursor lacks that column the
     * rows are still walked but nothing is added.
     */
    private void readUuidCursors(Cursor cursor, List<String> uuidList) {
        if (cursor == null) return;
        if (cursor.getCount() < 1) return;

        String value = null;

        int idx_uuid = cursor.getColumnIndex(COL_UUID);

        while (cursor.moveToNext()) {
            try {
                if (idx_uuid >= 0) {
                    value = cursor.getString(idx_uuid);

                    uuidList.add(value);
                }
            } catch (Exception e) {
                LogUtil.e(TAG, "", e);
            }
        }
    }

    /**
     * Builds the statement from the SQL_CREATE fragments each time it runs, so a change to any of
     * them affects only newly created databases; existing files change only through onUpgrade.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        String sqlcreate = SQL_CREATE1 + SQL_CREATE2 + SQL_CREATE3 + SQL_CREATE4 + SQL_CREATE5
                + SQL_CREATE6 + SQL_CREATE7 + SQL_CREATE8 + SQL_CREATE9 + SQL_CREATE10
                + SQL_CREATE11 + SQL_CREATE12 + SQL_CREATE13 + SQL_CREATE14 + SQL_CREATE15
                + SQL_CREATE16 + SQL_CREATE17 + SQL_CREATE18 + SQL_CREATE19 + SQL_CREATE20
                + SQL_CREATE21 + SQL_CREATE22 + SQL_CREATE23 + SQL_CREATE24 + SQL_CREATE25;
        // Logs the full CREATE statement before it runs.
        LogUtil.e(TAG, "DatabaseHelper.onCreate() SQL = " + sqlcreate, null);

        // A failure here is logged and rethrown, so the open fails and the next open retries
        // onCreate.
        try {
            db.execSQL(sqlcreate);
        } catch (Exception e) {
            LogUtil.e(TAG, "", e);
            throw new RuntimeException(e);
        }
    }

    /**
     * Only the exact pair 1 to 2 is handled; any other old/new pair does nothing. A failing ALTER
     * is logged and not rethrown, so the open completes and SQLiteOpenHelper records the new
     * version.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // version 1 -> 2 = alter table add 1 column
        if (oldVersion == 1 && newVersion == 2) {
            LogUtil.i(TAG, "DatabaseHelper.onUpgrade() - current version 2", null);

            try {
                db.execSQL(SQL_ALTER1);
            } catch (Exception e) {
                LogUtil.e(TAG, "", e);
            }
        }
    }

    /**
     * Closes the cached connection first so the file is not held open, then deletes the database
     * file together with its journal files through SQLiteDatabase.deleteDatabase. instance is
     * cleared only when the delete reports success. Nothing is returned, and an exception ends the
     * call without logging.
     */
    public synchronized void dropDatabase(Context context) {
        try {
            if (db != null) {
                db.close();
                db = null;
            }

            File dbfile = context.getDatabasePath(DATABASE_NAME);
            boolean success = SQLiteDatabase.deleteDatabase(dbfile);

            if (success) {
                instance = null;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Stamps created and updated on the passed object itself, overwriting any values the caller
     * set, then inserts one row with all 23 non-key columns. Returns true once the insert has run
     * in a committed transaction. It returns false for a null beacon, a database that cannot be
     * opened, or any exception, such as a null beaconId, major or minor, which bindString rejects.
     */
    public synchronized boolean add(TSsbpBeacon beacon) {
        if (beacon == null) return false;

        Date date = new Date();
        // One timestamp serves both columns, so a new row's created and updated values are
        // identical.
        String current = SSBPUtility.makeUTCDateTimeToString(date);

        beacon.created = current;
        beacon.updated = current;

        // bindString rejects null, so a missing name becomes "" here; the optional text columns
        // get the same treatment at bind time below.
        if (beacon.beaconName == null) {           // 2
            beacon.beaconName = "";
        }


        // The order of this list fixes the placeholder positions: the nth name is bound at index n
        // below, so a new column must be added here, in the create fragments and as a matching
        // bind.
        List<String> cols = Arrays.asList(COL_BEACON_ID, COL_BEACON_NAME, COL_UUID, COL_MAJOR, COL_MINOR, COL_PROXIMITY,
                COL_LOCAL_NAME, COL_MODULE_ID, COL_LATITUDE, COL_LONGITUDE, COL_ALTITUDE, COL_FACILITY_ID, COL_FLOOR_ID,
                COL_RELATIVE_X, COL_RELATIVE_Y, COL_ACTIONS, COL_BATTERY_LEVEL, COL_BATTERY_STATUS, COL_RSSI,
                COL_DISTANCE, COL_CREATED, COL_UPDATED, COL_TX_POWER
        );

        // Produces " (beaconId, beaconName, ..., tx_power)"; the loop below then makes 23 "?"
        // marks, one per name.
        String insert = " (" + TextUtils.join(", ", cols) + ")";

        List<String> binds = new ArrayList<>();
        for (int i = 0; i < cols.size(); i++) {
            binds.add("?");
        }

        String values = " VALUES (" + TextUtils.join(", ", binds) + ")";
        String sql = "INSERT INTO " + TABLE_NAME + insert + values;

        // binds only served to build the placeholder text; clearing it does not touch the compiled
        // statement.
        binds.clear();

        try {
            // If opening fails the method returns before beginTransaction, so endTransaction is
            // never reached without a matching begin.
            if (db == null) {
                db = this.getWritableDatabase();
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "", e);
            return false;
        }

        SQLiteStatement stmt = null;
        try {
            // The row is committed only if setTransactionSuccessful runs; an exception skips it,
            // so endTransaction in finally rolls the insert back.
            db.beginTransaction();
            stmt = db.compileStatement(sql);
            stmt.bindString(1, beacon.beaconId);
            stmt.bindString(2, beacon.beaconName);
            // TextUtils.isEmpty is true for both null and "", so both are stored as "";
            // getNearLocationList excludes rows whose latitude or longitude is "", so beacons
            // added without a location never appear there.
            if (TextUtils.isEmpty(beacon.uuid)) {
                stmt.bindString(3, "");
            } else {
                stmt.bindString(3, beacon.uuid);
            }
            stmt.bindString(4, beacon.major);
            stmt.bindString(5, beacon.minor);
            stmt.bindLong(6, beacon.proximity);
            if (TextUtils.isEmpty(beacon.localName)) {    // 7
                stmt.bindString(7, "");
            } else {
                stmt.bindString(7, beacon.localName);
            }
            if (TextUtils.isEmpty(beacon.moduleId)) {     // 8
                stmt.bindString(8, "");
            } else {
                stmt.bindString(8, beacon.moduleId);
            }
            if (TextUtils.isEmpty(beacon.latitude)) {     // 9
                stmt.bindString(9, "");
            } else {
                stmt.bindString(9, beacon.latitude);
            }
            if (TextUtils.isEmpty(beacon.longitude)) {   // 10
                stmt.bindString(10, "");
            } else {
                stmt.bindString(10, beacon.longitude);
            }
            if (TextUtils.isEmpty(beacon.altitude)) {     // 11
                stmt.bindString(11, "");
            } else {
                stmt.bindString(11, beacon.altitude);
            }
            if (TextUtils.isEmpty(beacon.facilityId)) {   // 12
                stmt.bindString(12, "");
            } else {
                stmt.bindString(12, beacon.facilityId);
            }
            if (TextUtils.isEmpty(beacon.floorId)) {      // 13
                stmt.bindString(13, "");
            } else {
                stmt.bindString(13, beacon.floorId);
            }
            stmt.bindLong(14, beacon.relativeX);      // 14
            stmt.bindLong(15, beacon.relativeY);      // 15
            if (TextUtils.isEmpty(beacon.actions)) {      // 16
                stmt.bindString(16, "");
            } else {
                stmt.bindString(16, beacon.actions);
            }
            stmt.bindLong(17, beacon.batteryLevel);    // 17
            stmt.bindLong(18, beacon.batteryStatus);      // 18
            stmt.bindLong(19, beacon.rssi);            // 19
            stmt.bindDouble(20, beacon.distance);          // 20
            stmt.bindString(21, beacon.created);        // 21
            stmt.bindString(22, beacon.updated);      // 22
            stmt.bindLong(23, beacon.txPower);        // 23
            stmt.executeInsert();

            db.setTransactionSuccessful();
            return true;
        } catch (Exception e) {
            LogUtil.e(TAG, "", e);
        } finally {
            // The statement is closed before endTransaction on both the success and the failure
            // path.
            if (stmt != null) {
                stmt.close();
            }
            db.endTransaction();
        }

        return false;
    }

    /**
     * Finds rows by the beacon's uuid, major and minor and overwrites the other columns from it,
     * leaving beaconId and created_date untouched and setting last_update to now. The count of
     * changed rows is not checked, so true is returned even when no row matched; false means null
     * input, a database that cannot be opened, or an exception.
     */
    public synchronized boolean update(TSsbpBeacon beacon) {
        if (beacon == null) return false;

        Date date = new Date();
        String current = SSBPUtility.makeUTCDateTimeToString(date);

        // ContentValues stores a null string as NULL, unlike add, which stores ""; a null here for
        // a not-null column such as facilityId makes the update throw, and the method returns
        // false.
        ContentValues cv = new ContentValues();
        cv.put(COL_BEACON_NAME, beacon.beaconName); // 2
        cv.put(COL_UUID, beacon.uuid);              // 3
        cv.put(COL_MAJOR, beacon.major);          // 4
        cv.put(COL_MINOR, beacon.minor);          // 5
        cv.put(COL_PROXIMITY, beacon.proximity);      // 6
        cv.put(COL_LOCAL_NAME, beacon.localName);    // 7
        cv.put(COL_MODULE_ID, beacon.moduleId);     // 8
        cv.put(COL_LATITUDE, beacon.latitude);       // 9
        cv.put(COL_LONGITUDE, beacon.longitude);     // 10
        cv.put(COL_ALTITUDE, beacon.altitude);       // 11
        cv.put(COL_FACILITY_ID, beacon.facilityId); // 12
        cv.put(COL_FLOOR_ID, beacon.floorId);         // 13
        cv.put(COL_RELATIVE_X, beacon.relativeX);        // 14
        cv.put(COL_RELATIVE_Y, beacon.relativeY);        // 15
        cv.put(COL_ACTIONS, beacon.actions);        // 16
        cv.put(COL_BATTERY_LEVEL, beacon.batteryLevel);    // 17
        cv.put(COL_BATTERY_STATUS, beacon.batteryStatus);  // 18
        cv.put(COL_RSSI, beacon.rssi);            // 19
        cv.put(COL_DISTANCE, beacon.distance);          // 20
        cv.put(COL_UPDATED, current);           // 22
        cv.put(COL_TX_POWER, beacon.txPower);        // 23

        try {
            if (db == null) {
                db = this.getWritableDatabase();
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "", e);
            return false;
        }

        try {
            db.beginTransaction();
            // uuid, major and minor are both the match key and values written with the same
            // content, so this call cannot change a beacon's identity; changing them takes remove
            // plus add.
            db.update(TABLE_NAME, cv, COL_UUID + " = ? and " + COL_MAJOR + " = ? and " + COL_MINOR + " = ?", new String[]{beacon.uuid, beacon.major, beacon.minor});

            db.setTransactionSuccessful();
            return true;

        } catch (Exception e) {
            LogUtil.e(TAG, "", e);
        } finally {
            db.endTransaction();
        }

        return false;
    }

    /**
     * Deletes every row whose beaconId equals the argument, which may be several rows or none;
     * true means the delete ran, not that a row was removed.
     */
    public synchronized boolean remove(String beaconId) {
        try {
            if (db == null) {
                db = this.getWritableDatabase();
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "", e);
            return false;
        }

        try {
            db.beginTransaction();
            db.delete(TABLE_NAME, COL_BEACON_ID + " = ?", new String[]{beaconId});

            db.setTransactionSuccessful();
            return true;

        } catch (Exception e) {
            LogUtil.e(TAG, "", e);
        } finally {
            db.endTransaction();
        }

        return false;
    }

    /**
     * A null where clause deletes all rows but keeps the table; SQLite's autoincrement counter is
     * not reset, so later _id values continue from the old maximum.
     */
    public synchronized boolean removeAll() {
        try {
            if (db == null) {
                db = this.getWritableDatabase();
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "", e);
            return false;
        }

        try {
            db.beginTransaction();
            db.delete(TABLE_NAME, null, null);

            db.setTransactionSuccessful();
            return true;

        } catch (Exception e) {
            LogUtil.e(TAG, "", e);
        } finally {
            db.endTransaction();
        }

        return false;
    }

    /**
     * Returns the first matching row via readCursor, or null when none match or the query fails; a
     * null beaconId makes the query throw while binding, which is logged and yields null.
     */
    public synchronized TSsbpBeacon findByBeaconID(String beaconId) {
        TSsbpBeacon beacon = null;
        Cursor cursor = null;

        try {
            if (db == null) {
                db = this.getWritableDatabase();
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "", e);
            return null;
        }

        try {
            db.beginTransaction();
            cursor = db.query(TABLE_NAME, null, COL_BEACON_ID + " = ?", new String[]{beaconId}, null, null, null);

            db.setTransactionSuccessful();
            // Rows are read here, while the transaction is still open and before finally closes
            // the cursor; closing the cursor any earlier would leave nothing to read.
            beacon = readCursor(cursor);

        } catch (Exception e) {
            LogUtil.e(TAG, "", e);
        } finally {
            db.endTransaction();
            if (cursor != null) cursor.close();
        }

        return beacon;
    }

    /**
     * Same flow as findByBeaconID but matched on moduleId; add stores "" for a missing moduleId,
     * so passing "" matches every beacon added without one and returns only the first.
     */
    public synchronized TSsbpBeacon findByModuleID(String moduleId) {
        TSsbpBeacon beacon = null;
        Cursor cursor = null;

        try {
            if (db == null) {
                db = this.getWritableDatabase();
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "", e);
            return null;
        }

        try {
            db.beginTransaction();
            cursor = db.query(TABLE_NAME, null, COL_MODULE_ID + " = ?", new String[]{moduleId}, null, null, null);

            db.setTransactionSuccessful();
            beacon = readCursor(cursor);

        } catch (Exception e) {
            LogUtil.e(TAG, "", e);
        } finally {
            db.endTransaction();
            if (cursor != null) cursor.close();
        }

        return beacon;
    }

    /**
     * Same flow as findByBeaconID but matched on localName, which add also stores as "" when
     * empty, so "" matches all beacons without a name.
     */
    public synchronized TSsbpBeacon findByLocalName(String localName) {
        TSsbpBeacon beacon = null;
        Cursor cursor = null;

        try {
            if (db == null) {
                db = this.getWritableDatabase();
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "", e);
            return null;
        }

        try {
            db.beginTransaction();
            cursor = db.query(TABLE_NAME, null, COL_LOCAL_NAME + " = ?", new String[]{localName}, null, null, null);

            db.setTransactionSuccessful();
            beacon = readCursor(cursor);

        } catch (Exception e) {
            LogUtil.e(TAG, "", e);
        } finally {
            db.endTransaction();
            if (cursor != null) cursor.close();
        }

        return beacon;
    }

    /**
     * Matches the same uuid, major and minor triple that update uses as its key; all three are
     * compared as text, so "1" and "01" do not match.
     */
    public synchronized TSsbpBeacon findByBeacon(String uuid, String major, String minor) {
        TSsbpBeacon beacon = null;
        Cursor cursor = null;

        try {
            if (db == null) {
                db = this.getWritableDatabase();
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "", e);
            return null;
        }

        try {
            db.beginTransaction();
            cursor = db.query(TABLE_NAME, null, COL_UUID + " = ? and " + COL_MAJOR + " = ? and " + COL_MINOR + " = ?", new String[]{uuid, major, minor}, null, null, null);

            db.setTransactionSuccessful();
            beacon = readCursor(cursor);

        } catch (Exception e) {
            LogUtil.e(TAG, "", e);
        } finally {
            db.endTransaction();
            if (cursor != null) cursor.close();
        }

        return beacon;
    }

    /**
     * Returns every readable row sorted by beaconId as text, so "10" sorts before "9"; a failure
     * gives an empty or partial list, never null.
     */
    public synchronized List<TSsbpBeacon> getAll() {
        List<TSsbpBeacon> beaconList = new ArrayList<>();
        Cursor cursor = null;

        try {
            if (db == null) {
                db = this.getWritableDatabase();
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "", e);
            return beaconList;
        }

        try {
            db.beginTransaction();
            cursor = db.query(TABLE_NAME, null, null, null, null, null, COL_BEACON_ID);

            db.setTransactionSuccessful();
            readCursors(cursor, beaconList);

        } catch (Exception e) {
            LogUtil.e(TAG, "", e);
        } finally {
            db.endTransaction();
            if (cursor != null) cursor.close();
        }

        return beaconList;
    }

    /**
     * Returns up to margin beacons nearest the given point, nearest first. margin is clamped to
     * 0..20 and becomes the LIMIT, so 50 gives at most 20 rows and 0 gives an empty list.
     * Coordinates rejected by isCreatable return an empty list before the database is opened.
     */
    public synchronized List<TSsbpBeacon> getNearLocationList(int margin, String latitude, String longitude) {
        List<TSsbpBeacon> beaconList = new ArrayList<>();
        Cursor cursor = null;

        if (margin < 0) {
            margin = 0;
        } else if (margin > 20) {
            margin = 20;
        }

        // latitude and longitude are put into the ORDER BY text, so both must be numbers
        boolean okLat = SSBPUtility.isCreatable(latitude);
        boolean okLon = SSBPUtility.isCreatable(longitude);

        if (!(okLat && okLon)) {
            return beaconList;
        }

        try {
            if (db == null) {
                db = this.getWritableDatabase();
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "", e);
            return beaconList;
        }

        try {
            db.beginTransaction();

            // The distance is the squared difference in degrees, without a square root, because
            // the ordering is the same either way. Example: query ("35.1", "139.2") against stored
            // ("35.0", "139.0") gives 0.01 + 0.04 = 0.05. The coordinate strings are inserted as
            // given, so their exact text becomes part of the SQL.
            String orderBy = String.format(Locale.getDefault(), "((cast(" + COL_LATITUDE + " as real) - %s) * (cast(" + COL_LATITUDE + " as real) - %s)) + ((cast(" + COL_LONGITUDE + " as real) - %s) * (cast(" + COL_LONGITUDE + " as real) - %s))", latitude, latitude, longitude, longitude);
            // Locale.US keeps the LIMIT digits ASCII whatever the device locale.
            String limit = String.format(Locale.US, "%d", margin);
            // Rows with NULL or "" coordinates are excluded. Other non-numeric text still passes,
            // and SQLite casts it to 0.0, so such a row sorts as if it lay at latitude or
            // longitude 0.
            String selection = COL_LATITUDE + " is not null and " + COL_LATITUDE + " <> '' and " + COL_LONGITUDE + " is not null and " + COL_LONGITUDE + " <> ''";
            cursor = db.query(TABLE_NAME, null, selection, null, null, null, orderBy, limit);

            db.setTransactionSuccessful();
            readCursors(cursor, beaconList);

        } catch (Exception e) {
            LogUtil.e(TAG, "", e);
        } finally {
            db.endTransaction();
            if (cursor != null) cursor.close();
        }

        return beaconList;
    }

    /**
     * Returns each distinct uuid once, because grouping on uuid collapses duplicates; no ORDER BY
     * is given, so the order is whatever SQLite produces.
     */
    public synchronized List<String> getUuidList() {
        List<String> uuidList = new ArrayList<>();
        Cursor cursor = null;

        try {
            if (db == null) {
                db = this.getWritableDatabase();
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "", e);
            return uuidList;
        }

        try {
            db.beginTransaction();
            // Fetches only the uuid column, which readUuidCursors then looks up by name.
            cursor = db.query(TABLE_NAME, new String[]{COL_UUID}, null, null, COL_UUID, null, null);

            db.setTransactionSuccessful();
            readUuidCursors(cursor, uuidList);

        } catch (Exception e) {
            LogUtil.e(TAG, "", e);
        } finally {
            db.endTransaction();
            if (cursor != null) cursor.close();
        }

        return uuidList;
    }
}
