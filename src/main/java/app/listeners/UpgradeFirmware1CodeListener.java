/*
 * Checks the firmware password typed into UpgradeFirmware1Activity's InputDialog. On a match it
 * starts the upgrade and shows a bottom ProgressPopup at step 1/3, which UpgradeFirmware1Handler
 * advances later. The popup's cancel action abandons the flow: it records the target version code
 * on the device, clears the pending and test firmware info, and finishes the activity.
 */
package app.listeners;

import android.view.Gravity;

import com.qx.gamepadspace.R;
import com.qx.gamepadspace.activity.MyApplication;
import com.qx.gamepadspace.activity.UpgradeFirmware1Activity;

import app.dialog.InputDialog;
import app.popup.ProgressPopup;
import toast.ToastUtils;

public class UpgradeFirmware1CodeListener implements InputDialog.InputDialogListener {
    public final UpgradeFirmware1Activity activity;

    public UpgradeFirmware1CodeListener(UpgradeFirmware1Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        this.activity.inputDialog.hideKeyboard();
    }

    @Override
    public void onConfirm(String codeStr) {
        // Requires an exact, case-sensitive match against the trimmed expected code. The input is
        // not trimmed, so "1234 " fails against "1234". On failure the dialog stays open for
        // another try. fwInfo and its code must be non-null here.
        if (!codeStr.equals(this.activity.fwInfo.getFirmwareCode().trim())) {
            ToastUtils.show(R.string.firmware_validation_failure);
            return;
        }
        this.activity.inputDialog.dismiss();
        UpgradeFirmware1Activity.startUpgrade(this.activity);
        if (this.activity.progressPopup == null) {
            this.activity.progressPopup = new ProgressPopup(this.activity.context);
        }
        // A popup that is already showing is closed first, so it is shown afresh at progress zero
        // below.
        if (this.activity.progressPopup.isShowing()) {
            this.activity.progressPopup.dismiss();
        }
        this.activity.progressPopup.listener = new ProgressPopup.CancelListener() {
            @Override
            public void onCancel() {
                MyApplication.bleDevice.setFwVerCode(UpgradeFirmware1CodeListener.this.activity.fwInfo.getVersionCode());
                MyApplication.fwInfo = null;
                MyApplication.testFwInfo = null;
                if (UpgradeFirmware1CodeListener.this.activity.messageDialog != null) {
                    UpgradeFirmware1CodeListener.this.activity.messageDialog.dismiss();
                }
                UpgradeFirmware1CodeListener.this.activity.progressPopup.dismiss();
                UpgradeFirmware1CodeListener.this.activity.progressPopup = null;
                UpgradeFirmware1CodeListener.this.activity.finish();
            }
        };
        this.activity.progressPopup.setProgress(0);
        ProgressPopup.percentText.setText(this.activity.getString(R.string.upgrade_firmware_ing) + "1/3");
        this.activity.progressPopup.setClippingEnabled(false);
        this.activity.progressPopup.setFocusable(true);
        this.activity.progressPopup.showAtLocation(this.activity.rootLayout, Gravity.BOTTOM, 0, 0);
        // Cleared at the start of an upgrade; UpgradeFirmware1Handler sets it to true only when
        // completion is reported.
        this.activity.needReset = false;
    }
}
