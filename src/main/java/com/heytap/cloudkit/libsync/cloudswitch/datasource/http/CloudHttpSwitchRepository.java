/*
 * Uploads one or more switch states to the server and turns the HTTP reply into a
 * SetSwitchStateResult. Each upload creates a CloudSwitchService through ServiceFactory and maps
 * the states into a CloudHttpSwitchRequest stamped with one current time. It then runs the call
 * through CloudHttpProxy.execute, which returns the response directly, so the method returns only
 * once that response is available. Success is decided by the response code alone, and both the
 * request and the response are logged as JSON at debug level.
 */
package com.heytap.cloudkit.libsync.cloudswitch.datasource.http;

import com.heytap.cloudkit.libcommon.netrequest.CloudHttpProxy;
import com.heytap.cloudkit.libcommon.netrequest.bean.CloudBaseResponse;
import com.heytap.cloudkit.libcommon.netrequest.error.CloudKitError;
import com.heytap.cloudkit.libsync.cloudswitch.bean.CloudKitSwitch;
import com.heytap.cloudkit.libsync.cloudswitch.bean.CloudSwitchState;
import com.heytap.cloudkit.libsync.cloudswitch.bean.SetSwitchStateResult;
import com.heytap.cloudkit.libsync.cloudswitch.log.CloudSwitchLogger;
import com.heytap.cloudkit.libsync.netrequest.CloudSwitchService;
import com.calvatro.JsonUtil;
import com.calvatro.TimeProvider;
import com.calvatro.ServiceFactory;

import java.util.ArrayList;
import java.util.List;

public class CloudHttpSwitchRepository {

    private static final String TAG = "CloudHttpSwitchRepository";

    private CloudHttpSwitchRepository() {
    }

    /**
     * Wraps the single state in a one-element list so both overloads share the same request and
     * result path.
     */
    public static SetSwitchStateResult uploadSwitchState(CloudSwitchState cloudSwitchState) {
        List<CloudSwitchState> list = new ArrayList<>();
        list.add(cloudSwitchState);
        return uploadSwitchState(list);
    }

    public static SetSwitchStateResult uploadSwitchState(List<CloudSwitchState> cloudSwitchStateList) {
        CloudSwitchService cloudSwitchService = ServiceFactory.create(CloudSwitchService.class);

        CloudBaseResponse<CloudHttpSwitchResponse> cloudHttpSwitchResponseResult = CloudHttpProxy.execute(cloudSwitchService.uploadSwitchState(getSwitchRequest(cloudSwitchStateList)));

        return getSwitchStateResult(cloudHttpSwitchResponseResult);
    }

    private static CloudHttpSwitchRequest getSwitchRequest(List<CloudSwitchState> cloudSwitchStateList) {
        CloudHttpSwitchRequest cloudHttpSwitchRequest = new CloudHttpSwitchRequest();

        List<CloudHttpSwitchState> cloudHttpSwitchStateList = new ArrayList<CloudHttpSwitchState>();

        // The time is read once, so the request's postTime and every entry's update time are
        // equal. For example, now() returning 1000 gives postTime 1000 and every switchUpdateTime
        // 1000.
        long postTime = TimeProvider.now();
        // Each element is handled as a CloudKitSwitch, and only its state and name are copied. Any
        // other fields of the cached state are not sent.
        for (CloudKitSwitch cloudKitSwitch : cloudSwitchStateList) {
            CloudHttpSwitchState cloudHttpSwitchState = new CloudHttpSwitchState();
            cloudHttpSwitchState.setSwitchState(cloudKitSwitch.getSwitchState());
            cloudHttpSwitchState.setSwitchName(cloudKitSwitch.getSwitchName());
            cloudHttpSwitchState.setSwitchUpdateTime(postTime);
            cloudHttpSwitchStateList.add(cloudHttpSwitchState);
        }
        cloudHttpSwitchRequest.setPostTime(postTime);
        cloudHttpSwitchRequest.setSwitchList(cloudHttpSwitchStateList);
        CloudSwitchLogger.d(CloudHttpSwitchRepository.TAG,"uploadSwitchState request = "+ JsonUtil.toJson(cloudHttpSwitchRequest));
        return cloudHttpSwitchRequest;
    }

    private static SetSwitchStateResult getSwitchStateResult(CloudBaseResponse<CloudHttpSwitchResponse> cloudHttpSwitchResponseResult) {
        CloudSwitchLogger.d(CloudHttpSwitchRepository.TAG,"uploadSwitchState result = "+ JsonUtil.toJson(cloudHttpSwitchResponseResult));
        int code = cloudHttpSwitchResponseResult.code;
        // Only code 200 counts as success. Any other code, for example 500, becomes a
        // SWITCH_RESPONSE_FAIL error formatted with "500" and the server's errmsg. The switch list
        // in the response body is not read.
        return code == 200 ? new SetSwitchStateResult(CloudKitError.createSuccess()) : new SetSwitchStateResult(CloudKitError
                .createByFormat(CloudKitError.SWITCH_RESPONSE_FAIL, String.valueOf(code), cloudHttpSwitchResponseResult.errmsg));
    }

}
