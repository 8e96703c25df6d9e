/*
 * Stores and reads podcast channel rows in a Room-managed SQLite table, covering bulk insert,
 * delete-all, a status update and three reads. Each public method is a coroutine-style call that
 * wraps its SQL in a Callable for CoroutinesRoom.execute, except deleteAndInsertAll, which wraps
 * the base implementation in RoomDatabaseKt.withTransaction. The constructor builds one insertion
 * adapter and two reusable statements. insertAll, updateDownloadStatus and deleteAll acquire
 * these, and release the two statements, around explicit transactions. The reads map each cursor
 * row to a PodcastChannelLocalModel, returning a list or a single channel.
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
import java.util.List;
import java.util.concurrent.Callable;

import net.raltenix.airsonicplayer.offline.model.PodcastChannelLocalModel;

public final class PodcastChannelDaoImpl extends PodcastChannelDao {
    /**
     * The Room database that every statement, query and transaction in this class runs against.
     */
    private final RoomDatabase database;

    /**
     * Used only by insertAll. It binds each channel onto the compiled INSERT below.
     */
    private final androidx.room.EntityInsertionAdapter<PodcastChannelLocalModel> insertionAdapter;

    /**
     * A compiled UPDATE reused by updateDownloadStatus. Each acquire there is paired with a
     * release in finally.
     */
    private final SharedSQLiteStatement updateDownloadStatusStatement;

    /**
     * A compiled DELETE with no placeholders, reused by deleteAll.
     */
    private final SharedSQLiteStatement deleteAllStatement;

    /**
     * Only builds the adapter and the two statements. No SQL reaches the database here.
     */
    public PodcastChannelDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new androidx.room.EntityInsertionAdapter<PodcastChannelLocalModel>(database) {
            @Override
            public String createQuery() {
                // OR REPLACE means that a channel breaking a uniqueness constraint of the table
                // replaces the stored row instead of making the insert throw.
                return "INSERT OR REPLACE INTO `PodcastChannel` (`id`,`title`,`description`,`coverArt`,`status`,`downloadStatus`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, PodcastChannelLocalModel value) {
                // The bind order must match the INSERT column list: value.getId() goes to id, getTitle() to
                // title, getDescription() to description, getCoverArt() to coverArt, getStatus() to status, and getDownloadStatus() to
                // downloadStatus.
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getId());
                }
                if (value.getTitle() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getTitle());
                }
                if (value.getDescription() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getDescription());
                }
                if (value.getCoverArt() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getCoverArt());
                }
                // status and downloadStatus are always bound as numbers and have no null case.
                stmt.bindLong(5, value.getStatus());
                stmt.bindLong(6, value.getDownloadStatus());
            }
        };
        // The placeholders are SET first and WHERE second, so the downloadStatus value binds at 1
        // and the id at 2.
        this.updateDownloadStatusStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                String query = "UPDATE PodcastChannel SET downloadStatus = ? WHERE id = ?";
                return query;
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                String query = "DELETE FROM PodcastChannel";
                return query;
            }
        };
    }

    /**
     * Deletes every channel. database.setTransactionSuccessful() runs only if stmt.executeUpdateDelete() returns, and the statement is
     * handed back in finally after database.endTransaction().
     */
    @Override
    public Object deleteAll(Continuation<? super Unit> continuation) {
        // The true flag marks this as a write that runs in a transaction. The Unit result comes
        // back through the continuation.
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                SupportSQLiteStatement stmt = PodcastChannelDaoImpl.this.deleteAllStatement.acquire();
                PodcastChannelDaoImpl.this.database.beginTransaction();
                try {
                    // The count of deleted rows is ignored. An empty table deletes 0 rows and
                    // still commits.
                    stmt.executeUpdateDelete();
                    PodcastChannelDaoImpl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    PodcastChannelDaoImpl.this.database.endTransaction();
                    PodcastChannelDaoImpl.this.deleteAllStatement.release(stmt);
                }
            }
        }, continuation);
    }

    // Runs the base implementation inside a database transaction.
    @Override
    public Object deleteAndInsertAll(Collection<PodcastChannelLocalModel> value, Continuation<? super Unit> continuation) {
        // withTransaction suspends until the block finishes, and commits or rolls back everything
        // the block does as one unit.
        return RoomDatabaseKt.withTransaction(database, new kotlin.jvm.functions.Function1<Continuation<? super Unit>, Object>() {
            @Override
            public Object invoke(Continuation<? super Unit> continuation) {
                // The block's own continuation, not the caller's, is passed on, so the base method
                // runs inside the transaction's coroutine.
                return PodcastChannelDaoImpl.super.deleteAndInsertAll(value, continuation);
            }
        }, continuation);
    }

    /**
     * Returns the channels whose downloadStatus shares at least one bit with the mask, sorted by
     * title.
     */
    @Override
    public Object getChannelsByDownloadStatus(int downloadStatus, Continuation<? super List<PodcastChannelLocalModel>> continuation) {
        // `downloadStatus & ?` is true for any non-zero result. For example, 5 & 4 = 4 keeps a
        // channel, while 5 & 2 = 0 drops it. A mask of 0 returns no channels.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM PodcastChannel WHERE downloadStatus & ? ORDER BY title ASC", 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, downloadStatus);
        return CoroutinesRoom.execute(this.database, false,
                new Callable<List<PodcastChannelLocalModel>>() {
                    @Override
                    public List<PodcastChannelLocalModel> call() throws Exception {
                        // The cursor is read in place without copying, and with no cancellation
                        // signal.
                        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                        try {
                            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                            final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
                            final int _cursorIndexOfCoverArt = CursorUtil.getColumnIndexOrThrow(_cursor, "coverArt");
                            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
                            final int _cursorIndexOfDownloadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadStatus");
                            final List<PodcastChannelLocalModel> _result = new ArrayList<PodcastChannelLocalModel>(_cursor.getCount());
                            while (_cursor.moveToNext()) {
                                final PodcastChannelLocalModel _item;
                                final String _tmpId;
                                _tmpId = _cursor.getString(_cursorIndexOfId);
                                final String _tmpTitle;
                                _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                                final String _tmpDescription;
                                _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                                final String _tmpCoverArt;
                                _tmpCoverArt = _cursor.getString(_cursorIndexOfCoverArt);
                                final int _tmpStatus;
                                // NULL status or downloadStatus values read as 0 through getInt.
                                _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                                final int _tmpDownloadStatus;
                                _tmpDownloadStatus = _cursor.getInt(_cursorIndexOfDownloadStatus);
                                // The arguments are positional and must follow the parameter order
                                // of the PodcastChannelLocalModel constructor.
                                _item = new PodcastChannelLocalModel(_tmpId,_tmpTitle,_tmpDescription,_tmpCoverArt,_tmpStatus,_tmpDownloadStatus);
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
    public Object getAllChannels(Continuation<? super List<PodcastChannelLocalModel>> continuation) {
        // Same column mapping as getChannelsByDownloadStatus but with no filter.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM PodcastChannel ORDER BY title ASC", 0);
        // In SQLite an ascending sort puts NULL titles before all others. Channels with equal
        // titles have no set order.
        return CoroutinesRoom.execute(this.database, false,
                new Callable<List<PodcastChannelLocalModel>>() {
                    @Override
                    public List<PodcastChannelLocalModel> call() throws Exception {
                        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                        try {
                            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                            final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
                            final int _cursorIndexOfCoverArt = CursorUtil.getColumnIndexOrThrow(_cursor, "coverArt");
                            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
                            final int _cursorIndexOfDownloadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadStatus");
                            final List<PodcastChannelLocalModel> _result = new ArrayList<PodcastChannelLocalModel>(_cursor.getCount());
                            while (_cursor.moveToNext()) {
                                final PodcastChannelLocalModel _item;
                                final String _tmpId;
                                _tmpId = _cursor.getString(_cursorIndexOfId);
                                final String _tmpTitle;
                                _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                                final String _tmpDescription;
                                _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                                final String _tmpCoverArt;
                                _tmpCoverArt = _cursor.getString(_cursorIndexOfCoverArt);
                                final int _tmpStatus;
                                _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                                final int _tmpDownloadStatus;
                                _tmpDownloadStatus = _cursor.getInt(_cursorIndexOfDownloadStatus);
                                _item = new PodcastChannelLocalModel(_tmpId,_tmpTitle,_tmpDescription,_tmpCoverArt,_tmpStatus,_tmpDownloadStatus);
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
     * Looks up one channel by id and returns null when no row matches.
     */
    @Override
    public Object getChannelById(String id, Continuation<? super PodcastChannelLocalModel> continuation) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM PodcastChannel WHERE id = ?", 1);
        int _argIndex = 1;
        // A null id binds NULL, and `id = NULL` is never true in SQL, so the result is null.
        if (id == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, id);
        }
        return CoroutinesRoom.execute(this.database, false,
                new Callable<PodcastChannelLocalModel>() {
                    @Override
                    public PodcastChannelLocalModel call() throws Exception {
                        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                        try {
                            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                            final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
                            final int _cursorIndexOfCoverArt = CursorUtil.getColumnIndexOrThrow(_cursor, "coverArt");
                            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
                            final int _cursorIndexOfDownloadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadStatus");
                            final PodcastChannelLocalModel _result;
                            // Only the first row is read. If several rows shared an id, the rest
                            // would be ignored.
                            if (_cursor.moveToFirst()) {
                                final String _tmpId;
                                _tmpId = _cursor.getString(_cursorIndexOfId);
                                final String _tmpTitle;
                                _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                                final String _tmpDescription;
                                _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                                final String _tmpCoverArt;
                                _tmpCoverArt = _cursor.getString(_cursorIndexOfCoverArt);
                                final int _tmpStatus;
                                _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                                final int _tmpDownloadStatus;
                                _tmpDownloadStatus = _cursor.getInt(_cursorIndexOfDownloadStatus);
                                _result = new PodcastChannelLocalModel(_tmpId,_tmpTitle,_tmpDescription,_tmpCoverArt,_tmpStatus,_tmpDownloadStatus);
                            } else {
                                // The null result is returned through the continuation, so callers
                                // must handle a missing channel.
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

    /**
     * Every channel is written between database.beginTransaction() and database.endTransaction(). database.setTransactionSuccessful() is skipped if
     * any insert throws.
     */
    @Override
    public Object insertAll(Collection<PodcastChannelLocalModel> value, Continuation<? super Unit> continuation) {
        // The true flag marks this as a write that runs in a transaction.
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                database.beginTransaction();
                try {
                    // Each channel is bound and inserted in turn. An empty collection writes
                    // nothing, and the transaction still commits.
                    insertionAdapter.insert(value);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Sets downloadStatus on the channel with this id. The new downloadStatus replaces the whole
     * value rather than setting bits.
     */
    @Override
    public Object updateDownloadStatus(String id, int downloadStatus, Continuation<? super Unit> continuation) {
        // Suspends until the update has committed or rolled back. The Unit result comes back
        // through the continuation.
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // The statement is taken and bound before database.beginTransaction(), and it is handed back in
                // finally after database.endTransaction(), whether or not the update throws.
                final SupportSQLiteStatement _stmt = updateDownloadStatusStatement.acquire();
                int _argIndex = 1;
                _stmt.bindLong(_argIndex, downloadStatus);
                _argIndex = 2;
                // A null id binds NULL, which matches no row, so nothing is updated and no error
                // is raised.
                if (id == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, id);
                }
                database.beginTransaction();
                try {
                    // The count of updated rows is dropped. An id with no row therefore passes
                    // silently, and the transaction still commits.
                    _stmt.executeUpdateDelete();
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                    updateDownloadStatusStatement.release(_stmt);
                }
            }
        }, continuation);
    }
}
