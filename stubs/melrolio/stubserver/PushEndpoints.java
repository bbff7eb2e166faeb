// Part of the stand-in backend (see StubApiServer): the push calls.
package melrolio.stubserver;

final class PushEndpoints {
    private PushEndpoints() {
    }

    static void register(StubApiServer server) {
    }
}
