/*
 * Saves one key-setting item on the thread that runs it. Then, on the UI thread, it closes the
 * loading dialog and shows a save-success toast.
 */
package app.listeners;

import toast.ToastUtils;

import com.qx.gamepadspace.R;
import com.qx.gamepadspace.activity.MainActivity;
import com.qx.gamepadspace.db.AppDataBase;
import com.qx.gamepadspace.entitys.KeySettingItemBean;

import dao.KeyDataDao;

public class SaveKeySettingRunnable implements Runnable {
    public final KeySettingItemBean bean;
    public final MainActivity activity;
    public SaveKeySettingRunnable(MainActivity activity, KeySettingItemBean bean) {
        this.activity = activity;
        this.bean = bean;
    }

    @Override
    public void run() {
        KeyDataDao dao = AppDataBase.getInstance().getKeyDataDao();
        // Inserts the item inside a transaction; a failure rolls it back and is rethrown.
        dao.insert(bean);
        // The dialog and toast calls are posted to the UI thread. If the insert throws, they never
        // run and the loading dialog stays open.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MainActivity.dismissLoadingDialog(activity);
                ToastUtils.show(activity.getString(R.string.save_success));
            }
        });
    }
}
