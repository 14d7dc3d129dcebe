/*
 * Runnable that shows the activity's shared messageDialog with the connect-success text and an
 * EmptyDialogCallback, provided a KeySettingCallback is registered as keySettingListener. It uses
 * the same dialog sequence as the release prompt.
 */
package com.qx.gamepadspace.service;

import com.qx.gamepadspace.R;

import app.dialog.MessageDialog;
import app.listeners.EmptyDialogCallback;
import app.listeners.KeySettingCallback;

/**
 * 显示确认对话框任务：
 *  - 显示 messageDialog 并设置为 EmptyDialogCallback
 */
public class ShowConfirmDialogTask implements Runnable {
    public final KeySettingManager keyManager;

    public ShowConfirmDialogTask(KeySettingManager keyManager) {
        this.keyManager = keyManager;
    }

    @Override
    public void run() {
        KeySettingManager.KeySettingListener l = keyManager.keySettingListener;
        if (l != null) {
            // The dialog is created lazily and reused, so this prompt replaces whatever the shared
            // dialog last showed.
            if (((KeySettingCallback) l).activity.messageDialog == null) {
                ((KeySettingCallback) l).activity.messageDialog = new MessageDialog(((KeySettingCallback) l).activity.context);
            }
            // An open dialog is closed before its listener and text are swapped, so only this
            // prompt remains on screen.
            if (((KeySettingCallback) l).activity.messageDialog.isShowing()) {
                ((KeySettingCallback) l).activity.messageDialog.dismiss();
            }
            ((KeySettingCallback) l).activity.messageDialog.listener = new EmptyDialogCallback(((KeySettingCallback) l).activity);
            ((KeySettingCallback) l).activity.messageDialog.show();
            ((KeySettingCallback) l).activity.messageDialog.setContent(
                    ((KeySettingCallback) l).activity.getString(R.string.ota_device_name),
                    ((KeySettingCallback) l).activity.getString(R.string.x2_connect_success_please_connect_device),
                    ((KeySettingCallback) l).activity.getString(R.string.cancel),
                    ((KeySettingCallback) l).activity.getString(R.string.accept),
                    false);
        }
    }
}
