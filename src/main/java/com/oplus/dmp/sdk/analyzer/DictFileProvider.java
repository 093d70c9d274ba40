/*
 * A FileProvider subclass that only adds logging: creation and each file-open request are logged,
 * then handled by the androidx base class.
 */
package com.oplus.dmp.sdk.analyzer;

import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import androidx.core.content.FileProvider;

import java.io.FileNotFoundException;

public class DictFileProvider extends FileProvider {
    public static final String RAM_DICT_SUFFIX = ".ramdict";
    private static final String TAG = DictFileProvider.class.getSimpleName();

    @Override // androidx.core.content.FileProvider, android.content.ContentProvider
    public boolean onCreate() {
        Log.i(TAG, "onCreate");
        return super.onCreate();
    }

    @Override // androidx.core.content.FileProvider, android.content.ContentProvider
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        Log.d(TAG, "open file:" + uri);
        return super.openFile(uri, mode);
    }
}
