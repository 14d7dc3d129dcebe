/*
 * Holds a serializable record of an app build and the phone it runs on. It is either built empty
 * or built with the three build fields, then filled in through plain setters. Each accessor stores
 * or returns its field unchanged with no checks, so null strings are kept as given.
 */
package com.qx.gamepadspace.entitys;

import java.io.Serializable;

public class AppInfo implements Serializable {

    /**
     * Fixed so that serialized copies stay readable after compatible changes to the class;
     * changing this value makes older serialized data fail to deserialize.
     */
    private static final long serialVersionUID = -55537538338279549L;

    private String androidVersion;
    private int appVersion;
    private String applicationId;
    private String brand;
    private String cpu;
    private String imei;
    private String resolution;
    private String versionName;
    private boolean isGooglePlayVersion;
    private boolean isHarmonyOs;

    /**
     * Leaves every string null, the version at 0 and both flags false.
     */
    public AppInfo() {

    }

    /**
     * Sets only the build fields; the device fields stay null and the flags stay false until their
     * setters are called.
     */
    public AppInfo(int appVersion, String versionName, String applicationId) {
        this.appVersion = appVersion;
        this.versionName = versionName;
        this.applicationId = applicationId;
    }

    public int getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(int appVersion) {
        this.appVersion = appVersion;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }

    public String getCpu() {
        return cpu;
    }

    public void setCpu(String cpu) {
        this.cpu = cpu;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getAndroidVersion() {
        return androidVersion;
    }

    public void setAndroidVersion(String androidVersion) {
        this.androidVersion = androidVersion;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getResolution() {
        return resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public boolean isGooglePlayVersion() {
        return isGooglePlayVersion;
    }

    /**
     * The getter keeps the is prefix while the setter drops it, which is the usual bean pairing
     * for a boolean property named googlePlayVersion.
     */
    public void setGooglePlayVersion(boolean googlePlayVersion) {
        isGooglePlayVersion = googlePlayVersion;
    }

    public boolean isHarmonyOs() {
        return isHarmonyOs;
    }

    public void setHarmonyOs(boolean harmonyOs) {
        isHarmonyOs = harmonyOs;
    }
}
