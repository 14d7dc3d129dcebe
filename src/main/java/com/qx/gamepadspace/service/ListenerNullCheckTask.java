/*
 * Runnable that reads the manager's keySettingListener and, when it is set, passes it to
 * Objects.requireNonNull; it changes no other state.
 */
package com.qx.gamepadspace.service;

import java.util.Objects;

/**
 * 监听器判定任务：
 *  - 仅对已设置的 keySettingListener 做非空判定，不执行其他操作
 */
public class ListenerNullCheckTask implements Runnable {
    public final KeySettingManager keyManager;

    public ListenerNullCheckTask(KeySettingManager keyManager) {
        this.keyManager = keyManager;
    }

    @Override
    public void run() {
        KeySettingManager.KeySettingListener l = keyManager.keySettingListener;
        if (l != null) {
            Objects.requireNonNull(l);
        }
    }
}
