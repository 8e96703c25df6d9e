/*
 * Reads and writes rows of the Artist table through Room. The constructor builds one insert
 * adapter and two reusable statements, and every method hands its work to a Callable or a
 * suspending block that Room runs under the caller's Continuation. Write methods open and close
 * their own transaction around a single statement, while deleteAndInsertAll delegates to the base
 * class inside RoomDatabaseKt.withTransaction. Read methods bind their arguments first, then map
 * each cursor row into an ArtistLocalModel by column name, and release the cursor and query
 * statement on every path. The shared statement fields depend on each acquire being matched by a
 * release.
 */
package net.raltenix.airsonicplayer.data.dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

import net.raltenix.airsonicplayer.offline.model.ArtistLocalModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Each public method returns Object because it stands in for a suspending function: the value is
 * either the result or a suspension marker from the Room coroutine helpers.
 */
public final class ArtistDaoImpl extends ArtistDao {
  /**
   * Every adapter, statement, transaction and query in this class goes through this one database.
   */
  private final RoomDatabase database;

  /**
   * Built once and reused for every insertAll call. OR REPLACE makes a row that clashes on a
   * unique or primary key overwrite the stored one instead of failing the batch.
   */
  private final EntityInsertionAdapter<ArtistLocalModel> insertAdapter;

  /**
   * Shared statements hand out one compiled statement at a time, so each acquire below is paired
   * with a release in a finally block.
   */
  private final SharedSQLiteStatement deleteAllStatement;

  /**
   * Bind order is fixed by the SQL: parameter 1 is the new status, parameter 2 the id.
   */
  private final SharedSQLiteStatement updateStatusStatement;

