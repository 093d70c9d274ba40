// The cloud sync SDK's transfer table DAO interface (CloudIOFileDao), missing from the first commit: written from its callers.
package com.calvatro;

import android.content.ContentValues;

import com.heytap.cloudkit.libsync.service.CloudIOFile;

import java.util.List;

/**
 * Rows of the CloudIOFile table: one per file transfer. Conditions are SQL with ? placeholders.
 */
public interface CloudIOFileDao {
    long insert(CloudIOFile file);

    /**
     * Each ? in where takes the next element of args; returns the number of rows changed.
     */
    int update(ContentValues values, String where, Object[] args);

    int delete(String where, Object[] args);

    /**
     * Returns the rows matching where, sorted by orderBy, at most limit of them.
     */
    List<CloudIOFile> query(String where, Object[] args, String orderBy, int limit);

    int count();
}
