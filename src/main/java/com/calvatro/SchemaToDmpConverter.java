/*
 * Converts schemas in both directions between SearchSchema, whose properties carry integer codes,
 * and DMP index configuration built from DmpSchema, FieldConfig and IndexConfig. In one direction,
 * toDatabaseConfig and toSchema pass each stored FieldConfig through a type code to a property
 * builder, and skip fields with no mapping and schemas without an index config. In the other
 * direction, toDmpSchema fetches or creates the database and schema, starts with five fixed
 * metadata fields and turns each property into a FieldConfig. An index-tokenized string property
 * also gets a pinyin companion field. The static tokenizer lists tie the tokenizer codes of the
 * two directions together.
 */
package com.calvatro;

import com.oplus.dmp.sdk.GlobalContext;
import com.oplus.dmp.sdk.analyzer.tokenizer.IRemoteTokenizer;
import com.oplus.dmp.sdk.analyzer.tokenizer.Normalizer;
import com.oplus.dmp.sdk.analyzer.tokenizer.Segmenter;
import com.oplus.dmp.sdk.appsearch.DmpDatabase;
import com.oplus.dmp.sdk.appsearch.DmpDatabaseManager;
import com.oplus.dmp.sdk.appsearch.DmpSchema;
import com.oplus.dmp.sdk.common.log.Logger;
import com.oplus.dmp.sdk.index.config.ConfigException;
import com.oplus.dmp.sdk.index.config.DataType;
import com.oplus.dmp.sdk.index.config.FieldConfig;
import com.oplus.dmp.sdk.index.config.IndexConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.json.JSONException;

public class SchemaToDmpConverter {
    /**
     * Lowercase, simplified Chinese, then pinyin segmentation; used only for the generated _pinyin
     * fields.
     */
    private static final List<IRemoteTokenizer> PINYIN_TOKENIZERS;

    /**
     * Single-character segmentation; corresponds to tokenizer code 1 in both directions.
     */
    private static final List<IRemoteTokenizer> ENGLISH_CHINESE_TOKENIZERS;

    /**
     * Index segmentation; corresponds to tokenizer code 3 in both directions.
     */
    private static final List<IRemoteTokenizer> INDEX_TOKENIZERS;
    private static final List<IRemoteTokenizer> FULL_INDEX_TOKENIZERS;

    static {
        PINYIN_TOKENIZERS = Arrays.asList(Normalizer.TO_LOWER, Normalizer.TO_SIMPLIFIED_CHINESE, Segmenter.CUT_FOR_INDEX_PINYIN);
        ENGLISH_CHINESE_TOKENIZERS = Arrays.asList(Normalizer.TO_LOWER, Normalizer.TO_SIMPLIFIED_CHINESE, Segmenter.SINGLE_CHARACTER);
        INDEX_TOKENIZERS = Arrays.asList(Normalizer.TO_LOWER, Normalizer.TO_SIMPLIFIED_CHINESE, Segmenter.CUT_FOR_INDEX);
        FULL_INDEX_TOKENIZERS = Arrays.asList(Normalizer.TO_LOWER, Normalizer.TO_SIMPLIFIED_CHINESE, Segmenter.CUT_FOR_INDEX);
    }

    /**
     * Boolean property. Nullable fields get cardinality 2 and the rest get 3, the same codes every
     * to*Field method writes; toDmpSchema reads 2 back as nullable and 3 as not nullable.
     */
    public static SearchSchema.PropertyConfig toFixedField(FieldConfig filed) {
        String fieldName = filed.getName();
        boolean nullable = filed.isNullable();
        SearchSchema.BooleanProperty.Builder Builder = new SearchSchema.BooleanProperty.Builder(fieldName);
        Builder.setCardinality(nullable ? 2 : 3);
        return Builder.build();
    }

    public static SearchSchema.PropertyConfig toBytesField(FieldConfig filed) {
        String fieldName = filed.getName();
        boolean nullable = filed.isNullable();
        SearchSchema.BytesProperty.Builder Builder = new SearchSchema.BytesProperty.Builder(fieldName);
        Builder.setCardinality(nullable ? 2 : 3);
        return Builder.build();
    }

