// Stand-in for Fabric (io.fabric.sdk.android.Fabric): starts the kits the app names and tells whether that happened.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Fabric {

    private static volatile Fabric singleton;

    private final List<Kit> kits;

    private Fabric(List<Kit> kits) {
        this.kits = kits;
    }

    public static Fabric with(Context context, Kit... kits) {
        synchronized (Fabric.class) {
            if (singleton == null) {
                List<Kit> started = new ArrayList<>();
                Collections.addAll(started, kits);
                for (Kit kit : started) {
                    kit.onStart(context.getApplicationContext());
                }
                singleton = new Fabric(started);
            }
        }
        return singleton;
    }

    public static boolean isInitialized() {
        return singleton != null;
    }

    /**
     * The started kit of the given class, or null when Fabric was not started with one.
     */
    public static <T extends Kit> T getKit(Class<T> type) {
        Fabric fabric = singleton;
        if (fabric == null) {
            return null;
        }
        for (Kit kit : fabric.kits) {
            if (type.isInstance(kit)) {
                return type.cast(kit);
            }
        }
        return null;
    }
}
