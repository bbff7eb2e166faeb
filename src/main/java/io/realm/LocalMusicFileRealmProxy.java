/*
 * Maps LocalMusicFile objects onto rows of a Realm table. Each accessor reads or writes the row
 * held in the proxy state d, using the column indices kept in LocalMusicFileColumnInfo c. Both d
 * and c stay null until c() copies them from the context returned by BaseRealm.f.get(), so c()
 * must run before any accessor is used. The static methods move data between plain objects and
 * rows: a(Realm, ...) returns an object already attached to a realm with an equal f() value,
 * overwrites the row with the same id when update is set, or hands off to b(), which creates a row
 * and copies the other fields. The depth-limited a() builds detached copies, and equals and
 * hashCode both work from the same three values of d.
 */
package io.realm;

import io.realm.exceptions.RealmException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import melrolio.suamusicaapp.local.model.LocalMusicFile;

/**
 * Implements all twenty accessors of LocalMusicFileRealmProxyInterface, so reads and writes go
 * through the row in d instead of through the plain LocalMusicFile class.
 */
public class LocalMusicFileRealmProxy extends LocalMusicFile
    implements RealmObjectProxy, LocalMusicFileRealmProxyInterface {

    /**
     * Holds one column index per persisted field, resolved by name against the LocalMusicFile
     * schema, so the accessors use a stored number rather than a name lookup.
     */
    static final class LocalMusicFileColumnInfo extends ColumnInfo {
        // Column indices: id, file, name, coverUrl, artistName, albumId, albumName, ownerId, playlistId, downloadId
        long a;
        long b;
        long c;
        long d;
        long e;
        long f;
        long g;
        long h;
        long i;
        long j;

        LocalMusicFileColumnInfo(OsSchemaInfo schemaInfo) {
            // Ten matches the ten index fields a to j that are set below.
            super(10);
            // Each name resolved below must exist in the schema returned for LocalMusicFile, and
            // the names follow the same order as the field list b and the schema built in x().
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.a("LocalMusicFile");
            this.a = a("id", objectSchemaInfo);
            this.b = a("file", objectSchemaInfo);
            this.c = a("name", objectSchemaInfo);
            this.d = a("coverUrl", objectSchemaInfo);
            this.e = a("artistName", objectSchemaInfo);
            this.f = a("albumId", objectSchemaInfo);
            this.g = a("albumName", objectSchemaInfo);
            this.h = a("ownerId", objectSchemaInfo);
            this.i = a("playlistId", objectSchemaInfo);
            this.j = a("downloadId", objectSchemaInfo);
            // Passes the same three names, playlists, LocalPlaylist and musicFiles, that x() gives
            // its builder, and no index field is kept for them.
            a(schemaInfo, "playlists", "LocalPlaylist", "musicFiles");
        }

        // Copies the column indices from src to dst
        @Override
        protected final void a(ColumnInfo src, ColumnInfo dst) {
            // Both casts require src and dst to be LocalMusicFileColumnInfo; a column added to the
            // class must also be copied here, or dst keeps its old index.
            final LocalMusicFileColumnInfo srcInfo = (LocalMusicFileColumnInfo) src;
            final LocalMusicFileColumnInfo dstInfo = (LocalMusicFileColumnInfo) dst;
            dstInfo.a = srcInfo.a;
            dstInfo.b = srcInfo.b;
            dstInfo.c = srcInfo.c;
            dstInfo.d = srcInfo.d;
            dstInfo.e = srcInfo.e;
            dstInfo.f = srcInfo.f;
            dstInfo.g = srcInfo.g;
            dstInfo.h = srcInfo.h;
            dstInfo.i = srcInfo.i;
            dstInfo.j = srcInfo.j;
        }
    }

    // Expected object schema
    private static final OsObjectSchemaInfo a = x();

    // Field names
    private static final List<String> b;
    static {
        // The ten names follow the column order of LocalMusicFileColumnInfo and x(), and the list
        // is wrapped as unmodifiable so callers cannot change it.
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("id");
        fieldNames.add("file");
        fieldNames.add("name");
        fieldNames.add("coverUrl");
        fieldNames.add("artistName");
        fieldNames.add("albumId");
        fieldNames.add("albumName");
        fieldNames.add("ownerId");
        fieldNames.add("playlistId");
        fieldNames.add("downloadId");
        b = Collections.unmodifiableList(fieldNames);
    }

    // Column info
    private LocalMusicFileColumnInfo c;
    // Proxy state
    private ProxyState<LocalMusicFile> d;

    LocalMusicFileRealmProxy() {
        d.f();
    }

    // Injects the object context of the current thread
    @Override
    @SuppressWarnings("cast")
    public void c() {
        // Returning early when d is already set keeps the state from the first call, so a second
        // call cannot replace the column info or the row.
        if (this.d != null) {
            return;
        }
        final BaseRealm.RealmObjectContext context = (BaseRealm.RealmObjectContext) BaseRealm.f.get();
        this.c = (LocalMusicFileColumnInfo) context.c();
        this.d = new ProxyState<LocalMusicFile>(this);
        d.a(context.a());
        d.a(context.b());
        d.a(context.d());
        d.a(context.e());
    }

    // id
    @Override
    public String a() {
        // Every getter follows this pattern: d.a().e() runs first, then the row from d.b() is read
        // at the column index held in c, so each value comes from the row and is not held in the
        // proxy.
        d.a().e();
        return d.b().k(c.a);
    }

    @Override
    public void a(String value) {
        // The id is never written here: when d.e() is false the call runs d.a().e() and then
        // throws RealmException, and when it is true it returns without writing, so the id stays
        // the one passed when the row was created in b().
        if (!d.e()) {
            d.a().e();
            throw new RealmException("Primary key field 'id' cannot be changed after object was created.");
        }
    }

    // file
    @Override
    public String b() {
        d.a().e();
        return d.b().k(c.b);
    }

    @Override
    public void b(String value) {
        // String setters take two paths chosen by d.e(): when it is true nothing is written unless
        // d.c() is also true, and the write goes through the row's b() with the row index from c()
        // and a final true; when it is false, d.a().e() runs first and the value goes straight
        // into the row from d.b().
        if (d.e()) {
            if (!d.c()) {
                return;
            }
            Row row = d.b();
            // Null is rejected on both paths before any write, so this setter never puts null into
            // the column.
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'file' to null.");
            }
            row.b().a(c.b, row.c(), value, true);
            return;
        }

        d.a().e();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'file' to null.");
        }
        d.b().a(c.b, value);
    }

    // name
    @Override
    public String e() {
        d.a().e();
        return d.b().k(c.c);
    }

    @Override
    public void c(String value) {
        // Uses the same two-path write as b(String), but on column c.c.
        if (d.e()) {
            if (!d.c()) {
                return;
            }
            Row row = d.b();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'name' to null.");
            }
            row.b().a(c.c, row.c(), value, true);
            return;
        }

        d.a().e();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'name' to null.");
        }
        d.b().a(c.c, value);
    }

    // coverUrl
    @Override
    public String f() {
        d.a().e();
        return d.b().k(c.d);
    }

    @Override
    public void d(String value) {
        // Uses the same two-path write as b(String), but on column c.d.
        if (d.e()) {
            if (!d.c()) {
                return;
            }
            Row row = d.b();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'coverUrl' to null.");
            }
            row.b().a(c.d, row.c(), value, true);
            return;
        }

        d.a().e();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'coverUrl' to null.");
        }
        d.b().a(c.d, value);
    }

    // artistName
    @Override
    public String g() {
        d.a().e();
        return d.b().k(c.e);
    }

    @Override
    public void e(String value) {
        if (d.e()) {
            if (!d.c()) {
                return;
            }
            Row row = d.b();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'artistName' to null.");
            }
            row.b().a(c.e, row.c(), value, true);
            return;
        }

        d.a().e();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'artistName' to null.");
        }
        d.b().a(c.e, value);
    }

    // albumId
    @Override
    public String h() {
        d.a().e();
        return d.b().k(c.f);
    }

    @Override
    public void f(String value) {
        // Uses the same two-path write as b(String), but on column c.f.
        if (d.e()) {
            if (!d.c()) {
                return;
            }
            Row row = d.b();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'albumId' to null.");
            }
            row.b().a(c.f, row.c(), value, true);
            return;
        }

        d.a().e();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'albumId' to null.");
        }
        d.b().a(c.f, value);
    }

    // albumName
    @Override
    public String i() {
        d.a().e();
        return d.b().k(c.g);
    }

    @Override
    public void g(String value) {
        if (d.e()) {
            if (!d.c()) {
                return;
            }
            Row row = d.b();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'albumName' to null.");
            }
            row.b().a(c.g, row.c(), value, true);
            return;
        }

        d.a().e();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'albumName' to null.");
        }
        d.b().a(c.g, value);
    }

    // ownerId
    @Override
    public String j() {
        d.a().e();
        return d.b().k(c.h);
    }

    @Override
    public void h(String value) {
        if (d.e()) {
            if (!d.c()) {
                return;
            }
            Row row = d.b();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'ownerId' to null.");
            }
            row.b().a(c.h, row.c(), value, true);
            return;
        }

        d.a().e();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'ownerId' to null.");
        }
        d.b().a(c.h, value);
    }

    // playlistId
    @Override
    public String k() {
        d.a().e();
        return d.b().k(c.i);
    }

    @Override
    public void i(String value) {
        // Uses the same two-path write as b(String), but on column c.i.
        if (d.e()) {
            if (!d.c()) {
                return;
            }
            Row row = d.b();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'playlistId' to null.");
            }
            row.b().a(c.i, row.c(), value, true);
            return;
        }

        d.a().e();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'playlistId' to null.");
        }
        d.b().a(c.i, value);
    }

    // downloadId
    @Override
    public long l() {
        d.a().e();
        return d.b().f(c.j);
    }

    @Override
    public void a(long value) {
        // There is no null check because a primitive long cannot be null; apart from that, the
        // same two paths write column c.j.
        if (d.e()) {
            if (!d.c()) {
                return;
            }
            Row row = d.b();
            row.b().a(c.j, row.c(), value, true);
            return;
        }

        d.a().e();
        d.b().a(c.j, value);
    }

    // Builds the expected object schema
    private static OsObjectSchemaInfo x() {
        // Builds the schema once for the static field a. Each property takes a name, a type and
        // three flags: id is the only one whose first flag is true, id and playlistId are the only
        // ones whose second flag is true, and all ten have the third flag true.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("LocalMusicFile");
        builder.a("id", RealmFieldType.STRING, true, true, true);
        builder.a("file", RealmFieldType.STRING, false, false, true);
        builder.a("name", RealmFieldType.STRING, false, false, true);
        builder.a("coverUrl", RealmFieldType.STRING, false, false, true);
        builder.a("artistName", RealmFieldType.STRING, false, false, true);
        builder.a("albumId", RealmFieldType.STRING, false, false, true);
        builder.a("albumName", RealmFieldType.STRING, false, false, true);
        builder.a("ownerId", RealmFieldType.STRING, false, false, true);
        builder.a("playlistId", RealmFieldType.STRING, false, true, true);
        builder.a("downloadId", RealmFieldType.INTEGER, false, false, true);
        // This entry takes three names instead of a type and matches the call in the
        // LocalMusicFileColumnInfo constructor.
        builder.a("playlists", "LocalPlaylist", "musicFiles");
        return builder.a();
    }

    // Expected object schema
    public static OsObjectSchemaInfo m() {
        // Returns the object that x() built once at class initialisation, so every caller gets the
        // same instance.
        return a;
    }

    // Creates the column info
    public static LocalMusicFileColumnInfo a(OsSchemaInfo schemaInfo) {
        // Builds a fresh column info on each call, and its constructor resolves all ten indices
        // against schemaInfo.
        return new LocalMusicFileColumnInfo(schemaInfo);
    }

    // Copies the object into the Realm, or updates the existing row with the same id when update is set
    @SuppressWarnings("cast")
    public static LocalMusicFile a(Realm realm, LocalMusicFile object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        // Only a proxy whose state holds a non-null realm can skip the copy. If the c fields of
        // the two realms differ, the method throws; if their f() values are equal, it returns the
        // object itself.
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
        // The cache maps source objects to the managed results already produced with it, so a
        // source reached twice yields one managed object.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (LocalMusicFile) cachedRealmObject;
        }

        LocalMusicFile realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            // Looks up the row whose primary key column holds the source id. When the lookup
            // returns -1, canUpdate becomes false and b() creates a new row instead.
            Table table = realm.b(LocalMusicFile.class);
            long pkColumnIndex = table.e();
            long rowIndex = table.a(pkColumnIndex, ((LocalMusicFileRealmProxyInterface) object).a());
            if (rowIndex != -1L) {
                try {
                    // The proxy is constructed between objectContext.a(...) and objectContext.f(),
                    // with f() in finally so it runs even if construction throws. The proxy is
                    // cached against the source before any field is written.
                    objectContext.a(realm, table.f(rowIndex), realm.j().c(LocalMusicFile.class), false, Collections.<String> emptyList());
                    realmObject = new LocalMusicFileRealmProxy();
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    objectContext.f();
                }
            } else {
                canUpdate = false;
            }
        }

        // Example: with update true and id "x" already stored, the existing row is overwritten;
        // with update true and "x" absent, or with update false, b() creates a row with id "x".
        if (canUpdate) {
            return a(realm, realmObject, object, cache);
        } else {
            return b(realm, object, update, cache);
        }
    }

    // Creates a new managed copy of the object
    public static LocalMusicFile b(Realm realm, LocalMusicFile newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        // Returns the managed object already produced for newObject with this cache, so repeated
        // calls with the same cache create only one row for it.
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (LocalMusicFile) cachedRealmObject;
        }

        LocalMusicFileRealmProxyInterface realmObjectSource = (LocalMusicFileRealmProxyInterface) newObject;

        // The id is passed when the object is created because the id setter never writes. The
        // other nine fields are then copied through the managed setters, which throw
        // IllegalArgumentException when a source string is null.
        LocalMusicFile realmObject = realm.a(LocalMusicFile.class, realmObjectSource.a(), false, Collections.<String>emptyList());
        cache.put(newObject, (RealmObjectProxy) realmObject);

        LocalMusicFileRealmProxyInterface realmObjectCopy = (LocalMusicFileRealmProxyInterface) realmObject;

        realmObjectCopy.b(realmObjectSource.b());
        realmObjectCopy.c(realmObjectSource.e());
        realmObjectCopy.d(realmObjectSource.f());
        realmObjectCopy.e(realmObjectSource.g());
        realmObjectCopy.f(realmObjectSource.h());
        realmObjectCopy.g(realmObjectSource.i());
        realmObjectCopy.h(realmObjectSource.j());
        realmObjectCopy.i(realmObjectSource.k());
        realmObjectCopy.a(realmObjectSource.l());
        return realmObject;
    }

    // Creates an unmanaged copy of the object
    public static LocalMusicFile a(LocalMusicFile realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        LocalMusicFile unmanagedObject;
        // Example: an object first copied at depth 3 is returned as it stands when reached again
        // at depth 3 or 4; when reached at depth 1 it is refilled and its recorded depth becomes
        // 1.
        if (cachedObject == null) {
            unmanagedObject = new LocalMusicFile();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse the cached object, refilling it when it is now reached at a lower depth.
            if (currentDepth >= cachedObject.a) {
                return (LocalMusicFile) cachedObject.b;
            } else {
                unmanagedObject = (LocalMusicFile) cachedObject.b;
                cachedObject.a = currentDepth;
            }
        }

        LocalMusicFileRealmProxyInterface unmanagedCopy = (LocalMusicFileRealmProxyInterface) unmanagedObject;
        LocalMusicFileRealmProxyInterface realmSource = (LocalMusicFileRealmProxyInterface) realmObject;

        // Unlike the managed copy paths, this one passes the id through a(String), because the
        // target is a new LocalMusicFile and not a proxy.
        unmanagedCopy.a(realmSource.a());
        unmanagedCopy.b(realmSource.b());
        unmanagedCopy.c(realmSource.e());
        unmanagedCopy.d(realmSource.f());
        unmanagedCopy.e(realmSource.g());
        unmanagedCopy.f(realmSource.h());
        unmanagedCopy.g(realmSource.i());
        unmanagedCopy.h(realmSource.j());
        unmanagedCopy.i(realmSource.k());
        unmanagedCopy.a(realmSource.l());

        return unmanagedObject;
    }

    // Updates the managed object with the values of newObject
    static LocalMusicFile a(Realm realm, LocalMusicFile realmObject, LocalMusicFile newObject, Map<RealmModel, RealmObjectProxy> cache) {
        // Writes every field except id, which already matches because a(Realm, ...) found this row
        // by that id; a null string in the source makes the setters throw.
        LocalMusicFileRealmProxyInterface realmObjectTarget = (LocalMusicFileRealmProxyInterface) realmObject;
        LocalMusicFileRealmProxyInterface realmObjectSource = (LocalMusicFileRealmProxyInterface) newObject;
        realmObjectTarget.b(realmObjectSource.b());
        realmObjectTarget.c(realmObjectSource.e());
        realmObjectTarget.d(realmObjectSource.f());
        realmObjectTarget.e(realmObjectSource.g());
        realmObjectTarget.f(realmObjectSource.h());
        realmObjectTarget.g(realmObjectSource.i());
        realmObjectTarget.h(realmObjectSource.j());
        realmObjectTarget.i(realmObjectSource.k());
        realmObjectTarget.a(realmObjectSource.l());
        return realmObject;
    }

    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        // Returns "Invalid object" without reading any column when RealmObject.b(this) is false;
        // otherwise the output looks like LocalMusicFile =
        // proxy[{id:x},{file:y},...,{downloadId:7}].
        if (!RealmObject.b(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("LocalMusicFile = proxy[");
        stringBuilder.append("{id:");
        stringBuilder.append(a());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{file:");
        stringBuilder.append(b());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{name:");
        stringBuilder.append(e());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{coverUrl:");
        stringBuilder.append(f());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{artistName:");
        stringBuilder.append(g());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{albumId:");
        stringBuilder.append(h());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{albumName:");
        stringBuilder.append(i());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{ownerId:");
        stringBuilder.append(j());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{playlistId:");
        stringBuilder.append(k());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{downloadId:");
        stringBuilder.append(l());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    // Proxy state
    @Override
    public ProxyState<?> d() {
        // Exposes d so that other code, such as the realm check in a(Realm, ...), can reach the
        // state of any proxy.
        return d;
    }

    @Override
    public int hashCode() {
        // Combines realmName, tableName and rowIndex with the 17 and 31 multipliers. With both
        // names null and rowIndex 5: 31*17 = 527, 31*527 = 16337, and 31*16337 + 5 = 506452.
        String realmName = d.a().f();
        String tableName = d.b().b().k();
        long rowIndex = d.b().c();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // The shift folds the high 32 bits into the low ones, so a rowIndex of 2^32 + 1
        // contributes 0.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        // Uses the same three values as hashCode, so equal proxies hash alike, and two distinct
        // proxy objects with equal path, table name and row index compare equal.
        if (this == o) return true;
        // Because getClass() is compared rather than instanceof, a subclass of this proxy never
        // equals it.
        if (o == null || getClass() != o.getClass()) return false;

        LocalMusicFileRealmProxy aLocalMusicFile = (LocalMusicFileRealmProxy)o;

        String path = d.a().f();
        String otherPath = aLocalMusicFile.d.a().f();
        // This null-safe form treats two null paths as equal and a null path against a non-null
        // one as unequal; table names are compared the same way.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = d.b().b().k();
        String otherTableName = aLocalMusicFile.d.b().b().k();
        if (tableName != null? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (d.b().c() != aLocalMusicFile.d.b().c()) return false;

        return true;
    }

    // Table name
    public static String n() {
        // The table name is the class_ prefix joined to the schema name used in x().
        return "class_LocalMusicFile";
    }

}
