/*
 * Stores and reads Wi-Fi connection records in the SQLite table connections through Room, each row
 * keyed by a UUID kept in local_id as a byte blob. The constructor builds one insertion adapter,
 * one full-row update adapter and four reusable single-purpose UPDATE statements, all tied to the
 * one database passed in. The suspend-style methods then run that work through
 * CoroutinesRoom.execute, and each write runs inside its own transaction. Reads bind their
 * arguments on the caller's thread, then map cursor rows back into Connection objects column by
 * column, using Converters for the three timestamp columns. A row counts as open while
 * disconnected_at is NULL: makeDisconnected closes every open row, getConnectingOrConnected looks
 * for an open one, and deleteDisconnected removes only closed ones.
 */
package jp.lorvizo.townwifi.data.room;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.room.util.UUIDUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

import jp.lorvizo.townwifi.model.Connection;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.joda.time.DateTime;

/**
 * Every adapter and statement holder below is bound to the single database given to the
 * constructor. Each method hands its SQL work to that database through CoroutinesRoom and returns
 * whatever that call returns, so callers suspend until the work completes.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ConnectionDao_Impl implements ConnectionDao {
  // This is the database that every adapter, shared statement and query in this class runs
  // against. It is also the object used to begin, mark and end each write transaction.
  private final RoomDatabase __db;

  // Maps between DateTime and the Long stored in connecting_at, connected_at and disconnected_at.
  // The same instance is used when binding in both adapters and makeDisconnected, and when reading
  // rows back, so both directions stay consistent.
  private final Converters __converters = new Converters();

  // Holds the replace-on-conflict insert used only by insert; it binds all 24 columns from one
  // Connection.
  private final EntityInsertionAdapter<Connection> __insertionAdapterOfConnection;

  // Holds the full-row update matched on local_id, used only by update.
  private final EntityDeletionOrUpdateAdapter<Connection> __updateAdapterOfConnection;

  // Reusable statement for updateRouterIp. It must be acquired before binding and released
  // afterwards so the cached statement can be handed out again.
  private final SharedSQLiteStatement __preparedStmtOfUpdateRouterIp;

  // Reusable statement for updateLocation, acquired and released the same way as the one above.
  private final SharedSQLiteStatement __preparedStmtOfUpdateLocation;

  // Reusable statement for updateTraffic.
  private final SharedSQLiteStatement __preparedStmtOfUpdateTraffic;

  // Reusable statement for makeDisconnected; its WHERE clause has no argument, so only the new
  // time is bound.
  private final SharedSQLiteStatement __preparedStmtOfMakeDisconnected;

  // Creates each adapter and shared statement once, supplying its fixed SQL through createQuery.
  // Nothing touches the table until one of the methods below runs.
  public ConnectionDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfConnection = new EntityInsertionAdapter<Connection>(__db) {
      @Override
      protected String createQuery() {
        // OR REPLACE means a new row that collides on a unique or primary key causes the old row
        // to be deleted before the insert, so if local_id is that key, inserting an existing id
        // overwrites the row instead of failing. The 24 placeholders are filled in column order by
        // bind below, so adding a column means changing the column list, the placeholder count and
        // bind together.
        return "INSERT OR REPLACE INTO `connections` (`local_id`,`app_build_version`,`sdk_version`,`ssid`,`bssid`,`secure`,`tapped`,`signal_strength`,`connecting_at`,`connected_at`,`disconnected_at`,`category`,`message`,`extra`,`auth_time`,`bps`,`traffic_snapshot`,`traffic`,`router_ip`,`longitude`,`latitude`,`horizontal_accuracy`,`altitude`,`vertical_accuracy`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(final SupportSQLiteStatement stmt, final Connection value) {
        // Index 1 is local_id, written as the byte array UUIDUtil makes from the UUID. Reads turn
        // it back with convertByteToUUID, and the lookups below bind ids the same way, so every
        // path must use this conversion for a match to occur.
        stmt.bindBlob(1, UUIDUtil.convertUUIDToByte(value.getLocalId()));
        // app_build_version, sdk_version, ssid and bssid are bound directly with no null branch,
        // unlike the optional columns further down.
        stmt.bindLong(2, value.getAppBuildVersion());
        stmt.bindLong(3, value.getSdkVersion());
        stmt.bindString(4, value.getSsid());
        stmt.bindString(5, value.getBssid());
        // SQLite has no boolean type, so secure is stored as 1 for true and 0 for false. Reads
        // treat any nonzero value as true.
        final int _tmp;
        _tmp = value.isSecure() ? 1 : 0;
        stmt.bindLong(6, _tmp);
        // tapped is a nullable Boolean and needs three states: null stays NULL, true becomes 1 and
        // false becomes 0.
        final Integer _tmp_1;
        if (value.isTapped() == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = value.isTapped() ? 1 : 0;
        }
        if (_tmp_1 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, _tmp_1);
        }
        // Each nullable number follows the same pattern: a null value binds NULL, and any other
        // value binds the unboxed number.
        if (value.getSignalStrength() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindDouble(8, value.getSignalStrength());
        }
        // The converter turns each DateTime into a Long, and when it returns null the column is
        // bound as NULL. The same conversion is reversed by timestampToDateTime when rows are
        // read.
        final Long _tmp_2 = __converters.dateTimeToTimestamp(value.getConnectingAt());
        if (_tmp_2 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmp_2);
        }
        final Long _tmp_3 = __converters.dateTimeToTimestamp(value.getConnectedAt());
        if (_tmp_3 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, _tmp_3);
        }
        final Long _tmp_4 = __converters.dateTimeToTimestamp(value.getDisconnectedAt());
        if (_tmp_4 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, _tmp_4);
        }
        // category is bound without a null branch, like ssid and bssid.
        stmt.bindString(12, value.getCategory());
        if (value.getMessage() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getMessage());
        }
        if (value.getExtra() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getExtra());
        }
        if (value.getAuthTime() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindDouble(15, value.getAuthTime());
        }
        if (value.getBps() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindDouble(16, value.getBps());
        }
        // traffic_snapshot and traffic are integer columns bound with bindLong, while the
        // measurements around them use bindDouble.
        if (value.getTrafficSnapshot() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, value.getTrafficSnapshot());
        }
        if (value.getTraffic() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, value.getTraffic());
        }
        if (value.getRouterIp() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getRouterIp());
        }
        if (value.getLongitude() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindDouble(20, value.getLongitude());
        }
        if (value.getLatitude() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindDouble(21, value.getLatitude());
        }
        // Horizontal and vertical accuracy are Float values widened to double for binding. Reads
        // narrow them back with getFloat, so 3.5f stored as 3.5 comes back as 3.5f.
        if (value.getHorizontalAccuracy() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindDouble(22, value.getHorizontalAccuracy());
        }
        if (value.getAltitude() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindDouble(23, value.getAltitude());
        }
        if (value.getVerticalAccuracy() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindDouble(24, value.getVerticalAccuracy());
        }
      }
    };
    // Writes every column of an existing row, finding the row by local_id. handle returns the
    // number of rows changed, but update discards that count.
    this.__updateAdapterOfConnection = new EntityDeletionOrUpdateAdapter<Connection>(__db) {
      @Override
      protected String createQuery() {
        // With OR ABORT, an update that breaks a constraint has its own changes undone and throws.
        // That skips setTransactionSuccessful in update, so the transaction rolls back. Setting
        // local_id to the same value it is matched on leaves the key unchanged. A local_id with no
        // row updates nothing and raises no error.
        return "UPDATE OR ABORT `connections` SET `local_id` = ?,`app_build_version` = ?,`sdk_version` = ?,`ssid` = ?,`bssid` = ?,`secure` = ?,`tapped` = ?,`signal_strength` = ?,`connecting_at` = ?,`connected_at` = ?,`disconnected_at` = ?,`category` = ?,`message` = ?,`extra` = ?,`auth_time` = ?,`bps` = ?,`traffic_snapshot` = ?,`traffic` = ?,`router_ip` = ?,`longitude` = ?,`latitude` = ?,`horizontal_accuracy` = ?,`altitude` = ?,`vertical_accuracy` = ? WHERE `local_id` = ?";
      }

      @Override
      protected void bind(final SupportSQLiteStatement stmt, final Connection value) {
        // Bindings 1 through 24 mirror the insertion adapter exactly, so a change to one bind
        // method must be repeated in the other.
        stmt.bindBlob(1, UUIDUtil.convertUUIDToByte(value.getLocalId()));
        stmt.bindLong(2, value.getAppBuildVersion());
        stmt.bindLong(3, value.getSdkVersion());
        stmt.bindString(4, value.getSsid());
        stmt.bindString(5, value.getBssid());
        final int _tmp;
        _tmp = value.isSecure() ? 1 : 0;
        stmt.bindLong(6, _tmp);
        final Integer _tmp_1;
        if (value.isTapped() == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = value.isTapped() ? 1 : 0;
        }
        if (_tmp_1 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, _tmp_1);
        }
        if (value.getSignalStrength() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindDouble(8, value.getSignalStrength());
        }
        final Long _tmp_2 = __converters.dateTimeToTimestamp(value.getConnectingAt());
        if (_tmp_2 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmp_2);
        }
        final Long _tmp_3 = __converters.dateTimeToTimestamp(value.getConnectedAt());
        if (_tmp_3 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, _tmp_3);
        }
        final Long _tmp_4 = __converters.dateTimeToTimestamp(value.getDisconnectedAt());
        if (_tmp_4 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, _tmp_4);
        }
        stmt.bindString(12, value.getCategory());
        if (value.getMessage() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getMessage());
        }
        if (value.getExtra() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getExtra());
        }
        if (value.getAuthTime() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindDouble(15, value.getAuthTime());
        }
        if (value.getBps() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindDouble(16, value.getBps());
        }
        if (value.getTrafficSnapshot() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, value.getTrafficSnapshot());
        }
        if (value.getTraffic() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, value.getTraffic());
        }
        if (value.getRouterIp() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getRouterIp());
        }
        if (value.getLongitude() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindDouble(20, value.getLongitude());
        }
        if (value.getLatitude() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindDouble(21, value.getLatitude());
        }
        if (value.getHorizontalAccuracy() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindDouble(22, value.getHorizontalAccuracy());
        }
        if (value.getAltitude() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindDouble(23, value.getAltitude());
        }
        if (value.getVerticalAccuracy() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindDouble(24, value.getVerticalAccuracy());
        }
        // Index 25 fills the WHERE local_id placeholder with the same UUID bytes as index 1.
        stmt.bindBlob(25, UUIDUtil.convertUUIDToByte(value.getLocalId()));
      }
    };
    // Changes only router_ip of the row whose local_id matches; no other column is touched.
    this.__preparedStmtOfUpdateRouterIp = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE connections SET router_ip = ? WHERE local_id = ?";
        return _query;
      }
    };
    // Writes all five location columns at once, so passing null for an accuracy or altitude clears
    // any value stored earlier.
    this.__preparedStmtOfUpdateLocation = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "\n        UPDATE connections\n            SET longitude = ?, latitude = ?,\n                horizontal_accuracy = ?,\n                altitude = ?,\n                vertical_accuracy = ?\n            WHERE local_id = ?\n        ";
        return _query;
      }
    };
    // Replaces traffic with the given total rather than adding to the stored value.
    this.__preparedStmtOfUpdateTraffic = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE connections SET traffic = ? WHERE local_id = ?";
        return _query;
      }
    };
    // Closes every row that is still open by filling disconnected_at. Rows already closed keep
    // their original time because the WHERE clause skips them.
    this.__preparedStmtOfMakeDisconnected = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE connections SET disconnected_at = ? WHERE disconnected_at IS NULL";
        return _query;
      }
    };
  }

  // Saves a new Connection row; CoroutinesRoom runs the callable on Room's transaction path and
  // resumes the caller with Unit when it finishes.
  @Override
  public Object insert(final Connection connection, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The explicit transaction makes the insert all-or-nothing. setTransactionSuccessful must
        // run before endTransaction or the work is rolled back; an exception from insert skips
        // that call, so the finally block rolls back.
        __db.beginTransaction();
        try {
          __insertionAdapterOfConnection.insert(connection);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Overwrites an existing row from every field of connection, in its own transaction. A
  // Connection whose local_id has no row changes nothing.
  @Override
  public Object update(final Connection connection, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __updateAdapterOfConnection.handle(connection);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Records the router address for one connection row.
  @Override
  public Object updateRouterIp(final UUID localId, final String routerIp,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The shared statement is bound before the transaction opens. The outer finally releases
        // it on both success and failure, so the next caller can reuse it.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateRouterIp.acquire();
        int _argIndex = 1;
        // routerIp goes through bindString with no null branch, so this method writes a value and
        // does not offer a way to set router_ip back to NULL.
        _stmt.bindString(_argIndex, routerIp);
        _argIndex = 2;
        _stmt.bindBlob(_argIndex, UUIDUtil.convertUUIDToByte(localId));
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfUpdateRouterIp.release(_stmt);
        }
      }
    }, $completion);
  }

  // Writes a location fix for one row. longitude and latitude are primitive doubles and are always
  // bound, while the three optional values bind NULL when absent.
  @Override
  public Object updateLocation(final UUID localId, final double longitude, final double latitude,
      final Float horizontalAccuracy, final Double altitude, final Float verticalAccuracy,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateLocation.acquire();
        int _argIndex = 1;
        _stmt.bindDouble(_argIndex, longitude);
        _argIndex = 2;
        _stmt.bindDouble(_argIndex, latitude);
        _argIndex = 3;
        if (horizontalAccuracy == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindDouble(_argIndex, horizontalAccuracy);
        }
        _argIndex = 4;
        if (altitude == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindDouble(_argIndex, altitude);
        }
        _argIndex = 5;
        if (verticalAccuracy == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindDouble(_argIndex, verticalAccuracy);
        }
        _argIndex = 6;
        // Index 6 is the WHERE placeholder. Binding order must match the order of the ? marks in
        // the SQL set up in the constructor: longitude, latitude, horizontal_accuracy, altitude,
        // vertical_accuracy, then local_id.
        _stmt.bindBlob(_argIndex, UUIDUtil.convertUUIDToByte(localId));
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfUpdateLocation.release(_stmt);
        }
      }
    }, $completion);
  }

  // Stores a new traffic total for one row, using the same acquire, bind, transaction and release
  // sequence as updateRouterIp.
  @Override
  public Object updateTraffic(final UUID localId, final long traffic,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateTraffic.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, traffic);
        _argIndex = 2;
        _stmt.bindBlob(_argIndex, UUIDUtil.convertUUIDToByte(localId));
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfUpdateTraffic.release(_stmt);
        }
      }
    }, $completion);
  }

  // Stamps all open rows with one disconnect time. For example, with three rows of which two have
  // disconnected_at NULL, one call gives both of them the same converted time and leaves the third
  // alone. The update is not limited by ssid or local_id, so it closes open rows for every
  // network.
  @Override
  public Object makeDisconnected(final DateTime disconnectedAt,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfMakeDisconnected.acquire();
        int _argIndex = 1;
        // If the converter yields null, NULL is bound and the matched rows stay NULL, so they
        // remain open.
        final Long _tmp = __converters.dateTimeToTimestamp(disconnectedAt);
        if (_tmp == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, _tmp);
        }
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfMakeDisconnected.release(_stmt);
        }
      }
    }, $completion);
  }

  // Looks up the open row for a network and returns it, or null if there is none.
  @Override
  public Object getConnectingOrConnected(final String ssid, final String bssid,
      final String noneBssid, final Continuation<? super Connection> $completion) {
    // Matches an open row for the ssid whose bssid equals either bssid or noneBssid, so a row
    // stored under the noneBssid value is found as well as one with the exact bssid. There is no
    // ORDER BY, so when several rows match, which one comes first is up to SQLite.
    final String _sql = "\n        SELECT * FROM connections\n            WHERE ssid = ?\n                AND (bssid = ? OR bssid = ?)\n                AND disconnected_at IS NULL\n    ";
    // The arguments are bound now, on the caller's thread, before the callable runs. The pooled
    // query is released in the callable's finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindString(_argIndex, ssid);
    _argIndex = 2;
    _statement.bindString(_argIndex, bssid);
    _argIndex = 3;
    _statement.bindString(_argIndex, noneBssid);
    // The cancellation signal lets a cancelled coroutine stop the query. Passing false means no
    // transaction is opened for this read.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Connection>() {
      @Override
      public Connection call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once, before any row is read.
          // getColumnIndexOrThrow throws if the result lacks any of these columns.
          final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "local_id");
          final int _cursorIndexOfAppBuildVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "app_build_version");
          final int _cursorIndexOfSdkVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "sdk_version");
          final int _cursorIndexOfSsid = CursorUtil.getColumnIndexOrThrow(_cursor, "ssid");
          final int _cursorIndexOfBssid = CursorUtil.getColumnIndexOrThrow(_cursor, "bssid");
          final int _cursorIndexOfSecure = CursorUtil.getColumnIndexOrThrow(_cursor, "secure");
          final int _cursorIndexOfTapped = CursorUtil.getColumnIndexOrThrow(_cursor, "tapped");
          final int _cursorIndexOfSignalStrength = CursorUtil.getColumnIndexOrThrow(_cursor, "signal_strength");
          final int _cursorIndexOfConnectingAt = CursorUtil.getColumnIndexOrThrow(_cursor, "connecting_at");
          final int _cursorIndexOfConnectedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "connected_at");
          final int _cursorIndexOfDisconnectedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "disconnected_at");
          final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
          final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
          final int _cursorIndexOfExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "extra");
          final int _cursorIndexOfAuthTime = CursorUtil.getColumnIndexOrThrow(_cursor, "auth_time");
          final int _cursorIndexOfBps = CursorUtil.getColumnIndexOrThrow(_cursor, "bps");
          final int _cursorIndexOfTrafficSnapshot = CursorUtil.getColumnIndexOrThrow(_cursor, "traffic_snapshot");
          final int _cursorIndexOfTraffic = CursorUtil.getColumnIndexOrThrow(_cursor, "traffic");
          final int _cursorIndexOfRouterIp = CursorUtil.getColumnIndexOrThrow(_cursor, "router_ip");
          final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
          final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
          final int _cursorIndexOfHorizontalAccuracy = CursorUtil.getColumnIndexOrThrow(_cursor, "horizontal_accuracy");
          final int _cursorIndexOfAltitude = CursorUtil.getColumnIndexOrThrow(_cursor, "altitude");
          final int _cursorIndexOfVerticalAccuracy = CursorUtil.getColumnIndexOrThrow(_cursor, "vertical_accuracy");
          final Connection _result;
          // Only the first row is read. An empty result gives null, which the caller receives as
          // the suspended result.
          if(_cursor.moveToFirst()) {
            final UUID _tmpLocalId;
            _tmpLocalId = UUIDUtil.convertByteToUUID(_cursor.getBlob(_cursorIndexOfLocalId));
            final int _tmpAppBuildVersion;
            _tmpAppBuildVersion = _cursor.getInt(_cursorIndexOfAppBuildVersion);
            final int _tmpSdkVersion;
            _tmpSdkVersion = _cursor.getInt(_cursorIndexOfSdkVersion);
            final String _tmpSsid;
            _tmpSsid = _cursor.getString(_cursorIndexOfSsid);
            final String _tmpBssid;
            _tmpBssid = _cursor.getString(_cursorIndexOfBssid);
            final boolean _tmpSecure;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfSecure);
            // Any nonzero stored value reads as true: 1 gives true and 0 gives false.
            _tmpSecure = _tmp != 0;
            final Boolean _tmpTapped;
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfTapped)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfTapped);
            }
            // This is the inverse of the three-state binding: NULL gives null, 0 gives false and 1
            // gives true.
            _tmpTapped = _tmp_1 == null ? null : _tmp_1 != 0;
            final Double _tmpSignalStrength;
            if (_cursor.isNull(_cursorIndexOfSignalStrength)) {
              _tmpSignalStrength = null;
            } else {
              _tmpSignalStrength = _cursor.getDouble(_cursorIndexOfSignalStrength);
            }
            final DateTime _tmpConnectingAt;
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfConnectingAt)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfConnectingAt);
            }
            // Connection requires connecting_at, so a NULL column or a null from the converter
            // throws IllegalStateException and the whole read fails.
            final DateTime _tmp_3 = __converters.timestampToDateTime(_tmp_2);
            if (_tmp_3 == null) {
              throw new IllegalStateException("Expected NON-NULL 'org.joda.time.DateTime', but it was NULL.");
            } else {
              _tmpConnectingAt = _tmp_3;
            }
            final DateTime _tmpConnectedAt;
            final Long _tmp_4;
            if (_cursor.isNull(_cursorIndexOfConnectedAt)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getLong(_cursorIndexOfConnectedAt);
            }
            // connected_at and disconnected_at may stay null. The queries in this class treat a
            // NULL disconnected_at as a row that is still open.
            _tmpConnectedAt = __converters.timestampToDateTime(_tmp_4);
            final DateTime _tmpDisconnectedAt;
            final Long _tmp_5;
            if (_cursor.isNull(_cursorIndexOfDisconnectedAt)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getLong(_cursorIndexOfDisconnectedAt);
            }
            _tmpDisconnectedAt = __converters.timestampToDateTime(_tmp_5);
            final String _tmpCategory;
            _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
            final String _tmpMessage;
            if (_cursor.isNull(_cursorIndexOfMessage)) {
              _tmpMessage = null;
            } else {
              _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
            }
            final String _tmpExtra;
            if (_cursor.isNull(_cursorIndexOfExtra)) {
              _tmpExtra = null;
            } else {
              _tmpExtra = _cursor.getString(_cursorIndexOfExtra);
            }
            final Double _tmpAuthTime;
            if (_cursor.isNull(_cursorIndexOfAuthTime)) {
              _tmpAuthTime = null;
            } else {
              _tmpAuthTime = _cursor.getDouble(_cursorIndexOfAuthTime);
            }
            final Double _tmpBps;
            if (_cursor.isNull(_cursorIndexOfBps)) {
              _tmpBps = null;
            } else {
              _tmpBps = _cursor.getDouble(_cursorIndexOfBps);
            }
            final Long _tmpTrafficSnapshot;
            if (_cursor.isNull(_cursorIndexOfTrafficSnapshot)) {
              _tmpTrafficSnapshot = null;
            } else {
              _tmpTrafficSnapshot = _cursor.getLong(_cursorIndexOfTrafficSnapshot);
            }
            final Long _tmpTraffic;
            if (_cursor.isNull(_cursorIndexOfTraffic)) {
              _tmpTraffic = null;
            } else {
              _tmpTraffic = _cursor.getLong(_cursorIndexOfTraffic);
            }
            final String _tmpRouterIp;
            if (_cursor.isNull(_cursorIndexOfRouterIp)) {
              _tmpRouterIp = null;
            } else {
              _tmpRouterIp = _cursor.getString(_cursorIndexOfRouterIp);
            }
            final Double _tmpLongitude;
            if (_cursor.isNull(_cursorIndexOfLongitude)) {
              _tmpLongitude = null;
            } else {
              _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
            }
            final Double _tmpLatitude;
            if (_cursor.isNull(_cursorIndexOfLatitude)) {
              _tmpLatitude = null;
            } else {
              _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
            }
            final Float _tmpHorizontalAccuracy;
            if (_cursor.isNull(_cursorIndexOfHorizontalAccuracy)) {
              _tmpHorizontalAccuracy = null;
            } else {
              _tmpHorizontalAccuracy = _cursor.getFloat(_cursorIndexOfHorizontalAccuracy);
            }
            final Double _tmpAltitude;
            if (_cursor.isNull(_cursorIndexOfAltitude)) {
              _tmpAltitude = null;
            } else {
              _tmpAltitude = _cursor.getDouble(_cursorIndexOfAltitude);
            }
            final Float _tmpVerticalAccuracy;
            if (_cursor.isNull(_cursorIndexOfVerticalAccuracy)) {
              _tmpVerticalAccuracy = null;
            } else {
              _tmpVerticalAccuracy = _cursor.getFloat(_cursorIndexOfVerticalAccuracy);
            }
            // The constructor arguments follow the table's column order, which must match the
            // parameter order of Connection's constructor.
            _result = new Connection(_tmpLocalId,_tmpAppBuildVersion,_tmpSdkVersion,_tmpSsid,_tmpBssid,_tmpSecure,_tmpTapped,_tmpSignalStrength,_tmpConnectingAt,_tmpConnectedAt,_tmpDisconnectedAt,_tmpCategory,_tmpMessage,_tmpExtra,_tmpAuthTime,_tmpBps,_tmpTrafficSnapshot,_tmpTraffic,_tmpRouterIp,_tmpLongitude,_tmpLatitude,_tmpHorizontalAccuracy,_tmpAltitude,_tmpVerticalAccuracy);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed before the pooled query is released, on both the normal and the
          // exception path.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Reports whether one row already holds a router address.
  @Override
  public Object isRouterIpFilled(final UUID localId, final Continuation<? super Boolean> $completion) {
    // The selected expression yields 1 when router_ip holds a value and 0 when it is NULL, so no
    // column mapping is needed and index 0 is read directly.
    final String _sql = "SELECT router_ip IS NOT NULL FROM connections WHERE local_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindBlob(_argIndex, UUIDUtil.convertUUIDToByte(localId));
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Boolean>() {
      @Override
      public Boolean call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Boolean _result;
          if(_cursor.moveToFirst()) {
            final int _tmp;
            // For example, a row with router_ip set gives 1, which becomes true, and a row with
            // NULL gives 0, which becomes false.
            _tmp = _cursor.getInt(0);
            _result = _tmp != 0;
          } else {
            // A localId with no row also gives false, so callers cannot tell a missing row from an
            // unset router_ip.
            _result = false;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Returns every row that has reached the connected state or has been closed.
  @Override
  public Object getConnectedOrDisconnected(final Continuation<? super List<Connection>> $completion) {
    // Rows are returned oldest connecting_at first. A row that is still open and has never reached
    // connected_at is left out.
    final String _sql = "\n        SELECT * FROM connections\n            WHERE connected_at IS NOT NULL OR disconnected_at IS NOT NULL\n            ORDER BY connecting_at\n        ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Connection>>() {
      @Override
      public List<Connection> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "local_id");
          final int _cursorIndexOfAppBuildVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "app_build_version");
          final int _cursorIndexOfSdkVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "sdk_version");
          final int _cursorIndexOfSsid = CursorUtil.getColumnIndexOrThrow(_cursor, "ssid");
          final int _cursorIndexOfBssid = CursorUtil.getColumnIndexOrThrow(_cursor, "bssid");
          final int _cursorIndexOfSecure = CursorUtil.getColumnIndexOrThrow(_cursor, "secure");
          final int _cursorIndexOfTapped = CursorUtil.getColumnIndexOrThrow(_cursor, "tapped");
          final int _cursorIndexOfSignalStrength = CursorUtil.getColumnIndexOrThrow(_cursor, "signal_strength");
          final int _cursorIndexOfConnectingAt = CursorUtil.getColumnIndexOrThrow(_cursor, "connecting_at");
          final int _cursorIndexOfConnectedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "connected_at");
          final int _cursorIndexOfDisconnectedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "disconnected_at");
          final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
          final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
          final int _cursorIndexOfExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "extra");
          final int _cursorIndexOfAuthTime = CursorUtil.getColumnIndexOrThrow(_cursor, "auth_time");
          final int _cursorIndexOfBps = CursorUtil.getColumnIndexOrThrow(_cursor, "bps");
          final int _cursorIndexOfTrafficSnapshot = CursorUtil.getColumnIndexOrThrow(_cursor, "traffic_snapshot");
          final int _cursorIndexOfTraffic = CursorUtil.getColumnIndexOrThrow(_cursor, "traffic");
          final int _cursorIndexOfRouterIp = CursorUtil.getColumnIndexOrThrow(_cursor, "router_ip");
          final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
          final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
          final int _cursorIndexOfHorizontalAccuracy = CursorUtil.getColumnIndexOrThrow(_cursor, "horizontal_accuracy");
          final int _cursorIndexOfAltitude = CursorUtil.getColumnIndexOrThrow(_cursor, "altitude");
          final int _cursorIndexOfVerticalAccuracy = CursorUtil.getColumnIndexOrThrow(_cursor, "vertical_accuracy");
          // The list capacity is set to the row count. No matching rows gives an empty list, never
          // null.
          final List<Connection> _result = new ArrayList<Connection>(_cursor.getCount());
          // Each row goes through the same mapping as in getConnectingOrConnected, including the
          // exception for a missing connecting_at, which aborts the whole list rather than
          // skipping the row.
          while(_cursor.moveToNext()) {
            final Connection _item;
            final UUID _tmpLocalId;
            _tmpLocalId = UUIDUtil.convertByteToUUID(_cursor.getBlob(_cursorIndexOfLocalId));
            final int _tmpAppBuildVersion;
            _tmpAppBuildVersion = _cursor.getInt(_cursorIndexOfAppBuildVersion);
            final int _tmpSdkVersion;
            _tmpSdkVersion = _cursor.getInt(_cursorIndexOfSdkVersion);
            final String _tmpSsid;
            _tmpSsid = _cursor.getString(_cursorIndexOfSsid);
            final String _tmpBssid;
            _tmpBssid = _cursor.getString(_cursorIndexOfBssid);
            final boolean _tmpSecure;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfSecure);
            _tmpSecure = _tmp != 0;
            final Boolean _tmpTapped;
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfTapped)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfTapped);
            }
            _tmpTapped = _tmp_1 == null ? null : _tmp_1 != 0;
            final Double _tmpSignalStrength;
            if (_cursor.isNull(_cursorIndexOfSignalStrength)) {
              _tmpSignalStrength = null;
            } else {
              _tmpSignalStrength = _cursor.getDouble(_cursorIndexOfSignalStrength);
            }
            final DateTime _tmpConnectingAt;
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfConnectingAt)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfConnectingAt);
            }
            final DateTime _tmp_3 = __converters.timestampToDateTime(_tmp_2);
            if (_tmp_3 == null) {
              throw new IllegalStateException("Expected NON-NULL 'org.joda.time.DateTime', but it was NULL.");
            } else {
              _tmpConnectingAt = _tmp_3;
            }
            final DateTime _tmpConnectedAt;
            final Long _tmp_4;
            if (_cursor.isNull(_cursorIndexOfConnectedAt)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getLong(_cursorIndexOfConnectedAt);
            }
            _tmpConnectedAt = __converters.timestampToDateTime(_tmp_4);
            final DateTime _tmpDisconnectedAt;
            final Long _tmp_5;
            if (_cursor.isNull(_cursorIndexOfDisconnectedAt)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getLong(_cursorIndexOfDisconnectedAt);
            }
            _tmpDisconnectedAt = __converters.timestampToDateTime(_tmp_5);
            final String _tmpCategory;
            _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
            final String _tmpMessage;
            if (_cursor.isNull(_cursorIndexOfMessage)) {
              _tmpMessage = null;
            } else {
              _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
            }
            final String _tmpExtra;
            if (_cursor.isNull(_cursorIndexOfExtra)) {
              _tmpExtra = null;
            } else {
              _tmpExtra = _cursor.getString(_cursorIndexOfExtra);
            }
            final Double _tmpAuthTime;
            if (_cursor.isNull(_cursorIndexOfAuthTime)) {
              _tmpAuthTime = null;
            } else {
              _tmpAuthTime = _cursor.getDouble(_cursorIndexOfAuthTime);
            }
            final Double _tmpBps;
            if (_cursor.isNull(_cursorIndexOfBps)) {
              _tmpBps = null;
            } else {
              _tmpBps = _cursor.getDouble(_cursorIndexOfBps);
            }
            final Long _tmpTrafficSnapshot;
            if (_cursor.isNull(_cursorIndexOfTrafficSnapshot)) {
              _tmpTrafficSnapshot = null;
            } else {
              _tmpTrafficSnapshot = _cursor.getLong(_cursorIndexOfTrafficSnapshot);
            }
            final Long _tmpTraffic;
            if (_cursor.isNull(_cursorIndexOfTraffic)) {
              _tmpTraffic = null;
            } else {
              _tmpTraffic = _cursor.getLong(_cursorIndexOfTraffic);
            }
            final String _tmpRouterIp;
            if (_cursor.isNull(_cursorIndexOfRouterIp)) {
              _tmpRouterIp = null;
            } else {
              _tmpRouterIp = _cursor.getString(_cursorIndexOfRouterIp);
            }
            final Double _tmpLongitude;
            if (_cursor.isNull(_cursorIndexOfLongitude)) {
              _tmpLongitude = null;
            } else {
              _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
            }
            final Double _tmpLatitude;
            if (_cursor.isNull(_cursorIndexOfLatitude)) {
              _tmpLatitude = null;
            } else {
              _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
            }
            final Float _tmpHorizontalAccuracy;
            if (_cursor.isNull(_cursorIndexOfHorizontalAccuracy)) {
              _tmpHorizontalAccuracy = null;
            } else {
              _tmpHorizontalAccuracy = _cursor.getFloat(_cursorIndexOfHorizontalAccuracy);
            }
            final Double _tmpAltitude;
            if (_cursor.isNull(_cursorIndexOfAltitude)) {
              _tmpAltitude = null;
            } else {
              _tmpAltitude = _cursor.getDouble(_cursorIndexOfAltitude);
            }
            final Float _tmpVerticalAccuracy;
            if (_cursor.isNull(_cursorIndexOfVerticalAccuracy)) {
              _tmpVerticalAccuracy = null;
            } else {
              _tmpVerticalAccuracy = _cursor.getFloat(_cursorIndexOfVerticalAccuracy);
            }
            _item = new Connection(_tmpLocalId,_tmpAppBuildVersion,_tmpSdkVersion,_tmpSsid,_tmpBssid,_tmpSecure,_tmpTapped,_tmpSignalStrength,_tmpConnectingAt,_tmpConnectedAt,_tmpDisconnectedAt,_tmpCategory,_tmpMessage,_tmpExtra,_tmpAuthTime,_tmpBps,_tmpTrafficSnapshot,_tmpTraffic,_tmpRouterIp,_tmpLongitude,_tmpLatitude,_tmpHorizontalAccuracy,_tmpAltitude,_tmpVerticalAccuracy);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Deletes the listed rows, but only those already closed.
  @Override
  public Object deleteDisconnected(final List<UUID> localIds,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The SQL is built on each call because the IN list needs one placeholder per id. For
        // example, three ids give DELETE FROM connections WHERE local_id IN (?,?,?) AND
        // disconnected_at IS NOT NULL.
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM connections WHERE local_id IN (");
        final int _inputSize = localIds.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        // Open rows among the given ids survive, so a caller can pass ids freely without removing
        // a connection that is still in progress.
        _stringBuilder.append(") AND disconnected_at IS NOT NULL");
        final String _sql = _stringBuilder.toString();
        // This statement is compiled fresh on each call instead of coming from a shared holder,
        // since its text varies with the list length.
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        // Ids are bound from index 1 in list order, matching the placeholders one to one. A
        // duplicate id just names the same row twice and deletes it once.
        for (UUID _item : localIds) {
          _stmt.bindBlob(_argIndex, UUIDUtil.convertUUIDToByte(_item));
          _argIndex ++;
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Returns an empty list, so Room supplies no converter instances to this class. Converters is
  // created directly in the field above.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