  public ArtistDaoImpl(final RoomDatabase database) {
    this.database = database;
    this.insertAdapter = new EntityInsertionAdapter<ArtistLocalModel>(database) {
      @Override
      public String createQuery() {
        // The column list order sets the bind indexes used in bind(): id is 1 and downloadStatus
        // is 6.
        return "INSERT OR REPLACE INTO `Artist` (`id`,`name`,`coverArt`,`coverArtUrl`,`albumCount`,`downloadStatus`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, ArtistLocalModel entity) {
        // Null strings are bound as SQL NULL explicitly rather than passed to bindString.
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getId());
        }
        if (entity.getName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getName());
        }
        if (entity.getCoverArt() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getCoverArt());
        }
        if (entity.getCoverArtUrl() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getCoverArtUrl());
        }
        // Both counts go through bindLong with no null check, so they are always stored as
        // integers.
        statement.bindLong(5, entity.getAlbumCount());
        statement.bindLong(6, entity.getDownloadStatus());
      }
    };
    this.deleteAllStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // No WHERE clause, so every artist row goes; on an empty table the call succeeds and
        // changes nothing.
        final String _query = "DELETE FROM Artist";
        return _query;
      }
    };
    this.updateStatusStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // A null id binds NULL, and id = NULL is never true in SQL, so no row is updated and no
        // error is raised.
        final String _query = "UPDATE Artist SET downloadStatus = ? WHERE id = ?";
        return _query;
      }
    };
  }

  @Override
  public Object insertAll(final Collection<ArtistLocalModel> artists,
      final Continuation<? super Unit> $completion) {
    // The true flag marks this as a write for Room's coroutine helper, which selects the executor
    // it runs on; the reads below pass false.
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The write sits between beginTransaction() and endTransaction() inside try/finally. setTransactionSuccessful() is reached only if the insert
        // did not throw, and endTransaction() runs on every path. An empty collection writes nothing.
        database.beginTransaction();
        try {
          // Writes every element through the one compiled INSERT OR REPLACE statement; two artists
          // with the same id leave only the later one.
          insertAdapter.insert(artists);
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteAll(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The statement is acquired before the transaction starts, and the finally block releases
        // it after endTransaction, so it goes back even when the delete throws.
        final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
        database.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
          deleteAllStatement.release(_stmt);
        }
      }
    }, $completion);
  }

  // Runs the base implementation inside a single database transaction.
  @Override
  public Object deleteAndInsertAll(final Collection<ArtistLocalModel> artists,
      final Continuation<? super Unit> $completion) {
    // The inner continuation is handed to the base method so that any suspension in it stays
    // inside the same transaction.
    return RoomDatabaseKt.withTransaction(database, new Function1<Continuation<? super Unit>, Object>() {
      @Override
      public Object invoke(Continuation<? super Unit> innerContinuation) {
        // The super call is required: calling the overridden method on this would re-enter
        // withTransaction and recurse without end.
        return ArtistDaoImpl.super.
          deleteAndInsertAll(artists, innerContinuation);
      }
    }, $completion);
  }

  @Override
  public Object updateDownloadStatus(final String id, final int downloadStatus, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Arguments are bound before the transaction opens; the statement is released in the
        // finally block after the transaction ends.
        final SupportSQLiteStatement _stmt = updateStatusStatement.acquire();
        _stmt.bindLong(1, downloadStatus);
        if (id == null) {
          _stmt.bindNull(2);
        } else {
          _stmt.bindString(2, id);
        }
        database.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
          updateStatusStatement.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object getAllArtists(final Continuation<? super List<ArtistLocalModel>> $completion) {
    // SQLite sorts NULL names first in ascending order and compares with the default binary
    // collation, so "Zed" comes before "abba".
    final String _sql = "SELECT * FROM Artist ORDER BY name ASC";
    // The 0 means the query has no parameters; the statement is released inside the Callable,
    // because the query only runs when Room invokes it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.execute(database, false, new Callable<List<ArtistLocalModel>>() {
      @Override
      public List<ArtistLocalModel> call() throws Exception {
        // The cursor is queried without a cancellation signal, so once started the read runs to
        // completion.
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          // Looking columns up by name, once before the loop, keeps the mapping correct whatever
          // order SELECT * returns; a missing column throws instead of reading the wrong field.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfCoverArt = CursorUtil.getColumnIndexOrThrow(_cursor, "coverArt");
          final int _cursorIndexOfCoverArtUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "coverArtUrl");
          final int _cursorIndexOfAlbumCount = CursorUtil.getColumnIndexOrThrow(_cursor, "albumCount");
          final int _cursorIndexOfDownloadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadStatus");
          // The list is sized to the row count up front; an empty table yields an empty list,
          // never null.
          final List<ArtistLocalModel> _result = new ArrayList<ArtistLocalModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ArtistLocalModel _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpCoverArt;
            _tmpCoverArt = _cursor.getString(_cursorIndexOfCoverArt);
            final String _tmpCoverArtUrl;
            _tmpCoverArtUrl = _cursor.getString(_cursorIndexOfCoverArtUrl);
            final int _tmpAlbumCount;
            _tmpAlbumCount = _cursor.getInt(_cursorIndexOfAlbumCount);
            final int _tmpDownloadStatus;
            _tmpDownloadStatus = _cursor.getInt(_cursorIndexOfDownloadStatus);
            // Nullable columns come back from getString as null, while the two int fields come
            // from getInt.
            _item = new ArtistLocalModel(_tmpId,_tmpName,_tmpCoverArt,_tmpCoverArtUrl,_tmpAlbumCount,_tmpDownloadStatus);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing the cursor and releasing the statement in finally frees both even when mapping
          // a row throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object getArtistById(final String id, final Continuation<? super ArtistLocalModel> $completion) {
    // The id is bound before the Callable is built, so the query's argument is fixed at call time.
    final String _sql = "SELECT * FROM Artist WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (id == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, id);
    }
    return CoroutinesRoom.execute(database, false, new Callable<ArtistLocalModel>() {
      @Override
      public ArtistLocalModel call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfCoverArt = CursorUtil.getColumnIndexOrThrow(_cursor, "coverArt");
          final int _cursorIndexOfCoverArtUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "coverArtUrl");
          final int _cursorIndexOfAlbumCount = CursorUtil.getColumnIndexOrThrow(_cursor, "albumCount");
          final int _cursorIndexOfDownloadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadStatus");
          final ArtistLocalModel _result;
          // Only the first matching row is read; any further rows are ignored.
          if(_cursor.moveToFirst()) {
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpCoverArt;
            _tmpCoverArt = _cursor.getString(_cursorIndexOfCoverArt);
            final String _tmpCoverArtUrl;
            _tmpCoverArtUrl = _cursor.getString(_cursorIndexOfCoverArtUrl);
            final int _tmpAlbumCount;
            _tmpAlbumCount = _cursor.getInt(_cursorIndexOfAlbumCount);
            final int _tmpDownloadStatus;
            _tmpDownloadStatus = _cursor.getInt(_cursorIndexOfDownloadStatus);
            _result = new ArtistLocalModel(_tmpId,_tmpName,_tmpCoverArt,_tmpCoverArtUrl,_tmpAlbumCount,_tmpDownloadStatus);
          } else {
            // No matching row, a null id included, gives a null result rather than an exception.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Selects artists whose downloadStatus shares any bit with the given mask.
  @Override
  public Object getArtistsByDownloadStatus(final int status, final Continuation<? super List<ArtistLocalModel>> $completion) {
    // The WHERE clause tests a bitwise AND. With a mask of 6, stored values 2, 4 and 6 match while
    // 1 does not; a mask of 0 matches no row, since x & 0 is 0.
    final String _sql = "SELECT * FROM Artist WHERE downloadStatus & ? ORDER BY name ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // The int mask is widened to long for binding, so negative masks keep their sign bits.
    _statement.bindLong(1, status);
    return CoroutinesRoom.execute(database, false, new Callable<List<ArtistLocalModel>>() {
      @Override
      public List<ArtistLocalModel> call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfCoverArt = CursorUtil.getColumnIndexOrThrow(_cursor, "coverArt");
          final int _cursorIndexOfCoverArtUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "coverArtUrl");
          final int _cursorIndexOfAlbumCount = CursorUtil.getColumnIndexOrThrow(_cursor, "albumCount");
          final int _cursorIndexOfDownloadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadStatus");
          // Rows are mapped exactly as in getAllArtists, so a change to the column set must be
          // made in all three readers.
          final List<ArtistLocalModel> _result = new ArrayList<ArtistLocalModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ArtistLocalModel _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpCoverArt;
            _tmpCoverArt = _cursor.getString(_cursorIndexOfCoverArt);
            final String _tmpCoverArtUrl;
            _tmpCoverArtUrl = _cursor.getString(_cursorIndexOfCoverArtUrl);
            final int _tmpAlbumCount;
            _tmpAlbumCount = _cursor.getInt(_cursorIndexOfAlbumCount);
            final int _tmpDownloadStatus;
            _tmpDownloadStatus = _cursor.getInt(_cursorIndexOfDownloadStatus);
            _item = new ArtistLocalModel(_tmpId,_tmpName,_tmpCoverArt,_tmpCoverArtUrl,_tmpAlbumCount,_tmpDownloadStatus);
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
}
