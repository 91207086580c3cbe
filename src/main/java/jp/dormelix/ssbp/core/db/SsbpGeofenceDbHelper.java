/*
 * Stores geofence records in one SQLite table and reads them back as TSsbpGeofence objects.
 * Callers share one helper through getInstance. Each synchronized data method opens the writable
 * database into the shared db field on first use and wraps its one statement in a transaction.
 * Failures are logged and reported as false, null or an empty list. Rows are turned into objects
 * by readCursor for a single result or readCursors for many. getNearLocationList first screens the
 * coordinates with isCreatable and then lets SQL sort rows by squared distance. dropDatabase
 * closes the shared connection, deletes the file and clears the singleton, so the next getInstance
 * builds a new helper.
 */
package jp.dormelix.ssbp.core.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import jp.dormelix.ssbp.core.SSBPUtility;
import jp.dormelix.ssbp.core.logger.LogUtil;

public class SsbpGeofenceDbHelper extends SQLiteOpenHelper {

    public static final String TAG = SsbpGeofenceDbHelper.class.getSimpleName() + " - ";

    /**
     * Shared connection, opened lazily by every data method and closed and nulled by dropDatabase;
     * the synchronized methods keep calls on one helper from using it at the same time.
     */
    public SQLiteDatabase db = null;
    /**
     * Singleton set by getInstance and cleared by dropDatabase only when the database file was
     * actually deleted.
     */
    public static SsbpGeofenceDbHelper instance = null;

    public static final String DATABASE_NAME = "ssbp_geofence.db";
    public static final int DATABASE_VERSION = 1;
    public static final String TABLE_NAME = "t_geofence";

    public static final String COL_ID = "_id";
    public static final String COL_GEOFENCE_ID = "geofenceId";
    public static final String COL_MESSAGE = "message";
    public static final String COL_LATITUDE = "latitude";
    public static final String COL_LONGITUDE = "longitude";
    public static final String COL_RADIUS = "radius";
    public static final String COL_GEOFENCE_START_AT = "startAt";
    public static final String COL_GEOFENCE_END_AT = "endAt";

    public static final String COL_CREATED = "created_date";
    public static final String COL_UPDATED = "last_update";

    /**
     * Pieces of the CREATE TABLE statement that onCreate joins in order; each ends with ", "
     * except the last, which closes the column list. Coordinates and dates are text columns, while
     * radius is a real that defaults to 0.
     */
    public static final String SQL_CREATE1 = "create table "+TABLE_NAME;
    public static final String SQL_CREATE2 = " ("+COL_ID+" integer primary key autoincrement not null, ";
    public static final String SQL_CREATE3 = COL_GEOFENCE_ID+ " text not null, ";
    public static final String SQL_CREATE4 = COL_MESSAGE+" text, ";
    public static final String SQL_CREATE5 = COL_LATITUDE+" text, ";
    public static final String SQL_CREATE6 = COL_LONGITUDE+" text, ";
    public static final String SQL_CREATE7 = COL_RADIUS+ " real not null default 0, ";
    public static final String SQL_CREATE8 = COL_GEOFENCE_START_AT+ " text, ";
    public static final String SQL_CREATE9 = COL_GEOFENCE_END_AT+ " text, ";
    public static final String SQL_CREATE10 = COL_CREATED+" text, ";
    public static final String SQL_CREATE11 = COL_UPDATED+" text);";

