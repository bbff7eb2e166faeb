package melrolio.suamusicaapp.entities.response;

/**
 * One album of a profile, as listed by the albums endpoint. The id and the downloads may arrive as
 * decimals (1234.0), so they are read as Double; a value missing from the response stays null.
 */
public class CdResponse {

    private Double id;

    private String titulo;

    private Double downloads;

    private Integer plays;

    private String cover;

    public Double getId() {
        return id;
    }

    public String getTitulo() {
        return titulo;
    }

    public Double getDownloads() {
        return downloads;
    }

    public Integer getPlays() {
        return plays;
    }

    public String getCover() {
        return cover;
    }
}
