/*
 * Each progress change stores the value in curveXValue, writes it to macroLabel and passes it,
 * with macroSeekBarA's maximum, to the gyro chart. sendGyroData runs only when the touch ends, so
 * one drag sends once.
 */
package app.keymap.ui;

import android.widget.SeekBar;
import android.widget.TextView;

import app.listeners.TextAppendUtil;

public class CurveSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final GyroSettingsFragment owner;

    public CurveSeekListener(GyroSettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        owner.curveXValue = progress;
        TextView label = owner.macroLabel;
        TextAppendUtil.appendAndSetText(new StringBuilder(""), owner.curveXValue, label);
        owner.gyroChartView.setCurveCtrl(owner.curveXValue, owner.macroSeekBarA.getMax());
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {}

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        GyroSettingsFragment.sendGyroData(owner);
    }
}
