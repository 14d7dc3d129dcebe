package app.keymap.ui;

import app.popup.KeyModePopup;

/**
 * Binds a GyroSettingsFragment host to KeyModePopup.KeyModeListener, storing only that reference.
 */
public class SettingsDialogCallback implements KeyModePopup.KeyModeListener {

    public final GyroSettingsFragment host;

    public SettingsDialogCallback(GyroSettingsFragment host) {

        this.host = host;

    }
}
