// Stand-in for the com.nornera SDK's internal dr: builds one SDK task (where it runs, its body, its
// error handler) and submits it; anything the body throws goes to the error handler, never to the app.
package com.nornera.android.core.private_;

import com.nornera.android.core.log.DevLogger;

public final class dr {

    private dt executor;
    private dy task;
    private dx errorHandler;

    private dr() {
    }

    public static dr m() {
        return new dr();
    }

    public dr b(dt executor) {
        this.executor = executor;
        return this;
    }

    public dr b(dy task) {
        this.task = task;
        return this;
    }

    public dr a(dx errorHandler) {
        this.errorHandler = errorHandler;
        return this;
    }

    public void b() {
        if (task == null) {
            throw new IllegalStateException("No task to run");
        }
        final dy body = task;
        final dx handler = errorHandler;
        (executor != null ? executor : dt.b()).a(() -> {
            try {
                body.a();
            } catch (Throwable failure) {
                if (handler == null) {
                    DevLogger.w("SDK task failed", failure);
                    return;
                }
                try {
                    handler.a(failure);
                } catch (Throwable handlerFailure) {
                    DevLogger.w("SDK error handler failed", handlerFailure);
                }
            }
        });
    }
}
