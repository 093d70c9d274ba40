// The cloud sync SDK's transfer host picker (CloudHostUtil), missing from the first commit: written from its callers.
package com.calvatro;

import android.text.TextUtils;

import com.heytap.cloudkit.libcommon.netrequest.bean.CloudIORoute;

import java.util.List;
import java.util.Random;

/**
 * Picks the host of a file transfer: the user's route the server gave, or one of the download domains.
 */
public final class CloudHostUtil {
    /**
     * One shared Random for all picks; java.util.Random can be called from several threads at
     * once.
     */
    private static final Random RANDOM = new Random();

    private CloudHostUtil() {
    }

    public static String getUserRouteHost(String userRoute) {
        // Returns null when the parsed route is null or lists no address.
        CloudIORoute route = JsonUtil.fromJson(userRoute, CloudIORoute.class);
        if (route == null || route.getAddress() == null || route.getAddress().isEmpty()) {
            return null;
        }
        String address = route.getAddress().get(0);
        return address.startsWith("http") ? address : "https://" + address;
    }

    public static String getRandomDomain(List<String> domains) {
        if (domains == null || domains.isEmpty()) {
            return null;
        }
        // A uniform pick among the entries. A null or empty entry comes back unchanged, with no
        // scheme added.
        String domain = domains.get(RANDOM.nextInt(domains.size()));
        return TextUtils.isEmpty(domain) || domain.startsWith("http") ? domain : "https://" + domain;
    }
}
