// Part of the stand-in backend (see StubApiServer): the download calls.
package melrolio.stubserver;

final class DownloadEndpoints {
    private DownloadEndpoints() {
    }

    static void register(StubApiServer server) {
    }
}
