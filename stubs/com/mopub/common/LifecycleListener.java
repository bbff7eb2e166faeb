// Stand-in for MoPub's LifecycleListener: the type a custom event may give MoPub to follow the activity's lifecycle.
package com.mopub.common;

public interface LifecycleListener {
}
