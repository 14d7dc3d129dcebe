/*
 * Runs on the main thread after a full read. If the connected pad lacks trigger setup, it removes
 * the trigger entry from MainActivity's menu list and hands the list back to the menu adapter. It
 * reaches the activity through the registered KeySettingCallback.
 */
package com.qx.gamepadspace.service;

import com.qx.gamepadspace.activity.MyApplication;

import app.listeners.KeySettingCallback;

/**
 * 移除 Trigger 按键任务：
 *  - 判定 MyApplication.bleDevice.isSupportTriggerSetup()
 *  - 若不支持则从 setupMenus 中移除 trigger 项并刷新 setupAdapter
 */
public class RemoveTriggerMenuTask implements Runnable {
    /**
     * The manager whose listener and state are read when the task runs, not when it is built.
     */
    public final KeySettingManager keyManager;

    public RemoveTriggerMenuTask(KeySettingManager keyManager) {
        this.keyManager = keyManager;
    }

    @Override
    public void run() {
        // Read at run time. Before MainActivity registers the listener the task does nothing, and
        // the cast expects the KeySettingCallback implementation.
        KeySettingManager.KeySettingListener l = keyManager.keySettingListener;
        if (l != null) {
            // The device has already been filled by the read that posted this task. A pad that
            // supports triggers leaves the menu untouched.
            if (!MyApplication.bleDevice.isSupportTriggerSetup()) {
                // Only the first "trigger" entry is removed. The break also avoids reading shifted
                // indices after remove. The adapter is refreshed even when no entry was found.
                for (int k = 0; k < ((KeySettingCallback) l).activity.menuList.size(); k++) {
                    // Compares the flag with "trigger" exactly, case-sensitive. A null flag throws
                    // here.
                    if (((KeySettingCallback) l).activity.menuList.get(k).getFlag().equals("trigger")) {
                        ((KeySettingCallback) l).activity.menuList.remove(k);
                        break;
                    }
                }
                ((KeySettingCallback) l).activity.menuAdapter.setData(((KeySettingCallback) l).activity.menuList);
            }
        }
    }
}
