/*
 * Stores beacon action records in one SQLite table, where beaconId is the key used to find, update
 * and delete rows. Callers get the shared helper from getInstance. Each data method opens the
 * writable database into the shared db field on first use, keeps it open, and wraps its work in a
 * transaction. Errors are logged and returned as false, null or an empty list; only onCreate
 * rethrows. dropDatabase closes the cached handle, deletes the file and, if the delete succeeds,
 * clears the singleton so the next getInstance builds a new helper.
 */
package jp.dormelix.ssbp.core.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.provider.BaseColumns;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import jp.dormelix.ssbp.core.SSBPUtility;
import jp.dormelix.ssbp.core.logger.LogUtil;

/**
 * データベースヘルパー
 *
 */
public class SsbpBeaconActionDbHelper extends SQLiteOpenHelper {

    /**
     * Log prefix; the trailing " - " separates the class name from the message text.
     */
    public static final String TAG = SsbpBeaconActionDbHelper.class.getSimpleName() + " - ";

    /**
     * データベース名
     */
    public static final String DATABASE_NAME = "ssbp_beacon_action.db";

    /**
     * データーベースのバージョン
     */
    public static final int DATABASE_VERSION = 1;
    
    // BEACON ID
    
    /**
     * 削除/更新に利用するテーブルカラム
     */
    public static final String COL_BEACON_ID = "beaconId";
    
    // ACTIONテーブル定義
    
    public static final String TABLE_NAME = "t_beacon_action";
    /**
     * Primary key, declared autoincrement in the create statement, so SQLite assigns it on insert;
     * add never binds it.
     */
    public static final String COL_ID = BaseColumns._ID;
    
    /**
     * Stored as an integer, written by add and update and read back with getInt.
     */
    public static final String COL_STATUS = "status";
    /**
     * The three date columns hold text; add sets created and updated from the current UTC time via
     * SSBPUtility, and update rewrites only last_update.
     */
    public static final String COL_USED = "used_date";
    public static final String COL_CREATED = "created_date";
    public static final String COL_UPDATED = "last_update";
    
    // create文
    
    public static final String SQL_CREATE1 = "create table " + TABLE_NAME;
    /**
     * onCreate joins SQL_CREATE1 to SQL_CREATE7 in order; every fragment but the last ends with ",
     * " and SQL_CREATE7 closes the column list, so a new column needs a fragment before
     * SQL_CREATE7 and a matching change in onCreate.
     */
    public static final String SQL_CREATE2 = " (" + COL_ID + " integer primary key autoincrement not null, ";
    /**
     * beaconId is not null but not unique, so several rows can share one beaconId; update and
     * remove affect all of them, while findByBeaconID returns one.
     */
    public static final String SQL_CREATE3 = COL_BEACON_ID + " text not null, ";
    public static final String SQL_CREATE4 = COL_STATUS + " integer not null, ";
    public static final String SQL_CREATE5 = COL_USED + " text, ";
    public static final String SQL_CREATE6 = COL_CREATED + " text, ";
    public static final String SQL_CREATE7 = COL_UPDATED + " text);";
    
    /**
     * Lazily created shared helper; getInstance sets it and dropDatabase sets it back to null
     * after a successful delete.
     */
    public static SsbpBeaconActionDbHelper instance = null;
    
    /**
     * Cached writable handle used by every data method; null until the first of them runs and
     * again after dropDatabase.
     */
    public SQLiteDatabase db = null;

