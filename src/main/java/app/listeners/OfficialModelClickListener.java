/*
 * Handles the click that starts saving a new preset. It first requires connection state 1 and a
 * ready KeySettingManager, and shows a connection-error toast otherwise. It then reuses or creates
 * the activity's single edit dialog, closes it if it is open, attaches a listener and shows it
 * with the create-preset title. The stored IS_OFFICIAL_MODEL flag picks the listener and the last
 * setContent argument. Only the non-official path also starts a database thread.
 */
package app.listeners;

import android.view.View;

import toast.ToastUtils;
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
        if (MyApplication.bleDevice.getConnectionState() != 1) {
            ToastUtils.show(activity.getString(R.string.connection_error));
            return;
        }
        if (!KeySettingManager.ready) {
            ToastUtils.show(activity.getString(R.string.connection_error));
            return;
        }
        // 官方模板
        if (MMKVUtils.store.decodeBool("IS_OFFICIAL_MODEL", false)) {
            // Repeats the two checks already made at the top of onClick.
            if (MyApplication.bleDevice.getConnectionState() == 1 && KeySettingManager.ready) {
                // The dialog is created once and kept on the activity, so later clicks reuse the
                // same instance.
                if (activity.editDialog == null) {
                    activity.editDialog = new EditDialog(activity.context);
                }
                if (activity.editDialog.isShowing()) {
                    activity.editDialog.dismiss();
                }
                // The official-model flag selects MainSaveListener; otherwise
                // PresetNameDialogCallback handles the entered name.
                activity.editDialog.listener = new MainSaveListener(activity);
                activity.editDialog.show();
                // setContent runs after show and passes true on this path, while the other path
                // passes false.
                activity.editDialog.setContent(activity.getString(R.string.preset_create_title), activity.getString(R.string.cancel),
                        activity.getString(R.string.ensure), true);
            }
        } else {
            if (activity.editDialog == null) {
                activity.editDialog = new EditDialog(activity.context);
            }
            if (activity.editDialog.isShowing()) {
                activity.editDialog.dismiss();
            }
            activity.editDialog.listener = new PresetNameDialogCallback(activity);
            activity.editDialog.show();
            activity.editDialog.setContent(activity.getString(R.string.preset_create_title), activity.getString(R.string.cancel),
                    activity.getString(R.string.ensure), false);
            AppDataBase base = AppDataBase.getInstance();
            // DatabaseRunnable runs on its own thread, so its database work does not block the UI
            // thread.
            new Thread(new DatabaseRunnable(base)).start();
        }
    }
}
