/*
 * Keeps the MainActivity it is bound to, so it can serve as a SaveConfigDialog's
 * SaveConfigListener.
 */
package app.listeners;

import com.qx.gamepadspace.activity.MainActivity;

import app.dialog.SaveConfigDialog;

public class MainPromptListener implements SaveConfigDialog.SaveConfigListener {
    public final MainActivity activity;

    public MainPromptListener(MainActivity activity) {
        this.activity = activity;
    }
}
