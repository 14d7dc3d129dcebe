/*
 * Holds string constants that act as keys for the rows on a system settings screen, one per entry
 * such as updates, device info, reset, firmware, sleep, support links, about and the legal pages.
 * The class has only static constants and no instance state. The keys are compared as strings, so
 * changing a value changes the key that every user of that constant sees.
 */
package com.qx.gamepadspace.entitys;

public class SetupItemsConfig {
    //检查更新
    public static final String checkUpdates = "checkUpdates";
    //设备信息
    public static final String deviceInfo = "device_info";
    //重置设备
    public static final String resetDevice = "reset_device";
    //固件升级
    public static final String firmwareUpgrade = "firmware_upgrade";
    //开启休眠
    public static final String sleep = "sleep";
    //官网
    public static final String officialWebsite = "official_website";
    //客服热线
    public static final String customerHotline = "customer_hotline";
    //下载二维码
    public static final String downloadQRCode = "download_qr_code";
    //关于
    public static final String about = "about";

    /**
     * Unlike most of the others, this value repeats the constant name in mixed case rather than
     * using a lowercase underscored key.
     */
    public static final String test_firmwareUpgrade= "test_firmwareUpgrade";

    //用户协议
    public static final String userAgreement = "user_agreement";
    //隐私政策
    public static final String privacyPolicy = "privacy_policy";
}
