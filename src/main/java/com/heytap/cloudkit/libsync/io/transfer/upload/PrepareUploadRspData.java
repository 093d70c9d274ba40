/*
 * Payload of a successful prepare-upload response. doProcess checks existingFile first, then
 * spaceApply and sliceRule, and prepare stores userRoute as JSON.
 */
package com.heytap.cloudkit.libsync.io.transfer.upload;

import com.heytap.cloudkit.libcommon.db.io.CloudSliceRule;
import com.heytap.cloudkit.libcommon.netrequest.bean.CloudIORoute;
import androidx.annotation.Keep;

@Keep
public class PrepareUploadRspData {
    public CloudFileExistResult existingFile;
    public CloudSliceRule sliceRule;
    public CloudSpaceApply spaceApply;
    public String transparent;
    public CloudIORoute userRoute;
}
