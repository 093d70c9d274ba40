/*
 * Exposes one cross-process operation through ContentProvider.call: deleting sync data on logout.
 * The work is delegated to AccountManager, and its result comes back as a Parcelable inside a
 * Bundle.
 */
package com.heytap.cloudkit.libcommon.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Process;
import android.util.Log;

import com.calvatro.AccountManager;

public class CloudAccountDataProvider extends ContentProvider {
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Log.w("CloudAccountDataProvider", "call ProcessId: " + Process.myPid() + ", method:" + method + ", arg:" + arg);
        // Boolean.parseBoolean gives true only for "true" in any letter case, so a null or other
        // arg means false; unknown methods return null.
        if ("deleteSyncDataByLogout".equals(method)) {
            boolean parseBoolean = Boolean.parseBoolean(arg);
            Bundle result = new Bundle();
            result.putParcelable("deleteSyncDataByLogout_result", AccountManager.getInstance().deleteSyncDataByLogout(parseBoolean));
            return result;
        }
        return null;
    }

    /**
     * The remaining provider methods do no work: delete and update report 0 rows, the others
     * return null, and onCreate returns true so the provider counts as loaded.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        return null;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
        return 0;
    }
}
