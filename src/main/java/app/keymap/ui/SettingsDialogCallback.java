package app.keymap.ui;

import app.popup.KeyModePopup;

/**
 * Holds the settings page for KeyModePopup; no callback methods are overridden here.
 */
public class SettingsDialogCallback implements KeyModePopup.Callback2 {

    public final KeySettingPage host;

    public SettingsDialogCallback(KeySettingPage host) {

        this.host = host;

    }
}
