/*
 * Implements the SystemDatabase schema on Room and SQLite, with seven tables (Artist, Album, Song,
 * Playlist, PlaylistSongJoin, PodcastChannel, PodcastEpisode) and one lazily built DAO per
 * accessor. createOpenHelper wires a RoomOpenHelper delegate into the configured helper factory,
 * so its create, validate, drop and lifecycle hooks run when the file is opened. The DAO accessors
 * lock on this instance and hand it to each DAO they build. The table names are repeated in
 * clearAllTables, createInvalidationTracker, createAllTables, dropAllTables and onValidateSchema,
 * so a schema change must update every list, the version and the hashes together.
 */
package net.raltenix.airsonicplayer.local.data.system;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import net.raltenix.airsonicplayer.data.dao.AlbumDao;
import net.raltenix.airsonicplayer.data.dao.AlbumDaoImpl;
import net.raltenix.airsonicplayer.data.dao.ArtistDao;
import net.raltenix.airsonicplayer.data.dao.ArtistDaoImpl;
import net.raltenix.airsonicplayer.data.dao.PlaylistDao;
import net.raltenix.airsonicplayer.data.dao.PlaylistDaoImpl;
import net.raltenix.airsonicplayer.data.dao.PlaylistSongDaoImpl;
import net.raltenix.airsonicplayer.data.dao.PlaylistSongJoinDao;
import net.raltenix.airsonicplayer.data.dao.PodcastChannelDao;
import net.raltenix.airsonicplayer.data.dao.PodcastChannelDaoImpl;
import net.raltenix.airsonicplayer.data.dao.PodcastEpisodeDao;
import net.raltenix.airsonicplayer.data.dao.PodcastEpisodeDaoImpl;
import net.raltenix.airsonicplayer.data.dao.SongDao;
import net.raltenix.airsonicplayer.data.dao.SongDaoImpl;

public final class SystemDatabase_Impl extends SystemDatabase {
    /**
     * Each DAO field starts null and is filled at most once by its accessor; volatile makes a
     * fully built DAO visible to other threads that read the field without taking the lock.
     */
    private volatile ArtistDao artistDao;

    private volatile AlbumDao albumDao;

    private volatile SongDao songDao;

    private volatile PlaylistDao playlistDao;

    private volatile PlaylistSongJoinDao playlistSongJoinDao;

    private volatile PodcastChannelDao podcastChannelDao;

    private volatile PodcastEpisodeDao podcastEpisodeDao;

    /**
     * Double-checked lazy creation: the first read skips the lock once the DAO exists, and the
     * second null check inside synchronized(this) stops two threads racing past the first check
     * from building two AlbumDaoImpl instances. Every later call returns the same object.
     */
    @Override
    public AlbumDao albumDao() {
        if (albumDao != null) {
            return albumDao;
        } else {
            synchronized(this) {
                if(albumDao == null) {
                    // The DAO receives this database, so its queries run through the open helper
                    // and invalidation tracker that this class sets up.
                    albumDao = new AlbumDaoImpl(this);
                }
                return albumDao;
            }
        }
    }

    /**
     * Same double-checked pattern as albumDao, guarded by the same monitor (this), so only one
     * accessor at a time can be inside its creation block.
     */
    @Override
    public ArtistDao artistDao() {
        if (artistDao != null) {
            return artistDao;
        } else {
            synchronized(this) {
                if(artistDao == null) {
                    artistDao = new ArtistDaoImpl(this);
                }
                return artistDao;
            }
        }
    }

    /**
     * Lazily builds the single PlaylistDaoImpl used for the Playlist table; reads after the first
     * return the cached field without locking.
     */
    @Override
    public PlaylistDao playlistDao() {
        if (playlistDao != null) {
            return playlistDao;
        } else {
            synchronized(this) {
                if(playlistDao == null) {
                    playlistDao = new PlaylistDaoImpl(this);
                }
                return playlistDao;
            }
        }
    }

    /**
     * The declared type is PlaylistSongJoinDao while the instance built is PlaylistSongDaoImpl;
     * callers only ever see the interface type.
     */
    @Override
    public PlaylistSongJoinDao playlistSongJoinDao() {
        if (playlistSongJoinDao != null) {
            return playlistSongJoinDao;
        } else {
            synchronized(this) {
                if(playlistSongJoinDao == null) {
                    playlistSongJoinDao = new PlaylistSongDaoImpl(this);
                }
                return playlistSongJoinDao;
            }
        }
    }

