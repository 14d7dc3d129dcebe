/*
 * Lowers the gyro Y sensitivity by one per press, down to 1. It then mirrors the value into
 * keyValueLabel and keySeekBarB and sends the gyro settings.
 */
package app.keymap.ui;

import android.view.View;

import app.listeners.TextAppendUtil;

public class SensitivityYDecreaseClickListener implements View.OnClickListener {
    public final GyroSettingsFragment panel;

    public SensitivityYDecreaseClickListener(GyroSettingsFragment panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        // The lower bound is 1, so this button never takes the sensitivity down to zero.
        if (panel.sensitivityY <= 1) {
            return;
        }
        // From 2 this gives 1, after which presses return at the check above.
        panel.sensitivityY--;
        TextAppendUtil.appendAndSetText(new StringBuilder(""), panel.sensitivityY, panel.keyValueLabel);
        panel.keySeekBarB.setProgress(panel.sensitivityY);
        GyroSettingsFragment.sendGyroData(panel);
    }
}
