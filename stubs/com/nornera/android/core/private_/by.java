// Stand-in for the com.nornera SDK's internal by: a checked failure inside the SDK (mapping, state not ready).
package com.nornera.android.core.private_;

public class by extends Exception {

    public by(String message) {
        super(message);
    }

    public by(String message, Throwable cause) {
        super(message, cause);
    }
}
