package com.oplus.dmp.sdk.index.config;

import android.text.TextUtils;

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
 * <pre>
 *     The FieldConfig stores the details about a certain attribute of an indexed object.
 *
 *     FieldConfig has the following basic restrictions:
 *
 *     1. The FieldConfig name is not empty and is neither reserved nor starts with "dmp".
 *     2. The FieldConfig data type is not nullable.
 *     3. If the FieldConfig can be searched, then the data type must be string or enum_string.
 *     4. At least one of stored, storeDocValue and tokenizers must be set.
 *     5. Parsers and a max position count greater than 0 are only valid if tokenizers are provided.
 * </pre>
 */
public class FieldConfig {
    /**
     * Field name (required if Json config not provides).
     */
    private final String mName;
    /**
     * Field data type (required if Json config not provides).
     */
    private final DataType mType;
    /**
     * Can be null(optional).
     */
    private final boolean mNullable;
    /**
     * Default value(optional).
     */
    private final Object mDefaultValue;
    /**
     * Whether the field value is stored (optional default false).
     */
    private final boolean mStored;
    /**
     * Vector field config(optional), if it is null, the field will not be vectorized.
     */
    private VectorFieldConfig mVectorFieldConfig;
    /**
     * Whether the doc value is stored (optional default false).
     */
    private final boolean mStoreDocValue;
    /**
     * Indicating the max position count(optional default 0), only valid if tokenizers is not empty.
     */
    private final int mMaxPositionCount;
    /**
     * The input string in this field will be segmented by each tokenizer provided in this list.
     */
    private List<IRemoteTokenizer> mTokenizers;
    /**
     * The parsers applied to this field together with the tokenizers.
     */
    private List<Parser> mParsers;

    /**
     * No validation runs here; only Builder.build() calls check(). The tokenizer and parser lists
     * are kept by reference, not copied.
     */
    public FieldConfig(Builder builder) {
        this.mName = builder.mName;
        this.mType = builder.mType;
        this.mNullable = builder.mNullable;
        this.mDefaultValue = builder.mDefaultValue;
        this.mStored = builder.mStored;
        this.mVectorFieldConfig = builder.mVectorFieldConfig;
        this.mStoreDocValue = builder.mStoreDocValue;
        this.mMaxPositionCount = builder.mMaxPositionCount;
        this.mTokenizers = builder.mTokenizers;
        this.mParsers = builder.mParsers;
    }

    /**
     * Set the vector field config for the current config, which indicating the vector details related with
     * the current config.
     *
     * @param vectorFieldConfig the vector field config of this field.
     * @return current {@link FieldConfig}
     */
    public FieldConfig customVectorFieldConfig(VectorFieldConfig vectorFieldConfig) {
        // Replaces any existing vector config without running its check, and keeps it even when
        // the field is not stored.
        this.mVectorFieldConfig = vectorFieldConfig;
        return this;
    }

    /**
     * 判断两个对象是否相等
     *
     * @param obj 比较对象
     * @return true：两个对象相等
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        FieldConfig that = (FieldConfig) obj;
        // The vector config is compared by identity, so two configs are equal only when they share
        // the same VectorFieldConfig instance.
        return mStored == that.mStored
                && mVectorFieldConfig == that.mVectorFieldConfig
                && mStoreDocValue == that.mStoreDocValue
                && mNullable == that.mNullable
                && Objects.equals(mDefaultValue, that.mDefaultValue)
                && Objects.equals(mName, that.mName)
                && mType == that.mType
                && mMaxPositionCount == that.mMaxPositionCount
                && CollectionUtils.equals(mTokenizers, that.mTokenizers)
                && CollectionUtils.equals(mParsers, that.mParsers);
    }

    /**
     * 获取 field 附带的默认值
     *
     * @return 获取成功返回field默认值，失败为null
     */
    public Object getDefaultValue() {
        return mDefaultValue;
    }

    /**
     * 获取最大位置信息数
     *
     * @return 获取成功返回field最大位置信息数
     */
    public int getMaxPositionCount() {
        return mMaxPositionCount;
    }

