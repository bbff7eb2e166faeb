/*
 * Maps the LocalPlaylist model onto a row of a Realm table. Column keys for its seven fields are
 * looked up by name in the schema, and each getter or setter reads or writes the row held by the
 * ProxyState field d. The static helpers copy a playlist into a Realm, either updating the row
 * whose string id matches or creating a new row, and copy managed playlists back out into plain
 * objects down to a depth limit. Both directions recurse into LocalMusicFileRealmProxy for the
 * musicFiles list and share an identity map, so each source object is copied once. Accessors
 * dereference c and d, which c() fills from the per-thread object context.
 */
package io.realm;

import io.realm.exceptions.RealmException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsList;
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
import melrolio.suamusicaapp.local.model.LocalPlaylist;

@SuppressWarnings("all")
public class LocalPlaylistRealmProxy extends LocalPlaylist
    implements RealmObjectProxy, LocalPlaylistRealmProxyInterface {

    /**
     * Column keys for the LocalPlaylist table. The 7 passed to super matches the seven columns
     * looked up by name below.
     */
    static final class LocalPlaylistColumnInfo extends ColumnInfo {
        /**
         * Fields a to g hold the keys in this order: id, name, artistName, ownerId, numberOfSongs,
         * coverUrl, musicFiles.
         */
        long a;
        long b;
        long c;
        long d;
        long e;
        long f;
        long g;

        LocalPlaylistColumnInfo(OsSchemaInfo schemaInfo) {
            super(7);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.a("LocalPlaylist");
            this.a = a("id", objectSchemaInfo);
            this.b = a("name", objectSchemaInfo);
            this.c = a("artistName", objectSchemaInfo);
            this.d = a("ownerId", objectSchemaInfo);
            this.e = a("numberOfSongs", objectSchemaInfo);
            this.f = a("coverUrl", objectSchemaInfo);
            this.g = a("musicFiles", objectSchemaInfo);
        }

        /**
         * Copies every key from src to dst. Both must be LocalPlaylistColumnInfo, or the casts
         * throw ClassCastException.
         */
        @Override
        protected final void a(ColumnInfo src, ColumnInfo dst) {
            final LocalPlaylistColumnInfo srcInfo = (LocalPlaylistColumnInfo) src;
            final LocalPlaylistColumnInfo dstInfo = (LocalPlaylistColumnInfo) dst;
            dstInfo.a = srcInfo.a;
            dstInfo.b = srcInfo.b;
            dstInfo.c = srcInfo.c;
            dstInfo.d = srcInfo.d;
            dstInfo.e = srcInfo.e;
            dstInfo.f = srcInfo.f;
            dstInfo.g = srcInfo.g;
        }
    }

    /**
     * Built once when the class loads, and j() returns this same instance. s() does not read b, so
     * it is safe that the static block runs after this line.
     */
    private static final OsObjectSchemaInfo a = s();
    /**
     * Field names in schema order, wrapped unmodifiable so callers cannot change the shared list.
     */
    private static final List<String> b;

    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("id");
        fieldNames.add("name");
        fieldNames.add("artistName");
        fieldNames.add("ownerId");
        fieldNames.add("numberOfSongs");
        fieldNames.add("coverUrl");
        fieldNames.add("musicFiles");
        b = Collections.unmodifiableList(fieldNames);
    }

    /**
     * c holds the column keys, d binds this object to its realm and row, and e caches the
     * musicFiles list view.
     */
    private LocalPlaylistColumnInfo c;
    private ProxyState<LocalPlaylist> d;
    private RealmList<LocalMusicFile> e;

    LocalPlaylistRealmProxy() {
        d.f();
    }

    /**
     * Returns early once d is set, so repeated calls keep the first binding. Otherwise it takes
     * the column info and the proxy-state inputs from the thread's context in BaseRealm.f.
     */
    @Override
    public void c() {
        if (this.d != null) {
            return;
        }

        final BaseRealm.RealmObjectContext context = BaseRealm.f.get();
        this.c = (LocalPlaylistColumnInfo) context.c();
        this.d = new ProxyState<LocalPlaylist>(this);
        d.a(context.a());
        d.a(context.b());
        d.a(context.d());
        d.a(context.e());
    }

    @Override
    @SuppressWarnings("cast")
    public String a() {
        // Every accessor calls d.a().e() before it touches the row, then reads the column by its
        // key from c.
        d.a().e();
        return (java.lang.String) d.b().k(c.a);
    }

    @Override
    public void a(String value) {
        // The id setter does nothing when d.e() is true. In every other case it throws
        // RealmException, so id never changes once the row exists.
        if (d.e()) {
            // The primary key is set when the object is created.
            return;
        }

        d.a().e();
        throw new RealmException("Primary key field 'id' cannot be changed after object was created.");
    }

    @Override
    @SuppressWarnings("cast")
    public String b() {
        d.a().e();
        return (java.lang.String) d.b().k(c.b);
    }

    @Override
    public void b(String value) {
        // All setters follow this pattern. When d.e() is true, they return if d.c() is false and
        // otherwise write through the row's table at the row index. When it is false, they write
        // to the row directly. A null name throws IllegalArgumentException in both branches.
        if (d.e()) {
            if (!d.c()) {
                return;
            }
            final Row row = d.b();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'name' to null.");
            }
            row.b().a(c.b, row.c(), value, true);
        } else {
            d.a().e();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'name' to null.");
            }
            d.b().a(c.b, value);
        }
    }

    @Override
    @SuppressWarnings("cast")
    public String e() {
        d.a().e();
        return (java.lang.String) d.b().k(c.c);
    }

    @Override
    public void c(String value) {
        // Same two-branch pattern as the name setter. A null artistName is rejected in both
        // branches.
        if (d.e()) {
            if (!d.c()) {
                return;
            }
            final Row row = d.b();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'artistName' to null.");
            }
            row.b().a(c.c, row.c(), value, true);
        } else {
            d.a().e();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'artistName' to null.");
            }
            d.b().a(c.c, value);
        }
    }

    @Override
    @SuppressWarnings("cast")
    public String f() {
        d.a().e();
        return (java.lang.String) d.b().k(c.d);
    }

    @Override
    public void d(String value) {
        // Same pattern again. A null ownerId throws before anything is written.
        if (d.e()) {
            if (!d.c()) {
                return;
            }
            final Row row = d.b();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'ownerId' to null.");
            }
            row.b().a(c.d, row.c(), value, true);
        } else {
            d.a().e();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'ownerId' to null.");
            }
            d.b().a(c.d, value);
        }
    }

    @Override
    @SuppressWarnings("cast")
    public int g() {
        d.a().e();
        // The integer column is read as a long and narrowed to int.
        return (int) d.b().f(c.e);
    }

    @Override
    public void a(int value) {
        // There is no null check because the value is a primitive. The int widens to the long
        // column write.
        if (d.e()) {
            if (!d.c()) {
                return;
            }
            final Row row = d.b();
            row.b().a(c.e, row.c(), value, true);
        } else {
            d.a().e();
            d.b().a(c.e, value);
        }
    }

    @Override
    @SuppressWarnings("cast")
    public String h() {
        d.a().e();
        return (java.lang.String) d.b().k(c.f);
    }

    @Override
    public void e(String value) {
        // coverUrl is the one nullable field here. A null value clears the column through the
        // null-setting calls instead of throwing.
        if (d.e()) {
            if (!d.c()) {
                return;
            }
            final Row row = d.b();
            if (value == null) {
                row.b().a(c.f, row.c(), true);
                return;
            }
            row.b().a(c.f, row.c(), value, true);
        } else {
            d.a().e();
            if (value == null) {
                d.b().c(c.f);
                return;
            }
            d.b().a(c.f, value);
        }
    }

    @Override
    public RealmList<LocalMusicFile> i() {
        d.a().e();
        // The list view is created on the first call and cached in e, so later calls return the
        // same RealmList bound to the same underlying list.
        if (e != null) {
            return e;
        } else {
            OsList osList = d.b().m(c.g);
            e = new RealmList<LocalMusicFile>(LocalMusicFile.class, osList, d.a());
            return e;
        }
    }

    @Override
    public void a(RealmList<LocalMusicFile> value) {
        // When d.e() is true, the method skips if d.c() is false or if d.d() names musicFiles.
        // Otherwise, if value.a() is false, it builds a new list in which null and managed items
        // are kept and other items are replaced by realm.a(item).
        if (d.e()) {
            if (!d.c()) {
                return;
            }
            if (d.d().contains("musicFiles")) {
                return;
            }
            if (value != null && !value.a()) {
                Realm realm = (Realm) d.a();
                RealmList<LocalMusicFile> original = value;
                value = new RealmList<LocalMusicFile>();
                for (LocalMusicFile item : original) {
                    if (item == null || RealmObject.c(item)) {
                        value.a(item);
                    } else {
                        value.a(realm.a(item));
                    }
                }
            }
        }

        d.a().e();
        OsList osList = d.b().m(c.g);
        // The stored list is cleared before validation. A null value therefore leaves it empty. If
        // an element fails a check mid-loop, the links added before it stay in place.
        osList.a();
        if (value == null) {
            return;
        }
        for (io.realm.RealmModel linkedObject : value) {
            // Each element must pass RealmObject.c and RealmObject.b and belong to this proxy's
            // realm. The list stores only the linked row index.
            if (!(RealmObject.c(linkedObject) && RealmObject.b(linkedObject))) {
                throw new IllegalArgumentException("Each element of 'value' must be a valid managed object.");
            }
            RealmObjectProxy linkedObjectProxy = (RealmObjectProxy) linkedObject;
            if (linkedObjectProxy.d().a() != d.a()) {
                throw new IllegalArgumentException("Each element of 'value' must belong to the same Realm.");
            }
            osList.b(linkedObjectProxy.d().b().c());
        }
    }

    /**
     * The flags line up with the setters. Only id has the first flag set, and only coverUrl, whose
     * setter accepts null, has all three flags false. musicFiles is a list column of
     * LocalMusicFile rows.
     */
    private static OsObjectSchemaInfo s() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("LocalPlaylist");
        builder.a("id", RealmFieldType.STRING, true, true, true);
        builder.a("name", RealmFieldType.STRING, false, true, true);
        builder.a("artistName", RealmFieldType.STRING, false, true, true);
        builder.a("ownerId", RealmFieldType.STRING, false, true, true);
        builder.a("numberOfSongs", RealmFieldType.INTEGER, false, false, true);
        builder.a("coverUrl", RealmFieldType.STRING, false, false, false);
        builder.a("musicFiles", RealmFieldType.LIST, "LocalMusicFile");
        return builder.a();
    }

    public static OsObjectSchemaInfo j() {
        return a;
    }

    public static LocalPlaylistColumnInfo a(OsSchemaInfo schemaInfo) {
        return new LocalPlaylistColumnInfo(schemaInfo);
    }

    public static String k() {
        // The table name is the class name prefixed with class_.
        return "class_LocalPlaylist";
    }

    /**
     * If object is already managed, it throws when that realm's c differs from this realm's c, and
     * returns the object unchanged when both realm paths are equal. A cache hit returns the
     * earlier copy. Otherwise the method either updates an existing row or creates a new one.
     */
    public static LocalPlaylist a(Realm realm, LocalPlaylist object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).d().a() != null) {
            final BaseRealm otherRealm = ((RealmObjectProxy)object).d().a();
            if (otherRealm.c != realm.c) {
                throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
            }
            if (otherRealm.f().equals(realm.f())) {
                return object;
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.f.get();
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (LocalPlaylist) cachedRealmObject;
        }

        LocalPlaylist realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.b(LocalPlaylist.class);
            long pkColumnIndex = table.e();
            LocalPlaylistRealmProxyInterface realmObjectSource = (LocalPlaylistRealmProxyInterface) object;
            // The row is looked up by the source's id in the primary key column. For example, with
            // update true and no row for id p1, rowIndex is -1, canUpdate becomes false, and the
            // object is created by b() with update still true.
            long rowIndex = table.a(pkColumnIndex, realmObjectSource.a());
            if (rowIndex == -1L) {
                canUpdate = false;
            } else {
                try {
                    // The context is loaded with the found row and column info so the new proxy
                    // can pick them up through c(). The finally block calls objectContext.f() even
                    // if construction throws.
                    objectContext.a(realm, table.f(rowIndex), realm.j().c(LocalPlaylist.class), false, Collections.<String> emptyList());
                    realmObject = new io.realm.LocalPlaylistRealmProxy();
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    objectContext.f();
                }
            }
        }

        // Updating writes onto the existing row through a(realm, realmObject, object, cache).
        // Creating goes through b().
        return (canUpdate) ? a(realm, realmObject, object, cache) : b(realm, object, update, cache);
    }

    public static LocalPlaylist b(Realm realm, LocalPlaylist newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (LocalPlaylist) cachedRealmObject;
        }

        LocalPlaylistRealmProxyInterface realmObjectSource = (LocalPlaylistRealmProxyInterface) newObject;

        // The row is created with the source's id, since id cannot be set afterwards.
        LocalPlaylist realmObject = realm.a(LocalPlaylist.class, realmObjectSource.a(), false, Collections.<String>emptyList());
        // The new object is cached before its fields are copied, so a nested copy that leads back
        // to this playlist finds it instead of creating it again.
        cache.put(newObject, (RealmObjectProxy) realmObject);

        LocalPlaylistRealmProxyInterface realmObjectCopy = (LocalPlaylistRealmProxyInterface) realmObject;

        realmObjectCopy.b(realmObjectSource.b());
        realmObjectCopy.c(realmObjectSource.e());
        realmObjectCopy.d(realmObjectSource.f());
        realmObjectCopy.a(realmObjectSource.g());
        realmObjectCopy.e(realmObjectSource.h());

        RealmList<LocalMusicFile> musicFilesList = realmObjectSource.i();
        // A null source list leaves the new row's list untouched. Items already in the cache are
        // linked directly, and the rest are copied with the same update flag.
        if (musicFilesList != null) {
            RealmList<LocalMusicFile> musicFilesRealmList = realmObjectCopy.i();
            musicFilesRealmList.clear();
            for (int i = 0; i < musicFilesList.size(); i++) {
                LocalMusicFile item = musicFilesList.b(i);
                LocalMusicFile cacheitem = (LocalMusicFile) cache.get(item);
                if (cacheitem != null) {
                    musicFilesRealmList.a(cacheitem);
                } else {
                    musicFilesRealmList.a(LocalMusicFileRealmProxy.a(realm, item, update, cache));
                }
            }
        }

        return realmObject;
    }

    public static LocalPlaylist a(LocalPlaylist realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        // The method returns null past the depth limit. For example, with maxDepth 1 the playlist
        // at depth 0 gets its music files copied at depth 1. With maxDepth 0, musicFiles is set to
        // null.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        // See if the object is already in cache.
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        LocalPlaylist unmanagedObject;
        if (cachedObject == null) {
            // If not create a new object
            unmanagedObject = new LocalPlaylist();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse the cached copy as is unless this call reaches it at a shallower depth.
            if (currentDepth >= cachedObject.a) {
                return (LocalPlaylist) cachedObject.b;
            }
            unmanagedObject = (LocalPlaylist) cachedObject.b;
            cachedObject.a = currentDepth; // Remember the shallower depth
        }
        LocalPlaylistRealmProxyInterface unmanagedCopy = (LocalPlaylistRealmProxyInterface) unmanagedObject;
        LocalPlaylistRealmProxyInterface realmSource = (LocalPlaylistRealmProxyInterface) realmObject;

        // The id is copied as well, because the target is a plain new LocalPlaylist rather than a
        // row whose key is fixed.
        unmanagedCopy.a(realmSource.a());
        unmanagedCopy.b(realmSource.b());
        unmanagedCopy.c(realmSource.e());
        unmanagedCopy.d(realmSource.f());
        unmanagedCopy.a(realmSource.g());
        unmanagedCopy.e(realmSource.h());

        // Deep copy of musicFiles
        if (currentDepth == maxDepth) {
            // At the depth limit the list is null rather than an empty list.
            unmanagedCopy.a((RealmList<LocalMusicFile>) null);
        } else {
            RealmList<LocalMusicFile> managedmusicFilesList = realmSource.i();
            RealmList<LocalMusicFile> unmanagedmusicFilesList = new RealmList<LocalMusicFile>();
            // The empty list is attached first and then filled in place. Each item is copied at
            // one level deeper through the same cache.
            unmanagedCopy.a(unmanagedmusicFilesList);
            int nextDepth = currentDepth + 1;
            int size = managedmusicFilesList.size();
            for (int i = 0; i < size; i++) {
                LocalMusicFile item = LocalMusicFileRealmProxy.a(managedmusicFilesList.b(i), nextDepth, maxDepth, cache);
                unmanagedmusicFilesList.a(item);
            }
        }

        return unmanagedObject;
    }

    /**
     * Overwrites every field except id on an existing row. The target list is always cleared, so a
     * null source list leaves it empty, unlike b(), which leaves it untouched. Nested items are
     * copied with update true.
     */
    static LocalPlaylist a(Realm realm, LocalPlaylist realmObject, LocalPlaylist newObject, Map<RealmModel, RealmObjectProxy> cache) {
        LocalPlaylistRealmProxyInterface realmObjectTarget = (LocalPlaylistRealmProxyInterface) realmObject;
        LocalPlaylistRealmProxyInterface realmObjectSource = (LocalPlaylistRealmProxyInterface) newObject;
        realmObjectTarget.b(realmObjectSource.b());
        realmObjectTarget.c(realmObjectSource.e());
        realmObjectTarget.d(realmObjectSource.f());
        realmObjectTarget.a(realmObjectSource.g());
        realmObjectTarget.e(realmObjectSource.h());
        RealmList<LocalMusicFile> musicFilesList = realmObjectSource.i();
        RealmList<LocalMusicFile> musicFilesRealmList = realmObjectTarget.i();
        musicFilesRealmList.clear();
        if (musicFilesList != null) {
            for (int i = 0; i < musicFilesList.size(); i++) {
                LocalMusicFile item = musicFilesList.b(i);
                LocalMusicFile cacheitem = (LocalMusicFile) cache.get(item);
                if (cacheitem != null) {
                    musicFilesRealmList.a(cacheitem);
                } else {
                    musicFilesRealmList.a(LocalMusicFileRealmProxy.a(realm, item, true, cache));
                }
            }
        }
        return realmObject;
    }

    @Override
    public String toString() {
        // An invalid object returns a fixed text without reading any field.
        if (!RealmObject.b(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("LocalPlaylist = proxy[");
        stringBuilder.append("{id:");
        stringBuilder.append(a());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{name:");
        stringBuilder.append(b());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{artistName:");
        stringBuilder.append(e());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{ownerId:");
        stringBuilder.append(f());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{numberOfSongs:");
        stringBuilder.append(g());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{coverUrl:");
        // A null coverUrl prints as null, and musicFiles shows only its size, for example
        // {musicFiles:RealmList<LocalMusicFile>[2]}.
        stringBuilder.append(h() != null ? h() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{musicFiles:");
        stringBuilder.append("RealmList<LocalMusicFile>[").append(i().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public ProxyState<?> d() {
        // Returns null until c() has run.
        return d;
    }

    @Override
    public int hashCode() {
        // The hash uses the same realm path, table name and row index that equals compares, so
        // equal proxies hash alike.
        String realmName = d.a().f();
        String tableName = d.b().b().k();
        long rowIndex = d.b().c();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // The long row index is folded to an int by XORing its high 32 bits into the low bits.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Two distinct proxies are equal when they share class, realm path, table name and row
        // index, meaning they point at the same row.
        if (o == null || getClass() != o.getClass()) return false;

        LocalPlaylistRealmProxy aLocalPlaylist = (LocalPlaylistRealmProxy)o;

        String path = d.a().f();
        String otherPath = aLocalPlaylist.d.a().f();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = d.b().b().k();
        String otherTableName = aLocalPlaylist.d.b().b().k();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (d.b().c() != aLocalPlaylist.d.b().c()) return false;

        return true;
    }

}
