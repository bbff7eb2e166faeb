/*
 * Declares utility bindings: the device's local IPv4 address as a String, the Settings preferences
 * object, an analytics Tracker, and a shared stream of NoConnectivityException events. Settings
 * and the exception stream are @Singleton, so one instance serves a component; the IP string and
 * Tracker are @Reusable, which lets Dagger cache an instance without promising only one exists.
 */
package melrolio.suamusicaapp.di.module;

import android.content.Context;
import android.text.format.Formatter;

import com.cocosw.favor.FavorAdapter;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import dagger.Provides;
import dagger.Reusable;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Iterator;

import javax.inject.Singleton;

import rx.subjects.PublishSubject;

import melrolio.suamusicaapp.entities.Settings;
import melrolio.suamusicaapp.remote.NoConnectivityException;

import timber.log.Timber;

@dagger.Module
public class UtilsModule {
    @Provides
    @Reusable
    public String provideLocalIpAddress() {
        // The first non-loopback IPv4 address, in interface order, wins. An exception or no match
        // gives an empty string, never null.
        try {
            for (Iterator iterator = Collections.list(NetworkInterface.getNetworkInterfaces()).iterator(); iterator.hasNext(); ) {
                for (Iterator iterator2 = Collections.list(((NetworkInterface) iterator.next()).getInetAddresses()).iterator(); iterator2.hasNext(); ) {
                    InetAddress inetAddress = (InetAddress) iterator2.next();
                    if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                        String formatIpAddress = Formatter.formatIpAddress(Integer.reverseBytes(inetAddress.hashCode()));
                        Timber.d("GetLocalIp -> ***** IP=" + formatIpAddress);
                        return formatIpAddress;
                    }
                }
            }
        } catch (Exception e) {
        }
        return "";
    }

    @Provides
    @Singleton
    public Settings provideSettings(Context context) {
        // The Settings implementation is built over the given context; as a singleton, every
        // injection point reads and writes through the same object.
        return new FavorAdapter.Builder(context).build().create(Settings.class);
    }

    @Reusable
    @Provides
    public Tracker provideTracker(Context context) {
        Tracker newTracker = GoogleAnalytics.getInstance(context)
                .newTracker("UA-00000000-0");
        // Each new tracker starts with "Home" as its screen name, which later hits carry until it
        // is changed.
        newTracker.setScreenName("Home");
        newTracker.enableAdvertisingIdCollection(true);
        return newTracker;
    }

    @Provides
    @Singleton
    PublishSubject<NoConnectivityException> provideNoConnectivityExceptionStream() {
        // A PublishSubject passes on only events emitted after a subscriber joins, so earlier
        // connectivity failures are not replayed.
        return PublishSubject.create();
    }
}
