package com.oplus.dmp.sdk.search.bean.v2;

public final class LocalAppHighlighter extends Highlighter {
    /**
     * The field is applied after the base constructor through the setter.
     */
    public LocalAppHighlighter(String field) {
        super();
        super.setField(field);
    }
}
