/*
 * Prepares the main screen once key data is available. The task acts only while a
 * KeySettingCallback is registered as the manager's keySettingListener. On a locked screen it
 * finishes the activity and stops MyBluetoothService instead. Otherwise, unless the activity is
 * stopped, it decodes the four key lists from MyApplication.bleDevice, builds the fragments and
 * posts a delayed start. It then closes the loading dialog, shows a pending success toast once,
 * reports device info and requests presets.
 */
package com.qx.gamepadspace.service;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;

import com.qx.gamepadspace.R;
import com.qx.gamepadspace.activity.MainActivity;
import com.qx.gamepadspace.activity.MyApplication;

import app.listeners.DelayedStartRunnable;
import app.listeners.KeySettingCallback;
import app.macro.KeyIconResources;
import toast.ToastUtils;

/**
 * 设置/加载按键数据并初始化 Fragment 的任务：
 *  - 锁屏时结束界面并停止蓝牙服务
 *  - 加载映射/宏等数据，设置 Fragment UI
 *  - 隐藏 Alert，发送待定 Toast，上报设备信息
 */
public class SetupKeyDataTask implements Runnable {
    public final KeySettingManager keyManager;

    public SetupKeyDataTask(KeySettingManager keyManager) {
        this.keyManager = keyManager;
    }

    @Override
    public void run() {
        KeySettingManager km = keyManager;
        KeySettingManager.KeySettingListener l = km.keySettingListener;
        if (l != null) {
            // 锁屏时结束界面并停止蓝牙服务，否则加载按键数据
            KeyguardManager keyguardManager = (KeyguardManager) ((KeySettingCallback) l).activity.getApplication().getSystemService(Context.KEYGUARD_SERVICE);
            // When the screen is unlocked but the activity is stopped, neither branch runs and
            // nothing is loaded.
            if (keyguardManager.isKeyguardLocked()) {
                ((KeySettingCallback) l).activity.finish();
                ((KeySettingCallback) l).activity.stopService(new Intent(((KeySettingCallback) l).activity.getApplicationContext(), MyBluetoothService.class));
            } else if (!((KeySettingCallback) l).activity.stopped) {
                ((KeySettingCallback) l).activity.mappingKeys = KeyIconResources.decodeMappingKeys(((KeySettingCallback) l).activity.context,
                        MyApplication.bleDevice.getKeyMappingDataPro());
                ((KeySettingCallback) l).activity.turboKeys = KeyIconResources.decodeTurboKeys(((KeySettingCallback) l).activity.context,
                        MyApplication.bleDevice.getKeyTurboDataPro());
                ((KeySettingCallback) l).activity.motorKeys = KeyIconResources.decodeMotorKeys(((KeySettingCallback) l).activity.context,
                        MyApplication.bleDevice.getMotorDataPro());
                // 加载按键配置数据
                ((KeySettingCallback) l).activity.macroKeys = KeyIconResources.decodeMacroKeys(((KeySettingCallback) l).activity.context,
                        MyApplication.bleDevice.getKeyMacroDataPro());

                ((KeySettingCallback) l).activity.initFragments();
                // 延迟 100ms 执行启动任务
                ((KeySettingCallback) l).activity.flRoot.postDelayed(new DelayedStartRunnable((KeySettingCallback) l), 100);
                // Loading is dismissed after initFragments, while the delayed start is still
                // pending for another 100 ms.
                MainActivity.dismissLoadingDialog(((KeySettingCallback) l).activity);
                // 检查是否有待显示的toast
                KeySettingManager manager = KeySettingManager.INSTANCE;
                // The flag is read on the KeySettingManager.INSTANCE singleton, not on keyManager,
                // and is cleared before the toast so that it is shown at most once.
                if (manager.pendingToast) {
                    manager.pendingToast = false;
                    ToastUtils.show(((KeySettingCallback) l).activity.getString(R.string.apply_success));
                }
                // 上报设备信息
                ((KeySettingCallback) l).activity.reportDeviceInfo();
                // As onResume does once the pad is ready: the official presets for this pad.
                ((KeySettingCallback) l).activity.requestConfigList();
            }
        }
    }
}
