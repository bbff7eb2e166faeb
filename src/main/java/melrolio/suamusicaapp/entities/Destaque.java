package melrolio.suamusicaapp.entities;

/**
 * Pairs a URI with an image URL and hands the image out with each space encoded as %20.
 */
public class Destaque {
    private String uri;

    private String image;

    public Destaque(String uri, String image) {
        this.uri = uri;
        this.image = image;
    }

    public String getUri() {
        return uri;
    }

    public String getImage() {
        return image.replace(" ","%20");
    }

}
