/*
 * Keeps the backend's push registration in step with the device's Firebase Instance ID token.
 * onCreate must run first: it injects both repositories and keeps the application, which later
 * supplies the logged user id. When the token refreshes and passes the checks in onTokenRefresh,
 * registerToken reads the advertising id and posts the user id, token and advertising id to the
 * backend on an IO thread. Only a 200 response then stores the token locally, registers the device
 * with the InLoco engagement SDK and subscribes to a messaging topic.
 */
package melrolio.suamusicaapp.services;

import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.google.firebase.messaging.FirebaseMessaging;
import com.nornera.android.engagement.InLocoEngagement;
import com.nornera.android.engagement.InLocoEngagementOptions;
import com.nornera.android.engagement.request.FirebaseDeviceRegisterRequest;
import com.nornera.android.engagement.request.RegisterDeviceRequest;

import java.io.IOException;

import javax.inject.Inject;

import rx.Observable;
import rx.schedulers.Schedulers;

import com.nornera.android.engagement.R;
import melrolio.suamusicaapp.MelroLioApplication;
import melrolio.suamusicaapp.persistence.PersistenceRepository;
import melrolio.suamusicaapp.repository.RemoteRepository;

import timber.log.Timber;

public class SMFirebaseInstanceIdService extends FirebaseInstanceIdService {
    @Inject
    RemoteRepository remoteRepository;
    @Inject
    PersistenceRepository persistenceRepository;
    private MelroLioApplication application;

    @Override
    public void onCreate() {
        super.onCreate();
        // Injection must happen before any callback touches remoteRepository or
        // persistenceRepository, because both stay null until this call.
        MelroLioApplication.getComponent().inject(this);
        // The cast fails with ClassCastException unless the app's Application class is
        // MelroLioApplication.
        application = (MelroLioApplication) getApplication();
    }
    
    /**
     * Called when the InstanceID token is refreshed.
     */
    @Override
    public void onTokenRefresh() {
        // Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.d("FirebaseInstIDService", "New Token: " + refreshedToken);

        // Registers only when all four hold: the token is non-null, it differs from the stored
        // token, the user is logged in, and push is not disabled. Otherwise the refresh is ignored.
        if (refreshedToken != null &&
                !refreshedToken.equals(persistenceRepository.getFcmToken()) &&
                persistenceRepository.isLogged() &&
                !persistenceRepository.isFcmDisabled()) {
            // Register token with backend
            registerToken(refreshedToken);
        }
    }

    private void registerToken(String refreshedToken) {
        // Emitting one null item on the io scheduler moves the blocking advertising-id lookup and
        // the backend call off the main thread; the item itself is ignored.
        Observable.just((Object) null).subscribeOn(Schedulers.io()).subscribe(n -> {
            // "0" is sent when the advertising id can't be read
            String advertisingId = "0";
            try {
                AdvertisingIdClient.Info advertisingIdInfo =
                        AdvertisingIdClient.getAdvertisingIdInfo(getBaseContext());
                advertisingId = advertisingIdInfo.getId();
            } catch (IOException | GooglePlayServicesNotAvailableException | GooglePlayServicesRepairableException e) {
                Timber.e(e);
            } finally {
                // Because this sits in finally, registration runs whether or not the advertising
                // id could be read, and it falls back to the initial value when one of the listed
                // exceptions was caught; the literal 1 is passed through unchanged.
                remoteRepository.registerFcmToken(application.getLoggedUserId(), refreshedToken, 1, advertisingId).subscribeOn(Schedulers.io())
                        .subscribe(response -> {
                            // Any non-200 status leaves the stored token unchanged, so a later
                            // refresh carrying this token passes the check again and retries;
                            // errors only go to Crashlytics.
                            if (response.getStatus() == 200) {
                                // Saving the token is what makes onTokenRefresh skip a later
                                // refresh that carries the same token.
                                persistenceRepository.saveFcmToken(refreshedToken).subscribe(() -> {
                                }, this::logError);
                                registerInLocoEngagement(refreshedToken);
                                FirebaseMessaging.getInstance().subscribeToTopic("0");
                            }
                        }, this::logError);
            }
        });
    }

    private void logError(Throwable throwable) {
        Crashlytics.logException(throwable);
    }

    private void registerInLocoEngagement(String refreshedToken) {
        // The SDK is initialised here, just before registering, on every successful registration.
        InLocoEngagement.init(this, buildEngagementOptions());

        RegisterDeviceRequest request = new FirebaseDeviceRegisterRequest.Builder()
                .setGCMSenderId(getString(R.string.gcm_senderId))
                .setFirebaseToken(refreshedToken)
                .build();
        InLocoEngagement.registerDeviceForPushServices(this, request);
    }

    private InLocoEngagementOptions buildEngagementOptions() {
        InLocoEngagementOptions options = InLocoEngagementOptions.getInstance(this);
        options.setApplicationId("YOUR_INLOCO_APPLICATION_ID");
        options.setLogEnabled(true);
        return options;
    }
}
