package app.listeners;

import android.view.View;

import app.common.ToastUtils;
import app.dao.DatabaseRunnable;
import app.dialog.EditDialog;

import com.qx.gamepadspace.R;
import com.qx.gamepadspace.activity.MainActivity;
import com.qx.gamepadspace.activity.MyApplication;
import com.qx.gamepadspace.db.AppDataBase;
import com.qx.gamepadspace.service.KeySettingManager;
import com.qx.gamepadspace.utils.MMKVUtils;

public class OfficialModelClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public OfficialModelClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Connection state 1 and a ready manager are required. Otherwise a toast is shown and
        // nothing opens.
        if (MyApplication.deviceInfo.getConnectionState() != 1) {
            ToastUtils.show(activity.getString(R.string.connection_error));
            return;
        }
        if (!KeySettingManager.isReady) {
            ToastUtils.show(activity.getString(R.string.connection_error));
            return;
        }
        // 官方模板
        if (MMKVUtils.mmkv.decodeBool("IS_OFFICIAL_MODEL", false)) {
            if (MyApplication.deviceInfo.getConnectionState() == 1 && KeySettingManager.isReady) {
                // The edit dialog is created once, shared by both branches, and dismissed before
                // it is shown again.
                if (activity.updateDialog == null) {
                    activity.updateDialog = new EditDialog(activity.context);
                }
                if (activity.updateDialog.isShowing()) {
                    activity.updateDialog.dismiss();
                }
                // The official-model flag selects OfficialPresetDialogCallback; otherwise
                // PresetNameDialogCallback handles the entered name.
                activity.updateDialog.listener = new OfficialPresetDialogCallback(activity);
                activity.updateDialog.show();
                activity.updateDialog.setContent(activity.getString(R.string.preset_create_title), activity.getString(R.string.cancel),
                        activity.getString(R.string.ensure), false);
            }
        } else {
            if (activity.updateDialog == null) {
                activity.updateDialog = new EditDialog(activity.context);
            }
            if (activity.updateDialog.isShowing()) {
                activity.updateDialog.dismiss();
            }
            activity.updateDialog.listener = new PresetNameDialogCallback(activity);
            activity.updateDialog.show();
            activity.updateDialog.setContent(activity.getString(R.string.preset_create_title), activity.getString(R.string.cancel),
                    activity.getString(R.string.ensure), false);
            AppDataBase base = AppDataBase.getInstance();
            // Only the custom branch starts DatabaseRunnable, on a new thread, after the dialog is
            // shown.
            new Thread(new DatabaseRunnable(base)).start();
        }
    }
}
