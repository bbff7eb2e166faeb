package melrolio.suamusicaapp.entities.response;

/**
 * Reply of the playlist calls (json_actplaylists.php, json_editPL.php): an HTTP-like status, 200
 * on success, and the id of the playlist created or changed.
 */
public class ResponsePlaylist {

    protected int status;

    protected String plid;

    public int getStatus() {
        return status;
    }

    public String getPlid() {
        return plid;
    }
}
