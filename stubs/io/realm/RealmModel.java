// Stand-in for Realm's io.realm.RealmModel: marks a class whose objects a Realm stores.
package io.realm;

public interface RealmModel {
}
