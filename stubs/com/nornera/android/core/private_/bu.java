// Stand-in for the com.nornera SDK's internal bu: the cause of a failed device request.
package com.nornera.android.core.private_;

public class bu extends SdkException {

    public bu(String message) {
        super(message);
    }

    public bu(String message, Throwable cause) {
        super(message, cause);
    }
}
