// Stand-in for Firebase's FirebaseApp (firebase-common): keeps the application context the other Firebase stand-ins work with.
package com.google.firebase;

import android.content.Context;
import android.content.Intent;

import com.google.firebase.iid.FirebaseInstanceId;

public class FirebaseApp {

    private static FirebaseApp instance;

    private final Context applicationContext;

    private FirebaseApp(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    /**
     * Sets up the default app once. The first time this install has no instance id yet, one is made
     * and the app's instance-id service (action com.google.firebase.INSTANCE_ID_EVENT) is told.
     * Another Application object (a test host makes one per test) gets an app of its own.
     */
    public static synchronized FirebaseApp initializeApp(Context context) {
        if (instance == null || instance.applicationContext != context.getApplicationContext()) {
            instance = new FirebaseApp(context.getApplicationContext());
            if (FirebaseInstanceId.getInstance().createTokenIfMissing()) {
                try {
                    instance.applicationContext.startService(new Intent(FirebaseInstanceId.ACTION_TOKEN_REFRESH)
                            .setPackage(instance.applicationContext.getPackageName()));
                } catch (RuntimeException e) {
                    // No such service declared, or the app may not start services now: the token waits.
                }
            }
        }
        return instance;
    }

    public static synchronized FirebaseApp getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized. Call FirebaseApp.initializeApp(Context) first.");
        }
        return instance;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }
}
