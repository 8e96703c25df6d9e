/*
 * Defines a per-user Room database for songs, albums, artists, playlists, playlist-song joins and
 * podcast channels and episodes at schema version 13. The create function names the database file
 * after the user's uid and registers the hand-written migrations. It also lets Room drop and
 * rebuild tables when no migration chain reaches 13. Each migration is a companion value whose SQL
 * rewrites or adds tables so that the schema Room checks afterwards matches the entity classes.
 */
package net.raltenix.airsonicplayer.local.data.system

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import java.util.Locale
import net.raltenix.airsonicplayer.data.dao.AlbumDao
import net.raltenix.airsonicplayer.data.dao.ArtistDao
import net.raltenix.airsonicplayer.data.dao.PlaylistDao
import net.raltenix.airsonicplayer.data.dao.PlaylistSongJoinDao
import net.raltenix.airsonicplayer.data.dao.PodcastChannelDao
import net.raltenix.airsonicplayer.data.dao.PodcastEpisodeDao
import net.raltenix.airsonicplayer.data.dao.SongDao
import net.raltenix.airsonicplayer.remote.user.AirsonicUser
import net.raltenix.airsonicplayer.offline.model.*

@Database(
    entities = arrayOf(
        SongLocalModel::class,
        AlbumLocalModel::class,
        ArtistLocalModel::class,
        PlaylistLocalModel::class,
        PlaylistSongJoinLocalModel::class,
        PodcastChannelLocalModel::class,
        PodcastEpisodeLocalModel::class
    ),
    version = 13
)
/**
 * After a migration Room compares the resulting tables with these entity classes and throws if
 * they differ, so migration SQL must match the entities' columns, types and indexes.
 */
abstract class SystemDatabase : RoomDatabase() {

    // Room generates the body of each abstract DAO accessor; callers reach the tables through
    // them.
    abstract fun albumDao(): AlbumDao

    abstract fun artistDao(): ArtistDao

    abstract fun songDao(): SongDao

    abstract fun playlistDao(): PlaylistDao

    abstract fun podcastEpisodeDao(): PodcastEpisodeDao

    abstract fun podcastChannelDao(): PodcastChannelDao

    abstract fun playlistSongJoinDao(): PlaylistSongJoinDao

    companion object {
        /**
         * Each call builds a new instance, which Room opens on first use; nothing here caches it,
         * so two calls give two separate instances over the same file.
         */
        fun create(context: Context, user: AirsonicUser): SystemDatabase {
            return Room.databaseBuilder(
                context,
                SystemDatabase::class.java,
                user.uid.toDatabaseFileName()
            ).apply {
                addMigrations(songMigration5To6)
                addMigrations(downloadStatusMigration9To10)
                addMigrations(podcastMigration10To11)
                addMigrations(playlistMigration11To12)
                addMigrations(artistMigration5To6)
                // When no chain of migrations leads from the stored version to 13, as from 12,
                // Room drops the tables and recreates them empty instead of throwing.
                fallbackToDestructiveMigration()
            }.build()
        }

        // Lowercases the user id and replaces every run of other characters with "-"
        private fun String.toDatabaseFileName(): String {
            // For example, uid "User.One@Host" lowercases to "user.one@host" and becomes
            // "user-one-host.db"; ids differing only in such characters, as "a.b" and "a_b", share
            // the file "a-b.db".
            return lowercase(Locale.getDefault()).replace(fileNameRegex, "-") + ".db"
        }

        /**
         * Rebuilds Song through a renamed copy, since SQLite's ALTER TABLE cannot change an
         * existing table's column definitions.
         */
        private val songMigration5To6: Migration = object : Migration(5, 6) {

            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE `Song` RENAME TO `_Song_old`")

                database.execSQL(
                    "CREATE TABLE IF NOT EXISTS `Song` (`id` TEXT NOT NULL, `title` TEXT NOT NULL, `album` TEXT" +
                        ", `albumId` TEXT, `artist` TEXT, `year` INTEGER NOT NULL, `track` INTEGER NOT NULL," +
                        " `discNumber` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `genre` TEXT, `coverArt`" +
                        " TEXT, `contentType` TEXT, PRIMARY KEY(`id`))"
                )

                // After the rename these index names stay attached to _Song_old, so they are
                // dropped first; the plain CREATE INDEX lines below would fail on a name still in
                // use.
                database.execSQL("DROP INDEX IF EXISTS `index_Song_title`")
                database.execSQL("DROP INDEX IF EXISTS `index_Song_album`")
                database.execSQL("DROP INDEX IF EXISTS `index_Song_albumId`")
                database.execSQL("DROP INDEX IF EXISTS `index_Song_artist`")

                database.execSQL("CREATE  INDEX `index_Song_title` ON `Song` (`title`)")
                database.execSQL("CREATE  INDEX `index_Song_album` ON `Song` (`album`)")
                database.execSQL("CREATE  INDEX `index_Song_albumId` ON `Song` (`albumId`)")
                database.execSQL("CREATE  INDEX `index_Song_artist` ON `Song` (`artist`)")

                // contentType is left out of the copy, so every migrated row gets NULL there; a
                // NULL in any NOT NULL column of _Song_old makes this INSERT fail.
                database.execSQL(
                    "INSERT INTO `Song` (`id`, `title`, `album`, `albumId`, `artist`, `year`, `track`," +
                        " `discNumber`, `duration`, `genre`, `coverArt`)  SELECT `id`, `title`, `album`," +
                        " `albumId`, `artist`, `year`, `track`, `discNumber`, `duration`, `genre`, `coverArt`" +
                        "  FROM `_Song_old`"
                )

                database.execSQL("DROP TABLE `_Song_old`")
            }

        }

