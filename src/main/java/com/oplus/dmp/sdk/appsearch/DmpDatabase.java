/*
 * Holds one donating app's database: its name, an app whitelist and a list of DmpSchema objects
 * kept unique by schema type. Its version is derived from its schemas. Each schema may fetch its
 * index config on demand, so getVersion can trigger index lookups through DmpSchema.
 */
package com.oplus.dmp.sdk.appsearch;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * database
 */
public class DmpDatabase {
    public static final String TAG = "DmpDatabase";
    /**
     * Floor for getVersion. getVersion only raises it, while setVersion overwrites it directly.
     */
    private int mVersion = 1;

    // database name
    private String mDatabaseName;

    private String mDonateApp;

    private List<String> mWhiteListApps = new ArrayList<>();
    public void addWhiteListApp(String app) {
        mWhiteListApps.add(app);
    }

    public void addWhiteListApp(String... app) {
        Collections.addAll(mWhiteListApps, app);
    }

    private List<DmpSchema> mSchemas = new ArrayList<>();

    public DmpDatabase(String donateApp, String database) {
        mDonateApp = donateApp;
        mDatabaseName = database;
    }

    /**
     * The first schema added for a given type is kept. A later schema with the same type is
     * dropped, not swapped in.
     */
    public void addSchema(DmpSchema schema) {
        // check exist
        for (DmpSchema s : mSchemas) {
            if (s.getSchemaType().equals(schema.getSchemaType())) {
                return;
            }
        }
        mSchemas.add(schema);
    }

    public String getDatabaseName() {
        return mDatabaseName;
    }

    public String getDonateApp() {
        return mDonateApp;
    }

    public DmpSchema getSchema(String schemaType) {
        for (DmpSchema schema : mSchemas) {
            if (schema.getSchemaType().equals(schemaType)) {
                return schema;
            }
        }
        return null;
    }

    /**
     * Returns the live list, so changes made by the caller bypass the duplicate check in
     * addSchema.
     */
    public List<DmpSchema> getSchemas() {
        return mSchemas;
    }

    /**
     * 获取所有的schema, 最大的版本号
     *
     * @return int
     */
    public int getVersion() {
        // Raises mVersion to the largest schema version and keeps it. With mVersion 1 and schemas
        // at 3 and 2, the result is 3, and later calls stay at 3 or above unless setVersion lowers
        // it. A schema without a reachable index reports 0 and never raises it.
        for (DmpSchema schema : mSchemas) {
            if (schema.getVersion() > mVersion) {
                mVersion = schema.getVersion();
            }
        }
        return mVersion;
    }

    public List<String> getWhiteListApps() {
        return mWhiteListApps;
    }

    public boolean isAppInWhiteList(String app) {
        return mWhiteListApps.contains(app);
    }

    public void setDatabaseName(String databaseName) {
        mDatabaseName = databaseName;
    }

    public void setDonateApp(String donateApp) {
        mDonateApp = donateApp;
    }

    public void setVersion(int version) {
        mVersion = version;
    }

    @Override
    public String toString() {
        return "DmpDatabase{" +
                ", mDatabaseName='" + mDatabaseName + '\'' +
                ", mDonateApp='" + mDonateApp + '\'' +
                ", mSchemas=" + mSchemas +
                '}';
    }
}
