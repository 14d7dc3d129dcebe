/*
 * On click, marks only the left fold as open and refreshes the fold icons. It then passes both
 * flags to the right joystick fold chart.
 */
package app.keymap.ui;

import android.view.View;

public class ShowStateOnClickListener implements View.OnClickListener {
    public final StickSettingsFragment screen;
    public ShowStateOnClickListener(StickSettingsFragment screen){
        this.screen = screen;
    }


    @Override
    public void onClick(View v) {
        screen.leftFoldOpen = true;
        screen.rightFoldOpen = false;
        screen.updateFoldIcons();
        screen.rightJoyFoldChart.setShowState(screen.leftFoldOpen, screen.rightFoldOpen);
    }
}
