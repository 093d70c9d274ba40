/*
 * Holds the limits and field list of a search index, built through the nested Builder and written
 * back out as JSON. The Builder gathers settings from setters, addField and an optional JSON
 * string. build() parses the JSON first, so JSON values override earlier setter calls and JSON
 * fields are appended after fields added directly. It then runs the checks in a fixed order, which
 * clamp the numeric limits and add the default identification and checksum fields. The resulting
 * IndexConfig is never changed by its own methods, but it holds the builder's field list itself
 * rather than a copy.
 */
package com.oplus.dmp.sdk.index.config;

import android.text.TextUtils;

import com.oplus.dmp.sdk.common.StorageUtils;
import com.oplus.dmp.sdk.common.log.Logger;
import com.oplus.dmp.sdk.common.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IndexConfig implements IIndexConfig {

    private final int mVersion;
    private final long mMaxStorageSize;
    private final int mMaxDocumentCount;
    private final int mMaxPositionCount;
    private final int mSupportVectorContentLimit;
    private final List<FieldConfig> mFields;

    private IndexConfig(int version, long maxStorageSize, int maxDocumentCount, int maxPositionCount, int supportVectorContentLimit, List<FieldConfig> fields) {
        mVersion = version;
        mMaxStorageSize = maxStorageSize;
        mMaxDocumentCount = maxDocumentCount;
        mMaxPositionCount = maxPositionCount;
        mSupportVectorContentLimit = supportVectorContentLimit;
        mFields = fields;
    }

    /**
     * Scans the fields in list order and returns the first one whose name matches, or null if none
     * matches; the cost grows with the field count.
     */
    public FieldConfig getFieldConfig(String fieldName) {
        for (FieldConfig field : mFields) {
            if (field.getName().equals(fieldName)) {
                return field;
            }
        }
        return null;
    }

    public List<FieldConfig> getFieldConfigs() {
        return mFields;
    }

    /**
     * A null or empty name returns null without scanning, the same result as an unknown name.
     */
    public DataType getFieldDataType(String fieldName) {
        if (!TextUtils.isEmpty(fieldName)) {
            FieldConfig field = getFieldConfig(fieldName);
            if (field != null) {
                return field.getType();
            }
        }
        return null;
    }

    public int getMaxDocumentCount() {
        return mMaxDocumentCount;
    }

    public int getMaxPositionCount() {
        return mMaxPositionCount;
    }

    public long getMaxStorageSize() {
        return mMaxStorageSize;
    }

    public int getSupportVectorContentLimit() {
        return mSupportVectorContentLimit;
    }

    public int getVersion() {
        return mVersion;
    }

    /**
     * Each field is stored as its own JSON string inside the array, which matches how
     * parseJsonConfig reads it back with getString. The constant structureVersion is written here
     * but is not read back by this class.
     */
    public String toJsonString() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("version", mVersion);
        jsonObject.put("maxStorageSize", mMaxStorageSize);
        jsonObject.put("maxDocumentCount", mMaxDocumentCount);
        jsonObject.put("maxPositionCount", mMaxPositionCount);
        jsonObject.put("supportVectorContentLimit", mSupportVectorContentLimit);
        jsonObject.put("structureVersion", 1);
        JSONArray fieldArray = new JSONArray();
        for (FieldConfig field : mFields) {
            fieldArray.put(field.toJsonString());
        }
        jsonObject.put("fields", fieldArray);

        return jsonObject.toString();
    }

    @Override
    public String toString() {
        return "IndexConfig{" +
                "mVersion=" + mVersion +
                ", mMaxStorageSize=" + mMaxStorageSize +
                ", mMaxDocumentCount=" + mMaxDocumentCount +
                ", mMaxPositionCount=" + mMaxPositionCount +
                ", mSupportVectorContentLimit=" + mSupportVectorContentLimit +
                ", mFields=" + mFields +
                '}';
    }

    /**
     * Fields are compared as lists, so the same fields in a different order make two configs
     * unequal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        IndexConfig that = (IndexConfig) o;
        return mVersion == that.mVersion &&
                mMaxStorageSize == that.mMaxStorageSize &&
                mMaxDocumentCount == that.mMaxDocumentCount &&
                mMaxPositionCount == that.mMaxPositionCount &&
                mSupportVectorContentLimit == that.mSupportVectorContentLimit &&
                Objects.equals(mFields, that.mFields);
    }

    @Override
    public int hashCode() {
        return Objects.hash(mVersion, mMaxStorageSize, mMaxDocumentCount, mMaxPositionCount, mSupportVectorContentLimit, mFields);
    }

    public static class Builder {
        private static final String TAG = "IndexConfig.Builder";

        private static final FieldConfig CHECKSUM_FIELD = new FieldConfig(FieldConfig.Builder.getDefaultChecksumFieldConfig());
        /**
         * Public and mutable, and passed directly into the built IndexConfig, so later changes
         * made through the builder also show up in configs it has already built.
         */
        public final List<FieldConfig> mFieldConfigs = new ArrayList<>();
        private String mJsonConfig;
        private int mVersion;
        private long mMaxStorageSize = 0;
        private int mMaxDocumentCount = 200000;
        private int mMaxPositionCount = 0;
        /**
         * -1 is kept as given, because no check in this builder validates this value.
         */
        private int mSupportVectorContentLimit = -1;

        /**
         * Order matters here. Duplicates and position counts are checked before the default
         * identification and checksum fields are added, so those defaults do not affect them. The
         * field-count limit runs last, so any added defaults count toward the 100.
         */
        private void check() throws ConfigException {
            checkStorage();
            checkDocumentCount();
            checkPositionCount();
            checkDuplicatedFields();
            checkSearchFields();
            checkIdentification();
            checkChecksum();
            checkFieldCount();
        }

        /**
         * An existing "checksum" field must equal the shared default exactly or the build fails;
         * if there is none, that same static instance is appended.
         */
        private void checkChecksum() throws ConfigException {
            for (FieldConfig field : mFieldConfigs) {
                if ("checksum".equals(field.getName())) {
                    if (!CHECKSUM_FIELD.equals(field)) {
                        throw new ConfigException("Error Checksum field:" + field);
                    }
                    return;
                }
            }
            mFieldConfigs.add(CHECKSUM_FIELD);
        }

        /**
         * Out-of-range values are corrected rather than rejected. For example, 1,500,000 becomes
         * 1,000,000, and 0 or -5 becomes 200,000.
         */
        private void checkDocumentCount() {
            if (mMaxDocumentCount > 1000000) {
                Logger.w(TAG, "MaxDocumentCount [" + mMaxDocumentCount + "] is larger than 1000000, reset to max:1000000");
                mMaxDocumentCount = 1000000;
            } else if (mMaxDocumentCount <= 0) {
                Logger.w(TAG, "MaxDocumentCount [" + mMaxDocumentCount + "] is invalid, reset to default:200000");
                mMaxDocumentCount = 200000;
            }
        }

        // 检查是否有重名的字段
        private void checkDuplicatedFields() throws ConfigException {
            Set<String> fieldNames = new HashSet<>(mFieldConfigs.size());
            for (FieldConfig config : mFieldConfigs) {
                String fieldName = config.getName();
                if (fieldNames.contains(fieldName)) {
                    throw new ConfigException("Duplicated field:" + fieldName);
                }
                fieldNames.add(fieldName);
            }
        }

        private void checkFieldCount() throws ConfigException {
            if (mFieldConfigs.size() > 100) {
                throw new ConfigException("field count [" + mFieldConfigs.size() + "] is larger than max [100]");
            }
        }

        /**
         * If no field is named "identification", a default string-typed one is added; it always
         * passes the type switch below.
         */
        private void checkIdentification() throws ConfigException {
            DataType dataType = null;
            for (FieldConfig fieldConfig : mFieldConfigs) {
                if ("identification".equals(fieldConfig.getName())) {
                    dataType = fieldConfig.getType();
                    break;
                }
            }
            if (dataType == null) {
                dataType = DataType.DATA_TYPE_STRING;
                FieldConfig identificationConfig = new FieldConfig(FieldConfig.Builder.getDefaultIdentificationFieldConfig(dataType));
                mFieldConfigs.add(identificationConfig);
            }

            // Only an identification field that was supplied explicitly can reach the default
            // branch and throw.
            switch (dataType) {
                case DATA_TYPE_INT:
                case DATA_TYPE_LONG:
                case DATA_TYPE_STRING:
                    break;
                default:
                    throw new ConfigException("Error Identification type:" + dataType + ", only support:int long String");
            }
        }

        /**
         * Raises the index-wide value to the largest per-field value and never lowers it. For
         * example, an index value of 0 with fields of 5 and 12 becomes 12.
         */
        private void checkPositionCount() {
            for (FieldConfig field : mFieldConfigs) {
                if (field.getMaxPositionCount() > mMaxPositionCount) {
                    mMaxPositionCount = field.getMaxPositionCount();
                }
            }
        }

        private void checkSearchFields() throws ConfigException {
            boolean hasSearchField = false;
            // Stops at the first field that has tokenizers. A config with no such field still
            // builds; it only logs a warning.
            for (int i = 0; i < mFieldConfigs.size() && !hasSearchField; i++) {
                hasSearchField = !CollectionUtils.isEmpty(mFieldConfigs.get(i).getTokenizers());
            }

            if (!hasSearchField) {
                Logger.w(TAG, "No search field");
            }
        }

        /**
         * The cap is 1% of the data directory size, and the default for a non-positive value is
         * 0.1%. Both are computed in float and then truncated. For example, a total of 100,000,000
         * gives a cap of 1,000,000 and a default of 100,000.
         */
        private void checkStorage() {
            float totalSize = StorageUtils.getDataDirectorySize();
            // Because the size is held in float, very large sizes lose low-order digits before
            // truncation.
            long storageLimit = (long) (0.01F * totalSize);

            if (mMaxStorageSize > storageLimit) {
                Logger.w(TAG, "MaxStorageSize [" + mMaxStorageSize + "] is larger than " + storageLimit + ", reset to max:" + storageLimit);
                mMaxStorageSize = storageLimit;
            } else if (mMaxStorageSize <= 0) {
                long defaultSize = (long) (totalSize * 0.001F);
                Logger.w(TAG, "MaxStorageSize [" + mMaxStorageSize + "] is invalid, reset to default:" + defaultSize);
                mMaxStorageSize = defaultSize;
            }
        }

        /**
         * A null or empty JSON string leaves the setter values untouched, and only the keys that
         * are present override them. Any JSON error, including one thrown while building a nested
         * field, is rethrown as ConfigException.
         */
        private void parseJsonConfig() throws ConfigException {
            if (TextUtils.isEmpty(mJsonConfig)) {
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(mJsonConfig);
                if (jsonObject.has("version")) {
                    setVersion(jsonObject.getInt("version"));
                }
                if (jsonObject.has("maxStorageSize")) {
                    setMaxStorageSize(jsonObject.getLong("maxStorageSize"));
                }
                if (jsonObject.has("maxDocumentCount")) {
                    setMaxDocumentCount(jsonObject.getInt("maxDocumentCount"));
                }
                if (jsonObject.has("maxPositionCount")) {
                    setMaxPositionCount(jsonObject.getInt("maxPositionCount"));
                }
                if (jsonObject.has("supportVectorContentLimit")) {
                    setSupportVectorContentLimit(jsonObject.getInt("supportVectorContentLimit"));
                }
                if (jsonObject.has("fields")) {
                    JSONArray fields = jsonObject.getJSONArray("fields");
                    for (int i = 0; i < fields.length(); i++) {
                        // Each array element is itself a JSON string that is parsed by
                        // FieldConfig.Builder, and the result is appended after any fields already
                        // added.
                        addField((new FieldConfig.Builder()).setJsonConfig(fields.getString(i)).build());
                    }
                }
            } catch (JSONException e) {
                throw new ConfigException(e);
            }
        }

        /**
         * Only reachable through the JSON config; any value is accepted because checkPositionCount
         * can still raise it.
         */
        private void setMaxPositionCount(int maxPositionCount) {
            mMaxPositionCount = maxPositionCount;
        }

        public Builder addField(FieldConfig fieldConfig) {
            mFieldConfigs.add(fieldConfig);
            return this;
        }

        /**
         * Running build again parses the JSON again and appends its fields to the same list a
         * second time.
         */
        public IndexConfig build() throws ConfigException {
            parseJsonConfig();
            check();
            return new IndexConfig(mVersion, mMaxStorageSize, mMaxDocumentCount, mMaxPositionCount, mSupportVectorContentLimit, mFieldConfigs);
        }

        public Builder setJsonConfig(String jsonConfig) {
            mJsonConfig = jsonConfig;
            return this;
        }

        public Builder setMaxDocumentCount(int maxDocumentCount) {
            mMaxDocumentCount = maxDocumentCount;
            return this;
        }

        public Builder setMaxStorageSize(long maxStorageSize) {
            mMaxStorageSize = maxStorageSize;
            return this;
        }

        /**
         * Returns void, unlike the other setters, so it cannot be chained.
         */
        public void setSupportVectorContentLimit(int supportVectorContentLimit) {
            mSupportVectorContentLimit = supportVectorContentLimit;
        }

        public Builder setVersion(int version) {
            mVersion = version;
            return this;
        }
    }
}
