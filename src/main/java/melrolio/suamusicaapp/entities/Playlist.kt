/*
 * Holds a playlist's data, built either from explicit values or from a LocalPlaylist whose music
 * files are each wrapped as MusicFile. Accessor methods expose the fields, and following is kept
 * as an Int flag.
 */
package melrolio.suamusicaapp.entities

import melrolio.suamusicaapp.local.model.LocalPlaylist

class Playlist {

    internal var id: Int = 0
    internal var cover: String = ""
    internal var nome: String? = null
    internal var titulo: String? = null

    internal var username: String = ""
    internal var plays: Int = 0
    internal var shareurl: String? = null
    internal var isfollowing: Int = 0
    internal var dono: String = ""
    internal var files: MutableList<MusicFile> = ArrayList<MusicFile>()
    internal var musicas: Int = 0

    constructor(id: Int, cover: String, nome: String, username: String, plays: Int, musicas: Int) {
        this.id = id
        this.cover = cover
        this.nome = nome
        this.username = username
        this.plays = plays
        this.musicas = musicas
    }

    /**
     * Sets musicas to the local file count, so size() matches files. Plays, shareurl and
     * isfollowing keep their defaults.
     */
    constructor(localPlaylist: LocalPlaylist) {
        id = localPlaylist.id.toInt()
        cover = localPlaylist.coverUrl
        nome = localPlaylist.name
        username = localPlaylist.artistName
        musicas = localPlaylist.musicFiles.size
        dono = localPlaylist.ownerId
        for (file in localPlaylist.musicFiles) {
            files.add(MusicFile(file))
        }
    }

    val isFollowingOwner: Boolean
        get() = isfollowing == 1

    fun id(): Int {
        return this.id
    }

    fun coverUrl(): String {
        return this.cover
    }

    fun name(): String {
        // Falls back from nome to titulo. For example, nome null and titulo "Mix" gives "Mix", and
        // both null gives an empty string.
        return if (nome != null) nome!! else if (titulo != null) titulo!! else ""
    }

    fun username(): String {
        return this.username
    }

    fun ownerId(): String {
        return this.dono
    }

    fun plays(): Int {
        return this.plays
    }

    fun size(): Int {
        return this.musicas
    }

    fun shareUrl(): String? {
        return shareurl
    }

    fun musicFiles(): ArrayList<MusicFile> {
        return this.files as ArrayList<MusicFile>
    }

    fun setId(value: Int) {
        this.id = value
    }

    fun setFollowing(value: Boolean) {
        // Stores 1 or 0, and isFollowingOwner reads back true only for 1.
        isfollowing = if (value) 1 else 0
    }
}
