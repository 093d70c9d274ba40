/*
 * Describes one field of a vector search index: its name, data type, default value, storage flag,
 * tokenizers, chunk getter and setter, and whether it builds chunk-level or document-level
 * vectors. Values are collected in the nested Builder in one of three ways: through its setters,
 * through a JSON string that build() parses first, or through factory methods that derive a config
 * from an existing FieldConfig. build() validates with Builder.check() and then copies each
 * builder field into the outer object. The outer object keeps the builder so its own check() can
 * run the same validation again. toJsonString() writes the same keys that parseJsonConfig() reads.
 */
package com.oplus.dmp.sdk.index.config;

import android.text.TextUtils;

import com.oplus.dmp.sdk.aisearch.chunk.ChunkGetterFactory;
import com.oplus.dmp.sdk.aisearch.chunk.ChunkSetterFactory;
import com.oplus.dmp.sdk.aisearch.chunk.GetterAndSetterChunkConverter;
import com.oplus.dmp.sdk.aisearch.chunk.IChunkGetter;
import com.oplus.dmp.sdk.aisearch.chunk.IChunkSetter;
import com.oplus.dmp.sdk.aisearch.chunk.OnlyGetterChunkConverter;
import com.oplus.dmp.sdk.analyzer.tokenizer.IRemoteTokenizer;
import com.oplus.dmp.sdk.analyzer.tokenizer.RemoteTokenizerFactory;
import com.oplus.dmp.sdk.common.exception.ParseException;
import com.oplus.dmp.sdk.common.log.Logger;
import com.oplus.dmp.sdk.common.utils.CollectionUtils;
import com.oplus.dmp.sdk.common.utils.StringUtils;
import com.oplus.dmp.sdk.index.IndexProtocol;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 向量字段的配置类
 */
public class VectorFieldConfig {
    /**
     * Log tag used when check() reports a validation failure.
     */
    private static final String TAG = "VectorFieldConfig";
    private String mName;
    private DataType mType;
    private boolean mNullable;
    private Object mDefaultValue;
    /**
     * Starts as true, and the builder's check() rejects any config where it is false.
     */
    private boolean mStored = true;
    /**
     * Zero is the only value check() accepts together with an empty tokenizer list; any positive
     * value needs tokenizers.
     */
    private int mMaxPositionCount = 0;
    private IChunkGetter mChunkGetter;
    private IChunkSetter mChunkSetter;
    /**
     * Set to true by newDocumentVector and newOnlySearch, and false by newChunkVector.
     */
    private boolean mIsSearchDocLevel;
    // 当前字段是否构建向量
    private boolean mIsVector;
    // 当前字段构建的向量是否为文档级别
    private boolean mIsVectorDocLevel;
    /**
     * May be null; when it is non-empty, check() requires a string or enum-string type.
     */
    private List<IRemoteTokenizer> mTokenizers;

    /**
     * Held by reference, so setter calls made on the builder after build() change what check()
     * sees but not the fields copied here.
     */
    private Builder mBuilder;

    /**
     * Only reached from Builder.build(), after parsing and validation have passed; it reads the
     * builder through the static accessors.
     */
    private VectorFieldConfig(Builder builder) {
        mName = Builder.getName(builder);
        mType = Builder.getType(builder);
        mNullable = Builder.isNullable(builder);
        mDefaultValue = Builder.getDefaultValue(builder);
        mStored = Builder.isStored(builder);
        mMaxPositionCount = Builder.getMaxPositionCount(builder);
        mChunkGetter = Builder.getChunkGetter(builder);
        mChunkSetter = Builder.getChunkSetter(builder);
        mIsSearchDocLevel = Builder.isSearchDocLevel(builder);
        mIsVector = Builder.isVector(builder);
        mIsVectorDocLevel = Builder.isVectorDocLevel(builder);
        mTokenizers = Builder.getTokenizers(builder);
        mBuilder = builder;
    }

    /**
     * Converts the builder's exception into a logged false. Because build() already passed the
     * same check, this returns false only if the builder was changed afterwards.
     */
    public boolean check() {
        try {
            mBuilder.check();
            return true;
        } catch (ConfigException e) {
            Logger.e(TAG, "check vector field config happen error : " + e);
        }

        return false;
    }

    /**
     * 判断当前是否为chunk级别向量
     */
    public boolean checkIsChunkVector() {
        // 已经生成的向量为chunk级别的向量
        return mIsVector && !mIsVectorDocLevel;
    }