    /**
     * 获取字段名称。
     *
     * @return 获取成功返回field名称，失败为null
     */
    public String getName() {
        return mName;
    }

    /**
     * 获取该字段用于识别的parser内容
     *
     * @return 获取成功返回parser列表，失败为null
     */
    public List<Parser> getParsers() {
        return mParsers;
    }

    /**
     * 获取该字段用于识别的tokenizer内容。
     *
     * @return 获取成功返回tokenizer列表，失败为null
     */
    public List<IRemoteTokenizer> getTokenizers() {
        return mTokenizers;
    }

    /**
     * 获取内容的数据类型。
     *
     * @return 获取成功返回 field 的数据类型，失败为null
     */
    public DataType getType() {
        return mType;
    }

    /**
     * Get the current vector field configuration.
     *
     * @return the current vector field configuration.
     */
    public VectorFieldConfig getVectorFieldConfig() {
        return mVectorFieldConfig;
    }

    @Override
    public int hashCode() {
        // Keep this field set aligned with the one compared in equals().
        return Objects.hash(mName, mType, mNullable, mDefaultValue, mStored, mVectorFieldConfig, mStoreDocValue, mMaxPositionCount, mTokenizers, mParsers);
    }

    /**
     * 获取内容的可用性，是否可以为null
     *
     * @return 返回true，或false
     */
    public boolean isNullable() {
        return mNullable;
    }

    /**
     * 当前配置是否被检索
     *
     * @return true: 当前配置被检索
     */
    public boolean isSearched() {
        // A field is searched exactly when its tokenizer list is non-empty; parsers play no part.
        return !CollectionUtils.isEmpty(mTokenizers);
    }

    /**
     * 是否存储全部内容数据
     *
     * @return true: 需要存储全部内容数据。false:不需要存储全部内容数据。
     */
    public boolean isStoreDocValue() {
        return mStoreDocValue;
    }

    /**
     * 是否需要被存储
     *
     * @return true：需要存储。false：不需要存储
     */
    public boolean isStored() {
        return mStored;
    }

    /**
     * Check whether the config is a chunk vector or document vector field.
     */
    public boolean isVectorField() {
        // A non-null vector config alone is not enough; it must report itself as chunk or document
        // vector.
        return mVectorFieldConfig != null && (mVectorFieldConfig.checkIsChunkVector() || mVectorFieldConfig.checkIsDocVector());
    }

    /**
     * Quick declaration for the chunk vectorize config.
     *
     * @return current {@link FieldConfig} with chunk vector config.
     * @throws ConfigException If the vector config cannot be created for this field.
     */
    public FieldConfig newChunkVector() throws ConfigException {
        // The vector builder receives this fully built field and replaces any earlier vector
        // config.
        this.mVectorFieldConfig = VectorFieldConfig.Builder.newChunkVector(this);
        return this;
    }

    /**
     * Quick declaration for the document vectorize config.
     *
     * @return current {@link FieldConfig} with document vector config.
     * @throws ConfigException If the vector config cannot be created for this field.
     */
    public FieldConfig newDocumentVector() throws ConfigException {
        this.mVectorFieldConfig = VectorFieldConfig.Builder.newDocumentVector(this);
        return this;
    }

    /**
     * Quick declaration for the search-only vectorize config.
     *
     * @return current {@link FieldConfig} with a vector configuration which is uses only for searching.
     * @throws ConfigException If the vector config cannot be created for this field.
     */
    public FieldConfig newOnlySearch() throws ConfigException {
        this.mVectorFieldConfig = VectorFieldConfig.Builder.newOnlySearch(this);
        return this;
    }

