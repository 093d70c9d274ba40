/*
 * Carries one reported statistics event as string and long fields with plain getters and setters.
 * StatisticSQLiteDB.addEvent writes every field except id into table t_statistic_event, encrypting
 * detail on the way, and getEvents rebuilds beans from those rows, setting id from the row and
 * decrypting detail again. label is the key the database layer uses to count, fetch and delete
 * groups of events. StatisticsUploadBean extends this class with device fields.
 */
package com.qualevel.statistic.bean;


/**
 * 事件统计【用户上报统计日志】
 */
public class StatisticsEventBean {

    /**
     * Kept as text; StatisticSQLiteDB.getEvents reads lng back from column 4 and lat from column
     * 3, so the table's column order has to match those positions.
     */
    private String	lng;
    private String	lat;
    private String	lbs;
    /**
     * ssid and bssid sit at positions 1 and 2, right after id, in the positional read done by
     * getEvents.
     */
    private String	ssid;
    private String	bssid;
    /**
     * 当前信道
     */
    private String	chan;
    /**
     * 自身所在信道
     */
    private String	schan;
    /**
     * 客户端类型
     */
    private String	ctype;
    /**
     * 客户端版本
     */
    private String	cver;
    /**
     * 应用版本
     */
    private String	appver;
    /**
     * 系统id
     */
    private String	sysid;
    /**
     * 事件名
     */
    private String	eventid;
    /**
     * 事件发生的时间（客户端时间）
     */
    private long	clttime;
    /**
     * 设备号
     */
    private String	uid;
    /**
     * Stored and read back at position 15 of t_statistic_event by getEvents.
     */
    private String	ssoid;
    /**
     * 其他参考信息
     */
    private String	detail;
    /**
     * 区域
     */
    private String	region;
    /**
     * 客户端所属国家
     */
    private String	countryCode;
    /**
     * 自增id(在数据库中使用)
     */
    long			id;
    /**
     * Every count, fetch and delete in StatisticSQLiteDB that takes a label filters on label = ?,
     * and getEvents fills this field from position 19. StatisticsUploadBean.setEventBean does not
     * copy it.
     */
    private String	label;

    public String getAppver() {
        return appver;
    }

    public String getBssid() {
        return bssid;
    }

    public String getChan() {
        return chan;
    }

    /**
     * getOlderEventTime returns this value for the row with the smallest id of a label, or 0 when
     * that label has no rows.
     */
    public long getClttime() {
        return clttime;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getCtype() {
        return ctype;
    }

    public String getCver() {
        return cver;
    }

    /**
     * Holds plain text in memory; only the database copy is encrypted, and a bean rebuilt by
     * getEvents carries whatever SecurityKeysHelper.decrypt returned, which may be null for rows
     * stored without detail.
     */
    public String getDetail() {
        return detail;
    }

    public String getEventid() {
        return eventid;
    }

    /**
     * Stays 0 until set. addEvent never writes it, so it only has meaning on beans returned by
     * getEvents, where it is the row id that orders results oldest first.
     */
    public long getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public String getLat() {
        return lat;
    }

    public String getLbs() {
        return lbs;
    }

    public String getLng() {
        return lng;
    }

    public String getRegion() {
        return region;
    }

    public String getSchan() {
        return schan;
    }

    public String getSsid() {
        return ssid;
    }

    public String getSsoid() {
        return ssoid;
    }

    public String getSysid() {
        return sysid;
    }

    public String getUid() {
        return uid;
    }

    /**
     * @param appver the appver to set
     */
    public void setAppver(String appver) {
        this.appver = appver;
    }

    /**
     * @param bssid
     *            the bssid to set
     */
    public void setBssid(String bssid) {
        this.bssid = bssid;
    }

    public void setChan(String chan) {
        this.chan = chan;
    }

    public void setClttime(long clttime) {
        this.clttime = clttime;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setCtype(String ctype) {
        this.ctype = ctype;
    }

    public void setCver(String cver) {
        this.cver = cver;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setEventid(String eventid) {
        this.eventid = eventid;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * @param lat the lat to set
     */
    public void setLat(String lat) {
        this.lat = lat;
    }

    /**
     * @param lbs
     *            the lbs to set
     */
    public void setLbs(String lbs) {
        this.lbs = lbs;
    }

    /**
     * @param lng the lng to set
     */
    public void setLng(String lng) {
        this.lng = lng;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setSchan(String schan) {
        this.schan = schan;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public void setSsoid(String ssoid) {
        this.ssoid = ssoid;
    }

    public void setSysid(String sysid) {
        this.sysid = sysid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Builds a one-line dump of every field, id first and label last. Null strings print as the
     * text null inside quotes, so a fresh bean gives StatisticsEventBean{id=0, ssid='null', ...
     * clttime=0, ...}.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("StatisticsEventBean{").append("id=").append(id)//
                .append(", ssid='").append(ssid).append('\'')//
                .append(", bssid='").append(bssid).append('\'')//
                .append(", lng='").append(lng).append('\'')//
                .append(", lat='").append(lat).append('\'')//
                .append(", lbs='").append(lbs).append('\'')//
                .append(", chan='").append(chan).append('\'')//
                .append(", schan='").append(schan).append('\'')//
                .append(", ctype='").append(ctype).append('\'')//
                .append(", cver='").append(cver).append('\'')//
                .append(", appver='").append(appver).append('\'')//
                .append(", sysid='").append(sysid).append('\'')//
                .append(", eventid='").append(eventid).append('\'')//
                .append(", clttime=").append(clttime)//
                .append(", uid='").append(uid).append('\'')//
                .append(", ssoid='").append(ssoid).append('\'')//
                .append(", detail='").append(detail).append('\'')//
                .append(", region='").append(region).append('\'')//
                .append(", countryCode='").append(countryCode).append('\'')//
                .append(", label='").append(label).append('\'')//
                .append('}');
        return builder.toString();
    }
}
