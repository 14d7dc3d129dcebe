/*
 * Steps the right curve value up by one on click and syncs its text and seek bar. The curve is
 * drawn through leftJoyChart.setRightCurveCtrl, then the chart curves are applied.
 */
package app.keymap.ui;

import android.view.View;
import android.widget.TextView;

import app.listeners.TextAppendUtil;

public class RightCurveIncrementListener implements View.OnClickListener {

    public final StickSettingsFragment host;

    public RightCurveIncrementListener(StickSettingsFragment host) {

        this.host = host;

    }

    @Override
    public void onClick(View v) {
        // The limit comes from the seek bar's own max, so the counter stays within what the bar
        // can show.
        if (host.rightProgress >= host.rightSeekBar.getMax()) {
            return;
        }
        host.rightProgress++;
        TextView valueText = host.rightValueText;
        TextAppendUtil.appendAndSetText(new StringBuilder(""), host.rightProgress, valueText);
        host.rightSeekBar.setProgress(host.rightProgress);
        host.leftJoyChart.setRightCurveCtrl(host.rightProgress, 128);
        StickSettingsFragment.applyChartCurves(host);
    }
}
