package app.keymap.ui;

import app.popup.GyroKeyPopup;

/**
 * Only stores the page; this class declares no callback methods of its own.
 */
public class ListenerHolder implements GyroKeyPopup.Callback2 {
    public final KeySettingPage owner;
    public ListenerHolder(KeySettingPage page) {
        this.owner = page;
    }
}
