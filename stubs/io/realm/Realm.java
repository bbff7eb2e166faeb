// Stand-in for Realm's io.realm.Realm: opens a Realm file (the RealmStore of the stand-in), queries it and runs write transactions that are saved to the file.
package io.realm;

import android.content.Context;

import java.io.File;

public class Realm {

    static Context applicationContext;
    private static RealmConfiguration defaultConfiguration;

    private final RealmConfiguration configuration;
    private final RealmStore store;
    private boolean closed;

    private Realm(RealmConfiguration configuration, RealmStore store) {
        this.configuration = configuration;
        this.store = store;
    }

    public interface Transaction {
        void execute(Realm realm);
    }

    public static synchronized void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        defaultConfiguration = new RealmConfiguration.Builder().build();
    }

    /**
     * A null configuration is kept here and only fails later, in getDefaultInstance; Realm throws
     * IllegalArgumentException at once.
     */
    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        if (defaultConfiguration == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        return getInstance(defaultConfiguration);
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        RealmStore store = RealmStore.forFile(new File(configuration.getPath()));
        synchronized (store) {
            long wanted = configuration.getSchemaVersion();
            if (!store.loaded) {
                try {
                    store.load();
                } catch (IllegalStateException unreadable) {
                    // An unreadable file is only dropped when the configuration allows deleting it.
                    if (!configuration.shouldDeleteRealmIfMigrationNeeded()) {
                        throw unreadable;
                    }
                    store.file.delete();
                    store.load();
                }
                store.loaded = true;
                if (store.version < 0) {
                    store.version = wanted;
                }
            }
            if (store.openCount > 0 && store.version != wanted) {
                throw new IllegalArgumentException("Realm at path '" + configuration.getPath()
                        + "' already opened with different schema version. Expected " + store.version + ", found " + wanted);
            }
            if (store.version > wanted) {
                throw new IllegalArgumentException("Provided schema version " + wanted
                        + " is less than last set version " + store.version + ".");
            } else if (store.version < wanted) {
                if (configuration.getMigration() != null) {
                    configuration.getMigration().migrate(new DynamicRealm(new RealmSchema(store)), store.version, wanted);
                } else if (configuration.shouldDeleteRealmIfMigrationNeeded()) {
                    store.deleteAll();
                } else {
                    // Realm throws RealmMigrationNeededException here, and also when the model
                    // classes change without a version bump; this stub compares version numbers
                    // only.
                    throw new IllegalStateException("Migration is required due to the schema version change ("
                            + store.version + " -> " + wanted + ") at " + configuration.getPath());
                }
                store.version = wanted;
                store.save();
            }
            store.openCount++;
        }
        return new Realm(configuration, store);
    }

    /** Number of open Realm instances for the configuration's file. */
    public static int getGlobalInstanceCount(RealmConfiguration configuration) {
        RealmStore store = RealmStore.peek(new File(configuration.getPath()));
        if (store == null) {
            return 0;
        }
        synchronized (store) {
            return store.openCount;
        }
    }

    public RealmConfiguration getConfiguration() {
        return configuration;
    }

    public String getPath() {
        return configuration.getPath();
    }

    public long getVersion() {
        return store.version;
    }

    /**
     * Only the closed flag is checked here; Realm also throws IllegalStateException when an
     * instance is used from a thread other than the one that opened it.
     */
    private void checkIfValid() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkIfValid();
        return new RealmQuery<>(store, clazz);
    }

    public void beginTransaction() {
        checkIfValid();
        store.writeLock.lock();
    }

    public void commitTransaction() {
        checkIfValid();
        try {
            store.save();
        } finally {
            store.writeLock.unlock();
        }
    }

    /** Drops the changes of the transaction by reading the file back. */
    public void cancelTransaction() {
        checkIfValid();
        try {
            store.load();
            if (store.version < 0) {
                store.version = configuration.getSchemaVersion();
            }
        } finally {
            store.writeLock.unlock();
        }
    }

    public boolean isInTransaction() {
        return store.writeLock.isHeldByCurrentThread();
    }

    public void executeTransaction(Transaction transaction) {
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        beginTransaction();
        try {
            transaction.execute(this);
        } catch (Throwable e) {
            if (isInTransaction()) {
                cancelTransaction();
            }
            if (e instanceof RuntimeException) {
                throw (RuntimeException) e;
            }
            if (e instanceof Error) {
                throw (Error) e;
            }
            throw new RuntimeException(e);
        }
        commitTransaction();
    }

    /** Stores a copy of the object, or updates the stored object with the same primary key; returns the stored one. */
    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        // No write transaction is required here; Realm throws IllegalStateException when this is
        // called outside one.
        checkIfValid();
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        return store.copyOrUpdate(object);
    }

    public <E extends RealmModel> E copyToRealm(E object) {
        // An object whose primary key is already stored is updated here; Realm's copyToRealm
        // throws instead.
        return copyToRealmOrUpdate(object);
    }

    public void insertOrUpdate(RealmModel object) {
        copyToRealmOrUpdate(object);
    }

    /** A copy of a stored object that no longer depends on this Realm. */
    public <E extends RealmModel> E copyFromRealm(E object) {
        checkIfValid();
        if (!RealmObject.isValid(object)) {
            throw new IllegalArgumentException("Only valid managed objects can be copied from Realm.");
        }
        return RealmStore.copyFromRealm(object);
    }

    public void deleteAll() {
        checkIfValid();
        store.deleteAll();
    }

    public boolean isClosed() {
        return closed;
    }

    public void close() {
        if (closed) {
            return;
        }
        closed = true;
        synchronized (store) {
            store.openCount--;
        }
    }
}
