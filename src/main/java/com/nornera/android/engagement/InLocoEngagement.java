/*
 * Static entry points for an engagement add-on: init, decoding and presenting push messages,
 * registering and opting the device in or out of push, tracking events, checking registration and
 * requesting permissions. Apart from init, isDeviceRegistered and requestPermissions, each method
 * either delegates to an overload or wraps its work in an anonymous dy handed to a dr.m() chain
 * ended by .b(). Inside that dy, a() first calls b.a_4.a with the context and the shared
 * InLocoEngagementOptions.getInstance(context), then calls into ag. Callback-taking requests
 * deliver both outcomes through dt.e().a(Runnable), and each Runnable checks the callback for
 * null.
 */
package com.nornera.android.engagement;

import android.app.Activity;
import android.content.Context;

import com.nornera.android.core.log.DevLogger;
import com.nornera.android.core.log.c;
import com.nornera.android.core.permissions.PermissionsListener;
import com.nornera.android.core.private_.ab;
import com.nornera.android.core.private_.bu;
import com.nornera.android.core.private_.by;
import com.nornera.android.core.private_.dr;
import com.nornera.android.core.private_.dt;
import com.nornera.android.core.private_.dy;
import com.nornera.android.core.util.Validator;
import com.nornera.android.engagement.private_.aa;
import com.nornera.android.engagement.private_.ag;
import com.nornera.android.engagement.private_.ah;
import com.nornera.android.engagement.private_.as;
import com.nornera.android.engagement.private_.b;
import com.nornera.android.engagement.private_.p;
import com.nornera.android.engagement.request.DeviceRequestCallback;
import com.nornera.android.engagement.request.OptInDeviceRequest;
import com.nornera.android.engagement.request.OptOutDeviceRequest;
import com.nornera.android.engagement.request.RegisterDeviceCallback;
import com.nornera.android.engagement.request.RegisterDeviceRequest;
import com.nornera.android.engagement.request.UnregisterDeviceRequest;

import java.util.Map;

/**
 * The main entry point of the inLoco Engagement add-on.
 */
public class InLocoEngagement
{

    /**
     * Passed to onError along with each caught Throwable.
     */
    private static String TAG = c.a(InLocoEngagement.class);


    /**
     * Initializes the InLocoEngagement SDK with the given options.
     *
     * @param context the application context.
     * @param options the options to be used.
     */
    public static void init(final Context context,final InLocoEngagementOptions options)
    {
        try
        {
            // Any Throwable, Errors included, is caught and sent to onError, so init does not
            // throw to its caller.
            b.a_4.a(context,options);
        }
        catch (Throwable e)
        {
            onError(e);
        }
    }


    /**
     * Decodes the received message into inLocoEngagement message result.
     *
     * @param data the received message data.
     */
    public static PushMessage decodeReceivedMessage(final Context context,
                                                    Map<String, String> data)
    {

        try
        {

            // Parsing runs on the calling thread inside the try, so a parse failure returns null
            // before the chain is built.
            aa pushMessageParser = new aa(new as(context));

            final p remoteMessage = pushMessageParser.a(data);

            dr.m().b(dt
                    .b())
                    .b(new dy()
                    {
                        @Override
                        public void a()
                        {

                            // As in every chained callback here, b.a_4.a is called with the shared
                            // options before any ag call.
                            b.a_4.a(context,
                                            InLocoEngagementOptions.getInstance(context));

                            // The parsed message goes to ag.f().a with null as the second
                            // argument.
                            ag.f().a(remoteMessage, null);
                        }
                    })
                    .a(b.a_4)
                    .b();

            // The result is built from the parsed message itself, not from anything a() produces;
            // only Exception is caught, so Errors still propagate.
            return new PushMessage(remoteMessage);
        }
        catch (Exception e)
        {
            DevLogger.w("Failed to decode message result: " + e.getMessage(), e);
            return null;
        }

    }


