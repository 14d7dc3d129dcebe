/*
 * Forwards every fold-chart update to StickSettingsFragment.applyFoldCurves for the host, so the
 * fragment applies the curves edited on the chart.
 */
package app.keymap.ui;

import com.qx.gamepadspace.views.JoyFoldChartView;

public class FoldChartListener implements JoyFoldChartView.OnFoldUpdateListener {

    public final StickSettingsFragment host;

    public FoldChartListener(StickSettingsFragment host) {

        this.host = host;

    }

    @Override
    public void onFoldUpdate() {

        StickSettingsFragment.applyFoldCurves(host);
    }
}
