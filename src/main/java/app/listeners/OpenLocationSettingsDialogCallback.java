/*
 * Message dialog listener whose confirm only closes the dialog. Its cancel opens the system
 * location settings and then closes the dialog.
 */
package app.listeners;

import android.content.Intent;
import android.provider.Settings;

import app.dialog.MessageDialog;

import com.qx.gamepadspace.activity.MainActivity;

/**
 * @Description: 前往定位设置按钮点击事件
 */
public class OpenLocationSettingsDialogCallback implements MessageDialog.MessageDialogListener {
    public final MainActivity activity;
    public OpenLocationSettingsDialogCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.messageDialog.dismiss();
    }

    @Override
    public void onCancel() {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // 202209 is the request code. The activity's result handling must check this same number
        // to react when the user comes back.
        activity.startActivityForResult(intent, 202209);
        activity.messageDialog.dismiss();
    }
}