    /**
     * Same flow as the Map overload; only the raw String is handed to the parser instead of the
     * map.
     */
    public static PushMessage decodeReceivedMessage(final Context context,
                                                    String data)
    {

        try
        {

            aa pushMessageParser = new aa(new as(context));

            final p remoteMessage = pushMessageParser.a(data);

            dr.m().b(dt
                    .b())
                    .b(new dy()
                    {
                        @Override
                        public void a()
                        {

                            b.a_4.a(context,
                                            InLocoEngagementOptions.getInstance(context));

                            ag.f().a(remoteMessage, null);
                        }
                    })
                    .a(b.a_4)
                    .b();

            return new PushMessage(remoteMessage);
        }
        catch (Exception e)
        {
            DevLogger.w("Failed to decode message result: " + e.getMessage(), e);
            return null;
        }
    }

    /**
     * Publishes the received message into notification to be shown to the user.
     *
     * @param context              the current context
     * @param message              the received message result
     * @param defaultIconId        the id of the drawable to be used for the notification.
     * @param notificationIdTag    the notification id to be used to create
     *                             the notification.
     */
    public static void presentNotification(final Context context,
                                           PushMessage message,
                                           final int defaultIconId,
                                           final int notificationIdTag)
    {

        // Rebuilds a p from the message's content, actions and trackers on the calling thread;
        // there is no try block, so a null message throws to the caller here.
        final p remoteMessage = new p(message.getContent(), message.getActions(),
                message.getTrackers());

        dr.m().b(dt
                .b())
                .b(new dy()
                {
                    @Override
                    public void a()
                    {

                        b.a_4.a(context,
                                InLocoEngagementOptions.getInstance(context));

                        ah notificationManager = ag.g();

                        // The icon id and notification id are passed through unchanged, along with
                        // a null last argument.
                        notificationManager.a(remoteMessage,
                                defaultIconId,
                                notificationIdTag,
                                null);
                    }
                })
                .a(b.a_4)
                .b();
    }


    /**
     * Publishes the received message into notification to be shown to the user.
     * <p>
     * The default notification id 0 is used on this method.
     *
     * @param context       the current context
     */
    public static void presentNotification(Context context,
                                           PushMessage message,
                                           final int iconId)
    {
        // Always uses 0 as the notification id.
        presentNotification(context,message,iconId,0);
    }


    /**
     *
     * Registers the device for push notifications.
     *
     */
    public static void registerDeviceForPushServices(final Context context,
                                                     final RegisterDeviceRequest registerDeviceRequest)
    {
        // A null callback means the outcome is not reported to the caller.
        registerDeviceForPushServices(context, registerDeviceRequest, null);
    }


    /**
     *
     * Registers the device for push notifications, notifying the given callback with the result.
     *
     */
    public static void registerDeviceForPushServices(
            final Context context,
            final RegisterDeviceRequest registerDeviceRequest,
            final RegisterDeviceCallback callback)
    {

        dr.m().b(dt
                .b())
                .b(new dy()
                {
                    @Override
                    public void a()
                    {
                        b.a_4
                                .a(context,
                                        InLocoEngagementOptions.getInstance(context));

                        // Outcomes arrive in the ab: a(Object) for success, with the Object cast
                        // to Void before forwarding, and a(bu) for failure, carrying the cause.
                        ag.f()
                                .a(registerDeviceRequest, new ab()
                                {
                                    @Override
                                    public void a(Object o)
                                    {
                                        onRequestFinished((Void) o);
                                    }


                                    public void onRequestFinished(final Void aVoid)
                                    {

                                        // The callback is not invoked inline but posted as a
                                        // Runnable through dt.e().a; the null check sits inside
                                        // that Runnable, so a missing callback is tolerated on
                                        // both paths.
                                        dt.e().a(new Runnable()
                                        {
                                            @Override
                                            public void run()
                                            {
                                                if (callback != null)
                                                {
                                                    // Success is reported with a RegisterDeviceResult
                                                    // built without a cause.
                                                    callback.onDeviceRegisterCallback(
                                                            new RegisterDeviceResult()
                                                    );
                                                }
                                            }
                                        });

                                    }


                                    @Override
                                    public void a(final bu cause)
                                    {
                                        dt.e().a(new Runnable()
                                        {
                                            @Override
                                            public void run()
                                            {
                                                if (callback != null)
                                                {
                                                    // Failure reports a RegisterDeviceResult wrapping
                                                    // the bu cause.
                                                    callback.onDeviceRegisterCallback(
                                                            new RegisterDeviceResult(cause)
                                                    );
                                                }
                                            }
                                        });
                                    }
                                });
                    }
                })
                .a(b.a_4)
                .b();

    }


