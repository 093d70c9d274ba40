/*
 * Process-wide registry of DmpDatabase objects, keyed by donating app and database name joined
 * with "#". getInstance creates the single instance lazily. addDatabase registers an empty
 * database only once, updateDatabase replaces an entry with a given object, and the getters read
 * the same map.
 */
package com.oplus.dmp.sdk.appsearch;

import com.oplus.dmp.sdk.common.log.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * database管理类
 */
public class DmpDatabaseManager {
    private static final String TAG = "DmpDatabaseManager";
    private static volatile DmpDatabaseManager sInstance;
    private Map<String, DmpDatabase> mDatabases = new HashMap<>();

    private DmpDatabaseManager() {

    }

    public static DmpDatabaseManager getInstance() {
        if (sInstance == null) {
            synchronized (DmpDatabaseManager.class) {
                // The second null check stops two threads that both saw null before locking from
                // creating two instances. The volatile field makes the finished object visible to
                // other threads.
                if (sInstance == null) {
                    sInstance = new DmpDatabaseManager();
                }
            }
        }
        return sInstance;
    }

    public void addDatabase(String donateApp, String databaseName) {
        // For app "app" and database "db" the key is "app#db". An existing entry is kept, so this
        // method never replaces a database.
        String key = donateApp + "#" + databaseName;
        if (mDatabases.containsKey(key)) {
            return;
        }
        DmpDatabase database = new DmpDatabase(donateApp, databaseName);
        mDatabases.put(key, database);
    }

    public void clear() {
        mDatabases.clear();
    }

    /**
     * Returns the live map, not a copy. Changes made through it affect the registry.
     */
    public Map<String, DmpDatabase> getAllDatabases() {
        return mDatabases;
    }

    public DmpDatabase getDatabase(String donateApp, String databaseName) {
        String key = donateApp + "#" + databaseName;
        return mDatabases.get(key);
    }

    /**
     * Removing a key that is not present leaves the map unchanged.
     */
    public void removeDatabase(String donateApp, String databaseName) {
        String key = donateApp + "#" + databaseName;
        mDatabases.remove(key);
    }

    @Override
    public String toString() {
        return "DatabaseManager{" +
                "databases=" + mDatabases +
                '}';
    }

    /**
     * Unlike addDatabase, put overwrites any entry with the same key, including one created
     * earlier by addDatabase.
     */
    public void updateDatabase(DmpDatabase database) {
        String key = database.getDonateApp() + "#" + database.getDatabaseName();
        Logger.i(TAG, "updateDatabase: key = " + key + ", database = " + database);
        mDatabases.put(key, database);
    }
}
