/*
 * Converts Memory objects to and from the generic document form stored under the schema name
 * AIMemory, and declares that schema. fromGenericDocument reads each property by its string key,
 * keeps only the first value of single-valued fields and hands everything to Memory.Builder.
 * toGenericDocument walks the same keys in the same order and writes only non-null values.
 * getSchema declares the same keys with their types, and the potentialActions key ties all three
 * methods to PotentialAction, which getDependencyDocumentClasses reports. A key renamed in one
 * method must be renamed in the other two to keep them in step.
 */
package com.oplus.aimemory.ability.ai.search;

import androidx.appsearch.builtintypes.PotentialAction;
import androidx.appsearch.exceptions.AppSearchException;

import com.calvatro.AppSearchSchema;
import com.calvatro.ConversionContext;
import com.calvatro.DocumentConverter;
import com.calvatro.GenericDocument;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Holds no instance state, only the schema-name constant, so every call depends solely on its
 * arguments.
 */
public final class $$__AppSearch__Memory implements DocumentConverter<Memory> {
    /**
     * Schema type stamped on every document built by toGenericDocument and the name given to the
     * schema in getSchema; getSchemaName returns it too.
     */
    public static final String SCHEMA_NAME = "AIMemory";

    /**
     * Rebuilds a Memory from a stored document. Id, namespace, score, time-to-live and creation
     * time come straight from the document's metadata; every other field is read by its property
     * key. No property is required: whenever a key yields null or an empty array, the matching
     * field is passed to the builder as null.
     */
    @Override
    public Memory fromGenericDocument(GenericDocument genericDoc, ConversionContext conversionContext) throws AppSearchException {
        String id = genericDoc.getId();
        String namespace = genericDoc.getNamespace();
        int score = genericDoc.getScore();
        long ttlMillis = genericDoc.getTtlMillis();
        long creationTimestampMillis = genericDoc.getCreationTimestampMillis();
        // Single-valued string fields take element 0 and ignore the rest: a stored name of
        // ["Trip", "Hotel"] becomes "Trip", while null or [] becomes null. The same pattern,
        // reusing propertyStrings, repeats for every string key below except alternateNames.
        String[] propertyStrings = genericDoc.getPropertyStrings("name");
        String name = (propertyStrings == null || propertyStrings.length == 0) ? null : propertyStrings[0];
        propertyStrings = genericDoc.getPropertyStrings("alternateNames");
        // alternateNames is the one string field kept whole, as a fixed-size list over the
        // returned array; a missing property gives null, an empty array gives an empty list.
        List alternateNames = propertyStrings != null ? Arrays.asList(propertyStrings) : null;
        propertyStrings = genericDoc.getPropertyStrings("description");
        String description = (propertyStrings == null || propertyStrings.length == 0) ? null : propertyStrings[0];
        propertyStrings = genericDoc.getPropertyStrings("image");
        String image = (propertyStrings == null || propertyStrings.length == 0) ? null : propertyStrings[0];
        propertyStrings = genericDoc.getPropertyStrings("url");
        String url = (propertyStrings == null || propertyStrings.length == 0) ? null : propertyStrings[0];
        // Nested documents are converted one by one with the same conversionContext, keeping their
        // stored order; if the property is absent the list stays null rather than empty. Nothing
        // here catches exceptions, so one failing nested conversion aborts the whole Memory.
        GenericDocument[] properties = genericDoc.getPropertyDocuments("potentialActions");
        List<PotentialAction> potentialActions = null;
        if (properties != null) {
            potentialActions = new ArrayList<>(properties.length);
            for (int i = 0; i < properties.length; i++) {
                potentialActions.add(properties[i].toDocumentClass(PotentialAction.class, conversionContext));
            }
        }
        propertyStrings = genericDoc.getPropertyStrings("memoryId");
        String memoryId = (propertyStrings == null || propertyStrings.length == 0) ? null : propertyStrings[0];
        propertyStrings = genericDoc.getPropertyStrings("titleSummary");
        String titleSummary = (propertyStrings == null || propertyStrings.length == 0) ? null : propertyStrings[0];
        propertyStrings = genericDoc.getPropertyStrings("title");
        String title = (propertyStrings == null || propertyStrings.length == 0) ? null : propertyStrings[0];
        propertyStrings = genericDoc.getPropertyStrings("summary");
        String summary = (propertyStrings == null || propertyStrings.length == 0) ? null : propertyStrings[0];
        propertyStrings = genericDoc.getPropertyStrings("keywords");
        String keywords = (propertyStrings == null || propertyStrings.length == 0) ? null : propertyStrings[0];
        propertyStrings = genericDoc.getPropertyStrings("intent");
        String intent = (propertyStrings == null || propertyStrings.length == 0) ? null : propertyStrings[0];
        propertyStrings = genericDoc.getPropertyStrings("dataText");
        String dataText = (propertyStrings == null || propertyStrings.length == 0) ? null : propertyStrings[0];
        propertyStrings = genericDoc.getPropertyStrings("packageName");
        String packageName = (propertyStrings == null || propertyStrings.length == 0) ? null : propertyStrings[0];
        propertyStrings = genericDoc.getPropertyStrings("appName");
        String appName = (propertyStrings == null || propertyStrings.length == 0) ? null : propertyStrings[0];
        propertyStrings = genericDoc.getPropertyStrings("screenshot");
        String screenshot = (propertyStrings == null || propertyStrings.length == 0) ? null : propertyStrings[0];
        propertyStrings = genericDoc.getPropertyStrings("deeplink");
        String deeplink = (propertyStrings == null || propertyStrings.length == 0) ? null : propertyStrings[0];
        propertyStrings = genericDoc.getPropertyStrings("dataCategory");
        String dataCategory = (propertyStrings == null || propertyStrings.length == 0) ? null : propertyStrings[0];
        propertyStrings = genericDoc.getPropertyStrings("sceneType");
        String sceneType = (propertyStrings == null || propertyStrings.length == 0) ? null : propertyStrings[0];
        propertyStrings = genericDoc.getPropertyStrings("labels");
        String labels = (propertyStrings == null || propertyStrings.length == 0) ? null : propertyStrings[0];
        propertyStrings = genericDoc.getPropertyStrings("extraData");
        String extraData = (propertyStrings == null || propertyStrings.length == 0) ? null : propertyStrings[0];
        propertyStrings = genericDoc.getPropertyStrings("subSceneData");
        String subSceneData = (propertyStrings == null || propertyStrings.length == 0) ? null : propertyStrings[0];
        // Timestamps are boxed so absence can be told apart from zero: [42] gives 42, null or []
        // gives null, while a stored 0 stays 0.
        long[] propertyLongs = genericDoc.getPropertyLongs("createdTime");
        Long createdTime = (propertyLongs == null || propertyLongs.length == 0) ? null : Long.valueOf(propertyLongs[0]);
        propertyLongs = genericDoc.getPropertyLongs("updateTime");
        Long updateTime = (propertyLongs == null || propertyLongs.length == 0) ? null : Long.valueOf(propertyLongs[0]);
        propertyLongs = genericDoc.getPropertyLongs("recycleTime");
        Long recycleTime = (propertyLongs == null || propertyLongs.length == 0) ? null : Long.valueOf(propertyLongs[0]);
        propertyStrings = genericDoc.getPropertyStrings("notes");
        String notes = (propertyStrings == null || propertyStrings.length == 0) ? null : propertyStrings[0];
        propertyStrings = genericDoc.getPropertyStrings("attachmentsPaths");
        String attachmentsPaths = (propertyStrings == null || propertyStrings.length == 0) ? null : propertyStrings[0];
        propertyStrings = genericDoc.getPropertyStrings("attachmentsTexts");
        String attachmentsTexts = (propertyStrings == null || propertyStrings.length == 0) ? null : propertyStrings[0];
        propertyStrings = genericDoc.getPropertyStrings("entitiesPois");
        String entitiesPois = (propertyStrings == null || propertyStrings.length == 0) ? null : propertyStrings[0];
        propertyStrings = genericDoc.getPropertyStrings("entitiesContents");
        String entitiesContents = (propertyStrings == null || propertyStrings.length == 0) ? null : propertyStrings[0];
        propertyStrings = genericDoc.getPropertyStrings("schedulesTimes");
        String schedulesTimes = (propertyStrings == null || propertyStrings.length == 0) ? null : propertyStrings[0];
        propertyStrings = genericDoc.getPropertyStrings("schedulesContents");
        String schedulesContents = (propertyStrings == null || propertyStrings.length == 0) ? null : propertyStrings[0];
        // The builder is keyed by the stored id and namespace; every field, null or not, then goes
        // to its setter in the order the properties were read.
        Memory.Builder builder = new Memory.Builder(id, namespace);
        builder.setScore(score);
        builder.setTtlMillis(ttlMillis);
        builder.setCreationTimestampMillis(creationTimestampMillis);
        builder.setName(name);
        builder.setAlternateNames(alternateNames);
        builder.setDescription(description);
        builder.setImage(image);
        builder.setUrl(url);
        builder.setPotentialActions(potentialActions);
        builder.setMemoryId(memoryId);
        builder.setTitleSummary(titleSummary);
        builder.setTitle(title);
        builder.setSummary(summary);
        builder.setKeywords(keywords);
        builder.setIntent(intent);
        builder.setDataText(dataText);
        builder.setPackageName(packageName);
        builder.setAppName(appName);
        builder.setScreenshot(screenshot);
        builder.setDeeplink(deeplink);
        builder.setDataCategory(dataCategory);
        builder.setSceneType(sceneType);
        builder.setLabels(labels);
        builder.setExtraData(extraData);
        builder.setSubSceneData(subSceneData);
        // The three times reach the builder as Long, so a missing value arrives as null, not 0.
        builder.setCreatedTime(createdTime);
        builder.setUpdateTime(updateTime);
        builder.setRecycleTime(recycleTime);
        builder.setNotes(notes);
        builder.setAttachmentsPaths(attachmentsPaths);
        builder.setAttachmentsTexts(attachmentsTexts);
        builder.setEntitiesPois(entitiesPois);
        builder.setEntitiesContents(entitiesContents);
        builder.setSchedulesTimes(schedulesTimes);
        builder.setSchedulesContents(schedulesContents);
        return builder.build();
    }

