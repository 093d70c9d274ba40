package com.oplus.dmp.sdk.common.utils;

import java.util.Collection;
import java.util.Objects;

/**
 * 集合类工具方法
 */
public class CollectionUtils {

    /**
     * 判断两个集合是否相等，两个集合都为空认为是相等的
     * @param collection1 集合1
     * @param collection2 集合2
     * @return true：两个集合相等 false：两个集合不相等
     */
    public static boolean equals(Collection<?> collection1, Collection<?> collection2) {
        // null and empty count as equal. Otherwise Collection.equals decides, so a List and a Set
        // with the same elements are not equal.
        return (isEmpty(collection1) && isEmpty(collection2)) || Objects.equals(collection1, collection2);
    }

    /**
     * 判断集合是否为空
     * @param list 集合
     * @return true：集合为空 false：集合不为空
     */
    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }
}
