/*
 * Defines the two sort directions, which Gson writes as "desc" and "asc".
 */
package com.oplus.dmp.sdk.search.bean;

import com.google.gson.annotations.SerializedName;
import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

/**
 * 排序方式
 */
public enum  SortOrder {

    /**
     * 降序
     */
    @SerializedName("desc") DESC,

    /**
     * 升序
     */
    @SerializedName("asc") ASC;

    /**
     * Built once from values(), so getEntries returns the same list on every call.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<SortOrder> getEntries() {
        return $ENTRIES;
    }
}
