package com.heytap.cloudkit.libcommon.db;

/**
 * Database of the PRIVATE data type; declares no members of its own beyond what CloudDataBase
 * provides.
 */
public abstract class CloudPrivateBase extends CloudDataBase {

}
