/*
 * Models a protected artist read through Gson. The @SerializedName keys map the source field names
 * onto a name, a description, an image path and a list of albums, and each album holds its own
 * tracks. The list getters replace a missing list with an empty one and return read-only views.
 * Each Track also carries a reference back to an album, set through setAlbum.
 */
package melrolio.suamusicaapp.entities;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import static java.util.Collections.unmodifiableList;

public class ProtectedArtist {

	@SerializedName("artista")
	String name;

	@SerializedName("desc")
	String description;

	@SerializedName("img")
	String imageUrl;

	@SerializedName("albums")
	List<Album> albumList;

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	/**
	 * Always puts a fixed media host address in front of the stored image path, so imageUrl must
	 * be a relative path. A null path becomes the text null.
	 */
	public String getImageUrl() {
		return String.format("http://www.media-host.example/%s", imageUrl);
	}

	/**
	 * Stores an empty list the first time so that later calls share one backing list. The returned
	 * view rejects changes.
	 */
	public List<Album> getAlbums() {
		if (albumList == null) {
			albumList = new ArrayList<>();
		}

		return unmodifiableList(albumList);
	}

	/**
	 * Inner class, so each instance is tied to an enclosing ProtectedArtist.
	 */
	public class Album {

		@SerializedName("id")
		String id;

		@SerializedName("ano")
		String year;

		@SerializedName("album")
		String name;

		@SerializedName("musicas")
		List<Track> trackList;

		public String getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public String getYear() {
			return year;
		}

		/**
		 * Same lazy empty-list and read-only view rule as getAlbums.
		 */
		public List<Track> getTracks() {
			if (trackList == null) {
				trackList = new ArrayList<>();
			}

			return unmodifiableList(trackList);
		}
	}

	public class Track {

		@SerializedName("nome")
		String name;

		@SerializedName("videoid")
		String videoId;

		Album album;

		public Album getAlbum() {
			return album;
		}

		public void setAlbum(Album album) {
			this.album = album;
		}

		public String getName() {
			return name;
		}

		public String getVideoId() {
			return videoId;
		}

	}
}
