/*
 * Two sources for label recognition rules: a configuration file (type 1) or dynamic configuration
 * (type 2).
 */
package com.oplus.omes.pcc.ssdk.constant;

/**
 * 标签配置方式
 */

public enum LabelConfigModeEnum {

    LabeleFromConfigFile("标签识别来自配置文件", 1),
    LabeleFromDynamicDB("标签识别来自动态配置", 2);

    private String desc;

    private int type;

    LabelConfigModeEnum(String desc, int type) {
        this.desc = desc;
        this.type = type;
    }
}
