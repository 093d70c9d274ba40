/*
 * Downloads a thumbnail through the thumbnail endpoint instead of the file's ioUrl, reusing the
 * small-file header parsing and share header from CloudSmallFileDownloadTask.
 */
package com.heytap.cloudkit.libsync.io.transfer.download;

import android.content.Context;

import com.heytap.cloudkit.libsync.io.transfer.CloudIOTransferListener;
import com.heytap.cloudkit.libsync.netrequest.CloudHostService;
import com.heytap.cloudkit.libsync.service.CloudDataType;
import com.heytap.cloudkit.libsync.service.CloudIOFile;
import retrofit2.Call;
import com.calvatro.ServiceFactory;

import java.util.Map;

import okhttp3.ResponseBody;

public class CloudThumbFileDownloadTask extends CloudSmallFileDownloadTask {

    public CloudThumbFileDownloadTask(Context context, CloudIOFile cloudIOFile, CloudDataType type, CloudIOTransferListener listener) {
        super(context, cloudIOFile, type, listener);
    }

    private String getThumbInfo(CloudIOFile cloudIOFile) {
        return cloudIOFile.getCloudThumbInfo();
    }

    /**
     * The request is keyed by module, data type, cloud id and the file's thumb info, so this task
     * never reads ioUrl.
     */
    @Override
    protected Call<ResponseBody> createDownloadSliceCall(CloudIOFile cloudIOFile, Map<String, String> headers) {
        return ServiceFactory.createForFile(CloudHostService.class, cloudIOFile).downloadThumbFile(cloudIOFile.getModule(), getCloudDataType().getType(), cloudIOFile.getCloudId(), headers, getThumbInfo(cloudIOFile));
    }
}
