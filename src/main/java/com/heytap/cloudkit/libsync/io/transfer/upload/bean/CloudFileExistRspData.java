/*
 * Response data for the existence check, splitting files into those already stored and new ones.
 */
package com.heytap.cloudkit.libsync.io.transfer.upload.bean;

import com.heytap.cloudkit.libsync.bean.CloudFileExist;
import com.heytap.cloudkit.libsync.bean.NewFileDigest;
import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

@Keep
public class CloudFileExistRspData {
    /**
     * Both lists start empty, and the getters return these same list objects, so changes a caller
     * makes show up here; oosFiles is read through getCloudExistFiles.
     */
    private List<CloudFileExist> oosFiles = new ArrayList<>();
    private List<NewFileDigest> newFiles = new ArrayList<>();

    public List<CloudFileExist> getCloudExistFiles() {
        return oosFiles;
    }

    public List<NewFileDigest> getNewFiles() {
        return newFiles;
    }

}
