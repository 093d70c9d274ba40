// Stand-in for the device capability-service SDK's connection-failure listener type (OCS); nothing in the app calls it.
package com.oplus.ocs.base.common.api;

public interface OnConnectionFailedListener {
}