    /**
     * 判断当前是否为文档级别的向量
     */
    public boolean checkIsDocVector() {
        // mIsVectorDocLevel has effect only when mIsVector is set, so this and checkIsChunkVector
        // never both return true, and both return false for configs made by newOnlySearch.
        return mIsVector && mIsVectorDocLevel;
    }

    /**
     * Compares every copied field but not mBuilder, so two configs built from different builders
     * with equal values are equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        // Getter, setter and tokenizers are compared through their own equals; the tokenizer lists
        // go through CollectionUtils.equals.
        VectorFieldConfig that = (VectorFieldConfig) obj;
        return mNullable == that.mNullable
                && mStored == that.mStored
                && mMaxPositionCount == that.mMaxPositionCount
                && mIsSearchDocLevel == that.mIsSearchDocLevel
                && mIsVector == that.mIsVector
                && mIsVectorDocLevel == that.mIsVectorDocLevel
                && Objects.equals(mName, that.mName)
                && mType == that.mType
                && Objects.equals(mDefaultValue, that.mDefaultValue)
                && Objects.equals(mChunkGetter, that.mChunkGetter)
                && Objects.equals(mChunkSetter, that.mChunkSetter)
                && CollectionUtils.equals(mTokenizers, that.mTokenizers);
    }

    @Override
    public int hashCode() {
        // Hashes the same twelve fields that equals compares, leaving out the builder.
        return Objects.hash(mName, mType, mNullable, mDefaultValue, mStored, mMaxPositionCount, mChunkGetter, mChunkSetter,
                mIsSearchDocLevel, mIsVector, mIsVectorDocLevel, mTokenizers);
    }

    /**
     * mType must be non-null here, which check() guarantees for any built config.
     */
    public String toJsonString() throws JSONException {
        JSONObject result = new JSONObject();
        result.put("name", mName);
        result.put("type", mType.getName());
        result.put("nullable", mNullable);
        // The default value is encoded against the field type so that parseJsonConfig can decode
        // it back with StringUtils.decode.
        result.put("defaultValue", StringUtils.encode(mType, mDefaultValue));
        result.put("stored", mStored);
        result.put("maxPositionCount", mMaxPositionCount);
        // Getter, setter and tokenizers are written by name only and are omitted when absent. For
        // example, a document vector has no setter, so its JSON has no "chunkSetter" key.
        if (mChunkGetter != null) {
            result.put("chunkGetter", mChunkGetter.getName());
        }
        if (mChunkSetter != null) {
            result.put("chunkSetter", mChunkSetter.getName());
        }
        result.put("isSearchDocLevel", mIsSearchDocLevel);
        result.put("isVector", mIsVector);
        result.put("isVectorDocLevel", mIsVectorDocLevel);
        // The key is written only for a non-empty list, so both null and an empty list serialize
        // the same way.
        if (!CollectionUtils.isEmpty(mTokenizers)) {
            JSONArray tokenizers = new JSONArray();
            for (IRemoteTokenizer tokenizer : mTokenizers) {
                tokenizers.put(tokenizer.getName());
            }
            result.put("tokenizers", tokenizers);
        }
        return result.toString();
    }

    @Override
    public String toString() {
        // The bracketed class of the default value tells apart values that print the same, such as
        // an Integer 1 and a Long 1.
        return "VectorFieldConfig{" +
                "mName=" + mName +
                ", mType=" + mType +
                ", mNullable=" + mNullable +
                ", mDefaultValue[" + (null == mDefaultValue ? null :
                mDefaultValue.getClass()) + "]=" + mDefaultValue +
                ", mStored=" + mStored +
                ", mMaxPositionCount=" + mMaxPositionCount +
                ", mChunkGetter=" + mChunkGetter +
                ", mChunkSetter=" + mChunkSetter +
                ", mIsSearchDocLevel=" + mIsSearchDocLevel +
                ", mIsVector=" + mIsVector +
                ", mIsVectorDocLevel=" + mIsVectorDocLevel +
                ", mTokenizers=" + mTokenizers +
                '}';
    }

