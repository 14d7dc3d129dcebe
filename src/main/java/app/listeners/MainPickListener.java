package app.listeners;

import com.qx.gamepadspace.activity.MainActivity;

import app.dialog.PasswordDialog;

/**
 * Binds a PasswordDialog to MainActivity and overrides no callbacks.
 */
public class MainPickListener implements PasswordDialog.PasswordListener {
    public final MainActivity activity;
    public MainPickListener(MainActivity activity) {
        this.activity = activity;
    }
}
