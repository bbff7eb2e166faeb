// Stand-in for the com.nornera SDK's internal dy: the body of an SDK task.
package com.nornera.android.core.private_;

public interface dy {

    void a() throws by;
}
