// Stand-in for the com.nornera SDK's Validator: argument checks of the public API.
package com.nornera.android.core.util;

public final class Validator {

    private Validator() {
    }

    public static boolean isNullOrEmpty(String value) {
        return value == null || value.isEmpty();
    }

    public static void notNull(Object value, String name) {
        if (value == null) {
            throw new NullPointerException(name + " must not be null");
        }
    }

    public static void notNullNorEmpty(String value, String name) {
        if (isNullOrEmpty(value)) {
            throw new IllegalArgumentException(name + " must not be null nor empty");
        }
    }
}
