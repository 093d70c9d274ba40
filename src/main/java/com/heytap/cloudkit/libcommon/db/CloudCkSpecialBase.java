/*
 * Abstract database class for the CK_SPECIAL kind; it declares no members of its own.
 */
package com.heytap.cloudkit.libcommon.db;

public abstract class CloudCkSpecialBase extends CloudDataBase {
}
