package app.keymap.ui;

import com.qx.gamepadspace.views.JoyFoldChartView;

public class FoldChartListener implements JoyFoldChartView.OnFoldUpdateListener {

    public final JoystickSettingsFragment2 host;

    public FoldChartListener(JoystickSettingsFragment2 host) {

        this.host = host;

    }

    /**
     * Every fold change on the chart reapplies the fold curves to the page.
     */
    @Override
    public void onFoldUpdate() {

        JoystickSettingsFragment2.applyFoldCurves(host);
    }
}
