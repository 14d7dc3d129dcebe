/*
 * Copies the recoup seek bar into the gyro fragment's recoupValue, its label and the chart on
 * every change, and sends gyro data only when the user releases the bar.
 */
package app.keymap.ui;

import android.widget.SeekBar;

import app.listeners.TextAppendUtil;

public class RecoupSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final GyroSettingsFragment panel;

    public RecoupSeekBarListener(GyroSettingsFragment panel) {
        this.panel = panel;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Also runs for programmatic setProgress calls, since fromUser is not checked.
        panel.recoupValue = progress;
        TextAppendUtil.appendAndSetText(new StringBuilder(""), panel.recoupValue, panel.recoupValueLabel);
        panel.gyroChartView.setRecoup(panel.recoupValue);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

        // Sending once on release means a drag produces one send instead of one per intermediate
        // step.
        GyroSettingsFragment.sendGyroData(panel);
    }
}
