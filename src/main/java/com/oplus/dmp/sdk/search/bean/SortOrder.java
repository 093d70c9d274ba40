package com.oplus.dmp.sdk.search.bean;

import com.calvatro.NameAlias;
import com.calvatro.KotlinMetadata;
import com.calvatro.EnumEntries;

import kotlin.enums.EnumEntriesKt;

/**
 * 排序方式
 */
@KotlinMetadata
public enum  SortOrder {

    /**
     * 降序
     */
    @NameAlias("desc") DESC,

    /**
     * 升序
     */
    @NameAlias("asc") ASC;

    /**
     * Built once from values() in declaration order, DESC then ASC; getEntries always returns this
     * same object.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<SortOrder> getEntries() {
        return $ENTRIES;
    }
}
