/*
 * Turns one Subsonic XML response into a SubsonicResponse in a single forward pass over one pull
 * parser. The constructor positions the parser on the root element, and parse() then hands each
 * recognised child to a reader. Each reader is an extension on XmlPullParser that starts on its
 * element's START_TAG and returns with the parser on that element's matching END_TAG. Unknown
 * elements are passed over by skipElement. Readers share the one parser, so the order of calls is
 * the order of the document, and a reader that stops early or late leaves every later reader out
 * of step.
 */
package net.raltenix.airsonicplayer.remote.api

import android.util.Xml
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneId
import net.raltenix.airsonicplayer.remote.model.AlbumID3
import net.raltenix.airsonicplayer.remote.model.AlbumWithSongsID3
import net.raltenix.airsonicplayer.remote.model.ArtistID3
import net.raltenix.airsonicplayer.remote.model.ArtistInfo
import net.raltenix.airsonicplayer.remote.model.Child
import net.raltenix.airsonicplayer.remote.model.Directory
import net.raltenix.airsonicplayer.remote.model.Playlist
import net.raltenix.airsonicplayer.remote.model.PlaylistWithSongs
import net.raltenix.airsonicplayer.remote.model.PodcastChannel
import net.raltenix.airsonicplayer.remote.model.PodcastEpisode
import net.raltenix.airsonicplayer.remote.model.SubsonicResponse
import java.io.IOException
import java.io.InputStream
import java.util.Date
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

// Subsonic response parser using Android's XmlPullParser.
class SubsonicResponseParser(inputStream: InputStream) {
    /**
     * The single cursor shared by every reader; its position is the only state the class keeps, so
     * each instance can parse one stream once.
     */
    private val parser: XmlPullParser = Xml.newPullParser()

