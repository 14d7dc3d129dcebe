/*
 * Follows the left curve seek bar. Every progress change updates the host's leftProgress, its
 * value text and the chart preview, while applyChartCurves runs only once, when the finger lifts.
 */
package app.keymap.ui;

import android.widget.SeekBar;
import android.widget.TextView;

import app.listeners.TextAppendUtil;

public class LeftCurveSeekListener implements SeekBar.OnSeekBarChangeListener {

    public final StickSettingsFragment host;

    public LeftCurveSeekListener(StickSettingsFragment host) {

        this.host = host;

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // fromUser is not checked, so this also runs when setProgress is called from code, for
        // example by the increment and decrement buttons.
        host.leftProgress = progress;
        TextView valueText = host.leftValueText;
        TextAppendUtil.appendAndSetText(new StringBuilder(""), host.leftProgress, valueText);
        host.leftJoyChart.setLeftCurveCtrl(host.leftProgress, 128);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The curves are applied once per drag here rather than on every intermediate progress
        // value.
        StickSettingsFragment.applyChartCurves(host);
    }
}
