/*
 * Steps the left curve value up by one on click, keeping the counter, text, seek bar and chart
 * aligned, then applies the chart curves.
 */
package app.keymap.ui;

import android.view.View;
import android.widget.TextView;

import app.listeners.TextAppendUtil;

public class LeftCurveIncrementListener implements View.OnClickListener {

    public final StickSettingsFragment host;

    public LeftCurveIncrementListener(StickSettingsFragment host) {

        this.host = host;

    }

    @Override
    public void onClick(View v) {
        // The upper bound is read from the seek bar itself, so the counter can never exceed a
        // value the bar can display, whatever max the bar was given.
        if (host.leftProgress >= host.leftSeekBar.getMax()) {
            return;
        }
        host.leftProgress++;
        TextView valueText = host.leftValueText;
        TextAppendUtil.appendAndSetText(new StringBuilder(""), host.leftProgress, valueText);
        host.leftSeekBar.setProgress(host.leftProgress);
        host.leftJoyChart.setLeftCurveCtrl(host.leftProgress, 128);
        StickSettingsFragment.applyChartCurves(host);
    }
}
