package melrolio.suamusicaapp.entities.response;

/**
 * A featured playlist inside a PlaylistTab: its id, name, number of songs and cover URL.
 */
public class PlaylistItem {

    String plid;

    String name;

    String qtd;

    String cover;

    public String getPlid() {
        return plid;
    }

    public String getName() {
        return name;
    }

    public String getQtd() {
        return qtd;
    }

    public String getCover() {
        return cover;
    }
}
