package melrolio.suamusicaapp.entities.response;

import java.util.List;

/**
 * One row of the home playlists tab: a title, a layout type (a number sent as text, "0" for the
 * first row layout) and its featured playlists.
 */
public class PlaylistTab {

    String name;

    String type;

    List<PlaylistItem> playlists;

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public List<PlaylistItem> getPlaylists() {
        return playlists;
    }
}
