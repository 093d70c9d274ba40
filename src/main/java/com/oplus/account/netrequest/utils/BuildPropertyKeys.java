/*
 * Supplies system property keys, a class name and a method name as strings. Each getter that takes
 * a boolean returns a readable literal when it is true; otherwise it returns
 * XorStringUtils.xorDecode applied to a stored literal. The pipeline region key has no such
 * choice.
 */
package com.oplus.account.netrequest.utils;

public class BuildPropertyKeys {

    public static String getRegionPropKey(boolean enable) {
        // When enable is false, xorDecode XORs every byte of the literal with 8. The stored text
        // must therefore already be XORed with 8.
        return enable ? "persist.sys.oplus.region" : XorStringUtils.xorDecode("xmz{a{|&{q{&gxxg&zmoagf");
    }

    public static String getAftersaleRegionKey(boolean enable) {
        return enable ? "ro.vendor.oplus.aftersale.region" : XorStringUtils.xorDecode("zg&gxxg&in|mz{idm&zmoagf");
    }

    public static String getMarketNameKey(boolean enable) {
        return enable ? "ro.vendor.oplus.market.name" : XorStringUtils.xorDecode("zg&gxxg&eizcm|&fiem");
    }

    /**
     * Takes no flag and returns the same readable key on every call.
     */
    public static String getPipelineRegionKey() {
        return "ro.oplus.pipeline.region";
    }

    public static String getOplusBuildClassName(boolean enable) {
        return enable ? "com.oplus.os.OplusBuild" : XorStringUtils.xorDecode("kge&kgdgz&g{&KgdgzJ}adl");
    }

    public static String getOplusOsVersionMethod(boolean enable) {
        return enable ? "getOplusOSVERSION" : XorStringUtils.xorDecode("om|KgdgzG[^MZ[AGF");
    }

    public static String getRegionMarkKey(boolean enable) {
        return enable ? "ro.vendor.oplus.regionmark" : XorStringUtils.xorDecode("zg&gxxg&zmoagfeizc");
    }

    public static String getOplusRomVersionKey(boolean enable) {
        return enable ? "ro.build.version.oplusrom" : XorStringUtils.xorDecode("zg&j}adl&~mz{agf&gxxgzge");
    }

}
