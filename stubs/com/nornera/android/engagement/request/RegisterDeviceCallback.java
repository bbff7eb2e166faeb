// Stand-in for the com.nornera engagement SDK's RegisterDeviceCallback: told the outcome of a device registration.
package com.nornera.android.engagement.request;

import com.nornera.android.engagement.RegisterDeviceResult;

public interface RegisterDeviceCallback {

    void onDeviceRegisterCallback(RegisterDeviceResult result);
}
