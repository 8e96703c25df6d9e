/*
 * Reads and writes podcast episode rows through Room, with callers suspending until the database
 * work finishes. The list reads share one path: list adds a WHERE clause and the newest-first
 * order, SongDaoImpl.query binds the arguments in order, and read turns each cursor row into a
 * PodcastEpisodeLocalModel, releasing cursor and statement in finally. Inserts, the status update
 * and the delete run inside a transaction that commits only if the statement completes. Their
 * insert, update and delete statements are prepared once and reused across calls.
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

import net.raltenix.airsonicplayer.local.data.system.DateConverters;
import net.raltenix.airsonicplayer.offline.model.EpisodeDownloadStatusLocalModel;
import net.raltenix.airsonicplayer.offline.model.PodcastEpisodeLocalModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import static net.raltenix.airsonicplayer.data.dao.SongDaoImpl.bindText;
import static net.raltenix.airsonicplayer.data.dao.SongDaoImpl.query;

/**
 * Room DAO over the PodcastEpisode table, newest first. Like the other DAOs, the "DownloadStatus"
 * reads take a downloadStatus bit mask; the "Playable" reads keep only episodes the server can play
 * (status 1 downloading or 2 completed, as LocalMapper.isPlayable), and updateDownloadStatus sets
 * one episode's downloadStatus.
 */
public final class PodcastEpisodeDaoImpl extends PodcastEpisodeDao {
  /**
   * Two placeholders, so every query that uses it must bind DOWNLOADING then COMPLETED at exactly
   * that spot in the argument list.
   */
  private static final String PLAYABLE = "status IN (?, ?)";

  private static final int DOWNLOADING = 1;

  private static final int COMPLETED = 2;

  private final RoomDatabase database;

  private final EntityInsertionAdapter<PodcastEpisodeLocalModel> insertAdapter;

  private final SharedSQLiteStatement updateStatusStatement;

  private final SharedSQLiteStatement deleteAllStatement;

