/*
 * Describes one button on the settings menu: a flag string, a display name, and a gray and a blue
 * icon. The seven constants are the flag values defined here: mapping, turbo, vibration, macro,
 * joystick, trigger and gyro. Each value is the lowercase constant name itself. The class only
 * stores what it is given; which icon is shown for which state is decided by the caller.
 */
package com.qx.gamepadspace.entitys;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

/**
 * 设置界面按钮对应的model类
 */
public class SetupMenu implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized menu entries readable while the field layout stays
     * compatible.
     */
    private static final long serialVersionUID = 3449914069124709519L;

    //映射
    public static final String mapping = "mapping";
    //连点
    public static final String turbo = "turbo";
    //手柄震动
    public static final String motor = "motor";
    //设置宏
    public static final String macro = "macro";
    //设置摇杆
    public static final String joystick = "joystick";
    //设置扳机
    public static final String trigger = "trigger";
    //陀螺仪
    public static final String gyro = "gyro";

    /**
     * Expected to hold one of the constants above, though the setter accepts any string.
     */
    private String flag;
    private String name;
    private Drawable grayIcon;
    private Drawable blueIcon;

    public SetupMenu() {
    }

    /**
     * Parameters follow the field order: flag, name, gray icon, blue icon.
     */
    public SetupMenu(String flag, String name, Drawable grayIcon, Drawable blueIcon) {
        this.flag = flag;
        this.name = name;
        this.grayIcon = grayIcon;
        this.blueIcon = blueIcon;
    }

    public Drawable getBlueIcon() {
        return blueIcon;
    }

    public String getFlag() {
        return flag;
    }

    public Drawable getGrayIcon() {
        return grayIcon;
    }

    public String getName() {
        return name;
    }

    public void setBlueIcon(Drawable blueIcon) {
        this.blueIcon = blueIcon;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setGrayIcon(Drawable grayIcon) {
        this.grayIcon = grayIcon;
    }

    public void setName(String name) {
        this.name = name;
    }
}