    /**
     * Lazily builds the single PodcastChannelDaoImpl, with the same locking and caching rules as
     * the other accessors.
     */
    @Override
    public PodcastChannelDao podcastChannelDao() {
        if (podcastChannelDao != null) {
            return podcastChannelDao;
        } else {
            synchronized(this) {
                if(podcastChannelDao == null) {
                    podcastChannelDao = new PodcastChannelDaoImpl(this);
                }
                return podcastChannelDao;
            }
        }
    }

    /**
     * Lazily builds the single PodcastEpisodeDaoImpl, with the same locking and caching rules as
     * the other accessors.
     */
    @Override
    public PodcastEpisodeDao podcastEpisodeDao() {
        if (podcastEpisodeDao != null) {
            return podcastEpisodeDao;
        } else {
            synchronized(this) {
                if(podcastEpisodeDao == null) {
                    podcastEpisodeDao = new PodcastEpisodeDaoImpl(this);
                }
                return podcastEpisodeDao;
            }
        }
    }

    /**
     * Lazily builds the single SongDaoImpl, with the same locking and caching rules as the other
     * accessors.
     */
    @Override
    public SongDao songDao() {
        if (songDao != null) {
            return songDao;
        } else {
            synchronized(this) {
                if(songDao == null) {
                    songDao = new SongDaoImpl(this);
                }
                return songDao;
            }
        }
    }

    /**
     * Empties every table but keeps the schema, then shrinks the file. It must run off the main
     * thread, because the deletes, checkpoint and VACUUM all do blocking disk work.
     */
    @Override
    public void clearAllTables() {
        assertNotMainThread();
        // The writable database is needed for DELETE, and the same handle is used after the
        // transaction for the checkpoint and VACUUM.
        final SupportSQLiteDatabase _db = getOpenHelper().getWritableDatabase();
        try {
            // All seven deletes share one transaction, so either every table is emptied or, if a
            // delete throws, none of them are.
            beginTransaction();
            // Order does not matter here: the schema declares no foreign keys, so deleting a
            // parent table before PlaylistSongJoin cannot violate a constraint.
            for (String table : new String[] {"Artist", "Album", "Song", "Playlist", "PlaylistSongJoin", "PodcastChannel", "PodcastEpisode"}) {
                _db.execSQL("DELETE FROM `" + table + "`");
            }
            // Without this mark, endTransaction in the finally block would roll back all the
            // deletes.
            setTransactionSuccessful();
        } finally {
            // Runs whether or not a delete failed, so the transaction is always closed before the
            // cleanup below.
            endTransaction();
            // A full WAL checkpoint writes the logged deletes into the main database file so
            // VACUUM can reclaim their pages; the returned cursor is closed at once because only
            // the side effect matters.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite refuses VACUUM inside a transaction, so it is skipped if an enclosing
            // transaction is still open on this connection after endTransaction.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    /**
     * Tells Room which tables to watch for changes. Both maps are empty because the schema has no
     * views and no shadow tables, and the seven names must match the tables created below or
     * writes to a missing one go unnoticed.
     */
    @Override
    protected InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _viewTables = new HashMap<String, String>(0);
        HashMap<String, Set<String>> _shadowTablesMap = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _viewTables, _shadowTablesMap, "Artist","Album","Song","Playlist","PlaylistSongJoin","PodcastChannel","PodcastEpisode");
    }

