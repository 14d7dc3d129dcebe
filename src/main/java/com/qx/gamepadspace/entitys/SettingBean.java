/*
 * Holds one saved configuration as a set of separate public String fields, one per section:
 * mappings, turbo, joystick, vibration, macros, joystick dead zone and gyro. There is also a name,
 * a time, an info text and a content string. There is no constructor, so every field starts null
 * until a setter or a direct field write fills it. Each value is stored exactly as given and never
 * parsed or checked here. The JSON that the field comments describe is produced and read
 * elsewhere.
 */
package com.qx.gamepadspace.entitys;

/**
 * 设置参值的model类
 */
public class SettingBean {
    /**信息**/
    public String info;
    /**映射键对应的json**/
    public String mappingData;
    /**连点json**/
    public String turboData;
    /**摇杆**/
    public String joystickData;
    /**震动**/
    public String motorData;
    /**宏**/
    public String macroKeyData;
    /**死区**/
    public String joystickDeathZone;
    /**陀螺仪**/
    public String sensorData;
    /**配置名称**/
    public String name;
    /**配置时间**/
    public String time;
    /**
     * content has no comment of its own; like the other fields it starts null and is only stored
     * and returned.
     */
    public String content;

    public String getContent() {
        return content;
    }

    public String getInfo() {
        return info;
    }

    public String getJoystickData() {
        return joystickData;
    }

    /**
     * The dead zone is kept as a String rather than a number, so callers must convert it
     * themselves.
     */
    public String getJoystickDeathZone() {
        return joystickDeathZone;
    }

    public String getMacroKeyData() {
        return macroKeyData;
    }

    public String getMappingData() {
        return mappingData;
    }

    public String getMotorData() {
        return motorData;
    }

    public String getName() {
        return name;
    }

    public String getSensorData() {
        return sensorData;
    }

    /**
     * The time is a plain String whose format depends on whoever set it; no date parsing happens
     * here.
     */
    public String getTime() {
        return time;
    }

    public String getTurboData() {
        return turboData;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setJoystickData(String joystickData) {
        this.joystickData = joystickData;
    }

    public void setJoystickDeathZone(String joystickDeathZone) {
        this.joystickDeathZone = joystickDeathZone;
    }

    public void setMacroKeyData(String macroKeyData) {
        this.macroKeyData = macroKeyData;
    }

    public void setMappingData(String mappingData) {
        this.mappingData = mappingData;
    }

    public void setMotorData(String motorData) {
        this.motorData = motorData;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSensorData(String sensorData) {
        this.sensorData = sensorData;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTurboData(String turboData) {
        this.turboData = turboData;
    }

    /**
     * Prints all eleven fields in declaration order, each in quotes, so a null field appears as
     * 'null'.
     */
    @Override
    public String toString() {
        return "SettingBean{" +
                "info='" + info + '\'' +
                ", mappingData='" + mappingData + '\'' +
                ", turboData='" + turboData + '\'' +
                ", joystickData='" + joystickData + '\'' +
                ", motorData='" + motorData + '\'' +
                ", macroKeyData='" + macroKeyData + '\'' +
                ", joystickDeathZone='" + joystickDeathZone + '\'' +
                ", sensorData='" + sensorData + '\'' +
                ", name='" + name + '\'' +
                ", time='" + time + '\'' +
                ", content='" + content + '\'' +
                '}';
    }
}
