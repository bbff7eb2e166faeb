/*
 * One page of playlists with its page number, page count and a total kept as a String; Gson maps
 * "active_page" and "qtd_pag" onto the paging fields.
 */
package melrolio.suamusicaapp.entities.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import melrolio.suamusicaapp.entities.Playlist;

public class MyPlaylistsResponse {

    @SerializedName("active_page")
    int currentPage;
    @SerializedName("qtd_pag")
    int pageCount;

    List<Playlist> playlists;

    String total;

    public String total() {
        return total;
    }

    public int currentPage() {
        return currentPage;
    }

    public int pageCount() {
        return pageCount;
    }

    public List<Playlist> playlists() {
        return playlists;
    }
}