    /**
     * Builds the SQLite open helper for the name and context in config, with the Room delegate
     * below as its callback, so opening the database runs creation, migration checks and
     * validation.
     */
    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // The delegate carries schema version 13; Room compares it with the version stored in the
        // file to decide whether to create, migrate or destructively rebuild.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(13) {
            // Runs only for a fresh database. Every statement uses IF NOT EXISTS, so rerunning it
            // on a partly built file adds only what is missing.
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // Primary keys are TEXT ids, not autoincrement integers, so rows keep whatever id
                // the caller supplies and inserting a duplicate id hits the key constraint.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `Artist` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `coverArt` TEXT, `coverArtUrl` TEXT, `albumCount` INTEGER NOT NULL, `downloadStatus` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_Artist_name` ON `Artist` (`name`)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `Album` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `coverArt` TEXT, `artist` TEXT, `artistId` TEXT, `created` INTEGER, `year` INTEGER NOT NULL, `genre` TEXT, `downloadStatus` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_Album_name` ON `Album` (`name`)");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_Album_artist` ON `Album` (`artist`)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `Song` (`id` TEXT NOT NULL, `title` TEXT NOT NULL, `album` TEXT, `albumId` TEXT, `artist` TEXT, `year` INTEGER NOT NULL, `track` INTEGER NOT NULL, `discNumber` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `genre` TEXT, `coverArt` TEXT, `contentType` TEXT, `downloadStatus` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_Song_title` ON `Song` (`title`)");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_Song_album` ON `Song` (`album`)");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_Song_albumId` ON `Song` (`albumId`)");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_Song_artist` ON `Song` (`artist`)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `Playlist` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `coverArt` TEXT, `songCount` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `created` INTEGER, `downloadStatus` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_Playlist_name` ON `Playlist` (`name`)");
                // The key spans playlistId, songId and position, so the same song can appear
                // several times in one playlist as long as each entry has a different position.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `PlaylistSongJoin` (`playlistId` TEXT NOT NULL, `songId` TEXT NOT NULL, `position` INTEGER NOT NULL, PRIMARY KEY(`playlistId`, `songId`, `position`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `PodcastChannel` (`id` TEXT NOT NULL, `title` TEXT, `description` TEXT, `coverArt` TEXT, `status` INTEGER NOT NULL, `downloadStatus` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_PodcastChannel_title` ON `PodcastChannel` (`title`)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `PodcastEpisode` (`id` TEXT NOT NULL, `title` TEXT NOT NULL, `channelId` TEXT NOT NULL, `streamId` TEXT, `coverArt` TEXT, `genre` TEXT, `duration` INTEGER NOT NULL, `contentType` TEXT, `publishDate` INTEGER, `status` INTEGER NOT NULL, `downloadStatus` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_PodcastEpisode_title` ON `PodcastEpisode` (`title`)");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_PodcastEpisode_publishDate` ON `PodcastEpisode` (`publishDate`)");
                // room_master_table holds one row storing the identity hash; Room reads it on
                // later opens to check that the file matches this schema.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The stored hash must equal the identity hash passed to RoomOpenHelper at the end
                // of this delegate, or a later open treats the file as having a different schema.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '1f307ff51b63ac66d70b7d1ca7326102')");
            }

            // Used for destructive migration: all seven tables are dropped and then each
            // registered callback is told, so they can react to losing their data.
            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `Artist`");
                _db.execSQL("DROP TABLE IF EXISTS `Album`");
                _db.execSQL("DROP TABLE IF EXISTS `Song`");
                _db.execSQL("DROP TABLE IF EXISTS `Playlist`");
                _db.execSQL("DROP TABLE IF EXISTS `PlaylistSongJoin`");
                _db.execSQL("DROP TABLE IF EXISTS `PodcastChannel`");
                _db.execSQL("DROP TABLE IF EXISTS `PodcastEpisode`");
                // mCallbacks is null when no callbacks were registered, so the loop is guarded;
                // iterating by index avoids creating an iterator.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            // Runs after the tables are created for a new file and only forwards the event to the
            // registered callbacks.
            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            // mDatabase is set first so the database counts as open before the tracker and
            // callbacks use it.
            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                mDatabase = _db;
                // Sets up change tracking on this connection before the user callbacks run, so
                // changes they make are tracked.
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            // Removes FTS sync triggers before a migration changes the schema, so stale triggers
            // cannot fire on tables being altered.
            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                DBUtil.dropFtsSyncTriggers(_db);
            }

            // Checks every table in the file against the expected schema and returns at the first
            // mismatch with an Expected/Found message. If, for example, Artist lacks coverArtUrl,
            // the result is false and names ArtistLocalModel, and Room rejects the open with that
            // message.
            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                final HashMap<String, TableInfo.Column> _columnsArtist = new HashMap<String, TableInfo.Column>(6);
                // Column arguments are name, SQL type, NOT NULL flag, position in the primary key
                // (0 when not part of it), default value and a source marker; here id is key
                // column 1 and NOT NULL.
                _columnsArtist.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                _columnsArtist.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                _columnsArtist.put("coverArt", new TableInfo.Column("coverArt", "TEXT", false, 0, null, 1));
                _columnsArtist.put("coverArtUrl", new TableInfo.Column("coverArtUrl", "TEXT", false, 0, null, 1));
                _columnsArtist.put("albumCount", new TableInfo.Column("albumCount", "INTEGER", true, 0, null, 1));
                _columnsArtist.put("downloadStatus", new TableInfo.Column("downloadStatus", "INTEGER", true, 0, null, 1));
                // An empty set means the table must have no foreign keys; an added constraint
                // would make validation fail.
                final HashSet<TableInfo.ForeignKey> _foreignKeysArtist = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesArtist = new HashSet<TableInfo.Index>(1);
                // The false flag marks the index as non-unique, matching the plain CREATE INDEX
                // above; a unique index of the same name would not match.
                _indicesArtist.add(new TableInfo.Index("index_Artist_name", false, Arrays.asList("name")));
                final TableInfo _infoArtist = new TableInfo("Artist", _columnsArtist, _foreignKeysArtist, _indicesArtist);
                // Reads the actual columns, keys and indices from the open file, so the check
                // reflects the file on disk.
                final TableInfo _existingArtist = TableInfo.read(_db, "Artist");
                // Equality covers columns, key positions, nullability, foreign keys and indices,
                // so even a renamed index fails the check.
                if (!_infoArtist.equals(_existingArtist)) {
                    return new RoomOpenHelper.ValidationResult(false, "Artist(net.raltenix.airsonicplayer.local.data.model.ArtistLocalModel).\n"
                            + " Expected:\n" + _infoArtist + "\n"
                            + " Found:\n" + _existingArtist);
                }
                // The map capacity of 9 matches Album's nine columns; created is nullable INTEGER,
                // unlike year and downloadStatus, which are NOT NULL.
                final HashMap<String, TableInfo.Column> _columnsAlbum = new HashMap<String, TableInfo.Column>(9);
                _columnsAlbum.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                _columnsAlbum.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                _columnsAlbum.put("coverArt", new TableInfo.Column("coverArt", "TEXT", false, 0, null, 1));
                _columnsAlbum.put("artist", new TableInfo.Column("artist", "TEXT", false, 0, null, 1));
                _columnsAlbum.put("artistId", new TableInfo.Column("artistId", "TEXT", false, 0, null, 1));
                _columnsAlbum.put("created", new TableInfo.Column("created", "INTEGER", false, 0, null, 1));
                _columnsAlbum.put("year", new TableInfo.Column("year", "INTEGER", true, 0, null, 1));
                _columnsAlbum.put("genre", new TableInfo.Column("genre", "TEXT", false, 0, null, 1));
                _columnsAlbum.put("downloadStatus", new TableInfo.Column("downloadStatus", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysAlbum = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesAlbum = new HashSet<TableInfo.Index>(2);
                _indicesAlbum.add(new TableInfo.Index("index_Album_name", false, Arrays.asList("name")));
                _indicesAlbum.add(new TableInfo.Index("index_Album_artist", false, Arrays.asList("artist")));
                final TableInfo _infoAlbum = new TableInfo("Album", _columnsAlbum, _foreignKeysAlbum, _indicesAlbum);
                final TableInfo _existingAlbum = TableInfo.read(_db, "Album");
                if (!_infoAlbum.equals(_existingAlbum)) {
                    return new RoomOpenHelper.ValidationResult(false, "Album(net.raltenix.airsonicplayer.local.data.model.AlbumLocalModel).\n"
                            + " Expected:\n" + _infoAlbum + "\n"
                            + " Found:\n" + _existingAlbum);
                }
                // Song expects four single-column, non-unique indices: title, album, albumId and
                // artist.
                final HashMap<String, TableInfo.Column> _columnsSong = new HashMap<String, TableInfo.Column>(13);
                _columnsSong.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                _columnsSong.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
                _columnsSong.put("album", new TableInfo.Column("album", "TEXT", false, 0, null, 1));
                _columnsSong.put("albumId", new TableInfo.Column("albumId", "TEXT", false, 0, null, 1));
                _columnsSong.put("artist", new TableInfo.Column("artist", "TEXT", false, 0, null, 1));
                _columnsSong.put("year", new TableInfo.Column("year", "INTEGER", true, 0, null, 1));
                _columnsSong.put("track", new TableInfo.Column("track", "INTEGER", true, 0, null, 1));
                _columnsSong.put("discNumber", new TableInfo.Column("discNumber", "INTEGER", true, 0, null, 1));
                _columnsSong.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, 1));
                _columnsSong.put("genre", new TableInfo.Column("genre", "TEXT", false, 0, null, 1));
                _columnsSong.put("coverArt", new TableInfo.Column("coverArt", "TEXT", false, 0, null, 1));
                _columnsSong.put("contentType", new TableInfo.Column("contentType", "TEXT", false, 0, null, 1));
                _columnsSong.put("downloadStatus", new TableInfo.Column("downloadStatus", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysSong = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesSong = new HashSet<TableInfo.Index>(4);
                _indicesSong.add(new TableInfo.Index("index_Song_title", false, Arrays.asList("title")));
                _indicesSong.add(new TableInfo.Index("index_Song_album", false, Arrays.asList("album")));
                _indicesSong.add(new TableInfo.Index("index_Song_albumId", false, Arrays.asList("albumId")));
                _indicesSong.add(new TableInfo.Index("index_Song_artist", false, Arrays.asList("artist")));
                final TableInfo _infoSong = new TableInfo("Song", _columnsSong, _foreignKeysSong, _indicesSong);
                final TableInfo _existingSong = TableInfo.read(_db, "Song");
                if (!_infoSong.equals(_existingSong)) {
                    return new RoomOpenHelper.ValidationResult(false, "Song(net.raltenix.airsonicplayer.local.data.model.SongLocalModel).\n"
                            + " Expected:\n" + _infoSong + "\n"
                            + " Found:\n" + _existingSong);
                }
                // Playlist repeats the Artist pattern: TEXT id key, NOT NULL name and a single
                // non-unique index on name.
                final HashMap<String, TableInfo.Column> _columnsPlaylist = new HashMap<String, TableInfo.Column>(7);
                _columnsPlaylist.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                _columnsPlaylist.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                _columnsPlaylist.put("coverArt", new TableInfo.Column("coverArt", "TEXT", false, 0, null, 1));
                _columnsPlaylist.put("songCount", new TableInfo.Column("songCount", "INTEGER", true, 0, null, 1));
                _columnsPlaylist.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, 1));
                _columnsPlaylist.put("created", new TableInfo.Column("created", "INTEGER", false, 0, null, 1));
                _columnsPlaylist.put("downloadStatus", new TableInfo.Column("downloadStatus", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysPlaylist = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesPlaylist = new HashSet<TableInfo.Index>(1);
                _indicesPlaylist.add(new TableInfo.Index("index_Playlist_name", false, Arrays.asList("name")));
                final TableInfo _infoPlaylist = new TableInfo("Playlist", _columnsPlaylist, _foreignKeysPlaylist, _indicesPlaylist);
                final TableInfo _existingPlaylist = TableInfo.read(_db, "Playlist");
                if (!_infoPlaylist.equals(_existingPlaylist)) {
                    return new RoomOpenHelper.ValidationResult(false, "Playlist(net.raltenix.airsonicplayer.local.data.model.PlaylistLocalModel).\n"
                            + " Expected:\n" + _infoPlaylist + "\n"
                            + " Found:\n" + _existingPlaylist);
                }
                // Key positions 1, 2 and 3 reproduce the order of PRIMARY KEY(playlistId, songId,
                // position); swapping them would fail validation even with identical columns.
                final HashMap<String, TableInfo.Column> _columnsPlaylistSongJoin = new HashMap<String, TableInfo.Column>(3);
                _columnsPlaylistSongJoin.put("playlistId", new TableInfo.Column("playlistId", "TEXT", true, 1, null, 1));
                _columnsPlaylistSongJoin.put("songId", new TableInfo.Column("songId", "TEXT", true, 2, null, 1));
                _columnsPlaylistSongJoin.put("position", new TableInfo.Column("position", "INTEGER", true, 3, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysPlaylistSongJoin = new HashSet<TableInfo.ForeignKey>(0);
                // The join table's only lookup structure is its composite primary key; no extra
                // index is expected.
                final HashSet<TableInfo.Index> _indicesPlaylistSongJoin = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoPlaylistSongJoin = new TableInfo("PlaylistSongJoin", _columnsPlaylistSongJoin, _foreignKeysPlaylistSongJoin, _indicesPlaylistSongJoin);
                final TableInfo _existingPlaylistSongJoin = TableInfo.read(_db, "PlaylistSongJoin");
                if (!_infoPlaylistSongJoin.equals(_existingPlaylistSongJoin)) {
                    return new RoomOpenHelper.ValidationResult(false, "PlaylistSongJoin(net.raltenix.airsonicplayer.local.data.model.PlaylistSongJoinLocalModel).\n"
                            + " Expected:\n" + _infoPlaylistSongJoin + "\n"
                            + " Found:\n" + _existingPlaylistSongJoin);
                }
                // Here title is nullable (notNull false), unlike the title column in
                // PodcastEpisode.
                final HashMap<String, TableInfo.Column> _columnsPodcastChannel = new HashMap<String, TableInfo.Column>(6);
                _columnsPodcastChannel.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                _columnsPodcastChannel.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
                _columnsPodcastChannel.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, 1));
                _columnsPodcastChannel.put("coverArt", new TableInfo.Column("coverArt", "TEXT", false, 0, null, 1));
                _columnsPodcastChannel.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, 1));
                _columnsPodcastChannel.put("downloadStatus", new TableInfo.Column("downloadStatus", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysPodcastChannel = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesPodcastChannel = new HashSet<TableInfo.Index>(1);
                _indicesPodcastChannel.add(new TableInfo.Index("index_PodcastChannel_title", false, Arrays.asList("title")));
                final TableInfo _infoPodcastChannel = new TableInfo("PodcastChannel", _columnsPodcastChannel, _foreignKeysPodcastChannel, _indicesPodcastChannel);
                final TableInfo _existingPodcastChannel = TableInfo.read(_db, "PodcastChannel");
                if (!_infoPodcastChannel.equals(_existingPodcastChannel)) {
                    return new RoomOpenHelper.ValidationResult(false, "PodcastChannel(net.raltenix.airsonicplayer.local.data.model.PodcastChannelLocalModel).\n"
                            + " Expected:\n" + _infoPodcastChannel + "\n"
                            + " Found:\n" + _existingPodcastChannel);
                }
                // publishDate is a nullable INTEGER with its own index, and channelId is NOT NULL
                // but has no index and no foreign key.
                final HashMap<String, TableInfo.Column> _columnsPodcastEpisode = new HashMap<String, TableInfo.Column>(11);
                _columnsPodcastEpisode.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                _columnsPodcastEpisode.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
                _columnsPodcastEpisode.put("channelId", new TableInfo.Column("channelId", "TEXT", true, 0, null, 1));
                _columnsPodcastEpisode.put("streamId", new TableInfo.Column("streamId", "TEXT", false, 0, null, 1));
                _columnsPodcastEpisode.put("coverArt", new TableInfo.Column("coverArt", "TEXT", false, 0, null, 1));
                _columnsPodcastEpisode.put("genre", new TableInfo.Column("genre", "TEXT", false, 0, null, 1));
                _columnsPodcastEpisode.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, 1));
                _columnsPodcastEpisode.put("contentType", new TableInfo.Column("contentType", "TEXT", false, 0, null, 1));
                _columnsPodcastEpisode.put("publishDate", new TableInfo.Column("publishDate", "INTEGER", false, 0, null, 1));
                _columnsPodcastEpisode.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, 1));
                _columnsPodcastEpisode.put("downloadStatus", new TableInfo.Column("downloadStatus", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysPodcastEpisode = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesPodcastEpisode = new HashSet<TableInfo.Index>(2);
                _indicesPodcastEpisode.add(new TableInfo.Index("index_PodcastEpisode_title", false, Arrays.asList("title")));
                _indicesPodcastEpisode.add(new TableInfo.Index("index_PodcastEpisode_publishDate", false, Arrays.asList("publishDate")));
                final TableInfo _infoPodcastEpisode = new TableInfo("PodcastEpisode", _columnsPodcastEpisode, _foreignKeysPodcastEpisode, _indicesPodcastEpisode);
                final TableInfo _existingPodcastEpisode = TableInfo.read(_db, "PodcastEpisode");
                if (!_infoPodcastEpisode.equals(_existingPodcastEpisode)) {
                    return new RoomOpenHelper.ValidationResult(false, "PodcastEpisode(net.raltenix.airsonicplayer.local.data.model.PodcastEpisodeLocalModel).\n"
                            + " Expected:\n" + _infoPodcastEpisode + "\n"
                            + " Found:\n" + _existingPodcastEpisode);
                }
                // Reached only when all seven tables matched; a null message means no error.
                return new RoomOpenHelper.ValidationResult(true, null);
            }

            // Nothing needs to run after a migration.
            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }
        }, "1f307ff51b63ac66d70b7d1ca7326102", "9f44e903a0a3843b24524320c24c0e38");
        final SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfigBuilder = SupportSQLiteOpenHelper.Configuration.builder(config.context);
        // The file name comes from the Room configuration; a null name gives an in-memory
        // database.
        _sqliteConfigBuilder.name(config.name);
        _sqliteConfigBuilder.callback(_openCallback);
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = _sqliteConfigBuilder.build();
        // The factory in config picks the SQLite helper implementation; this class only supplies
        // the name, context and callback.
        final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }
}
