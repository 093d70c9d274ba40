/*
 * Extends IndexProxy with two actions. One tells the service that the documents with the given
 * integer identifications changed, using the inherited send and isSuccess. The other opens a
 * permission dialog for this proxy's resource through an implicit intent.
 */
package com.oplus.dmp.sdk.index;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.oplus.dmp.sdk.common.log.Logger;

import java.util.ArrayList;

public class IndexProxyV2 extends IndexProxy {
    private static final String TAG = "IndexProxyV2";
    private static final String ACTION_START_PERMISSION_DIALOG = "com.oplus.dmp.action.REQUEST_PERMISSION";

    public IndexProxyV2(String resource) {
        super(resource);
    }

    public boolean onChanged(int[] changedIds) {
        // A null or empty array sends nothing and reports true.
        if (changedIds == null || changedIds.length == 0) {
            Logger.w(TAG, "onChanged empty list:" + changedIds);
            return true;
        }

        Bundle argData = new Bundle();
        // The ids are sent under the DOC_IDENTIFICATION key as an int array.
        argData.putIntArray(IndexProtocol.DOC_IDENTIFICATION, changedIds);
        Bundle resData = send(IndexProtocol.METHOD_ON_CHANGED, argData);
        boolean isSuccess = isSuccess(resData);
        Logger.i(TAG, "onChanged notify success:" + isSuccess);
        return isSuccess;
    }

    public void requestPermission(Activity activity) {
        // A null or finishing activity only produces a log entry, and no dialog starts.
        if (activity != null && !activity.isFinishing()) {
            ArrayList<String> resources = new ArrayList<>();
            resources.add(this.getResource());
            Logger.i(TAG, "start PermissionDialogActivity, resources: " + resources);
            Intent intent = new Intent(ACTION_START_PERMISSION_DIALOG);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putStringArrayListExtra("resources", resources);
            activity.startActivity(intent);
        } else {
            Logger.e(TAG, "requestPermission activity is not exist!");
        }
    }
}
