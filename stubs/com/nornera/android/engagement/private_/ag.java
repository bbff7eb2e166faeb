// Stand-in for the com.nornera engagement SDK's internal ag: hands out the SDK's working parts once
// the engagement part (b.a_4) has set it up: a() error reports, b() permissions, f() push
// registration and received messages, g() notifications (ah), h()/i() the device state (as), j() events.
package com.nornera.android.engagement.private_;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.nornera.android.core.log.DevLogger;
import com.nornera.android.core.permissions.PermissionsListener;
import com.nornera.android.core.private_.ab;
import com.nornera.android.core.private_.bu;
import com.nornera.android.core.private_.by;
import com.nornera.android.engagement.request.OptInDeviceRequest;
import com.nornera.android.engagement.request.OptOutDeviceRequest;
import com.nornera.android.engagement.request.RegisterDeviceRequest;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ag {

    private static final ErrorReporter errorReporter = new ErrorReporter();

    private static as state;
    private static ah notifications;
    private static PushService pushService;
    private static Events events;
    private static Permissions permissions;

    private ag() {
    }

    private static Context setUpFor;

    /** Sets the parts up once per Application object (a test host makes one per test). */
    static synchronized void setUp(Context applicationContext) {
        if (setUpFor != applicationContext) {
            setUpFor = applicationContext;
            state = new as(applicationContext);
            notifications = new ah(applicationContext, state);
            pushService = new PushService(state);
            events = new Events(state);
            permissions = new Permissions();
        }
    }

    private static void checkSetUp() {
        if (state == null) {
            throw new IllegalStateException("InLocoEngagement has not been initialised");
        }
    }

    public static ErrorReporter a() {
        return errorReporter;
    }

    public static synchronized Permissions b() {
        checkSetUp();
        return permissions;
    }

    public static synchronized PushService f() {
        checkSetUp();
        return pushService;
    }

    public static synchronized ah g() {
        checkSetUp();
        return notifications;
    }

    public static synchronized as h() throws by {
        if (state == null) {
            throw new by("InLocoEngagement has not been initialised");
        }
        return state;
    }

    public static synchronized as i() {
        checkSetUp();
        return state;
    }

    public static synchronized Events j() {
        checkSetUp();
        return events;
    }

    static void succeed(ab listener) {
        if (listener != null) {
            listener.a((Object) null);
        }
    }

    static void fail(ab listener, bu cause) {
        DevLogger.w("Request failed: " + cause.getMessage(), cause);
        if (listener != null) {
            listener.a(cause);
        }
    }

    /**
     * Writes a failure of the SDK to the device log, with the tag of the class and the SDK part it
     * happened in.
     */
    public static final class ErrorReporter {
        public void a(String tag, Throwable exception, com.nornera.android.core.c.b module) {
            DevLogger.e("[" + module + "] " + tag + ": " + exception.getMessage(), exception);
        }
    }

    /**
     * Registration, opt-in and opt-out of this device, and the messages it receives. There is no
     * engagement server here: the state is kept on the device.
     */
    public static final class PushService {
        private static final String ACTION_MESSAGE_RECEIVED = "message_received";

        private final as state;

        PushService(as state) {
            this.state = state;
        }

        public void a(p message, ab listener) {
            state.a(ACTION_MESSAGE_RECEIVED, System.currentTimeMillis());
            DevLogger.d("Engagement message received: " + message.getContent().a()
                    + " (" + message.getTrackers().size() + " trackers)");
            succeed(listener);
        }

        public void a(RegisterDeviceRequest request, ab listener) {
            if (request == null) {
                fail(listener, new bu("A register request is required"));
                return;
            }
            state.saveRegistration(request);
            DevLogger.d("Device registered: " + request);
            succeed(listener);
        }

        public void a(OptInDeviceRequest request, ab listener) {
            if (!state.f()) {
                fail(listener, new bu("The device is not registered for push messages"));
                return;
            }
            state.setPushEnabled(true);
            succeed(listener);
        }

        public void a(OptOutDeviceRequest request, ab listener) {
            if (!state.f()) {
                fail(listener, new bu("The device is not registered for push messages"));
                return;
            }
            state.setPushEnabled(false);
            succeed(listener);
        }

        /**
         * Renews the stored registration (its time), when there is one.
         */
        public void a() {
            RegisterDeviceRequest stored = state.storedRegistration();
            if (stored != null) {
                state.saveRegistration(stored);
            }
        }
    }

    /**
     * App events, kept on the device.
     */
    public static final class Events {
        private final as state;

        Events(as state) {
            this.state = state;
        }

        public void a(String eventName, Map<String, String> extraData) {
            state.addEvent(eventName, extraData, System.currentTimeMillis());
        }
    }

    /**
     * Asks the system for the permissions the app lacks and tells the listener which ones the app
     * holds now. When the system says the user refused before, it asks again only with showRationale.
     */
    public static final class Permissions {
        private static final int REQUEST_CODE = 0x4e45;

        public void a(Activity activity, String[] permissions, boolean showRationale, PermissionsListener listener) {
            Map<String, Boolean> granted = new LinkedHashMap<>();
            List<String> missing = new ArrayList<>();
            boolean refusedBefore = false;
            for (String permission : permissions) {
                boolean held = ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
                granted.put(permission, held);
                if (!held) {
                    missing.add(permission);
                    refusedBefore |= ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
                }
            }
            if (!missing.isEmpty() && (showRationale || !refusedBefore)) {
                ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
            }
            if (listener != null) {
                listener.onPermissionRequestCompleted(granted);
            }
        }
    }
}
