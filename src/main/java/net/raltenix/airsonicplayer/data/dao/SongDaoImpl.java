/*
 * Reads and writes song rows through Room in the same way as the podcast episode DAO, and holds
 * the two static helpers that DAO imports: bindText for nullable text and query for binding a list
 * of arguments. Reads build and bind their SQL at call time, then read maps each row to a
 * SongLocalModel inside CoroutinesRoom.execute and releases cursor and statement in finally.
 * Writes run in an explicit transaction, so nothing is committed if a statement throws.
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

import net.raltenix.airsonicplayer.offline.model.SongDownloadStatusLocalModel;
import net.raltenix.airsonicplayer.offline.model.SongLocalModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Room DAO over the Song table, written like AlbumDaoImpl: the "DownloadStatus" reads take a
 * downloadStatus bit mask, and updateDownloadStatus sets one song's downloadStatus.
 */
public final class SongDaoImpl extends SongDao {
  private final RoomDatabase database;

  private final EntityInsertionAdapter<SongLocalModel> insertAdapter;

  private final SharedSQLiteStatement updateStatusStatement;

  private final SharedSQLiteStatement deleteAllStatement;

  public SongDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertAdapter = new EntityInsertionAdapter<SongLocalModel>(database) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE: a song clashing on a unique key replaces the stored row, download
        // status included, with the new values.
        return "INSERT OR REPLACE INTO `Song` (`id`,`title`,`album`,`albumId`,`artist`,`year`,`track`,`discNumber`,`duration`,`genre`,`coverArt`,`contentType`,`downloadStatus`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, SongLocalModel value) {
        // id and title go through bindString directly and must be non-null; album, artist and the
        // other optional text use bindText.
        statement.bindString(1, value.getId());
        statement.bindString(2, value.getTitle());
        bindText(statement, 3, value.getAlbum());
        bindText(statement, 4, value.getAlbumId());
        bindText(statement, 5, value.getArtist());
        // year, track, discNumber and duration are bound as longs, with no NULL path for them.
        statement.bindLong(6, value.getYear());
        statement.bindLong(7, value.getTrack());
        statement.bindLong(8, value.getDiscNumber());
        statement.bindLong(9, value.getDuration());
        bindText(statement, 10, value.getGenre());
        bindText(statement, 11, value.getCoverArt());
        bindText(statement, 12, value.getContentType());
        statement.bindLong(13, value.getDownloadStatus());
      }
    };
    this.updateStatusStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        return "UPDATE Song SET downloadStatus = ? WHERE id = ?";
      }
    };
    this.deleteAllStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        return "DELETE FROM Song";
      }
    };
  }

  /**
   * Shared with PodcastEpisodeDaoImpl; a null value becomes SQL NULL because bindString itself
   * throws on null.
   */
  static void bindText(SupportSQLiteStatement statement, int index, String value) {
    if (value == null) {
      statement.bindNull(index);
    } else {
      statement.bindString(index, value);
    }
  }

  @Override
  public Object insertAll(final Collection<SongLocalModel> songs, Continuation<? super Unit> continuation) {
    // One transaction for the whole batch: an exception skips setTransactionSuccessful, so
    // endTransaction rolls back every song inserted so far.
    return CoroutinesRoom.execute(database, true, () -> {
      database.beginTransaction();
      try {
        insertAdapter.insert(songs);
        database.setTransactionSuccessful();
        return Unit.INSTANCE;
      } finally {
        database.endTransaction();
      }
    }, continuation);
  }

  @Override
  public Object getSongsByDownloadStatus(int filter, Continuation<? super List<SongLocalModel>> continuation) {
    // The mask test keeps rows where downloadStatus and filter share a bit: filter 3 matches
    // status 1, 2 or 3 but not 4.
    return list("SELECT * FROM Song WHERE downloadStatus & ? ORDER BY title ASC", continuation, filter);
  }

  @Override
  public Object getAllSongs(Continuation<? super List<SongLocalModel>> continuation) {
    return list("SELECT * FROM Song ORDER BY title ASC", continuation);
  }

  @Override
  public Object getSongsByAlbumAndDownloadStatus(String albumId, int filter, Continuation<? super List<SongLocalModel>> continuation) {
    // Album queries order by track number, while the general lists order by title.
    return list("SELECT * FROM Song WHERE albumId = ? AND downloadStatus & ? ORDER BY track ASC", continuation, albumId, filter);
  }

  @Override
  public Object getSongsByAlbum(String albumId, Continuation<? super List<SongLocalModel>> continuation) {
    return list("SELECT * FROM Song WHERE albumId = ? ORDER BY track ASC", continuation, albumId);
  }

  @Override
  public Object getSongById(String id, Continuation<? super SongLocalModel> continuation) {
    // Built at call time; read releases it once the query has run.
    final RoomSQLiteQuery statement = query("SELECT * FROM Song WHERE id = ?", id);
    return CoroutinesRoom.execute(database, false, () -> {
      List<SongLocalModel> rows = read(statement);
      // Returns null when no row has this id.
      return rows.isEmpty() ? null : rows.get(0);
    }, continuation);
  }

  @Override
  public Object getSongSummaries(Continuation<? super List<SongDownloadStatusLocalModel>> continuation) {
    final RoomSQLiteQuery statement = query("SELECT id, title, albumId, downloadStatus FROM Song");
    return CoroutinesRoom.execute(database, false, () -> {
      final Cursor cursor = DBUtil.query(database, statement, false, null);
      try {
        final List<SongDownloadStatusLocalModel> result = new ArrayList<>(cursor.getCount());
        while (cursor.moveToNext()) {
          // Position 0 is id and 3 is downloadStatus in the SELECT list; reordering the columns
          // changes what is read.
          result.add(new SongDownloadStatusLocalModel(cursor.getString(0), cursor.getInt(3)));
        }
        return result;
      } finally {
        cursor.close();
        statement.release();
      }
    }, continuation);
  }

  @Override
  public Object deleteAll(Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(database, true, () -> {
      // Acquired before and released after the transaction, in finally, so the shared statement is
      // free for the next call even on failure.
      final SupportSQLiteStatement stmt = deleteAllStatement.acquire();
      database.beginTransaction();
      try {
        stmt.executeUpdateDelete();
        database.setTransactionSuccessful();
        return Unit.INSTANCE;
      } finally {
        database.endTransaction();
        deleteAllStatement.release(stmt);
      }
    }, continuation);
  }

  @Override
  public Object deleteAndInsertAll(final Collection<SongLocalModel> songs, Continuation<? super Unit> continuation) {
    // withTransaction wraps the inherited default body, so everything it does commits or rolls
    // back as one.
    return RoomDatabaseKt.withTransaction(database, inner -> SongDaoImpl.super.deleteAndInsertAll(songs, inner), continuation);
  }

  /** Sets downloadStatus on the song with this id; deletes nothing. */
  @Override
  public Object updateDownloadStatus(final String id, final int downloadStatus, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(database, true, () -> {
      final SupportSQLiteStatement stmt = updateStatusStatement.acquire();
      // A null id binds NULL, and since id = NULL matches nothing, like an unknown id, the update
      // then changes no row and raises no error.
      stmt.bindLong(1, downloadStatus);
      bindText(stmt, 2, id);
      database.beginTransaction();
      try {
        stmt.executeUpdateDelete();
        database.setTransactionSuccessful();
        return Unit.INSTANCE;
      } finally {
        database.endTransaction();
        updateStatusStatement.release(stmt);
      }
    }, continuation);
  }

  /** Binds each argument in order: a String (or null) as text, a number as a long. */
  static RoomSQLiteQuery query(String sql, Object... args) {
    // acquire takes a pooled query sized for args.length placeholders; whoever runs it must
    // release it, as read and the summary reads do in finally.
    final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, args.length);
    // Example: query(sql, "a1", 3) binds "a1" as text at index 1 and 3 as a long at index 2, since
    // placeholders are one-based.
    for (int i = 0; i < args.length; i++) {
      // An Integer filter goes through longValue; a non-null argument that is neither a Number nor
      // a String fails the cast below with ClassCastException.
      if (args[i] instanceof Number) {
        statement.bindLong(i + 1, ((Number) args[i]).longValue());
      } else if (args[i] == null) {
        statement.bindNull(i + 1);
      } else {
        statement.bindString(i + 1, (String) args[i]);
      }
    }
    return statement;
  }

  private Object list(String sql, Continuation<? super List<SongLocalModel>> continuation, Object... args) {
    final RoomSQLiteQuery statement = query(sql, args);
    return CoroutinesRoom.execute(database, false, () -> read(statement), continuation);
  }

  private List<SongLocalModel> read(RoomSQLiteQuery statement) {
    final Cursor cursor = DBUtil.query(database, statement, false, null);
    try {
      // Column indexes are resolved by name once per query, so the column order of SELECT * does
      // not matter here, unlike the summary read.
      final int id = CursorUtil.getColumnIndexOrThrow(cursor, "id");
      final int title = CursorUtil.getColumnIndexOrThrow(cursor, "title");
      final int album = CursorUtil.getColumnIndexOrThrow(cursor, "album");
      final int albumId = CursorUtil.getColumnIndexOrThrow(cursor, "albumId");
      final int artist = CursorUtil.getColumnIndexOrThrow(cursor, "artist");
      final int year = CursorUtil.getColumnIndexOrThrow(cursor, "year");
      final int track = CursorUtil.getColumnIndexOrThrow(cursor, "track");
      final int discNumber = CursorUtil.getColumnIndexOrThrow(cursor, "discNumber");
      final int duration = CursorUtil.getColumnIndexOrThrow(cursor, "duration");
      final int genre = CursorUtil.getColumnIndexOrThrow(cursor, "genre");
      final int coverArt = CursorUtil.getColumnIndexOrThrow(cursor, "coverArt");
      final int contentType = CursorUtil.getColumnIndexOrThrow(cursor, "contentType");
      final int downloadStatus = CursorUtil.getColumnIndexOrThrow(cursor, "downloadStatus");
      final List<SongLocalModel> result = new ArrayList<>(cursor.getCount());
      while (cursor.moveToNext()) {
        result.add(new SongLocalModel(cursor.getString(id), cursor.getString(title), cursor.getString(album),
            cursor.getString(albumId), cursor.getString(artist), cursor.getInt(year), cursor.getInt(track),
            cursor.getInt(discNumber), cursor.getInt(duration), cursor.getString(genre), cursor.getString(coverArt),
            cursor.getString(contentType), cursor.getInt(downloadStatus)));
      }
      return result;
    } finally {
      // Both are released even when mapping a row throws, so the pooled query goes back to Room.
      cursor.close();
      statement.release();
    }
  }
}
