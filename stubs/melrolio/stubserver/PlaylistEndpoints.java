// Part of the stand-in backend (see StubApiServer): the playlist calls.
package melrolio.stubserver;

final class PlaylistEndpoints {
    private PlaylistEndpoints() {
    }

    static void register(StubApiServer server) {
    }
}