    /**
     * Mirrors the outer fields and adds mJsonConfig. Static accessors taking a builder let the
     * outer constructor read the private state.
     */
    public static class Builder {
        private String mName;
        private boolean mNullable;
        private DataType mType;
        private Object mDefaultValue;
        private boolean mStored = true;
        private int mMaxPositionCount = 0;
        private IChunkGetter mChunkGetter;
        private IChunkSetter mChunkSetter;
        private boolean mIsSearchDocLevel;
        private boolean mIsVector;
        private boolean mIsVectorDocLevel;
        private List<IRemoteTokenizer> mTokenizers;
        /**
         * Applied inside build(), after the setters, so each key present in the JSON overwrites
         * the value set in code.
         */
        private String mJsonConfig;

        public Builder setVector(boolean isVector) {
            this.mIsVector = isVector;
            return this;
        }

        /**
         * Shortcut for setVector(true).
         */
        public Builder setVector() {
            this.mIsVector = true;
            return this;
        }

        static IChunkGetter getChunkGetter(Builder builder) {
            return builder.mChunkGetter;
        }

        static IChunkSetter getChunkSetter(Builder builder) {
            return builder.mChunkSetter;
        }

        static Object getDefaultValue(Builder builder) {
            return builder.mDefaultValue;
        }

        /**
         * Requires the exact boxed class for the type. For example, a DATA_TYPE_LONG field with an
         * Integer 5 fails. A null value returns defaultAsNull, and any type not listed returns
         * false.
         */
        private boolean checkDataType(Object value, boolean defaultAsNull) {
            if (value == null) {
                return defaultAsNull;
            }

            switch (mType) {
                case DATA_TYPE_BOOL: {
                    return value instanceof Boolean;
                }
                case DATA_TYPE_BYTE: {
                    return value instanceof Byte;
                }
                case DATA_TYPE_SHORT: {
                    return value instanceof Short;
                }
                case DATA_TYPE_INT: {
                    return value instanceof Integer;
                }
                case DATA_TYPE_LONG: {
                    return value instanceof Long;
                }
                case DATA_TYPE_FLOAT: {
                    return value instanceof Float;
                }
                case DATA_TYPE_DOUBLE: {
                    return value instanceof Double;
                }
                case DATA_TYPE_BYTES: {
                    return value instanceof byte[];
                }
                case DATA_TYPE_STRING:
                case DATA_TYPE_ENUM_STRING: {
                    return value instanceof String;
                }
                default: {
                    return false;
                }
            }
        }

        /**
         * Produces a chunk-level vector field. It copies name, type, tokenizers and max position
         * count from the source, uses the CHUNK converter as both getter and setter, and sets a
         * null default.
         */
        public static VectorFieldConfig newChunkVector(FieldConfig fieldConfig) throws ConfigException {
            // Each factory refuses a source field that is not stored.
            if (!fieldConfig.isStored()) {
                throw new ConfigException("must is stored");
            }
            String fieldName = fieldConfig.getName();
            DataType type = fieldConfig.getType();
            List<IRemoteTokenizer> tokenizers = fieldConfig.getTokenizers();
            int maxPositionCount = fieldConfig.getMaxPositionCount();
            Builder builder = new Builder();
            builder
                    .setName(fieldName)
                    .setType(type)
                    .setStored()
                    .setSearched(tokenizers)
                    .setMaxPositionCount(maxPositionCount)
                    .setNullable()
                    .setDefaultValue(null)
                    .setChunkGetter(GetterAndSetterChunkConverter.CHUNK)
                    .setChunkSetter(GetterAndSetterChunkConverter.CHUNK)
                    .setSearchDocLevel(false)
                    .setVector(true)
                    .setVectorDocLevel(false);
            // build() still runs check(), so the source can be rejected here, for example for a
            // name starting with "dmp" or for tokenizers on a non-string type.
            return builder.build();
        }

        /**
         * Produces a document-level vector that is searched at document level. It reads chunks
         * only through the META_INFO getter and has no setter. The builder is given no tokenizers,
         * so the max position count stays at 0.
         */
        public static VectorFieldConfig newDocumentVector(FieldConfig fieldConfig) throws ConfigException {
            if (!fieldConfig.isStored()) {
                throw new ConfigException("must is stored");
            }
            String fieldName = fieldConfig.getName();
            DataType type = fieldConfig.getType();
            List<IRemoteTokenizer> tokenizers = fieldConfig.getTokenizers();
            int maxPositionCount = fieldConfig.getMaxPositionCount();
            Builder builder = new Builder();
            builder
                    .setName(fieldName)
                    .setType(type)
                    .setStored()
                    .setNullable()
                    .setDefaultValue(null)
                    .setChunkGetter(OnlyGetterChunkConverter.META_INFO)
                    .setSearchDocLevel(true)
                    .setVector(true)
                    .setVectorDocLevel(true);
            return builder.build();
        }

