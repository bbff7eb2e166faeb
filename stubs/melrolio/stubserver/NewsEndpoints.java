// Part of the stand-in backend (see StubApiServer): the news calls.
package melrolio.stubserver;

final class NewsEndpoints {
    private NewsEndpoints() {
    }

    static void register(StubApiServer server) {
    }
}
