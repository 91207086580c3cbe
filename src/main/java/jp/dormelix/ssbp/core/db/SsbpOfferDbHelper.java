/*
 * Stores offer records in a single SQLite table and reads them back, through one process-wide
 * helper that is created lazily. Every public data method is synchronized on the helper and opens
 * the shared writable connection into the db field on first use. It then runs its one statement
 * inside a transaction that is marked successful on the happy path and ended in finally. Inserts
 * stamp the current UTC time and status 0, use() sets status 1 with a used time, and readers map
 * rows to TSsbpOffer through readCursor or readCursors. dropDatabase closes the connection,
 * deletes the file and clears the singleton. Data-method failures are logged and reported as false
 * or null instead of being thrown, while onCreate rethrows.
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

import jp.dormelix.ssbp.core.SSBPUtility;
import jp.dormelix.ssbp.core.logger.LogUtil;

/**
 *
 * SSBPのオファーデータを保存するデータベースヘルパークラス
 *
 */
public class SsbpOfferDbHelper extends SQLiteOpenHelper {
    /**
     * Prefix passed to every LogUtil call; the trailing " - " separates the class name from the
     * message.
     */
    public static final String TAG = SsbpOfferDbHelper.class.getSimpleName() + " - ";

    /**
     * データベース名
     */
    public final static String DATABASE_NAME = "ssbp_offer.db";

    /**
     * データベースバージョン
     */
    public final static int DATABASE_VERSION = 1;

    /**
     * テーブル名
     */
    public final String TABLE_NAME = "t_offer";

    // table column
    public final String COL_ID                                 = "_id";
    /**
     * Column names are instance fields shared by onCreate, add, update and every query, so
     * renaming one changes the schema, the insert column list and the lookups together.
     */
    public final String COL_OFFER_ID                       = "offerId";
    public final String COL_OFFER_NAME                     = "name";
    public final String COL_OFFER_ACTION                   = "action";
    public final String COL_OFFER_TEXTS                    = "texts";
    public final String COL_OFFER_LINKS                    = "links";
    public final String COL_OFFER_START_AT                 = "startAt";
    public final String COL_OFFER_END_AT               = "endAt";
    /**
     * beaconId and geofenceId are the keys searched by getBeacons(String) and getGeofences.
     */
    public final String COL_BEACON_ID = "beaconId";
    public final String COL_GEOFENCE_ID = "geofenceId";
    /**
     * uuid, major and minor are declared text and compared as strings in getBeacons(uuid, major,
     * minor), so a stored "01" does not match a query for "1".
     */
    public final String COL_UUID                  = "uuid";
    public final String COL_MAJOR                 = "major";
    public final String COL_MINOR                 = "minor";
    /**
     * status is not null; add always writes 0, use writes 1, and update writes whatever
     * offer.status holds.
     */
    public final String COL_STATUS                     = "status";
    /**
     * acquired_date and created_date are set once by add, used_date is set by use, and last_update
     * is refreshed by add, update and use.
     */
    public final String COL_ACQUIRED                 = "acquired_date";
    public final String COL_USED                = "used_date";
    public final String COL_CREATED              = "created_date";
    public final String COL_UPDATED               = "last_update";

    /**
     * インスタンス
     */
    public static SsbpOfferDbHelper instance = null;

    /**
     * DB接続
     */
    public SQLiteDatabase db = null;

