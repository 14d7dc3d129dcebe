/*
 * Loads the saved presets for the connected gamepad and shows them in the preset list dialog. The
 * query runs on whatever thread runs this, keyed by the device's pid and its map version as text.
 * The UI work is posted to the main thread. There the adapter gets the new list and also the
 * stored in-use preset, parsed from JSON, so it can mark the selected entry.
 */
package app.listeners;

import java.util.List;

import app.dialog.PresetDialog;
import app.network.JsonUtils;

import com.qx.gamepadspace.activity.MainActivity;
import com.qx.gamepadspace.activity.MyApplication;
import com.qx.gamepadspace.adapter.PresetCustomizeListAdapter;
import com.qx.gamepadspace.db.AppDataBase;
import com.qx.gamepadspace.entitys.PresetUseBean;
import com.qx.gamepadspace.utils.MMKVUtils;

public class LoadPresetsRunnable implements Runnable {
    public final MainActivity activity;
    public LoadPresetsRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String pid = MyApplication.bleDevice.getPid();
        // The map version is turned into a string, so 2 becomes "2", because the query takes it as
        // text.
        String version = MyApplication.bleDevice.getMapVersion() + "";
        List beanList = AppDataBase.getInstance().getKeyDataDao().getList(pid, version);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Needs configListDialog to already exist; ShowHttpDialogClickListener creates it
                // before starting this.
                PresetDialog dialog = activity.configListDialog;
                dialog.customAdapter.setNewInstance(beanList);
                String usePreset = MMKVUtils.store.decodeString("USE_PRESET");
                PresetUseBean presetUseBean = JsonUtils.fromJson(usePreset, PresetUseBean.class);
                PresetCustomizeListAdapter adapter = dialog.customAdapter;
                adapter.selectedPreset = presetUseBean;
                // Redraws every row so each row's selection marker matches the new selectedPreset.
                adapter.notifyDataSetChanged();
            }
        });
    }
}
