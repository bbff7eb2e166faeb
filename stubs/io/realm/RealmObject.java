// Stand-in for Realm's io.realm.RealmObject: the static helpers the app calls on its model objects.
package io.realm;

public abstract class RealmObject implements RealmModel {

    /** False only for an object that was deleted from its Realm. */
    public static <E extends RealmModel> boolean isValid(E object) {
        return object != null && !RealmStore.isDeleted(object);
    }

    /** True when the object is stored in a Realm (found by a query or returned by copyToRealm). */
    public static <E extends RealmModel> boolean isManaged(E object) {
        return RealmStore.ownerOf(object) != null;
    }

    public static <E extends RealmModel> void deleteFromRealm(E object) {
        RealmStore owner = RealmStore.ownerOf(object);
        if (owner == null) {
            throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
        }
        owner.delete(object);
    }
}
