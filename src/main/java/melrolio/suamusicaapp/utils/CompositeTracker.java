/*
 * Sends analytics for app events, screen views and push statistics to several sinks. track sends
 * one Event to Google Analytics as a category, action and label hit, and to Answers as a custom
 * event. trackScreen does the same for screen views. trackStats and trackStatsOff pass a Stats
 * value through isStatsValid and then, on an IO thread, look up the advertising id and report the
 * code to the remote repository with a flag of 1 or 0.
 */
package melrolio.suamusicaapp.utils;

import android.content.Context;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.crashlytics.android.answers.CustomEvent;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import rx.Observable;
import rx.schedulers.Schedulers;

import melrolio.suamusicaapp.MelroLioApplication;
import melrolio.suamusicaapp.repository.RemoteRepository;
import melrolio.suamusicaapp.repository.StatisticsRepository;

import timber.log.Timber;

public class CompositeTracker {
    private static final String TAG = "CompositeTracker";

    private MelroLioApplication application;
    private Tracker tracker;
    private RemoteRepository remoteRepository;
    private StatisticsRepository statisticsRepository;

    @Inject
    public CompositeTracker(MelroLioApplication application, Tracker tracker,
                            RemoteRepository remoteRepository,
                            StatisticsRepository statisticsRepository) {
        this.application = application;
        this.tracker = tracker;
        this.remoteRepository = remoteRepository;
        this.statisticsRepository = statisticsRepository;
    }

    /**
     * Sends to Google Analytics first and Answers second; neither step catches exceptions, so a
     * throw in the first skips the second.
     */
    public void track(Event event) {
        sendGaEvent(event);
        logAnswersEvent(event);
    }

    private void sendGaEvent(Event event) {
        HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder();
        eventBuilder.setCategory(event.category);
        eventBuilder.setAction(event.action);
        eventBuilder.setLabel(event.label);

        tracker.send(eventBuilder.build());
    }

    /**
     * Names the custom event from getDisplayName. A non-empty label becomes the ID attribute, and
     * every non-null attribute value is added as its toString text; null values are dropped.
     */
    private void logAnswersEvent(Event event) {
        CustomEvent answersEvent = new CustomEvent(event.getDisplayName());

        if (!event.label.isEmpty()) {
            answersEvent.putCustomAttribute("ID", event.label);
        }

        for (Map.Entry<String, Object> entry : event.attributes.entrySet()) {
            if (entry.getValue() != null) {
                answersEvent.putCustomAttribute(entry.getKey(), entry.getValue().toString());
            }
        }

        Answers.getInstance().logCustom(answersEvent);
    }

    /**
     * Passes an empty map, so no extra screen-view fields are set.
     */
    public void trackScreen(String screenName) {
        trackScreen(screenName, new HashMap<String, Object>());
    }

    public void trackScreen(String screenName, Map<String, Object> params) {
        ContentViewEvent contentViewEvent = new ContentViewEvent();
        contentViewEvent.putContentName(screenName);

        // The screen name is set on the tracker itself, so this hit and later hits from the same
        // tracker carry it.
        tracker.setScreenName(screenName);
        final HitBuilders.ScreenViewBuilder screenViewBuilder = new HitBuilders.ScreenViewBuilder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (entry.getValue() != null) {
                // Each non-null param is set on the hit under its key as a parameter name, with
                // the value's toString text.
                screenViewBuilder.set(entry.getKey(), entry.getValue().toString());
            }
        }
        tracker.send(screenViewBuilder.build());

