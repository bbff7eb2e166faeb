/*
 * Shows a loading layout, waits one second, then routes by login state. The login check goes
 * through a persistence repository built on shared preferences. A logged-in user is sent to home,
 * and the activity then tries to post a location fix to the server. Otherwise the user is sent to
 * login. The activity is its own LocationListener: fixes that arrive after the first lookup are
 * sent the same way. The registration ends when a last known fix is found or in onPause.
 */
package melrolio.suamusicaapp.ui.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;

import javax.inject.Inject;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

import melrolio.suamusicaapp.R;
import melrolio.suamusicaapp.MelroLioApplication;
import melrolio.suamusicaapp.entities.response.Response;
import melrolio.suamusicaapp.persistence.PersistenceRepository;
import melrolio.suamusicaapp.persistence.PersistenceRepositoryImp;
import melrolio.suamusicaapp.repository.RemoteRepository;
import melrolio.suamusicaapp.utils.helper.PreferenceHelperImp;

import timber.log.Timber;

public class SplashScreenActivity extends Activity implements LocationListener {
    /**
     * Delay before navigateNext runs, in milliseconds; 1000 is one second.
     */
    private final int delayMillis = 1000;

    private MelroLioApplication app;

    private PersistenceRepository persistenceRepository;

    /**
     * Only getLastKnownLocation sets this, so it stays null on the login path; onPause checks for
     * that.
     */
    private LocationManager locationManager;

    /**
     * Marked for injection, but onCreate assigns it straight from the application component.
     */
    @Inject
    RemoteRepository remoteRepository;

    public void sendLocation(Location location) {
        if (location == null) {
            return;
        }
        String user_id = this.app.getLoggedUserId();
        String ipAddress = MelroLioApplication.getComponent().getLocalIpAddressProvider().get();

        // The request runs on the io scheduler. A reply whose success code is not 200 is only
        // logged at debug level, and a thrown error is wrapped and logged. Neither case reaches
        // the user or changes navigation.
        remoteRepository
                .sendLocation(ipAddress, String.valueOf(location.getLatitude()),
                        String.valueOf(location.getLongitude()), user_id)
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<Response>() {
                    @Override
                    public void call(Response response) {
                        if (response.getSuccess() != 200) {
                            Timber.d("SendLocation: failure sending location to server: "
                                    + response.toString());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Throwable ex = new Throwable("SendLocation: failure sending location to server", throwable);
                        Timber.e(ex);
                    }
                });
    }

    /**
     * Receives fixes from the updates requested in getLastKnownLocation, so a location that
     * arrives after the first lookup is still sent.
     */
    public void onLocationChanged(Location location) {
        sendLocation(location);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_loading);
        this.app = (MelroLioApplication) getApplication();
        remoteRepository = MelroLioApplication.getComponent().getRemoteRepository();
        persistenceRepository = new PersistenceRepositoryImp(new PreferenceHelperImp(getPreferences()));
        // A no-argument Handler posts to the looper of the thread running onCreate, so
        // navigateNext runs there one second later.
        new Handler().postDelayed(() -> navigateNext(), delayMillis);
    }

    private void navigateNext() {
        if (persistenceRepository.isLogged()) {
            goToHome();
            // This runs after finish(), which only schedules destruction, so the lookup still
            // happens. Any updates it leaves registered are removed in onPause.
            sendLocation(getLastKnownLocation());
        } else {
            goToLogin();
        }
    }

    private void goToHome() {
        Intent homeActivity = new Intent(this, HomeActivity.class);
        startActivity(homeActivity);
        finish();
    }

    private void goToLogin() {
        Intent loginActivity = new Intent(this, NewLoginActivity.class);
        startActivity(loginActivity);
        finish();
    }

    private SharedPreferences getPreferences() {
        // The file is named by the app_name string.
        return getSharedPreferences(getString(R.string.app_name), MODE_PRIVATE);
    }

    public void onProviderDisabled(String provider) {
    }

    public void onProviderEnabled(String provider) {
    }

    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    protected void onPause()
    {
        super.onPause();
        if(locationManager != null){
            // Stops fixes from reaching this activity once it leaves the foreground.
            locationManager.removeUpdates(this);
        }
    }

    /**
     * GPS is tried before the network provider. For each enabled provider, the activity registers
     * for updates (at least 1 ms and 10 m apart) and reads the last known fix. A fix ends the
     * search, cancels the updates and is returned. Without a fix the registration stays active, so
     * a later fix reaches onLocationChanged. Any exception is logged and null is returned.
     */
    private Location getLastKnownLocation() {
        Location location = null;
        try {

            locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);

            boolean isGPSEnabled = locationManager
                    .isProviderEnabled(LocationManager.GPS_PROVIDER);

            boolean isNetworkEnabled = locationManager
                    .isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            if (isGPSEnabled) {
                // If neither fine nor coarse location is granted, return null when a rationale is
                // due (the user refused before); otherwise request both with code 98 and go on.
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                        return null;
                    }
                    // Check Permissions Now
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                            98);
                }
                locationManager.requestLocationUpdates(
                        LocationManager.GPS_PROVIDER,
                        1,
                        10, this);
                Timber.d("GPS Enabled");

                location = locationManager
                        .getLastKnownLocation(LocationManager.GPS_PROVIDER);
                if (location != null){
                    locationManager.removeUpdates(this);
                    return location;
                }
            }

            // Also reached when GPS is enabled but had no last fix, so both providers can stay
            // registered at once.
            if (isNetworkEnabled) {
                locationManager.requestLocationUpdates(
                        LocationManager.NETWORK_PROVIDER,
                        1,
                        10, this);
                Timber.d("Network Enabled");

                location = locationManager
                        .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                if (location != null) {
                    locationManager.removeUpdates(this);
                    return location;
                }
            }
        }
         catch(Exception ex){
             Timber.e(ex);
         }
         return null;
    }
}
