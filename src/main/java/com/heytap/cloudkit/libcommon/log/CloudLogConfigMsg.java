/*
 * Holds a log-collection configuration as plain string fields: begin and end time, a force flag,
 * device and account identifiers (imei, openId, registrationId), and a trace id and trace package.
 * No value is parsed or validated here; each getter returns exactly what was set, or null.
 * CloudPushLogMsg holds one of these as its content.
 */
package com.heytap.cloudkit.libcommon.log;


public class CloudLogConfigMsg {
  private String beginTime;
  private String endTime;
  /**
   * Kept as a string; any conversion to a boolean or number is left to the caller.
   */
  private String force;
  private String imei;
  private String openId;
  private String registrationId;
  private String traceId;
  private String tracePkg;
  public String getBeginTime() {
    return this.beginTime;
  }
  public String getEndTime() {
    return this.endTime;
  }
  public String getForce() {
    return this.force;
  }
  public String getImei() {
    return this.imei;
  }
  public String getOpenId() {
    return this.openId;
  }
  public String getRegistrationId() {
    return this.registrationId;
  }
  public String getTraceId() {
    return this.traceId;
  }
  public String getTracePkg() {
    return this.tracePkg;
  }
  public void setBeginTime(String beginTime) {
    this.beginTime = beginTime;
  }
  public void setEndTime(String endTime) {
    this.endTime = endTime;
  }
  public void setForce(String force) {
    this.force = force;
  }
  public void setImei(String imei) {
    this.imei = imei;
  }
  public void setOpenId(String openId) {
    this.openId = openId;
  }
  public void setRegistrationId(String registrationId) {
    this.registrationId = registrationId;
  }
  public void setTraceId(String traceId) {
    this.traceId = traceId;
  }
  public void setTracePkg(String tracePkg) {
    this.tracePkg = tracePkg;
  }
}