    public SsbpGeofenceDbHelper(Context context){
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Only the first call's context builds the helper; later calls get the same instance whatever
     * context they pass, until dropDatabase clears it.
     */
    public static synchronized SsbpGeofenceDbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new SsbpGeofenceDbHelper(context);
        }
        return instance;
    }

    /**
     * Returns the first row that can be read without an exception; a row that throws is logged and
     * the next row is tried. The result is null for a null or empty cursor, a cursor without an
     * _id column, or when every row fails. A column missing from the cursor (index -1) leaves that
     * field at its default.
     */
    private TSsbpGeofence readCursor(Cursor c) {
        if(c == null) return null;
        if(c.getCount() < 1) return null;

        TSsbpGeofence geofence = new TSsbpGeofence();
        int _id;
        int geofenceId;
        int message;
        int latitude;
        int longitude;
        int radius;
        int startAt;
        int endAt;

        int created;
        int updated;

        _id = c.getColumnIndex(COL_ID);
        // _id is the one column required; without it no row is turned into an object.
        if(_id < 0) return null;

        geofenceId = c.getColumnIndex(COL_GEOFENCE_ID);
        message = c.getColumnIndex(COL_MESSAGE);

        latitude = c.getColumnIndex(COL_LATITUDE);
        longitude = c.getColumnIndex(COL_LONGITUDE);

        radius = c.getColumnIndex(COL_RADIUS);
        startAt = c.getColumnIndex(COL_GEOFENCE_START_AT);
        endAt = c.getColumnIndex(COL_GEOFENCE_END_AT);

        created = c.getColumnIndex(COL_CREATED);
        updated = c.getColumnIndex(COL_UPDATED);

        // A fresh query cursor sits before the first row, so the first moveToNext lands on row
        // one.
        while (c.moveToNext()) {
            try {
                geofence._id = c.getInt(_id);
                if (geofenceId >= 0) geofence.geofenceId = c.getString(geofenceId);
                if (message >= 0) geofence.geofenceMessage = c.getString(message);
                if (latitude >= 0) geofence.latitude = c.getString(latitude);
                if (longitude >= 0) geofence.longitude = c.getString(longitude);
                if (radius >= 0) geofence.radius = c.getDouble(radius);
                if (startAt >= 0) geofence.geofenceStartAt = c.getString(startAt);
                if (endAt >= 0) geofence.geofenceEndAt = c.getString(endAt);
                if (created >= 0) geofence.created = c.getString(created);
                if (updated >= 0) geofence.updated = c.getString(updated);
                return geofence;
            } catch (Exception e) {
                LogUtil.e(TAG, "", e);
            }
        }
        return null;
    }

    /**
     * Appends one new object per readable row, in cursor order; rows that throw are logged and
     * skipped. The list is left unchanged for a null or empty cursor or one without _id.
     */
    private void readCursors(Cursor c, List<TSsbpGeofence> list) {
        if(c == null) return;
        LogUtil.e(TAG, "readCursors getCount = " + c.getCount(), null);
        if(c.getCount() < 1) return;

        int _id;
        int geofenceId;
        int message;
        int latitude;
        int longitude;
        int radius;
        int startAt;
        int endAt;

        int created;
        int updated;

        _id = c.getColumnIndex(COL_ID);
        if(_id < 0) return;

        geofenceId = c.getColumnIndex(COL_GEOFENCE_ID);
        message = c.getColumnIndex(COL_MESSAGE);

        latitude = c.getColumnIndex(COL_LATITUDE);
        longitude = c.getColumnIndex(COL_LONGITUDE);

        radius = c.getColumnIndex(COL_RADIUS);
        startAt = c.getColumnIndex(COL_GEOFENCE_START_AT);
        endAt = c.getColumnIndex(COL_GEOFENCE_END_AT);

        created = c.getColumnIndex(COL_CREATED);
        updated = c.getColumnIndex(COL_UPDATED);

        while (c.moveToNext()) {
            try {
                // A new object per row keeps list entries from sharing fields.
                TSsbpGeofence geofence = new TSsbpGeofence();
                geofence._id = c.getInt(_id);
                if(geofenceId >= 0) geofence.geofenceId = c.getString(geofenceId);
                if(message >= 0) geofence.geofenceMessage = c.getString(message);
                if (latitude >= 0) geofence.latitude = c.getString(latitude);
                if (longitude >= 0) geofence.longitude = c.getString(longitude);
                if (radius >= 0) geofence.radius = c.getDouble(radius);
                if (startAt >= 0) geofence.geofenceStartAt = c.getString(startAt);
                if (endAt >= 0) geofence.geofenceEndAt = c.getString(endAt);
                if (created >= 0) geofence.created = c.getString(created);
                if (updated >= 0) geofence.updated = c.getString(updated);
                list.add(geofence);
            } catch (Exception e) {
                LogUtil.e(TAG, "", e);
            }
        }
    }

    /**
     * Runs once when the database file is first created; the joined statement is the eleven
     * SQL_CREATE pieces in order.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        String sql = SQL_CREATE1+SQL_CREATE2+SQL_CREATE3;
        sql += SQL_CREATE4+SQL_CREATE5+SQL_CREATE6;
        sql += SQL_CREATE7+SQL_CREATE8+SQL_CREATE9;
        sql += SQL_CREATE10+SQL_CREATE11;

        LogUtil.i(TAG, "DatabaseHelper.onCreate() SQL = " + sql, null);

        try {
            // A failed create is logged and rethrown, so the open fails and the next open retries
            // onCreate.
            db.execSQL(sql);
        } catch (Exception e) {
            LogUtil.e(TAG, "", e);
            throw new RuntimeException(e);
        }
    }

    /**
     * With DATABASE_VERSION at 1 this body is never reached; raising the version would call it and
     * leave the existing table unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * The shared connection is closed before the delete so the file is not held open. Any
     * exception is swallowed. When the delete reports false, the singleton stays in place.
     */
    public synchronized void dropDatabase(Context context) {
        try {
            if (db != null) {
                db.close();
                db = null;
            }
            if (SQLiteDatabase.deleteDatabase(context.getDatabasePath(DATABASE_NAME))) {
                instance = null;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Stamps created and updated with the same UTC time on the passed object, so the caller sees
     * them. Then inserts one row in a transaction. Returns false for a null argument, a failed
     * open or any bind or insert error. The table has no unique constraint, so adding an existing
     * geofenceId creates a second row.
     */
    public synchronized boolean add(TSsbpGeofence newGeofence) {
        if (newGeofence == null) return false;

        String now = SSBPUtility.makeUTCDateTimeToString(new Date());
        newGeofence.created = now;
        newGeofence.updated = now;

        List<String> values = Arrays.asList(COL_GEOFENCE_ID,COL_MESSAGE,COL_LATITUDE,COL_LONGITUDE,
                                            COL_RADIUS,COL_GEOFENCE_START_AT,COL_GEOFENCE_END_AT,
                                            COL_CREATED, COL_UPDATED);
        // Produces " (geofenceId, message, latitude, longitude, radius, startAt, endAt,
        // created_date, last_update)"; the bind indexes 1 to 9 below follow this order.
        String clumns = " (" + TextUtils.join(", ", values) + ")";

        List<String> addValues = new ArrayList<String>();
        // One "?" per column keeps the placeholder count equal to the nine binds.
        for (int i = 0; i < values.size(); i++) {
            addValues.add("?");
        }
        clumns += " VALUES (" + TextUtils.join(", ", addValues) + ")";
        String sql = "INSERT INTO " + TABLE_NAME + clumns;
        addValues.clear();

        try {
            if (db == null) {
                db = getWritableDatabase();
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "", e);
            return false;
        }

        SQLiteStatement insert = null;
        try {
            // Without setTransactionSuccessful, which is reached only after executeInsert,
            // endTransaction rolls the insert back.
            db.beginTransaction();

            insert = db.compileStatement(sql);
            // bindString rejects null. A null geofenceId makes the call throw, which is
            // logged and turned into false.
            insert.bindString(1, newGeofence.geofenceId);
            if (newGeofence.geofenceMessage == null) {
                insert.bindNull(2);
            } else {
                insert.bindString(2, newGeofence.geofenceMessage);
            }
            // Null or empty coordinates are stored as "" rather than NULL, and
            // getNearLocationList's filter excludes such rows.
            if(TextUtils.isEmpty(newGeofence.latitude)){
                insert.bindString(3, "");
            }else {
                insert.bindString(3, newGeofence.latitude);
            }
            if(TextUtils.isEmpty(newGeofence.longitude)) {
                insert.bindString(4, "");
            }else {
                insert.bindString(4, newGeofence.longitude);
            }
            // radius is a primitive double on the object, so it always binds; an unset value
            // stores 0.0.
            insert.bindDouble(5, newGeofence.radius);
            if(TextUtils.isEmpty(newGeofence.geofenceStartAt)){
                insert.bindString(6, "");
            }else {
                insert.bindString(6, newGeofence.geofenceStartAt);
            }
            if(TextUtils.isEmpty(newGeofence.geofenceEndAt)){
                insert.bindString(7, "");
            }else {
                insert.bindString(7, newGeofence.geofenceEndAt);
            }
            // created and updated were set above, so bindString never receives null here.
            insert.bindString(8, newGeofence.created);
            insert.bindString(9, newGeofence.updated);
            insert.executeInsert();

            db.setTransactionSuccessful();
        } catch (Exception e) {
            LogUtil.e(TAG, "", e);
            return false;
        } finally {
            // Runs on the false path too, closing the transaction and releasing the compiled
            // statement.
            db.endTransaction();
            if (insert != null) {
                insert.close();
            }
        }
        return true;
    }

    /**
     * Overwrites message, coordinates, radius, start, end and last_update of every row whose
     * geofenceId matches. created_date is left as it was. Unlike add, null strings here are
     * written as SQL NULL, not "". Returns true even when no row matched, because the affected-row
     * count is ignored.
     */
    public synchronized boolean update(TSsbpGeofence newGeofence) {
        if (newGeofence == null) return false;

        String now = SSBPUtility.makeUTCDateTimeToString(new Date());

        ContentValues data = new ContentValues();
        data.put(COL_MESSAGE, newGeofence.geofenceMessage);
        data.put(COL_LATITUDE, newGeofence.latitude);
        data.put(COL_LONGITUDE, newGeofence.longitude);
        data.put(COL_RADIUS, newGeofence.radius);
        data.put(COL_GEOFENCE_START_AT, newGeofence.geofenceStartAt);
        data.put(COL_GEOFENCE_END_AT, newGeofence.geofenceEndAt);
        data.put(COL_UPDATED, now);

        try {
            if (db == null) {
                db = getWritableDatabase();
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "", e);
            return false;
        }

        try {
            db.beginTransaction();

            db.update(TABLE_NAME, data, COL_GEOFENCE_ID + " = ?",
                    new String[] {newGeofence.geofenceId});
            db.setTransactionSuccessful();

        } catch (Exception e) {
            LogUtil.e(TAG, "", e);
            return false;
        } finally {
            db.endTransaction();
        }
        return true;
    }

    /**
     * Deletes every row with this geofenceId, duplicates included; a missing id still returns
     * true.
     */
    public synchronized boolean remove(String geofenceIds) {
        try {
            if (db == null) {
                db = getWritableDatabase();
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "", e);
            return false;
        }

        try {
            db.beginTransaction();
            db.delete(TABLE_NAME, COL_GEOFENCE_ID +" = ?", new String[]{geofenceIds});
            db.setTransactionSuccessful();
        } catch (Exception e) {
            LogUtil.e(TAG, "", e);
            return false;
        } finally {
            db.endTransaction();
        }

        return true;
    }

    /**
     * A null where clause deletes all rows but keeps the table, so later inserts continue to work.
     */
    public synchronized boolean removeAll() {
        try {
            if (db == null) {
                db = getWritableDatabase();
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "", e);
            return false;
        }

        try {
            db.beginTransaction();
            db.delete(TABLE_NAME,null,null);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            LogUtil.e(TAG, "", e);
            return false;
        } finally {
            db.endTransaction();
        }
        return true;
    }

    /**
     * Returns the first readable row matching geofenceId, or null when none matches, the open
     * fails or the query throws. With duplicate ids, which row comes first depends on SQLite's
     * order, since the query sets none.
     */
    public synchronized TSsbpGeofence findByGeofenceID(String geofenceId) {
        TSsbpGeofence geofence = null;
        Cursor cursor = null;
        try {
            if (db == null) {
                db = this.getWritableDatabase();
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "", e);
            return geofence;
        }

        try {
            db.beginTransaction();
            cursor = db.query(TABLE_NAME, null,
                    COL_GEOFENCE_ID + " = ?",
                    new String[] {geofenceId},null,null,null);
            db.setTransactionSuccessful();
            // Must run before the finally block closes the cursor; reading after close would fail.
            geofence = readCursor(cursor);
        } catch (Exception e) {
            LogUtil.e(TAG, "", e);
        } finally {
            db.endTransaction();
            if (cursor != null) {
                cursor.close();
            }
        }
        return geofence;
    }

    /**
     * Returns all readable rows, or an empty list on any failure, never null.
     */
    public synchronized List<TSsbpGeofence> getAll() {
        List<TSsbpGeofence> geofenceList = new ArrayList<TSsbpGeofence>();

        Cursor cursor = null;
        try {
            if (db == null) {
                db = getWritableDatabase();
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "", e);
            return geofenceList;
        }

        try {
            db.beginTransaction();
            // geofenceId is a text column, so the sort is by string: "10" comes before "9".
            cursor = db.query(TABLE_NAME, null,null,null,null,null, COL_GEOFENCE_ID);
            db.setTransactionSuccessful();
            readCursors(cursor, geofenceList);
        } catch (Exception e) {
            LogUtil.e(TAG, "", e);
        } finally {
            db.endTransaction();
            if (cursor != null) {
                cursor.close();
            }
        }
        return geofenceList;
    }

    // Checks whether the string is a valid number literal (decimal, hex, octal, with optional exponent and type suffix)
    private boolean isCreatable(String nameString) {
        if (TextUtils.isEmpty(nameString)) {
            return false;
        }

        char[] stringVal = nameString.toCharArray();

        int length = stringVal.length;

        int i = 0;
        int firstDigit;

        // Handle sign, if present
        if (stringVal[0] == '-' || stringVal[0] == '+') {
            i = 1;
        }

        // Check for prefix indicating number is in hex or octal
        firstDigit = i;
        // A leading 0 followed by x or X needs at least one hex digit after the prefix, so "0x1F"
        // is true and "0x" is false. A leading 0 followed by a digit needs every remaining
        // character to be 0-7, so "012" is true and "08" is false. "0.5" enters neither inner
        // branch and falls through to the decimal scan.
        if (length > firstDigit + 1 && stringVal[firstDigit] == '0') {
            if (stringVal[firstDigit + 1] == 'x' || stringVal[firstDigit + 1] == 'X') {
                i = firstDigit + 2;
                if (i == length) {
                    return false;
                }

                for (; i < stringVal.length; i++) {
                    if ((stringVal[i] < '0' || stringVal[i] > '9') && (stringVal[i] < 'a' || stringVal[i] > 'f')
                            && (stringVal[i] < 'A' || stringVal[i] > 'F')) {
                        return false;
                    }
                }
                return true;
            } else if (Character.isDigit(stringVal[firstDigit + 1])) {
                for (i = firstDigit + 1; i < stringVal.length; i++) {
                    if (stringVal[i] < '0' || stringVal[i] > '7') {
                        return false;
                    }
                }
                return true;
            }
        }

        // The last character is kept out of the scan and judged after the loop as a final digit or
        // a type suffix.
        length--;

        int endIndex = length;

        boolean allowSigns = false;
        boolean foundDigit = false;
        boolean dot = false;
        boolean hadExp = false;

        // Check that we have valid digits, a single decimal point if applicable and a single
        // exponent if applicable and that we only have these in combination with a valid string
        // end indicator for float and doubles
        for (; i < endIndex || i < endIndex + 1 && allowSigns && !foundDigit; i++) {
            if (stringVal[i] >= '0' && stringVal[i] <= '9') {
                allowSigns = false;
                foundDigit = true;
            } else if (stringVal[i] == '.') {
                if (dot || hadExp) {
                    return false;
                }
                dot = true;
            } else if (stringVal[i] == 'e' || stringVal[i] == 'E') {
                if (hadExp) {
                    return false;
                }
                if (!foundDigit) {
                    return false;
                }
                hadExp = true;
                allowSigns = true;
            } else if (stringVal[i] == '+' || stringVal[i] == '-') {
                if (!allowSigns) {
                    return false;
                }
                allowSigns = false;
                foundDigit = false;
            } else {
                return false;
            }
        }

        if (i < stringVal.length) {
            if (stringVal[i] >= '0' && stringVal[i] <= '9') {
                // two cases we need to catch are: NUMBER[.NUMBER] and NUMBER[eE]NUMBER that both
                // have no trailing character that determines their type.
                return true;
            }
            if (stringVal[i] == 'e' || stringVal[i] == 'E') {
                return false;
            }

            if (stringVal[i] == '.') {
                return !dot && !hadExp && foundDigit;
            }

            // A d/D/f/F suffix is accepted after digits, so "35.6d" is true. An l/L suffix
            // additionally needs no dot and no exponent, so "12L" is true and "1.2L" is false.
            if ((!allowSigns)
                    && (stringVal[i] == 'd' || stringVal[i] == 'D' || stringVal[i] == 'f' || stringVal[i] == 'F')) {
                return foundDigit;
            }

            return (stringVal[i] == 'l' || stringVal[i] == 'L') &&

                                                                // Long and Integer only
                    (foundDigit && !dot && !hadExp);
        }

        // Reached when the scan starts at or past the end, as for a lone sign, which has no digit
        // and gives false.
        return !allowSigns && foundDigit;
    }

    /**
     * Returns up to maxNum stored geofences nearest to the given point, clamped to 0..20, so 0 or
     * a negative value yields an empty list and 25 yields at most 20. Distance is the squared
     * difference in degrees, ignoring radius and earth curvature. Example: a row at (35.0, 139.0)
     * and a query at (35.1, 139.2) score 0.01 + 0.04 = 0.05.
     */
    public synchronized List<TSsbpGeofence> getNearLocationList(int maxNum, String latitude, String longitude) {
        List<TSsbpGeofence> geofenceList = new ArrayList<TSsbpGeofence>();

        if(maxNum < 0) {
            maxNum = 0;
        }
        else if(maxNum > 20) {
            maxNum = 20;
        }

        boolean isLatDouble = isCreatable(latitude);
        boolean isLongDouble = isCreatable(longitude);

        // Either coordinate failing isCreatable returns an empty list before the database is
        // opened.
        if (!isLatDouble || !isLongDouble) return geofenceList;

        Cursor cursor = null;
        try {
            if (db == null) {
                db = getWritableDatabase();
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "", e);
            return geofenceList;
        }

        try {
            db.beginTransaction();
            // The coordinate strings are inserted verbatim into the ORDER BY expression, so only
            // strings isCreatable accepted reach the SQL. Each %s pair takes the same value twice
            // to square the difference.
            String calcString = "((cast("+COL_LATITUDE+" as real) - %s) * (cast("+COL_LATITUDE+" as real) - %s)) "
                                + "+ ((cast("+COL_LONGITUDE+" as real) - %s) * (cast("+COL_LONGITUDE+" as real) - %s))";
            calcString = String.format(Locale.getDefault(), calcString, latitude, latitude, longitude, longitude);
            // Locale.US keeps the LIMIT digits ASCII in any device locale.
            String limitString = String.format(Locale.US, "%d", maxNum);

            // Rows with a NULL or empty latitude, longitude or radius are filtered out before
            // ordering; add stores missing coordinates as "", which this excludes.
            cursor = db.query(
                    TABLE_NAME,null,
                    COL_LATITUDE +" is not null and "+COL_LATITUDE+" <> '' and "
                            + COL_LONGITUDE +" is not null and "+COL_LONGITUDE+" <> '' and "
                            + COL_RADIUS +" is not null and "+COL_RADIUS+" <> ''",
                    null,
                    null,null,
                    calcString,
                    limitString);
            db.setTransactionSuccessful();
            readCursors(cursor, geofenceList);

        } catch (Exception e) {
            LogUtil.e(TAG, "", e);
        } finally {
            db.endTransaction();
            if (cursor != null) {
                cursor.close();
            }
        }

        return geofenceList;
    }
}
