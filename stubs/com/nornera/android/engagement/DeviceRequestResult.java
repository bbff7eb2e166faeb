// Stand-in for the com.nornera engagement SDK's DeviceRequestResult: the outcome of an opt-in or opt-out request.
package com.nornera.android.engagement;

import com.nornera.android.core.private_.SdkException;

public class DeviceRequestResult {

    public SdkException exception;

    public DeviceRequestResult() {
    }

    public DeviceRequestResult(SdkException exception) {
        this.exception = exception;
    }

    /**
     * @return true if successful, false if failed
     */
    public boolean isSuccess() {
        return exception == null;
    }
}
