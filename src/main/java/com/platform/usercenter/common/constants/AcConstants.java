/*
 * Holds the strings the SDK and the account app must agree on exactly: package names, intent
 * actions, bundle extra keys, and the textual verify, complete and teenage result codes the app
 * sends back. Some values are public fields, while others are private and reachable only through
 * static getters. All of them are compile-time constants, and changing one breaks matching with
 * the other side.
 */
package com.platform.usercenter.common.constants;

/**
 * Names shared by the account SDK and the device's account app: packages, actions, extras and the
 * verify / complete result codes.
 */
public final class AcConstants {
    /**
     * The private constructor keeps the class static-only.
     */
    private AcConstants() {
    }

    public static final String PACKAGE_NAME_OPS_ACCOUNT = "com.account.ops";
    public static final String PACKAGE_NAME_OPUSERCENTER = "com.account.opusercenter";
    /**
     * These private package names are reachable only through the getters below, unlike the two
     * public ones above.
     */
    private static final String PACKAGE_NAME_NEW_USERCENTER = "com.account.usercenter";
    private static final String PACKAGE_NAME_NEW_ACCOUNT_USERCENTER = "com.account.newusercenter";
    private static final String PACKAGE_NAME_HT = "com.account.htusercenter";
    private static final String PACKAGE_NAME_GREEN = "com.account.greenusercenter";

    public static final String ACTION_USERCENTER_ACCOUNT_LOGOUT = "com.account.action.ACCOUNT_LOGOUT";
    private static final String ACTION_PROVIDER_ACCOUNT_LOGOUT = "com.account.provider.action.ACCOUNT_LOGOUT";
    private static final String ACTION_VERIFY = "com.account.action.VERIFY_SYSTEM";
    private static final String ACTION_TEENAGE = "com.account.action.TEENAGE_VERIFY";

    /**
     * Keys of extras exchanged with the account app's pages. Each value must match the key the
     * receiving side reads.
     */
    public static final String KEY_MESSENGER = "extra_messenger";
    public static final String KEY_VERIFY_PARAM = "extra_verify_param";
    public static final String KEY_SCENE_PARAM = "extra_scene_param";
    public static final String KEY_PACKAGE_PARAM = "extra_package_param";
    public static final String KEY_REQUEST_INTENT_EXTRA_VERIFY_RESULT = "extra_verify_result";
    private static final String EXTRA_NAME_APP_INFO = "extra_app_info";

    /**
     * Textual result codes carried in AcResultData.code. Each failure, cancel or exist code has a
     * ResponseEnum constant of the same name with a numeric code, for example VERIFY_FAILED and
     * VERIFY_RESULT_CODE_FAILED (1021).
     */
    public static final String VERIFY_RESULT_CODE_SUCCESS = "VERIFY_SUCCESS";
    public static final String VERIFY_RESULT_CODE_FAILED = "VERIFY_FAILED";
    public static final String VERIFY_RESULT_CODE_CANCEL = "VERIFY_CANCEL";
    public static final String COMPLETE_RESULT_CODE_SUCCESS = "COMPLETE_SUCCESS";
    public static final String COMPLETE_RESULT_CODE_FAILED = "COMPLETE_FAILED";
    public static final String COMPLETE_RESULT_CODE_CANCEL = "COMPLETE_CANCEL";
    public static final String COMPLETE_RESULT_CODE_EXIST = "COMPLETE_EXIST";
    public static final String TEENAGE_VERIFY_RESULT_CODE_FAILED = "TEENAGE_VERIFY_FAILED";

    /**
     * Like every getter below, this returns its private constant as it is, with no transformation.
     */
    public static String getPackageNameNewUserCenterXor8() {
        return PACKAGE_NAME_NEW_USERCENTER;
    }

    public static String getPackageNameNewAccountUserCenterXor8() {
        return PACKAGE_NAME_NEW_ACCOUNT_USERCENTER;
    }

    public static String getHTPackageName() {
        return PACKAGE_NAME_HT;
    }

    public static String getGreenPackageName() {
        return PACKAGE_NAME_GREEN;
    }

    public static String getProviderUsercenterAccountLogoutXor8() {
        return ACTION_PROVIDER_ACCOUNT_LOGOUT;
    }

    public static String getExtraNameAppInfoXor8() {
        return EXTRA_NAME_APP_INFO;
    }

    /**
     * Actions of the verify and teenage verify pages, kept private behind these two getters.
     */
    public static String getVerifyActionStr() {
        return ACTION_VERIFY;
    }

    public static String getTeenageActionStr() {
        return ACTION_TEENAGE;
    }
}
