package com.oplus.dmp.sdk.search.bean.v2;

public final class SettingHighlighter extends Highlighter {
    /**
     * The field is applied after the base constructor through the setter.
     */
    public SettingHighlighter(String field) {
        super();
        super.setField(field);
    }
}
