package app.keymap.ui;

import android.view.View;

public class BaseClickListener implements View.OnClickListener {
    public final JoystickSettingsFragment2 screen;
    public BaseClickListener(JoystickSettingsFragment2 screen){
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        // Selects the "base" tab; the key must match what applyTab expects.
        screen.applyTab("base");
    }
}
