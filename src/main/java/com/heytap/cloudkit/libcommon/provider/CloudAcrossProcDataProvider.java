/*
 * Lets other processes read and write CloudKeyValueStore entries and insert tracking rows through
 * this provider. call dispatches a method name such as getInt or setString to a typed helper.
 * Every helper reads the key from "bundle_key_spkey", and setters also read the value from
 * "bundle_key_spvalue"; getters return a Bundle holding the value under that same value key. Int
 * and long entries choose the PRIVATE or PUBLIC store from "bundle_key_spdatatype", while string
 * and boolean entries always use PUBLIC. insert handles only the track URI registered in onCreate,
 * which sets the app context and builds the UriMatcher.
 */
package com.heytap.cloudkit.libcommon.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Process;

import com.heytap.cloudkit.libcommon.db.CloudDataBase;
import com.heytap.cloudkit.libcommon.db.CloudDataBaseType;
import com.heytap.cloudkit.libcommon.db.CloudPublicBase;
import com.heytap.cloudkit.libcommon.db.track.CloudTrackEntity;
import com.heytap.cloudkit.libsync.service.CloudDataType;
import com.calvatro.AppContextHolder;
import com.calvatro.CloudKeyValueStore;
import com.calvatro.CloudKitLog;
import com.calvatro.SyncTrigger;
import com.calvatro.TrackUriProvider;

public class CloudAcrossProcDataProvider extends ContentProvider {
    private static final String TAG = "CloudAcrossProcDataProvider";
    /**
     * Built in onCreate; it maps the track path to code 2 and any other URI to -1.
     */
    private UriMatcher uriMatcher;

    /**
     * Reads from the PUBLIC store with false as the default, so a missing entry comes back as
     * false.
     */
    private Bundle getBooleanKeyValue(Bundle extras) {
        Bundle result = new Bundle();
        // A null extras makes call return null, which the calling process receives as a null
        // result Bundle.
        if (extras == null) {
            CloudKitLog.error(TAG, "getBooleankeyValue: extras == null ProcessId: " + Process.myPid());
            return null;
        }
        String key = extras.getString("bundle_key_spkey");
        boolean value = CloudKeyValueStore.getBoolean(key, false, CloudDataType.PUBLIC);
        result.putBoolean("bundle_key_spvalue", value);
        CloudKitLog.info(TAG, "getBooleankeyValue: , ProcessId: " + Process.myPid() + "," + key + " " + value);
        return result;
    }

    private Bundle getIntKeyValue(Bundle extras) {
        if (extras == null) {
            CloudKitLog.error(TAG, "getIntkeyValue: extras == null  ProcessId: " + Process.myPid());
            return null;
        }
        Bundle result = new Bundle();
        String key = extras.getString("bundle_key_spkey");
        String dataType = extras.getString("bundle_key_spdatatype");
        CloudDataType cloudDataType = CloudDataType.PRIVATE;
        // Only an exact match with PRIVATE's type string selects the private store. A null, absent
        // or different data type falls back to PUBLIC; for example, omitting
        // "bundle_key_spdatatype" reads the public entry.
        int value = CloudKeyValueStore.getInt(key, cloudDataType.getType().equals(dataType) ? cloudDataType : CloudDataType.PUBLIC);
        result.putInt("bundle_key_spvalue", value);
        CloudKitLog.info(TAG, "setLong keyValue: , ProcessId: " + Process.myPid() + "," + key + " " + value + " " + dataType);
        return result;
    }

    private Bundle getLongKeyValue(Bundle extras) {
        if (extras == null) {
            CloudKitLog.error(TAG, "getLong keyValue: extras == null  ProcessId: " + Process.myPid());
            return null;
        }
        Bundle result = new Bundle();
        String key = extras.getString("bundle_key_spkey");
        String dataType = extras.getString("bundle_key_spdatatype");
        CloudDataType cloudDataType = CloudDataType.PRIVATE;
        // Same PRIVATE-or-PUBLIC choice as getIntKeyValue, so a caller must send the data type it
        // wrote with, or it reads from the other store.
        long value = CloudKeyValueStore.getLong(key, cloudDataType.getType().equals(dataType) ? cloudDataType : CloudDataType.PUBLIC);
        result.putLong("bundle_key_spvalue", value);
        CloudKitLog.info(TAG, "getLong keyValue: , ProcessId: " + Process.myPid() + "," + key + " " + value + " " + dataType);
        return result;
    }

    private Bundle getStringKeyValue(Bundle extras) {
        Bundle result = new Bundle();
        if (extras == null) {
            CloudKitLog.error(TAG, "getString extras == null");
            return null;
        }
        String key = extras.getString("bundle_key_spkey");
        String value = CloudKeyValueStore.getString(key, CloudDataType.PUBLIC);
        result.putString("bundle_key_spvalue", value);
        // Values under the key named cloudkit_key_rsa_public_k, matched ignoring case, are kept
        // out of the log; every other key is logged together with its value.
        if (!"cloudkit_key_rsa_public_k".equalsIgnoreCase(key)) {
            CloudKitLog.info(TAG, "getCloudKeyValue: , ProcessId: " + Process.myPid() + "," + key + " " + value);
        }
        return result;
    }

