/*
 * Filter that keeps only folders or only files by serializing a condition on the value folder into
 * JSON params.
 */
package com.oplus.dmp.sdk.search.bean;

import com.oplus.dmp.sdk.common.utils.GsonHelper;

/**
 * 仅保留文件夹或仅保留文件
 *
 * @param fileType {@code FileType.FOLDER} 仅文件夹
 *     {@code FileType.FILE} 仅文件
 *
 * */
public final class FileFolderFilter extends Filter {
    public FileFolderFilter(FileType fileType) {
        // FOLDER maps to Equal("folder") and FILE maps to NotEqual("folder"); no field name is set
        // here.
        Object conditionJsonObject = fileType == FileType.FOLDER ? new Equal("folder") : new NotEqual("folder");

        String params = GsonHelper.toJson(conditionJsonObject);
        setParams(params);
    }

    public enum FileType{
        FOLDER,
        FILE
    }
}
