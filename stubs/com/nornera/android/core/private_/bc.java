// Stand-in for the com.nornera SDK's internal bc: the SDK's preference files on the device.
package com.nornera.android.core.private_;

import android.content.Context;
import android.content.SharedPreferences;

public final class bc {

    private final Context context;

    private bc(Context context) {
        this.context = context;
    }

    public static bc a(Context context) {
        return new bc(context.getApplicationContext());
    }

    /**
     * The preference file of the given name.
     */
    public a a(String name) {
        return new a(context.getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    /**
     * One preference file: the a(..) methods read, the b(..) methods stage a write, d() writes what
     * was staged, e() empties the file.
     */
    public static final class a {

        private final SharedPreferences prefs;
        private SharedPreferences.Editor editor;

        a(SharedPreferences prefs) {
            this.prefs = prefs;
        }

        public String a(String key, String defaultValue) {
            return prefs.getString(key, defaultValue);
        }

        public long a(String key, long defaultValue) {
            return prefs.getLong(key, defaultValue);
        }

        public boolean a(String key, boolean defaultValue) {
            return prefs.getBoolean(key, defaultValue);
        }

        public a b(String key, String value) {
            edit().putString(key, value);
            return this;
        }

        public a b(String key, long value) {
            edit().putLong(key, value);
            return this;
        }

        public a b(String key, boolean value) {
            edit().putBoolean(key, value);
            return this;
        }

        public synchronized boolean d() {
            if (editor == null) {
                return true;
            }
            boolean written = editor.commit();
            editor = null;
            return written;
        }

        public synchronized boolean e() {
            editor = null;
            return prefs.edit().clear().commit();
        }

        private synchronized SharedPreferences.Editor edit() {
            if (editor == null) {
                editor = prefs.edit();
            }
            return editor;
        }
    }
}