        Answers.getInstance().logContentView(contentViewEvent);
    }

    /**
     * Reports the code as enabled only when isStatsValid passes; otherwise it returns without
     * doing anything.
     */
    public void trackStats(Stats stats, final Context context) {
        if (!isStatsValid(stats)) return;

        reportStatsEnabled(stats.getCode(), context);
    }

    public void trackStatsOff(Stats stats, final Context context) {
        if (!isStatsValid(stats)) return;

        reportStatsDisabled(stats.getCode(), context);
    }

    /**
     * Passes only when code is non-zero, enabledFlag is exactly "true" and modeFlag is exactly
     * "1". For example, code 42 with flags "true" and "1" passes, while "TRUE" fails. With a
     * non-zero code, a null flag throws NullPointerException.
     */
    private boolean isStatsValid(Stats stats) {
        return stats.getCode() != 0 &&
                stats.getEnabledFlag().equals("true") &&
                stats.getModeFlag().equals("1");
    }

    /**
     * Moves work to Schedulers.io because the advertising id lookup blocks. If the lookup throws,
     * the id sent stays "0". The sendPushStats call is retried up to 5 times after its first
     * failure; a final error is logged locally and to Crashlytics, and a successful response is
     * ignored.
     */
    private void reportStatsEnabled(final int code, final Context context) {
        Observable.just((Object) null)
                .subscribeOn(Schedulers.io())
                .subscribe(ignored -> {
                    String advertisingId = "0";
                    try {
                        final AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
                        advertisingId = adInfo.getId();
                    } catch (IOException | GooglePlayServicesNotAvailableException | GooglePlayServicesRepairableException e) {
                        Timber.e(e);
                    }

                    remoteRepository.sendPushStats(application.getLoggedUserId(), String.valueOf(code), advertisingId, 1)
                            .subscribeOn(Schedulers.io())
                            .retry(5L)
                            .subscribe(response -> {
                            }, throwable -> {
                                Timber.e(throwable);
                                Crashlytics.logException(throwable);
                            });
                });
    }

    /**
     * Follows the same flow as reportStatsEnabled but passes 0 as the last argument to
     * sendPushStats.
     */
    private void reportStatsDisabled(final int code, final Context context) {
        Observable.just((Object) null)
                .subscribeOn(Schedulers.io())
                .subscribe(ignored -> {
                    String advertisingId = "0";
                    try {
                        final AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
                        advertisingId = adInfo.getId();
                    } catch (IOException | GooglePlayServicesNotAvailableException | GooglePlayServicesRepairableException e) {
                        Timber.e(e);
                    }

                    remoteRepository.sendPushStats(application.getLoggedUserId(), String.valueOf(code), advertisingId, 0)
                            .subscribeOn(Schedulers.io())
                            .retry(5L)
                            .subscribe(response -> {
                            }, throwable -> {
                                Timber.e(throwable);
                                Crashlytics.logException(throwable);
                            });
                });
    }

    /**
     * The constructor turns null strings into "" and a null map into an empty one, so
     * logAnswersEvent can call isEmpty and entrySet without null checks.
     */
    public static class Event {
        private final String category;
        private final String action;
        private final String label;
        private final Map<String, Object> attributes;

        Event(String category, String action, String label, Map<String, Object> attributes) {
            this.category = category == null ? "" : category;
            this.action = action == null ? "" : action;
            this.label = label == null ? "" : label;
            this.attributes = attributes == null ? new HashMap<>() : attributes;
        }

        /**
         * Joins category and action with a space and trims the result, so an event with no
         * category and action "play" is named "play" rather than " play".
         */
        private String getDisplayName() {
            return String.format("%s %s", category, action).trim();
        }
    }

    public static class EventBuilder {
        private String category;
        private String action;
        private String label;
        /**
         * This map is handed to Event by reference in build, so attributes added after build also
         * appear in events already built from this builder.
         */
        private Map<String, Object> attributes = new HashMap<>();

        public EventBuilder setCategory(String category) {
            this.category = category;
            return this;
        }

        public EventBuilder setAction(String action) {
            this.action = action;
            return this;
        }

        public EventBuilder setLabel(String label) {
            this.label = label;
            return this;
        }

        /**
         * Skips the pair when key or value is null; a repeated key replaces the earlier value.
         */
        public EventBuilder addAttribute(String key, String value) {
            if (key != null && value != null) {
                this.attributes.put(key, value);
            }
            return this;
        }

        public Event build() {
            return new Event(this.category, this.action, this.label, this.attributes);
        }
    }

    /**
     * An unset code stays 0, which makes isStatsValid return false before the flags are read.
     */
    public static class StatsBuilder {
        private int code;
        private String enabledFlag;
        private String modeFlag;

        public StatsBuilder setCode(int code) {
            this.code = code;
            return this;
        }

        public StatsBuilder setEnabledFlag(String enabledFlag) {
            this.enabledFlag = enabledFlag;
            return this;
        }

        public StatsBuilder setModeFlag(String modeFlag) {
            this.modeFlag = modeFlag;
            return this;
        }

        public Stats build() {
            return new Stats(code, enabledFlag, modeFlag);
        }
    }

    /**
     * Plain holder with only getters, read by isStatsValid.
     */
    public static class Stats {
        private int code;
        private String enabledFlag;
        private String modeFlag;

        public Stats(int code, String enabledFlag, String modeFlag) {
            this.code = code;
            this.enabledFlag = enabledFlag;
            this.modeFlag = modeFlag;
        }

        public int getCode() {
            return code;
        }

        public String getEnabledFlag() {
            return enabledFlag;
        }

        public String getModeFlag() {
            return modeFlag;
        }
    }
}
