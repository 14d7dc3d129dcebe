/*
 * Keeps the main activity as the setup item popup's listener, installed by
 * ShowPresetPopupClickListener.
 */
package app.listeners;

import app.popup.SetupItemPopup;

import com.qx.gamepadspace.activity.MainActivity;

public class PopupCallback implements SetupItemPopup.SetupListener {
    public final MainActivity activity;
    public PopupCallback(MainActivity activity) {
        this.activity = activity;
    }
}
