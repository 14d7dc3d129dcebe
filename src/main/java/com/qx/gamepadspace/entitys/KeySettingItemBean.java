/*
 * Plain mutable record of one saved key setting: a long id plus twelve String fields for
 * identifiers, a time string, names, a mapping version, and data for key mapping, sticks, turbo,
 * macros, motor, dead zone and sensor. The empty constructor leaves the id at 0 and every string
 * null. Setters fill the fields in any order with no parsing or validation. Unlike the other beans
 * it does not implement Serializable.
 */
package com.qx.gamepadspace.entitys;

public class KeySettingItemBean {
    /**
     * id is the only numeric field, so an unset instance reads 0 here rather than null.
     */
    private long id;
    private String pid;
    private String addTime;
    private String pname;
    private String savename;
    private String mappingVer;
    /**
     * The data fields from here on are held as opaque strings. This class never reads their
     * contents, so their format is set by the code that writes and reads them.
     */
    private String keyMappingData;
    private String joystickData;
    private String keyTurboDataPro;
    private String keyMacroDataPro;
    private String motorDataPro;
    private String deathZoneData;
    private String sensorData;
    public KeySettingItemBean() {
    }

    public String getAddTime() {
        return addTime;
    }

    public String getDeathZoneData() {
        return deathZoneData;
    }

    public long getId() {
        return id;
    }

    public String getJoystickData() {
        return joystickData;
    }

    public String getKeyMacroDataPro() {
        return keyMacroDataPro;
    }

    public String getKeyMappingData() {
        return keyMappingData;
    }

    public String getKeyTurboDataPro() {
        return keyTurboDataPro;
    }

    public String getMappingVer() {
        return mappingVer;
    }

    public String getMotorDataPro() {
        return motorDataPro;
    }

    public String getPid() {
        return pid;
    }

    public String getPname() {
        return pname;
    }

    public String getSavename() {
        return savename;
    }

    public String getSensorData() {
        return sensorData;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setDeathZoneData(String deathZoneData) {
        this.deathZoneData = deathZoneData;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setJoystickData(String joystickData) {
        this.joystickData = joystickData;
    }

    public void setKeyMacroDataPro(String keyMacroDataPro) {
        this.keyMacroDataPro = keyMacroDataPro;
    }

    public void setKeyMappingData(String keyMappingData) {
        this.keyMappingData = keyMappingData;
    }

    public void setKeyTurboDataPro(String keyTurboDataPro) {
        this.keyTurboDataPro = keyTurboDataPro;
    }

    public void setMappingVer(String mappingVer) {
        this.mappingVer = mappingVer;
    }

    public void setMotorDataPro(String motorDataPro) {
        this.motorDataPro = motorDataPro;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setPname(String pname) {
        this.pname = pname;
    }

    public void setSavename(String savename) {
        this.savename = savename;
    }

    public void setSensorData(String sensorData) {
        this.sensorData = sensorData;
    }

    @Override
    public String toString() {
        // Strings are wrapped in single quotes and id is not. A null field appears as 'null',
        // because StringBuilder.append writes that text for a null String. addTime is printed
        // before pid, which differs from the declaration order.
        final StringBuilder sb = new StringBuilder("KeySettingItemBean{");
        sb.append("id=").append(id);
        sb.append(", addTime='").append(addTime).append('\'');
        sb.append(", pid='").append(pid).append('\'');
        sb.append(", pname='").append(pname).append('\'');
        sb.append(", savename='").append(savename).append('\'');
        sb.append(", mappingVer='").append(mappingVer).append('\'');
        sb.append(", keyMappingData='").append(keyMappingData).append('\'');
        sb.append(", joystickData='").append(joystickData).append('\'');
        sb.append(", keyTurboDataPro='").append(keyTurboDataPro).append('\'');
        sb.append(", keyMacroDataPro='").append(keyMacroDataPro).append('\'');
        sb.append(", motorDataPro='").append(motorDataPro).append('\'');
        sb.append(", deathZoneData='").append(deathZoneData).append('\'');
        sb.append(", sensorData='").append(sensorData).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
