/*
 * Opens the app's Realm database, "default.realm", at schema version 7 for injection, with a
 * migration that upgrades older stored schemas step by step. provideRealm tries a plain open
 * first. If that throws, openRealmWithRetry reads the exception message and reopens with
 * compaction, with deletion when migration is needed, or by probing schema versions. If no retry
 * yields a Realm, the original exception is rethrown.
 */
package melrolio.suamusicaapp.di.module;

import dagger.Provides;

import io.realm.FieldAttribute;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmMigration;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;

import timber.log.Timber;

@dagger.Module
public class RealmModule {

    @Provides
    Realm provideRealm() {
        // This same builder object is later passed to openRealmWithRetry, which calls further
        // setters on it before building again.
        RealmConfiguration.Builder builder = new RealmConfiguration.Builder().name("default.realm").migration(createMigration());
        // This must stay one above the last migration step, which is 6; the retry call below
        // passes the literal 7, so both must change together.
        final long migrationVersion = 7;
        Realm realm;
        try {
            realm = Realm.getInstance(builder.schemaVersion(migrationVersion)
                    .build());
        } catch (Exception error) {
            // A null result means the message matched none of the retry cases, so the original
            // failure is rethrown unchanged.
            realm = openRealmWithRetry(error, 7, builder);
            if (realm == null) {
                throw error;
            }
        }
        return realm;
    }

    private RealmMigration createMigration() {
        // Within one call the steps run in order, each matching the current oldVersion. The
        // finally blocks raise it even when a step fails and only logs, so later steps still run.
        // For example, a stored version of 1 goes 1, 2, 3, 4, is lifted to 6, and ends with the
        // index step. Versions below 1 match no step.
        return (realm, oldVersion, newVersion) -> {
            RealmSchema schema = realm.getSchema();

            // 1 -> 2: create LocalMusicId and LocalPlayEvent
            if (oldVersion == 1) {
                try {
                    RealmObjectSchema localMusicIdSchema = schema.create("LocalMusicId");
                    localMusicIdSchema.addField("id", String.class, FieldAttribute.PRIMARY_KEY, FieldAttribute.REQUIRED);
                    RealmObjectSchema localPlayEventSchema = schema.create("LocalPlayEvent");
                    localPlayEventSchema.addField("id", String.class, FieldAttribute.PRIMARY_KEY, FieldAttribute.REQUIRED).addField("userId", String.class, FieldAttribute.INDEXED, FieldAttribute.REQUIRED).addField("playlistId", String.class, FieldAttribute.INDEXED, FieldAttribute.REQUIRED)
                            .addField("albumId", String.class);
                    // This skips the list field if it already exists, rather than adding it twice.
                    if (!localPlayEventSchema.hasField("musicIds")) {
                        localPlayEventSchema.addRealmListField("musicIds", localMusicIdSchema);
                    }
                } catch (Exception error) {
                    Timber.e(error);
                } finally {
                    oldVersion++;
                }
            }

            // 2 -> 3: add playlistId to LocalMusicFile
            if (oldVersion == 2) {
                try {
                    // schema.get returns null when the class is absent, which makes addField
                    // throw; the catch logs that and the finally still advances the version.
                    RealmObjectSchema localMusicFileSchema = schema.get("LocalMusicFile");
                    localMusicFileSchema.addField("playlistId", String.class, FieldAttribute.INDEXED, FieldAttribute.REQUIRED);
                } catch (Exception error) {
                    Timber.e(error);
                } finally {
                    oldVersion++;
                }
            }

            // 3 -> 4: create LocalPlaylist
            if (oldVersion == 3) {
                try {
                    RealmObjectSchema localPlaylistSchema = schema.create("LocalPlaylist");
                    RealmObjectSchema localMusicFileSchema = schema.get("LocalMusicFile");

                    // Integer.TYPE makes numberOfSongs a primitive int, so it cannot hold null,
                    // unlike the String fields added without REQUIRED.
                    localPlaylistSchema.addField("id", String.class, FieldAttribute.PRIMARY_KEY, FieldAttribute.REQUIRED).addField("name", String.class, FieldAttribute.INDEXED, FieldAttribute.REQUIRED).addField("artistName", String.class, FieldAttribute.INDEXED, FieldAttribute.REQUIRED)
                            .addField("ownerId", String.class, FieldAttribute.INDEXED, FieldAttribute.REQUIRED).addField("numberOfSongs", Integer.TYPE).addField("coverUrl", String.class).addRealmListField("musicFiles", localMusicFileSchema);

                } catch (Exception error) {
                    Timber.e(error);
                } finally {
                    oldVersion++;
                }
            }
            // versions 4 and 5 go straight on to the version 6 step
            if (oldVersion > 3 && oldVersion < 6) {
                oldVersion = 6;
            }
            // This is the last step and has no increment. A schema may be null if an earlier step
            // failed, and each index is added only when missing, so the step tolerates indexes
            // already set through INDEXED above.
            if (oldVersion == 6) {
                try {
                    RealmObjectSchema localPlaylistSchema = schema.get("LocalPlaylist");
                    RealmObjectSchema localMusicFileSchema = schema.get("LocalMusicFile");
                    RealmObjectSchema playEventSchema = schema.get("LocalPlayEvent");

                    if (localPlaylistSchema != null) {
                        if (!localPlaylistSchema.hasIndex("name")) {
                            localPlaylistSchema.addIndex("name");
                        }
                        if (!localPlaylistSchema.hasIndex("artistName")) {
                            localPlaylistSchema.addIndex("artistName");
                        }
                        if (!localPlaylistSchema.hasIndex("ownerId")) {
                            localPlaylistSchema.addIndex("ownerId");
                        }
                    }
                    if (localMusicFileSchema != null && !localMusicFileSchema.hasIndex("playlistId")) {
                        localMusicFileSchema.addIndex("playlistId");
                    }
                    if (playEventSchema != null) {
                        if (!playEventSchema.hasIndex("userId")) {
                            playEventSchema.addIndex("userId");
                        }
                        if (!playEventSchema.hasIndex("playlistId")) {
                            playEventSchema.addIndex("playlistId");
                        }
                    }
                } catch (Exception error) {
                    Timber.e(error);
                }
            }
        };
    }

