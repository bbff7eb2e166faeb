// Part of the stand-in backend (see StubApiServer): the home calls.
package melrolio.stubserver;

final class HomeEndpoints {
    private HomeEndpoints() {
    }

    static void register(StubApiServer server) {
    }
}
