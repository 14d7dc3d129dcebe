/*
 * Re-applies the fold curves to the stick settings screen whenever the fold chart reports that its
 * folds changed.
 */
package app.keymap.ui;

import com.qx.gamepadspace.views.JoyFoldChartView;

public class JoyFoldChartListener implements JoyFoldChartView.OnFoldUpdateListener {
    public final StickSettingsFragment screen;
    public JoyFoldChartListener(StickSettingsFragment screen){
        this.screen = screen;
    }

    @Override
    public void onFoldUpdate() {
        StickSettingsFragment.applyFoldCurves(screen);
    }
}
