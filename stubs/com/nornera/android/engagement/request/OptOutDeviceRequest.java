// Stand-in for the com.nornera engagement SDK's OptOutDeviceRequest: asks to turn push messages off
// for this device, optionally naming the user.
package com.nornera.android.engagement.request;

public final class OptOutDeviceRequest {

    private final String userId;

    private OptOutDeviceRequest(Builder builder) {
        this.userId = builder.userId;
    }

    public String getUserId() {
        return userId;
    }

    public static class Builder {
        private String userId;

        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public OptOutDeviceRequest build() {
            return new OptOutDeviceRequest(this);
        }
    }
}
