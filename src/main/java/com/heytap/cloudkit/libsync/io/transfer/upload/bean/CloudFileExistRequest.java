/*
 * Request listing file descriptors whose existence should be checked, plus an extension string.
 * Both fields are final and fixed at construction.
 */
package com.heytap.cloudkit.libsync.io.transfer.upload.bean;

import com.heytap.cloudkit.libsync.bean.CloudFileDesc;
import androidx.annotation.Keep;

import java.util.List;

@Keep
public class CloudFileExistRequest {

    public final List<CloudFileDesc> fileDigestList;

    public final String ctxExtension;

    /**
     * The single-argument form sets ctxExtension to an empty string rather than leaving it null.
     */
    public CloudFileExistRequest(final List<CloudFileDesc> fileDigestList) {
        this.fileDigestList = fileDigestList;
        this.ctxExtension = "";
    }

    public CloudFileExistRequest(final List<CloudFileDesc> fileDigestList, final String ctxExtension) {
        this.fileDigestList = fileDigestList;
        this.ctxExtension = ctxExtension;
    }

    @Override
    public String toString() {
        return "CloudFileExistRequest{" +
                "fileDescList=" + fileDigestList +
                ", ctxExtension='" + ctxExtension + '\'' +
                '}';
    }
}