    public static SearchSchema.PropertyConfig toFloatField(FieldConfig filed) {
        String fieldName = filed.getName();
        boolean nullable = filed.isNullable();
        SearchSchema.DoubleProperty.Builder Builder = new SearchSchema.DoubleProperty.Builder(fieldName);
        Builder.setCardinality(nullable ? 2 : 3);
        return Builder.build();
    }

    public static SearchSchema.PropertyConfig toIntegerField(FieldConfig filed) {
        String fieldName = filed.getName();
        boolean nullable = filed.isNullable();
        SearchSchema.IndexedLongProperty.Builder Builder = new SearchSchema.IndexedLongProperty.Builder(fieldName);
        Builder.setCardinality(nullable ? 2 : 3);
        return Builder.build();
    }

    /**
     * Any field that has a tokenizer list becomes indexed with type 1. The tokenizer code is
     * chosen by set containment, and the single-character list is checked first, so a list holding
     * both segmenters gets code 1. A list that matches neither leaves the tokenizer type unset.
     */
    public static SearchSchema.PropertyConfig toSearchableField(FieldConfig filed) {
        String fieldName = filed.getName();
        boolean nullable = filed.isNullable();
        SearchSchema.StringProperty.Builder Builder = new SearchSchema.StringProperty.Builder(fieldName);
        Builder.setCardinality(nullable ? 2 : 3);
        List<IRemoteTokenizer> searched = filed.getTokenizers();
        if (searched != null) {
            Builder.setIndexingType(1);
            // The HashSet check ignores order and extra entries, so a field's list only has to
            // include every member of the reference list.
            if (new HashSet<>(searched).containsAll(ENGLISH_CHINESE_TOKENIZERS)) {
                Builder.setTokenizerType(1);
            } else if (new HashSet<>(searched).containsAll(INDEX_TOKENIZERS)) {
                Builder.setTokenizerType(3);
            }
        }
        // A chunk vector records embedding type 1 and a document vector records 2; toDmpSchema
        // maps these codes back to newChunkVector and newDocumentVector.
        if (filed.isVectorField()) {
            if (filed.getVectorFieldConfig().checkIsChunkVector()) {
                Builder.setEmbeddingType(1);
            } else {
                Builder.setEmbeddingType(2);
            }
        }
        return Builder.build();
    }

    /**
     * Builds a companion field named fieldName + "_pinyin" (for example, "title" becomes
     * "title_pinyin"). It is always nullable and searched with the pinyin list, and dataType is a
     * code passed through toDataType.
     */
    public static FieldConfig createPinyinField(String fieldName, int dataType) throws ConfigException {
        return new FieldConfig.Builder().setName(fieldName + "_pinyin").setType(toDataType(dataType)).setNullable().setSearched(PINYIN_TOKENIZERS).build();
    }

    /**
     * Type codes: 1 for string and enum string, 2 for every integer width, 3 for float and double,
     * 4 for bool and 5 for bytes. Any other constant leaves -1, which toSchemaField turns into
     * null.
     */
    public static int toTypeCode(DataType dataType) {
        int dataTypeCode = -1;
        switch (dataType) {
            case DATA_TYPE_STRING
                    -> dataTypeCode = 1;
            case DATA_TYPE_BOOL
                    -> dataTypeCode = 4;
            case DATA_TYPE_INT, DATA_TYPE_LONG, DATA_TYPE_SHORT, DATA_TYPE_BYTE
                    -> dataTypeCode = 2;
            case DATA_TYPE_FLOAT, DATA_TYPE_DOUBLE
                    -> dataTypeCode = 3;
            case DATA_TYPE_BYTES
                    -> dataTypeCode = 5;
            case DATA_TYPE_ENUM_STRING
                    -> dataTypeCode = 1;
        }
        return dataTypeCode;
    }

