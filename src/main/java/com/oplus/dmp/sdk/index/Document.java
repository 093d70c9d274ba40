/*
 * Holds one index document as a flat map from field name to boxed value, with the identification
 * and checksum kept in that same map under reserved IndexProtocol keys. Callers build it with
 * chained add calls and read it back through typed getters, which require the exact stored wrapper
 * type or throw IndexException. Each getter that takes a default calls the throwing form and
 * returns the default on failure. Raw access goes through getObject and the live key and entry
 * views.
 */
package com.oplus.dmp.sdk.index;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * T is the type of the identification only; every other field value is untyped.
 */
public class Document<T> {

    /**
     * User fields and the two reserved keys share this map, so add or addFields with
     * DOC_IDENTIFICATION or DOC_CHECKSUM replaces them, and getFieldNames lists both.
     */
    private final Map<String, Object> mFields = new HashMap<>();

    public Document() {
        // The identification key is still present, holding null, and the checksum is 0.
        this(null);
    }

    public Document(T identification) {
        this(identification, 0);
    }

    public Document(T identification, long checksum) {
        this.mFields.put(IndexProtocol.DOC_IDENTIFICATION, identification);
        // The long parameter is boxed to Long, which getChecksum and getLong depend on.
        this.mFields.put(IndexProtocol.DOC_CHECKSUM, checksum);
    }

    public Document<T> add(String field, byte value) {
        mFields.put(field, value);
        return this;
    }

    public Document<T> add(String field, short value) {
        mFields.put(field, value);
        return this;
    }

    public Document<T> add(String field, int value) {
        mFields.put(field, value);
        return this;
    }

    public Document<T> add(String field, long value) {
        mFields.put(field, value);
        return this;
    }

    public Document<T> add(String field, float value) {
        mFields.put(field, value);
        return this;
    }

    public Document<T> add(String field, double value) {
        mFields.put(field, value);
        return this;
    }

    public Document<T> add(String field, boolean value) {
        mFields.put(field, value);
        return this;
    }

    public Document<T> add(String field, String value) {
        mFields.put(field, value);
        return this;
    }

    public Document<T> add(String field, byte[] value) {
        mFields.put(field, value);
        return this;
    }

    /**
     * Used only for types with no narrower overload; add(field, 5) picks the int overload and
     * stores an Integer, while other objects are stored as given and read back through getObject.
     */
    public Document<T> add(String field, Object value) {
        mFields.put(field, value);
        return this;
    }

    /**
     * Copies every entry and overwrites fields with equal names, reserved keys included; a null
     * map throws NullPointerException.
     */
    public Document<T> addFields(Map<String, Object> fields) {
        mFields.putAll(fields);
        return this;
    }

    public boolean getBoolean(String field) throws IndexException {
        // A missing key and a stored null both give null here, which fails the instanceof test, so
        // both cases throw.
        Object obj = mFields.get(field);
        if (obj instanceof Boolean) {
            return (Boolean) obj;
        }
        throw new IndexException("Document data type is wrong");
    }

    public byte getByte(String field) throws IndexException {
        Object obj = mFields.get(field);
        if (obj instanceof Byte) {
            return (Byte) obj;
        }
        throw new IndexException("Document data type is wrong");
    }

    public byte[] getBytes(String field) throws IndexException {
        Object obj = mFields.get(field);
        if (obj instanceof byte[]) {
            // Returns the stored array itself, so writes by the caller change the document.
            return (byte[]) obj;
        }
        throw new IndexException("Document data type is wrong");
    }

    public double getDouble(String field) throws IndexException {
        Object obj = mFields.get(field);
        if (obj instanceof Double) {
            return (double) obj;
        }
        throw new IndexException("Document data type is wrong");
    }

    public float getFloat(String field) throws IndexException {
        Object obj = mFields.get(field);
        if (obj instanceof Float) {
            return (float) obj;
        }
        throw new IndexException("Document data type is wrong");
    }

