/*
 * Room data-access implementation for the Album table. Reads map each cursor row into an
 * AlbumLocalModel. Writes go through a reusable insert adapter or one of two shared UPDATE/DELETE
 * statements. Every method hands its work to CoroutinesRoom.execute or
 * RoomDatabaseKt.withTransaction together with the caller's Continuation, so callers see
 * suspending calls that resume with a result or Unit. The deleteAll, insertAll and
 * updateDownloadStatus paths each open their own transaction on the shared RoomDatabase, while
 * deleteAndInsertAll wraps the inherited AlbumDao logic in one outer transaction. Read queries
 * acquire a pooled RoomSQLiteQuery and bind its arguments before execution, then release it once
 * the cursor is closed.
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
import net.raltenix.airsonicplayer.offline.model.AlbumLocalModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The nine Album columns are handled positionally in one fixed order by both the insert adapter's
 * bind and every read loop, so adding or reordering a column needs matching changes in all of
 * them.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AlbumDaoImpl extends AlbumDao {
  // Every statement, query and transaction in this class runs against this single database
  // instance.
  private final RoomDatabase database;

  // Reused for every insert; bind() fills the nine placeholders of its INSERT OR REPLACE, one row
  // per element of the inserted collection.
  private final EntityInsertionAdapter<AlbumLocalModel> insertAdapter;

  // Reused UPDATE statement: a caller acquires it, binds the status and then the id, and releases
  // it, as updateDownloadStatus does.
  private final SharedSQLiteStatement updateStatusStatement;

  // Reused DELETE statement with no arguments, used only by deleteAll.
  private final SharedSQLiteStatement deleteAllStatement;

  // Only wraps the database; the SQL text for each statement is supplied through its createQuery
  // override.
  public AlbumDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertAdapter = new EntityInsertionAdapter<AlbumLocalModel>(database) {
      @Override
      public void bind(SupportSQLiteStatement statement, AlbumLocalModel value) {
        if (value.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getId());
        }
        if (value.getName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getName());
        }
        if (value.getCoverArt() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getCoverArt());
        }
        if (value.getArtist() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getArtist());
        }
        if (value.getArtistId() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getArtistId());
        }
        // created is stored as the Long returned by DateConverters.toTimestamp, so a null result
        // becomes SQL NULL rather than a number.
        final Long _tmp;
        _tmp = DateConverters.toTimestamp(value.getCreated());
        if (_tmp == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, _tmp);
        }
        // year and downloadStatus are bound with no NULL branch, so this adapter always writes a
        // number into those two columns.
        statement.bindLong(7, value.getYear());
        if (value.getGenre() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, value.getGenre());
        }
        statement.bindLong(9, value.getDownloadStatus());
      }

      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `Album` (`id`,`name`,`coverArt`,`artist`,`artistId`,`created`,`year`,`genre`,`downloadStatus`) VALUES (?,?,?,?,?,?,?,?,?)";
      }
    };
    this.updateStatusStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // Parameter 1 is the new downloadStatus and parameter 2 the album id; updateDownloadStatus
        // binds them in that order.
        final String _query = "UPDATE Album SET downloadStatus = ? WHERE id = ?";
        return _query;
      }
    };
    this.deleteAllStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // No WHERE clause, so every Album row is removed.
        final String _query = "DELETE FROM Album";
        return _query;
      }
    };
  }

  @Override
  public Object deleteAll(Continuation<? super Unit> continuation) {
    // The true flag marks this as a write, so Room runs the callable on its transaction
    // dispatcher.
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The statement is acquired before the transaction starts and released only after it ends,
        // and the finally block releases it even when the delete throws.
        final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
        database.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          // Without this call, endTransaction would roll the delete back.
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
          deleteAllStatement.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteAndInsertAll(final Collection<AlbumLocalModel> albums,
      Continuation<? super Unit> continuation) {
    // Runs the inherited implementation inside a single database transaction.
    return RoomDatabaseKt.withTransaction(database, new Function1<Continuation<? super Unit>, Object>() {
      @Override
      public Object invoke(Continuation<? super Unit> innerContinuation) {
        // The qualified super call runs AlbumDao's own deleteAndInsertAll body; calling this
        // override instead would recurse forever.
        return AlbumDaoImpl.super.deleteAndInsertAll(albums, innerContinuation);
      }
    }, continuation);
  }

  @Override
  public Object getAlbumsByDownloadStatus(final int filter, Continuation<? super List<AlbumLocalModel>> continuation) {
    // downloadStatus is a bit field; a row matches when it shares any bit with the filter.
    final String _sql = "SELECT * FROM Album WHERE downloadStatus & ? ORDER BY name ASC";
    // One argument is bound. Example: filter 2 keeps a row whose status is 3, since 3 & 2 = 2 is
    // non-zero, and drops status 1, since 1 & 2 = 0; a filter of 0 matches no row at all.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Arguments are bound before execute is called, so the query is fully prepared when the
    // background callable runs.
    _statement.bindLong(_argIndex, filter);
    // The false flag marks this as a read, with no transaction around the query.
    return CoroutinesRoom.execute(database, false, new Callable<List<AlbumLocalModel>>() {
      @Override
      public List<AlbumLocalModel> call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          // Column positions are looked up by name once per query; getColumnIndexOrThrow throws if
          // a column is missing from the result.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfCoverArt = CursorUtil.getColumnIndexOrThrow(_cursor, "coverArt");
          final int _cursorIndexOfArtist = CursorUtil.getColumnIndexOrThrow(_cursor, "artist");
          final int _cursorIndexOfArtistId = CursorUtil.getColumnIndexOrThrow(_cursor, "artistId");
          final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
          final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
          final int _cursorIndexOfGenre = CursorUtil.getColumnIndexOrThrow(_cursor, "genre");
          final int _cursorIndexOfDownloadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadStatus");
          // The list is pre-sized to the row count; no matching rows give an empty list, never
          // null.
          final List<AlbumLocalModel> _result = new ArrayList<>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final AlbumLocalModel _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpCoverArt;
            _tmpCoverArt = _cursor.getString(_cursorIndexOfCoverArt);
            final String _tmpArtist;
            _tmpArtist = _cursor.getString(_cursorIndexOfArtist);
            final String _tmpArtistId;
            _tmpArtistId = _cursor.getString(_cursorIndexOfArtistId);
            final Date _tmpCreated;
            final Long _tmp;
            // The NULL check comes first so that an absent timestamp reaches DateConverters.toDate
            // as null instead of as a number.
            if (_cursor.isNull(_cursorIndexOfCreated)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfCreated);
            }
            _tmpCreated = DateConverters.toDate(_tmp);
            final int _tmpYear;
            _tmpYear = _cursor.getInt(_cursorIndexOfYear);
            final String _tmpGenre;
            _tmpGenre = _cursor.getString(_cursorIndexOfGenre);
            final int _tmpDownloadStatus;
            _tmpDownloadStatus = _cursor.getInt(_cursorIndexOfDownloadStatus);
            // Constructor arguments follow the same nine-column order used by the insert adapter.
            _item = new AlbumLocalModel(_tmpId,_tmpName,_tmpCoverArt,_tmpArtist,_tmpArtistId,_tmpCreated,_tmpYear,_tmpGenre,_tmpDownloadStatus);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed before the pooled query is released, and both steps run even when
          // mapping a row throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object getAllAlbums(Continuation<? super List<AlbumLocalModel>> continuation) {
    final String _sql = "SELECT * FROM Album ORDER BY name ASC";
    // Same mapping and name ordering as the filtered query, but with no placeholders, so the query
    // is acquired with zero arguments.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.execute(database, false, new Callable<List<AlbumLocalModel>>() {
      @Override
      public List<AlbumLocalModel> call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfCoverArt = CursorUtil.getColumnIndexOrThrow(_cursor, "coverArt");
          final int _cursorIndexOfArtist = CursorUtil.getColumnIndexOrThrow(_cursor, "artist");
          final int _cursorIndexOfArtistId = CursorUtil.getColumnIndexOrThrow(_cursor, "artistId");
          final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
          final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
          final int _cursorIndexOfGenre = CursorUtil.getColumnIndexOrThrow(_cursor, "genre");
          final int _cursorIndexOfDownloadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadStatus");
          // An empty table yields an empty list.
          final List<AlbumLocalModel> _result = new ArrayList<>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final AlbumLocalModel _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpCoverArt;
            _tmpCoverArt = _cursor.getString(_cursorIndexOfCoverArt);
            final String _tmpArtist;
            _tmpArtist = _cursor.getString(_cursorIndexOfArtist);
            final String _tmpArtistId;
            _tmpArtistId = _cursor.getString(_cursorIndexOfArtistId);
            final Date _tmpCreated;
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfCreated)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfCreated);
            }
            _tmpCreated = DateConverters.toDate(_tmp);
            final int _tmpYear;
            _tmpYear = _cursor.getInt(_cursorIndexOfYear);
            final String _tmpGenre;
            _tmpGenre = _cursor.getString(_cursorIndexOfGenre);
            final int _tmpDownloadStatus;
            _tmpDownloadStatus = _cursor.getInt(_cursorIndexOfDownloadStatus);
            _item = new AlbumLocalModel(_tmpId,_tmpName,_tmpCoverArt,_tmpArtist,_tmpArtistId,_tmpCreated,_tmpYear,_tmpGenre,_tmpDownloadStatus);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object getAlbumsByArtistAndDownloadStatus(final String artistId, final int filter,
      Continuation<? super List<AlbumLocalModel>> continuation) {
    // There is no ORDER BY, so row order is whatever SQLite returns, unlike the name-sorted
    // queries above.
    final String _sql = "SELECT * FROM Album WHERE artistId = ? AND downloadStatus & ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null artistId binds NULL, and artistId = NULL is never true in SQL, so the method then
    // resumes with an empty list.
    if (artistId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, artistId);
    }
    _argIndex = 2;
    // The filter works as in getAlbumsByDownloadStatus. Example: filter 4 keeps status 6, since 6
    // & 4 = 4, and drops status 3, since 3 & 4 = 0.
    _statement.bindLong(_argIndex, filter);
    return CoroutinesRoom.execute(database, false, new Callable<List<AlbumLocalModel>>() {
      @Override
      public List<AlbumLocalModel> call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfCoverArt = CursorUtil.getColumnIndexOrThrow(_cursor, "coverArt");
          final int _cursorIndexOfArtist = CursorUtil.getColumnIndexOrThrow(_cursor, "artist");
          final int _cursorIndexOfArtistId = CursorUtil.getColumnIndexOrThrow(_cursor, "artistId");
          final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
          final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
          final int _cursorIndexOfGenre = CursorUtil.getColumnIndexOrThrow(_cursor, "genre");
          final int _cursorIndexOfDownloadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadStatus");
          final List<AlbumLocalModel> _result = new ArrayList<>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final AlbumLocalModel _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpCoverArt;
            _tmpCoverArt = _cursor.getString(_cursorIndexOfCoverArt);
            final String _tmpArtist;
            _tmpArtist = _cursor.getString(_cursorIndexOfArtist);
            final String _tmpArtistId;
            _tmpArtistId = _cursor.getString(_cursorIndexOfArtistId);
            final Date _tmpCreated;
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfCreated)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfCreated);
            }
            _tmpCreated = DateConverters.toDate(_tmp);
            final int _tmpYear;
            _tmpYear = _cursor.getInt(_cursorIndexOfYear);
            final String _tmpGenre;
            _tmpGenre = _cursor.getString(_cursorIndexOfGenre);
            final int _tmpDownloadStatus;
            _tmpDownloadStatus = _cursor.getInt(_cursorIndexOfDownloadStatus);
            _item = new AlbumLocalModel(_tmpId,_tmpName,_tmpCoverArt,_tmpArtist,_tmpArtistId,_tmpCreated,_tmpYear,_tmpGenre,_tmpDownloadStatus);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object getAlbumsByArtist(final String artistId,
      Continuation<? super List<AlbumLocalModel>> continuation) {
    // Returns every album of the artist regardless of downloadStatus, in unspecified order.
    final String _sql = "SELECT * FROM Album WHERE artistId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // As above, a null artistId matches no row and gives an empty list.
    if (artistId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, artistId);
    }
    return CoroutinesRoom.execute(database, false, new Callable<List<AlbumLocalModel>>() {
      @Override
      public List<AlbumLocalModel> call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfCoverArt = CursorUtil.getColumnIndexOrThrow(_cursor, "coverArt");
          final int _cursorIndexOfArtist = CursorUtil.getColumnIndexOrThrow(_cursor, "artist");
          final int _cursorIndexOfArtistId = CursorUtil.getColumnIndexOrThrow(_cursor, "artistId");
          final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
          final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
          final int _cursorIndexOfGenre = CursorUtil.getColumnIndexOrThrow(_cursor, "genre");
          final int _cursorIndexOfDownloadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadStatus");
          final List<AlbumLocalModel> _result = new ArrayList<>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final AlbumLocalModel _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpCoverArt;
            _tmpCoverArt = _cursor.getString(_cursorIndexOfCoverArt);
            final String _tmpArtist;
            _tmpArtist = _cursor.getString(_cursorIndexOfArtist);
            final String _tmpArtistId;
            _tmpArtistId = _cursor.getString(_cursorIndexOfArtistId);
            final Date _tmpCreated;
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfCreated)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfCreated);
            }
            _tmpCreated = DateConverters.toDate(_tmp);
            final int _tmpYear;
            _tmpYear = _cursor.getInt(_cursorIndexOfYear);
            final String _tmpGenre;
            _tmpGenre = _cursor.getString(_cursorIndexOfGenre);
            final int _tmpDownloadStatus;
            _tmpDownloadStatus = _cursor.getInt(_cursorIndexOfDownloadStatus);
            _item = new AlbumLocalModel(_tmpId,_tmpName,_tmpCoverArt,_tmpArtist,_tmpArtistId,_tmpCreated,_tmpYear,_tmpGenre,_tmpDownloadStatus);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object getAlbumById(final String id, Continuation<? super AlbumLocalModel> continuation) {
    // Only the first row is read below. If id matched nothing, including when id is null, the
    // method resumes with null rather than throwing.
    final String _sql = "SELECT * FROM Album WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    return CoroutinesRoom.execute(database, false, new Callable<AlbumLocalModel>() {
      @Override
      public AlbumLocalModel call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfCoverArt = CursorUtil.getColumnIndexOrThrow(_cursor, "coverArt");
          final int _cursorIndexOfArtist = CursorUtil.getColumnIndexOrThrow(_cursor, "artist");
          final int _cursorIndexOfArtistId = CursorUtil.getColumnIndexOrThrow(_cursor, "artistId");
          final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
          final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
          final int _cursorIndexOfGenre = CursorUtil.getColumnIndexOrThrow(_cursor, "genre");
          final int _cursorIndexOfDownloadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadStatus");
          final AlbumLocalModel _result;
          // moveToFirst returns false on an empty cursor, which selects the null branch.
          if(_cursor.moveToFirst()) {
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpCoverArt;
            _tmpCoverArt = _cursor.getString(_cursorIndexOfCoverArt);
            final String _tmpArtist;
            _tmpArtist = _cursor.getString(_cursorIndexOfArtist);
            final String _tmpArtistId;
            _tmpArtistId = _cursor.getString(_cursorIndexOfArtistId);
            final Date _tmpCreated;
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfCreated)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfCreated);
            }
            _tmpCreated = DateConverters.toDate(_tmp);
            final int _tmpYear;
            _tmpYear = _cursor.getInt(_cursorIndexOfYear);
            final String _tmpGenre;
            _tmpGenre = _cursor.getString(_cursorIndexOfGenre);
            final int _tmpDownloadStatus;
            _tmpDownloadStatus = _cursor.getInt(_cursorIndexOfDownloadStatus);
            _result = new AlbumLocalModel(_tmpId,_tmpName,_tmpCoverArt,_tmpArtist,_tmpArtistId,_tmpCreated,_tmpYear,_tmpGenre,_tmpDownloadStatus);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object insertAll(final Collection<AlbumLocalModel> albums,
      Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        database.beginTransaction();
        try {
          // The adapter binds and executes its statement once for each element, in the
          // collection's iteration order.
          insertAdapter.insert(albums);
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object updateDownloadStatus(final String id, final int downloadStatus,
      Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Both arguments are bound before the transaction opens. A null id binds NULL, which
        // matches no row.
        final SupportSQLiteStatement _stmt = updateStatusStatement.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, downloadStatus);
        _argIndex = 2;
        if (id == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, id);
        }
        database.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          // Without this call, endTransaction would roll the update back.
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
          // The statement is released after the transaction ends so the next caller can acquire it
          // again.
          updateStatusStatement.release(_stmt);
        }
      }
    }, continuation);
  }
}
