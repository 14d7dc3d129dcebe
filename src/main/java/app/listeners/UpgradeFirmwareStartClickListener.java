/*
 * Starts a firmware upgrade from UpgradeFirmwareActivity's start button. While the device is
 * disconnected it only shows a toast. With no firmware password, the upgrade begins at once with a
 * centred StepProgressPopup at step 1/3. Otherwise an InputDialog asks for the password, and
 * UpgradeFirmwareCodeListener takes the same path after checking it.
 */
package app.listeners;

import android.bluetooth.BluetoothProfile;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.qx.gamepadspace.R;
import com.qx.gamepadspace.activity.MyApplication;
import com.qx.gamepadspace.activity.UpgradeFirmwareActivity;

import app.dialog.InputDialog;
import app.popup.StepProgressPopup;
import toast.ToastUtils;

public class UpgradeFirmwareStartClickListener implements View.OnClickListener {
    public final UpgradeFirmwareActivity activity;

    public UpgradeFirmwareStartClickListener(UpgradeFirmwareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Only STATE_DISCONNECTED blocks the upgrade; connecting and disconnecting states
        // continue.
        if (MyApplication.bleDevice.getConnectionState() == BluetoothProfile.STATE_DISCONNECTED) {
            ToastUtils.show(this.activity.getString(R.string.hint_device_not_connect));
            return;
        }
        // A null fwInfo, or a null or empty firmware code, means no password is asked for.
        if (this.activity.fwInfo == null || TextUtils.isEmpty(this.activity.fwInfo.getFirmwareCode())) {
            UpgradeFirmwareActivity.startUpgrade(this.activity);
            if (this.activity.progressPopup == null) {
                this.activity.progressPopup = new StepProgressPopup(this.activity.context);
            }
            // A popup that is already showing is closed, so it reappears reset to zero.
            if (this.activity.progressPopup.isShowing()) {
                this.activity.progressPopup.dismiss();
            }
            this.activity.progressPopup.setProgress(0);
            StepProgressPopup.messageView.setText(this.activity.getString(R.string.upgrade_firmware_ing) + "1/3");
            this.activity.progressPopup.showAtLocation(this.activity.rootLayout, Gravity.CENTER, 0, 0);
        } else {
            if (this.activity.inputDialog == null) {
                this.activity.inputDialog = new InputDialog(this.activity);
                this.activity.inputDialog.callback = new UpgradeFirmwareCodeListener(this.activity);
            }
            if (!this.activity.inputDialog.isShowing()) {
                this.activity.inputDialog.show();
            }
            this.activity.inputDialog.setContent(this.activity.getString(R.string.pwd_for_firmware), this.activity.getString(R.string.confirm), this.activity.getString(R.string.cancel), false);
        }

    }
}
