// Stand-in for the com.nornera SDK's internal dt: where SDK work runs; b() is the SDK's own
// background thread (tasks run one after another), e() the main thread.
package com.nornera.android.core.private_;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class dt {

    private static dt background;
    private static dt main;

    private final Executor executor;

    private dt(Executor executor) {
        this.executor = executor;
    }

    public static synchronized dt b() {
        if (background == null) {
            background = new dt(Executors.newSingleThreadExecutor(runnable -> {
                Thread thread = new Thread(runnable, "nornera-engagement");
                thread.setDaemon(true);
                return thread;
            }));
        }
        return background;
    }

    public static synchronized dt e() {
        if (main == null) {
            final Handler handler = new Handler(Looper.getMainLooper());
            main = new dt(handler::post);
        }
        return main;
    }

    public void a(Runnable runnable) {
        executor.execute(runnable);
    }
}
