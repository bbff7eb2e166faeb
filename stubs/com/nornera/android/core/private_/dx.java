// Stand-in for the com.nornera SDK's internal dx: the error handler of an SDK task.
package com.nornera.android.core.private_;

public interface dx {

    void a(Throwable exception) throws Throwable;
}
