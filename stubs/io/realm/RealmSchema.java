// Stand-in for Realm's io.realm.RealmSchema: the classes of a Realm as a migration sees them (the stand-in stores objects by their model fields, so this is bookkeeping).
package io.realm;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RealmSchema {

    private final Map<String, RealmObjectSchema> classes = new HashMap<>();

    RealmSchema(RealmStore store) {
        synchronized (store) {
            for (Map.Entry<Class<?>, List<Object>> table : store.tables.entrySet()) {
                RealmObjectSchema objectSchema = new RealmObjectSchema(table.getKey().getSimpleName());
                for (java.lang.reflect.Field f : RealmStore.fieldsOf(table.getKey())) {
                    objectSchema.addField(f.getName(), f.getType());
                }
                classes.put(objectSchema.getClassName(), objectSchema);
            }
        }
    }

    /** The schema of a class, or null when the Realm has no such class. */
    public RealmObjectSchema get(String className) {
        return classes.get(className);
    }

    public RealmObjectSchema create(String className) {
        if (classes.containsKey(className)) {
            throw new IllegalArgumentException("Class already exists: " + className);
        }
        RealmObjectSchema objectSchema = new RealmObjectSchema(className);
        classes.put(className, objectSchema);
        return objectSchema;
    }

    public boolean contains(String className) {
        return classes.containsKey(className);
    }
}
