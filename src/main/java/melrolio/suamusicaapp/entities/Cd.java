package melrolio.suamusicaapp.entities;

/**
 * An album as listed inside a user's data: what a MusicFile takes from its album.
 */
public class Cd {
    public String id;
    public String titulo;
    public String dono;
    public String nomeArtista;
    public String urlImage;
}
