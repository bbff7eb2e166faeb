package melrolio.suamusicaapp.entities;

/**
 * Plain holder for an entry's id, image URL, names and counts, all kept as strings in public
 * fields; isRank starts true whichever constructor is used.
 */
public class Baixado {
    public String id;
    public String urlImage;
    public String nomeCd;
    public String usuario;
    public String downloads;
    public String plays;
    public boolean isRank = true;

    public Baixado() {
    }

    public Baixado(String id, String urlImage, String nomeCd, String usuario, String downloads, String plays) {
        this.id = id;
        this.urlImage = urlImage;
        this.nomeCd = nomeCd;
        this.usuario = usuario;
        this.downloads = downloads;
        this.plays = plays;
    }
}
