package net.raltenix.airsonicplayer.data.dao;

import android.database.Cursor;

import androidx.room.a;
import androidx.room.k;
import androidx.room.l;
import androidx.room.o;
import androidx.room.r;
import androidx.room.v.b_2;
import androidx.room.v.c_2;

import c.t.a.f_2;

import g.c0.d_2;
import g.y;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;

import net.raltenix.airsonicplayer.offline.model.PodcastChannelLocalModel;

/**
 * Data access for the PodcastChannel table: bulk insert, delete-all, lookup by id, listing sorted
 * by title, and a downloadStatus update.
 */
public final class PodcastChannelDaoImpl extends PodcastChannelDao {
    private final k database;

    private final androidx.room.d_2<PodcastChannelLocalModel> insertionAdapter;

    private final r updateDownloadStatusStatement;

    private final r deleteAllStatement;

    public PodcastChannelDaoImpl(k database) {
        this.database = database;
        this.insertionAdapter = new androidx.room.d_2<PodcastChannelLocalModel>(database) {
            @Override
            public String d() {
                // OR REPLACE turns an insert that clashes on a key into a replacement of the
                // existing row, so re-saving a channel overwrites it.
                return "INSERT OR REPLACE INTO `PodcastChannel` (`id`,`title`,`description`,`coverArt`,`status`,`downloadStatus`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            public void g(f_2 stmt, PodcastChannelLocalModel value) {
                // The bind order must match the INSERT column list: value.d() goes to id, f() to
                // title, b() to description, a() to coverArt, e() to status, and c() to
                // downloadStatus.
                if (value.d() == null) {
                    stmt.C(1);
                } else {
                    stmt.t(1, value.d());
                }
                if (value.f() == null) {
                    stmt.C(2);
                } else {
                    stmt.t(2, value.f());
                }
                if (value.b() == null) {
                    stmt.C(3);
                } else {
                    stmt.t(3, value.b());
                }
                if (value.a() == null) {
                    stmt.C(4);
                } else {
                    stmt.t(4, value.a());
                }
                // status and downloadStatus are bound as ints, so there is no null branch for
                // them.
                stmt.f0(5, value.e());
                stmt.f0(6, value.c());
            }
        };
        // The SET placeholder comes before the WHERE placeholder, so the new status is bound at 1
        // and the id at 2.
        this.updateDownloadStatusStatement = new r(database) {
            @Override
            public String d() {
                String query = "UPDATE PodcastChannel SET downloadStatus = ? WHERE id = ?";
                return query;
            }
        };
        this.deleteAllStatement = new r(database) {
            @Override
            public String d() {
                String query = "DELETE FROM PodcastChannel";
                return query;
            }
        };
    }

    /**
     * Deletes every channel. database.v() runs only if stmt.w() returns, and the statement is
     * handed back in finally after database.g().
     */
    @Override
    public Object a(d_2<? super y> continuation) {
        return a.a(this.database, true, new Callable<y>() {
            @Override
            public y call() throws Exception {
                f_2 stmt = PodcastChannelDaoImpl.this.deleteAllStatement.a();
                PodcastChannelDaoImpl.this.database.c();
                try {
                    stmt.w();
                    PodcastChannelDaoImpl.this.database.v();
                    return y.a;
                } finally {
                    PodcastChannelDaoImpl.this.database.g();
                    PodcastChannelDaoImpl.this.deleteAllStatement.f(stmt);
                }
            }
        }, continuation);
    }

    // Runs the base implementation inside a database transaction.
    @Override
    public Object b(Collection<PodcastChannelLocalModel> value, d_2<? super y> continuation) {
        return l.c(database, new g.f0.c.l<d_2<? super y>, Object>() {
            @Override
            public Object p(d_2<? super y> continuation) {
                return PodcastChannelDaoImpl.super.b(value, continuation);
            }
        }, continuation);
    }

    /**
     * Channels whose downloadStatus shares at least one bit with the mask, e.g. status 5 with mask
     * 4 matches and status 2 with mask 4 does not. A mask of 0 returns an empty list.
     */
    @Override
    public Object d(int downloadStatus, d_2<? super List<PodcastChannelLocalModel>> continuation) {
        // Titles sort with SQLite's default binary collation: case-sensitive, so "Zebra" comes
        // before "apple", and NULL titles come first.
        final o _statement = o.g("SELECT * FROM PodcastChannel WHERE downloadStatus & ? ORDER BY title ASC", 1);
        int _argIndex = 1;
        _statement.f0(_argIndex, downloadStatus);
        return a.a(this.database, false,
                new Callable<List<PodcastChannelLocalModel>>() {
                    @Override
                    public List<PodcastChannelLocalModel> call() throws Exception {
                        final Cursor _cursor = c_2.b(database, _statement, false, null);
                        try {
                            final int _cursorIndexOfId = b_2.b(_cursor, "id");
                            final int _cursorIndexOfTitle = b_2.b(_cursor, "title");
                            final int _cursorIndexOfDescription = b_2.b(_cursor, "description");
                            final int _cursorIndexOfCoverArt = b_2.b(_cursor, "coverArt");
                            final int _cursorIndexOfStatus = b_2.b(_cursor, "status");
                            final int _cursorIndexOfDownloadStatus = b_2.b(_cursor, "downloadStatus");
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
                            _statement.r();
                        }
                    }
                }, continuation);
    }

