package app.keymap.ui;

import com.qx.gamepadspace.views.JoyFoldChartView;

public class JoyFoldChartListener implements JoyFoldChartView.OnFoldUpdateListener {
    public final JoystickSettingsFragment2 screen;
    public JoyFoldChartListener(JoystickSettingsFragment2 screen){
        this.screen = screen;
    }

    @Override
    public void onFoldUpdate() {
        // Reapplies the fold curves on the page each time the chart reports an update.
        JoystickSettingsFragment2.applyFoldCurves(screen);
    }
}
