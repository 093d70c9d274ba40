package com.calvatro

/**
 * Holds the base url.
 */
object ApiHost {

  /**
   * Built once when the object is first used, so later host changes are not picked up.
   */
  private val baseUrl : String = "http://api.service${hostSuffix(HostConfig.current())}.example"

  fun getBaseUrl() : String = baseUrl



}
