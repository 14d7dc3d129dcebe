/*
 * Message dialog listener whose cancel resets the gamepad's key setting, while confirm only closes
 * the dialog. Cancel shows a loading dialog and stores an empty in-use preset. It then marks the
 * manager as resetting, sends the reset, marks it as reloading and schedules two follow-up steps
 * on the manager's handler.
 */
package app.listeners;

import app.dialog.MessageDialog;
import app.network.JsonUtils;
import app.runnable.DelayedResetRunnable;
import app.runnable.DelayedRestartRunnable;

import com.qx.gamepadspace.activity.MainActivity;
import com.qx.gamepadspace.entitys.PresetUseBean;
import com.qx.gamepadspace.service.KeySettingManager;
import com.qx.gamepadspace.utils.MMKVUtils;

public class ResetPresetDialogCallback implements MessageDialog.MessageDialogListener {
    public final MainActivity activity;
    public ResetPresetDialogCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.messageDialog.dismiss();
    }

    @Override
    public void onCancel() {
        activity.messageDialog.dismiss();
        activity.showLoadingDialog("");
        MMKVUtils.INSTAN.saveUsePreset(JsonUtils.toJson(new PresetUseBean("", false, false)));
        KeySettingManager manager = KeySettingManager.INSTANCE;
        manager.resetting = true;
        manager.sendReset();
        manager.reloading = true;
        // The two tasks run 2000 and 2100 ms later on the same handler, so the reset step comes
        // 100 ms before the restart step.
        KeySettingManager.handler.postDelayed(new DelayedResetRunnable(manager), 2000);
        KeySettingManager.handler.postDelayed(new DelayedRestartRunnable(manager), 2100);
    }
}
