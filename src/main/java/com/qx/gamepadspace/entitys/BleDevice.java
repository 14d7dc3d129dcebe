/*
 * Holds the state kept for one Bluetooth LE device: link details, reported limits and data
 * lengths, raw configuration byte blocks, calibration arrays, firmware and project identity, and
 * feature flags. Each setter stores exactly what it is given, and each getter returns the stored
 * value or reference. Nothing here checks that a length matches its array or that a limit is
 * positive. Only the Bluetooth handle is transient, so a serialized copy keeps every reported
 * value but comes back with no BluetoothDevice attached.
 */
package com.qx.gamepadspace.entitys;

import android.bluetooth.BluetoothDevice;

import java.io.Serializable;
import java.util.ArrayList;

public class BleDevice implements Serializable {

    /**
     * Fixed so serialized copies stay readable after compatible class changes; the transient
     * handle below is never part of that data.
     */
    private static final long serialVersionUID = 3752226391618890762L;

    /**
     * Model names kept as String constants; compare them with equals, since another String with
     * the same text is generally a different object.
     */
    public static final String Z8s = "Z8s";
    public static final String S818 = "S818";
    public static final String S820 = "S820";
    public static final String S821 = "S821";
    public static final String S03 = "S03";
    public static final String Q31 = "Q31";

    /**
     * Both limits are 5, but nothing in this class applies them, and getMaxMacroPoint returns the
     * per-device maxMacroPoint field instead.
     */
    public static final int S820MaxSupport = 5;
    public static final int Q31MaxSupport = 5;

    /**
     * Transient, so Java serialization skips it: a deserialized copy has null here while
     * macAddress still holds its text.
     */
    private transient BluetoothDevice currDevice;
    private String macAddress;
    private String vid;
    private String pid;
    private String deviceParam;
    private String bleName;

    /**
     * The capacity limits start at 0 until set. MacroItemDeleteListener compares the macro step
     * count with maxMacroPoint, so with the 0 default it never shows the add-step button again.
     */
    private int maxMacro;
    private int maxKey;
    private int maxJoystick;
    private int maxMacroPoint;

    private int mapVersion;
    /**
     * These lengths are stored apart from the byte arrays below and nothing ties them together:
     * setting keyMacroDataPro to a 40-byte array leaves keyMacroDataLength at its old value, 0 by
     * default.
     */
    private int keyMapDataLength;
    private int keyMacroDataLength;
    private int keyTurboDataLength;
    private int keyJoystickDataLength;
    private int motorDataLength;
    private int gyroDataLength;
    private int mapDataLength;

    /**
     * Byte blocks are kept by reference: the setter stores the caller's array and the getter
     * returns that same array, so a write through either side shows in both.
     */
    private byte[] keyMappingDataPro;
    private byte[] keyMacroDataPro;
    private byte[] keyTurboDataPro;
    private byte[] motorDataPro;
    private byte[] gyroData;
    /**
     * A single byte, unlike the other data fields, so it defaults to 0 rather than null.
     */
    private byte joystickData;
    private byte[] rightJoyCurveData;
    private byte[] leftJoyCurveData;

    /**
     * Null until set; the getter returns the stored list itself, so adding to it changes this
     * device's list.
     */
    private ArrayList<String> uuidStrList;

    /**
     * Null until set and stored by reference like the byte arrays; no length is enforced.
     */
    private int[] joystickDeathZone;
    private int[] joystickRangeDeathZone;

    /**
     * "" until the pad reports its project: the pages compare it with equals, also after a lost
     * link has replaced this device with a fresh one.
     */
    private String projectName = "";
    /**
     * These stay null until set, unlike projectName, so comparisons should call equals on a
     * constant rather than on these fields.
     */
    private String factoryName;
    private String fwVerCode;
    private int[] ledAndMotorStatus;

    /**
     * Feature flags; the explicit false is the Java default anyway, so a new device reports no
     * optional feature until a setter turns it on.
     */
    private boolean isSupportLedSetup = false;
    private boolean isSupportMotorSetup = false;
    private boolean isSupportInitJoystick = false;
    private boolean isSupportActivation = false;
    private boolean isSupportLargeSaveMap =  false;
    private boolean isSupportHostSettings = false;
    private boolean isSupportTriggerSetup = false;
    private boolean isSupportSensor = false;

    /**
     * dataPro is another by-reference byte block; the ints below start at 0, and this class
     * defines no named values for connectionState.
     */
    private String mapInfo;
    private byte[] dataPro;
    private int mtu;
    private int sleepTime;
    private int deviceMakeup;
    private int connectionState;

