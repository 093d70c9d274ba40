package com.oplus.dmp.sdk.search.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.oplus.dmp.sdk.common.exception.IllegalArgumentException;

import java.util.List;

/**
 * Like recall strategy param.
 */
public class SubstringMatchRecallStrategyParam {
    /**
     * FieldRelation.
     */
    public enum FieldRelation {
        /** 或者的关系，只要有一个命中 */
        @SerializedName("Or") OR,

        /** 并且的关系，必须所有都命中 */
        @SerializedName("And") AND;
    }

    /**
     * the search field names.
     */
    @SerializedName("fieldNames")
    private List<String> mFieldNames;

    /** the relation of the field names list: ”or“ and ”and. */
    @SerializedName("fieldRelation")
    private FieldRelation mFieldRelation;

    /**
     * search keyword.
     */
    @SerializedName("keyword")
    private String mKeyword;

    /**
     * the MatchPattern of the search.
     */
    @SerializedName("matchPattern")
    private SearchTerm.MatchPattern mMatchPattern;

    /**
     * the search targets choose in the searchEntity or search the whole search-content
     */
    @SerializedName("isSearchContent")
    private boolean mIsSearchContent;

    /**
     * constructor.
     *
     * @param keyword search keyword.
     * @param fieldNames the search fields array.
     */
    public SubstringMatchRecallStrategyParam(String keyword, String... fieldNames) {
        // Defaults: SUBSTRING match, OR between fields, isSearchContent false.
        this(keyword, SearchTerm.MatchPattern.SUBSTRING, FieldRelation.OR, false, fieldNames);
    }

    /**
     * constructor.
     *
     * @param keyword search keyword.
     * @param matchPattern search keyword match pattern.
     * @param fieldRelation the relation of the field names list: ”or“ and ”and.
     * @param isSearchContent the search targets choose in the searchEntity or search
     *     the whole search-content
     * @param fieldNames the search fields array.
     */
    public SubstringMatchRecallStrategyParam(String keyword, SearchTerm.MatchPattern matchPattern,
            FieldRelation fieldRelation, boolean isSearchContent,
            String... fieldNames) {
        // Checks run in this order, so the first failing one decides which exception is thrown.
        // TextUtils.isEmpty rejects both null and "".
        if (TextUtils.isEmpty(keyword)) {
            throw new IllegalArgumentException(
                    "keyword is empty in like recall strategy param",
                    17);
        }

        if (matchPattern == null) {
            throw new IllegalArgumentException(
                    "matchPattern is null in like recall strategy param",
                    18);
        }

        if (fieldRelation == null) {
            throw new IllegalArgumentException(
                    "in the relation of field names list is null in like recall strategy param",
                    19);
        }
        // List.of gives an unmodifiable list and throws NullPointerException if the array or any
        // name is null. An empty fieldNames is accepted and gives an empty list.
        mFieldNames = List.of(fieldNames);
        mFieldRelation = fieldRelation;
        mKeyword = keyword;
        mMatchPattern = matchPattern;
        mIsSearchContent = isSearchContent;
    }

    /**
     * Returns the unmodifiable list; callers cannot add or remove names.
     */
    public List<String> getFieldNames() {
        return mFieldNames;
    }
}
