/*
 * Records plays as one LocalPlayEvent per userId and playlistId pair, each holding a list of
 * LocalMusicId entries with one entry per play. recordPlayEvent finds or creates the event and
 * appends to it, and clearPlaylistEvents deletes matching events together with their id entries.
 * getPlayEvents streams unmanaged copies through queryEvents and toPlayEvents, while getPlayCounts
 * tallies the list of one event synchronously. Each write gets a Realm from the provider, runs one
 * transaction and closes the Realm in finally.
 */
package melrolio.suamusicaapp.repository;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Provider;

import rx.Completable;
import rx.Observable;
import rx.functions.Func1;
import rx.subscriptions.Subscriptions;

import melrolio.suamusicaapp.local.model.LocalMusicId;
import melrolio.suamusicaapp.local.model.LocalPlayEvent;

public class LocalPlayEventRepositoryImp implements LocalPlayEventRepository {

    private final Provider<Realm> realmProvider;

    @Inject
    LocalPlayEventRepositoryImp(Provider<Realm> realmProvider) {
        this.realmProvider = realmProvider;
    }

    /**
     * The event is found by userId and playlistId, or created, and musicId is appended
     * once per call, so repeated calls count as repeated plays.
     */
    @Override
    public Completable recordPlayEvent(String userId, String albumId, String musicId, String playlistId) {
        return Completable.create(subscriber -> {
            Realm realm = realmProvider.get();
            try {
                realm.executeTransaction(transactionRealm -> {
                    LocalPlayEvent playEvent = findOrCreateEvent(userId, playlistId, transactionRealm);
                    // albumId is overwritten on every call, so the event keeps the album of the
                    // latest play.
                    playEvent.setAlbumId(albumId);
                    LocalMusicId musicIdData = new LocalMusicId(musicId);
                    playEvent.addMusicId(musicIdData);

                    // Updates the stored row for a found event, or inserts the new one.
                    transactionRealm.copyToRealmOrUpdate(playEvent);
                });
                subscriber.onCompleted();
            } catch (Throwable e) {
                subscriber.onError(e);
            } finally {
                if (realm != null && !realm.isClosed()) {
                    realm.close();
                }
            }
        });
    }

    @Override
    public Observable<LocalPlayEvent> getPlayEvents() {
        return queryEvents(realm -> realm.where(LocalPlayEvent.class))
                .compose(toPlayEvents());
    }

    @Override
    public Completable clearPlaylistEvents(String userId, String playlistId) {
        return Completable.create(subscriber -> {
            Realm realm = realmProvider.get();
            try {
                realm.executeTransaction(transactionRealm -> {
                    // The query runs inside the transaction, so finding and deleting form one
                    // atomic step. When nothing matches, nothing is deleted and the Completable
                    // still completes.
                    RealmResults<LocalPlayEvent> results = realm.where(LocalPlayEvent.class)
                            .equalTo("userId", userId)
                            .equalTo("playlistId", playlistId)
                            .findAll();
                    for (LocalPlayEvent event : results) {
                        // Id entries go first, because once the events are deleted their lists can
                        // no longer be reached from these results.
                        event.getMusicIds().deleteAllFromRealm();
                    }
                    results.deleteAllFromRealm();
                });
                subscriber.onCompleted();
            } catch (Throwable e) {
                subscriber.onError(e);
            } finally {
                if (realm != null && !realm.isClosed()) {
                    realm.close();
                }
            }
        });
    }

    /**
     * Synchronous, unlike the other methods; it queries on the calling thread.
     */
    @Override
    public Map<String, Integer> getPlayCounts(String eventId) {
        Map<String, Integer> playCounts = new HashMap<>();
        Realm realm = realmProvider.get();
        try {
            LocalPlayEvent playEvent = realm.where(LocalPlayEvent.class)
                    .equalTo("id", eventId)
                    .findFirst();

            // An unknown eventId yields an empty map.
            if (playEvent == null) {
                return playCounts;
            }

            RealmList<LocalMusicId> playedMusicIds = playEvent.getMusicIds();

            // Every LocalMusicId in the database is visited, not only this event's, and each id is
            // counted within this event's list. Example: the list holds a, a, b, giving {a=2,
            // b=1}. Ids from other events count 0 and are left out, and a repeated id just puts
            // the same count again.
            RealmResults<LocalMusicId> musicIds = realm.where(LocalMusicId.class)
                    .findAll();

            for (LocalMusicId localMusicId : musicIds) {
                String id = localMusicId.getId();
                Integer numOfPlays = (int) playedMusicIds.where()
                        .equalTo("id", id)
                        .count();
                if (numOfPlays > 0)
                    playCounts.put(id, numOfPlays);
            }

            return playCounts;
        } finally {
            if (realm != null && !realm.isClosed()) {
                realm.close();
            }
        }
    }

    /**
     * A new event is returned unmanaged, so the caller must store it.
     */
    private LocalPlayEvent findOrCreateEvent(String userId, String playlistId, Realm transactionRealm) {
        // Matches on both userId and playlistId; if several events match, the first one found is
        // used.
        LocalPlayEvent playEvent = transactionRealm.where(LocalPlayEvent.class)
                .equalTo("userId", userId)
                .equalTo("playlistId", playlistId)
                .findFirst();

        if (playEvent == null) {
            playEvent = new LocalPlayEvent();
            playEvent.setUserId(userId);
            playEvent.setPlaylistId(playlistId);
        }
        return playEvent;
    }

    // The Realm stays open until the subscriber unsubscribes
    private Observable<WrappedPlayEvent> queryEvents(Func1<Realm, RealmQuery<LocalPlayEvent>> query) {
        // Same pattern as queryFiles: findAll runs on the subscribing thread and all results are
        // emitted before the close action is registered.
        return Observable.create((Observable.OnSubscribe<WrappedPlayEvent>) subscriber -> {
            Realm realm = realmProvider.get();
            Observable.from(query.call(realm).findAll())
                    .map(playEvent -> new WrappedPlayEvent(realm, playEvent))
                    .subscribe(subscriber);

            subscriber.add(Subscriptions.create(() -> closeRealm(realm)));
        });
    }

    static final void closeRealm(Realm realm) {
        realm.close();
    }

    /**
     * Pairs a managed event with the Realm it came from, so toPlayEvents can copy it in that same
     * Realm.
     */
    private class WrappedPlayEvent {
        final Realm realm;
        final LocalPlayEvent playEvent;

        WrappedPlayEvent(Realm realm, LocalPlayEvent playEvent) {
            this.realm = realm;
            this.playEvent = playEvent;
        }
    }

    private Observable.Transformer<WrappedPlayEvent, LocalPlayEvent> toPlayEvents() {
        // Events deleted since the query are skipped; the rest are copied out as unmanaged objects
        // so they stay readable once the Realm closes.
        return observable -> observable.filter(el -> RealmObject.isValid(el.playEvent))
                .map(el -> el.realm.copyFromRealm(el.playEvent));
    }
}