    /**
     * This returns null when the message matches neither loop. Exceptions from Realm.getInstance
     * in the first loop are not caught and propagate out of provideRealm.
     */
    private Realm openRealmWithRetry(Exception error, int currentVersion, RealmConfiguration.Builder builder) {
        Realm realm = null;
        int outOfMemoryCount = 0;
        // Both branches clear error, so this body runs at most once. Compaction is chosen for
        // out-of-memory or full-disk messages; any other message reopens with
        // deleteRealmIfMigrationNeeded, which discards stored data if the schema needs migration.
        while (error != null && (error.getMessage().contains("Unrecoverable error") || error.getMessage().contains("Unable to open a realm at path"))) {
            if ((error.getMessage().contains("Out of memory") || error.getMessage().contains("No space left")) && outOfMemoryCount < 5) {
                outOfMemoryCount++;
                realm = Realm.getInstance(builder.compactOnLaunch().schemaVersion(currentVersion).build());
                error = null;
            } else {
                realm = Realm.getInstance(builder.schemaVersion(currentVersion).deleteRealmIfMigrationNeeded().build());
                error = null;
            }
        }
        int versionCount = 0;
        // This loop is reached only if the first one did not run. It tries schema versions 0, 1, 2
        // and so on; a failed open replaces error, and the loop continues only while the new
        // message still reports a version conflict.
        while (error != null && (error.getMessage().contains(
                "already opened with different schema version.") || error.getMessage().contains(
                "is less than last set version"))) {
            // Example with currentVersion 7: versions 0 to 7 have been tried, so at 8 the realm
            // opens at 7 with deleteRealmIfMigrationNeeded, and the loop stops.
            if (currentVersion < versionCount) {
                realm = Realm.getInstance(builder.schemaVersion(currentVersion).deleteRealmIfMigrationNeeded().build());
                break;
            }
            try {
                realm = Realm.getInstance(builder.schemaVersion(versionCount).build());
                // For the "is less than last set version" message, a successful open leaves error
                // set, so the loop moves on to the next version.
                if (error.getMessage().contains("already opened with different schema version.")) {
                    if (currentVersion != versionCount) {
                        realm.close();
                        // The increment before continue stands in for the one at the bottom of the
                        // loop, so either path advances the version by exactly one.
                        int version = Realm.getGlobalInstanceCount(builder.schemaVersion(versionCount).build());
                        if (version > 0 && version < 250) {
                            versionCount++;
                            continue;
                        }
                    } else {
                        // Opening succeeded at the current version itself, so the loop ends with
                        // that realm.
                        error = null;
                    }
                }
            } catch (Exception exception) {
                error = exception;
            }
            versionCount++;
        }
        return realm;
    }
}
