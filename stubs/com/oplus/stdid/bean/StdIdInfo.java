// Stand-in for the vendor device-id SDK's result com.oplus.stdid.bean.StdIdInfo: holds no ids.
package com.oplus.stdid.bean;

public class StdIdInfo {

    public static final int TYPE_DUID = 1;

    public String duid;
}
