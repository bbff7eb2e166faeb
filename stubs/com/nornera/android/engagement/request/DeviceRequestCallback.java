// Stand-in for the com.nornera engagement SDK's DeviceRequestCallback: told the outcome of an opt-in or opt-out.
package com.nornera.android.engagement.request;

import com.nornera.android.engagement.DeviceRequestResult;

public interface DeviceRequestCallback {

    void onDeviceRequestCallback(DeviceRequestResult result);
}
