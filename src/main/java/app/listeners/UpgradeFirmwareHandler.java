/*
 * Runs the later stages of the UpgradeFirmwareActivity upgrade on the given looper, chosen by
 * message code. 202201 patches the temp file into the firmware file with the current device's
 * address and ID check, then configures the OTA client and asks its service to upgrade. 202202 and
 * a failed patch both become a 202203 message, which closes the progress popup and shows the error
 * in a ConfirmExitDialog. Unlike UpgradeFirmware1Handler, the device always comes from
 * MyApplication.bleDevice, and 202203 here means an error.
 */
package app.listeners;

import android.bluetooth.BluetoothDevice;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.qx.gamepadspace.R;
import com.qx.gamepadspace.activity.MyApplication;
import com.qx.gamepadspace.activity.UpgradeFirmwareActivity;

import app.dialog.ConfirmExitDialog;
import app.macro.MacroKeyUtils;
import app.messaging.ClientNotifier;
import app.ota.OtaServiceClient;
import app.ota.UpgradeParam;
import app.popup.StepProgressPopup;

public class UpgradeFirmwareHandler extends Handler {

    public final UpgradeFirmwareActivity activity;

    public UpgradeFirmwareHandler(UpgradeFirmwareActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {
            case 202201: {
                StepProgressPopup.messageView.setText(this.activity.getString(R.string.upgrade_firmware_ing) + "2/3");
                // Returns false on failure. The temp file is deleted in both branches, and the
                // firmware file only on failure.
                boolean result = MacroKeyUtils.patchHexFile(this.activity.tempFilePath, this.activity.firmwarePath, MyApplication.bleDevice.getCurrDevice().getAddress(), this.activity.fwInfo.getIdCheck());
                if (result) {
                    MacroKeyUtils.deleteFile(this.activity.tempFilePath);
                    StepProgressPopup.messageView.setText(this.activity.getString(R.string.upgrade_firmware_ing) + "3/3");
                    this.activity.otaClient.sendDevelopMode(false, this.activity.downloadDir);
                    this.activity.otaClient.sendUpgradeOptions(false, this.activity.pending);
                    OtaServiceClient otaClient = this.activity.otaClient;
                    BluetoothDevice currDevice = MyApplication.bleDevice.getCurrDevice();
                    // Start the upgrade with the patched firmware file
                    ClientNotifier.sendToServerMsg(otaClient.serverMessenger, otaClient.clientMessenger, 49, new UpgradeParam(this.activity.firmwarePath, currDevice));
                } else {
                    MacroKeyUtils.deleteFile(this.activity.tempFilePath);
                    MacroKeyUtils.deleteFile(this.activity.firmwarePath);
                    Message message1 = new Message();
                    message1.what = 202203;
                    message1.obj = this.activity.getResources().getString(R.string.upgrade_error_code) + "1002";
                    message1.arg1 = this.activity.progress;
                    // Enqueued on the activity's static handler, so the error dialog is built on a
                    // later looper pass after this case returns.
                    UpgradeFirmwareActivity.handler.sendMessage(message1);
                }
            }
            break;

            case 202202: {
                Message message1 = new Message();
                message1.what = 202203;
                message1.obj = this.activity.getResources().getString(R.string.upgrade_error_code) + "1001";
                message1.arg1 = this.activity.progress;
                UpgradeFirmwareActivity.handler.sendMessage(message1);
            }
            break;

            case 202203: {
                // The popup may not exist yet, so it is checked before being dismissed.
                if (this.activity.progressPopup != null && this.activity.progressPopup.isShowing()) {
                    this.activity.progressPopup.dismiss();
                }
                if (this.activity.confirmExitDialog == null) {
                    this.activity.confirmExitDialog = new ConfirmExitDialog(this.activity.context);
                }
                // A dialog still showing from an earlier error is dismissed and shown again, so
                // the latest message replaces the old one.
                if (this.activity.confirmExitDialog.isShowing()) {
                    this.activity.confirmExitDialog.dismiss();
                }
                this.activity.confirmExitDialog.callback = new ConfirmExitDialog.ExitDialogListener() {
                };
                this.activity.confirmExitDialog.show();
                ConfirmExitDialog dialog = this.activity.confirmExitDialog;
                Drawable drawable = this.activity.context.getResources().getDrawable(2131558450);
                String message = msg.obj.toString();
                String confirm = this.activity.getString(R.string.confirm);
                String cancel = this.activity.getString(R.string.cancel);
                dialog.iconView.setImageDrawable(drawable);
                dialog.titleView.setText("");
                TextViewUtils.setTextViewText("", message, dialog.messageView);
                ButtonTextUtils.setButtonText("", confirm, dialog.confirmView);
                ButtonTextUtils.setButtonText("", cancel, dialog.cancelView);
                // Hiding the divider and the confirm button leaves only the cancel button. The
                // message is the upgrade_error_code text followed by 1001 or 1002.
                dialog.dividerView.setVisibility(View.GONE);
                dialog.confirmView.setVisibility(View.GONE);
            }
            break;

            default:
                break;
        }

    }
}
