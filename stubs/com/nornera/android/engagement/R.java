// Stand-in for the com.nornera engagement SDK's own R: the SDK resources the app reads, pointing at
// the app's copies of them (res/values/nornera.xml, res/drawable/ic_notification.png).
package com.nornera.android.engagement;

public final class R {

    private R() {
    }

    public static final class color {
        public static final int notification_background = melrolio.suamusicaapp.R.color.notification_background;
    }

    public static final class drawable {
        public static final int ic_notification = melrolio.suamusicaapp.R.drawable.ic_notification;
    }

    public static final class string {
        public static final int gcm_senderId = melrolio.suamusicaapp.R.string.gcm_senderId;
    }
}