    /**
     * Flattens a Memory into a document of type AIMemory. Metadata is always copied; each other
     * property is added only when its getter returns non-null, so an absent field leaves no key
     * behind in the document.
     */
    @Override
    public GenericDocument toGenericDocument(Memory dataClass) throws AppSearchException {
        GenericDocument.Builder builder = new GenericDocument.Builder<>(dataClass.getId(), dataClass.getNamespace(), SCHEMA_NAME);
        // Score, time-to-live and creation time are copied unconditionally as primitives, even
        // when they are zero.
        builder.setScore(dataClass.getScore());
        builder.setTtlMillis(dataClass.getTtlMillis());
        builder.setCreationTimestampMillis(dataClass.getCreationTimestampMillis());
        String name = dataClass.getName();
        // Strings are written as single values, matching the first-element read in
        // fromGenericDocument; an empty string is non-null and is therefore stored.
        if (name != null) {
            builder.putProperty("name", name);
        }
        List alternateNames = dataClass.getAlternateNames();
        if (alternateNames != null) {
            // Copies the list into a String array; every element must be a String or toArray
            // throws. An empty list is still written, as an empty array.
            builder.putProperty("alternateNames", (String[]) alternateNames.toArray(new String[0]));
        }
        // name is reused for each string getter below; it is reassigned before each null check, so
        // a value from one field never reaches another key. Any new field must follow the same
        // assign-then-check order.
        name = dataClass.getDescription();
        if (name != null) {
            builder.putProperty("description", name);
        }
        name = dataClass.getImage();
        if (name != null) {
            builder.putProperty("image", name);
        }
        name = dataClass.getUrl();
        if (name != null) {
            builder.putProperty("url", name);
        }
        // alternateNames is reused here to hold the potential-action list, since the names were
        // already written above.
        alternateNames = dataClass.getPotentialActions();
        if (alternateNames != null) {
            // The array is sized to the list and i fills slots 0 to size-1 in iteration order:
            // with two actions, the first goes to slot 0 and the second to slot 1. Each element is
            // cast to PotentialAction and turned into its own nested document.
            GenericDocument[] potentialActionArr = new GenericDocument[alternateNames.size()];
            Iterator it = alternateNames.iterator();
            int i = 0;
            while (it.hasNext()) {
                int i2 = i + 1;
                potentialActionArr[i] = GenericDocument.fromDocumentObject((PotentialAction) it.next());
                i = i2;
            }
            builder.putPropertyDocuments("potentialActions", potentialActionArr);
        }
        name = dataClass.getMemoryId();
        if (name != null) {
            builder.putProperty("memoryId", name);
        }
        name = dataClass.getTitleSummary();
        if (name != null) {
            builder.putProperty("titleSummary", name);
        }
        name = dataClass.getTitle();
        if (name != null) {
            builder.putProperty("title", name);
        }
        name = dataClass.getSummary();
        if (name != null) {
            builder.putProperty("summary", name);
        }
        name = dataClass.getKeywords();
        if (name != null) {
            builder.putProperty("keywords", name);
        }
        name = dataClass.getIntent();
        if (name != null) {
            builder.putProperty("intent", name);
        }
        name = dataClass.getDataText();
        if (name != null) {
            builder.putProperty("dataText", name);
        }
        name = dataClass.getPackageName();
        if (name != null) {
            builder.putProperty("packageName", name);
        }
        name = dataClass.getAppName();
        if (name != null) {
            builder.putProperty("appName", name);
        }
        name = dataClass.getScreenshot();
        if (name != null) {
            builder.putProperty("screenshot", name);
        }
        name = dataClass.getDeeplink();
        if (name != null) {
            builder.putProperty("deeplink", name);
        }
        name = dataClass.getDataCategory();
        if (name != null) {
            builder.putProperty("dataCategory", name);
        }
        name = dataClass.getSceneType();
        if (name != null) {
            builder.putProperty("sceneType", name);
        }
        name = dataClass.getLabels();
        if (name != null) {
            builder.putProperty("labels", name);
        }
        name = dataClass.getExtraData();
        if (name != null) {
            builder.putProperty("extraData", name);
        }
        name = dataClass.getSubSceneData();
        if (name != null) {
            builder.putProperty("subSceneData", name);
        }
        // createdTime is reused for updateTime and recycleTime too; unboxing happens only after
        // the null check, so a null time is skipped rather than throwing.
        Long createdTime = dataClass.getCreatedTime();
        if (createdTime != null) {
            builder.putPropertyLong("createdTime", createdTime.longValue());
        }
        createdTime = dataClass.getUpdateTime();
        if (createdTime != null) {
            builder.putPropertyLong("updateTime", createdTime.longValue());
        }
        createdTime = dataClass.getRecycleTime();
        if (createdTime != null) {
            builder.putPropertyLong("recycleTime", createdTime.longValue());
        }
        name = dataClass.getNotes();
        if (name != null) {
            builder.putProperty("notes", name);
        }
        name = dataClass.getAttachmentsPaths();
        if (name != null) {
            builder.putProperty("attachmentsPaths", name);
        }
        name = dataClass.getAttachmentsTexts();
        if (name != null) {
            builder.putProperty("attachmentsTexts", name);
        }
        name = dataClass.getEntitiesPois();
        if (name != null) {
            builder.putProperty("entitiesPois", name);
        }
        name = dataClass.getEntitiesContents();
        if (name != null) {
            builder.putProperty("entitiesContents", name);
        }
        name = dataClass.getSchedulesTimes();
        if (name != null) {
            builder.putProperty("schedulesTimes", name);
        }
        name = dataClass.getSchedulesContents();
        if (name != null) {
            builder.putProperty("schedulesContents", name);
        }
        return builder.build();
    }