    @Override
    public Object e(d_2<? super List<PodcastChannelLocalModel>> continuation) {
        // Same column mapping as d but with no filter.
        final o _statement = o.g("SELECT * FROM PodcastChannel ORDER BY title ASC", 0);
        return a.a(this.database, false,
                new Callable<List<PodcastChannelLocalModel>>() {
                    @Override
                    public List<PodcastChannelLocalModel> call() throws Exception {
                        final Cursor _cursor = c_2.b(database, _statement, false, null);
                        try {
                            final int _cursorIndexOfId = b_2.b(_cursor, "id");
                            final int _cursorIndexOfTitle = b_2.b(_cursor, "title");
                            final int _cursorIndexOfDescription = b_2.b(_cursor, "description");
                            final int _cursorIndexOfCoverArt = b_2.b(_cursor, "coverArt");
                            final int _cursorIndexOfStatus = b_2.b(_cursor, "status");
                            final int _cursorIndexOfDownloadStatus = b_2.b(_cursor, "downloadStatus");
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
                            _statement.r();
                        }
                    }
                }, continuation);
    }

    /**
     * Reads only the first row. If no row has this id the result is null, so callers must handle a
     * missing channel.
     */
    @Override
    public Object f(String id, d_2<? super PodcastChannelLocalModel> continuation) {
        final o _statement = o.g("SELECT * FROM PodcastChannel WHERE id = ?", 1);
        int _argIndex = 1;
        if (id == null) {
            _statement.C(_argIndex);
        } else {
            _statement.t(_argIndex, id);
        }
        return a.a(this.database, false,
                new Callable<PodcastChannelLocalModel>() {
                    @Override
                    public PodcastChannelLocalModel call() throws Exception {
                        final Cursor _cursor = c_2.b(database, _statement, false, null);
                        try {
                            final int _cursorIndexOfId = b_2.b(_cursor, "id");
                            final int _cursorIndexOfTitle = b_2.b(_cursor, "title");
                            final int _cursorIndexOfDescription = b_2.b(_cursor, "description");
                            final int _cursorIndexOfCoverArt = b_2.b(_cursor, "coverArt");
                            final int _cursorIndexOfStatus = b_2.b(_cursor, "status");
                            final int _cursorIndexOfDownloadStatus = b_2.b(_cursor, "downloadStatus");
                            final PodcastChannelLocalModel _result;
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
                                _result = null;
                            }
                            return _result;
                        } finally {
                            _cursor.close();
                            _statement.r();
                        }
                    }
                }, continuation);
    }

    /**
     * Every channel is written between database.c() and database.g(). database.v() is skipped if
     * any insert throws.
     */
    @Override
    public Object g(Collection<PodcastChannelLocalModel> value, d_2<? super y> continuation) {
        return a.a(this.database, true, new Callable<y>() {
            @Override
            public y call() throws Exception {
                database.c();
                try {
                    insertionAdapter.h(value);
                    database.v();
                    return y.a;
                } finally {
                    database.g();
                }
            }
        }, continuation);
    }

    /**
     * The parameter named url is compared with the id column. The new downloadStatus replaces the
     * whole value rather than setting bits.
     */
    @Override
    public Object h(String url, int downloadStatus, d_2<? super y> continuation) {
        return a.a(this.database, true, new Callable<y>() {
            @Override
            public y call() throws Exception {
                // The statement is taken and bound before database.c(), and it is handed back in
                // finally after database.g(), whether or not the update throws.
                final f_2 _stmt = updateDownloadStatusStatement.a();
                int _argIndex = 1;
                _stmt.f0(_argIndex, downloadStatus);
                _argIndex = 2;
                if (url == null) {
                    _stmt.C(_argIndex);
                } else {
                    _stmt.t(_argIndex, url);
                }
                database.c();
                try {
                    _stmt.w();
                    database.v();
                    return y.a;
                } finally {
                    database.g();
                    updateDownloadStatusStatement.f(_stmt);
                }
            }
        }, continuation);
    }
}
