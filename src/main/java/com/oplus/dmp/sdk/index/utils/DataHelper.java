/*
 * Packs index documents and their identifiers into Android Bundles column by column, and splits
 * long lists into batches whose estimated byte size stays within 1677721. A caller first asks
 * getDocCountInBatch or getIdCountInBatch how many items fit from an offset, then passes that
 * offset and count to putDocuments or putIdentifications. Each field becomes one Bundle entry
 * keyed by its name. That entry holds an array of length count, and slot j holds the j-th document
 * of the batch. A null field value leaves its slot at the array default, and its position is
 * listed under the field name plus "_null".
 */
package com.oplus.dmp.sdk.index.utils;

import android.os.Bundle;
import android.util.Log;

import com.oplus.dmp.sdk.common.log.Logger;
import com.oplus.dmp.sdk.common.utils.StringUtils;
import com.oplus.dmp.sdk.index.Document;
import com.oplus.dmp.sdk.index.IndexException;
import com.oplus.dmp.sdk.index.config.DataType;
import com.oplus.dmp.sdk.index.config.FieldConfig;
import com.oplus.dmp.sdk.index.config.IndexConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataHelper {
    private static final String TAG = "DataHelper";

    /**
     * Walks the documents from offset to offset+count-1 and, for each one, every field in the
     * config, so the config rather than the document decides which keys are written. A key absent
     * from the document reads as null. Slot j is the position within the batch: with offset 10 and
     * count 3, the document at index 11 fills slot 1. The caller must keep offset+count within the
     * list size. If an exception is thrown partway, nothing is returned and the partly built
     * Bundle is dropped.
     */
    public static <T> Bundle putDocuments(
            IndexConfig config, List<Document<T>> documents, int offset, int count)
            throws IndexException {
        Log.d(TAG, "putDocuments, count: " + count + ", offset: " + offset);
        Bundle data = new Bundle();
        for (int j = 0; j < count; j++) {
            Document<T> document = documents.get(j + offset);
            for (FieldConfig fieldConfig : config.getFieldConfigs()) {
                String key = fieldConfig.getName();
                // A nullable field records slot j in its "_null" list and skips the typed write.
                // If every value of a field is null in the batch, only the "_null" entry exists
                // and no value array is created.
                if (document.getObject(key) == null) {
                    if (fieldConfig.isNullable()) {
                        putNullPosition(data, key, j);
                    } else {
                        throw new IndexException("Value of " + key + " can not be null!");
                    }
                    continue;
                }
                DataType type = fieldConfig.getType();
                // STRING and ENUM_STRING share one String array. The type-match check on each
                // value is done in getValueSize, not here.
                switch (type) {
                    case DATA_TYPE_INT:
                        putInt(data, key, count, j, document.getInt(key));
                        break;
                    case DATA_TYPE_LONG:
                        putLong(data, key, count, j, document.getLong(key));
                        break;
                    case DATA_TYPE_BYTE:
                        putByte(data, key, count, j, document.getByte(key));
                        break;
                    case DATA_TYPE_BOOL:
                        putBoolean(data, key, count, j, document.getBoolean(key));
                        break;
                    case DATA_TYPE_SHORT:
                        putShort(data, key, count, j, document.getShort(key));
                        break;
                    case DATA_TYPE_FLOAT:
                        putFloat(data, key, count, j, document.getFloat(key));
                        break;
                    case DATA_TYPE_DOUBLE:
                        putDouble(data, key, count, j, document.getDouble(key));
                        break;
                    case DATA_TYPE_STRING:
                    case DATA_TYPE_ENUM_STRING:
                        putString(data, key, count, j, document.getString(key));
                        break;
                    case DATA_TYPE_BYTES:
                        putBytes(data, key, count, j, document.getBytes(key));
                        break;
                    default:
                        throw new IndexException("Unsupported data type: " + type + ", name: " + key);
                }
            }
        }
        return data;
    }

    /**
     * Counts how many documents from offset fit before the running size total would pass 1677721.
     * A document is counted only if the total including it stays within the limit. Example: sizes
     * 1,000,000, 600,000 and 100,000 give totals of 1,000,000 and 1,600,000, then 1,700,000 breaks
     * the loop, so the result is 2. The result is at least 1 whenever a document exists after
     * offset, and an empty tail returns 0.
     */
    public static <T> int getDocCountInBatch(IndexConfig indexConfig, List<Document<T>> docs, int offset)
            throws IndexException {
        int count = 0;
        int valuesSize = 0;
        for (int i = offset; i < docs.size(); i++) {
            Document<T> doc = docs.get(i);
            int valueSize = getValuesSize(doc, indexConfig);
            // A single document over the limit could never fit any batch, so it throws rather than
            // returning a count of zero.
            if (valueSize > 1677721) {
                throw new IndexException("The values size of the Document is too large, size: " + valueSize);
            }
            valuesSize += valueSize;
            if (valuesSize > 1677721) {
                break;
            }
            count++;
        }
        // The logged total includes the document that overflowed, so it can exceed the limit while
        // count leaves that document out.
        Log.d(TAG, "getDocCountInBatch, count: " + count + ", valuesSize: " + valuesSize);
        return count;
    }

    /**
     * Sums the sizes of the document's own field entries, unlike putDocuments, which walks the
     * config's fields. Every key present in the document must be configured, and each non-null
     * value must have the Java type its DataType expects.
     */
    private static int getValuesSize(Document<?> document, IndexConfig indexConfig) throws IndexException {
        int valuesSize = 0;
        for (Map.Entry<String, Object> entry : document.getFieldsEntrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            DataType dataType = indexConfig.getFieldDataType(key);
            FieldConfig fieldConfig = indexConfig.getFieldConfig(key);
            if (dataType == null || fieldConfig == null) {
                throw new IndexException("DataType or fieldConfig of " + key + " is null!");
            }
            if (value == null) {
                if (!fieldConfig.isNullable()) {
                    throw new IndexException("Value of " + key + " can not be null!");
                }
                // 空值按四个字节计算
                valuesSize += 4;
                continue;
            }
            valuesSize += getValueSize(dataType, value, key);
        }
        return valuesSize;
    }

    /**
     * After an instanceof check, returns a fixed byte width: int 4, long 8, byte 1, bool 1, short
     * 2, float 4, double 8. Because of that check, a boxed Integer under a LONG field fails here.
     * Strings use StringUtils' upper-bound byte count, and byte arrays use their length.
     */
    private static int getValueSize(DataType dataType, Object value, String key) throws IndexException {
        int valueSize = 0;
        switch (dataType) {
            case DATA_TYPE_INT:
                if (!(value instanceof Integer)) {
                    throw new IndexException("Value type is not match the config, name: " + key);
                }
                valueSize = 4;
                break;
            case DATA_TYPE_LONG:
                if (!(value instanceof Long)) {
                    throw new IndexException("Value type is not match the config, name: " + key);
                }
                valueSize = 8;
                break;
            case DATA_TYPE_BYTE:
                if (!(value instanceof Byte)) {
                    throw new IndexException("Value type is not match the config, name: " + key);
                }
                valueSize = 1;
                break;
            case DATA_TYPE_BOOL:
                if (!(value instanceof Boolean)) {
                    throw new IndexException("Value type is not match the config, name: " + key);
                }
                valueSize = 1;
                break;
            case DATA_TYPE_SHORT:
                if (!(value instanceof Short)) {
                    throw new IndexException("Value type is not match the config, name: " + key);
                }
                valueSize = 2;
                break;
            case DATA_TYPE_FLOAT:
                if (!(value instanceof Float)) {
                    throw new IndexException("Value type is not match the config, name: " + key);
                }
                valueSize = 4;
                break;
            case DATA_TYPE_DOUBLE:
                if (!(value instanceof Double)) {
                    throw new IndexException("Value type is not match the config, name: " + key);
                }
                valueSize = 8;
                break;
            case DATA_TYPE_STRING:
            case DATA_TYPE_ENUM_STRING:
                if (!(value instanceof String)) {
                    throw new IndexException("Value type is not match the config, name: " + key);
                }
                valueSize = StringUtils.getMaximumByteSize(value.toString());
                break;
            case DATA_TYPE_BYTES:
                if (!(value instanceof byte[])) {
                    throw new IndexException("Value type is not match the config, name: " + key);
                }
                valueSize = ((byte[]) value).length;
                break;
            default:
                throw new IndexException("Unsupported data type: " + dataType + ", name: " + key);
        }
        return valueSize;
    }

    /**
     * Writes ids from offset to offset+count-1 into one String array under "identification",
     * converting each with toString, so every id in that range must be non-null.
     */
    public static Bundle putIdentifications(List<?> ids, int offset, int count) {
        Log.d(TAG, "putIdentifications, count: " + count + ", offset: " + offset);
        Bundle bundle = new Bundle();
        for (int i = 0; i < count; i++) {
            putString(bundle, "identification", count, i, ids.get(i + offset).toString());
        }
        return bundle;
    }

    /**
     * Uses the same batching rule as getDocCountInBatch, sizing each id by the maximum byte size
     * of its toString form. A single id over the limit throws, and an offset at or past the end
     * returns 0.
     */
    public static int getIdCountInBatch(List<?> ids, int offset) throws IndexException {
        int count = 0;
        int valuesSize = 0;
        for (int i = offset; i < ids.size(); i++) {
            String id = ids.get(i).toString();
            int valueSize = StringUtils.getMaximumByteSize(id);
            if (valueSize > 1677721) {
                throw new IndexException("The identification size is too large, size: " + valueSize);
            }
            valuesSize += valueSize;
            if (valuesSize > 1677721) {
                break;
            }
            count++;
        }
        Log.d(TAG, "getIdCountInBatch, count: " + count + ", valuesSize: " + valuesSize);
        return count;
    }

    /**
     * Each typed put helper creates an array of length batchSize on the first write of a key and
     * stores it in the Bundle. Later calls fetch that same array instance and write into it.
     */
    private static void putByte(Bundle bundle, String key, int batchSize, int index, byte value) {
        byte[] rawData = bundle.getByteArray(key);
        if (rawData == null) {
            rawData = new byte[batchSize];
            bundle.putByteArray(key, rawData);
        }
        rawData[index] = value;
    }

    /**
     * Byte arrays are stored as an Object array in a Serializable entry, one byte[] per slot, and
     * unfilled slots stay null.
     */
    private static void putBytes(Bundle bundle, String key, int batchSize, int index, byte[] value) {
        Object[] rawData = (Object[]) bundle.getSerializable(key);
        if (rawData == null) {
            rawData = new Object[batchSize];
            bundle.putSerializable(key, rawData);
        }
        rawData[index] = value;
    }

    private static void putBoolean(Bundle bundle, String key, int batchSize, int index, boolean b) {
        boolean[] rawData = bundle.getBooleanArray(key);
        if (rawData == null) {
            rawData = new boolean[batchSize];
            bundle.putBooleanArray(key, rawData);
        }
        rawData[index] = b;
    }

    private static void putInt(Bundle bundle, String key, int batchSize, int index, int value) {
        int[] rawData = bundle.getIntArray(key);
        if (rawData == null) {
            rawData = new int[batchSize];
            bundle.putIntArray(key, rawData);
        }
        rawData[index] = value;
    }

    private static void putLong(Bundle bundle, String key, int batchSize, int index, long value) {
        long[] rawData = bundle.getLongArray(key);
        if (rawData == null) {
            rawData = new long[batchSize];
            bundle.putLongArray(key, rawData);
        }
        rawData[index] = value;
    }

    /**
     * Holds batch slot indices in ascending order, since putDocuments visits slots in order.
     */
    private static void putNullPosition(Bundle bundle, String key, int index) {
        key = key + "_null";
        ArrayList<Integer> nullPositions = bundle.getIntegerArrayList(key);
        if (nullPositions == null) {
            nullPositions = new ArrayList<>();
            bundle.putIntegerArrayList(key, nullPositions);
        }
        nullPositions.add(index);
        Logger.d(TAG, "putNullPosition key[" + key + "], positions: " + nullPositions);
    }

    private static void putShort(Bundle bundle, String key, int batchSize, int index, short value) {
        short[] rawData = bundle.getShortArray(key);
        if (rawData == null) {
            rawData = new short[batchSize];
            bundle.putShortArray(key, rawData);
        }
        rawData[index] = value;
    }

    private static void putFloat(Bundle bundle, String key, int batchSize, int index, float value) {
        float[] rawData = bundle.getFloatArray(key);
        if (rawData == null) {
            rawData = new float[batchSize];
            bundle.putFloatArray(key, rawData);
        }
        rawData[index] = value;
    }

    private static void putDouble(Bundle bundle, String key, int batchSize, int index, double value) {
        double[] rawData = bundle.getDoubleArray(key);
        if (rawData == null) {
            rawData = new double[batchSize];
            bundle.putDoubleArray(key, rawData);
        }
        rawData[index] = value;
    }

    private static void putString(Bundle bundle, String key, int batchSize, int index, String value) {
        String[] rawData = bundle.getStringArray(key);
        if (rawData == null) {
            rawData = new String[batchSize];
            bundle.putStringArray(key, rawData);
        }
        rawData[index] = value;
    }

}
