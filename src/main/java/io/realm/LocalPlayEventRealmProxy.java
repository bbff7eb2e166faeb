/*
 * Backs a LocalPlayEvent with a row of the "class_LocalPlayEvent" table: the getters and setters
 * read and write that row's columns through proxyState, addressing them by the indexes held in
 * LocalPlayEventColumnInfo. The static methods move objects between unmanaged and managed form.
 * copyOrUpdate either refreshes an existing row found by the source's id (update) or creates a new
 * row (copy), and both recurse into LocalMusicIdRealmProxy for the musicIds list.
 * createDetachedCopy builds an unmanaged tree down to a depth limit. The cache map passed through
 * these calls lets a source object met again in the same operation resolve to the result already
 * made for it.
 */
package io.realm;

import io.realm.internal.ColumnInfo;
import io.realm.internal.OsList;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import melrolio.suamusicaapp.local.model.LocalMusicId;
import melrolio.suamusicaapp.local.model.LocalPlayEvent;

@SuppressWarnings("all")
public class LocalPlayEventRealmProxy extends LocalPlayEvent
    implements RealmObjectProxy, LocalPlayEventRealmProxyInterface {

  /**
   * Holds the column index of each of the five LocalPlayEvent fields, looked up by field name in
   * the "LocalPlayEvent" schema, so accessors can address columns by number instead of by name.
   */
  static final class LocalPlayEventColumnInfo extends ColumnInfo {
    long idIndex;
    long userIdIndex;
    long playlistIdIndex;
    long albumIdIndex;
    long musicIdsIndex;

    LocalPlayEventColumnInfo(OsSchemaInfo schemaInfo) {
      // The 5 equals the number of fields looked up below; keep the two in step when a field is
      // added or removed.
      super(5);
      OsObjectSchemaInfo objectSchemaInfo = schemaInfo.a("LocalPlayEvent");
      this.idIndex = a("id", objectSchemaInfo);
      this.userIdIndex = a("userId", objectSchemaInfo);
      this.playlistIdIndex = a("playlistId", objectSchemaInfo);
      this.albumIdIndex = a("albumId", objectSchemaInfo);
      this.musicIdsIndex = a("musicIds", objectSchemaInfo);
    }

    @Override
    protected final void a(ColumnInfo rawSrc, ColumnInfo rawDst) {
      final LocalPlayEventColumnInfo src = (LocalPlayEventColumnInfo) rawSrc;
      final LocalPlayEventColumnInfo dst = (LocalPlayEventColumnInfo) rawDst;
      dst.idIndex = src.idIndex;
      dst.userIdIndex = src.userIdIndex;
      dst.playlistIdIndex = src.playlistIdIndex;
      dst.albumIdIndex = src.albumIdIndex;
      dst.musicIdsIndex = src.musicIdsIndex;
    }
  }

  /**
   * Built once when the class loads and handed out unchanged by getExpectedObjectSchemaInfo.
   */
  private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

  private LocalPlayEventColumnInfo columnInfo;
  private ProxyState<LocalPlayEvent> proxyState;
  /**
   * Holds the list wrapper once getMusicIds2 has built it, so later calls return the same
   * RealmList instance.
   */
  private RealmList<LocalMusicId> musicIds;

  /**
   * Field names in schema order, wrapped unmodifiable so callers cannot change the shared list.
   */
  private static final List<String> FIELD_NAMES;
  static {
    List<String> fieldNames = new ArrayList<>();
    fieldNames.add("id");
    fieldNames.add("userId");
    fieldNames.add("playlistId");
    fieldNames.add("albumId");
    fieldNames.add("musicIds");
    FIELD_NAMES = Collections.unmodifiableList(fieldNames);
  }

  LocalPlayEventRealmProxy() {
    proxyState.f();
  }

  @SuppressWarnings("cast")
  @Override
  public void c() {
    if (this.proxyState != null) {
      return;
    }
    final BaseRealm.RealmObjectContext context = BaseRealm.f.get();
    this.columnInfo = (LocalPlayEventColumnInfo) context.c();
    this.proxyState = new ProxyState<LocalPlayEvent>(this);
    proxyState.a(context.a());
    proxyState.a(context.b());
    proxyState.a(context.d());
    proxyState.a(context.e());
  }

  @SuppressWarnings("cast")
  @Override
  public String getId3() {
    proxyState.a().e();
    return (java.lang.String) proxyState.b().k(columnInfo.idIndex);
  }

  @Override
  public void setId(String value) {
    // When proxyState.e() holds the value is ignored; in every other case the method throws, so
    // the id can never change through this setter.
    if (proxyState.e()) {
      // Primary Key
      return;
    } else {
      proxyState.a().e();
          throw new io.realm.exceptions.RealmException("Primary key field 'id' cannot be changed after object was created.");
    }
  }

  @SuppressWarnings("cast")
  @Override
  public String getUserId() {
    proxyState.a().e();
    return (java.lang.String) proxyState.b().k(columnInfo.userIdIndex);
  }

  @Override
  public void setUserId(String value) {
    // In this branch the write goes through the row's table with the row index rather than
    // directly on the row, and it is skipped entirely when proxyState.c() is false.
    if (proxyState.e()) {
      if (!proxyState.c()) {
        return;
      }
      Row row = proxyState.b();
      // Null is rejected on both paths; the schema below gives userId the same flags as
      // playlistId, which rejects null the same way.
      if (value == null) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'userId' to null.");
      }
      row.b().a(columnInfo.userIdIndex, row.c(), value, true);
      return;
    }
    proxyState.a().e();
    if (value == null) {
      throw new IllegalArgumentException("Trying to set non-nullable field 'userId' to null.");
    }
    proxyState.b().a(columnInfo.userIdIndex, value);
  }

  @SuppressWarnings("cast")
  @Override
  public String getPlaylistId() {
    proxyState.a().e();
    return (java.lang.String) proxyState.b().k(columnInfo.playlistIdIndex);
  }

  @Override
  public void setPlaylistId(String value) {
    if (proxyState.e()) {
      if (!proxyState.c()) {
        return;
      }
      Row row = proxyState.b();
      if (value == null) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'playlistId' to null.");
      }
      row.b().a(columnInfo.playlistIdIndex, row.c(), value, true);
      return;
    }
    proxyState.a().e();
    if (value == null) {
      throw new IllegalArgumentException("Trying to set non-nullable field 'playlistId' to null.");
    }
    proxyState.b().a(columnInfo.playlistIdIndex, value);
  }

  @SuppressWarnings("cast")
  @Override
  public String getAlbumId() {
    proxyState.a().e();
    return (java.lang.String) proxyState.b().k(columnInfo.albumIdIndex);
  }

  @Override
  public void setAlbumId(String value) {
    // Unlike userId and playlistId, albumId accepts null: on both paths null clears the column
    // instead of throwing.
    if (proxyState.e()) {
      if (!proxyState.c()) {
        return;
      }
      Row row = proxyState.b();
      if (value == null) {
        row.b().a(columnInfo.albumIdIndex, row.c(), true);
      } else {
        row.b().a(columnInfo.albumIdIndex, row.c(), value, true);
      }
      return;
    }
    proxyState.a().e();
    if (value == null) {
      proxyState.b().c(columnInfo.albumIdIndex);
      return;
    }
    proxyState.b().a(columnInfo.albumIdIndex, value);
  }

  @SuppressWarnings("cast")
  @Override
  public RealmList<LocalMusicId> getMusicIds2() {
    proxyState.a().e();
    // use the cached value if available
    if (musicIds != null) {
      return musicIds;
    } else {
      // Built on the first call only; the field above then serves every later call on this proxy.
      OsList osList = proxyState.b().m(columnInfo.musicIdsIndex);
      musicIds = new RealmList<LocalMusicId>(LocalMusicId.class, osList, proxyState.a());
      return musicIds;
    }
  }

  @Override
  public void setMusicIds(RealmList<LocalMusicId> value) {
    if (proxyState.e()) {
      if (!proxyState.c()) {
        return;
      }
      // Returns without writing when "musicIds" appears in the list returned by proxyState.d().
      if (proxyState.d().contains("musicIds")) {
        return;
      }
      // Each element that fails RealmObject.c is first copied into the realm, keeping its
      // position; null entries and entries passing RealmObject.c are kept as they are.
      if (value != null && !value.a()) {
        Realm realm = (Realm) proxyState.a();
        RealmList<LocalMusicId> original = new RealmList<LocalMusicId>();
        Iterator<LocalMusicId> it = value.iterator();
        while (it.hasNext()) {
          LocalMusicId item = it.next();
          if (item == null || RealmObject.c(item)) {
            original.a((LocalMusicId) item);
          } else {
            original.a((LocalMusicId) realm.a((LocalMusicId) item));
          }
        }
        value = original;
      }
    }

    proxyState.a().e();
    OsList osList = proxyState.b().m(columnInfo.musicIdsIndex);
    // The stored list is emptied before refilling, so the new contents replace rather than append,
    // and a null value leaves the list empty.
    osList.a();
    if (value == null) {
      return;
    }
    Iterator<LocalMusicId> it = value.iterator();
    while (it.hasNext()) {
      RealmModel linkedObject = (RealmModel) it.next();
      // An element failing either check, or from a different realm, throws
      // IllegalArgumentException partway through, after earlier elements have already been added
      // to the emptied list.
      if (!(RealmObject.c(linkedObject) && RealmObject.b(linkedObject))) {
        throw new IllegalArgumentException("Each element of 'value' must be a valid managed object.");
      }
      if (((RealmObjectProxy)linkedObject).d().a() != proxyState.a()) {
        throw new IllegalArgumentException("Each element of 'value' must belong to the same Realm.");
      }
      osList.b(((RealmObjectProxy)linkedObject).d().b().c());
    }
  }

  private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
    OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("LocalPlayEvent");
    // id differs from userId and playlistId only in the first flag, and it is the field
    // copyOrUpdate looks up by; albumId has all three flags false, matching its setter accepting
    // null.
    builder.a("id", RealmFieldType.STRING, true, true, true);
    builder.a("userId", RealmFieldType.STRING, false, true, true);
    builder.a("playlistId", RealmFieldType.STRING, false, true, true);
    builder.a("albumId", RealmFieldType.STRING, false, false, false);
    builder.a("musicIds", RealmFieldType.LIST, "LocalMusicId");
    return builder.a();
  }

  public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
    return expectedObjectSchemaInfo;
  }

  public static LocalPlayEventColumnInfo createColumnInfo(
      OsSchemaInfo schemaInfo) {
    return new LocalPlayEventColumnInfo(schemaInfo);
  }

  /**
   * Returns the object itself when it already belongs to a realm with the same path, and throws
   * when that realm's c differs from this one's (the message calls this another thread). Otherwise
   * a cache hit wins; with update true, a row matching the source's id is wrapped and refreshed by
   * update, and when no row matches, or update is false, copy creates a new row.
   */
  public static LocalPlayEvent copyOrUpdate(Realm realm, LocalPlayEvent localPlayEvent, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
    if (localPlayEvent instanceof RealmObjectProxy) {
      RealmObjectProxy cachedRealmObject = (RealmObjectProxy) localPlayEvent;
      if (cachedRealmObject.d().a() != null) {
        BaseRealm otherRealm = ((RealmObjectProxy) localPlayEvent).d().a();
        if (otherRealm.c != realm.c) {
          throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        if (otherRealm.f().equals(realm.f())) {
          return localPlayEvent;
        }
      }
    }
    BaseRealm.RealmObjectContext objectContext = BaseRealm.f.get();
    RealmObjectProxy cachedRealmObject = cache.get(localPlayEvent);
    if (cachedRealmObject != null) {
      return (LocalPlayEvent) cachedRealmObject;
    }

    LocalPlayEventRealmProxy realmObject = null;
    boolean canUpdate = update;
    if (canUpdate) {
      Table table = realm.b(LocalPlayEvent.class);
      long pkColumnIndex = table.a(table.e(), ((LocalPlayEventRealmProxyInterface) localPlayEvent).getId3());
      // -1 means no row carries this id, so the call falls back to copy.
      if (pkColumnIndex == -1L) {
        canUpdate = false;
      } else {
        try {
          // The context is filled just around constructing the proxy, and objectContext.f() runs
          // in finally whether or not construction throws.
          objectContext.a(realm, table.f(pkColumnIndex), realm.j().c(LocalPlayEvent.class), false, Collections.<String> emptyList());
          realmObject = new io.realm.LocalPlayEventRealmProxy();
          // Caching before update lets any repeat of the same source object during this operation
          // resolve to this proxy.
          cache.put(localPlayEvent, (RealmObjectProxy) realmObject);
        } finally {
          objectContext.f();
        }
      }
    }

    return canUpdate ? update(realm, realmObject, localPlayEvent, cache) : copy(realm, localPlayEvent, update, cache);
  }

  public static LocalPlayEvent copy(Realm realm, LocalPlayEvent newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
    RealmObjectProxy cachedRealmObject = cache.get(newObject);
    if (cachedRealmObject != null) {
      return (LocalPlayEvent) cachedRealmObject;
    }

    // The new row is created with the source's id, then cached before its fields are filled so
    // later references to newObject map to it.
    LocalPlayEvent realmObject = realm.a(LocalPlayEvent.class, ((LocalPlayEventRealmProxyInterface) newObject).getId3(), false, Collections.<String>emptyList());
    cache.put(newObject, (RealmObjectProxy) realmObject);

    LocalPlayEventRealmProxyInterface localPlayEventRealmObject = (LocalPlayEventRealmProxyInterface) realmObject;
    LocalPlayEventRealmProxyInterface localPlayEventRealmObjectSource = (LocalPlayEventRealmProxyInterface) newObject;

    localPlayEventRealmObject.setUserId(localPlayEventRealmObjectSource.getUserId());
    localPlayEventRealmObject.setPlaylistId(localPlayEventRealmObjectSource.getPlaylistId());
    localPlayEventRealmObject.setAlbumId(localPlayEventRealmObjectSource.getAlbumId());

    RealmList<LocalMusicId> musicIdsList = localPlayEventRealmObjectSource.getMusicIds2();
    // A null source list leaves the new object's list untouched; otherwise the list is cleared and
    // refilled in order, reusing items already in the cache and copying the rest with the caller's
    // update flag.
    if (musicIdsList != null) {
      RealmList<LocalMusicId> musicIdsRealmList = localPlayEventRealmObject.getMusicIds2();
      musicIdsRealmList.clear();
      for (int i = 0; i < musicIdsList.size(); i++) {
        LocalMusicId item = musicIdsList.b(i);
        LocalMusicId cacheLocalMusicId = (LocalMusicId) cache.get(item);
        if (cacheLocalMusicId != null) {
          musicIdsRealmList.a(cacheLocalMusicId);
        } else {
          musicIdsRealmList.a(LocalMusicIdRealmProxy.copyOrUpdate(realm, item, update, cache));
        }
      }
    }

    return realmObject;
  }

  public static LocalPlayEvent createDetachedCopy(LocalPlayEvent realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
    // Null input, or a depth past maxDepth, yields null; this ends the recursion that the musicIds
    // loop starts for each child.
    if (currentDepth > maxDepth || realmObject == null) {
      return null;
    }
    CacheData<RealmModel> cachedObject = cache.get(realmObject);
    LocalPlayEvent unmanagedObject;
    if (cachedObject == null) {
      unmanagedObject = new LocalPlayEvent();
      cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
    } else {
      // Reuse cached object, or refill it because it was encountered at a lower depth.
      if (currentDepth >= cachedObject.a) {
        return (LocalPlayEvent) cachedObject.b;
      } else {
        unmanagedObject = (LocalPlayEvent) cachedObject.b;
        // An object first reached deeper (for example at depth 2 with maxDepth 2, so its musicIds
        // were set to null) is refilled when met at depth 1 and gains its list.
        cachedObject.a = currentDepth;
      }
    }
    LocalPlayEventRealmProxyInterface unmanagedCopy = (LocalPlayEventRealmProxyInterface) unmanagedObject;
    LocalPlayEventRealmProxyInterface realmSource = (LocalPlayEventRealmProxyInterface) realmObject;
    unmanagedCopy.setId(realmSource.getId3());
    unmanagedCopy.setUserId(realmSource.getUserId());
    unmanagedCopy.setPlaylistId(realmSource.getPlaylistId());
    unmanagedCopy.setAlbumId(realmSource.getAlbumId());

    // Deep copy of musicIds
    if (currentDepth == maxDepth) {
      // At the depth limit the list is set to null rather than empty; maxDepth 0 gives a root
      // whose musicIds is null.
      unmanagedCopy.setMusicIds(null);
    } else {
      RealmList<LocalMusicId> managedmusicIdsList = realmSource.getMusicIds2();
      RealmList<LocalMusicId> unmanagedmusicIdsList = new RealmList<LocalMusicId>();
      // The list is attached before being filled, so the copy holds the same list object that
      // receives the items below.
      unmanagedCopy.setMusicIds(unmanagedmusicIdsList);
      int nextDepth = currentDepth + 1;
      int size = managedmusicIdsList.size();
      // Each child is copied one level deeper; with currentDepth 0 and maxDepth 1, children are
      // copied at depth 1 and their own lists end up null.
      for (int i = 0; i < size; i++) {
        LocalMusicId item = managedmusicIdsList.b(i);
        LocalMusicId unmanagedItem = LocalMusicIdRealmProxy.createDetachedCopy(item, nextDepth, maxDepth, cache);
        unmanagedmusicIdsList.a(unmanagedItem);
      }
    }

    return unmanagedObject;
  }

  /**
   * Overwrites every field but id on the existing managed object from newObject. The target list
   * is always cleared first, so a null source list leaves it empty (unlike copy, which leaves it
   * untouched), and uncached items are copied with update forced to true.
   */
  static LocalPlayEvent update(Realm realm, LocalPlayEvent realmObject, LocalPlayEvent newObject, Map<RealmModel, RealmObjectProxy> cache) {
    LocalPlayEventRealmProxyInterface realmObjectTarget = (LocalPlayEventRealmProxyInterface) realmObject;
    LocalPlayEventRealmProxyInterface realmObjectSource = (LocalPlayEventRealmProxyInterface) newObject;
    realmObjectTarget.setUserId(realmObjectSource.getUserId());
    realmObjectTarget.setPlaylistId(realmObjectSource.getPlaylistId());
    realmObjectTarget.setAlbumId(realmObjectSource.getAlbumId());
    RealmList<LocalMusicId> musicIdsList = realmObjectSource.getMusicIds2();
    RealmList<LocalMusicId> musicIdsRealmList = realmObjectTarget.getMusicIds2();
    musicIdsRealmList.clear();
    if (musicIdsList != null) {
      for (int i = 0; i < musicIdsList.size(); i++) {
        LocalMusicId item = musicIdsList.b(i);
        LocalMusicId cacheLocalMusicId = (LocalMusicId) cache.get(item);
        if (cacheLocalMusicId != null) {
          musicIdsRealmList.a(cacheLocalMusicId);
        } else {
          musicIdsRealmList.a(LocalMusicIdRealmProxy.copyOrUpdate(realm, item, true, cache));
        }
      }
    }
    return realmObject;
  }

  @Override
  @SuppressWarnings("ArrayToString")
  public String toString() {
    // Checked first so an invalid object yields the fixed string without calling any getter.
    if (!RealmObject.b(this)) {
      return "Invalid object";
    }
    StringBuilder stringBuilder = new StringBuilder("LocalPlayEvent = proxy[");
    stringBuilder.append("{id:");
    stringBuilder.append(getId3());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{userId:");
    stringBuilder.append(getUserId());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{playlistId:");
    stringBuilder.append(getPlaylistId());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{albumId:");
    stringBuilder.append(getAlbumId() != null ? getAlbumId() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{musicIds:");
    // Only the list size is printed, e.g. "RealmList<LocalMusicId>[3]" for three entries.
    stringBuilder.append("RealmList<LocalMusicId>[").append(getMusicIds2().size()).append("]");
    stringBuilder.append("}");
    stringBuilder.append("]");
    return stringBuilder.toString();
  }

  @Override
  public ProxyState<?> d() {
    return proxyState;
  }

  @Override
  public int hashCode() {
    // Combines the same three values equals compares (realm path, table name, row index), so
    // proxies that are equal also hash equally.
    String realmName = proxyState.a().f();
    String tableName = proxyState.b().b().k();
    long rowIndex = proxyState.b().c();

    int result = 17;
    result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
    result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
    // Folds the 64-bit index into an int by XOR of its high and low halves, as Long.hashCode does;
    // index 5 contributes 5.
    result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
    return result;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    // Only proxies of exactly this class can be equal, so an unmanaged LocalPlayEvent never equals
    // a proxy.
    if (o == null || getClass() != o.getClass()) return false;

    LocalPlayEventRealmProxy aLocalPlayEvent = (LocalPlayEventRealmProxy)o;

    String path = proxyState.a().f();
    String otherPath = aLocalPlayEvent.proxyState.a().f();
    if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

    String tableName = proxyState.b().b().k();
    String otherTableName = aLocalPlayEvent.proxyState.b().b().k();
    if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

    // The same row index in the same table and realm path counts as the same stored object.
    if (proxyState.b().c() != aLocalPlayEvent.proxyState.b().c()) return false;

    return true;
  }

  public static String getTableName() {
    // The table name is the class name with the "class_" prefix.
    return "class_LocalPlayEvent";
  }
}
