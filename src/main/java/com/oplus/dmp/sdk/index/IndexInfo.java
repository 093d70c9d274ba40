/*
 * Holds index statistics parsed from a JSON string keyed by the INFO_ names in IndexProtocol.
 * parse builds a fresh instance and returns null for empty or malformed input. Scalar fields are
 * read with optInt or optLong, so missing or non-numeric values become 0, and the two nested
 * objects become name-to-count maps. Getters return the parsed values, and the maps are returned
 * as the live instances.
 */
package com.oplus.dmp.sdk.index;

import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;

import com.oplus.dmp.sdk.common.log.Logger;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class IndexInfo {
    private static final String TAG = "IndexInfo";

    private int mVersion;
    private long mCreateTime;
    private long mIndexSize;
    private int mDocumentCount;
    private int mInvalidDocumentCount;
    /**
     * Counts keyed by the names in the termCount JSON object; the map stays empty when that key is
     * absent or not an object.
     */
    private Map<String, Integer> mTermCount;
    private Map<String, Integer> mWeightTermCount;

    public IndexInfo() {
        mTermCount = new ArrayMap<>();
        mWeightTermCount = new ArrayMap<>();
    }

    /**
     * Parse json result to {@code IndexInfo}
     *
     * @param jsonInfo   index info
     * @return parsed model {@link IndexInfo}
     */
    public static IndexInfo parse(String jsonInfo) {
        IndexInfo info = new IndexInfo();

        // Returns null, not an empty IndexInfo, so callers must check the result.
        if (TextUtils.isEmpty(jsonInfo)) {
            Logger.e(TAG, "parse error: empty json");
            return null;
        }

        JSONObject jsonIndex;
        try {
            jsonIndex = new JSONObject(jsonInfo);
        } catch (JSONException e) {
            Logger.e(TAG, "parse error:" + Log.getStackTraceString(e));
            return null;
        }

        info.mVersion = jsonIndex.optInt(IndexProtocol.INFO_VERSION, 0);
        info.mCreateTime = jsonIndex.optLong(IndexProtocol.INFO_CREATE_TIME, 0);
        info.mIndexSize = jsonIndex.optLong(IndexProtocol.INFO_SIZE, 0);
        // optInt with no fallback also yields 0 when the key is missing.
        info.mDocumentCount = jsonIndex.optInt(IndexProtocol.INFO_DOC_COUNT);
        info.mInvalidDocumentCount = jsonIndex.optInt(IndexProtocol.INFO_INVALID_DOC_COUNT);

        JSONObject jsonObject = jsonIndex.optJSONObject(IndexProtocol.INFO_TERM_COUNT);
        if (jsonObject != null) {
            Iterator<String> iter = jsonObject.keys();
            while (iter.hasNext()) {
                String key = iter.next();
                // optInt stores 0 for an entry it cannot read as a number instead of skipping it,
                // e.g. {"a":3,"b":"x"} stores a=3 and b=0.
                info.mTermCount.put(key, jsonObject.optInt(key));
            }
        }
        jsonObject = jsonIndex.optJSONObject(IndexProtocol.INFO_WEIGHT_TERM_COUNT);
        if (jsonObject != null) {
            Iterator<String> iter = jsonObject.keys();
            while (iter.hasNext()) {
                String key = iter.next();
                info.mWeightTermCount.put(key, jsonObject.optInt(key));
            }
        }
        return info;
    }

    public long getCreateTime() {
        return mCreateTime;
    }
    
    /**
     * true returns the valid document count and false the invalid one.
     */
    public int getDocumentCount(boolean isValid) {
        return isValid ? mDocumentCount : mInvalidDocumentCount;
    }

    public long getIndexSize() {
        return mIndexSize;
    }

    /**
     * Returns the internal map itself, so changes made by the caller alter this info.
     */
    public Map<String, Integer> getTermCount() {
        return mTermCount;
    }

    public int getVersion() {
        return mVersion;
    }

    public Map<String, Integer> getWeightTermCount() {
        return mWeightTermCount;
    }

    @Override
    public String toString() {
        return "IndexInfo{" +
                "mVersion=" + mVersion +
                ", mCreateTime=" + mCreateTime +
                ", mIndexSize=" + mIndexSize +
                ", mDocumentCount=" + mDocumentCount +
                ", mInvalidDocumentCount=" + mInvalidDocumentCount +
                ", mTermCount=" + mTermCount +
                ", mWeightTermCount=" + mWeightTermCount +
                '}';
    }
}
