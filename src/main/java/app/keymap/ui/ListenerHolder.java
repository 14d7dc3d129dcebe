/*
 * Keeps a gyro settings screen reference so it can serve as a gyro key popup's key-pick listener.
 */
package app.keymap.ui;

import app.popup.GyroKeyPopup;

public class ListenerHolder implements GyroKeyPopup.KeyPickListener {
    public final GyroSettingsFragment owner;
    public ListenerHolder(GyroSettingsFragment page) {
        this.owner = page;
    }
}
