package com.nornera.android.engagement;

import android.annotation.SuppressLint;
import android.content.Context;

import com.nornera.android.core.private_.bc;
import com.nornera.android.core.profile.Device;
import com.nornera.android.core.util.Validator;

/**
 * Defines the options available for the InLocoEngagement add-on. Use the methods available in this class to
 * configure your own app.
 */
@SuppressLint("CommitPrefEdits")
public final class InLocoEngagementOptions
{

    /**
     * Every key below, including the legacy ads key, is read from and written to this one
     * preferences file.
     */
    private static final String PREFS_NAME = "com.nornera.android.engagement" +
            ".InLocoEngagementOptions";

    /**
     * Current key for the application id; it takes precedence over PREFS_ADS_KEY when both are
     * present.
     */
    private static final String PREFS_LOCATION_KEY
            = PREFS_NAME + "#LOCATION_KEY";
    // Read as a fallback for the application id
    private static final String PREFS_ADS_KEY
            = "com.nornera.android.engagement" +
            ".NorneRaEngagementOptions" +
            "#ADS_KEY";

    private static final String PREFS_CACHE_SIZE
            = PREFS_NAME + "#CACHE_SIZE";

    /**
     * 10 * 1024 * 1024 = 10485760 bytes, the 10MB default.
     */
    private static final long CACHE_SIZE_DEFAULT = 10485760L;

    private static final String PREFS_LOGS_ENABLED
            = PREFS_NAME + "#LOGS_ENABLED";

    private static final String PREFS_LOCATION_TRACKING_ENABLED
            = PREFS_NAME + "#LOCATION_TRACKING_ENABLED";

    private static final String PREFS_DEVELOPMENT_ENABLED
            = PREFS_NAME + "#DEVELOPMENT";

    /**
     * Shared instance; replaced by newInstance and dropped by reset.
     */
    private static InLocoEngagementOptions sInstance;

    private final Context mContext;

    /**
     * Gets the shared instance, using the existing options that have been set for this app.
     *
     * @param context the application context
     */
    public static synchronized InLocoEngagementOptions getInstance(Context context)
    {
        // Created lazily without clearing stored options.
        if (sInstance == null)
        {
            sInstance = new InLocoEngagementOptions(context,false);
        }

        return sInstance;
    }

    /**
     * Creates a new instance to be used, clearing all previously set options.
     *
     * @param context the application context.
     */
    public static synchronized InLocoEngagementOptions newInstance(Context context)
    {
        // Always replaces the shared instance and wipes every stored option, including the
        // application id.
        sInstance = new InLocoEngagementOptions(context,true);

        return sInstance;
    }

    private InLocoEngagementOptions(Context context, boolean reset)
    {
        // Holds the application context so the shared instance never keeps an Activity alive.
        this.mContext = context.getApplicationContext();

        if (reset)
        {
            clear();
        }

    }

    /**
     * Clears all options. This is useful to use when new options will be set and unsetted options
     * should fallback to defaults values.
     */
    private void clear()
    {
        // Clears the whole file, so the legacy ads key is removed too.
        getPrefsEntry(mContext).e();
    }

    /**
     * Gets the application id used to identify your app.
     *
     * @return the app id configured for this app, or null if none was set.
     */
    public String getApplicationId()
    {
        String locationKey = getPrefsEntry(mContext)
                .a(PREFS_LOCATION_KEY, (String) null);

        // Falls back to the legacy key only when the current key is absent; null when neither is
        // set.
        return locationKey != null ? locationKey : getPrefsEntry(mContext)
                .a(PREFS_ADS_KEY, (String) null);
    }

    /**
     * Sets the application id to be used as the unique identifier of your app.
     *
     * @param applicationId the application id to be used by this app.
     */
    public void setApplicationId(String applicationId)
    {
        // Writes only the current key; an older value under the legacy key stays but is shadowed.
        getPrefsEntry(mContext)
                .b(PREFS_LOCATION_KEY, applicationId)
                .d();
    }

