/*
 * Reads and writes rows of the Playlist table through Room, in the same pattern as the artist
 * access class, with one difference: a created Date passes through DateConverters on the way in
 * and out. Each write runs one prepared statement inside its own begin/endTransaction pair, and
 * deleteAndInsertAll runs the base class method inside RoomDatabaseKt.withTransaction. Reads bind
 * their arguments first, then turn cursor rows into PlaylistLocalModel objects by column name, and
 * close the cursor and release the query on every path. The two shared statement fields and the
 * insert adapter are created once and reused, so every acquire has a matching release in a finally
 * block.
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

import net.raltenix.airsonicplayer.local.data.system.DateConverters;
import net.raltenix.airsonicplayer.offline.model.PlaylistLocalModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Methods return Object because they stand in for suspending functions; the value is either the
 * result or a suspension marker from Room's coroutine helpers.
 */
public final class PlaylistDaoImpl extends PlaylistDao {
  private final RoomDatabase database;

  /**
   * Reused for every insertAll call. With OR REPLACE, a row that clashes on a unique or primary
   * key replaces the stored one instead of aborting the batch.
   */
  private final EntityInsertionAdapter<PlaylistLocalModel> insertAdapter;

  private final SharedSQLiteStatement deleteAllStatement;

  /**
   * Parameter 1 is the new status and parameter 2 is the id, matching the bind calls in
   * updateDownloadStatus.
   */
  private final SharedSQLiteStatement updateStatusStatement;

