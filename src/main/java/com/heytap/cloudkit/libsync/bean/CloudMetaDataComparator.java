/*
 * One filter condition for a metadata query: a field name, a comparison operator and a value of
 * any type. The operator is kept only as its string form.
 */
package com.heytap.cloudkit.libsync.bean;

import androidx.annotation.Keep;

@Keep
public class CloudMetaDataComparator {
    private final String comparatorType;
    private final String field;
    private final Object value;


    public CloudMetaDataComparator(String field, CloudMetaDataComparatorType type, Object value) {
        this.field = field;
        // getType is called on the argument directly, so passing a null type throws
        // NullPointerException.
        this.comparatorType = type.getType();
        this.value = value;
    }
}