        /**
         * Rewrites downloadStatus code 3 to 4 in Song, Album, Artist and Playlist; rows already at
         * 4 are untouched, so afterwards none of these tables holds a 3. The podcast tables are
         * absent here because the 10 to 11 step creates them.
         */
        private val downloadStatusMigration9To10: Migration = object : Migration(9, 10) {

            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("UPDATE `Song` SET `downloadStatus` = 4 WHERE `downloadStatus` = 3")
                database.execSQL("UPDATE `Album` SET `downloadStatus` = 4 WHERE `downloadStatus` = 3")
                database.execSQL("UPDATE `Artist` SET `downloadStatus` = 4 WHERE `downloadStatus` = 3")
                database.execSQL("UPDATE `Playlist` SET `downloadStatus` = 4 WHERE `downloadStatus` = 3")
            }

        }

        /**
         * Rebuilds Artist the same way as Song: rename, create, move the name index, copy, drop.
         * coverArtUrl is not copied, so each moved artist starts with it NULL, and the old table
         * must already have downloadStatus for the SELECT to work.
         */
        private val artistMigration5To6: Migration = object : Migration(5, 6) {

            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE `Artist` RENAME TO `_Artist_old`")

                database.execSQL(
                    "CREATE TABLE IF NOT EXISTS `Artist` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, " +
                        "`coverArt` TEXT, `coverArtUrl` TEXT, `albumCount` INTEGER NOT NULL, " +
                        "`downloadStatus` INTEGER NOT NULL, PRIMARY KEY(`id`))"
                )

                database.execSQL("DROP INDEX IF EXISTS `index_Artist_name`")

                database.execSQL("CREATE INDEX IF NOT EXISTS `index_Artist_name` ON `Artist` (`name`)")

                database.execSQL(
                    "INSERT INTO `Artist` (`id`, `name`, `coverArt`, `albumCount`, `downloadStatus`) " +
                        "SELECT `id`, `name`, `coverArt`, `albumCount`, `downloadStatus` FROM `_Artist_old`"
                )

                database.execSQL("DROP TABLE `_Artist_old`")
            }

        }

        /**
         * Rebuilds Playlist copying all seven columns by name, so only the table definition
         * changes; the old table needs every listed column for the SELECT to succeed.
         */
        private val playlistMigration11To12: Migration = object : Migration(11, 12) {

            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE `Playlist` RENAME TO `_Playlist_old`")

                database.execSQL(
                    "CREATE TABLE IF NOT EXISTS `Playlist` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, " +
                        "`coverArt` TEXT, `songCount` INTEGER NOT NULL, `duration` INTEGER NOT NULL, " +
                        "`created` INTEGER, `downloadStatus` INTEGER NOT NULL, PRIMARY KEY(`id`))"
                )

                database.execSQL("DROP INDEX IF EXISTS `index_Playlist_name`")

                database.execSQL("CREATE INDEX IF NOT EXISTS `index_Playlist_name` ON `Playlist` (`name`)")

                database.execSQL(
                    "INSERT INTO `Playlist` (`id`, `name`, `coverArt`, `songCount`, `duration`, `created`, `downloadStatus`) " +
                        "SELECT `id`, `name`, `coverArt`, `songCount`, `duration`, `created`, `downloadStatus` FROM `_Playlist_old`"
                )

                database.execSQL("DROP TABLE `_Playlist_old`")
            }

        }

        /**
         * Adds the two podcast tables rather than rebuilding an existing one.
         */
        private val podcastMigration10To11: Migration = object : Migration(10, 11) {

            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL(
                    "CREATE TABLE IF NOT EXISTS `PodcastChannel` (`id` TEXT NOT NULL, `title` TEXT, `description` TEXT, " +
                        "`coverArt` TEXT, `status` INTEGER NOT NULL, `downloadStatus` INTEGER NOT NULL, " +
                        "PRIMARY KEY(`id`))"
                )
                // The tables use IF NOT EXISTS but the indexes do not, so at version 10 these
                // index names must not exist yet.
                database.execSQL("CREATE  INDEX `index_PodcastChannel_title` ON `PodcastChannel` (`title`)")

                database.execSQL(
                    "CREATE TABLE IF NOT EXISTS `PodcastEpisode` (`id` TEXT NOT NULL, `title` TEXT NOT NULL, " +
                        "`channelId` TEXT NOT NULL, `streamId` TEXT, `coverArt` TEXT, `genre` TEXT, " +
                        "`duration` INTEGER NOT NULL, `contentType` TEXT, `publishDate` INTEGER, " +
                        "`status` INTEGER NOT NULL, `downloadStatus` INTEGER NOT NULL, PRIMARY KEY(`id`))"
                )
                database.execSQL("CREATE  INDEX `index_PodcastEpisode_title` ON `PodcastEpisode` (`title`)")
                database.execSQL("CREATE  INDEX `index_PodcastEpisode_publishDate` ON `PodcastEpisode` (`publishDate`)")
            }

        }

        /**
         * Matches any run of characters outside lowercase ASCII letters and digits; companion vals
         * initialize when the companion loads, so create can use this and the migrations declared
         * below it.
         */
        private val fileNameRegex = Regex("[^a-z0-9]+")
    }
}