    /**
     * Parses the values into a CloudTrackEntity and inserts it into the public database. A null
     * input, or a row id of zero or less, yields null, so only a positive id counts as success.
     */
    private Uri insertTrackEntity(ContentValues contentValues) {
        if (contentValues == null) {
            return null;
        }
        long rowId = ((CloudPublicBase) CloudDataBase.getInstance(CloudDataBaseType.PUBLIC)).getPublicKeyDao().insertTrack(CloudTrackEntity.parseContentValue(contentValues));
        if (rowId <= 0) {
            return null;
        }
        CloudKitLog.debug(TAG, "insert track success row id = " + rowId);
        // The sync trigger fires only after a successful insert, so a failed row never starts a
        // sync.
        SyncTrigger.getInstance().trigger(false);
        // Builds the new row's URI by appending its id; for example, row 42 gives the track URI
        // plus "/42".
        return Uri.withAppendedPath(TrackUriProvider.getTrackUri(), String.valueOf(rowId));
    }

    /**
     * Setters store whatever the Bundle holds: a missing boolean is stored as false, a missing int
     * or long as 0 and a missing string as null. The returned empty Bundle marks success, and null
     * marks missing extras.
     */
    private Bundle setBooleanKeyValue(Bundle extras) {
        if (extras == null) {
            CloudKitLog.error(TAG, "setBooleankeyValue extras == null");
            return null;
        }
        String key = extras.getString("bundle_key_spkey");
        boolean value = extras.getBoolean("bundle_key_spvalue");
        CloudKeyValueStore.setBoolean(key, value, CloudDataType.PUBLIC);
        CloudKitLog.info(TAG, "setBooleankeyValue: , ProcessId: " + Process.myPid() + "," + key + " " + value);
        return new Bundle();
    }

    private Bundle setIntKeyValue(Bundle extras) {
        if (extras == null) {
            CloudKitLog.error(TAG, "setInt extras == null");
            return null;
        }
        String key = extras.getString("bundle_key_spkey");
        int value = extras.getInt("bundle_key_spvalue");
        String dataType = extras.getString("bundle_key_spdatatype");
        CloudDataType cloudDataType = CloudDataType.PRIVATE;
        // Writes to the store chosen by the same exact-match rule as the getters, defaulting to
        // PUBLIC.
        CloudKeyValueStore.setInt(key, value, cloudDataType.getType().equals(dataType) ? cloudDataType : CloudDataType.PUBLIC);
        CloudKitLog.info(TAG, "setIntKeyValue: , ProcessId: " + Process.myPid() + "," + key + " " + value + ",, " + dataType);
        return new Bundle();
    }

    private Bundle setLongKeyValue(Bundle extras) {
        if (extras == null) {
            CloudKitLog.error(TAG, "setLong extras == null");
            return null;
        }
        String key = extras.getString("bundle_key_spkey");
        long value = extras.getLong("bundle_key_spvalue");
        String dataType = extras.getString("bundle_key_spdatatype");
        CloudDataType cloudDataType = CloudDataType.PRIVATE;
        CloudKeyValueStore.setLong(key, value, cloudDataType.getType().equals(dataType) ? cloudDataType : CloudDataType.PUBLIC);
        CloudKitLog.info(TAG, "setLong KeyValue: , ProcessId: " + Process.myPid() + "," + key + " " + value + ",, " + dataType);
        return new Bundle();
    }

    private Bundle setStringKeyValue(Bundle extras) {
        if (extras == null) {
            CloudKitLog.error(TAG, "setStringKeyValue extras == null");
            return null;
        }
        String key = extras.getString("bundle_key_spkey");
        String value = extras.getString("bundle_key_spvalue");
        // Strings always go to the PUBLIC store; no data type is read.
        CloudKeyValueStore.setString(key, value, CloudDataType.PUBLIC);
        if (!"cloudkit_key_rsa_public_k".equalsIgnoreCase(key)) {
            CloudKitLog.info(TAG, "setStringKeyValue: , ProcessId: " + Process.myPid() + "," + key + " " + value);
        }
        return new Bundle();
    }

    /**
     * Method names are matched exactly and case-sensitively. Any name not listed falls through to
     * ContentProvider's default call, which returns null.
     */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        CloudKitLog.info(TAG, "CloudAcrossProcDataProvider: , ProcessId: " + Process.myPid() + ", method:" + method);
        if ("setString".equals(method)) {
            return setStringKeyValue(extras);
        }
        if ("getString".equals(method)) {
            return getStringKeyValue(extras);
        }
        if ("getBoolean".equals(method)) {
            return getBooleanKeyValue(extras);
        }
        if ("setBoolean".equals(method)) {
            return setBooleanKeyValue(extras);
        }
        if ("setInt".equals(method)) {
            return setIntKeyValue(extras);
        }
        if ("getInt".equals(method)) {
            return getIntKeyValue(extras);
        }
        if ("setLong".equals(method)) {
            return setLongKeyValue(extras);
        }
        if ("getLong".equals(method)) {
            return getLongKeyValue(extras);
        }
        return super.call(method, arg, extras);
    }

    /**
     * delete, getType, query and update are inert: they return 0 rows or null for every URI.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * Only URIs matching code 2, the track path, insert a row; any other URI returns null without
     * touching the database.
     */
    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        CloudKitLog.debug(TAG, "insert uri = " + uri);
        if (this.uriMatcher.match(uri) == 2) {
            return insertTrackEntity(contentValues);
        }
        return null;
    }

    /**
     * The context goes into AppContextHolder before anything else. The matcher is created here
     * too, so insert depends on onCreate having run.
     */
    @Override
    public boolean onCreate() {
        AppContextHolder.setContext(getContext());
        this.uriMatcher = new UriMatcher(-1);
        this.uriMatcher.addURI(TrackUriProvider.getTrackUri().getAuthority(), "/public/CloudTrackEntity", 2);
        CloudKitLog.info(TAG, "CloudAcrossProcDataProvider onCreate: ProcessId:" + Process.myPid());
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