    /**
     * Names PotentialAction as the only other document class this converter relies on, matching
     * the nested conversions above and the potentialActions property in getSchema; a new list is
     * returned on each call.
     */
    @Override
    public List<Class<?>> getDependencyDocumentClasses() throws AppSearchException {
        List<Class<?>> arrayList = new ArrayList();
        arrayList.add(PotentialAction.class);
        return arrayList;
    }

    /**
     * Returns SCHEMA_NAME, the same type that toGenericDocument stamps on every document and
     * getSchema declares.
     */
    public String getSchemaName() {
        return SCHEMA_NAME;
    }

    /**
     * Declares the AIMemory schema with one property per key used by the two converters, in the
     * same order, and builds a new schema on every call.
     */
    @Override
    public AppSearchSchema getSchema() throws AppSearchException {
        // The builder is replaced by the result of the long addProperty chain below, so properties
        // enter the schema in the order they are added.
        AppSearchSchema.Builder builder = new AppSearchSchema.Builder(SCHEMA_NAME);
        // alternateNames and potentialActions are the only properties with cardinality 1, and
        // exactly the two the converters treat as lists; all others use 2 and are read as single
        // values. potentialActions points at builtin:PotentialAction with nested indexing off.
        // Only titleSummary and dataText set a nonzero embedding type, and name alone uses
        // tokenizer 1 with indexing 2. Keys such as title, summary and notes share tokenizer 3
        // with indexing 1, while memoryId, packageName and deeplink use 0 for both; the three
        // times are long-typed.
        builder = builder.addProperty(new AppSearchSchema.StringPropertyConfig.Builder("name").setCardinality(2).setTokenizerType(1).setIndexingType(2).setJoinableValueType(0).setEmbeddingType(0).build()).addProperty(new AppSearchSchema.StringPropertyConfig.Builder("alternateNames").setCardinality(1).setTokenizerType(0).setIndexingType(0).setJoinableValueType(0).setEmbeddingType(0).build()).addProperty(new AppSearchSchema.StringPropertyConfig.Builder("description").setCardinality(2).setTokenizerType(0).setIndexingType(0).setJoinableValueType(0).setEmbeddingType(0).build()).addProperty(new AppSearchSchema.StringPropertyConfig.Builder("image").setCardinality(2).setTokenizerType(0).setIndexingType(0).setJoinableValueType(0).setEmbeddingType(0).build()).addProperty(new AppSearchSchema.StringPropertyConfig.Builder("url").setCardinality(2).setTokenizerType(0).setIndexingType(0).setJoinableValueType(0).setEmbeddingType(0).build()).addProperty(new AppSearchSchema.DocumentPropertyConfig.Builder("potentialActions", "builtin:PotentialAction").setCardinality(1).setShouldIndexNestedProperties(false).build()).addProperty(new AppSearchSchema.StringPropertyConfig.Builder("memoryId").setCardinality(2).setTokenizerType(0).setIndexingType(0).setJoinableValueType(0).setEmbeddingType(0).build()).addProperty(new AppSearchSchema.StringPropertyConfig.Builder("titleSummary").setCardinality(2).setTokenizerType(3).setIndexingType(1).setJoinableValueType(0).setEmbeddingType(2).build()).addProperty(new AppSearchSchema.StringPropertyConfig.Builder("title").setCardinality(2).setTokenizerType(3).setIndexingType(1).setJoinableValueType(0).setEmbeddingType(0).build()).addProperty(new AppSearchSchema.StringPropertyConfig.Builder("summary").setCardinality(2).setTokenizerType(3).setIndexingType(1).setJoinableValueType(0).setEmbeddingType(0).build()).addProperty(new AppSearchSchema.StringPropertyConfig.Builder("keywords").setCardinality(2).setTokenizerType(3).setIndexingType(1).setJoinableValueType(0).setEmbeddingType(0).build()).addProperty(new AppSearchSchema.StringPropertyConfig.Builder("intent").setCardinality(2).setTokenizerType(3).setIndexingType(1).setJoinableValueType(0).setEmbeddingType(0).build()).addProperty(new AppSearchSchema.StringPropertyConfig.Builder("dataText").setCardinality(2).setTokenizerType(3).setIndexingType(1).setJoinableValueType(0).setEmbeddingType(1).build()).addProperty(new AppSearchSchema.StringPropertyConfig.Builder("packageName").setCardinality(2).setTokenizerType(0).setIndexingType(0).setJoinableValueType(0).setEmbeddingType(0).build()).addProperty(new AppSearchSchema.StringPropertyConfig.Builder("appName").setCardinality(2).setTokenizerType(3).setIndexingType(1).setJoinableValueType(0).setEmbeddingType(0).build()).addProperty(new AppSearchSchema.StringPropertyConfig.Builder("screenshot").setCardinality(2).setTokenizerType(0).setIndexingType(0).setJoinableValueType(0).setEmbeddingType(0).build()).addProperty(new AppSearchSchema.StringPropertyConfig.Builder("deeplink").setCardinality(2).setTokenizerType(0).setIndexingType(0).setJoinableValueType(0).setEmbeddingType(0).build()).addProperty(new AppSearchSchema.StringPropertyConfig.Builder("dataCategory").setCardinality(2).setTokenizerType(3).setIndexingType(1).setJoinableValueType(0).setEmbeddingType(0).build()).addProperty(new AppSearchSchema.StringPropertyConfig.Builder("sceneType").setCardinality(2).setTokenizerType(3).setIndexingType(1).setJoinableValueType(0).setEmbeddingType(0).build()).addProperty(new AppSearchSchema.StringPropertyConfig.Builder("labels").setCardinality(2).setTokenizerType(3).setIndexingType(1).setJoinableValueType(0).setEmbeddingType(0).build()).addProperty(new AppSearchSchema.StringPropertyConfig.Builder("extraData").setCardinality(2).setTokenizerType(0).setIndexingType(0).setJoinableValueType(0).setEmbeddingType(0).build()).addProperty(new AppSearchSchema.StringPropertyConfig.Builder("subSceneData").setCardinality(2).setTokenizerType(0).setIndexingType(0).setJoinableValueType(0).setEmbeddingType(0).build()).addProperty(new AppSearchSchema.LongPropertyConfig.Builder("createdTime").setCardinality(2).setIndexingType(0).build()).addProperty(new AppSearchSchema.LongPropertyConfig.Builder("updateTime").setCardinality(2).setIndexingType(0).build()).addProperty(new AppSearchSchema.LongPropertyConfig.Builder("recycleTime").setCardinality(2).setIndexingType(0).build()).addProperty(new AppSearchSchema.StringPropertyConfig.Builder("notes").setCardinality(2).setTokenizerType(3).setIndexingType(1).setJoinableValueType(0).setEmbeddingType(0).build()).addProperty(new AppSearchSchema.StringPropertyConfig.Builder("attachmentsPaths").setCardinality(2).setTokenizerType(0).setIndexingType(0).setJoinableValueType(0).setEmbeddingType(0).build()).addProperty(new AppSearchSchema.StringPropertyConfig.Builder("attachmentsTexts").setCardinality(2).setTokenizerType(0).setIndexingType(0).setJoinableValueType(0).setEmbeddingType(0).build()).addProperty(new AppSearchSchema.StringPropertyConfig.Builder("entitiesPois").setCardinality(2).setTokenizerType(0).setIndexingType(0).setJoinableValueType(0).setEmbeddingType(0).build()).addProperty(new AppSearchSchema.StringPropertyConfig.Builder("entitiesContents").setCardinality(2).setTokenizerType(3).setIndexingType(1).setJoinableValueType(0).setEmbeddingType(0).build()).addProperty(new AppSearchSchema.StringPropertyConfig.Builder("schedulesTimes").setCardinality(2).setTokenizerType(3).setIndexingType(1).setJoinableValueType(0).setEmbeddingType(0).build());
        // schedulesContents is added last, outside the chain, before build() produces the schema;
        // a new property belongs in this chain and in both converters.
        return builder.addProperty(new AppSearchSchema.StringPropertyConfig.Builder("schedulesContents").setCardinality(2).setTokenizerType(3).setIndexingType(1).setJoinableValueType(0).setEmbeddingType(0).build()).build();
    }
}
