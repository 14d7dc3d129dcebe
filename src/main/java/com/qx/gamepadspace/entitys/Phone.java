/*
 * Records device details as strings: brand, model, hardware, resolution, IMEI and Android version,
 * plus a HarmonyOS flag and HarmonyOS version. The six-argument constructor fills only the first
 * six fields. isHarmonyOs stays false and harmonyVersion null until their setters are called, so
 * callers on HarmonyOS devices must set both afterwards. Every field is a String or boolean, so
 * the whole object survives Java serialization.
 */
package com.qx.gamepadspace.entitys;

import java.io.Serializable;

/**
 * 记录手机信息的model类
 */
public class Phone implements Serializable {

    /**
     * A fixed serialVersionUID lets previously serialized Phone objects be read back while the
     * field set stays compatible.
     */
    private static final long serialVersionUID = -1464943124832055225L;
    //手机品牌
    private String brand;
    //手机型号
    private String model;
    //硬件版本
    private String hardware;
    //分辨率
    private String resolution;
    //设备IMEI
    private String imei;
    //手机安卓版本
    private String androidVersion;
    //是否是鸿蒙系统
    private boolean isHarmonyOs = false;
    //手机鸿蒙版本
    private String harmonyVersion;

    public Phone() {
    }

    /**
     * Fills the six Android fields; the HarmonyOS flag and version are left at false and null.
     */
    public Phone(String brand, String model, String hardware, String resolution, String imei, String androidVersion) {
        this.brand = brand;
        this.model = model;
        this.hardware = hardware;
        this.resolution = resolution;
        this.imei = imei;
        this.androidVersion = androidVersion;
    }

    public String getAndroidVersion() {
        return androidVersion;
    }

    public String getBrand() {
        return brand;
    }

    public String getHardware() {
        return hardware;
    }

    public String getHarmonyVersion() {
        return harmonyVersion;
    }

    public String getImei() {
        return imei;
    }

    public String getModel() {
        return model;
    }

    public String getResolution() {
        return resolution;
    }

    /**
     * Reflects only what setHarmonyOs stored; nothing here checks it against harmonyVersion.
     */
    public boolean isHarmonyOs() {
        return isHarmonyOs;
    }

    public void setAndroidVersion(String androidVersion) {
        this.androidVersion = androidVersion;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setHardware(String hardware) {
        this.hardware = hardware;
    }

    public void setHarmonyOs(boolean harmonyOs) {
        isHarmonyOs = harmonyOs;
    }

    public void setHarmonyVersion(String harmonyVersion) {
        this.harmonyVersion = harmonyVersion;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    /**
     * Prints all eight fields, including the IMEI, with null strings shown as 'null' in quotes.
     */
    @Override
    public String toString() {
        return "Phone{" +
                "brand='" + brand + '\'' +
                ", model='" + model + '\'' +
                ", hardware='" + hardware + '\'' +
                ", resolution='" + resolution + '\'' +
                ", imei='" + imei + '\'' +
                ", androidVersion='" + androidVersion + '\'' +
                ", isHarmonyOs=" + isHarmonyOs +
                ", harmonyVersion='" + harmonyVersion + '\'' +
                '}';
    }
}
