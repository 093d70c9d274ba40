/*
 * Response data for a space application: the granted space, the user's route, the slicing rule,
 * new file digests and already-stored files.
 */
package com.heytap.cloudkit.libsync.io.transfer.upload.bean;

import com.heytap.cloudkit.libcommon.db.io.CloudSliceRule;
import com.heytap.cloudkit.libcommon.netrequest.bean.CloudIORoute;
import com.heytap.cloudkit.libsync.bean.NewFileDigest;
import com.heytap.cloudkit.libsync.io.transfer.upload.CloudSpaceApply;
import androidx.annotation.Keep;

import java.util.List;

@Keep
public class CloudSpaceApplyRspData {
    public CloudSpaceApply spaceApply;
    public CloudIORoute userRoute;
    public CloudSliceRule sliceRule;
    public List<NewFileDigest> newFiles;
    public List<CloudApplySucFile> oosFiles;
}
