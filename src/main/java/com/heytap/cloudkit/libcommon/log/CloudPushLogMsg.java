package com.heytap.cloudkit.libcommon.log;

import com.calvatro.KotlinMetadata;

/**
 * Wraps a CloudLogConfigMsg under content. The class has no setter, and content stays null when
 * not assigned.
 */
@KotlinMetadata
public class CloudPushLogMsg {
  private CloudLogConfigMsg content;
  public CloudLogConfigMsg getContent() {
    return this.content;
  }
}
