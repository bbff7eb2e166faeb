/*
 * Keeps follow flags per id in a static HashMap, so every instance of this class reads and writes
 * one shared table. setFollowing stores a flag, hasEntry tells an absent id from a stored false,
 * and observeFollowing reads the map only when subscribed.
 */
package melrolio.suamusicaapp.repository;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.Observable;
import rx.observables.SyncOnSubscribe;

@Singleton
public class InMemoryFollowingRepository implements FollowingRepository {
    private static Map<String, Boolean> followingMap = new HashMap<>();

    @Inject
    public InMemoryFollowingRepository() {
    }

    @Override
    public void setFollowing(String id, boolean following) {
        followingMap.put(id, following);
    }

    @Override
    public boolean hasEntry(String id) {
        return followingMap.containsKey(id);
    }

    @Override
    public boolean isFollowing(String id) {
        // An absent id and a stored false both give false; e.g. after setFollowing("a", true),
        // isFollowing("a") is true and isFollowing("b") is false.
        if(followingMap.containsKey(id))
            return followingMap.get(id);

        return false;
    }

    @Override
    public Observable<Boolean> observeFollowing(String id) {
        // An id with an entry emits its flag and then completes; an id without one completes with
        // no value.
        return Observable.create(SyncOnSubscribe.createStateless(
                observer -> {
                    if (hasEntry(id)) {
                        observer.onNext(isFollowing(id));
                        observer.onCompleted();
                    } else {
                        observer.onCompleted();
                    }
                }));
    }
}