  public PlaylistDaoImpl(final RoomDatabase database) {
    this.database = database;
    this.insertAdapter = new EntityInsertionAdapter<PlaylistLocalModel>(database) {
      @Override
      public String createQuery() {
        // The column order fixes the bind indexes in bind(): created is parameter 6 and
        // downloadStatus is parameter 7.
        return "INSERT OR REPLACE INTO `Playlist` (`id`,`name`,`coverArt`,`songCount`,`duration`,`created`,`downloadStatus`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, PlaylistLocalModel entity) {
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
        // songCount and duration are bound with bindLong and no null check, so they are always
        // stored as integers.
        statement.bindLong(4, entity.getSongCount());
        statement.bindLong(5, entity.getDuration());
        // The Date becomes a Long timestamp through DateConverters; when that gives null, NULL is
        // bound instead of a number.
        final Long _tmp = DateConverters.toTimestamp(entity.getCreated());
        if (_tmp == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, _tmp);
        }
        statement.bindLong(7, entity.getDownloadStatus());
      }
    };
    this.deleteAllStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // Removes every playlist row; an empty table makes this a no-op that still commits.
        final String _query = "DELETE FROM Playlist";
        return _query;
      }
    };
    this.updateStatusStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // A null id binds NULL, and id = NULL never matches, so the update affects no rows and
        // raises no error.
        final String _query = "UPDATE Playlist SET downloadStatus = ? WHERE id = ?";
        return _query;
      }
    };
  }

  @Override
  public Object insertAll(final Collection<PlaylistLocalModel> playlists,
      final Continuation<? super Unit> $completion) {
    // The true flag tells Room's coroutine helper this is a write, which decides the executor it
    // runs on; the readers pass false.
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // setTransactionSuccessful() runs only after every playlist was bound and written without throwing. endTransaction() in
        // finally runs on every path, so a failure partway leaves no partial batch marked
        // complete.
        database.beginTransaction();
        try {
          // All playlists go through the one compiled statement; if two share an id, the later one
          // is the row that remains.
          insertAdapter.insert(playlists);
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
        // Acquired before beginTransaction and released in finally after endTransaction, so the
        // shared statement returns even if the delete throws.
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
  public Object deleteAndInsertAll(final Collection<PlaylistLocalModel> playlists,
      final Continuation<? super Unit> $completion) {
    // The inner continuation is passed through so the base method suspends inside this
    // transaction, not outside it.
    return RoomDatabaseKt.withTransaction(database, new Function1<Continuation<? super Unit>, Object>() {
      @Override
      public Object invoke(Continuation<? super Unit> innerContinuation) {
        // The call must go to super: calling the overriding method on this would re-enter
        // withTransaction and recurse without end.
        return PlaylistDaoImpl.super.
          deleteAndInsertAll(playlists, innerContinuation);
      }
    }, $completion);
  }

  @Override
  public Object updateDownloadStatus(final String id, final int downloadStatus, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Both parameters are bound before the transaction starts; the finally block releases the
        // statement after the transaction ends.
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
  public Object getPlaylistById(final String id, final Continuation<? super PlaylistLocalModel> $completion) {
    // The id is bound immediately, so the argument in effect when the method is called is the one
    // the later query uses.
    final String _sql = "SELECT * FROM Playlist WHERE id = ?";
    // The 1 reserves one bind slot; the statement is released inside the Callable once the query
    // has actually run.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (id == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, id);
    }
    return CoroutinesRoom.execute(database, false, new Callable<PlaylistLocalModel>() {
      @Override
      public PlaylistLocalModel call() throws Exception {
        // The query runs without a cancellation signal, so a started read always runs to the end.
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          // Columns are looked up by name once, before any row is read, so SELECT * order does not
          // matter; a missing column throws.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfCoverArt = CursorUtil.getColumnIndexOrThrow(_cursor, "coverArt");
          final int _cursorIndexOfSongCount = CursorUtil.getColumnIndexOrThrow(_cursor, "songCount");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
          final int _cursorIndexOfDownloadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadStatus");
          final PlaylistLocalModel _result;
          // Only the first row is mapped; because the match is on id, at most one is expected.
          if(_cursor.moveToFirst()) {
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpCoverArt;
            _tmpCoverArt = _cursor.getString(_cursorIndexOfCoverArt);
            final int _tmpSongCount;
            _tmpSongCount = _cursor.getInt(_cursorIndexOfSongCount);
            final int _tmpDuration;
            _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
            final Date _tmpCreated;
            final Long _tmp;
            // The null check comes before getLong because a NULL column would otherwise be read as
            // 0, and a missing date would turn into timestamp 0.
            if (_cursor.isNull(_cursorIndexOfCreated)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfCreated);
            }
            // DateConverters turns the nullable Long back into a Date, so a stored NULL gives a
            // model with a null created value.
            _tmpCreated = DateConverters.toDate(_tmp);
            final int _tmpDownloadStatus;
            _tmpDownloadStatus = _cursor.getInt(_cursorIndexOfDownloadStatus);
            _result = new PlaylistLocalModel(_tmpId,_tmpName,_tmpCoverArt,_tmpSongCount,_tmpDuration,_tmpCreated,_tmpDownloadStatus);
          } else {
            // A missing row, or a null id, gives null instead of throwing.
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

  @Override
  public Object getAllPlaylists(final Continuation<? super List<PlaylistLocalModel>> $completion) {
    // Ascending order on name puts NULL names first and uses SQLite's binary collation, so
    // upper-case names sort before lower-case ones.
    final String _sql = "SELECT * FROM Playlist ORDER BY name ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.execute(database, false, new Callable<List<PlaylistLocalModel>>() {
      @Override
      public List<PlaylistLocalModel> call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfCoverArt = CursorUtil.getColumnIndexOrThrow(_cursor, "coverArt");
          final int _cursorIndexOfSongCount = CursorUtil.getColumnIndexOrThrow(_cursor, "songCount");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
          final int _cursorIndexOfDownloadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadStatus");
          // Sized to the row count up front; no rows gives an empty list, never null.
          final List<PlaylistLocalModel> _result = new ArrayList<PlaylistLocalModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final PlaylistLocalModel _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpCoverArt;
            _tmpCoverArt = _cursor.getString(_cursorIndexOfCoverArt);
            final int _tmpSongCount;
            _tmpSongCount = _cursor.getInt(_cursorIndexOfSongCount);
            final int _tmpDuration;
            _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
            final Date _tmpCreated;
            final Long _tmp;
            // Checked for each row, so a playlist with no created date keeps a null Date instead
            // of one at timestamp 0.
            if (_cursor.isNull(_cursorIndexOfCreated)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfCreated);
            }
            // Per-row conversion through the same DateConverters used on insert keeps stored and
            // returned dates consistent.
            _tmpCreated = DateConverters.toDate(_tmp);
            final int _tmpDownloadStatus;
            _tmpDownloadStatus = _cursor.getInt(_cursorIndexOfDownloadStatus);
            _item = new PlaylistLocalModel(_tmpId,_tmpName,_tmpCoverArt,_tmpSongCount,_tmpDuration,_tmpCreated,_tmpDownloadStatus);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed and the query released in finally, even when a row fails to map.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Selects playlists whose downloadStatus shares any bit with the given mask.
  @Override
  public Object getPlaylistsByDownloadStatus(final int status, final Continuation<? super List<PlaylistLocalModel>> $completion) {
    // The filter is a bitwise AND. A mask of 3 matches stored values 1, 2 and 3 but not 4; a mask
    // of 0 matches no row, because x & 0 is 0 and counts as false.
    final String _sql = "SELECT * FROM Playlist WHERE downloadStatus & ? ORDER BY name ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // The int mask is bound as a long, so a negative mask keeps its sign bits and can match many
    // rows.
    _statement.bindLong(1, status);
    return CoroutinesRoom.execute(database, false, new Callable<List<PlaylistLocalModel>>() {
      @Override
      public List<PlaylistLocalModel> call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfCoverArt = CursorUtil.getColumnIndexOrThrow(_cursor, "coverArt");
          final int _cursorIndexOfSongCount = CursorUtil.getColumnIndexOrThrow(_cursor, "songCount");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
          final int _cursorIndexOfDownloadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadStatus");
          // Rows are mapped the same way as in getAllPlaylists, so any change to the columns must
          // be repeated in all three readers.
          final List<PlaylistLocalModel> _result = new ArrayList<PlaylistLocalModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final PlaylistLocalModel _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpCoverArt;
            _tmpCoverArt = _cursor.getString(_cursorIndexOfCoverArt);
            final int _tmpSongCount;
            _tmpSongCount = _cursor.getInt(_cursorIndexOfSongCount);
            final int _tmpDuration;
            _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
            final Date _tmpCreated;
            final Long _tmp;
            // The same null guard applies here, so the created value round-trips as null and never
            // becomes a zero timestamp.
            if (_cursor.isNull(_cursorIndexOfCreated)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfCreated);
            }
            _tmpCreated = DateConverters.toDate(_tmp);
            final int _tmpDownloadStatus;
            _tmpDownloadStatus = _cursor.getInt(_cursorIndexOfDownloadStatus);
            _item = new PlaylistLocalModel(_tmpId,_tmpName,_tmpCoverArt,_tmpSongCount,_tmpDuration,_tmpCreated,_tmpDownloadStatus);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Releasing the statement here, after the query has run, returns it to Room on every
          // path.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }
}
