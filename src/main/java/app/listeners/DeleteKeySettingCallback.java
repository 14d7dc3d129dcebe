/*
 * Message dialog listener for deleting one saved key-setting item. Confirm only closes the dialog,
 * and onCancel carries out the deletion. The database delete runs on a new thread. Only after it
 * returns is the row at the stored position removed from the preset list adapter, on the UI
 * thread.
 */
package app.listeners;

import app.dialog.MessageDialog;
import app.dialog.PresetDialog;

import com.qx.gamepadspace.activity.MainActivity;
import com.qx.gamepadspace.db.AppDataBase;
import com.qx.gamepadspace.entitys.KeySettingItemBean;

import dao.KeyDataDao;

public class DeleteKeySettingCallback implements MessageDialog.MessageDialogListener{
    public final KeySettingItemBean bean;
    /**
     * Adapter index of the row to drop. If the list changes before the delete finishes, a
     * different row is removed from the adapter.
     */
    public final int position;
    public final MainActivity activity;
    public DeleteKeySettingCallback(MainActivity activity, KeySettingItemBean bean, int position) {
        this.activity = activity;
        this.bean = bean;
        this.position = position;
    }

    @Override
    public void onConfirm() {
        activity.messageDialog.dismiss();
    }

    @Override
    public void onCancel() {
        activity.messageDialog.dismiss();
        // The delete is done on its own thread so the database call does not block the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                KeyDataDao dao = AppDataBase.getInstance().getKeyDataDao();
                // Deletes the item's row (by its id) inside a transaction.
                dao.delete(bean);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        PresetDialog dialog = activity.configListDialog;
                        dialog.customAdapter.removeAt(position);
                    }
                });
            }
        }).start();
    }
}
