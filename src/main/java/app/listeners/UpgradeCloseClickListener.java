/*
 * Close button handler for the firmware upgrade screen. It finishes the activity. When needReset
 * is set, it also records the firmware info's version code on the device and clears both stored
 * firmware infos.
 */
package app.listeners;

import android.view.View;

import com.qx.gamepadspace.activity.MyApplication;
import com.qx.gamepadspace.activity.UpgradeFirmware1Activity;

public class UpgradeCloseClickListener implements View.OnClickListener {
    public final UpgradeFirmware1Activity activity;
    public UpgradeCloseClickListener(UpgradeFirmware1Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
        if (activity.needReset) {
            MyApplication.bleDevice.setFwVerCode(activity.fwInfo.getVersionCode());
            MyApplication.fwInfo = null;
            MyApplication.testFwInfo = null;
        }
    }
}
