/*
 * Keeps a gyro settings screen reference so it can act as a key choice popup's gyro mode listener.
 */
package app.keymap.ui;

import app.popup.KeyChoicePopup;

public class OwnerBinder implements KeyChoicePopup.GyroModeListener {
    public final GyroSettingsFragment owner;
    public OwnerBinder(GyroSettingsFragment instance){
        this.owner = instance;
    }
}