    /**
     *
     * Deactivates the device for the InLoco push notifications services.
     *
     * @deprecated This method has been deprecated on behalf of
     * {@link #optOutOfPushNotifications(Context, OptOutDeviceRequest)}.
     *
     */
    @Deprecated
    public static void unregisterDeviceForPushServices(Context context,
                                                       UnregisterDeviceRequest unregisterDeviceRequest)
    {
        // Only the user id carries over into the new request; a null old request becomes a null
        // OptOutDeviceRequest, which is passed on as is.
        optOutOfPushNotifications(context, unregisterDeviceRequest != null ?
                new OptOutDeviceRequest.Builder()
                        .setUserId(unregisterDeviceRequest.getUserId())
                        .build() : null);
    }


    /**
     *
     * Activates the device for the InLoco push notifications services.
     *
     */
    public static void optInForPushNotifications(Context context)
    {
        // Uses a request from a builder with no setters called.
        optInForPushNotifications(context, new OptInDeviceRequest.Builder().build());
    }


    /**
     *
     * Activates the device for the InLoco push notifications services using the given request.
     *
     */
    public static void optInForPushNotifications(final Context context,
                                                 final OptInDeviceRequest deviceRequest)
    {
        // No callback is supplied, so the result is not reported.
        optInForPushNotifications(context, deviceRequest, null);
    }


    /**
     *
     * Activates the device for the InLoco push notifications services using the given request,
     * notifying the given callback with the result.
     *
     */
    public static void optInForPushNotifications(final Context context,
                                                 final OptInDeviceRequest deviceRequest,
                                                 final DeviceRequestCallback callback)
    {

        // Same shape as registerDeviceForPushServices, but results go to
        // DeviceRequestCallback.onDeviceRequestCallback as a DeviceRequestResult, with no cause on
        // success and the bu cause on failure.
        dr.m().b(dt
                .b())
                .b(new dy()
                {
                    @Override
                    public void a() throws by
                    {
                        b.a_4.a(context,
                                InLocoEngagementOptions.getInstance(context));

                        // The request and the anonymous ab are handed to ag.f().a, as in the
                        // registration flow.
                        ag
                                .f()
                                .a(deviceRequest, new ab()
                                {
                                    @Override
                                    public void a(Object o)
                                    {
                                        onRequestFinished((Void) o);
                                    }


                                    public void onRequestFinished(final Void aVoid)
                                    {
                                        dt.e().a(new Runnable()
                                        {
                                            @Override
                                            public void run()
                                            {
                                                if (callback != null)
                                                {
                                                    callback.onDeviceRequestCallback(
                                                            new DeviceRequestResult()
                                                    );
                                                }
                                            }
                                        });
                                    }


                                    @Override
                                    public void a(final bu cause)
                                    {
                                        dt.e().a(new Runnable()
                                        {
                                            @Override
                                            public void run()
                                            {
                                                if (callback != null)
                                                {
                                                    callback.onDeviceRequestCallback(
                                                            new DeviceRequestResult(cause)
                                                    );
                                                }
                                            }
                                        });
                                    }
                                });

                    }
                })
                .a(b.a_4)
                .b();

    }


    /**
     *
     * Deactivates the device for the InLoco push notifications services.
     *
     */
    public static void optOutOfPushNotifications(Context context)
    {
        // Uses a request from a builder with no setters called.
        optOutOfPushNotifications(context, new OptOutDeviceRequest.Builder().build());
    }


    /**
     *
     * Deactivates the device for the InLoco push notifications services using the given request.
     *
     */
    public static void optOutOfPushNotifications(final Context context,
                                                 final OptOutDeviceRequest deviceRequest)
    {
        // No callback is supplied, so the result is not reported.
        optOutOfPushNotifications(context, deviceRequest, null);
    }