        /**
         * Same setup as newDocumentVector but with vectors turned off, so the result is searchable
         * at document level without any vector.
         */
        public static VectorFieldConfig newOnlySearch(FieldConfig fieldConfig) throws ConfigException {
            if (!fieldConfig.isStored()) {
                throw new ConfigException("must is stored");
            }
            String fieldName = fieldConfig.getName();
            DataType type = fieldConfig.getType();
            List<IRemoteTokenizer> tokenizers = fieldConfig.getTokenizers();
            int maxPositionCount = fieldConfig.getMaxPositionCount();
            Builder builder = new Builder();
            builder
                    .setName(fieldName)
                    .setType(type)
                    .setStored()
                    .setNullable()
                    .setDefaultValue(null)
                    .setChunkGetter(OnlyGetterChunkConverter.META_INFO)
                    .setSearchDocLevel(true)
                    .setVector(false);
            return builder.build();
        }

        static DataType getType(Builder builder) {
            return builder.mType;
        }

        /**
         * Null or empty JSON leaves the setter values untouched.
         */
        private void parseJsonConfig() throws ConfigException {
            String jsonConfig = mJsonConfig;
            if (jsonConfig == null || jsonConfig.length() == 0) {
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(mJsonConfig);
                if (jsonObject.has("name")) {
                    this.setName(jsonObject.getString("name"));
                }
                // Stays null when "type" is absent, and that null is what decode receives for the
                // default value.
                DataType type = null;
                if (jsonObject.has("type")) {
                    type = DataType.fromValue(jsonObject.getString("type"));
                    this.setType(type);
                }
                // Nullable and stored can only be switched on here; a false or missing key keeps
                // the earlier value.
                if (jsonObject.optBoolean("nullable", false)) {
                    this.setNullable();
                }
                // Runs even when "defaultValue" is absent, so any default set in code is replaced
                // by the decoded result.
                this.setDefaultValue(StringUtils.decode(type, jsonObject.optString("defaultValue", null)));
                if (jsonObject.optBoolean("stored", false)) {
                    this.setStored();
                }
                // These three flags are always overwritten, with false when the key is missing.
                // For example, a JSON without "isVector" undoes an earlier setVector().
                this.setSearchDocLevel(jsonObject.optBoolean("isSearchDocLevel", false));
                this.setVectorDocLevel(jsonObject.optBoolean("isVectorDocLevel", false));
                this.setVector(jsonObject.optBoolean("isVector", false));
                if (jsonObject.has("chunkGetter")) {
                    this.setChunkGetter(ChunkGetterFactory.create(jsonObject.getString("chunkGetter")));
                }
                if (jsonObject.has("chunkSetter")) {
                    this.setChunkSetter(ChunkSetterFactory.create(jsonObject.getString("chunkSetter")));
                }
                // The max position count is read only when a tokenizer list is present; otherwise
                // the value from code is kept.
                if (jsonObject.has("tokenizers")) {
                    JSONArray tokenizers = jsonObject.getJSONArray("tokenizers");
                    List<IRemoteTokenizer> tokenizerList = new ArrayList<>();
                    for (int i = 0; i < tokenizers.length(); ++i) {
                        tokenizerList.add(RemoteTokenizerFactory.create(tokenizers.getString(i)));
                    }
                    this.setSearched(tokenizerList);
                    this.setMaxPositionCount(jsonObject.optInt("maxPositionCount", 0));
                }
            } catch (JSONException | ParseException e) {
                throw new ConfigException(e);
            }
        }

        static boolean isSearchDocLevel(Builder builder) {
            return builder.mIsSearchDocLevel;
        }

        static boolean isVector(Builder builder) {
            return builder.mIsVector;
        }

        static boolean isVectorDocLevel(Builder builder) {
            return builder.mIsVectorDocLevel;
        }

        static int getMaxPositionCount(Builder builder) {
            return builder.mMaxPositionCount;
        }

        static String getName(Builder builder) {
            return builder.mName;
        }