    /**
     * Inverse of toTypeCode, but lossy: 2 always becomes LONG and 3 always becomes DOUBLE, so an
     * INT field round-trips as LONG. Unknown codes fall back to STRING.
     */
    public static DataType toDataType(int dataTypeCode) {
        DataType dataType = DataType.DATA_TYPE_STRING;
        switch (dataTypeCode) {
            case 1
                    -> dataType = DataType.DATA_TYPE_STRING;
            case 4
                    -> dataType = DataType.DATA_TYPE_BOOL;
            case 2
                    -> dataType = DataType.DATA_TYPE_LONG;
            case 3
                    -> dataType = DataType.DATA_TYPE_DOUBLE;
            case 5
                    -> dataType = DataType.DATA_TYPE_BYTES;
        }
        return dataType;
    }

    /**
     * Returns null for fields that are not stored and for types that have no code; toSchema skips
     * those nulls.
     */
    public static SearchSchema.PropertyConfig toSchemaField(FieldConfig field) {
        if (!field.isStored()) {
            return null;
        }
        int dataType = toTypeCode(field.getType());
        switch (dataType) {
            case 1
                    -> {
                return toSearchableField(field);
            }
            case 2
                    -> {
                return toIntegerField(field);
            }
            case 3
                    -> {
                return toFloatField(field);
            }
            case 5
                    -> {
                return toBytesField(field);
            }
            case 4
                    -> {
                return toFixedField(field);
            }
        }
        return null;
    }

    /**
     * Returns null when the schema has no index config, and toDatabaseConfig then leaves that
     * schema out.
     */
    public static SearchSchema toSchema(DmpSchema dmpSchema) {
        SearchSchema.Builder appSearchSchema = new SearchSchema.Builder(dmpSchema.getSchemaType());
        IndexConfig indexConfig = dmpSchema.getIndexConfig();
        if(indexConfig == null) {
            return null;
        }
        for (FieldConfig field : indexConfig.getFieldConfigs()) {
            SearchSchema.PropertyConfig schemaField = toSchemaField(field);
            if (schemaField == null) {
                continue;
            }
            appSearchSchema.addProperty(schemaField);
        }
        return appSearchSchema.build();
    }

