/*
 * Converts tracking events to and from ContentValues rows for the CloudTrackEntity table, with
 * track_content holding JSON and track_type holding the event type's ordinal. parseTrackEvent
 * builds a row for insertion: it takes the event's map, adds a timestamp and a dash-free random
 * UUID as uniqId, and serializes the result. parseContentValue reads such a row back into an
 * entity. Neither method writes or reads trackId.
 */
package com.heytap.cloudkit.libcommon.db.track;

import android.content.ContentValues;
import android.text.TextUtils;

import com.calvatro.CloudKitLog;
import com.calvatro.JsonUtil;
import com.calvatro.TimeProvider;
import com.calvatro.TrackEvent;

import java.util.Map;
import java.util.UUID;

public class CloudTrackEntity {
  private static final String KEY_TRACK_CONTENT = "track_content";
  private static final String KEY_TRACK_ID = "track_id";
  private static final String KEY_TRACK_TYPE = "track_type";
  public static final String TABLE_NAME = "CloudTrackEntity";
  private String trackContent;
  private long trackId;
  private int trackType;
  /**
   * Reads only content and type, so trackId stays 0. If the row has no track_type, intValue on the
   * null Integer throws NullPointerException.
   */
  public static CloudTrackEntity parseContentValue(ContentValues contentValues) {
    CloudTrackEntity cloudTrackEntity = new CloudTrackEntity();
    cloudTrackEntity.setTrackContent(contentValues.getAsString(KEY_TRACK_CONTENT));
    Integer asInteger = contentValues.getAsInteger(KEY_TRACK_TYPE);
    cloudTrackEntity.setTrackType(asInteger.intValue());
    return cloudTrackEntity;
  }
  public static ContentValues parseTrackEvent(TrackEvent trackEvent) {
    ContentValues contentValues = new ContentValues();
    // The timestamp and uniqId are put into the map returned by toMap before it is serialized.
    Map<String, Object> linkedHashMap = trackEvent.toMap();
    linkedHashMap.put("timestamp", TimeProvider.now());
    String str = UUID.randomUUID().toString();
    // Removing the dashes turns the 36-character UUID text into 32 hex characters.
    str = str.replaceAll("[-]", "");
    linkedHashMap.put("uniqId", str);
    str = JsonUtil.toJson(linkedHashMap);
    // Returns null instead of a row when serialization gives null or empty JSON, so callers must
    // check the result before inserting it.
    if (TextUtils.isEmpty(str)) {
      return null;
    }
    CloudKitLog.debug("CloudTrackUtils", "insert = " + str);
    contentValues.put(KEY_TRACK_CONTENT, str);
    // Stores the enum ordinal, so changing the order of the type enum's constants changes how rows
    // already stored are read.
    contentValues.put(KEY_TRACK_TYPE, Integer.valueOf(trackEvent.getType().ordinal()));
    return contentValues;
  }
  public String getTrackContent() {
    return this.trackContent;
  }
  public long getTrackId() {
    return this.trackId;
  }
  public int getTrackType() {
    return this.trackType;
  }
  public void setTrackContent(String trackContent) {
    this.trackContent = trackContent;
  }
  public void setTrackId(long trackId) {
    this.trackId = trackId;
  }
  public void setTrackType(int trackType) {
    this.trackType = trackType;
  }
}
