/*
 * Extends the event bean with device and network fields for upload. setEventBean copies a stored
 * event's fields onto this instance, the device setters are filled separately, and toMap then
 * flattens both class layers into a string-to-string map by reflection. Because toMap reads fields
 * directly rather than calling getters, renaming a field renames its key in the map.
 */
package com.qualevel.statistic.bean;


import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * 增加手机的相关信息
 */
public class StatisticsUploadBean extends StatisticsEventBean {

    /**
     * All sixteen device fields start null and are left out of toMap's result until they are given
     * a value.
     */
    private String	imei;
    private String	mac;
    private String	model;
    private String	uuid;
    private String	aaid;
    private String	androidver;
    private String	osver;
    private String	apid;
    private String	romver;
    private String	oaid;
    private String	vaid;
    private String	brand;
    private String	ip;
    private String	pkg;
    private String	carrier;
    private String	net;

    public String getAaid() {
        return aaid;
    }

    public String getAndroidver() {
        return androidver;
    }

    public String getApid() {
        return apid;
    }

    public String getBrand() {
        return brand;
    }

    public String getCarrier() {
        return carrier;
    }

    public String getImei() {
        return imei;
    }

    public String getIp() {
        return ip;
    }

    public String getMac() {
        return mac;
    }

    public String getModel() {
        return model;
    }

    public String getNet() {
        return net;
    }

    public String getOaid() {
        return oaid;
    }

    public String getOsver() {
        return osver;
    }

    public String getPkg() {
        return pkg;
    }

    public String getRomver() {
        return romver;
    }

    public String getUuid() {
        return uuid;
    }

    public String getVaid() {
        return vaid;
    }

    public void setAaid(String aaid) {
        this.aaid = aaid;
    }

    public void setAndroidver(String androidver) {
        this.androidver = androidver;
    }

    public void setApid(String apid) {
        this.apid = apid;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    /**
     * Copies eighteen fields from eventBean through the setters. id and label are not copied, so
     * they keep this object's own values, 0 and null on a fresh instance. A null eventBean throws
     * NullPointerException at the first getter.
     */
    public void setEventBean(StatisticsEventBean eventBean) {
        this.setSsid(eventBean.getSsid());
        this.setBssid(eventBean.getBssid());
        this.setLat(eventBean.getLat());
        this.setLng(eventBean.getLng());
        this.setLbs(eventBean.getLbs());
        this.setChan(eventBean.getChan());
        this.setSchan(eventBean.getSchan());
        this.setCtype(eventBean.getCtype());
        this.setCver(eventBean.getCver());
        this.setAppver(eventBean.getAppver());
        this.setSysid(eventBean.getSysid());
        this.setEventid(eventBean.getEventid());
        this.setClttime(eventBean.getClttime());
        this.setUid(eventBean.getUid());
        this.setSsoid(eventBean.getSsoid());
        this.setDetail(eventBean.getDetail());
        this.setRegion(eventBean.getRegion());
        this.setCountryCode(eventBean.getCountryCode());
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setNet(String net) {
        this.net = net;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public void setOsver(String osver) {
        this.osver = osver;
    }

    public void setPkg(String pkg) {
        this.pkg = pkg;
    }

    public void setRomver(String romver) {
        this.romver = romver;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setVaid(String vaid) {
        this.vaid = vaid;
    }

    /**
     * Puts field name to toString value, first for the runtime class's own fields and then for its
     * direct superclass; getClass() is the runtime class, so on a further subclass this would read
     * that subclass and StatisticsUploadBean and skip StatisticsEventBean's fields.
     */
    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap<>();

        //先获取子类的字段
        Field[] declaredFields = this.getClass().getDeclaredFields();
        // A null field makes toString throw, and the catch drops that entry, so unset fields are
        // absent from the map rather than stored as null or the text null.
        for (Field field : declaredFields) {
            field.setAccessible(true);
            try {
                map.put(field.getName(), field.get(this).toString());
            } catch (Exception e) {
                // ignore
            }
        }

        //在获取父类的字段
        Field[] superFileds = this.getClass().getSuperclass().getDeclaredFields();
        // Runs second, so a superclass field with the same name as one read above would overwrite
        // that entry. id and clttime are primitives and therefore never null, so they appear even
        // when never set; clttime 1500 becomes the string 1500.
        for (Field filed : superFileds) {
            filed.setAccessible(true);
            try {
                map.put(filed.getName(), filed.get(this).toString());
            } catch (Exception e) {
                // ignore
            }
        }
        return map;
    }
}