    init {
        // With namespace processing off, tags match by their raw names, which is why every require
        // passes a null namespace.
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false)
        // A null encoding lets the parser work out the character encoding from the stream itself.
        parser.setInput(inputStream, null)
        // Moves past the prolog and whitespace onto the root START_TAG, which parse() expects to
        // find; nextTag throws if non-whitespace text comes first.
        parser.nextTag()
    }

    /**
     * Call once after construction: the stream is consumed as it is read, and a second call would
     * start from the root's end, not its start.
     */
    @Throws(XmlPullParserException::class, IOException::class)
    fun parse(): SubsonicResponse {
        // Throws XmlPullParserException unless the current event is the start of
        // subsonic-response.
        parser.require(XmlPullParser.START_TAG, null, "subsonic-response")
        // Root attributes are read before the loop because they can only be read while the parser
        // sits on the root START_TAG.
        val status = parser.getAttributeValue(null, "status")
        val version = parser.getAttributeValue(null, "version")
        // Each section stays null unless its element appears; if one appears twice, the later one
        // overwrites the earlier.
        var albumList2: List<AlbumID3>? = null
        var album: AlbumWithSongsID3? = null
        var artist: ArtistID3? = null
        var playlists: List<Playlist>? = null
        var playlist: PlaylistWithSongs? = null
        var podcasts: List<PodcastChannel>? = null
        var artistInfo: ArtistInfo? = null
        var directory: Directory? = null

        // Each reader returns on its own END_TAG, so the next END_TAG this loop sees can only be
        // the root's closing tag.
        while (parser.next() != XmlPullParser.END_TAG) {
            // Text and whitespace between sections are ignored.
            if (parser.eventType != XmlPullParser.START_TAG) continue
            // Which reader runs depends on depth: a root-level album or playlist gets the full
            // reader with songs, while the same tag inside albumList2 or playlists gets the
            // summary reader.
            when (parser.name) {
                "directory" -> directory = parser.readDirectory()
                "albumList2" -> albumList2 = parser.readAlbumList()
                "album" -> album = parser.readAlbumDetail()
                "playlists" -> playlists = parser.readPlaylists()
                "playlist" -> playlist = parser.readPlaylist()
                "artist" -> artist = parser.readArtist()
                "artistInfo" -> artistInfo = parser.readArtistInfo()
                "podcasts" -> podcasts = parser.readPodcasts()
                else -> skipElement(parser)
            }
        }
        // Confirms the loop stopped on the root's own closing tag and not on some other element's.
        parser.require(XmlPullParser.END_TAG, null, "subsonic-response")
        // Sections the response did not contain reach the model as null.
        return SubsonicResponse(
            status = status,
            version = version,
            directory = directory,
            albumList2 = albumList2,
            album = album,
            artist = artist,
            playlists = playlists,
            playlist = playlist,
            podcasts = podcasts,
            artistInfo = artistInfo,
        )
    }

    // ───── AlbumList2 / AlbumID3 ────────────────────────────────────

    @Throws(IOException::class, XmlPullParserException::class)
    private fun XmlPullParser.readAlbumList(): List<AlbumID3> {
        // Entry contract shared by every reader: it must be called while the parser is on this
        // exact start tag.
        require(XmlPullParser.START_TAG, null, "albumList2")
        val out = ArrayList<AlbumID3>()
        // Only album children are kept; anything else is skipped, and an albumList2 with no albums
        // gives an empty list.
        while (next() != XmlPullParser.END_TAG) {
            if (eventType != XmlPullParser.START_TAG) continue
            when (name) {
                "album" -> out.add(readAlbum())
                else -> skipElement(this)
            }
        }
        require(XmlPullParser.END_TAG, null, "albumList2")
        return out
    }

    /**
     * Reads a summary album from its attributes only; any nested elements are discarded.
     */
    @Throws(IOException::class, XmlPullParserException::class)
    private fun XmlPullParser.readAlbum(): AlbumID3 {
        require(XmlPullParser.START_TAG, null, "album")
        val id = getAttributeValue(null, "id")
        val name = getAttributeValue(null, "name")
        val artist = getAttributeValue(null, "artist")
        val artistId = getAttributeValue(null, "artistId")
        val coverArt = getAttributeValue(null, "coverArt")
        // A missing attribute and an unparseable one both end up as 0, so 0 cannot tell absent
        // from malformed.
        val songCount = getAttributeValue(null, "songCount")
            ?.let { parseInt(it) } ?: 0
        val duration = getAttributeValue(null, "duration")
            ?.let { parseInt(it) } ?: 0
        val year = getAttributeValue(null, "year")
            ?.let { parseInt(it) } ?: 0
        val genre = getAttributeValue(null, "genre")
        // Null when the attribute is missing or neither date format accepts it.
        val created = getAttributeValue(null, "created")?.let { parseDate(it) }

        // Nested content is skipped so the method returns on the album's END_TAG.
        while (next() != XmlPullParser.END_TAG) {
            if (eventType != XmlPullParser.START_TAG) continue
            skipElement(this)
        }
        require(XmlPullParser.END_TAG, null, "album")
        return AlbumID3(
            id = id,
            name = name,
            artist = artist,
            artistId = artistId,
            coverArt = coverArt,
            songCount = songCount,
            duration = duration,
            year = year,
            genre = genre,
            created = created,
        )
    }

    // ───── Album detail with songs ──────────────────────────────────
    //
    // Only the `<song>` children are read; the album element's own
    // attributes are not.

    @Throws(IOException::class, XmlPullParserException::class)
    private fun XmlPullParser.readAlbumDetail(): AlbumWithSongsID3 {
        // Only the song list is built; album-level attributes are not read here.
        require(XmlPullParser.START_TAG, null, "album")
        val songs = mutableListOf<Child>()
        while (next() != XmlPullParser.END_TAG) {
            if (eventType != XmlPullParser.START_TAG) continue
            // Songs use the same reader as directory children and playlist entries, passed the tag
            // name song.
            when (name) {
                "song" -> songs.add(readSong("song"))
                else -> skipElement(this)
            }
        }
        require(XmlPullParser.END_TAG, null, "album")
        // An album element with no song children still yields an album, with an empty song list.
        return AlbumWithSongsID3(songs = songs)
    }

    // ───── Artist / ArtistInfo ──────────────────────────────────────

    @Throws(IOException::class, XmlPullParserException::class)
    private fun XmlPullParser.readArtist(): ArtistID3 {
        // Only the artist's attributes are kept; any nested elements are skipped.
        require(XmlPullParser.START_TAG, null, "artist")
        val id = getAttributeValue(null, "id")
        val name = getAttributeValue(null, "name")
        val coverArt = getAttributeValue(null, "coverArt")
        val artistImageUrl = getAttributeValue(null, "artistImageUrl")

        while (next() != XmlPullParser.END_TAG) {
            if (eventType != XmlPullParser.START_TAG) continue
            skipElement(this)
        }
        require(XmlPullParser.END_TAG, null, "artist")
        return ArtistID3(
            id = id, name = name, coverArt = coverArt, artistImageUrl = artistImageUrl,
        )
    }

    /**
     * Unlike the other readers, this one takes its values from the text of child elements, not
     * from attributes.
     */
    @Throws(IOException::class, XmlPullParserException::class)
    private fun XmlPullParser.readArtistInfo(): ArtistInfo {
        require(XmlPullParser.START_TAG, null, "artistInfo")
        var biography: String? = null
        var musicBrainzId: String? = null
        var lastFmUrl: String? = null
        var smallImageUrl: String? = null
        var mediumImageUrl: String? = null
        var largeImageUrl: String? = null

        // readText leaves the parser on each field's END_TAG, which lets this loop's next() step
        // to the following sibling.
        while (next() != XmlPullParser.END_TAG) {
            if (eventType != XmlPullParser.START_TAG) continue
            when (name) {
                "biography"      -> biography      = readText(this)
                "musicBrainzId"  -> musicBrainzId  = readText(this)
                "lastFmUrl"      -> lastFmUrl      = readText(this)
                "smallImageUrl"  -> smallImageUrl  = readText(this)
                "mediumImageUrl" -> mediumImageUrl = readText(this)
                "largeImageUrl"  -> largeImageUrl  = readText(this)
                else             -> skipElement(this)
            }
        }
        // Checks that the loop ended on artistInfo's closing tag.
        require(XmlPullParser.END_TAG, null, "artistInfo")
        return ArtistInfo(
            biography      = biography,
            musicBrainzId  = musicBrainzId,
            lastFmUrl      = lastFmUrl,
            smallImageUrl  = smallImageUrl,
            mediumImageUrl = mediumImageUrl,
            largeImageUrl  = largeImageUrl,
        )
    }

    // ───── Child (song) — directories, album detail, playlist entries ───

    @Throws(IOException::class, XmlPullParserException::class)
    private fun XmlPullParser.readSong(tag: String): Child {
        // The tag is a parameter because the same attribute set appears under song, child and
        // entry, and the END_TAG check must match the tag being read.
        require(XmlPullParser.START_TAG, null, tag)
        val id = getAttributeValue(null, "id")
        val parent = getAttributeValue(null, "parent")
        val title = getAttributeValue(null, "title")
        val album = getAttributeValue(null, "album")
        val artist = getAttributeValue(null, "artist")
        val genre = getAttributeValue(null, "genre")
        // Each numeric field falls back to 0 through parseInt, for example a track of "3a" becomes
        // 0.
        val track = getAttributeValue(null, "track")?.let { parseInt(it) } ?: 0
        val year = getAttributeValue(null, "year")?.let { parseInt(it) } ?: 0
        val coverArt = getAttributeValue(null, "coverArt")
        val duration = getAttributeValue(null, "duration")?.let { parseInt(it) } ?: 0
        val playCount = getAttributeValue(null, "playCount")?.let { parseInt(it) } ?: 0
        val discNumber = getAttributeValue(null, "discNumber")?.let { parseInt(it) } ?: 0
        // Null when missing or when neither date format accepts it.
        val created = getAttributeValue(null, "created")?.let { parseDate(it) }
        val type = getAttributeValue(null, "type")
        val artistId = getAttributeValue(null, "artistId")
        val albumId = getAttributeValue(null, "albumId")
        val contentType = getAttributeValue(null, "contentType")
        // Any nested content is skipped so the parser ends on the closing tag named by tag.
        while (next() != XmlPullParser.END_TAG) {
            if (eventType != XmlPullParser.START_TAG) continue
            skipElement(this)
        }
        require(XmlPullParser.END_TAG, null, tag)
        return Child(
            id = id,
            parent = parent,
            title = title,
            album = album,
            artist = artist,
            track = track,
            year = year,
            genre = genre,
            coverArt = coverArt,
            duration = duration,
            playCount = playCount,
            discNumber = discNumber,
            created = created,
            type = type,
            artistId = artistId,
            albumId = albumId,
            contentType = contentType,
        )
    }

    // ───── Directory ────────────────────────────────────────────────

    @Throws(IOException::class, XmlPullParserException::class)
    private fun XmlPullParser.readDirectory(): Directory {
        // Reads a directory's attributes, then collects its child elements as songs.
        require(XmlPullParser.START_TAG, null, "directory")
        val id = getAttributeValue(null, "id")
        val parent = getAttributeValue(null, "parent")
        val name = getAttributeValue(null, "name")
        val playCount = getAttributeValue(null, "playCount")
            ?.let { parseInt(it) } ?: 0
        val children = mutableListOf<Child>()

        while (next() != XmlPullParser.END_TAG) {
            if (eventType != XmlPullParser.START_TAG) continue
            // this.name is needed because the local val name above shadows the parser's current
            // element name.
            when (this.name) {
                "child" -> children.add(readSong("child"))
                else -> skipElement(this)
            }
        }
        // Checks that the loop ended on directory's closing tag.
        require(XmlPullParser.END_TAG, null, "directory")
        return Directory(
            id = id, parent = parent, name = name,
            playCount = playCount, children = children,
        )
    }

    // ───── Playlists ────────────────────────────────────────────────

    @Throws(IOException::class, XmlPullParserException::class)
    private fun XmlPullParser.readPlaylists(): List<Playlist> {
        // Playlists inside this wrapper use the summary reader, which drops any entries they hold.
        require(XmlPullParser.START_TAG, null, "playlists")
        val out = ArrayList<Playlist>()
        while (next() != XmlPullParser.END_TAG) {
            if (eventType != XmlPullParser.START_TAG) continue
            when (name) {
                "playlist" -> out.add(readPlaylistSummary())
                else -> skipElement(this)
            }
        }
        require(XmlPullParser.END_TAG, null, "playlists")
        return out
    }

    /**
     * Same attributes as readPlaylist but without entries; nested elements are skipped.
     */
    @Throws(IOException::class, XmlPullParserException::class)
    private fun XmlPullParser.readPlaylistSummary(): Playlist {
        require(XmlPullParser.START_TAG, null, "playlist")
        val id = getAttributeValue(null, "id")
        val name = getAttributeValue(null, "name")
        val comment = getAttributeValue(null, "comment")
        val coverArt = getAttributeValue(null, "coverArt")
        val songCount = getAttributeValue(null, "songCount")
            ?.let { parseInt(it) } ?: 0
        val duration = getAttributeValue(null, "duration")
            ?.let { parseInt(it) } ?: 0
        val created = getAttributeValue(null, "created")?.let { parseDate(it) }

        while (next() != XmlPullParser.END_TAG) {
            if (eventType != XmlPullParser.START_TAG) continue
            skipElement(this)
        }
        require(XmlPullParser.END_TAG, null, "playlist")
        return Playlist(
            id = id, name = name, comment = comment,
            songCount = songCount, coverArt = coverArt,
            duration = duration, created = created,
        )
    }

    /**
     * Reads a root-level playlist with its entry elements.
     */
    @Throws(IOException::class, XmlPullParserException::class)
    private fun XmlPullParser.readPlaylist(): PlaylistWithSongs {
        require(XmlPullParser.START_TAG, null, "playlist")
        val id = getAttributeValue(null, "id")
        val name = getAttributeValue(null, "name")
        val comment = getAttributeValue(null, "comment")
        val coverArt = getAttributeValue(null, "coverArt")
        val songCount = getAttributeValue(null, "songCount")
            ?.let { parseInt(it) } ?: 0
        val duration = getAttributeValue(null, "duration")
            ?.let { parseInt(it) } ?: 0
        val created = getAttributeValue(null, "created")?.let { parseDate(it) }

        val entries = mutableListOf<Child>()
        while (next() != XmlPullParser.END_TAG) {
            if (eventType != XmlPullParser.START_TAG) continue
            // As in readDirectory, this.name refers to the parser because the local name hides it.
            when (this.name) {
                "entry" -> entries.add(readSong("entry"))
                else -> skipElement(this)
            }
        }
        require(XmlPullParser.END_TAG, null, "playlist")
        return PlaylistWithSongs(
            id = id, name = name, comment = comment,
            songCount = songCount, coverArt = coverArt,
            duration = duration, created = created, entries = entries,
        )
    }

    // ───── Podcasts ─────────────────────────────────────────────────

    @Throws(IOException::class, XmlPullParserException::class)
    private fun XmlPullParser.readPodcasts(): List<PodcastChannel> {
        // Only channel children are kept; others are skipped.
        require(XmlPullParser.START_TAG, null, "podcasts")
        val out = ArrayList<PodcastChannel>()
        while (next() != XmlPullParser.END_TAG) {
            if (eventType != XmlPullParser.START_TAG) continue
            when (name) {
                "channel" -> out.add(readPodcastChannel())
                else -> skipElement(this)
            }
        }
        require(XmlPullParser.END_TAG, null, "podcasts")
        return out
    }

    @Throws(IOException::class, XmlPullParserException::class)
    private fun XmlPullParser.readPodcastChannel(): PodcastChannel {
        // Reads channel attributes, then its episode children in document order.
        require(XmlPullParser.START_TAG, null, "channel")
        val id = getAttributeValue(null, "id")
        val title = getAttributeValue(null, "title")
        val desc = getAttributeValue(null, "description")
        val cover = getAttributeValue(null, "coverArt")
        val status = getAttributeValue(null, "status")
        val eps = mutableListOf<PodcastEpisode>()
        while (next() != XmlPullParser.END_TAG) {
            if (eventType != XmlPullParser.START_TAG) continue
            // No local here is named name, so the bare name refers to the parser's current tag.
            when (name) {
                "episode" -> eps.add(readPodcastEpisode())
                else -> skipElement(this)
            }
        }
        require(XmlPullParser.END_TAG, null, "channel")
        return PodcastChannel(
            id = id, title = title, description = desc,
            coverArt = cover, status = status, episodes = eps,
        )
    }

    @Throws(IOException::class, XmlPullParserException::class)
    private fun XmlPullParser.readPodcastEpisode(): PodcastEpisode {
        // Reads an episode entirely from attributes, with the same 0 and null defaults as
        // readSong.
        require(XmlPullParser.START_TAG, null, "episode")
        val id = getAttributeValue(null, "id")
        val parent = getAttributeValue(null, "parent")
        val title = getAttributeValue(null, "title")
        val album = getAttributeValue(null, "album")
        val artist = getAttributeValue(null, "artist")
        val genre = getAttributeValue(null, "genre")
        val track = getAttributeValue(null, "track")?.let { parseInt(it) } ?: 0
        val year = getAttributeValue(null, "year")?.let { parseInt(it) } ?: 0
        val coverArt = getAttributeValue(null, "coverArt")
        val contentType = getAttributeValue(null, "contentType")
        val duration = getAttributeValue(null, "duration")?.let { parseInt(it) } ?: 0
        val playCount = getAttributeValue(null, "playCount")?.let { parseInt(it) } ?: 0
        val status = getAttributeValue(null, "status")
        val desc = getAttributeValue(null, "description")
        val streamId = getAttributeValue(null, "streamId")
        val channelId = getAttributeValue(null, "channelId")
        // Same date handling as created elsewhere: null when missing or unparseable.
        val publishDate = getAttributeValue(null, "publishDate")
            ?.let { parseDate(it) }
        // Nested content is skipped so the parser ends on the episode's closing tag.
        while (next() != XmlPullParser.END_TAG) {
            if (eventType != XmlPullParser.START_TAG) continue
            skipElement(this)
        }
        require(XmlPullParser.END_TAG, null, "episode")
        return PodcastEpisode(
            id = id, parent = parent, title = title, album = album,
            artist = artist, track = track, year = year, genre = genre,
            coverArt = coverArt, contentType = contentType,
            duration = duration, playCount = playCount,
            streamId = streamId, channelId = channelId,
            description = desc, status = status, publishDate = publishDate,
        )
    }

    // ───── Generic helpers ──────────────────────────────────────────

    private fun readText(parser: XmlPullParser): String? {
        // Outside the extension functions this is Kotlin's require, so a wrong position throws
        // IllegalArgumentException rather than XmlPullParserException.
        require(parser.eventType == XmlPullParser.START_TAG)
        var result: String? = null
        // Trace for a text-only element: START_TAG, then next gives TEXT and stores it, then next
        // gives END_TAG and the loop stops there, as callers expect.
        while (parser.eventType != XmlPullParser.END_TAG) {
            // Non-text events are passed over; if more than one text event occurs, the last one
            // wins.
            if (parser.next() != XmlPullParser.TEXT) continue
            result = parser.text
        }
        // An empty element such as one written as a self-closing tag yields null.
        return result
    }

    @Throws(XmlPullParserException::class, IOException::class)
    private fun skipElement(parser: XmlPullParser) {
        // Must start on a START_TAG so that depth 1 stands for the element being skipped.
        require(parser.eventType == XmlPullParser.START_TAG)
        // Trace for an element holding one empty child: start child makes depth 2, end child makes
        // 1, the outer end tag makes 0 and the loop stops on it.
        var depth = 1
        while (depth != 0) {
            when (parser.next()) {
                XmlPullParser.START_TAG -> depth++
                XmlPullParser.END_TAG -> depth--
            }
        }
    }

    /**
     * Returns null rather than throwing, so a bad timestamp only loses that one field.
     */
    private fun parseDate(timestamp: String): Date? {
        // Tries two formatters in turn; null when neither parses.
        val parsed = try {
            // The first formatter takes a plain local date-time with no offset or zone.
            LocalDateTime.parse(timestamp, org.threeten.bp.format.DateTimeFormatter.ISO_LOCAL_DATE_TIME)
        } catch (e: Exception) {
            try {
                // The second also accepts a trailing offset or zone; LocalDateTime keeps only the
                // local fields, so that offset is dropped.
                LocalDateTime.parse(timestamp, org.threeten.bp.format.DateTimeFormatter.ISO_DATE_TIME)
            } catch (e2: Exception) {
                null
            }
        }

        // The local date-time is read as the device's default zone, so a value ending in Z is
        // shifted by the device's offset, not treated as UTC.
        return parsed?.let { org.threeten.bp.DateTimeUtils.toDate(it.atZone(ZoneId.systemDefault()).toInstant()) }
    }

    /**
     * Any text that toInt rejects, such as a decimal or an empty string, gives 0 instead of an
     * exception.
     */
    private fun parseInt(value: String): Int = try {
        value.toInt()
    } catch (e: Exception) {
        0
    }
}
