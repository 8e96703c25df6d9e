/*
 * Stores and reads the links between playlists and songs in a Room-managed SQLite database, where
 * each link is a PlaylistSongJoin row holding a playlist id, a song id and a position. Every
 * public method is a coroutine-style call that returns Object and takes a Continuation. Each one
 * wraps its SQL in a Callable and hands it to CoroutinesRoom.execute, except deleteAndInsertAll,
 * which uses RoomDatabaseKt.withTransaction. Read methods walk a cursor and build one model object
 * per row. Write methods use the insertion adapter or the shared delete statement that the
 * constructor builds once, and run them inside an explicit transaction.
 */
package net.raltenix.airsonicplayer.data.dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import kotlin.coroutines.Continuation;
import kotlin.Unit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import net.raltenix.airsonicplayer.local.data.system.DateConverters;
import net.raltenix.airsonicplayer.offline.model.PlaylistLocalModel;
import net.raltenix.airsonicplayer.offline.model.PlaylistSongJoinLocalModel;
import net.raltenix.airsonicplayer.offline.model.SongLocalModel;

public final class PlaylistSongDaoImpl extends PlaylistSongJoinDao {
    /**
     * The Room database that every query, statement and transaction in this class runs against.
     */
    private final RoomDatabase database;

    /**
     * Used only by insertAll. It holds the INSERT text below and binds each model in turn onto a
     * compiled statement.
     */
    private final androidx.room.EntityInsertionAdapter<PlaylistSongJoinLocalModel> insertionAdapter;

    /**
     * One compiled DELETE that deleteAll reuses. Each acquire must be matched by a release, so
     * that later calls can get the cached statement back.
     */
    private final SharedSQLiteStatement deleteAllStatement;

