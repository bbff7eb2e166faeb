// Stand-in for the com.nornera SDK's internal log tag helper c.
package com.nornera.android.core.log;

public final class c {

    private static final int MAX_TAG_LENGTH = 23;

    private c() {
    }

    /**
     * The log tag of a class: its simple name, cut to the length Android allows.
     */
    public static String a(Class<?> type) {
        String tag = type.getSimpleName();
        return tag.length() > MAX_TAG_LENGTH ? tag.substring(0, MAX_TAG_LENGTH) : tag;
    }
}
