package melrolio.suamusicaapp.repository;

import rx.Observable;

public interface FollowingRepository {
    void setFollowing(String id, boolean following);

    /**
     * If returns false is because there is no entry or the entry is false.
     *
     * For checking if there is entry, use hasEntry
     */
    boolean isFollowing(String id);

    /**
     * Emits the stored flag once and then completes; when there is no entry it completes without
     * emitting.
     */
    Observable<Boolean> observeFollowing(String id);

    boolean hasEntry(String id);
}
