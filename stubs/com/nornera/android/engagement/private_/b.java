// Stand-in for the com.nornera engagement SDK's internal b: the engagement part of the SDK. a_4 is its
// one instance: it sets the SDK up from the app's options and is the error handler of its tasks.
package com.nornera.android.engagement.private_;

import android.content.Context;

import com.nornera.android.core.log.DevLogger;
import com.nornera.android.core.util.Validator;
import com.nornera.android.engagement.InLocoEngagementOptions;

public class b extends com.nornera.android.core.c.b {

    public static final b a_4 = new b();

    private b() {
        super("engagement");
    }

    /**
     * Sets the SDK up; the application id must have been set in the options.
     */
    public void a(Context context, InLocoEngagementOptions options) {
        Validator.notNull(context, "context");
        Validator.notNull(options, "options");
        DevLogger.setEnabled(options.isLogEnabled());
        Validator.notNullNorEmpty(options.getApplicationId(), "Application id");
        ag.setUp(context.getApplicationContext());
    }
}
