// Stand-in for Realm's io.realm.RealmObjectSchema: one class of a Realm's schema during a migration.
package io.realm;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class RealmObjectSchema {

    private final String className;
    private final Map<String, Object> fields = new LinkedHashMap<>();
    private final Set<String> indexed = new HashSet<>();

    RealmObjectSchema(String className) {
        this.className = className;
    }

    public String getClassName() {
        return className;
    }

    public RealmObjectSchema addField(String fieldName, Class<?> fieldType, FieldAttribute... attributes) {
        if (fields.containsKey(fieldName)) {
            throw new IllegalArgumentException("Field already exists in '" + className + "': " + fieldName);
        }
        fields.put(fieldName, fieldType);
        for (FieldAttribute attribute : attributes) {
            // PRIMARY_KEY only marks an index here, while Realm also makes the field the class's
            // primary key.
            if (attribute == FieldAttribute.INDEXED || attribute == FieldAttribute.PRIMARY_KEY) {
                indexed.add(fieldName);
            }
        }
        return this;
    }

    public RealmObjectSchema addRealmListField(String fieldName, RealmObjectSchema objectSchema) {
        if (fields.containsKey(fieldName)) {
            throw new IllegalArgumentException("Field already exists in '" + className + "': " + fieldName);
        }
        fields.put(fieldName, objectSchema);
        return this;
    }

    public boolean hasField(String fieldName) {
        return fields.containsKey(fieldName);
    }

    public boolean hasIndex(String fieldName) {
        if (!fields.containsKey(fieldName)) {
            throw new IllegalArgumentException("Field does not exist in '" + className + "': " + fieldName);
        }
        return indexed.contains(fieldName);
    }

    public RealmObjectSchema addIndex(String fieldName) {
        if (!fields.containsKey(fieldName)) {
            throw new IllegalArgumentException("Field does not exist in '" + className + "': " + fieldName);
        }
        // Indexing a field that already has an index succeeds quietly here, unlike Realm, which
        // throws IllegalStateException.
        indexed.add(fieldName);
        return this;
    }
}
