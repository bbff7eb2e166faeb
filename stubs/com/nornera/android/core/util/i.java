// Stand-in for the com.nornera SDK's internal i: holds the factory type c that j hands out.
package com.nornera.android.core.util;

public final class i {

    private i() {
    }

    /**
     * Makes an object in place of the SDK's default one.
     */
    public interface c {
        Object a();
    }
}