    /**
     * Only builds the helper objects that later calls use. No SQL reaches the database from this
     * constructor.
     */
    public PlaylistSongDaoImpl(RoomDatabase database) {
        this.database = database;
        // Writes PlaylistSongJoin rows. The bind indexes in bind must follow the column order in the
        // INSERT string: 1 playlistId, 2 songId, 3 position.
        this.insertionAdapter = new androidx.room.EntityInsertionAdapter<PlaylistSongJoinLocalModel>(database) {
            @Override
            public String createQuery() {
                // OR REPLACE means that a row which breaks a uniqueness constraint of the table
                // replaces the existing row instead of making insertAll throw.
                return "INSERT OR REPLACE INTO `PlaylistSongJoin` (`playlistId`,`songId`,`position`) VALUES (?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, PlaylistSongJoinLocalModel value) {
                // bindString takes no null, so a missing id is stored as SQL NULL instead.
                if (value.getPlaylistId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getPlaylistId());
                }
                if (value.getSongId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getSongId());
                }
                // The position is always bound as a number, widened to long, so it has no null
                // case.
                stmt.bindLong(3, value.getPosition());
            }
        };
        // The statement has no placeholders, so it can run again and again without rebinding.
        this.deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                String query = "DELETE FROM PlaylistSongJoin";
                return query;
            }
        };
    }

    /**
     * Deletes every PlaylistSongJoin row. database.setTransactionSuccessful() is reached only if stmt.executeUpdateDelete() returns without
     * throwing, while database.endTransaction() always runs.
     */
    @Override
    public Object deleteAll(Continuation<? super Unit> continuation) {
        // The true flag tells Room that this is a write that runs in a transaction. As with any
        // suspend-style call, the Object returned is either the result or the coroutine suspension
        // marker, and the Unit result reaches the caller through the continuation.
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // The statement is taken before the try and handed back in the finally block after
                // database.endTransaction(), so it is returned on both the success and the failure path.
                SupportSQLiteStatement stmt = PlaylistSongDaoImpl.this.deleteAllStatement.acquire();
                PlaylistSongDaoImpl.this.database.beginTransaction();
                try {
                    // executeUpdateDelete returns the number of deleted rows, and that number is
                    // dropped. On an empty table it deletes 0 rows and still commits.
                    stmt.executeUpdateDelete();
                    PlaylistSongDaoImpl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    // endTransaction commits only when setTransactionSuccessful was reached.
                    // Otherwise it rolls back, so a failed delete leaves the table as it was.
                    PlaylistSongDaoImpl.this.database.endTransaction();
                    PlaylistSongDaoImpl.this.deleteAllStatement.release(stmt);
                }
            }
        }, continuation);
    }

    // Runs the base implementation inside a database transaction.
    @Override
    public Object deleteAndInsertAll(Collection<PlaylistSongJoinLocalModel> value, Continuation<? super Unit> continuation) {
        // withTransaction suspends until the block finishes. The block's changes commit together
        // or are rolled back together if it throws.
        return RoomDatabaseKt.withTransaction(database, new kotlin.jvm.functions.Function1<Continuation<? super Unit>, Object>() {
            @Override
            public Object invoke(Continuation<? super Unit> continuation) {
                // The continuation used here is the block's own parameter, which hides the outer
                // one. That is why the base method runs as part of the transaction's coroutine and
                // not the caller's.
                return PlaylistSongDaoImpl.super.deleteAndInsertAll(value, continuation);
            }
        }, continuation);
    }

    /**
     * Returns every join row. The SQL has no ORDER BY, so SQLite gives no set order, and callers
     * that need playlist order should sort by position.
     */
    @Override
    public Object getAllJoins(Continuation<? super List<PlaylistSongJoinLocalModel>> continuation) {
        // The pooled query object is taken on the calling thread. It goes back to the pool only in
        // the callable's finally block.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM PlaylistSongJoin", 0);
        // False means that this read runs without an explicit transaction.
        return CoroutinesRoom.execute(this.database, false,
                new Callable<List<PlaylistSongJoinLocalModel>>() {
                    @Override
                    public List<PlaylistSongJoinLocalModel> call() throws Exception {
                        // With false as the copy flag, the cursor is read in place and not copied
                        // into memory first. The null cancellation signal means that this query
                        // cannot be cancelled part way.
                        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                        try {
                            // Column positions are looked up once by name, so the column order of
                            // SELECT * does not matter. A missing column throws
                            // IllegalArgumentException before any row is read.
                            final int _cursorIndexOfPlaylistId = CursorUtil.getColumnIndexOrThrow(_cursor, "playlistId");
                            final int _cursorIndexOfSongId = CursorUtil.getColumnIndexOrThrow(_cursor, "songId");
                            final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
                            // The list is sized from the row count so that it does not grow while
                            // the loop runs.
                            final List<PlaylistSongJoinLocalModel> _result = new ArrayList<PlaylistSongJoinLocalModel>(_cursor.getCount());
                            while (_cursor.moveToNext()) {
                                final PlaylistSongJoinLocalModel _item;
                                final String _tmpPlaylistId;
                                _tmpPlaylistId = _cursor.getString(_cursorIndexOfPlaylistId);
                                final String _tmpSongId;
                                _tmpSongId = _cursor.getString(_cursorIndexOfSongId);
                                final int _tmpPosition;
                                // An Android cursor returns 0 when getInt meets a NULL, so a NULL
                                // position comes back as 0.
                                _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
                                _item = new PlaylistSongJoinLocalModel(_tmpPlaylistId,_tmpSongId,_tmpPosition);
                                _result.add(_item);
                            }
                            return _result;
                        } finally {
                            // The cursor is closed before the pooled query is released, and both
                            // happen even when the mapping throws.
                            _cursor.close();
                            _statement.release();
                        }
                    }
                }, continuation);
    }

    /**
     * Finds the playlists that contain a song through the join table. The columns of the join
     * table come back with each row but are not read.
     */
    @Override
    public Object getPlaylistsForSong(String songId, Continuation<? super List<PlaylistLocalModel>> continuation) {
        // Each matching join row gives one output row. For example, a song listed at positions 2
        // and 5 of the same playlist returns that playlist twice.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("\n" +
                "           SELECT * FROM Playlist\n" +
                "           INNER JOIN PlaylistSongJoin\n" +
                "           ON playlist.id=PlaylistSongJoin.playlistId\n" +
                "           WHERE PlaylistSongJoin.songId=?\n" +
                "           ", 1);
        int _argIndex = 1;
        // SQL never finds `= NULL` true, so a null songId binds NULL and the method returns an
        // empty list.
        if (songId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, songId);
        }
        return CoroutinesRoom.execute(this.database, false,
                new Callable<List<PlaylistLocalModel>>() {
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
                            final List<PlaylistLocalModel> _result = new ArrayList<PlaylistLocalModel>(_cursor.getCount());
                            while (_cursor.moveToNext()) {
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
                                // getLong would turn a NULL into 0. Checking isNull first keeps an
                                // unset created value as null instead of 0.
                                if (_cursor.isNull(_cursorIndexOfCreated)) {
                                    _tmp = null;
                                } else {
                                    _tmp = _cursor.getLong(_cursorIndexOfCreated);
                                }
                                // DateConverters.toDate turns the stored Long, or null, into the
                                // Date that the model takes.
                                _tmpCreated = DateConverters.toDate(_tmp);
                                final int _tmpDownloadStatus;
                                _tmpDownloadStatus = _cursor.getInt(_cursorIndexOfDownloadStatus);
                                // The arguments are positional and must follow the parameter order
                                // of the PlaylistLocalModel constructor.
                                _item = new PlaylistLocalModel(_tmpId,_tmpName,_tmpCoverArt,_tmpSongCount,_tmpDuration,_tmpCreated,_tmpDownloadStatus);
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

    /**
     * Returns the songs of one playlist in position order, keeping only the songs whose
     * downloadStatus shares at least one bit with the given mask.
     */
    @Override
    public Object getSongsForPlaylistByDownloadStatus(String playlistId, int downloadStatus, Continuation<? super List<SongLocalModel>> continuation) {
        // `downloadStatus & ?` is a bitwise AND, and any non-zero result counts as true. For
        // example, 6 & 2 = 2 keeps the song, while 6 & 1 = 0 drops it. A mask of 0 always gives an
        // empty list.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("\n" +
                "           SELECT * FROM Song\n" +
                "           INNER JOIN PlaylistSongJoin\n" +
                "           ON song.id=PlaylistSongJoin.songId\n" +
                "           WHERE PlaylistSongJoin.playlistId=?\n" +
                "           AND downloadStatus & ?\n" +
                "           ORDER BY position ASC\n" +
                "           ", 2);
        // The placeholders are bound in the order they appear in the SQL: 1 is playlistId and 2 is
        // the mask. A null playlistId never matches, so the list is empty.
        int _argIndex = 1;
        if (playlistId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, playlistId);
        }
        _argIndex = 2;
        // The int mask is widened to long for binding. Negative masks keep their sign bits.
        _statement.bindLong(_argIndex, downloadStatus);
        return CoroutinesRoom.execute(this.database, false,
                new Callable<List<SongLocalModel>>() {
                    @Override
                    public List<SongLocalModel> call() throws Exception {
                        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                        try {
                            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                            final int _cursorIndexOfAlbum = CursorUtil.getColumnIndexOrThrow(_cursor, "album");
                            final int _cursorIndexOfAlbumId = CursorUtil.getColumnIndexOrThrow(_cursor, "albumId");
                            final int _cursorIndexOfArtist = CursorUtil.getColumnIndexOrThrow(_cursor, "artist");
                            final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
                            final int _cursorIndexOfTrack = CursorUtil.getColumnIndexOrThrow(_cursor, "track");
                            final int _cursorIndexOfDiscNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "discNumber");
                            final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
                            final int _cursorIndexOfGenre = CursorUtil.getColumnIndexOrThrow(_cursor, "genre");
                            final int _cursorIndexOfCoverArt = CursorUtil.getColumnIndexOrThrow(_cursor, "coverArt");
                            final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "contentType");
                            final int _cursorIndexOfDownloadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadStatus");
                            // Sized from the row count. A song that appears twice in the playlist
                            // gives two rows and two list entries, each ordered by its own
                            // position.
                            final List<SongLocalModel> _result = new ArrayList<SongLocalModel>(_cursor.getCount());
                            while (_cursor.moveToNext()) {
                                final SongLocalModel _item;
                                final String _tmpId;
                                _tmpId = _cursor.getString(_cursorIndexOfId);
                                final String _tmpTitle;
                                _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                                final String _tmpAlbum;
                                _tmpAlbum = _cursor.getString(_cursorIndexOfAlbum);
                                final String _tmpAlbumId;
                                _tmpAlbumId = _cursor.getString(_cursorIndexOfAlbumId);
                                final String _tmpArtist;
                                _tmpArtist = _cursor.getString(_cursorIndexOfArtist);
                                final int _tmpYear;
                                _tmpYear = _cursor.getInt(_cursorIndexOfYear);
                                final int _tmpTrack;
                                _tmpTrack = _cursor.getInt(_cursorIndexOfTrack);
                                final int _tmpDiscNumber;
                                _tmpDiscNumber = _cursor.getInt(_cursorIndexOfDiscNumber);
                                final int _tmpDuration;
                                _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
                                final String _tmpGenre;
                                _tmpGenre = _cursor.getString(_cursorIndexOfGenre);
                                final String _tmpCoverArt;
                                _tmpCoverArt = _cursor.getString(_cursorIndexOfCoverArt);
                                final String _tmpContentType;
                                _tmpContentType = _cursor.getString(_cursorIndexOfContentType);
                                final int _tmpDownloadStatus;
                                _tmpDownloadStatus = _cursor.getInt(_cursorIndexOfDownloadStatus);
                                // The thirteen arguments are positional and must follow the
                                // parameter order of the SongLocalModel constructor. NULL int
                                // columns such as year or track come back as 0.
                                _item = new SongLocalModel(_tmpId,_tmpTitle,_tmpAlbum,_tmpAlbumId,_tmpArtist,_tmpYear,_tmpTrack,_tmpDiscNumber,_tmpDuration,_tmpGenre,_tmpCoverArt,_tmpContentType,_tmpDownloadStatus);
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

    /**
     * The same query and row mapping as getSongsForPlaylistByDownloadStatus, without the downloadStatus filter. Keep the column list
     * in step with getSongsForPlaylistByDownloadStatus when Song changes.
     */
    @Override
    public Object getSongsForPlaylist(String playlistId, Continuation<? super List<SongLocalModel>> continuation) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("\n" +
                "           SELECT * FROM Song\n" +
                "           INNER JOIN PlaylistSongJoin\n" +
                "           ON song.id=PlaylistSongJoin.songId\n" +
                "           WHERE PlaylistSongJoin.playlistId=?\n" +
                "           ORDER BY position ASC\n" +
                "           ", 1);
        int _argIndex = 1;
        // As in the filtered query, a null playlistId binds NULL, which matches no join row, so
        // the list is empty.
        if (playlistId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, playlistId);
        }
        return CoroutinesRoom.execute(this.database, false,
                new Callable<List<SongLocalModel>>() {
                    @Override
                    public List<SongLocalModel> call() throws Exception {
                        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                        try {
                            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                            final int _cursorIndexOfAlbum = CursorUtil.getColumnIndexOrThrow(_cursor, "album");
                            final int _cursorIndexOfAlbumId = CursorUtil.getColumnIndexOrThrow(_cursor, "albumId");
                            final int _cursorIndexOfArtist = CursorUtil.getColumnIndexOrThrow(_cursor, "artist");
                            final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
                            final int _cursorIndexOfTrack = CursorUtil.getColumnIndexOrThrow(_cursor, "track");
                            final int _cursorIndexOfDiscNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "discNumber");
                            final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
                            final int _cursorIndexOfGenre = CursorUtil.getColumnIndexOrThrow(_cursor, "genre");
                            final int _cursorIndexOfCoverArt = CursorUtil.getColumnIndexOrThrow(_cursor, "coverArt");
                            final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "contentType");
                            final int _cursorIndexOfDownloadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadStatus");
                            // Songs sharing a position value have no set order relative to each
                            // other.
                            final List<SongLocalModel> _result = new ArrayList<SongLocalModel>(_cursor.getCount());
                            while (_cursor.moveToNext()) {
                                final SongLocalModel _item;
                                final String _tmpId;
                                _tmpId = _cursor.getString(_cursorIndexOfId);
                                final String _tmpTitle;
                                _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                                final String _tmpAlbum;
                                _tmpAlbum = _cursor.getString(_cursorIndexOfAlbum);
                                final String _tmpAlbumId;
                                _tmpAlbumId = _cursor.getString(_cursorIndexOfAlbumId);
                                final String _tmpArtist;
                                _tmpArtist = _cursor.getString(_cursorIndexOfArtist);
                                final int _tmpYear;
                                _tmpYear = _cursor.getInt(_cursorIndexOfYear);
                                final int _tmpTrack;
                                _tmpTrack = _cursor.getInt(_cursorIndexOfTrack);
                                final int _tmpDiscNumber;
                                _tmpDiscNumber = _cursor.getInt(_cursorIndexOfDiscNumber);
                                final int _tmpDuration;
                                _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
                                final String _tmpGenre;
                                _tmpGenre = _cursor.getString(_cursorIndexOfGenre);
                                final String _tmpCoverArt;
                                _tmpCoverArt = _cursor.getString(_cursorIndexOfCoverArt);
                                final String _tmpContentType;
                                _tmpContentType = _cursor.getString(_cursorIndexOfContentType);
                                final int _tmpDownloadStatus;
                                _tmpDownloadStatus = _cursor.getInt(_cursorIndexOfDownloadStatus);
                                _item = new SongLocalModel(_tmpId,_tmpTitle,_tmpAlbum,_tmpAlbumId,_tmpArtist,_tmpYear,_tmpTrack,_tmpDiscNumber,_tmpDuration,_tmpGenre,_tmpCoverArt,_tmpContentType,_tmpDownloadStatus);
                                _result.add(_item);
                            }
                            // An empty list, never null, is returned when the playlist has no
                            // songs.
                            return _result;
                        } finally {
                            _cursor.close();
                            _statement.release();
                        }
                    }
                }, continuation);
    }

    /**
     * All rows go through insertionAdapter between database.beginTransaction() and database.endTransaction(). database.setTransactionSuccessful() is
     * skipped if any insert throws.
     */
    @Override
    public Object insertAll(Collection<PlaylistSongJoinLocalModel> value, Continuation<? super Unit> continuation) {
        // The true flag marks this as a write that runs in a transaction. The Unit result comes
        // back through the continuation.
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                database.beginTransaction();
                try {
                    // The adapter binds and runs the INSERT once for each element. An empty
                    // collection inserts nothing, and the transaction still commits.
                    insertionAdapter.insert(value);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, continuation);
    }
}
