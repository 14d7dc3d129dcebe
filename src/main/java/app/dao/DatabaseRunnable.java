/*
 * Queries the DAO for the connected device, then clears base.strings and refills it in place. A
 * reader of that list while run() is going can see it empty or only partly filled.
 */
package app.dao;

import com.qx.gamepadspace.activity.MyApplication;
import com.qx.gamepadspace.db.AppDataBase;
import com.qx.gamepadspace.entitys.KeySettingItemBean;

import java.util.List;

/**
 * Refills the database's list of saved preset names with the presets stored for the connected
 * pad (its pid and map version), so that a new name can be checked against them.
 */
public class DatabaseRunnable implements Runnable {
    public final AppDataBase base;
    public DatabaseRunnable(AppDataBase base) {
        this.base = base;
    }

    @Override
    public void run() {
        // The map version is turned into a string for the query. MyApplication.bleDevice must be
        // set before this runs, or it throws NullPointerException.
        List<KeySettingItemBean> beanList = base.getKeyDataDao().getList(MyApplication.bleDevice.getPid(), "" + MyApplication.bleDevice.getMapVersion());
        base.strings.clear();
        for (int i = 0; i < beanList.size(); i++) {
            base.strings.add(beanList.get(i).getSavename());
        }
    }
}
