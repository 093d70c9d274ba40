/*
 * Describes one schema type: its name, description, parent type names and an ordered list of
 * property configs, each stored as a PropertyConfigParcel. Each property builder checks argument
 * ranges and combinations, then produces a parcel through a PropertyConfigParcel factory method.
 * The schema Builder collects those parcels and rejects repeated names. Reading goes the other
 * way: getProperties wraps each stored parcel in a PropertyConfig subclass chosen by its data-type
 * code, and equals, hashCode and toString all work through those wrappers. toString renders
 * indented, brace-delimited text with properties sorted by name.
 */
package com.calvatro;

import android.os.Parcelable;

import androidx.appsearch.exceptions.IllegalSchemaException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class AppSearchSchema extends ParcelableBase {
    /**
     * Creator the Android Parcel machinery uses to rebuild instances; the reading logic lives in
     * AppSearchSchemaCreator.
     */
    public static final Parcelable.Creator<AppSearchSchema> CREATOR = new AppSearchSchemaCreator();
    private final String schemaType;
    /**
     * Raw parcels in insertion order; getProperties wraps them anew on every call. A Builder hands
     * over this very list at build time, and its copyOnWrite flag makes it copy before its next
     * change, so this schema's list stays as it was at build.
     */
    final List<PropertyConfigParcel> properties;
    private final List<String> parentTypes;
    private final String description;

    /**
     * All four arguments must be non-null. The lists are kept as given rather than copied, so the
     * Builder's copy-on-write step is what keeps them from changing after build.
     */
    AppSearchSchema(String schemaType, List<PropertyConfigParcel> properties, List<String> parentTypes, String description) {
        this.schemaType = Preconditions.checkNotNull(schemaType);
        this.properties = Preconditions.checkNotNull(properties);
        this.parentTypes = Preconditions.checkNotNull(parentTypes);
        this.description = Preconditions.checkNotNull(description);
    }

    /**
     * Writes the schema as brace-delimited text with one indent level for the body; each
     * property's own appendTo writes its block one further level in. Fields appear in a fixed
     * order: schemaType, description, then the properties list.
     */
    private void appendTo(IndentedWriter indentedWriter) {
        Preconditions.checkNotNull(indentedWriter);
        indentedWriter.append("{\n");
        indentedWriter.indent();
        indentedWriter.append("schemaType: \"").append(getSchemaType()).append("\",\n");
        indentedWriter.append("description: \"").append(getDescription()).append("\",\n");
        indentedWriter.append("properties: [\n");
        List<PropertyConfig> properties = getProperties();
        PropertyConfig[] propertyConfigArr = (PropertyConfig[]) properties.toArray(new PropertyConfig[0]);
        // Sorting by name makes the text independent of the order properties were added.
        // String.compareTo is case-sensitive, so "Zeta" sorts before "alpha" because uppercase
        // letters have lower char values.
        Arrays.sort(propertyConfigArr, (first, second) -> compareByName(first, second));
        int i = 0;
        while (i < propertyConfigArr.length) {
            PropertyConfig propertyConfig = propertyConfigArr[i];
            // Each property is indented one extra level for its block and outdented after it, so
            // indent and outdent stay balanced whatever the count.
            indentedWriter.indent();
            propertyConfig.appendTo(indentedWriter);
            // The separator goes between entries only: with three properties, commas follow the
            // first and second but not the third.
            if (i != propertyConfigArr.length - 1) {
                indentedWriter.append(",\n");
            }
            indentedWriter.outdent();
            i++;
        }
        // With no properties the loop is skipped, and the list renders as an empty line between
        // the brackets.
        indentedWriter.append("\n");
        indentedWriter.append("]\n");
        indentedWriter.outdent();
        indentedWriter.append("}");
    }

    private static int compareByName(PropertyConfig first, PropertyConfig second) {
        return first.getName().compareTo(second.getName());
    }

    public String getDescription() {
        return this.description;
    }

    /**
     * Returns a read-only view of the stored list, so write calls on it throw
     * UnsupportedOperationException. When built by the Builder, order is its insertion order, with
     * duplicates dropped by its LinkedHashSet.
     */
    public List<String> getParentTypes() {
        return Collections.unmodifiableList(this.parentTypes);
    }

    /**
     * Builds a fresh wrapper per stored parcel, chosen by fromProto from its data-type code, in
     * insertion order rather than name order. The empty case returns the shared immutable empty
     * list; otherwise the caller gets a new ArrayList it may change without affecting this schema.
     * An unsupported data-type code makes this throw, and equals, hashCode and toString all call
     * it.
     */
    public List<PropertyConfig> getProperties() {
        if (this.properties.isEmpty()) {
            return Collections.emptyList();
        }
        ArrayList<PropertyConfig> arrayList = new ArrayList<>(this.properties.size());
        for (int i = 0; i < this.properties.size(); i++) {
            arrayList.add(PropertyConfig.fromProto(this.properties.get(i)));
        }
        return arrayList;
    }

    /**
     * Equal when schema type, description, parent types and properties all match. List equality is
     * order-sensitive, so the same properties added in a different order give unequal schemas.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AppSearchSchema)) {
            return false;
        }
        AppSearchSchema appSearchSchema = (AppSearchSchema) obj;
        if (!getSchemaType().equals(appSearchSchema.getSchemaType())) {
            return false;
        }
        if (!getDescription().equals(appSearchSchema.getDescription())) {
            return false;
        }
        if (!getParentTypes().equals(appSearchSchema.getParentTypes())) {
            return false;
        }
        // Property lists are compared element by element through PropertyConfig.equals, which
        // compares the underlying parcels.
        return getProperties().equals(appSearchSchema.getProperties());
    }

    public String getSchemaType() {
        return this.schemaType;
    }

    @Override
    public int hashCode() {
        // Hashes the same four values that equals compares, so equal schemas get equal hash codes.
        // Each call rebuilds the property wrappers through getProperties.
        return NullSafeObjects.hash(getSchemaType(), getProperties(), getParentTypes(), getDescription());
    }

    @Override
    public String toString() {
        IndentedWriter indentedWriter = new IndentedWriter();
        appendTo(indentedWriter);
        return indentedWriter.toString();
    }

    /**
     * Wrapper for parcels whose data-type code is 8; it adds nothing beyond the base getters.
     */
    public static final class BlobHandleProperty extends PropertyConfig {
        BlobHandleProperty(PropertyConfigParcel parcel) {
            super(parcel);
        }
    }

    /**
     * Wrapper for parcels whose data-type code is 7; it adds nothing beyond the base getters.
     */
    public static final class EmbeddingProperty extends PropertyConfig {
        EmbeddingProperty(PropertyConfigParcel parcel) {
            super(parcel);
        }
    }

    /**
     * Read-only view over one PropertyConfigParcel. fromProto picks the subclass from the parcel's
     * data-type code, and subclasses add only type-specific getters and text.
     */
    public abstract static class PropertyConfig {
        public final PropertyConfigParcel proto;

        PropertyConfig(PropertyConfigParcel parcel) {
            this.proto = Preconditions.checkNotNull(parcel);
        }

        /**
         * Maps data-type codes to wrappers: 1 string, 2 long, 3 double, 4 boolean, 5 bytes, 6
         * document, 7 embedding, 8 blob handle. Any other code, such as 0 or 9, throws
         * IllegalArgumentException with the parcel's text in the message.
         */
        public static PropertyConfig fromProto(PropertyConfigParcel parcel) {
            Preconditions.checkNotNull(parcel);
            switch (parcel.getDataType()) {
                case 1:
                    return new StringProperty(parcel);
                case 2:
                    return new IndexedLongProperty(parcel);
                case 3:
                    return new DoubleProperty(parcel);
                case 4:
                    return new BooleanProperty(parcel);
                case 5:
                    return new BytesProperty(parcel);
                case 6:
                    return new DocumentProperty(parcel);
                case 7:
                    return new EmbeddingProperty(parcel);
                case 8:
                    return new BlobHandleProperty(parcel);
                default:
                    throw new IllegalArgumentException("Unsupported property bundle of type " + parcel.getDataType() + "; contents: " + parcel);
            }
        }

        /**
         * Writes one property block: name and description, then type-specific lines for string,
         * document and long properties only, then cardinality and data type as labels. Codes
         * outside the known sets print an _UNKNOWN label instead of throwing, so rendering does
         * not stop on an unexpected code.
         */
        void appendTo(IndentedWriter indentedWriter) {
            Preconditions.checkNotNull(indentedWriter);
            indentedWriter.append("{\n");
            indentedWriter.indent();
            indentedWriter.append("name: \"").append(getName()).append("\",\n");
            indentedWriter.append("description: \"").append(getDescription()).append("\",\n");
            if (this instanceof StringProperty) {
                ((StringProperty) this).appendExtra(indentedWriter);
            } else if (this instanceof DocumentProperty) {
                ((DocumentProperty) this).appendExtra(indentedWriter);
            } else if (this instanceof IndexedLongProperty) {
                ((IndexedLongProperty) this).appendExtra(indentedWriter);
            }
            // Cardinality codes are 1 repeated, 2 optional and 3 required; these are the values
            // the builders' setCardinality range check admits.
            switch (getCardinality()) {
                case 1:
                    indentedWriter.append("cardinality: CARDINALITY_REPEATED,\n");
                    break;
                case 2:
                    indentedWriter.append("cardinality: CARDINALITY_OPTIONAL,\n");
                    break;
                case 3:
                    indentedWriter.append("cardinality: CARDINALITY_REQUIRED,\n");
                    break;
                default:
                    indentedWriter.append("cardinality: CARDINALITY_UNKNOWN,\n");
                    break;
            }
            switch (getDataType()) {
                case 1:
                    indentedWriter.append("dataType: DATA_TYPE_STRING,\n");
                    break;
                case 2:
                    indentedWriter.append("dataType: DATA_TYPE_LONG,\n");
                    break;
                case 3:
                    indentedWriter.append("dataType: DATA_TYPE_DOUBLE,\n");
                    break;
                case 4:
                    indentedWriter.append("dataType: DATA_TYPE_BOOLEAN,\n");
                    break;
                case 5:
                    indentedWriter.append("dataType: DATA_TYPE_BYTES,\n");
                    break;
                case 6:
                    indentedWriter.append("dataType: DATA_TYPE_DOCUMENT,\n");
                    break;
                case 7:
                    indentedWriter.append("dataType: DATA_TYPE_EMBEDDING,\n");
                    break;
                case 8:
                    indentedWriter.append("dataType: DATA_TYPE_BLOB_HANDLE,\n");
                    break;
                default:
                    indentedWriter.append("dataType: DATA_TYPE_UNKNOWN,\n");
                    break;
            }
            indentedWriter.outdent();
            indentedWriter.append("}");
        }

        public int getCardinality() {
            return this.proto.getCardinality();
        }

        public int getDataType() {
            return this.proto.getDataType();
        }

        public String getDescription() {
            return this.proto.getDescription();
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof PropertyConfig)) {
                return false;
            }
            // Equality depends only on the parcels, not on which wrapper class holds them.
            return NullSafeObjects.objectsEqual(this.proto, ((PropertyConfig) obj).proto);
        }

        public String getName() {
            return this.proto.getName();
        }

        @Override
        public int hashCode() {
            // Uses the parcel's hash, in step with equals comparing parcels.
            return this.proto.hashCode();
        }

        @Override
        public String toString() {
            IndentedWriter indentedWriter = new IndentedWriter();
            appendTo(indentedWriter);
            return indentedWriter.toString();
        }
    }

    public static final class BooleanProperty extends PropertyConfig {
        BooleanProperty(PropertyConfigParcel parcel) {
            super(parcel);
        }

        public static final class Builder {
            private String description = "";
            /**
             * The default 2 is CARDINALITY_OPTIONAL in appendTo's labels; the same default is used
             * by every property builder here.
             */
            private int cardinality = 2;
            private boolean shouldIndex = false;
            private final String name;

            public Builder(String name) {
                this.name = Preconditions.checkNotNull(name);
            }

            public BooleanProperty build() {
                // Each build makes a new parcel from the current field values, so one builder can
                // produce several properties.
                return new BooleanProperty(PropertyConfigParcel.createForBoolean(this.name, this.description, this.cardinality, this.shouldIndex));
            }

            public Builder setCardinality(int i) {
                // Only 1 to 3 pass the range check, the cardinality codes appendTo knows.
                Preconditions.checkArgumentInRange(i, 1, 3, "cardinality");
                this.cardinality = i;
                return this;
            }
        }
    }

    public static final class BytesProperty extends PropertyConfig {
        BytesProperty(PropertyConfigParcel parcel) {
            super(parcel);
        }

        public static final class Builder {
            private String description = "";
            private int cardinality = 2;
            private final String name;

            public Builder(String name) {
                this.name = Preconditions.checkNotNull(name);
            }

            public BytesProperty build() {
                return new BytesProperty(PropertyConfigParcel.createForBytes(this.name, this.description, this.cardinality));
            }

            public Builder setCardinality(int i) {
                Preconditions.checkArgumentInRange(i, 1, 3, "cardinality");
                this.cardinality = i;
                return this;
            }
        }
    }

    public static final class DocumentProperty extends PropertyConfig {
        DocumentProperty(PropertyConfigParcel parcel) {
            super(parcel);
        }

        /**
         * Writes the nested-indexing flag, the nested property list and the target schema type, in
         * that order.
         */
        void appendExtra(IndentedWriter indentedWriter) {
            indentedWriter.append("shouldIndexNestedProperties: ").appendValue(isShouldIndexNestedProperties()).append(",\n");
            indentedWriter.append("indexableNestedProperties: ").appendValue(getIndexableNestedProperties()).append(",\n");
            indentedWriter.append("schemaType: \"").append(getSchemaType()).append("\",\n");
        }

        /**
         * Returns an empty list when the parcel has no document indexing config or that config's
         * list is null; otherwise returns a read-only view.
         */
        public List<String> getIndexableNestedProperties() {
            PropertyConfigParcel.DocumentIndexingConfig config = this.proto.getDocumentIndexingConfig();
            if (config == null) {
                return Collections.emptyList();
            }
            List<String> list = config.getIndexableNestedProperties();
            return list == null ? Collections.emptyList() : Collections.unmodifiableList(list);
        }

        public String getSchemaType() {
            // Goes through checkNotNull, so a parcel without a schema type fails here rather than
            // returning null.
            return Preconditions.checkNotNull(this.proto.getSchemaType());
        }

        /**
         * Returns false when the parcel has no document indexing config.
         */
        public boolean isShouldIndexNestedProperties() {
            PropertyConfigParcel.DocumentIndexingConfig config = this.proto.getDocumentIndexingConfig();
            if (config == null) {
                return false;
            }
            return config.shouldIndexNestedProperties();
        }

        public static final class Builder {
            private final String name;
            private String description = "";
            private int cardinality = 2;
            private boolean shouldIndexNestedProperties = false;
            /**
             * Names of specific nested properties to index. build allows this set or
             * shouldIndexNestedProperties, but not both.
             */
            private final Set<String> indexableNestedProperties = new HashArrayMap<>();
            private final String schemaType;

            public Builder(String name, String schemaType) {
                this.name = Preconditions.checkNotNull(name);
                this.schemaType = Preconditions.checkNotNull(schemaType);
            }

            public DocumentProperty build() {
                // The two ways of choosing nested properties are exclusive: indexing all nested
                // properties while also listing specific ones is rejected. Either one alone, or
                // neither, passes.
                if (this.shouldIndexNestedProperties && !this.indexableNestedProperties.isEmpty()) {
                    throw new IllegalArgumentException("DocumentIndexingConfig#shouldIndexNestedProperties is required to be false when one or more indexableNestedProperties are provided.");
                }
                // The set is copied into a new ArrayList, so later changes to this builder do not
                // reach the built property.
                return new DocumentProperty(PropertyConfigParcel.createForDocument(this.name, this.description, this.cardinality, this.schemaType, new PropertyConfigParcel.DocumentIndexingConfig(this.shouldIndexNestedProperties, new ArrayList<>(this.indexableNestedProperties))));
            }

            public Builder setCardinality(int i) {
                Preconditions.checkArgumentInRange(i, 1, 3, "cardinality");
                this.cardinality = i;
                return this;
            }

            public Builder setShouldIndexNestedProperties(boolean shouldIndex) {
                this.shouldIndexNestedProperties = shouldIndex;
                return this;
            }
        }
    }

    public static final class DoubleProperty extends PropertyConfig {
        DoubleProperty(PropertyConfigParcel parcel) {
            super(parcel);
        }

        public static final class Builder {
            private String description = "";
            private int cardinality = 2;
            private boolean shouldIndex = false;
            private final String name;

            public Builder(String name) {
                this.name = Preconditions.checkNotNull(name);
            }

            public DoubleProperty build() {
                return new DoubleProperty(PropertyConfigParcel.createForDouble(this.name, this.description, this.cardinality, this.shouldIndex));
            }

            public Builder setCardinality(int i) {
                Preconditions.checkArgumentInRange(i, 1, 3, "cardinality");
                this.cardinality = i;
                return this;
            }
        }
    }

    public static final class IndexedLongProperty extends PropertyConfig {
        IndexedLongProperty(PropertyConfigParcel parcel) {
            super(parcel);
        }

        public static final class Builder {
            private String description = "";
            private int cardinality = 2;
            /**
             * The default 0 is INDEXING_TYPE_NONE in appendExtra's labels.
             */
            private int indexingType = 0;
            private boolean shouldIndex = false;
            private final String name;

            public Builder(String name) {
                this.name = Preconditions.checkNotNull(name);
            }

            public IndexedLongProperty build() {
                return new IndexedLongProperty(PropertyConfigParcel.createForLong(this.name, this.description, this.cardinality, this.indexingType, this.shouldIndex));
            }

            public Builder setCardinality(int i) {
                Preconditions.checkArgumentInRange(i, 1, 3, "cardinality");
                this.cardinality = i;
                return this;
            }

            public Builder setIndexingType(int i) {
                // Only 0, none, and 1, range, pass the check.
                Preconditions.checkArgumentInRange(i, 0, 1, "indexingType");
                this.indexingType = i;
                return this;
            }
        }

        /**
         * Codes other than 0 and 1 print INDEXING_TYPE_UNKNOWN rather than throwing.
         */
        void appendExtra(IndentedWriter indentedWriter) {
            switch (getIndexingType()) {
                case 0:
                    indentedWriter.append("indexingType: INDEXING_TYPE_NONE,\n");
                    return;
                case 1:
                    indentedWriter.append("indexingType: INDEXING_TYPE_RANGE,\n");
                    return;
                default:
                    indentedWriter.append("indexingType: INDEXING_TYPE_UNKNOWN,\n");
                    return;
            }
        }

        /**
         * Returns 0, the none code, when the parcel has no integer indexing config.
         */
        public int getIndexingType() {
            PropertyConfigParcel.IntegerIndexingConfig config = this.proto.getIntegerIndexingConfig();
            if (config == null) {
                return 0;
            }
            return config.getIndexingType();
        }
    }

    public static final class StringProperty extends PropertyConfig {
        StringProperty(PropertyConfigParcel parcel) {
            super(parcel);
        }

        /**
         * Writes five labeled lines in a fixed order: indexing, tokenizer, embedding, joinable
         * value and delete propagation type. Unexpected codes print an _UNKNOWN label.
         */
        void appendExtra(IndentedWriter indentedWriter) {
            switch (getIndexingType()) {
                case 0:
                    indentedWriter.append("indexingType: INDEXING_TYPE_NONE,\n");
                    break;
                case 1:
                    indentedWriter.append("indexingType: INDEXING_TYPE_EXACT_TERMS,\n");
                    break;
                case 2:
                    indentedWriter.append("indexingType: INDEXING_TYPE_PREFIXES,\n");
                    break;
                default:
                    indentedWriter.append("indexingType: INDEXING_TYPE_UNKNOWN,\n");
                    break;
            }
            switch (getTokenizerType()) {
                case 0:
                    indentedWriter.append("tokenizerType: TOKENIZER_TYPE_NONE,\n");
                    break;
                case 1:
                    indentedWriter.append("tokenizerType: TOKENIZER_TYPE_PLAIN,\n");
                    break;
                case 2:
                    indentedWriter.append("tokenizerType: TOKENIZER_TYPE_VERBATIM,\n");
                    break;
                case 3:
                    indentedWriter.append("tokenizerType: TOKENIZER_TYPE_RFC822,\n");
                    break;
                default:
                    indentedWriter.append("tokenizerType: TOKENIZER_TYPE_UNKNOWN,\n");
                    break;
            }
            switch (getEmbeddingType()) {
                case 0:
                    indentedWriter.append("embeddingType: EMBEDDING_TYPE_NONE,\n");
                    break;
                case 1:
                    indentedWriter.append("embeddingType: EMBEDDING_TYPE_CHUNK_VECTOR,\n");
                    break;
                case 2:
                    indentedWriter.append("embeddingType: EMBEDDING_TYPE_DOC_VECTOR,\n");
                    break;
                default:
                    indentedWriter.append("embeddingType: EMBEDDING_TYPE_UNKNOWN,\n");
                    break;
            }
            switch (getJoinableValueType()) {
                case 0:
                    indentedWriter.append("joinableValueType: JOINABLE_VALUE_TYPE_NONE,\n");
                    break;
                case 1:
                    indentedWriter.append("joinableValueType: JOINABLE_VALUE_TYPE_QUALIFIED_ID,\n");
                    break;
                default:
                    indentedWriter.append("joinableValueType: JOINABLE_VALUE_TYPE_UNKNOWN,\n");
                    break;
            }
            switch (getDeletePropagationType()) {
                case 0:
                    indentedWriter.append("deletePropagationType: DELETE_PROPAGATION_TYPE_NONE,\n");
                    return;
                case 1:
                    indentedWriter.append("deletePropagationType: DELETE_PROPAGATION_TYPE_PROPAGATE_FROM,\n");
                    return;
                default:
                    indentedWriter.append("deletePropagationType: DELETE_PROPAGATION_TYPE_UNKNOWN,\n");
                    return;
            }
        }

        /**
         * Delete propagation and joinable value type come from the joinable config, and the other
         * three getters read the string indexing config. Each returns 0 when its config is absent.
         */
        public int getDeletePropagationType() {
            PropertyConfigParcel.JoinableConfig config = this.proto.getJoinableConfig();
            if (config == null) {
                return 0;
            }
            return config.getDeletePropagationType();
        }

        public int getEmbeddingType() {
            PropertyConfigParcel.StringIndexingConfig config = this.proto.getStringIndexingConfig();
            if (config == null) {
                return 0;
            }
            return config.getEmbeddingType();
        }

        public int getIndexingType() {
            PropertyConfigParcel.StringIndexingConfig config = this.proto.getStringIndexingConfig();
            if (config == null) {
                return 0;
            }
            return config.getIndexingType();
        }

        public int getJoinableValueType() {
            PropertyConfigParcel.JoinableConfig config = this.proto.getJoinableConfig();
            if (config == null) {
                return 0;
            }
            return config.getJoinableValueType();
        }

        public int getTokenizerType() {
            PropertyConfigParcel.StringIndexingConfig config = this.proto.getStringIndexingConfig();
            if (config == null) {
                return 0;
            }
            return config.getTokenizerType();
        }

        public static final class Builder {
            private String description = "";
            private int cardinality = 2;
            private int indexingType = 0;
            private int tokenizerType = 0;
            private int embeddingType = 0;
            private int joinableValueType = 0;
            private int deletePropagationType = 0;
            private final String name;

            public Builder(String name) {
                this.name = Preconditions.checkNotNull(name);
            }

            public StringProperty build() {
                // Tokenizer and indexing type must be set together: tokenizer 0 requires indexing
                // 0, and any other tokenizer requires a nonzero indexing type. For example,
                // setTokenizerType(1) alone fails here, while also calling setIndexingType(2)
                // passes.
                if (this.tokenizerType == 0) {
                    Preconditions.checkArgument(this.indexingType == 0, "Cannot set TOKENIZER_TYPE_NONE with an indexing type other than INDEXING_TYPE_NONE.");
                } else {
                    Preconditions.checkArgument(this.indexingType != 0, "Cannot set TOKENIZER_TYPE_PLAIN with INDEXING_TYPE_NONE.");
                    Preconditions.checkArgument(this.tokenizerType != 0, "Cannot set EMBEDDING_TYPE_CHUNK_VECTOR with EMBEDDING_TYPE_NONE");
                }
                int i = this.joinableValueType;
                boolean valid = true;
                // A qualified-id joinable value cannot be repeated: joinableValueType 1 with
                // cardinality 1 is rejected, while optional (2) or required (3) pass.
                if (i == 1) {
                    Preconditions.checkArgument(this.cardinality != 1, "Cannot set JOINABLE_VALUE_TYPE_QUALIFIED_ID with CARDINALITY_REPEATED.");
                }
                if (this.deletePropagationType != 0) {
                    if (i != 1) {
                        valid = false;
                    }
                    Preconditions.checkArgument(valid, "Cannot set delete propagation without setting JOINABLE_VALUE_TYPE_QUALIFIED_ID.");
                }
                // Both config objects are attached even when all their codes are 0.
                return new StringProperty(PropertyConfigParcel.createForString(this.name, this.description, this.cardinality, new PropertyConfigParcel.StringIndexingConfig(this.indexingType, this.tokenizerType, this.embeddingType), new PropertyConfigParcel.JoinableConfig(this.joinableValueType, this.deletePropagationType)));
            }

            public Builder setCardinality(int i) {
                Preconditions.checkArgumentInRange(i, 1, 3, "cardinality");
                this.cardinality = i;
                return this;
            }

            public Builder setEmbeddingType(int i) {
                // Only 0 to 2 pass, matching the three embedding labels appendExtra knows.
                Preconditions.checkArgumentInRange(i, 0, 2, "embeddingType");
                this.embeddingType = i;
                return this;
            }

            public Builder setIndexingType(int i) {
                // Only 0 to 2 pass: none, exact terms and prefixes in appendExtra's labels.
                Preconditions.checkArgumentInRange(i, 0, 2, "indexingType");
                this.indexingType = i;
                return this;
            }

            public Builder setJoinableValueType(int i) {
                // Only 0, none, and 1, qualified id, pass the check.
                Preconditions.checkArgumentInRange(i, 0, 1, "joinableValueType");
                this.joinableValueType = i;
                return this;
            }

            public Builder setTokenizerType(int i) {
                // Only 0 to 3 pass: none, plain, verbatim and RFC822 in appendExtra's labels.
                Preconditions.checkArgumentInRange(i, 0, 3, "tokenizerType");
                this.tokenizerType = i;
                return this;
            }
        }
    }

    /**
     * Collects properties for one schema type. It may build more than once, and each schema keeps
     * the properties present at its own build.
     */
    public static final class Builder {
        private String description = "";
        private ArrayList<PropertyConfigParcel> properties = new ArrayList<>();
        private LinkedHashSet<String> parentTypes = new LinkedHashSet<>();
        /**
         * Names seen so far, used only to detect repeats; it is never handed to a schema, so
         * copyIfNeeded does not copy it.
         */
        private final Set<String> propertyNames = new HashArrayMap<>();
        /**
         * Set by build, which hands the live properties list to the new schema. The next change
         * then copies the collections first, so that schema stays fixed.
         */
        private boolean copyOnWrite = false;
        private String schemaType;

        public Builder(String schemaType) {
            this.schemaType = Preconditions.checkNotNull(schemaType);
        }

        /**
         * Example: addProperty(a), then build() gives s1 sharing the list [a]. A later
         * addProperty(b) first copies to a new list [a] and then appends b, leaving s1 with [a].
         */
        private void copyIfNeeded() {
            if (this.copyOnWrite) {
                this.properties = new ArrayList<>(this.properties);
                this.parentTypes = new LinkedHashSet<>(this.parentTypes);
                this.copyOnWrite = false;
            }
        }

        public Builder addProperty(PropertyConfig propertyConfig) {
            Preconditions.checkNotNull(propertyConfig);
            copyIfNeeded();
            String name = propertyConfig.getName();
            // Set.add returns false for a repeated name, which is rejected. Names are remembered
            // across builds, so a name added before an earlier build still counts as a duplicate.
            // When this throws, the copy above has already run, which leaves the list contents
            // unchanged.
            if (this.propertyNames.add(name)) {
                this.properties.add(propertyConfig.proto);
                return this;
            }
            throw new IllegalSchemaException("Property defined more than once: " + name);
        }

        public AppSearchSchema build() {
            this.copyOnWrite = true;
            // Parent types are copied into a new list here, while properties are passed as they
            // are and protected by copyOnWrite.
            return new AppSearchSchema(this.schemaType, this.properties, new ArrayList<>(this.parentTypes), this.description);
        }
    }
}
