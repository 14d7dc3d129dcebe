package com.qx.gamepadspace.service;

import com.qx.gamepadspace.activity.MyApplication;

import app.listeners.KeySettingCallback;

/**
 * 移除 Trigger 按键任务：
 *  - 判定 MyApplication.prefsManager.isSupportTriggerSetup()
 *  - 若不支持则从 setupMenus 中移除 trigger 项并刷新 setupAdapter
 */
public class RemoveTriggerKeysTask implements Runnable {
    public final KeySettingManager keyManager;

    public RemoveTriggerKeysTask(KeySettingManager keyManager) {
        this.keyManager = keyManager;
    }

    @Override
    public void run() {
        KeySettingManager.KeySettingListener l = keyManager.keySettingListener;
        if (l != null) {
            if (!MyApplication.prefsManager.isSupportTriggerSetup()) {
                // Only the first "trigger" entry is removed. The break also avoids reading shifted
                // indices after remove. The adapter is refreshed even when no entry was found.
                for (int k = 0; k < ((KeySettingCallback) l).activity.setupMenus.size(); k++) {
                    if (((KeySettingCallback) l).activity.setupMenus.get(k).getFlag().equals("trigger")) {
                        ((KeySettingCallback) l).activity.setupMenus.remove(k);
                        break;
                    }
                }
                ((KeySettingCallback) l).activity.setupAdapter.setData(((KeySettingCallback) l).activity.setupMenus);
            }
        }
    }
}
