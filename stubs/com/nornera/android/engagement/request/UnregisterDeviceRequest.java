// Stand-in for the com.nornera engagement SDK's UnregisterDeviceRequest (the older form of an opt-out): names the user.
package com.nornera.android.engagement.request;

public final class UnregisterDeviceRequest {

    private final String userId;

    public UnregisterDeviceRequest(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
