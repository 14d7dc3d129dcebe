/*
 * Static helpers that read device facts from Build fields, build a device id, and check for a
 * Harmony build. getUniqueId joins the secure Android ID with the build serial and hashes the
 * result through toMD5. getHarmonyVersion reads a system property through getProp, which reaches
 * the hidden SystemProperties.get by reflection. No state is kept, so the methods may be called in
 * any order.
 */
package com.qx.gamepadspace.entitys;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DeviceUtils {
    /**
     * 获取CPU信息
     *
     * @return the hardware name
     */
    public static String getCpuInfo() {
        return Build.HARDWARE;
    }
    
    /**
     * 获取设备的型号.
     *
     * @return the system model
     */
    public static String getSystemModel() {
        return android.os.Build.MODEL;
    }

    /**
     * 获取手机的品牌
     *
     * @return the device brand
     */
    public static String getDeviceBrand() {
        return android.os.Build.BRAND;
    }

    /**
     * 获取手机版本号
     * @return the system version
     */
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }
    /**
     * 获取设备id
     * @param context Context
     * @return 设备id
     */
    @SuppressLint("HardwareIds")
    public static String getUniqueId(Context context){
        // When the Android ID is null, StringBuilder.append writes the text "null", so the join
        // still yields a string.
        String androidId = Settings.Secure.getString(context.getContentResolver(),Settings.Secure.ANDROID_ID);
        String uniqueId = new StringBuilder().append(androidId)
                .append(android.os.Build.SERIAL)
                .toString();
        // If MD5 is unavailable, the raw joined string is returned instead of a 32-character hex
        // hash.
        try {
            return toMD5(uniqueId);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return uniqueId;
    }
    /**
     * 获取Harmony版本号
     * @return harmony版本号
     */
    public static String getHarmonyVersion() {
        return getProp("hw_sc.build.platform.version", "");
    }
    /**
     * Returns defaultValue when the property comes back null or empty, or when any Throwable
     * escapes the reflective lookup or call.
     */
    @SuppressLint("PrivateApi")
    private static String getProp(String property, String defaultValue) {
        String value = defaultValue;
        try {
            Class clz = java.lang.Class.forName("android.os.SystemProperties");
            Method get = clz.getDeclaredMethod("get", String.class);
            value = (String) get.invoke(clz, property);
            if (TextUtils.isEmpty(value)){
                value = defaultValue;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return value;
    }
    /**
     * 判断当前系统是harmony还是android
     * @return true if the system is HarmonyOS
     */
    @SuppressLint("PrivateApi")
    public static boolean isHarmonyOs() {
        try {
            // A missing class or method ends in false. So does a null brand, because its toString
            // throws and the catch swallows it.
            Class<?> buildExClass = Class.forName("com.huawei.system.BuildEx");
            Object osBrand = buildExClass.getMethod("getOsBrand").invoke(buildExClass);
            return "harmony".equalsIgnoreCase(osBrand.toString());
        } catch (Throwable e) {
        }
        return false;
    }

    private static String toMD5(String text) throws NoSuchAlgorithmException {
        //获取摘要器 MessageDigest
        MessageDigest digest = MessageDigest.getInstance("MD5");
        //通过摘要器对字符串的二进制字节数组进行hash计算
        byte[] bytes = digest.digest(text.getBytes());
        StringBuilder builder = new StringBuilder();

        for (int i = 0; i < bytes.length; i++) {
            //数组中的每个byte字节，转成10进制再转成16进制
            String toHexStr = Integer.toHexString(bytes[i]&0xFF);
            //如果长度不满2就补0
            if (toHexStr.length()<2){
                builder.append(0);
            }
            //加入字节串
            builder.append(toHexStr);
        }
        return builder.toString();
    }

}
