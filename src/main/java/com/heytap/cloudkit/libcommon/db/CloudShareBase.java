/*
 * Empty abstract subclass of CloudDataBase; it adds no members.
 */
package com.heytap.cloudkit.libcommon.db;

public abstract class CloudShareBase extends CloudDataBase {

}