    /**
     * Leaves every field at its Java default except projectName, which starts as the empty string.
     */
    public BleDevice() {

    }

    public BluetoothDevice getCurrDevice() {
        return currDevice;
    }

    /**
     * This is the only field lost on serialization, so set it again on any deserialized copy
     * before using it.
     */
    public void setCurrDevice(BluetoothDevice currDevice) {
        this.currDevice = currDevice;
    }

    public String getDeviceParam() {
        return deviceParam;
    }

    public void setDeviceParam(String deviceParam) {
        this.deviceParam = deviceParam;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public int getMaxMacro() {
        return maxMacro;
    }

    public void setMaxMacro(int maxMacro) {
        this.maxMacro = maxMacro;
    }

    public int getMaxKey() {
        return maxKey;
    }

    public void setMaxKey(int maxKey) {
        this.maxKey = maxKey;
    }

    public int getMaxMacroPoint() {
        return maxMacroPoint;
    }

    public void setMaxMacroPoint(int maxMacroPoint) {
        this.maxMacroPoint = maxMacroPoint;
    }

    public int getMapVersion() {
        return mapVersion;
    }

    public void setMapVersion(int mapVersion) {
        this.mapVersion = mapVersion;
    }

    public byte[] getKeyMappingDataPro() {
        return keyMappingDataPro;
    }

    public void setKeyMappingDataPro(byte[] keyMappingDataPro) {
        this.keyMappingDataPro = keyMappingDataPro;
    }

    public int getKeyMapDataLength() {
        return keyMapDataLength;
    }

    public void setKeyMapDataLength(int keyMapDataLength) {
        this.keyMapDataLength = keyMapDataLength;
    }

    public byte[] getDataPro() {
        return dataPro;
    }

    public void setDataPro(byte[] dataPro) {
        this.dataPro = dataPro;
    }

    public ArrayList<String> getUuidStrList() {
        return uuidStrList;
    }

    public void setUuidStrList(ArrayList<String> uuidStrList) {
        this.uuidStrList = uuidStrList;
    }

    public String getProjectName() {
        return projectName;
    }

    /**
     * Stores the value as given, null included, and replaces the empty-string default.
     */
    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getFactoryName() {
        return factoryName;
    }

    public void setFactoryName(String factoryName) {
        this.factoryName = factoryName;
    }

    public String getFwVerCode() {
        return fwVerCode;
    }

    public void setFwVerCode(String fwVerCode) {
        this.fwVerCode = fwVerCode;
    }

    public int[] getLedAndMotorStatus() {
        return ledAndMotorStatus;
    }

    public void setLedAndMotorStatus(int[] ledAndMotorStatus) {
        this.ledAndMotorStatus = ledAndMotorStatus;
    }

    public boolean isSupportLedSetup() {
        return isSupportLedSetup;
    }

    public void setSupportLedSetup(boolean supportLedSetup) {
        isSupportLedSetup = supportLedSetup;
    }

    public boolean isSupportMotorSetup() {
        return isSupportMotorSetup;
    }

    public void setSupportMotorSetup(boolean supportMotorSetup) {
        isSupportMotorSetup = supportMotorSetup;
    }

    public boolean isSupportInitJoystick() {
        return isSupportInitJoystick;
    }

    public void setSupportInitJoystick(boolean supportInitJoystick) {
        isSupportInitJoystick = supportInitJoystick;
    }

    public boolean isSupportActivation() {
        return isSupportActivation;
    }

    public void setSupportActivation(boolean supportActivation) {
        isSupportActivation = supportActivation;
    }

    public int getKeyMacroDataLength() {
        return keyMacroDataLength;
    }

    public void setKeyMacroDataLength(int keyMacroDataLength) {
        this.keyMacroDataLength = keyMacroDataLength;
    }

    public byte[] getKeyMacroDataPro() {
        return keyMacroDataPro;
    }

    public void setKeyMacroDataPro(byte[] keyMacroDataPro) {
        this.keyMacroDataPro = keyMacroDataPro;
    }

    public int getKeyTurboDataLength() {
        return keyTurboDataLength;
    }

    public void setKeyTurboDataLength(int keyTurboDataLength) {
        this.keyTurboDataLength = keyTurboDataLength;
    }

    public byte[] getKeyTurboDataPro() {
        return keyTurboDataPro;
    }

    public void setKeyTurboDataPro(byte[] keyTurboDataPro) {
        this.keyTurboDataPro = keyTurboDataPro;
    }

    public boolean isSupportLargeSaveMap() {
        return isSupportLargeSaveMap;
    }

    public void setSupportLargeSaveMap(boolean supportLargeSaveMap) {
        isSupportLargeSaveMap = supportLargeSaveMap;
    }

    public String getMapInfo() {
        return mapInfo;
    }

    public void setMapInfo(String mapInfo) {
        this.mapInfo = mapInfo;
    }

    public boolean isSupportHostSettings() {
        return isSupportHostSettings;
    }

    public void setSupportHostSettings(boolean supportHostSettings) {
        isSupportHostSettings = supportHostSettings;
    }

    public int getMaxJoystick() {
        return maxJoystick;
    }

    public void setMaxJoystick(int maxJoystick) {
        this.maxJoystick = maxJoystick;
    }

    public int getKeyJoystickDataLength() {
        return keyJoystickDataLength;
    }

    public void setKeyJoystickDataLength(int keyJoystickDataLength) {
        this.keyJoystickDataLength = keyJoystickDataLength;
    }

    /**
     * Returns 0 until setMtu is called; no minimum is applied here.
     */
    public int getMtu() {
        return mtu;
    }

    public void setMtu(int mtu) {
        this.mtu = mtu;
    }

    public int getMotorDataLength() {
        return motorDataLength;
    }

    public void setMotorDataLength(int motorDataLength) {
        this.motorDataLength = motorDataLength;
    }

    public int getMapDataLength() {
        return mapDataLength;
    }

    public void setMapDataLength(int mapDataLength) {
        this.mapDataLength = mapDataLength;
    }

    public byte[] getMotorDataPro() {
        return motorDataPro;
    }

    public void setMotorDataPro(byte[] motorDataPro) {
        this.motorDataPro = motorDataPro;
    }

    public byte[] getGyroData() {
        return gyroData;
    }

    public void setGyroData(byte[] gyroData) {
        this.gyroData = gyroData;
    }

    public byte getJoystickData() {
        return joystickData;
    }

    public void setJoystickData(byte joystickData) {
        this.joystickData = joystickData;
    }

    public String getBleName() {
        return bleName;
    }

    public void setBleName(String bleName) {
        this.bleName = bleName;
    }

    public int getConnectionState() {
        return connectionState;
    }

    public void setConnectionState(int connectionState) {
        this.connectionState = connectionState;
    }

    public int getDeviceMakeup() {
        return deviceMakeup;
    }

    public int getGyroDataLength() {
        return gyroDataLength;
    }

    public void setGyroDataLength(int gyroDataLength) {
        this.gyroDataLength = gyroDataLength;
    }

    public int getSleepTime() {
        return sleepTime;
    }

    public void setSleepTime(int sleepTime) {
        this.sleepTime = sleepTime;
    }

    public void setDeviceMakeup(int deviceMakeup) {
        this.deviceMakeup = deviceMakeup;
    }

    public boolean isSupportSensor() {
        return isSupportSensor;
    }

    public void setSupportSensor(boolean supportSensor) {
        isSupportSensor = supportSensor;
    }

    public byte[] getLeftJoyCurveData() {
        return leftJoyCurveData;
    }

    public void setLeftJoyCurveData(byte[] leftJoyCurveData) {
        this.leftJoyCurveData = leftJoyCurveData;
    }

    public byte[] getRightJoyCurveData() {
        return rightJoyCurveData;
    }

    public void setRightJoyCurveData(byte[] rightJoyCurveData) {
        this.rightJoyCurveData = rightJoyCurveData;
    }

    /**
     * Returns the stored array itself, so editing it changes this device's dead-zone values
     * without a call to the setter.
     */
    public int[] getJoystickDeathZone() {
        return joystickDeathZone;
    }

    public void setJoystickDeathZone(int[] joystickDeathZone) {
        this.joystickDeathZone = joystickDeathZone;
    }

    public int[] getJoystickRangeDeathZone() {
        return joystickRangeDeathZone;
    }

    public void setJoystickRangeDeathZone(int[] joystickRangeDeathZone) {
        this.joystickRangeDeathZone = joystickRangeDeathZone;
    }

    public boolean isSupportTriggerSetup() {
        return isSupportTriggerSetup;
    }

    public void setSupportTriggerSetup(boolean supportTriggerSetup) {
        isSupportTriggerSetup = supportTriggerSetup;
    }
}