    public static DmpSchema toDmpSchema(String database, SearchSchema appSearchSchema, int version) throws ConfigException, JSONException {
        String schemaType = appSearchSchema.getSchemaType();
        Logger.i("SchemaToDmpConverter", "toDmpSchema schemaType " + schemaType);
        // If the database is missing, it is created under the current package name and then looked
        // up again.
        DmpDatabase daltaBase = DmpDatabaseManager.getInstance().getDatabase(GlobalContext.getPackageName(), database);
        if (daltaBase == null) {
            Logger.d("SchemaToDmpConverter", "database is null");
            DmpDatabaseManager.getInstance().addDatabase(GlobalContext.getPackageName(), database);
            daltaBase = DmpDatabaseManager.getInstance().getDatabase(GlobalContext.getPackageName(), database);
        }
        // An existing schema object is reused and gets a new index config at the end; otherwise a
        // new DmpSchema is created.
        DmpSchema dmpSchema = daltaBase.getSchema(schemaType);
        if (dmpSchema == null) {
            dmpSchema =  new DmpSchema(database, schemaType);
        }
        List<SearchSchema.PropertyConfig> properties = appSearchSchema.getProperties();
        List<FieldConfig> fieldList = new ArrayList<>();
        // Every index config begins with five metadata fields. schemaType defaults to the schema's
        // own type and namespace defaults to "dmp". Only the first three also store doc values.
        fieldList.add(new FieldConfig.Builder().setName("schemaType").setType(DataType.DATA_TYPE_STRING).setDefaultValue(schemaType).setStored().setStoreDocValue().build());
        fieldList.add(new FieldConfig.Builder().setName("namespace").setType(DataType.DATA_TYPE_STRING).setDefaultValue("dmp").setStored().setStoreDocValue().build());
        fieldList.add(new FieldConfig.Builder().setName("creationTimestampMillis").setType(DataType.DATA_TYPE_LONG).setStored().setStoreDocValue().build());
        fieldList.add(new FieldConfig.Builder().setName("ttlMillis").setType(DataType.DATA_TYPE_LONG).setStored().build());
        fieldList.add(new FieldConfig.Builder().setName("scores").setType(DataType.DATA_TYPE_INT).setStored().build());

        for (SearchSchema.PropertyConfig property : properties) {
            String fieldName = property.getName();
            int dataTypeCode = property.getDataType();
            int cardinality = property.getCardinality();

            int indexType = 0;
            int tokenizeType = 0;
            int embeddingType = 0;
            // All three indexing settings stay 0 when the property has no indexing config.
            SchemaProto.IndexingConfig indexingConfigProto = property.proto.getIndexingConfig();
            if (indexingConfigProto != null) {
                indexType = indexingConfigProto.getIndexType();
                tokenizeType = indexingConfigProto.getTokenizeType();
                embeddingType = indexingConfigProto.getEmbeddingType();
            }
            Logger.i("SchemaToDmpConverter", "toDmpSchema schemaType " + schemaType + ", fieldName " + fieldName + ", indexType " + indexType +
                    ", tokenizeType " + tokenizeType + ", embeddingType " + embeddingType);

            // Every property becomes a stored field with max position count 0; numeric codes 2 and
            // 3 also store doc values.
            FieldConfig.Builder field = new FieldConfig.Builder().setName(fieldName).setType(toDataType(dataTypeCode)).setStored().setMaxPositionCount(0);
            if (dataTypeCode == 2 || dataTypeCode == 3) {
                field.setStoreDocValue();
            }
            // Cardinality 1 and 2 both make the field nullable, while 3 or any other value leaves
            // it non-nullable, matching the 2/3 codes written by the to*Field methods.
            switch (cardinality) {
                case 2
                        -> field.setNullable();
                case 1
                        ->  field.setNullable();
            }
            // Only index type 1 gets tokenizers. Code 1 takes the single-character list. Code 3
            // takes the index list and also adds a pinyin companion, which ends up in fieldList
            // before the main field because the main field is added after the embedding switch.
            // Any other code leaves the field unsearched.
            if (indexType == 1) {
                switch (tokenizeType) {
                    case 1
                            -> {
                        field.setSearched(ENGLISH_CHINESE_TOKENIZERS);
                    }
                    case 3
                            -> {
                        field.setSearched(INDEX_TOKENIZERS);
                        fieldList.add(createPinyinField(fieldName, dataTypeCode));
                    }
                }
            }
            // Embedding type 1 adds a chunk vector and 2 adds a document vector, both built from
            // this field; any other value adds the plain field.
            switch (embeddingType) {
                case 1
                        -> {
                    fieldList.add(field.build().newChunkVector());
                }
                case 2
                        -> {
                    fieldList.add(field.build().newDocumentVector());
                }
                default -> {
                    FieldConfig fieldConfig = field.build();
                    fieldList.add(fieldConfig);
                }
            }
        }

        // The limits are fixed: 100 * 1024 * 1024 = 104,857,600 bytes and 10,000 documents. Only
        // the version comes from the caller.
        IndexConfig.Builder indexConfig = new IndexConfig.Builder().setVersion(version).setMaxStorageSize(100 * 1024 * 1024L).setMaxDocumentCount(10000);
        for (FieldConfig fieldConfig : fieldList) {
            indexConfig.addField(fieldConfig);
        }
        IndexConfig dmpIndexConfig = indexConfig.build();
        Logger.i("SchemaToDmpConverter", "toDmpSchema indexConfig " + dmpIndexConfig.toJsonString());

        dmpSchema.setIndexConfig(dmpIndexConfig);
        return dmpSchema;
    }

    /**
     * Copies the database version and adds one converted schema per DmpSchema, skipping any that
     * has no index config.
     */
    public static DatabaseConfig toDatabaseConfig(DmpDatabase dmpDataBase) {
        DatabaseConfig.Builder configBuilder = new DatabaseConfig.Builder();
        configBuilder.setVersion(dmpDataBase.getVersion());
        for (DmpSchema dmpSchema : dmpDataBase.getSchemas()) {
            SearchSchema appsearchSchema = toSchema(dmpSchema);
            if(appsearchSchema == null) {
                continue;
            }
            configBuilder.addSchema(appsearchSchema);
        }
        return configBuilder.build();
    }
}