    /**
     * @return json string of config.
     * @throws JSONException convert to json string fail.
     */
    public String toJsonString() throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        jsonObject.put("name", this.mName);
        // mType must be non-null here; build() guarantees that, but the public constructor does
        // not.
        jsonObject.put("type", this.mType.getName());
        jsonObject.put("nullable", this.mNullable);
        // The default value is encoded by type so that parseJsonConfig can decode it with the same
        // type.
        jsonObject.put("defaultValue", StringUtils.encode(this.mType, this.mDefaultValue));
        jsonObject.put("stored", this.mStored);
        if (this.mVectorFieldConfig != null) {
            // The vector config is nested as a JSON string, not an object, because parseJsonConfig
            // reads it back with getString.
            jsonObject.put("vectorFieldConfig", this.mVectorFieldConfig.toJsonString());
        }
        jsonObject.put("storeDocValue", this.mStoreDocValue);
        // Always written, but parseJsonConfig reads it back only when "tokenizers" is present.
        jsonObject.put("maxPositionCount", this.mMaxPositionCount);
        if (!CollectionUtils.isEmpty(this.mTokenizers)) {
            final JSONArray jsonArray = new JSONArray();
            for (final IRemoteTokenizer tokenizer : this.mTokenizers) {
                // Tokenizers are stored by name and recreated through
                // RemoteTokenizerFactory.create when parsed.
                jsonArray.put(tokenizer.getName());
            }
            jsonObject.put("tokenizers", jsonArray);
            // Parsers are written only beside tokenizers, matching check() and parseJsonConfig,
            // which read parsers only in that case.
            if (!CollectionUtils.isEmpty(this.mParsers)) {
                final JSONArray jsonArray2 = new JSONArray();
                for (final Parser parser : this.mParsers) {
                    jsonArray2.put(parser.getName());
                }
                jsonObject.put("parsers", jsonArray2);
            }
        }
        return jsonObject.toString();
    }

    @Override
    public String toString() {
        // The default value's runtime class is printed so type mismatches show up, e.g. Integer 0
        // versus Long 0L.
        return "FieldConfig{" +
                "mName=" + mName +
                ", mType=" + mType +
                ", mNullable=" + mNullable +
                ", mDefaultValue[" + (mDefaultValue == null ? null : mDefaultValue.getClass()) + "]=" + mDefaultValue +
                ", mStored=" + mStored +
                ", mVectorFieldConfig=" + mVectorFieldConfig +
                ", mStoreDocValue=" + mStoreDocValue +
                ", mMaxPositionCount=" + mMaxPositionCount +
                ", mTokenizers=" + mTokenizers +
                ", mParsers=" + mParsers +
                '}';
    }

    /**
     * The builder of identification.
     */
    public static class IdentificationBuilder extends Builder {
        private static final String TAG = "IdentificationBuilder";

        /**
         * super.setName bypasses the override below. The data type is still unset, so setType must
         * be called before build() or check() throws.
         */
        public IdentificationBuilder() {
            super();
            super.setName("identification");
            super.setStored();
        }

        @Override
        public Builder setName(String name) {
            // Any name is ignored and only logged, never thrown. Because parseJsonConfig calls
            // setName through this override, a JSON "name" is ignored too.
            if (!"identification".equals(name)) {
                Logger.e(TAG, "invalid identification name:" + name);
            }
            return this;
        }
    }
    public static class Builder {
        private String mName;
        private DataType mType;
        private boolean mNullable;
        private Object mDefaultValue;
        private boolean mStored;
        private VectorFieldConfig mVectorFieldConfig;
        private boolean mStoreDocValue;
        private int mMaxPositionCount;
        private List<IRemoteTokenizer> mTokenizers;
        private List<Parser> mParsers;
        private String mJsonConfig;
        private int mSupportContentLimit = -1;

        public Builder() {
        }

        /**
         * Make the field searchable with the given tokenizers and no parsers.
         *
         * @param tokenizers the tokenizers of the field.
         * @return {@link FieldConfig.Builder}
         */
        public Builder setSearched(List<IRemoteTokenizer> tokenizers) {
            // Equivalent to passing null parsers.
            return setSearched(tokenizers, null);
        }

        /**
         * Make the field searchable with the given tokenizers and parsers.
         *
         * @param tokenizers the tokenizers of the field.
         * @param parsers the parsers of the field.
         * @return {@link FieldConfig.Builder}
         */
        public Builder setSearched(List<IRemoteTokenizer> tokenizers, List<Parser> parsers) {
            // Both lists are kept by reference. A null or empty tokenizer list leaves the field
            // unsearchable.
            this.mTokenizers = tokenizers;
            this.mParsers = parsers;
            return this;
        }

        /**
         * Check that the name and the data type are set and not reserved.
         * Verify that the DataType of the default value is correct.
         * The logic of the examination is as follows:
         * 1. At least one of mStored, mStoreDocValue and mTokenizers must be set.
         * 2. If the tokenizer is not provided, then the max position count must not be greater than zero
         * and no parsers may be given; otherwise it must be >= 0 and the data type must be string or enum_string.
         * 3. If the field is stored, the vector config is checked; otherwise it is dropped.
         *
         * @throws ConfigException The configuration is incomplete
         */
        private void check() throws ConfigException {
            // This must come first: the later checks call mName.toLowerCase() and switch on mType.
            if (TextUtils.isEmpty(mName) || mType == null) {
                throw new ConfigException("field name or data type is empty");
            }
            // The prefix test ignores case, so "DMP_x" and "Dmp" are rejected as well.
            if (mName.toLowerCase().startsWith("dmp")) {
                // Check the field name whether it conflict with the reserved fields.
                throw new ConfigException("field name [" + mName + "] should not be start with:" + "dmp");
            }
            // The reserved-name test is exact and case-sensitive.
            if (IndexProtocol.CONFIG_RESERVED_FIELDS.contains(mName)) {
                // Check the field name whether it conflict with the reserved fields.
                throw new ConfigException("field name [" + mName + "] should not be reserved names:" + IndexProtocol.CONFIG_RESERVED_FIELDS);
            }
            // A null default always passes here, whatever mNullable is, so getClass() in the
            // message never sees null.
            if (!checkDataType(mDefaultValue, true)) {
                throw new ConfigException("default doc value type:" + mDefaultValue.getClass()
                        + ", required:" + mType.getName());
            }
            // At least one of the three must hold, otherwise the field would carry no data at all.
            if(!mStored
                    && !mStoreDocValue
                    && CollectionUtils.isEmpty(mTokenizers)) {
                throw new ConfigException("stored, storeDocValue and tokenizers are false/empty");
            }
            if(CollectionUtils.isEmpty(mTokenizers)) {
                // 如果是不参与分词的检索, 那么最大positions count只能是0.
                if(mMaxPositionCount > 0) {
                    throw new ConfigException("MaxPositionCount is valid only if tokenizers is not empty");
                }
            } else {
                // 否则, 最大分词数必须>=0, 0的取值有独立意义.
                if(mMaxPositionCount < 0) {
                    throw new ConfigException("MaxPositionCount should be >= 0, current:" + mMaxPositionCount);
                }
            }
            if(CollectionUtils.isEmpty(mTokenizers) && !CollectionUtils.isEmpty(mParsers)) {
                // 等同于parsers作为tokenizers一部分, 只能出现tokenizers为空不能出现tokenizer为空,parsers非空.
                throw new ConfigException("parsers is valid only if tokenizers is not empty");
            }
            // For example, DATA_TYPE_INT with tokenizers is rejected, while STRING and ENUM_STRING
            // pass.
            if(!CollectionUtils.isEmpty(mTokenizers)
                    && !DataType.DATA_TYPE_STRING.equals(mType)
                    && !DataType.DATA_TYPE_ENUM_STRING.equals(mType)) {
                throw new ConfigException("data type should be " +
                        "string or enum_string if tokenizers is not empty");
            }
            if(mStored) {
                // A stored field may carry no vector config; only a present config is validated.
                if(mVectorFieldConfig != null) {
                    if(!mVectorFieldConfig.check()) {
                        throw new ConfigException("vector field config is invalid");
                    }
                }
            } else {
                // 非存储字段不构建向量, 直接丢弃向量配置.
                mVectorFieldConfig = null;
            }
        }

        /**
         * Check the content according to received type.
         *
         * @param value   the obj needs to check type
         * @param nullabe whether the obj can store null
         * @return true:check pass
         */
        private boolean checkDataType(Object value, boolean nullabe) {
            // Null is accepted exactly when the caller allows it.
            if (value == null) {
                return nullabe;
            }
            // The boxed type must match exactly, with no widening: Integer 0 for DATA_TYPE_LONG
            // fails, and 0L passes. DataType values not listed fall through to false.
            switch (mType) {
                case DATA_TYPE_BOOL:
                    return value instanceof Boolean;
                case DATA_TYPE_BYTE:
                    return value instanceof Byte;
                case DATA_TYPE_SHORT:
                    return value instanceof Short;
                case DATA_TYPE_INT:
                    return value instanceof Integer;
                case DATA_TYPE_LONG:
                    return value instanceof Long;
                case DATA_TYPE_FLOAT:
                    return value instanceof Float;
                case DATA_TYPE_DOUBLE:
                    return value instanceof Double;
                case DATA_TYPE_BYTES:
                    return value instanceof byte[];
                case DATA_TYPE_STRING:
                case DATA_TYPE_ENUM_STRING:
                    return value instanceof String;
                default:
                    return false;
            }
        }

        /**
         * Get the default builder of the identification field.
         *
         * @param type decides the type of FileConfig
         * @return a builder with the default identification field settings.
         */
        public static Builder getDefaultIdentificationFieldConfig(DataType type) {
            // Fields are written directly, so no setter runs. The field is stored, which satisfies
            // rule 1 of check(), and build() still validates the given type.
            Builder builder = new Builder();
            builder.mName = "identification";
            builder.mType = type;
            builder.mNullable = false;
            builder.mStored = true;
            builder.mVectorFieldConfig = null;
            builder.mStoreDocValue = false;
            builder.mDefaultValue = null;
            builder.mMaxPositionCount = 0;
            builder.mTokenizers = null;
            builder.mParsers = null;
            return builder;
        }

        /**
         * Get the default checksum {@link FieldConfig}.
         * @return default checksum {@link FieldConfig}.
         */
        public static Builder getDefaultChecksumFieldConfig() {
            // The default must be the Long 0L; an Integer 0 would fail checkDataType for
            // DATA_TYPE_LONG.
            Builder builder = new Builder();
            builder.mName = "checksum";
            builder.mType = DataType.DATA_TYPE_LONG;
            builder.mNullable = false;
            builder.mStored = true;
            builder.mVectorFieldConfig = null;
            builder.mStoreDocValue = false;
            builder.mDefaultValue = 0L;
            builder.mMaxPositionCount = 0;
            builder.mTokenizers = null;
            builder.mParsers = null;
            return builder;
        }

        /**
         * Parse mJsonConfig to Json Object and check the FiledConfig field.
         * Initialize the field that is not default
         *
         * @throws ConfigException An exception raised
         */
        private void parseJsonConfig() throws ConfigException {
            // Without JSON, the builder keeps only the values given through setters.
            if (mJsonConfig == null || mJsonConfig.length() == 0) {
                return;
            }
            try {
                DataType type;
                final JSONObject jo = new JSONObject(mJsonConfig);
                // JSON values override earlier setter calls. Boolean flags are only ever set to
                // true, so a JSON false cannot clear a flag that a setter has already set.
                if (jo.has("name")) {
                    setName(jo.getString("name"));
                }
                if (jo.has("type")) {
                    // The local type, not mType, is used to decode the default value. Without a
                    // JSON "type", decoding gets null even if setType was called.
                    type = DataType.fromValue(jo.getString("type"));
                    setType(type);
                } else {
                    type = null;
                }
                final boolean nullable = jo.optBoolean("nullable", false);
                if (nullable) {
                    setNullable();
                }
                // Always called, so a default set through setDefaultValue is replaced even when
                // the JSON omits "defaultValue".
                setDefaultValue(
                        StringUtils.decode(type, jo.optString("defaultValue", null)));
                final boolean stored = jo.optBoolean("stored", false);
                if (stored) {
                    setStored();
                }
                boolean storeDocValue = jo.optBoolean("storeDocValue", false);
                if (storeDocValue) {
                    setStoreDocValue();
                }
                if (jo.has("vectorFieldConfig")) {
                    String vectorFieldConfigStr = jo.getString("vectorFieldConfig");
                    // The nested string goes through its own builder, and its failures propagate
                    // as ConfigException.
                    setVectorFieldConfig(new VectorFieldConfig.Builder().setJsonConfig(vectorFieldConfigStr).build());
                }
                // Parsers and maxPositionCount are read only inside this branch; otherwise their
                // setter values remain. An empty array yields an empty list, so check() then
                // rejects any parsers.
                if (jo.has("tokenizers")) {
                    final JSONArray ja = jo.getJSONArray("tokenizers");
                    List<IRemoteTokenizer> tokenizers = new ArrayList<>();
                    for (int i = 0; i < ja.length(); i++) {
                        // Each name is resolved by the factory; a ParseException from it is
                        // wrapped below.
                        tokenizers.add(RemoteTokenizerFactory.create(ja.getString(i)));
                    }
                    List<Parser> parsers = new ArrayList<>();
                    if (jo.has("parsers")) {
                        final JSONArray jp = jo.getJSONArray("parsers");
                        for (int i = 0; i < jp.length(); i++) {
                            parsers.add(Parser.fromValue(jp.getString(i)));
                        }
                    }
                    setSearched(tokenizers, parsers);
                    // An absent key gives 0, which check() accepts when tokenizers are present.
                    setMaxPositionCount(jo.optInt("maxPositionCount", 0));
                }
            } catch (JSONException | ParseException e) {
                // Both failure kinds surface as ConfigException, with the original as cause.
                throw new ConfigException(e);
            }
        }

        /**
         * Parse mJsonConfig first;
         * Then Check the content of the FieldConfig
         *
         * @return {@link FieldConfig}
         * @throws ConfigException An exception raised
         */
        public FieldConfig build() throws ConfigException {
            // JSON is applied before check() so validation sees the merged setter and JSON values.
            parseJsonConfig();
            check();
            return new FieldConfig(this);
        }

        /**
         * Set the default value of the FieldConfig.
         *
         * @param defaultValue The specified default value.
         * @return current FieldConfig's content after changing.
         */
        public Builder setDefaultValue(Object defaultValue) {
            this.mDefaultValue = defaultValue;
            return this;
        }

        /**
         * Enter a json format
         *
         * @param jsonConfig json string of the config
         * @return current FieldConfig's content after changing.
         */
        public Builder setJsonConfig(String jsonConfig) {
            this.mJsonConfig = jsonConfig;
            return this;
        }

        /**
         * Manually specify the maximum number of positions. If the tokenizers of the index configuration are
         * not specified, then the maximum number of positions must not be greater than 0. Otherwise, the maximum
         * number of positions needs to be greater than or equal to 0.
         *
         * @param maxPositionCount he maximum number of positions for the FieldConfig.
         * @return current FieldConfig's content after changing.
         */
        public Builder setMaxPositionCount(int maxPositionCount) {
            this.mMaxPositionCount = maxPositionCount;
            return this;
        }

        /**
         * Reset the name corresponding to the FieldConfig.
         *
         * @param name according to the modified FieldConfig.
         * @return current FieldConfig's content after changing.
         */
        public Builder setName(String name) {
            this.mName = name;
            return this;
        }

        /**
         * 设置内容数据可为空。
         */
        public Builder setNullable() {
            this.mNullable = true;
            return this;
        }

        /**
         * 设置存值。
         */
        public Builder setStoreDocValue() {
            this.mStoreDocValue = true;
            return this;
        }

        /**
         * 设置存储。
         */
        public Builder setStored() {
            this.mStored = true;
            return this;
        }

        /**
         * 根据入参设置内容的数据类型。
         *
         * @param type 按照传入的数据类型为内容设置数据类型。
         * @return type set 之后的属性判断和设置
         */
        public Builder setType(DataType type) {
            this.mType = type;
            return this;
        }

        /**
         * Set the VectorFieldConfig of the FieldConfig
         *
         * @param vectorFieldConfig the vector field config of the field.
         * @return current FieldConfig's content after changing.
         */
        public Builder setVectorFieldConfig(VectorFieldConfig vectorFieldConfig) {
            this.mVectorFieldConfig = vectorFieldConfig;
            return this;
        }
    }
}
