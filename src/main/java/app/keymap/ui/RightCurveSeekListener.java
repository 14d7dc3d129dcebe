/*
 * Follows the right curve seek bar. Each progress change updates rightProgress, its text and the
 * right curve on the shared leftJoyChart, while applyChartCurves runs only when the drag ends.
 */
package app.keymap.ui;

import android.widget.SeekBar;
import android.widget.TextView;

import app.listeners.TextAppendUtil;

public class RightCurveSeekListener implements SeekBar.OnSeekBarChangeListener {

    public final StickSettingsFragment host;

    public RightCurveSeekListener(StickSettingsFragment host) {

        this.host = host;

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // fromUser is ignored, so setProgress calls made by the increment and decrement buttons
        // also come through here.
        host.rightProgress = progress;
        TextView valueText = host.rightValueText;
        TextAppendUtil.appendAndSetText(new StringBuilder(""), host.rightProgress, valueText);
        host.leftJoyChart.setRightCurveCtrl(host.rightProgress, 128);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The curves are applied once per drag instead of on every progress step.
        StickSettingsFragment.applyChartCurves(host);
    }
}
