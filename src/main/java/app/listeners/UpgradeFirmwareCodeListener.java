/*
 * Checks the firmware password typed into UpgradeFirmwareActivity's InputDialog. On a match it
 * starts the upgrade and shows a centred StepProgressPopup at step 1/3;
 * UpgradeFirmwareStartClickListener takes this same path when no password is needed. A mismatch
 * only shows a toast and leaves the dialog open.
 */
package app.listeners;

import android.view.Gravity;

import com.qx.gamepadspace.R;
import com.qx.gamepadspace.activity.UpgradeFirmwareActivity;

import app.dialog.InputDialog;
import app.popup.StepProgressPopup;
import toast.ToastUtils;

public class UpgradeFirmwareCodeListener implements InputDialog.InputDialogListener {
    public final UpgradeFirmwareActivity activity;

    public UpgradeFirmwareCodeListener(UpgradeFirmwareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        this.activity.inputDialog.hideKeyboard();
    }

    @Override
    public void onConfirm(String codeStr) {
        // Requires an exact match against the trimmed expected code. The input itself is not
        // trimmed, so surrounding spaces cause a mismatch.
        if (!codeStr.equals(this.activity.fwInfo.getFirmwareCode().trim())) {
            ToastUtils.show(R.string.firmware_validation_failure);
            return;
        }
        this.activity.inputDialog.dismiss();
        UpgradeFirmwareActivity.startUpgrade(this.activity);
        if (this.activity.progressPopup == null) {
            this.activity.progressPopup = new StepProgressPopup(this.activity.context);
        }
        if (this.activity.progressPopup.isShowing()) {
            this.activity.progressPopup.dismiss();
        }
        this.activity.progressPopup.setProgress(0);
        StepProgressPopup.messageView.setText(this.activity.getString(R.string.upgrade_firmware_ing) + "1/3");
        this.activity.progressPopup.showAtLocation(this.activity.rootLayout, Gravity.CENTER, 0, 0);
    }
}