    public int getInt(String field) throws IndexException {
        Object obj = mFields.get(field);
        if (obj instanceof Integer) {
            return (int) obj;
        }
        throw new IndexException("Document data type is wrong");
    }

    /**
     * Matches only a stored Long, with no widening: after add("n", 5) the value is an Integer, so
     * getLong("n") throws and getLong("n", 7L) returns 7.
     */
    public long getLong(String field) throws IndexException {
        Object obj = mFields.get(field);
        if (obj instanceof Long) {
            return (Long) obj;
        }
        throw new IndexException("Document data type is wrong");
    }

    public short getShort(String field) throws IndexException {
        Object obj = mFields.get(field);
        if (obj instanceof Short) {
            return (Short) obj;
        }
        throw new IndexException("Document data type is wrong");
    }

    public String getString(String field) throws IndexException {
        Object obj = mFields.get(field);
        if (obj instanceof String) {
            return (String) obj;
        }
        throw new IndexException("Document data type is wrong");
    }

    /**
     * Any IndexException, whether from a missing key, a null or another type, yields defVal; other
     * exceptions are not caught.
     */
    public boolean getBoolean(String field, boolean defVal) {
        try {
            return getBoolean(field);
        } catch (IndexException e) {
            return defVal;
        }
    }

    public byte getByte(String field, byte defVal) {
        try {
            return getByte(field);
        } catch (IndexException e) {
            return defVal;
        }
    }

    public byte[] getBytes(String field, byte[] defVal) {
        try {
            return getBytes(field);
        } catch (IndexException e) {
            return defVal;
        }
    }

    public double getDouble(String field, double defVal) {
        try {
            return getDouble(field);
        } catch (IndexException e) {
            return defVal;
        }
    }

    public float getFloat(String field, float defVal) {
        try {
            return getFloat(field);
        } catch (IndexException e) {
            return defVal;
        }
    }

    public int getInt(String field, int defVal) {
        try {
            return getInt(field);
        } catch (IndexException e) {
            return defVal;
        }
    }

    public long getLong(String field, long defVal) {
        try {
            return getLong(field);
        } catch (IndexException e) {
            return defVal;
        }
    }

    public short getShort(String field, short defVal) {
        try {
            return getShort(field);
        } catch (IndexException e) {
            return defVal;
        }
    }

    public String getString(String field, String defVal) {
        try {
            return getString(field);
        } catch (IndexException e) {
            return defVal;
        }
    }

    /**
     * Get value by field name
     *
     * @param field field name
     * @return value, maybe null
     */
    public Object getObject(String field) {
        return mFields.get(field);
    }

    /**
     * Get field names
     * 
     * @return field names
     */
    public Set<String> getFieldNames() {
        // Returns a live view backed by the map: removals through it remove fields from the
        // document, and it includes the identification and checksum keys.
        return mFields.keySet();
    }

    /**
     * Get entry set of all fields
     * 
     * @return entry set of fields
     */
    public Set<Map.Entry<String, Object>> getFieldsEntrySet() {
        return mFields.entrySet();
    }

    /**
     * Get identification of document
     *
     * @return identification
     */
    public T getIdentification() {
        // The cast is unchecked, so a value of another type stored under the identification key by
        // add surfaces as ClassCastException where the caller uses it.
        return (T) mFields.get(IndexProtocol.DOC_IDENTIFICATION);
    }

    public void setIdentification(T identification) {
        mFields.put(IndexProtocol.DOC_IDENTIFICATION, identification);
    }

    /**
     * Get checksum of document
     *
     * @return checksum
     */
    public long getChecksum() {
        // Unboxes without a type check, so the checksum key must hold a Long; null there throws
        // NullPointerException, and any other type throws ClassCastException.
        return (long) mFields.get(IndexProtocol.DOC_CHECKSUM);
    }

    public void setChecksum(long checksum) {
        mFields.put(IndexProtocol.DOC_CHECKSUM, checksum);
    }

    @Override
    public String toString() {
        // Prints the word Document followed by the map in HashMap iteration order, e.g.
        // Document{checksum=0, identification=null}.
        return "Document" + mFields;
    }
}
