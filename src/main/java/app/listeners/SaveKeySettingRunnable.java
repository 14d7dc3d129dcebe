package app.listeners;

import app.common.ToastUtils;
import app.dao.KeyDataDao;
import app.dao.KeyDataDaoImpl;
import app.db.base.InsertStatementHelper;
import app.db.core.DbDatabase;
import app.db.core.DbOpenHelper;
import app.db.core.DbStatement;
import app.macro.ProtocolConstants;

import com.qx.gamepadspace.R;
import com.qx.gamepadspace.activity.MainActivity;
import com.qx.gamepadspace.db.AppDataBase;
import com.qx.gamepadspace.entitys.KeySettingItemBean;

public class SaveKeySettingRunnable implements Runnable {
    public final KeySettingItemBean bean;
    public final MainActivity activity;
    public SaveKeySettingRunnable(MainActivity activity, KeySettingItemBean bean) {
        this.activity = activity;
        this.bean = bean;
    }

    @Override
    public void run() {
        bean.toString();
        int value = ProtocolConstants.value;
        KeyDataDao dao = AppDataBase.getInstance().getKeyDataDao();
        KeyDataDaoImpl daoImpl = (KeyDataDaoImpl) dao;
        // Insert the item inside a transaction
        daoImpl.database.beginTransaction();
        Long id;
        try {
            InsertStatementHelper helper = daoImpl.insertHelper;
            // The helper may hand out its shared cached statement. On failure it is released and
            // the error rethrown, so endTransaction rolls back.
            DbStatement statement = helper.acquire();
            long rowId;
            try {
                helper.bind(statement, bean);
                rowId = statement.statement.executeInsert();
            } catch (Throwable e) {
                helper.release(statement);
                throw e;
            }
            // After a successful insert, the lock is cleared only when the cached statement was
            // used.
            if (statement == helper.cachedStatement) {
                helper.lock.set(false);
            }
            ((DbDatabase) ((DbOpenHelper) daoImpl.database.openHelper).getWritableDatabase()).database.setTransactionSuccessful();
            id = rowId;
        } finally {
            daoImpl.database.endTransaction();
        }
        id.longValue();
        // Dismissing the alert and showing the toast are posted to the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MainActivity.dismissAlert(activity);
                ToastUtils.show(activity.getString(R.string.save_success));
            }
        });
    }
}
