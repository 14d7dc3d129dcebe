/*
 * Opens the preset list dialog when the gamepad is connected (state 1) and KeySettingManager is
 * ready, and shows a connection-error toast otherwise. The activity's single dialog is created on
 * first use and closed if it is already showing. It is then given a fresh listener and shown, and
 * it receives the repository's settings. A new thread then loads the saved presets into it.
 */
package app.listeners;

import android.view.View;

import toast.ToastUtils;
import app.dialog.PresetDialog;

import com.qx.gamepadspace.R;
import com.qx.gamepadspace.activity.MainActivity;
import com.qx.gamepadspace.activity.MyApplication;
import com.qx.gamepadspace.http.HttpRepository;
import com.qx.gamepadspace.service.KeySettingManager;

public class ShowHttpDialogClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public ShowHttpDialogClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (MyApplication.bleDevice.getConnectionState() != 1) {
            ToastUtils.show(activity.getString(R.string.connection_error));
            return;
        }
        if (!KeySettingManager.ready) {
            ToastUtils.show(activity.getString(R.string.connection_error));
            return;
        }
        if (activity.configListDialog == null) {
            activity.configListDialog = new PresetDialog(activity.context);
        }
        // Dismissing before show restarts a dialog that is already on screen.
        if (activity.configListDialog.isShowing()) {
            activity.configListDialog.dismiss();
        }
        activity.configListDialog.listener = new PresetPopupCallback(activity);
        activity.configListDialog.show();
        activity.configListDialog.setSettings(HttpRepository.INSTANCE.settings);
        new Thread(new LoadPresetsRunnable(activity)).start();
    }
}
