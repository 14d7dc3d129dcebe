/*
 * Passes a curve-tab click to the gyro fragment's updateTabs(false), but only while its
 * gyroEnabled flag is set.
 */
package app.keymap.ui;

import android.view.View;

public class CurveTabClickListener implements View.OnClickListener {
    public final GyroSettingsFragment panel;
    public CurveTabClickListener(GyroSettingsFragment page){
        this.panel = page;
    }

    @Override
    public void onClick(View v) {
        // Does nothing unless gyro is enabled; otherwise calls updateTabs with false.
        if(!panel.gyroEnabled) {
            // Clicks made while gyro is off are dropped, not held for later.
            return;
        }
        panel.updateTabs(false);

    }
}
