// Part of the stand-in backend (see StubApiServer): the play calls.
package melrolio.stubserver;

final class PlayEndpoints {
    private PlayEndpoints() {
    }

    static void register(StubApiServer server) {
    }
}
