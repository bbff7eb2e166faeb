// Stand-in for Realm's storage engine: keeps the model objects themselves in tables and saves them as JSON in the app's files dir.
package io.realm;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.locks.ReentrantLock;

/**
 * One store per Realm file. Every table is a list of managed model objects; links and lists hold
 * the same managed instances. A commit writes the whole store to its file.
 */
final class RealmStore {

    private static final Map<String, RealmStore> STORES = new HashMap<>();
    /** Every managed object, mapped to the store that holds it (models keep identity equality). */
    private static final Map<Object, RealmStore> MANAGED = Collections.synchronizedMap(new WeakHashMap<>());
    private static final Set<Object> DELETED = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<>()));
    private static final Map<Class<?>, List<Field>> FIELDS = new HashMap<>();

    final File file;
    final ReentrantLock writeLock = new ReentrantLock();
    final Map<Class<?>, List<Object>> tables = new LinkedHashMap<>();
    long version = -1;
    boolean loaded;
    int openCount;

    private RealmStore(File file) {
        this.file = file;
    }

    static synchronized RealmStore forFile(File file) {
        String key = file.getAbsolutePath();
        RealmStore store = STORES.get(key);
        if (store == null) {
            store = new RealmStore(file);
            STORES.put(key, store);
        }
        return store;
    }

    static synchronized RealmStore peek(File file) {
        return STORES.get(file.getAbsolutePath());
    }

    static RealmStore ownerOf(Object object) {
        return object == null ? null : MANAGED.get(object);
    }

    static boolean isDeleted(Object object) {
        return DELETED.contains(object);
    }

    // ---------------------------------------------------------------- reflection

    static synchronized List<Field> fieldsOf(Class<?> cls) {
        List<Field> fields = FIELDS.get(cls);
        if (fields == null) {
            fields = new ArrayList<>();
            for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    int mod = f.getModifiers();
                    // Static and transient fields are skipped, but fields marked @Ignore are still
                    // stored, unlike Realm, which leaves them out of the schema.
                    if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()) {
                        continue;
                    }
                    // Inverse links (RealmResults fields) are computed, never stored.
                    if (RealmResults.class.isAssignableFrom(f.getType())) {
                        continue;
                    }
                    f.setAccessible(true);
                    fields.add(f);
                }
            }
            FIELDS.put(cls, fields);
        }
        return fields;
    }

    static Field field(Class<?> cls, String name) {
        for (Field f : fieldsOf(cls)) {
            if (f.getName().equals(name)) {
                return f;
            }
        }
        throw new IllegalArgumentException("Invalid field name: '" + name + "' in " + cls.getSimpleName());
    }

    static Object get(Object object, Field f) {
        try {
            return f.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static void set(Object object, Field f, Object value) {
        try {
            f.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The primary key is the field named "id", as in every schema of the app. */
    static Field primaryKey(Class<?> cls) {
        // The key is picked by name alone, so a field named id counts even without @PrimaryKey,
        // and a @PrimaryKey field with another name is not used, unlike Realm.
        for (Field f : fieldsOf(cls)) {
            if (f.getName().equals("id")) {
                return f;
            }
        }
        return null;
    }

    static Object newInstance(Class<?> cls) {
        try {
            Constructor<?> c = cls.getDeclaredConstructor();
            c.setAccessible(true);
            return c.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("Cannot create " + cls.getName(), e);
        }
    }

    // ---------------------------------------------------------------- tables

    synchronized List<Object> table(Class<?> cls) {
        List<Object> table = tables.get(cls);
        if (table == null) {
            table = new ArrayList<>();
            tables.put(cls, table);
        }
        return table;
    }

    synchronized List<Object> snapshot(Class<?> cls) {
        return new ArrayList<>(table(cls));
    }

    /** Stores a copy of the object (or updates the row with the same primary key) and returns it. */
    synchronized <E> E copyOrUpdate(E object) {
        return (E) copyOrUpdate(object, new IdentityHashMap<>());
    }

    private Object copyOrUpdate(Object object, IdentityHashMap<Object, Object> done) {
        if (object == null) {
            return null;
        }
        if (ownerOf(object) == this) {
            return object;
        }
        Object copied = done.get(object);
        if (copied != null) {
            return copied;
        }
        Class<?> cls = object.getClass();
        Field pk = primaryKey(cls);
        Object target = null;
        if (pk != null) {
            Object key = get(object, pk);
            for (Object row : table(cls)) {
                // A null key never matches, so an object with a null primary key always becomes a
                // new row, whereas Realm treats null as one key value and updates that row.
                if (key != null && key.equals(get(row, pk))) {
                    target = row;
                    break;
                }
            }
        }
        boolean isNew = target == null;
        if (isNew) {
            target = newInstance(cls);
        }
        done.put(object, target);
        for (Field f : fieldsOf(cls)) {
            Object value = get(object, f);
            if (value instanceof RealmModel) {
                value = copyOrUpdate(value, done);
            } else if (value instanceof RealmList) {
                RealmList<Object> list = new RealmList<>();
                for (Object element : (RealmList<?>) value) {
                    list.addUnmanaged(element instanceof RealmModel ? copyOrUpdate(element, done) : element);
                }
                list.store = this;
                value = list;
            }
            set(target, f, value);
        }
        if (isNew) {
            table(cls).add(target);
            // The stored row is the plain model instance itself, so writing its fields needs no
            // write transaction, unlike Realm's managed objects, which throw IllegalStateException
            // outside one.
            MANAGED.put(target, this);
        }
        return target;
    }

    /** Removes a managed object from its table and every link or list that points at it. */
    synchronized void delete(Object object) {
        if (ownerOf(object) != this) {
            return;
        }
        table(object.getClass()).remove(indexOf(table(object.getClass()), object));
        MANAGED.remove(object);
        DELETED.add(object);
        for (List<Object> table : tables.values()) {
            for (Object row : table) {
                for (Field f : fieldsOf(row.getClass())) {
                    Object value = get(row, f);
                    if (value == object) {
                        set(row, f, null);
                    } else if (value instanceof RealmList) {
                        ((RealmList<?>) value).removeAllIdentical(object);
                    }
                }
            }
        }
    }

    private static int indexOf(List<Object> list, Object object) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) == object) {
                return i;
            }
        }
        return -1;
    }

    /** Detached deep copy of a managed object. */
    static <E> E copyFromRealm(E object) {
        // Copies any object, unmanaged or deleted ones included, unlike Realm's copyFromRealm,
        // which throws IllegalArgumentException for objects that are not valid and managed.
        return (E) detach(object, new IdentityHashMap<>());
    }

    private static Object detach(Object object, IdentityHashMap<Object, Object> done) {
        if (object == null) {
            return null;
        }
        Object copied = done.get(object);
        if (copied != null) {
            return copied;
        }
        Class<?> cls = object.getClass();
        Object copy = newInstance(cls);
        done.put(object, copy);
        for (Field f : fieldsOf(cls)) {
            Object value = get(object, f);
            if (value instanceof RealmModel) {
                value = detach(value, done);
            } else if (value instanceof RealmList) {
                RealmList<Object> list = new RealmList<>();
                for (Object element : (RealmList<?>) value) {
                    list.addUnmanaged(element instanceof RealmModel ? detach(element, done) : element);
                }
                value = list;
            }
            set(copy, f, value);
        }
        return copy;
    }

    // ---------------------------------------------------------------- file

    synchronized void load() {
        for (List<Object> table : tables.values()) {
            for (Object row : table) {
                MANAGED.remove(row);
            }
        }
        tables.clear();
        version = -1;
        if (!file.exists()) {
            return;
        }
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            JsonObject root = new JsonParser().parse(reader).getAsJsonObject();
            version = root.get("version").getAsLong();
            JsonObject jsonTables = root.getAsJsonObject("tables");
            Map<String, List<Object>> byName = new HashMap<>();
            // First pass: rows with their plain values.
            for (Map.Entry<String, JsonElement> entry : jsonTables.entrySet()) {
                Class<?> cls = Class.forName(entry.getKey(), true, RealmStore.class.getClassLoader());
                List<Object> table = table(cls);
                byName.put(entry.getKey(), table);
                for (JsonElement jsonRow : entry.getValue().getAsJsonArray()) {
                    Object row = newInstance(cls);
                    JsonObject values = jsonRow.getAsJsonObject();
                    for (Field f : fieldsOf(cls)) {
                        if (!RealmModel.class.isAssignableFrom(f.getType()) && !RealmList.class.isAssignableFrom(f.getType())) {
                            set(row, f, fromJson(values.get(f.getName()), f.getType()));
                        }
                    }
                    table.add(row);
                    MANAGED.put(row, this);
                }
            }
            // Second pass: links and lists, which point at rows by table and position.
            for (Map.Entry<String, JsonElement> entry : jsonTables.entrySet()) {
                List<Object> table = byName.get(entry.getKey());
                JsonArray rows = entry.getValue().getAsJsonArray();
                for (int i = 0; i < rows.size(); i++) {
                    Object row = table.get(i);
                    JsonObject values = rows.get(i).getAsJsonObject();
                    for (Field f : fieldsOf(row.getClass())) {
                        JsonElement value = values.get(f.getName());
                        if (RealmModel.class.isAssignableFrom(f.getType())) {
                            set(row, f, resolve(value, byName));
                        } else if (RealmList.class.isAssignableFrom(f.getType())) {
                            RealmList<Object> list = new RealmList<>();
                            if (value != null && value.isJsonArray()) {
                                for (JsonElement element : value.getAsJsonArray()) {
                                    // A list element that is not a link comes back as a String
                                    // whatever it was saved as, so a RealmList of numbers or
                                    // booleans reloads as text, unlike Realm, which keeps the
                                    // element type.
                                    list.addUnmanaged(element.isJsonObject() ? resolve(element, byName) : fromJson(element, String.class));
                                }
                            }
                            list.store = this;
                            set(row, f, list);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Every read failure becomes IllegalStateException, unlike Realm, which reports file
            // problems with RealmFileException.
            throw new IllegalStateException("Unable to open a realm at path '" + file.getAbsolutePath() + "': " + e, e);
        }
    }

    private static Object resolve(JsonElement ref, Map<String, List<Object>> byName) {
        if (ref == null || !ref.isJsonObject()) {
            return null;
        }
        JsonObject o = ref.getAsJsonObject();
        List<Object> table = byName.get(o.get("table").getAsString());
        int row = o.get("row").getAsInt();
        return table == null || row >= table.size() ? null : table.get(row);
    }

    private static Object fromJson(JsonElement value, Class<?> type) {
        if (value == null || value.isJsonNull()) {
            return type.isPrimitive() ? defaultOf(type) : null;
        }
        if (type == String.class) return value.getAsString();
        if (type == long.class || type == Long.class) return value.getAsLong();
        if (type == int.class || type == Integer.class) return value.getAsInt();
        if (type == boolean.class || type == Boolean.class) return value.getAsBoolean();
        if (type == double.class || type == Double.class) return value.getAsDouble();
        if (type == float.class || type == Float.class) return value.getAsFloat();
        if (type == short.class || type == Short.class) return value.getAsShort();
        if (type == byte.class || type == Byte.class) return value.getAsByte();
        if (type == java.util.Date.class) return new java.util.Date(value.getAsLong());
        return value.getAsString();
    }

    private static Object defaultOf(Class<?> type) {
        if (type == boolean.class) return false;
        if (type == long.class) return 0L;
        if (type == int.class) return 0;
        if (type == double.class) return 0d;
        if (type == float.class) return 0f;
        if (type == short.class) return (short) 0;
        if (type == byte.class) return (byte) 0;
        return null;
    }

    synchronized void save() {
        Map<Object, JsonObject> refs = new IdentityHashMap<>();
        for (Map.Entry<Class<?>, List<Object>> entry : tables.entrySet()) {
            List<Object> table = entry.getValue();
            for (int i = 0; i < table.size(); i++) {
                JsonObject ref = new JsonObject();
                ref.addProperty("table", entry.getKey().getName());
                ref.addProperty("row", i);
                refs.put(table.get(i), ref);
            }
        }
        JsonObject jsonTables = new JsonObject();
        for (Map.Entry<Class<?>, List<Object>> entry : tables.entrySet()) {
            JsonArray rows = new JsonArray();
            for (Object row : entry.getValue()) {
                JsonObject values = new JsonObject();
                for (Field f : fieldsOf(row.getClass())) {
                    Object value = get(row, f);
                    if (value instanceof RealmModel) {
                        JsonObject ref = refs.get(value);
                        values.add(f.getName(), ref == null ? JsonNull.INSTANCE : ref);
                    } else if (value instanceof RealmList) {
                        JsonArray list = new JsonArray();
                        for (Object element : (RealmList<?>) value) {
                            if (element instanceof RealmModel) {
                                JsonObject ref = refs.get(element);
                                if (ref != null) {
                                    list.add(ref);
                                }
                            } else {
                                list.add(toJson(element));
                            }
                        }
                        values.add(f.getName(), list);
                    } else {
                        values.add(f.getName(), toJson(value));
                    }
                }
                rows.add(values);
            }
            jsonTables.add(entry.getKey().getName(), rows);
        }
        JsonObject root = new JsonObject();
        root.addProperty("version", version);
        root.add("tables", jsonTables);
        File parent = file.getAbsoluteFile().getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        File tmp = new File(file.getPath() + ".tmp");
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(tmp), StandardCharsets.UTF_8)) {
            writer.write(root.toString());
        } catch (Exception e) {
            throw new IllegalStateException("No space left or unable to write " + file.getAbsolutePath(), e);
        }
        if (!tmp.renameTo(file)) {
            file.delete();
            if (!tmp.renameTo(file)) {
                throw new IllegalStateException("Unable to write " + file.getAbsolutePath());
            }
        }
    }

    private static JsonElement toJson(Object value) {
        if (value == null) return JsonNull.INSTANCE;
        if (value instanceof Number) return new JsonPrimitive((Number) value);
        if (value instanceof Boolean) return new JsonPrimitive((Boolean) value);
        if (value instanceof java.util.Date) return new JsonPrimitive(((java.util.Date) value).getTime());
        return new JsonPrimitive(String.valueOf(value));
    }

    synchronized void deleteAll() {
        // No write transaction is checked here, while Realm's deleteAll throws
        // IllegalStateException outside one.
        for (List<Object> table : tables.values()) {
            for (Iterator<Object> it = table.iterator(); it.hasNext(); ) {
                Object row = it.next();
                MANAGED.remove(row);
                DELETED.add(row);
            }
        }
        tables.clear();
    }
}
