/*
 * Switches the stick settings screen to its "base" tab when the attached view is clicked.
 */
package app.keymap.ui;

import android.view.View;

public class BaseClickListener implements View.OnClickListener {
    public final StickSettingsFragment screen;
    public BaseClickListener(StickSettingsFragment screen){
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        screen.applyTab("base");
    }
}
