// Stand-in for the com.nornera SDK's internal j: the registry of factories that replace the SDK's
// default objects (for example the receiver's Handler); none is registered unless someone does.
package com.nornera.android.core.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class j {

    private static final Map<Class<?>, i.c> factories = new ConcurrentHashMap<>();

    private j() {
    }

    public static Object a(Class<?> type) {
        return factories.get(type);
    }

    public static void a(Class<?> type, i.c factory) {
        if (factory == null) {
            factories.remove(type);
        } else {
            factories.put(type, factory);
        }
    }
}
