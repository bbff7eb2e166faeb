// Part of the stand-in backend (see StubApiServer): the album calls.
package melrolio.stubserver;

final class AlbumEndpoints {
    private AlbumEndpoints() {
    }

    static void register(StubApiServer server) {
    }
}