    /**
     * Passes version 1 and no cursor factory; the database file is opened later, on the first
     * getWritableDatabase call.
     */
    public SsbpBeaconActionDbHelper(final Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Synchronized on the class, so concurrent first calls create one helper; a context passed on
     * later calls is ignored.
     */
    public static synchronized SsbpBeaconActionDbHelper getInstance(final Context context) {
        if (instance == null) {
            instance = new SsbpBeaconActionDbHelper(context);
        }
        return instance;
    }
    
    /**
     * データベース破棄
     * @param context コンテキスト
     */
    public synchronized void dropDatabase(final Context context) {
        
        // Any exception is swallowed, so a failed close or delete is not reported and the
        // singleton is kept.
        try {
            
        	// The cached handle is closed before the file is deleted, and set to null so the next
        	// data call reopens it.
        	if (db != null) {
                db.close();
                db = null;
            }
        	
        	// deleteDatabase removes the database file together with its journal files and reports
        	// whether the delete succeeded.
        	boolean result = SQLiteDatabase.deleteDatabase(
        	        context.getDatabasePath(DATABASE_NAME));
            if (result) {
            	// Only after a successful delete is the singleton cleared; on failure the same
            	// helper stays, with db null.
            	instance = null;
            }
        } catch (final Exception e) {
            // nop
        }
    }

    /*
     * SQLite
     */
    @Override
    public void onCreate(final SQLiteDatabase db) {
        
        // Builds "create table t_beacon_action (_id integer primary key autoincrement not null,
        // beaconId text not null, status integer not null, used_date text, created_date text,
        // last_update text);".
        final String sql = SQL_CREATE1 + SQL_CREATE2 + SQL_CREATE3 + 
                SQL_CREATE4 + SQL_CREATE5 + SQL_CREATE6 + SQL_CREATE7;

        LogUtil.e(TAG , "DatabaseHelper.onCreate() SQL = " + sql, null);

        try {
            // An error here is logged and rethrown, so the open fails and the next open retries
            // onCreate.
            db.execSQL(sql);

        } catch (final Exception ex) {
            LogUtil.e(TAG, "", ex);
            throw new RuntimeException(ex);
        }
    }

    /**
     * The framework calls this when the stored version is lower than DATABASE_VERSION; since it
     * does nothing, an existing table keeps its columns after a version increase.
     */
    @Override
    public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {

    }

    /**
     * アプリケーションのデータを削除
     * @return 成功時true
     */
    public synchronized boolean removeAll() {
        
        boolean result = false;
        
        try {
            
            // Opens the database lazily; if that fails, removeAll returns false without touching
            // the table.
            if (db == null) {
                db = getWritableDatabase();
            }
        } catch (final Exception ex) {
            LogUtil.e(TAG, "", ex);
            return result;
        }

        try {
            db.beginTransaction();
            // A null where clause deletes every row of the table.
            db.delete(TABLE_NAME, null, null);
            db.setTransactionSuccessful();
            
            result = true;
            
        } catch (final Exception ex) {
            LogUtil.e(TAG, "", ex);
            
        } finally {
            // endTransaction commits only if setTransactionSuccessful ran; otherwise the delete is
            // rolled back and false is returned.
            db.endTransaction();
        }
        
        return result;
    }
    
    /**
     * IDを指定してデータ取得
     * @param beaconId ID
     * @return 検索されたアクション。未検索時はnull
     */
    public synchronized TSsbpBeaconAction findByBeaconID(final String beaconId) {
        final StringBuilder where = new StringBuilder();
        TSsbpBeaconAction result = null;
        Cursor cursor = null;
        
        try {
            
            if (db == null) {
                db = getWritableDatabase();
            }
        } catch (final Exception ex) {
            LogUtil.e(TAG, "", ex);
            return result;
        }

        where.append(COL_BEACON_ID).append(" = ?");
        
        // beaconId is passed as a bound argument rather than joined into the SQL; a null beaconId
        // makes the query throw, which is caught and gives null.
        try {
            db.beginTransaction();
            cursor = db.query(TABLE_NAME, 
                    null, 
                    where.toString(), 
                    new String[]{beaconId}, 
                    null, 
                    null, 
                    null);
            db.setTransactionSuccessful();
            
            // The cursor is read inside the try, before the finally block closes it.
            result = readCursor(cursor);
            
        } catch (final Exception ex) {
            LogUtil.e(TAG, "", ex);
            
        } finally {
            // The transaction is ended first and the cursor closed after; the result was already
            // copied out by readCursor.
            db.endTransaction();
            
            if (cursor != null) {
                cursor.close();
            }
        }
        
        return result;
    }
    
    /**
     * Actionテーブル全件取得
     * @return ArrayList
     */
    public synchronized List<TSsbpBeaconAction> getAll() {
        
        final List<TSsbpBeaconAction> result = new ArrayList<TSsbpBeaconAction>();
        Cursor cursor = null;
        
        try {
            
            if (db == null) {
                db = getWritableDatabase();
            }
        } catch (final Exception ex) {
            LogUtil.e(TAG, "", ex);
            return result;
        }

        try {
            db.beginTransaction();
            // Rows come back ordered by _id ascending, which is insertion order because ids are
            // autoincremented.
            cursor = db.query(
                    TABLE_NAME, // The table to query
                    null,       // The columns to return
                    null,
                    null,       // The values for the WHERE clause
                    null,       // don't group the rows
                    null,       // don't filter by row groups
                    COL_ID      // The sort order
            );
            db.setTransactionSuccessful();
            
            // Rows that fail to read are skipped; a failed open or query gives an empty list, the
            // same as an empty table.
            readCursors(cursor, result);
            
        } catch (final Exception ex) {
            LogUtil.e(TAG, "", ex);
            
        } finally {
            db.endTransaction();
            
            if (cursor != null) {
                cursor.close();
            }
        }
        
        return result;
    }

    /**
     * アクションデータ追加
     * @param action アクション
     * @return 成功時true
     */
    public synchronized boolean add(final TSsbpBeaconAction action) {
        
        boolean result = false;
        
        // A null action is rejected before any database work.
        if (action == null) {
            return result;
        }
        
        // created and updated get the same timestamp and are written into the caller's object,
        // which keeps them even if the insert fails.
        final String now = SSBPUtility.makeUTCDateTimeToString(new Date());
        
        action.created = now;
        action.updated = now;
        
        // The order of this list sets the column order of the INSERT and must match the bind
        // indices below.
        final List<String> fields = Arrays.asList(
            COL_BEACON_ID,
            COL_STATUS,
            COL_USED,
            COL_CREATED,
            COL_UPDATED
        );
        
        String columns = TextUtils.join(", ", fields);
        
        // instert into区成
        columns = " (" + columns + ")";
        
        // VALUES区分成
        final List<String> values = new ArrayList<String>();
        
        // One placeholder per field, giving "INSERT INTO t_beacon_action (beaconId, status,
        // used_date, created_date, last_update) VALUES (?, ?, ?, ?, ?)".
        for (int i = 0; i < fields.size(); i++) {
            values.add("?");
        }
        
        String insertValue = TextUtils.join(", ", values);
        insertValue = " VALUES (" + insertValue + ")";
        
        // insert文字列生成
        final StringBuilder sql = new StringBuilder("INSERT INTO ");
        sql.append(TABLE_NAME);
        sql.append(columns);
        sql.append(insertValue);

        values.clear();
        
        
        try {
            
            if (db == null) {
                db = getWritableDatabase();
            }
        } catch (final Exception ex) {
            LogUtil.e(TAG, "", ex);
            return result;
        }

        SQLiteStatement stmt = null;
        try {
            db.beginTransaction();

            stmt = db.compileStatement(sql.toString());
            
            // Bind indices 1 to 5 must follow the order of fields above. bindString rejects null,
            // so beaconId, created and updated must be non-null, or the insert fails and add
            // returns false. A null used is stored as NULL.
            stmt.bindString(1, action.beaconId); //COL_BEACON_ID
            stmt.bindLong(2, action.status);     //COL_STATUS
            if (action.used == null) {
                stmt.bindNull(3);                //COL_USED
            } else {
                stmt.bindString(3, action.used); //COL_USED
            }
            stmt.bindString(4, action.created);  //COL_CREATED
            stmt.bindString(5, action.updated);  //COL_UPDATED

            // The row id returned by executeInsert is not stored back into action._id.
            stmt.executeInsert();
            
            db.setTransactionSuccessful();
            
            result = true;
            
        } catch (final Exception e) {
            LogUtil.e(TAG, "", e);
            
        } finally {
            // The compiled statement is closed before the transaction ends, both on success and on
            // failure.
            if (stmt != null) {
                stmt.close();
            }
            db.endTransaction();
        }
        
        return result;
    }
    
    /**
     * ビーコンデータを更新
     * @param action アクションデータ
     * @return 成功時true
     */
    public synchronized boolean update(final TSsbpBeaconAction action) {
        
        boolean result = false;
        
        if (action == null) {
            return result;
        }
        
        // Matches every row with this beaconId; all of them receive the same status, used and
        // last_update.
        final String where = COL_BEACON_ID + " = ?";
        final String now = SSBPUtility.makeUTCDateTimeToString(new Date());
        
        final ContentValues values = new ContentValues();
        values.put(COL_STATUS, action.status);
        // ContentValues accepts null here, so a null used clears the stored used_date.
        values.put(COL_USED, action.used);
        values.put(COL_UPDATED, now);
        
        try {
            if (db == null) {
                db = getWritableDatabase();
            }
            
        } catch (final Exception ex) {
            LogUtil.e(TAG, "", ex);
            return result;
        }

        try {
            db.beginTransaction();
            // The number of updated rows is ignored, so an update that matches no row still
            // returns true.
            db.update(
                    TABLE_NAME,
                    values, 
                    where,
                    new String[]{action.beaconId});

            db.setTransactionSuccessful();
            result = true;
            
        } catch (final Exception ex) {
            LogUtil.e(TAG, "", ex);
            
        } finally {
            db.endTransaction();
        }
        
        return result;
    }
    
    /**
     * BeaconID指定でデータ削除
     * @param beaconId ID
     * @return 成功時true
     */
    public synchronized boolean remove(final String beaconId) {
        
        boolean result = false;
        
        try {
            if (db == null) {
                db = getWritableDatabase();
            }
            
        } catch (final Exception ex) {
            LogUtil.e(TAG, "", ex);
            return result;
        }

        try {
            db.beginTransaction();
            // The number of deleted rows is ignored, so removing an unknown beaconId still returns
            // true.
            db.delete(TABLE_NAME, 
                    COL_BEACON_ID + " = ?",
                    new String[]{beaconId});

            db.setTransactionSuccessful();
            result = true;
            
        } catch (final Exception ex) {
            LogUtil.e(TAG, "", ex);
            
        } finally {
            db.endTransaction();
        }
        
        return result;
    }

    /**
     * カーソルを読んで要素を一個、ビーコンデータに複写する。
     * @param cursor カーソル
     * @return 検索されたビーコン。未検索時はnull
     */
    private TSsbpBeaconAction readCursor(final Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        
        // An empty result gives null, the same value a failed lookup gives.
        if (cursor.getCount() < 1) {
            return null;
        }

        final TSsbpBeaconAction result = new TSsbpBeaconAction();

        // The _id column is required; without it no object is returned. The other columns are
        // optional and are copied only when present.
        final int idxId = cursor.getColumnIndex(BaseColumns._ID);
        if (idxId < 0) {
            return null;
        }
        
        final int idxBeacon = cursor.getColumnIndex(COL_BEACON_ID);
        final int idxStatus = cursor.getColumnIndex(COL_STATUS);
        final int idxUsedDate = cursor.getColumnIndex(COL_USED);
        final int idxCreatedDate = cursor.getColumnIndex(COL_CREATED);
        final int idxLastUpdate = cursor.getColumnIndex(COL_UPDATED);

        // Returns as soon as one row reads without error, so with several matching rows only the
        // first one the cursor gives is used; a row that throws is logged and the next one is
        // tried.
        while (cursor.moveToNext()) {
            try {
                result._id = cursor.getInt(idxId);

                if (idxBeacon >= 0) {
                    result.beaconId = cursor.getString(idxBeacon);
                }
                if (idxStatus >= 0) {
                    result.status = cursor.getInt(idxStatus);
                }
                if (idxUsedDate >= 0) {
                    result.used = cursor.getString(idxUsedDate);
                }
                if (idxCreatedDate >= 0) {
                    result.created = cursor.getString(idxCreatedDate);
                }
                if (idxLastUpdate >= 0) {
                    result.updated = cursor.getString(idxLastUpdate);
                }
                
                return result;
                
            } catch (final Exception e) {
                LogUtil.e(TAG, "", e);
            }
        }

        // Reached only when every row failed to read.
        return null;
    }
    
    /**
     * カーソルを読んで、ビーコンデータに複写する。
     * 引数で渡されるリストへのビーコンデータを追加する
     * @param cursor カーソル
     * @param actionLists リスト
     */
    private void readCursors(final Cursor cursor,
            final List<TSsbpBeaconAction> actionLists) {
        if (cursor == null) {
            return;
        }
        
        // Logs the row count through LogUtil.e with no exception attached.
        LogUtil.e(TAG, "readCursors getCount = " + cursor.getCount(), null);
        
        if (cursor.getCount() < 1) {
            return;
        }
        
        // Without an _id column the list is left unchanged.
        final int idxId = cursor.getColumnIndex(BaseColumns._ID);
        if (idxId < 0) {
            return;
        }
        
        final int idxBeacon = cursor.getColumnIndex(COL_BEACON_ID);
        final int idxStatus = cursor.getColumnIndex(COL_STATUS);
        final int idxUsedDate = cursor.getColumnIndex(COL_USED);
        final int idxCreatedDate = cursor.getColumnIndex(COL_CREATED);
        final int idxLastUpdate = cursor.getColumnIndex(COL_UPDATED);
        
        // Each row gets a new object; a row that throws is logged and left out, and the remaining
        // rows are still added.
        while (cursor.moveToNext()) {
            try {
                final TSsbpBeaconAction action = new TSsbpBeaconAction();

                action._id = cursor.getInt(idxId);

                if (idxBeacon >= 0) {
                    action.beaconId = cursor.getString(idxBeacon);
                }
                if (idxStatus >= 0) {
                    action.status = cursor.getInt(idxStatus);
                }
                if (idxUsedDate >= 0) {
                    action.used = cursor.getString(idxUsedDate);
                }
                if (idxCreatedDate >= 0) {
                    action.created = cursor.getString(idxCreatedDate);
                }
                if (idxLastUpdate >= 0) {
                    action.updated = cursor.getString(idxLastUpdate);
                }
                
                actionLists.add(action);
                
            } catch (final Exception e) {
                LogUtil.e(TAG, "", e);
            }
        }
    }
 }
