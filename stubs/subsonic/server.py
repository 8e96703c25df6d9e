#!/usr/bin/python3
# Stand-in for a Subsonic server: Debian's supysonic plus getPodcasts and getArtistInfo, which it lacks.
#
# server.py --port N --music DIR --user NAME --password PW --workdir DIR --data FILE.json
# Writes WORKDIR/supysonic.conf, supysonic.db and cache/, adds the user and the music folder (named
# "Music"), scans it and serves on 127.0.0.1:N with waitress. To rescan while it runs:
#   cd WORKDIR && supysonic-cli folder scan Music   (supysonic 0.7 reads ./supysonic.conf)
# FILE.json: {"podcasts": [{"id", "title", "description", "url", "cover": album name, "status",
#   "episodes": [{"id", "track": path relative to DIR or title, "status", "publishDate",
#   "description", "title" (optional)}]}], "artists": {name: {"biography", "lastFmUrl", ...}}}
# It is read on every request; everything else in the two answers comes from the scanned library.
import argparse
import json
import os
import uuid

from flask import request
from pony.orm import db_session
from waitress import serve

from supysonic.api import api_routing  # importing it registers supysonic's own endpoints
from supysonic.api.exceptions import NotFound
from supysonic.config import IniConfig
from supysonic.db import Album, Artist, Folder, Track, User
from supysonic.managers.folder import FolderManager
from supysonic.managers.user import UserManager
from supysonic.scanner import Scanner
from supysonic.web import create_application

FOLDER = "Music"
args = None


def data():
    with open(args.data, encoding="utf-8") as f:
        return json.load(f)


def find_track(ref):
    root = Folder.get(name=FOLDER, root=True)
    return (Track.get(path=os.path.join(root.path, ref))
            or Track.select(lambda t: t.title == ref).first())


def episode(channel, ep):
    track = find_track(ep["track"])
    e = track.as_subsonic_child(request.user, request.client) if track else {}
    if track and ep["status"] == "completed":  # only downloaded episodes can be streamed
        e["streamId"] = str(track.id)
    e.update(id=ep["id"], channelId=channel["id"], status=ep["status"], type="podcast",
             title=ep.get("title") or e.get("title") or os.path.splitext(os.path.basename(ep["track"]))[0])
    for k in ("description", "publishDate"):
        if k in ep:
            e[k] = ep[k]
    return e


def channel(ch, with_episodes):
    c = {k: ch[k] for k in ("id", "url", "title", "description") if k in ch}
    c["status"] = ch.get("status", "completed")
    name = ch.get("cover")
    album = Album.select(lambda a: a.name == name).first()
    cover = album and album.as_subsonic_album(request.user).get("coverArt")
    if cover:
        c["coverArt"] = cover
    if with_episodes:
        c["episode"] = [episode(ch, e) for e in ch.get("episodes", [])]
    return c


@api_routing("/getPodcasts")
def get_podcasts():
    with_episodes = request.values.get("includeEpisodes", "true").lower() != "false"
    channels, cid = data().get("podcasts", []), request.values.get("id")
    if cid:
        channels = [c for c in channels if c["id"] == cid]
        if not channels:
            raise NotFound("Podcast channel")
    return request.formatter("podcasts", {"channel": [channel(c, with_episodes) for c in channels]})


def artist_of(eid):
    try:
        uid = uuid.UUID(eid)
    except ValueError:  # a folder id: the artist of the first track under that folder
        folder = Folder.get(id=int(eid))
        prefix = folder and folder.path + os.sep
        track = folder and Track.select(lambda t: t.path.startswith(prefix)).first()
        return track and track.artist
    for cls in (Artist, Album, Track):
        found = cls.get(id=uid)
        if found:
            return found if cls is Artist else found.artist


@api_routing("/getArtistInfo")
def get_artist_info():
    artist = artist_of(request.values["id"])
    if artist is None:
        raise NotFound("Artist")
    info = data().get("artists", {}).get(artist.name, {})
    return request.formatter("artistInfo", {k: {"value": v} for k, v in info.items()})


def main():
    global args
    p = argparse.ArgumentParser(description="Stand-in Subsonic server (supysonic)")
    for name in ("--port", "--music", "--user", "--password", "--workdir", "--data"):
        p.add_argument(name, required=True)
    args = p.parse_args()
    args.data = os.path.abspath(args.data)
    work = os.path.abspath(args.workdir)
    os.makedirs(work, exist_ok=True)
    conf = os.path.join(work, "supysonic.conf")
    with open(conf, "w") as f:
        f.write(f"[base]\ndatabase_uri = sqlite:///{work}/supysonic.db\n"
                f"[webapp]\ncache_dir = {work}/cache\nmount_webui = no\n"
                f"[daemon]\nsocket = {work}/daemon.sock\n")
    app = create_application(IniConfig([conf]))
    with db_session:
        if not User.exists(name=args.user):
            UserManager.add(args.user, args.password)
        if not Folder.exists(name=FOLDER, root=True):
            FolderManager.add(FOLDER, args.music)
    scanner = Scanner()
    scanner.queue_folder(FOLDER)
    scanner.run()
    print("scanned", scanner.stats().added.tracks, "new tracks", flush=True)
    serve(app, host="127.0.0.1", port=int(args.port))


if __name__ == "__main__":
    main()
