/*
 * An IOException with a fixed message, so an OkHttp interceptor can throw it.
 */
package melrolio.suamusicaapp.remote;

import java.io.IOException;

public class NoConnectivityException extends IOException {
    @Override
    public String getMessage() {
        return "No connectivity exception";
    }
}
