/*
 * Receives broadcasts and acts on two intent actions, delegating each delivery to a Handler. The
 * receiver creates its Handler lazily on the first broadcast and reuses it afterwards, and
 * Handler.newInstance lets a factory returned by j.a supply the instance instead of the default.
 * Handler.onReceive builds a dr.m() chain holding a dy that switches on the action and a dx that
 * passes any exception to ag.a().a.
 */
package com.nornera.android.engagement;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nornera.android.core.log.c;
import com.nornera.android.core.private_.by;
import com.nornera.android.core.private_.dr;
import com.nornera.android.core.private_.dt;
import com.nornera.android.core.private_.dx;
import com.nornera.android.core.private_.dy;
import com.nornera.android.core.util.i;
import com.nornera.android.core.util.j;
import com.nornera.android.engagement.private_.ag;
import com.nornera.android.engagement.private_.ah;
import com.nornera.android.engagement.private_.an;
import com.nornera.android.engagement.private_.b;

public class InLocoEngagementReceiver extends BroadcastReceiver
{

    /**
     * Null until the first broadcast, then kept for the life of this receiver instance.
     */
    private Handler receiverHandler;


    @Override
    public final void onReceive(Context context, Intent intent)
    {
        if (receiverHandler == null)
        {
            receiverHandler = Handler.newInstance();
        }

        receiverHandler.onReceive(context, intent);
    }


    public static class Handler
    {

        private final String TAG = c.a(Handler.class);


        static Handler newInstance()
        {
            // When j.a returns a factory for Handler, its a() supplies the instance, cast to
            // Handler; otherwise a plain Handler is built.
            i.c factory = (i.c) j.a(Handler.class);

            if (factory == null)
            {
                return new Handler();
            }
            else
            {
                return (Handler) factory.a();
            }
        }


        void onReceive(final Context context, final Intent intent)
        {
            // Creates a safe method for error handling
            dr executor =
                    dr.m();

            // The application context, not the broadcast's context, is captured for use inside
            // a().
            final Context appContext = context.getApplicationContext();
            executor.b(dt
                    .b())
                    .b(new dy()
                    {
                        @Override
                        public void a() throws by
                        {
                            String action;
                            // A null intent or an intent with no action does nothing, and any
                            // action other than the two cases falls to default and also does
                            // nothing.
                            if (intent != null && intent.getAction() != null)
                            {
                                action = intent.getAction();

                                switch (action)
                                {
                                    case "com.android.nornera.ads.notification_click":
                                        b.a_4.a(appContext,
                                                InLocoEngagementOptions
                                                        .getInstance(appContext));

                                        ah notificationManager = ag.g();
                                        // an.a(intent) is evaluated twice; nothing is forwarded
                                        // when it yields null.
                                        if (an.a(intent) != null)
                                        {
                                            notificationManager
                                                    .a(an.a(intent), null);
                                        }

                                        break;
                                    case "com.nornera.android.engagement.9XH4P7RCQ1GUNZB8P4DV":
                                        b.a_4.a(appContext,
                                                InLocoEngagementOptions
                                                        .getInstance(appContext));

                                        // Records this action with the current clock time through
                                        // ag.i().a, and only then calls ag.f().a().
                                        ag.i().a(action, System.currentTimeMillis());

                                        ag.f().a();

                                        break;
                                    default:
                                        break;
                                }
                            }
                        }

                    })
                    .a(new dx()
                    {
                        @Override
                        public void a(Throwable exception) throws Throwable
                        {
                            // Exceptions from a() are sent to ag.a().a with this Handler's TAG and
                            // b.a_4.
                            ag.a().a(TAG, exception, b.a_4);
                        }
                    })
                    .b();
        }

    }

}
