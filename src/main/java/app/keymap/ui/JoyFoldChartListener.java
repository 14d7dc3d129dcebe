package app.keymap.ui;

import com.qx.gamepadspace.views.JoyFoldChartView;

public class JoyFoldChartListener implements JoyFoldChartView.OnFoldUpdateListener {
    public final CurveAdjustPage screen;
    public JoyFoldChartListener(CurveAdjustPage screen){
        this.screen = screen;
    }

    @Override
    public void onFoldUpdate() {
        // Reapplies the fold curves on the page each time the chart reports an update.
        CurveAdjustPage.applyFoldCurves(screen);
    }
}