    /**
     * Lazily builds one shared helper; the static synchronized lock is the same class lock
     * dropDatabase takes when it resets instance, so a reset and a creation cannot interleave.
     */
    public synchronized static SsbpOfferDbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new SsbpOfferDbHelper(context);
        }
        return instance;
    }

    /**
     * コンストラクタ
     *
     * 親クラスのコンストラクタのオーバーライド
     * @param context コンテキスト
     */
    public SsbpOfferDbHelper(Context context) {
        // No cursor factory is given; with version 1 and an empty onUpgrade, only onCreate ever
        // shapes the schema.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * データベースを更新させる処理
     *
     * @param db DB
     * @param oldVersion 旧バージョン
     * @param newVersion 新バージョン
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * データベースを初回作成する処理
     *
     * @param db DB
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // _id autoincrement gives insertion order, which the list queries reverse with "_id DESC";
        // offerId is not null but not unique, so several rows may share an offerId and update, use
        // and remove then affect all of them.
        String sql = "create table " + TABLE_NAME
                + " ("
                + COL_ID + " integer primary key autoincrement not null, "
                + COL_OFFER_ID + " text not null, "
                + COL_OFFER_NAME + " text, "
                + COL_OFFER_ACTION + " text, "

                + COL_OFFER_TEXTS + " text, "
                + COL_OFFER_LINKS + " text, "
                + COL_OFFER_START_AT + " text, "
                + COL_OFFER_END_AT + " text, "

                + COL_BEACON_ID + " text, "
                + COL_GEOFENCE_ID + " text, "

                + COL_UUID + " text, "
                + COL_MAJOR + " text, "
                + COL_MINOR + " text, "
                + COL_STATUS + " integer not null, "
                + COL_ACQUIRED + " text, "
                + COL_USED + " text, "
                + COL_CREATED + " text, "
                + COL_UPDATED + " text"
                + ");";
        //ログ出力
        LogUtil.e(TAG, "DatabaseHelper.onCreate() SQL = " + sql, null);

        //SQL実行
        try {
            // A failure here is logged and rethrown, so the open fails and the version is not
            // recorded; the next open retries onCreate.
            db.execSQL(sql);
        } catch (Exception e) {
            LogUtil.e(TAG, "", e);
            throw new RuntimeException(e);
        }
    }

    /**
     * データベースを削除する
     *
     * @param context
     */
    public synchronized void dropDatabase(Context context) {
        // The field is cleared before closing so that later calls on this helper see null and
        // reopen through getWritableDatabase; any exception in the whole method is swallowed.
        try {
            if(db != null) {
                SQLiteDatabase old = db;
                db = null;
                old.close();
            }

            // The singleton is reset only when the file was actually deleted, so the next
            // getInstance builds a fresh helper whose first open runs onCreate again.
            if(SQLiteDatabase.deleteDatabase(context.getDatabasePath(DATABASE_NAME))) {
                // Takes the class lock because getInstance is static synchronized; the enclosing
                // method only holds this instance's lock.
                synchronized (SsbpOfferDbHelper.class) {
                    instance = null;
                }
            }
        } catch (Exception e) {
        }
        return;
    }

    /**
     * DBにオブジェクトを追加する
     *
     * @param offer オファー
     * @return true:成功, false: 失敗
     */
    public synchronized boolean add(TSsbpOffer offer) {
        // A null offer is rejected before any SQL is built or the connection is opened.
        if(offer == null) {
            return false;
        }

        // One timestamp is reused for acquired_date, created_date and last_update, so the three
        // are identical on a new row.
        String nowStr = SSBPUtility.makeUTCDateTimeToString(new Date());
        // パラメータ
        List<String> paramNames = Arrays.asList(
                COL_OFFER_ID, COL_OFFER_NAME, COL_OFFER_ACTION,
                COL_OFFER_TEXTS, COL_OFFER_LINKS, COL_OFFER_START_AT, COL_OFFER_END_AT,
                COL_BEACON_ID, COL_GEOFENCE_ID,
                COL_UUID, COL_MAJOR, COL_MINOR, COL_STATUS,
                COL_ACQUIRED, COL_USED,
                COL_CREATED, COL_UPDATED);

        // SQL パラメータ作成
        String paramName = " (" + TextUtils.join(", ", paramNames) + ")";
        // One "?" per column name; with the 17 names above this yields " VALUES (?, ?, … ?)"
        // holding 17 placeholders, matching bind indices 1 to 17.
        List<String> vals = new ArrayList<String>();
        for(int i = 0; i < paramNames.size(); i++) {
            vals.add("?");
        }
        String valQue = " VALUES (" + TextUtils.join(", ", vals) + ")";
        // Result: "INSERT INTO t_offer (offerId, name, …, last_update) VALUES (…)" with names and
        // placeholders in the same order.
        String sql = "INSERT INTO " + TABLE_NAME + paramName + valQue;

        // 再利用されないようにクリア
        vals.clear();

        // DB接続
        try {
            // Lazy open of the connection shared with all other methods; if opening fails, add
            // reports false without trying the insert.
            if(db == null) {
                db = getWritableDatabase();
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "add - error:", e);
            return false;
        }

        // Declared outside the try so finally can close the compiled statement even when binding
        // fails.
        SQLiteStatement insert = null;
        try {
            // プレースホルダ追加
            db.beginTransaction();
            // Compiled after beginTransaction so that an exception here is still followed by
            // endTransaction in finally.
            insert = db.compileStatement(sql);
            // Bind indices 1 to 17 must follow the order of paramNames exactly. Null optional
            // fields are bound as NULL; a null offerId throws, the insert is rolled back and add
            // returns false.
            insert.bindString(1, offer.offerId);
            bindStringOrNull(insert, 2, offer.offerName);
            bindStringOrNull(insert, 3, offer.offerAction);
            bindStringOrNull(insert, 4, offer.offerTexts);
            bindStringOrNull(insert, 5, offer.offerLinks);
            bindStringOrNull(insert, 6, offer.offerStartAt);
            bindStringOrNull(insert, 7, offer.offerEndAt);

            bindStringOrNull(insert, 8, offer.beaconId);
            bindStringOrNull(insert, 9, offer.geofenceId);

            bindStringOrNull(insert, 10, offer.uuid);
            bindStringOrNull(insert, 11, offer.major);
            bindStringOrNull(insert, 12, offer.minor);

            // ステータス
            int status = 0;
            // The incoming offer.status is ignored on insert; every new row starts at 0 and only
            // use() moves it to 1.
            insert.bindLong(13, status);

            // 日付
            insert.bindString(14, nowStr);
            // used_date starts as an empty string, not NULL, so readers see "" until use() stores
            // a timestamp.
            insert.bindString(15, "");
            insert.bindString(16, nowStr);
            insert.bindString(17, nowStr);

            // execute
            insert.executeInsert();
            // Reached only if executeInsert did not throw; endTransaction then commits, otherwise
            // the unmarked transaction is rolled back.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            LogUtil.e(TAG, "", e);
            // Returning here still runs finally, so the transaction is ended and the statement
            // closed before false reaches the caller.
            return false;
        } finally {
            // Ends the transaction before closing the statement, on both the success and failure
            // paths.
            db.endTransaction();
            if (insert != null) {
                insert.close();
            }
        }

        // true means the insert ran without an exception; the new row id from executeInsert is not
        // returned.
        return true;
    }

    /**
     * SQLiteStatement.bindString rejects null, so optional fields go through here and become SQL
     * NULL instead of an exception.
     */
    private static void bindStringOrNull(SQLiteStatement stmt, int index, String value) {
        if (value == null) {
            stmt.bindNull(index);
        } else {
            stmt.bindString(index, value);
        }
    }

    /**
     * すべて
     *
     */
    public synchronized List<TSsbpOffer> getAll() {
        // Returns null when the connection cannot be opened, when the query throws, and also when
        // the table is empty, because readCursors yields null for zero rows.
        try {
            if (db == null) {
                db = getWritableDatabase();
            }
        } catch (Exception ex) {
            return null;
        }
        Cursor cursor = null;
        List<TSsbpOffer> offers = null;
        try {
            // The query and its success mark both happen before readCursors consumes the cursor;
            // endTransaction and cursor.close run together in finally.
            db.beginTransaction();
            // Newest rows come first because _id only grows.
            cursor = db.query(TABLE_NAME, null, null, null, null, null, COL_ID + " DESC");
            db.setTransactionSuccessful();

            offers = readCursors(cursor);
            if(offers != null) {
                // The row count is logged at error level on every successful read.
                LogUtil.e(TAG, "getAll result = " + offers.size(), null);
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "", e);
        } finally {
            db.endTransaction();
            if (cursor != null) {
                cursor.close();
            }
        }

        return offers;
    }

    /**
     * 特定の offerIdのレコードを削除
     *
     * @param offerId オファーid
     * @return true:成功, false: 失敗
     */
    public synchronized boolean remove(String offerId) {
        // DB接続
        try {
            // Same lazy open as add; an open failure returns false.
            if(db == null) {
                db = getWritableDatabase();
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "", e);
            return false;
        }

        // TX つくる
        try {
            db.beginTransaction();
            // The number of deleted rows is discarded, so an offerId with no matching row still
            // returns true.
            db.delete(TABLE_NAME, COL_OFFER_ID + " = ?", new String[]{offerId});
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
     * データの全消去
     *
     */
    public synchronized boolean removeAll() {
        // DB接続
        try {
            // Shared lazy open; failure returns false before any delete.
            if(db == null) {
                db = getWritableDatabase();
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "", e);
            return false;
        }

        // TX つくる
        try {
            db.beginTransaction();
            // Deletes every row but keeps the table; with AUTOINCREMENT, SQLite keeps the highest
            // _id used so new rows continue above it.
            db.delete(TABLE_NAME, null, null);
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
     * offerIdでレコードの update
     *
     * @param offer レコードオブジェクト
     * @return true:成功, false: 失敗
     */
    public synchronized boolean update(TSsbpOffer offer) {
        // A null offer returns false before anything is built or opened.
        if(offer == null) {
            return false;
        }

        // 更新日時
        String nowStr = SSBPUtility.makeUTCDateTimeToString(new Date());

        // Only the columns put here are written: _id, offerId, acquired_date, used_date and
        // created_date are left unchanged. A null field is written as NULL, so it clears the
        // stored value.
        ContentValues log = new ContentValues();

        log.put(COL_OFFER_NAME, offer.offerName);
        log.put(COL_OFFER_ACTION, offer.offerAction);
        log.put(COL_OFFER_TEXTS, offer.offerTexts);
        log.put(COL_OFFER_LINKS, offer.offerLinks);
        log.put(COL_OFFER_START_AT, offer.offerStartAt);
        log.put(COL_OFFER_END_AT, offer.offerEndAt);

        log.put(COL_BEACON_ID, offer.beaconId);
        log.put(COL_GEOFENCE_ID, offer.geofenceId);

        log.put(COL_UUID, offer.uuid);
        log.put(COL_MAJOR, offer.major);
        log.put(COL_MINOR, offer.minor);

        // ステータス
        log.put(COL_STATUS, offer.status);
        // last_update always gets the current time, even when no other value changed.
        log.put(COL_UPDATED, nowStr);

        try {
            if(db == null) {
                db = getWritableDatabase();
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "", e);
            return false;
        }
        // TX つくる
        try {
            db.beginTransaction();
            // Updates every row sharing offer.offerId; the affected count is ignored, so no match
            // still returns true.
            db.update(TABLE_NAME, log, COL_OFFER_ID + " = ?", new String[]{offer.offerId});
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
     * offerIdでレコードを使用済みにする
     *
     * @param offerId id
     * @return true:成功, false:失敗
     */
    public synchronized boolean use(String offerId) {
        // 使用済み updated
        String nowStr = SSBPUtility.makeUTCDateTimeToString(new Date());

        // Sets status 1 and stamps used_date and last_update with the same time; all other columns
        // keep their values.
        ContentValues log = new ContentValues();
        // ステータス
        log.put(COL_STATUS, 1);
        log.put(COL_USED, nowStr);
        log.put(COL_UPDATED, nowStr);

        try {
            if(db == null) {
                db = getWritableDatabase();
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "", e);
            return false;
        }
        // TX つくる
        try {
            db.beginTransaction();
            // Applies to every row with this offerId; zero matches still returns true.
            db.update(TABLE_NAME, log, COL_OFFER_ID + " = ?", new String[]{offerId});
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
     * findByOfferID
     *
     */
    public synchronized TSsbpOffer findByOfferID(String offerId) {
        // Shared lazy open; failure returns null, the same value as "not found".
        try {
            if (db == null) {
                db = getWritableDatabase();
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "", e);
            return null;
        }

        TSsbpOffer offer = null;
        Cursor cursor = null;
        try {
            db.beginTransaction();
            // There is no ORDER BY, so when several rows share the offerId, readCursor takes
            // whichever row SQLite returns first.
            cursor = db.query(TABLE_NAME, null, COL_OFFER_ID + " = ?",
                    new String[]{offerId}, null, null, null);
            db.setTransactionSuccessful();

            // readCursor returns a single offer, or null when nothing matched.
            offer = readCursor(cursor);
        } catch (Exception e) {
            LogUtil.e(TAG, "", e);
        } finally {
            db.endTransaction();
            if (cursor != null) {
                cursor.close();
            }
        }

        return offer;
    }

    /**
     * getActions
     *
     */
    public synchronized List<TSsbpOffer> getActions(String action) {
        // A null or empty action falls back to getAll, so it returns every offer rather than those
        // with no action.
        if(TextUtils.isEmpty(action)) {
            return getAll();
        }
        try {
            if (db == null) {
                db = getWritableDatabase();
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "", e);
            return null;
        }

        List<TSsbpOffer> offers = null;
        Cursor cursor = null;
        try {
            db.beginTransaction();
            // Exact text match on the action column, newest first.
            cursor = db.query(TABLE_NAME, null, COL_OFFER_ACTION + " = ?",
            new String[]{action}, null, null, COL_ID + " DESC");
            db.setTransactionSuccessful();

            offers = readCursors(cursor);
            if(offers != null) {
                LogUtil.e(TAG, "getActions result = " + offers.size(), null);
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "", e);
        } finally {
            db.endTransaction();
            if (cursor != null) {
                cursor.close();
            }
        }

        return offers;
    }

    /**
     * getBeacons
     *
     */
    public synchronized List<TSsbpOffer> getBeacons(String beaconId) {
        try {
            if (db == null) {
                db = getWritableDatabase();
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "", e);
            return null;
        }

        List<TSsbpOffer> offers = null;
        Cursor cursor = null;
        try {
            db.beginTransaction();
            // Exact match on beaconId, newest first; null or empty results follow the same rules
            // as getAll.
            cursor = db.query(TABLE_NAME, null, COL_BEACON_ID + " = ?",
                    new String[]{beaconId}, null, null, COL_ID + " DESC");
            db.setTransactionSuccessful();

            offers = readCursors(cursor);
            if(offers != null) {
                LogUtil.e(TAG, "getBeacons result = " + offers.size(), null);
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "", e);
        } finally {
            db.endTransaction();
            if (cursor != null) {
                cursor.close();
            }
        }

        return offers;
    }

    /**
     * getBeacons
     *
     */
    public synchronized List<TSsbpOffer> getBeacons(String uuid, String major, String minor) {
        try {
            if (db == null) {
                db = getWritableDatabase();
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "", e);
            return null;
        }

        List<TSsbpOffer> offers = null;
        Cursor cursor = null;
        try {
            db.beginTransaction();
            // All three values must match as text, and the bind array order uuid, major, minor
            // follows the placeholder order in the where clause.
            cursor = db.query(TABLE_NAME, null, COL_UUID + " = ? and " + COL_MAJOR + " = ? and " + COL_MINOR + " = ?",
                    new String[]{uuid, major, minor}, null, null, COL_ID + " DESC");
            db.setTransactionSuccessful();

            offers = readCursors(cursor);
            if(offers != null) {
                LogUtil.e(TAG, "getBeacons result = " + offers.size(), null);
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "", e);
        } finally {
            db.endTransaction();
            if (cursor != null) {
                cursor.close();
            }
        }

        return offers;
    }

    /**
     * getGeofences
     *
     * @param geofenceId geofenceId
     * @return 結果
     */
    public synchronized List<TSsbpOffer> getGeofences(String geofenceId) {
        try {
            if (db == null) {
                db = getWritableDatabase();
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "", e);
            return null;
        }

        List<TSsbpOffer> offers = null;
        Cursor cursor = null;
        try {
            db.beginTransaction();
            // Exact match on geofenceId, newest first.
            cursor = db.query(TABLE_NAME, null, COL_GEOFENCE_ID + " = ?",
                    new String[]{geofenceId}, null, null, COL_ID + " DESC");
            db.setTransactionSuccessful();

            offers = readCursors(cursor);
            if(offers != null) {
                LogUtil.e(TAG, "getGeofences result = " + offers.size(), null);
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "", e);
        } finally {
            db.endTransaction();
            if (cursor != null) {
                cursor.close();
            }
        }

        return offers;
    }

    /**
     * カーソルを読み込む処理
     *
     * @param cursor カーソル
     * @return レコード
     */
    private TSsbpOffer readCursor(Cursor cursor) {
        // A null cursor, an empty cursor or a missing _id column all give null.
        if (cursor == null) {
            return null;
        }
        if (cursor.getCount() < 1) {
            return null;
        }
        // _id is the one required column; any other column missing from the cursor gets index -1,
        // and its field keeps the TSsbpOffer default.
        int indexId = cursor.getColumnIndex(COL_ID);
        if (indexId < 0) {
            return null;
        }

        int offerId = cursor.getColumnIndex(COL_OFFER_ID);
        int offerName = cursor.getColumnIndex(COL_OFFER_NAME);
        int offerAction = cursor.getColumnIndex(COL_OFFER_ACTION);
        int offerTexts = cursor.getColumnIndex(COL_OFFER_TEXTS);
        int offerLinks = cursor.getColumnIndex(COL_OFFER_LINKS);
        int offerStartAt = cursor.getColumnIndex(COL_OFFER_START_AT);
        int offerEndAt = cursor.getColumnIndex(COL_OFFER_END_AT);

        int beaconId = cursor.getColumnIndex(COL_BEACON_ID);
        int geofenceId = cursor.getColumnIndex(COL_GEOFENCE_ID);

        int uuid = cursor.getColumnIndex(COL_UUID);
        int major = cursor.getColumnIndex(COL_MAJOR);
        int minor = cursor.getColumnIndex(COL_MINOR);
        int status = cursor.getColumnIndex(COL_STATUS);
        int acquired = cursor.getColumnIndex(COL_ACQUIRED);
        int used = cursor.getColumnIndex(COL_USED);
        int created = cursor.getColumnIndex(COL_CREATED);
        int updated = cursor.getColumnIndex(COL_UPDATED);

        TSsbpOffer offer = null;
        // Starts from the cursor's initial position, so it expects a cursor not yet moved; break
        // stops after the first row that maps without an exception.
        while (cursor.moveToNext()) {
            try {
                offer = new TSsbpOffer();
                offer._id = cursor.getInt(indexId);
                if (offerId >= 0) {
                    offer.offerId = cursor.getString(offerId);
                }
                if (offerName >= 0) {
                    offer.offerName = cursor.getString(offerName);
                }
                if (offerAction >= 0) {
                    offer.offerAction = cursor.getString(offerAction);
                }
                if (offerTexts >= 0) {
                    offer.offerTexts = cursor.getString(offerTexts);
                }
                if (offerLinks >= 0) {
                    offer.offerLinks = cursor.getString(offerLinks);
                }
                if (offerStartAt >= 0) {
                    offer.offerStartAt = cursor.getString(offerStartAt);
                }
                if (offerEndAt >= 0) {
                    offer.offerEndAt = cursor.getString(offerEndAt);
                }

                if (beaconId >= 0) {
                    offer.beaconId = cursor.getString(beaconId);
                }
                if (geofenceId >= 0) {
                    offer.geofenceId = cursor.getString(geofenceId);
                }

                if (uuid >= 0) {
                    offer.uuid = cursor.getString(uuid);
                }
                if (major >= 0) {
                    offer.major = cursor.getString(major);
                }
                if (minor >= 0) {
                    offer.minor = cursor.getString(minor);
                }

                if (status >= 0) {
                    offer.status = cursor.getInt(status);
                }
                if (acquired >= 0) {
                    offer.acquired = cursor.getString(acquired);
                }
                if (used >= 0) {
                    offer.used = cursor.getString(used);
                }
                if (created >= 0) {
                    offer.created = cursor.getString(created);
                }
                if (updated >= 0) {
                    offer.updated = cursor.getString(updated);
                }
                break;
            } catch (Exception e) {
                // A row that throws is logged and the loop moves on to the next row.
                LogUtil.e(TAG, "", e);
            }
        }

        return offer;
    }

    /**
     * カーソルを読み込む処理(複数・降順)
     *
     * @param cursor カーソル
     * @return レコード
     */
    private List<TSsbpOffer> readCursors(Cursor cursor) {
        // A null or zero-row cursor returns null, not an empty list, so callers see null for "no
        // matches".
        if (cursor == null) {
            return null;
        }
        if (cursor.getCount() < 1) {
            return null;
        }
        // Without an _id column no rows are mapped and null is returned.
        int indexId = cursor.getColumnIndex(COL_ID);
        if (indexId < 0) {
            return null;
        }

        int offerId = cursor.getColumnIndex(COL_OFFER_ID);
        int offerName = cursor.getColumnIndex(COL_OFFER_NAME);
        int offerAction = cursor.getColumnIndex(COL_OFFER_ACTION);
        int offerTexts = cursor.getColumnIndex(COL_OFFER_TEXTS);
        int offerLinks = cursor.getColumnIndex(COL_OFFER_LINKS);
        int offerStartAt = cursor.getColumnIndex(COL_OFFER_START_AT);
        int offerEndAt = cursor.getColumnIndex(COL_OFFER_END_AT);

        int beaconId = cursor.getColumnIndex(COL_BEACON_ID);
        int geofenceId = cursor.getColumnIndex(COL_GEOFENCE_ID);

        int uuid = cursor.getColumnIndex(COL_UUID);
        int major = cursor.getColumnIndex(COL_MAJOR);
        int minor = cursor.getColumnIndex(COL_MINOR);
        int status = cursor.getColumnIndex(COL_STATUS);
        int acquired = cursor.getColumnIndex(COL_ACQUIRED);
        int used = cursor.getColumnIndex(COL_USED);
        int created = cursor.getColumnIndex(COL_CREATED);
        int updated = cursor.getColumnIndex(COL_UPDATED);

        // Rows are appended in cursor order, so the callers' "_id DESC" sort carries through to
        // the list.
        List<TSsbpOffer> offers = new ArrayList<TSsbpOffer>();
        while (cursor.moveToNext()) {
            try {
                TSsbpOffer offer = new TSsbpOffer();
                offer._id = cursor.getInt(indexId);
                if (offerId >= 0) {
                    offer.offerId = cursor.getString(offerId);
                }
                if (offerName >= 0) {
                    offer.offerName = cursor.getString(offerName);
                }
                if (offerAction >= 0) {
                    offer.offerAction = cursor.getString(offerAction);
                }
                if (offerTexts >= 0) {
                    offer.offerTexts = cursor.getString(offerTexts);
                }
                if (offerLinks >= 0) {
                    offer.offerLinks = cursor.getString(offerLinks);
                }
                if (offerStartAt >= 0) {
                    offer.offerStartAt = cursor.getString(offerStartAt);
                }
                if (offerEndAt >= 0) {
                    offer.offerEndAt = cursor.getString(offerEndAt);
                }

                if (beaconId >= 0) {
                    offer.beaconId = cursor.getString(beaconId);
                }
                if (geofenceId >= 0) {
                    offer.geofenceId = cursor.getString(geofenceId);
                }

                if (uuid >= 0) {
                    offer.uuid = cursor.getString(uuid);
                }
                if (major >= 0) {
                    offer.major = cursor.getString(major);
                }
                if (minor >= 0) {
                    offer.minor = cursor.getString(minor);
                }

                if (status >= 0) {
                    offer.status = cursor.getInt(status);
                }
                if (acquired >= 0) {
                    offer.acquired = cursor.getString(acquired);
                }
                if (used >= 0) {
                    offer.used = cursor.getString(used);
                }
                if (created >= 0) {
                    offer.created = cursor.getString(created);
                }
                if (updated >= 0) {
                    offer.updated = cursor.getString(updated);
                }
                // Only rows that mapped without an exception are added; a failing row is logged
                // and skipped, so the list can be shorter than the cursor's count, and empty if
                // every row fails.
                offers.add(offer);
            } catch (Exception e) {
                LogUtil.e(TAG, "", e);
            }
        }

        return offers;
    }
}
