package com.heytap.cloudkit.libcommon.config;

import com.calvatro.CloudHosts;

/**
 * The cloud server data center environment. include :
 * DEV
 * TEST1
 * TEST3
 * PRE
 * RELEASE
 */
public enum CloudEnv {
    /**
     * Production environment.
     */
    RELEASE(0, CloudHosts.RELEASE_CN_HOST, CloudHosts.RELEASE_OVERSEAS_HOST),
    /**
     * 测试环境1
     */
    TEST1(1, CloudHosts.TEST_HOST, CloudHosts.TEST_HOST),
    /**
     * 测试环境3
     */
    TEST3(3, CloudHosts.TEST_HOST, CloudHosts.TEST_HOST),
    /**
     * 开发环境
     */
    DEV(4, CloudHosts.DEV_HOST, CloudHosts.DEV_HOST),
    /**
     * 预发布环境
     */
    PRE(5, CloudHosts.PRE_CN_HOST, CloudHosts.PRE_OVERSEAS_HOST);

    /**
     * Constructs a CloudEnv.
     *
     * @param value        The index of environment.
     * @param cnHost       The host of cloud main land.
     * @param overseasHost The host of cloud out side main land.
     */
    CloudEnv(int value, String cnHost, String overseasHost) {
        // value is an explicit code, not ordinal(). No constant uses 2, and the codes of constants
        // that follow a gap are not contiguous.
        this.value = value;
        this.cnHost = cnHost;
        this.overseasHost = overseasHost;
    }

    private final String cnHost;
    private final String overseasHost;
    private final int value;

    /**
     * Gets the index of cloud server environment.
     *
     * @return The index of cloud server environment.
     */
    public int getValue() {
        return value;
    }

    /**
     * Gets the host of cloud server from main land.
     *
     * @return The host of cloud server.
     */
    public String getCnHost() {
        return cnHost;
    }


    /**
     * Gets the host of cloud server from out side main land.
     *
     * @return The host of cloud server.
     */
    public String getOverseasHost() {
        return overseasHost;
    }


    /**
     * Overridden to print the code and both hosts, so setEnv's log line shows these instead of the
     * constant name. name() still returns the name.
     */
    @Override
    public String toString() {
        return "CloudEnv{" +
                "value=" + value +
                ", cnHost='" + cnHost + '\'' +
                ", overseasHost='" + overseasHost + '\'' +
                '}';
    }
}
