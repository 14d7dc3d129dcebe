package app.listeners;

import com.qx.gamepadspace.activity.MainActivity;

import app.dialog.ConfirmDialog;

/**
 * Binds a ConfirmDialog to MainActivity and overrides no callbacks.
 */
public class MainDialogListener implements ConfirmDialog.ConfirmListener {
    public final MainActivity activity;

    public MainDialogListener(MainActivity activity) {
        this.activity = activity;
    }
}
