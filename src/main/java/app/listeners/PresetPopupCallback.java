/*
 * Keeps the main activity as the preset dialog's listener, attached by ShowHttpDialogClickListener
 * on each open.
 */
package app.listeners;

import app.dialog.PresetDialog;

import com.qx.gamepadspace.activity.MainActivity;

public class PresetPopupCallback implements PresetDialog.PresetDialogListener {
    public final MainActivity activity;
    public PresetPopupCallback(MainActivity activity) {
        this.activity = activity;
    }
}
