// Stand-in for the com.nornera SDK's internal ab: the listener of an SDK request, told its result or its failure.
package com.nornera.android.core.private_;

public interface ab {

    void a(Object result);

    void a(bu cause);
}
