/*
 * Maps LocalMusicId objects, which hold only a string id, onto rows of a Realm table. The proxy
 * reads its id from the row in proxy state d, at the column index kept in LocalMusicIdColumnInfo
 * c; both are filled by c() from the context returned by BaseRealm.f.get(). The static methods
 * copy between plain objects and rows: a(Realm, ...) returns an object already attached to a realm
 * with an equal f() value, reuses the row with the same id when update is set, or has b() create a
 * row. The depth-limited a() builds detached copies.
 */
package io.realm;

import io.realm.exceptions.RealmException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import melrolio.suamusicaapp.local.model.LocalMusicId;

public class LocalMusicIdRealmProxy extends LocalMusicId
    implements RealmObjectProxy, LocalMusicIdRealmProxyInterface {

    /**
     * Holds the single column index, resolved by name, so the id getter does not look the column
     * up on each read.
     */
    static final class LocalMusicIdColumnInfo extends ColumnInfo {
        // Column index of id
        long a;

        LocalMusicIdColumnInfo(OsSchemaInfo schemaInfo) {
            // One matches the single index field a.
            super(1);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.a("LocalMusicId");
            this.a = a("id", objectSchemaInfo);
        }

        // Copies the column indices from src to dst
        @Override
        protected final void a(ColumnInfo src, ColumnInfo dst) {
            // Only a is copied, as it is the only index in this class.
            final LocalMusicIdColumnInfo srcInfo = (LocalMusicIdColumnInfo) src;
            final LocalMusicIdColumnInfo dstInfo = (LocalMusicIdColumnInfo) dst;
            dstInfo.a = srcInfo.a;
        }
    }

    // Expected object schema
    private static final OsObjectSchemaInfo a = g();

    // Field names
    private static final List<String> b;
    static {
        // The list holds only id, the one persisted field, and it is wrapped as unmodifiable.
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("id");
        b = Collections.unmodifiableList(fieldNames);
    }

    // Column info
    private LocalMusicIdColumnInfo c;
    // Proxy state
    private ProxyState<LocalMusicId> d;

    LocalMusicIdRealmProxy() {
        d.f();
    }

    // Injects the object context of the current thread
    @Override
    @SuppressWarnings("cast")
    public void c() {
        // Returning early when d is already set keeps the column info and state from the first
        // call.
        if (this.d != null) {
            return;
        }
        final BaseRealm.RealmObjectContext context = (BaseRealm.RealmObjectContext) BaseRealm.f.get();
        this.c = (LocalMusicIdColumnInfo) context.c();
        this.d = new ProxyState<LocalMusicId>(this);
        d.a(context.a());
        d.a(context.b());
        d.a(context.d());
        d.a(context.e());
    }

    // id
    @Override
    public String a() {
        // Runs d.a().e() first, then reads the string at column c.a of the row from d.b().
        d.a().e();
        return d.b().k(c.a);
    }

    @Override
    public void a(String value) {
        // The id is never written: when d.e() is false the call throws RealmException after
        // d.a().e(), and when it is true it returns without writing anything.
        if (!d.e()) {
            d.a().e();
            throw new RealmException("Primary key field 'id' cannot be changed after object was created.");
        }
    }

    // Builds the expected object schema
    private static OsObjectSchemaInfo g() {
        // Sets all three flags true for id, which is the same definition the LocalMusicFile schema
        // uses for its own id.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("LocalMusicId");
        builder.a("id", RealmFieldType.STRING, true, true, true);
        return builder.a();
    }

    // Expected object schema
    public static OsObjectSchemaInfo b() {
        // Returns the schema that g() built once at class initialisation.
        return a;
    }

    // Creates the column info
    public static LocalMusicIdColumnInfo a(OsSchemaInfo schemaInfo) {
        return new LocalMusicIdColumnInfo(schemaInfo);
    }

    // Copies the object into the Realm, or updates the existing row with the same id when update is set
    @SuppressWarnings("cast")
    public static LocalMusicId a(Realm realm, LocalMusicId object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        // A proxy whose realm has a different c field makes the method throw, and one whose realm
        // has an equal f() value is returned without copying.
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy objectProxy = (RealmObjectProxy) object;
            if (objectProxy.d().a() != null) {
                BaseRealm otherRealm = objectProxy.d().a();
                if (otherRealm.c != realm.c) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other" +
                            " threads cannot be copied into this Realm instance.");
                }
                if (otherRealm.f().equals(realm.f())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = (BaseRealm.RealmObjectContext) BaseRealm.f.get();
        // An object already copied with this cache maps to the same managed result.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (LocalMusicId) cachedRealmObject;
        }

        LocalMusicId realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.b(LocalMusicId.class);
            long pkColumnIndex = table.e();
            // Looks up the source id in the primary key column; a result of -1 sends the method to
            // b(), which creates a row.
            long rowIndex = table.a(pkColumnIndex, ((LocalMusicIdRealmProxyInterface) object).a());
            if (rowIndex != -1L) {
                try {
                    // The proxy is constructed between objectContext.a(...) and objectContext.f(),
                    // and f() sits in finally so it runs even if construction throws.
                    objectContext.a(realm, table.f(rowIndex), realm.j().c(LocalMusicId.class), false, Collections.<String> emptyList());
                    realmObject = new LocalMusicIdRealmProxy();
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    objectContext.f();
                }
            } else {
                canUpdate = false;
            }
        }

        // Example: with update true and id "7" already stored, the existing row is returned;
        // otherwise b() creates a row with id "7".
        if (canUpdate) {
            return a(realm, realmObject, object, cache);
        } else {
            return b(realm, object, update, cache);
        }
    }

    // Creates a new managed copy of the object
    public static LocalMusicId b(Realm realm, LocalMusicId newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        // The cache check keeps repeated calls with the same cache from creating a second row for
        // newObject.
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (LocalMusicId) cachedRealmObject;
        }

        LocalMusicIdRealmProxyInterface realmObjectSource = (LocalMusicIdRealmProxyInterface) newObject;

        // Creating the object with its id is the whole copy, because id is the only field and its
        // setter never writes.
        LocalMusicId realmObject = realm.a(LocalMusicId.class, realmObjectSource.a(), false, Collections.<String>emptyList());
        cache.put(newObject, (RealmObjectProxy) realmObject);

        LocalMusicIdRealmProxyInterface realmObjectCopy = (LocalMusicIdRealmProxyInterface) realmObject;

        return realmObject;
    }

    // Creates an unmanaged copy of the object
    public static LocalMusicId a(LocalMusicId realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // A null realmObject or a currentDepth above maxDepth yields null; for example, with
        // maxDepth 2, depth 3 returns null.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        LocalMusicId unmanagedObject;
        // A cached copy is returned as it stands unless it is now reached at a lower depth. In
        // that case it is refilled and its recorded depth is lowered.
        if (cachedObject == null) {
            unmanagedObject = new LocalMusicId();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse the cached object, refilling it when it is now reached at a lower depth.
            if (currentDepth >= cachedObject.a) {
                return (LocalMusicId) cachedObject.b;
            } else {
                unmanagedObject = (LocalMusicId) cachedObject.b;
                cachedObject.a = currentDepth;
            }
        }

        LocalMusicIdRealmProxyInterface unmanagedCopy = (LocalMusicIdRealmProxyInterface) unmanagedObject;
        LocalMusicIdRealmProxyInterface realmSource = (LocalMusicIdRealmProxyInterface) realmObject;

        // The id is the only value to copy, and it goes through the setter of the new
        // LocalMusicId.
        unmanagedCopy.a(realmSource.a());

        return unmanagedObject;
    }

    // Updates the managed object with the values of newObject
    static LocalMusicId a(Realm realm, LocalMusicId realmObject, LocalMusicId newObject, Map<RealmModel, RealmObjectProxy> cache) {
        // Writes nothing, since id is the only field and already matches, because a(Realm, ...)
        // found this row by that id.
        LocalMusicIdRealmProxyInterface realmObjectTarget = (LocalMusicIdRealmProxyInterface) realmObject;
        LocalMusicIdRealmProxyInterface realmObjectSource = (LocalMusicIdRealmProxyInterface) newObject;
        return realmObject;
    }

    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        // Returns "Invalid object" when RealmObject.b(this) is false; otherwise an id of 42 gives
        // LocalMusicId = proxy[{id:42}].
        if (!RealmObject.b(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("LocalMusicId = proxy[");
        stringBuilder.append("{id:");
        stringBuilder.append(a());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    // Proxy state
    @Override
    public ProxyState<?> d() {
        return d;
    }

    @Override
    public int hashCode() {
        // Combines realmName, tableName and rowIndex. With both names null and rowIndex 5 the
        // result is 31*(31*17) + 5 = 16337*31 + 5 = 506452.
        String realmName = d.a().f();
        String tableName = d.b().b().k();
        long rowIndex = d.b().c();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        // Compares the same path, table name and row index that hashCode uses, so proxies that are
        // equal also hash alike.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        LocalMusicIdRealmProxy aLocalMusicId = (LocalMusicIdRealmProxy)o;

        String path = d.a().f();
        String otherPath = aLocalMusicId.d.a().f();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = d.b().b().k();
        String otherTableName = aLocalMusicId.d.b().b().k();
        if (tableName != null? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (d.b().c() != aLocalMusicId.d.b().c()) return false;

        return true;
    }

    // Table name
    public static String e() {
        // The table name is the class_ prefix joined to the schema name used in g().
        return "class_LocalMusicId";
    }

}
