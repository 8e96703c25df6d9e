/*
 * Starts a Subsonic server process and tells tests what it holds: the fixed tables feed the
 * generated music files, the server's podcast and artist data, and the playlists created over REST
 * once the server answers ping. get() makes creation atomic across class loaders and publishes the
 * port and base directory as a system property, so another loader gets a handle to the same
 * process instead of starting a second one. Title lookups go through trackPath for file paths and
 * through getAlbumList2 and getAlbum calls for server ids.
 */
package net.raltenix.airsonicplayer.testing;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * One Subsonic server for the whole JVM: stubs/subsonic/server.py (supysonic plus getPodcasts and
 * getArtistInfo) over a small library generated at run time in a temp dir. {@link #get()} starts it
 * on first use; a shutdown hook stops it and deletes the temp dir. Every file is ARTIST/ALBUM/NN TITLE.flac,
 * a 1 s mono 8 kHz 16-bit tone (FLAC, which the app's extractors read; they have none for WAV) tagged with the row's fields; COVER_ALBUM's folder holds cover.png.
 */
public final class SubsonicStandIn {
    /**
     * MUSIC_FOLDER is the folder name supysonic-cli rescans in removeTrack; USER and PASSWORD go
     * both to the server's command line and to every REST call.
     */
    public static final String USER = "tester", PASSWORD = "testpass", MUSIC_FOLDER = "Music";
    public static final String ALPHA = "Alpha Band", BETA = "Beta Singer";
    public static final String FIRST_LIGHT = "First Light", SECOND_WIND = "Second Wind", QUIET_ROOMS = "Quiet Rooms";
    /**
     * Must name an album that has a row in TRACKS, or start() fails in orElseThrow.
     */
    public static final String COVER_ALBUM = FIRST_LIGHT;
    /** artist, album, year, genre, track number, title. */
    public static final String[][] TRACKS = {
        {ALPHA, FIRST_LIGHT, "2019", "Rock", "1", "Morning Road"},
        {ALPHA, FIRST_LIGHT, "2019", "Rock", "2", "Open Sky"},
        {ALPHA, FIRST_LIGHT, "2019", "Rock", "3", "Late Train"},
        {ALPHA, SECOND_WIND, "2021", "Rock", "1", "Paper Boats"},
        {ALPHA, SECOND_WIND, "2021", "Rock", "2", "Harbour Lights"},
        {BETA, QUIET_ROOMS, "2020", "Jazz", "1", "Blue Hour"},
        {BETA, QUIET_ROOMS, "2020", "Jazz", "2", "Slow Rain"},
        {BETA, QUIET_ROOMS, "2020", "Jazz", "3", "Last Call"},
    };
    /** Playlist name, then its song titles in playlist order. */
    public static final String[][] PLAYLISTS = {
        {"Road Trip", "Late Train", "Morning Road", "Paper Boats"},
        {"Quiet", "Blue Hour", "Slow Rain"},
    };
    /** Channel id, title, description, cover album (QUIET_ROOMS has no cover: that channel has no coverArt). */
    public static final String[][] CHANNELS = {
        {"1", "Band Talk", "Alpha Band talk about their records.", FIRST_LIGHT},
        {"2", "Late Night Jazz", "Beta Singer plays live.", QUIET_ROOMS},
    };
    /** Channel id, episode id, track title, status, publishDate. Only "completed" ones get a streamId. */
    public static final String[][] EPISODES = {
        {"1", "101", "Morning Road", "completed", "2021-03-01T10:00:00"},
        {"1", "102", "Paper Boats", "completed", "2021-04-01T10:00:00"},
        {"2", "201", "Blue Hour", "completed", "2021-05-01T20:00:00"},
        {"2", "202", "Slow Rain", "error", "2021-06-01T20:00:00"},
    };
    /**
     * Map.of has no fixed iteration order, so the artists in data.json may appear in either order.
     */
    public static final Map<String, String> BIOGRAPHIES = Map.of(
        ALPHA, "Alpha Band is a four-piece rock band from the coast.",
        BETA, "Beta Singer sings quiet jazz songs late at night.");

    /**
     * The value is the port and the base directory joined by a newline.
     */
    private static final String KEY = "subsonic.standin";
    /**
     * Prefers the system interpreter when it is executable, otherwise whatever python3 the PATH
     * finds.
     */
    private static final String PYTHON = new File("/usr/bin/python3").canExecute() ? "/usr/bin/python3" : "python3";
    /**
     * Takes the cover path as its first argument, then one path|artist|album|year|genre|n|title
     * spec per track; path[:-5] strips ".flac", so ".../01 Morning Road.flac" first becomes
     * ".../01 Morning Road.wav" of 8000 samples at 8 kHz, which the flac tool encodes and deletes
     * before mediafile writes the tags. Track i gets 110*(i+2) Hz, e.g. 220 Hz for the first row
     * and 990 Hz for the eighth, so no two tones match.
     */
    private static final String GENERATOR = String.join("\n",
        "import math, os, struct, subprocess, sys, wave, zlib, mediafile",
        "for i, spec in enumerate(sys.argv[2:]):",
        "    path, artist, album, year, genre, n, title = spec.split('|')",
        "    os.makedirs(os.path.dirname(path), exist_ok=True)",
        "    with wave.open(path[:-5] + '.wav', 'wb') as w:",
        "        w.setnchannels(1); w.setsampwidth(2); w.setframerate(8000)",
        "        w.writeframes(struct.pack('<8000h', *(int(8000 * math.sin(2 * math.pi * 110 * (i + 2) * k / 8000)) for k in range(8000))))",
        "    subprocess.run(['flac', '-s', '-f', '--delete-input-file', '-o', path, path[:-5] + '.wav'], check=True)",
        "    m = mediafile.MediaFile(path)",
        "    m.update({'artist': artist, 'albumartist': artist, 'album': album, 'title': title,",
        "              'track': int(n), 'year': int(year), 'genre': genre})",
        "    m.save()",
        "def chunk(kind, data):",
        "    return struct.pack('>I', len(data)) + kind + data + struct.pack('>I', zlib.crc32(kind + data))",
        "with open(sys.argv[1], 'wb') as f:",
        "    f.write(bytes([137, 80, 78, 71, 13, 10, 26, 10]) + chunk(b'IHDR', struct.pack('>IIBBBBB', 64, 48, 8, 2, 0, 0, 0))",
        "            + chunk(b'IDAT', zlib.compress((bytes([0]) + bytes([200, 90, 30]) * 64) * 48)) + chunk(b'IEND', b''))");
    /**
     * One per class loader; get() fills it either by starting the server or from the published
     * property.
     */
    private static SubsonicStandIn instance;

    private final int port;
    private final File base;

    private SubsonicStandIn(int port, File base) {
        this.port = port;
        this.base = base;
    }

    /** The server, started on first call. Class loaders (e.g. Robolectric's) share it through a system property. */
    public static SubsonicStandIn get() {
        // Locks the JVM-wide Properties object, not this class, because each class loader has its
        // own copy of the class and of its static fields; that makes check-then-start a single
        // step across loaders.
        synchronized (System.getProperties()) {
            if (instance == null) {
                String running = System.getProperty(KEY);
                instance = running != null
                    ? new SubsonicStandIn(Integer.parseInt(running.split("\n")[0]), new File(running.split("\n")[1]))
                    : start();
            }
            return instance;
        }
    }

    /**
     * The trailing slash matters: rest() appends "rest/" straight after it.
     */
    public String url() { return "http://127.0.0.1:" + port + "/"; }
    public String user() { return USER; }
    public String password() { return PASSWORD; }
    public File musicDir() { return new File(base, "music"); }
    public File workDir() { return new File(base, "work"); }

    /** The large image URL getArtistInfo gives for an artist. */
    public static String artistImage(String artist) { return "http://images.invalid/" + artist.replace(' ', '_') + ".jpg"; }

    /** Path of a track, relative to musicDir(), from its title. */
    public static String trackPath(String title) {
        for (String[] t : TRACKS) {
            // %02d pads the track number, so "Late Train" gives "Alpha Band/First Light/03 Late
            // Train.flac".
            if (t[5].equals(title)) return String.format("%s/%s/%02d %s.flac", t[0], t[1], Integer.parseInt(t[4]), t[5]);
        }
        // The first row with this title wins, so titles must be unique in TRACKS.
        throw new IllegalArgumentException(title);
    }

    /** The server's id for the song with this title, or null. */
    public String songId(String title) throws IOException {
        // Queries the server afresh on every call, walking every album.
        return songIds().get(title);
    }

    /** GET rest/METHOD.view with the credentials and the given name, value pairs; returns the body. */
    public String rest(String method, String... params) throws IOException {
        // f=xml asks for the XML that elements() parses.
        StringBuilder u = new StringBuilder(url() + "rest/" + method + ".view?c=standin&v=1.8.0&f=xml&u=" + USER + "&p=" + PASSWORD);
        // params alternate name, value; an odd count makes params[i + 1] throw.
        for (int i = 0; i < params.length; i += 2) {
            // Only values are URL-encoded; names are appended as given.
            u.append('&').append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], StandardCharsets.UTF_8));
        }
        // An HTTP error status surfaces as an IOException, which pings() reads as not started yet.
        try (InputStream in = URI.create(u.toString()).toURL().openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Deletes the file and rescans the folder, as supysonic-cli does next to the running server. */
    public void removeTrack(String relativePath) throws IOException, InterruptedException {
        // The file goes first, so the rescan finds it missing and drops the track from the
        // server's library.
        Files.delete(new File(musicDir(), relativePath).toPath());
        // supysonic 0.7 reads ./supysonic.conf; SUPYSONIC_CONFIG is for later versions.
        ProcessBuilder pb = new ProcessBuilder("supysonic-cli", "folder", "scan", MUSIC_FOLDER).directory(workDir());
        pb.environment().put("SUPYSONIC_CONFIG", new File(workDir(), "supysonic.conf").getPath());
        // Waits for the scan and throws if it exits with a non-zero code.
        run(pb);
    }

    private static SubsonicStandIn start() {
        try {
            File script = projectFile("stubs/subsonic/server.py");
            File base = Files.createTempDirectory("subsonic-standin").toFile();
            // A one-element array lets the shutdown hook, made before the process exists, see the
            // process once it is assigned.
            Process[] server = {null};
            // Registered before anything is generated, so the temp dir is removed at exit even if
            // a later step throws; stop skips a null process.
            Runtime.getRuntime().addShutdownHook(new Thread(() -> stop(server[0], base)));
            int port;
            // Port 0 lets the OS pick a free port; the socket is closed so the server can bind it.
            try (ServerSocket s = new ServerSocket(0)) { port = s.getLocalPort(); }
            SubsonicStandIn standIn = new SubsonicStandIn(port, base);
            // The generator's first argument: the folder of the COVER_ALBUM's first track, plus
            // cover.png.
            List<String> gen = new ArrayList<>(List.of(PYTHON, "-c", GENERATOR,
                new File(standIn.musicDir(), trackPath(Arrays.stream(TRACKS).filter(t -> t[1].equals(COVER_ALBUM))
                    .findFirst().orElseThrow()[5])).getParentFile() + "/cover.png"));
            // Absolute path, then the six table fields, joined by '|' to match the generator's
            // split into seven parts.
            for (String[] t : TRACKS) gen.add(new File(standIn.musicDir(), trackPath(t[5])) + "|" + String.join("|", t));
            run(new ProcessBuilder(gen));
            File data = new File(base, "data.json"), log = new File(base, "server.log");
            Files.writeString(data.toPath(), dataJson());
            // Output and errors go to server.log, whose text is put in the exception if start-up
            // fails.
            server[0] = new ProcessBuilder(PYTHON, script.getPath(),
                "--port", "" + port, "--music", standIn.musicDir().getPath(), "--user", USER, "--password", PASSWORD,
                "--workdir", standIn.workDir().getPath(), "--data", data.getPath())
                .redirectErrorStream(true).redirectOutput(log).start();
            // Polls every 200 ms for up to 60 s.
            for (long end = System.currentTimeMillis() + 60_000; !standIn.pings(); Thread.sleep(200)) {
                // Stops waiting at once if the server process has already exited.
                if (!server[0].isAlive() || System.currentTimeMillis() > end) {
                    throw new IllegalStateException("Subsonic stand-in did not start:\n" + Files.readString(log.toPath()));
                }
            }
            // Playlists need server ids, which exist only after the server has scanned the music.
            Map<String, String> ids = standIn.songIds();
            for (String[] playlist : PLAYLISTS) {
                List<String> params = new ArrayList<>(List.of("name", playlist[0]));
                // One songId pair per title, in playlist order.
                for (int i = 1; i < playlist.length; i++) params.addAll(List.of("songId", ids.get(playlist[i])));
                standIn.rest("createPlaylist", params.toArray(new String[0]));
            }
            // Published only after the playlists exist, so another loader never finds a server
            // that is not ready.
            System.setProperty(KEY, port + "\n" + base);
            return standIn;
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    private boolean pings() {
        try {
            // The ping response's root element carries status="ok" once the server is serving.
            return rest("ping").contains("status=\"ok\"");
        } catch (IOException notYet) {
            return false;
        }
    }

    private Map<String, String> songIds() throws IOException {
        Map<String, String> ids = new LinkedHashMap<>();
        // Caps the list at 500 albums; each album then costs one getAlbum call, and a title seen
        // twice keeps the last id.
        for (Element album : elements(rest("getAlbumList2", "type", "alphabeticalByName", "size", "500"), "album")) {
            for (Element song : elements(rest("getAlbum", "id", album.getAttribute("id")), "song")) {
                ids.put(song.getAttribute("title"), song.getAttribute("id"));
            }
        }
        return ids;
    }

    private static List<Element> elements(String xml, String tag) throws IOException {
        try {
            // getElementsByTagName matches the tag anywhere in the document, in document order.
            NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getElementsByTagName(tag);
            List<Element> out = new ArrayList<>();
            for (int i = 0; i < nodes.getLength(); i++) out.add((Element) nodes.item(i));
            return out;
        } catch (Exception e) {
            // Parse or configuration errors become IOException carrying the raw response body.
            throw new IOException("bad answer: " + xml, e);
        }
    }

    /**
     * Builds the JSON by formatting strings with no escaping, so table text must contain no double
     * quotes or backslashes.
     */
    private static String dataJson() {
        List<String> channels = new ArrayList<>();
        for (String[] c : CHANNELS) {
            List<String> episodes = new ArrayList<>();
            for (String[] e : EPISODES) {
                // Episodes join their channel by id, and each names its track by path relative to
                // musicDir().
                if (e[0].equals(c[0])) episodes.add(String.format(
                    "{\"id\": \"%s\", \"track\": \"%s\", \"status\": \"%s\", \"publishDate\": \"%s\", \"description\": \"%s\"}",
                    e[1], trackPath(e[2]), e[3], e[4], "Episode " + e[1] + " of " + c[1] + "."));
            }
            // The cover field holds an album name taken from CHANNELS.
            channels.add(String.format("{\"id\": \"%s\", \"title\": \"%s\", \"description\": \"%s\", \"cover\": \"%s\", "
                + "\"url\": \"http://podcasts.invalid/%s.rss\", \"status\": \"completed\", \"episodes\": [%s]}",
                c[0], c[1], c[2], c[3], c[0], String.join(", ", episodes)));
        }
        List<String> bios = new ArrayList<>();
        BIOGRAPHIES.forEach((name, bio) -> bios.add(String.format("\"%s\": {\"biography\": \"%s\", \"largeImageUrl\": \"%s\"}", name, bio, artistImage(name))));
        // Gives {"podcasts": [channels], "artists": {name: {biography, largeImageUrl}}}.
        return "{\"podcasts\": [" + String.join(", ", channels) + "], \"artists\": {" + String.join(", ", bios) + "}}\n";
    }

    private static File projectFile(String relative) {
        // Walks up from the working directory, so tests started from a module or from the project
        // root both find the script.
        for (File dir = new File(System.getProperty("user.dir")).getAbsoluteFile(); dir != null; dir = dir.getParentFile()) {
            if (new File(dir, relative).exists()) return new File(dir, relative);
        }
        throw new IllegalStateException(relative + " not found above " + System.getProperty("user.dir"));
    }

    private static void run(ProcessBuilder pb) throws IOException, InterruptedException {
        Process p = pb.redirectErrorStream(true).start();
        // Reads all output before waitFor, so a child that fills its output pipe cannot stall
        // while nothing reads it.
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // Names only the program and shows its merged output when the exit code is not zero.
        if (p.waitFor() != 0) throw new IOException(pb.command().get(0) + " failed:\n" + out);
    }

    private static void stop(Process server, File base) {
        try {
            if (server != null) {
                server.destroy();
                // Waits for the process to end before the temp dir it uses is deleted.
                server.waitFor();
            }
            try (Stream<Path> files = Files.walk(base.toPath())) {
                // Reverse path order deletes files before the directories that hold them, ending
                // with base itself.
                files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
            }
        } catch (IOException | InterruptedException ignored) {
            // best effort at exit
        }
    }
}
