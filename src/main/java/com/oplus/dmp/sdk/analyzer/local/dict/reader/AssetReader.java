/*
 * Reads a file from the app's packaged assets as UTF-8 text. The constructor stores the
 * application context rather than the context passed in, so the reader does not hold on to an
 * Activity. Each getReader call opens a new asset stream, which the caller must close.
 */
package com.oplus.dmp.sdk.analyzer.local.dict.reader;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

/**
 * Description: asset reader
 */
public class AssetReader extends AbstractReader {
    public final Context mContext;
    public final String mFilePath;

    public AssetReader(Context context, String filePath) {
        this.mContext = context.getApplicationContext();
        this.mFilePath = filePath;
    }

    @Override
    public Reader getReader() throws IOException {
        AssetManager assetManager = mContext.getAssets();
        return new InputStreamReader(assetManager.open(mFilePath), StandardCharsets.UTF_8);
    }
}
