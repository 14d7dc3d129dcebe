/*
 * Closes UpgradeFirmware1Activity from the error dialog that UpgradeFirmware1Handler shows. Both
 * buttons do the same thing: record the target firmware version code on the device, clear the
 * pending and test firmware info, dismiss the dialog and finish.
 */
package app.listeners;

import com.qx.gamepadspace.activity.MyApplication;
import com.qx.gamepadspace.activity.UpgradeFirmware1Activity;

import app.dialog.MessageDialog;

public class UpgradeFirmwareDoneListener implements MessageDialog.MessageDialogListener {
    public final UpgradeFirmware1Activity activity;

    public UpgradeFirmwareDoneListener(UpgradeFirmware1Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        MyApplication.bleDevice.setFwVerCode(this.activity.fwInfo.getVersionCode());
        MyApplication.fwInfo = null;
        MyApplication.testFwInfo = null;
        this.activity.messageDialog.dismiss();
        this.activity.finish();
    }

    @Override
    public void onCancel() {
        MyApplication.bleDevice.setFwVerCode(this.activity.fwInfo.getVersionCode());
        MyApplication.fwInfo = null;
        MyApplication.testFwInfo = null;
        this.activity.messageDialog.dismiss();
        this.activity.finish();
    }
}
