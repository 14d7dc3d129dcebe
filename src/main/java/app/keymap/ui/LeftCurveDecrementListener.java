/*
 * Steps the left curve value down by one on click, keeping the counter, its text, the seek bar and
 * the chart in step, then applies the chart curves.
 */
package app.keymap.ui;

import android.view.View;
import android.widget.TextView;

import app.listeners.TextAppendUtil;

public class LeftCurveDecrementListener implements View.OnClickListener {

    public final StickSettingsFragment host;

    public LeftCurveDecrementListener(StickSettingsFragment host) {

        this.host = host;

    }

    @Override
    public void onClick(View v) {
        // Stops at 0 so the value never goes negative: from 1, a click gives 0, and a further
        // click does nothing.
        if (host.leftProgress == 0) {
            return;
        }
        host.leftProgress--;
        TextView valueText = host.leftValueText;
        TextAppendUtil.appendAndSetText(new StringBuilder(""), host.leftProgress, valueText);
        host.leftSeekBar.setProgress(host.leftProgress);
        host.leftJoyChart.setLeftCurveCtrl(host.leftProgress, 128);
        // A click applies the curves at once, whereas the seek bar waits until tracking stops.
        StickSettingsFragment.applyChartCurves(host);
    }
}
