/*
 * Adds mixed-strategy requests. getSearchBundle packs a MixSearchRequest like the standard bundle
 * and adds its "queryType". search and preAIAskSearch both send that bundle to the "customQuery"
 * path. search stamps this proxy's index and version on the request and wraps the answer in a
 * CustomCursor. preAIAskSearch forces the type to "ai" and returns the raw cursor. Both return
 * null on a null or columnless cursor.
 */
package com.oplus.dmp.sdk.search.engine;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.os.Bundle;

import kotlin.jvm.internal.Intrinsics;
import com.oplus.dmp.sdk.GlobalContext;
import com.oplus.dmp.sdk.client.SearchClient;
import com.oplus.dmp.sdk.common.log.Logger;
import com.oplus.dmp.sdk.common.utils.GsonHelper;

public final class SearchProxyV5 extends SearchProxyV4 {
    public SearchProxyV5(SearchClient client, String index, int apiVersion) {
        super(client, index, apiVersion);
    }

    public final Bundle getSearchBundle(MixSearchRequest request) {
        Intrinsics.checkNotNullParameter(request, "request");
        String str = GsonHelper.toJson(request);
        Bundle bundle = new Bundle();
        // getIndex throws if the request's index was never set. preAIAskSearch does not set it, so
        // its request must already carry an index.
        bundle.putString("resource", request.getIndex());
        bundle.putString("request", str);
        bundle.putInt("apiVersion", this.mApiVersion);
        bundle.putString("queryType", request.getType());
        bundle.putString("requestType", MixSearchRequest.class.getSimpleName());
        bundle.putString("callingPackage", GlobalContext.getPackageName());
        return bundle;
    }

    @SuppressLint({"Range"})
    public final Cursor preAIAskSearch(MixSearchRequest request) {
        Intrinsics.checkNotNullParameter(request, "request");
        // Changes the caller's request, which keeps type "ai" after this call.
        request.setType("ai");
        Bundle data = getSearchBundle(request);
        Cursor cursor = this.mConnector.query("customQuery", data);
        if (cursor != null && cursor.getColumnCount() > 0) {
            return cursor;
        }
        Logger.w("SearchProxyV5", "query failed");
        return null;
    }

    public final CustomCursor search(MixSearchRequest request) {
        Intrinsics.checkNotNullParameter(request, "request");
        String mIndexName = this.mIndexName;
        Intrinsics.checkNotNullExpressionValue(mIndexName, "mIndexName");
        request.setIndex(mIndexName);
        request.setApiVersion(this.mApiVersion);
        Bundle data = getSearchBundle(request);
        Cursor cursor = this.mConnector.query("customQuery", data);
        if (cursor != null && cursor.getColumnCount() > 0) {
            return new CustomCursor(cursor);
        }
        Logger.w("SearchProxyV5", "query failed");
        return null;
    }
}
