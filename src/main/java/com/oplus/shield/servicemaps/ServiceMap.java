/*
 * Maps a service's Binder transaction codes to its method names.
 */
package com.oplus.shield.servicemaps;

public interface ServiceMap {

    String getServiceName();

    String getMethodName(int code);
}
