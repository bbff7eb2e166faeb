// Stand-in for the com.nornera engagement SDK's PushProviders: the push services a device can register with.
package com.nornera.android.engagement;

public enum PushProviders {
    FIREBASE,
    AMAZON_SNS
}
