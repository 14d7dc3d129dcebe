/*
 * Raises the gyro Y sensitivity by one per press up to keySeekBarB's maximum, then mirrors it into
 * keyValueLabel and the bar and sends it.
 */
package app.keymap.ui;

import android.view.View;

import app.listeners.TextAppendUtil;

public class SensitivityYIncreaseClickListener implements View.OnClickListener {
    public final GyroSettingsFragment panel;

    public SensitivityYIncreaseClickListener(GyroSettingsFragment panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        // Stops at the seek bar maximum, so the label, the bar and the sent value stay within its
        // range.
        if (panel.sensitivityY== panel.keySeekBarB.getMax()) {
            return;
        }
        // With a max of 10 and a value of 9 this gives 10, and the next press returns early.
        panel.sensitivityY++;
        TextAppendUtil.appendAndSetText(new StringBuilder(""), panel.sensitivityY, panel.keyValueLabel);
        panel.keySeekBarB.setProgress(panel.sensitivityY);
        GyroSettingsFragment.sendGyroData(panel);
    }
}
