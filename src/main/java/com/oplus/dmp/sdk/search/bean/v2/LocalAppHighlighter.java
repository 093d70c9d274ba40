package com.oplus.dmp.sdk.search.bean.v2;

public final class LocalAppHighlighter extends Highlighter {
    /**
     * The base constructor gets null; the field is applied afterwards through the setter.
     */
    public LocalAppHighlighter(String field) {
        super(null);
        super.setField(field);
    }
}
