// Stand-in for the com.nornera SDK's SdkException: a failure the SDK reports to the app.
package com.nornera.android.core.private_;

public class SdkException extends Exception {

    public SdkException(String message) {
        super(message);
    }

    public SdkException(String message, Throwable cause) {
        super(message, cause);
    }
}