        static boolean isNullable(Builder builder) {
            return builder.mNullable;
        }

        static boolean isStored(Builder builder) {
            return builder.mStored;
        }

        static List getTokenizers(Builder builder) {
            return builder.mTokenizers;
        }

        /**
         * Parsing must come before check() so that values taken from the JSON are validated too.
         * Each call to build() reapplies the JSON.
         */
        public VectorFieldConfig build() throws ConfigException {
            parseJsonConfig();
            check();

            return new VectorFieldConfig(this);
        }

        public void check() throws ConfigException {
            // Name and type are checked first because the later rules call mName.toLowerCase() and
            // use mType in the switch.
            if (TextUtils.isEmpty(mName) || mType == null) {
                throw new ConfigException("field name or data type is empty");
            }

            // The prefix test ignores case, so "DmpTitle" is rejected as well as "dmp_x".
            if (mName.toLowerCase().startsWith("dmp")) {
                throw new ConfigException("field name [" + mName + "] should not be start with:" + "dmp");
            }
            if (IndexProtocol.CONFIG_RESERVED_VECTOR_FIELDS.contains(mName)) {
                throw new ConfigException("field name [" + mName + "] should not be reserved names:" +
                        IndexProtocol.CONFIG_RESERVED_FIELDS);
            }

            // A null default always passes, so getClass() in the message runs only on a non-null
            // value of the wrong type.
            if (!checkDataType(mDefaultValue, true)) {
                throw new ConfigException("default doc value type:" + mDefaultValue.getClass() +
                        ", required:" + mType.getName());
            }

            if (mStored == false) {
                throw new ConfigException("stored");
            }

            // With no tokenizers, any count of 0 or less passes and 5 fails; with tokenizers, 0 or
            // more passes and -1 fails.
            if (CollectionUtils.isEmpty(mTokenizers)) {
                if (mMaxPositionCount > 0) {
                    throw new ConfigException("MaxPositionCount is valid only if tokenizers is not empty");
                }
            } else {
                if (mMaxPositionCount < 0) {
                    throw new ConfigException("MaxPositionCount should be >= 0, current:" + mMaxPositionCount);
                }
            }
            // Tokenizers can be attached only to string or enum-string fields.
            if (!CollectionUtils.isEmpty(mTokenizers)
                    && !DataType.DATA_TYPE_STRING.equals(mType)
                    && !DataType.DATA_TYPE_ENUM_STRING.equals(mType)) {
                throw new ConfigException("data type should be string or enum_string if tokenizers is not empty");

            }
        }

        public Builder setChunkGetter(IChunkGetter chunkGetter) {
            this.mChunkGetter = chunkGetter;
            return this;
        }

        public Builder setChunkSetter(IChunkSetter chunkSetter) {
            this.mChunkSetter = chunkSetter;
            return this;
        }

        /**
         * Matched against the type only at build time, so the type may be set before or after.
         */
        public Builder setDefaultValue(Object defaultValue) {
            mDefaultValue = defaultValue;
            return this;
        }

        /**
         * Keys in this JSON override the other setters once build() runs.
         */
        public Builder setJsonConfig(String jsonConfig) {
            mJsonConfig = jsonConfig;
            return this;
        }

        public Builder setMaxPositionCount(int maxPositionCount) {
            this.mMaxPositionCount = maxPositionCount;
            return this;
        }

        public Builder setName(String name) {
            mName = name;
            return this;
        }

        /**
         * There is no setter that turns nullable back off; only the JSON path leaves it false.
         */
        public Builder setNullable() {
            mNullable = true;
            return this;
        }

        public Builder setSearchDocLevel(boolean isSearchDocLevel) {
            this.mIsSearchDocLevel = isSearchDocLevel;
            return this;
        }

        /**
         * The list is kept by reference and shared with the built config.
         */
        public Builder setSearched(List<IRemoteTokenizer> tokenizers) {
            this.mTokenizers = tokenizers;
            return this;
        }

        public Builder setStored() {
            mStored = true;
            return this;
        }

        public Builder setType(DataType type) {
            mType = type;
            return this;
        }

        /**
         * Has effect only when vectors are enabled: true gives a document-level vector, false a
         * chunk-level one.
         */
        public Builder setVectorDocLevel(boolean isVectorDocLevel) {
            this.mIsVectorDocLevel = isVectorDocLevel;
            return this;
        }
    }
}
