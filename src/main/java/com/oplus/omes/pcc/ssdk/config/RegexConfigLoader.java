/*
 * Loads regex.properties from the assets at construction; RecognizedConfigLoader reads its
 * regex.<label>.pattern entries.
 */
package com.oplus.omes.pcc.ssdk.config;

import android.content.Context;

/**
 * 正则配置加载器
 */
public final class RegexConfigLoader extends ConfigLoader {
    public RegexConfigLoader(Context context) {
        super.context = context;
        this.load();
    }

    @Override
    public final String getConfigFileName() {
        return "regex.properties";
    }
}
