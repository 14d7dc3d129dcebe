/*
 * Holds process-wide static state such as the BLE device, firmware and app records, key data and
 * macro flags, and runs one-time setup in onCreate. That setup stores the instance, opens the MMKV
 * store, installs main-looper handlers for key settings and file saving, builds the toast style
 * chain, sets the shared OkHttp timeouts and hands the Bluetooth adapter to AbnormalUpdateManager.
 * Screens read and replace the static fields directly; the upgrade screens, for example, pick
 * fwInfo or testFwInfo.
 */
package com.qx.gamepadspace.activity;

import app.macro.MacroKeyUtils;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.util.Log;

import com.qx.gamepadspace.R;
import com.qx.gamepadspace.entitys.AppInfo;
import com.qx.gamepadspace.entitys.BleDevice;
import com.qx.gamepadspace.entitys.DeviceUtils;
import com.qx.gamepadspace.entitys.FWInfo;
import com.qx.gamepadspace.entitys.Joystick;
import com.qx.gamepadspace.entitys.Keys;
import com.qx.gamepadspace.entitys.Phone;
import com.qx.gamepadspace.http.FileRepository;
import com.qx.gamepadspace.service.AbnormalUpdateManager;
import com.qx.gamepadspace.service.KeySettingManager;
import com.qx.gamepadspace.utils.MMKVUtils;
import com.tencent.mmkv.MMKV;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import toast.ActivityTracker;
import toast.ToastController;
import toast.ToastUtils;

import toastapi.ToastHandler;
import toastapi.ToastStyle;

import toaststyle.DarkToastStyle;
import toaststyle.PositionedToastStyle;

import listeners.AppLifecycleCallbacks;

import toastlayout.LayoutToastStyle;

/**
 * 应用程序管理类，用于保存全局变量
 */
public class MyApplication extends Application {

    public static BleDevice bleDevice;

    public static int deviceState;

    public static Phone phone;

    public static FWInfo fwInfo;

    public static AppInfo appInfo;

    /**
     * 测试模式的固件信息
     */
    public static FWInfo testFwInfo;
    /**
     * 保存按键信息
     */
    public static ArrayList<Keys> keys;
    public static Joystick joystick;
    public static boolean flag;
    /**
     * macroIndex is the index of the macro data slice sent to the pad, reset to 0 before the first
     * slice. updateAvailable is set when the version check finds a newer app.
     */
    public static int macroIndex;
    public static boolean updateAvailable;
    /**
     * Set first in onCreate; initDeviceInfo reads it for the screen resolution and device id, so
     * that method only works after the Application exists.
     */
    public static MyApplication instance;

    /**
     * Fills appInfo and phone from the current device; StartActivity calls it once the policy flag
     * is stored. App code, name and package are fixed, while brand, OS version, CPU, resolution
     * and unique id are read on each call.
     */
    public static void initDeviceInfo() {

        appInfo = new AppInfo(621, "v1.2.1", "com.qx.gamepadspace");
        appInfo.setBrand(DeviceUtils.getDeviceBrand());
        appInfo.setHarmonyOs(DeviceUtils.isHarmonyOs());
        appInfo.setGooglePlayVersion(true);
        appInfo.setAndroidVersion(DeviceUtils.getSystemVersion());
        appInfo.setCpu(DeviceUtils.getCpuInfo());
        appInfo.setResolution(MacroKeyUtils.getScreenResolution(instance, 1));
        appInfo.setImei(DeviceUtils.getUniqueId(instance));

        phone = new Phone(DeviceUtils.getDeviceBrand(), DeviceUtils.getSystemModel(),
                DeviceUtils.getCpuInfo(), MacroKeyUtils.getScreenResolution(instance, 1),
                DeviceUtils.getUniqueId(instance), DeviceUtils.getSystemVersion());
        phone.setHarmonyOs(DeviceUtils.isHarmonyOs());
        if (phone.isHarmonyOs()) {
            phone.setHarmonyVersion(DeviceUtils.getHarmonyVersion());
        }
        phone.toString();
    }

