// Stand-in for the com.nornera SDK's internal module class core.c.b: one part of the SDK (a is the
// core itself); it is the error handler of that part's tasks and names the part in error reports.
package com.nornera.android.core.c;

import com.nornera.android.core.log.DevLogger;
import com.nornera.android.core.private_.dx;

public class b implements dx {

    public static final b a = new b("core");

    private final String name;

    protected b(String name) {
        this.name = name;
    }

    @Override
    public void a(Throwable exception) {
        DevLogger.e("[" + name + "] task failed: " + exception.getMessage(), exception);
    }

    @Override
    public String toString() {
        return name;
    }
}