    /**
     *
     * Deactivates the device for the InLoco push notifications services using the given request,
     * notifying the given callback with the result.
     *
     */
    public static void optOutOfPushNotifications(final Context context,
                                                 final OptOutDeviceRequest deviceRequest,
                                                 final DeviceRequestCallback callback)
    {
        // Identical to the three-argument opt-in flow apart from the request type passed to
        // ag.f().a.
        dr.m().b(dt
                .b())
                .b(new dy()
                {
                    @Override
                    public void a() throws by
                    {
                        b.a_4.a(context,
                                InLocoEngagementOptions.getInstance(context));

                        ag
                                .f()
                                .a(deviceRequest, new ab()
                                {
                                    @Override
                                    public void a(Object o)
                                    {
                                        onRequestFinished((Void) o);
                                    }


                                    public void onRequestFinished(final Void aVoid)
                                    {
                                        // Posted like the other request callbacks, so the null
                                        // check on callback also happens inside the Runnable.
                                        dt.e().a(new Runnable()
                                        {
                                            @Override
                                            public void run()
                                            {
                                                if (callback != null)
                                                {
                                                    callback.onDeviceRequestCallback(
                                                            new DeviceRequestResult()
                                                    );
                                                }
                                            }
                                        });
                                    }


                                    @Override
                                    public void a(final bu cause)
                                    {
                                        dt.e().a(new Runnable()
                                        {
                                            @Override
                                            public void run()
                                            {
                                                if (callback != null)
                                                {
                                                    callback.onDeviceRequestCallback(
                                                            new DeviceRequestResult(cause)
                                                    );
                                                }
                                            }
                                        });
                                    }
                                });

                    }
                })
                .a(b.a_4)
                .b();

    }


    public static boolean isDeviceRegistered()
    {
        try
        {
            // Only by is caught: it is logged and read as not registered; other exceptions
            // propagate to the caller.
            return ag.h().f();
        }
        catch (by e)
        {
            DevLogger.w("Could not verify if the device was registered", e);
            return false;
        }

    }


    /**
     * Tracks the app event using the given event name.
     *
     * @param context   the application context
     * @param eventName the event name
     */
    public static void trackEvent(Context context, String eventName)
    {
        // Passes null extra data, which the three-argument overload accepts.
        trackEvent(context, eventName, null);
    }


    /**
     * Tracks the app event using the given event name and extra data. The event name is
     * mandatory. The extra data is optional and can be null.
     *
     * @param context   the application context
     * @param eventName the event name
     * @param extraData the extra data. Optional
     */
    public static void trackEvent(final Context context,
                                  final String eventName,
                                  final Map<String, String> extraData)
    {

        // Only a NullPointerException thrown while validating or building the chain is caught; it
        // is logged with the event name and not rethrown, while other exceptions propagate.
        try
        {
            // Validates the input
            Validator.notNull(eventName, "eventName");

            dr.m().b(dt
                    .b())
                    .b(new dy()
                    {
                        @Override
                        public void a()
                        {

                            b.a_4.a(context,
                                    InLocoEngagementOptions.getInstance(context));

                            // extraData is forwarded as given, including null.
                            ag.j().a(eventName, extraData);
                        }
                    })
                    .a(b.a_4)
                    .b();

        }
        catch (NullPointerException e)
        {
            DevLogger.w("Could not track event " + eventName, e);
        }

    }



    public static void requestPermissions(final Activity activity,
                                          final String[] permissions,
                                          final boolean showRationale,
                                          final PermissionsListener listener)
    {

        try
        {
            // Runs directly on the calling thread without a dr chain, passing the activity itself
            // as the context for b.a_4.a and getInstance.
            b.a_4.a(activity,
                    InLocoEngagementOptions.getInstance(activity));

            ag.b().a(activity, permissions, showRationale, listener);
        }
        catch (Throwable e)
        {
            // Any Throwable is sent to onError instead of reaching the caller.
            onError(e);
        }
    }


    private static void onError(final Throwable e)
    {
        // Forwards the tag, the throwable and com.nornera.android.core.c.b.a to ag.a().a; init and
        // requestPermissions are its only callers.
        ag.a().a(TAG, e, com.nornera.android.core.c.b.a);
    }

}
