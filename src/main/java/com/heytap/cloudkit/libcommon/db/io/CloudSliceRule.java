/*
 * Carries a slicing rule set: a rule id, the small-file threshold, an encryption flag, a time
 * value, and the large-file rules held both as a parsed list and as a JSON string. Gson maps the
 * list from the "largeFileRules" key. Nothing in the class fills largeFileRulesJson from the list
 * or the list from the JSON, so callers keep the two in step themselves. toString prints the JSON
 * string, not the list.
 */
package com.heytap.cloudkit.libcommon.db.io;

import com.heytap.cloudkit.libcommon.bean.io.LargeFileRules;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CloudSliceRule {
  private boolean enableEncryption;
  /**
   * Starts as an empty list, so getLargeFileRules returns a non-null list unless setLargeFileRules
   * is given null.
   */
  @SerializedName("largeFileRules")
  private List<LargeFileRules> largeFileRules = new ArrayList<>();
  private String largeFileRulesJson;
  /**
   * ruleId starts as an empty string and time as 0 until their setters run.
   */
  private String ruleId = "";
  private long smallFileThreshold;
  private long time = 0L;
  public List<LargeFileRules> getLargeFileRules() {
    return this.largeFileRules;
  }
  public String getLargeFileRulesJson() {
    return this.largeFileRulesJson;
  }
  public String getRuleId() {
    return this.ruleId;
  }
  public long getSmallFileThreshold() {
    return this.smallFileThreshold;
  }
  public long getTime() {
    return this.time;
  }
  public boolean isEnableEncryption() {
    return this.enableEncryption;
  }
  public void setEnableEncryption(boolean enableEncryption) {
    this.enableEncryption = enableEncryption;
  }
  public void setLargeFileRules(List<LargeFileRules> largeFileRules) {
    this.largeFileRules = largeFileRules;
  }
  public void setLargeFileRulesJson(String largeFileRulesJson) {
    this.largeFileRulesJson = largeFileRulesJson;
  }
  public void setRuleId(String ruleId) {
    this.ruleId = ruleId;
  }
  public void setSmallFileThreshold(long smallFileThreshold) {
    this.smallFileThreshold = smallFileThreshold;
  }
  public void setTime(long time) {
    this.time = time;
  }
  @Override
  public String toString() {
    return "CloudSliceRule{ruleId='" + this.ruleId + "', smallFileThreshold=" + this.smallFileThreshold + ", enableEncryption=" + this.enableEncryption + ", largeFileRulesJson='" + this.largeFileRulesJson + "', time=" + this.time + '}';
  }
}
