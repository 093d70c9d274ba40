/*
 * Wraps one index for a calling package. It builds the package-qualified full index name once, in
 * the constructor, and passes that name and the API version to factories that create index and
 * search proxies on request. The shorten name keeps the index name exactly as the caller gave it.
 */
package com.oplus.dmp.sdk.client;

import android.text.TextUtils;

import androidx.annotation.Keep;
import com.oplus.dmp.sdk.GlobalContext;
import com.oplus.dmp.sdk.common.Const;
import com.oplus.dmp.sdk.index.IndexProxy;
import com.oplus.dmp.sdk.search.engine.SearchProxy;

import java.util.Locale;

@Keep
public class SearchClient {
    private static final String INDEX_FULL_NAME_FORMAT = "%s#%s";
    private static final String TAG = Const.getLogTag("DmpClient");
    private final int mApiVersion;
    private final String mIndexFullName;
    private final String mIndexShortenName;
    private final IndexProxyFactory mIndexFactory;
    private final String mPackageName;
    private final SearchProxyFactory mSearchFactory;

    /**
     * Uses the package name reported by GlobalContext as the owner of the index.
     */
    public SearchClient(String indexName, int apiVersion) {
        this(GlobalContext.getPackageName(), indexName, apiVersion);
    }

    public SearchClient(String packageName, String indexName, int apiVersion) {
        this.mPackageName = packageName;
        this.mApiVersion = apiVersion;
        this.mIndexShortenName = indexName;
        this.mIndexFullName = genRealIndexName(indexName);
        this.mIndexFactory = new IndexProxyFactory();
        this.mSearchFactory = new SearchProxyFactory();
    }

    public String getIndexFullName() {
        return this.mIndexFullName;
    }

    public IndexProxy getIndexProxy() {
        // Asks the factory on every call; this class keeps no reference to any proxy it hands out.
        return this.mIndexFactory.create(this.mIndexFullName, this.mApiVersion);
    }

    public String getIndexShortenName() {
        return this.mIndexShortenName;
    }

    public SearchProxy getSearchProxy() {
        return this.mSearchFactory.create(this, this.mIndexFullName, this.mApiVersion);
    }

    /**
     * Empty package names and com.oplus.dmp keep the bare index name. Other packages get a prefix,
     * so package com.example and index notes give com.example#notes.
     */
    private String genRealIndexName(String indexName) {
        if (TextUtils.isEmpty(this.mPackageName)) {
            return indexName;
        }
        if (TextUtils.equals("com.oplus.dmp", this.mPackageName)) {
            return indexName;
        }
        return String.format(Locale.US, "%s#%s", this.mPackageName, indexName);
    }
}
