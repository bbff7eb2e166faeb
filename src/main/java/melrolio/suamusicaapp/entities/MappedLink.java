package melrolio.suamusicaapp.entities;

/**
 * Wraps a single URI string, exposed read-only through uri().
 */
public class MappedLink {

    String uri;

    public String uri() {
        return uri;
    }

}