    /**
     * Defines the maximum size of the internal cache. This value is defined
     * in bytes. If this value is not defined, a default value of 10MB will be used.
     *
     * @param cacheSize the maximum size for the cache.
     */
    public void setCacheSize(long cacheSize)
    {
        getPrefsEntry(mContext)
                .b(PREFS_CACHE_SIZE, cacheSize)
                .d();
    }

    /**
     * Gets the maximum size set for the cache.
     *
     * @return the max cache size in bytes.
     */
    public long getCacheSize()
    {
        return getPrefsEntry(mContext)
                .a(PREFS_CACHE_SIZE, CACHE_SIZE_DEFAULT);
    }

    /**
     * Defines if the logs will be enabled for this application.
     * <p>
     * By default, these logs are enabled.
     *
     * @param enabled <code>true</code> to have the logs enabled; <code>false</code> otherwise.
     */
    public void setLogEnabled(boolean enabled)
    {
        getPrefsEntry(mContext)
                .b(PREFS_LOGS_ENABLED, enabled)
                .d();
    }

    /**
     * Gets the current log state, which may be set previously using
     * {@link #setLogEnabled(boolean)}.
     *
     * @return <code>true</code> if the logs are enabled; <code>false</code> otherwise.
     */
    public boolean isLogEnabled()
    {
        return getPrefsEntry(mContext)
                .a(PREFS_LOGS_ENABLED, true);
    }


    /**
     * Defines whether the library will track the location. By default, this state is true.
     *
     * @param enabled true if the location tracking by the library is enabled.
     */
    public void setLocationTrackingEnabled(boolean enabled)
    {
        getPrefsEntry(mContext)
                .b(PREFS_LOCATION_TRACKING_ENABLED, enabled)
                .d();
    }

    /**
     * Gets the current location tracking state. This value can be changed by using
     * the method {@link #setLocationTrackingEnabled(boolean)}.
     *
     * @return <code>true</code> if the location tracking is enabled; otherwise,
     * <code> false</code>
     */
    public boolean isLocationTrackingEnabled()
    {
        return getPrefsEntry(mContext)
                .a(PREFS_LOCATION_TRACKING_ENABLED, true);
    }


    /**
     *
     *
     * @return whether this device was marked as a development device through
     * {@link #setDevelopmentDevices(String...)}.
     */
    public boolean isDevelopmentEnvironment()
    {
        return getPrefsEntry(mContext)
                .a(PREFS_DEVELOPMENT_ENABLED, false);
    }


    /**
     *
     * Sets a set of identifiers as development devices. If the development id of this device is
     * among them, this device is marked as a development device.
     *
     * @param deviceIds the development device ids
     */
    public void setDevelopmentDevices(String... deviceIds)
    {
        // Gets the development id of this device
        String developmentDeviceId = Device.getDevelopmentDeviceId(mContext);

        // If it's not null and it's in the set, set as developed device, otherwise not
        boolean isDevelopment = false;

        // A null or empty id for this device, or a null array, leaves isDevelopment false. The
        // flag is written either way, so a later call without this device's id clears it.
        if (!Validator.isNullOrEmpty(developmentDeviceId) && deviceIds != null) {
            // Cycles over the id set
            for (String deviceId : deviceIds) {
                // If it's the same, mark as development and break
                if (developmentDeviceId.equals(deviceId)) {
                    isDevelopment = true;
                    break;
                }
            }
        }

        // Sets the state
        getPrefsEntry(mContext)
                .b(PREFS_DEVELOPMENT_ENABLED, isDevelopment).d();
    }

    private static bc.a getPrefsEntry(final Context context)
    {
        return bc.a(context).a(PREFS_NAME);
    }

    /**
     * Resets the options to the initial state, in a way that every option will be seen as
     * unsetted.
     *
     * @param context the application context.
     */
    public static void reset(Context context) {
        // Unlike newInstance, no instance is created here; the next getInstance builds one without
        // clearing again.
        getPrefsEntry(context).e();
        sInstance = null;
    }


}
