/*
 * Raises the curve value by one, the counterpart of the decrease listener, and sends the updated
 * gyro data.
 */
package app.keymap.ui;

import android.view.View;

import app.listeners.TextAppendUtil;

public class CurveIncreaseClickListener implements View.OnClickListener {
    public final GyroSettingsFragment panel;

    public CurveIncreaseClickListener(GyroSettingsFragment panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        // The upper bound is the seek bar's max, so with a max of 100 a value of 100 is left
        // unchanged.
        if (panel.curveXValue >= panel.macroSeekBarA.getMax()) {
            return;
        }
        panel.curveXValue = (panel.curveXValue + 1);
        TextAppendUtil.appendAndSetText(new StringBuilder(""), panel.curveXValue, panel.macroLabel);
        panel.macroSeekBarA.setProgress(panel.curveXValue);
        // The chart receives the seek bar maximum along with the value.
        panel.gyroChartView.setCurveCtrl(panel.curveXValue, panel.macroSeekBarA.getMax());
        GyroSettingsFragment.sendGyroData(panel);
    }
}
