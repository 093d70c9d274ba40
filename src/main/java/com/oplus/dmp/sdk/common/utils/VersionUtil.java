/*
 * Picks the API version used to talk to the service: the highest version present in all three
 * lists, namely the caller's requested versions, the versions the service reports, and the
 * versions this SDK implements in VersionProtocol.API_VERSIONS. Empty or null inputs and an empty
 * intersection all give -1.
 */
package com.oplus.dmp.sdk.common.utils;

import com.oplus.dmp.sdk.common.log.Logger;
import com.oplus.dmp.sdk.version.VersionProtocol;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

/**
 * VersionUtil.
 *
 */
public class VersionUtil {

    private static final String TAG = "VersionUtil";

    /**
     * 获取当前sdk适配dmp的版本号
     *
     * @param supportVersionArray 客户请求的版本号
     * @param dmpVersionArray     dmp支持的API最新版本列表
     * @return 最终适配版本号
     */
    public static int getVersion(int[] supportVersionArray, int[] dmpVersionArray) {
        if (supportVersionArray == null || supportVersionArray.length == 0) { // android sdk的api versions
            Logger.e(TAG, "supportVersionArray is empty!");
            // -1 marks "no usable version"; callers compare against it rather than getting an
            // exception.
            return -1;
        }

        if (dmpVersionArray == null || dmpVersionArray.length == 0) { // dmp 支持的 api versions
            Logger.e(TAG, "dmpVersionArray is empty!");
            return -1;
        }

        Logger.d(TAG, "supportVersions: " + Arrays.toString(supportVersionArray));
        Logger.d(TAG, "dmpVersions: " + Arrays.toString(dmpVersionArray));
        // The third list comes from this SDK itself, so a version is only chosen if this code also
        // implements it.
        final int[] sdkVersionArray = VersionProtocol.API_VERSIONS;
        Logger.d(TAG, "sdkVersions: " + Arrays.toString(sdkVersionArray));

        // The arrays are boxed into mutable ArrayLists because retainAll needs a modifiable
        // collection.
        List<Integer> supportList = new ArrayList<>(Arrays
                .stream(supportVersionArray)
                .boxed()
                .collect(Collectors.toList()));
        List<Integer> dmpList = new ArrayList<>(Arrays
                .stream(dmpVersionArray)
                .boxed()
                .collect(Collectors.toList()));
        List<Integer> sdkList = new ArrayList<>(Arrays
                .stream(sdkVersionArray)
                .boxed()
                .collect(Collectors.toList()));

        // Two retainAll calls form the intersection of the three lists; for example support
        // [1,2,3], service [2,3,4] and SDK [1,2,3] leave [2,3].
        supportList.retainAll(dmpList);
        supportList.retainAll(sdkList);
        Logger.d(TAG, "supportList & dmpVersions & sdkVersions: " + supportList);
        // In the example above the result is 3; an empty intersection falls back to -1.
        int resultVersion = supportList.stream().max(Comparator.naturalOrder()).orElse(-1);
        Logger.i(TAG, "最终版本 resultVersion: " + resultVersion);
        return resultVersion;
    }
}
