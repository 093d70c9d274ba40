/*
 * Wraps a CloudLogConfigMsg as its content. No constructor or setter assigns it, so it is null
 * unless something fills the field reflectively.
 */
package com.heytap.cloudkit.libcommon.log;


public class CloudPushLogMsg {
  private CloudLogConfigMsg content;
  public CloudLogConfigMsg getContent() {
    return this.content;
  }
}