    /**
     * The new-task flag is needed because the start comes from an Application context. If no
     * activity can handle the URI or the start fails, a toast is shown instead.
     */
    public void openMarket() {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            //此处可跳转到应用详情
            intent.setData(Uri.parse("market://details?id=com.qx.gamepadspace"));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            ToastUtils.show(getString(R.string.str_cant_open_market));
            e.printStackTrace();
        }

    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        bleDevice = new BleDevice();


        // MMKV must be initialised with its root folder, here mmkv_3 under the app files dir,
        // before any mmkvWithID call.
        MMKV.initialize(instance, instance.getFilesDir().getAbsolutePath() + "/mmkv_3");

        // Every MMKVUtils.store use elsewhere relies on this assignment; multi-process mode lets
        // the app's other processes open the same MyID store.
        MMKVUtils.store = MMKV.mmkvWithID("MyID", MMKV.MULTI_PROCESS_MODE);
        long totalSize = MMKVUtils.store.totalSize();
        // Decimal units, e.g. 2,500,000 bytes is logged as 2500K.
        long totalSizeK = totalSize / 1000;
        long totalSizeM = totalSize / 1000000;
        long count = MMKVUtils.store.count();
        Log.d("MyMMKVLog", "totalSize" + "****" + totalSizeK + "K");
        Log.d("MyMMKVLog", "count" + "****" + count);
        // Written on every launch, so the official-model flag never carries over from an earlier
        // run.
        MMKVUtils.store.encode("IS_OFFICIAL_MODEL", false);

        Objects.requireNonNull(KeySettingManager.INSTANCE);
        // Main-looper handler, so KeySettingManager messages are handled on the UI thread
        // whichever thread sends them.
        KeySettingManager.handler = new KeySettingManager.MainHandler(Looper.getMainLooper());

        registerActivityLifecycleCallbacks(new AppLifecycleCallbacks(this));

        //初始化 Toast 样式：居中，向下偏移屏幕高度的 1/5
        ToastStyle toastStyle = ToastUtils.style;
        // The application is stored before the controller copies it, and the controller must have
        // it before registering the activity tracker.
        ToastUtils.application = this;
        ToastController toastController = new ToastController();
        ToastUtils.handler = toastController;
        Application application = toastController.application = ToastUtils.application;
        ActivityTracker activityTracker = new ActivityTracker();
        application.registerActivityLifecycleCallbacks(activityTracker);
        toastController.activityTracker = activityTracker;
        // A style already on ToastUtils is kept as the base; the dark style is used only when none
        // is set.
        if (toastStyle == null) {
            toastStyle = new DarkToastStyle();
        }
        ToastUtils.style = toastStyle;
        ((ToastController) ToastUtils.handler).style = toastStyle;
        LayoutToastStyle layoutToastStyle = (LayoutToastStyle) (ToastUtils.style = new LayoutToastStyle<>(2131427368, toastStyle));
        ((ToastController) ToastUtils.handler).style = layoutToastStyle;
        // E.g. a 2400 px tall screen gives a 480 px offset.
        int yOffset = MacroKeyUtils.getScreenHeight(this) / 5;
        ToastHandler toastHandler = ToastUtils.handler;
        // This positioned style wraps the layout style and becomes the controller's final style,
        // while ToastUtils.style stays the layout style.
        PositionedToastStyle positionedToastStyle = new PositionedToastStyle(ToastUtils.style, 17, 0, yOffset, 0.0F, 0.0F);
        ((ToastController) toastHandler).style = positionedToastStyle;

        // Ten second connect and read timeouts apply to every request sent through OkHttpUtils.
        OkHttpUtils.initClient(new OkHttpClient.Builder()
                .connectTimeout(10000L, TimeUnit.MILLISECONDS)
                .readTimeout(10000L, TimeUnit.MILLISECONDS)
                .build());

        FileRepository.INSTANCE.saveHandler = new FileRepository.FileSaveHandler(Looper.getMainLooper());

        AbnormalUpdateManager manager = AbnormalUpdateManager.INSTANCE;
        Objects.requireNonNull(manager);
        // getDefaultAdapter returns null on devices without Bluetooth, so the manager can hold
        // null here.
        manager.adapter = BluetoothAdapter.getDefaultAdapter();
    }
}
