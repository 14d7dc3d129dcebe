/*
 * On click, marks only the right fold as open and refreshes the fold icons. It then passes both
 * flags to the right joystick fold chart.
 */
package app.keymap.ui;

import android.view.View;

public class ShowStateOffClickListener implements View.OnClickListener {
    public final StickSettingsFragment screen;
    public ShowStateOffClickListener(StickSettingsFragment screen){
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        screen.leftFoldOpen = false;
        screen.rightFoldOpen = true;
        screen.updateFoldIcons();
        screen.rightJoyFoldChart.setShowState(screen.leftFoldOpen, screen.rightFoldOpen);
    }
}
