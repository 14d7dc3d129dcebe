/*
 * Lowers the gyro fragment's curve value by one, pushes it to the label, seek bar and chart, then
 * sends the gyro data.
 */
package app.keymap.ui;

import android.view.View;

import app.listeners.TextAppendUtil;

public class CurveDecreaseClickListener implements View.OnClickListener {
    public final GyroSettingsFragment panel;

    public CurveDecreaseClickListener(GyroSettingsFragment panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        // Stops at 0 so the value never goes below zero.
        if (panel.curveXValue == 0) {
            return;
        }
        panel.curveXValue = (panel.curveXValue - 1);
        // Label, seek bar and chart are all updated from the same field before sendGyroData reads
        // the panel.
        TextAppendUtil.appendAndSetText(new StringBuilder(""), panel.curveXValue, panel.macroLabel);
        panel.macroSeekBarA.setProgress(panel.curveXValue);
        panel.gyroChartView.setCurveCtrl(panel.curveXValue, panel.macroSeekBarA.getMax());
        GyroSettingsFragment.sendGyroData(panel);
    }
}
