/*
 * Runs the later stages of the UpgradeFirmware1Activity upgrade on the given looper, chosen by
 * message code. 202201 patches the temp file into the firmware file using the target device's
 * address and ID check, then configures the OTA client and asks its service to upgrade. 202202 and
 * a failed patch both become a 202204 error message. 202203 switches the progress popup to its
 * done state. 202204 shows a message dialog whose buttons close the activity through
 * UpgradeFirmwareDoneListener. The popup text moves through steps 2/3 and 3/3, after the code
 * listener's 1/3.
 */
package app.listeners;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.qx.gamepadspace.R;
import com.qx.gamepadspace.activity.MyApplication;
import com.qx.gamepadspace.activity.UpgradeFirmware1Activity;
import com.qx.gamepadspace.service.AbnormalUpdateManager;

import app.dialog.MessageDialog;
import app.macro.MacroKeyUtils;
import app.messaging.ClientNotifier;
import app.ota.OtaServiceClient;
import app.ota.UpgradeParam;
import app.popup.ProgressPopup;

public class UpgradeFirmware1Handler extends Handler {

    public final UpgradeFirmware1Activity activity;

    public UpgradeFirmware1Handler(UpgradeFirmware1Activity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {
            case 202201: {
                ProgressPopup.percentText.setText(this.activity.getString(R.string.upgrade_firmware_ing) + "2/3");
                AbnormalUpdateManager manager = AbnormalUpdateManager.INSTANCE;
                // During an abnormal-update recovery the manager holds the target device
                BluetoothDevice device = manager.updateRequired ? manager.device : MyApplication.bleDevice.getCurrDevice();
                // Returns false on failure. Both branches then delete the temp file, and only the
                // failure branch also deletes the firmware file.
                boolean result = MacroKeyUtils.patchHexFile(this.activity.tempFilePath, this.activity.firmwarePath, device.getAddress(), this.activity.fwInfo.getIdCheck());
                if (result) {
                    MacroKeyUtils.deleteFile(this.activity.tempFilePath);
                    ProgressPopup.percentText.setText(this.activity.getString(R.string.upgrade_firmware_ing) + "3/3");
                    this.activity.otaClient.sendDevelopMode(false, this.activity.downloadDir);
                    this.activity.otaClient.sendUpgradeOptions(false, this.activity.pending);
                    OtaServiceClient otaClient = this.activity.otaClient;
                    // Start the upgrade with the patched firmware file
                    ClientNotifier.sendToServerMsg(otaClient.serverMessenger, otaClient.clientMessenger, 49, new UpgradeParam(this.activity.firmwarePath, device));
                } else {
                    MacroKeyUtils.deleteFile(this.activity.tempFilePath);
                    MacroKeyUtils.deleteFile(this.activity.firmwarePath);
                    // Error "1002" marks a failed patch and "1001" comes from 202202. arg1 carries
                    // the activity's progress.
                    Message message1 = new Message();
                    message1.what = 202204;
                    message1.obj = this.activity.getResources().getString(R.string.upgrade_error_code) + "1002";
                    message1.arg1 = this.activity.progress;
                    // Posted instead of handled inline, so the error dialog is built on a later
                    // looper pass after this case returns.
                    UpgradeFirmware1Activity.handler.sendMessage(message1);
                }
            }
            break;

            case 202202: {
                Message message1 = new Message();
                message1.what = 202204;
                message1.obj = this.activity.getResources().getString(R.string.upgrade_error_code) + "1001";
                message1.arg1 = this.activity.progress;
                UpgradeFirmware1Activity.handler.sendMessage(message1);
            }
            break;

            case 202203: {
                ProgressPopup popup = this.activity.progressPopup;
                String text = this.activity.getString(R.string.upgrade_firmware_done);
                popup.rootLayout.setEnabled(true);
                ProgressPopup.percentText.setText(text);
                ProgressPopup.progressView.setVisibility(View.GONE);
                ProgressPopup.iconView.setVisibility(View.VISIBLE);
                // Set to true only here; the code listener clears it when an upgrade starts.
                this.activity.needReset = true;
            }
            break;

            case 202204: {
                String errorText = (String) msg.obj;
                if (this.activity.messageDialog == null) {
                    this.activity.messageDialog = new MessageDialog(this.activity.context);
                }
                // Rebound on each error, so either dialog button records the target version,
                // clears the pending firmware info and finishes the activity.
                this.activity.messageDialog.listener = new UpgradeFirmwareDoneListener(this.activity);
                // show() is skipped when the dialog is already up, but setContent still overwrites
                // the text, so a second error replaces the first.
                if (!this.activity.messageDialog.isShowing()) {
                    this.activity.messageDialog.show();
                }
                this.activity.messageDialog.setContent(this.activity.getString(R.string.warm_tips), errorText, this.activity.getString(R.string.confirm), this.activity.getString(R.string.cancel), false);
                this.activity.progressPopup.rootLayout.setEnabled(true);
                // The step text is cleared and the icon is shown. This is the same popup end state
                // as success, but without the done text.
                ProgressPopup.percentText.setText("");
                ProgressPopup.progressView.setVisibility(View.GONE);
                ProgressPopup.iconView.setVisibility(View.VISIBLE);
            }
            break;

            default:
                break;
        }

    }
}
