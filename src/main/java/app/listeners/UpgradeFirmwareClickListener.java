/*
 * Handles the firmware upgrade button. It stops with a toast when the firmware URL is empty, or
 * when the device is disconnected (state 0) and no abnormal update is required. In test mode with
 * a firmware code, it asks for a password in an input dialog instead of upgrading. Otherwise it
 * starts the upgrade and shows a progress popup at 0. The popup's cancel records the version code,
 * clears the firmware infos and closes the screen.
 */
package app.listeners;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import toast.ToastUtils;
import app.dialog.InputDialog;
import app.macro.MacroKeyUtils;
import app.popup.ProgressPopup;

import com.qx.gamepadspace.R;
import com.qx.gamepadspace.activity.MyApplication;
import com.qx.gamepadspace.activity.UpgradeFirmware1Activity;
import com.qx.gamepadspace.service.AbnormalUpdateManager;

public class UpgradeFirmwareClickListener implements View.OnClickListener {
    public final UpgradeFirmware1Activity activity;
    public UpgradeFirmwareClickListener(UpgradeFirmware1Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (TextUtils.isEmpty(activity.fwInfo.getUrl())) {
            ToastUtils.show(activity.getString(R.string.firmware_data_failed));
            return;
        }
        // Only state 0 is rejected, so other states pass. A required abnormal update also lets a
        // disconnected device through.
        if (MyApplication.bleDevice.getConnectionState() == 0 && !AbnormalUpdateManager.INSTANCE.updateRequired) {
            ToastUtils.show(activity.getString(2131624012));
            return;
        }
        if (activity.fwInfo != null && activity.isTestMode && !TextUtils.isEmpty(activity.fwInfo.getFirmwareCode())) {
            if (activity.inputDialog == null) {
                // The callback is set only when the dialog is created, so later clicks reuse the
                // same listener.
                activity.inputDialog = new InputDialog(activity);
                activity.inputDialog.callback = new UpgradeFirmware1CodeListener(activity);
            }
            if (!activity.inputDialog.isShowing()) {
                activity.inputDialog.show();
            }
            activity.inputDialog.setContent(activity.getString(R.string.input_firmware_password), activity.getString(R.string.ensure),
                    activity.getString(R.string.cancel), false);
            // The width is 40 percent of the screen, so a 1080 pixel screen gives 432; the height
            // wraps its content.
            activity.inputDialog.getWindow().setLayout(MacroKeyUtils.getScreenWidth(activity.inputDialog.context) * 40 / 100, ViewGroup.LayoutParams.WRAP_CONTENT);
            return;
        }
        UpgradeFirmware1Activity.startUpgrade(activity);
        if (activity.progressPopup == null) {
            activity.progressPopup = new ProgressPopup(activity.context);
        }
        if (activity.progressPopup.isShowing()) {
            activity.progressPopup.dismiss();
        }
        activity.progressPopup.listener = new ProgressPopup.CancelListener() {
            @Override
            public void onCancel() {
                // Records the firmware info's version code and drops both firmware infos, as the
                // close button does when needReset is set.
                MyApplication.bleDevice.setFwVerCode(activity.fwInfo.getVersionCode());

                MyApplication.fwInfo = null;
                MyApplication.testFwInfo = null;
                if (activity.messageDialog != null) {
                    activity.messageDialog.dismiss();
                }
                activity.progressPopup.dismiss();
                // Clearing the field makes the next upgrade click build a new popup.
                activity.progressPopup = null;
                activity.finish();
            }
        };
        activity.progressPopup.setProgress(0);
        ProgressPopup.percentText.setText(activity.getString(R.string.upload_ing) + "1/3");
        activity.progressPopup.setClippingEnabled(false);
        activity.progressPopup.setFocusable(false);
        activity.progressPopup.showAtLocation(activity.rootLayout, Gravity.BOTTOM, 0, 0);
        // Cleared once the upgrade starts, so the close button no longer records the version code
        // or clears the firmware infos.
        activity.needReset = false;
    }
}
