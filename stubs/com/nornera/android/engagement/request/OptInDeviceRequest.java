// Stand-in for the com.nornera engagement SDK's OptInDeviceRequest: asks to turn push messages on for this device.
package com.nornera.android.engagement.request;

public final class OptInDeviceRequest {

    private OptInDeviceRequest() {
    }

    public static class Builder {
        public OptInDeviceRequest build() {
            return new OptInDeviceRequest();
        }
    }
}
