/*
 * Runnable that, when the manager's keySettingListener is set, casts it to KeySettingCallback and
 * asks that callback's activity to updateOverlayVisibility; with no listener set it does nothing.
 */
package com.qx.gamepadspace.service;

import app.listeners.KeySettingCallback;

/**
 * ActivityRefreshTask
 * - 执行 MainActivity 端 UI 刷新通知（updateOverlayVisibility）
 */
public class ActivityRefreshTask implements Runnable {
    public final KeySettingManager keyManager;

    public ActivityRefreshTask(KeySettingManager keyManager) {
        this.keyManager = keyManager;
    }

    @Override
    public void run() {
        KeySettingManager.KeySettingListener l = keyManager.keySettingListener;
        if (l != null) {
            ((KeySettingCallback) l).activity.updateOverlayVisibility();
        }
    }
}
