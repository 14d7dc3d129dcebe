package app.listeners;

import app.dao.KeyDataDao;
import app.dao.KeyDataDaoImpl;
import app.db.base.InsertStatementHelper;
import app.db.core.DbDatabase;
import app.db.core.DbOpenHelper;
import app.db.core.DbStatement;
import app.dialog.MessageDialog;
import app.dialog.PresetDialog;

import com.qx.gamepadspace.activity.MainActivity;
import com.qx.gamepadspace.db.AppDataBase;
import com.qx.gamepadspace.entitys.KeySettingItemBean;

public class DeleteKeySettingCallback implements MessageDialog.MessageDialogListener{
    public final KeySettingItemBean bean;
    public final int position;
    public final MainActivity activity;
    public DeleteKeySettingCallback(MainActivity activity, KeySettingItemBean bean, int position) {
        this.activity = activity;
        this.bean = bean;
        this.position = position;
    }

    @Override
    public void onConfirm() {
        activity.loadingProgressDialog.dismiss();
    }

    @Override
    public void onCancel() {
        // Cancel performs the database write on a new thread and then removes the row on the UI
        // thread. Confirm only closes the loading dialog.
        activity.loadingProgressDialog.dismiss();
        new Thread(new Runnable() {
            @Override
            public void run() {
                KeyDataDao dao = AppDataBase.getInstance().getKeyDataDao();
                KeyDataDaoImpl daoImpl = (KeyDataDaoImpl) dao;
                // Update the item inside a transaction
                daoImpl.database.beginTransaction();
                try {
                    InsertStatementHelper helper = daoImpl.updateHelper;
                    // On failure the statement is released and the error rethrown, so
                    // endTransaction rolls back.
                    DbStatement statement = helper.acquire();
                    try {
                        helper.bind(statement, bean);
                        statement.statement.executeUpdateDelete();
                    } catch (Throwable e) {
                        helper.release(statement);
                        throw e;
                    }
                    // After success, the lock is cleared only when the cached statement was used.
                    if (statement == helper.cachedStatement) {
                        helper.lock.set(false);
                    }
                    ((DbDatabase) ((DbOpenHelper) daoImpl.database.openHelper).getWritableDatabase()).database.setTransactionSuccessful();
                } finally {
                    daoImpl.database.endTransaction();
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        PresetDialog dialog = activity.connectDialog;
                        // position must still point to the same item in customAdapter when this
                        // runs, or a different row is removed.
                        dialog.customAdapter.removeAt(position);
                    }
                });
            }
        }).start();
    }
}