  public PodcastEpisodeDaoImpl(RoomDatabase database) {
    this.database = database;
    // INSERT OR REPLACE makes a row that clashes on a unique key replace the stored one rather
    // than fail the batch.
    this.insertAdapter = new EntityInsertionAdapter<PodcastEpisodeLocalModel>(database) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `PodcastEpisode` (`id`,`title`,`channelId`,`streamId`,`coverArt`,`genre`,`duration`,`contentType`,`publishDate`,`status`,`downloadStatus`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, PodcastEpisodeLocalModel value) {
        // bindString is used only for id, title and channelId, which must be non-null here; the
        // framework's bindString throws on null, so nullable text goes through bindText.
        statement.bindString(1, value.getId());
        statement.bindString(2, value.getTitle());
        statement.bindString(3, value.getChannelId());
        bindText(statement, 4, value.getStreamId());
        bindText(statement, 5, value.getCoverArt());
        bindText(statement, 6, value.getGenre());
        statement.bindLong(7, value.getDuration());
        bindText(statement, 8, value.getContentType());
        // A missing date is stored as SQL NULL rather than a number, which read maps back to null
        // and which sorts last under publishDate DESC.
        final Long publishDate = DateConverters.toTimestamp(value.getPublishDate());
        if (publishDate == null) {
          statement.bindNull(9);
        } else {
          statement.bindLong(9, publishDate);
        }
        statement.bindLong(10, value.getStatus());
        statement.bindLong(11, value.getDownloadStatus());
      }
    };
    this.updateStatusStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        return "UPDATE PodcastEpisode SET downloadStatus = ? WHERE id = ?";
      }
    };
    this.deleteAllStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        return "DELETE FROM PodcastEpisode";
      }
    };
  }

  @Override
  public Object insertAll(final Collection<PodcastEpisodeLocalModel> episodes, Continuation<? super Unit> continuation) {
    // The insert adapter runs once per episode inside one transaction; if any insert throws,
    // setTransactionSuccessful is skipped and endTransaction rolls every row back.
    return CoroutinesRoom.execute(database, true, () -> {
      database.beginTransaction();
      try {
        insertAdapter.insert(episodes);
        database.setTransactionSuccessful();
        return Unit.INSTANCE;
      } finally {
        database.endTransaction();
      }
    }, continuation);
  }

  @Override
  public Object getEpisodesByDownloadStatus(int filter, Continuation<? super List<PodcastEpisodeLocalModel>> continuation) {
    // SQLite treats a nonzero AND as true: with filter 4, a row with downloadStatus 6 (6 & 4 = 4)
    // is returned and one with 1 (1 & 4 = 0) is not; filter 0 returns nothing.
    return list("WHERE downloadStatus & ?", continuation, filter);
  }

  @Override
  public Object getAllEpisodes(Continuation<? super List<PodcastEpisodeLocalModel>> continuation) {
    // An empty clause leaves only the ORDER BY, so every episode comes back.
    return list("", continuation);
  }

  @Override
  public Object getPlayableEpisodesByDownloadStatus(int filter, Continuation<? super List<PodcastEpisodeLocalModel>> continuation) {
    // Placeholders fill left to right: status IN (1, 2) first, then the mask.
    return list("WHERE " + PLAYABLE + " AND downloadStatus & ?", continuation, DOWNLOADING, COMPLETED, filter);
  }

  @Override
  public Object getPlayableEpisodes(Continuation<? super List<PodcastEpisodeLocalModel>> continuation) {
    return list("WHERE " + PLAYABLE, continuation, DOWNLOADING, COMPLETED);
  }

  @Override
  public Object getEpisodesByChannelAndDownloadStatus(String channelId, int filter, Continuation<? super List<PodcastEpisodeLocalModel>> continuation) {
    return list("WHERE channelId = ? AND downloadStatus & ?", continuation, channelId, filter);
  }

  @Override
  public Object getEpisodesByChannel(String channelId, Continuation<? super List<PodcastEpisodeLocalModel>> continuation) {
    return list("WHERE channelId = ?", continuation, channelId);
  }

  @Override
  public Object getPlayableEpisodesByChannelAndDownloadStatus(String channelId, int filter, Continuation<? super List<PodcastEpisodeLocalModel>> continuation) {
    // For channel "c7" and filter 4 the bindings are "c7", 1, 2, 4, matching the four placeholders
    // in order.
    return list("WHERE channelId = ? AND " + PLAYABLE + " AND downloadStatus & ?", continuation, channelId, DOWNLOADING, COMPLETED, filter);
  }

  @Override
  public Object getPlayableEpisodesByChannel(String channelId, Continuation<? super List<PodcastEpisodeLocalModel>> continuation) {
    return list("WHERE channelId = ? AND " + PLAYABLE, continuation, channelId, DOWNLOADING, COMPLETED);
  }

  @Override
  public Object getEpisodeById(String id, Continuation<? super PodcastEpisodeLocalModel> continuation) {
    // The statement is built and bound now, when the method is called, and released by read after
    // the query runs.
    final RoomSQLiteQuery statement = query("SELECT * FROM PodcastEpisode WHERE id = ?", id);
    return CoroutinesRoom.execute(database, false, () -> {
      List<PodcastEpisodeLocalModel> rows = read(statement);
      // No match gives null; if several rows matched, only the first is returned.
      return rows.isEmpty() ? null : rows.get(0);
    }, continuation);
  }

  @Override
  public Object getEpisodeSummaries(Continuation<? super List<EpisodeDownloadStatusLocalModel>> continuation) {
    final RoomSQLiteQuery statement = query("SELECT id, title, channelId, downloadStatus FROM PodcastEpisode");
    return CoroutinesRoom.execute(database, false, () -> {
      final Cursor cursor = DBUtil.query(database, statement, false, null);
      try {
        final List<EpisodeDownloadStatusLocalModel> result = new ArrayList<>(cursor.getCount());
        while (cursor.moveToNext()) {
          // Columns are read by position, so 0 is id and 3 is downloadStatus only while the SELECT
          // list keeps this order.
          result.add(new EpisodeDownloadStatusLocalModel(cursor.getString(0), cursor.getInt(3)));
        }
        return result;
      } finally {
        cursor.close();
        // The pooled query goes back to Room even if reading the cursor throws.
        statement.release();
      }
    }, continuation);
  }

  @Override
  public Object deleteAll(Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(database, true, () -> {
      // The shared statement is taken before the transaction and handed back after it ends, in
      // finally, so the next caller can reuse it.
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
  public Object deleteAndInsertAll(final Collection<PodcastEpisodeLocalModel> episodes, Continuation<? super Unit> continuation) {
    // The inherited body runs inside withTransaction, so everything it does on this database
    // commits together or not at all.
    return RoomDatabaseKt.withTransaction(database, inner -> PodcastEpisodeDaoImpl.super.deleteAndInsertAll(episodes, inner), continuation);
  }

  /** Sets downloadStatus on the episode with this id; deletes nothing. */
  @Override
  public Object updateDownloadStatus(final String id, final int downloadStatus, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(database, true, () -> {
      final SupportSQLiteStatement stmt = updateStatusStatement.acquire();
      // Arguments are bound before the transaction begins; a null id binds NULL, and id = NULL
      // matches no row, as does an unknown id, without any error.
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

  private Object list(String where, Continuation<? super List<PodcastEpisodeLocalModel>> continuation, Object... args) {
    // Every list read ends newest first; the caller's clause sits between the table name and the
    // ORDER BY, so it must not carry its own ordering.
    final RoomSQLiteQuery statement = query("SELECT * FROM PodcastEpisode " + where + " ORDER BY publishDate DESC", args);
    return CoroutinesRoom.execute(database, false, () -> read(statement), continuation);
  }

  private List<PodcastEpisodeLocalModel> read(RoomSQLiteQuery statement) {
    final Cursor cursor = DBUtil.query(database, statement, false, null);
    try {
      // Indexes are looked up by name once, before the loop; a missing column throws instead of
      // reading the wrong field.
      final int id = CursorUtil.getColumnIndexOrThrow(cursor, "id");
      final int title = CursorUtil.getColumnIndexOrThrow(cursor, "title");
      final int channelId = CursorUtil.getColumnIndexOrThrow(cursor, "channelId");
      final int streamId = CursorUtil.getColumnIndexOrThrow(cursor, "streamId");
      final int coverArt = CursorUtil.getColumnIndexOrThrow(cursor, "coverArt");
      final int genre = CursorUtil.getColumnIndexOrThrow(cursor, "genre");
      final int duration = CursorUtil.getColumnIndexOrThrow(cursor, "duration");
      final int contentType = CursorUtil.getColumnIndexOrThrow(cursor, "contentType");
      final int publishDate = CursorUtil.getColumnIndexOrThrow(cursor, "publishDate");
      final int status = CursorUtil.getColumnIndexOrThrow(cursor, "status");
      final int downloadStatus = CursorUtil.getColumnIndexOrThrow(cursor, "downloadStatus");
      final List<PodcastEpisodeLocalModel> result = new ArrayList<>(cursor.getCount());
      while (cursor.moveToNext()) {
        // publishDate is checked with isNull first, so a stored NULL becomes a null date instead
        // of whatever getLong returns for a NULL column.
        result.add(new PodcastEpisodeLocalModel(cursor.getString(id), cursor.getString(title),
            cursor.getString(channelId), cursor.getString(streamId), cursor.getString(coverArt),
            cursor.getString(genre), cursor.getInt(duration), cursor.getString(contentType),
            DateConverters.toDate(cursor.isNull(publishDate) ? null : cursor.getLong(publishDate)),
            cursor.getInt(status), cursor.getInt(downloadStatus)));
      }
      return result;
    } finally {
      cursor.close();
      statement.release();
    }
  }
}
